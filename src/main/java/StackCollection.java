/**
 * Keeps fixed-size stacks of Actor references, one per screen field numbered row by row from top
 * left to bottom right, plus the scratch stack STACK_TEMP. stacksInit allocates the outer arrays
 * and stackCreate allocates each stack. Push, pop and peek do no bounds or emptiness checks, so
 * callers test stackIsEmpty first. validate drops off-screen actors and then bubble-sorts the rest
 * using swapActors, so that hidden actors sink and priority-override actors rise toward the top.
 */
public class StackCollection
{

    // variables
    public Actor[][] stacks;
    /**
     * stackTop[s] is both the actor count of stack s and the index of its next free slot; the
     * slots at and above it stay null.
     */
    public int[] stackTop;

    // constants
    public static final int STACK_TOP_LEFT = 0;
    public static final int STACK_TOP_CENTER = 1;
    public static final int STACK_TOP_RIGHT = 2;

    public static final int STACK_MID_LEFT = 3;
    public static final int STACK_MID_CENTER = 4;
    public static final int STACK_MID_RIGHT = 5;

    public static final int STACK_BOT_LEFT = 6;
    public static final int STACK_BOT_CENTER = 7;
    public static final int STACK_BOT_RIGHT = 8;

    public static final int STACK_TEMP = 9;

    public static final int STACK_COUNT = 10;

    /**
     * Stacks get one slot more than this, and stackIsFull reports full once STACK_CAPACITY actors
     * are stored.
     */
    public static final int STACK_CAPACITY = 15;

    // methods
    public void stacksDeinit()
    {
        stacks = null;
        stackTop = null;
    }

    public void stacksInit()
    {
        stacks = new Actor[STACK_COUNT][];
        stackTop = new int[STACK_COUNT];
    }

    public void stackCreate(int stack)
    {
        stacks[stack] = new Actor[STACK_CAPACITY + 1];
        stackTop[stack] = 0;
    }

    public void stackReset(int stack)
    {
        for (int i = 0; i < stacks[stack].length; i++)
        {
            stacks[stack][i] = null;
        }
        stackTop[stack] = 0;
    }

    public void stackPush(int stack, Actor object)
    {
        stacks[stack][stackTop[stack]++] = object;
    }

    public Actor stackPop(int stack)
    {
        // On an empty stack, index -1 throws ArrayIndexOutOfBoundsException; stackPeek does the
        // same.
        Actor object = stacks[stack][stackTop[stack] - 1];
        stacks[stack][stackTop[stack] - 1] = null;
        stackTop[stack]--;

        return object;
    }

    public Actor stackPeek(int stack)
    {
        return stacks[stack][stackTop[stack] - 1];
    }

    public boolean stackIsFull(int stack)
    {
        return (stackTop[stack] == stacks[stack].length - 1);
    }

    public boolean stackIsEmpty(int stack)
    {
        return (stackTop[stack] == 0);
    }

    public boolean consist(Actor gameObject, int field)
    {
        int stackTop = this.stackTop[field];

        // Only slots below the top are compared, by reference.
        for (int i = 0; i < stackTop; i++)
        {
            if (stacks[field][i] == gameObject)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when o1, at the lower index, must move above o2. Override actors go up, hidden
     * ones go down, a lower layer stays below, and within a layer the higher priority stays below.
     * Example: o1 in layer 2 and o2 in layer 1 returns true; ties return false.
     */
    public boolean swapActors(Actor o1, Actor o2)
    {
        if (o2.getPriorityOverride() == false && o1.getPriorityOverride() == true)							// priority override
        {
            return true;
        } else if (o2.getPriorityOverride() == true && o1.getPriorityOverride() == false)
        {
            return false;
        } else if (o2.getPriorityOverride() == true && o1.getPriorityOverride() == true)
        {
            if (o2.getPriority() > o1.getPriority())
            {
                return true;
            } else
            {
                return false;
            }
        } else if (o1.isHidden())
        {
            return false;
        } else if (o2.isHidden() == true && o1.isHidden() == false)
        {
            return true;
        } else if (o2.getLayer() < o1.getLayer())
        {
            return true;
        } else if (o2.getLayer() > o1.getLayer())
        {
            return false;
        } else if (o2.getPriority() > o1.getPriority())
        {
            return true;
        }

        return false;
    }

    public void validate(int field)
    {
        int stackTop = this.stackTop[field];
        boolean notOrderedProperly = false;

        // usuwanie objektow spoza ekranu
        for (int i = 0; i < stackTop; i++)
        {
            // Each removal shifts the rest of the array down and steps i back, so the actor moved
            // into slot i is also checked.
            if (!stacks[field][i].isInsideScreen())
            {
                // Shifts every slot up to the end, including the nulls above the top; example:
                // with 16 slots and i = 2, 13 entries move.
                int move = stacks[field].length - i - 1;

                if (move > 0)
                {
                    System.arraycopy(stacks[field], i + 1, stacks[field], i, move);
                }

                stacks[field][stacks[field].length - 1] = null;

                this.stackTop[field]--;
                stackTop--;
                i--;
            }
        }

        // Fewer than two actors need no ordering.
        if (stackTop < 2)
        {
            return;
        }

        int last = stackTop - 1;

        // sortowanie babelkowe
        for (int i = last - 1; i >= 0; i--)
        {
            for (int j = last - 1; j >= 0; j--)
            {
                Actor o1 = stacks[field][j];
                Actor o2 = stacks[field][j + 1];

                if (swapActors(o1, o2))
                {
                    stacks[field][j + 1] = o1;
                    stacks[field][j] = o2;

                    notOrderedProperly = true;
                }
            }
            // The flag is not reset between passes, so the loop exits early only after a first
            // pass that made no swap.
            if (!notOrderedProperly)
            {
                break;
            }
        }
    }
}
