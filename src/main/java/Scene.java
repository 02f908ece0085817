import javax.microedition.lcdui.Graphics;

/**
 * This class represents an area of the level with it's own logic and object settings.
 * Scene coordinates are measured in tiles
 */
public class Scene 
{
	public final static int MAX_GAME_OBJECTS = 128;

	public static final byte ST_UNDEFINED		=	-1;
	public static final byte ST_STANDBY			=	2;	// scene initialization states
	public static final byte ST_ACTION			=	3;
	public static final byte ST_HAD_FOCUS		= 4;	// scene is had focus, but not in active player control state
	public static final byte ST_GAINING_FOCUS	= 5;
	public static final byte ST_LOSING_FOCUS	= 6;
	public static final byte ST_WAITING = 7; // scene waiting in conditional state (waiting for all enemies dead, etc.)
	
	// message display time for action message
	public static final int ACTION_MESSAGE_DURATION = 500;	
	public static int actionTimer = 0;
	public boolean isActionMessage()
	{
		return actionTimer > 0;	
	}
	
	public boolean isWaitMessage()
	{
		return currentState == ST_GAINING_FOCUS || currentState == ST_WAITING;
	}
	
	/**
	 * With the negative option the timer starts at -500. isActionMessage then reports false and
	 * update does not count it down.
	 */
	public static void resetActionTimer(boolean isNegativeTime)
	{ 
		if (isNegativeTime)
		{
			actionTimer = -ACTION_MESSAGE_DURATION;
		}
		else
		{
			actionTimer = ACTION_MESSAGE_DURATION; 
		}
	}

	public int sceneTime = -1;
	public CoverObject cover;
	
	// current scene state (set of special modes, same from scene to scene)
	public byte		currentState = ST_UNDEFINED;
	
	// list of actors attached to current scene
	public Actor[]		gameObjectsCollection = null;
	public int			gameObjectCount;
	public int			gameObjectsReadyCount;
	
	public int       id = -1;	// level-unique scene id

	// scene position (in tiles) within level
	public int       posXFP = -1;		
	public int       posYFP = -1;
	public int       offsetXFP = -1;		
	public int       offsetYFP = -1;
	
	public int 			widthFP = TCrisisCanvas.iToF(9);
	public int 			heightFP = TCrisisCanvas.iToF(9);

	public boolean 	initialized = false;
	
	public boolean isInInsideTransition = false;	// is scene transition occured when player is inside?
	public void setInsideTransition(boolean b)
	{
		isInInsideTransition = b;
	}
	public boolean isInInsideTransition()
	{
		return isInInsideTransition;
	}

	public boolean	invokePause = false;
		
	public final static int CUTSCENE_NONE = -1;
	
	public int	cutsceneIdOnSceneEnd = CUTSCENE_NONE;
	public int cutsceneIdBeforeWait = CUTSCENE_NONE;
	public int cutsceneIdAfterAction = CUTSCENE_NONE;
	
	public Scene(int x, int y, int _id, int _sceneTime)
	{
		posXFP = TCrisisCanvas.iToF(x);
		posYFP = TCrisisCanvas.iToF(y);
		id = _id;
		sceneTime = _sceneTime;
	}
	
	public void initializeScene()
	{
		// Allocating a fresh collection discards any actors added before; the counters are not
		// reset here.
		gameObjectsCollection = new Actor[MAX_GAME_OBJECTS];
		initialized = true;
	}
	
	public void setCutscenes(int cutsceneIdOnSceneEnd, int cutscndIdBeforeWait, int cutsceneIdAfterAction)
	{
		this.cutsceneIdOnSceneEnd = cutsceneIdOnSceneEnd;
		this.cutsceneIdBeforeWait = cutscndIdBeforeWait;
		this.cutsceneIdAfterAction = cutsceneIdAfterAction;
	}
	
	public void setOffsetX(int offset)
	{
		offsetXFP = offset;
	}
	
