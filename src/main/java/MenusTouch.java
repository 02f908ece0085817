/*
 * Runs the game's menu layer. A flat pool of int-array nodes (GF_ITEMS) is built once into a tree
 * of containers, images, text lines, text regions, strip menus and rectangles. renderItem draws
 * that tree and setTouchRegions maps it to touchscreen regions; the same code also handles
 * multi-tap and on-screen keyboard name entry, question dialogs, popups and slide animations
 * between menus. Each frame, update() advances animation, text entry, touch and key handling and
 * the visibility flags, and render() draws the tree plus the popup graphics that are not nodes. A
 * node shows only when its menu mask matches getMenuType(), its visibility mask matches the global
 * visibilityFlags and its strip-window bit is set. Menu changes go through execute(), which stores
 * actionCode and starts a three-stage animation whose middle transition runs performMenuAction;
 * init() must run before update or render.
 */
import javax.microedition.lcdui.Graphics;
/**
 * Holds only static state and static methods. The field initializers and the static blocks run in
 * textual order when the class loads, and several of them already call Application, so Application
 * must be ready by then.
 */
public class MenusTouch
	{
	/**
	 * Top-left position of the active text region. textRegionSetPosition stores it when renderItem
	 * first lays out a type-3 node, and the clip in renderItem starts at this y.
	 */
	public static int x, y;
	
	/**
	 * Text id whose split lines are cached in splitText. renderItem re-splits only when a type-3
	 * node's slot 9 differs from it, so textRegionResetTextId (setting 0) forces a re-split after
	 * a language change.
	 */
	public static int textId;
	
	/**
	 * Lines of the active text region. textRegionSetText produces them with
	 * Application.splitString, and renderItem draws them shifted by the current scroll offset.
	 */
	public static String[] splitText;
	
	/**
	 * Scroll state of the text region, owned by ExponentialDecay. textRegionSetText sets its limit
	 * and step, updateNormal advances it only while isVoid(), and scrollUp/scrollDown move its
	 * target.
	 */
	public static int[] scrollingData = ExponentialDecay.createData();
	
	/**
	 * Number of text lines moved per scroll step; textRegionSetText multiplies it by the font
	 * height, so a 12 px font and a value of 5 give a 60 px step.
	 */
	public static final int LINES_AT_ONCE_SCROLL = Utils.getRescaledYi(5);
	
	/**
	 * True between textCompositionStart and textCompositionFinish; textCompositionUpdate returns
	 * at once while it is false.
	 */
	public static boolean active = false;
	
	/**
	 * Milliseconds since the last multi-tap character was inserted. Reaching 1000 calls timeout,
	 * so the next press of the same key starts a new character instead of cycling.
	 */
	public static int charTime = 0;
	
	/**
	 * Milliseconds accumulated towards the next cursor toggle in updateBlinking; reset to 0 on
	 * each toggle and while the text is full.
	 */
	public static int blinkTime = 0;
	
	/**
	 * Name being typed. Both insert overloads stop at isFull, so it never grows past 8 characters.
	 */
	public static String text = "";
	
	/**
	 * Cursor glyph shown after the text; updateBlinking sets it back to "_" on every call.
	 */
	public static String blinkChar = "_";
	
	/**
	 * Suffix appended when the text is drawn. It alternates between blinkChar and three spaces,
	 * and is empty once the text is full.
	 */
	public static String currentBlinkChar = blinkChar;
	
	/**
	 * Letters of the key currently being cycled, or null after a timeout. textCompositionUpdate
	 * compares it by identity with string literals equal to those passed to setCharSet; this holds
	 * because equal compile-time string constants are the same object in Java.
	 */
	public static String charSet = null;
	
	/**
	 * Position of the last inserted letter within charSet, or -1 when no key is being cycled.
	 * insert pre-increments it and wraps it with modulo.
	 */
	public static int charIndex = -1;
	
	/**
	 * Multi-tap sequences for each number key, in the order repeated presses cycle through them.
	 * For example, three quick presses of 2 give "C", and a fifth press gives "A" again.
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
	
	/**
	 * Same value as the 1000 ms timeout that textCompositionUpdate checks literally.
	 */
	public static final int CHAR_SELECTION_TIMEOUT = 1000;
	
	/**
	 * Same value as the 500 ms toggle period that updateBlinking checks literally.
	 */
	public static final int BLINK_TIME = 500;
	
	/**
	 * Same value as the limit of 8 characters that isFull checks literally.
	 */
	public static final int MAX_STRING_LENGTH = 8;
	
	/**
	 * Size of image 432, the passive menu item. The drawn buttons in renderItem and several layout
	 * formulas below are sized from it, and it is read through Application during class
	 * initialization.
	 */
	public static final int ITEM_PASSIVE_HEIGHT = Application.get().getImage(432).getHeight();
	
	public static final int ITEM_PASSIVE_WIDTH = Application.get().getImage(432).getWidth();
	
	/**
	 * Heights of images 443 and 421, the bottom and upper background bands;
	 * BACKGROUND_MIDDLE_HEIGHT is the screen height left between them.
	 */
	public static final int BACKGROUND_BOTTOM_HEIGHT = getHeight(443);
	
	public static final int BACKGROUND_UPPER_HEIGHT = getHeight(421);
	
	/** What is left of the screen between the upper and the bottom background */
	public static final int BACKGROUND_MIDDLE_HEIGHT = Application.getHeight() - getHeight(443) - getHeight(421);
	
	/**
	 * Height of image 427, the up arrow drawn above strip menus and text boxes.
	 */
	public static final int ARROW_UP_HEIGHT = getHeight(427);
	
	public static final int SOFT_KEY_ICON_EDGE_GAP = Utils.getRescaledXi(2);           
	
	/**
	 * Text box top at 24% of the screen height, e.g. 320*240/1000 = 76 px on a 320 px screen.
	 */
	public static final int TEXT_BOX_TOP_Y = Application.getHeight() * 240 / 1000;
	
	/**
	 * Text box height at 57% of the screen height, e.g. 182 px on a 320 px screen.
	 */
	public static final int TEXT_BOX_TOTAL_HEIGHT = Application.getHeight() * 570 / 1000;
	
	public static final int TEXT_BOX_TEXT_WIDTH_PERCENTAGE = 90;
	
	/**
	 * Gap between a text box border and its scroll arrow. TEXT_BOX_BORDER_LINE_GAP adds the arrow
	 * height and 1 to this, so the horizontal border line sits under the arrow.
	 */
	public static final int TEXT_BOX_BORDER_ARROW_GAP = Utils.getRescaledYi(4);
	
	public static final int TEXT_BOX_ARROW_LINE_GAP = 1;
	
	public static final int TEXT_BOX_LINE_TEXT_GAP = Utils.getRescaledYi(2);
	
	/**
	 * Popup layout as thousandths of the screen height, e.g. 320*96/1000 = 30 px for POPUP_TOP_Y
	 * on a 320 px screen.
	 */
	public static final int POPUP_TOP_Y = Application.getHeight() * 96 / 1000;
	
	public static final int POPUP_BORDER_HEADER_GAP = Application.getHeight() * 31 / 1000;
	
	public static final int POPUP_AREA_CLEAR_INTER_ITEM_GAP = Application.getHeight() * 19 / 1000;
	
	public static final int POPUP_AREA_CLEAR_GRADE_IMAGE_OUT_OF_BOUNDS_PERCENTAGE = 20;
	
	/**
	 * Rows that fit between the upper background, the up arrow and the bottom background, less
	 * one. For example, a 320 px screen with a 60 px upper band, 40 px bottom band, 10 px arrow
	 * and 40 px item gives 210/40 - 1 = 4. Every strip menu and the pause height use it as the
	 * visible window size.
	 */
	public static final int STRIP_MENUS_MAX_VISIBLE_ITEMS =
		(Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT - BACKGROUND_UPPER_HEIGHT - ARROW_UP_HEIGHT) / ITEM_PASSIVE_HEIGHT
		- 1; 
	/** The distance between the arrow and the item */
	public static final int STRIP_MENUS_ARROW_ITEM_GAP = 0;
	
	/**
	 * Spacing from an item to its separator line, and from the line to the next item.
	 * STRIP_MENUS_ITEM_SPAN and the create methods add these gaps to the item and line heights.
	 */
	public static final int STRIP_MENUS_ITEM_LINE_GAP = Utils.getRescaledYi(1);
	
	public static final int STRIP_MENUS_LINE_ITEM_GAP = Utils.getRescaledYi(3);
	
	public static final int STRIP_MENUS_ARROW_VISUAL_IMPROVEMENT_HACK = 1;

	/**
	 * IN_GAME_MENU_BORDER_HEADER_OFFSET is the y of the header container in createPauseBackground.
	 */
	public static final int IN_GAME_MENU_BORDER_HEADER_OFFSET = Utils.getRescaledYi(12);
	
	public static final int IN_GAME_MENU_HEADER_ITEM_OFFSET = Utils.getRescaledYi(8);
	
	public static final int IN_GAME_MENU_ITEM_BORDER_OFFSET = Utils.getRescaledYi(10);
	
	public static final int HIGH_SCORE_LIST_NAMES_WIDTH_PERCENTAGE = 80;
	
	public static final int HIGH_SCORE_LIST_TEXT_SIDE_OFFSET_PERCENTAGE = 5;
	
	public static final int MAX_HIGH_SCORE_LIST_ITEMS = 5;
	
	public static final int HIGH_SCORE_LIST_ITEMS = MAX_HIGH_SCORE_LIST_ITEMS;
	
	public static final int HIGH_SCORE_LIST_TEXT_WIDTH_PERCENTAGE = 80;
	
	public static final int HIGH_SCORE_LIST_TEXT_VERTICAL_INDENT = Utils.getRescaledYi(5);
	
	/**
	 * The keyboard is as wide as the screen, one fifth of it high, and sits directly on top of the
	 * bottom background band; createKeyboard anchors its container's bottom edge at this y.
	 */
	public static final int KEYBOARD_BOTTOM_Y = Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT;
	
	public static final int KEYBOARD_WIDTH = Application.getWidth();
	
	public static final int KEYBOARD_HEIGHT = Application.getHeight() / 5;
	
	/**
	 * Column count of the on-screen keyboard, which createKeyboard uses as the literal 9.
	 */
	public static final int KEYBOARD_FORCE_THE_FOLLOWING_BUTTON_COUNT_IN_ROW = 9;
	
	/**
	 * Maximum leftward slide of the active main-menu icon during animation stage 0 (see
	 * animationMenuSwitchUpdate); createMain also subtracts it from the column width.
	 */
	public static final int MAIN_MENU_ICON_ANIMATION_MAX_SHIFT = Utils.getRescaledXi(5);
	
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_X = Utils.getRescaledXi(5);
	
	public static final int MAIN_MENU_ICON_FOREGROUND_OFFSET_Y = Utils.getRescaledYi(5);
	
	public static final int POPUP_TOP_BORDER_LINE_WIDTH = Utils.getRescaledXi(2);
	
	/**
	 * Item containers are shortened by this amount, so text centered inside them sits above the
	 * shadow of the item image.
	 */
	public static final int STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi(2);
	
	public static final int HIGH_SCORE_LIST_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT = Utils.getRescaledYi(3);

	/**
	 * y of a text box's horizontal border line: 1 px plus the arrow height plus the border-arrow
	 * gap, which leaves room for the arrow above the line.
	 */
	public static final int TEXT_BOX_BORDER_LINE_GAP = 1 + ARROW_UP_HEIGHT + TEXT_BOX_BORDER_ARROW_GAP;

	/**
	 * Gap left from the header to the first item after removing the width of the top border line.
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
	 * Pause menu height, with each visible row taking one and a half item heights; e.g. 4 rows of
	 * a 40 px item give 4*(40+20) = 240.
	 */
	public static final int IN_GAME_MENU_TOTAL_HEIGHT = STRIP_MENUS_MAX_VISIBLE_ITEMS * (ITEM_PASSIVE_HEIGHT + (ITEM_PASSIVE_HEIGHT >> 1));
	
	/**
	 * The pause menu is exactly as tall as the in-game menu; createPauseBackground adds two arrow
	 * heights to this for its box.
	 */
	public static final int PAUSE_MENU_HEIGHT = IN_GAME_MENU_TOTAL_HEIGHT;
	
	/**
	 * High score box height: the middle band minus half an item height.
	 */
	public static final int HIGH_SCORE_LIST_TOTAL_HEIGHT = BACKGROUND_MIDDLE_HEIGHT - (ITEM_PASSIVE_HEIGHT >> 1);
	public static final int HIGH_SCORES_TOP_GAP = ARROW_UP_HEIGHT;
	
	/**
	 * Popup placement constants, rescaled by Utils. POPUP_BOX_TEXT_FIELD_WIDTH is the wrap width
	 * used by popupSplitText.
	 */
	public static final int POPUP_BOX_Y = Utils.getRescaledYi(30);
	public static final int POPUP_BOX_TEXT_FIELD_WIDTH = Utils.getRescaledXi(166);
	/**
	 * The question table starts one eighth of an item height below the upper background.
	 */
	public static final int QUESTION_BOX_Y = getHeight(421) /*upper background*/ + ITEM_PASSIVE_HEIGHT / 8;
	public static final int HEADER_X_OFFSET = Utils.getRescaledXi(4);
	
	public static final int AREA_CLEAR_BACKGROUND_Y_OFFSET = Utils.getRescaledYi(40);
	public static final int AREA_CLEAR_BACKGROUND_GAP = Utils.getRescaledYi(6);

	/**
	 * TEXT_BOX_Y is the origin of the question text and of YES/NO, a quarter item height below the
	 * upper background.
	 */
	public static final int POPUP_OFFSET_Y = ITEM_PASSIVE_HEIGHT / 4;
	public static final int TEXT_BOX_Y = getHeight(421) /*upper background*/ + POPUP_OFFSET_Y;
	
	/**
	 * Text id drawn at the top right by renderCommon, or -1 for none. updateHeader sets it
	 * together with headerSpan (its width plus HEADER_X_OFFSET) and headerX.
	 */
	public static int headerId = -1;
	
	public static int headerX = 0;
	
	public static int headerSpan = 0;
	
	/**
	 * Rest x and swing of the lights for the main menu and for other menus; resetLightOffsets uses
	 * the same values as literals.
	 */
	public static final int ANIMATION_RED_LIGHT_MAIN_MENU_EQUILIBRIUM = 74;
	
	public static final int ANIMATION_RED_LIGHT_MAIN_MENU_MAX_SHIFT = 32;
	
	public static final int ANIMATION_RED_LIGHT_OTHER_MENUS_EQUILIBRIUM = 96;
	
	public static final int ANIMATION_RED_LIGHT_OTHER_MENUS_MAX_SHIFT = 48;
	
	/**
	 * Gap between the item column and the icon column, used by renderLights when centering the
	 * lights.
	 */
	public static final int[] ITEMS_STRIP_MAIN_ICONS_OFFSET = { 5, 5 };
	
	/**
	 * Heights of images 452 and 442, read by renderLights.
	 */
	public static final int MAIN_LIGHT_TOP_HEIGHT = Application.get().getImage(452).getHeight();
	
	public static final int MAIN_MENU_ICON_PASSIVE = Application.get().getImage(442).getHeight();
	
	/**
	 * Written by renderItem for the scrolling text line: MENU_ITEM_MAX_WIDTH holds the clip width
	 * and CURRENT_MENU_ITEM_WIDTH the full text width. animateHorizontalItemScroll uses both to
	 * find where the scroll turns back.
	 */
	public static int MENU_ITEM_MAX_WIDTH = 0;
	
	public static int CURRENT_MENU_ITEM_WIDTH = 0;
	
	/**
	 * Set when an overflowing text line is drawn. prevItem, nextItem and list changes clear it
	 * together with scrollableTextY, which stores the y of the line that last received
	 * horizontalScrollXOffset.
	 */
	public static boolean isScrollableLine = false;
	
	public static int scrollableTextY = 0;
	
	// Field indices inside a GF_ITEMS entry
	public static final int GF_TYPE = 0;
	public static final int GF_X = 1;
	public static final int GF_Y = 2;
	/**
	 * Slot 3 holds 1 when the node's x and y are measured from its parent (see
	 * setAbsoluteAnchorPosition) and 0 when they are absolute; createItem fills it from the
	 * boolean argument named aVisible.
	 */
	public static final int GF_PARENT_RELATIVE = 3;
	public static final int GF_WIDTH = 4;
	public static final int GF_HEIGHT = 5;
	public static final int GF_ALIGNMENT_FLAGS = 6;
	/**
	 * isVisible ANDs slot 7 with getMenuType() and slot 8 with visibilityFlags; both must share a
	 * bit for the node to be drawn or to take touches.
	 */
	public static final int GF_MENU_VISIBILITY_FLAGS = 7;
	public static final int GF_VISIBILITY_FLAGS = 8;
	/**
	 * Slots 9 and 10 hold the main and alternate representation: a cached image id, a text id, a
	 * string index, a font or a color, depending on the node type. For images, slot 11 selects
	 * slot 10 when it shares a bit with representation2Flags.
	 */
	public static final int GF_REPRESENTATION_1 = 9;
	public static final int GF_REPRESENTATION_2 = 10;
	public static final int GF_REPRESENTATION_2_FLAGS = 11;
	/**
	 * Slot 12 holds the ANIMATION_* bits read by applyAnimation; slot 13 holds a touch action,
	 * which setTouchRegions registers when it is positive.
	 */
	public static final int GF_ANIMATION_FLAGS = 12;
	public static final int GF_TOUCH_ACTION = 13;
	/**
	 * Slot 14 counts the ints that hold child indices, two per int (low and high 16 bits).
	 * Children start at slot 15, which is GF_BASE_ARRAY_SIZE.
	 */
	public static final int GF_HALF_CHILDREN_COUNT = 14;
	public static final int GF_BASE_ARRAY_SIZE = 15;
	
	// Type specific aliases of the representation slots
	public static final int GF_TEXT_ID = GF_REPRESENTATION_1;
	
	public static final int GF_STRING_INDEX = GF_REPRESENTATION_1;
	
	public static final int GF_FONT_ID = GF_REPRESENTATION_2;
	
	/**
	 * For text lines, slot 11 holds the slack between the allotted width and the text width, and
	 * is negative when the text overflows; for text regions it holds the line height.
	 */
	public static final int GF_LINE_HEIGHT = GF_REPRESENTATION_2_FLAGS;
	
	public static final int GF_SCROLLING = GF_LINE_HEIGHT;
	
	/**
	 * For strip menus (type 6), slot 9 is the visible window size, slot 10 the distance between
	 * items and slot 11 the 1-based top item. updateStripMenuContainer, shiftUp and shiftDown keep
	 * slot 2 in step with slot 11.
	 */
	public static final int GF_MAX_VISIBLE_ITEMS = GF_REPRESENTATION_1;
	
	public static final int GF_SHIFT = GF_REPRESENTATION_2;
	
	public static final int GF_TOP_ITEM = GF_REPRESENTATION_2_FLAGS;
		
	public static final int GF_COLOR = GF_REPRESENTATION_1;

	public static final int GF_STRIP_IMITATION = GF_REPRESENTATION_1;

	/**
	 * Values of slot 0; renderItem switches on them.
	 */
	public static final int GF_TYPE_CONTAINER = 0;
	public static final int GF_TYPE_IMAGE = 1;
	public static final int GF_TYPE_TILED_IMAGE = 2;
	public static final int GF_TYPE_TEXT_REGION = 3;
	public static final int GF_TYPE_TEXT_LINE = 4;
	public static final int GF_TYPE_DYNAMIC_TEXT_LINE = 5;
	public static final int GF_TYPE_STRIP_MENU_CONTAINER = 6;
	public static final int GF_TYPE_FILLED_RECTANGLE = 7;
	
	/**
	 * Capacity of the node pool; addItem asserts that freeSlot stays below it.
	 */
	public static final short GF_MAX_ITEMS = 512;
	
	/**
	 * Node pool. Index 0 is never filled, so a 0 in a packed child pair means "no child", and
	 * isVisible returns false for the null GF_ITEMS[0].
	 */
	public static final int[][] GF_ITEMS = new int[GF_MAX_ITEMS][];

	/**
	 * Next free node index. Nested create calls add children before their parents, so the last
	 * node initGuif creates, the root, ends up at freeSlot - 1.
	 */
	public static short freeSlot = 1;
	
	public static final int GF_MAX_STRINGS = 128;
	
	/**
	 * Texts of dynamic text lines, referenced by index from slot 9; they are cleared together with
	 * the node pool.
	 */
	public static final String[] GF_STRINGS = new String[GF_MAX_STRINGS];
	
	public static int stringFreeSlot = 0;

	/**
	 * -1 makes a node visible whenever any flag is set. VISIBILITY_RESERVED_SHOW_NORMALLY is the
	 * top bit 0x80000000, which createItem ORs into slot 8 and
	 * updateStripMenuContainerFieldVisibility toggles to hide rows outside a strip's window.
	 */
	public static final int VISIBILITY_NEVER_FLAGS              =  0;
	public static final int VISIBILITY_ALWAYS_FLAGS             = -1;
	public static final int VISIBILITY_RESERVED_SHOW_NORMALLY   = -2147483648;
	/**
	 * Global set of VISIBILITY_* bits. Change it through setVisibilityFlag and clearVisibilityFlag
	 * so the touch regions are re-registered.
	 */
	public static int visibilityFlags = VISIBILITY_NEVER_FLAGS;
	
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
	 * Bits for node slot 12; applyAnimation moves a node by the shift that each bit selects.
	 */
	public static final int ANIMATION_NONE_FLAGS                = 0;
	public static final int ANIMATION_BACKGROUND_LOWER_FLAG     = 1;
	public static final int ANIMATION_SOFT_KEY_FORWARD_FLAG     = 2;
	public static final int ANIMATION_SOFT_KEY_BACK_FLAG        = 4;
	public static final int ANIMATION_LEFT_EDGE_TRANSITION_FLAG = 8;
	
	public static final int REPRESENTATION_2_NEVER_FLAGS = 0;
	
	/**
	 * Global REPRESENTATION_2_* bits. An image node whose slot 11 shares a bit with this value
	 * draws its alternate image.
	 */
	public static int representation2Flags = 0;
	
	/**
	 * Scratch accumulator for layout through setValue, accumValue and postAccumValue. It relies on
	 * Java evaluating arguments and array initializer elements left to right.
	 */
	public static int temp = 0;
	
	/**
	 * High score box width from image 446. It is split into 5% side margins and 80% of the inner
	 * width for names; e.g. 200 px gives margins of 10, names of 180*80/100 = 144 and results of
	 * 180 - 144 = 36.
	 */
	public static final int BOX_WIDTH = getWidth(446);
	
	public static final int SIDE_OFFSET = BOX_WIDTH * 5 / 100;
	
	public static final int NAMES_WIDTH = (BOX_WIDTH - 2 * SIDE_OFFSET) * 80 / 100;
	
	public static final int RESULTS_WIDTH = BOX_WIDTH - 2 * SIDE_OFFSET - NAMES_WIDTH;
	
	/**
	 * Values of menuState, driven by update and onGoToMenu. State 1 shows the splash for
	 * splashTime, 2 keeps normal updates during a further 1000 ms, and 3 unloads the splash image
	 * and moves to 4.
	 */
	public static final int STATE_SOUND_QUERY = 0;
	public static final int STATE_SPLASH = 1;
	public static final int STATE_PRE_UNLOADING_SPLASH = 2;
	public static final int STATE_UNLOADING_SPLASH = 3;
	public static final int STATE_REGULAR = 4;
	
	public static final int SPLASH_TIME = 3000;
	
	public static final int PRE_UNLOADING_TIME = 1000;
	
	public static int menuState = 0;
	
	/**
	 * Countdown for the splash and pre-unload phases; updateSplash reloads it with 1000 and
	 * resetSplashTime with 3000.
	 */
	public static int splashTime = 3000;
	
	/**
	 * Cached id of image 469, which render draws full screen during the splash state.
	 */
	public static int splashTc;
	
	/**
	 * Game mode chosen before the difficulty menu (256 or 512 in the shown code);
	 * performMenuAction starts arcade for 256 and survival for any other value.
	 */
	public static int pendingGameMode = 0;
	
	/**
	 * Last code given to execute or goToMenuInstantly. performMenuAction and onGoToMenu decode it
	 * with Menu.extractAction, extractMenu and extractArgument once the switch animation reaches
	 * its midpoint.
	 */
	public static int actionCode = -1;
	
	/**
	 * locked is set by animationSetState and cleared as soon as the menu action runs at transition
	 * 2. inputLock stays set until the animation ends, so keys are ignored during the whole
	 * slide-in.
	 */
	public static boolean locked = false;
	
	public static boolean inputLock = false;
	
	/**
	 * Score text shown by renderPopupGameOverNormal, built by preparePopupGameOverNormal.
	 */
	public static String highScoreValue;
	
	/**
	 * Selects which high score table prepareHighScoreList fills, and which header representation
	 * flag is active: 256 for arcade, 512 for survival.
	 */
	public static boolean highScoreListShowSurvival = false;
	
	/**
	 * Set once sound has been decided. evaluateInstantTransitions and SET_LANGUAGE use it to skip
	 * the enable-sound question.
	 */
	public static boolean soundSet = false;
	
	/**
	 * schedulePopupModeUnlocked sets the first flag and schedulePopupHighScore or name
	 * confirmation sets the second; evaluateInstantTransitions acts on both.
	 */
	public static boolean showPopupHardModeUnlocked = false;
	
	public static boolean showPopupHighScore = false;
	
	/**
	 * Node indices kept so setGrades and setGrade can swap the grade images after the tree is
	 * built.
	 */
	public static short gradeTimeGuifIndex;
	
	public static short gradeAreaGuifIndex;
	
	public static short gradeAccuracyGuifIndex;
	
	public static short gradeTotalGuifIndex;
	
	/**
	 * Indices of the five name and five result dynamic text nodes, which prepareHighScoreList
	 * rewrites.
	 */
	public static short[] highScoreNamesGuifIndeces = new short[5];
	
	public static short[] highScoreResultsGuifIndeces = new short[5];
	
	/**
	 * Strip container indices used by postItemChange, shiftUp, shiftDown and onMenuChangeCommon.
	 * initGuif reassigns them each time it rebuilds the tree.
	 */
	public static short mainMenuContainerGuifIndex;
	
	public static short languageSelectionMenuContainerGuifIndex;
	
	public static short optionsMenuContainerGuifIndex;
	
	public static short pauseMenuContainerGuifIndex;
	
	public static short playMenuContainerGuifIndex;
	
	public static short difficultyMenuContainerGuifIndex;
	
	/**
	 * Composite label-plus-ON/OFF containers built by createCompositeTexts; the options and pause
	 * menus share them as children.
	 */
	public static short soundTextGuifIndex;
	
	public static short vibrationTextGuifIndex;
	
	public static short gridTextGuifIndex;
	
	/**
	 * While true, renderPopupCommon asks Game to redraw every frame until the switch animation
	 * ends.
	 */
	public static boolean pendingForceRedraw = false;
	
	/**
	 * Current x offsets of the two lights (set by animateLights) and of the two flash images (set
	 * by animateFlashes); lightEquilibrium is the lights' rest x.
	 */
	public static int[] lightsXOffsets = { 0, 0 };
	
	public static int lightEquilibrium;
	
	public static int[] flashXOffsets = { 0, 0 };
	
	/**
	 * Pixel offset applied to the overflowing active text line; animateHorizontalItemScroll moves
	 * it by one pixel per update with positive delta.
	 */
	public static int horizontalScrollXOffset = 0;
	
	/**
	 * Cached image ids filled by initMainMenu, initQuestionMenu and initPopups; update refreshes
	 * them before rebuilding the tree.
	 */
	public static int lightTop;
	
	public static int lightBottom;
	
	public static int flashSingle;
	
	public static int flashDouble;
	
	public static int tableTop;
	
	public static int tableCenter;
	
	public static int tableGrid;
	
	public static int tableBottom;
	
	/**
	 * Wrapped lines of the current question, or null when there is none. extraQuestionText is
	 * drawn under them and is only set for the credits menu.
	 */
	public static String[] questionTextSplit = null;
	
	public static String extraQuestionText = null;
	
	public static int arrowLeft;
	
	public static int arrowRight;
	
	public static int popupGrid;
	
	/**
	 * Cached id of image 451, the header background of in-game boxes; renderInGameBox draws it and
	 * the popup layouts read its height.
	 */
	public static int pausedGameHeaderBackgroundCachedId;
	
	public static int line;
	
	/**
	 * Header slide offset, written by setTransitionShift.
	 */
	public static int headerTransitionShift = 0;
	
	/**
	 * Height of the question table's center part. renderQuestionTable passes it to
	 * renderTableTopAndCenter, and the YES/NO rows are placed from it.
	 */
	public static int questionBoxHeight = Utils.getRescaledYi(100);
	
	/**
	 * Up to three wrapped texts shown by popupRenderTexts; a null entry ends the list.
	 */
	public static String[][] popupCachedTexts = new String[3][];
	
	/**
	 * Horizontal slide of the menu content during a switch. Nodes with animation bit 8 add it and
	 * nodes with bit 16 subtract it; the popup renderers add it to their center.
	 */
	public static int transitionShift = 0;
	
	public static int stageIntroText;
	
	/**
	 * Set by scheduleReinit. update rebuilds the whole tree on the next frame, and renderCommon
	 * skips drawing until then.
	 */
	public static boolean reinit = false;
	
	public static boolean inGame = false;
	
	/**
	 * String ids indexed by the TEXT_INDEX_* constants below. The code indexes it with literals,
	 * e.g. textIds[22] is TEXT_INDEX_HEADER_PLAY.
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
	

	/**
	 * Empties the canvas soft key labels for any soft key the current menu defines.
	 */
	static public final void postInit()
	{
		updateSoftKeys();
	}

	/**
	 * The menu type comes from slot 2 of the application's menu data. isVisible ANDs node slot 7
	 * masks with it, so types are used as bit sets.
	 */
	static public final int getMenuType()
	{
		return Application.get().menu_data[2];
	}

	/**
	 * Active index 0 means the menu has no selectable item, as on text screens; key up and down
	 * then scroll the text region instead of moving the selection.
	 */
	static public final boolean isVoid()
	{
		return getActiveItemIndex() == 0;
	}

	/**
	 * Loads the menu through Application with the fixed argument 768, then refreshes the soft
	 * keys. onGoToMenu must be called separately for per-menu setup.
	 */
	static public final void goToMenu(int aMenu)
	{
		Application.get().menuLoad(aMenu,768,true);
		updateSoftKeys();
	}

	static public final void back()
	{
		Application.get().menuBack();
		updateSoftKeys();
	}

	/**
	 * Entries in the menu data minus the header entry and any soft key entries; e.g. 6 entries
	 * with both soft keys give 6 - 1 - 2 = 3 items.
	 */
	static public final int getItemCount()
	{
		int count = Application.get().menu_data[0]-1;
		if (isSoftKeyBack()) count--;
		if (isSoftKeyForward()) count--;
		return count;
	}

	static public final int getActiveItemIndex()
	{
		return Application.get().menu_current_selected_item;
	}

	/**
	 * Wraps at both ends through recursion: with 4 items, 0 becomes 4 and 5 becomes 1. It needs
	 * getItemCount() to be at least 1 to settle.
	 */
	static public final void setActiveItemIndex(int menu_current_selected_item)
	{
		Application.get().menu_current_selected_item = menu_current_selected_item;
		// wrap around at both ends of the list
		if (getActiveItemIndex() < 1) setActiveItemIndex(getItemCount());
		else if (getActiveItemIndex() > getItemCount()) setActiveItemIndex(1);
		updateSoftKeys();
	}

	/**
	 * Resets horizontal scrolling before moving to the previous item; postItemChange must follow
	 * to scroll strip menus and refresh the flags.
	 */
	static public final void prevItem()
	{
		horizontalScrollXOffset = 0;
		isGoingLeft = true;
		isScrollableLine = false;
		scrollableTextY = 0;
		setActiveItemIndex(getActiveItemIndex()-1);
	}

	/**
	 * Same resets as prevItem, moving to the next item instead.
	 */
	static public final void nextItem()
	{
		horizontalScrollXOffset = 0;
		isGoingLeft = true;
		isScrollableLine = false;
		scrollableTextY = 0;
		setActiveItemIndex(getActiveItemIndex()+1);
	}

	/**
	 * Reads the active item's property word from its menu data entry; the item's action sits three
	 * ints further on (see getActiveItemAction).
	 */
	static public final int getActiveItemProperty()
	{
		int menuItemIndex = Application.get().menuItemIndex(Application.get().menu_current_selected_item);
		return Application.get().menu_data[menuItemIndex];
	}

	static public final int getActiveItemAction()
	{
		int menuItemIndex = Application.get().menuItemIndex(Application.get().menu_current_selected_item);
		return Application.get().menu_data[menuItemIndex+3];
	}

	/**
	 * A soft key exists when Application finds its entry (index other than -1); the action of that
	 * soft key is stored at its entry plus 3.
	 */
	static public final boolean isSoftKeyBack()
	{
		return Application.get().menuGetSoftkeyIndex(false) != -1;
	}

	static public final boolean isSoftKeyForward()
	{
		return Application.get().menuGetSoftkeyIndex(true) != -1;
	}

	static public final int getSoftKeyBackAction()
	{
		int softkeyIndex = Application.get().menuGetSoftkeyIndex(false);
		return Application.get().menu_data[softkeyIndex+3];
	}

	static public final int getSoftKeyForwardAction()
	{
		int softkeyIndex = Application.get().menuGetSoftkeyIndex(true);
		return Application.get().menu_data[softkeyIndex+3];
	}

	static public final void updateSoftKeys()
	{
		updateSoftKey(false);
		updateSoftKey(true);
	}

	/**
	 * When the menu defines this soft key, the canvas label string is emptied, so only the drawn
	 * soft key images show.
	 */
	static public final void updateSoftKey(boolean aForward)
	{
		if (Application.get().menuGetSoftkeyIndex(aForward) != -1)
		{
			if (aForward) TCrisisCanvas.fwrd_softkey_string = "";
			else TCrisisCanvas.back_softkey_string = "";
		}
	}

	static public final void textRegionSetPosition(int x,int y)
	{
		MenusTouch.x=x;
		MenusTouch.y=y;
	}

	/**
	 * Called from renderItem with slot 9 (text id), slot 10 (font), slot 4 (box width), slot 5
	 * (box height) and slot 11 (line height), so the parameters named width and height carry the
	 * font and the width. The scroll limit is the total text height minus the box height; e.g. 20
	 * lines of 12 px in a 120 px box give 120 px.
	 */
	static public final void textRegionSetText(int textId,int width,int height,int offset,int lineSpacing)
	{
		MenusTouch.textId=textId;
		splitText = Application.get().splitString(Application.get().getString(MenusTouch.textId),width,height);
		ExponentialDecay.setLimit(splitText.length*lineSpacing-offset,scrollingData);
		int scroll=1;
		scroll*=LINES_AT_ONCE_SCROLL;
		ExponentialDecay.setStep(Application.get().getFontHeight(width)*scroll,scrollingData);
	}
	
	static public final int textRegionGetX()
	{
		return x;
	}
	
	static public final int textRegionGetY()
	{
		return y;
	}
	
	static public final int textRegionGetTextId()
	{
		return textId;
	}
	static public final void textRegionResetTextId()
	{
		textId=0;
	}
	
	static public final String[] textRegionGetSplitText()
	{
		return splitText;
	}
	
	/**
	 * Current scroll position in pixels; renderItem subtracts it from the text y.
	 */
	static public final int textRegionGetCurrentScrolling()
	{
		return ExponentialDecay.getCurrentValue(scrollingData);
	} // -1 == timeout necesary
	
	/**
	 * Multi-tap entry. Pressing the key of the current charSet again within the timeout trims the
	 * last letter and inserts the next one in the cycle; any other key starts a fresh cycle.
	 * Delete and the back soft key remove the last letter. E.g. 2,2 within one second gives "B",
	 * while 2, a pause, then 2 gives "AA".
	 */
	static public final void textCompositionUpdate(int delta)
	{
		if (!active) return;

		charTime+=delta;
		// After a timeout charSet is null, so the next press counts as a new key even if it is the
		// same key.
		if (charTime>=1000) timeout();
		
		// arguments are TCrisisCanvas key bitmasks
		if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_DELETE) || TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_SOFTKEYBACK))
		{
			trim();
		}
		else
		{
			if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_1))
			{
				// Same key again within the timeout: the letter just added is removed so that
				// insert replaces it with the next letter of the cycle.
				if (charSet!=".,?!'1-()@/:") setCharSet(".,?!'1-()@/:");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_2))
			{
				if (charSet!="ABC2") setCharSet("ABC2");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_3))
			{
				if (charSet!="DEF3") setCharSet("DEF3");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_4))
			{
				if (charSet!="GHI4") setCharSet("GHI4");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_5))
			{
				if (charSet!="JKL5") setCharSet("JKL5");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_6))
			{
				if (charSet!="MNO6") setCharSet("MNO6");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_7))
			{
				if (charSet!="PQRS7") setCharSet("PQRS7");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_8))
			{
				if (charSet!="TUV8") setCharSet("TUV8");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_9))
			{
				if (charSet!="WXYZ9") setCharSet("WXYZ9");
				else trim();
				insert();
			}
			else if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_0))
			{
				if (charSet!=" 0") setCharSet(" 0");
				else trim();
				insert();
			}
		}

		// The cursor is updated after key handling, so a text that just became full hides its
		// cursor in the same frame.
		updateBlinking(delta);
	}


	/**
	 * Toggles currentBlinkChar every 500 ms between the cursor and three spaces; the identity test
	 * against "   " holds because the same literal is assigned. Once the text is full the cursor
	 * disappears and the timer stays at 0.
	 */
	static public final void updateBlinking(int delta)
	{
		blinkChar="_";

		if (!isFull())
		{
			blinkTime+=delta;
			if (blinkTime>=500)
			{
				if (currentBlinkChar=="   ") currentBlinkChar=blinkChar;
				else currentBlinkChar="   ";

				blinkTime=0;
			}
		}
		else
		{
			blinkTime=0;
			currentBlinkChar="";
		}
	}

	/**
	 * Choosing a new key restarts its cycle, so the following insert picks index 0.
	 */
	static public final void setCharSet(String aCharSet)
	{
		charSet = aCharSet;
		charIndex = -1;
	}

	static public final boolean isFull()
	{
		return (text.length()>=8);
	}
	
	/**
	 * Advances the cycle and appends charSet[index mod length]; e.g. "PQRS7" at index 6 gives 'R'.
	 * It also resets charTime so the cycle stays open. When the text is full it only closes the
	 * cycle. textCompositionUpdate always calls setCharSet first, so charSet is not null here.
	 */
	static public final void insert()
	{
		charIndex++;

		if (isFull()) timeout();
		else
		{
			text+=charSet.charAt(charIndex%charSet.length());
			charTime=0;
		}
	}
	
	/**
	 * Used by the on-screen keyboard. It appends directly and does not touch the multi-tap cycle.
	 */
	static public final void insert(char aCharToInsert)
	{
		if (!isFull())
		{
			text+=aCharToInsert;
		}
	}

	/**
	 * Closes the current multi-tap cycle, so the next key press inserts a new letter.
	 */
	static public final void timeout()
	{
		if (charIndex!=-1) { charIndex = -1; charSet=null; }
		charTime = 0;
	}

	/**
	 * Removes the last character when aBack is true, otherwise the first; an empty string is
	 * returned unchanged.
	 */
	static public final String trim(String aText,boolean aBack)
	{
		if (aText.length()==0) return aText;

		if (aBack) return aText.substring(0,aText.length()-1);
		else return aText.substring(1,aText.length());
	}

	static public final void trim()
	{
		text = trim(text,true);
	}

	/**
	 * Clears the text and cursor state before enabling input.
	 */
	static public final void textCompositionStart()
	{
		reset();
		active=true;
	}

	static public final void textCompositionFinish()
	{
		active=false;
	}

	/**
	 * Also calls textCompositionFinish, so reset leaves composition inactive; charSet and
	 * charIndex keep their values.
	 */
	static public final void reset()
	{
		textCompositionFinish();
		text="";
		blinkChar="_";
		currentBlinkChar=blinkChar;
		charTime=0;
		blinkTime=0;
	}

	static public final String textCompositionGetTextWithBlinkChar()
	{
		return text+currentBlinkChar;
	}

	static public final String textCompositionGetText()
	{
		return text;
	}

	/**
	 * A name is accepted only when at least one character was entered.
	 */
	static public final boolean textCompositionIsTextAcceptable()
	{
		return (textCompositionGetText().length()>0);
	}


	/**
	 * Negative ids name built-in pieces with fixed pixel sizes that are not loaded from images.
	 * -60 maps to BACKGROUND_MIDDLE_HEIGHT, and any unlisted negative id falls back to 188 wide
	 * (41 high in getHeight). Non-negative ids go through the image cache.
	 */
	static public final int getWidth(int aId)
	{
		// negative ids are built-in pieces with fixed sizes
		if (aId<0)
		{
			if (aId==-50) return  40;
			if (aId==-60) return BACKGROUND_MIDDLE_HEIGHT;
			if (aId==-80 || aId==-90 ) return 110; 
			if (aId==-100) return 196;
			if (aId==-110) return 196;
			else return 188;
		}
		else
		{
			return Application.getImageWidth(Application.getCachedImageId(aId));
		}
	}

	static public final int getHeight(int aId)
	{
		// negative ids are built-in pieces with fixed sizes
		if (aId<0)
		{
			if (aId==-50) return 40;
			if (aId==-60) return BACKGROUND_MIDDLE_HEIGHT;
			if (aId==-70) return 3;
			if (aId==-80 || aId==-90 ) return 40;
			if (aId==-100) return 44;
			if (aId==-110) return 72;
			else return 41;
		}
		else
		{
			return Application.getImageHeight(Application.getCachedImageId(aId));
		}
	}

	/**
	 * Container node with no extra representation. The overloads differ in whether they append to
	 * the pool, replace a given slot, or store aContainer in slot 9, which setTouchRegions uses to
	 * number strip-like children.
	 */
	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData)
	{
		return createContainer(aX,aY,aAnchor,aVisible,aWidth,aHeight,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData,int aFreePosInList)
	{
		return createItem(0,aX,aY,aAnchor,aVisible,-1,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,aFreePosInList);
	}
	
	static public final short createContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aContainer,short[] aData)
	{
		return createItem(0,aX,aY,aAnchor,aVisible,aContainer,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	/**
	 * Strip menu node (type 6): aFonts becomes the visible window size (slot 9),
	 * aDistanceBetweenText the item span (slot 10), and slot 11 starts at top item 1.
	 */
	static public final short createStripMenuContainer(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aFonts,int aDistanceBetweenText,short[] aData)
	{
		return createItem(6,aX,aY,aAnchor,aVisible,aFonts,aDistanceBetweenText,aWidth,aHeight,1,aType,aWhenMenu,aWhenProperty,aRenderCode,aData,-1);
	}
	
	static public final short createTiledImage(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aImageId,int aOptionalImageId,int aXOffset,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createImage(2,aX,aY,aAnchor,aVisible,aWidth,aHeight,aImageId,aOptionalImageId,aXOffset,aType,aWhenMenu,aWhenProperty,aRenderCode);
	}
	
	/**
	 * Plain image node (type 1). The general createImage replaces a width or height of -1 with the
	 * image's own size.
	 */
	static public final short createImage(int aX,int aY,int aAnchor,boolean aVisible,int aImageId,int aOptionalImageId,int aXOffset,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createImage(1,aX,aY,aAnchor,aVisible,-1,-1,aImageId,aOptionalImageId,aXOffset,aType,aWhenMenu,aWhenProperty,aRenderCode);
	}
	
	/**
	 * Text region node (type 3). Slot 11 gets the font height, which textRegionSetText and
	 * drawSplitString use as the line spacing.
	 */
	static public final short createTextRegion(int aX,int aY,int anchor,boolean aVisible,int aWidth,int aHeight,int aTextId,int aFont,int aType,int aWhenMenu,int aWhenProperty)
	{
		return createItem(3,aX,aY,anchor,aVisible,aTextId,aFont,aWidth,aHeight,Application.get().getFontHeight(aFont),aType,aWhenMenu,aWhenProperty,0,null,-1);
	}
	
	static public final short createTextLine(int aX,int aY,int aAnchor,boolean aVisible,int aTextId,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createTextLine(aX,aY,aAnchor,aVisible,aTextId,aFont,aWidth,aType,aWhenMenu,aWhenProperty,aRenderCode,-1);
	}
	
	/**
	 * Text line node (type 4). Slot 4 holds the measured text width and slot 11 the slack aWidth -
	 * textWidth; e.g. 90 allotted for a 100 px text gives -10, which makes renderItem clip and
	 * scroll the line. An aFreePosInList other than -1 overwrites that slot instead of appending.
	 */
	static public final short createTextLine(int aX,int aY,int aAnchor,boolean aVisible,int aTextId,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode,int aFreePosInList)
	{
		int textWidth = Application.getTextWidth(aTextId,aFont);
		return createItem(4,aX,aY,aAnchor,aVisible,aTextId,aFont,textWidth,Application.get().getFontHeight(aFont),aWidth-textWidth,aType,aWhenMenu,aWhenProperty,aRenderCode,null,aFreePosInList);
	}
	
	/**
	 * Stores aText in the next GF_STRINGS slot and keeps its index in slot 9; setDynamicText later
	 * replaces that string in place.
	 */
	static public final short createDynamicTextLine(int aX,int aY,int aAnchor,boolean aVisible,String aText,int aFont,int aWidth,int aType,int aWhenMenu,int aWhenProperty)
	{
		int textWidth = Application.get().getStringWidth(aFont,aText);
		
		RFConsole.getInstance().assertion(stringFreeSlot < GF_STRINGS.length, "Guif: Increase MAX_STRINGS");
		GF_STRINGS[stringFreeSlot] = aText;
		stringFreeSlot++;
		
		return createItem(5,aX,aY,aAnchor,aVisible,stringFreeSlot - 1,aFont,textWidth,Application.get().getFontHeight(aFont),aWidth-textWidth,aType,aWhenMenu,aWhenProperty,0,null,-1);
	}
	
	/**
	 * Filled rectangle node (type 7); the color goes into slot 9.
	 */
	static public final short createFilledRectangle(int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aColorIndex,int aType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		return createItem(7,aX,aY,aAnchor,aVisible,aColorIndex,-1,aWidth,aHeight,-1,aType,aWhenMenu,aWhenProperty,aRenderCode,null,-1);
	}

	/**
	 * Further ANIMATION_* bits: 16 mirrors the content slide, 32 forces a game redraw whenever the
	 * node is drawn, and 64 to 2048 add iconsShifts[0] to iconsShifts[5].
	 */
	static public final int ANIMATION_RIGHT_EDGE_TRANSITION_FLAG = 16;
	static public final int ANIMATION_REFRESH_BACKGROUND_FLAG = 32;
	static public final int ANIMATION_ICON_1_FLAG = 64;
	static public final int ANIMATION_ICON_2_FLAG = 128;
	static public final int ANIMATION_ICON_3_FLAG = 256;
	static public final int ANIMATION_ICON_4_FLAG = 512;
	static public final int ANIMATION_ICON_5_FLAG = 1024;
	static public final int ANIMATION_ICON_6_FLAG = 2048;

	/**
	 * Bits of representation2Flags: 1 and 2 highlight the soft keys during a switch, 4 to 128 mark
	 * active item 1 to 6, and 256/512 mark the high score mode shown.
	 */
	static public final int REPRESENTATION_2_SOFT_KEY_FORWARD_FLAG = 1;
	static public final int REPRESENTATION_2_SOFT_KEY_BACK_FLAG = 2;
	static public final int REPRESENTATION_2_ITEM_1_ACTIVE_FLAG = 4;
	static public final int REPRESENTATION_2_ITEM_2_ACTIVE_FLAG = 8;
	static public final int REPRESENTATION_2_ITEM_3_ACTIVE_FLAG = 16;
	static public final int REPRESENTATION_2_ITEM_4_ACTIVE_FLAG = 32;
	static public final int REPRESENTATION_2_ITEM_5_ACTIVE_FLAG = 64;
	static public final int REPRESENTATION_2_ITEM_6_ACTIVE_FLAG = 128;
	static public final int REPRESENTATION_2_HIGH_SCORES_ARCADE = 256;
	static public final int REPRESENTATION_2_HIGH_SCORES_SURVIVAL = 512;

	/**
	 * Set by prepareHighScoreList(true) while a high score list is open. It blocks item navigation
	 * and FIRE toggles, and the go-to-menu and back actions clear it.
	 */
	static public boolean isInHighscores_UGLY_HACK = false;
	/**
	 * Time left before another toggle is accepted; each toggle sets it to BLOCK_INPUT_TIME (700
	 * ms).
	 */
	static public int blockInputTimer = 0;
	static public int BLOCK_INPUT_TIME = 700;
	/**
	 * Direction of the horizontal text scroll; true means moving left.
	 */
	static public boolean isGoingLeft = true;

	/**
	 * lightShifts is the half-swing table built by initShiftTable, and currentLightAnimationTime
	 * drives both lights and flashes. LIGHT_TOP/LIGHT_BOTTOM and DOUBLE_FLASH/SINGLE_FLASH index
	 * the offset arrays.
	 */
	static public int[] lightShifts;
	static public int currentLightAnimationTime = 0;
	static public int LIGHT_TOP = 0;
	static public int LIGHT_BOTTOM = 1;
	static public int DOUBLE_FLASH = 0;
	static public int SINGLE_FLASH = 1;

	/**
	 * State 1 is the menu switch. It runs stages 0 to 2 lasting 150, 200 and 200 ms; transitions 1
	 * and 2 fire when stages 1 and 2 begin, and the set value chooses which parts play.
	 */
	static public final int ANIMATION_STATE_IDLE = 0;
	static public final int ANIMATION_STATE_MENU_SWITCH = 1;
	static public final int ANIMATION_STAGE_1 = 0;
	static public final int ANIMATION_STAGE_2 = 1;
	static public final int ANIMATION_STAGE_3 = 2;
	static public final int ANIMATION_TRANSITION_NONE = 0;
	static public final int ANIMATION_TRANSITION_1 = 1;
	static public final int ANIMATION_TRANSITION_2 = 2;
	static public final int[] STAGE_DURATION = {150, 200, 200};
	static public final int ANIMATION_SET_FULL = 0;
	static public final int ANIMATION_SET_IN = 1;
	static public final int ANIMATION_SET_OUT = 2;
	static public final int ANIMATION_SET_OUT_WITH_STATIC_BOTTOM = 3;

	/**
	 * The running switch: its set, state, stage, time in stage and target time. backExisted and
	 * forwardExisted record the soft keys of the menu being left.
	 */
	static public int set = 0;
	static public int state = 0;
	static public int animationStage = 0;
	static public int targetStageTime = 0;
	static public int stageTime = 0;
	static public boolean backExisted = false;
	static public boolean forwardExisted = false;

	/**
	 * Key that started the switch; animationMenuSwitchInit highlights the matching soft key image.
	 */
	static public final int TRIGGER_KEY_NONE = 0;
	static public final int TRIGGER_KEY_SELECT = 1;
	static public final int TRIGGER_KEY_SOFT_FORWARD = 2;
	static public final int TRIGGER_KEY_SOFT_BACK = 3;
	static public int animationTriggerKey;

	/**
	 * Offsets written by setTransitionShift and read by applyAnimation; iconsShifts holds the
	 * slides of the six main-menu icons.
	 */
	static public int backSoftKeyTransitionShift = 0;
	static public int forwardSoftKeyTransitionShift = 0;
	static public int bottomBarTransitionShift = 0;
	static public int[] iconsShifts = {0, 0, 0, 0, 0, 0};
	static public int transition = 0;

	/**
	 * Parallel arrays filled in registration order: the canvas region id, the action code, and the
	 * item index (-1 for none). m_freeSlot is the next slot to fill.
	 */
	static public final int MAX_SIMULTANEOUS_REGIONS = 128;
	static public int[] ids = new int[128];
	static public int[] actions = new int[128];
	static public int[] activeItem = new int[128];
	static public int m_freeSlot = 0;
	
	/**
	 * Draws the whole tree from the root, which is the last node created; nothing is drawn while
	 * only slot 0 exists.
	 */
	static public final void renderAll(Graphics aG)
	{
		if (freeSlot > 1)
			renderItem(aG,(short)(freeSlot - 1),null);
	}
	
	/**
	 * Rebuilds all touch regions from scratch: drops the old ones, walks the visible tree from the
	 * root, then adds the YES/NO regions of question menus.
	 */
	static public final void setTouchRegions()
	{
		unregisterAllRegions();
		setTouchRegions((short)(freeSlot - 1),null,-1);
		setQuestionTouchRegions();
	}
	
	/**
	 * Runs after a language change. It re-measures each text line while keeping width plus slack
	 * equal to the allotted width; e.g. width 60 with slack 30, re-measured at 100 px, gets slack
	 * -10.
	 */
	public static final void resetTextItems()
	{
		for (int i = 1; i < freeSlot; i++) {
			int[] item = GF_ITEMS[i];
			
			if (item[0] == 4) {
				int textWidth = Application.getTextWidth(item[9],item[10]);
				item[11] += item[4]-textWidth;
				item[4] = textWidth;
			}
			else if (item[0] == 5)
			{
				String text = GF_STRINGS[item[9]];
				int textWidth = Application.get().getStringWidth(item[10],text);
				item[11] += item[4]-textWidth;
				item[4] = textWidth;
			}
			
		}
	}
	
	/**
	 * Negative image ids are kept as built-in drawn pieces, with no cache lookup or size query.
	 * Other ids are mapped through the image cache, and a missing width or height is taken from
	 * the image.
	 */
	static public final short createImage(int aType,int aX,int aY,int aAnchor,boolean aVisible,int aWidth,int aHeight,int aImageId,int aOptionalImageId,int aXOffset,int aMenuType,int aWhenMenu,int aWhenProperty,int aRenderCode)
	{
		int imageId;
		int optionalId = -1;
		
		if (aImageId < 0)
		{
			imageId = aImageId;
			optionalId = aOptionalImageId;
		}
		else
		{
			imageId = Application.getCachedImageId(aImageId);
			
			if (aOptionalImageId != -1)
			{
				optionalId = Application.getCachedImageId(aOptionalImageId);
			}
			
			if (aWidth == -1)
			{
				aWidth = Application.getImageWidth(imageId);
			}
			
			if (aHeight == -1)
			{
				aHeight = Application.getImageHeight(imageId);
			}
		}
		
		return createItem(aType,aX,aY,aAnchor,aVisible,imageId,optionalId,aWidth,aHeight,aXOffset,aMenuType,aWhenMenu,aWhenProperty,aRenderCode,null,-1);
	}
	
	/**
	 * Builds one node array of 15 slots plus one int per two children, then either appends it or
	 * stores it at aFreePosInList. Slot 8 always gets the top bit, so a fresh node stays visible
	 * until updateStripMenuContainerFieldVisibility windows it.
	 */
	static public final short createItem(int aType,int aX,int aY,int aAnchor,boolean aVisible,int aImageId,int aOptionalImageId,int aWidth,int aHeight,int aXOffset,int aMenuType,int aWhenMenu,int aWhenProperty,int aRenderCode,short[] aData,int aFreePosInList)
	{
		int size;
		int length;
		int mustMergeLast;
		if (aData != null)
		{
			length = aData.length;
			// Two child indices share one int; e.g. children {5,6,7} give size 2, with slot 15 = 5
			// | 6<<16 = 393221 and slot 16 = 7 with a zero high half.
			size = (length + 1) / 2;
			mustMergeLast = length % 2;
		}
		else
		{
			length = 0;
			size = 0;
			mustMergeLast = 0;
		}

		int[] item = new int[15 + size];

		item[0] = aType;
		item[1] = aX;
		item[2] = aY;
		item[6] = aAnchor;
		item[3] = aVisible ? 1 : 0;
		item[4] = aWidth;
		item[5] = aHeight;
		item[9] = aImageId;
		item[10] = aOptionalImageId;
		item[11] = aXOffset;
		item[7] = aMenuType;
		// The top bit marks the node as inside its strip window; isVisible requires it.
		item[8] = aWhenMenu | 0x80000000;
		item[12] = aWhenProperty;
		item[13] = aRenderCode;
		item[14] = size;
		// pack two shorts per int, the last one alone when the count is odd
		for (int i = 0; i < size; i++)
		{
			item[15+i] = aData[2*i];
			// With an odd child count, the last int keeps only its low half, so its high half
			// stays 0, which readers treat as "no child".
			if(mustMergeLast==1 && i==size-1)
				continue;
			
			item[15+i] |= aData[2*i+1]<<16;
		} 

		if (aFreePosInList == -1)
		{
			return addItem(item);
		}
		else
		{
			// Overwrites an existing node in place. Its index, and any parent that lists it, stay
			// valid; createCompositeTexts relies on this when it rebuilds texts.
			GF_ITEMS[aFreePosInList] = item;
			return (short)aFreePosInList;
		}
	}
	
	/**
	 * Appends to the pool and returns the new index; capacity is checked only by the console
	 * assertion.
	 */
	static public final short addItem(int[] aItem)
	{
		RFConsole.getInstance().assertion(freeSlot < GF_ITEMS.length, "Guif: Increase MAX_ITEMS");
		GF_ITEMS[freeSlot] = aItem;
		freeSlot++;
		return (short)(freeSlot - 1);
	}

	static public final boolean isVisible(int[] aItem)
	{
		if (aItem == null) return false;
		// Visible when the node's menu mask matches the current menu type, its visibility mask
		// matches visibilityFlags, and its strip-window bit is set.
		return (aItem[7] & getMenuType()) != 0 && (aItem[8] & visibilityFlags) != 0 && (aItem[8] & 0x80000000) != 0;
	}
//0 is reserved for null object
    
    
	public static final void renderItem(Graphics g, short index, int[] parent)
	{
		// Draws one node and then its children, recursively. The node's slots 1 and 2 are
		// temporarily replaced by its absolute, animated position so children can be placed from
		// it, and restored at the end. A hidden node skips its whole subtree.
		int[] item = GF_ITEMS[index];
		
		if (!isVisible(item)) return;
		
		int xBackup = item[1];
		int yBackup = item[2];
		
		//calculate absolute position and update item's position
		setAbsoluteAnchorPosition(item, parent);
		
		//apply animation if any
		int[] animatedPosition = applyAnimation(item[1], item[2], item[12]);
		// Animation is applied after anchoring. Children read these slots, so a container's
		// animation shift moves its entire subtree.
		item[1] = animatedPosition[0];
		item[2] = animatedPosition[1];
		
		switch(item[0])
		{
		case 1://image or drawn button
			// Slot 11 selects the alternate image in slot 10 when it shares a bit with
			// representation2Flags; e.g. an item image with slot 11 = 8 shows image 431 while item
			// 2 is active.
			int entryIndex = (item[11] & representation2Flags) != 0 ? 10 : 9;
			
			if (item[entryIndex] >= 0)
			{
				Application.drawImage(g, item[entryIndex], item[1], item[2], item[6]);
			}
			else
			{
				// Drawn buttons ignore the node's x and are centered horizontally on the screen at
				// the size of the passive item image. In (width - ITEM_PASSIVE_WIDTH >> 1) the
				// shift applies to the difference, because - binds tighter than >>. The -20/-40
				// and -10/-30 pairs differ only in their border colors.
				if (item[entryIndex] == -20 || item[entryIndex] == -40)
				{
					g.setColor(0x000000);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 1, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 1);
					
					g.setColor(0x70D4D8);
					
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2], ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2] + 6 - 1, ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT - 12 + 2);
					//border END.
					
					//fill
					g.setColor(0x296768);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 6, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 12 + 1);
					//fill END.
					
				}
				else if (item[entryIndex] == -10 || item[entryIndex] == -30)
				{
					
					g.setColor(0x000000);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 1, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 1);
					
					//inner border
					g.setColor(0xFFD7D3);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2] + 6 - 1, ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT - 12 + 2);
					//inner border END.
					
					//fill
					g.setColor(0x296768);
					g.fillRect((Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1) + 1, item[2] + 6, ITEM_PASSIVE_WIDTH - 1, ITEM_PASSIVE_HEIGHT - 12 + 1);
					//fill END.
					
					//border
					g.setColor(0xFF8675);
					g.drawRect(Application.getWidth() - ITEM_PASSIVE_WIDTH >> 1, item[2], ITEM_PASSIVE_WIDTH, ITEM_PASSIVE_HEIGHT);
					//border END.
					
				}
				else if (item[entryIndex] == -50)//strip below the middle background area
				{
					g.setColor(0xA8D2EB);
					g.drawLine(0, getHeight(421) + BACKGROUND_MIDDLE_HEIGHT, Application.getWidth(), getHeight(421) + BACKGROUND_MIDDLE_HEIGHT);
					g.setColor(0x416176);
					g.fillRect(0, getHeight(421) + BACKGROUND_MIDDLE_HEIGHT + 1, Application.getWidth(), 39);
				}
				else if (item[entryIndex] == -60)//middle background area with horizontal lines
				{
					g.setColor(0x233343);
					g.fillRect(0, getHeight(421), Application.getWidth(), BACKGROUND_MIDDLE_HEIGHT);
					
					g.setColor(0x324454);
					
					// Horizontal grid lines every 9 px, starting at the bottom of the upper
					// background; their count comes from the full screen height.
					int cellHeight = 9;
					
					int l = Application.getHeight() / cellHeight;
					
					for (int i = 0; i < l; ++i)
					{
						g.drawLine(0, getHeight(421) + i * cellHeight, Application.getWidth(), getHeight(421) + i * cellHeight);
					}
				}
				else if (item[entryIndex] == -80)
				{
					
				}
				else if (item[entryIndex] == -90)
				{
					
				}
				else if (item[entryIndex] == -100)
				{
					
				}
			}
			
			break;
			
		case 2://tiled image
			entryIndex = (item[11] & representation2Flags) != 0 ? 10 : 9;
			
			// Tiles fill the slot 4 by slot 5 area, and the last row and column are pulled back to
			// end exactly at the edge; e.g. a width of 100 with 30 px tiles draws at x 0, 30, 60
			// and 70.
			if (item[entryIndex] > 0)
			{
				int w = Application.getImageWidth(item[entryIndex]);
				int h = Application.getImageHeight(item[entryIndex]);
				
				for (int y = 0; y < item[5]; y += h)
				{
					if (y + h > item[5]) y = item[5] - h;
					for (int x = 0; x < item[4]; x += w)
					{
						if (x + w  > item[4]) x = item[4] - w;
						Application.drawImage(g, item[entryIndex], item[1] + x, item[2] + y, item[6]);
					}
				}
			}
			
			break;
			
		case 3://text box
			// Re-splits and re-measures only when a different text id is active. Layout uses the
			// node's top-left corner, and the anchored position is restored afterwards for
			// drawing.
			if (textRegionGetTextId() != item[9])
			{
				int xTmp = item[1];
				int yTmp = item[2];
				
				setTopLeftPosition(item);
				
				textRegionSetPosition(item[1], item[2]);
				textRegionSetText(item[9], item[10], item[4], item[5], item[11]);
				
				item[1] = xTmp;
				item[2] = yTmp;
			}
			
			Application.get().setFont(g, item[10]);
			
			// The clip covers the full screen width and the region height from the cached top,
			// hiding scrolled lines outside the box; afterwards it is reset to the full screen.
			g.setClip(0, textRegionGetY(), Application.getWidth(), item[5]);
			Application.get().drawSplitString
			(
				g, 
				textRegionGetSplitText(),
				item[1], 
				item[2] - textRegionGetCurrentScrolling(),
				item[6],
				item[11]);
			g.setClip(0, 0, Application.getWidth(), Application.getHeight());
			break;
			
		case 4:
			if (item[11] > 0)
			{
			}
			
			Application.get().setFont(g, item[10]);
			// Maps the active item index to the same values as REPRESENTATION_2_ITEM_*_ACTIVE (1
			// gives 4, up to 6 giving 128). A text line's slot 13 holds such a flag, which tells
			// which item the line belongs to.
			int highScoreListFlag = 4;
			switch (getActiveItemIndex()) {
            case 1:
                highScoreListFlag = 4;
                break;
			case 2:
                highScoreListFlag = 8;
                break;
			case 3:
                highScoreListFlag = 16;
                break;
			case 4:
                highScoreListFlag = 32;
                break;
			case 5:
                highScoreListFlag = 64;
                break;
			case 6:
                highScoreListFlag = 128;
                break;
            default:
                break;
		    } 
			
			// item4ScrolledRight is the width allotted to the line, because slot 4 plus the slack
			// in slot 11 gives back the original aWidth.
			final int item4 = item[4];
			int item4ScrolledRight = item4 + item[11];
			int clipX = g.getClipX();
			int clipW = g.getClipWidth();
			int setClipW = 0;
			int textOffsetX = 0;
			// For text wider than its slot, clips to the slot width, placed by the parent's anchor
			// (left, centered or right). The text is shifted right by half the overflow so its
			// left edge meets the clip's left edge; e.g. a 100 px text in 90 px shifts by 5.
			if (item[11] < 0)
			{
				isScrollableLine = true;
				int percent = 90;
				if (parent[6] == 8)
				{
					// For a right-anchored parent the clip x reduces to half the base screen width
					// plus the 10% margin of the parent width.
					g.setClip(parent[4] + TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH/2 - parent[4] + (parent[4]-parent[4]*percent/100), g.getClipY(), item4ScrolledRight, g.getClipHeight());
					setClipW = item4ScrolledRight;
				}
				if (parent[6] == 0)
				{
					g.setClip(parent[1] + (parent[4]-parent[4]*percent/100)/2, g.getClipY(), parent[4]*percent/100, g.getClipHeight());
					setClipW = parent[4]*percent/100;
				}
				
				if (parent[6] == 1)
				{
					g.setClip(parent[1] - item4ScrolledRight/2, g.getClipY(), item4ScrolledRight, g.getClipHeight());
					setClipW = item4ScrolledRight;
				}
				textOffsetX = (item4-item4ScrolledRight)/2;
				item[1]+=textOffsetX;
			}
			boolean isNMERequestedHighScore = (item[13] == 512 && highScoreListShowSurvival || item[13] == 256 && !highScoreListShowSurvival);
			// The scroll offset goes to an overflowing line that is either the high score tab of
			// the mode shown (slot 13 of 256 or 512) or whose slot 13 matches the active item's
			// flag, or to the line already marked scrollable at the stored y. Its widths and y are
			// published for animateHorizontalItemScroll and for matching on later frames.
			if (item[11] < 0 && isNMERequestedHighScore || (isScrollableLine && item[13] == highScoreListFlag && item[2] == scrollableTextY ||  item[11] < 0) && item[13] == highScoreListFlag)
			{
				CURRENT_MENU_ITEM_WIDTH = item[4];
				MENU_ITEM_MAX_WIDTH = setClipW;
				scrollableTextY = item[2];
				//setClipW is the max width allowed, text total draw width is the current width.
				Application.drawText(g, item[9], item[1] + horizontalScrollXOffset, item[2], item[6]);
			}
			else 
			{
				Application.drawText(g, item[9], item[1], item[2], item[6]);
			}
			// Restores the horizontal clip; the vertical clip was not changed.
			g.setClip(clipX, g.getClipY(), clipW, g.getClipHeight());
			break;
			
		case 5://dynamic text
			if (item[11] > 0)
			{
			}
			
			Application.get().setFont(g, item[10]);
			
			Application.get().drawString(g, GF_STRINGS[item[9]], item[1], item[2], item[6], -1); 
			break;
			
		case 6://item strip
			// Strip nodes draw nothing themselves. The adjusted position here is restored before
			// the children are drawn, so the children use slot 2 as moved by
			// updateStripMenuContainer and scroll with it.
			int xmb = item[1];
			int ymb = item[2];
			
			item[2] += (item[11] - 1) * item[10];
			
			setTopLeftPosition(item);
			
			item[1] = xmb;
			item[2] = ymb;
			break;
		case 7://filled rectangle
			// The color stored in slot 9 is used as a 0xRRGGBB value.
			g.setColor((int)(item[9] & 0xFFFFFFFFl));
			g.fillRect(item[1], item[2], item[4], item[5]);
			break;
		default:
			break;
		}
		
		//render children
		for (int i = 0; i < item[14]; i++)
		{
			short indexL;
			{
				// The low half always names a child; the high half names one only when it is
				// non-zero.
				indexL = (short)(item[15 + i] & 0xFFFF);
			}
			renderItem(g, indexL, item);
			
			if (item[15 + i] >> 16 != 0)
			{
				short indexR = (short)(item[15 + i] >> 16);
				renderItem(g, indexR, item);
			}
		}
		
		//restore previous position for parent, render procedure should not alter the item's position
		item[1] = xBackup;
		item[2] = yBackup;
	}
	
	/**
	 * Converts a parent-relative position to an absolute one. The parent's anchor point is first
	 * moved to its top-left corner, then the child's own anchor bits pick which parent edge or
	 * center the child is measured from. E.g. a parent at x=120, HCENTER, width 200 has its left
	 * at 20, so a RIGHT child at x=-2 ends at 20+200-2 = 218. Absolute nodes (slot 3 = 0) return
	 * at once, which is why the root may be given a null parent.
	 */
	public static final void setAbsoluteAnchorPosition(int[] item, int[] parent)
	{
		if (item[3] == 0) return;//relative
		
		item[1] += parent[1];
		item[2] += parent[2];
		
		if ((parent[6] & Graphics.RIGHT) != 0)
		{
			item[1] -= parent[4];
		}
		else if ((parent[6] & Graphics.HCENTER) != 0)
		{
			item[1] -= parent[4] / 2;
		}
		
		if ((parent[6] & Graphics.BOTTOM) != 0)
		{
			item[2] -= parent[5];
		}
		else if ((parent[6] & Graphics.VCENTER) != 0)
		{
			item[2] -= parent[5] / 2;
		}
		
		if ((item[6] & Graphics.RIGHT) != 0)
		{
			item[1] += parent[4];
		}
		else if ((item[6] & Graphics.HCENTER) != 0)
		{
			item[1] += parent[4] / 2;
		}
		
		if ((item[6] & Graphics.BOTTOM) != 0)
		{
			item[2] += parent[5];
		}
		else if ((item[6] & Graphics.VCENTER) != 0)
		{
			item[2] += parent[5] / 2;
		}
	}
	
	/**
	 * Turns an anchored position into the top-left corner using the node's own size; e.g. a
	 * BOTTOM|HCENTER node at (120, 300) of 40x20 becomes (100, 280).
	 */
	public static final void setTopLeftPosition(int[] item)
	{
		if ((item[6] & Graphics.RIGHT) != 0)
		{
			item[1] -= item[4];
		}
		else if ((item[6] & Graphics.HCENTER) != 0)
		{
			item[1] -= item[4] / 2;
		}
		
		if ((item[6] & Graphics.BOTTOM) != 0)
		{
			item[2] -= item[5];
		}
		else if ((item[6] & Graphics.VCENTER) != 0)
		{
			item[2] -= item[5] / 2;
		}
	}
	
	/**
	 * Walks the visible tree like renderItem, without animation. A node with a positive slot-13
	 * action registers its whole box as one region, and its children are not visited.
	 * itemsStripIndex numbers the children of strip nodes (type 6) and of containers with slot 9
	 * == 1, so that touching a row can select that item.
	 */
	public static final void setTouchRegions(short index, int[] parent, int itemsStripIndex)
	{
		final int[] item = GF_ITEMS[index];
		
		if (!isVisible(item)) return;
		
		int xBackup = item[1];
		int yBackup = item[2];
		
		//calculate absolute position and update item's position
		setAbsoluteAnchorPosition(item, parent);
		
		//set touch regions
		if (item[13] > 0)
		{
			setTopLeftPosition(item);
			registerRegion(item[1], item[2], item[4], item[5], item[13], itemsStripIndex);
		}
		else
		{
			int j = 0;
			for (int i = 0; i < item[14]; i++)
			{
				// Only left halves are numbered under a flagged container: in createArcade the two
				// item containers get 1 and 2, while the separator images in the right halves get
				// -1.
				if (item[0] == 6 || (item[0] == 0 && item[9] == 1) )
				{
					j++;
					itemsStripIndex = j;
				}
				else
				{
					itemsStripIndex = -1;
				}
				
				short indexL;
				{
					indexL = (short)(item[15 + i] & 0xFFFF);
				}
				setTouchRegions(indexL, item, itemsStripIndex);
				
				// Under a type-6 strip the high half is numbered too, so rows 1 to 6 of the main
				// menu get indices 1 to 6.
				if (item[15 + i] >> 16 != 0)
				{
					int itemsStripIndexR ;
					if (item[0] == 6)
					{
						j++;
						itemsStripIndexR = j;
					}
					else
					{
						itemsStripIndexR = -1;
					}
					short indexR = (short)(item[15 + i] >> 16);
					setTouchRegions(indexR, item, itemsStripIndexR);
				}
			}
		}

		//restore previous position for parent, registering regions should not alter the item's position
		item[1] = xBackup;
		item[2] = yBackup;
	}
	
	/**
	 * Empties both pools. Stored node indices are stale until initGuif builds the tree again,
	 * which update does right after calling this.
	 */
	public static final void clear()
	{
		for (int i = 0; i < GF_ITEMS.length; ++i)
		{
			GF_ITEMS[i] = null;
		}
		freeSlot = 1;//0 is reserved for null object
		
		for (int i = 0; i < GF_STRINGS.length; ++i)
		{
			GF_STRINGS[i] = null;
		}
		stringFreeSlot = 0;
	}
	
	/**
	 * Replaces a node's main or alternate image with another image's cached id.
	 */
	public static final void setRepresentation1(short itemIndex, int imgName)
	{
		GF_ITEMS[itemIndex][9] = Application.getCachedImageId(imgName);
	}
	
	public static final void setRepresentation2(short itemIndex, int imgName)
	{
		GF_ITEMS[itemIndex][10] = Application.getCachedImageId(imgName);
	}
	
	/**
	 * Updates the shared string and the measured width in slot 4; the slack in slot 11 keeps its
	 * value.
	 */
	public static final void setDynamicText(short index, String text)
	{
		int[] item = GF_ITEMS[index];
		int stringIndex = item[9];
		GF_STRINGS[stringIndex] = text;
		item[4] = Application.get().getStringWidth(item[10], text);
	}

	/**
	 * Keeps the active item inside the strip's window after prevItem or nextItem. A positive
	 * direction comes from nextItem: wrapping to item 1 jumps back to the top, and moving past the
	 * last visible row scrolls by one span. A negative direction mirrors this. Moving slot 2 by
	 * item spans scrolls all children.
	 */
	public static final void updateStripMenuContainer(short index, int scrollDirection)
	{
		int activeItemIndex = getActiveItemIndex();
		
		//keep the active item inside the visible part of the strip menu
		int[] item = GF_ITEMS[index];
		int childrenCount = getChildrenCount(index);
		
		//return if there is no enough items
		if (childrenCount <= item[9]) return;
		
		//scrolling up, jump to the top
		if (scrollDirection > 0)
		{
			if (activeItemIndex == 1)
			{
				// E.g. with top item 3 and a span of 50, slot 2 moves down by 100 and the top
				// becomes 1.
				item[2] += (item[11] - 1) * item[10];
				
				item[11] = 1;
			}
			else if (activeItemIndex > item[11] + item[9] - 1)
			{
				//shift up
				item[2] -= item[10];
				item[11]++;
			}
			
			updateStripMenuContainerFieldVisibility(index);
		}
		//scrolling down, jump to the bottom
		else if (scrollDirection < 0)
		{
			if (activeItemIndex == childrenCount)
			{
				// Wrapping to the last item shows the last window; e.g. 6 children with a window
				// of 4 give top 3, and slot 2 moves up by two spans.
				item[2] -= (childrenCount - item[9]) * item[10];
				
				item[11] = childrenCount - item[9] + 1;
			}
			else if (activeItemIndex < item[11])
			{
				//shift down
				item[2] += item[10];
				item[11]--;
			}	
			updateStripMenuContainerFieldVisibility(index);
		}
	}
	
	/**
	 * Sets the strip-window bit (top bit of slot 8) on children whose 1-based position lies in
	 * [top, top + window - 1] and clears it on all others, walking low and high halves in order;
	 * e.g. top 2 with window 3 shows children 2 to 4. It ends by rebuilding the touch regions.
	 */
	public static final void updateStripMenuContainerFieldVisibility(short index)
	{
		int[] item = GF_ITEMS[index];
		
		int c = 0;
		
		int j = 0;
		
		for (int i = 0; i < item[14] * 2; i++, c = (c == 0 ? 1 : 0))
		{
			int[] itemR = null;
			if (c == 0)
			{
				int indexL = item[15 + j] & 0xFFFF;
				itemR = GF_ITEMS[indexL];
			}
			else
			{
				int indexR = (int)(item[15 + j] >> 16);
				// A zero high half marks the end of an odd child list.
				if (indexR == 0) break;
				itemR = GF_ITEMS[indexR];
				j++;
			}
			
			if (i + 1 >= item[11] && i + 1 <= item[11] + item[9] - 1)
			{
				itemR[8] |= 0x80000000;
			}
			else
			{
				itemR[8] &= 0x7FFFFFFF;
			} 
		}
		
		setTouchRegions();
	}
	
	/**
	 * Two per pair, minus one when the last pair has no high half; e.g. 3 pairs with an empty last
	 * high half give 5. A node with no children reads slot 14 itself and gives -1.
	 */
	public static final int getChildrenCount(short index)
	{
		int[] item = GF_ITEMS[index];
		
		int l = item[14] * 2;
		
		if (item[15 + (item[14] - 1)] >> 16 == 0) l--;
		
		return l;
	}
	
	public static final int getTopItem(short index)
	{
		int[] item = GF_ITEMS[index];
		
		return item[11];
	}
	
	/**
	 * Moves the window one item earlier (content down by one span), then refreshes row visibility
	 * and touch regions.
	 */
	public static final void shiftUp(short index)
	{
		int[] item = GF_ITEMS[index];
		
		//shift up
		item[2] += item[10];
		item[11]--;
		
		updateStripMenuContainerFieldVisibility(index);
	}

	/**
	 * Moves the window one item later (content up by one span), then refreshes row visibility and
	 * touch regions.
	 */
	public static final void shiftDown(short index)
	{
		int[] item = GF_ITEMS[index];
		
		//shift down
		item[2] -= item[10];
		item[11]++;
		
		updateStripMenuContainerFieldVisibility(index);
	}
	
	/**
	 * Returns the window to item 1, undoing all accumulated shifts; e.g. top 4 with a span of 50
	 * moves slot 2 down by 150.
	 */
	public static final void resetTopItem(short index)
	{
		int[] item = GF_ITEMS[index];
		
		item[2] += (item[11] - 1) * item[10];
		
		item[11] = 1;
		
		updateStripMenuContainerFieldVisibility(index);
	}
	
	/**
	 * Touch regions are re-registered only when the flag actually changes, so the per-frame calls
	 * from evaluateDynamicVisibilityFlags usually cost nothing.
	 */
	public static final void setVisibilityFlag(int f)
	{
		if (!isVisibilityFlagSet(f))
		{
			visibilityFlags |= f;
			
			//update touch regions
			setTouchRegions();
		}
	}
	
	public static final void clearVisibilityFlag(int f)
	{
		if (isVisibilityFlagSet(f))
		{
			visibilityFlags &= ~f;
			
			//update touch regions
			setTouchRegions();
		}
	}
	
	public static final boolean isVisibilityFlagSet(int f)
	{
		return (visibilityFlags & f) != 0;
	}
	
	/**
	 * Representation flags only affect drawing, so no touch region update is needed.
	 */
	public static final void setRepresentation2Flag(int f)
	{
		representation2Flags |= f;
	}
	
	public static final void clearRepresentation2Flag(int f)
	{
		representation2Flags &= ~f;
	}
	
	public static final boolean isRepresentation2FlagSet(int f)
	{
		return (representation2Flags & f) != 0;
	}
	
	/**
	 * Order matters. Image caches come first; initTouch fills the region ids with the -1 sentinel
	 * before anything registers a region; initGuif builds the tree before setVisibilityFlag
	 * registers regions from its root; the ON/OFF text flags follow the tree.
	 */
	public static final void init()
	{
		splashTc = Application.getCachedImageId(469);
		
		initEnableSoundMenu();

		initMainMenu();
		
		initQuestionMenu();
				
		initPopups();
				
		postInit();
		
		initTouch();
		
		initGuif();
		
		updateGridText();

		updateSoundText();
		
		updateVibrationsText();
		
		// Starts with the top background visible (1), item 1 active (4), arcade high scores (256)
		// and, after the optional hard-mode flag (32), the keyboard flag (65536).
		setVisibilityFlag(1);
		setRepresentation2Flag(4);
		setRepresentation2Flag(256);

        if (Game.isHardModeUnlocked())
        {
        	MenusTouch.setVisibilityFlag(32);
        }
		setVisibilityFlag(65536);
	}
	
	/**
	 * Only records the request. The rebuild happens in update, so it never runs in the middle of
	 * rendering.
	 */
	public static final void scheduleReinit(boolean inGame)
	{
		reinit = true;
		MenusTouch.inGame = inGame;
	}
	
	
	
	
	/**
	 * Builds the composite ON/OFF texts first, as standalone nodes to be shared later, then the
	 * root container whose children are every screen of the menu system. Each child is created
	 * during argument evaluation, so the root is created last and lands at freeSlot - 1. The root
	 * is absolute (false) and has masks of -1.
	 */
	public static final void initGuif()
	{
		createCompositeTexts(-1, -1, -1);
		
		//create guif
		createContainer
		(
			0, 
			0, 
			0, 
			false, 
			Application.getWidth(),
			Application.getHeight(),
			-1, 
			-1, 
			0, 
			0, 
			new short[] 
			{
					createBackground(),
					
					createSoftKeys(),
					
					createAboutTextBox(),
					
					createHelpTextBox(),
					
					createAreaClear(),
					
					createEmpty(),
					
					createMain(),
					
					createPlay(),
					
					createArcade(),
					
					createSurvival(),
					
					createDifficulty(),
					
					createLanguageSelection(),
					
					createOptions(),
					
					createHighScoreList(),
					
					createStripMenuArrows(),
					
					createPauseBackground(),
					
					createPause(),
					
					createStripPauseMenuArrows(),
					
					createKeyboard()
					
				
			}
		);
	}
	
	//NOTE: containers, images with index 0 are reserved for null object check
	public static final short createBackground()
	{
		// Background layers: a tiled image shown under in-game flag 1024; the upper band (421) and
		// the image below it, shown under top-background flag 1; and the bottom band (443), always
		// shown and moved by the bottom bar animation bit.
		return createContainer
		(
			0, 
			0,
			0,
			false,
			Application.getWidth(),
			Application.getHeight(),
			-1, 
			-1, 
			0, 
			0, 
			new short[]
			{
					createTiledImage
					(
						0, 
						0, 
						0, 
						false, 
						Application.getWidth(), 
						Application.getHeight(), 
						450, 
						-1, 
						0, 
						-1, 
						1024,
						0,
						0
					),
					
					createImage
					(
						0,
						0,
						0, 
						false, 
						421, 
						-1, 
						0, 
						-1, 
						1, 
						0, 
						0
					),
					
					createImage
					(
						0,
						getHeight(421), 
						0, 
						false, 
						444, 
						-1, 
						0, 
						-1, 
						1, 
						0, 
						0
					),
					
					createImage
					(
						0,
						Application.getHeight() - BACKGROUND_BOTTOM_HEIGHT, 
						0, 
						false, 
						443, 
						-1, 
						0, 
						-1, -1, 
						1, 
						0
					),
			}
		);
	}
	
	public static final short createSoftKeys()
	{
		// Soft key images anchored to the bottom corners of the screen: one (422/423) at the
		// bottom left under flag 2, one (424/425) at the bottom right under flag 4, and image 426
		// on the right under 131072. The alternates appear while animationMenuSwitchInit sets
		// representation flag 1 or 2, and each image carries its own touch code in slot 13.
		return createContainer
		(
			0, 
			Application.getHeight(), 
			Graphics.BOTTOM, 
			false, 
			Application.getWidth(), 
			-1, 
			-1, 
			-1, 
			0, 
			0, 
			new short[]
			{
					createImage
					(
							SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.LEFT,
							true,
							422,
							423,
							1,
							-1,
							2,
							3,
							6291456
					),
					
					createImage
					(
							-SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.RIGHT,
							true,
							424,
							425,
							2,
							-1,
							4,
							5,
							7340032
					),
					
					createImage
					(
							-SOFT_KEY_ICON_EDGE_GAP,
							-SOFT_KEY_ICON_EDGE_GAP,
							Graphics.BOTTOM | Graphics.RIGHT,
							true,
							426,
							-1,
							0,
							-1,
							131072,
							0, 
							51
					),					
			}
		);
	}
	
	public static final short createAboutTextBox()
	{
		// 37 - 24 = 13 is TEXT_INDEX_ABOUT_TEXT, and the help box below uses 38 - 24 = 14,
		// TEXT_INDEX_HELP_TEXT. The first argument is the menu-type mask, 8 here and 128 for help.
		return createTCTextBox(8, -1, textIds[37 - 24]);
	}
	
	public static final short createHelpTextBox()
	{
		return createTCTextBox(128, -1, textIds[38 - 24]);
	}

	/**
	 * Layout helpers over the shared temp: setValue starts a running y, accumValue adds and
	 * returns the new total, and postAccumValue adds but returns the previous total. E.g.
	 * setValue(0) followed by three postAccumValue(50) calls yields 0, 50 and 100.
	 */
	public static final int setValue( int value ){ temp = value; return temp; }
	public static final int accumValue( int value ){ temp += value; return temp; }
	public static final int postAccumValue( int value ){ temp += value; return ( temp - value ); }
	public static final int getValue(){ return temp; }
	
	/**
	 * Text box screen: top cap 445, tiled body 446, bottom cap 448 anchored to the bottom, two
	 * separator lines, two arrows with scroll touch codes, and a text region between the lines.
	 * flags is the menu-type mask of the box and userData its visibility mask. The arrows show
	 * under flags 8 and 16, which evaluateDynamicVisibilityFlags sets from the scroll limits.
	 */
	public static final short createTCTextBox( int flags, int userData, int textId )
	{
		return createContainer( ( Application.getWidth() / 2 ), TEXT_BOX_TOP_Y, 17, false, getWidth( 446 ), TEXT_BOX_TOTAL_HEIGHT, flags, userData, 0, 0,
			new short[]{
				createImage( 0, 0, 0, true, 445, -1, 0, -1, -1, 8, 0 ),
				createTiledImage( 0, getHeight( 445 ), 0, true, getWidth( 446 ), TEXT_BOX_TOTAL_HEIGHT - getHeight( 445 ) - getHeight( 448 ), 446, -1, 0, -1, -1, 8, 0 ),
				createImage( 0, 0, 32, true, 448, -1, 0, -1, -1, 8, 0 ),
				//top horizontal border line
				createImage( 0, TEXT_BOX_BORDER_LINE_GAP, 0, true, 449, -1, 0, -1, -1, 16, 0 ),
				//bottom horizontal border line
				createImage( 0, -TEXT_BOX_BORDER_LINE_GAP, 32, true, 449, -1, 0, -1, -1, 16, 0 ),
				//top arrow
				createImage( 0, TEXT_BOX_BORDER_ARROW_GAP, 1, true, 427, -1, 0, -1, 8, 16, 8388608 ),
				//bottom arrow
				createImage( 0, -TEXT_BOX_BORDER_ARROW_GAP, 33, true, 428, -1, 0, -1, 16, 16, 9437184 ),
				//text goes within top and bottom lines of the text box
				createTextRegion( 0, TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP, 17, true, 
					//the width corresponds to 90% of the middle image
					( getWidth( 446 ) * 90 / 100 ),
					//the text area has a height that is the text box height minus the heights of the borders (top and bottom lines).
					//it is then adjusted so that its height is a multiple of the font's height (for exact use of the text area)
					TEXT_BOX_TOTAL_HEIGHT - 2 * ( TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP ) - 
							( TEXT_BOX_TOTAL_HEIGHT - 2 * ( TEXT_BOX_BORDER_LINE_GAP + getHeight( 449 ) + TEXT_BOX_LINE_TEXT_GAP ) ) % Application.get().getFontHeight( TCrisisCanvas.fontIdMenuSecondary )
					, textId, TCrisisCanvas.fontIdMenuSecondary, -1, -1, 8 
				),
			}
		);
	}
	
	/**
	 * On-screen keyboard of 36 keys in rows of 9. Each key is a container whose slot 13 is its
	 * 1-based key id, so setTouchRegions registers one region per key with that id as the action.
	 * Full rows are centered horizontally, and a shorter last row would be centered on its own.
	 * E.g. a 240 px width gives 26 px keys starting at x 3, and a 64 px height with 4 rows gives
	 * 16 px rows.
	 */
	public static short createKeyboard()
	{	
		String[] lettersArray = {
			"A", "B", "C", "D", "E", "F", "G", "H", "I",
			"J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z",
			"0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
		};
		
		int numCharacters = lettersArray.length;
		
		int numColumns = 9;
		int numLines = numCharacters / numColumns;
		int itemWidth = KEYBOARD_WIDTH / numColumns;
		
		int itemsTotalWidth = numColumns * itemWidth;
		//full lines are centered horizontally
		int startX = ( KEYBOARD_WIDTH - itemsTotalWidth ) / 2;
		int lastLineStartX;
		if( numCharacters == ( numLines * numColumns ) )
		{
			lastLineStartX = startX;
		}
		else
		{
			//remaining characters in the last line of the keyboard
			int numRemainingChars = numCharacters - ( numLines * numColumns );
			int remainingCharsTotalWidth = numRemainingChars * itemWidth;
			//the shorter last line is centered on its own
			lastLineStartX = ( KEYBOARD_WIDTH - remainingCharsTotalWidth ) / 2;
			numLines++;
		}
		
		int itemHeight = KEYBOARD_HEIGHT / numLines;
		
		int itemsTotalHeight = numLines * itemHeight;
		
		//the key grid is centered vertically
		int startY = ( KEYBOARD_HEIGHT - itemsTotalHeight ) / 2;
		
		
		int currentKeyId = 1;
		int currentStartY = startY;
		int currentX = startX;
		
		// Two background rectangles, a 1 px top line and the fill, followed by one slot per
		// character.
		short[] keysGuifIndices = new short[ 2 + numCharacters ];
		
		keysGuifIndices[ 0 ] = createFilledRectangle( 0, -1, 20, true, KEYBOARD_WIDTH, 1, 0x061c29, -1, -1,
		0, 0 );
		
		keysGuifIndices[ 1 ] = createFilledRectangle( 0, 0, 20, true, KEYBOARD_WIDTH, KEYBOARD_HEIGHT, 0x415969, -1, -1,
		0, 0 );
		
		// i counts characters across rows; the inner loop breaks out early on a shorter last row.
		for( int i  = 0, currentLine = 0; i < numCharacters; )
		{
			//the last line starts at its own horizontal position
			if( currentLine == numLines - 1 )
			{
				// Only the last row moves its start, by the difference between its own centering
				// and that of a full row.
				currentX += lastLineStartX - startX;
			}
			
			//adds all the itens of the current line
			for( int j = 0; j < numColumns; j++, currentKeyId++, i++ )
			{
				//stops when all the characters have been added
				if( i == numCharacters )
				{
					break;
				}
				
				// The inner rectangle is inset by 1 px, so the keyboard fill shows as a border
				// around each key.
				keysGuifIndices[ 2 + i ] = createContainer( currentX, currentStartY, 20, true, itemWidth, itemHeight, -1, -1, 0, currentKeyId,
					new short[]{	
						createFilledRectangle( 1, 1, 20, true, itemWidth - 2, itemHeight - 2, 0x061c29, -1, -1,
						0, 0 ),
						createDynamicTextLine( 0, -1, 3, true,
						lettersArray[ i ], TCrisisCanvas.fontIdMenuSecondary, itemWidth, -1, -1, 0
						)
					} );
				
				currentX += itemWidth;
			}
			
			//sets the current vertical position
			currentStartY += itemHeight;
			
			//reset the current horizontal position to the start of a full line
			currentX = startX;
			
			currentLine++;
		}
		
		// Bottom-centered on KEYBOARD_BOTTOM_Y, shown for menu mask 16384 under the keyboard
		// visibility flag 65536, and sliding with transitionShift (bit 8).
		return createContainer( ( Application.getWidth() / 2 ), KEYBOARD_BOTTOM_Y, 33, false, KEYBOARD_WIDTH, KEYBOARD_HEIGHT, 
			16384, 
			65536, 
			8, 0, keysGuifIndices );
	}
	
	/**
	 * Area-clear popup: box images, a header background, four label backgrounds each with a circle
	 * behind it, and a right-anchored column of the four grade images. The grade images are
	 * created first so their indices can be stored; their y values come from the same
	 * setValue/accumValue chain, one image-458 row plus a gap apart.
	 */
	public static final short createAreaClear()
	{
		//create the grade images before adding them to the container
		gradeTimeGuifIndex = createImage( 0, 0, 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		gradeAreaGuifIndex = createImage( 0, setValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		gradeAccuracyGuifIndex = createImage( 0, accumValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, 0, 0, 0 );
		gradeTotalGuifIndex = createImage( 0, accumValue( getHeight( 458 ) + POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
				20, true, 463, -1, 0, -1, -1, 0, 0 );
		
		// The box uses animation bits 40 (8|32): it slides with transitionShift and forces a game
		// redraw each time it is drawn.
		return createContainer( Application.getWidth() / 2, POPUP_TOP_Y, 17, false, getWidth( 446 ), 0, 262144, -1, 40, 0, 
			new short[]{
				createImage( 0, 0, 0, true, 445, -1, 0, -1, -1, 0, 0 ),
				createTiledImage( 0, getHeight( 445 ), 0, true, getWidth( 446 ), POPUP_BORDER_HEADER_GAP + getHeight( 451 ) + POPUP_HEADER_ITEM_GAP - 
					getHeight( 445 ), 446, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, setValue( POPUP_BORDER_HEADER_GAP ), 1, true, 451, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, accumValue( getHeight( 451 ) + POPUP_HEADER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				//static circle background for each grade item
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
					
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( getHeight( 458 ) ), 
					1, true, 446, -1, 0, -1, -1, 0, 0 ),
				
				createImage( 0, 
					//combines the previous intermediate values (setValue and accumValue) with the positioning of the bottom border
					getValue() + POPUP_AREA_CLEAR_INTER_ITEM_GAP + getHeight( 458 ) - getHeight( 448 ) + POPUP_AREA_CLEAR_ITEM_BOTTOM_BORDER_GAP, 
					1, true, 448, -1, 0, -1, -1, 0, 0 ),
				createImage( 0, accumValue( POPUP_AREA_CLEAR_INTER_ITEM_GAP ), 
					1, true, 458, -1, 0, -1, -1, 0, 0 ),
				
				//container holding the grade images
				createContainer( 0, POPUP_BORDER_HEADER_GAP + getHeight( 451 ) + POPUP_HEADER_ITEM_GAP + Application.get().getFontHeight( TCrisisCanvas.fontIdMenu ), 24, true, getWidth( 463 ) * 80 / 100, 0, -1, -1, 0, 0,
					new short[] {
						gradeTimeGuifIndex, gradeAreaGuifIndex, gradeAccuracyGuifIndex, gradeTotalGuifIndex
					}
				)
			}
		);
	}
	
	/**
	 * An empty centered container shown for menu mask 8388608; it draws nothing.
	 */
	public static final short createEmpty()
	{
		return createContainer( Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false, getWidth( 434 ), 0, 8388608, -1, 8, 0,
			new short[] {}
		);
	}
	
	/**
	 * Main menu strip of six rows. Each row is a touchable container holding the item image (its
	 * alternate shown while the row's flag 4<<k is active), the centered label, an icon container
	 * anchored to the right edge that moves with iconsShifts[k] (animation bit 64<<k), and a
	 * separator line. Labels are textIds 22, 21, 19, 49, 15 and 18. Rows are one complete item
	 * height apart, e.g. 40+1+2+3 = 46 px for a 40 px item, 2 px line and gaps of 1 and 3.
	 */
	public static final short createMain()
	{	
	// constants to calculate the main menu
		final int STRIP_MENUS_MAIN_COLUMN_X = getWidth( 432 ) + getWidth( 442 ) - MAIN_MENU_ICON_ANIMATION_MAX_SHIFT;
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE = STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;
		
		// The strip's visible window is STRIP_MENUS_MAX_VISIBLE_ITEMS rows with the complete row
		// height as its span; menu mask 1 and animation bit 8.
		mainMenuContainerGuifIndex = createStripMenuContainer( ( Application.getWidth() / 2 ), STRIP_MENUS_TOP_Y, 17, false, STRIP_MENUS_MAIN_COLUMN_X, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE * STRIP_MENUS_MAX_VISIBLE_ITEMS, 
			1, 
			-1, 
			8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE,
			new short[]{
				createContainer( 0, 0, 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131074,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0, 							
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 4, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 22 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 4 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 64, 0, 
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 4, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 435, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, setValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131075,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 8, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 21 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 8 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 128, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 8, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 436, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131076,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 16, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 19 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 16 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 256, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 16, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 438, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 15728640,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 32, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 49 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 32 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 512, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 32, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 437, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131077,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 64, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 15 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 64 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 1024, 0, 
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 64, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 439, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				),
				
				createContainer( 0, accumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, STRIP_MENUS_MAIN_COLUMN_X, getHeight( 432 ), 
					-1, -1, 0, 131078,
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 432 ), getHeight( 432 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 432, 431, 128, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 18 ], TCrisisCanvas.fontIdMenu, getWidth( 432 ) * 90 / 100, -1, -1, 
									0, 128 ),
							}
						),
						createContainer( 0, 0, 8, true, getWidth( 442 ), getHeight( 442 ), 
							-1, -1, 2048, 0,
							new short[] {
								createImage( 0, 0, 8, true, 442, 441, 128, -1, -1, 0, 0 ),
								createImage( MAIN_MENU_ICON_FOREGROUND_OFFSET_X, MAIN_MENU_ICON_FOREGROUND_OFFSET_Y, 0, true, 440, -1, 0, -1, -1, 0, 0 )
							}
						),
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 )
					}
				)
			}
		);
		
		
		// Stored so postItemChange, shiftUp/shiftDown and onMenuChangeCommon can reach this strip.
		return mainMenuContainerGuifIndex;
	}
	
	/**
	 * Play menu strip with arcade (textIds 16), survival (25) and help (24) rows. It uses
	 * postAccumValue, so the first row is at 0 and each next row one full span lower.
	 */
	public static final short createPlay()
	{
	// constants to calculate the play menu
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
		final int STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE = STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;
		
		setValue( 0 );
		
		playMenuContainerGuifIndex = createStripMenuContainer( ( Application.getWidth() / 2 ), STRIP_MENUS_TOP_Y, 17, false, getWidth( 434 ), 
			STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE * STRIP_MENUS_MAX_VISIBLE_ITEMS, 2, -1, 
			8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE, 
			new short[]{
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131080, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 16 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 4 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131081, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 25 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 8 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
				createContainer( 0, postAccumValue( STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT_COMPLETE ), 0, true, getWidth( 434 ), getHeight( 434 ), 
					-1, -1, 0, 131082, 
					new short[] {
						createContainer( 0, 0, 0, true, getWidth( 434 ), getHeight( 434 ) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, 
							-1, -1, 0, 0,
							new short[] {
								createImage( 0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0 ),
								createTextLine( 0, 0, 3, true, textIds[ 24 ], TCrisisCanvas.fontIdMenu, getWidth( 434 ) * 90 / 100, -1, -1, 
									0, 16 ),
							}
						),					
						createImage( 0, STRIP_MENUS_MAIN_MENU_ITEM_HEIGHT, 1, true, 449, -1, 0, -1, -1, 0, 0 ),
					}
				),
			}
		);
		
		return playMenuContainerGuifIndex;
	}

 // Gap between item lines and items

	// STATIC CONSTRUCTOR
	static {
		// Assigns textIds again when the class initializes; static blocks run in textual order
		// after the field initializers above them.
		textIds = Application.get().getResourceIntArray(459);
	}

	// ////////////// MENUS

	public static final short createArcade() {
		// Arcade screen. It is not a strip but a container flagged with slot 9 = 1, so
		// setTouchRegions numbers its two item containers 1 and 2. It holds continue (textIds[10])
		// and new game (textIds[20]), each followed by a separator line, with y advanced through
		// setValue and accumValue.
		return createContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434), 0, 32, -1, 8, 0,
				1, new short[] {
						createContainer(0, 0, 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 393216, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4) }),
						createImage(0, setValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP),
								1, true, 449, -1, 0, -1, -1, 0, 0),
						createContainer(0, accumValue(getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP), 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 131341, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[20], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8) }),
						createImage(0, accumValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP), 1,
								true, 449, -1, 0, -1, -1, 0, 0) });
	}

	public static final short createSurvival() {
		// Same layout as createArcade, shown for menu mask 64 and with its own touch codes.
		return createContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434), 0, 64, -1, 8, 0,
				1, new short[] {
						createContainer(0, 0, 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 458752, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4) }),
						createImage(0, setValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP),
								1, true, 449, -1, 0, -1, -1, 0, 0),
						createContainer(0, accumValue(getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP), 0, true, getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 131597, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[20], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8) }),
						createImage(0, accumValue(getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP), 1,
								true, 449, -1, 0, -1, -1, 0, 0) });
	}

	/**
	 * Difficulty strip with easy, normal and hard rows (textIds 44 to 46). The hard row's content
	 * and line show only under visibility flag 32, which is set once hard mode is unlocked. Its
	 * outer container (touch code 328960) is always present, and updateTouch checks it separately.
	 */
	public static final short createDifficulty() {
		int descY = getHeight(432) + STRIP_MENUS_ITEM_LINE_GAP;
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		setValue(0);
		difficultyMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434),
				itemHeight * STRIP_MENUS_MAX_VISIBLE_ITEMS,
				256, -1, 8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS,
				itemHeight, new short[] {
				createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328448,
						new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 0,
								new short[] {
								createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
								createTextLine(0, 0, 3, true, textIds[44], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
					}),
					createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328704, new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 0,
								new short[] {
								createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
								createTextLine(0, 0, 3, true, textIds[45], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
					}),
					createContainer(0, postAccumValue(itemHeight),
						0, true,
						getWidth(434),
						getHeight(434),
						-1, -1, 0, 328960, new short[] {
						createContainer(0, 0, 0, true,
								getWidth(434),
								getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, 32,
								0, 0, new short[] {
								createImage(0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0),
                                createTextLine(0, 0, 3, true, textIds[46], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 16)
						}),
						createImage(0, descY, 1, true, 449, -1, 0, -1, 32, 0, 0)
					})
				});
		return difficultyMenuContainerGuifIndex;
	}

	// ////////////// PAUSE

	public static final short createPauseBackground() {
		// Paused-game box: caps and a tiled body two arrow heights taller than the pause menu,
		// plus a header container showing textIds[26]; masks 2048 and animation bits 40.
		return createContainer(Application.getWidth() / 2, (ARROW_UP_HEIGHT >> 1),
				17, false, getWidth(446), PAUSE_MENU_HEIGHT
						+ (ARROW_UP_HEIGHT * 2), 2048, -1, 40, 0, new short[] {
						createImage(0, 0, 0, true, 445, -1, 0, -1, -1, 0, 0),
						createTiledImage(0, getHeight(445), 0,
								true, getWidth(446), PAUSE_MENU_HEIGHT + (ARROW_UP_HEIGHT * 2)
										- getHeight(445)
										- getHeight(448), 446, -1, 0, -1, -1, 0, 0),
						createImage(0, 0, 32, true, 448, -1,
								0, -1, -1, 0, 0),
						createContainer(0, setValue(IN_GAME_MENU_BORDER_HEADER_OFFSET),
								17, true, getWidth(451), getHeight(451)
										- STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT, -1, -1, 0, 0, new short[] {
										createImage(0, 0, 0, true, 451, -1, 0, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[26],
												TCrisisCanvas.fontIdMenuSecondary, getWidth(451) * 90 / 100, -1, -1, 0, 0) })

				});
	}

	/**
	 * Representation flags of pause rows 3 and 4, the same values as the ITEM_3 and ITEM_4 active
	 * flags.
	 */
	public static final int getPauseItem3Representation2Flag() {
		return 16;
	}

	public static final int getPauseItem4Representation2Flag() {
		return 32;
	}

	/**
	 * Pause strip placed one arrow height higher than the other strips: continue, the shared sound
	 * and vibration composite texts, and quit game (textIds[12]). The second row is positioned by
	 * setValue(itemHeight), so temp is set here before the accumValue calls.
	 */
	public static final short createPause() {
		int descY = getHeight(434) + STRIP_MENUS_ITEM_LINE_GAP;
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		pauseMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y - ARROW_UP_HEIGHT,
				17, false, getWidth(446), itemHeight
						* STRIP_MENUS_MAX_VISIBLE_ITEMS, 2048, -1, 8, 0,
				STRIP_MENUS_MAX_VISIBLE_ITEMS, itemHeight, new short[] {
						createContainer(0, 0, 1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 720896, new short[] {
										createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
										createTextLine(0, 0, 3, true, textIds[10], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4),
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
						createContainer(0, setValue(itemHeight),
								1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 524288, new short[] {
										createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
										soundTextGuifIndex,
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
						createContainer(0, accumValue(itemHeight),
								1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
								-1, -1, 0, 589824, new short[] {
										createImage(0, 0, 0, true, 434, 433, getPauseItem3Representation2Flag(), -1, -1, 0, 0),
										vibrationTextGuifIndex,
										createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
										}),
                        createContainer(0, accumValue(itemHeight),
                                1, true, getWidth(434), getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                                -1, -1, 0, 131087, new short[] {
                                        createImage(0, 0, 0, true, 434, 433, getPauseItem4Representation2Flag(), -1, -1, 0, 0),
                                        createTextLine(0, 0, 3, true, textIds[12], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, getPauseItem4Representation2Flag()),
                                        createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
									})
		});
		return pauseMenuContainerGuifIndex;
	}

	/*
	 * * LANGUAGE SELECTION
	 */
	public static final short createLanguageSelection() {
		// Language strip with five rows showing textIds 51 to 55. Bits 8 to 11 of each row's touch
		// code select the language in execute; e.g. 33555968 holds 6 there, which gives language
		// 0.
		int descY = getHeight(432) + STRIP_MENUS_ITEM_LINE_GAP;
		int itemHeight = descY + getHeight(449) + STRIP_MENUS_LINE_ITEM_GAP;
		languageSelectionMenuContainerGuifIndex = createStripMenuContainer(Application.getWidth() / 2, STRIP_MENUS_TOP_Y, 17, false,
				getWidth(434),
				itemHeight * STRIP_MENUS_MAX_VISIBLE_ITEMS,
				4194304, -1, 8, 0, STRIP_MENUS_MAX_VISIBLE_ITEMS,
				itemHeight, new short[] {
						createContainer(0, 0,
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33555968, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 4, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[51], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 4),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, setValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556224, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 8, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[52], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 8),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556480, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 16, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[53], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 16),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556736, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 32, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[54], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 32),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									}),
								createContainer(0, accumValue(itemHeight),
									0, true,
									getWidth(434),
									getHeight(434),
									-1, -1, 0, 33556992, new short[] {
										createContainer(0, 0,
											0, true,
											getWidth(434),
											getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
											-1, -1, 0, 0, new short[] {
												createImage(0, 0, 0, true, 434, 433, 64, -1, -1, 0, 0),
												createTextLine(0, 0, 3, true, textIds[55], TCrisisCanvas.fontIdMenu, getWidth(434) * 90 / 100, -1, -1, 0, 64),
												createImage(0, descY, 1, true, 449, -1, 0, -1, -1, 0, 0)
											})
									})
							});
		return languageSelectionMenuContainerGuifIndex;
	}

    // Indices are only recomputed for a given group when its argument is not -1; otherwise the previous values are kept
    public static final void createCompositeTexts(int splashOffTextGuifIndex, int splashOnTextGuifIndex, int gridOnTextGuif) {

        // Builds the three label-plus-ON/OFF containers. With -1 arguments all nodes are appended.
        // With existing container indices, each container is rebuilt in place and its three texts
        // go into the three slots just before it, where the first build put them; e.g. container
        // 10 reuses slots 7, 8 and 9.
        int idSplashText = -1;
        int idEnd = -1;
        int idBegin = -1;

        if (splashOffTextGuifIndex != -1) {
            idSplashText = splashOffTextGuifIndex - 3;
            idBegin = splashOffTextGuifIndex - 2;
            idEnd = splashOffTextGuifIndex - 1;
        }

        // Width is the label width plus the OFF text width (textIds[4]), measured in the current
        // language. The OFF and ON texts both start where the label ends and show under the
        // sound-off (128) and sound-on (64) flags.
        soundTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[0],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1, 0, 4,
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 128, 0, 4,
                idBegin),
                createTextLine(Application.getTextWidth(textIds[0], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 64, 0, 4,
                idEnd)
                }, splashOffTextGuifIndex);

        if (splashOnTextGuifIndex != -1) {
            idSplashText = splashOnTextGuifIndex - 3;
            idBegin = splashOnTextGuifIndex - 2;
            idEnd = splashOnTextGuifIndex - 1;
        }

        // Vibration uses flags 512 for off and 256 for on, and representation flag 8 for its text
        // lines.
        vibrationTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[1],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1,
                0, getOptionsItem2Representation2Flag(),
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 512,
                0, getOptionsItem2Representation2Flag(),
                idBegin),
                createTextLine(Application.getTextWidth(textIds[1], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 256,
                0, getOptionsItem2Representation2Flag(),
                idEnd)
                }, splashOnTextGuifIndex);

        if (gridOnTextGuif != -1) {
            idSplashText = gridOnTextGuif - 3;
            idBegin = gridOnTextGuif - 2;
            idEnd = gridOnTextGuif - 1;
        }

        // Grid uses flags 32768 for off and 16384 for on, and representation flag 32.
        gridTextGuifIndex = createContainer(0, 0,
                3, true,
                Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu) + Application.getTextWidth(textIds[4], TCrisisCanvas.fontIdMenu),
                getHeight(434) - STRIP_MENU_ITEM_SHADOW_COMPENSATION_FOR_TEXT_ALIGNMENT,
                -1, -1, 0, 0, new short[] {
                createTextLine(0, 0, 2, true,
                textIds[56],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, -1,
                0, getOptionsItem4Representation2Flag(),
                idSplashText),
                createTextLine(Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[4],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 32768,
                0, getOptionsItem4Representation2Flag(),
                idBegin),
                createTextLine(Application.getTextWidth(textIds[56], TCrisisCanvas.fontIdMenu), 0,
                2, true,
                textIds[3],
                TCrisisCanvas.fontIdMenu,
                (getWidth(434) * 90 / 100),
                -1, 16384,
                0, getOptionsItem4Representation2Flag(),
                idEnd)
                }, gridOnTextGuif);
    }

  // item + gap + line + gap


