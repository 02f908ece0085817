/*
 * Stores one map layer as a row-major byte grid of tile numbers and draws it by clipping a tileset
 * image down to one 24-pixel cell per tile. render reads the view position from ViewPort and, for
 * looping layers, shifts it by the MapScroller distance. It then passes a tile range through
 * drawTilesToScreen to drawTilesToGraphics, which clamps the range to the game map and calls
 * drawTile for each cell. Static fields hold the backbuffer size and split point shared by every
 * layer, and resetDrawing clears them. Tileset images load statically: setTilesetData, then
 * loadTilesets, then setTileset.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TiledLayer extends Layer
{
	public static final int TILE_SIZE = 24;
	/**
	 * Tiles per row of the tileset image. drawTile divides by it, so setTilesetImage or setTileset
	 * must give it a nonzero value before any drawing.
	 */
	public int tileColumns;
	public Image tilesetImage;
	/**
	 * Tile numbers indexed as y*width + x; 0 marks an empty cell, and drawTile reads each byte as
	 * unsigned 0..255.
	 */
	public byte[] layerGraphicData = null;
	public boolean isLooping;
	
	// used when drawing to a buffer
	public static final int NOT_SET = -1000;
	public static int lastX = NOT_SET, lastY = NOT_SET;
	/**
	 * Split point inside the backbuffer; drawBackbufferToScreen draws the parts on either side of
	 * it in swapped order.
	 */
	public static int splittingX, splittingY;
	/**
	 * Whole tiles that fit in the backbuffer (rounded down); drawTilesToScreen uses these counts
	 * to bound the tile range it draws.
	 */
	public static int backbufferWidthInTiles;
	public static int backbufferHeightInTiles;
	public static int backbufferWidth;
	public static int backbufferHeight;
	public static Image backbufferImage;
	public int tileSetId;
	
	public static final int TILESET_ID_BG = 0;
	public static final int TILESET_ID_ENV1 = 1;
	public static final int TILESET_ID_ENV2 = 2;
	public static final int TILESET_ID_ENV3 = 3;
	public static final int TILESET_ID_DECORATIONS = 4;
	public static final int TILESET_ID_LIGHTING = 5;
	public static final int TILESET_COUNT = 6;

	/**
	 * Resource ids of the current set's tileset images, replaced by each setTilesetData call;
	 * tilesetImages holds the loaded images in the same order.
	 */
	public static int[] tilesetIds;
	public static int[] tilesetDefs;
	public static Image[] tilesetImages;
	public int width;

	/**
	 * Tiled layer constructor for defining this layer's dimensions
	 * @param layerGraphicData_array size
	 * @param layerGraphicDataColumns_width
	 * @param layerGraphicDataRows_height
	 */
	public TiledLayer(int layerGraphicData_array, int layerGraphicDataColumns_width, int layerGraphicDataRows_height)
	{
		// Only the first argument sizes the array. The height argument is not kept, so the array
		// length alone bounds the row index.
		layerGraphicData  = new byte[layerGraphicData_array];
		width = layerGraphicDataColumns_width;
	}


	public void setTile(int index, byte tileData) {
		layerGraphicData[index] = tileData;
	}
	public void setTile(int argX, int argY, byte tileData) {
		// Example: with width 10, (3,2) writes index 23.
		layerGraphicData[argY*width + argX] = tileData;
	}
	
	
	/**
	 * Set the image for this tiled layer
	 * @param image
	 */
	public void setTilesetImage(Image image) {
		this.tilesetImage = image;
		// Rounds down, so a 100-pixel-wide image gives 4 columns and the leftover 4 pixels are
		// never used.
		tileColumns = tilesetImage.getWidth() / TILE_SIZE;
	}
	public int getTilesetId() {
		return tileSetId;
	}
	public boolean isTileEmpty(int x, int y) {
		if (layerGraphicData[y*width + x] == 0)
			return true;
		return false;
	}
	public void setLooping(boolean b) {
		isLooping = b;
	}
	
	// draws a specific tile
	public void drawTile(Graphics g, int x, int y, int tileNumber) {
		// Java bytes sign-extend, so without the mask a stored -1 would become -1 rather than tile
		// 255.
		tileNumber &= 0xff; // unsigned byte
		if (tileNumber == 0)
			return; // don't draw empty tile
		// Byte 1 maps to the first cell. Example: with 4 columns, byte 6 becomes 5, giving
		// tilesetX (5%4)*24 = 24 and tilesetY (5/4)*24 = 24.
		tileNumber--; // ensure that the empty tile byte number is 0
		final int tilesetX = (tileNumber % tileColumns) * TILE_SIZE;
		final int tilesetY = (tileNumber / tileColumns) * TILE_SIZE;
		try {
			// The whole image is drawn shifted so that the chosen cell lands at (x,y), and the
			// clip hides everything else. The clip stays set afterward; drawTilesToGraphics
			// restores it.
			int ox = x - tilesetX;
			int oy = y - tilesetY;
			g.setClip(x, y, TILE_SIZE, TILE_SIZE);
			g.drawImage(tilesetImage, ox, oy, 0);
		} catch(Throwable e) {
		}
	}
	/**
	 * resetDrawing nulls backbufferImage, so the image must be assigned after this call. Tile
	 * counts round down, so a width of 250 gives 10.
	 */
	public static void initBackbuffer(int backbufferWidth, int backbufferHeight)
	{
		resetDrawing();
		TiledLayer.backbufferWidth = backbufferWidth;
		TiledLayer.backbufferHeight = backbufferHeight;
		
		backbufferWidthInTiles = backbufferWidth / TILE_SIZE;
		backbufferHeightInTiles = backbufferHeight / TILE_SIZE;
	}
	public static void drawBackbufferToScreen(Graphics g, int x, int y)
	{
		// Treats the backbuffer as wrapping at the split point. Example: width 240 and splittingX
		// 48 give w 192, so columns 48..239 go to x..x+191 and columns 0..47 follow at x+192.
		final int w = backbufferWidth - splittingX;
		final int h = backbufferHeight - splittingY;
		
		g.drawRegion(backbufferImage, splittingX, splittingY, w, h , 0, x, y, 0);
		g.drawRegion(backbufferImage, 0, splittingY, splittingX, h, 0, x+w,y, 0);
		g.drawRegion(backbufferImage, splittingX, 0, w, splittingY, 0,x,y+h, 0);
		g.drawRegion(backbufferImage, 0, 0,  splittingX, splittingY, 0,x+w,y+h, 0);

	}
	public void drawTilesToBackbuffer(int tx, int ty, byte[] m) {
	}
	/***
	 * Call to reset variables associated with supplied render functions
	 *
	 */
	public static void resetDrawing()
	{
		lastX = NOT_SET;
		lastY = NOT_SET;
		splittingX = 0;
		splittingY = 0;
		backbufferWidth = 0;
		backbufferHeight = 0;
		backbufferWidthInTiles = 0;
		backbufferHeightInTiles = 0;

		backbufferImage = null;
	}
	public static void initOnScreenDrawing() {
		// Leaves backbufferWidthInTiles at 0, and drawTilesToScreen derives its column range from
		// that count.
		resetDrawing();
	}
	/**
	 * Render onto screen without actual worries of tiles
	 * @param g
	 */
	public void render(Graphics g) {

		// Starts one tile left of and above the view, with the pixel offset one tile further out.
		// Example: view at pixel 50 gives ox = -24 - 2 = -26; drawTilesToScreen adds the tile
		// back.
		int x = (ViewPort.getViewXInTiles()-1);
		final int y = (ViewPort.getViewYInTiles()-1);
		int ox = -TILE_SIZE - ViewPort.getViewXInPixels()%TILE_SIZE;
		int oy = -TILE_SIZE - ViewPort.getViewYInPixels()%TILE_SIZE;
		// Moves the start column by whole tiles scrolled and the pixel offset by the remainder,
		// then wraps the column. Example: 60 px scrolled gives dx 2 and remTileX 12.
		if (isLooping) {
			int scrollDistance = MapScroller.getScrolledDistance();
			int dx = scrollDistance / TILE_SIZE;
			int remTileX = scrollDistance % TILE_SIZE;

			x = (x+dx)%MapScroller.getTotalScrollDistanceInTiles();
			ox-=remTileX;
		}
		drawTilesToScreen(g, x, y, ox, oy);
	}
	
	public void drawTilesToScreen(Graphics g, int x, int y, int ox, int oy)
	{
		// x,y - main tile
		// ox, oy - offset of tile
		final int x1 = (ox + TILE_SIZE);
		final int y1 = (oy + TILE_SIZE);
		// Removes the one-tile lead added in render. It draws backbufferWidthInTiles columns but
		// one row fewer than backbufferHeightInTiles.
		drawTilesToGraphics(g, x1, y1, x+1, y+1, x+backbufferWidthInTiles, y+backbufferHeightInTiles-1, layerGraphicData);
	}
	
	/**
	 * Draws the tiles from argx,argy to argx1,argy1 (inclusive, in tiles) starting at screen position ox,oy.
	 */
	public void drawTilesToGraphics(Graphics g, int ox, int oy, int argx, int argy, int argx1, int argy1, byte[] m)
	{
		// Clamping and the row stride both use the game map's width, not this layer's width, so m
		// must be laid out with the map's width.
		final int mapWidth = Game.getGameMap().getMapWidth();
		final int mapHeight= Game.getGameMap().getMapHeight();
		if (false) {
			if (argx < 0)
				argx = 0;
			if (argy < 0)
				argy = 0;
			if (argx1 >= mapWidth)
				argx1 = mapWidth-1;
			if (argy1 >= mapHeight)
				argy1 = mapHeight-1;
		} else {
			// Clamping the start to the map also shifts the screen origin, so tiles that remain in
			// range still land at the pixels they would have used. Clamping the end drops tiles only.
			if (argx < 0)
			{
				// Example: argx -2 moves ox right by 48 pixels, so tile 0 is drawn where it would
				// have fallen anyway.
				ox += (-argx)*TILE_SIZE;
				argx = 0;
			}
			if (argy < 0)
			{
				oy += (-argy)*TILE_SIZE;
				argy = 0;
			}
			if (argx1 >= mapWidth)
			{
				argx1 = mapWidth-1;
			}
			if (argy1 >= mapHeight)
			{
				argy1 = mapHeight-1;
			}
		}		
		
		int cx = ox;
		int cy = oy;
		final int mapPosy = argy*mapWidth;
		final int mapy1pos = argy1*mapWidth;
		// i steps through row start indices. Example: with mapWidth 20 and argy 3, i starts at 60
		// and i+j reaches each cell in that row.
		for (int i = mapPosy; i<=mapy1pos; i+=mapWidth)
		{
			for (int j=argx; j<=argx1; j++)
			{
				drawTile(g, cx, cy, m[i+j]);
				cx = cx+TILE_SIZE;
			}
			cx = ox;
			cy = cy+TILE_SIZE;
			
		}
		// drawTile leaves the clip on the last cell drawn, so the full screen clip is restored
		// here.
		g.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);	
	
	}
	
	/**
	 * calculate the x and y positions of the first tile to be drawn
	 */
