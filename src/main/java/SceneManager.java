/**
 * Runs one level as an ordered array of scenes, and keeps the actors on nine screen fields in a
 * StackCollection with one extra scratch stack. initialize must run first because it allocates the
 * scene array and the stacks; addScene fills free slots, and setCurrentScene or
 * setCurrentSceneById picks the active scene and starts its timer. Each frame, update counts the
 * scene timer down, hits the player when time runs out while enemies live, and moves the end-scene
 * countdown into goToNextScene. goToNextScene either changes scene at once or marks the change
 * pending until the player is out of cover. The shooting methods damage actors on top of a field
 * and otherwise spawn a miss animation, and temporary objects reuse entries of the shoots layer.
 */
public class SceneManager
{
	/**
	 * Length of the end-of-scene countdown, in the same units as the dt passed to update;
	 * endScene() copies it into endSceneTimer. Example: with dt of 20 per frame it runs out after
	 * 150 frames.
	 */
	public static final int END_SCENE_TIME = 3000;

    public Scene currentScene = null;
    public Scene[] scenesCollection;
    /**
     * Loaded from currentScene.getSceneTime() by resetTimer and decreased in update only while the
     * scene is in state 3.
     */
    public int currentSceneTimer = 0;
    /**
     * Position of currentScene in scenesCollection, or -1 after a failed lookup; changeScene
     * increments it and treats any value past the last index as the end of the level.
     */
    public int currentSceneIndex = -1;
    public StackCollection fieldStacks = null;
    /**
     * Set by endScene() and cleared by changeScene(); while it is true, update runs endSceneTimer
     * instead of the scene timer.
     */
    public boolean endScene = false;
    public int endSceneTimer = 0;

    /**
     * One-shot request: the next update performs a single enemy check and clears the flag before
     * doing it.
     */
    public boolean endIfAllowed = false;
    /**
     * Set when goToNextScene cannot switch yet; while it is true, further goToNextScene calls do
     * nothing and update completes the change once the player is neither in cover nor moving into
     * it.
     */
    public boolean isSceneChangePending;

	/**
	 * Incremented each time spawnTemporaryObject builds a new Actor instead of reusing one.
	 */
	public int stworzonych = 0;
    
    public SceneManager()
    {
		RFConsole.getInstance().out("SceneManager.SceneManager() !!!", 1024);
    }

    /**
     * reset() nulls the previous level first. stacksInit must run before createScreenStacks,
     * because stackCreate writes into the arrays that stacksInit allocates.
     */
    public void initialize(int scenesCount)
    {
    	this.endScene = false;
    	
        reset();
        
        scenesCollection = new Scene[scenesCount];
        
        fieldStacks = new StackCollection();
        fieldStacks.stacksInit();

		createScreenStacks();
		
		ViewPort.setViewportListener(this);
    }

    /**
     * After this, any method touching scenesCollection or fieldStacks throws NullPointerException
     * until initialize runs again.
     */
    public void deinitialize()
    {
    	currentScene = null;
    	scenesCollection = null;
    	fieldStacks = null;
    }

    /**
     * Only the first call blocks input and starts the countdown; repeated calls while endScene is
     * true leave the running timer alone.
     */
    public void endScene()
    {
    	if( !endScene )
    	{
    		endScene = true;
    		endSceneTimer = END_SCENE_TIME;
    		Game.setInputBlocked(true);
    	}
    }

	/**
	 * Every stack gets STACK_CAPACITY + 1 slots. STACK_TEMP is created along with the fields
	 * because removeObjectFromField and shootEveryoneAtField park actors there.
	 */
	public void createScreenStacks()
	{
		fieldStacks.stackCreate(StackCollection.STACK_BOT_LEFT);
		fieldStacks.stackCreate(StackCollection.STACK_BOT_CENTER);
		fieldStacks.stackCreate(StackCollection.STACK_BOT_RIGHT);
		fieldStacks.stackCreate(StackCollection.STACK_MID_LEFT);
		fieldStacks.stackCreate(StackCollection.STACK_MID_CENTER);
		fieldStacks.stackCreate(StackCollection.STACK_MID_RIGHT);
		fieldStacks.stackCreate(StackCollection.STACK_TOP_LEFT);
		fieldStacks.stackCreate(StackCollection.STACK_TOP_CENTER);
		fieldStacks.stackCreate(StackCollection.STACK_TOP_RIGHT);
		
		// zawsze istnieje
		fieldStacks.stackCreate(StackCollection.STACK_TEMP);
	}

