import java.util.Vector;

/**
 * ResourceManager manages the currently loaded resources of the game. Resources
 * are loaded and unloaded by filling the loading queue with commands and their
 * parameters and then processing the queue tick by tick. Maps, images, sprites,
 * menus, fonts and sounds are loaded and unloaded through this queue.
 */
public final class ResourceManager
{
    public static int[] mapsResId = TCrisisCanvas.instance.getResourceIntArray( 12 );
    public static final int MAPS_COUNT = mapsResId.length;

    public static final boolean KEEP_ONE_RES_BLOCK = true;
    /** Indicates the resource block that is currently kept loaded.
     *  Valid values: >= 0, -1 = no block loaded */
    public static int lastResBlock = -1;

    public static short[] animDefResIds;

    public static Map[] maps;

    public static MSpriteData[] spriteData;



    /* Loading queue state */
    
    /** All entries of the queue. The highest bit of a command marks an unload command. */
    public static int[] loadingQueueCommands;
    public static int[] loadingQueueParams;
    /** Is a queue task currently processed? */
    public static boolean isProcessing;
    /** Set when the current command is finished; the queue advances on the next tick. */
    public static boolean passToNextCommand;
    /** Current position in the queue being processed */
    public static int loadingQueueIndex;
    public static int loadingQueueItems;
    /** Loading progress of the current task 0-100%. */
    public static int loadingProgress;
    public static final int LOADING_QUEUE_SIZE = 160;

    /** Arrays of resource ids and cache ids of loaded images */
    public static Vector loadedImagesRESID = null;
    public static Vector loadedImagesCACHEID = null;


   

    /**
     * Initialization of ResourceManager.
     */
    public static void initLoader()
    {
        loadingQueueCommands = new int[ LOADING_QUEUE_SIZE ];
        loadingQueueParams = new int[ LOADING_QUEUE_SIZE ];
        
        // maps is indexed by map id, so valid ids run from 0 to MAPS_COUNT - 1.
        maps = new Map[ ResourceManager.MAPS_COUNT ];

        /* Arrays of resource ids of loaded images */
        loadedImagesRESID = new Vector();
        loadedImagesCACHEID = new Vector();

        /* Empty the queue */
        resetQueue();
        animDefResIds = TCrisisCanvas.instance.getResourceShortArray( 359 );
        spriteData = new MSpriteData[ animDefResIds.length ];
    }

    

    public static int getSpriteDataCacheIdx( int dataResId )
    {
        // animDefResIds must be sorted for the binary search to work. The returned index is also
        // used to index spriteData, which has the same length.
        return Utils.binarySearch( animDefResIds, dataResId );
    }



    /**
     * This function will load the resource block containing the given resource,
     * and unload the last resource block.
     * @param resID ID of the resource whose block should be loaded.
     */
    public static void loadResBlockForResource( int resID )
    {
        int resBlock = TCrisisCanvas.getCanvas().getBlockOfResource( resID );

        // Only one resource block is kept loaded at a time. The old block is unloaded only when a
        // different, known block (not -1) is needed.
        if ( resBlock != lastResBlock && resBlock != -1 )
        {
            /* Unload current block */
            if(lastResBlock!=-1)
            {
                TCrisisCanvas.getCanvas().unloadResourceBlock( lastResBlock );
            }

            TCrisisCanvas.getCanvas().loadResourceBlock( resBlock );
            lastResBlock = resBlock;
        }
    }



    /**
     * Unloads all unused resource packs. Used when finishing loading the queue.
     */
    public static void unloadLastResBlock()
    {
        /* Unload all unused resource packs */
        TCrisisCanvas.getCanvas().unloadUnusedResourcePacks();
    }





