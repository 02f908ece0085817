/**
 * Static helpers shared across the game: a pausable clock, fixed-point rounding and interpolation,
 * inclusive range and box tests, pan speed, time formatting, binary search and screen rescaling.
 * pauseTimer and resumeTimer add each paused span to timeDelta, which getTime subtracts, so game
 * time stands still during a pause. floor, ceil and interp scale by ONE_FP, taken from
 * TCrisisCanvas.iToF(1). floor and ceil clear the bits below ONE_FP with masks, which treats
 * ONE_FP as a power of two. The rescale helpers recompute both screen factors on every call, so
 * the shared factor fields always reflect the current screen parameters.
 */
public abstract class Utils
{

        /**
         * Total milliseconds spent paused; it only grows.
         */
        public static long timeDelta = 0l;
        public static long pauseTime = 0l;
        public static boolean isPaused = false;
        public static void pauseTimer()
        {
            // A repeated pause is ignored so that pauseTime keeps the moment the first pause
            // began.
            if (isPaused)
                return;

            isPaused = true;
            pauseTime = System.currentTimeMillis();
        }
        public static void resumeTimer()
        {
            if (!isPaused)
                return;

            isPaused = false;
            // Example: paused at 1000 and resumed at 1500 adds 500, so getTime continues from
            // 1000.
            timeDelta += System.currentTimeMillis() - pauseTime;
        }
        public static long getTime()
        {
            return System.currentTimeMillis() - timeDelta;
        }

        public static final int wrap(int val, int min, int max)
        {
        	// Java's % keeps the dividend's sign, so a negative result is shifted up by one range.
        	// Example: min 0, max 10, val -3 gives -3 and then 7; val 13 gives 3. min equal to max
        	// divides by zero.
        	int wrapped_value = min + (val - min) % (max - min);
        	 
        	return wrapped_value >= min ? wrapped_value : wrapped_value + (max - min);
        }
        
        public static int floor(int value)
        {
        	return (value) & ~(ONE_FP - 1);
        }
        
        public static int ceil(int value)
        {
        	// Adding ONE_FP - 1 before masking leaves exact multiples unchanged and rounds
        	// anything above them up to the next whole unit.
        	return (value + ONE_FP - 1) & ~(ONE_FP - 1);
        }

    public static int pxToGridSize(int value)
       {
    	// Tiles needed to cover value pixels, rounding partial tiles up. Example: 50 gives 2 + 1 =
    	// 3, and 48 gives 2.
    	return ( value/ TiledLayer.TILE_SIZE) +
    	((( value%TiledLayer.TILE_SIZE)>0) ? 1 : 0);
    }
    
    
    /**
     * Ranges [min_a..max_a] and [min_b..max_b] overlap when
     * max_a >= min_b && min_a <= max_b
     */
    public static final boolean overlaps(int min_a, int max_a, int min_b, int max_b) {
    	return max_a >= min_b && min_a <= max_b;
    }
    
    
    public static final boolean intersects(int ax, int ay, int width, int height, int bx, int by, int width2, int height2) {
    	// The far edges are a+width and b+width2, and overlaps is inclusive, so boxes that only
    	// share an edge count as intersecting.
    	return overlaps(ax, ax+width, bx, bx+width2) && overlaps(ay, ay +height, by, by+height2);
    }
    
    public static final int interp(int fp_min, int fp_max, int fp_perc)
    {
    	// fp_perc is fixed point, with ONE_FP meaning the whole span. Values below 0 return fp_min
    	// and values from ONE_FP up return fp_max. Example: ONE_FP/2 gives the midpoint.
    	if(fp_perc < 0)
    		return fp_min;
    	else if(fp_perc >= Utils.ONE_FP)
    		return fp_max;
    	else
    		return fp_min + (int)(((long)((fp_max - fp_min) * fp_perc)) / ONE_FP);
    }
    
    

	public static final int ONE_FP =  TCrisisCanvas.iToF(1);
    /**
     * Changes the alpha level in an image. For pixels which are already 
     * transparent, do nothing.
     * 
     * @param imgData The image data as an array of ints (ARGB8888 format)
     * @param alpha It should be in the range [0..255]; values below 10 are raised to 10
     */