	/**
	 * Nulls every slot and zeroes every top without reallocating, so the ten stacks created by
	 * createScreenStacks must already exist.
	 */
	public void resetScreenStacks()
	{
		fieldStacks.stackReset(StackCollection.STACK_BOT_LEFT);
		fieldStacks.stackReset(StackCollection.STACK_MID_LEFT);
		fieldStacks.stackReset(StackCollection.STACK_TOP_LEFT);
												
		fieldStacks.stackReset(StackCollection.STACK_BOT_CENTER);
		fieldStacks.stackReset(StackCollection.STACK_MID_CENTER);
		fieldStacks.stackReset(StackCollection.STACK_TOP_CENTER);
												
		fieldStacks.stackReset(StackCollection.STACK_BOT_RIGHT);
		fieldStacks.stackReset(StackCollection.STACK_MID_RIGHT);
		fieldStacks.stackReset(StackCollection.STACK_TOP_RIGHT);
		
		// zawsze istnieje
		fieldStacks.stackReset(StackCollection.STACK_TEMP);
	}
	
	public void revalidateField(int field)
	{
		fieldStacks.validate(field);
	}

	/**
	 * Takes the arguments as (field, actor) but passes them to consist in the reverse order.
	 */
	public boolean doStackContains(int field, Actor ob)
	{
		return fieldStacks.consist(ob, field);
	}


	// Scenes
	public boolean addScene(Scene scene)
	{
		// szuka wolnego miejsca (wolnej komorki)
		for( int i = 0; i < scenesCollection.length; i++ )
		{
			// Takes the first null slot, so scenes keep the order in which they were added; with 3
			// slots already filled, a fourth call returns false.
			if( scenesCollection[i] == null )
			{
				scenesCollection[i]  = scene;
				return true;
			}
		}

		return false;
	}

	// Objects
	public void addObjectToField(Actor object, int field, boolean validate)
	{
		// No capacity check is made here. Passing validate as false leaves the actor on top as
		// pushed, without dropping off-screen actors or re-sorting the field.
		fieldStacks.stackPush(field, object);
		if( validate == true )
		{
			fieldStacks.validate(field);
		}
	}

	public void revalidateAllFields(Actor object)
	{
		// Scans fields 0 to 8 only, from STACK_TOP_LEFT to STACK_BOT_RIGHT, so STACK_TEMP is never
		// validated.
		for(int i = 0; i < 9; i++)
		{
			if( fieldStacks.consist(object, i) )
			{
				fieldStacks.validate(i);
			}
		}
	}
	
	public void removeObjectFromAllFields(Actor object, boolean validate)
	{
		for(int i = 0; i < 9; i++)
		{
			// consist is checked first because removeObjectFromField assumes that the actor is in
			// the field.
			if( fieldStacks.consist(object, i) )
			{
				removeObjectFromField(object, i, validate);
			}
		}
	}