    /** For processing of queue tasks. */
    public static boolean startLoading()
    {
        // An empty queue has -1 in its first slot; refusing it here also keeps tickLoading from
        // dividing by a zero item count.
        if ( isProcessing || loadingQueueCommands[ 0 ] == -1 )
        {
            return false;
        }

        isProcessing = true;
        // copyToQueue leaves loadingQueueIndex at the number of queued entries, so that count
        // becomes the item count before the index is rewound to 0 for processing.
        loadingQueueItems = loadingQueueIndex;
        loadingQueueIndex = 0;
        loadingProgress = 0;

        return true;
    }



    /**
     * This method will 'reset' the loading queue i.e. it will empty it.
     *
     * @return FALSE if it is not possible at the moment (ie. processing is running)
     */
    public static boolean resetQueue()
    {
        // The queue cannot be cleared while processing, because tickLoading still reads the
        // commands and counts.
        if ( isProcessing )
        {
            return false;
        }

        // -1 marks an empty slot. startLoading checks slot 0 for it, and printQueue matches no
        // case for it.
        for ( int i = 0; i < loadingQueueCommands.length; ++i )
        {
            loadingQueueCommands[ i ] = -1;
        }

        loadingQueueIndex = 0;
        loadingQueueItems = 0;
        passToNextCommand = false;

        return true;
    }



    /**
     * This method will copy array of commands and parameters to loading queue.
     * Parameter 'reversed' tells if the copied commands are marked as unload
     * commands (the highest bit of the command is set).
     *
     * @param commandsAndParams pairs of command and parameter
     * @param reversed TRUE to queue the commands as unload commands
     * @return FALSE if it is not possible at the moment (ie. processing is running)
     */
    public static boolean copyToQueue( int[] commandsAndParams, boolean reversed )
    {
        if ( isProcessing )
        {
            return false;
        }

        // commandsAndParams must hold whole command/parameter pairs, so its length must be even.
        // All entries queued before processing starts must fit in LOADING_QUEUE_SIZE slots.
        for ( int i = 0; i < commandsAndParams.length; i += 2 )
        {
            // Each command goes into the next free slot at loadingQueueIndex, so repeated calls
            // append. A set high bit marks an unload command; performOperation masks it off with
            // 0x7fffffff.
            loadingQueueCommands[ loadingQueueIndex ] = reversed ? commandsAndParams[ i ] | 0x80000000 : commandsAndParams[ i ];
            loadingQueueParams[ loadingQueueIndex ] = commandsAndParams[ i + 1 ];
            ++loadingQueueIndex;
        }

        return true;
    }



    /**
     * This method is called each tick during the loading process.
     */
    public static int tickLoading()
    {
        if ( isProcessing )
        {
            // finish the task 
            if ( loadingQueueIndex == loadingQueueItems || (passToNextCommand && loadingQueueIndex + 1 == loadingQueueItems) )
            {
                isProcessing = false;
                // Runs before resetQueue, while the queue state is still in place, so unused packs
                // are released before the slots are cleared.
                unloadLastResBlock();
                loadingProgress = 100;
                resetQueue();
                System.gc();
                
                return loadingProgress;
            }

            // if pass to next command is true, increase loadingQueueIndex 
            if ( passToNextCommand )
            {
                ++loadingQueueIndex;
                passToNextCommand = false;
            }

            // Integer division, so the progress shares are rounded down. With 3 items, stepPercent
            // is 33; at index 1 with the current command at 50, progress is 100/3 + 33*50/100 = 33
            // + 16 = 49. loadingQueueItems is never 0 here because startLoading refuses an empty
            // queue.
            final int stepPercent = 100 / loadingQueueItems;
            // progress of the finished commands plus the share of the current command 
            loadingProgress = ( loadingQueueIndex * 100 / loadingQueueItems ) + ( ( ( performOperation() * stepPercent ) / 100 ) );
        }
        else
        {
            // nothing to process, progress 100% 
            loadingProgress = 100;
        }

        return loadingProgress;
    }




