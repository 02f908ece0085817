/*
 * Base scene object that pairs a position with an MPlayer animation and draws it through the
 * viewport. Obstacles are built from a type id whose animation comes from the static
 * obstaclesAniIds table, so initAnimationTable must run before that constructor. They live in
 * fixed-point world coordinates, get world-space collision boxes once at construction, and start
 * in ST_OBSTACLE. Simple sprites are built from sprite data and fixed screen coordinates and skip
 * the viewport and state checks.
 */
import javax.microedition.lcdui.Graphics;

public class GameObject
{
    public static final int ORIENTATION_NONE = 0;
    public static final int ORIENTATION_FLIP_H = 1;
    public static final int ORIENTATION_FLIP_V = 2;
    public static final int ORIENTATION_FLIP_BOTH_H_V = 3;

    /**
     * Fractional bits of offsets read from level data; the obstacle constructor widens them to 10
     * bits with convertFp.
     */
    public static final int FP_FROM_FILE_SHIFT = 6;

    public final static int PRIORITY_COVERABLE_AND_IN_COVER = 1;
    public final static int PRIORITY_NORMAL_ENEMY = 2;
    public final static int PRIORITY_SHIELDED_ENEMY = 3;
    public final static int PRIORITY_SUPERIOR_ENEMY = 4;
    public final static int PRIORITY_DESTRUCTIBLE = 5;
    public final static int PRIORITY_SPECIAL_DESTRUCTIBLE_OBJECT = 6;
    public final static int PRIORITY_DESTRUCTIBLE_PROJECTILES = 7;
    public final static int PRIORITY_AMMMO_PICKUP = 8;

    public static final byte TYPEID_REGULAR = 0;
    public static final byte TYPEID_CONTAINING_AMMO = 1;
    public static final byte TYPEID_SHIELDED = 2;
    public static final byte TYPEID_SUPERIOR = 3;
    public static final byte TYPEID_ROCKET_LAUNCHER = 4;
    public static final byte TYPEID_COMMANDOS = 5;
    public static final byte TYPEID_BOSS_1 = 6;
    public static final byte TYPEID_BOSS_2 = 7;
    public static final byte TYPEID_BOSS_3_B = 8;
    public static final byte TYPEID_METAL_BARREL = 9;
    public static final byte TYPEID_CRATE = 10;
    public static final byte TYPEID_AMMO_CRATE = 11;
    public static final byte TYPEID_OIL_DRUM = 12;
    public static final byte TYPEID_CAR_MINIGUN = 13;
    public static final byte TYPEID_BOX_BIG = 14;
    public static final byte TYPEID_BOX_SMALL = 15;
    public static final byte TYPEID_POWER_BOX_BIG = 16;
    public static final byte TYPEID_POWER_BOX_SMALL = 17;
    public static final byte TYPEID_AXE = 18;
    public static final byte TYPEID_THROWED_AXE = 19;
    public static final byte TYPEID_BULLET_CRISIS_FLASH = 20;
    public static final byte TYPEID_BULLET_SHOOT_NONLETHAL = 21;
    public static final byte TYPEID_THROWED_LANE = 22;
    public static final byte TYPEID_AMMO_PICKUP_SHOOTABLE = 23;
    public static final byte TYPEID_AMMO_PICKUP_NON_SHOOTABLE = 24;
    public static final byte TYPEID_THROWED_TORPEDO = 25;
    public static final byte TYPEID_SHOOT_HIT = 26;
    public static final byte TYPEID_SHOOT_MISSED = 27;
    public static final byte TYPEID_COVER_1 = 30;
    public static final byte TYPEID_ROCKET_SHOOT_NONLETHAL = 31;
    public static final byte TYPEID_COVER_2 = 32;
    public static final byte TYPEID_JETPACK = 33;
    public static final byte TYPEID_BOSS_3_E1 = 34;
    public static final byte TYPEID_BOSS_3_E2 = 35;
    public static final byte TYPEID_BOSS_3_E3 = 36;
    public static final byte TYPEID_BOSS_3_E4 = 37;
    public static final byte TYPEID_BOSS_3_E5 = 38;
    public static final byte TYPEID_BOSS_3_E6 = 39;
    public static final byte TYPEID_BOSS_3_E7 = 40;
    public static final byte TYPEID_BOSS_3_B2 = 41;
    public static final byte TYPEID_BOSS_3_B3 = 42;
    public static final byte TYPEID_GENERATOR = 43;
    public static final byte TYPEID_WOODEN_CRATE_SMALL = 44;
    public static final byte TYPEID_WOODEN_CRATE_BIG = 45;
    public static final byte TYPEID_VERTIBIRD = 46;
    public static final byte TYPEID_COVER_3 = 47;
    public static final byte TYPEID_SUPER_HEAVY = 48;
    public static final byte TYPEID_BOSS_3_E8 = 49;
    public static final byte TYPEID_COVER_4 = 50;
    public static final byte TYPEID_CAR_TRANSPORT = 51;
    public static final byte TYPEID_SNOWMOBILE = 52;


