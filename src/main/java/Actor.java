/*
 * An Actor is a scripted, animated world entity whose behaviour runs from its own byte-code
 * script, held as parallel op and parameter arrays. Each update counts down the pause timer,
 * advances the sprite player, runs script ops until one has to wait, advances the current
 * substate, and registers the actor in the 3x3 grid of screen fields it overlaps. Ops start states
 * through changeState, and each state plays entering, in and leaving animations looked up in
 * stateAnimMap. A blocked script is released by processEvent when a timer, animation end,
 * destination or scene event arrives. Damage, death scoring, ammo drops and field bookkeeping go
 * through the shared Game and scene-manager statics, so setScene and a script must be set before a
 * scripted actor is updated.
 */
import javax.microedition.lcdui.Graphics;

public class Actor extends GameObject
{
	/**
	 * Fixed-point 3.5 (iToF(7) halved); the default divisor getMovementSpeed returns when
	 * calculateNominalMoveTime turns a distance into a nominal move duration.
	 */
	public static final int MOVEMENT_SPEED = TCrisisCanvas.iToF(7) >> 1;
	/**
	 * Fixed-point one third, from integer division of iToF(1) by 3.
	 */
	public static final int COVERED_FIELD_FACTOR = TCrisisCanvas.iToF(1) / 3;
	/**
	 * Nominal move duration that onStateEnter gives to roll states 8 and 9; it is compared with
	 * moveTimer, which accumulates the update delta.
	 */
	public static final int ROLL_DURATION = 960;
	/**
	 * Nominal move duration for jump states 45 and 46, used the same way as ROLL_DURATION.
	 */
	public static final int JUMP_DURATION = 560;
	/**
	 * Lower bound, before rescaling, for the health bar's screen y; bars computed above this
	 * rescaled y are drawn at it instead.
	 */
	public static final int MINIMUM_HEALTH_BAR_Y = 40;
	
	public boolean moveLeft = true;
	/**
	 * Move targets in fixed point, read by updateSubStateIn; a value of exactly 0 on an axis means
	 * no target there, so that axis is not panned.
	 */
	public int destXFP, destYFP;
	/**
	 * Size in fixed-point world units, recomputed from the current frame rectangle by
	 * updateActorCollisionBox.
	 */
	public int widthFP, heightFP;
	/**
	 * Identifier that OP_WAIT_FOR_DEATH, OP_VIEWPORT_SETON_OBJECT and onActorDeath use to find or
	 * match actors; drawId shows it.
	 */
	public int uniqueId;
	public boolean isBulletProof = false;
	/**
	 * One-shot reprieve armed by OP_SURVIVE_DEATH; on the first lethal hit a boss type clears it
	 * and resumes its script at surviveDeathJMP instead of dying.
	 */
	public boolean surviveDeath = false;
	public int surviveDeathJMP = 1;
	/**
	 * update runs processScript only when this is not -1.
	 */
	public int objectAI;
	/**
	 * Only killable actors are placed into the screen fields by update; setKillable(false) also
	 * removes them from every field.
	 */
	public boolean isKillable = false;
	/**
	 * Set by takeDamage when hitpoints fall below maxHitpoints and cleared on death, so an actor
	 * at full health shows no bar.
	 */
	public boolean drawHealth = false;
	public int hitpoints = 1;
	public int maxHitpoints = 0;
	/**
	 * Field priority from setPriority, or set directly from the script by OP_PRIORITY_OVERRIDE,
	 * which also sets priorityOverride.
	 */
	public int priority = 0;
	public boolean priorityOverride = false;
	/**
	 * moveTimer accumulates delta while a movement state runs; the two durations are the nominal
	 * times for the x and y legs that are passed to Utils.getPanningSpeed.
	 */
	public int moveTimer = 0, nominalMoveDuration = 0, nominalMoveDurationY = 0;
	
	public Scene scene;
	
	/**
	 * Frame-0 collision rectangle of the sprite in pixels: x and y offsets from the actor's
	 * position, then width and height; dividing iToF of each entry by 24 gives world units.
	 */
	public int[] collisionRect = null;
	/**
	 * True while the script is blocked on a pause, readiness, scene, death or all-dead wait;
	 * processEvent clears it when the matching event arrives.
	 */
	public boolean isWaiting = false;
	/**
	 * Bits 0 and 1 hold the weapon id (WEAPON_BITMASK) and bit value 4 marks a health pack
	 * (HEALTH_BITMASK); 0 means the actor drops nothing on death.
	 */
	public byte ammoType = 0;
	
	/**
	 * Layout of an animation definition: the low eight bits are the animation id, 0x100 plays it
	 * backwards and 0x200 mirrors it; for example 0x207 is animation 7 mirrored.
	 */
	public static final int
		ANIM_BITMASK_ANIM_ID = 0xff,
		ANIM_BITMASK_REVERSED = 0x0100,
		ANIM_BITMASK_MIRRORED = 0x0200;
	
	/**
	 * Pickup animation ids that resetBullet sets on type 24 pieces according to ammoType.
	 */
	public final static byte
		ANIM_AMMO_PICKUP_SHOTGUN = 0x01,
		ANIM_AMMO_PICKUP_GRENADE = 0x2,
		ANIM_AMMO_PICKUP_MACHINEGUN = 0x3,
		ANIM_AMMO_PICKUP_SHOOTABLE = 0x4,
		ANIM_AMMO_PICKUP_HEALTH_PACK = 0x5;

		
	/**
	 * Names with the same value refer to the same animation slot, whose frames come from whatever
	 * sprite data the actor has loaded; derived names add the reversed or mirrored bit to a base
	 * id, e.g. ANIM_RUNNING_RIGHT is 7 | 0x200 = 519.
	 */
	public static final int
		//generic anims
		ANIM_UNDEFINED = 0,
		ANIM_OBSTACLE = 1,
		ANIM_STANDING = 1,
		ANIM_BULLET_LETHAL = ANIM_STANDING,
		ANIM_SHOOT_HIT = ANIM_STANDING,
		ANIM_BOSS_THROWED_TORPEDO = ANIM_STANDING,
		ANIM_THROWED_AXE = ANIM_STANDING,
		ANIM_BOSS_THROWED_LANE = 2,
		ANIM_BULLET_NONLETHAL = ANIM_BOSS_THROWED_LANE,
		ANIM_DEAD = ANIM_BOSS_THROWED_LANE,
		ANIM_SHOOT_MISSED = ANIM_BOSS_THROWED_LANE,
		ANIM_DYING_1 = 3,
		ANIM_DYING_2 = 4,
		ANIM_DYING_3 = 5,
		ANIM_DAMAGED = 6,
		ANIM_START_RUNNING_LEFT = 6,
		ANIM_START_RUNNING_RIGHT = ANIM_START_RUNNING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_RUNNING_LEFT = 7,
		ANIM_RUNNING_RIGHT = ANIM_RUNNING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_STOP_RUNNING_LEFT = 8,
		ANIM_STOP_RUNNING_RIGHT = ANIM_STOP_RUNNING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_DUCKING = 0x09,
		ANIM_CROUCHING = 0x0A,
		ANIM_STANDING_UP = ANIM_DUCKING | ANIM_BITMASK_REVERSED,
		ANIM_DRAW_WEAPON_STANDING_1 = 0x0B,
		ANIM_SHOOT_WEAPON_STANDING_1 = 0x0C,
		ANIM_HIDE_WEAPON_STANDING_1 = ANIM_STANDING_UP | ANIM_DRAW_WEAPON_STANDING_1,
		ANIM_DRAW_WEAPON_STANDING_2 = 0x0D,
		ANIM_SHOOT_WEAPON_STANDING_2 = 0x0E,
		ANIM_HIDE_WEAPON_STANDING_2 = ANIM_STANDING_UP | ANIM_DRAW_WEAPON_STANDING_2,
		ANIM_DRAW_WEAPON_CROUCHING_1 = 0x0F,
		ANIM_SHOOT_WEAPON_CROUCHING_1 = 0x10,
		ANIM_HIDE_WEAPON_CROUCHING_1 = ANIM_STANDING_UP | ANIM_DRAW_WEAPON_CROUCHING_1,
		ANIM_DRAW_WEAPON_CROUCHING_2 = 0x11,
		ANIM_SHOOT_WEAPON_CROUCHING_2 = 0x12,
		ANIM_HIDE_WEAPON_CROUCHING_2 = ANIM_BITMASK_REVERSED | ANIM_DRAW_WEAPON_CROUCHING_2,
		ANIM_START_ROLLING_LEFT = 0x13,
		ANIM_START_ROLLING_RIGHT = ANIM_START_ROLLING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_ROLLING_LEFT = 0x14,
		ANIM_ROLLING_RIGHT = ANIM_ROLLING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_STOP_ROLLING_LEFT = 0x15,
		ANIM_STOP_ROLLING_RIGHT = ANIM_STOP_ROLLING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_HIDDEN = 0x16,
		ANIM_LEANING_LEFT = 0x17,
		ANIM_LEANING_RIGHT = ANIM_LEANING_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_LEANED_LEFT = 0x18,
		ANIM_LEANED_RIGHT = ANIM_LEANED_LEFT | ANIM_BITMASK_MIRRORED,
		ANIM_HIDING_LEFT = ANIM_BITMASK_REVERSED | ANIM_LEANING_LEFT,
		ANIM_HIDING_RIGHT = ANIM_BITMASK_REVERSED | ANIM_LEANING_RIGHT,
		ANIM_SHOOT_LEANED_LEFT_1 = 0x19,
		ANIM_SHOOT_LEANED_RIGHT_1 = ANIM_SHOOT_LEANED_LEFT_1 | ANIM_BITMASK_MIRRORED,
		ANIM_SHOOT_LEANED_LEFT_2 = 0x1a, 
		ANIM_SHOOT_LEANED_RIGHT_2 = ANIM_SHOOT_LEANED_LEFT_2 | ANIM_BITMASK_MIRRORED,
		ANIM_RAISE_SHIELD = 0x1b,
		ANIM_SHIELD_RAISED = 0x1c,
		ANIM_LOWER_SHIELD = ANIM_BITMASK_REVERSED | ANIM_RAISE_SHIELD,
		ANIM_PREPARE_PRIMARY_THROW = 0x1d,
		ANIM_THROW_PRIMARY = 0x1e,
		ANIM_AFTER_THROW_PRIMARY = 0x1f,
		ANIM_PREPARE_SECONDARY_THROW = 0x20,
		ANIM_THROW_SECONDARY = 0x21,
		ANIM_AFTER_THROW_SECONDARY = 0x22,
		ANIM_CONTIONOUS_FIRING = 0x23,
		ANIM_DRAW_MINIGUN = 0x24,
		ANIM_HOLSTER_MINIGUN = ANIM_DRAW_MINIGUN | ANIM_BITMASK_REVERSED,
		ANIM_JUMP_LEFT = 0x25,
		ANIM_JUMP_RIGHT = ANIM_JUMP_LEFT | ANIM_BITMASK_REVERSED,
		//corresponding anims for state based animation tables of the cover system
		ANIM_COVER_UP = ANIM_BOSS_THROWED_TORPEDO,
		ANIM_COVER_DOWN = ANIM_BOSS_THROWED_LANE,
		ANIM_COVER_RISE = 3,
		ANIM_COVER_HIDE = 4,
		//corresponding anims for state based animation tables in boss system
		ANIM_DEACTIVATED = ANIM_BOSS_THROWED_LANE,
		ANIM_ACTIVE = ANIM_BOSS_THROWED_TORPEDO,
		//teleport
		ANIM_TELEPORT_OUT = 0x26,
		ANIM_TELEPORT_IN = 0x27;
	
	/**
	 * Fixed-point collision box (x, y, width, height) rebuilt by updateActorCollisionBox on every
	 * frame change; isInsideScreen tests this box against the viewport.
	 */
	public int[] actorCollisionBox = new int[4];
	
	/**
	 * When true, takeDamage ignores hits and only shows a missed-shot animation if the actor is on
	 * screen.
	 */
	public boolean isHidden;
	
