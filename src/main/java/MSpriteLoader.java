/**
 * Reads an animation definition resource into an MSpriteData. All numbers are big-endian.
 *
 * <pre>
 * u8  imageCount
 *     imageCount x s16 image resource id (palette at id + 1 unless the image is a PNG)
 * u8  animationCount
 *     per animation:
 *     u8  frameCount
 *         per frame:
 *         s8  image index into the list above, -1 = the frame draws nothing
 *         s16 duration in ms
 *         s16 x, s16 y, s16 w, s16 h: frame rectangle relative to the owner's position
 *         u8  collisionRectCount
 *             collisionRectCount x (s16 x, s16 y, s16 w, s16 h), relative as the frame rectangle
 * </pre>
 */
public class MSpriteLoader
{
    public static MSpriteData loadMSprite(int aniResId, boolean isMap)
    {
        TCrisisCanvas canvas = TCrisisCanvas.getCanvas();
        byte[] d = canvas.getResourceByteArray(aniResId);
        MSpriteData data = new MSpriteData();
        int p = 0;

        data.cachedImgIds = new int[d[p++] & 0xFF];
        for (int i = 0; i < data.cachedImgIds.length; i++, p += 2)
        {
            data.cachedImgIds[i] = canvas.loadImageID(TCrisisCanvas.readShortFromByteArray(d, p), -1, 0, isMap);
        }

        int animationCount = d[p++] & 0xFF;
        data.frameImages = new byte[animationCount][];
        data.frameDurations = new short[animationCount][];
        data.frameRects = new short[animationCount][];
        data.collisionRects = new short[animationCount][][];

        for (int a = 0; a < animationCount; a++)
        {
            int frameCount = d[p++] & 0xFF;
            data.frameImages[a] = new byte[frameCount];
            data.frameDurations[a] = new short[frameCount];
            data.frameRects[a] = new short[frameCount * 4];
            data.collisionRects[a] = new short[frameCount][];

            for (int f = 0; f < frameCount; f++)
            {
                data.frameImages[a][f] = d[p++];
                data.frameDurations[a][f] = TCrisisCanvas.readShortFromByteArray(d, p);
                p += 2;
                for (int k = 0; k < 4; k++, p += 2)
                {
                    data.frameRects[a][f * 4 + k] = TCrisisCanvas.readShortFromByteArray(d, p);
                }
                short[] rects = new short[(d[p++] & 0xFF) * 4];
                for (int k = 0; k < rects.length; k++, p += 2)
                {
                    rects[k] = TCrisisCanvas.readShortFromByteArray(d, p);
                }
                data.collisionRects[a][f] = rects;
            }
        }
        return data;
    }
}