    /**
     * Maps an object type id to its sprite resource id; initAnimationTable fills it, and the
     * obstacle constructor indexes it by type.
     */
    public static int[] obstaclesAniIds = null;


    /**
     * World position in fixed point, used by obstacles; simple sprites use xScreen and yScreen
     * instead.
     */
    public int xFP;
    public int yFP;
    public byte type;
    public MPlayer player;
    public byte layerId;
    public int[] obstacleCollisionBoxes;
    public byte state;
    public byte subState;
    public int orientation = ORIENTATION_NONE;
    public String objectName = null;

    /**
     * Chooses between the two constructor paths: true means screen coordinates and drawing without
     * checks.
     */
    public boolean isSimpleSprite;

    public short xScreen;
    public short yScreen;

    public final static byte SUBST_ENTERING = 0;
    public final static byte SUBST_IN = 1;
    public final static byte SUBST_LEAVING = 2;

    public final static byte ST_UNDEFINED = -1;
    public final static byte ST_STANDING = 0;
    public final static byte ST_RUNNING_LEFT = 1;
    public final static byte ST_RUNNING_RIGHT = 2;
    public final static byte ST_CROUCHING = 3;
    public final static byte ST_STAND_SHOOTING_1 = 4;
    public final static byte ST_STAND_SHOOTING_2 = 5;
    public final static byte ST_CROUCH_SHOOTING_1 = 6;
    public final static byte ST_CROUCH_SHOOTING_2 = 7;
    public final static byte ST_ROLLING_LEFT = 8;
    public final static byte ST_ROLLING_RIGHT = 9;
    public final static byte ST_HIDDEN = 10;
    public final static byte ST_LEANED_LEFT = 11;
    public final static byte ST_LEANED_RIGHT = 12;
    public final static byte ST_HIDING_LEFT = 13;
    public final static byte ST_HIDING_RIGHT = 14;
    public final static byte ST_LEANED_LEFT_SHOOTING_1 = 15;
    public final static byte ST_LEANED_RIGHT_SHOOTING_1 = 16;
    public final static byte ST_LEANED_LEFT_SHOOTING_2 = 17;
    public final static byte ST_LEANED_RIGHT_SHOOTING_2 = 18;
    public final static byte ST_DEAD_1 = 19;
    public final static byte ST_DEAD_2 = 20;
    public final static byte ST_DEAD_3 = 21;
    public final static byte ST_SHIELD_RAISED = 22;
    public final static byte ST_THROW_PRIMARY = 23;
    public final static byte ST_THROW_SECONDARY = 24;
    public final static byte ST_BULLET_SHOOT_NONLETHAL = 25;
    public final static byte ST_BULLET_SHOOT_LETHAL = 26;
    public final static byte ST_BULLET_SHOOT_INACTIVE = 27;

    public final static byte ST_DAMAGED = 28;
    public final static byte ST_OBSTACLE = 29;
    public final static byte ST_CROUCHED = 30;
    public final static byte ST_STANDING_UP = 31;
    public final static byte ST_CONTINOUS_FIRING = 32;
    public final static byte ST_AMMO_PICKUP_SHOOTABLE = 33;
    public final static byte ST_AMMO_PICKUP_LEFT = 34;
    public final static byte ST_AMMO_PICKUP_UP = 35;
    public final static byte ST_AMMO_PICKUP_RIGHT = 36;
    public final static byte ST_SHOOT_HIT = 39;
    public final static byte ST_SHOOT_MISSED = 40;
    public final static byte ST_THROWED_LANE = 41;
    public final static byte ST_THROWED_TORPEDO = 42;
    public final static byte ST_COVER_UP = 43;
    public final static byte ST_COVER_DOWN = 44;
    public final static byte ST_JUMP_LEFT = 45;
    public final static byte ST_JUMP_RIGHT = 46;
    public final static byte ST_DESTROYED = 47;
    public final static byte ST_THROWED_AXE = 48;
    public final static byte ST_DEACTIVATED = 49;
    public final static byte ST_ACTIVATED = 50;
    public final static byte ST_TELEPORT_IN = 51;
    public final static byte ST_TELEPORT_OUT = 52;
    public final static byte ST_THROW_FLASHBANG = 53;


