/**
 * Fixed-point easing of a value toward a target, with all state held in an int array of ARRAY_SIZE
 * slots indexed by the static constants, so several easers can share this code. Values are scaled
 * by FIXED_ONE, 16 fractional bits. Callers move the target in steps with increaseTargetValue and
 * decreaseTargetValue, which clamp it to 0 and the limit, and call updateProcess each frame to
 * pull the current value after it. The getters read the values back in whole units.
 */
public class ExponentialDecay
{
    public static final int FIXED_ONE = 65536;
    public static int CURRENT_VALUE = 0;
    public static int TARGET_VALUE = 1;
    public static int VALUE_STEP = 2;
    public static int VALUE_LIMIT = 3;
    public static int VALUE_ACCUMULATION = 4;
    public static int TIME_ACCUMULATION = 5;
    public static int GAIN_DIVISOR = 6;
    public static int TIME_DIVISOR = 7;
    public static int ARRAY_SIZE = 8;


    /**
     * step and limit are given in whole units and scaled to fixed point; gainDivisor and
     * timeDivisor stay plain and must be nonzero, since updateProcess divides by both.
     */
    public final static int[] createData(int step, int limit, int gainDivisor, int timeDivisor)
    {
        int[] data = new int[ARRAY_SIZE];

        data[CURRENT_VALUE] = 0 * FIXED_ONE;
        data[TARGET_VALUE] = 0 * FIXED_ONE;
        data[VALUE_STEP] = step * FIXED_ONE;
        data[VALUE_LIMIT] = limit * FIXED_ONE;
        data[VALUE_ACCUMULATION] = 0;
        data[TIME_ACCUMULATION] = 0;
        data[GAIN_DIVISOR] = gainDivisor;
        data[TIME_DIVISOR] = timeDivisor;

        return data;
    }


    public final static int[] createData()
    {
        return createData(80, 200, 6, 12);
    }


    /**
     * Moves the current value towards the target value, carrying the time and value remainders between calls.
     */
    public final static void updateProcess(int deltaTime, int[] data)
    {
        if (data[CURRENT_VALUE] != data[TARGET_VALUE])
        {
            // Within half a unit the value snaps to the target, so the easing ends instead of
            // shrinking forever.
            if (Math.abs(data[CURRENT_VALUE] - data[TARGET_VALUE]) < FIXED_ONE / 2)
            {
                data[CURRENT_VALUE] = data[TARGET_VALUE];
            }
            else
            {
                data[TIME_ACCUMULATION] += deltaTime;

                int deltaTimeWholePart = data[TIME_ACCUMULATION] / data[TIME_DIVISOR];
                if (deltaTimeWholePart != 0)
                {
                    // Each whole time slice adds gap/gain to the accumulator, and the accumulator
                    // is divided by gain again below, so one slice moves the value by about
                    // gap/gain². With the defaults, target 80 units, current 0 and deltaTime 30:
                    // slices 30/12 = 2, accumulator 5242880/6*2 = 1747626, move 1747626/6 = 291271
                    // (about 4.4 units), and 6 is left in TIME_ACCUMULATION.
                    data[VALUE_ACCUMULATION] += ((data[TARGET_VALUE] - data[CURRENT_VALUE]) / data[GAIN_DIVISOR]) * deltaTimeWholePart;

                    int wholePart = data[VALUE_ACCUMULATION] / data[GAIN_DIVISOR];
                    if (wholePart != 0)
                    {
                        data[CURRENT_VALUE] += wholePart;
                        data[VALUE_ACCUMULATION] -= (wholePart * data[GAIN_DIVISOR]);
                    }

                    data[TIME_ACCUMULATION] -= deltaTimeWholePart * data[TIME_DIVISOR];
                }
            }
        }
        else
        {
            // Leftover remainders are dropped once the target is reached, so they cannot push the
            // next move.
            data[VALUE_ACCUMULATION] = 0;
            data[TIME_ACCUMULATION] = 0;
        }
    }


    public static void increaseTargetValue(int[] data)
    {
        data[TARGET_VALUE] += data[VALUE_STEP];

        if (data[TARGET_VALUE] > data[VALUE_LIMIT])
        {
            data[TARGET_VALUE] = data[VALUE_LIMIT];
        }
    }


    public static void decreaseTargetValue(int[] data)
    {
        data[TARGET_VALUE] -= data[VALUE_STEP];

        if (data[TARGET_VALUE] < 0)
        {
            data[TARGET_VALUE] = 0;
        }
    }


    public static void reset(int[] data)
    {
        data[TARGET_VALUE] = data[CURRENT_VALUE] = 0;
    }


    public static int getCurrentValue(int[] data)
    {
        return data[CURRENT_VALUE] / FIXED_ONE;
    }


    public static int getTargetValue(int[] data)
    {
        return data[TARGET_VALUE] / FIXED_ONE;
    }


    public static void setStep(int v, int[] data)
    {
        data[VALUE_STEP] = v * FIXED_ONE;
    }


    public static int getStep(int[] data)
    {
        return data[VALUE_STEP] / FIXED_ONE;
    }


    public static void setLimit(int v, int[] data)
    {
        if (v < 0)
        {
            v = 0;
        }

        data[VALUE_LIMIT] = v * FIXED_ONE;
    }


    public static int getLimit(int[] data)
    {
        return data[VALUE_LIMIT];
    }


    public static void setTimeDivisor(int v, int[] data)
    {
        data[TIME_DIVISOR] = v;
    }


    public static void setGainDivisor(int v, int[] data)
    {
        data[GAIN_DIVISOR] = v;
    }


    public static boolean isUpLimit(int[] data)
    {
        return data[TARGET_VALUE] == 0;
    }


    public static boolean isDownLimit(int[] data)
    {
        return data[TARGET_VALUE] == data[VALUE_LIMIT];
    }
}
