/*
 * Keeps a layer's full object list plus a per-frame selection array, and render and update walk
 * that selection. Objects are appended with addObject and can be cut to an exact-size array by
 * trimToActualSize. Before drawing, setObstaclesForRender or setSceneObjectsForRender refills the
 * selection and its count. updateLooping shifts the full list along with the map scroll, and
 * updateActorHideStatus hides this layer's actors behind another layer's objects. The type byte
 * picks the selection array's element type.
 */
import javax.microedition.lcdui.Graphics;

public class GameObjectsLayer extends Layer {

    public GameObject[] objectsCollection;
    /**
     * Selection copied from objectsCollection; only the first currentCollectionObjectsCount slots
     * are current.
     */
    public GameObject[] curerntSceneObjectsCollection;
    public int objectsCount = 0;
    public int currentCollectionObjectsCount = 0;
    public int mapWidthFP;
    public boolean isLooping;

    public int layerId = -1;

    public byte type = -1;
    public static final int MAX_OBJECTS = 128;
    public static final byte TYPE_GAME_OBJECTS = 1;
    public static final byte TYPE_OBSTACLES = 2;
    public static final byte TYPE_SHOOTS = 3;

    /**
     * For game-object and shoot types the selection array is an Actor[], so storing a non-Actor
     * there throws ArrayStoreException; any other type value leaves it null.
     */
    public GameObjectsLayer(int size, byte type) {
        this.type = type;
        objectsCollection = new GameObject[size];

        if (type == TYPE_GAME_OBJECTS)
            curerntSceneObjectsCollection = new Actor[GameObjectsLayer.MAX_OBJECTS];
        else if (type == TYPE_OBSTACLES)
            curerntSceneObjectsCollection = new GameObject[MAX_OBJECTS];
        else if (type == TYPE_SHOOTS)
            curerntSceneObjectsCollection = new Actor[MAX_OBJECTS];

    }

    /**
     * Nulls every slot but keeps objectsCount, so addObject resumes from the old count.
     */
    public void wipeOut() {
        for (int i = 0; i < objectsCollection.length; i++)
            objectsCollection[i] = null;
    }

    public boolean isObstacleLayer() {
        return (type == TYPE_OBSTACLES);
    }

    public void render(Graphics g) {
        Actor tmp = null;

        int c = currentCollectionObjectsCount;
        int i = 0;

        GameObject[] objs = curerntSceneObjectsCollection;
        GameObject obj = null;
        for (i = 0; i < c; i++) {
            obj = objs[i];
            if (obj == null) continue;
            obj.render(g);
        }
    }

    /**
     * Unlike render, walks the whole selection array rather than only the first
     * currentCollectionObjectsCount slots, updating every non-null entry.
     */
    public void update(int delta) {
        int n = curerntSceneObjectsCollection.length;
        GameObject obj = null;
        for (int i = 0; i < n; i++) {
            obj = curerntSceneObjectsCollection[i];
            if (obj != null) obj.update(delta);
        }
    }

    public void setLooping(boolean b) {
        isLooping = b;
    }

    /**
     * Sometimes game object should be moved with map
     */
    public void updateLooping() {
        if (isLooping) {
            if (MapScroller.reachedEnd()) {
                for (int i = 0; i < objectsCollection.length; i++) {
                }
            }

            // The step is the last scroll amount run through TCrisisCanvas.iToF and divided by 24;
            // objects move by its negative, opposite to the scroll, with mapWidthFP passed along.
            int moveStepFP = TCrisisCanvas.iToF(MapScroller.getLastScrollStep()) / 24;

            // Every entry is dereferenced, so the list must have no null slots, as after
            // trimToActualSize on a filled layer.
            for (int i = 0; i < this.objectsCollection.length; i++)
                objectsCollection[i].moveHorizontal(-moveStepFP, mapWidthFP);
        }
    }

    /**
     * Casts each selection entry to Actor and hides it at the first object in the given layer's
     * full list that covers it, then has the scene manager revalidate that actor. Actors in state
     * 19, 20 or 21 are skipped, and nothing here un-hides an actor. The given layer's list must
     * have no null slots.
     */
    public void updateActorHideStatus(GameObjectsLayer obstaclesLayer) {
        if (obstaclesLayer == null)
            return;

        int n = curerntSceneObjectsCollection.length;
        Actor actor = null;

        GameObject[] objectsCollection = obstaclesLayer.objectsCollection;

        GameObject obstacle = null;
        int actorState;

        for (int a = 0; a < curerntSceneObjectsCollection.length; a++) {
            actor = (Actor) curerntSceneObjectsCollection[a];
            if (actor == null) continue;
            actorState = actor.getState();
            if (actorState == 19
                    || actorState == 20
                    || actorState == 21)
                continue;

            for (int o = 0; o < objectsCollection.length; o++) {
                if (objectsCollection[o].isCoveringActor(actor)) {
                    actor.setHidden(true);
                    Game.getSceneManager().revalidateAllFields(actor);
                    break;
                }
            }

        }
    }

    /**
     * No bounds check: adding past the constructor's size throws ArrayIndexOutOfBoundsException.
     */
    public void addObject(GameObject obj) {
        objectsCollection[objectsCount++] = obj;
    }