    public GameObject()
    {
    }


    public GameObject(int xFP, int yFP, byte type, byte animationIndex,
                      int xOffset, int yOffset, byte layerId)
    {
        this.type = type;

        this.xFP = xFP;
        this.yFP = yFP;

        // File offsets carry 6 fractional bits, and shifting left by 4 aligns them with xFP; for
        // example 3 becomes 48.
        this.xFP += convertFp(FP_FROM_FILE_SHIFT, 10, xOffset);
        this.yFP += convertFp(FP_FROM_FILE_SHIFT, 10, yOffset);

        this.layerId = layerId;
        // obstaclesAniIds must already be filled by initAnimationTable.
        player = new MPlayer(ResourceManager.getSpriteData(obstaclesAniIds[type]), this);
        player.setAnimation(animationIndex);
        // Runs after xFP, yFP and the animation are set, because the boxes are built from the
        // player's collision rects at this position.
        initObstacleCollisionBoxes();

        state = ST_OBSTACLE;
        subState = SUBST_IN;

        isSimpleSprite = false;
    }


    public static void initAnimationTable()
    {
        obstaclesAniIds = TCrisisCanvas.instance.getResourceIntArray(362);
    }


    public GameObject(short xScreen, short yScreen, MSpriteData spriteData)
    {
        // state and type keep their default 0 (ST_STANDING and TYPEID_REGULAR); render and the
        // draw-position getters ignore them for simple sprites.
        isSimpleSprite = true;
        player = new MPlayer(spriteData, this);
        player.setAnimation(0);
        this.xScreen = xScreen;
        this.yScreen = yScreen;
    }


    public MSpriteData getSpriteData()
    {
        return player.getSpriteData();
    }


    public void render(Graphics g)
    {
        // Simple sprites draw without the state or visibility test.
        if (isSimpleSprite && player != null)
        {
            player.drawFrame(g);
            return;
        }

        // ST_UNDEFINED marks an object that neither draws nor updates.
        if ((state == ST_UNDEFINED) || player == null)
        {
            return;
        }

        if (isOnScreen())
        {
            player.drawFrame(g);
        }
    }


    public void update(int deltaTime)
    {
        if ((player == null) || (state == ST_UNDEFINED))
        {
            return;
        }

        // Only ST_UNDEFINED or a missing player stops the animation; off-screen objects still
        // advance.
        player.update(deltaTime);
    }


    public void endOfAnimation()
    {
    }


    public void frameChanged()
    {
    }


    /**
     * Packs each collision rect into four ints: x and y in world fixed point offset by xFP and
     * yFP, then width and height. Pixel values are divided by 24, which undoes the multiply by 24
     * in getSpriteDrawX and getSpriteDrawY. Positions are taken once, so moveHorizontal leaves the
     * boxes where they were.
     */
    public void initObstacleCollisionBoxes()
    {
        if (player != null)
        {
            int numberOfCollisionRect = player.getNumberOfCollisionRect();
            int index = 0;

            // With no rects the array is left as it was, null for a new object, so isCoveringActor
            // reports no cover.
            if (numberOfCollisionRect > 0)
            {
                obstacleCollisionBoxes = new int[numberOfCollisionRect * 4];

                for (int i = 0; i < numberOfCollisionRect; ++i)
                {
                    int[] collisionRect = player.getCollisionRect(i);
                    obstacleCollisionBoxes[index++] = xFP + TCrisisCanvas.iToF(collisionRect[0]) / 24;
                    obstacleCollisionBoxes[index++] = yFP + TCrisisCanvas.iToF(collisionRect[1]) / 24;
                    obstacleCollisionBoxes[index++] = TCrisisCanvas.iToF(collisionRect[2]) / 24;
                    obstacleCollisionBoxes[index++] = TCrisisCanvas.iToF(collisionRect[3]) / 24;
                }
            }
        }
    }


