/**
 * One animation definition loaded by MSpriteLoader: the frame images it owns in the canvas image
 * cache and, per animation and frame, the image, duration and rectangles that MPlayer plays.
 */
public class MSpriteData
{
    /** Image-cache slots of the definition's images; ResourceManager frees them. */
    public int[] cachedImgIds;

    /** [animation][frame]: index into cachedImgIds, or -1 for a frame that draws nothing. */
    public byte[][] frameImages;

    /** [animation][frame]: how long the frame shows, in ms. */
    public short[][] frameDurations;

    /** [animation][frame * 4 + k]: frame rectangle x, y, w, h relative to the owner's position. */
    public short[][] frameRects;

    /** [animation][frame][rect * 4 + k]: collision rectangles x, y, w, h, as frameRects. */
    public short[][][] collisionRects;
}