public void drawSpecificTile(Graphics g, int ox, int oy, byte[] m)
	{
	
	final int x =  (ViewPort.getViewXInTiles()-1);
	final int y = (ViewPort.getViewYInTiles()-1);
	
	// The view position is in fixed-point tiles; multiplying by TILE_SIZE before FToi converts it
	// to pixels.
	final int offsetX = (-TILE_SIZE - TCrisisCanvas.FToi(ViewPort.getViewX()*TILE_SIZE)%TILE_SIZE);
	final int offsetY = (-TILE_SIZE - TCrisisCanvas.FToi(ViewPort.getViewY()*TILE_SIZE)%TILE_SIZE);
	
	}
	public boolean isLoaded() {
		return tilesetImage != null;
	}
	public static void setTilesetData(int id)
	{
		// The resource block is loaded around the reads and unloaded afterwards. tilesetDefs is
		// fetched once and cached, while tilesetIds is replaced on every call.
		TCrisisCanvas.getCanvas().loadResourceBlock(10);
		// unload on completion
		if (tilesetDefs == null)
		{
			tilesetDefs = TCrisisCanvas.instance.getResourceIntArray(372);
		}
		tilesetIds = TCrisisCanvas.instance.getResourceIntArray(tilesetDefs[id]);

		TCrisisCanvas.getCanvas().unloadResourceBlock(10);
	}
	public static void loadTilesets()
	{
		tilesetImages = new Image[tilesetIds.length];
		// The block is looked up from the first id only. tilesetIds must therefore be non-empty,
		// and all images are fetched while that block is loaded.
		final int tilesetGroup = TCrisisCanvas.getCanvas().getBlockOfResource(tilesetIds[0]);
		TCrisisCanvas.getCanvas().loadResourceBlock(tilesetGroup);
		for (int i = 0; i<tilesetImages.length; i++)
		{
			tilesetImages[i] = TCrisisCanvas.instance.getImage(tilesetIds[i]);
		}
		TCrisisCanvas.getCanvas().unloadResourceBlock(tilesetGroup);
	}
	public void setTileset(int tileSetId) {
		// The argument indexes tilesetImages, so loadTilesets must have run first. The tileSetId
		// field is not updated here.
		tilesetImage = tilesetImages[tileSetId];
		tileColumns = tilesetImage.getWidth() / TILE_SIZE;
	}
}