	/**
	 * The actor must be in the field, or the unwinding loop pops until stackPeek fails on an empty
	 * stack. Example: with A, B, C bottom to top, removing A moves C then B onto STACK_TEMP, pops
	 * A, then pushes B then C back in the same order.
	 */
	public void removeObjectFromField(Actor object, int field, boolean validate)
	{
		// jesli objekt na wierzchu
		if( object == fieldStacks.stackPeek(field) )
		{
			// Popping the top leaves the remaining order untouched, which is why the full validate
			// is skipped.
			fieldStacks.stackPop(field);
			// w tym przypadku nie trzeba walidowac calego fielda
			validate = false;
		}
		// jesli objekt nie na wierzchu
		else
		{
			// Clears leftovers so that only actors popped in this call are pushed back.
			fieldStacks.stackReset(StackCollection.STACK_TEMP);
			
			while(object != fieldStacks.stackPeek(field))
			{
				fieldStacks.stackPush(StackCollection.STACK_TEMP, fieldStacks.stackPop(field));
			}
			
			fieldStacks.stackPop(field);
			
			// Popping the temp stack reverses the earlier reversal and restores the original
			// order.
			while(!fieldStacks.stackIsEmpty(StackCollection.STACK_TEMP))
			{
				fieldStacks.stackPush(field, fieldStacks.stackPop(StackCollection.STACK_TEMP));
			}
		}
		
		// usunieto objekt spod wierzchu - trzeba przewalidowac caly field
		if(validate)
		{
			fieldStacks.validate(field);
		}
	}
		
	public void reset()
	{
		scenesCollection = null;
		currentScene = null;
		fieldStacks = null;
		endScene = false;
		// Only a request to the JVM; the nulled references become collectable.
		System.gc();
	}

	/**
	 * Requires currentScene to be set. The order within a frame is: scene update, the one-shot
	 * enemy check, the pending scene change, then the timers.
	 */
	public void update(int dt)
	{
		currentScene.update(dt);

		// sprawdzenie czy mozna zakonczyc scene
		if(endIfAllowed)
		{
			endIfAllowed = false;
			
			// The false variant of areAllEnemiesDead ends the scene; otherwise, if the true
			// variant holds, the objects only receive SCRIPTEVENT_ALL_ENEMIES_DEAD. The shoot
			// methods repeat this pair of checks.
			if(currentScene.areAllEnemiesDead(false) && !endScene)
			{
				endScene();
			}
			else if(currentScene.areAllEnemiesDead(true))
			{
				currentScene.sendEventToObjects(Actor.SCRIPTEVENT_ALL_ENEMIES_DEAD);
			}
		}
		
		// jesli gracz nie jest w ukryciu to mozna przejsc na nowa scene
		if(!Game.isPlayerInCover() && !Game.isPlayerInCoverTransition())
		{
			changeSceneIfPending();
		}

		if(endScene)
		{
			// Example: 3000 with dt 20 reaches zero after 150 frames, and then goToNextScene runs
			// every frame until the scene changes.
			endSceneTimer -= dt;
			if(endSceneTimer <= 0)
			{
				goToNextScene();
			}
		}
		else
		{
			if(currentScene.getState() == 3)
			{
				currentSceneTimer -= dt;
			}
		
			if(currentSceneTimer <= 0)
			{
				// zabijanie gracza gdy czas sceny minie, a wrogowie zyja		
				if(!currentScene.areAllEnemiesDead(false))
				{
					Game.playerReceiveHit();
					
					if(Game.getLivesCount() > 0)
					{
						// The timer is refilled only while lives remain; with no lives left it
						// stays at zero or below.
						resetTimer();
					}
				}
				else
				{
					endScene();
				}
			}
		}
	}

	/**
	 * Matches by reference. With no match, only currentSceneIndex becomes -1 and currentScene
	 * keeps its old value.
	 */
	public void setCurrentScene(Scene newScene)
	{
		for(int i = 0; i < scenesCollection.length; i++)
		{
			if(scenesCollection[i] == newScene)
			{
                currentScene = newScene;
				currentSceneIndex = i;
				resetTimer();
				// The viewport lock's second argument is true unless the starting scene is 1.
				if( Game.getStartingScene() != 1 )
				{
					lockViewportOnCurrentScene(true);
				}
				else
				{
					lockViewportOnCurrentScene(false);
				}
				return;
			}
		}
		
		// indeks -1 - aktualna scena nieustawiona czy nieistniejaca
        currentSceneIndex = -1;
	}
	
