/**
 * Static camera over the tile map, with positions in fixed point where ONE_FP is one tile. init
 * sizes the view from the screen and the map, and lockOnScene picks the Scene to follow. Each
 * update centres a destination on that scene plus the offsets, clamps it to the map and moves the
 * view toward it by at most CAMERA_SPEED per axis. On arrival it sets isLockingDone once and
 * notifies the SceneManager listener, then correctCameraPosition keeps the view inside the map.
 * Tile drawing reads the view through getViewXInTiles and getViewXInPixels, and the box tests
 * compare against the view in fixed point or the screen in pixels.
 */
public class ViewPort {
    /**
     * Half a tile per update, in fixed point.
     */
    public static final int CAMERA_SPEED = TCrisisCanvas.iToF(1)>>1;

    public static Scene lockedOn;

    public static int viewXFP;
    public static int viewYFP;
    /**
     * viewWidthFP and viewHeightFP use whole tiles rounded up and bound the map clamping. The
     * exact viewWidthInTilesFP and viewHeightInTilesFP are used for centring.
     */
    public static int viewWidthFP;
    public static int viewHeightFP;

    public static int mapWidthFP, mapHeightFP;
    public static int mapWidthInTiles;
    public static int mapHeightInTiles;
    public static int viewWidthInTiles;
    public static int viewWidthInTilesFP;
    public static int viewHeightInTiles;
    public static int viewHeightInTilesFP;

    public static int viewportOffsetXFP = 0;
    public static int viewportOffsetYFP = 0;
    /**
     * Once set, update stops stepping the view. lockOnScene and setViewportToTopLeftOfMap clear
     * it.
     */
    public static boolean isLockingDone = false;

    public static SceneManager listener;


    public static int VIEWPORT_STATIC_OFFSET_Y = 0;

    public static void init(int widthInTiles, int heightInTiles) {
        viewXFP = 0;
        viewYFP = 0;
        viewWidthInTiles = TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH/TiledLayer.TILE_SIZE;
        // A partial tile counts as one. Example: a width of 250 gives 10 tiles plus 1.
        viewWidthInTiles += ((TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH % TiledLayer.TILE_SIZE) > 0 ? 1 : 0);
        // Exact fractional width: iToF(250)/24 is about 10.4 tiles.
        viewWidthInTilesFP = TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH)/TiledLayer.TILE_SIZE;
        viewHeightInTiles = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT/TiledLayer.TILE_SIZE;
        viewHeightInTiles += ((TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT % TiledLayer.TILE_SIZE) > 0 ? 1 : 0);
        viewHeightInTilesFP=TCrisisCanvas.iToF(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT)/TiledLayer.TILE_SIZE;

        viewWidthFP = TCrisisCanvas.iToF(viewWidthInTiles);
        viewHeightFP = TCrisisCanvas.iToF(viewHeightInTiles);