//-------------------------------------------------------------------------------------------------------------------------------
// createStripMenuArrows
//-------------------------------------------------------------------------------------------------------------------------------
    public static final short createStripMenuArrows() {

        // Scroll arrows for strip menus. The container mask -2049 is ~2048, so they show in every
        // menu type except the one with bit 2048 used by the pause screen. The up arrow's bottom
        // touches STRIP_MENUS_TOP_Y and the down arrow sits one window of spans lower. They show
        // under flags 4096 and 8192 and carry the codes that registerRegion enlarges; the
        // container's animation bit 16 moves both against transitionShift.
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
        // Pause variant, shown only for mask 2048 and shifted up by one arrow height like the
        // pause strip.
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

        // Initial question text: the enable-sound question as the middle of three lines.
        questionTextSplit = new String[3];
        questionTextSplit[0] = "";
        questionTextSplit[1] = Application.get().getString( textIds[35] );
        questionTextSplit[2] = "";
    }
//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void initMainMenu() {

        // Rebuilds the light shift table for the main menu before caching the light and flash
        // images.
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

        // Main menu lights swing 32 px around x 74 and other menus 48 px around 96, matching the
        // ANIMATION_RED_LIGHT_* constants; the offsets restart at 0.
        if( mainMenu ) {

            initShiftTable( 32 );
            lightEquilibrium = 74;
        }
        else {

            initShiftTable( 48 );
            lightEquilibrium = 96;
        }

        lightsXOffsets = new int[]{0, 0};
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final int getOptionsItem2Representation2Flag() {
        // Representation flags of options rows 2 to 5, the same values as the ITEM_2 to ITEM_5
        // active flags.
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

        // Options strip: sound and vibration composite texts, reset scores (textIds[2]), the grid
        // composite text and set language (textIds[50]). Rows start at 0 and advance with
        // accumValue after setValue(0); secondItemYShift places each separator under its item
        // image.
        int secondItemYShift = getHeight( 432 ) + STRIP_MENUS_ITEM_LINE_GAP;
        int lineHeight_1 =       secondItemYShift + getHeight( 449 ) + STRIP_MENUS_LINE_ITEM_GAP;

        setValue(0);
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
        return optionsMenuContainerGuifIndex;
    }