    /**
     * Writes into the selection directly, bypassing objectsCollection; the next
     * setSceneObjectsForRender or setObstaclesForRender resets the count and overwrites these
     * slots.
     */
    public void addBullet(Actor bullet) {
        curerntSceneObjectsCollection[currentCollectionObjectsCount++] = bullet;
    }

    /**
     * Copies the first objectsCount entries into an exact-size array; for example, 37 objects
     * added to a size-200 layer give length 37, after which addObject has no free slot.
     */
    public void trimToActualSize() {
        if (objectsCount == MAX_OBJECTS) {
        }
        GameObject[] objectsTrimmed = new GameObject[objectsCount];
        for (int i = 0; i < objectsCount; i++) objectsTrimmed[i] = objectsCollection[i];
        objectsCollection = objectsTrimmed;
    }

    public GameObject[] getGameObjectsCollection() {
        return objectsCollection;
    }

    public GameObject[] getCurerntSceneGameObjectsCollection() {
        return curerntSceneObjectsCollection;
    }

    public void setObstaclesForRender(boolean ignoreMinMaxCondition) {
        if (ignoreMinMaxCondition) {
            for (int i = 0; i < objectsCount; i++)
                curerntSceneObjectsCollection[i] = objectsCollection[i];
            currentCollectionObjectsCount = objectsCount;
        } else {
            // With V as iToF of the base screen width over 24, half is V>>1 and double is V<<1;
            // for V = 1000, objects less than 2000 ahead of the view x or less than 500 behind it
            // qualify.
            int halfScreenWidth = TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / 24)>>1;
            int doubleScreenWidth = TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / 24)<<1;
            int halfScreenHeight = TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT / 24)>>1;

            currentCollectionObjectsCount = 0;

            GameObject obj;
            //Render only objects that "near" to visible area
            if (Game.getCurrentLevelNumber() < 9) {
                for (int i = 0; i < objectsCount; i++) {
                    obj = objectsCollection[i];
                    // Order matters: an off-screen object exactly at the view x fits no branch and
                    // is dropped. One farther than half a width behind is kept only when it is
                    // also less than half a screen height above the view y.
                    if (obj.isOnScreen()) {
                        curerntSceneObjectsCollection[currentCollectionObjectsCount] = objectsCollection[i];
                        currentCollectionObjectsCount++;
                    } else if (obj.xFP > ViewPort.getViewX()) {
                        if ((obj.xFP - ViewPort.getViewX()) < doubleScreenWidth) {   //show only if obj is less than two screens ahead of camera position
                            curerntSceneObjectsCollection[currentCollectionObjectsCount] = objectsCollection[i];
                            currentCollectionObjectsCount++;
                        }
                    } else if (obj.xFP < ViewPort.getViewX()) {
                        if ((ViewPort.getViewX() - obj.xFP) < halfScreenWidth) {   //show only if obj is zero or half screen beside camera position
                            curerntSceneObjectsCollection[currentCollectionObjectsCount] = objectsCollection[i];
                            currentCollectionObjectsCount++;
                        } else if (obj.yFP < ViewPort.getViewY()) {       //show some additional objects which above viewable area
                            if ((ViewPort.getViewY() - obj.yFP) < halfScreenHeight) {
                                curerntSceneObjectsCollection[currentCollectionObjectsCount] = objectsCollection[i];
                                currentCollectionObjectsCount++;
                            }
                        }
                    }
                }
            } else {    //Level 9 and later: take all objects
                for (int i = 0; i < objectsCount; i++)
                    curerntSceneObjectsCollection[i] = objectsCollection[i];
                currentCollectionObjectsCount = objectsCount;
            }
        }
    }

    /**
     * Keeps Actors whose scene id equals either argument, in list order; non-Actor entries never
     * enter the selection.
     */
    public void setSceneObjectsForRender(int inFocusSceneId, int neuterSceneId) {
        currentCollectionObjectsCount = 0;
        Actor hlp;
        for (int i = 0; i < objectsCount; i++) {
            if (objectsCollection[i] instanceof Actor) {
                hlp = (Actor) objectsCollection[i];
                if (hlp != null && (hlp.getSceneId() == inFocusSceneId || hlp.getSceneId() == neuterSceneId)) {
                    curerntSceneObjectsCollection[currentCollectionObjectsCount] = hlp;
                    currentCollectionObjectsCount++;
                }
            }
        }
    }

    public void setMapWidthFP(int mapWidthFP) {
        this.mapWidthFP = mapWidthFP;
    }

    /**
     * Removes the actor, shifts all later entries down one slot and decrements objectsCount.
     */
    public void removeActor(Actor a) {
        boolean found = false;
        // Before the match, non-Actor entries are skipped; after it, every later entry moves down
        // one slot. Example: removing B from [A, B, C] leaves [A, C, null] with objectsCount 2,
        // and an absent actor changes nothing.
        for (int i = 0; i < objectsCount; i++) {
            if (!found && !(objectsCollection[i] instanceof Actor)) continue;
            if (found) {
                objectsCollection[i - 1] = objectsCollection[i];
                objectsCollection[i] = null;
            }
            if (objectsCollection[i] == a) {
                objectsCollection[i] = null;
                found = true;
            }
        }
        if (found) objectsCount--;
    }
}