        mapWidthInTiles = widthInTiles;
        mapHeightInTiles = heightInTiles;
        mapWidthFP = TCrisisCanvas.iToF(mapWidthInTiles);
        mapHeightFP = TCrisisCanvas.iToF(mapHeightInTiles);
        // With no target, update skips straight to correctCameraPosition.
        lockedOn = null;
    }

    public static void deinit() {
	lockedOn = null;
    }

    public static void setViewportListener(SceneManager listener) {
	ViewPort.listener = listener;
    }

    public static void notifyLockedOn() {
	if (listener != null)
	    listener.onViewPortLockedOn();
    }

    /**
     * Set the viewport x offset
     * @param newViewportOffsetX
     */

    public static void setViewportOffsetX(int newViewportOffsetX) {
	viewportOffsetXFP = newViewportOffsetX;
    }

    /**
     * Set the viewport y offset
     * @param newViewportOffsetY
     */

    public static void setViewportOffsetY(int newViewportOffsetY) {
	viewportOffsetYFP = newViewportOffsetY;
    }

    public static void increaseViewportOffsetY(int y) {
	ViewPort.viewportOffsetYFP=viewportOffsetYFP+y;
    }

    public static void increaseViewportOffsetX(int x) {
	ViewPort.viewportOffsetXFP=viewportOffsetXFP+x;
    }

    public static void lockOnGameObject(Actor actor, boolean resetViewportPosition) {
    }

    public static int calculateDestX() {
	// Centres the target by subtracting half the spare width. Example: target at tile 10, 1 tile
	// wide, in a 10-tile view gives 10 - 4.5 = 5.5. lockedOn must be non-null.
	return lockedOn.getPosX() - ((viewWidthInTilesFP - lockedOn.getWidth())>>1) + viewportOffsetXFP;
    }

    public static int calculateDestY() {
	return lockedOn.getPosY() - ((viewHeightInTilesFP - lockedOn.getHeight())>>1) + viewportOffsetYFP + VIEWPORT_STATIC_OFFSET_Y;
    }

    public static void lockOnScene(Scene scene, boolean resetViewportPosition) {
	RFConsole.getInstance().out("ViewPort.lockOnScene(Scene.id=="+scene.id+", "+resetViewportPosition+")", 512);
	lockedOn = scene;
	// Clearing the flag restarts stepping; when resetViewportPosition is true, the view also jumps
	// straight to the destination.
	isLockingDone = false;

	int destX = calculateDestX();
	int destY = calculateDestY();

	if (resetViewportPosition)
	{
	    viewXFP = destX;
	    viewYFP = destY;
	}
    }

    public static void setViewportToTopLeftOfMap()
    {
	// The target is kept, so the next update steps back from the top-left toward it.
	isLockingDone = false;
	ViewPort.viewXFP = 0;
	ViewPort.viewYFP = 0;
    }

    public static void update() {
	if (lockedOn != null) {
	    
		
	int destX = calculateDestX();
	int destY = calculateDestY();

	// Keep the target inside the map so both axes can settle on it.
	if (destX < 0) {
	    destX = 0;
	} else if ((destX + viewWidthFP) > mapWidthFP) {
	    destX = mapWidthFP - viewWidthFP;
	}
	if (destY < 0) {
	    destY = 0;
	} else if ((destY + viewHeightFP) > mapHeightFP) {
	    destY = mapHeightFP - viewHeightFP;
	}

	// The listener is notified only on the first update that finds the view on target. Any other
	// update requests a background redraw.
	if ((viewXFP == destX) && (viewYFP == destY))
	{
	    if (!isLockingDone)
	    {
		isLockingDone = true;
		notifyLockedOn();
	    }
	}
	else
	    Map.redrawBackground = true;
		
        if (!isLockingDone) {
	// Each axis moves on its own. Example: 1.2 tiles away moves 0.5; once within 0.5 it snaps onto
	// the destination.
	if (Math.abs(viewXFP - destX) <= CAMERA_SPEED) {
		    viewXFP = destX;
	}
	else
	{
		    viewXFP += destX > viewXFP ? CAMERA_SPEED : -CAMERA_SPEED;
	}

	if (Math.abs(viewYFP - destY) <= CAMERA_SPEED) {
		    viewYFP = destY;
	}
	else
	{
		    viewYFP += destY > viewYFP ? CAMERA_SPEED : -CAMERA_SPEED;
	}
    }
        }

	// Runs on every update, even when nothing is locked on.
	correctCameraPosition();
    }

    public static void correctCameraPosition() {
        // Every clamp marks locking done and notifies the listener, once per clamped axis, so one
        // call can notify twice.
        if (viewXFP < 0) {
            viewXFP = 0;
            isLockingDone = true;
	    notifyLockedOn();
        } else if ((viewXFP + viewWidthFP) > mapWidthFP) {
            viewXFP = mapWidthFP - viewWidthFP;
	    isLockingDone = true;
	    notifyLockedOn();
        }
        if (viewYFP < 0) {
            viewYFP = 0;
            isLockingDone=true;
	    notifyLockedOn();
        } else if ((viewYFP + viewHeightFP) > mapHeightFP) {
            viewYFP = mapHeightFP - viewHeightFP;
	    isLockingDone = true;
	    notifyLockedOn();
        }
    }

    public static int getViewXInTiles() {
        // Integer division truncates toward zero, giving the whole tile under the view's left
        // edge.
        return viewXFP/Utils.ONE_FP;

    }

    public static int getViewXOffset() {
	return viewportOffsetXFP;
    }

    public static int getViewYOffset() {
	return viewportOffsetYFP;
    }

    public static int getViewX() {
        return viewXFP;
    }
    public static void setViewX(int value) {
        viewXFP = value;
    }
    public static void modifyViewX(int delta) {
    	viewXFP += delta;
    }
    public static void modifyViewY(int delta) {
    	viewYFP += delta;
    }

    public static int getViewYInTiles() {
        return viewYFP/Utils.ONE_FP;
    }

    public static int getViewY() {
	return viewYFP;
    }
    public static void setViewY(int value) {
        viewYFP = value;
    }

    public static int getViewWidthInTiles() {
        return viewWidthInTiles;
    }

    public static int getViewWidth() {
	return viewWidthFP;
    }

    public static int getViewHeightInTiles() {
        return viewHeightInTiles;
    }

    public static int getViewHeight() {
	return viewHeightFP;
    }

    public static boolean intersectsWithViewport(Actor actor) {
    	
    	// The actor's Y is treated as its bottom edge, so the box extends up by its height; both
    	// sides are in the view's fixed-point units.
    	return (Utils.intersects(actor.getX(),
    			actor.getY()-actor.getHeight(),
    			actor.getWidth(),
    			actor.getHeight(),
		viewXFP,
				viewYFP,
    		viewWidthFP,
				viewHeightFP)
                 );

    }

    public static boolean intersectsWithViewport(int x, int y, int width, int height) {
    	
    	// Compares against the screen in pixels, not against the camera position.
    	return Utils.intersects(x,
    y, width, height,
				0,
				0,
    			
    	TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH,
				TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT
                         			
    			);

    }

    public static boolean isInsideScreen(int x, int y, int width, int height) {
    	// True only when the box lies fully inside the screen, with edges inclusive.
    	if (x >= 0 && y >= 0 &&
    			(x+width) <= (TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH)&&
    			(y+height) <= (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT) ) return true;
    	return false;
    }
    public static boolean isInsideViewport(int x, int y, int width, int height) {
    	if (x >= viewXFP && y >= viewYFP &&
    			(x+width) <= (viewXFP+viewWidthFP)&&
    			(y+height) <= (viewYFP+viewHeightFP) ) return true;
    	return false;
    }

    public static boolean isLocked() {
	return (lockedOn != null);
    }

    public static int getViewXInPixels() {
	// Multiplying before dividing keeps sub-tile pixels. Example: a view at 2.5 tiles gives 60
	// pixels.
	return viewXFP*TiledLayer.TILE_SIZE/(Utils.ONE_FP);
    }

    public static int getViewYInPixels() {
	return viewYFP*TiledLayer.TILE_SIZE/(Utils.ONE_FP);
    }
}