	public void setCurrentSceneById(int sceneId)
	{
		for(int i = 0; i < scenesCollection.length; i++)
		{
			// Unlike getSceneById, null slots are not skipped here, so every slot must be filled
			// before this is called.
			if(scenesCollection[i].id == sceneId)
			{
                currentScene = scenesCollection[i];
				currentSceneIndex = i;
				resetTimer();
				if( Game.getStartingScene() != 1 )
				{
					lockViewportOnCurrentScene(true);
				}
				else
				{
					lockViewportOnCurrentScene(false);
				}
				return;
			}
		}
		
		// indeks -1 - aktualna scena nieustawiona czy nieistniejaca
        currentSceneIndex = -1;
	}
	
	public int getCurrentSceneTimer()
	{
		return this.currentSceneTimer;
	}
	
	public Scene getSceneById(int id)
	{
		// Linear search that skips empty slots; it returns the first scene with a matching id, or
		// null.
		for(int i = 0; i < scenesCollection.length; i++)
		{
			if(scenesCollection[i] == null)
			{
				continue;
			}
			else if(scenesCollection[i].id == id)
			{
				return scenesCollection[i];
			}
		}
		return null;
	}

	public void lockViewportOnCurrentScene(boolean afectCover)
	{
		ViewPort.lockOnScene(currentScene, afectCover);
	}

	public void lockViewportOnScene(Scene scene)
	{
		ViewPort.lockOnScene(scene, true);
	}

	public int getCurrentSceneId()
	{
		return currentScene.id;
	}

	public Scene getCurrentScene()
	{
		return currentScene;
	}

	/**
	 * Looks up id - 1 rather than index - 1, so it depends on consecutive scene ids, and it
	 * returns null when no scene has that id.
	 */
	public Scene getPreviousScene()
	{
		if( currentSceneIndex == 0 )
		{
			return null;
		}
		else
		{	
			return getSceneById(currentScene.id - 1);
		}
		
	}
	
	public void goToNextScene()
	{
		// scena nie zmienia sie gdy gracz jest w ukryciu lub w trakcie wchodzenia do niego
		if( !isSceneChangePending )
		{
			// changeState is always attempted first. If it refuses, or the player is in cover or
			// moving into it, the change is deferred and a player in cover is toggled out, so that
			// update can finish the change later.
			if( !currentScene.changeState((byte) 6, false) || Game.isPlayerInCover() || Game.isPlayerInCoverTransition())
			{
				isSceneChangePending = true;
				if( Game.isPlayerInCover() )
				{
					Game.toggleCover();
				}
			}
			else
			{
				changeScene();
			}
		}
	}
	
	public void changeScene()
	{
		endScene = false;
		
		currentSceneIndex++;
		
		// Passes the elapsed time, sceneTime minus the remaining timer; example: 20000 total with
		// 5000 left gives 15000.
		Game.onSceneEnd(currentScene.getSceneTime() - currentSceneTimer, currentScene.getSceneTime());
		
		// end of level
		if(currentSceneIndex > scenesCollection.length-1)
		{
			switch(Game.getCurrentLevelNumber())
			{
				// Levels 4 and 8 also clear a stage and then fall through into the ordinary level
				// end. Level numbers outside 1 to 12 do nothing here.
				case 4:
				case 8:
					
					Game.setLivesCount(3);
					Game.onStageClear();
					
					// dalej jak na koncu zwyklego levelu
				case 1:
				case 2:
				case 3:
				case 5:
				case 6:
				case 7:
				case 9:
				case 10:
				case 11:
					
					if(Game.getCurrentLevelNumber() != 3 || Game.getCurrentLevelNumber() != 7 ) Game.onAreaClear();
					if(!Game.isSurvival()) Game.setLivesCount(3);
					Game.onLevelEnd();
					
					// Advances to the next level with scene and stage back at 1, and saves before
					// switching the game state.
					Game.setCurrentLevelNumber((byte) (Game.getCurrentLevelNumber() + 1));
					
					Game.setCurrentScene((byte) 1);
					Game.setCurrentStage((byte) 1);
					
					Game.saveData();
					Game.setGameState(Game.STATE_END_LEVEL);
					
					break;
				
				case 12:

					// The final level resets progress to level 1 and default weapons, and clears
					// the saved game before saving the reset data.
					Game.onLevelEnd();

					Game.onAreaClear(); //zaliczanie boss level'a jako Area

					Game.onStageClear();

					Game.onGameClear();
		
					Game.setCurrentLevelNumber((byte) 1);
					Game.setCurrentScene((byte) 1);
					Game.setCurrentStage((byte) 1);
					
					Game.setStartingScene(1);
					
					Game.setDefaultWeaponsParams();
					
					Game.clearSavedGame();
					Game.saveData();
					Game.setGameState(Game.STATE_END_GAME);
					
					break;
			}
			
		}
		else
		{
			// The old id is kept for setGameObjectsLayers because currentScene is replaced on the
			// next line, and the next scene is found by id + 1.
			int id = currentScene.id;
			
			currentScene = getSceneById(currentScene.id + 1);
			currentScene.changeState((byte) 5, false);
			Game.getGameMap().setGameObjectsLayers(currentScene.id, id);
			Game.getGameMap().setObstaclesForRender(true);
			lockViewportOnCurrentScene(false);
			resetTimer();
			
			Game.setCurrentScene((byte) currentScene.id);
			Game.saveData();
		}		
	}
	
