public class MenusTouch {

    public static int[] scrollingData = ExponentialDecay.createData();

    public static final int ARROW_UP_HEIGHT                      = getHeight(427);

    public static final int STRIP_MENUS_ITEM_LINE_GAP            = Utils.getRescaledYi( 1 );
    public static final int STRIP_MENUS_LINE_ITEM_GAP            = Utils.getRescaledYi( 3 );
    public static final int HIGH_SCORE_LIST_TEXT_VERTICAL_INDENT = Utils.getRescaledYi( 5 );
    public static final int STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi( 2 );
    public static final int HIGH_SCORE_LIST_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi( 3 );

    /**
     * This is the vertical distance from one strip menu item to the next. It must match
     * lineHeight_1 in createOptions, which is built from the same terms. Example: 60 + 1 + 4 + 3 =
     * 68 px per row.
     */
    public static final int STRIP_MENUS_ITEM_SPAN      = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;  // item + gap + line + gap

    /**
     * The menus start below the header image and the up arrow, with one extra pixel so the first
     * item does not touch the arrow.
     */
    public static final int STRIP_MENUS_TOP_Y          = getHeight( 421 ) + ARROW_UP_HEIGHT + 1;

    /**
     * Half of ITEM_PASSIVE_HEIGHT is taken off the background height; the shift floors for
     * positive values. Example: 200 - (41 >> 1) = 180.
     */
    public static final int HIGH_SCORE_LIST_TOTAL_HEIGHT = MenusTouch.BACKGROUND_MIDDLE_HEIGHT - ( MenusTouch.ITEM_PASSIVE_HEIGHT >> 1 );
    public static final int HIGH_SCORES_TOP_GAP          =  ARROW_UP_HEIGHT;

    public static int scrollableTextY = 0;

    public static final int BOX_WIDTH              = getWidth( 446 );
    /**
     * Each margin is 5% of the box width, truncated. With a 400 px box this gives 20.
     */
    public static final int SIDE_OFFSET            = (BOX_WIDTH * 5) / 100;
    /**
     * The names column gets 80% of the width left after both margins. With a 400 px box this is
     * (400 - 40) * 80 / 100 = 288.
     */
    public static final int NAMES_WIDTH            = ((BOX_WIDTH - 2*SIDE_OFFSET) * 80) / 100;
    /**
     * The results column takes whatever width is left, so margins plus columns always add up to
     * BOX_WIDTH despite the truncation above. With a 400 px box this is 400 - 40 - 288 = 72.
     */
    public static final int RESULTS_WIDTH          = BOX_WIDTH - (2*SIDE_OFFSET) - NAMES_WIDTH;

    public static int menuState = 0;
    /**
     * The splash is shown for this long, then update() reuses this field for the pre-unloading
     * phase.
     */
    public static int splashTime = 3000;
    public static int pendingGameMode = 0;

    public static boolean locked = false;
    public static boolean inputLock = false;
    public static boolean soundSet = false;
    public static boolean showPopupHardModeUnlocked = false;
    public static boolean showPopupHighScore        = false;

    /**
     * Exactly five rows. createHighScoreList fills all five and lists them by fixed index.
     */
    public static short[] highScoreNamesGuifIndeces = new short[5];
    public static short[] highScoreResultsGuifIndeces = new short[5];

    public static short mainMenuContainerGuifIndex;
    public static short languageSelectionMenuContainerGuifIndex;
    public static short optionsMenuContainerGuifIndex;
    public static short pauseMenuContainerGuifIndex;
    public static short playMenuContainerGuifIndex;
    public static short difficultyMenuContainerGuifIndex;

    public static short soundTextGuifIndex;
    public static short vibrationTextGuifIndex;
    public static short gridTextGuifIndex;

    public static int lightEquilibrium;
    public static int lightTop;
    public static int lightBottom;
    public static int flashSingle;
    public static int flashDouble;

    public static int [] lightsXOffsets = new int[]{0, 0};

    public static int tableTop;
    public static int tableCenter;
    public static int tableGrid;
    public static int tableBottom;

    public static String [] questionTextSplit = null;
    public static int arrowLeft;
    public static int arrowRight;

    public static int popupGrid;
    public static int pausedGameHeaderBackgroundCachedId;
    public static int line;

    public static boolean reinit = false;

