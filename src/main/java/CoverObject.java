/**
 * Actor that keeps the sprite position given at construction, plus a side tag, POSITION_BOTTOM or
 * POSITION_LEFT, that getPosition reports.
 */
public class CoverObject extends Actor
{
    public final static int POSITION_BOTTOM = 0;
    public final static int POSITION_LEFT = 1;

    public int position = 0;
    public int absX;
    public int absY;

    public CoverObject(int spriteId, int animId, int spriteX, int spriteY, int collisionBoxX,
        int collisionBoxY, int collisionBoxWidth, int collisionBoxHeight, boolean enabled, int position)
    {
        super(spriteId, animId, spriteX, spriteY, collisionBoxX, collisionBoxY, collisionBoxWidth,
            collisionBoxHeight, enabled);

        absX = spriteX;
        absY = spriteY;
        this.position = position;
    }


    public int getPosition()
    {
        return position;
    }


    /**
     * Returns the constructor's spriteX as stored; nothing in this class changes absX or absY
     * after construction.
     */
    public int getSpriteDrawX()
    {
        return absX;
    }


    public int getSpriteDrawY()
    {
        return absY;
    }
}