	public void setOffsetY(int offset)
	{
		offsetYFP = offset;
	}
	
	/**
	 * Visits every slot, including the empty ones, so the cost is always MAX_GAME_OBJECTS.
	 */
	public void sendEventToObjects(int event)
	{
		int i;
		Actor actor = null;
		
		int arrayLen = gameObjectsCollection.length;
		for (i = 0; i < arrayLen; ++i)
		{
			actor = gameObjectsCollection[i];
			if (actor != null)
			{
				actor.processEvent(event);
			}
		}
		
	}
	/**
	 * Fills the first free slot and ties the actor to this scene. When all MAX_GAME_OBJECTS slots
	 * are taken the actor is silently dropped and the counts stay unchanged. Needs initializeScene
	 * to have run first, because the collection is null before it.
	 */
	public void addGameObject(Actor actor)
	{
		int i;
		for (i = 0; i < gameObjectsCollection.length; ++i)
		{
			if (gameObjectsCollection[i] == null)
			{
				gameObjectsCollection[i] = actor;
				actor.setScene(this);
				gameObjectCount++;
				break;
			}
		}

	}
	
	/**
	 * Each ready call raises the count. When it equals gameObjectCount the scene enters ST_ACTION
	 * at once, with no onStateLeave check. Calls beyond the actor count never match again until
	 * ST_STANDBY zeroes the counter.
	 */
	public void onActorReady(Actor actor)
	{
		gameObjectsReadyCount++;
		
		if (areAllActorsReady())
		{
			// announce scene state transition
			changeState(ST_ACTION, true);
		}
	}
	
	public void onActorDeath(Actor actor)
	{
		int index = actor.getId();
		
		// TODO: inform only current scene objects ?
		for (int i = 0; i < gameObjectsCollection.length; ++i)
		{
			if (gameObjectsCollection[i] != null)
			{
				gameObjectsCollection[i].onActorDeath(index);
			}
		}
	}
	
	// return true, if all actors have completed initialization
	public boolean areAllActorsReady()
	{
		// True for an empty scene too, where both counters are 0.
		return gameObjectsReadyCount == gameObjectCount; 
	}
	
	// scene coordinate relative to level left corner
	public int getPosX()
	{
	  // Both values are fixed point; the offsets default to -1 until set.
	  return posXFP + offsetXFP;
	}

	public int getPosY()
	{
	  return posYFP + offsetYFP;
	}
	
	public int getWidth()
	{
		return widthFP;
	}
	
	public int getHeight()
	{
		return heightFP;
	}
	
	public int getSceneTime()
	{
		return sceneTime;
	}
	
	public void setCover(CoverObject cover)
	{
		this.cover = cover;
	}
	
	public CoverObject getCover()
	{
		return cover;
	}
	
	/**
	 * Returns group member from list of currently active scene game objects.
	 * Returns null if group member is not in current scene.
	 * 
	 * @return Actor instance or null
	 */
	public Actor getGameObjectById(int uniqueId)
	{
		// The first match wins. Returns null when the id is absent.
		Actor result = null;
		int i;
		
		for (i = 0; i < gameObjectsCollection.length; ++i)
		{
			if (gameObjectsCollection[i] != null
					&&	gameObjectsCollection[i].uniqueId == uniqueId)
			{
				result = gameObjectsCollection[i];
				break;
			}			
		}
		
		return result;
	}
	
	/**
	 * Returns true only when the state was switched now. With immediate false, onStateLeave may
	 * veto the switch, for example by starting the scene-end cutscene. The target is then kept in
	 * pendingState and applied later by changeStateIfPending.
	 */
	public boolean changeState(byte newState, boolean immediate)
	{
		boolean sceneStateChange = immediate ? true : onStateLeave();
		if (sceneStateChange)
		{
			currentState = newState;
			onStateEnter();
		}
		else
		{
			// back to current state, but lock state transition
			isStateChangePending = true;
			pendingState = newState;
		}
		
		return sceneStateChange;
	}
	