    /**
     * Text ids are read once, when the class is loaded. Code such as textIds[35] or textIds[50]
     * expects the array to be at least that long.
     */
    public static int [] textIds = Application.get().getResourceIntArray( 459 );

    public static boolean isInHighscores_UGLY_HACK = false;

    // remaining time during which toggle input is ignored
    public static int blockInputTimer = 0;
    /**
     * Reloaded into blockInputTimer after every accepted toggle, so one held key fires at most
     * once per this interval.
     */
    public static int BLOCK_INPUT_TIME = 700;


//-------------------------------------------------------------------------------------------------------------------------------
// createStripMenuArrows
//-------------------------------------------------------------------------------------------------------------------------------
    public static final short createStripMenuArrows() {

        // The down arrow sits exactly STRIP_MENUS_MAX_VISIBLE_ITEMS spans below the up arrow, at
        // the bottom of the visible strip.
        return createContainer( 0, // x
                                0, // y
                                0,
                                false,  // is visible ?
                                Application.getWidth(),
                                -1,
                                -2049,
                                -1,
                                16,
                                0,
                                new short[]{
                                            createImage( 0, // x
                                                         STRIP_MENUS_TOP_Y, // y
                                                         33,
                                                         true, // is visible ?
                                                         427,
                                                         -1,
                                                         0,
                                                         -1,
                                                         4096,
                                                         0,
                                                         10485760 ),

                                            createImage( 0, // x
                                                         STRIP_MENUS_TOP_Y + STRIP_MENUS_MAX_VISIBLE_ITEMS * STRIP_MENUS_ITEM_SPAN, // y
                                                         17,
                                                         true, // is visible ?
                                                         428,
                                                         -1,
                                                         0,
                                                         -1,
                                                         8192,
                                                         0,
                                                         11534336 )
                                                       } );
    }

    public static final short createStripPauseMenuArrows() {
        // This has the same layout as createStripMenuArrows but is shifted up by ARROW_UP_HEIGHT,
        // so the arrows frame the pause strip.
        return createContainer( 0, // x
                                0, // y
                                0,
                                false,  // is visible ?
                                Application.getWidth(),
                                -1,
                                2048,
                                -1,
                                16,
                                0,
                                new short[]{
                                            createImage( 0, // x
                                                         STRIP_MENUS_TOP_Y - ARROW_UP_HEIGHT, // y
                                                         33,
                                                         true, // is visible ?
                                                         427,
                                                         -1,
                                                         0,
                                                         2048,
                                                         4096,
                                                         0,
                                                         10485760 ),

                                            createImage( 0, // x
                                                         STRIP_MENUS_TOP_Y - ARROW_UP_HEIGHT + STRIP_MENUS_MAX_VISIBLE_ITEMS * STRIP_MENUS_ITEM_SPAN, // y
                                                         17,
                                                         true, // is visible ?
                                                         428,
                                                         -1,
                                                         0,
                                                         2048,
                                                         8192,
                                                         0,
                                                         11534336 )
                                                       } );
    }




//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void initEnableSoundMenu() {

        // The question is laid out as three lines, with the text in the middle and blank lines
        // around it.
        questionTextSplit = new String[3];
        questionTextSplit[0] = "";
        questionTextSplit[1] = Application.get().getString( textIds[35] );
        questionTextSplit[2] = "";
    }