    public static final void changeAlphaLevel(int[] imgData, int alpha) {
       
        //HACK: do not draw a completely transparent image
        if (alpha < 10) {
            alpha = 10;
        }
       
        for (int i = 0; i < imgData.length; i++) {
            // Only pixels with nonzero alpha get the new alpha byte; RGB is kept and fully
            // transparent pixels stay transparent.
            if ( (imgData[i] & 0xFF000000) != 0) { //Change the alpha level only for pixels that are not totally transparent
                imgData[i] = ( (imgData[i] & 0x00FFFFFF)) | (alpha << 24);
            }
        }

}

public static boolean isBoxInsideBox(int xd, int yd, int leftWidthd, int rightWidthd, int x, int y, int leftWidth, int rightWidth)
{
	boolean isBoxInsideBox = false;
	// Tests the second box's four corners, at x+leftWidth and y+rightWidth, against the first box.
	// For axis-aligned boxes, all corners inside means the whole box is inside.
	if (isPointInsideBox(x, y, xd, yd, leftWidthd, rightWidthd) &&
			isPointInsideBox(x+leftWidth, y, xd, yd, leftWidthd, rightWidthd) &&
			isPointInsideBox(x, y+rightWidth, xd, yd, leftWidthd, rightWidthd) &&
			isPointInsideBox(x+leftWidth, y+rightWidth, xd, yd, leftWidthd, rightWidthd))
	{
		isBoxInsideBox = true;
	}
	return isBoxInsideBox;
}
      
public static boolean isPointInsideBox(int x, int y, int xd, int yd, int leftWidthd, int rightWidthd)
{
	boolean isPointInsideBox = false;
	
	// Edges are inclusive, so a point on the border counts as inside.
	if (x >= xd && x <= xd+leftWidthd && y >= yd && y <= yd+rightWidthd)
		isPointInsideBox = true;
	return isPointInsideBox;
}


public static int getPanningSpeed(int panStepsRemaining, int init, int goal,
		int distance) {
	if (distance == 0)
		return 0;
	// panStepsRemaining must be nonzero because it divides. Example: init 100, goal 40 and 3 steps
	// give speed 20, and a distance of 50 then returns 2.
	int speed = ((init-goal)/panStepsRemaining);
	// ensure that speed is at least 1
	if (speed <= 0)
	{
		speed = 1;
	}

	return capPanSpeed(distance / speed, distance);
}
public static int capPanSpeed(int panSpeed, int distance) {
	// A zero result for a nonzero distance becomes 1 or -1 in the distance's direction, so motion
	// never stalls.
	if (panSpeed == 0 && (distance!= 0))
		if (distance > 0)
			return 1;
		else if (distance < 0)
			return -1;
	return panSpeed;
}
public static String timeToString(int timeValue, boolean showMinutes, boolean showSeconds, boolean showMillis, boolean showLeadingZeros)
{
    // timeValue is in milliseconds, and minutes are not wrapped at 60. Example: 75043 with every
    // flag on gives "01:15.043".
    int ms = timeValue%1000;
    int s = (timeValue/1000)%60;
    int min = (timeValue/60000);
    StringBuffer valueOfTime = new StringBuffer(9);

    if (showMinutes) {
        if (showLeadingZeros && min < 10)
            valueOfTime.append('0');
        valueOfTime.append(min);
        if (showSeconds || showMillis)
            valueOfTime.append(':');
    }

    if (showSeconds) {
        if (showLeadingZeros && s < 10)
            valueOfTime.append('0');
        valueOfTime.append(s);
        if (showMillis)
            valueOfTime.append('.');
    }

    if (showMillis) {
        // Two checks pad milliseconds to three digits: 43 gets one zero and 5 gets two.
        if (showLeadingZeros && ms < 100)
            valueOfTime.append('0');
        if (showLeadingZeros && ms < 10)
            valueOfTime.append('0');
        valueOfTime.append(ms);
    }

    return valueOfTime.toString();
}
/**
 * Binary search for key in a sorted array
 * @param src source array to search through
 * @param key element to search for
 * @return index if found, -1 if not found
 */
public static int binarySearch(short[] src, int key) {
// src must be sorted ascending. With duplicates, any matching index may be returned.
int start = 0, end = src.length - 1;

    while(start <= end)
    {

        // select the middle item for next check
        int c = (start + end) / 2;

        if( key > src[c] )
            start = c + 1;
        else if( key < src[c] )
            end = c - 1;
        else
            return c;			// we have a match so stop
    }
    return -1;

}
public static int roundFixedPointUp(int argX)
{
	// Clears the low 10 bits. If any were set, it returns that floor plus ONE_FP; otherwise it
	// returns the input unchanged.
	int xFloor = argX&(~((1<<10)-1));
	if ((argX&((1<<10)-1)) != 0)
	{
		return xFloor+ONE_FP;
	}
	return argX;

}
	/**
	 * Both factors are overwritten by every rescale call before use.
	 */
	public static int SCREEN_X_FACTOR_FP = 0;

	public static int SCREEN_Y_FACTOR_FP = 0;
	public static int getRescaledX(int x) {
		// Factor is the configured screen width divided by 240 in fixed point; the result stays in
		// fixed point.
		SCREEN_X_FACTOR_FP = TCrisisCanvas.Fdiv( 
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH), TCrisisCanvas.iToF(240));
		SCREEN_Y_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT), 
				TCrisisCanvas.iToF(320));
		return TCrisisCanvas.Fmul(TCrisisCanvas.iToF(x), SCREEN_X_FACTOR_FP);
	}

	public static int getRescaledY(int y) {
		SCREEN_X_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH),
				TCrisisCanvas.iToF(240));
		SCREEN_Y_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT), 
				TCrisisCanvas.iToF(320));
		return TCrisisCanvas.Fmul(TCrisisCanvas.iToF(y), SCREEN_Y_FACTOR_FP);
	}
	public static int getRescaledXi(int x) {
		SCREEN_X_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH),
				TCrisisCanvas.iToF(240));
		SCREEN_Y_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT), 
				TCrisisCanvas.iToF(320));
		// Scales through getRescaledX, then rounds to the nearest integer.
		return TCrisisCanvas.FToiNearest(getRescaledX(x));
	}

	public static int getRescaledYi(int y) {
		SCREEN_X_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH),
				TCrisisCanvas.iToF(240));
		SCREEN_Y_FACTOR_FP = TCrisisCanvas.Fdiv(
				TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT), 
				TCrisisCanvas.iToF(320));
		return TCrisisCanvas.FToiNearest(getRescaledY(y));
	}


}
