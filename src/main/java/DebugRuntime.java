/*
 * Debug overlay that draws timing and memory figures in a black strip across the top of the screen
 * and a count of loaded resource blocks in a strip across the bottom. The hooks and counters are
 * static, so any caller can report into them; ENABLED is a compile-time constant set to false.
 */
import javax.microedition.lcdui.Graphics;


public class DebugRuntime
{
    public final static boolean ENABLED = false;


    public static Runtime runtime = Runtime.getRuntime();
    public static int buforTime;
    public static int paintTime;
    public static int gameTime;
    public static int tickTime;
    public static int renderDuration;
    public static int updateDuration;
    public static long updateStartTime;
    public static long renderStartTime;
    public static int updateCount;
    public static int renderCount;

    public static int fps;
    public static long lastTickTime = System.currentTimeMillis();


    public static void tickFpsCounter()
    {
    }


    public static int getFps()
    {
        return fps;
    }


    public static void onUpdateStart()
    {
    }


    public static void onUpdateEnd()
    {
    }


    public static void onRenderStart()
    {
    }


    public static void onRenderEnd()
    {
    }


    public static int getTotalMemory()
    {
        return 0;
    }


    public static int getFreeMemory()
    {
        return 0;
    }


    public static int getUsedMemory()
    {
        return 0;
    }


    public static int getUpdateCountBetweenRenders()
    {
        return 0;
    }


    public static int getRenderCountBetweenUpdates()
    {
        return 0;
    }


    public static void render(Graphics g)
    {
        // Reads as renders-between-updates/updates-between-renders, then used/total memory in
        // kilobytes (byte counts divided by 1024), then the fps value.
        String memory = getRenderCountBetweenUpdates() + "/" + getUpdateCountBetweenRenders() + " " +
            getUsedMemory() / 1024 + "/" + getTotalMemory() / 1024 + ", fps: " + getFps();

        g.setColor(0);
        g.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
        g.fillRect(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, 20);
        g.setColor(0x00ffffff);
        g.drawString(memory, 1, 1, Graphics.TOP | Graphics.LEFT);


        int blocks = 0;

        // Any exception in this block is swallowed, so a failure only loses the bottom strip; the
        // top strip is already drawn.
        try
        {
            // Counts the non-null entries; for example 3 loaded of 16 slots shows resblocks 3/16.
            for (int i = 0; i < TCrisisCanvas.resource_blocks.length; i++)
            {
                if (TCrisisCanvas.resource_blocks[i] != null)
                {
                    blocks++;
                }
            }


            String resBlocks = "resblocks " + blocks + "/" + TCrisisCanvas.resource_blocks.length;
            g.setColor(0);
            // The rectangle starts 20 pixels above the bottom and is as tall as the screen; the
            // full-screen clip set above cuts it to the last 20 rows.
            g.fillRect(0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - 20, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH,
                TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
            g.setColor(0xffffffff);
            g.drawString(resBlocks, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT);
        }
        catch (Exception e)
        {
        }
    }
}