	/**
	 * One row of four ints per state: the state id, then the entering, in and leaving animation
	 * definitions. getAnimDefinitionForState reads index state*4 + subState + 1 and checks that
	 * the row's first entry equals the state. A 0 entry means no animation, which makes that
	 * substate pass at once. Example: state 4 enters with 11, shoots with 12 and leaves with 267 =
	 * 0x10B, animation 11 played backwards. The rows at 37 and 38 start with 0, so the id check
	 * fails for those states and they get 0.
	 */
	public static final int[] stateAnimMap =			
	{
		//state, entering, in, leaving
		0, 0, 1, 0,
		1, 0, 7, 0,
		2, 0, 519, 0,
		3, 9, 10, 0,
		4, 11, 12, 267,
		5, 13, 14, 269,
		6, 15, 16, 271,
		7, 17, 18, 273,
		8, 0, 20, 0,
		9, 0, 532, 0,
		10, 0, 1, 0,
		11, 23, 24, 0,
		12, 535, 536, 0,
		13, 0, 279, 0,
		14, 0, 791, 0,
		15, 0, 25, 0,
		16, 0, 537, 0,
		17, 0, 26, 0,
		18, 0, 538, 0,
		19, 3, 2, 0,
		20, 3, 2, 0,
		21, 3, 2, 0,
		22, 27, 28, 283,
		23, 29, 30, 0,
		24, 32, 33, 0,
		25, 2, 0, 0,
		26, 1, 0, 0,
		27, 0, 0, 0,
		28, 0, 6, 0,
		29, 0, 1, 0,
		30, 0, 10, 0,
		31, 265, 0, 0,
		32, 36, 35, 292,
		33, 4, 0, 0,
		34, 1, 0, 0,
		35, 1, 0, 0,
		36, 1, 0, 0,
		0, 0, 0, 0,
		0, 0, 0, 0,
		39, 1, 0, 0,
		40, 2, 0, 0,
		41, 2, 0, 0,
		42, 1, 0, 0,
		43, 3, 1, 0,
		44, 4, 2, 0,
		45, 0, 37, 0,
		46, 0, 293, 0,
		47, 0, 6, 0,
		48, 1, 0, 0,
		49, 3, 2, 0,
		50, 0, 1, 0,
		51, 39, 1, 1,
		52, 38, 0, 0,
		53, 29, 30, 0
	};
	
	/**
	 * state is the current state id, nextState the one being switched to while a leaving animation
	 * plays, and prevState the one before; -1 means none. subState is 0 entering, 1 in, 2 leaving
	 * and -1 unset.
	 */
	public byte state = -1;
	public byte nextState = -1;
	public byte prevState = -1;
	public byte subState = -1;
	/**
	 * True while an entering or leaving animation plays; endOfAnimation clears it outside the in
	 * substate, which lets updateSubStateEntering and updateSubStateLeaving advance.
	 */
	public boolean isTransitionAnimInProgress;
	
	/**
	 * Script op codes; scriptOps[i] holds one and scriptParams[i] its parameter, and
	 * processOperation matches these values against bytes from the script data arrays.
	 */
	public static final byte
		OP_NOOP = 0, 
		OP_PAUSE = 1,
		OP_SET_STATE = 2,
		OP_SHOOT = 3,
		OP_RUN = 4,
		OP_GOTO = 5,
		OP_READY = 6,
		OP_WAIT_FOR_DEATH = 7,
		OP_ACCUMULATOR_ADD = 8,
		OP_ACCUMULATOR_SET = 9,
		OP_IF_ACC_EQUALS = 10,
		OP_IF_ACC_GREATER = 11,
		OP_IF_ACC_SMALLER = 12,
		OP_JMP = 13,
		OP_BULLET_SHOOT = 14,
		OP_VIEWPORT_MOVE = 15,
		OP_VIEWPORT_DEST_X = 16,
		OP_VIEWPORT_DEST_Y = 17,
		OP_VIEWPORT_SETON_OBJECT = 18,
		OP_WAIT_FOR_SCENE = 19,
		OP_SHOOT_IMMIDIATE = 20,
		OP_SET_X = 21,
		OP_SET_Y = 22,
		OP_TELEPORT = 23,
		OP_WAIT_UNTILL_ALL_DEAD = 24,
		OP_SET_DANGER = 25,
		OP_THROW = 26,
		OP_SET_AMMO_TYPE = 27,
		OP_ROLL = 28,
		OP_RUN_TO = 29,
		OP_SURVIVE_DEATH = 30,
		OP_DIE = 31,
		OP_SET_BULLETPROOF = 32,
		OP_ROLL_TO = 33,
		OP_ACTOR_JUMP = 34,
		OP_ASSIGN_TO_LAYER = 35,
		OP_ACC_LOAD = 36,
		OP_ACC_STORE = 37,
		OP_SET_FLY_X = 39,
		OP_SET_FLY_Y = 40,
		OP_SET_FLY_TO_X = 41,
		OP_SET_FLY_TO_Y = 42,
		OP_FLY = 43,
		OP_PRIORITY_OVERRIDE = 44,
		OP_ARMAGEDON = 45,
		OP_LOWER_COVER = 46,
		OP_KILL = 47,
		OP_ERASE = 48,
		OP_MOVE_HORIZONTALY = 60,
		OP_MOVE_VERTICALLY = 61;
	
	/**
	 * Masks for ammoType: 4 flags a health pack, 3 extracts the weapon id 0 to 3.
	 */
	public static final byte
		HEALTH_BITMASK = 4,
		WEAPON_BITMASK = 3;
	
	/**
	 * Masks on a shot parameter: SHOT_BITMASK_TYPE (4) selects primary or secondary, and
	 * SHOT_BITMASK_PRIORITY (0x0B) extracts the shot level. Example: param 6 is secondary (6 & 4 =
	 * 4) at level 6 & 0x0B = 2, SHOT_LEVEL_NORMAL.
	 */
	public static final short
		SHOT_BITMASK_PRIORITY = 0x000A + 1,
		SHOT_BITMASK_TYPE = 0x0004,
		//
		SHOT_TYPE_PRIMARY = 0x0000,
		SHOT_TYPE_SECONDARY = 0x0004;
	
	/**
	 * Script tables shared by all actors and indexed by script id; setScript(int) points scriptOps
	 * and scriptParams at one row pair.
	 */
	public static byte[][] globalScriptDataOps;
    public static short[][] globalScriptDataParams;

	/**
	 * The actor's current script; both arrays are read at the same index, so they must have equal
	 * length.
	 */
	public byte[] scriptOps = null;
	public short[] scriptParams = null;
	
	/**
	 * currentOpIdx is the next op to run. currentOp and currentOpParam record the last op
	 * processed, which processEvent uses to decide what a blocked script is waiting for. While
	 * canProcessNextOp is false, processScript runs nothing.
	 */
	public int currentOpIdx;
	public short currentOp, currentOpParam;
	public boolean canProcessNextOp;
	
	/**
	 * Script register; because it is a byte, OP_ACCUMULATOR_ADD wraps past 127 or below -128.
	 */
	public byte accumulator = 0;
	
	/**
	 * Events passed to processEvent; whether one releases a blocked script depends on currentOp.
	 */
	public static final byte
		SCRIPTEVENT_STATE_CHANGE = 0,
		SCRIPTEVENT_TIMER_END = 1,
		SCRIPTEVENT_ANIMATION_END = 2,
		SCRIPTEVENT_REACHED_DESTINATION = 3,
		SCRIPTEVENT_SCENE_ACTION_STARTING = 4,
		SCRIPTEVENT_SCENE_RESUME = 5,
		SCRIPTEVENT_ALL_ENEMIES_DEAD = 6,
		SCRIPTEVENT_NO_HEALTH = 7,
		SCRIPTEVENT_JUST_THROWED = 8;
		
	
	/**
	 * Levels produced by getShotLevel and passed to Game.isShootDeadly.
	 */
	public static final int
		SHOT_LEVEL_BLANK = 0,
		SHOT_LEVEL_EASY = 1,
		SHOT_LEVEL_NORMAL = 2,
		SHOT_LEVEL_HARD = 3;
		
	 
    // util variables used by the script processing
    public int timerMs;
        
    /**
     * Positions are fixed-point, and the offsets are converted by GameObject.convertFp(6, 10, ...)
     * and added. setObjectsParams must run before the animation and collision-rect calls because
     * it creates the sprite player, and it throws for unknown types. init only resets script
     * counters, so setScript is still needed before a scripted update.
     */
    public Actor(int id, int type, int xPos, int yPos,
    		int xOffset, int yOffset, int objectAI, int layerId, boolean isVector)
    {
    	this.xFP = xPos;
        this.yFP = yPos;
        this.xFP += GameObject.convertFp(6, 10, xOffset);
        this.yFP += GameObject.convertFp(6, 10, yOffset);
        
        this.type = (byte)type;
        this.objectAI = objectAI;
        this.layerId = (byte)layerId;
        this.uniqueId = id;
        
        setObjectsParams(this.type);      
        // Frame 0 of animation 0 supplies collisionRect; apart from resetBullet for type 23, which
        // reloads it, nothing in this class replaces it.
        player.setAnimation(0);
        collisionRect = player.getCollisionRect(0);
        init();
    }
    
    
    
    public void setScene(Scene scene)
    {
    	this.scene = scene;
    }
    
    /**
     * The name records the integer position at the time of the call and is not updated when the
     * actor moves.
     */
    public void setName(String className)
    {
    	objectName = className + " (" + TCrisisCanvas.FToi(xFP) + "," + TCrisisCanvas.FToi(yFP) + ")";
    }
    
    public String getName()
    {
    	return objectName;
    }
    
    public boolean isWaiting()
    {
    	return isWaiting;
    }
    
    /**
     * True only while blocked on OP_WAIT_UNTILL_ALL_DEAD, since other waiting ops also set
     * isWaiting.
     */
    public boolean isWaitingForAllDead()
    {
    	return isWaiting && this.currentOp == OP_WAIT_UNTILL_ALL_DEAD;
    }
    