//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void initMainMenu() {

        // The shift table and equilibrium are set before the light images are cached.
        resetLightOffsets( true );

        lightTop = Application.getCachedImageId( 452 );
        lightBottom = Application.getCachedImageId( 453 );
        flashSingle = Application.getCachedImageId( 454 );
        flashDouble = Application.getCachedImageId( 455 );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void initQuestionMenu() {

        tableTop = Application.getCachedImageId( 445 );
        tableCenter = Application.getCachedImageId( 446 );
        tableGrid = Application.getCachedImageId( 447 );
        tableBottom = Application.getCachedImageId( 448 );

        arrowLeft = Application.getCachedImageId( 429 );
        arrowRight = Application.getCachedImageId( 430 );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static void initPopups() {

        popupGrid = Application.getCachedImageId( 458 );
        line = Application.getCachedImageId( 449 );
        pausedGameHeaderBackgroundCachedId = Application.getCachedImageId( 451 );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void resetLightOffsets( boolean mainMenu ) {

        // The main menu uses shift table 32 with equilibrium 74. Everything else uses 48 with 96.
        if( mainMenu ) {

            initShiftTable( 32 );
            lightEquilibrium = 74;
        }
        else {

            initShiftTable( 48 );
            lightEquilibrium = 96;
        }

        // A new array replaces the old one, so any reference held to the previous array stops
        // being updated.
        lightsXOffsets = new int[]{0, 0};
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final int getOptionsItem2Representation2Flag() {
        return 8;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final int getOptionsItem5Representation2Flag() {
        return 64;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final int getOptionsItem4Representation2Flag() {
        return 32;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final int getOptionsItem3Representation2Flag() {
        return 16;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final short createOptions() {

        // This is the y of the separator line under each item: the item height plus the gap to the
        // line.
        int secondItemYShift = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
        // Row pitch of the options strip, the same sum as STRIP_MENUS_ITEM_SPAN. If one changes
        // without the other, the options rows stop lining up with the arrows.
        int lineHeight_1 =       secondItemYShift + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;

        // This resets the shared y accumulator. Java evaluates array elements left to right, so
        // each later accumValue(lineHeight_1) places its row one pitch lower: 0, L, 2L, 3L, 4L.
        // Reordering the rows moves them.
        setValue(0);
        // The index is stored in the field before it is returned, because update() and
        // postItemChange refer to the menu through this field.
        optionsMenuContainerGuifIndex = createStripMenuContainer
                                  (  Application.getWidth() / 2,
                                     STRIP_MENUS_TOP_Y,
                                     17,
                                     false,  // is visible ?
                                     getWidth( 434 ),
                                     lineHeight_1 * STRIP_MENUS_MAX_VISIBLE_ITEMS,
                                     4,
                                     -1,
                                     8,
                                     0,
                                     STRIP_MENUS_MAX_VISIBLE_ITEMS,
                                     lineHeight_1,
                                     new short[]{
                                         createContainer( 0, 0,
                                                          1,
                                                          true,  // is visible ?
                                                          getWidth( 434 ),
                                                          getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                                          -1,
                                                          -1,
                                                          0,
                                                          524288,
                                                          new short[]{
                                                                       createImage( 0, // x
                                                                                    0, // y
                                                                                    0,
                                                                                    true, // is visible ?
                                                                                    434,
                                                                                    433,
                                                                                    4,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),

                                                                       soundTextGuifIndex,

                                                                       createImage( 0, // x
                                                                                    secondItemYShift, // y
                                                                                    1,
                                                                                    true, // is visible ?
                                                                                    449,
                                                                                    -1,
                                                                                    0,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),
                                                                     } ),

                                         createContainer( 0, accumValue( lineHeight_1 ), // y
                                                          1,
                                                          true,  // is visible ?
                                                          getWidth( 434 ),
                                                          getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                                          -1,
                                                          -1,
                                                          0,
                                                          589824,
                                                          new short[]{
                                                                       createImage( 0, // x
                                                                                    0, // y
                                                                                    0,
                                                                                    true, // is visible ?
                                                                                    434,
                                                                                    433,
                                                                                    getOptionsItem2Representation2Flag(),
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),

                                                                       vibrationTextGuifIndex,

                                                                       createImage( 0, // x
                                                                                    secondItemYShift, // y
                                                                                    1,
                                                                                    true, // is visible ?
                                                                                    449,
                                                                                    -1,
                                                                                    0,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),
                                                         } ),


                                         createContainer( 0, accumValue( lineHeight_1 ), // y
                                                          1,
                                                          true,  // is visible ?
                                                          getWidth( 434 ),
                                                          getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                                          -1,
                                                          -1,
                                                          0,
                                                          131083,
                                                          new short[]{
                                                                       createImage( 0, // x
                                                                                    0, // y
                                                                                    0,
                                                                                    true, // is visible ?
                                                                                    434,
                                                                                    433,
                                                                                    getOptionsItem3Representation2Flag(),
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),

                                                                       createTextLine( 0,
                                                                                       0,
                                                                                       3,
                                                                                       true, // is visible ?
                                                                                       textIds[2],
                                                                                       TCrisisCanvas.fontIdMenu,
                                                                                       getWidth( 434 ) * 90 / 100,
                                                                                       -1,
                                                                                       -1,
                                                                                       0,
                                                                                       getOptionsItem3Representation2Flag() ),

                                                                       createImage( 0, // x
                                                                                    secondItemYShift, // y
                                                                                    1,
                                                                                    true, // is visible ?
                                                                                    449,
                                                                                    -1,
                                                                                    0,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),
                                                         } ),

                                         createContainer( 0, accumValue( lineHeight_1 ), // y
                                                          1,
                                                          true,  // is visible ?
                                                          getWidth( 434 ),
                                                          getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                                          -1,
                                                          -1,
                                                          0,
                                                          50331648,
                                                          new short[]{
                                                                       createImage( 0, // x
                                                                                    0, // y
                                                                                    0,
                                                                                    true, // is visible ?
                                                                                    434,
                                                                                    433,
                                                                                    getOptionsItem4Representation2Flag(),
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),

                                                                       gridTextGuifIndex,

                                                                       createImage( 0, // x
                                                                                    secondItemYShift, // y
                                                                                    1,
                                                                                    true, // is visible ?
                                                                                    449,
                                                                                    -1,
                                                                                    0,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),
                                                         } ),

                                         createContainer( 0, accumValue( lineHeight_1 ), // y
                                                          1,
                                                          true,  // is visible ?
                                                          getWidth( 434 ),
                                                          getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                                          -1,
                                                          -1,
                                                          0,
                                                          131084,
                                                          new short[]{
                                                                       createImage( 0, // x
                                                                                    0, // y
                                                                                    0,
                                                                                    true, // is visible ?
                                                                                    434,
                                                                                    433,
                                                                                    getOptionsItem5Representation2Flag(),
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),

                                                                       createTextLine( 0,
                                                                                       0,
                                                                                       3,
                                                                                       true, // is visible ?
                                                                                       textIds[50],
                                                                                       TCrisisCanvas.fontIdMenu,
                                                                                       getWidth( 434 ) * 90 / 100,
                                                                                       -1,
                                                                                       -1,
                                                                                       0,
                                                                                       getOptionsItem5Representation2Flag() ),


                                                                       createImage( 0, // x
                                                                                    secondItemYShift, // y
                                                                                    1,
                                                                                    true, // is visible ?
                                                                                    449,
                                                                                    -1,
                                                                                    0,
                                                                                    -1,
                                                                                    -1,
                                                                                    0,
                                                                                    0 ),
                                                         } )
                                                } );
        // This is the index just stored by the assignment above, not a new container.
        return optionsMenuContainerGuifIndex;
    }

//---------------------------------------------------------------------------------------------------------
//
//---------------------------------------------------------------------------------------------------------

    public static final short createHighScoreListNameDynamicTextGuifItem( int y, int anchor ) {
        return createDynamicTextLine( 0,
                                      y,
                                      anchor,
                                      true, // is visible ?
                                      "",
                                      TCrisisCanvas.fontIdMenuSecondary,
                                      NAMES_WIDTH,
                                      -1,
                                      -1,
                                      0 );
    }
//---------------------------------------------------------------------------------------------------------
//
//---------------------------------------------------------------------------------------------------------

    public static final short createHighScoreList() {

        // This is the height left for the table's middle section once the table top, table bottom
        // and column header are taken off the list height. A negative result is not guarded
        // against.
        int contentHeight = HIGH_SCORE_LIST_TOTAL_HEIGHT - getHeight(445) - getHeight(448) - getHeight( 456 );

        // Every name and result row is one font height below the previous one.
        int lineAdvance = Application.get().getFontHeight( TCrisisCanvas.fontIdMenuSecondary );

        // The names column restarts the accumulator at 0 so its rows are at 0, a, 2a, 3a, 4a,
        // where a is lineAdvance.
        highScoreNamesGuifIndeces[0] = createHighScoreListNameDynamicTextGuifItem( setValue(0), 0 );

        // These rows must be created before the container expression below, because that
        // expression reuses the same accumulator through setValue and accumValue.
        for( int i = 1; i < 5; ++i ) {

            highScoreNamesGuifIndeces[i] = createHighScoreListNameDynamicTextGuifItem( accumValue( lineAdvance ), 0 );
        }

        // The results column restarts at 0 as well, so each result sits on the same y as its name.
        // The argument 8 is passed as the anchor where the names use 0.
        highScoreResultsGuifIndeces[0] = createHighScoreListNameDynamicTextGuifItem( setValue(0), 8 );

        for( int i = 1; i < 5; ++i ) {

            highScoreResultsGuifIndeces[i] = createHighScoreListNameDynamicTextGuifItem( accumValue( lineAdvance ), 8 );
        }

        // The box is centred horizontally and starts below the header image and the top gap. The
        // children below depend on the accumulator: setValue puts the table top under the column
        // header, accumValue moves down past it, and getValue then gives the top of the tiled
        // middle section for the text container.
        return createContainer( Application.getWidth()/2,
                                HIGH_SCORES_TOP_GAP + getHeight( 421 ),
                                17,
                                false,  // is visible ?
                                BOX_WIDTH,
                                HIGH_SCORE_LIST_TOTAL_HEIGHT,
                                2129920,
                                -1,
                                8,
                                0,
                                new short[]{ // create top container
                                            createContainer( 0, 0, // y
                                                             1,
                                                             true,  // is visible ?
                                                             2 * getWidth( 456 ), // width
                                                             getHeight( 456 ), // height
                                                             -1,
                                                             -1,
                                                             0,
                                                             0,
                                                             new short[]{ // create static header name container
                                                                          createContainer( 0, 0, // y
                                                                                           0,
                                                                                           true,  // is visible ?
                                                                                           getWidth( 456 ), // width
                                                                                           getHeight( 456 ) - HIGH_SCORE_LIST_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, // height
                                                                                           -1,
                                                                                           -1,
                                                                                           0,
                                                                                           12582912,
                                                                                           new short[]{
                                                                                               createImage( 0, // x
                                                                                                            0, // y
                                                                                                            0,
                                                                                                            true, // is visible ?
                                                                                                            456,
                                                                                                            457,
                                                                                                            256,
                                                                                                            -1,
                                                                                                            -1,
                                                                                                            0,
                                                                                                            0 ),

                                                                                               createTextLine( 0, // x
                                                                                                               0, // y
                                                                                                               3,
                                                                                                               true, // is visible ?
                                                                                                               textIds[16],
                                                                                                               TCrisisCanvas.fontIdMenu,
                                                                                                               getWidth( 456 ) * 80 / 100, // width
                                                                                                               -1,
                                                                                                               -1,
                                                                                                               0,
                                                                                                               256 ),
                                                                                             } ),
                                                             // create static header results container
                                                             createContainer( 0, 0, // y
                                                                              8,
                                                                              true,  // is visible ?
                                                                              getWidth( 456 ), // width
                                                                              getHeight( 456 ) - HIGH_SCORE_LIST_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, // height
                                                                              -1,
                                                                              -1,
                                                                              0,
                                                                              13631488,
                                                                              new short[]{
                                                                                  createImage( 0, // x
                                                                                               0, // y
                                                                                               0,
                                                                                               true, // is visible ?
                                                                                               456,
                                                                                               457,
                                                                                               512,
                                                                                               -1,
                                                                                               -1,
                                                                                               0,
                                                                                               0 ),

                                                                                  createTextLine( 0, // x
                                                                                                  0, // y
                                                                                                  3,
                                                                                                  true, // is visible ?
                                                                                                  textIds[25],
                                                                                                  TCrisisCanvas.fontIdMenu,
                                                                                                  getWidth( 456 ) * 80 / 100, // width
                                                                                                  -1,
                                                                                                  -1,
                                                                                                  0,
                                                                                                  512 ),
                                                                                         } ),
                                              } ),


                                            createImage( 0, // x
                                                         setValue( getHeight( 456 ) ), // y
                                                         0,
                                                         true, // is visible ?
                                                         445,
                                                         -1,
                                                         0,
                                                         -1,
                                                         -1,
                                                         0,
                                                         0 ),

                                            createTiledImage( 0, // x
                                                              accumValue( getHeight( 445 ) ), // y
                                                              0,
                                                              true, // is visible ?
                                                              BOX_WIDTH, // box w
                                                              contentHeight, // box h
                                                              446,
                                                              -1,
                                                              0,
                                                              -1,
                                                              -1,
                                                              0,
                                                              0 ),

                                            createImage( 0, // x
                                                         0, // y
                                                         32,
                                                         true, // is visible ?
                                                         448,
                                                         -1,
                                                         0,
                                                         -1,
                                                         -1,
                                                         0,
                                                         0 ),

                                        // create dynamic text container
                                        createContainer( 0, getValue() - HIGH_SCORE_LIST_TEXT_VERTICAL_INDENT, // y
                                                         0,
                                                         true,  // is visible ?
                                                         BOX_WIDTH, // width
                                                         contentHeight, // height
                                                         -1,
                                                         -1,
                                                         0,
                                                         0,
                                                         new short[]{
                                                                      // names column
                                                                      createContainer( SIDE_OFFSET, 0, //x,  y
                                                                                       0,
                                                                                       true,
                                                                                       NAMES_WIDTH,
                                                                                       contentHeight, // height
                                                                                       -1,
                                                                                       -1,
                                                                                       0,
                                                                                       0,
                                                                                       new short[]{
                                                                                                   highScoreNamesGuifIndeces[0],
                                                                                                   highScoreNamesGuifIndeces[1],
                                                                                                   highScoreNamesGuifIndeces[2],
                                                                                                   highScoreNamesGuifIndeces[3],
                                                                                                   highScoreNamesGuifIndeces[4],
                                                                                                 } ),

                                                                      // results column
                                                                      createContainer( -SIDE_OFFSET, 0, // x
                                                                                       8,
                                                                                       true,
                                                                                       RESULTS_WIDTH,
                                                                                       contentHeight, // height
                                                                                       -1,
                                                                                       -1,
                                                                                       0,
                                                                                       0,
                                                                                       new short[]{
                                                                                                   highScoreResultsGuifIndeces[0],
                                                                                                   highScoreResultsGuifIndeces[1],
                                                                                                   highScoreResultsGuifIndeces[2],
                                                                                                   highScoreResultsGuifIndeces[3],
                                                                                                   highScoreResultsGuifIndeces[4],
                                                                                                 } ),
                                              } ),
                } );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void update( int delta ) {

        // The timer is only decremented while it is running, so the steady state 0 costs nothing.
        if( blockInputTimer > 0 ) {

            blockInputTimer -= delta;

            // The timer is clamped because the input checks test for == 0. A negative leftover
            // would block toggles for good.
            if( blockInputTimer < 0 ) {

                blockInputTimer = 0;
            }
        }

        // For a rebuild, the cached image ids are refreshed first, then the old GUI is cleared and
        // rebuilt, and only then are strip visibilities and the high score list applied to the new
        // containers. The flag is cleared last so the rebuild happens once.
        if( reinit ) {

            initMainMenu();
            initQuestionMenu();
            initPopups();

            clear();
            initGuif();

            updateStripMenuContainerFieldVisibility( mainMenuContainerGuifIndex );
            updateStripMenuContainerFieldVisibility( languageSelectionMenuContainerGuifIndex );
            updateStripMenuContainerFieldVisibility( optionsMenuContainerGuifIndex );
            updateStripMenuContainerFieldVisibility( pauseMenuContainerGuifIndex );
            updateStripMenuContainerFieldVisibility( playMenuContainerGuifIndex );
            updateStripMenuContainerFieldVisibility( difficultyMenuContainerGuifIndex );

            prepareHighScoreList( false );

            reinit = false;
        }

        // The states run 1 (splash) -> 2 (pre-unloading, menu already live) -> 3 (unload, once) ->
        // 4 (normal). State 0 is normal with no splash. The frame that handles state 3 skips
        // updateNormal.
        switch( menuState ) {
        case 0:
            updateNormal( delta );
            break;
        case 1:
            updateSplash( delta );
            break;
        case 2:
            updatePreUnloading( delta );
            updateNormal( delta );
            break;
        case 3:
            /* unload the splash screen */
            Application.get().unloadSplashTc();

            // The state moves on right away, so unloadSplashTc is called exactly once.
            menuState = 4;
            break;
        case 4:
            updateNormal( delta );
            break;
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void updateSplash( int delta ) {

        // Overshoot past 0 is discarded. The next phase always starts with a full 1000.
        splashTime -= delta;
        if (splashTime <= 0) {
            menuState = 2;
            // This sets the length of the pre-unloading phase that state 2 counts down.
            splashTime = 1000;
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void updatePreUnloading( int delta ) {

        // Uses the splashTime value reloaded when the splash ended.
        splashTime -= delta;
        if (splashTime <= 0) {
            menuState = 3;
        }
    }
//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void updateNormal( int delta ) {

        // Animation and text composition keep running even while the menu is locked, so visuals
        // never freeze.
        updateAnimation( delta );

        textCompositionUpdate( delta );

        // While locked, no scrolling, touch, transition or input handling runs, and visibility
        // flags are not re-evaluated.
        if( locked ) {

            return;
        }

        // Scrolling advances only on screens with no selectable items, matching onKeyUpPressed and
        // onKeyDownPressed.
        if( isVoid() ) {

            ExponentialDecay.updateProcess( delta, scrollingData );
        }

        updateTouch();

        // Instant transitions are checked before the inputLock test, so they still fire while
        // input is locked.
        evaluateInstantTransitions();

        if( !inputLock ) {

            evaluateStandardInput();
            evaluateSoftKeyInput();
        }

        // This runs after input so a menu change made this frame is reflected at once.
        evaluateDynamicVisibilityFlags();
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateInstantTransitions() {

        switch( getMenuType() ) {
            case 32: {
                // The mode is set only when there is no saved game for it. The target menu 14 then
                // reads pendingGameMode.
                if( !Game.isSavedGameArcade() ) {
                    pendingGameMode = 256;
                    goToMenuInstantly( 14 );
                }

                break;
            }
            case 64: {
                if( !Game.isSavedGameSurvival() ) {
                    pendingGameMode = 512;
                    goToMenuInstantly( 14 );
                }

                break;
            }

            // The popup transition happens only until showPopupHardModeUnlocked is set, and text
            // composition starts with it.
            case 65536:
                if( !showPopupHardModeUnlocked ) {

                    goToMenuInstantly( 21 );
                    textCompositionStart();
                }
                break;

            case 131072:
                if( soundSet ) {

                    goToMenuInstantly( 7 );
                }
                break;
            // In survival the data is saved before the game-over popup is prepared and shown, so
            // leaving from the popup cannot lose it.
            case 524288:
                if( Game.isSurvival() ) {

                    Game.dontContinueOnCredit();
                    Game.saveData();
                    preparePopupGameOverNormal();
                    goToMenuInstantly( 20 );
                }
                break;

            // Menu 1 is taken only when a language is already chosen and sound is not yet set.
            // Every other case goes to 12.
            case 8388608:

                if( TCrisisCanvas.applicationLanguage != -1 &&
                    !soundSet ) {

                    goToMenuInstantly( 1 );
                }
                else {

                    goToMenuInstantly( 12 );
                }
                break;
            default:
                break;
        }

        // This is read after the switch, so it sees any menu the switch just moved to.
        if( getMenuType() == 16384 &&
            !showPopupHighScore ) {

            leaveGame();
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void leaveGame() {

        // The game is torn down before the menu change, and global data is saved after it. This
        // keeps the save from capturing a half-reset game.
        Game.deinit();
        Game.goBackToMainMenu();
        textCompositionFinish();
        clearVisibilityFlag( 2048 );
        goToMenuInstantly( 7 );
        Game.saveGlobalData();
        Scene.resetActionTimer( true );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateStandardInput() {

        // Only one key is handled per frame, in this order: select, up, down, then the two side
        // keys.
        if( TCrisisCanvas.isKeyPressed( 1048576 ) ) {

            // Select tries three actions in turn. A selectable item wins, then a selectable menu
            // runs its forward soft key action, and only then is a toggle tried.
            if( Menu.isSelectable( getActiveItemProperty() ) ) {

                setAnimationTriggerKey( 1 );
                execute( 65536 );
            }
            else if( isMenuSelectable() ) {

                setAnimationTriggerKey( 1 );
                execute( getSoftKeyForwardAction() );
            }
            else if( Menu.isToggable( getActiveItemProperty() ) &&
                     !isInHighscores_UGLY_HACK &&
                     blockInputTimer == 0 ) {

                blockInputTimer = BLOCK_INPUT_TIME;
                execute( 65536 );
            }
        }
        else if( TCrisisCanvas.isKeyPressed( 262144 ) ) {

            onKeyUpPressed();
        }
        else if( TCrisisCanvas.isKeyPressed( 524288 ) ) {

            onKeyDownPressed();
        }
        else if( TCrisisCanvas.isKeyPressed( 65536 ) ) {

            if( Menu.isToggable( getActiveItemProperty() ) &&
                blockInputTimer == 0 ) {

                blockInputTimer = BLOCK_INPUT_TIME;
                execute( 65536 );
            }
        }
        else if( TCrisisCanvas.isKeyPressed( 131072 ) ) {

            if( Menu.isToggable( getActiveItemProperty() ) &&
                blockInputTimer == 0 ) {

                blockInputTimer = BLOCK_INPUT_TIME;
                execute( 65536 );
            }
        }
    }


//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void onKeyUpPressed() {

        // On screens with no items, up and down scroll the text instead of changing the selection.
        if( isVoid() ) {

            scrollUp();
        }
        else if( !isInHighscores_UGLY_HACK ) {

            prevItem();
            // The direction is passed on so constrainDifficulty knows which way to skip.
            postItemChange( -1 );
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void onKeyDownPressed() {

        if( isVoid() ) {

            scrollDown();
        }
        else if( !isInHighscores_UGLY_HACK ) {

            nextItem();
            postItemChange( 1 );
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void scrollUp() {

        // Up lowers the scroll target and down raises it. ExponentialDecay then eases toward the
        // target in updateNormal.
        ExponentialDecay.decreaseTargetValue( scrollingData );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void scrollDown() {

        ExponentialDecay.increaseTargetValue( scrollingData );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final boolean isMenuSelectable() {

        switch( getMenuType() ) {

            case 8192:
            case 32768:
            case 65536:
            case 262144:
                return true;
        }

        return false;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void postItemChange( int directionIncrement ) {

        switch( getMenuType() ) {

        case 1:
            updateStripMenuContainer( mainMenuContainerGuifIndex, directionIncrement );
            break;

        case 2048:
            updateStripMenuContainer( pauseMenuContainerGuifIndex, directionIncrement );
            break;

        case 4:
            updateStripMenuContainer( optionsMenuContainerGuifIndex, directionIncrement );
            break;

        case 256:
            // The constraint runs before the strip update, so the strip scrolls to the item that
            // is finally active.
            constrainDifficulty( directionIncrement );
            updateStripMenuContainer( difficultyMenuContainerGuifIndex, directionIncrement );
            break;

        case 4194304:
            updateStripMenuContainer( languageSelectionMenuContainerGuifIndex, directionIncrement );
            break;

        case 2:
            updateStripMenuContainer( playMenuContainerGuifIndex, directionIncrement );
            break;

        default:
            break;
        }

        evaluateDynamicRepresentation2Flags();
        evaluateStripMenuArrowsVisibility();
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void constrainDifficulty( int directionIncrement ) {

        // Skip the hard mode item while it is locked
        if( !Game.isHardModeUnlocked() &&
            getActiveItemIndex() == 3 ) {

            // This is a single step in the direction of travel. It assumes the neighbouring index
            // exists and is not locked.
            setActiveItemIndex( getActiveItemIndex() + directionIncrement );
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateDynamicRepresentation2Flags() {

        // 252 is 4|8|16|32|64|128, every flag set below. Clearing them all first leaves at most
        // one set.
        clearRepresentation2Flag( 252 );

        // Item i for i from 1 to 6 maps to 4 << (i - 1). The options getters return the values for
        // items 2 to 5. Any other index leaves no flag set.
        switch( getActiveItemIndex() ) {

        case 1:
            setRepresentation2Flag( 4 );
            break;

        case 2:
            setRepresentation2Flag( 8 );
            break;

        case 3:
            setRepresentation2Flag( 16 );
            break;

        case 4:
            setRepresentation2Flag( 32 );
            break;

        case 5:
            setRepresentation2Flag( 64 );
            break;

        case 6:
            setRepresentation2Flag( 128 );
            break;

        default:
            break;
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateSoftKeyInput() {

        // The scroll offset of text is reset every input pass, before either soft key is checked.
        scrollableTextY = 0;

        // soft keys: back, then forward
        if( TCrisisCanvas.isKeyPressed( 33554432 ) ) {

            setAnimationTriggerKey( 3 );
            execute( getSoftKeyBackAction() );
        }
        else if( TCrisisCanvas.isKeyPressed( 16777216 ) ) {

            setAnimationTriggerKey( 2 );
            execute( getSoftKeyForwardAction() );
        }
    }

}