	public void changeSceneIfPending()
	{
		// The flag is cleared only after changeScene returns, so goToNextScene calls made during
		// the change are ignored.
		if( isSceneChangePending )
		{
			changeScene();
			isSceneChangePending = false;
		}
	}

	public void resetTimer()
	{
		currentSceneTimer = currentScene.getSceneTime();
	}

	/**
	 * Returns false with no miss animation when all enemies are dead. In state 3, a non-empty
	 * field counts as a hit whatever takeDamage does, and the top actor takes 1 damage. In any
	 * other state, the miss animation is spawned.
	 */
	public boolean shootAtField(int field, boolean jam)
	{
		boolean shootHitSomething = false;
		
		//sprawdzanie czy mozna strzelac w zaleznosci od aktualnych stanow scen
		if(currentScene.areAllEnemiesDead(false))
		{
			return false;
		}
		else
		{
			if(currentScene.getState() == 3)
			{				
				if( !fieldStacks.stackIsEmpty(field) )
				{
					fieldStacks.stackPeek(field).takeDamage(1, field, jam, false);
					shootHitSomething = true;
				}

				if(currentScene.areAllEnemiesDead(false) && !endScene)
				{
					endScene();
				}
				else if(currentScene.areAllEnemiesDead(true))
				{
					currentScene.sendEventToObjects(Actor.SCRIPTEVENT_ALL_ENEMIES_DEAD);
				}
			}
		}
		
		if( !shootHitSomething )
		{
			spawnTemporaryMissedAnimation(field);
		}
		
		return shootHitSomething;
	}
	
	/**
	 * Only in state 3, each actor from the top down takes dmg. Actors whose takeDamage returns
	 * true are parked on STACK_TEMP and pushed back afterwards, which keeps their order. An actor
	 * of type 40 on top stops the loop and covers the actors beneath it.
	 */
	public boolean shootEveryoneAtField(int field, int dmg, boolean jam, boolean discharge)
	{
		boolean shootHitSomething = false;
	
		if(currentScene.getState() == 3)
		{
			fieldStacks.stackReset(StackCollection.STACK_TEMP);
			while(!fieldStacks.stackIsEmpty(field))
			{
				shootHitSomething = true;
				
				Actor actor = fieldStacks.stackPeek(field);
				if( actor.type == 40)
				{
					break;
				}
				else
				{
						if( actor.takeDamage(dmg, field, jam, discharge) )
						{
							fieldStacks.stackPush(StackCollection.STACK_TEMP, fieldStacks.stackPop(field));
						}
				}
			}
			while(!fieldStacks.stackIsEmpty(StackCollection.STACK_TEMP))
			{
				fieldStacks.stackPush(field, fieldStacks.stackPop(StackCollection.STACK_TEMP));	
			}
			
			if(currentScene.areAllEnemiesDead(false) && !endScene)
			{
				endScene();
			}
			else if(currentScene.areAllEnemiesDead(true))
			{
				currentScene.sendEventToObjects(Actor.SCRIPTEVENT_ALL_ENEMIES_DEAD);
			}
			
		}
		
		if( !shootHitSomething )
		{
			spawnTemporaryMissedAnimation(field);
		}
		return shootHitSomething;
	}
	
