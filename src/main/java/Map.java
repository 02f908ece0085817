/*
 * Builds a level from a byte resource in steps, then updates and draws its layers each frame.
 * initLoading fetches the bytes, and tickLoading is called repeatedly, doing one step per call:
 * step 0 reads the map size and script tables, step 1 parses the tile, actor, scene and obstacle
 * records, and step 2 trims the object layers and creates the shots layer. Steps 7 and 8 set up
 * the backbuffer and drop the raw bytes. Reads share a static offset that the loadNext methods
 * advance. update and render use the layers and the shots layer, so step 2 must have run first.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {
   public static final boolean USE_BACKBUFFER = true;
   public static boolean redrawBackground = false;
   public static final int LAYER_TYPE_TILED_LAYER = 0;
   public static final int LAYER_TYPE_ACTORS = 1;
   public static final int LAYER_TYPE_SCENES = 2;
   public static final int LAYER_TYPE_OBSTACLES = 3;
   public int mapWidth;
   public int mapHeight;
   public Layer[] layers;
   public int actorLayerCount;
   public int layerSize;
   /**
    * Next free slot in layers; addLayer fills the slots from 0 upward with no gaps, which
    * trimLayersToSize depends on.
    */
   public int layersIdx = 0;
   /**
    * Read position into the loading bytes. It is advanced by the instance loadNext methods and by
    * loadScripts, and it stays put between tickLoading calls; unloadScripts sets it back to 0.
    */
   public static int loadingDataOffset = 0;
   public Image[] tilesetsImg;
   public int[] tilesetsIds;
   public GameObjectsLayer shootsLayer;
   public boolean isLooping;
   public CoverObject coverObject;
   public Random rand = new Random();
   public int xOff;
   public int yOff;
   /**
    * Parallel to scriptParams: index i holds the op bytes of script i, and entry j of each array
    * forms one op/param pair.
    */
   public static byte[][] scriptOps;
   public static short[][] scriptParams;
   public int mapId;
   public boolean mapLoaded;
   public static byte[] mapLoadingData;
   public static int mapLoadingStep;
   public static final int mapLoadingMaxStep = 10;

   /**
    * Viewport and shots are updated before the layers, and the scroller advances only on maps
    * where a tiled record was flagged as looping.
    */
   public void update(int delta) {
      ViewPort.update();
      this.shootsLayer.update(delta);
      if (this.isLooping) {
         MapScroller.update(delta);
      }

      GameObjectsLayer layer;
      for(int i = 0; i < this.layers.length; ++i) {
         if (this.layers[i] instanceof GameObjectsLayer) {
            layer = (GameObjectsLayer)this.layers[i];
            layer.updateLooping();
            // Actor layers first unhide every actor, then let each obstacle layer at the same or a
            // later index hide them again, so obstacle layers earlier in the array never hide
            // actors. Every entry of a non-obstacle layer is cast to Actor; null slots are
            // skipped.
            if (!layer.isObstacleLayer()) {
               int k;
               for(k = 0; k < layer.getGameObjectsCollection().length; ++k) {
                  Actor o = (Actor)layer.getGameObjectsCollection()[k];
                  if (o != null) {
                     o.setHidden(false);
                  }
               }

               for(k = i; k < this.layers.length; ++k) {
                  if (this.layers[k] instanceof GameObjectsLayer && (layer = (GameObjectsLayer)this.layers[k]).isObstacleLayer()) {
                     ((GameObjectsLayer)this.layers[i]).updateActorHideStatus(layer);
                  }
               }
            }
         }
      }

   }

   public void initBackbuffer() {
      // The buffer is two tiles wider and taller than the view, at 24 pixels per tile; a 10 by 8
      // tile view gives 288 by 240.
      TiledLayer.initBackbuffer((ViewPort.getViewWidthInTiles() + 2) * 24, (ViewPort.getViewHeightInTiles() + 2) * 24);
   }

   public void initOnScreenDrawing() {
      TiledLayer.initOnScreenDrawing();
   }

   public void render(Graphics g) {
      int len = this.layers.length;

      // Layers are drawn in array order, so later layers cover earlier ones, and shots are drawn
      // last, on top of everything.
      for(int i = 0; i < len; ++i) {
         this.layers[i].render(g);
      }

      this.shootsLayer.render(g);
   }

   public int getMapWidth() {
      return this.mapWidth;
   }

   public int getMapHeight() {
      return this.mapHeight;
   }

   public GameObjectsLayer getShootsLayer() {
      return this.shootsLayer;
   }

   /**
    * Reads a short count, then for each script a short length and that many entries of one op byte
    * plus one big-endian short param. One script of 2 entries takes 2 + 2 + 2*3 = 10 bytes, all
    * consumed through the shared offset.
    */
   public void loadScripts(byte[] data) {
      int celScriptCount = loadNextShort(data);
      scriptOps = new byte[celScriptCount][];
      scriptParams = new short[celScriptCount][];

      for(int i = 0; i < celScriptCount; ++i) {
         int scriptLen = loadNextShort(data);
         byte[] actOps = new byte[scriptLen];
         short[] actParams = new short[scriptLen];

         for(int j = 0; j < scriptLen; ++j) {
            actOps[j] = data[loadingDataOffset++];
            actParams[j] = loadNextShort(data);
         }

         scriptOps[i] = actOps;
         scriptParams[i] = actParams;
      }

   }

   public static void unloadScripts() {
      scriptOps = null;
      scriptParams = null;
      loadingDataOffset = 0;
   }

   /**
    * Same layout as loadScripts except that each param is a single byte, and it reads from an
    * explicit offset. It returns the bytes consumed so the caller can move its own offset; one
    * script of 3 entries returns 2 + 2 + 6 = 10.
    */
   public static int loadEnvIntroScripts(byte[] data, int offset) {
      int ret = 0;
      int celScriptCount = loadNextShort(data, offset);
      ret += 2;
      offset += 2;
      byte[][] envIntroScriptOps = new byte[celScriptCount][];
      byte[][] envIntroScriptParams = new byte[celScriptCount][];

      for(int i = 0; i < celScriptCount; ++i) {
         int scriptLen = loadNextShort(data, offset);
         ret += 2;
         offset += 2;
         byte[] actOps = new byte[scriptLen];
         byte[] actParams = new byte[scriptLen];

         for(int j = 0; j < scriptLen; ++j) {
            actOps[j] = data[offset++];
            actParams[j] = data[offset++];
            ret += 2;
         }

         envIntroScriptOps[i] = actOps;
         envIntroScriptParams[i] = actParams;
      }

      Cutscene.setEnvIntroScripts(envIntroScriptOps, envIntroScriptParams);
      return ret;
   }

   /**
    * Parses the same layout as loadEnvIntroScripts; env picks whether the result goes to the intro
    * or the regular cutscene script slots, and the byte count is returned for the caller to add to
    * its offset.
    */
   public static int loadSceneScripts(byte[] data, int offset, boolean env) {
      int ret = 0;
      int celScriptCount = loadNextShort(data, offset);
      ret += 2;
      offset += 2;
      byte[][] sceneScriptOps = new byte[celScriptCount][];
      byte[][] sceneScriptParams = new byte[celScriptCount][];

      for(int i = 0; i < celScriptCount; ++i) {
         int scriptLen = loadNextShort(data, offset);
         ret += 2;
         offset += 2;
         byte[] actOps = new byte[scriptLen];
         byte[] actParams = new byte[scriptLen];

         for(int j = 0; j < scriptLen; ++j) {
            actOps[j] = data[offset++];
            actParams[j] = data[offset++];
            ret += 2;
         }

         sceneScriptOps[i] = actOps;
         sceneScriptParams[i] = actParams;
      }

      if (env) {
         Cutscene.setIntroScriptData(sceneScriptOps, sceneScriptParams);
      } else {
         Cutscene.setScriptData(sceneScriptOps, sceneScriptParams);
      }

      return ret;
   }

   public byte[] getScriptOps(int sceneScriptIndex) {
      return scriptOps[sceneScriptIndex];
   }

   public short[] getScriptParams(int sceneScriptIndex) {
      return scriptParams[sceneScriptIndex];
   }

   /**
    * Returns the slot the layer was stored in, which actors and obstacles keep as their layer
    * index. The array made in step 0 has 32 slots, so a 33rd layer raises
    * ArrayIndexOutOfBoundsException.
    */
   public int addLayer(Layer layer) {
      int result = this.layersIdx;
      this.layers[this.layersIdx++] = layer;
      return result;
   }

   /**
    * Copying the first actualSize slots keeps every layer only because addLayer leaves nulls at
    * the tail alone.
    */
   public void trimLayersToSize() {
      int actualSize = 0;

      for(int i = 0; i < this.layers.length; ++i) {
         if (this.layers[i] != null) {
            ++actualSize;
         }
      }

      Layer[] newLayers = new Layer[actualSize];

      for(int i = 0; i < actualSize; ++i) {
         if (this.layers[i] != null) {
            newLayers[i] = this.layers[i];
         }
      }

      this.layers = newLayers;
   }

   public void setGameObjectsLayers(int sceneId, int startingTime) {
      int len = this.layers.length;

      for(int i = 0; i < len; ++i) {
         if (this.layers[i] != null && this.layers[i] instanceof GameObjectsLayer) {
            ((GameObjectsLayer)this.layers[i]).setSceneObjectsForRender(sceneId, startingTime);
         }
      }

   }

   public void setObstaclesForRender(boolean obstaclesForRender) {
      int len = this.layers.length;
      GameObjectsLayer layer = null;

      for(int i = 0; i < len; ++i) {
         if (this.layers[i] != null && this.layers[i] instanceof GameObjectsLayer) {
            layer = (GameObjectsLayer)this.layers[i];
            // Type 2 is the type step 1 gives obstacle layers, so only those get the flag.
            if (layer.type == 2) {
               layer.setObstaclesForRender(obstaclesForRender);
            }
         }
      }

   }

   public GameObjectsLayer getLayer(byte n) {
      // Casts without checking, so an index that holds a TiledLayer raises ClassCastException.
      return (GameObjectsLayer)this.layers[n];
   }

   public void initLoading(int id) {
      this.mapId = id;
      mapLoadingData = TCrisisCanvas.getCanvas().getResourceByteArray(this.mapId);
      mapLoadingStep = 0;
      this.coverObject = null;
   }

   public static void setMapUnloaded() {
      mapLoadingData = null;
      mapLoadingStep = 0;
   }

   public boolean isLoaded() {
      return this.mapLoaded;
   }

   /**
    * Returns progress as a percentage of the 10 steps after this call: once step 2 has run the
    * counter is 3, giving 30. Steps with no case still advance the counter. A call at step 10 or
    * more sets it back to 9 and restarts the level, then reports 100 again.
    */
   public int tickLoading() {
      int i;
      if (mapLoadingStep >= 10) {
         mapLoadingStep = 9;
         Game.restartLevel();
      }

      byte[] data = mapLoadingData;
      int l;
      switch(mapLoadingStep) {
      case 0:
         Cutscene.init();
         Cutscene.initLevelCutscenes(Game.getCurrentLevelIndex());
         TiledLayer.setTilesetData(Game.getCurrentLevelIndex());
         TiledLayer.loadTilesets();
         this.mapWidth = this.loadNextShort(data);
         this.mapHeight = this.loadNextShort(data);
         // Each tiled record holds one tile byte per cell, so a 40 by 12 map needs 480 tile bytes.
         this.layerSize = this.mapHeight * this.mapWidth;
         this.layers = new Layer[32];
         this.loadScripts(data);
         Actor.setScriptData(scriptOps, scriptParams);
         // loadSceneScripts reads from an explicit offset, so its returned byte count has to be
         // added to the shared offset here.
         loadingDataOffset += loadSceneScripts(data, loadingDataOffset, false);
         break;
      case 1:
         // Records are read until the bytes run out; an unknown type byte consumes only itself and
         // reading goes on with the next byte.
         while(loadingDataOffset < mapLoadingData.length) {
            // each record starts with its type: 0 tiles, 1 actors, 2 scenes, 3 obstacles
            switch(this.loadNextByte(data)) {
            case 0:
               byte tilesetId = this.loadNextByte(data);
               byte tiledLooping = this.loadNextByte(data);
               // One looping tiled layer is enough to mark the whole map as looping, which later
               // sets up the scroller.
               if (tiledLooping == 1) {
                  this.isLooping = true;
               }

               TiledLayer tiledLayer = new TiledLayer(this.layerSize, this.mapWidth, this.mapHeight);

               for(i = 0; i < this.layerSize; ++i) {
                  tiledLayer.setTile(i, this.loadNextByte(data));
               }

               tiledLayer.setTileset(tilesetId);
               tiledLayer.setLooping(tiledLooping == 1);
               this.addLayer(tiledLayer);
               break;
            case 1:
               ++this.actorLayerCount;
               short actorCount = this.loadNextShort(data);
               byte actorLayerLooping = this.loadNextByte(data);
               GameObjectsLayer actorLayer = new GameObjectsLayer(actorCount, (byte)1);
               actorLayer.setLooping(actorLayerLooping == 1);
               actorLayer.setMapWidthFP(TCrisisCanvas.iToF(this.mapWidth));
               int actorLayerIndex = this.addLayer(actorLayer);

               // Each actor takes 12 bytes; x and y are read as whole units and turned into fixed
               // point with iToF, and each actor is also added to the scene whose id is the cel
               // byte.
               for(l = 0; l < actorCount; ++l) {
                  short shortData = this.loadNextShort(data);
                  byte objIndex = this.loadNextByte(data);
                  int fpox = TCrisisCanvas.iToF(this.loadNextShort(data));
                  int fpoy = TCrisisCanvas.iToF(this.loadNextShort(data));
                  byte celId = this.loadNextByte(data);
                  byte intRZO = this.loadNextByte(data);
                  byte intRZI = this.loadNextByte(data);
                  short scriptID = this.loadNextShort(data);
                  Actor a = new Actor(shortData, objIndex, fpox, fpoy, intRZO, intRZI, scriptID, actorLayerIndex, false);
                  a.setScript(scriptID);
                  actorLayer.addObject(a);
                  Game.getSceneManager().getSceneById(celId).addGameObject(a);
               }
               break;
            case 2:
               byte sceneCount = this.loadNextByte(data);
               Game.getSceneManager().initialize(sceneCount);
               Cutscene.setView(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);

               for(l = 0; l < sceneCount; ++l) {
                  byte sceneIndex = this.loadNextByte(data);
                  short sceneArg1 = this.loadNextShort(data);
                  short sceneArg2 = this.loadNextShort(data);
                  // The stored value is multiplied by 1000, so 30 becomes 30000.
                  int sceneTime = this.loadNextShort(data) * 1000;
                  byte coverType = this.loadNextByte(data);
                  byte cutscene1 = this.loadNextByte(data);
                  byte cutscene2 = this.loadNextByte(data);
                  byte cutscene3 = this.loadNextByte(data);
                  Scene scene = new Scene(sceneArg1, sceneArg2, sceneIndex, sceneTime);
                  scene.setCutscenes(cutscene1, cutscene2, cutscene3);
                  int yBase = 190;
                  // Only the first scene creates the cover object, so later scenes ignore their
                  // cover byte and share that one instance. Types 1 to 4 choose the second
                  // constructor argument, type 4 also sets the last one to 1, and any other byte
                  // falls back to the type 1 values.
                  if (this.coverObject == null) {
                     switch(coverType) {
                     case 1:
                        this.coverObject = new CoverObject(1, 30, 0, Utils.getRescaledYi(yBase), 0, 0, -1, 100, false, 0);
                        break;
                     case 2:
                        this.coverObject = new CoverObject(1, 32, 0, Utils.getRescaledYi(yBase), 0, 0, -1, 100, false, 0);
                        break;
                     case 3:
                        this.coverObject = new CoverObject(1, 47, 0, Utils.getRescaledYi(yBase), 0, 0, -1, 100, false, 0);
                        break;
                     case 4:
                        this.coverObject = new CoverObject(1, 50, 0, Utils.getRescaledYi(yBase), 0, 0, -1, 100, false, 1);
                        break;
                     default:
                        this.coverObject = new CoverObject(1, 30, 0, Utils.getRescaledYi(yBase), 0, 0, -1, 100, false, 0);
                     }
                  }

                  scene.setCover(this.coverObject);
                  scene.initializeScene();
                  Game.getSceneManager().addScene(scene);
               }
               break;
            case 3:
               short scnShort = this.loadNextShort(data);
               byte obsShort = this.loadNextByte(data);
               GameObjectsLayer obsLayer = new GameObjectsLayer(scnShort, (byte)2);
               obsLayer.setLooping(obsShort == 1);
               obsLayer.setMapWidthFP(TCrisisCanvas.iToF(this.mapWidth));
               int obsLayerIndex = this.addLayer(obsLayer);

               // Each obstacle takes 9 bytes; actType moves the object type up, so type 3 with
               // actType 2 becomes 29, and the sum is then stored as a byte.
               for(l = 0; l < scnShort; ++l) {
                  int fpox = TCrisisCanvas.iToF(this.loadNextShort(data));
                  int fpoy = TCrisisCanvas.iToF(this.loadNextShort(data));
                  int intType = this.loadNextByte(data);
                  byte intFlip = this.loadNextByte(data);
                  byte intAi = this.loadNextByte(data);
                  byte intRZI = this.loadNextByte(data);
                  byte actType = this.loadNextByte(data);
                  if (actType == 1) {
                     intType += 16;
                  } else if (actType == 2) {
                     intType += 26;
                  }

                  obsLayer.addObject(new GameObject(fpox, fpoy, (byte)intType, intFlip, intAi, intRZI, (byte)obsLayerIndex));
               }
               break;
            default:
               break;
            }
         }

         // The last screen's width in tiles is left out of the scroll. With a 240 pixel screen and
         // a 40 tile map, n is 11, giving 29 tiles: 696 pixels over 5800 time units, at 200 per
         // tile.
         if (this.isLooping) {
            int n = TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / 24 + 1;
            MapScroller.setup((this.mapWidth - n) * 24, (this.mapWidth - n) * 200);
         }

         // The view starts at the origin and every object layer is set up for the starting scene
         // at time 0; the empty layer slots are dropped only after that.
         ViewPort.init(this.mapWidth, this.mapHeight);
         ViewPort.setViewX(0);
         ViewPort.setViewY(0);
         Game.getSceneManager().resetScenes();
         Game.getSceneManager().setCurrentSceneById(Game.getStartingScene());
         this.setGameObjectsLayers(Game.getStartingScene(), 0);
         this.setObstaclesForRender(true);
         this.trimLayersToSize();
         break;
      case 2:
         // Step 1 sized each object layer from the counts in its record; this shrinks each one to
         // the objects it actually holds.
         for(i = 0; i < this.layers.length; ++i) {
            if (this.layers[i] instanceof GameObjectsLayer) {
               ((GameObjectsLayer)this.layers[i]).trimToActualSize();
            }
         }

         // update and render call the shots layer directly, so they depend on this step having
         // run.
         this.shootsLayer = new GameObjectsLayer((short)16, (byte)3);
         break;
      case 7:
         this.initBackbuffer();
         break;
      case 8:
         // All parsing happens in steps 0 and 1, so the raw bytes are no longer needed after this.
         mapLoadingData = null;
         break;
      case 10:
         Scene startingScene = Game.getSceneManager().getSceneById(Game.getStartingScene());
         startingScene.changeState((byte)5, true);
         break;
      default:
         break;
      }

      mapLoadingStep++;
      return mapLoadingStep * 100 / 10;
   }

   public byte loadNextByte(byte[] data) {
      return data[loadingDataOffset++];
   }

   public short loadNextShort(byte[] data) {
      // Big-endian: masking with 255 stops sign extension, so the bytes 0x01 and 0x2C give 300.
      // The cast to short makes values above 32767 negative.
      return (short)((data[loadingDataOffset++] & 255) << 8 | data[loadingDataOffset++] & 255);
   }

   /**
    * The offset is passed by value and not moved, so each caller adds 2 itself.
    */
   public static short loadNextShort(byte[] data, int offset) {
      return (short)((data[offset++] & 255) << 8 | data[offset++] & 255);
   }

   public int loadNextInt(byte[] data) {
      // Reads four big-endian bytes through the shared offset, advancing it by 4.
      return (data[loadingDataOffset++] & 255) << 24 | (data[loadingDataOffset++] & 255) << 16 | (data[loadingDataOffset++] & 255) << 8 | data[loadingDataOffset++] & 255;
   }
}