//---------------------------------------------------------------------------------------------------------
//
//---------------------------------------------------------------------------------------------------------

    public static final short createHighScoreListNameDynamicTextGuifItem( int y, int anchor ) {
        // Empty dynamic text in the secondary font; prepareHighScoreList fills it later.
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

        // Body height left after the header row (456) and the top and bottom caps; lineAdvance
        // spaces the five rows by one font height.
        int contentHeight = HIGH_SCORE_LIST_TOTAL_HEIGHT - getHeight(445) - getHeight(448) - getHeight( 456 );

        int lineAdvance = Application.get().getFontHeight( TCrisisCanvas.fontIdMenuSecondary );

        // Names are left-anchored (0) and results right-anchored (8), each column restarting at y
        // 0.
        highScoreNamesGuifIndeces[0] = createHighScoreListNameDynamicTextGuifItem( setValue(0), 0 );

        for( int i = 1; i < 5; ++i ) {

            highScoreNamesGuifIndeces[i] = createHighScoreListNameDynamicTextGuifItem( accumValue( lineAdvance ), 0 );
        }

        highScoreResultsGuifIndeces[0] = createHighScoreListNameDynamicTextGuifItem( setValue(0), 8 );

        for( int i = 1; i < 5; ++i ) {

            highScoreResultsGuifIndeces[i] = createHighScoreListNameDynamicTextGuifItem( accumValue( lineAdvance ), 8 );
        }

        // High score screen: a header with arcade and survival tabs (image 456/457 under flags
        // 256/512, labels 16 and 25), the box, and a text container. The text container holds a
        // names column inset by SIDE_OFFSET from the left and a results column inset from the
        // right. Its y reuses the temp value reached after the top cap, moved up by
        // HIGH_SCORE_LIST_TEXT_VERTICAL_INDENT.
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

        // The input block counts down and stops at 0; evaluateStandardInput accepts toggles only
        // at 0.
        if( blockInputTimer > 0 ) {

            blockInputTimer -= delta;

            if( blockInputTimer < 0 ) {

                blockInputTimer = 0;
            }
        }

        // Deferred rebuild: refresh the cached images, drop and rebuild the tree, reapply each
        // strip's window (which also re-registers touch regions), and refill the high score texts
        // without entering high score mode.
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

        // Splash sequence: state 1 counts down 3000 ms, state 2 counts 1000 ms more while running
        // normal updates, and state 3 unloads the splash image once and switches to 4.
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

        splashTime -= delta;
        // E.g. 16 ms frames need 188 updates to use up the 3000 ms splash.
        if (splashTime <= 0) {
            menuState = 2;
            splashTime = 1000;
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void updatePreUnloading( int delta ) {

        splashTime -= delta;
        if (splashTime <= 0) {
            menuState = 3;
        }
    }
//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void updateNormal( int delta ) {

        // Animation and text entry advance even while locked; everything else waits until the
        // running animation has performed its menu action.
        updateAnimation( delta );

        textCompositionUpdate( delta );

        if( locked ) {

            return;
        }

        // On text screens the scroll eases toward its target.
        if( isVoid() ) {

            ExponentialDecay.updateProcess( delta, scrollingData );
        }

        updateTouch();

        // Redirects run before input, so pass-through menus never take input.
        evaluateInstantTransitions();

        if( !inputLock ) {

            evaluateStandardInput();
            evaluateSoftKeyInput();
        }

        // Soft key and text arrow visibility is evaluated last, after input may have changed the
        // menu.
        evaluateDynamicVisibilityFlags();
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateInstantTransitions() {

        // Menus that only forward somewhere else, switched without animation. Arcade or survival
        // without a save goes to difficulty with the mode remembered; the mode-unlocked menu goes
        // on to name entry once dismissed; enable-sound is skipped once decided; survival credits
        // end the game; and the empty start menu opens the language or sound question.
        switch( getMenuType() ) {
            case Menu.Type_ARCADE: {
                if( !Game.isSavedGameArcade() ) {
                    pendingGameMode = 256;
                    goToMenuInstantly( AppMidlet.MENUID_DIFFICULTY );
                }

                break;
            }
            case Menu.Type_SURVIVAL: {
                if( !Game.isSavedGameSurvival() ) {
                    pendingGameMode = 512;
                    goToMenuInstantly( AppMidlet.MENUID_DIFFICULTY );
                }

                break;
            }

            case Menu.Type_MODE_UNLOCKED:
                if( !showPopupHardModeUnlocked ) {

                    goToMenuInstantly( AppMidlet.MENUID_GAME_OVER_HIGH_SCORE );
                    textCompositionStart();
                }
                break;

            case Menu.Type_ENABLE_SOUND:
                if( soundSet ) {

                    goToMenuInstantly( AppMidlet.MENUID_MAIN );
                }
                break;
            case Menu.Type_CREDITS:
                if( Game.isSurvival() ) {

                    Game.dontContinueOnCredit();
                    Game.saveData();
                    preparePopupGameOverNormal();
                    goToMenuInstantly( AppMidlet.MENUID_GAME_OVER_NORMAL );
                }
                break;

            case Menu.Type_EMPTY:

                // A chosen language with sound still undecided leads to the sound question; any
                // other case opens the language menu.
                if( TCrisisCanvas.applicationLanguage != -1 &&
                    !soundSet ) {

                    goToMenuInstantly( AppMidlet.MENUID_ENABLE_SOUND );
                }
                else {

                    goToMenuInstantly( AppMidlet.MENUID_SET_LANGUAGE );
                }
                break;
            default:
                break;
        }

        // Name entry is left when no high score is pending.
        if( getMenuType() == Menu.Type_GAME_OVER_HIGH_SCORE &&
            !showPopupHighScore ) {

            leaveGame();
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void leaveGame() {

        // Order: stop the game, return its state to the menu, end name entry, clear flag 2048,
        // switch to the main menu, then save the global data.
        Game.deinit();
        Game.goBackToMainMenu();
        textCompositionFinish();
        clearVisibilityFlag( 2048 );
        goToMenuInstantly( AppMidlet.MENUID_MAIN );
        Game.saveGlobalData();
        Scene.resetActionTimer( true );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateStandardInput() {

        // FIRE on a selectable item, on a popup-style menu (through the forward soft key action)
        // or on a toggle all end in execute. Toggles are rate-limited by blockInputTimer and
        // disabled in high score lists.
        if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_FIRE ) ) {

            // Selectable items and toggles both pass the fixed code 65536 to execute.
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
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_UP ) ) {

            onKeyUpPressed();
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_DOWN ) ) {

            onKeyDownPressed();
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_LEFT ) ) {

            if( Menu.isToggable( getActiveItemProperty() ) &&
                blockInputTimer == 0 ) {

                blockInputTimer = BLOCK_INPUT_TIME;
                execute( 65536 );
            }
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_RIGHT ) ) {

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

        // On text screens up scrolls the text and in high score lists it does nothing; otherwise
        // it selects the previous item, and strips follow with direction -1.
        if( isVoid() ) {

            scrollUp();
        }
        else if( !isInHighscores_UGLY_HACK ) {

            prevItem();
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

        // Moves the scroll target up by one step; ExponentialDecay eases toward it in
        // updateNormal.
        ExponentialDecay.decreaseTargetValue( scrollingData );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void scrollDown() {

        // Moves the scroll target down by one step.
        ExponentialDecay.increaseTargetValue( scrollingData );
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final boolean isMenuSelectable() {

        // Popup-style menus, where FIRE acts as the forward soft key.
        switch( getMenuType() ) {

            case Menu.Type_GAME_OVER_NORMAL:
            case Menu.Type_HIGH_SCORE_LIST:
            case Menu.Type_MODE_UNLOCKED:
            case Menu.Type_AREA_CLEAR:
                return true;
        }

        return false;
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void postItemChange( int directionIncrement ) {

        // Only strip menus scroll; the representation and arrow flags are refreshed for every
        // menu.
        switch( getMenuType() ) {

        case Menu.Type_MAIN:
            updateStripMenuContainer( mainMenuContainerGuifIndex, directionIncrement );
            break;

        case Menu.Type_PAUSED_GAME:
            updateStripMenuContainer( pauseMenuContainerGuifIndex, directionIncrement );
            break;

        case Menu.Type_OPTIONS:
            updateStripMenuContainer( optionsMenuContainerGuifIndex, directionIncrement );
            break;

        case Menu.Type_DIFFICULTY:
            constrainDifficulty( directionIncrement );
            updateStripMenuContainer( difficultyMenuContainerGuifIndex, directionIncrement );
            break;

        case Menu.Type_SET_LANGUAGE:
            updateStripMenuContainer( languageSelectionMenuContainerGuifIndex, directionIncrement );
            break;

        case Menu.Type_PLAY:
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

            // Moves one more step in the same direction. With three items, pressing down from 2
            // lands on 3 and continues to 4, which wraps to 1; pressing up from 1 wraps to 3 and
            // continues to 2.
            setActiveItemIndex( getActiveItemIndex() + directionIncrement );
        }
    }

//-------------------------------------------------------------------------------------------------------------------------------
//
//-------------------------------------------------------------------------------------------------------------------------------

    public static final void evaluateDynamicRepresentation2Flags() {

        // Clears all six item flags (4|8|16|32|64|128 = 252), then sets 4 << (index - 1); e.g.
        // item 3 gives 16, and an index of 0 or above 6 sets none.
        clearRepresentation2Flag( 252 );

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

        // Clears the stored y of the scrolling line on each frame that input is read; renderItem
        // stores it again when it draws the line.
        scrollableTextY = 0;

        // soft keys: back, then forward
        if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_SOFTKEYBACK ) ) {

            // Back is tested first and wins when both soft keys are pressed.
            if( isSoftKeyBack() ) {
                setAnimationTriggerKey( 3 );
                execute( getSoftKeyBackAction() );
            }
        }
        else if( TCrisisCanvas.isKeyPressed( TCrisisCanvas.KEYFLAG_SOFTKEYFWRD ) && isSoftKeyForward() ) {

            setAnimationTriggerKey( 2 );
            execute( getSoftKeyForwardAction() );
        }
    }

 // Used by the text scroller

	public static final void evaluateDynamicVisibilityFlags()
	{
		// Always reset (make it easier to maintain)
		clearVisibilityFlag(131072);

		// Soft keys stay visible while the previous menu still had them
		// (backExisted/forwardExisted), so they can slide out during the animation.
		if (isSoftKeyForward() || isSoftKeyForwardSustained())
		{
			setVisibilityFlag(2);
		}
		else
		{
			clearVisibilityFlag(2);
		}

		if (isSoftKeyBack() || isSoftKeyBackSustained())
		{
			setVisibilityFlag(4);
		}
		else
		{
			clearVisibilityFlag(4);
		}

		// The text input is a special case.
		if (getMenuType() == Menu.Type_GAME_OVER_HIGH_SCORE)
		{
			clearVisibilityFlag(4);
			if (!textCompositionIsTextAcceptable())
			{
				clearVisibilityFlag(2);
			}
			else
			{
				setVisibilityFlag(131072);
			}
		}

		// Text box arrows follow the scroll limits: up while not at the top, down while not at the
		// bottom.
		if (!ExponentialDecay.isUpLimit(scrollingData))
		{
			setVisibilityFlag(8);
		}
		else
		{
			clearVisibilityFlag(8);
		}

		if (!ExponentialDecay.isDownLimit(scrollingData))
		{
			setVisibilityFlag(16);
		}
		else
		{
			clearVisibilityFlag(16);
		}
	}

	// Up arrow when the top item is not the first, down arrow when more items follow
	public static final void evaluateStripMenuArrowsVisibility()
	{
		// Always clear visibility flags - easier to maintain.
		clearVisibilityFlag(12288);

		// E.g. 6 items with a window of 4: a top of 1 or 2 shows the down arrow and a top of 3
		// does not; any top above 1 shows the up arrow.
		switch (getMenuType())
		{
			case Menu.Type_MAIN:
				if (getTopItem(mainMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(mainMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case Menu.Type_PLAY:
				if (getTopItem(playMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(playMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case Menu.Type_OPTIONS:
				if (getTopItem(optionsMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(optionsMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;

			case Menu.Type_PAUSED_GAME:
				if (getTopItem(pauseMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(pauseMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;
			case Menu.Type_DIFFICULTY:
				if (getTopItem(difficultyMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(difficultyMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					// QVGA doesn't have to display the last 'locked' item
					if ((STRIP_MENUS_MAX_VISIBLE_ITEMS != 2)
						   || Game.isHardModeUnlocked())
					{
						setVisibilityFlag(8192);
					}
				}
				break;

			case Menu.Type_SET_LANGUAGE:
				if (getTopItem(languageSelectionMenuContainerGuifIndex) != 1)
				{
					setVisibilityFlag(4096);
				}
				if (getTopItem(languageSelectionMenuContainerGuifIndex) <= getItemCount() - STRIP_MENUS_MAX_VISIBLE_ITEMS)
				{
					setVisibilityFlag(8192);
				}
				break;
		}
	}

	public static final void execute(final int actionCode)
	{
		// The code is stored before the lock check, so a call made while locked still replaces the
		// code that performMenuAction will later read. Navigation-type actions only start the
		// switch animation and their effect runs in performMenuAction at transition 2; toggles and
		// flag changes take effect at once.
		MenusTouch.actionCode = actionCode;

		if (MenusTouch.locked)
		{
			return;
		}

		switch (Menu.extractAction(MenusTouch.actionCode))
		{
			// Run the action of the active item
			case Menu.Action_SELECT:
				// Replaces the stored code with the active item's own action and runs that.
				execute(getActiveItemAction());
				break;

			case 3145728:
				// Name entry confirm works only with a non-empty name; it marks the high score as
				// pending and then continues like a menu change.
				if (!textCompositionIsTextAcceptable())
				{
					break;
				}

				showPopupHighScore = true;

			// fall-through
			case Menu.Action_GO_TO_MENU:
			case Menu.Action_BACK:
				isInHighscores_UGLY_HACK = false;
			// fall-through
			case Menu.Action_EXIT:
			case Menu.Action_GAME_NEW:
			case Menu.Action_GAME_ARCADE_CONTINUE:
			case Menu.Action_GAME_SURVIVAL_CONTINUE:
			case Menu.Action_DONT_USE_CREDIT:
				// Full switch: slide out, perform the action at the midpoint, slide in.
				animationSetState(1, 0);
				pendingForceRedraw = true;
				break;

			case Menu.Action_TOGGLE_SOUND:
				TCrisisCanvas.toggleSound();
				updateSoundText();
				Game.saveGlobalData();
				break;

			case Menu.Action_TOGGLE_VIBRATION:
				TCrisisCanvas.toggleVibration();
				updateVibrationsText();
				Game.saveGlobalData();
				break;

			case Menu.Action_RESET_SCORES:
				Game.resetHighScores();
				// After resetting, runs the fixed code 196608 as the follow-up action.
				execute(196608);
				break;

			case Menu.Action_QUIT:
				if (Cutscene.isEnvIntroActive)
				{
					Cutscene.deactivateEnvIntro();
				}

			// fall-through
			case Menu.Action_CONTINUE:
			case Menu.Action_LOAD_NEXT_AREA:
			case Menu.Action_USE_CREDIT:
			case Menu.Action_LEAVE_STAGE_INTRO_POPUP:
				// Set 2 slides the content out and the bottom bar down; the canvas soft key labels
				// are blanked.
				animationSetState(1, 2);
				pendingForceRedraw = true;
				TCrisisCanvas.getCanvas().setSoftkeys("", "");
				break;

			case Menu.Action_ERASE_PREVIOUS_GAME:
				goToMenuWithAnimation(AppMidlet.MENUID_DIFFICULTY);
				break;

			case Menu.Action_ENABLE_SOUND:
				TCrisisCanvas.soundOn = true;
				updateSoundText();
				goToMenuWithAnimation(AppMidlet.MENUID_MAIN);
				break;

			case Menu.Action_DISABLE_SOUND:
				TCrisisCanvas.setSoundOff();
				updateSoundText();
				goToMenuWithAnimation(AppMidlet.MENUID_MAIN);
				break;

			case Menu.Action_LEAVE_MODE_UNLOCKED_POPUP:
				showPopupHardModeUnlocked = false;
				goToMenuWithAnimation(AppMidlet.MENUID_GAME_OVER_HIGH_SCORE);
				textCompositionStart();
				break;

			case Menu.Action_SHIFT_UP:
				// Touch-only strip scrolling; see shiftUp() and shiftDown() below.
				shiftUp();
				break;

			case Menu.Action_SHIFT_DOWN:
				shiftDown();
				break;

			case Menu.Action_HIGH_SCORES_SET_ARCADE:
				highScoreListShowSurvival = false;
				prepareHighScoreList(true);
				break;

			case Menu.Action_HIGH_SCORES_SET_SURVIVAL:
				highScoreListShowSurvival = true;
				prepareHighScoreList(true);
				break;

			case Menu.Action_GET_MORE_GAMES:
				TCrisisCanvas.ignoreInterrupt = true;
				// Set 3 starts at stage 0 like the full switch but without the bottom bar movement
				// of set 2.
				animationSetState(1, 3);
				pendingForceRedraw = true;
				TCrisisCanvas.getCanvas().setSoftkeys("", "");
				break;

			case Menu.Action_TOGGLE_HIGH_SCORES_LIST:
				// Switching tabs restarts horizontal scrolling for the new list.
				horizontalScrollXOffset = 0;
				isGoingLeft = true;
				isScrollableLine = false;
				scrollableTextY = 0;
				highScoreListShowSurvival = !highScoreListShowSurvival;
				prepareHighScoreList(true);
				break;

			case Menu.Action_SET_LANGUAGE:
				// Bits 8 to 11 of the code minus 6 give the language; e.g. 0x700 in those bits
				// gives 1.
				final int language = ((MenusTouch.actionCode & 0xf00) >> 8) - 6;

				TCrisisCanvas.instance.loadLanguage(language);
				TCrisisCanvas.applicationLanguage = language;

				Game.saveGlobalData();

				// Texts are re-measured, the composite containers rebuilt in place and the text
				// region forced to re-split, all before leaving the menu.
				resetTextItems();

				createCompositeTexts(soundTextGuifIndex, vibrationTextGuifIndex, gridTextGuifIndex);
				textRegionResetTextId();

				// With sound already decided, 196608 follows; otherwise the sound question comes
				// next.
				if (soundSet)
				{
					execute(196608);
				}
				else
				{
					goToMenuWithAnimation(AppMidlet.MENUID_ENABLE_SOUND);
				}
				break;

			case Menu.Action_TOGGLE_GRID:
				Game.toggleGrid();
				updateGridText();
				Game.saveGlobalData();
				break;
		}
	}

	/**
	 * Touch action handler: scrolls the current strip's window up by one, re-registers regions and
	 * arrows, then moves the selection up as a key press would.
	 */
	public static final void shiftUp()
	{
		switch (getMenuType())
		{
			case Menu.Type_MAIN:
				shiftUp(mainMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_PLAY:
				shiftUp(playMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_OPTIONS:
				shiftUp(optionsMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_PAUSED_GAME:
				shiftUp(pauseMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_DIFFICULTY:
				shiftUp(difficultyMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_SET_LANGUAGE:
				shiftUp(languageSelectionMenuContainerGuifIndex);
				setTouchRegions();
				break;
		}

		evaluateStripMenuArrowsVisibility();
		onKeyUpPressed();
	}

	public static final void shiftDown()
	{
		switch (getMenuType())
		{
			case Menu.Type_MAIN:
				shiftDown(mainMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_PLAY:
				shiftDown(playMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_OPTIONS:
				shiftDown(optionsMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_PAUSED_GAME:
				shiftDown(pauseMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_DIFFICULTY:
				shiftDown(difficultyMenuContainerGuifIndex);
				setTouchRegions();
				break;

			case Menu.Type_SET_LANGUAGE:
				shiftDown(languageSelectionMenuContainerGuifIndex);
				setTouchRegions();
				break;
		}

		evaluateStripMenuArrowsVisibility();
		onKeyDownPressed();
	}

	/**
	 * Combines the go-to-menu action bits with the menu id and runs the result through execute, so
	 * the switch animates.
	 */
	public static final void goToMenuWithAnimation(final int menu)
	{
		execute(0x20000 | menu);
	}

	public static final void goToMenuInstantly(final int menu)
	{
		// Fake action code (force going to menu)
		actionCode = 0x20000 | menu;

		// Runs at once, without animation and without the lock check in execute.
		performMenuAction();
	}

	/**
	 * Performs the stored actionCode. It is called at transition 2 of a switch, directly by
	 * goToMenuInstantly, and by onBack.
	 */
	public static final void performMenuAction()
	{
		switch (Menu.extractAction(actionCode))
		{
			case Menu.Action_GO_TO_MENU:
				goToMenu(Menu.extractMenu(actionCode));
				onGoToMenu();
				break;

			case Menu.Action_BACK:
				back();
				onBack();
				break;

			case Menu.Action_EXIT:
				// Moves the application to its state 8.
				Application.get().setCurrentState(8);
				break;

			case Menu.Action_GAME_NEW:
				// Touch regions are dropped before the game starts, so menu regions do not react
				// in-game.
				unregisterAllRegions();
				setDifficulty(Menu.extractArgument(actionCode));

				// Pending mode 256 starts arcade; any other value starts survival.
				if (pendingGameMode == 256)
				{
					Game.setArcade();
					Game.startNewGame();
				}
				else
				{
					Game.setSurvival();
					Game.startNewGame();
				}
				break;

			case Menu.Action_GAME_ARCADE_CONTINUE:
				unregisterAllRegions();

				// Continue arcade: load and apply the saved variables, launch the saved level,
				// then apply them again after the launch (and after onLevelStart when the scene is
				// 1).
				Game.loadArcadeData();
				Game.transferArcadeSaveVariables();
				Game.setStartingScene(Game.getCurrentScene());
				Game.launchLevel(Game.getCurrentLevelIndex(), true);
				Game.setArcade();

				if (Game.getCurrentScene() == 1)
				{
					Game.onLevelStart();
				}

				Game.transferArcadeSaveVariables();
				break;

			case Menu.Action_GAME_SURVIVAL_CONTINUE:
				unregisterAllRegions();

				Game.loadSurvivalData();
				Game.transferSurvivalSaveVariables();
				Game.setStartingScene(Game.getCurrentScene());
				Game.launchLevel(Game.getCurrentLevelIndex(), true);
				Game.setSurvival();

				if (Game.getCurrentScene() == 1)
				{
					Game.onLevelStart();
				}

				Game.transferSurvivalSaveVariables();
				break;

			case Menu.Action_CONTINUE:
				TCrisisCanvas.instance.setCurrentMusic(TCrisisCanvas.currentGameMusic);
				TCrisisCanvas.instance.playCurrentMusic();

				final int gameState = Game.getSceneManager().getCurrentScene().getState();
				// Scene states 5 and 7, outside a cutscene, play sound 403 on resume.
				if (((gameState == 5) || (gameState == 7)) && !Cutscene.isActive)
				{
					TCrisisCanvas.instance.playSound(403, 5, 0);
				}

				Game.resume();
				break;

			case Menu.Action_QUIT:
				leaveGame();
				break;

			case Menu.Action_LOAD_NEXT_AREA:
				Game.startNextLevel();
				break;

			case Menu.Action_DISPLAY_HIGH_SCORE_LIST:
				// Saves the entered name, leaves the game (which goes to the main menu), then
				// opens the high score list and clears the pending flag last.
				textCompositionFinish();

				Game.saveHighScoreName(textCompositionGetText());
				Game.saveData();

				leaveGame();

				goToMenu(AppMidlet.MENUID_GAME_OVER_HIGH_SCORE_LIST);
				onGoToMenu();
				showPopupHighScore = false;
				break;

			case Menu.Action_USE_CREDIT:
				Game.continueOnCredit();
				break;

			// Declining the credit ends the run like the credits redirect in
			// evaluateInstantTransitions, but switches menus inside the running animation.
			case Menu.Action_DONT_USE_CREDIT:
				Game.dontContinueOnCredit();
				Game.saveData();
				preparePopupGameOverNormal();
				goToMenu(AppMidlet.MENUID_GAME_OVER_NORMAL);
				onGoToMenu();
				break;

			case Menu.Action_LEAVE_STAGE_INTRO_POPUP:
				Game.stageIntro = 0;
				break;

			case Menu.Action_GET_MORE_GAMES:
				GameStore.instance.setParent(TCrisisCanvas.instance);
				GameStore.instance.startModule(0, null);
				break;
		}
	}

	/**
	 * Per-menu setup after entering a menu: common flags and regions first, then strip windows,
	 * the question text and default answer, popup texts or high score data. The question is
	 * wrapped from questionId at the end, or cleared when questionId stays -1.
	 */
	public static void onGoToMenu()
	{
		// Commons
		onMenuChangeCommon();

		// Specifics
		int questionId = -1; // Which question to display

		switch (getMenuType())
		{
			// Entering menu type 1 for the first time marks sound as decided and starts the splash
			// state.
			case 1:
				if (!soundSet)
				{
					soundSet = true;
					menuState = 1;
				}
				break;

			case Menu.Type_PLAY:
				resetTopItem(playMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case Menu.Type_OPTIONS:
				resetTopItem(optionsMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case Menu.Type_ABOUT:
			case Menu.Type_HELP:
				ExponentialDecay.reset(scrollingData);
				break;

			case Menu.Type_EXIT:
				questionId = 7;
				// Question menus default to the second answer, except enable-sound and credits,
				// which default to the first.
				setActiveItemIndex(2);
				break;

			case Menu.Type_DIFFICULTY:
				resetTopItem(difficultyMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case Menu.Type_RESET_SCORES:
				questionId = 9;
				setActiveItemIndex(2);
				break;

			case Menu.Type_ERASE_PREVIOUS_GAME:
				questionId = 8;
				setActiveItemIndex(2);
				// Keeps the game mode carried in the action argument for the new game that
				// follows.
				pendingGameMode = Menu.extractArgument(actionCode);
				break;

			case Menu.Type_PAUSED_GAME:
				resetTopItem(pauseMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;

			case Menu.Type_QUIT:
				questionId = 36;
				setActiveItemIndex(2);
				break;

			case Menu.Type_GAME_OVER_HIGH_SCORE:
				popupCachedTexts[0] = popupSplitText(31);
				popupCachedTexts[1] = popupSplitText(32);
				popupCachedTexts[2] = popupSplitText(33);
				break;

			case Menu.Type_HIGH_SCORE_LIST:
			case Menu.Type_MAIN_HIGH_SCORE_LIST:
				prepareHighScoreList(true);
				break;

			case Menu.Type_MODE_UNLOCKED:
				popupCachedTexts[0] = popupSplitText(31);
				popupCachedTexts[1] = popupSplitText(34);
				popupCachedTexts[2] = null;
				break;

			case Menu.Type_ENABLE_SOUND:
				questionId = 35;
				setActiveItemIndex(1);
				break;

			case Menu.Type_CREDITS:
				questionId = 42;
				setActiveItemIndex(1);
				break;

			case Menu.Type_SET_LANGUAGE:
				resetTopItem(languageSelectionMenuContainerGuifIndex);
				evaluateStripMenuArrowsVisibility();
				break;
		}

		setQuestionText(questionId);

		// Credits show an extra line with the credit count under the question.
		if (getMenuType() == Menu.Type_CREDITS)
		{
			extraQuestionText = Application.get().getString(textIds[43]) + " " + Game.credits;
		}
		else
		{
			extraQuestionText = null;
		}
	}

	/** Specific cases (back when arcade and credits, or back when survival) **/
	public static void onBack()
	{
		// For arcade and survival screens that would only forward again, and for the erase
		// question, the pending back action runs once more, so the user lands one level further
		// back.
		onMenuChangeCommon();

		// Specifics
		switch (getMenuType())
		{
			case Menu.Type_ARCADE:
				if (!Game.isSavedGameArcade() || Game.isSurvival() || (Game.credits == 0))
				{
					// actionCode still holds the back action, so this repeats back() and onBack()
					// for the menu just reached.
					performMenuAction(); // get back normally
				}
				break;

			case Menu.Type_SURVIVAL:
				if (!Game.isSavedGameSurvival() || !Game.isSurvival() || (Game.credits == 0))
				{
					performMenuAction();
				}
				break;

			case Menu.Type_ERASE_PREVIOUS_GAME:
				performMenuAction();
				break;
		}
	}

	/**
	 * Shared part of entering or returning to a menu: item and arrow flags, the light table, the
	 * header, background flags and touch regions. Modal dialogs hide the top background and show
	 * the in-game background, and all other menus do the reverse.
	 */
	public static void onMenuChangeCommon()
	{
		evaluateDynamicRepresentation2Flags();
		evaluateStripMenuArrowsVisibility();

		resetLightOffsets(getMenuType() == Menu.Type_MAIN);

		updateHeader();

		switch (getMenuType())
		{
			case Menu.Type_HIGH_SCORE_LIST:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				horizontalScrollXOffset = 0;
				isGoingLeft = true;
				isScrollableLine = false;
				scrollableTextY = 0;
				break;

			// Modal dialogs
			case Menu.Type_PAUSED_GAME:
			case Menu.Type_QUIT:
			case Menu.Type_GAME_OVER_NORMAL:
			case Menu.Type_GAME_OVER_HIGH_SCORE:
			case Menu.Type_MODE_UNLOCKED:
			case Menu.Type_AREA_CLEAR:
			case Menu.Type_CREDITS:
			case Menu.Type_STAGE_INTRO:
				clearVisibilityFlag(1);
				setVisibilityFlag(1024);
				break;

			case Menu.Type_SET_LANGUAGE:
			case Menu.Type_MAIN:
			case Menu.Type_OPTIONS:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				break;

			default:
				setVisibilityFlag(1);
				clearVisibilityFlag(1024);
				break;
		}

		// Strip menus rebuild their regions through updateStripMenuContainerFieldVisibility; other
		// menus call setTouchRegions directly.
		switch (getMenuType())
		{
			case Menu.Type_SET_LANGUAGE:

				updateStripMenuContainerFieldVisibility(languageSelectionMenuContainerGuifIndex);

				break;

			case Menu.Type_MAIN:

				updateStripMenuContainerFieldVisibility(mainMenuContainerGuifIndex);

				break;

			case Menu.Type_PAUSED_GAME:

				updateStripMenuContainerFieldVisibility(pauseMenuContainerGuifIndex);

				break;

			case Menu.Type_PLAY:

				updateStripMenuContainerFieldVisibility(playMenuContainerGuifIndex);

				break;

			case Menu.Type_OPTIONS:

				updateStripMenuContainerFieldVisibility(optionsMenuContainerGuifIndex);

				break;

			case Menu.Type_DIFFICULTY:

				updateStripMenuContainerFieldVisibility(difficultyMenuContainerGuifIndex);

				break;

			default:

				// The rest of the menus
				setTouchRegions();

				break;
		}
	}

	/**
	 * YES/NO regions are 40x23 px, centered horizontally at the same y values renderQuestionMenu
	 * uses. They carry the answer codes plus item index 1 or 2, so a first tap selects an answer
	 * and a second tap confirms it.
	 */
	public static void setQuestionTouchRegions()
	{
		final int regionSizeW = 40;
		final int regionSizeH = 23;
		final int regionBaseX = ((Application.getWidth() - regionSizeW) / 2);
		// YES
		final int regionBaseY = getQuestionBoxYesTextPosition();
		// NO
		final int regionBaseY2 = getQuestionBoxNoTextPosition();

		switch (getMenuType())
		{
			case Menu.Type_EXIT:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 262144, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case Menu.Type_RESET_SCORES:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 655360, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case Menu.Type_ERASE_PREVIOUS_GAME:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 851968, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case Menu.Type_QUIT:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 786432, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 196608, 2);
				break;

			case Menu.Type_ENABLE_SOUND:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 917504, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 983040, 2);
				break;

			case Menu.Type_CREDITS:
				registerRegion(regionBaseX, regionBaseY, regionSizeW, regionSizeH, 4194304, 1);
				registerRegion(regionBaseX, regionBaseY2, regionSizeW, regionSizeH, 5242880, 2);
				break;
		}
	}

	/**
	 * Wraps the question in the secondary font to the table center width minus 4; -1 clears it.
	 */
	public static void setQuestionText(final int messageId)
	{
		final int BACKGROUND_MARGIN = -666;
		int questionWidth = Application.getImageWidth(tableCenter);
		questionWidth -= 4;

		if (messageId != -1)
		{
			String questionString = Application.get().getString(textIds[messageId]);
			questionTextSplit = Application.get().splitString(questionString, TCrisisCanvas.fontIdMenuSecondary, questionWidth);
		}
		else
		{
			questionTextSplit = null; // No question
		}
	}

	/**
	 * Maps the action argument to difficulty 1 to 3; other values leave the difficulty unchanged.
	 */
	public static void setDifficulty(final int actionArgument)
	{
		switch (actionArgument)
		{
			case 768:
				Game.setDifficulty(1);
				break;

			case 1024:
				Game.setDifficulty(2);
				break;

			case 1280:
				Game.setDifficulty(3);
				break;
		}
	}

	/**
	 * Picks the header text for the menu. Headers are right-aligned to the screen edge: headerX =
	 * screen width - (text width + HEADER_X_OFFSET).
	 */
	public static void updateHeader()
	{
		// HEADER
		switch (getMenuType())
		{
			case Menu.Type_MAIN:
				headerId = textIds[11];
				break;

			case Menu.Type_PLAY:
				headerId = textIds[22];
				break;

			case Menu.Type_OPTIONS:
				headerId = textIds[21];
				break;

			case Menu.Type_ABOUT:
				headerId = textIds[15];
				break;

			case Menu.Type_EXIT:
				headerId = textIds[18];
				break;

			case Menu.Type_ARCADE:
				headerId = textIds[16];
				break;

			case Menu.Type_SURVIVAL:
				headerId = textIds[25];
				break;

			case Menu.Type_HELP:
				headerId = textIds[24];
				break;

			case Menu.Type_DIFFICULTY:
				headerId = textIds[17];
				break;

			case Menu.Type_RESET_SCORES:
				headerId = textIds[2];
				break;

			case Menu.Type_ERASE_PREVIOUS_GAME:
				headerId = textIds[20];
				break;

			case Menu.Type_HIGH_SCORE_LIST:
			case Menu.Type_MAIN_HIGH_SCORE_LIST:
				headerId = textIds[19];
				break;

			case Menu.Type_SET_LANGUAGE:
				headerId = textIds[50];
				break;

			default:
				headerId = -1;
				break;
		}

		if (headerId != -1)
		{
			headerSpan = Application.getTextWidth(headerId, TCrisisCanvas.fontIdMenuSecondary) + HEADER_X_OFFSET;
			headerX = Application.getWidth() - headerSpan;
		}
		else
		{
			headerSpan = 0;
			headerX = 0;
		}
	}

	/**
	 * Sets exactly one of the two flags, which chooses the ON or OFF text in the composite grid
	 * container.
	 */
	public static void updateGridText()
	{
		if (Game.isGridEnabled())
		{
			setVisibilityFlag(16384);
			clearVisibilityFlag(32768);
		}
		else
		{
			clearVisibilityFlag(16384);
			setVisibilityFlag(32768);
		}
	}

	public static void updateSoundText()
	{
		// Same scheme for sound, using flags 64 for on and 128 for off.
		if (TCrisisCanvas.isSoundOn())
		{
			setVisibilityFlag(64);
			clearVisibilityFlag(128);
		}
		else
		{
			clearVisibilityFlag(64);
			setVisibilityFlag(128);
		}
	}


	static {
		// These static blocks reassign fields declared earlier; they run in textual order after
		// those fields' initializers.
		highScoreNamesGuifIndeces = new short[5];
	}

	static {
		highScoreResultsGuifIndeces = new short[5];
	}

	static {
		flashXOffsets = new int[]{0, 0};
	} // no header

	static {
		popupCachedTexts = new String[3][];
	}

	public static void updateVibrationsText() {
		// Same scheme for vibration, using flags 256 for on and 512 for off.
		if (TCrisisCanvas.isVibrationActive) {
			setVisibilityFlag(256);
			clearVisibilityFlag(512);
		} else {
			clearVisibilityFlag(256);
			setVisibilityFlag(512);
		}
	}

	/**
	 * Starts the switch through execute, then restarts the animation in set 1, which skips the
	 * slide-out: animationSetState immediately reaches transition 2, performs the stored
	 * go-to-menu code and slides the popup in.
	 */
	public static final void popup(int menuType) {
		goToMenuWithAnimation(menuType);
		animationSetState(1, 1);

		pendingForceRedraw = true;

		updateHeader();
	}

	public static final void invokePausedGameMenu() {
		// Stops sounds and music before showing the pause popup.
		TCrisisCanvas.instance.stopAllSounds();
		TCrisisCanvas.instance.setCurrentMusic(-1);
		popup(AppMidlet.MENUID_PAUSED_GAME);
	}

	public static final void invokePopupAreaClear() {
		popup(AppMidlet.MENUID_AREA_CLEAR);
	}

	public static final void invokePopupStageIntro(int stageIntro) {
		popup(AppMidlet.MENUID_STAGE_INTRO);
		Game.stageIntro = stageIntro;

		// The stage number selects the intro text; any other value keeps the previous text.
		switch (stageIntro) {
			case 1:
				stageIntroText = textIds[47];
				break;
			case 2:
				stageIntroText = textIds[48];
				break;
		}
	}

	public static final void preparePopupGameOverNormal() {
		// Popup texts 29 and 30 and the final score, which is the game score plus the kill score.
		popupCachedTexts[0] = popupSplitText(29);
		popupCachedTexts[1] = popupSplitText(30);
		popupCachedTexts[2] = null;

		highScoreValue = "" + (Game.getScoreGame() + Game.getScoreKills());
	}

	public static final void invokePopupGameOverNormal() {
		preparePopupGameOverNormal();

		popup(AppMidlet.MENUID_GAME_OVER_NORMAL);
	}

	public static final void invokePopupCredits() {
		popup(AppMidlet.MENUID_CREDITS);
	}

	public static final void schedulePopupModeUnlocked() {
		showPopupHardModeUnlocked = true;
		setVisibilityFlag(32);
	}

	public static final void schedulePopupHighScore() {
		showPopupHighScore = true;
		// The list will later show the table of the mode just played.
		highScoreListShowSurvival = Game.isSurvival();
	}

	public static final void gameCompleted() {
		// Flag 2048 is set together with the unlock; leaveGame clears it.
		Game.unlockHardMode();
		setVisibilityFlag(2048);
	}

	public static final String[] popupSplitText(int textIndex) {
		String str = Application.get().getString(textIds[textIndex]);
		// Wraps a popup text in the secondary font to POPUP_BOX_TEXT_FIELD_WIDTH.
		String[] split = Application.get().splitString(str, TCrisisCanvas.fontIdMenuSecondary, POPUP_BOX_TEXT_FIELD_WIDTH);

		return split;
	}

	public static final void setGrades() {
		setGrade(gradeTimeGuifIndex, Game.getAreaTimeGrade());
		setGrade(gradeAreaGuifIndex, Game.getAreaScoreGrade());
		setGrade(gradeAccuracyGuifIndex, Game.getAreaAccuracyGrade());
		setGrade(gradeTotalGuifIndex, Game.getTotalScoreGrade());
	}

	/**
	 * Grades 1 to 6 select images 468, 467, 466, 465, 463 and 464; other values leave the image
	 * unchanged.
	 */
	public static final void setGrade(short guifIndex, int grade) {
		switch (grade) {
			case 1:
				setRepresentation1(guifIndex, 468);
				break;

			case 2:
				setRepresentation1(guifIndex, 467);
				break;

			case 3:
				setRepresentation1(guifIndex, 466);
				break;

			case 4:
				setRepresentation1(guifIndex, 465);
				break;

			case 5:
				setRepresentation1(guifIndex, 463);
				break;

			case 6:
				setRepresentation1(guifIndex, 464);
				break;

		}
	}

	public static void resetSplashTime() {
		splashTime = 3000;
	}

	/**
	 * Fills the five name and result nodes from the selected table. An empty slot (null name)
	 * blanks both; otherwise the name is numbered, e.g. "1. ACE". It also sets the header
	 * representation flag of the mode shown.
	 */
	public static void prepareHighScoreList(boolean isInHighscores) {
		isInHighscores_UGLY_HACK = isInHighscores;

		for (int i = 1; i < 6; i++) {
			String name;
			String result;

			if (highScoreListShowSurvival) {
				name = Game.highScoreNamesSurvival[i - 1];
				result = "" + Game.highScoreResultsSurvival[i - 1];

				clearRepresentation2Flag(256);
				setRepresentation2Flag(512);

			} else {
				name = Game.highScoreNamesArcade[i - 1];
				result = "" + Game.highScoreResultsArcade[i - 1];

				clearRepresentation2Flag(512);
				setRepresentation2Flag(256);
			}

			if (name == null) {
				name = "";
				result = "";
			} else {
				name = "" + i + ". " + name;
			}

			setDynamicText(highScoreNamesGuifIndeces[i - 1], name);
			setDynamicText(highScoreResultsGuifIndeces[i - 1], result);
		}
	}

	public static final void render(Graphics g) {
		// The splash state draws only the splash image; every other state draws the regular menu.
		switch (menuState) {
			case 0:
			case 2:
			case 3:
			case 4:
				renderRegular(g);
				break;
			case 1:
				Application.drawImage(g, splashTc, 0, 0);
				break;
		}
	}

	/**
	 * Draws the tree and the header, then the parts that are not nodes: question tables, popups
	 * and the area-clear summary.
	 */
	public static final void renderRegular(Graphics g) {
		int popupOffsetY = -Utils.getRescaledYi(20);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		renderCommon(g);

		switch (getMenuType()) {
			case Menu.Type_EXIT:
			case Menu.Type_RESET_SCORES:
			case Menu.Type_ERASE_PREVIOUS_GAME:
			case Menu.Type_ENABLE_SOUND:
				renderQuestionMenu(g, 0, 0, 0);
				break;
			case Menu.Type_QUIT:
			case Menu.Type_CREDITS:
				renderPopupCommon(g);
				renderQuestionMenu(g, popupOffsetY, 0, 0);
				break;
			case Menu.Type_GAME_OVER_NORMAL:
				renderPopupGameOverNormal(g);
				break;
			case Menu.Type_AREA_CLEAR:
				renderPopupAreaClear(g);
				break;
			case Menu.Type_GAME_OVER_HIGH_SCORE:
				renderPopupHighScore(g);
				break;
			case Menu.Type_MODE_UNLOCKED:
				renderPopupModeUnlocked(g);
				break;
			case Menu.Type_STAGE_INTRO:
				renderPopupStageIntro(g);
				break;
		}
	}

	public static final void renderCommon(Graphics g) {
		// Skipped while a rebuild is pending, since stored indices may be stale.
		if (reinit) {
			return;
		}

		renderAll(g);

		if (headerId != -1) {
			// The header sits just above the bottom of the upper background, 3 px from the right
			// edge.
			int lb = BACKGROUND_UPPER_HEIGHT - Application.getTextHeight(TCrisisCanvas.fontIdMenuSecondary) - 1;
			int la = Application.getWidth() - Application.getTextWidth(headerId, TCrisisCanvas.fontIdMenuSecondary) - 3;

			Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
			Application.drawText(g, headerId, la, lb, 0);
			Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
		}

		// flash
		int l1 = Utils.getRescaledXi(106);
		int l2 = getHeight(421) * 100 / 169;
		int l3 = (getHeight(421) - l2) - 1;

		// button overlay
		int l4 = Application.getWidth();
		int l5 = Application.getHeight() - getHeight(443) - 1;

		// flash
		if (isVisibilityFlagSet(1)) {
			// Flash images are drawn only while the top background is shown; the bottom overlay is
			// anchored TOP|RIGHT at the screen's right edge and moved by its flash offset and the
			// bottom bar shift.
			Application.drawImage(g, flashDouble, l1 + flashXOffsets[0], l2);
			Application.drawImage(g, flashSingle, l1 + flashXOffsets[0], l2 + l3);
		}

		// button overlay
		Application.drawImage(g, flashSingle, l4 + flashXOffsets[1], l5 + bottomBarTransitionShift, 24);
	}

	/**
	 * Base screens 416 and 480 px high shift the drawing down (by 40, or by 100 in the regular
	 * state); getQuestionBoxYesTextPosition applies the same offsets so the touch regions match.
	 * Draws the table, the question, YES/NO and a pair of arrows around the active answer.
	 */
	public static final void renderQuestionMenu(Graphics g, int yOffsetExtra, int yOffset2, int yOffset3) {
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			g.translate(0, 40);
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480 && menuState == 4) {
			g.translate(0, 100);
		}

		renderQuestionTable(g, yOffsetExtra, yOffset2);

		int tmpHeight = 4 * Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary);

		// Short boxes (under four text lines) start the text 3 px in; others use a rescaled 15.
		int yTextOffset = (questionBoxHeight < tmpHeight) ? 3 : Utils.getRescaledYi(15);

		int l1 = questionBoxHeight + Application.getImageHeight(tableGrid) / 4; // y offset to get to the row below text
		int l2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) + Utils.getRescaledYi(10); // space top-down between menu items
		int l3 = Utils.getRescaledYi(3); // offset between "YES" and arrows
		int la = Utils.getRescaledXi(5); // offset in x between arrows and "YES"

		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		// question text
		int ld = TEXT_BOX_Y + yTextOffset + yOffsetExtra + yOffset3;

		if (questionTextSplit != null) {
			Application.get().drawSplitString(g, questionTextSplit, popupCenter, ld, Graphics.TOP | Graphics.HCENTER, 22);
		}

		if (extraQuestionText != null) {
			// The extra line goes below the question lines, which are 22 px apart, matching the
			// spacing passed to drawSplitString.
			ld += 22 * questionTextSplit.length;
			Application.get().drawString(g, extraQuestionText, popupCenter, ld, Graphics.TOP | Graphics.HCENTER, -1);
		}

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		// yes/no
		ld = TEXT_BOX_Y + l1 + yOffsetExtra + yOffset2;
		Application.drawText(g, textIds[5], popupCenter, ld, Graphics.TOP | Graphics.HCENTER);
		ld += l2;
		Application.drawText(g, textIds[6], popupCenter, ld, Graphics.TOP | Graphics.HCENTER);

		// arrows
		ld = TEXT_BOX_Y + l1 + l3 + yOffsetExtra + yOffset2;

		int lb;
		// Index 2 is NO, so the arrows move one answer row down and fit its width.
		if (getActiveItemIndex() == 2) {
			ld += l2; // move to the "NO"

			lb = Application.getTextWidth(textIds[6], TCrisisCanvas.fontIdMenu);
		} else {
			lb = Application.getTextWidth(textIds[5], TCrisisCanvas.fontIdMenu);
		}

		// The image cached as arrowRight goes left of the label and arrowLeft to its right, each
		// la pixels from the text.
		Application.drawImage(g, arrowRight, popupCenter - (lb / 2) - Application.getImageWidth(arrowLeft) - la, ld, 0);
		Application.drawImage(g, arrowLeft, popupCenter + (lb / 2) + la, ld, 0);

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			g.translate(0, -40);
		}
	}

	/**
	 * Must mirror renderQuestionMenu: popup questions (quit, credits) sit 20 rescaled px higher,
	 * and the same base-screen shifts apply.
	 */
	public static final int getQuestionBoxYesTextPosition() {
		int yOffset2 = 0;
		if (getMenuType() == Menu.Type_QUIT || getMenuType() == Menu.Type_CREDITS) {
			yOffset2 = -Utils.getRescaledYi(20);
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset2 += 40;
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480 && menuState == 4) {
			yOffset2 += 100;
		}

		int l1 = questionBoxHeight + Application.getImageHeight(tableGrid) / 4; // y offset to get to the row below text
		return TEXT_BOX_Y + l1 + yOffset2;
	}

	public static final int getQuestionBoxNoTextPosition() {
		int l2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) + Utils.getRescaledYi(10); // space top-down between menu items

		// NO sits one answer spacing below YES: the font height plus 10 rescaled px.
		return (getQuestionBoxYesTextPosition() + l2);
	}

	public static final void renderQuestionTable(Graphics g, int yOffsetExtra, int yOffset2) {
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		// Draws the top and body, then the grid image, then the bottom cap, stacking each below
		// the previous one.
		int l1 = renderTableTopAndCenter(g, QUESTION_BOX_Y + yOffsetExtra, questionBoxHeight + yOffset2);

		// the table grid
		Application.drawImage(g, tableGrid, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
		l1 += Application.getImageHeight(tableGrid);

		// bottom
		Application.drawImage(g, tableBottom, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
	}

	/**
	 * Draws the top cap, then whole center tiles while they fit within yOffset2, then one more
	 * tile pulled up so the body ends exactly at the target; returns the y below the body. E.g. 30
	 * px tiles over 100 px are drawn at 0, 30, 60 and 70.
	 */
	public static int renderTableTopAndCenter(Graphics g, int ly, int yOffset2) {
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		int l1 = ly;

		// top
		Application.drawImage(g, tableTop, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
		l1 += Application.getImageHeight(tableTop);

		int l2 = l1 + yOffset2;

		// center
		while ((l1 + Application.getImageHeight(tableCenter)) <= l2) {
			Application.drawImage(g, tableCenter, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
			l1 += Application.getImageHeight(tableCenter);
		}

		int rest = l2 - l1;

		// draw partial center if needed
		if (rest != 0) {
			l1 -= Application.getImageHeight(tableCenter) - rest;

			Application.drawImage(g, tableCenter, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
			l1 += Application.getImageHeight(tableCenter);
		}
		return l1;
	}

	/**
	 * Top and body as in the question table, closed directly with the bottom cap and no grid.
	 */
	public static final void renderTextBoxTable(Graphics g, int ly, int yOffset2) {
		int l1 = renderTableTopAndCenter(g, ly, yOffset2);
		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		Application.drawImage(g, tableBottom, popupCenter, l1, Graphics.TOP | Graphics.HCENTER);
	}

	public static final void renderPopupCommon(Graphics g) {
		// Keeps the game redrawn under the popup while the switch animation runs, then stops.
		if (pendingForceRedraw) {
			Game.forceRedraw();

			if (!isActive()) {
				pendingForceRedraw = false;
			}
		}
	}

	public static final void renderPopupGameOverNormal(Graphics g) {

		renderPopupCommon(g);

		int yOffset2 = 0;

		int ebb;
		// Box height depends on the base screen height: 7, 8 or 5 font lines plus the header and
		// grid image heights.
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ebb = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7 + getHeight(451) + getHeight(458);
		} else if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480) {
			ebb = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 8 + getHeight(451) + getHeight(458);
		} else {
			ebb = (Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 5) + getHeight(451) + getHeight(458);
		}
		// The grid image is placed 12 rescaled px plus half its height above the box bottom, and
		// the score 9 px below the grid's top.
		int ed9 = ebb - Utils.getRescaledYi(12) - getHeight(458) / 2;
		int edb = Utils.getRescaledYi(9);

		int yOffset3 = POPUP_BOX_Y;
		{
			renderInGameBox(g, yOffset3, ebb, 27);
		}


		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		yOffset3 += ed9;
		Application.drawImage(g, popupGrid, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER);

		popupRenderTexts(g, 0);

		yOffset3 += edb;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 -= 3; // move it up 3px
		}

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480) {
			yOffset3 -= 3; // move it up 3px
		}

		Application.get().drawString(g, highScoreValue, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER, -1);
	}

	public static final void renderPopupHighScore(Graphics g) {

		renderPopupCommon(g);

		int yOffset2 = 0;

		// Name entry box. The typed name with its blinking cursor is drawn where the game-over box
		// shows the score.
		int ebb = (Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7) + Application.getImageHeight(pausedGameHeaderBackgroundCachedId) + Application.getImageHeight(popupGrid);
		int ed9 = ebb - Utils.getRescaledYi(12) - Application.getImageHeight(popupGrid) / 2;
		int edb = Utils.getRescaledYi(9);

		int yOffset3 = POPUP_BOX_Y - 6;
		yOffset3 -= 15;

		renderInGameBox(g, yOffset3, ebb, 27);

		int popupCenter = Application.getHorizontalCenter() + transitionShift;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 += 4;
		}

		yOffset3 += ed9;
		Application.drawImage(g, popupGrid, popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER);

		popupRenderTexts(g, -6);

		yOffset3 += edb;

		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			yOffset3 -= 3; // move it up 3px
		}

		Application.get().drawString(g, textCompositionGetTextWithBlinkChar(), popupCenter, yOffset3, Graphics.TOP | Graphics.HCENTER, -1);
	}

	public static final void renderPopupModeUnlocked(Graphics g) {

		renderPopupCommon(g);

		int ebb2 = Application.get().getFontHeight(TCrisisCanvas.fontIdMenuSecondary) * 7;
		int ebb = ebb2 + Application.getImageHeight(pausedGameHeaderBackgroundCachedId);

		renderInGameBox(g, POPUP_BOX_Y, ebb, 28);

		popupRenderTexts(g, 0);
	}

	public static final void renderPopupAreaClear(Graphics g) {
		int xc; // x of the labels
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			xc = Utils.getRescaledXi(40 + transitionShift);
		} else {
			xc = Utils.getRescaledXi(32 + transitionShift);
		}

		int ly = Utils.getRescaledYi(7); // spacing

		int lx = ((Application.getWidth() - getWidth(458)) / 2) + getWidth(458); // x of the values, right-aligned
		lx -= 5;
		lx += transitionShift;

		int ly2 = Utils.getRescaledYi(23); // y offset of the bonus values

		int h7 = getHeight(458);

		renderHeader(g, Utils.getRescaledYi(41), 37);
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		int ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + ly;
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ly1 += 2;
		}
		Application.drawText(g, textIds[38], xc, ly1, Graphics.TOP | Graphics.LEFT);
		if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
			ly1 -= 2;
		}

		int lyLabel = ly1 + (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[39], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		lyLabel += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[40], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		lyLabel += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		Application.drawText(g, textIds[41], xc, lyLabel, Graphics.TOP | Graphics.LEFT);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);

		ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + 1;
		String timeText = Utils.timeToString(Game.getLevelPlayTimeMs(), true, true, true, true);
		Application.get().drawString(g, timeText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String killsText = "" + Game.getScoreKills();
		Application.get().drawString(g, killsText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String accuracyText = "" + Game.getAccuracy() + "%";
		Application.get().drawString(g, accuracyText, lx, ly1, g.RIGHT | g.TOP, -1);

		ly1 += (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String scoreText = "" + Game.getScoreGame();
		Application.get().drawString(g, scoreText, lx, ly1, g.RIGHT | g.TOP, -1);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);

		ly1 = POPUP_BOX_Y + AREA_CLEAR_BACKGROUND_Y_OFFSET + ly2;
		String timeBonusText = "" + Game.getTimeBonus();
		Application.get().drawString(g, timeBonusText, lx, ly1 + 1, g.RIGHT | g.TOP, -1);

		ly1 += 2 * (h7 + AREA_CLEAR_BACKGROUND_GAP);
		String accuracyBonusText = "" + Game.getAccuracyBonus();
		Application.get().drawString(g, accuracyBonusText, lx, ly1, g.RIGHT | g.TOP, -1);

		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}

	
	static
	{
		
		
		
		
		MENU_ITEM_MAX_WIDTH = 0;
		CURRENT_MENU_ITEM_WIDTH = 0;
		locked = false;
		inputLock = false;
		
		lightsXOffsets = new int[] { 0, 0 };
		flashXOffsets = new int[] { 0, 0 };
		horizontalScrollXOffset = 0;
		headerSpan = 0;
		headerTransitionShift = 0;
		popupCachedTexts = new String[3][];
		transitionShift = 0;
		textIds = Application.get().getResourceIntArray(459);
		isGoingLeft = true;
		
		currentLightAnimationTime = 0;
		
		LIGHT_TOP = 0;
		LIGHT_BOTTOM = 1;
		DOUBLE_FLASH = 0;
		SINGLE_FLASH = 1;
		
		
		set = 0;
		state = 0;
		animationStage = 0;
		targetStageTime = 0;
		stageTime = 0;
		backExisted = false;
		forwardExisted = false;
		
		backSoftKeyTransitionShift = 0;
		forwardSoftKeyTransitionShift = 0;
		bottomBarTransitionShift = 0;
		iconsShifts = new int[] { 0, 0, 0, 0, 0, 0 };
		
		transition = 0;
		
		ids = new int[128];
		actions = new int[128];
		activeItem = new int[128];
		m_freeSlot = 0;
	}
	
	public static final void renderPopupStageIntro(Graphics g)
	{
		int x = Utils.getRescaledYi(70);
		int y = Utils.getRescaledYi(80);
		int w = Utils.getRescaledXi(180);
		int dy = Utils.getRescaledYi(15);
		int decHeight = Utils.getRescaledYi(20);
		int fontId = TCrisisCanvas.fontIdMenuSecondary;
		
		renderTextBoxTable(g, x, y - decHeight);
		
		int centerX = Application.getHorizontalCenter() + transitionShift;
		Application.drawImage(g, line, centerX, x + dy, 17);
		Application.drawImage(g, line, centerX, x + y - dy, 33);
		
		String[] texts = Application.get().splitString(Application.get().getString(stageIntroText), fontId, w);
		Application.get().setFont(g, fontId);
		Application.get().drawSplitString(g, texts, centerX, x + y/2, 3, Application.get().getFontHeight(fontId));
	}
	
	public static final void renderInGameBox(Graphics g, int x, int y, int headerIndex)
	{
		renderTextBoxTable(g, x, y);
		int dy = Utils.getRescaledYi(10);
		int magicShiftY = Utils.getRescaledYi(2);
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int headerY = x + dy;
		Application.drawImage(g, pausedGameHeaderBackgroundCachedId, centerX, headerY, 17);
		renderHeader(g, headerY + magicShiftY, headerIndex);
	}
	
	public static final void renderHeader(Graphics g, int y, int headerIndex)
	{
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int headerShiftY = 0;
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
		Application.drawText(g, textIds[headerIndex], centerX, y + headerShiftY, 17);
		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}
	
	public static final void popupRenderTexts(Graphics g, int offsetY)
	{
		int dy = Utils.getRescaledYi(42);
		int lineHeight = Utils.getRescaledYi(19);
		int magicShiftY = Utils.getRescaledYi(2);
		int underlineAdditionalOffsetY = Utils.getRescaledYi(6);
		int centerX = Application.getHorizontalCenter() + transitionShift;
		int startY = POPUP_BOX_Y + dy + offsetY;
		
		Application.get().setFont(g, TCrisisCanvas.fontIdMenuSecondary);
		for (int i = 0; i < 3; i++)
		{
			Application.get().drawSplitString(g, popupCachedTexts[i], centerX, startY, 17, lineHeight);
			
			if (i != 3 - 1)
			{
				if (popupCachedTexts[i + 1] == null)
				{
					break;
				}
			}
			else
			{
				break;
			}
			startY += lineHeight * popupCachedTexts[i].length + magicShiftY;
			Application.drawImage(g, line, centerX, startY, 17);
			startY += underlineAdditionalOffsetY;
		}
		Application.get().setFont(g, TCrisisCanvas.fontIdMenu);
	}
	
	public static final void renderLights(Graphics g)
	{
		int itemsSpace = Utils.getRescaledYi(7);
		int iconOffsetY = (getActiveItemIndex() - 1) * (ITEM_PASSIVE_HEIGHT + itemsSpace);
		int lightX = ((TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - ITEM_PASSIVE_WIDTH - MAIN_MENU_ICON_PASSIVE - ITEMS_STRIP_MAIN_ICONS_OFFSET[0]) >> 1) + lightEquilibrium + transitionShift;
		int lightTopY = TEXT_BOX_Y + MAIN_LIGHT_TOP_HEIGHT + iconOffsetY - 4;
		Application.drawImage(g, lightTop, lightX + lightsXOffsets[0], lightTopY, 17);
		int lightBottomY = lightTopY + ITEM_PASSIVE_HEIGHT - (MAIN_LIGHT_TOP_HEIGHT << 2);
		Application.drawImage(g, lightBottom, lightX + lightsXOffsets[1], lightBottomY, 17);
	}
	
	public static void animationSetState(int newState, int newSet)
	{
		locked = true;
		inputLock = true;
		state = newState;
		switch (state)
		{
			case 1:
				animationMenuSwitchInit();
				break;
		}
		
		set = newSet;
		switch (set)
		{
			case 0:
			case 2:
			case 3:
				animationStage = 0;
				targetStageTime = STAGE_DURATION[0];
				stageTime = 0;
				break;
			case 1:
				animationStage = 1;
				targetStageTime = STAGE_DURATION[1];
				stageTime = targetStageTime;
				dimSoftKeys();
				updateAnimation(0);
				break;
		}
	}
	
	public static void updateAnimation(int deltaTime)
	{
		stageTime += deltaTime;
		currentLightAnimationTime += deltaTime;
		animateLights();
		animateFlashes();
		
		if (deltaTime > 0)
		{
			animateHorizontalItemScroll();
		}
		
		if (state == 0)
		{
			return;
		}
		
		evaluateTransition(deltaTime);
		if (transition != 0)
		{
			performTransition();
		}
		switch (state)
		{
			case 1:
				animationMenuSwitchUpdate();
				break;
		}
	}
	
	public static void evaluateTransition(int deltaTime)
	{
		if (stageTime >= targetStageTime)
		{
			if (stageTime - deltaTime < targetStageTime)
			{
				int tmpDelta = stageTime - targetStageTime;
				stageTime -= tmpDelta;
				currentLightAnimationTime -= tmpDelta;
				return;
			}
			if (animationStage == 0)
			{
				animationStage = 1;
				transition = 1;
			}
			else if (animationStage == 1)
			{
				animationStage = 2;
				transition = 2;
			}
			else if (animationStage == 2)
			{
				resetAnimation();
				inputLock = false;
				return;
			}
			stageTime = 0;
			targetStageTime = STAGE_DURATION[animationStage];
		}
	}
	
	public static void performTransition()
	{
		switch (state)
		{
			case 1:
				animationMenuSwitchTransition(transition);
				break;
		}
		transition = 0;
	}
	
	public static void resetAnimation()
	{
		set = 0;
		state = 0;
		stageTime = 0;
		targetStageTime = 0;
		animationTriggerKey = 0;
		setTransitionShift(0, 0, 0, 0, 0);
		backExisted = false;
		forwardExisted = false;
	}
	
	public static void onMenuAction()
	{
		currentLightAnimationTime = 0;
		for (int i = 0; i < iconsShifts.length; i++)
		{
			iconsShifts[i] = 0;
		}
		
		for (int i = 0; i < flashXOffsets.length; i++)
		{
			flashXOffsets[i] = 0;
		}
	}
	
	public static void initShiftTable(int maxShift)
	{
		lightShifts = new int[42];
		lightShifts[0] = 0;
		for (int i = 1; i <= 21; i++)
		{
			lightShifts[i] = (int)(maxShift * Math.sin((Math.PI / 2 * i) / (float)21) + 0.5);
		}
		for (int i = 0; i < 20; i++)
		{
			lightShifts[22 + i] = lightShifts[20 - i];
		}
	}
	
	public static void animateLights()
	{
		int offsetIndex1 = 2 * lightShifts.length;
		int offsetIndex = currentLightAnimationTime % 3000 * offsetIndex1 / 3000;
		if (offsetIndex >= offsetIndex1)
		{
			offsetIndex -= offsetIndex1;
		}
		int offset;
		if (offsetIndex * 2 >= offsetIndex1)
		{
			offset = -lightShifts[offsetIndex - offsetIndex1 / 2];
		}
		else
		{
			offset = lightShifts[offsetIndex];
		}
		lightsXOffsets[LIGHT_TOP] = offset;
		lightsXOffsets[LIGHT_BOTTOM] = -offset * 1420 / 1000;
	}
	
	public static void animateHorizontalItemScroll()
	{
		if (isGoingLeft)
		{
			if (horizontalScrollXOffset == -CURRENT_MENU_ITEM_WIDTH + MENU_ITEM_MAX_WIDTH - (CURRENT_MENU_ITEM_WIDTH * 10/100))
			{
				isGoingLeft = false;
			}
			else
			{
				horizontalScrollXOffset--;
			}
		}
		else
		{
			if (horizontalScrollXOffset == 0)
			{
				isGoingLeft = true;
			}
			else
			{
				horizontalScrollXOffset++;
			}
		}
	}
	
	public static void animateFlashes()
	{
		int flashAnimationTime = 3200;
		int time = (Application.getWidth() / 2);
		int width = Application.getWidth();
		int factor = currentLightAnimationTime % flashAnimationTime;
		flashXOffsets[DOUBLE_FLASH] = factor * time / 200;
		flashXOffsets[SINGLE_FLASH] = -factor * width / 200;
	}
	
	public static void animationMenuSwitchInit()
	{
		switch (animationTriggerKey)
		{
			case 1:
			case 2:
				setRepresentation2Flag(1);
				break;
			case 3:
				setRepresentation2Flag(2);
				break;
		}
	}
	
	public static void animationMenuSwitchTransition(int transition2)
	{
		switch (transition2)
		{
			case 1:
				dimSoftKeys();
				break;
			case 2:
				backExisted = isSoftKeyBack();
				forwardExisted = isSoftKeyForward();
				performMenuAction();
				onMenuAction();
				locked = false;
				break;
		}
	}
	
	public static void dimSoftKeys()
	{
		clearRepresentation2Flag(1);
		clearRepresentation2Flag(2);
	}
	
	public static void animationMenuSwitchUpdate()
	{
		int softKeyShiftY;
		switch (animationStage)
		{
			case 0:
				if (getMenuType() == Menu.Type_MAIN)
				{
					iconsShifts[getActiveItemIndex() - 1] = -MenusTouch.stageTime * MAIN_MENU_ICON_ANIMATION_MAX_SHIFT / STAGE_DURATION[0];
				}
				break;
			case 1:
				softKeyShiftY = 0;
				
				if (set == 2)
				{
					softKeyShiftY = MenusTouch.stageTime * 42 / STAGE_DURATION[2];
				}
				
				setTransitionShift(-MenusTouch.stageTime * Application.getWidth() / STAGE_DURATION[1],
						MenusTouch.stageTime * headerSpan / STAGE_DURATION[1],
						0, 0, softKeyShiftY);
				break;
			case 2:
				int backSoftKeyShiftY = 0;
				int forwardSoftKeyShiftY = 0;
				
				softKeyShiftY = 0;
				
				if (forwardExisted != isSoftKeyForward())
				{
					int time;
					if (forwardExisted)
					{
						time = stageTime;
					}
					else
					{
						time = STAGE_DURATION[2] - stageTime;
					}
					forwardSoftKeyShiftY = time * 28 / STAGE_DURATION[2];
				}
				if (backExisted != isSoftKeyBack())
				{
					int time;
					if (backExisted)
					{
						time = stageTime;
					}
					else
					{
						time = STAGE_DURATION[2] - stageTime;
					}
					backSoftKeyShiftY = time * 28 / STAGE_DURATION[2];
				}
				
				int i = STAGE_DURATION[2];
				
				if (set == 1)
				{
					softKeyShiftY = (i - MenusTouch.stageTime) * 42 / STAGE_DURATION[2];
				}
				
				setTransitionShift(-(i - MenusTouch.stageTime) * Application.getWidth() / STAGE_DURATION[2],
						(i - MenusTouch.stageTime) * headerSpan / STAGE_DURATION[2],
				backSoftKeyShiftY, forwardSoftKeyShiftY, softKeyShiftY);
				break;
		}
	}
	
	public static void setTransitionShift(int horizontalShift, int shift, int backSoftKeyShiftY, int forwardSoftKeyShiftY, int bottomBarShiftY)
	{
		transitionShift = horizontalShift;
		headerTransitionShift = shift;
		backSoftKeyTransitionShift = backSoftKeyShiftY;
		forwardSoftKeyTransitionShift = forwardSoftKeyShiftY;
		
		bottomBarTransitionShift = bottomBarShiftY;
	}
	
	public static final int[] applyAnimation(int x, int y, int type)
	{
		if ((type & 1) != 0)
		{
			y += bottomBarTransitionShift;
		}
		if ((type & 2) != 0)
		{
			y += forwardSoftKeyTransitionShift;
		}
		else if ((type & 4) != 0)
		{
			y += backSoftKeyTransitionShift;
		}
		if ((type & 8) != 0)
		{
			x += transitionShift;
		}
		else if ((type & 16) != 0)
		{
			x -= transitionShift;
		}
		if ((type & 32) != 0)
		{
			Game.forceRedraw();
		}
		
		if ((type & 64) != 0)
		{
			x += iconsShifts[0];
		}
		else if ((type & 128) != 0)
		{
			x += iconsShifts[1];
		}
		else if ((type & 256) != 0)
		{
			x += iconsShifts[2];
		}
		else if ((type & 512) != 0)
		{
			x += iconsShifts[3];
		}
		else if ((type & 1024) != 0)
		{
			x += iconsShifts[4];
		}
		else if ((type & 2048) != 0)
		{
			x += iconsShifts[5];
		}
		return new int[] { x, y };
	}
	
	public static final boolean isSoftKeyBackSustained()
	{
		return backExisted;
	}
	
	public static final boolean isSoftKeyForwardSustained()
	{
		return forwardExisted;
	}
	
	public static final void setAnimationTriggerKey(int value)
	{
		animationTriggerKey = value;
	}
	
	public static final boolean isActive()
	{
		return state != 0;
	}
	
	public static void initTouch()
	{
		for (int i = 0; i < ids.length; i++)
		{
			ids[i] = -1;
		}
	}
	
	public static void updateTouch()
	{
		for (int i = 0; i < ids.length && ids[i] != -1; i++)
		{
			if (TCrisisCanvas.isClicked(ids[i]))
			{
				if (actions[i] == Menu.Action_FORWARD_SOFT_KEY_SPECIFIC)
				{
					execute(getSoftKeyForwardAction());
				}
				else if (actions[i] == Menu.Action_BACK_SOFT_KEY_SPECIFIC)
				{
					execute(getSoftKeyBackAction());
				}
				else if (actions[i] == Menu.Action_SCROLL_UP)
				{
					scrollUp();
				}
				else if (actions[i] == Menu.Action_SCROLL_DOWN)
				{
					scrollDown();
				}
				else if (actions[i] > 65535)
				{
					boolean hardModeUnlocked = true;
					if (actions[i] == 328960)
					{
						hardModeUnlocked = Game.isHardModeUnlocked();
					}
					
					if (hardModeUnlocked)
					{
						if (activeItem[i] != -1)
						{
							int diff = activeItem[i] - getActiveItemIndex();
							if (diff != 0)
							{
								while (getActiveItemIndex() != activeItem[i])
								{
									if (diff > 0)
									{
										onKeyDownPressed();
									}
									else
									{
										onKeyUpPressed();
									}
								}
							}
							else
							{
								execute(actions[i]);
							}
						}
					}

					if (actions[i] == Menu.Action_SHIFT_UP || actions[i] == Menu.Action_SHIFT_DOWN
							|| actions[i] == Menu.Action_HIGH_SCORES_SET_ARCADE
							|| actions[i] == Menu.Action_HIGH_SCORES_SET_SURVIVAL)
					{
						execute(actions[i]);
					}
				}
				else
				{
					// character input from the on-screen keyboard
					switch (actions[i])
					{
					case Menu.Action_INSERT_A:
						insert('A');
						break;
					case Menu.Action_INSERT_B:
						insert('B');
						break;
					case Menu.Action_INSERT_C:
						insert('C');
						break;
					case Menu.Action_INSERT_D:
						insert('D');
						break;
					case Menu.Action_INSERT_E:
						insert('E');
						break;
					case Menu.Action_INSERT_F:
						insert('F');
						break;
					case Menu.Action_INSERT_G:
						insert('G');
						break;
					case Menu.Action_INSERT_H:
						insert('H');
						break;
					case Menu.Action_INSERT_I:
						insert('I');
						break;
					case Menu.Action_INSERT_J:
						insert('J');
						break;
					case Menu.Action_INSERT_K:
						insert('K');
						break;
					case Menu.Action_INSERT_L:
						insert('L');
						break;
					case Menu.Action_INSERT_M:
						insert('M');
						break;
					case Menu.Action_INSERT_N:
						insert('N');
						break;
					case Menu.Action_INSERT_O:
						insert('O');
						break;
					case Menu.Action_INSERT_P:
						insert('P');
						break;
					case Menu.Action_INSERT_Q:
						insert('Q');
						break;
					case Menu.Action_INSERT_R:
						insert('R');
						break;
					case Menu.Action_INSERT_S:
						insert('S');
						break;
					case Menu.Action_INSERT_T:
						insert('T');
						break;
					case Menu.Action_INSERT_U:
						insert('U');
						break;
					case Menu.Action_INSERT_V:
						insert('V');
						break;
					case Menu.Action_INSERT_W:
						insert('W');
						break;
					case Menu.Action_INSERT_X:
						insert('X');
						break;
					case Menu.Action_INSERT_Y:
						insert('Y');
						break;
					case Menu.Action_INSERT_Z:
						insert('Z');
						break;
					case Menu.Action_INSERT_0:
						insert('0');
						break;
					case Menu.Action_INSERT_1:
						insert('1');
						break;
					case Menu.Action_INSERT_2:
						insert('2');
						break;
					case Menu.Action_INSERT_3:
						insert('3');
						break;
					case Menu.Action_INSERT_4:
						insert('4');
						break;
					case Menu.Action_INSERT_5:
						insert('5');
						break;
					case Menu.Action_INSERT_6:
						insert('6');
						break;
					case Menu.Action_INSERT_7:
						insert('7');
						break;
					case Menu.Action_INSERT_8:
						insert('8');
						break;
					case Menu.Action_INSERT_9:
						insert('9');
						break;
					case Menu.Action_INSERT_DOT:
						insert('.');
						break;
					case Menu.Action_INSERT_COMA:
						insert(',');
						break;
					case Menu.Action_INSERT_QUESTION_MARK:
						insert('?');
						break;
					case Menu.Action_INSERT_EXCLAMATION_MARK:
						insert('!');
						break;
					case Menu.Action_INSERT_APOSTROPHE:
						insert('\'');
						break;
					case Menu.Action_INSERT_BACKSLASH:
						insert('\\');
						break;
					case Menu.Action_INSERT_QUOTATION_MARK:
						insert('"');
						break;
					case Menu.Action_INSERT_HYPHEN:
						insert('-');
						break;
					case Menu.Action_INSERT_BRACKET_OPEN:
						insert('(');
						break;
					case Menu.Action_INSERT_BRACKET_CLOSE:
						insert(')');
						break;
					case Menu.Action_INSERT_AT:
						insert('@');
						break;
					case Menu.Action_INSERT_SLASH:
						insert('/');
						break;
					case Menu.Action_INSERT_COLON:
						insert(':');
						break;
					case Menu.Action_INSERT_UNDERSCORE:
						insert('_');
						break;
					case Menu.Action_TRIM:
						trim();
						break;
					}
				}
			}
		}
	}
	
	public static void unregisterAllRegions()
	{
		for (int i = 0; i < ids.length && ids[i] != -1; i++)
		{
			TCrisisCanvas.unRegisterTouchscreenRegion(ids[i]);
			ids[i] = -1;
		}
		m_freeSlot = 0;
	}
	
	public static void registerRegion(int x, int y, int width, int height, int action)
	{
		registerRegion(x, y, width, height, action, -1);
	}
	
	public static void registerRegion(int x, int y, int width, int height, int action, int activeItemIndex)
	{
		// enlarge the touch area of arrow-like controls
		if (action == 10485760 || action == 8388608)
		{
			y -= height;
			x -= width / 2;
			width *= 2;
			height *= 2;
		}
		else if (action == 11534336 || action == 9437184)
		{
			y -= height / 4;
			x -= width / 2;
			width *= 2;
			height *= 2;
		}
		int regionId = TCrisisCanvas.registerTouchscreenRegion(x, y, width, height);
		ids[m_freeSlot] = regionId;
		actions[m_freeSlot] = action;
		activeItem[m_freeSlot] = activeItemIndex;
		m_freeSlot++;
	}
}