	/**
	 * Clears the pending flag after the forced switch, so each pending transition runs once. The
	 * update loop skips this while the player is in a cover transition.
	 */
	public boolean changeStateIfPending()
	{
		if (isStateChangePending)
		{
			changeState(pendingState, true);
			isStateChangePending = false;
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void onStateEnter()
	{
		int i;
		switch(currentState)
		{
			case ST_STANDBY:
				gameObjectsReadyCount = 0;
				resetObjects();	// TODO: is it necessary?
				break;
				
			// Unblocks input and sends event 4 to every actor. It then swaps the focus sound for
			// the action sound, restarts the shoot and action-message timers, and marks all map
			// obstacles visible again.
			case ST_ACTION:
				Game.setInputBlocked(false);
				Actor obj;
				for (i = 0 ; i < gameObjectsCollection.length ; ++i)
				{
					obj = gameObjectsCollection[i];
					if (obj != null)
					{
						obj.processEvent(Actor.SCRIPTEVENT_SCENE_ACTION_STARTING);
					}
				}
				TCrisisCanvas.instance.stopSound(403);
				TCrisisCanvas.instance.playSound(397, 5, 1);
				Game.resetShootTimer(500);
				
				resetActionTimer(false);
				
				Map gameMap = Game.getGameMap();
				gameMap.setObstaclesForRender(false);	// reset all map obstacles as active (visible)
												// TODO: add exception for hidden brik state transition when hide invoked
				break;
				
			// The before-wait cutscene is consumed, reset to CUTSCENE_NONE, so re-entering the
			// wait state never replays it. Survival mode skips it but still locks cover.
			case ST_WAITING:
				if (!Game.isSurvival())
				{
					Cutscene.start(cutsceneIdBeforeWait);
					cutsceneIdBeforeWait = CUTSCENE_NONE;
				}
				
				// lock player to cover
				Game.activateCover(true);
				break;
				
			case ST_GAINING_FOCUS:
				// The starting scene gets no focus sound.
				if (Game.getStartingScene() != id)
				{
					TCrisisCanvas.instance.playSound(403, 5, 0);
				}
				break;
				
				
			default:
				break;
		}
	}
	
	public boolean onStateLeave()
	{
		boolean sceneStateChange = true;
		switch(currentState)
		{
		case ST_ACTION:
			// Blocks the state change only when a scene-end cutscene exists outside survival mode.
			// The cutscene id is not cleared here.
			if (!Game.isSurvival() && cutsceneIdOnSceneEnd != CUTSCENE_NONE)
			{
				Cutscene.start(cutsceneIdOnSceneEnd);
				sceneStateChange = false;
			}
			break;
		default:
			break;
		}

		return sceneStateChange;
	}
	
	public boolean isStateChangePending;
	public byte pendingState;
	
	/**
	 * Updates scene elements for given time interval
	 * @param timeInFrames
	 */
	public void update(int timeInFrames)
	{		
		if (!Game.isPlayerInCoverTransition())
		{
			changeStateIfPending();
		}
		
		// Only a positive timer counts down, so a timer set with the negative option never
		// triggers the after-action cutscene. The cutscene starts on the frame the timer crosses
		// zero, for example 500 minus 16 frames per update.
		if (actionTimer > 0)
		{
			actionTimer -= timeInFrames;
			if (actionTimer <= 0 && !Game.isSurvival())
			{
				Cutscene.start(cutsceneIdAfterAction);
			}
		}
		
		// Cleared every frame, so the pause button is checked only in action, waiting and
		// gaining-focus states.
		invokePause = false;
		
		// check if game is paused
		switch (currentState)
		{
		case ST_ACTION:
		case ST_WAITING:
			invokePause = true;
			updateActors(timeInFrames);
			break;

		case ST_GAINING_FOCUS:
			invokePause = true;
			break;

		default:
		  break;
		}

		if (invokePause)
		{
			if (Game.detectTouchRegion() == 9)	// pause/cancel button
			{
				Game.setGameState(Game.STATE_PAUSED);
				MenusTouch.invokePausedGameMenu();
			}
		}
	}
		
	public void drawFieldsBorders(Graphics graphics)
	{
		graphics.setColor(0xff0000);
		
		// Converts fixed point to screen pixels at 24 per tile. The crosses at 72 and 144 pixels
		// fall on tiles 3 and 6 of the scene.
		int screenX = TCrisisCanvas.FToiNearest((posXFP + offsetXFP - ViewPort.getViewX()) * 24);
		int screenY = TCrisisCanvas.FToiNearest((posYFP + offsetYFP - ViewPort.getViewY()) * 24); 
		
		int crossSize = 40;
		graphics.drawLine(screenX + 72 - (crossSize >> 1), screenY + 72, screenX + 72 + (crossSize >> 1), screenY + 72);
		graphics.drawLine(screenX + 72, screenY + 72 - (crossSize >> 1), screenX + 72, screenY + 72 + (crossSize >> 1));

		graphics.drawLine(screenX + 144 - (crossSize >> 1), screenY + 72, screenX + 144 + (crossSize >> 1), screenY + 72);
		graphics.drawLine(screenX + 144, screenY + 72 - (crossSize >> 1), screenX + 144, screenY + 72 + (crossSize >> 1));

		graphics.drawLine(screenX + 72 - (crossSize >> 1), screenY + 144, screenX + 72 + (crossSize >> 1), screenY + 144);
		graphics.drawLine(screenX + 72, screenY + 144 - (crossSize >> 1), screenX + 72, screenY + 144 + (crossSize >> 1));

		graphics.drawLine(screenX + 144 - (crossSize >> 1), screenY + 144, screenX + 144 + (crossSize >> 1), screenY + 144);
		graphics.drawLine(screenX + 144, screenY + 144 - (crossSize >> 1), screenX + 144, screenY + 144 + (crossSize >> 1));

	}
	
	/**
	 * Type 20 actors count as alive until they reach state 27. Other actors block only when
	 * important and not in state 19. With considerWaiting, actors that wait for all dead are
	 * skipped. An empty collection yields true.
	 */
	public boolean areAllEnemiesDead(boolean considerWaiting)
	{
		int i;
		Actor actor = null;
		
		for (i = 0; i < gameObjectsCollection.length; ++i)
		{
			actor = gameObjectsCollection[i];
			
			if (actor != null && (!considerWaiting || !actor.isWaitingForAllDead()))
			{
				if (actor.getType() == 20)
				{
					// TODO: should not use type check to differentiate between enemies and bystanders!
					if (actor.getState() != 27)
					{
						return false;	// short circuit (already found living enemy)
					}
				}
				else
				{
					if (actor.isImportant() && actor.getState() != 19)
					{
						return false;
					}
				}
			}
			
		}
		
		return true;
	}
		
	/**
	 * Updates all actors within given scene
	 * @param timeInFrames
	 */
	public void updateActors(int timeInFrames)
	{
		int i;
		for (i = 0; i < gameObjectsCollection.length; ++i)
		{
			// TODO: filter 'in process' objects here?
			if (gameObjectsCollection[i] != null)
			{
				gameObjectsCollection[i].update(timeInFrames);
			}
		}
	}
		
	public int getState()
	{
		return currentState;
	}
	
	public void resetObjects()
	{
		int i;
		for (i = 0 ; i < gameObjectsCollection.length ; ++i)
		{
			if (gameObjectsCollection[i] != null)
			{
				gameObjectsCollection[i].reset();
			}
		}	
	}

	public Actor[] getGameObjects()
	{
		return gameObjectsCollection;
	}
}