    // method for performing operation referred by the command value 
    public static int performOperation()
    {
        // progress value that will be returned by scope 
        int progress = 0;

        // decide if it is a loading or unloading operation 
        if ( ( loadingQueueCommands[ loadingQueueIndex ] & 0x80000000 ) != 0 )
        {
            // unloading 
            progress = performUnload( loadingQueueCommands[ loadingQueueIndex ] & 0x7fffffff, loadingQueueParams[ loadingQueueIndex ] );
        }
        else
        {
            // loading 
            progress = performLoad( loadingQueueCommands[ loadingQueueIndex ], loadingQueueParams[ loadingQueueIndex ] );
        }

        // continue once the loading of current resource is finished 
        if ( progress == 100 )
        {
            // in next tick passToNextCommand should increase loadingQueueIndex and set itself to false 
            passToNextCommand = true;
        }

        // At 100, passToNextCommand is set and the index moves on at the start of the next tick,
        // not now, so this tick's progress is still counted for the current command.
        return progress;
    }



    /**
     * Method for loading specific resource or its part.
     *
     * @param command command id
     * @param param parameter of the command
     * @return progress of the command 0-100
     */
    public static int performLoad( int command, int param )
    {
        // load proper block of resources for given resource's type 
        if ( param != -1 )
        {
            loadResBlockForResource( param );
        }

        switch ( command )
        {
            case 5:
                // text font, param is a font res id 
                TCrisisCanvas.fontIdText = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;

            case 6:
                // menu font 
                TCrisisCanvas.fontIdMenu = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;

            case 20:
                // secondary menu font 
                TCrisisCanvas.fontIdMenuSecondary = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;

            case 21:
                // HUD digits font 
                TCrisisCanvas.fontIdHudDigits = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;

            case 22:
                // HUD letters font 
                TCrisisCanvas.fontIdHudLetters = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;

            case 23:
                // small HUD digits font 
                TCrisisCanvas.fontIdHudDigitsSmall = TCrisisCanvas.getCanvas().loadBitmapFont( param, -1 );
                break;
            

            case 2:
                // load image: param is an image res id - we cache the image 
                int found = 0;

                // loadedImagesRESID and loadedImagesCACHEID are parallel: the same index holds one
                // image's resource id and its cache id. A resource that is already listed is not
                // loaded again.
                for ( int i = 0; i < loadedImagesRESID.size(); i++ )
                {
                    if ( ( (Integer)loadedImagesRESID.elementAt( i ) ).intValue() == param )
                    {
                        found = 1;
                    }
                }

                if ( found == 0 )
                {
                    loadedImagesRESID.addElement( new Integer( param ) );
                    loadedImagesCACHEID.addElement( new Integer( TCrisisCanvas.getCanvas().loadImageID( param, -1, -1, false ) ) );
                }
                break;



            case 16:
            {
                // set map: param is a map id 
                Game.setGameMap( getMap(param) );
            }
            break;



            case 0:
            {
                // load map 
                if ( maps[ param ] == null )
                {
                    maps[ param ] = new Map();
                    maps[ param ].initLoading( param );
                }

                // A map loads over several ticks. Any result below 100 keeps the same command
                // current, so the next tick calls this again on the same Map instance.
                return maps[ param ].tickLoading();
            }



            case 3:
            {
                // load sprite 
				if ( getSpriteData(param) == null )
				{
					try
					{
						spriteData[ getSpriteDataCacheIdx(param) ] = MSpriteLoader.loadMSprite( param, false );
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
            }
            break;



            case 4:
            {
                // load menu 
                TCrisisCanvas.getCanvas().menuLoad( param, 768 );
            }
            break;



            case 7:
            {
                // load sound: param is a sound res id, -2 means no sound 
                if(param != -2)
                {
                    TCrisisCanvas.instance.loadSound( param );
                }
            }
            break;



            case 18:
            {
                // init game 
                Game.init();
            }
            break;



            case 19:
            {
                // init menu 
				MenusTouch.init();
            }
            break;


        
            default:
                break;
        }

        return 100;
    }



    /**
     * It is resource manager's method for unloading something.
     *
     * @param command command id
     * @param param parameter of the command
     * @return progress of the command 0-100
     */
    public static int performUnload( int command, int param )
    {
        int progress;
        progress = 100;

        switch ( command )
        {
            case 5:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdText );
                break;

            case 6:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdMenu );
                break;

            case 20:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdMenuSecondary );
                break;

            case 21:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdHudDigits );
                break;