	/**
	 * Puts every scene into state 2 with the flag true, then empties all ten stacks.
	 */
	public void resetScenes()
	{
		for(int i = 0; i < scenesCollection.length; i++)
		{
			if(scenesCollection[i] != null)
			{
				scenesCollection[i].changeState((byte) 2, true);
			}
		}

		resetScreenStacks();
	}
	
	public void removeCovers()
	{
		for(int i = 0; i < scenesCollection.length; i++)
		{
			if(scenesCollection[i]!= null)
			{
				// Every non-null scene must have a cover. The cover's player link is cleared
				// before the scene drops the cover.
				scenesCollection[i].getCover().player = null;
				scenesCollection[i].setCover(null);
			}
		}
	}
	
	public void spawnTemporaryMissedAnimation(int field)
	{
		// Positions are in iToF units, with a 3 by 3 grid of cells 3 units wide based at the
		// scene's position plus its offset.
		int x = currentScene.posXFP + currentScene.offsetXFP;
		int y = currentScene.posYFP + currentScene.offsetYFP;

		// losowe przesuniecie wokol srodka fielda
		int randomX = TCrisisCanvas.iToF(TCrisisCanvas.random(300)) / 100;
		int randomY = TCrisisCanvas.iToF(TCrisisCanvas.random(300)) / 100;
		int spread = TCrisisCanvas.iToF(150) / 100;

		// The random value r gives an offset of (r - 150) / 100 units; example: r = 200 gives +0.5
		// unit.
		int tempX = randomX - spread;
		int tempY = randomY - spread;

		if( field >= StackCollection.STACK_TOP_LEFT && field <= StackCollection.STACK_TOP_RIGHT )
		{
			tempY += TCrisisCanvas.iToF(3);
			// Column offset is half a cell plus column times 3; example: MID_CENTER (4) is column
			// 1 of the middle row, so x gains 4.5 and y gains 6 units. Fields outside 0 to 8 get
			// only the random offset.
			tempX += (TCrisisCanvas.iToF(3)>>1) + (field - StackCollection.STACK_TOP_LEFT) * TCrisisCanvas.iToF(3);
		}
		else if( field >= StackCollection.STACK_MID_LEFT && field <= StackCollection.STACK_MID_RIGHT )
		{
			tempY += TCrisisCanvas.iToF(6);
			tempX += (TCrisisCanvas.iToF(3)>>1) + (field - StackCollection.STACK_MID_LEFT) * TCrisisCanvas.iToF(3);
		}
		else if( field >= StackCollection.STACK_BOT_LEFT && field <= StackCollection.STACK_BOT_RIGHT )
		{
			tempY += TCrisisCanvas.iToF(9);
			tempX += (TCrisisCanvas.iToF(3)>>1) + (field - StackCollection.STACK_BOT_LEFT) * TCrisisCanvas.iToF(3);
		}

		x += tempX;
		y += tempY;

		spawnHitAnimation(x,y,27);
	}


	public void spawnEnemyShoot(int x, int y, boolean shootByGrimReaper, int enemyType)
	{
		spawnTemporaryObject(x, y, shootByGrimReaper, enemyType, (byte) 0, null, 0);
	}
	
	public void spawnEnemyThrow(int x, int y, boolean hasGrimReaperInField, int enemyType)
	{
		spawnTemporaryObject(x, y, false, enemyType, (byte) 0, null, 0);
	}
	
	public void spawnHitAnimation(int x, int y, int objectType)
	{
		spawnTemporaryObject(x, y, false, objectType, (byte) 0, null, 0);
	}
	