    public void updateSpritePosition(int x, int y)
    {
    }


    public void moveHorizontal(int delta)
    {
        xFP += delta;
    }



    /**
     * Wraps only past the left edge and only once: with levelWidthFP 5000, xFP 100 and delta -300
     * the result is 4800; nothing wraps at the right end.
     */
    public void moveHorizontal(int delta, int levelWidthFP)
    {
        xFP += delta;

        if (xFP < 0)
        {
            xFP += levelWidthFP;
        }
    }


    public boolean isOnScreen()
    {
        // These bullet types skip the viewport test and always count as visible.
        if ((type == TYPEID_BULLET_CRISIS_FLASH) || (type == TYPEID_BULLET_SHOOT_NONLETHAL))
        {
            return true;
        }

        // getBoundingBox returns null without a player; render checks for the player first, so
        // this line is reached only with one.
        int[] bbox = getBoundingBox();

        return ViewPort.intersectsWithViewport(bbox[0], bbox[1], bbox[2], bbox[3]);
    }


    public int[] getBoundingBox()
    {
        int[] bbox = null;

        if (player != null)
        {
            // The first two entries are shifted by the draw position, which moves the frame rect
            // into screen coordinates for the viewport test.
            bbox = player.getFrameRect();
            bbox[0] += getSpriteDrawX();
            bbox[1] += getSpriteDrawY();
        }

        return bbox;
    }


    public boolean isCoveringActor(Actor actor)
    {
        boolean covered = false;

        if (obstacleCollisionBoxes != null)
        {
            int obstacleCollisionBoxesAmount = obstacleCollisionBoxes.length / 4;

            // Stops at the first obstacle box that passes Utils.isBoxInsideBox against the actor's
            // collision box; with no boxes the result is false.
            for (int j = 0; j < obstacleCollisionBoxesAmount && !covered; ++j)
            {
                int[] actorCollisionBox = actor.getCollisionBox();
                covered =
                    Utils.isBoxInsideBox(
                        obstacleCollisionBoxes[j * 4 + 0], obstacleCollisionBoxes[j * 4 + 1],
                        obstacleCollisionBoxes[j * 4 + 2], obstacleCollisionBoxes[j * 4 + 3],
                        actorCollisionBox[0], actorCollisionBox[1], actorCollisionBox[2], actorCollisionBox[3]);

                if (covered)
                {
                    return covered;
                }
            }
        }

        return covered;
    }


    public void setX(int x)
    {
        // The cast keeps only 16 bits, so values beyond the short range wrap.
        this.xScreen = (short) x;
    }


    public void setY(int y)
    {
        this.yScreen = (short) y;
    }


    public void assignToLayer(byte layerId)
    {
        this.layerId = layerId;
    }


    /**
     * Rescales a fixed-point value between fractional-bit counts by shifting: convertFp(6, 10, 3)
     * = 48 and convertFp(10, 6, 48) = 3. Right shifts round toward negative infinity, so
     * convertFp(10, 6, -1) = -1.
     */
    public static int convertFp(int srcPrecision, int destPrecision, int srcValue)
    {
        int deltaPrecision = destPrecision - srcPrecision;

        if (deltaPrecision > 0)
        {
            return srcValue << deltaPrecision;
        }
        else if (deltaPrecision < 0)
        {
            return srcValue >> -deltaPrecision;
        }
        else
        {
            return srcValue;
        }
    }


    public int getSpriteDrawX()
    {
        if (isSimpleSprite)
        {
            return xScreen;
        }
        else
        {
            // Subtracts the viewport origin in world units, multiplies by 24, the same factor the
            // collision boxes divide by, and rounds with FToiNearest.
            return TCrisisCanvas.FToiNearest((xFP - ViewPort.getViewX()) * 24);
        }
    }


    public int getSpriteDrawY()
    {
        if (isSimpleSprite)
        {
            return yScreen;
        }
        else
        {
            return TCrisisCanvas.FToiNearest((yFP - ViewPort.getViewY()) * 24);
        }
    }


    public byte getSpriteOrientation()
    {
        // The ORIENTATION_ codes 0 to 3 fit a byte unchanged.
        return (byte) (orientation);
    }
}