            case 22:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdHudLetters );
                break;

            case 23:
                TCrisisCanvas.getCanvas().unloadFont( TCrisisCanvas.fontIdHudDigitsSmall );
                break;
            
            

            case 2:
                int imgResId = -1;
                int i = 0;
                boolean foundImage = false;

                // free image 
                for ( i = 0; i < loadedImagesRESID.size(); i++ )
                {
                    if ( ( (Integer)loadedImagesRESID.elementAt( i ) ).intValue() == param )
                    {
                        imgResId = i;
                        foundImage = true;
                        break;
                    }
                }

                if ( foundImage )
                {
                    loadedImagesRESID.removeElementAt( imgResId );
                    // The cache id is read at the same index before its own element is removed, so
                    // the two vectors stay aligned.
                    int cacheId = ( (Integer)loadedImagesCACHEID.elementAt( imgResId ) ).intValue();
                    loadedImagesCACHEID.removeElementAt( imgResId );
                    TCrisisCanvas.getCanvas().unloadImageID( cacheId );
                }
                break;


            case 16:
                // param is a map id 
                Map.setMapUnloaded();
                break;



            case 0:
            {
                // The game map is cleared before the map slot is released, so the game no longer
                // points at an unloaded map.
                Game.setGameMap( null );
                maps[ param ] = null;
            }
            break;



            case 3:
            {
                // The id is read from the current queue slot, which holds the same value as param
                // while the queue is being processed.
                MSpriteData tempData = getSpriteData( loadingQueueParams[ loadingQueueIndex ] );

				if ( tempData != null )
				{
					for ( i = 0; i < tempData.cachedImgIds.length; i++ )
					{
						TCrisisCanvas.getCanvas().unloadImageID( tempData.cachedImgIds[ i ] );
					}
					
					// The images are released first, then the cache slot is cleared, so a later
					// load command builds the sprite again.
					spriteData[ getSpriteDataCacheIdx( loadingQueueParams[ loadingQueueIndex ] ) ] = null;
				}
                
            }
            break;



            case 7:
            {
                // param is a sound res id 
                TCrisisCanvas.instance.unloadSound( param );
            }
            break;



            case 18:
            {
                Game.deinit();
            }
            break;



            default:
                break;
        }

        return progress;
    }



    public static void unloadSpriteData( MSpriteData data )
    {
        for ( int i = 0; i < spriteData.length; ++i )
        {
            // Every slot holding this same instance is cleared, because the match is by reference,
            // not by value.
            if ( data == spriteData[ i ] )
            {
                spriteData[ i ] = null;
            }
        }

        for ( int i = 0; i < data.cachedImgIds.length; i++ )
		{
			TCrisisCanvas.getCanvas().unloadImageID( data.cachedImgIds[ i ] );
		}
    }



    /**
     * This functions only clears loaded sprite data and unloads all
     * loaded images of animations.
     */
    public static void clearSpriteData()
    {
        for ( int i = 0; i < spriteData.length; ++i )
        {
            if ( spriteData[ i ] == null )
            {
                continue;
            }

            for ( int j = 0; j < spriteData[ i ].cachedImgIds.length; ++j )
            {
                TCrisisCanvas.getCanvas().unloadImageID( spriteData[ i ].cachedImgIds[ j ] );
                // The cached ids are zeroed as well, so anything that still holds this data object
                // no longer sees the unloaded ids.
                spriteData[ i ].cachedImgIds[ j ] = 0;
            }

            spriteData[ i ] = null;
        }
    }

    

    // ================================================== 
    // TOOL METHODS 
    // ================================================== 




    // returns true if the queue has been processed and the background is not running anymore 
    public static boolean isLoaded()
    {
        // Also true before any loading starts, because isProcessing is false until startLoading
        // succeeds.
        return !isProcessing;
    }



    public static int getLoadingProgress()
    {
        return loadingProgress;
    }



    public static Map getMap( int index )
    {
        return maps[ index ];
    }



    public static MSpriteData getSpriteData( int param )
    {
        return spriteData[ getSpriteDataCacheIdx(param) ];
    }



    /**
     * Print the loading queue commands.
     */
    public static void printQueue()
    {
        RFConsole.getInstance().out( "======== PRINT QUEUE =========" );

        for ( int i = 0; i < loadingQueueCommands.length; ++i )
        {
            boolean reversed = ( loadingQueueCommands[ i ] & 0x80000000 ) != 0;

            switch ( loadingQueueCommands[ i ] & 0x7fffffff )
            {
                case 5:
                    RFConsole.getInstance().out( "COMMAND_LOAD_FONT param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 2:
                    RFConsole.getInstance().out( "COMMAND_LOAD_IMAGE param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 16:
                    RFConsole.getInstance().out( "COMMAND_SET_MAP param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 0:
                    RFConsole.getInstance().out( "COMMAND_LOAD_MAP param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 3:
                    RFConsole.getInstance().out( "COMMAND_LOAD_SPRITE param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 4:
                    RFConsole.getInstance().out( "COMMAND_LOAD_MENU param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 7:
                    RFConsole.getInstance().out( "COMMAND_LOAD_SOUND param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 18:
                    RFConsole.getInstance().out( "COMMAND_INIT_GAME param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                case 19:
                    RFConsole.getInstance().out( "COMMAND_INIT_MENU param: " + loadingQueueParams[ i ] + "  reversed: " + reversed, 256 );
                    break;
                
            }
        }
    }



    /* Tool for managing resources - main interface to be used for other managers */

    /* Actions for scheduleAction */
    public static final int ACTION_LOAD = 1, ACTION_UNLOAD = 2, ACTION_INIT_MENU = 3;

    /* TARGET for MANAGE command */
    public static final int TARGET_NONE = 0;
    public static final int TARGET_SPLASH_TC = 1;
    public static final int TARGET_MENU_PERSISTENT = 2;
    public static final int TARGET_MENU_PRE_GAME_SPECIFIC = 3;
    public static final int TARGET_MENU_IN_GAME_SPECIFIC = 4;
    public static final int TARGET_GAME_HUD = 5;
    public static final int TARGET_GAME_LEVEL = 6;

    /* PARAMETER for MANAGE command */
    public static final int PARAMETER_LEVEL_1 = 0;
    public static final int PARAMETER_LEVEL_2 = 1;
    public static final int PARAMETER_LEVEL_3 = 2;
    public static final int PARAMETER_LEVEL_4 = 3;
    public static final int PARAMETER_LEVEL_5 = 4;
    public static final int PARAMETER_LEVEL_6 = 5;
    public static final int PARAMETER_LEVEL_7 = 6;
    public static final int PARAMETER_LEVEL_8 = 7;
    public static final int PARAMETER_LEVEL_9 = 8;
    public static final int PARAMETER_LEVEL_10 = 9;
    public static final int PARAMETER_LEVEL_11 = 10;
    public static final int PARAMETER_LEVEL_12 = 11;


    public static final void scheduleAction( int action )
    {
        scheduleAction( action, TARGET_NONE, 0 );
    }



    public static final void scheduleAction( int action, int target )
    {
        scheduleAction( action, target, 0 );
    }



    public static final void scheduleAction( int action, int target, int parameter )
    {
        int defArrayResId = -1;

        /* Get the resource id of the array with loading commands */
        switch ( target )
        {
            case TARGET_NONE:
                defArrayResId = 0;
                break;



            case TARGET_SPLASH_TC:
                defArrayResId = 470;
                break;



            case TARGET_MENU_PERSISTENT:
                defArrayResId = 471;
                break;



            case TARGET_MENU_PRE_GAME_SPECIFIC:
                defArrayResId = 472;
                break;



            case TARGET_MENU_IN_GAME_SPECIFIC:
                defArrayResId = 473;
                break;



            case TARGET_GAME_HUD:
                defArrayResId = 44;
                break;



            case TARGET_GAME_LEVEL:
                switch ( parameter )
                {
                    case PARAMETER_LEVEL_1:
                        defArrayResId = 409;
                        break;
                    case PARAMETER_LEVEL_2:
                        defArrayResId = 410;
                        break;
                    case PARAMETER_LEVEL_3:
                        defArrayResId = 411;
                        break;
                    case PARAMETER_LEVEL_4:
                        defArrayResId = 412;
                        break;
                    case PARAMETER_LEVEL_5:
                        defArrayResId = 413;
                        break;
                    case PARAMETER_LEVEL_6:
                        defArrayResId = 414;
                        break;
                    case PARAMETER_LEVEL_7:
                        defArrayResId = 415;
                        break;
                    case PARAMETER_LEVEL_8:
                        defArrayResId = 416;
                        break;
                    case PARAMETER_LEVEL_9:
                        defArrayResId = 417;
                        break;
                    case PARAMETER_LEVEL_10:
                        defArrayResId = 418;
                        break;
                    case PARAMETER_LEVEL_11:
                        defArrayResId = 419;
                        break;
                    case PARAMETER_LEVEL_12:
                        defArrayResId = 420;
                        break;
                }

                break;
        }

        // An unknown target or level leaves defArrayResId at -1. The values are logged and then
        // the assertion is raised.
        if ( defArrayResId == -1 )
        {
            RFConsole.getInstance().out( "action: " + action, -1 );
            RFConsole.getInstance().out( "target: " + target, -1 );
            RFConsole.getInstance().out( "parameter: " + parameter, -1 );
            RFConsole.getInstance().assertion( defArrayResId != -1, "assertion (defArrayResId != -1)" );
        }

        /* If there is an array of commands to schedule (id 0 means none),
         * then make sure that its resource block is loaded */
        if ( defArrayResId != 0 )
        {
            // The command array can only be read once its resource block is loaded. Id 0 means
            // there is no array to read.
            TCrisisCanvas.getCanvas().loadResourceBlock( TCrisisCanvas.getCanvas().getBlockOfResource( defArrayResId ) );
        }

        int[] commandsAndParams = null;

        // For TARGET_NONE, commandsAndParams stays null. Only ACTION_INIT_MENU, which reads its
        // own array, works without one.
        if ( defArrayResId > 0 )
        {
            commandsAndParams = TCrisisCanvas.instance.getResourceIntArray( defArrayResId );
        }

        switch ( action )
        {
            case ACTION_LOAD:
                copyToQueue( commandsAndParams, false );
                break;



            case ACTION_UNLOAD:
                /* The commands are queued as unload commands */
                copyToQueue( commandsAndParams, true );
                break;



            case ACTION_INIT_MENU:
                // defArrayResId is replaced so that the block unloaded at the end is the one
                // holding array 474, not the target's block.
                defArrayResId = 474;

                /* Make sure that the resource block with the menu init commands is loaded */
                int resBlockId = TCrisisCanvas.getCanvas().getBlockOfResource( 474 );
                TCrisisCanvas.getCanvas().loadResourceBlock( resBlockId );


                copyToQueue( TCrisisCanvas.instance.getResourceIntArray( 474 ), false );
                break;

        }

        /* Unload the resource block (kept by defArrayResId) */
        if ( defArrayResId > -1 )
        {
            TCrisisCanvas.getCanvas().unloadResourceBlock( TCrisisCanvas.getCanvas().getBlockOfResource( defArrayResId ) );
        }
    }
}