	public void spawnAmmoShootable(int x, int y, int type, byte ammoType, Scene attachScene)
	{
		spawnTemporaryObject(x, y, false, type, ammoType, attachScene, 0);
	}
	
	public void spawnAmmoNotShootable(int x, int y, int type, byte ammoType, int animationCycle)
	{
		spawnTemporaryObject(x, y, false, type, ammoType, null, animationCycle);
	}
	
	// tworzy nowy objekt w warstwie strzalow albo ponownie uzywa martwego
	public void spawnTemporaryObject(int x, int y, boolean shootByGrimReaper, int objectType, byte ammoType, Scene attachScene, int animationCycle)
	{
		// Uses the first shoots-layer slot that is null, where it creates a new Actor, or whose
		// actor is in state 27, where it reuses that actor. If no slot qualifies, nothing is
		// spawned.
		GameObject[] layerObjects = Game.getGameMap().getShootsLayer().getCurerntSceneGameObjectsCollection();
		int layerObjectsLength = layerObjects.length;
		// One and a half iToF units; every spawn is placed this far above the requested y.
		int stretchy = TCrisisCanvas.iToF(1) + (TCrisisCanvas.iToF(1)>>1);
		int modifieddObjectType = 0;
		
		// An objectType of 0, or a shot by the grim reaper, becomes 20 when shootByGrimReaper is
		// true and 21 otherwise. Example: spawnEnemyShoot with type 5 and true yields 20.
		if( objectType != 0 && !shootByGrimReaper ) 
		{
			modifieddObjectType = objectType;
		}
		else
		{
			modifieddObjectType = shootByGrimReaper? 20 : 21;
		}
		
		for( int i = 0; i < layerObjectsLength; i++)
		{
			Actor tmpObject = ((Actor)layerObjects[i]);
			if( tmpObject == null )
			{
				tmpObject = new Actor(0, modifieddObjectType,x, y - stretchy,0,0,-1,100,false);
				Game.getGameMap().shootsLayer.addBullet(tmpObject);
				
				stworzonych++;
				
				// Only types 23 and 24 carry an ammo type and an attached scene.
				if( objectType == 24
					|| objectType == 23)
				{
					((Actor)tmpObject).ammoType = ammoType;
					
					((Actor)tmpObject).setScene(attachScene);
				}

				((Actor)tmpObject).resetBullet(animationCycle);
				break;
			}
			else if( tmpObject.getState() == 27 )
			{
				// A reused actor keeps its identity and only gets a new type, position and bullet
				// reset.
				tmpObject.setType(modifieddObjectType);
				tmpObject.setX(x);
				tmpObject.setY(y - stretchy);
				
				if( objectType == 24
					|| objectType == 23)
				{
					((Actor)tmpObject).ammoType = ammoType;
					
					((Actor)tmpObject).setScene(attachScene);
				}
				
				((Actor)tmpObject).resetBullet(animationCycle);
				
				break;
			}
		}
	}

	public void onViewPortLockedOn()
	{
		// Touch fields are updated before the scene's state is examined.
		Game.updateTouchFields();

		Scene newActiveScene = getCurrentScene();
		
		if( newActiveScene.getState() == Scene.ST_ACTION )
		{
			newActiveScene.sendEventToObjects(Actor.SCRIPTEVENT_SCENE_RESUME);
			// An action scene reached through an inside transition releases the cover, toggles it
			// again and unblocks the input.
			if( newActiveScene.isInInsideTransition() )
			{
				newActiveScene.setInsideTransition( false );
				Game.releaseCover();
				Game.toggleCover();
				Game.setInputBlocked(false);
			}
		}
		else
		{
			// A scene that is not in action goes to state 7, and the scene with the previous id,
			// if any, goes to state 4.
			newActiveScene.changeState((byte) 7, true);
			if( getPreviousScene() != null )
			{
				getPreviousScene().changeState((byte) 4, true);
			}
		}
	}
}
