/*
 * Static facade over the one TCrisisCanvas that init stores; every helper except the screen-size
 * and centre getters reads that instance, so init must run first. Screen sizes come from the
 * canvas's base-resolution constants, images are addressed by ids resolved through the canvas, and
 * text is drawn by string id through a five-slot cache of resolved strings shared by both drawText
 * overloads.
 */
import javax.microedition.lcdui.Graphics;

public class Application
{
    public static TCrisisCanvas instance;


    public final static void init(TCrisisCanvas canvas)
    {
        instance = canvas;
    }


    public final static TCrisisCanvas get()
    {
        return instance;
    }


    /**
     * Resolves the string at call time and stores the text in TCrisisCanvas's static softkey
     * field.
     */
    public final static void setSoftKeyForward(int param_id)
    {
        TCrisisCanvas.fwrd_softkey_string = instance.getString(param_id);
    }


    public final static void setSoftKeyBack(int param_id)
    {
        TCrisisCanvas.back_softkey_string = instance.getString(param_id);
    }


    public final static int getWidth()
    {
        return TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH;
    }


    public final static int getHeight()
    {
        return TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT;
    }


    public final static int getHorizontalCenter()
    {
        return TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / 2;
    }


    public final static int getVerticalCenter()
    {
        return TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT / 2;
    }


    public final static int getCachedImageId(int id)
    {
        return instance.loadImageID(id, -1, 0, false);
    }


    public final static int getImageWidth(int imageId)
    {
        return instance.getImageDimension(imageId, 0, 0, 0);
    }


    public final static int getImageHeight(int imageId)
    {
        return instance.getImageDimension(imageId, 0, 0, 1);
    }


    public final static void drawImage(Graphics g, int imageId, int x, int y)
    {
        drawImage(g, imageId, x, y, 0);
    }


    public final static void drawImage(Graphics g, int imageId, int x, int y, int transform)
    {
        instance.drawImageIDNoTransform(g, imageId, 0, x, y, transform);
    }


    public final static void drawTiledBackground(Graphics g, int imageId)
    {
        // Tiles start at the top-left corner and step by the image size, so the last row and
        // column may run past the screen edge.
        int w = getImageWidth(imageId);
        int h = getImageHeight(imageId);

        for (int y = 0; y < getHeight(); y += h)
        {
            for (int x = 0; x < getWidth(); x += w)
            {
                drawImage(g, imageId, x, y);
            }
        }
    }


    public final static int getTextHeight(int fontId)
    {
        return instance.getFontHeight(fontId);
    }


    public final static int getTextWidth(int stringId, int fontId)
    {
        String s = instance.getString(stringId);
        return instance.getStringWidth(fontId, s);
    }


    /**
     * Parallel five-slot cache: cachedTexts[k] is the string for id cachedTextIds[k], and -1 marks
     * a slot never filled.
     */
    public static int[] cachedTextIds = {-1, -1, -1, -1, -1};
    public static String[] cachedTexts = {null, null, null, null, null};


    public final static void drawText(Graphics g, int textId, int x, int y)
    {
        drawText(g, textId, x, y, -1);
    }


    /**
     * iterator is the slot last written, filled round-robin so the oldest entry is replaced first;
     * index is the slot of the last hit and where the next search starts.
     */
    public static int iterator = -1;
    public static int index = -1;
    public final static void drawText(Graphics g, int textId, int x, int y, int anchor)
    {
        {
            boolean found = false;
            int i = 0;

            // search the small ring cache of resolved strings, starting after the last hit
            while (true)
            {
                // The search begins one past the previous hit and wraps, probing each slot at most
                // once, so ids stored in consecutive slots and drawn in that order are found with
                // one probe each.
                if (++index >= cachedTextIds.length)
                {
                    index = 0;
                }

                if (textId == cachedTextIds[index])
                {
                    found = true;
                    break;
                }

                if (++i == cachedTextIds.length)
                {
                    break;
                }
            }

            if (!found)
            {
                // On a miss the next round-robin slot is overwritten and index points at it, so
                // the draw below always reads a filled slot.
                if (++iterator >= cachedTextIds.length)
                {
                    iterator = 0;
                }

                cachedTextIds[iterator] = textId;
                cachedTexts[iterator] = Application.get().getString(textId);
                index = iterator;
            }
        }

        instance.drawString(g, cachedTexts[index], x, y, anchor, -1);
    }
}