    /**
     * Swaps the sprite data of types 20 to 27 and 31 before resetBullet restarts them; other types
     * keep their sprite data.
     */
    public void changeSpriteData(int actorType)
    {
    	switch(actorType)
    	{
    		case 20:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(168));
    		}break;
    		case 21:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(198));
    		}break;
    		case 22:
    		case 25:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(194));
    		}break;
    		case 23:
    		case 24:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(186));
    		}break;
    		case 26:
    		case 27:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(190));
    		}break;
    		case 31:
    		{
    			player.setSpriteData(ResourceManager.getSpriteData(200));
    		}break;
    	}
    }
    
    
    /**
     * A health pack adds one life while fewer than 3 remain. Otherwise the weapon id selects a
     * stride of four in Game.weaponsParams: entry id*4 is the amount added and id*4+1 the cap.
     * Example: weapon 2 adds weaponsParams[8] and clamps to weaponsParams[9].
     */
    public void addAmmo()
    {
    	if((ammoType & HEALTH_BITMASK) == HEALTH_BITMASK)
    	{
    		if(Game.livesCount < 3)
    		{
    			Game.setLivesCount(Game.getLivesCount() + 1);
    			Game.notifyHealthPickuped();
    		}
    	}
    	else
    	{
	    	byte weaponId = (byte)(ammoType & WEAPON_BITMASK);	    	
	    	int minimumAmmo = weaponId * 4;
	    	int maximumAmmo = minimumAmmo + 1;

	    	
	    	Game.ammoLeft[weaponId] += Game.weaponsParams[minimumAmmo];
	    	if(Game.ammoLeft[weaponId] > Game.weaponsParams[maximumAmmo])
	    	{
	    		Game.ammoLeft[weaponId] = Game.weaponsParams[maximumAmmo];
	    	}
	    	Game.notifyAmmoPickuped();
    	}    	
    }
    
    /**
     * Restarts a reused projectile or pickup actor: reloads its sprite data and puts it into its
     * starting state by type; direction matters only for type 24. Types not listed are left
     * untouched.
     */
    public void resetBullet(int direction)
    {
    	switch(type)
    	{
    		case 20:
    		{
    			changeSpriteData(type);
    			changeState((byte)26);
    		}break;
    		case 21:
    		{
    			changeSpriteData(type);
    			changeState((byte)25);
    			
    			// TCrisisCanvas.random(3) offset by 4 picks one of the variant animations from 4
    			// upward.
    			int animRet = TCrisisCanvas.random(3);
    			animRet += 4;
    			
    			player.setAnimation(animRet);
    		}break;
    		case 22:
    		{
    			changeSpriteData(type);
    			changeState((byte)41);
    		}break;
    		case 23:
    		{
    			changeSpriteData(type);
    			player.setAnimation(0);
    			collisionRect =  player.getCollisionRect(0);
    			changeState((byte)33);
    			//also set the hitpoints for destruction
    			maxHitpoints = 2;
    			hitpoints = 2;
    			setKillable(true);
    			
    		}break;
    		case 24:
    		{
    			changeSpriteData(type);
    			//the flying state depends on the direction passed as param
    			int flyState = 0;    			
    			// Direction -1, 0 and 1 map to states 34, 35 and 36; any other value leaves state
    			// 0. While entering, states 34 and 36 drift left and right in
    			// updateSubStateEntering.
    			if(direction == -1)
    			{
    				flyState = 34;
    			}
    			else
    			if(direction == 0)
    			{
    				flyState = 35;
    			}
    			else
    			if(direction == 1)
    			{
    				flyState = 36;    				
    			}
    			
    			changeState((byte)flyState);

    			int animRet = 0;
    			
    			// The health bit takes precedence over the weapon id; weapon 0 keeps animation 0.
    			if((ammoType & HEALTH_BITMASK) == HEALTH_BITMASK)
    			{
    				animRet = ANIM_AMMO_PICKUP_HEALTH_PACK;
    			}
    			else
	    		switch((byte)(ammoType & WEAPON_BITMASK))
	    		{
	    			case 1:
	    			{
	    				animRet = ANIM_AMMO_PICKUP_MACHINEGUN;
	    			}break;
	    			case 2:
	    			{
	    				animRet = ANIM_AMMO_PICKUP_SHOTGUN;
	    			}break;
	    			case 3:
	    			{
	    				animRet = ANIM_AMMO_PICKUP_GRENADE;
	    			}break;
	    		}
	    		player.setAnimation(animRet);
    		}break;
    		case 25:
    		{
    			changeSpriteData(type);
    			changeState((byte)42);
    		}break;
    		case 26:
    		{
    			changeSpriteData(type);
    			changeState((byte)39);
    		}break;
    		case 27:
    		{
    			changeSpriteData(type);
    			changeState((byte)40);
    		}break;	    		
    		case 31:
    		{
    			changeSpriteData(type);
    			changeState((byte)25);
    			int animRet = TCrisisCanvas.random(3);
    			animRet += 4;
    			
    			player.setAnimation(animRet);
    		}break;
    	}
    }
    
    /**
     * Builds the sprite player and stats for an actor type. Most cases create an MPlayer only when
     * none exists, so reset keeps the existing sprite, while types 6, 7, 8, 41 and 42 create a new
     * one each time. Types without their own hit points keep the current values. Unknown types
     * throw. Ending with state -1 keeps the actor undrawn and its sprite un-updated until a state
     * is set.
     */
    public void setObjectsParams(int type)
    {
        switch (type) 
        {
            case 0: // player
            {
            	
            	if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(44 * 2), this);
                }
            	
            	this.hitpoints = 1;
            	this.maxHitpoints = 1;
            	setPriority(type, false);
            }
            break;
        	case 1: // player aim center
        	{
        		if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(45 * 2), this);
	            }
        		setPriority(type, false);
        	}
        	break;
        	case 2: // player aim left
        	{
        		if (player == null)
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(46 * 2), this);
	            }
        		setPriority(type, false);
        	}
        	break;
        	case 3:// machine gun shooter
        	{
        		if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(47 * 2), this);
	            }
        		setPriority(type, false);
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        	}
        	break;
        	case 4: // machine gun shooter
        	{
        		if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(49 * 2), this);
	            }
        		setPriority(type, false);
        		this.hitpoints = 3;
        		this.maxHitpoints = 3;
        	}
        	break;
        	case 6:// axe boss 
        	{
        		
	            player = new MPlayer(ResourceManager.getSpriteData(57 * 2), this);
	            this.hitpoints = 30;
	            this.maxHitpoints = 30;
        	}
        	break;
        	case 7:// spider machine 
        	{
        		
	            player = new MPlayer(ResourceManager.getSpriteData(58 * 2), this);
	            this.hitpoints = 30;
            	this.maxHitpoints = 30;
        	}
        	break;
        	case 8:// tentacle boss 
        	{
        		
	            player = new MPlayer(ResourceManager.getSpriteData(67 * 2), this);
	            this.hitpoints = 30;
	            this.maxHitpoints = 30;
        	}
        	break;
        	// Cases 12, 9, 14, 15, 16, 17 and 44 fall through into 45. The first null-guarded
        	// creation reached builds the sprite and the later ones are skipped, and each of these
        	// types ends with 2 hit points and a field priority. For example, type 14 loads sprite
        	// data 140 and type 12 loads 136.
        	case 12: //middle aimer sh
        	{
        		if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(68 * 2), this);
	            }
        	}
        	case 9: //lean left
            {
	            if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(68 * 2), this);
	            }
            }
        	case 14: //leaning man
        	{
        		if (player == null) 
	            {
	                player = new MPlayer(ResourceManager.getSpriteData(70 * 2), this);
	            }
        	}
        	case 15: //middle aimer mdma1
            {
            	if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(72 * 2), this);
                }
            }
        	case 16: //elite commando lean/aim right
            {
            	if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(74 * 2), this);
                }
            }
        	case 17: //elite commando lean left
            {
            	if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(80 * 2), this);
                }
            }
        	case 44://leaning man mdma1
            {
                if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(76 * 2), this);
                }
            }
        	case 45://better leaning man
            {
                if (player == null) 
                {
                    player = new MPlayer(ResourceManager.getSpriteData(78 * 2), this);
                }
                this.hitpoints = 2;
                this.maxHitpoints = 2;
                setPriority(type, false);
            }
        	break;
        	case 13://mdma casino script boss machine
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(54 * 2), this);
        		}
                this.hitpoints = 10;
                this.maxHitpoints = 10;
                setPriority(type, false);
        	}
        	break;
        	case 18: //mp5 morph
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(50 * 2), this);
        		}
        		this.hitpoints = 1;
        		this.maxHitpoints = 1;
        		setPriority(type, false);
        	}
        	break;
        	case 20: //enemy knife
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(84 * 2), this);
        		}
        	}
        	break;
        	case 21: //enemy bomb
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(84 * 2), this);
        		}
        	}
        	break;
        	case 22: //gauntlet orb
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(97 * 2), this);
        		}
        	}
        	break;
        	case 23: // carrota top shootable
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(93 * 2), this);
        		}
        		this.setPriority(type, false);
        		this.hitpoints = 10000;        		
        	}
        	break;
        	case 24: //carrota falling pice
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(93 * 2), this);
        		}
        		this.setPriority(type, false);
        	}
        	break;
        	case 25: //top aimer
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(97 * 2), this);
        		}
        	}
        	break;
        	case 26: //small ant pice
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(95 * 2), this);
        		}
        	}
        	break;
        	case 27: //big ant pice
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(95 * 2), this);
        		}
        	}
        	break;
        	case 30: //mech knee smasher
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(86 * 2), this);
        		}
        		
        	}
        	break;
        	case 31:// arto finger
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(100 * 2), this);
        		}
        	}
        	break;
        	case 32:// good robotek
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(90 * 2), this);
        		}        		
        	}
        	break;
        	case 33:// hover robot
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(51 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 34:// supa tank
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(59 * 2), this);
        		}
        		this.hitpoints = 30;
        		this.maxHitpoints = 30;
        		this.setPriority(type, false);
        	}
        	break;
        	case 35://water strider
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(60 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 36://torpeodo robot
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(61 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 37://target bot
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(62 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 38://floating robot
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(63 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 39://darth mask
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(64 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 40: //gaie robot hover
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(65 * 2), this);
        		}
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        		this.setPriority(type, false);
        	}
        	break;
        	case 41: // red lane
        	{
        		player = new MPlayer(ResourceManager.getSpriteData(67 * 2), this);
        		this.hitpoints = 5;
        		this.maxHitpoints = 5;
        	}
        	break;
        	case 42: // missiles on lane
        	{
        		player = new MPlayer(ResourceManager.getSpriteData(67 * 2), this);
        		this.hitpoints = 1;
        		this.maxHitpoints = 1;
        	}
        	break;
        	case 43: // flying robotek
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(82 * 2), this);
        		}
        		this.hitpoints = 20;
        		this.maxHitpoints = 20;
        		this.setPriority(type, false);
        	}
        	break;
        	case 46://washington farse
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(52 * 2), this);
        		}
        		this.hitpoints = 10;
        		this.maxHitpoints = 10;
        		this.setPriority(type, false);
        	}
        	break;
        	case 47:
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(92 * 2), this);
        		}
        	}
        	break;
        	case 48://spider machine
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(48 * 2), this);
        		}
        		this.setPriority(type, false);
        		this.hitpoints = 10;
        		this.maxHitpoints = 10;
        	}
        	break;
        	case 49://ceiling missile
        	{
        		if (player == null) 
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(66 * 2), this);
        		}
        		this.hitpoints = 1;
        		this.maxHitpoints = 1;
        		this.setPriority(type, false);
        		
        	}
        	break;
        	case 50:
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(88 * 2), this);
        		}
        	}
        	break;
        	case 51://elite commando jumping
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(53 * 2), this);
        		}
        		this.hitpoints = 10;
        		this.maxHitpoints = 10;
        		this.setPriority(type, false);
        	}
        	break;
        	case 52://blank gun jumping
        	{
        		if(player == null)
        		{
        			player = new MPlayer(ResourceManager.getSpriteData(55 * 2), this);
        		}
        		this.hitpoints = 10;
        		this.maxHitpoints = 10;
        		this.setPriority(type, false);
        	}
        	break;      	       	    	
            // Types not handled above have no sprite data, so construction fails here.
            default:
                throw new RuntimeException("Something messed up for enemy type '" + type + "'! Cannot set params!");
        }
        state = -1;
    }
    
   
    
	
    /**
     * Only restarts the script pointer; it does not load a script.
     */
    public void init() 
    {
        // init the sm
        initScript();

    }
    
    public void setType(int type)
    {
    	this.type = (byte)type;
    }
    
    /**
     * Clearing the flag also removes the actor from every scene-manager field. Setting it adds
     * nothing by itself; update re-registers killable actors through calculateCoveredFields on the
     * next frame.
     */
    public void setKillable(boolean isKillable)
    {
    	this.isKillable = isKillable;
    	if(!this.isKillable)
    	{
    		Game.getSceneManager().removeObjectFromAllFields(this, true);
    	}
    }
    
    public boolean getKillable()
    {
    	return isKillable;
    }
    
    public int getPriority()
    {
    	return priority;
    }
    
    public boolean getPriorityOverride()
    {
    	return priorityOverride;
    }
    
    public int getType()
    {
    	return type;
    }
    
    /**
     * Requires setScene to have been called.
     */
    public int getSceneId()
    {
    	return scene.id;
    }
    
    /**
     * Unsigned length of the x leg: the x distance to destXFP divided by the type's speed with
     * TCrisisCanvas.Fdiv, negated when not positive, so a zero distance gives 0. onStateEnter uses
     * it as the nominal duration when a move state starts.
     */
    public int calculateNominalMoveTime()
    {
    	int ret = 0;
    	ret = TCrisisCanvas.Fdiv(destXFP - xFP, getMovementSpeed());
    	
    	//always return positive
    	if(ret > 0)
    	{
    		return ret;
    	}
    	return -1 * ret;
    }
    
    /**
     * Same as calculateNominalMoveTime for the y leg, which matters for fly moves that set
     * destYFP.
     */
    public int calculateNominalMoveTimeY()
    {
    	int ret = 0;
    	ret = TCrisisCanvas.Fdiv(destYFP - yFP, getMovementSpeed());
    	
    	if(ret > 0)
    	{
    		return ret;
    	}
    	return -1 * ret;
    }
    
    /**
     * Fixed-point speed by type: 7.5 for type 7, 6 for type 33 and 3.5 otherwise; a higher speed
     * gives a shorter nominal move.
     */
    public int getMovementSpeed()
    {
    	int retVal = 0;
    	switch(type)
    	{
    		case 7:
    		{
    			retVal = TCrisisCanvas.iToF(15) >> 1;
    		}break;
    		case 33:
    		{
    			retVal = TCrisisCanvas.iToF(12) >> 1;
    		}break;
    		default:
    		{
    			retVal = MOVEMENT_SPEED;
    		}
    	}
    	
    	return retVal;
    }
    
    
    
    /**
     * True when any of the four corners of box 1 lies strictly inside box 2. Only box 1's corners
     * are tested and edges do not count, so a box 2 lying wholly inside box 1 is not reported. Box
     * 1 (0,0,10,10) against box 2 (2,2,3,3) returns false, while against box 2 (5,5,10,10) it
     * returns true through the corner (10,10).
     */
    public boolean checkIntersection(int x1, int y1, int width1, int height1, 
    		int x2, int y2, int width2, int height2)
    {
        if ((x1 > x2 && x1 < x2 + width2) && (y1 > y2 && y1 < y2 + height2))
    	{
    		return true;
    	}
    	if ((x1 + width1 > x2 && x1 + width1 < x2 + width2)
                && (y1 > y2 && y1 < y2 + height2))
    	{
    		return true;
    	}
    	if ((x1 > x2 && x1 < x2 + width2)
                && (y1 + height1 > y2 && y1 + height1 < y2 + height2))
    	{
    		return true;
    	}
    	if ((x1 + width1 > x2 && x1 + width1 < x2 + width2)
                && (y1 + height1 > y2 && y1 + height1 < y2 + height2))
    	{
    		return true;
    	}
    	return false;
    } 
    
    /**
     * Keeps the scene manager's nine field stacks in step with the actor's collision rectangle.
     * The fields form a 3x3 grid of 3-unit squares (72 pixels) starting at the scene position and
     * numbered row by row, so index = y * 3 + x runs from 0 to 8. The actor is added to each field
     * it touches and removed from each it has left; the contains checks keep it from being pushed
     * twice.
     */
    public void calculateCoveredFields()
    {
    	//get box sizes to let map initalize it properly
    	int boxX = xFP + (TCrisisCanvas.iToF(collisionRect[0]) / 24);
        int boxY = yFP + (TCrisisCanvas.iToF(collisionRect[1]) / 24);
        int boxWidth = TCrisisCanvas.iToF(collisionRect[2]) / 24;
        int boxHeight = TCrisisCanvas.iToF(collisionRect[3]) / 24;
        
        int indexTopLeft = 0;
        int indexTopRight = 0;
        int indexBottomLeft = 0;
        int indexBottomRight = 0;
        
        //check field positions
        int camX = scene.getPosX();
    	int camY = scene.getPosY();

        //manually check the 9 covered cells
        int widthStep = TCrisisCanvas.iToF(3);
        int heightStep = widthStep;
    	
        // Example: a box whose top-left corner sits 4 units right of and 1 unit below the scene
        // origin falls in column 1, row 0, so field 1.
        for(int x = 0; x < 3; x++)
        {
	        for(int y = 0; y < 3; y++)
	        {
	           int index = y * 3 + x;
	           if(checkIntersection(boxX, boxY,  
	        		   boxWidth, boxHeight, 
	        		   camX + (widthStep * x), camY + (heightStep * y), widthStep, heightStep))
	           {
	        	   if(!Game.getSceneManager().doStackContains(index, this))
	        	   {
	        		   Game.getSceneManager().addObjectToField(this, index, true);
	        	   }
	           }
	           else
	           {
	        	   if(Game.getSceneManager().doStackContains(index, this))
	        	   {
	        		   Game.getSceneManager().removeObjectFromField(this, index, true);
	        	   }
	           }
	        }
        }
    }
    
    //return true if it was an ordinary hit, else returns false if it was leathal strike
    public boolean takeDamage(int damage, int field, boolean skipHitEffect, boolean isDeathKnell)
    {
    	//do not take damage when out of sight
    	if(!isInsideScreen() || isHidden())
    	{
    		if(isInsideScreen() && isHidden())
    		{
    			//notify scene manager of missed shot
    			Game.getSceneManager().spawnTemporaryMissedAnimation(field);
    		}
    		// The hit is reported as ordinary, so callers treat it as non-lethal.
    		return true;
    	}
    	
    	// Type 23 drops ammo and credits it through addAmmo on every hit, before bulletproofing or
    	// the script are consulted. At 2 hit points, a hit stronger than 1 drops two pieces
    	// (directions 0 and -1), otherwise one; later hits drop one with direction -1. At 0 hit
    	// points, endOfAnimation moves it to removed state 27 and false is returned.
    	if(type == 23)
    	{
    		//every hit drops ammo
			if(this.hitpoints == 2)
			{
				
				if(damage > 1)
				{
					Game.getSceneManager().spawnAmmoNotShootable(this.xFP, this.yFP, 24, generateAmmoType(), 0);
					addAmmo();
					Game.getSceneManager().spawnAmmoNotShootable(this.xFP, this.yFP, 24, generateAmmoType(), -1);
					addAmmo();
				}
				else
				{
					Game.getSceneManager().spawnAmmoNotShootable(this.xFP, this.yFP, 24, generateAmmoType(), 0);
					addAmmo();
				}
			}
			else
			{
				Game.getSceneManager().spawnAmmoNotShootable(this.xFP, this.yFP, 24, generateAmmoType(), -1);
				addAmmo();
			}
			hitpoints -= damage;
			if(hitpoints <= 0)
			{
				endOfAnimation();
				return false;
			}
			else
			{
				return true;
			}						
    	}
    		
    	//cannot hurt bulletproof enemies except type 2 on special hits
    	if(isBulletProof)
    	{
    		// Each bulletproof type except 2 shows a hit effect and takes no damage; type 2 takes
    		// the damage only when the hit skips the effect or is a death knell.
    		if(this.type != 2)
    		{
    			Game.getSceneManager().spawnHitAnimation(xFP, yFP, 26);
    			return true;
    		}
    		else
    		{
    			if(!skipHitEffect && !isDeathKnell)
    			{
    				Game.getSceneManager().spawnHitAnimation(xFP, yFP, 26);
        			return true;
    			}
    		}
    	}
    	
    	hitpoints -= damage;    	
    	drawHealth = (hitpoints < maxHitpoints);
    	
    	//out of health and not dying yet
    	if(hitpoints <= 0 && this.state != 19 && this.state != 20 && this.state != 21)
    	{
    		// processEvent returns false only for a boss type with surviveDeath armed. The script
    		// then resumes at surviveDeathJMP with the actor bulletproof, and hitpoints stay at or
    		// below 0, so the next hit that gets through kills it.
    		if(!processEvent(SCRIPTEVENT_NO_HEALTH))
    		{
    			//the script let it survive the death
    			return true;
    		}
    		
    		switch(type)
    		{
    			case 12:
    			{
    				// finishScript runs first so no further op executes during the death.
    				finishScript();
    				changeState((byte)19);
    				//the explosion also hits the neighbouring fields in the same row
    				switch(field)
    				{
    					// Fields are numbered row by row, three wide, so columns 0 and 2 have one
    					// neighbour and column 1 has two; a death in field 4 hits fields 3, 4 and
    					// 5 with damage 2.
    					case 0:
    					case 3:
    					case 6:
    					{
    						Game.getSceneManager().shootEveryoneAtField(field, 2, true, false);
    						Game.getSceneManager().shootEveryoneAtField(field + 1, 2, true, false);
    					}break;
    					case 1:
    					case 4:
    					case 7:
    					{
    						Game.getSceneManager().shootEveryoneAtField(field, 2, true, false);
    						Game.getSceneManager().shootEveryoneAtField(field + 1, 2, true, false);
    						Game.getSceneManager().shootEveryoneAtField(field - 1, 2, true, false);
    					}break;
    					case 2:
    					case 5:
    					case 8:
    					{
    						Game.getSceneManager().shootEveryoneAtField(field, 2, true, false);
    						Game.getSceneManager().shootEveryoneAtField(field - 1, 2, true, false);
    					}break;
    				}
    			}break;
    			case 35:
    			case 36:
    			case 37:
    			{
    				// Types 35 to 37 are not killed: state 49 makes them bulletproof and
    				// unkillable and reports them dead to the scene, and state 50 later restores
    				// full hit points.
    				changeState((byte)49);
    				drawHealth = false;
    			}break;
    			default:
    			{
    				finishScript();
    				changeState((byte)19);
    			}break;
    		}
    		
    		if(!skipHitEffect)
    		{
    			Game.getSceneManager().spawnHitAnimation(xFP, yFP, 26);
    		}
    		// Each lethal hit raises the score multiplier, as each ordinary hit below does too.
    		Game.increaseMultiplier();
    		return false;
    	}
    	
		// State 28 plays animation 6 (ANIM_DAMAGED) once the current state's leaving animation has
		// run.
		if(isDestuctible(type))
		{
			//change the state so it invokes leaving anim for current anim
    		changeState((byte)28);
		}
		//spawn the green explosion
		switch(this.type)
		{
    		case 13:
    		case 34:
    		case 35:
    		case 36:
    		case 37:
    		case 38:
    		case 39:
    		case 40:
    		case 51:
    		{
    			// The explosion sits at the collision box's horizontal centre and 1.5 units (36
    			// pixels) below its vertical centre, since 3 units are added to the height before
    			// halving.
    			int offsetX = TCrisisCanvas.iToF(collisionRect[0]) / 24;	    		
	    		int offsetY = TCrisisCanvas.iToF(collisionRect[1]) / 24;
	    		int colWidth = TCrisisCanvas.iToF(collisionRect[2]) / 24;
	    		int colHeight = TCrisisCanvas.iToF(collisionRect[3]) / 24;
	    		
	    		int spawnPosX = xFP + offsetX;
	    		int spawnPosY = yFP + offsetY;

	    		spawnPosX += colWidth / 2;
	    		spawnPosY += (colHeight + TCrisisCanvas.iToF(3)) / 2;
	    		//let the explosion be centered on the collision box
	    		Game.getSceneManager().spawnHitAnimation(spawnPosX, spawnPosY, 26);
    		}break;
    		default:
	    	{
	    		//spawn on enemies position
	    		Game.getSceneManager().spawnHitAnimation(this.xFP, this.yFP, 26);
	    	}break;
		}
		Game.increaseMultiplier();
		return true;
    }
    
    /**
     * Keeps only the weapon bits, then, outside difficulty 2, sets the health bit when
     * TCrisisCanvas.random(10) returns 0. ammoType itself is changed, so a later addAmmo on this
     * actor uses the same result.
     */
    public byte generateAmmoType()
    {
    	ammoType &= WEAPON_BITMASK;
    	
    	if(Game.getDifficulty() != 2 && TCrisisCanvas.random(10) == 0)
    	{
    		//the health bit turns the ammo into a health pack
    		ammoType |= HEALTH_BITMASK;
    		return ammoType;
    	}
    	
    	
    	return ammoType;
    }
    
    public void render(Graphics graphics)
    {
    	//dead actors are no longer drawn once their dying animation is over
    	if(subState == 1 && (state == 19 || state == 20 || state == 21))
    	{
    		return;
    	}
    	// State -1 means not yet started; 27 is where finished projectiles and pieces are put.
    	if(state == -1)
    	{
    		return;
    	}
    	if(state == 27)
    	{
    		return;
    	}
    	// The health bar is drawn whenever drawHealth is set, even when the sprite is off screen.
    	if(player != null && isOnScreen())
    	{
    		player.drawFrame(graphics);
    	}
    	if(drawHealth)
    	{
    		drawHealthBar(graphics);
    	}
    }
    
    /**
     * Fill width is hitpoints / maxHitpoints of a 48-pixel bar, rounded: 3 of 5 gives 0.6 * 48 =
     * 28.8, so 29 pixels. Colour and placement depend on type, and the bar is 4 pixels tall.
     */
    public void drawHealthBar(Graphics graphics)
    {
    	int barWidth = 48;
    	int fillWidth = TCrisisCanvas.FToiNearest(TCrisisCanvas.Fmul(TCrisisCanvas.Fdiv(TCrisisCanvas.iToF(hitpoints),
    			TCrisisCanvas.iToF(maxHitpoints)), TCrisisCanvas.iToF(barWidth)));
    	int barX;
    	int barY;
    	switch(type)
    	{
    		case 34:
    		{
    			graphics.setColor(0x00ff00);
    			// Type 34 uses a fixed green bar centred horizontally at rescaled y 220.
    			barX = (TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1) - (barWidth >> 1);
    			barY = Utils.getRescaledYi(220);
    		}break;
    		case 35:
    		case 36:
    		case 37:
    		case 38:
    		case 39:
    		case 40:
    		{
    			graphics.setColor(0xff0000);
    			// World position minus the view origin, times 24, gives screen pixels; the pixel
    			// collision offsets are then added.
    			barX = collisionRect[0] + TCrisisCanvas.FToiNearest((xFP - ViewPort.getViewX()) * 24) - (barWidth >> 1)
    					+ Utils.getRescaledXi(20);
    			barY = collisionRect[1] + TCrisisCanvas.FToiNearest((yFP - ViewPort.getViewY()) * 24) - 24;
    		}break;
    		case 43:
    		{
    			graphics.setColor(0xff0000);
    			// Type 43's bar starts a quarter of the actor width right of its position instead
    			// of being centred.
    			barX = TCrisisCanvas.FToiNearest((xFP - ViewPort.getViewX()) * 24)
    					+ TCrisisCanvas.FToiNearest((widthFP >> 2) * 24);
    			barY = TCrisisCanvas.FToiNearest((yFP - ViewPort.getViewY() - heightFP) * 24);
    		}break;
    		default:
    		{
    			graphics.setColor(0xff0000);
    			// Centred on the actor's x and one actor height above its y.
    			barX = TCrisisCanvas.FToiNearest((xFP - ViewPort.getViewX()) * 24) - (barWidth >> 1);
    			barY = TCrisisCanvas.FToiNearest((yFP - ViewPort.getViewY() - heightFP) * 24);
    		}break;
    	}
    	if(barY < Utils.getRescaledYi(MINIMUM_HEALTH_BAR_Y))
    	{
    		barY = Utils.getRescaledYi(MINIMUM_HEALTH_BAR_Y);
    	}
    	graphics.drawRect(barX, barY, barWidth, 4);
    	graphics.fillRect(barX, barY, fillWidth, 4);
    }
    
    /**
     * Debug label 20 pixels below the health bar's default position; anchor 20 is Graphics.TOP |
     * Graphics.LEFT.
     */
    public void drawId(Graphics graphics)
    {
    	int x = TCrisisCanvas.FToiNearest((xFP - ViewPort.getViewX()) * 24);
    	int y = TCrisisCanvas.FToiNearest((yFP - ViewPort.getViewY() - heightFP) * 24) + 20;
    	graphics.setColor(0x00ff00);
    	graphics.drawString("ID: " + uniqueId, x, y, 20);
    }
    
    /**
     * Debug outline: green when the collision box is inside the viewport, blue when only
     * isOnScreen holds, red otherwise. The clip is widened to the full base screen first.
     */
    public void drawBoundingBox(Graphics graphics)
    {
    	int[] boundingBox = getBoundingBox();
    	if(boundingBox != null)
    	{
    		if(isInsideScreen())
    		{
    			graphics.setColor(0x00ff00);
    		}
    		else if(isOnScreen())
    		{
    			graphics.setColor(0x0000ff);
    		}
    		else
    		{
    			graphics.setColor(0xff0000);
    		}
    		graphics.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
    		graphics.drawRect(boundingBox[0], boundingBox[1], boundingBox[2], boundingBox[3]);
    	}
    }
    
    /**
     * Rebuilds actorCollisionBox from the current frame rectangle: pixels become units by iToF(p)
     * / 24, then the box shrinks on every side by an eighth of each dimension, or a third for type
     * 7. Example: a 48 by 96 pixel frame is 2 by 4 units with margins of 0.25 and 0.5, so the box
     * is 1.5 by 3 units; for type 7 only a third of each dimension remains.
     */
    public void updateActorCollisionBox()
    {
    	int[] frameRect = player.getFrameRect();
    	widthFP = TCrisisCanvas.iToF(frameRect[2]) / 24;
    	heightFP = TCrisisCanvas.iToF(frameRect[3]) / 24;
    	//shrink the box by a margin on each side
    	int marginX = widthFP / 8;
    	int marginY = heightFP / 8;
    	if(type == 7)
    	{
    		marginX = widthFP / 3;
    		marginY = heightFP / 3;
    	}
    	int frameX = xFP + TCrisisCanvas.iToF(frameRect[0]) / 24;
    	int frameY = yFP + TCrisisCanvas.iToF(frameRect[1]) / 24;
    	actorCollisionBox[0] = frameX + marginX;
    	actorCollisionBox[1] = frameY + marginY;
    	actorCollisionBox[2] = widthFP - marginX * 2;
    	actorCollisionBox[3] = heightFP - marginY * 2;
    }
    
    public int[] getCollisionBox()
    {
    	return actorCollisionBox;
    }
    
    public void debugPrintBox(String name, int[] box, int color)
    {
    	
    }
    
    public int getState()
    {
    	return state;
    }
    
    public int getX()
    {
    	return xFP;
    }
    
    public void setX(int xFP)
    {
    	this.xFP = xFP;
    }
    
    public int getY()
    {
    	return yFP;
    }
    
    public void setY(int yFP)
    {
    	this.yFP = yFP;
    }
    
    public int getWidth()
    {
    	return widthFP;
    }
    
    public void setWidth(int widthFP)
    {
    	this.widthFP = widthFP;
    }
    
    public int getHeight()
    {
    	return heightFP;
    }
    
    public void setHeight(int heightFP)
    {
    	this.heightFP = heightFP;
    }
    
    /**
     * Centres the actor horizontally in the tile by adding half of Utils.ONE_FP.
     */
    public void setTileX(int tileX)
    {
    	xFP = TCrisisCanvas.iToF(tileX) + (Utils.ONE_FP >> 1);
    }
    
    /**
     * Places y on the lower edge of the tile, one tile below its top.
     */
    public void setTileY(int tileY)
    {
    	yFP = TCrisisCanvas.iToF(tileY + 1);
    }
    
    public int getId()
    {
    	return uniqueId;
    }
    
    public void setId(int uniqueId)
    {
    	this.uniqueId = uniqueId;
    }
    
    public int getLayer()
    {
    	return layerId;
    }
    
    /**
     * True for every type except 21 and the types listed in isDestuctible.
     */
    public boolean isImportant()
    {
    	if(type != 21 && type != 11 && type != 10 && type != 9 && type != 12 && type != 14 && type != 15 && type != 16
    			&& type != 17 && type != 44 && type != 45)
    	{
    		return true;
    	}
    	return false;
    }
    
    /**
     * True exactly for types 9, 10, 11, 12, 14, 15, 16, 17, 44 and 45.
     */
    public static boolean isDestuctible(int type)
    {
    	if(type != 11 && type != 10 && type != 9 && type != 12 && type != 14 && type != 15 && type != 16 && type != 17
    			&& type != 44 && type != 45)
    	{
    		return false;
    	}
    	return true;
    }
    
    /**
     * Uses actorCollisionBox, which reflects the sprite only after updateActorCollisionBox has run
     * on a frame change.
     */
    public boolean isInsideScreen()
    {
    	int[] collisionBox = getCollisionBox();
    	return ViewPort.isInsideViewport(collisionBox[0], collisionBox[1], collisionBox[2], collisionBox[3]);
    }
    
    public boolean isHidden()
    {
    	return isHidden;
    }
    
    public void setHidden(boolean isHidden)
    {
    	this.isHidden = isHidden;
    }
    
    public void setPriorityOverride(boolean priorityOverride)
    {
    	this.priorityOverride = priorityOverride;
    }
    
    /**
     * Field priority by type and posture: type 2 gets 3; type 3 standing gets 4; types 0, 1 and 3
     * crouched get 1; types 0 and 1 standing get 2; destructible types get 5; type 23 gets 8;
     * others get 0. State 3 switches to the crouched value on entry and back on leaving.
     */
    public void setPriority(int type, boolean isCrouched)
    {
    	if(type == 2)
    	{
    		priority = 3;
    	}
    	else if(type == 3 && !isCrouched)
    	{
    		priority = 4;
    	}
    	else if((type == 0 || type == 1 || type == 3) && isCrouched)
    	{
    		priority = 1;
    	}
    	else if(type == 0 || type == 1)
    	{
    		priority = 2;
    	}
    	else if(isDestuctible(type))
    	{
    		priority = 5;
    	}
    	else if(type == 23)
    	{
    		priority = 8;
    	}
    	else
    	{
    		priority = 0;
    	}
    }
    
    /**
     * Runs when the current animation finishes, and is also called directly from takeDamage for
     * type 23 and from the state 53 update. Outside the in substate it ends the transition so that
     * entering or leaving can advance. The later checks read the state as already changed by
     * earlier ones.
     */
    public void endOfAnimation()
    {
    	if(type != 20 && type == 21)
    	{
    	}
    	if(subState != 1)
    	{
    		isTransitionAnimInProgress = false;
    	}
    	if(subState == 1)
    	{
    		// Shooting states return to an idle pose once the shot has played: standing shots 4
    		// and 5 go to state 0, crouched shots 6 and 7 to state 30, whose in animation is
    		// crouching. That change fires STATE_CHANGE with a shooting prevState, which releases
    		// OP_SHOOT.
    		if(isShootingState(state))
    		{
    			if(state != 4 && state != 5)
    			{
    				changeState((byte)30);
    			}
    			else
    			{
    				changeState((byte)0);
    			}
    		}
    		// When type 8 finishes state 53, it triggers the flashbang, leaves all fields, goes
    		// straight into the in substate of dead state 19 and sets endIfAllowed on the scene
    		// manager.
    		if(type == 8 && state == 53)
    		{
    			Game.initFlashbang();
    			setKillable(false);
    			changeState((byte)19);
    			changeSubState((byte)1);
    			Game.getSceneManager().endIfAllowed = true;
    		}
    	}
    	if(type == 23 || type == 24)
    	{
    		changeState((byte)27);
    	}
    	// Projectile states 26, 41, 42 and 48 hit the player when they end and are then removed;
    	// states 25, 39 and 40 are removed without a hit.
    	if(state == 26 || state == 41 || state == 42 || state == 48)
    	{
    		Game.shootPlayer();
    		changeState((byte)27);
    	}
    	else if(state == 25 || state == 39 || state == 40)
    	{
    		changeState((byte)27);
    	}
    	else if(subState == 1 && (state == 23 || state == 24))
    	{
    		// Throw states 23 and 24 report JUST_THROWED so that processEvent spawns the thrown
    		// object and releases OP_THROW.
    		processEvent(SCRIPTEVENT_JUST_THROWED);
    	}
    }
    
    /**
     * Keeps actorCollisionBox matched to the frame now shown.
     */
    public void frameChanged()
    {
    	//update collision rects
       updateActorCollisionBox();
    }
    
    public void updateSpritePosition(int x, int y)
    {
    	
    }
    
    public void setMirrored(boolean isMirrored) {
        if(isMirrored) {
            this.orientation = 1;
        } else {
        	this.orientation = 0;
        }
    }
    
    /**
     * Restarts the script, restores type stats (keeping an existing sprite for null-guarded types)
     * and returns destructible types to state 0.
     */
    public void reset()
    {
    	this.initScript();
    	setObjectsParams(this.type);
    	
    	if(isDestuctible(this.type))
    	{
    		changeState((byte)0);
    	}
    }
    
    public boolean changeState(byte state) 
    {
        // note: this only plays the animation associated with the state, doesn't do any logic associated with given state
        nextState = state;        
        
        //dead states are entered without the leaving animation
        boolean changeImmediate = isDeadState(nextState);
        // Outside dead states the leaving substate starts first. Only if it has no animation is
        // the new state entered now; otherwise updateSubStateLeaving enters it once endOfAnimation
        // clears isTransitionAnimInProgress. The result is true only when the new state was
        // entered and has no entering animation, meaning it already reached its in substate;
        // OP_SET_STATE waits when it is false. From state -1 the lookup yields 0, so leaving is
        // immediate.
        boolean canGoToNextState = true;
        
        if(!changeImmediate)
        {
        	canGoToNextState = changeSubState((byte)2);
        }
        
        boolean changeImidiate = false;
        if(canGoToNextState)
        {
        	changeImidiate = goToNextState();
        }
        
        return changeImidiate;
    }
    
    /**
     * Runs the old substate's leave hook unless it was unset, then the new one's enter hook, which
     * starts its animation. Returns whether entering (0) or leaving (2) of the current state has
     * no animation; for the in substate it returns true.
     */
    public boolean changeSubState(byte subState)
    {
    	if(this.subState != -1)
    	{
    		onSubStateLeave();
    	}
    	
    	this.subState = subState;
    	
    	onSubStateEnter();
    	
    	RFConsole.getInstance().out(
                "GameObject.changeSubState(byte) - object " + this.objectName + " in state " + this.state + 
                " changed substate to " + this.subState, 64);
    	
    	boolean immIf = true;
    	if(subState == 0)
    	{
    		immIf = isEnterImmidiate(this.state);
    	}
    	else
    	if(subState == 2)
    	{
    		boolean isLeaveImmidiate = isLeaveImmidiate(this.state);
    		immIf = isLeaveImmidiate;    		
    	}
    	
    	return immIf;
    }
    
    /**
     * onStateLeave resets subState to -1, so changeSubState(0) skips onSubStateLeave for the old
     * leaving substate. If the new state has no entering animation, its in substate starts at
     * once.
     */
    public boolean goToNextState()
    {
    	//do not check for valid transition here
    	onStateLeave();
    	
    	prevState = state;
    	
    	state = nextState;
    	
    	onStateEnter();
    	
    	boolean immidiate = changeSubState((byte)0);
    	
    	//without an entering animation go straight into the state
    	if(immidiate)
    	{
    		changeSubState((byte)1);
    	}
    	
    	nextState = -1;
    	
    	return immidiate;
    }
    
    public void onStateLeave()
    {
    	// Leaving crouch state 3 restores the standing priority and lets the fields re-sort by it.
    	switch(state)
    	{
    		case 3:
    		{
    			setPriority(type, false);
    			Game.getSceneManager().revalidateAllFields(this);
    		}break;
    	}
    	//reset substate just not to stuck on unknown substate
    	subState = -1;
    }
    
    /**
     * Per-state setup, run when a state is entered and before its entering substate starts.
     */
    public void onStateEnter()
    {
    	switch(state)
    	{
    		case 0:
    		{
    			setKillable(true);
    		}break;
    		// Move states 1 and 2 restart moveTimer and measure both legs from the current
    		// position, so destXFP and destYFP must be set before the state change, as the run and
    		// fly ops do.
    		case 1:
    		case 2:
    		{
    			setKillable(true);
    			moveTimer = 0;
    			nominalMoveDuration = this.calculateNominalMoveTime();
    			nominalMoveDurationY = this.calculateNominalMoveTimeY();
    		}break;
    		case 3:
    		{
    			setKillable(true);
    			setPriority(type, true);
    			Game.getSceneManager().revalidateAllFields(this);
    		}break;    			
    		case 8:   			
    		// Rolls use the fixed ROLL_DURATION instead of a distance-based time.
    		case 9:
    		{
    			setKillable(true);
    			moveTimer = 0;
    			nominalMoveDuration = ROLL_DURATION;
    		}break;   			
    		case 19:
            case 20:
            case 21:
            {
        		// Kill score by type; types not listed give 100.
        		switch(type)
            	{
            		case 0:
            		{
            			Game.increaseKillScore(100);
            		}break;
            		case 1:
            		{
            			Game.increaseKillScore(125);
            		}break;
            		case 2:
            		{
            			Game.increaseKillScore(125);
            		}break;
            		case 3:
            		case 5:
            		case 48:
            		{
            			Game.increaseKillScore(250);
            		}break;
            		case 4:
            		{
            			Game.increaseKillScore(175);
            		}break;
            		case 6:
            		case 7:
            		case 8:
            		case 34:
            		case 41:
            		{
            			Game.increaseKillScore(1000);
            		}break;
            		case 13:
            		case 33:
            		case 46:
            		case 51:
            		case 52:
            		{
            			Game.increaseKillScore(150);
            		}break;
            		default:
            		{
            			Game.increaseKillScore(100);
            		}
            	}
            	
            	//when dead deregister from access maps
            	this.setKillable(false);
            	
        		//let the scene be notified of the death
        		this.scene.onActorDeath(this);
        		drawHealth = false;
        		//actors carrying ammo drop it
            	if(ammoType != 0)
            	{            		
            		Game.getSceneManager().spawnAmmoShootable(xFP, yFP, 23, generateAmmoType(), scene);
            	}
            	
            }break;
    		// State 27 is the removed state; unregistering keeps further hits off the actor.
    		case 27:
    		{
    			setKillable(false);
    		}break;
    		case 33:
    		{
    			// Entering state 33 drops a non-shootable pickup in direction 1 and credits its
    			// ammo at once.
    			Game.getSceneManager().spawnAmmoNotShootable(this.xFP, this.yFP, 24, this.ammoType, 1);
    			this.addAmmo();
    		}break;
    		case 45:
    		case 46:
    		{           		
    			setKillable(true);
    			moveTimer = 0;
    			nominalMoveDuration = JUMP_DURATION;
    		}break;
    		// State 49 counts as a death for the scene while the actor stays visible and
    		// bulletproof; OP_WAIT_FOR_DEATH also accepts it as dead.
    		case 49:
    		{
    			setKillable(false);
    			scene.onActorDeath(this);
    			drawHealth = false;
    			isBulletProof = true;
    		}break;
    		// State 50 revives a state-49 actor with full hit points.
    		case 50:
    		{
    			setKillable(true);
    			hitpoints = maxHitpoints;
    			isBulletProof = false;
    		}break;
    		case 51:
    		{
    			setKillable(true);
    		}break;
    		default:
    		{
    			
    		}
    	}
    }
    
    public void onSubStateLeave()
    {
        switch(subState)
    	{
    		case 2:
    		{
    			
    		}break;
    		case 1:
    		{
    			if(isShootingState(state))
    			{
    				
    			}
    		}break;
    		// Leaving the entering substate of shield state 22 makes the actor bulletproof once
    		// the shield is up; onSubStateEnter clears it when state 22's leaving substate starts.
    		case 0:
    		{
    			
    			switch(state)
    			{
    				case 22:
    				{
    					isBulletProof = true;
    				}break;
    			}
    		}break;
    	}
    }
    
    /**
     * Looks up the animation definition for the new substate, applies mirroring before playing,
     * and plays it forwards or backwards. A 0 definition plays nothing and leaves
     * isTransitionAnimInProgress unchanged.
     */
    public void onSubStateEnter()
    {
		int animDef = getAnimDefinitionForState(state, subState);
		int animId = getAnimId(animDef);
		boolean mirrored = isAnimMirrored(animDef);
		boolean animForward = isAnimForward(animDef);
		
		//always mirror first
		setMirrored(mirrored);
		
		if (animId != ANIM_UNDEFINED)
		{
			player.setAnimation(animId, animForward);
	        
	        if(subState == 1)
	        {
	        	// Loop offset 0 for states that isLoopingInState accepts, and -1 for the one-shot
	        	// states 4 to 7, 23 and 24, whose endings drive endOfAnimation.
	        	if(isLoopingInState(state))
	        	{
	        		player.setLoopOffset(0);
	        	}
	        	else
	        	{
	        		player.setLoopOffset(-1);
	        	}
	        	// Entering the in substate of a shooting state fires the shot; its lethality comes
	        	// from the shot level in currentOpParam, the parameter of the OP_SHOOT that
	        	// started it.
	        	if(isShootingState(this.state))
        		{
        			//spawn bullet
	        		switch(type)
	        		{
	        			case 4:
	        			{
	        				Game.getSceneManager().spawnEnemyShoot(xFP, yFP, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 31);
	        			}break;
	        			case 13:
	        			{
	        				// Spawn offsets are pixel values converted to units by iToF(p) / 24.
	        				int spawnPosX = xFP + TCrisisCanvas.iToF(-18) / 24;
	                    	int spawnPosY = yFP + TCrisisCanvas.iToF(-80) / 24;
	        				Game.getSceneManager().spawnEnemyShoot(spawnPosX, spawnPosY, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 0);
	        			}break;	        			
	        			case 34:
	        			{
	        				int spawnPosX = xFP + TCrisisCanvas.iToF(0) / 24;
	        				int shift = TCrisisCanvas.iToF(77) / 24;
	        		        // Type 34 fires from 77 pixels left or right of its position, chosen
	        		        // by TCrisisCanvas.random(2).
	        		        if(TCrisisCanvas.random(2) == 1)
	        		        {
	        		        	shift = -shift;
	        		        }
	        				spawnPosX += shift;
	        		        int spawnPosY = yFP + TCrisisCanvas.iToF(-75) / 24;
	        				Game.getSceneManager().spawnEnemyShoot(spawnPosX, spawnPosY, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 0);
	        			}break;
	        			case 38:
	        			case 39:
	        			{
	        				//spawn from the center of the collision box
	        				int offsetX = TCrisisCanvas.iToF(collisionRect[0]) / 24;	    		
		    		        int offsetY = TCrisisCanvas.iToF(collisionRect[1]) / 24;
		    		        int colWidth = TCrisisCanvas.iToF(collisionRect[2]) / 24;
		    		        int colHeight = TCrisisCanvas.iToF(collisionRect[3]) / 24;
		    		
		    		        int spawnPosX = xFP + offsetX;
		    		        int spawnPosY = yFP + offsetY;

		    		        spawnPosX += colWidth / 2;
		    		        spawnPosY += (colHeight + TCrisisCanvas.iToF(3)) / 2;
	        				Game.getSceneManager().spawnEnemyShoot(spawnPosX, spawnPosY, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 31);
	        			}break;
	        			case 51:
	        			{
	        				int spawnPosX = xFP + TCrisisCanvas.iToF(-35) / 24;
	                    	int spawnPosY = yFP + TCrisisCanvas.iToF(-75) / 24;
	        				Game.getSceneManager().spawnEnemyShoot(spawnPosX, spawnPosY, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 0);
	        			}break;
	        			case 52:
	        			{
	        				int spawnPosX = xFP + TCrisisCanvas.iToF(-20) / 24;
	                    	int spawnPosY = yFP + TCrisisCanvas.iToF(-25) / 24;
	        				Game.getSceneManager().spawnEnemyShoot(spawnPosX, spawnPosY, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 0);
	        			}break;
	        			default:
	        			{
	        				Game.getSceneManager().spawnEnemyShoot(xFP, yFP, Game.isShootDeadly(this.getShotLevel(currentOpParam)), 0);
	        			}
	        		}									
        		}
	        }
	        else
	        {
	        	// Entering and leaving animations play once and mark a transition in progress,
	        	// which endOfAnimation clears.
	        	player.setLoopOffset(-1);
	        	isTransitionAnimInProgress = true;
	        }
		}
		
		if(subState == 1)
		{
			// For the script, a state change means reaching the in substate; OP_SET_STATE and
			// OP_SHOOT wait for this event.
			processEvent(SCRIPTEVENT_STATE_CHANGE);
		}
		
		if(subState == 2)
		{
			switch(state)
			{
				case 22:
				{
					isBulletProof = false;
				}break;
			}
		}
    }
	
	/**
	 * 
	 * @param state
	 * @return true if there are no animations
	 */
	public boolean isEnterImmidiate(byte state)
	{
		return getAnimId(getAnimDefinitionForState(state, 0)) == ANIM_UNDEFINED;
	}
	
	/**
	 * 
	 * @param state
	 * @return true if there are no animations
	 */
	public boolean isLeaveImmidiate(byte state)
	{
		return getAnimId(getAnimDefinitionForState(state, 2)) == ANIM_UNDEFINED;
	}
    
    /**
     * States 4 to 7, 23 and 24 play their in animation once; all other states loop.
     */
    public boolean isLoopingInState(byte state)
    {
    	boolean bRet = true;
    	switch(state)
    	{
    		case 4:
    		case 5:
    		case 6:
    		case 7:
    		case 23:
    		case 24:
    		{
    			bRet = false;    			
    		}break;
    	}
    	
    	return bRet;
    }
    
    /**
     * Shooting states: 4 and 5 are standing primary and secondary shots, 6 and 7 the crouched
     * ones.
     */
    public boolean isShootingState(byte state)
    {
    	boolean bRet = false;
    	switch(state)
    	{
    		case 4:
    		case 5:
    		case 6:
    		case 7:
    		{
    			bRet = true;    			
    		}break;
    	}
    	
    	return bRet;
    }
    
    /**
     * Dead states 19 to 21 skip the leaving animation in changeState and are excluded from the
     * lethal branch in takeDamage.
     */
    public boolean isDeadState(byte state)
    {
    	boolean bRet = false;
    	switch(state)
    	{
    		case 19:
    		case 20:
    		case 21:
    		{
    			bRet = true;    			
    		}break;
    	}
    	
    	return bRet;
    }
    
    /**
     * Returns 0 for an unset state or substate. Example: state 2, subState 1 reads index 2*4 + 1 +
     * 1 = 10, which holds 519, animation 7 mirrored.
     */
    public int getAnimDefinitionForState(int state, int subState)
    {
    	int addition = 0;
    	if(state != -1 && subState != -1)
    	{
	    	if(stateAnimMap[state * 4] != state)
	    	{
	    		RFConsole.getInstance().errorOut("State to Anim mapping is fucked up. Fix it!", -1);
	    	}
	    	else
	    	{
	    		addition = stateAnimMap[state * 4 + subState + 1];
	    	}
    	}
    	return addition;
    }
    
    public boolean isAnimMirrored(int animDef)
    {
    	return (animDef & ANIM_BITMASK_MIRRORED) != 0;
    }
    
    public boolean isAnimReversed(int animDef)
    {
    	return (animDef & ANIM_BITMASK_REVERSED) != 0;
    }
    
    public boolean isAnimForward(int animDef)
    {
    	return (animDef & ANIM_BITMASK_REVERSED) == 0;
    }
    
    public int getAnimId(int animDef)
    {
    	return (animDef & ANIM_BITMASK_ANIM_ID);
    }
    
    /**
     * Removed actors (state 27) do nothing. The timer runs before the script, so a pause that ends
     * this frame lets the script continue in the same update; substate logic runs after the
     * script, so state changes made by ops advance in the same update.
     */
    public void update(int delta) 
    {
    	
    	if(state == 27)
		{
    		return;
		}
    	
        timerUpdate(delta);
        if (player != null && state != -1)
        {
            player.update(delta);
        }

        if (objectAI != -1) 
        {
            // process the script   
            processScript();
            
        }
        
        if(subState == 0)
        {
        	updateSubStateEntering();
        }
        else
        if(subState == 1)
        {
        	updateSubStateIn(delta);
        }
        else
        if(subState == 2)
        {
        	updateSubStateLeaving();
        }
        
        //only killable actors occupy the fields
        if(isKillable)
        {
        	calculateCoveredFields();
        }
    }
    
    /**
     * Once the entering animation is over, the in substate starts. Actors in states 34 and 36
     * slide 1/16 unit (iToF(1) >> 4) left or right on each update while entering.
     */
    public void updateSubStateEntering()
    {
    	if(!isTransitionAnimInProgress)
		{
			changeSubState((byte)1);
		}
    	int repeatedMove = 4;
		int leaningMove;
		switch(state)
		{
			case 34:
			{
				//shift the position to the left
				leaningMove = TCrisisCanvas.iToF(1);
				leaningMove >>= repeatedMove;
				xFP -= leaningMove;
			}break;
			case 36:
			{
				repeatedMove = 4;
				leaningMove = TCrisisCanvas.iToF(1);
				leaningMove >>= repeatedMove;
				xFP += leaningMove;
			}break;
		}
    }
    
    /**
     * Move states follow the path that Utils.getPanningSpeed gives from the elapsed moveTimer and
     * the nominal durations; axes whose destination is 0 stay still. When neither axis moves,
     * REACHED_DESTINATION releases the waiting move op.
     */
    public void updateSubStateIn(int delta)
    {
    	switch(state)
    	{
	    	case 1:
	    	case 2:
	        case 8:
	        case 9:
	        case 45:
	        case 46:
	    	{
	    		int xOffset = 0;
	            int yOffset = 0;
	            moveTimer += delta;
	            
	            //engage in sliding to dest position if any exists
	            if (destXFP != 0)
	            {
	                xOffset = Utils.getPanningSpeed(delta, nominalMoveDuration, moveTimer,
	                        destXFP - xFP);
	            }

	            if (destYFP != 0)
	            {
	                yOffset = Utils.getPanningSpeed(delta, nominalMoveDurationY, moveTimer,
	                        destYFP - yFP);
	            }
	            if (xOffset != 0 || yOffset != 0)
	            {
	                xFP += xOffset;
	                yFP += yOffset;
	            }
	            else
	            {                                
	                //notify its ready for any new actions
	               processEvent(SCRIPTEVENT_REACHED_DESTINATION);
	            }
	    	}break;
	    	case 25:
	    	{
	    		// Together with the call at the top of update, the timer in state 25 counts down
	    		// by 2 * delta per update.
	    		timerUpdate(delta);
	    	}break;
	    	case 53:
	    	{
	    		//finish on the last frame of the animation
	    		if(this.player.getCurrentFrame() == this.player.getFrameCount() - 1)
	    		{
	    			this.endOfAnimation();
	    		}
	    	}break;
    	}
    }
    
    /**
     * Enters nextState once the leaving animation has finished.
     */
    public void updateSubStateLeaving()
    {
    	if(!isTransitionAnimInProgress)
		{
			goToNextState();
		}
    }
    
    public void initScript()
    {
        canProcessNextOp = true;
        currentOpIdx = 0;
        currentOp = 0;
    }
    
    /**
     * Moves the pointer past the last op so that isScriptFinished holds and processScript stops;
     * scriptOps must be set.
     */
    public void finishScript()
    {
        canProcessNextOp = false;
        currentOpIdx = scriptOps.length;
        currentOp = 0;
    }

    /**
     * Runs ops back to back within one update until one reports that it waits or the script ends.
     * The pointer advances after every op, so jump ops store their target minus one. A script loop
     * needs a waiting op, or this while keeps running within the same update.
     */
    public void processScript()
    {
        while (canProcessNextOp && !isScriptFinished())
        {
            canProcessNextOp = !processOperation((short)scriptOps[currentOpIdx], scriptParams[currentOpIdx]);
            currentOpIdx++;
        }
    }

    public static void setScriptData(byte[][] scriptDataOps, short[][] scriptDataParams)
    {
        globalScriptDataOps = scriptDataOps;
        globalScriptDataParams = scriptDataParams;
    }
    
    public void setScript(byte ops[], short params[])
    {
        scriptOps = ops;
        scriptParams = params;

        initScript();
    }
    
    /**
     * Id -1 keeps the current script.
     */
    public void setScript(int scriptId)
    {
    	if(scriptId != -1)
    	{
	        scriptOps = globalScriptDataOps[scriptId];
	        scriptParams = globalScriptDataParams[scriptId];

	        initScript();
    	}
    }
    
    /**
     * Executes one op; returning true blocks the script until processEvent or onActorDeath sets
     * canProcessNextOp again.
     */
    public boolean processOperation(short op, short operationParam)
    {
        // returns true if the script has to wait before processing the next operation
        boolean scriptWaits = false;
        switch (op) 
        {
        	// none
        	case OP_NOOP: 
        	{
            }
            break;
        	// relative move horizontaly
            case OP_MOVE_HORIZONTALY:
            {
            	xFP += GameObject.convertFp(6, 10, operationParam);
            } break;
        	//relative move vertically
            case OP_MOVE_VERTICALLY:
            {
            	yFP += GameObject.convertFp(6, 10, operationParam);
            } break;
        	// pause
            case OP_PAUSE:
            {
                // The timer counts down in timerUpdate, and its TIMER_END event releases the
                // script.
                timerSet(operationParam);                
                scriptWaits = true;
                isWaiting = true;
            } break;
            	// set state
            case OP_SET_STATE:
            {     
            	//only type 2 may enter state 22 from the script
            	if(type != 2 && operationParam == 22)
            	{
            		break;
            	}
                // changeState fires its STATE_CHANGE event while canProcessNextOp is still true,
                // so processEvent does not catch an immediate change; the return value decides
                // instead. Otherwise the script waits for the in substate's event.
                scriptWaits = !changeState((byte)operationParam);
            } break;
            case OP_SHOOT:
            {
            	short shotParam = operationParam;
            	//remove the secondary bit for the player as it has no secondary weapons
            	if(type == 0 && operationParam > 3)
            	{
            		// For example, a player parameter of 6 becomes 2.
            		shotParam -= 4;
            	}
            	int	shotType = getShotType(shotParam);
        	
            	// Standing shots (not in crouch states 3 or 30) use states 4 and 5, crouched ones
            	// 6 and 7. The script stays blocked through the shot: reaching the shooting
            	// state's in substate has a non-shooting prevState, so only the return to 0 or 30
            	// in endOfAnimation releases it.
            	if(state != 3 && state != 30)
                {
            		if(shotType == SHOT_TYPE_PRIMARY)
            		{
            			changeState((byte)4);
            		}
            		else
            		{
            			changeState((byte)5);
            		}
                }
            	else
                {
            		if(shotType == SHOT_TYPE_PRIMARY)
            		{
            			changeState((byte)6);
            		}            		
            		else
            		{
            			changeState((byte)7);
            		}
                }                
                scriptWaits = true;
                
            } break;
            //relative destX 
        	case OP_RUN:
            {
            	// Negative offsets run left in state 1 (animation 7), others run right in state 2
            	// (519, animation 7 mirrored). REACHED_DESTINATION then stands the actor in state
            	// 0 and releases the script.
            	destXFP = xFP + GameObject.convertFp(6, 10, operationParam);                
                
                if(operationParam < 0)
                {
                	changeState((byte)1);
                	moveLeft = true;
                }
                else
                {
                    changeState((byte)2);
                    moveLeft = false;
                }
                
                scriptWaits = true;
            } 
        	break;
        	// absolute jump in the script
        	case OP_GOTO:
        	{
        		// Example: OP_GOTO 5 sets the pointer to 4, and processScript's increment runs op
        		// 5 next.
        		currentOpIdx = operationParam - 1;
        	}break;
        	case OP_READY:
        	{
        		// If the scene reports all actors ready after this report, the script goes on; the
        		// returned false makes processScript set canProcessNextOp back to true.
        		canProcessNextOp = false;
        		scene.onActorReady(this);
        		// The actor that makes the scene ready has already missed the action start event.
        		scriptWaits = !scene.areAllActorsReady();
        		isWaiting = true;
        	}break;
        	//set destX absolute
        	case OP_RUN_TO:
            {
                destXFP = GameObject.convertFp(6, 10, operationParam);
                // Here moveLeft is true when the destination is at or right of the actor, which
                // selects state 2; otherwise state 1.
                moveLeft = (destXFP >= xFP);
                
                if(!moveLeft)
                {
                	changeState((byte)1);                    
                }
                else
                {
                	changeState((byte)2);
                }
                scriptWaits = true;
            }break;
        	//relative destX
        	case OP_ROLL:
            {
                // note: move timer is set to 0 on the first frame
            	destXFP = xFP + GameObject.convertFp(6, 10, operationParam);

                // Rolls left use state 8 and rolls right state 9 (532, animation 20 mirrored); on
                // arrival the actor goes into crouch state 3.
                if (operationParam < 0) 
                {
                    changeState((byte)8);
                    moveLeft = true;
                }
                else
                {
                    changeState((byte)9);                    
                    moveLeft = false;
                }

                scriptWaits = true;
            }break;
        	//roll to absolute x
        	case OP_ROLL_TO:            
            {
            	// note: move timer is set to 0 on the first frame
            	destXFP = GameObject.convertFp(6, 10, operationParam);
            	moveLeft = (destXFP >= xFP);

                if (!moveLeft)
                {
                    changeState((byte)8);
                }
                else
                {
                    changeState((byte)9);
                }
                scriptWaits = true;
            }break;
            	// wait for death
            case OP_WAIT_FOR_DEATH:
            {
                // If no object has that id, the script goes on at once; states 19 to 21 and 49
                // count as dead. Otherwise onActorDeath with the matching id releases the wait.
                Actor go = Game.getSceneManager().getCurrentScene().getGameObjectById(operationParam);

                if (go != null) 
                {
                    // wait unless the given object is already dead
                    switch (go.state) 
                    {
                    case 19:
                    case 20:
                    case 21:
                    case 49:
                        break;
                    default:
                        {
                            canProcessNextOp = false;
                        	scriptWaits = true;
                            isWaiting = true;
                        }
                    }
                }
            } break;
            	// accumulator add
            case OP_ACCUMULATOR_ADD:
            {
                accumulator += operationParam;
            } break;
                // accumulator set operation
            case OP_ACCUMULATOR_SET:
            {
                accumulator = (byte)operationParam;
            } break;
            // if accumulator equals operationParam then throw away the next instruction
            case OP_IF_ACC_EQUALS:
            {
                // Example: with accumulator 3, OP_IF_ACC_GREATER 2 skips the following op; with a
                // parameter of 3 or more, the next op runs.
                currentOpIdx += (accumulator == operationParam) ? (1) : (0); // if true, this will skip over the next operation
            } break;
            // if accumulator greater than operationParam then throw away the next instruction
            case OP_IF_ACC_GREATER:
            {
                currentOpIdx += (accumulator > operationParam) ? (1) : (0); // if true, this will skip over the next operation
            } break;
            // if accumulator smaller than operationParam then throw away the next instruction
            case OP_IF_ACC_SMALLER:
            {
                currentOpIdx += (accumulator < operationParam) ? (1) : (0); // if true, this will skip over the next operation
            } break;
            // relative jump
            case OP_JMP:
            {
            	// The minus one offsets processScript's increment: OP_JMP 2 at index 10 runs index
            	// 12 next.
            	currentOpIdx += operationParam - 1;                
            } 
            break;
            case OP_BULLET_SHOOT:
            {
                // Type 20 enters state 26 and others enter 25, without waiting; these states end
                // through endOfAnimation, which removes the projectile and, for 26, hits the
                // player.
                if (type == 20)
                {
                    changeState((byte)26);
                }
                else
                {                	
                    changeState((byte)25);
                }
            } break;
            // move viewport to target
            case OP_VIEWPORT_MOVE:
            {
                // Leaves cover first, then unlocks the viewport for scrolling, marks the scene as
                // in transition and blocks input.
                if (Game.isPlayerInCover())
                {
                    Game.immidiateUncover();
                }

                // turn the scene scrolling on
                Game.getSceneManager().lockViewportOnCurrentScene(false);
                Game.getSceneManager().getCurrentScene().setInsideTransition(true);

                Game.setInputBlocked(true);
            
            } break;
            // set viewport dest x
            case OP_VIEWPORT_DEST_X:
            {
                scene.setOffsetX(0);
                // The parameter is a whole-unit target converted with iToF and stored as an offset
                // from the scene position.
                scene.setOffsetX(TCrisisCanvas.iToF(operationParam) - scene.getPosX());
                
            } break;
            // set viewport dest y
            case OP_VIEWPORT_DEST_Y:
            {
            	scene.setOffsetY(0);
                scene.setOffsetY(TCrisisCanvas.iToF(operationParam) - scene.getPosY());                
            } break;

            // set viewport on game object
            case OP_VIEWPORT_SETON_OBJECT:
            {
                // The id must exist in the current scene; the offsets aim the scene view at that
                // object's position.
                GameObject targetObj = Game.getSceneManager().getCurrentScene().getGameObjectById(operationParam);
                scene.setOffsetX(0);                
                scene.setOffsetX(targetObj.xFP - scene.getPosX());
                scene.setOffsetY(0);
                scene.setOffsetY(targetObj.yFP - scene.getPosY());               
            } break;

            // waits for scene's action event
            case OP_WAIT_FOR_SCENE:
            {
                // Only SCENE_RESUME releases this wait.
                scriptWaits = true;
                isWaiting = true;
            }
            break;

            // do shoot (immidiate)
            case OP_SHOOT_IMMIDIATE:
            {
                // operationParam determines if the shot is lethal or not
                switch (type) 
                {
                    // Fires at once without entering a shooting state; type 4 spawns with a last
                    // argument of 31, others with 0.
                    case 4:
                		Game.getSceneManager().spawnEnemyShoot(xFP, yFP, Game.isShootDeadly(this.getShotLevel(operationParam)), 31);
                        break;

                    default:
                        Game.getSceneManager().spawnEnemyShoot(xFP, yFP, Game.isShootDeadly(this.getShotLevel(operationParam)), 0);
                        break;

                }
            } break;

            // set x
            case OP_SET_X:
            {
                this.xFP = GameObject.convertFp(6, 10, operationParam);                
            } break;

            // set y
            case OP_SET_Y:
            {
                this.yFP = GameObject.convertFp(6, 10, operationParam);
            } break;

            // teleport
            case OP_TELEPORT:
            {
	        	// Re-registers fields from the current position, as set by earlier OP_SET_X and
	        	// OP_SET_Y ops, without waiting for the next update.
	        	Game.getSceneManager().removeObjectFromAllFields(this, true);
                calculateCoveredFields();                
            } break;

            // wait for all enemies dead
            case OP_WAIT_UNTILL_ALL_DEAD:
            {
                // Only ALL_ENEMIES_DEAD releases this wait; isWaitingForAllDead reports it.
                isWaiting = true;
                scriptWaits = true;
            } break;

            // set danger point in time
            case OP_SET_DANGER:
            {
                Game.setDangerTimer(operationParam);
            } break;
            
            //perform enemy throw
            case OP_THROW:
            {
            	// Type 0 ignores throws and continues. Parameters 1 and 3 use primary throw state
            	// 23 and 2 uses secondary state 24; the script then waits for JUST_THROWED from
            	// endOfAnimation. Any other parameter changes no state but still waits.
            	if(type == 0)
            	{
            		break;
            	}
            	switch(operationParam)
            	{
            		//primary throw
            		case 1:
            		case 3:
            		{
            			changeState((byte)23);
            		}break;
            		//secondary throw
            		case 2:
            		{
                        changeState((byte)24);
            		}break;
            	}
            	scriptWaits = true;
            }break;
            
            //set ammo type for enemy HEALTH_BITMASK |WEAPON_BITMASK
            case OP_SET_AMMO_TYPE:
            {
            	// The parameter's bits follow HEALTH_BITMASK and WEAPON_BITMASK.
            	ammoType = (byte)operationParam;            	
            }break;            
            //engage in jump like flight
            case OP_ACTOR_JUMP:
            {
            	// Jumps use states 45 and 46 with JUMP_DURATION and end in state 0.
            	destXFP = xFP + GameObject.convertFp(6, 10, operationParam);
                
                if(operationParam < 0)
                {
                	changeState((byte)45);
                	moveLeft = true;
                }
                else
                {
                    changeState((byte)46);
                    moveLeft = false;
                }
                
                scriptWaits = true;
            } break;
            case OP_PRIORITY_OVERRIDE:
            {            
            	// A nonzero priority also marks the override; a zero parameter gives priority 0
            	// and clears it. The fields are re-sorted afterwards.
            	if(operationParam != 0)
            	{
            		this.priorityOverride = true;
            	}
            	else
            	{
            		this.priorityOverride = false;
            	}
            	this.priority = operationParam;
            	
            	Game.revalidateAllFields(this);            	
            }break;
            case OP_SURVIVE_DEATH: // the actor can survive death once on a script
            {
                surviveDeath = true;
                // The parameter is an absolute op index; processEvent loads it straight into
                // currentOpIdx, since no processScript increment follows there.
                surviveDeathJMP = operationParam;

            }break;
            
            case OP_ARMAGEDON:
            {
            	Game.armagedon();
            }break;
            
            case OP_LOWER_COVER:
            {            	
            	Game.lowerCover();
            	Game.blockCover();
            }break;
            
            //does not stop the script
            case OP_KILL:
            {
            	Game.kill(operationParam);
            }break;
            
            case OP_ASSIGN_TO_LAYER:
            {
	        	// Removes the actor from its current layer and adds it to the layer given by the
	        	// parameter, refreshing both layers' render lists for this scene with tile id 0.
	        	int tileId = 0;
	        	//move the actor to another layer
	        	GameObjectsLayer gol = Game.getGameMap().getLayer(layerId);
	        	gol.removeActor(this);
	        	gol.setSceneObjectsForRender(this.scene.id, tileId);
       		
	        	GameObjectsLayer fol = Game.getGameMap().getLayer((byte)operationParam);
	        	fol.addObject(this);
	        	fol.setSceneObjectsForRender(this.scene.id, tileId);
            }break;
            //load accumulator from register
            case OP_ACC_LOAD:
            {
            	// Registers live in Game, so actors can pass values through them.
            	accumulator = Game.loadRegister(operationParam);
            }break;
            //store accumulator to register
            case OP_ACC_STORE:
            {
            	Game.storeRegister(operationParam, accumulator);
            }break;
            //erase game object from gameworld
            case OP_ERASE:
            {
            	// Reports readiness, leaves all fields, forces the dead in substate, erases the
            	// actor from the game by id and sets endIfAllowed.
            	scene.onActorReady(this);
            	setKillable(false);
            	changeState((byte)19);
            	changeSubState((byte)1);            	
            	Game.erase(uniqueId);
            	Game.getSceneManager().endIfAllowed = true;
            }break;
            
            case OP_DIE:
            {
            	setKillable(false);
            	// The actor with uniqueId 416 of type 6 plays the dead state's entering animation;
            	// other actors skip straight to the in substate.
            	if(uniqueId == 416 && type == 6)
            	{
            		changeState((byte)19);
            	}
            	else
            	{
            		//let the death animation be played instantly
            		changeState((byte)19);
            		changeSubState((byte)1);            		
            	}
            	Game.getSceneManager().endIfAllowed = true;
            }break;
                // set bulletproof
            case OP_SET_BULLETPROOF:
            {
                isBulletProof = (operationParam != 0);
            } break;	
            case OP_SET_FLY_X:
            {
            	// These ops only store targets; OP_FLY starts the move.
            	destXFP = xFP + GameObject.convertFp(6, 10, operationParam);
            }break;
            case OP_SET_FLY_Y:
            {
            	destYFP = yFP + GameObject.convertFp(6, 10, operationParam);
            }break;
            case OP_SET_FLY_TO_X:
            {
            	destXFP = GameObject.convertFp(6, 10, operationParam);
            }break;
            case OP_SET_FLY_TO_Y:
            {
            	destYFP = GameObject.convertFp(6, 10, operationParam);
            }break;
            case OP_FLY:
            {
            	// Types 13, 46, 51 and 52 fly in state 1 whatever the direction; others choose
            	// state 1 or 2 from the direction. On arrival the actor stands in state 0.
            	switch(this.type)
            	{
            		case 13://mdma boss 1
            		case 46://mdma boss 2
            		case 51://elite commando
            		case 52:// gun blank
            		{
            			changeState((byte)1);
            		}break;
            		default:
            		{
            			moveLeft = (destXFP >= xFP);
                        if(!moveLeft)
                        {
                        	changeState((byte)1);
                        }
                        else
                        {
                            changeState((byte)2);
                        }
            		}
            	}
            	

                scriptWaits = true;
            }break;
        }
        // this allows HUD to show correct information
        this.currentOp = op;
        this.currentOpParam = operationParam;

        return scriptWaits;
    }

    /**
     * Releases a blocked script when the event matches the op it waits on; while the script is
     * running, this part is skipped. NO_HEALTH is then handled for boss types 6, 7, 8, 34 and 41.
     * Returns false only when such a boss survives through surviveDeath, which tells takeDamage to
     * skip the death.
     */
    public boolean processEvent(int event) 
    {
    	boolean stopEventProcessing = true;
        if (!canProcessNextOp) 
        {
            switch (this.currentOp) 
            {
                case OP_NOOP:
                	break;
                case OP_GOTO: 
                	break;
                // if this waits for pause
                case OP_PAUSE:
                {
                    if (event == SCRIPTEVENT_TIMER_END) 
                    {
                        canProcessNextOp = true;                        
                        isWaiting = false;
                    }
                } break;
                case OP_SET_STATE:
                {
                	//just trigger that the state has changed so nothing more
                	//to do with script
                	if(event == SCRIPTEVENT_STATE_CHANGE)
	    			{
                		canProcessNextOp = true;
	    			}
                }break;
                case OP_SHOOT:
                {
                	// The shot is over when the state changes away from a shooting state, back to
                	// 0 or 30.
                	if(isShootingState(prevState) && event == SCRIPTEVENT_STATE_CHANGE)
                	{
    	                    canProcessNextOp = true;                        
                	}
                }break;	
                case OP_RUN_TO:
                case OP_RUN:
                {
                	if(event == SCRIPTEVENT_REACHED_DESTINATION)
	    			{
	    				canProcessNextOp = true;
	        			// On arrival the actor stands in state 0 before the script continues.
	        			changeState((byte)0);
	    			}					
                }break;
                case OP_READY:
                {
                	if(event == SCRIPTEVENT_SCENE_ACTION_STARTING)
                	{
                		canProcessNextOp = true;
                		isWaiting = false;
                	}
                }break;
                case OP_BULLET_SHOOT:
                {
                	// Only type 21 reacts, moving itself to removed state 27.
                	if(event == SCRIPTEVENT_TIMER_END && type == 21)
                	{
                		changeState((byte)27);
                		canProcessNextOp = true;
                	}
                }break;
                case OP_FLY:
                {
                	if(event == SCRIPTEVENT_REACHED_DESTINATION)
	    			{
	    				canProcessNextOp = true;
	        			changeState((byte)0);
	    			}					
                }break;
                // this can be only released via scene action
                case OP_WAIT_FOR_SCENE:
                {
                	if(event == SCRIPTEVENT_SCENE_RESUME)
	    			{
	    				canProcessNextOp = true;
	    				isWaiting = false;
	    			}	                
                }break;
                case OP_WAIT_UNTILL_ALL_DEAD:
                {
                	if(event == SCRIPTEVENT_ALL_ENEMIES_DEAD)
                	{
                		canProcessNextOp = true;
                		isWaiting = false;
                	}
                }break;
	            case OP_ACTOR_JUMP:
	            {
	                if (event == SCRIPTEVENT_REACHED_DESTINATION) 
	                {
	                    canProcessNextOp = true;
	                    changeState((byte)0);
	                }
	            } break;
	    	    case OP_ROLL:
	    	    case OP_ROLL_TO:
	            {
	                if (event == SCRIPTEVENT_REACHED_DESTINATION) 
	                {
	                    canProcessNextOp = true;
	                    // Rolls end crouched in state 3.
	                    changeState((byte)3);
	                }
	            } break;
	            case OP_THROW:
	            {
	            	if(type == 0)
	            	{
	            		break;
	            	}
	            	if(event == SCRIPTEVENT_JUST_THROWED)
	            	{
	        		    //spawn the thrown object
            			int anim = 0;
            			// Parameters 1, 2 and 3 spawn animations 22, 25 and 19; any other value
            			// spawns animation 0.
            			switch(currentOpParam)
            	    	{
            	    		case 1:
            	    		{
            	    			anim = 22;
            	    		}break;
            	    		case 2:
            	    		{
            	    			anim = 25;
            	    		}break;
            	    		case 3:
            	    		{
            	    			anim = 19;
            	    		}break;
            	    	}
	                    
	        		    Game.getSceneManager().spawnEnemyThrow(xFP, yFP, true, anim);
	        		    canProcessNextOp = true;
	            	}
	            }break;
            }

            
        }
        
        switch(event)
        {
        	case SCRIPTEVENT_NO_HEALTH:
	        {
	        	switch(type)
	        	{
	        		//process events on bosses only
	        		case 6:
	        		case 7:
	        		case 8:
	        		case 34:
	        		case 41:
	        		{
	        			//check the skip option
	        			if(surviveDeath)
	        			{
	        				// The reprieve is used up: the script jumps to surviveDeathJMP and
	        				// resumes, and the actor turns bulletproof.
	        				surviveDeath = false;
	        				currentOpIdx = surviveDeathJMP;
	        				stopEventProcessing = false;
	        				
	        				// and reactivate the script
	        		    	canProcessNextOp = true;
	        		    	isWaiting = false;
	        		    	this.isBulletProof = true;
	        			}
	        			else
	        			{
	        				stopEventProcessing = true;
	        			}
	        		}break;
	        	}
	        }break;
        }
        return stopEventProcessing;
    }
    
    /**
     * Releases OP_WAIT_FOR_DEATH when the awaited id dies; isWaiting is left as it is.
     */
    public void onActorDeath(int id)
    {
    	//accept the deal when we are waiting actor to die
    	if(this.currentOp == OP_WAIT_FOR_DEATH)
    	{
    		if(id == this.currentOpParam)
    		{
    			canProcessNextOp = true;
    		}
    	}
    }
    
	/**
	 * True once the pointer passes the last op; an empty script is finished at once.
	 */
	public boolean isScriptFinished() 
	{
		return (currentOpIdx > scriptOps.length - 1);
	}
    
    /**
     * Example: 5 & 4 = 4, SHOT_TYPE_SECONDARY; 3 & 4 = 0, primary.
     */
    public int getShotType(short operationParam)
    {
    	//extract shot type bit
    	int retType = operationParam & SHOT_BITMASK_TYPE;
    	
    	return retType;
    }
    
    /**
     * Example: 7 & 0x0B = 3, SHOT_LEVEL_HARD; 6 & 0x0B = 2, SHOT_LEVEL_NORMAL.
     */
    public int getShotLevel(short operationParam)
    {
    	//extract shot level bits
    	int retLevel = operationParam & SHOT_BITMASK_PRIORITY;
    	
    	return retLevel;
    }
    
    /**
     * Values of 0 or below leave the timer idle.
     */
    public void timerSet(int timerMs) 
    {
        this.timerMs = timerMs;
    }

    /**
     * Fires TIMER_END once, when the countdown crosses zero; the value then stays at or below 0
     * until the next timerSet.
     */
    public void timerUpdate(int delta) 
    {
        if (timerMs > 0) 
        {
        	timerMs -= delta;
            if(timerMs <= 0) 
            {
            	processEvent(SCRIPTEVENT_TIMER_END);
            }
        }
    }
}
