/**
 * Shared menu state and layout constants, all static, so only one menu system exists at a time.
 * The layout values are computed once at class load from the screen size and image sizes, so the
 * application and its images must be ready before this class is first touched.
 */
public class MenusTouch
	{
	public static int x, y;
	
	public static int textId;
	
	public static String[] splitText;
	
	public static int[] scrollingData = ExponentialDecay.createData();
	
	public static final int LINES_AT_ONCE_SCROLL = Utils.getRescaledYi(5);
	
	public static boolean active = false;
	
	public static int charTime = 0;
	
	public static int blinkTime = 0;
	
	public static String text = "";
	
	public static String blinkChar = "_";
	
	/**
	 * The blink toggles between the cursor character and another value every BLINK_TIME
	 * milliseconds. It starts out showing the cursor.
	 */
	public static String currentBlinkChar = blinkChar;
	
	public static String charSet = null;
	
	/**
	 * -1 means no character from the current charSet is being selected.
	 */
	public static int charIndex = -1;
	
	/**
	 * These are keypad-style groups: repeated presses of one key step through its string. A press
	 * after CHAR_SELECTION_TIMEOUT milliseconds, or on another key, commits the character. The
	 * entry text is limited to MAX_STRING_LENGTH characters.
	 */
	public static final String CHAR_SET_1 = ".,?!'1-()@/:";
	
	public static final String CHAR_SET_2 = "ABC2";
	
	public static final String CHAR_SET_3 = "DEF3";
	
	public static final String CHAR_SET_4 = "GHI4";
	
	public static final String CHAR_SET_5 = "JKL5";
	
	public static final String CHAR_SET_6 = "MNO6";
	
	public static final String CHAR_SET_7 = "PQRS7";
	
	public static final String CHAR_SET_8 = "TUV8";
	
	public static final String CHAR_SET_9 = "WXYZ9";
	
	public static final String CHAR_SET_0 = " 0";
	
	public static final int CHAR_SELECTION_TIMEOUT = 1000;
	
	public static final int BLINK_TIME = 500;
	
	public static final int MAX_STRING_LENGTH = 8;
	
	public static final int ITEM_PASSIVE_HEIGHT = Application.get().getImage(432).getHeight();
	
	public static final int ITEM_PASSIVE_WIDTH = Application.get().getImage(432).getWidth();
	
	public static final int BACKGROUND_BOTTOM_HEIGHT = getHeight(443);
	
	public static final int BACKGROUND_UPPER_HEIGHT = getHeight(421);
	
	/** What is left of the screen between the upper and the bottom background */
	public static final int BACKGROUND_MIDDLE_HEIGHT = Application.getHeight() - getHeight(443) - getHeight(421);
	
	public static final int ARROW_UP_HEIGHT = getHeight(427);
	
	public static final int SOFT_KEY_ICON_EDGE_GAP = Utils.getRescaledXi(2);           
	
	/**
	 * The text box and popup positions are given in thousandths of the screen height. On a 320
	 * high screen the text box top is 320 * 240 / 1000 = 76 after integer division.
	 */
	public static final int TEXT_BOX_TOP_Y = Application.getHeight() * 240 / 1000;
	
	public static final int TEXT_BOX_TOTAL_HEIGHT = Application.getHeight() * 570 / 1000;
	
	public static final int TEXT_BOX_TEXT_WIDTH_PERCENTAGE = 90;
	
	public static final int TEXT_BOX_BORDER_ARROW_GAP = Utils.getRescaledYi(4);
	
	public static final int TEXT_BOX_ARROW_LINE_GAP = 1;
	
	public static final int TEXT_BOX_LINE_TEXT_GAP = Utils.getRescaledYi(2);
	
	public static final int POPUP_TOP_Y = Application.getHeight() * 96 / 1000;
	
	public static final int POPUP_BORDER_HEADER_GAP = Application.getHeight() * 31 / 1000;
	
	public static final int POPUP_AREA_CLEAR_INTER_ITEM_GAP = Application.getHeight() * 19 / 1000;
	
	public static final int POPUP_AREA_CLEAR_GRADE_IMAGE_OUT_OF_BOUNDS_PERCENTAGE = 20;
	
	/**
	 * Counts how many passive-item heights fit below the upper background, above the bottom
	 * background and below one arrow, then keeps one slot spare. On a 320 high screen with 40 and
	 * 60 high backgrounds, a 20 high arrow and 30 high items this is 200 / 30 - 1 = 5. A very
	 * short screen can make it zero or negative.
	 */
	public static final int STRIP_MENUS_MAX_VISIBLE_ITEMS =
		(Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT - BACKGROUND_UPPER_HEIGHT - ARROW_UP_HEIGHT) / ITEM_PASSIVE_HEIGHT
		- 1; 
	/** The distance between the arrow and the item */
	public static final int STRIP_MENUS_ARROW_ITEM_GAP = 0;
	
	public static final int STRIP_MENUS_ITEM_LINE_GAP = Utils.getRescaledYi(1);
	
	public static final int STRIP_MENUS_LINE_ITEM_GAP = Utils.getRescaledYi(3);
	
	public static final int STRIP_MENUS_ARROW_VISUAL_IMPROVEMENT_HACK = 1;

	public static final int IN_GAME_MENU_BORDER_HEADER_OFFSET = Utils.getRescaledYi(12);
	
	public static final int IN_GAME_MENU_HEADER_ITEM_OFFSET = Utils.getRescaledYi(8);
	
	public static final int IN_GAME_MENU_ITEM_BORDER_OFFSET = Utils.getRescaledYi(10);
	
	public static final int HIGH_SCORE_LIST_NAMES_WIDTH_PERCENTAGE = 80;
	
	public static final int HIGH_SCORE_LIST_TEXT_SIDE_OFFSET_PERCENTAGE = 5;
	
	public static final int MAX_HIGH_SCORE_LIST_ITEMS = 5;
	
	/**
	 * The list shows the full maximum number of entries.
	 */
	public static final int HIGH_SCORE_LIST_ITEMS = MAX_HIGH_SCORE_LIST_ITEMS;
	
	public static final int HIGH_SCORE_LIST_TEXT_WIDTH_PERCENTAGE = 80;
	
	public static final int HIGH_SCORE_LIST_TEXT_VERTICAL_INDENT = Utils.getRescaledYi(5);
	
	public static final int KEYBOARD_BOTTOM_Y = Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT;
	
	public static final int KEYBOARD_WIDTH = Application.getWidth();
	
	public static final int KEYBOARD_HEIGHT = Application.getHeight() / 5;
	
	public static final int KEYBOARD_FORCE_THE_FOLLOWING_BUTTON_COUNT_IN_ROW = 9;
	
	public static final int MAIN_MENU_ICON_ANIMATION_MAX_SHIFT = Utils.getRescaledXi(5);
	
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_X = Utils.getRescaledXi(5);
	
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_Y = Utils.getRescaledYi(5);
	
	public static final int POPUP_TOP_BORDER_LINE_WIDTH = Utils.getRescaledXi(2);
	
	public static final int STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi(2);
	
	public static final int HIGH_SCORE_LIST_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi(3);

	/**
	 * The one pixel, the arrow and the arrow gap are all laid out above the first text line.
	 * Changing any of the three moves the text.
	 */
	public static final int TEXT_BOX_BORDER_LINE_GAP = 1 + ARROW_UP_HEIGHT + TEXT_BOX_BORDER_ARROW_GAP;

	/**
	 * The header gap is measured from the border, so the top border line width is subtracted. This
	 * can go negative if the line is wider than the gap.
	 */
	public static final int POPUP_HEADER_ITEM_GAP = POPUP_BORDER_HEADER_GAP - POPUP_TOP_BORDER_LINE_WIDTH;
	
	public static final int POPUP_AREA_CLEAR_ITEM_BOTTOM_BORDER_GAP = POPUP_BORDER_HEADER_GAP;

	public static final int STRIP_MENUS_TEXT_WIDTH_PERCENTAGE = 90;
	
	/** Distance between the top y of two adjacent items */
	public static final int STRIP_MENUS_ITEM_SPAN = getHeight(432) /*menus item passive*/
		+ STRIP_MENUS_ITEM_LINE_GAP + getHeight(449) /*menus line*/ + STRIP_MENUS_LINE_ITEM_GAP; 
	/** The y location from which the strip bar (and subsequent adjacent items) is started*/
	public static final int STRIP_MENUS_TOP_Y = getHeight(421) /*upper background*/ + ARROW_UP_HEIGHT + 1;
	
	public static final int STRIP_MENUS_ITEM_ARROW_GAP = 0;
	
	public static final int IN_GAME_ITEM_DECREASE = 0;
	
	/**
	 * Each visible item gets its own height plus half of it again as spacing. With 5 items 30 high
	 * that is 5 * (30 + 15) = 225.
	 */
	public static final int IN_GAME_MENU_TOTAL_HEIGHT = STRIP_MENUS_MAX_VISIBLE_ITEMS * (ITEM_PASSIVE_HEIGHT + (ITEM_PASSIVE_HEIGHT >> 1));
	
	public static final int PAUSE_MENU_HEIGHT = IN_GAME_MENU_TOTAL_HEIGHT;
	
	/**
	 * Half an item height is taken off the middle area. With a 220 middle area and 30 high items
	 * this gives 205.
	 */
	public static final int HIGH_SCORE_LIST_TOTAL_HEIGHT = BACKGROUND_MIDDLE_HEIGHT - (ITEM_PASSIVE_HEIGHT >> 1);
	public static final int HIGH_SCORES_TOP_GAP = ARROW_UP_HEIGHT;
	
	public static final int POPUP_BOX_Y = Utils.getRescaledYi(30);
	public static final int POPUP_BOX_TEXT_FIELD_WIDTH = Utils.getRescaledXi(166);
	public static final int QUESTION_BOX_Y = getHeight(421) /*upper background*/ + ITEM_PASSIVE_HEIGHT / 8;
	public static final int HEADER_X_OFFSET = Utils.getRescaledXi(4);
	
	public static final int AREA_CLEAR_BACKGROUND_Y_OFFSET = Utils.getRescaledYi(40);
	public static final int AREA_CLEAR_BACKGROUND_GAP = Utils.getRescaledYi(6);

	public static final int POPUP_OFFSET_Y = ITEM_PASSIVE_HEIGHT / 4;
	public static final int TEXT_BOX_Y = getHeight(421) /*upper background*/ + POPUP_OFFSET_Y;
	
	public static int headerId = -1;
	
	public static int headerX = 0;
	
	public static int headerSpan = 0;
	
	public static final int ANIMATION_RED_LIGHT_MAIN_MENU_EQUILIBRIUM = 74;
	
	public static final int ANIMATION_RED_LIGHT_MAIN_MENU_MAX_SHIFT = 32;
	
	public static final int ANIMATION_RED_LIGHT_OTHER_MENUS_EQUILIBRIUM = 96;
	
	public static final int ANIMATION_RED_LIGHT_OTHER_MENUS_MAX_SHIFT = 48;
	
	public static final int[] ITEMS_STRIP_MAIN_ICONS_OFFSET = { 5, 5 };
	
	public static final int MAIN_LIGHT_TOP_HEIGHT = Application.get().getImage(452).getHeight();
	
	public static final int MAIN_MENU_ICON_PASSIVE = Application.get().getImage(442).getHeight();
	
	/**
	 * This is not final despite its constant-style name. It is a running value that is filled in
	 * at runtime.
	 */
	public static int MENU_ITEM_MAX_WIDTH = 0;
	
	public static int CURRENT_MENU_ITEM_WIDTH = 0;
	
	public static boolean isScrollableLine = false;
	
	public static int scrollableTextY = 0;
	
	// Field indices inside a GF_ITEMS entry
	public static final int GF_TYPE = 0;
	public static final int GF_X = 1;
	public static final int GF_Y = 2;
	public static final int GF_PARENT_RELATIVE = 3;
	public static final int GF_WIDTH = 4;
	public static final int GF_HEIGHT = 5;
	public static final int GF_ALIGNMENT_FLAGS = 6;
	public static final int GF_MENU_VISIBILITY_FLAGS = 7;
	public static final int GF_VISIBILITY_FLAGS = 8;
	public static final int GF_REPRESENTATION_1 = 9;
	public static final int GF_REPRESENTATION_2 = 10;
	public static final int GF_REPRESENTATION_2_FLAGS = 11;
	public static final int GF_ANIMATION_FLAGS = 12;
	public static final int GF_TOUCH_ACTION = 13;
	public static final int GF_HALF_CHILDREN_COUNT = 14;
	public static final int GF_BASE_ARRAY_SIZE = 15;
	
	// Type specific aliases of the representation slots
	public static final int GF_TEXT_ID = GF_REPRESENTATION_1;
	
	public static final int GF_STRING_INDEX = GF_REPRESENTATION_1;
	
	public static final int GF_FONT_ID = GF_REPRESENTATION_2;
	
	public static final int GF_LINE_HEIGHT = GF_REPRESENTATION_2_FLAGS;
	
	/**
	 * Scrolling and line height use the same slot, so an item cannot carry both.
	 */
	public static final int GF_SCROLLING = GF_LINE_HEIGHT;
	
	public static final int GF_MAX_VISIBLE_ITEMS = GF_REPRESENTATION_1;
	
	public static final int GF_SHIFT = GF_REPRESENTATION_2;
	
	public static final int GF_TOP_ITEM = GF_REPRESENTATION_2_FLAGS;
		
	public static final int GF_COLOR = GF_REPRESENTATION_1;

	public static final int GF_STRIP_IMITATION = GF_REPRESENTATION_1;

	public static final int GF_TYPE_CONTAINER = 0;
	public static final int GF_TYPE_IMAGE = 1;
	public static final int GF_TYPE_TILED_IMAGE = 2;
	public static final int GF_TYPE_TEXT_REGION = 3;
	public static final int GF_TYPE_TEXT_LINE = 4;
	public static final int GF_TYPE_DYNAMIC_TEXT_LINE = 5;
	public static final int GF_TYPE_STRIP_MENU_CONTAINER = 6;
	public static final int GF_TYPE_FILLED_RECTANGLE = 7;
	
	/**
	 * The item table is fixed at 512 rows. Slot 0 is never handed out, because freeSlot starts at
	 * 1, so a stored index of 0 can mean no item.
	 */
	public static final short GF_MAX_ITEMS = 512;
	
	public static final int[][] GF_ITEMS = new int[GF_MAX_ITEMS][];

	/**
	 * This is the next unused row in GF_ITEMS. It is a short, and it stays within range only as
	 * long as GF_MAX_ITEMS fits in a short.
	 */
	public static short freeSlot = 1;
	
	public static final int GF_MAX_STRINGS = 128;
	
	public static final String[] GF_STRINGS = new String[GF_MAX_STRINGS];
	
	public static int stringFreeSlot = 0;

	/**
	 * The visibility masks are bit sets. -1 has every bit set and so matches every flag, while 0
	 * matches none. The reserved value is the sign bit alone, so the single-bit flags below must
	 * stay under it.
	 */
	public static final int VISIBILITY_NEVER_FLAGS              =  0;
	public static final int VISIBILITY_ALWAYS_FLAGS             = -1;
	public static final int VISIBILITY_RESERVED_SHOW_NORMALLY   = -2147483648;
	public static int visibilityFlags = VISIBILITY_NEVER_FLAGS;
	
	/**
	 * Each flag is a distinct power of two, so flags can be combined with OR and tested with AND.
	 * A new flag must take the next unused bit below the sign bit.
	 */
	public static final int VISIBILITY_BACKGROUND_TOP_FLAG      = 1;
	public static final int VISIBILITY_SOFT_KEY_FORWARD_FLAG    = 2;
	public static final int VISIBILITY_SOFT_KEY_BACK_FLAG       = 4;
	public static final int VISIBILITY_ARROW_UP_FLAG            = 8;
	public static final int VISIBILITY_ARROW_DOWN_FLAG          = 16;
	public static final int VISIBILITY_HARD_MODE_FLAG           = 32;
	public static final int VISIBILITY_SOUND_ON_FLAG            = 64;
	public static final int VISIBILITY_SOUND_OFF_FLAG           = 128;
	public static final int VISIBILITY_VIBRATIONS_ON_FLAG       = 256;
	public static final int VISIBILITY_VIBRATIONS_OFF_FLAG      = 512;
	public static final int VISIBILITY_IN_GAME_FLAG             = 1024;
	public static final int VISIBILITY_GRADE_TOTAL_FLAG         = 2048;
	public static final int VISIBILITY_SCROLL_ARROW_UP_FLAG     = 4096;
	public static final int VISIBILITY_SCROLL_ARROW_DOWN_FLAG   = 8192;
	public static final int VISIBILITY_GRID_ON_FLAG             = 16384;
	public static final int VISIBILITY_GRID_OFF_FLAG            = 32768;
	public static final int VISIBILITY_KEYBOARD_FLAG            = 65536;
	public static final int VISIBILITY_SOFT_KEY_BACK_ERASE_FLAG = 131072;
		 
	/**
	 * The animation flags are single bits as well. They form a separate bit set from the
	 * visibility flags, so the same values can repeat between the two.
	 */
	public static final int ANIMATION_NONE_FLAGS                = 0;
	public static final int ANIMATION_BACKGROUND_LOWER_FLAG     = 1;
	public static final int ANIMATION_SOFT_KEY_FORWARD_FLAG     = 2;
	public static final int ANIMATION_SOFT_KEY_BACK_FLAG        = 4;
	public static final int ANIMATION_LEFT_EDGE_TRANSITION_FLAG = 8;
	
	public static final int REPRESENTATION_2_NEVER_FLAGS = 0;
	
	public static int representation2Flags = 0;
	
	public static int temp = 0;
	
	public static final int BOX_WIDTH = getWidth(446);
	
	/**
	 * The side margin is 5% of the box width on each side, and names take 80% of what is left.
	 * Results take the rest, so with a 200 wide box this gives 10, 144 and 36.
	 */
	public static final int SIDE_OFFSET = BOX_WIDTH * 5 / 100;
	
	public static final int NAMES_WIDTH = (BOX_WIDTH - 2 * SIDE_OFFSET) * 80 / 100;
	
	public static final int RESULTS_WIDTH = BOX_WIDTH - 2 * SIDE_OFFSET - NAMES_WIDTH;
	
	/**
	 * Menu states follow this order: sound query, splash, pre-unloading, unloading, then regular.
	 * splashTime starts at SPLASH_TIME.
	 */
	public static final int STATE_SOUND_QUERY = 0;
	public static final int STATE_SPLASH = 1;
	public static final int STATE_PRE_UNLOADING_SPLASH = 2;
	public static final int STATE_UNLOADING_SPLASH = 3;
	public static final int STATE_REGULAR = 4;
	
	public static final int SPLASH_TIME = 3000;
	
	public static final int PRE_UNLOADING_TIME = 1000;
	
	public static int menuState = 0;
	
	public static int splashTime = 3000;
	
	public static int splashTc;
	
	public static int pendingGameMode = 0;
	
	public static int actionCode = -1;
	
	public static boolean locked = false;
	
	public static boolean inputLock = false;
	
	public static String highScoreValue;
	
	public static boolean highScoreListShowSurvival = false;
	
	public static boolean soundSet = false;
	
	public static boolean showPopupHardModeUnlocked = false;
	
	public static boolean showPopupHighScore = false;
	
	public static short gradeTimeGuifIndex;
	
	public static short gradeAreaGuifIndex;
	
	public static short gradeAccuracyGuifIndex;
	
	public static short gradeTotalGuifIndex;
	
	/**
	 * These arrays have one entry per high-score row. Their length must match
	 * MAX_HIGH_SCORE_LIST_ITEMS.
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
	
	public static boolean pendingForceRedraw = false;
	
	public static int[] lightsXOffsets = { 0, 0 };
	
	public static int lightEquilibrium;
	
	public static int[] flashXOffsets = { 0, 0 };
	
	public static int horizontalScrollXOffset = 0;
	
	public static int lightTop;
	
	public static int lightBottom;
	
	public static int flashSingle;
	
	public static int flashDouble;
	
	public static int tableTop;
	
	public static int tableCenter;
	
	public static int tableGrid;
	
	public static int tableBottom;
	
	public static String[] questionTextSplit = null;
	
	public static String extraQuestionText = null;
	
	public static int arrowLeft;
	
	public static int arrowRight;
	
	public static int popupGrid;
	
	public static int pausedGameHeaderBackgroundCachedId;
	
	public static int line;
	
	public static int headerTransitionShift = 0;
	
	public static int questionBoxHeight = Utils.getRescaledYi(100);
	
	/**
	 * This cache holds one split text array for each of three popups.
	 */
	public static String[][] popupCachedTexts = new String[3][];
	
	public static int transitionShift = 0;
	
	public static int stageIntroText;
	
	public static boolean reinit = false;
	
	public static boolean inGame = false;
	
	/**
	 * Text ids are looked up by position. The TEXT_INDEX constants below must match the order of
	 * entries in this resource array.
	 */
	public static int[] textIds = Application.get().getResourceIntArray(459);
	
	// Indices into textIds
	public static final int TEXT_INDEX_SOUND = 0;
	public static final int TEXT_INDEX_VIBRATIONS = 1;
	public static final int TEXT_INDEX_RESET_SCORES = 2;
	public static final int TEXT_INDEX_ON = 3;
	public static final int TEXT_INDEX_OFF = 4;
	public static final int TEXT_INDEX_YES = 5;
	public static final int TEXT_INDEX_NO = 6;
	public static final int TEXT_INDEX_QUESTION_EXIT = 7;
	public static final int TEXT_INDEX_QUESTION_ERASE = 8;
	public static final int TEXT_INDEX_QUESTION_RESET = 9;
	public static final int TEXT_INDEX_CONTINUE = 10;
	public static final int TEXT_INDEX_MAIN_MENU = 11;
	public static final int TEXT_INDEX_QUIT_GAME = 12;
	public static final int TEXT_INDEX_ABOUT_TEXT = 13;
	public static final int TEXT_INDEX_HELP_TEXT = 14;
	public static final int TEXT_INDEX_ABOUT = 15;
	public static final int TEXT_INDEX_ARCADE = 16;
	public static final int TEXT_INDEX_HEADER_DIFFICULTY = 17;
	public static final int TEXT_INDEX_EXIT = 18;
	public static final int TEXT_INDEX_HIGH_SCORES = 19;
	public static final int TEXT_INDEX_NEW_GAME = 20;
	public static final int TEXT_INDEX_OPTIONS = 21;
	public static final int TEXT_INDEX_HEADER_PLAY = 22;
	public static final int TEXT_INDEX_HEADER_QUIT = 23;
	public static final int TEXT_INDEX_HELP = 24;
	public static final int TEXT_INDEX_SURVIVAL = 25;
	public static final int TEXT_INDEX_HEADER_GAME_PAUSED = 26;
	public static final int TEXT_INDEX_HEADER_GAME_OVER = 27;
	public static final int TEXT_INDEX_HEADER_MODE_UNLOCKED = 28;
	public static final int TEXT_INDEX_GAME_OVER_THANK_YOU = 29;
	public static final int TEXT_INDEX_GAME_OVER_SCORE = 30;
	public static final int TEXT_INDEX_CONGRATULATIONS = 31;
	public static final int TEXT_INDEX_CONGRATULATIONS_HIGH_SCORE = 32;
	public static final int TEXT_INDEX_CONGRATULATIONS_ENTER_YOUR_NAME = 33;
	public static final int TEXT_INDEX_CONGRATULATIONS_UNLOCKED = 34;
	public static final int TEXT_INDEX_QUESTION_ENABLE_SOUND = 35;
	public static final int TEXT_INDEX_QUESTION_QUIT = 36;
	public static final int TEXT_INDEX_HEADER_AREA_CLEAR = 37;
	public static final int TEXT_INDEX_AREA_CLEAR_TIME = 38;
	public static final int TEXT_INDEX_AREA_CLEAR_AREA = 39;
	public static final int TEXT_INDEX_AREA_CLEAR_ACCURACY = 40;
	public static final int TEXT_INDEX_AREA_CLEAR_TOTAL = 41;
	public static final int TEXT_INDEX_QUESTION_CREDITS = 42;
	public static final int TEXT_INDEX_CREDITS = 43;
	public static final int TEXT_INDEX_EASY = 44;
	public static final int TEXT_INDEX_NORMAL = 45;
	public static final int TEXT_INDEX_HARD = 46;
	public static final int TEXT_INDEX_STAGE_INTRO_1 = 47;
	public static final int TEXT_INDEX_STAGE_INTRO_2 = 48;
	public static final int TEXT_INDEX_MORE_GAMES = 49;
	public static final int TEXT_INDEX_SET_LANGUAGE = 50;
	public static final int TEXT_INDEX_ENGLISH = 51;
	public static final int TEXT_INDEX_FRENCH = 52;
	public static final int TEXT_INDEX_ITALIAN = 53;
	public static final int TEXT_INDEX_GERMAN = 54;
	public static final int TEXT_INDEX_SPANISH = 55;
	public static final int TEXT_INDEX_GRID = 56;
	}
