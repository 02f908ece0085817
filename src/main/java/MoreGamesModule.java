/*
 * Runs a "more games" catalogue as a state machine on a 240x320 logical screen. It merges
 * locale-independent and per-language resource arrays with JAD attributes into one hashtable of
 * game and category records, keyed by code. From that it builds navigationMatrix, whose rows are
 * the left/right pages and whose extra columns are a category's games. The constructor decides the
 * mode, network use and enabled flag; initActive starts a HelperThread and queues its first task;
 * loadResources measures images and fonts and enters the first screen; destroy stops the thread
 * and drops every cached object. Input arrives through keyPressed, pointerPressed and
 * commandAction, and each change of screen goes through initState, which computes the layout that
 * paint later draws. cycle polls the helper's result fields once per tick to change state and
 * drive the blinking elements.
 */
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextBox;

/**
 * The state field assigned throughout is inherited from Module; cycle, keyPressed, pointerPressed,
 * paint and commandAction all branch on it.
 */
public class MoreGamesModule extends Module
{
	public static final byte TYPE_STRING = 0,
	TYPE_IMAGE = 1,
	TYPE_RAW = 2,
	TYPE_ARRAY = 3,
	TYPE_FONT = 4;

/**
 * Comma list split with CHAR_DELIMITER; its order is the order of rows on the language menu, and
 * keyPressed maps the selected row index straight back into this list, so reordering changes which
 * language each row picks.
 */
public static final String STRING_LOCALES = "en,fr,it,de,es";

public static final String STRING_KEY_RIGHT = "-4,54";
public static final String STRING_KEY_SELECT = "-5,53";
public static final String STRING_KEY_LEFT = "-3,52";
public static final String STRING_KEY_DOWN = "-2,56";
public static final String STRING_KEY_BACK = "";
public static final String STRING_KEY_0 = "48";
public static final String STRING_KEY_UP = "-1,50";
public static final String STRING_RIGHT_SK = "-7";
public static final String STRING_LEFT_SK = "-6";

/**
 * cycle flips rectangleFlag once its counter exceeds 800/100 = 8, that is on every 9th call, so
 * the press-5 box blinks at that rate.
 */
public static final int MOREGAMES_PARAM_RECTANGLE_TIMEOUT = 800;
public static final String STRING_RESOURCES_FILE = "/gs_resources.bin";
public static final int STRING_DEFAULT_FLIP = 22;
public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_DARK = 24;
public static final int MOREGAMES_PARAM_COLOR_TEXT_BORDER = 0xFFFFFF;
public static final int MOREGAMES_STRING_SMS_SENDING = 14;
public static final int MOREGAMES_RAW_BIG = 9;
public static final int MOREGAMES_PARAM_COLOR_WHITE_FONT = 0xFCFCFC;
public static final int MOREGAMES_STRING_JAD_NAVIGATION_KEY = 40;
/**
 * With 400/100 = 4 as the limit, arrowsFlag flips on every 5th cycle call, which makes the scroll
 * and page arrows bob.
 */
public static final int MOREGAMES_PARAM_ARROWS_TIMEOUT = 400;
public static final int ARRAY_LANGUAGES = 36;
public static final int MOREGAMES_STRING_DOWNLOAD_GAME = 15;
public static final int STRING_LANGUAGES_TITLE = 33;
public static final int MOREGAMES_STRING_JAD_IMPLEMENTATION_KEY = 38;
public static final int MOREGAMES_PARAM_COLOR_BACKGROUND = 0xFFFFFF;
public static final int MOREGAMES_STRING_TELL_A_FRIEND = 8;
public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_LIGHT = 27;
public static final int MOREGAMES_ARRAY_CATEGORIES = 2;
public static final int MOREGAMES_STRING_SMS_SENT = 18;
public static final int MOREGAMES_STRING_CONFIRM_EXIT = 3;
public static final int MOREGAMES_IMAGE_BIG_BLACK = 19;
public static final int MOREGAMES_STRING_SCREENSHOT_SIZE = 34;
public static final int MOREGAMES_STRING_SMS_EXCEPTION = 20;
public static final int MOREGAMES_STRING_MESSAGE_GO_TO_BEGIN = 2;
public static final int MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND = 0x000000;
public static final int PARAM_KEY_REPEATED_TIMEOUT = 200;
public static final int MOREGAMES_ARRAY_GAMES = 1;
public static final int MOREGAMES_IMAGE_SMALL_BLACK = 11;
public static final int MOREGAMES_STRING_INCORRECT_SETTINGS = 10;
public static final int MOREGAMES_PARAM_COLOR_WHITE = 0xFFFFFF;
public static final int MOREGAMES_PARAM_COLOR_FILL_TEXT = 0xE4E4E4;
public static final int MOREGAMES_IMAGE_SOFTKEY_OK = 30;
public static final int MOREGAMES_STRING_MESSAGE_GO_TO_END = 12;
public static final int MOREGAMES_STRING_FLIP = 17;
public static final int MOREGAMES_IMAGE_SMALL_WHITE = 4;
public static final int MOREGAMES_STRING_SMS_MESSAGE_COST = 1;
public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BACKGROUND = 0xFF0000;
public static final int MOREGAMES_PARAM_MARGIN_GAP = 10;
public static final String MOREGAMES_STRING_REQUEST_TYPE_STATIC = "static";
/**
 * cycle treats each call as one tick of this many milliseconds: it subtracts this from the helper
 * timeout, adds it to smsTimer and divides the blink timeouts by it.
 */
public static final int PARAM_SLEEP_TIMEOUT = 100;
public static final int MOREGAMES_PARAM_COLOR_SOFTKEYS = 0xFFFFFF;
public static final String MOREGAMES_STRING_REQUEST_TYPE_WAP = "wap";
public static final int MOREGAMES_STRING_SMS_MESSAGE_TEXT = 16;
public static final int MOREGAMES_IMAGE_PROGRESS_BAR = 29;
public static final int MOREGAMES_IMAGE_TEXT_CORNERS = 42;
public static final int STRING_SMS_PORT = 35;
public static final int MOREGAMES_STRING_JAD_GOTO_KEY = 23;
public static final int MOREGAMES_IMAGE_BROKEN = 26;
public static final int MOREGAMES_IMAGE_SOFTKEY_BACK = 31;
public static final int MOREGAMES_STRING_JAD_CATEGORY_KEY = 41;
/**
 * Logical screen size used for all layout and clipping; only the flip message uses the device's
 * real width and height.
 */
public static final int PARAM_SCREEN_H = 320;
public static final int MOREGAMES_STRING_JAD_CATELOGUE_VERSION_KEY = 39;
public static final int MOREGAMES_RAW_SMALL = 6;
public static final int MOREGAMES_STRING_JAD_TELLAFRIEND_KEY = 28;
public static final int MOREGAMES_PARAM_COLOR_BLACK_FONT = 0x000000;
public static final int MOREGAMES_STRING_GMG_TITLE = 5;
public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BORDER = 0x000000;
public static final String STRING_ENCODING = "UTF-8";
public static final String MOREGAMES_STRING_RES_FILE = "/gs_moregames.bin";
public static final String MOREGAMES_STRING_ONLINE_CATALOGUE_OFF = "off";
public static final int MOREGAMES_STRING_CONFIRM_NETWORK = 21;
public static final int MOREGAMES_IMAGE_ARROWS_H = 44;
public static final int PARAM_SCREEN_W = 240;
public static final int MOREGAMES_STRING_CONTENT_SIZE = 32;
public static final int MOREGAMES_PARAM_USE_ONE_FONT = 0;
public static final int MOREGAMES_STRING_JAD_MAIN_CATEGORY_KEY = 25;
public static final int MOREGAMES_IMAGE_BIG_WHITE = 13;
public static final int BACK_COLOR_WHEN_CANVAS_SWITCHES = 0;
public static final int MOREGAMES_STRING_SMS_MESSAGE_TITLE = 7;
public static final String MOREGAMES_STRING_MOREGAMES_OFF = "off";
public static final int MOREGAMES_STRING_JAD_SERVER_RES_KEY = 43;
public static final int MOREGAMES_IMAGE_ARROWS_V = 37;

/**
 * The static flags below switch whole code paths on and off; they are read on every call, so
 * changing one while the module is active changes the behaviour at once.
 */
public static boolean dontUseSkip = false;
public static boolean dontRepaintDuringHttp = false;
/**
 * When set, the network download paths are skipped, softkeys are not drawn, and OK/Back come from
 * LCDUI Commands that initState adds again on every state change.
 */
public static boolean midp1 = false;
public static boolean debug = false;
/**
 * Enables the pointer handlers and, in loadResources, widens the drawn softkey area and its hit
 * zone by half.
 */
public static boolean touchScreen = true;
public static boolean gmgLocalVersion = false;
public static boolean swapSoftkeys = false;
/**
 * While set, tafEnabled is forced to false in the constructor and the tell-a-friend key, sending
 * animation and tap zone are ignored.
 */
public static boolean disableTellAFriend = true;
public static boolean systemFont = false;
public static boolean absKeyCodes = false;
public static boolean blinkingDisplay = false;
public static boolean backBuffer = false;
public static boolean connectByUrlInSeparateThread = false;
public static boolean launchBrowserFromApp = false;
/**
 * Text mode skips every screenshot and menu icon, and lays out the game page from the press-5 box
 * downward instead of below the screenshot box.
 */
public static boolean textMode = false;
public static boolean readUsingReadUTF = true;
public static boolean canvasSwithesIssue = false;
/**
 * Together with midp1, makes the constructor turn a "wap" mode into "static", so links are shown
 * as a go-to message instead of being opened.
 */
public static boolean browserNotWork = false;
/**
 * -1 means idle; initState sets 0 when a send starts, and smsSenderCallback stores the result,
 * where 1 means sent and 2 means failed; cycle moves to the sent screen once it is positive and
 * then resets it to -1.
 */
public int smsSentStatus = -1;

/**
 * Computed once in the constructor; initActive refuses to start while it is false.
 */
public boolean enabled;
/**
 * Padding around menu buttons, taken from the big line height in loadResources: a quarter of it
 * above 10 px, otherwise half, so heights 16 and 8 both give 4.
 */
public int buttonGap;
public String errorMessage;

public static final byte INDEX_BLACK = 0;
public static final byte INDEX_WHITE = 1;
/**
 * Font slot indexes; 0 means "not loaded yet" to loadResources, and destroy resets them to 0 after
 * freeing the fonts so the next activation loads them again.
 */
public byte fontBig = 0;
public byte fontSmall = 0;

public int smsTimer;
/**
 * destroy clears the helper queue under this monitor and calls notify on it, so a thread waiting
 * on it wakes and sees isRunning is false.
 */
public final Object lock = new Object();

/**
 * Current row of navigationMatrix; -1 before the first page, so the first navigateNext lands on
 * row 0. destroy sets it back to -1.
 */
public int navigationIndexX=-1;
/**
 * Column in the current row: 0 shows the row's own game (a standalone game page), k of 1 or more
 * shows the k-th game of a category, and on the category screen the selected item is k-1.
 */
public int navigationIndexY=0;

/**
 * These two record how the current page was reached: by a left/right page change (one is true) or
 * by choosing a menu item (both false). That decides whether Back leaves the module and whether
 * left/right change page or step through the category's games.
 */
public boolean navigateNext = true;
public boolean navigatePrev = false;

/**
 * Maps a code to an Object[] record read with the INDEX_* columns; games and categories share this
 * table and are told apart by column 6 being "1" for a standalone game.
 */
public Hashtable games;
public String currentLink;

public Command commandOk;
public Command commandBack;

/**
 * Enabled in the constructor only when a server link and a catalogue version are both set; it
 * decides whether non-preloaded records are kept and whether empty screenshot or description
 * values mean "download later".
 */
public boolean networkEnabled = false;
public String serverLink = null;
public String catalogueVersion=null;

public HelperThread helperThread;
public boolean screenshotLoaded;

/**
 * Progress for the loading screen: initActive sets 13 steps and loadResources increments
 * currentStep 13 times when bitmap fonts are loaded (11 with systemFont), and paint draws it as a
 * byte count.
 */
public int loadingSteps;
public int currentStep;

/**
 * One row per left/right page, in the JAD navigation order: [gameCode] for a standalone game, or
 * [categoryCode, gameCode...] for a category; every code in it is a key of games.
 */
public String[][] navigationMatrix;

/**
 * The TextBox accepts 13 characters, but keyPressed cuts the number to these 12 before sending.
 */
public final byte MAX_NUMBER_LENGTH = 12;
public TextBox editBox;
public boolean tafEnabled=true;
/**
 * Dot animation phase 0..3 for the sending screen, advanced by cycle; strSendingOffset is this
 * phase times pointWidth.
 */
public int smsStep;

public int pointWidth;
public int strSendingOffset;
public int strSendingWidth;
public String strSending;

public int tafY;
public int tafW;
public int tafH;
public int [] tafX;
public String [] tafMessage;

/**
 * Set once the user accepts the network prompt, so later downloads in the same activation skip
 * STATE_CONFIRM_NETWORK; destroy clears it.
 */
public boolean dialogIsShown = false;
public String mainCategory;
/**
 * Extra category menu items placed after the games, the GMG entry before the link entry;
 * keyPressed finds them by their distance from the end of menuItems, so this order must hold.
 */
public boolean drawGmgMenuItem;
public boolean drawLinkMenuItem;

public String [] press5Message;
public int press5Y;
public int press5W;
public int press5H;
public int [] press5X;
public boolean drawPress5Message;

/**
 * Blink phase of the press-5 box; initState sets it true and zeroes the counter so the box is
 * visible on entering a screen.
 */
public boolean rectangleFlag=false;
public int rectangleCycleCount=0;

/**
 * Category or language menu layout built by initState: per-item wrapped lines, icon, x and height;
 * firstVisibleItemIndex and currentItem drive scrolling.
 */
public String [][] menuItems;
public Image [] menuIcons;
public int [] menuItemsX;
public int [] menuItemsH;
public int currentItem;
public int firstVisibleItemIndex;
public int menuYEnd;
public int menuYBegin;
public int menuY;

public int [] titleTextX;
/**
 * Wrapped lines for whichever screen is shown: the title on menus, title plus description on the
 * game page, or the message text; titleTextX holds x positions for its leading lines.
 */
public String [] text;
public int textWidth;
public int boxWidth;
public int textYBegin;
public int textYEnd;
public int textXBegin;
public int currentLine;
public int visibleLines;
public int textY;

public int itemGap;
public int lineGap;
public int menuTitleY;
public int menuTitleH;
public int lineHeightBig;
public int lineHeightSmall;
public int menuX;
public int iconsX;
public int iconsW;
public int iconsH;

public boolean drawScrollUp;
public boolean drawScrollDown;
public boolean menuScrollingActive;

/**
 * prevState is where Back and failed operations return to; nextState is the target chosen after
 * the network prompt or the SMS info message.
 */
public byte prevState;
public byte nextState=-1;
/**
 * Written outside this code when a helper task finishes; cycle acts only while both are
 * non-negative and then puts both back to -1 so each result is handled once.
 */
public byte lastHelperOperation=-1;
public byte lastHelperResult=-1;

public Image imgArrowsH;
public Image imgSoftkeyOk;
public Image imgSoftkeyBack;
public Image imgArrowsV;

public boolean arrowsFlag=false;
public int arrowsCycleCount=0;

/**
 * The horizontal arrow image holds two arrows side by side and the vertical one holds two stacked,
 * so each arrow is half the image and is chosen by clipping to one half.
 */
public int H_ARROW_WIDTH;
public int H_ARROW_HEIGHT;
public int TEXT_ARROW_HEIGHT;
public int V_ARROW_WIDTH;
public int V_ARROW_HEIGHT;

public Image imgTextCorners;
public Image imgProgressBar;
public Image imgBroken;
public Image imgLightCorners;
public Image imgDarkCorners;

/**
 * Corner images are 2x2 grids of corners; half the width is one corner, and each corner is drawn
 * by clipping to that size and offsetting the image.
 */
public int textCornerSize;
public int buttonCornerSize;

/**
 * The progress bar image is split into 7 equal frames, so one frame is a seventh of its width.
 */
public int progressBarTildeW;
public int PROGRESSBAR_H;

public Image currentScreenshot;
public int imageX;
public int imageY;

/**
 * Screenshot box: W and H come from the "WxH" resource, and X/Y are set when the game page is
 * built.
 */
public int SCREENSHOT_X;
public int SCREENSHOT_Y;
public int SCREENSHOT_W;
public int SCREENSHOT_H;

/**
 * currentScreenshotIsLoading is true while the running helper task belongs to the game on screen;
 * addedToQueue makes paint draw a progress bar instead of the broken image.
 */
public boolean currentScreenshotIsLoading;
public boolean addedToQueue;

public int softkeyOkX;
public int softkeyBackX;
public int softkeysY;
public int softkeysWidth;

public int hArrowsY;
public int textArrowsX;

/**
 * One of the literal constants "wap", "static" or "off", so comparisons against those constants
 * elsewhere are exact after the constructor normalises it.
 */
public String mgImplementation;

public static final char CHAR_DELIMITER = ',';

public static final byte
		STATE_INIT_MODULE = 0,
		STATE_SELECT_LANGUAGE = 1,
		STATE_CATEGORY_SCREEN = 2,
		STATE_GAME_SCREEN = 3,
		STATE_CONFIRM_EXIT = 4,
		STATE_SHOW_GOTO_MESSAGE = 5,
		STATE_SHOW_FLIP_MESSAGE = 6,
		STATE_REQUEST_ALL_DATA = 7,
		STATE_REQUEST_GAME_DATA = 8,
		STATE_CONFIRM_NETWORK = 9,
		STATE_ENTER_PHONENUMBER = 10,
		STATE_SENDING_SMS= 11,
		STATE_SMS_SENT = 12,
		STATE_SHOW_SMS_MESSAGE = 13,
		STATE_SHOW_SETTINGS_MESSAGE = 14,
		STATE_EXIT = 15;

	//column indexes for game and category arrays
public static final byte
	INDEX_CODE = 0,
	INDEX_TITLE = 1,
	INDEX_DESCRIPTION = 2,
	INDEX_LINK = 3,
	INDEX_ICON = 4,
	INDEX_SCREENSHOT = 5,
	INDEX_GAME = 6,
	INDEX_PRELOADED = 7;

/**
 * Three of these shades form the fading bottom edge of drawButton; the fourth is its left edge
 * line.
 */
public static final int shadowColor1 = 0xADADAD,
	shadowColor2 = 0xC2C2C2,
	shadowColor3 = 0xE0E0E0,
	shadowColor4 = 0xE2E2E2;

/**
 * Parameters for drawButton in its argument order (contour, top, middle band, bottom,
 * fifth-from-bottom line, lower line); the light set is used for the title and tell-a-friend
 * buttons and the dark set for the selected menu item.
 */
public static final int butLightColor1 = 0xAA2511,
	butLightColor2 = 0xFB6100,
	butLightColor3 = 0xCF3D00,
	butLightColor4 = 0xDC3A00,
	butLightColor5 = 0xBF2600,
	butLightColor6 = 0x560606;

public static final int butDarkColor1 = 0x7A0A08,
	butDarkColor2 = 0xAE1408,
	butDarkColor3 = 0xB65042,
	butDarkColor4 = 0xA7341A,
	butDarkColor5 = 0xBF2600,
	butDarkColor6 = 0x6C0D0D;

public String gotoLink=null;
/**
 * Saved on each press so pointerDragged can scroll relative to where the drag began.
 */
public int pointerDownY;
public int lineWhenPressed;

/**
 * Builds games and navigationMatrix only while each is null, so the calls from the constructor and
 * from loadResources after destroy rebuild them, while other calls leave them unchanged; it must
 * run after networkEnabled is settled.
 */
public void loadCommonData()
{
	// The main category code comes from the JAD only on network-capable builds and only once; it
	// is trimmed so isKey can match it against category codes.
	if(!midp1 && networkEnabled && mainCategory==null)
	{
		mainCategory = (String)GameStore.instance.getFromJad(GameStore.getResource(MOREGAMES_STRING_JAD_MAIN_CATEGORY_KEY,true));
		if(mainCategory!=null) mainCategory=mainCategory.trim();
	}
	if(games==null)
	{
		games = new Hashtable();
		// "common" is the language-independent copy of the games array; per-language titles and
		// descriptions are laid over it later by loadLocaleData.
		Object [] tmp_games = (Object[])GameStore.getResource(MOREGAMES_ARRAY_GAMES,MOREGAMES_STRING_RES_FILE,"common");
		for(int i=0;i<tmp_games.length;i++)
		{
			Object [] game = (Object[])tmp_games[i];
			// An empty description becomes null, and the link column holds a JAD key that is
			// replaced by its value.
			if("".equals(game[2])) game[2]=null;
			game[3]=GameStore.instance.getFromJad(game[3]);	
			// Without the network only records flagged "1" in column 7 (preloaded) are kept; with
			// it every record is.
			if(networkEnabled || "1".equals(game[7])) games.put(game[0],game);
		}
		
		Object [] categories = (Object[])GameStore.getResource(MOREGAMES_ARRAY_CATEGORIES,MOREGAMES_STRING_RES_FILE,"common");

		for(int k=0;k<categories.length;k++)
		{
			Object [] category = (Object [])categories[k];
			if("".equals(category[2])) category[2]=null;
			category[3]=GameStore.instance.getFromJad(category[3]);
			// A category's games come from the JAD attribute named by the category-key prefix plus
			// the category code, a comma list of game codes; codes with no record in games are
			// dropped.
			String tmp = (String)GameStore.getResource(MOREGAMES_STRING_JAD_CATEGORY_KEY,true);
			tmp = (String)GameStore.instance.getFromJad(tmp+category[0]);
			
			Vector gamesInCategory = new Vector();	
			
			if(tmp!=null)
			{
				Vector tvec = GameStore.splitByString(tmp,CHAR_DELIMITER);
				for(int i=0;i<tvec.size();i++)
				{
					if(games.containsKey(tvec.elementAt(i)))gamesInCategory.addElement(tvec.elementAt(i));
				}
			}
			
			// A category is kept when it is the main category or owns at least one known game; for
			// example a category listing only "a,b" with neither loaded, and not main, never
			// becomes a page.
			if(GameStore.isKey(mainCategory,(String)category[0]) || gamesInCategory.size()>0)
			{
				games.put(category[0],category);
			}
		}
	}
	
	if(navigationMatrix==null)
	{
		// The JAD navigation list gives the top-level codes in left/right order; without it
		// navigationMatrix stays null and the constructor leaves the module disabled.
		String navString = (String)GameStore.instance.getFromJad(GameStore.getResource(MOREGAMES_STRING_JAD_NAVIGATION_KEY,true));		
		if(navString!=null)
		{
			Vector vec = GameStore.splitByString(navString,CHAR_DELIMITER);
			for(int i=0;i<vec.size();i++)
			{
				if(!games.containsKey(vec.elementAt(i)))
				{
					vec.removeElementAt(i);
					i--;
				}
			}
			
			for(int i=0;i<vec.size();i++)
			{
				if(!games.containsKey(vec.elementAt(i)))
				{
					vec.removeElementAt(i);
				}
			}
			
			navigationMatrix = new String[vec.size()][];
			
			for(int i=0;i<vec.size();i++)
			{
				String code = (String)vec.elementAt(i);
				Object [] game = (Object [])games.get(code);
				// Column 6 "1" marks a standalone game, which gets a one-cell row; any other code
				// is a category whose row is its code followed by its known games, e.g. JAD
				// "g1,g9,g2" with g9 unknown gives ["cat","g1","g2"].
				if("1".equals(game[6]))
				{
					navigationMatrix[i]=new String[1];
					navigationMatrix[i][0]=code;
				}
				else
				{
					String tmp = (String)GameStore.getResource(MOREGAMES_STRING_JAD_CATEGORY_KEY,true);
					tmp = (String)GameStore.instance.getFromJad(tmp+code);

					Vector gamesInCategory = new Vector();	
					if(tmp!=null)
					{
						Vector tvec = GameStore.splitByString(tmp,CHAR_DELIMITER);
						for(int k=0;k<tvec.size();k++)
						{
							if(games.containsKey(tvec.elementAt(k))) gamesInCategory.addElement(tvec.elementAt(k));
						}
					}
					
					navigationMatrix[i]=new String[gamesInCategory.size()+1];
					navigationMatrix[i][0]=code;
					for(int k=0;k<gamesInCategory.size();k++)
					{
						navigationMatrix[i][k+1]=(String)gamesInCategory.elementAt(k);
					}
				}
			}
		}
	}
}

/**
 * Reads the JAD settings in order: mode, then network, then data, then enabled, because
 * loadCommonData filters records by networkEnabled and enabled depends on the matrix it builds.
 */
public MoreGamesModule()
{
	String resource;
	
	resource = (String)GameStore.getResource(MOREGAMES_STRING_JAD_IMPLEMENTATION_KEY,true);
	mgImplementation = GameStore.instance.parent.getJadAttribute(resource);
	// The mode is matched case-insensitively against "wap" and "static"; a missing, empty or other
	// value turns the module off.
	if(mgImplementation==null || mgImplementation.length()==0)
	{
		mgImplementation = MOREGAMES_STRING_MOREGAMES_OFF;
	}
	else
	{
		if(MOREGAMES_STRING_REQUEST_TYPE_WAP.toLowerCase().equals(mgImplementation.toLowerCase()))
		{
			mgImplementation=MOREGAMES_STRING_REQUEST_TYPE_WAP;
		}
		else if(MOREGAMES_STRING_REQUEST_TYPE_STATIC.toLowerCase().equals(mgImplementation.toLowerCase()))
		{
			mgImplementation=MOREGAMES_STRING_REQUEST_TYPE_STATIC;
		}
		else mgImplementation = MOREGAMES_STRING_MOREGAMES_OFF;
	}
	
	if(midp1 || browserNotWork)
	{
		if(MOREGAMES_STRING_REQUEST_TYPE_WAP.equals(mgImplementation))mgImplementation=MOREGAMES_STRING_REQUEST_TYPE_STATIC;
	}
	
	// The online catalogue is used only when the server link is non-blank, is not "off" in any
	// case, and a catalogue version is set; otherwise the link is cleared. midp1 and local builds
	// skip this and keep networkEnabled false.
	if(midp1==false && gmgLocalVersion==false)
	{
		resource = (String)GameStore.getResource(MOREGAMES_STRING_JAD_SERVER_RES_KEY,true);
		if(resource!=null)
		{			
			serverLink = GameStore.instance.parent.getJadAttribute(resource);
		}
		
		String catalogue = (String)GameStore.getResource(MOREGAMES_STRING_JAD_CATELOGUE_VERSION_KEY,true);
		catalogueVersion = GameStore.instance.parent.getJadAttribute(catalogue);
		if(serverLink==null || serverLink.trim().length()==0 || serverLink.toLowerCase().equals(MOREGAMES_STRING_ONLINE_CATALOGUE_OFF.toLowerCase()) || catalogueVersion==null || catalogueVersion.length()==0)
		{
			networkEnabled=false;
		}
		else
		{
			networkEnabled=true;
		}
		if(!networkEnabled)
		{
			serverLink=null;
		}
	}
	
	loadCommonData();

	// Enabled needs a mode other than "off" and at least one navigation row.
	enabled = 	!MOREGAMES_STRING_MOREGAMES_OFF.equals(mgImplementation) && navigationMatrix!=null && navigationMatrix.length>0;
	if(!disableTellAFriend)
	{
		resource = (String)GameStore.getResource(MOREGAMES_STRING_JAD_TELLAFRIEND_KEY,true);
		String onOff = GameStore.instance.parent.getJadAttribute(resource);
		
		// Tell-a-friend turns on only for a JAD value of "y" in either case.
		if(onOff!=null && "Y".toLowerCase().equals(onOff.toLowerCase()))
		{
			tafEnabled=true;
		}
		else
		{
			tafEnabled = false;
		}
	}
	else
	{
		tafEnabled=false;
	}
	gotoLink = (String)GameStore.instance.getFromJad(GameStore.getResource(MOREGAMES_STRING_JAD_GOTO_KEY,true));
}

public boolean isEnabled()
{
	return enabled;
}

/**
 * Called after initActive, since it configures helperThread; it loads images and fonts once each,
 * lays out the softkeys, then picks a language and opens the first page. Any exception stops the
 * remaining steps and leaves the state unchanged.
 */
public void loadResources()
{	
	loadCommonData();
		
	currentStep++;
	try
	{
		// The size resource is "WxH", e.g. "120x90" gives 120 and 90; if it cannot be parsed the
		// previous values (0 on first load) stay.
		String tmp = (String)GameStore.getResource(MOREGAMES_STRING_SCREENSHOT_SIZE,true);
		try
		{
			SCREENSHOT_W = Integer.parseInt(tmp.substring(0,tmp.indexOf('x')));
			SCREENSHOT_H = Integer.parseInt(tmp.substring(tmp.indexOf('x')+1,tmp.length()));
		}
		catch(Exception _e)
		{
		}
		currentStep++;
		if(imgArrowsH==null) imgArrowsH = (Image)GameStore.getResource(MOREGAMES_IMAGE_ARROWS_H,true);
		H_ARROW_WIDTH = imgArrowsH.getWidth()/2;
		H_ARROW_HEIGHT = imgArrowsH.getHeight();
				
		currentStep++;
		if(imgArrowsV==null) imgArrowsV = (Image)GameStore.getResource(MOREGAMES_IMAGE_ARROWS_V,true);
		V_ARROW_WIDTH = imgArrowsV.getWidth();
		V_ARROW_HEIGHT = imgArrowsV.getHeight()/2;
	
		currentStep++;
		if(imgSoftkeyOk==null) imgSoftkeyOk = (Image)GameStore.getResource(MOREGAMES_IMAGE_SOFTKEY_OK,true);
		currentStep++;
		if(imgSoftkeyBack==null) imgSoftkeyBack = (Image)GameStore.getResource(MOREGAMES_IMAGE_SOFTKEY_BACK,true);
		currentStep++;
		if(imgLightCorners==null) 
		{
			imgLightCorners = (Image)GameStore.getResource(MOREGAMES_IMAGE_BUTTON_CORNERS_LIGHT,true);
			// Only the light corner image sets buttonCornerSize; drawButton uses that size for the
			// dark corners too.
			buttonCornerSize = imgLightCorners.getWidth()/2;
		}
		currentStep++;
		if(imgDarkCorners==null) 
		{
			imgDarkCorners = (Image)GameStore.getResource(MOREGAMES_IMAGE_BUTTON_CORNERS_DARK,true);
		}
		currentStep++;
		if(imgTextCorners==null) 
		{
			imgTextCorners = (Image)GameStore.getResource(MOREGAMES_IMAGE_TEXT_CORNERS,true);
			textCornerSize = imgTextCorners.getWidth()/2;
		}
		currentStep++;

		// On MIDP1 there are no drawn softkeys, so the bottom of the layout is the screen edge.
		if(midp1)softkeysY = PARAM_SCREEN_H;
		
		if(!midp1)
		{
			// The softkey row starts above the taller softkey image; touch screens make it 1.5
			// times taller and wider, e.g. 40x20 images give y 300, or y 290 and width 60 with
			// touch.
			int maxImgSizeY = (imgSoftkeyOk.getHeight()>imgSoftkeyBack.getHeight())?imgSoftkeyOk.getHeight():imgSoftkeyBack.getHeight();
			softkeysWidth = imgSoftkeyOk.getWidth()>imgSoftkeyBack.getWidth()?imgSoftkeyOk.getWidth():imgSoftkeyBack.getWidth();
			
			softkeysY = PARAM_SCREEN_H - maxImgSizeY;
			if(touchScreen)
			{
				softkeysWidth = 3*softkeysWidth/2;
				softkeysY = PARAM_SCREEN_H - 3*maxImgSizeY/2;
			}
	
			// swapSoftkeys puts Back on the left and OK on the right; pointerPressed swaps the tap
			// zones the same way.
			if(swapSoftkeys)
			{
				softkeyBackX =0;
				softkeyOkX = PARAM_SCREEN_W-imgSoftkeyOk.getWidth();
			}
			if(!swapSoftkeys)
			{
				softkeyOkX = 0;
				softkeyBackX = PARAM_SCREEN_W-imgSoftkeyBack.getWidth();
			}
		}
	
		currentStep++;
		if(!systemFont)
		{
			if(fontSmall==0) fontSmall = (byte)GameStore.instance.loadFont(new int[]{MOREGAMES_IMAGE_SMALL_BLACK,MOREGAMES_IMAGE_SMALL_WHITE},MOREGAMES_RAW_SMALL);
			currentStep++;
			if(fontBig==0) fontBig = (byte)GameStore.instance.loadFont(new int[]{MOREGAMES_IMAGE_BIG_BLACK,MOREGAMES_IMAGE_BIG_WHITE},MOREGAMES_RAW_BIG);
			currentStep++;
		}

		// Line heights come from the font height table indexed by slot, so with systemFont both
		// read slot 0.
		lineHeightSmall = GameStore.instance.fontsHeights[fontSmall];
		lineHeightBig = GameStore.instance.fontsHeights[fontBig];
		
		if(lineHeightBig>10)buttonGap = lineHeightBig/4;
		else
		{
			buttonGap = lineHeightBig/2;
		}
		
		// Half the small line height minus one, e.g. 14 gives 6; it sizes the text scroll
		// triangles and their tap zones.
		TEXT_ARROW_HEIGHT=lineHeightSmall/2-1;
		
		if(!disableTellAFriend)
		{
			pointWidth = GameStore.instance.getStringWidth(".",fontBig);
		}
	
		if(!midp1 && !gmgLocalVersion)
		{
			// The helper thread is handed the catalogue version only when the network is on, but
			// always gets the server link and content size on these builds.
			if(networkEnabled) helperThread.setCatalogueVersion(catalogueVersion);
			tmp = (String)GameStore.getResource(MOREGAMES_STRING_CONTENT_SIZE,true);
			helperThread.setServerLink(serverLink);
			helperThread.setContentSize(tmp);
		}
		
		if(commandOk==null) commandOk = new Command("Ok", Command.OK, 1);
		if(commandBack==null) commandBack = new Command("Back", Command.BACK, 1);
		currentStep++;
		
		// Language choice: with no platform language, reuse the current one or ask; if the
		// platform language differs and is in STRING_LOCALES adopt it, e.g. "de" replaces "en",
		// but "pt" opens the language menu; if they match, just load.
		String currentLang = GameStore.lang;
		String platformLang = GameStore.instance.parent.getLanguage();
		if(platformLang==null) 
		{
			if(currentLang!=null)
			{
				loadLocaleData();
				navigateNext();
			}
			else
			{
				// Setting prevState to the language menu makes Back from a later message return
				// there.
				prevState = STATE_SELECT_LANGUAGE;
				initState(STATE_SELECT_LANGUAGE);
			}
		}
		else if(!platformLang.equals(currentLang))
		{
			String [] arr = GameStore.vectorToArray(GameStore.splitByString(STRING_LOCALES,CHAR_DELIMITER));
			int indx = -1;
			for(int i=0;i<arr.length;i++) 
			{
				if(arr[i].equals(platformLang))
				{
					indx=i;
					// Setting i past the end ends the search at the first match.
					i=arr.length;
				}
			}
			if(indx==-1)// locale not available
			{
				prevState = STATE_SELECT_LANGUAGE;
				initState(STATE_SELECT_LANGUAGE);
			}
			else
			{
				GameStore.lang = (String)arr[indx];
				loadLocaleData();
				navigateNext();
			}
		}
		else
		{
			loadLocaleData();
			navigateNext();
		}
	}
	catch(Exception ie)
	{
		if(debug)ie.printStackTrace();
	}
}

/**
 * Returns false without side effects when disabled. The progress bar image is loaded first because
 * STATE_INIT_MODULE is drawn as a progress bar; a new HelperThread is started on every activation
 * and given task 4.
 */
public boolean initActive(Object [] params)
{
	if(!isEnabled())return false;
	System.gc();
	
	if(imgProgressBar==null)
	{
		imgProgressBar = (Image)GameStore.getResource(MOREGAMES_IMAGE_PROGRESS_BAR,true);
		progressBarTildeW = imgProgressBar.getWidth()/7;
		PROGRESSBAR_H = imgProgressBar.getHeight();
	}
	helperThread = new HelperThread(this);
	helperThread.start();
	loadingSteps=13;
	currentStep=0;
	helperThread.addNewTask((byte)4,null);
	
	state = STATE_INIT_MODULE;
	return true;
}

/**
 * Stops the helper first: the queue is cleared and the run flag dropped under lock and the waiter
 * notified before the remaining tasks are aborted. Then every cached record, layout array and
 * image is released, so the next activation rebuilds them from resources.
 */
public void destroy()
{
	synchronized(lock)
	{
		helperThread.tasksQueue = null;
		helperThread.isRunning=false;
		lock.notify();
	}
	dialogIsShown=false;
	
	helperThread.abortAllTasks();
	
	helperThread=null;
		
	if(games!=null)
	{
		games.clear();
		games = null;
	}
	
	if(navigationMatrix!=null)
	{
		for(int i=0;i<navigationMatrix.length;i++)
		{
			for(int k=0;k<navigationMatrix[i].length;k++)
			{
				navigationMatrix[i][k]=null;
			}
		}
		navigationMatrix=null;
	}
	
	if(menuIcons!=null)
	{
		for(int i=0;i<menuIcons.length;i++)
		{
			menuIcons[i]=null;
		}
		menuIcons=null;
	}
	menuItemsH=null;

	if(text!=null)
	{
		for(int i=0;i<text.length;i++)
		{
			text[i]=null;
		}
		text=null;
	}
	
	imgArrowsV = null;
	imgArrowsH = null;
	
	imgDarkCorners = null;
	imgLightCorners = null;
	imgTextCorners = null;

	imgSoftkeyBack = null;
	imgSoftkeyOk = null;
	
	imgProgressBar = null;
	
	imgBroken = null;
	
	currentScreenshot=null;

	if(tafMessage!=null)
	{
		for(int i=0;i<tafMessage.length;i++)
		{
			tafMessage[i]=null;
		}
		tafMessage=null;
	}
	
	if(press5Message!=null)
	{
		for(int i=0;i<press5Message.length;i++)
		{
			press5Message[i]=null;
		}
		press5Message=null;
	}
	press5X=null;
	
	GameStore.instance.cleanFonts();
	// Zero marks the fonts as unloaded for the next loadResources.
	fontSmall=fontBig=0;
	
	if(midp1)
	{
		GameStore.instance.removeCommand(commandOk);
		GameStore.instance.removeCommand(commandBack);
		commandBack = commandOk = null;	
	}
	
	navigationIndexX = -1;
	
	System.gc();
	state = STATE_EXIT;
	// Both update timestamps on TCrisisCanvas are reset to the current time on leaving the module.
	TCrisisCanvas.last_variable_update_time_ms = System.currentTimeMillis();
	TCrisisCanvas.last_fixed_update_time_ms = System.currentTimeMillis();
} 

/**
 * Called once per tick (PARAM_SLEEP_TIMEOUT ms); it handles orientation, helper timeouts and
 * results, the SMS animation and the blink counters.
 */
public void cycle()
{
	// landscape orientation shows the flip message
	if(80*(GameStore.instance.realScreenH-GameStore.instance.realScreenW)<0)
	{
		if(state!=STATE_SHOW_FLIP_MESSAGE) 
		{
			prevState=state;
			initState(STATE_SHOW_FLIP_MESSAGE);
		}
	}
	else if(state==STATE_SHOW_FLIP_MESSAGE) initState(prevState);
	
	// While an operation runs its timer counts down 100 per tick; once below zero the operation is
	// marked aborted and a waiting download screen falls back to prevState.
	if(helperThread.currentOperation>=0) 
	{
		helperThread.timer-=PARAM_SLEEP_TIMEOUT;
		if(helperThread.timer<0)
		{
			helperThread.currentOperationAborted=true;
		}
	}
	
	if(!midp1 && !gmgLocalVersion)
	{
		if(helperThread.currentOperation>=0 && helperThread.timer<0 && (state==STATE_REQUEST_ALL_DATA || state==STATE_REQUEST_GAME_DATA))
		{
			initState(prevState);
		}

		// helper operations: 0 all data, 1 game data, 2 screenshot
		if(state==STATE_REQUEST_ALL_DATA && lastHelperOperation==0 && lastHelperResult>=0)
		{
			if(lastHelperResult==1) initState(STATE_SHOW_SETTINGS_MESSAGE);
			else initState(prevState);
			lastHelperResult=-1;
			lastHelperOperation=-1;
		}
		else
		if(state==STATE_REQUEST_GAME_DATA && lastHelperOperation==1 && lastHelperResult>=0)
		{
			// After a game-data request, 1 shows the settings message, 2 goes back, and any other
			// result opens the game page with the new data.
			if(lastHelperResult==1) initState(STATE_SHOW_SETTINGS_MESSAGE);
			else
			if(lastHelperResult==2) initState(prevState);
			else initState(STATE_GAME_SCREEN);
			lastHelperResult=-1;
			lastHelperOperation=-1;
		}
		else
		if(state==STATE_GAME_SCREEN && lastHelperOperation==2 && lastHelperResult>=0)
		{
			if(currentScreenshotIsLoading)
			{
				// Result 1 for a screenshot nulls column 5, so rebuilding the page shows the
				// broken image instead of queueing the download again; the catch covers indexes
				// that no longer fit the matrix.
				if(lastHelperResult==1)
				{
					Object [] game = null;
					try
					{
						game = (Object [])games.get(navigationMatrix[navigationIndexX][navigationIndexY]);
					}
						catch(Exception _e)
					{
						
					}
					if(game!=null)
					{
						game[5]=null;
					}
				}
				initState(STATE_GAME_SCREEN);
			}
			lastHelperResult=-1;
			lastHelperOperation=-1;
		}
		
		// The game page is rebuilt for a finished screenshot only when that screenshot belongs to
		// the game on screen.
		if(screenshotLoaded)
		{
			screenshotLoaded=false;
			if(state==STATE_GAME_SCREEN && currentScreenshotIsLoading)
			{
				initState(STATE_GAME_SCREEN);
			}
		}
	}
	
	if(!disableTellAFriend && tafEnabled && state==STATE_SENDING_SMS)
	{
		if(smsSentStatus>0)
		{
			setState(STATE_SMS_SENT);
			smsSentStatus = -1;
		}
		// smsTimer grows 100 per tick and the phase advances whenever it is a multiple of 500,
		// i.e. every 5 ticks, cycling 0..3; with pointWidth 3 the offset runs 0, 3, 6, 9.
		smsTimer+=PARAM_SLEEP_TIMEOUT;
		if(smsTimer%500==0)
		{
			smsStep++;
			if(smsStep==4) smsStep=0;
			smsTimer=0;
		}
		strSendingOffset = smsStep*pointWidth;
	}

	arrowsCycleCount++;
	if(arrowsCycleCount>MOREGAMES_PARAM_ARROWS_TIMEOUT/PARAM_SLEEP_TIMEOUT)
	{
		arrowsFlag=!arrowsFlag;
		arrowsCycleCount=0;
	}
	
	rectangleCycleCount++;
	if(rectangleCycleCount>MOREGAMES_PARAM_RECTANGLE_TIMEOUT/PARAM_SLEEP_TIMEOUT)
	{
		rectangleFlag=!rectangleFlag;
		rectangleCycleCount=0;
	}
}

// key codes: 1 ok, 2 back, 3 right, 4 left, 5 up, 6 down, 48 key 0
public void keyPressed(int kc)
{
	switch(kc)
	{
		case 1:
			switch(state)
			{
				// The selected row indexes STRING_LOCALES directly; navigateNext then opens row 0,
				// since navigationIndexX is -1 at this point.
				case STATE_SELECT_LANGUAGE: 
					String [] languages = GameStore.vectorToArray(GameStore.splitByString(STRING_LOCALES,CHAR_DELIMITER));
					GameStore.lang = languages[currentItem];
					loadLocaleData();
					navigateNext();
				break;
				case STATE_CATEGORY_SCREEN:
					prevState = state;
					navigateNext=navigatePrev=false;
					// Menu items are the category's games, then the optional GMG entry, then the
					// optional link entry; e.g. 3 games with both extras gives 5 items, GMG at 3
					// and link at 4.
					if(drawGmgMenuItem && ((drawLinkMenuItem && currentItem==menuItems.length-2) || (!drawLinkMenuItem && currentItem==menuItems.length-1)))
					{
						// The first download asks for network consent, remembering the request in
						// nextState; later ones start directly.
						if(!midp1 && !gmgLocalVersion && !dialogIsShown)
						{
							nextState=STATE_REQUEST_ALL_DATA;
							initState(STATE_CONFIRM_NETWORK);
						}
						else 	initState(STATE_REQUEST_ALL_DATA);
					}
					else if(drawLinkMenuItem && currentItem==menuItems.length-1)
					{
						// The link entry uses the category's own link; static mode shows the go-to
						// message, otherwise the browser is opened directly or after
						// STATE_CONFIRM_EXIT.
						currentLink = (String)((Object[])games.get(navigationMatrix[navigationIndexX][0]))[INDEX_LINK];
						if(mgImplementation!=null && MOREGAMES_STRING_REQUEST_TYPE_STATIC.toLowerCase().equals(mgImplementation.toLowerCase())) initState(MoreGamesModule.STATE_SHOW_GOTO_MESSAGE);
						else
						{
							if(launchBrowserFromApp)
							{
								try
								{
									GameStore.instance.goToUrl(currentLink);
								}
								catch (Throwable tt)
								{
									initState(MoreGamesModule.STATE_SHOW_GOTO_MESSAGE);
								}
							}
							else initState(MoreGamesModule.STATE_CONFIRM_EXIT);
						}
					}
					else
					{
						// Column 0 of the row is the category, so item k is column k+1; clearing
						// both navigate flags makes Back return to this menu and left/right step
						// through its games.
						navigationIndexY=currentItem+1;
						navigatePrev=navigateNext=false;
						initState(STATE_GAME_SCREEN);
					}
					
				break;
				case STATE_GAME_SCREEN:
					if(drawPress5Message)
					{
						prevState = state;
						currentLink=(String)((Object[])games.get(navigationMatrix[navigationIndexX][navigationIndexY]))[INDEX_LINK];
						if(mgImplementation!=null && MOREGAMES_STRING_REQUEST_TYPE_STATIC.toLowerCase().equals(mgImplementation.toLowerCase())) initState(MoreGamesModule.STATE_SHOW_GOTO_MESSAGE);
						else
						{
							if(launchBrowserFromApp)
							{
								try
								{
									GameStore.instance.goToUrl(currentLink);
								}
								catch (Throwable tt)
								{
									initState(MoreGamesModule.STATE_SHOW_GOTO_MESSAGE);
								}
							}
							else initState(MoreGamesModule.STATE_CONFIRM_EXIT);
						}
					}
				break;
				case MoreGamesModule.STATE_CONFIRM_EXIT:
					try
					{
						GameStore.instance.goToUrl(currentLink);
					}
					catch (Throwable tt)
					{
						initState(MoreGamesModule.STATE_SHOW_GOTO_MESSAGE);
					}
				break;
				case STATE_CONFIRM_NETWORK:
					if(!midp1 && !gmgLocalVersion)
					{
						dialogIsShown=true;
						initState(nextState);
					}
				break;
				case STATE_ENTER_PHONENUMBER:
					if(!disableTellAFriend)
					{
						String num = editBox.getString();
						// The number is cut to MAX_NUMBER_LENGTH and written back; an empty number
						// keeps the TextBox on screen.
						if(editBox.getString().length()>MAX_NUMBER_LENGTH) num = num.substring(0,MAX_NUMBER_LENGTH);
						editBox.setString(num);
						if(editBox.getString().length()>0)
						{
							setState(STATE_SENDING_SMS);
							GameStore.instance.setCurrentDisplayable(GameStore.instance);
						}
					}
				break;
				case STATE_SHOW_SMS_MESSAGE:
					if(!disableTellAFriend) initState(nextState); 
				break;
			}
		break;
		case 2:
			// Back leaves the module from the language menu, a category menu, or a game page
			// reached by left/right; a game opened from a menu returns to it with that game
			// selected.
			if(state==STATE_SELECT_LANGUAGE || state==STATE_CATEGORY_SCREEN || (state==STATE_GAME_SCREEN && (navigateNext || navigatePrev)))
			{
				GameStore.instance.destroyModule(0,false);
			}
			else if(state==STATE_GAME_SCREEN)
			{
				currentItem=navigationIndexY-1;
				initState(STATE_CATEGORY_SCREEN);
			}
			else if(state==STATE_CONFIRM_NETWORK)
			{
				// Declining the network prompt resumes the page change in progress, if any,
				// otherwise returns to prevState.
				if(navigateNext)
				{
					navigateNext();
				}
				else if(navigatePrev)
				{
					navigatePrev();
				}
				else initState(prevState);
			}
			else if(!midp1 && !gmgLocalVersion && (state==STATE_REQUEST_ALL_DATA || state==STATE_REQUEST_GAME_DATA))
			{
				// Back cancels a download only while the helper runs the matching operation; it
				// marks the task aborted and returns to the menu, or, for a standalone game page
				// (column 0), moves on to the next page.
				if(state==STATE_REQUEST_ALL_DATA && helperThread.currentOperation==0)
				{
					helperThread.currentOperationAborted=true;
					navigationIndexY=currentItem+1;
					initState(STATE_CATEGORY_SCREEN);
				}
				else if(state==STATE_REQUEST_GAME_DATA && helperThread.currentOperation==1)
				{
					helperThread.currentOperationAborted=true;
					if(navigationIndexY==0)
					{
							navigateNext();
					}
					else
					{
						navigationIndexY=currentItem+1;
						initState(STATE_CATEGORY_SCREEN);
					}
				}
			}
			else if(state==STATE_SHOW_SETTINGS_MESSAGE)
			{
				if(navigateNext)
				{
					navigateNext();
				}
				else if(navigatePrev)
				{
					navigatePrev();
				}
				else initState(prevState);
			}
			else if(!disableTellAFriend && state==STATE_ENTER_PHONENUMBER)
			{
				initState(prevState);
				GameStore.instance.setCurrentDisplayable(GameStore.instance);
			}
			else
			{
				// The flip message ignores Back; only cycle leaves it when the screen turns
				// upright.
				if(state!=STATE_SHOW_FLIP_MESSAGE) 
				{
					initState(prevState);
				}
			}
		break;
		case 3:
			// Right changes page on a category menu or a page reached by left/right; on a game
			// opened from a menu it steps to the next game, wrapping from the last to column 1,
			// e.g. length 4 and column 3 goes to 1.
			if(state!=STATE_CATEGORY_SCREEN && (state!=STATE_GAME_SCREEN || (!navigateNext && !navigatePrev)))
			{
				if(state==STATE_GAME_SCREEN) 
				{
					if(navigationIndexY<navigationMatrix[navigationIndexX].length-1) navigationIndexY++;
					else navigationIndexY=1;
					currentItem = navigationIndexY-1;
					initState(STATE_GAME_SCREEN);
				}
			}
			else 
			{
				navigateNext();
			}
		break;
		case 4:
			if(state!=STATE_CATEGORY_SCREEN && (state!=STATE_GAME_SCREEN || (!navigateNext && !navigatePrev)))
			{
				if(state==STATE_GAME_SCREEN)
				{
					// Left mirrors Right: column 1 wraps to the last game of the row.
					if(navigationIndexY>1) navigationIndexY--;
					else navigationIndexY=navigationMatrix[navigationIndexX].length-1;
					currentItem = navigationIndexY-1;
					initState(STATE_GAME_SCREEN);
				}
			}
			else 
			{
				navigatePrev();
			}
		break;
		case 5:
			if(state!=STATE_CATEGORY_SCREEN && state!=STATE_SELECT_LANGUAGE)
			{
				// On text screens Up scrolls one line while there is text above; on menus it moves
				// the selection up and scrolls the first visible item with it.
				if(drawScrollUp)
				{
					currentLine--;
					drawScrollUp = currentLine>0;
					drawScrollDown = currentLine<text.length-visibleLines;

				}
			}
			else
			{
				if(currentItem>0)
				{
					if(currentItem==firstVisibleItemIndex) firstVisibleItemIndex--;
					currentItem--;
					drawScrollUp = menuScrollingActive && currentItem>0;
					drawScrollDown = menuScrollingActive && currentItem<menuItemsH.length;
				}
			}
		break;
		case 6:
			if(state!=STATE_CATEGORY_SCREEN && state!=STATE_SELECT_LANGUAGE)
			{
				if(drawScrollDown)
				{
					currentLine++;
					drawScrollDown = currentLine<text.length-visibleLines;
					drawScrollUp = currentLine>0;
				}
			}
			else
			{
				scrollDown();
			}
		break;
		case 48:
			// Key 0 on a game page shows the SMS cost message first; OK there continues to the
			// phone number entry through nextState.
			if(!disableTellAFriend && tafEnabled && state==STATE_GAME_SCREEN)
			{
				prevState = state;
				nextState = STATE_ENTER_PHONENUMBER;
				initState(STATE_SHOW_SMS_MESSAGE);
			}
		break;
	}
}

	/**
	 * Draws a rounded button: four corners clipped from the 2x2 corner grid, then vertical and
	 * horizontal strips split at mid-height into top colour, a 2 px middle band and bottom colour,
	 * with contour and shadow lines at the bottom; e.g. corner 4 and h 20 give strips from yoff+4
	 * to yoff+16 and the band at yoff+10. It ends by resetting the clip to the full screen.
	 */
	public void drawButton(Graphics g,int xoff,int yoff,int w,int h,int contourColor,int topColor,int thirdColor,int bottomColor,int pre5lineColor,int lowerLineColor,Image corners)
	{
		// Everything is drawn one pixel lower than the given offset.
		yoff++;
		
		g.setClip(xoff,yoff,buttonCornerSize,buttonCornerSize);
		g.drawImage(corners,xoff,yoff,Graphics.LEFT|Graphics.TOP);
		
		g.setClip(xoff,yoff+h-buttonCornerSize,buttonCornerSize,buttonCornerSize);
		g.drawImage(corners,xoff,yoff+h-2*buttonCornerSize,Graphics.LEFT|Graphics.TOP);
		
		g.setClip(xoff+w-buttonCornerSize,yoff,buttonCornerSize,buttonCornerSize);
		g.drawImage(corners,xoff+w-2*buttonCornerSize,yoff,Graphics.LEFT|Graphics.TOP);
		
		g.setClip(xoff+w-buttonCornerSize,yoff+h-buttonCornerSize,buttonCornerSize,buttonCornerSize);
		g.drawImage(corners,xoff+w-2*buttonCornerSize,yoff+h-2*buttonCornerSize,Graphics.LEFT|Graphics.TOP);

		g.setClip(xoff,yoff,w,h);

		int vTop = yoff+buttonCornerSize;
		int vBottom = yoff+h-buttonCornerSize;
		int hMid = yoff+h/2;

		// The side strips and the middle fill are drawn only when the button is taller or wider
		// than two corners.
		if(vTop<vBottom)
		{
			g.setColor(shadowColor4);
			g.drawLine(xoff,vTop,xoff,vBottom);

			g.setColor(contourColor); // contour
			g.drawLine(xoff+1,vTop,xoff+1,hMid);
			g.drawLine(xoff+w-1,vTop,xoff+w-1,hMid);
			g.setColor(lowerLineColor); // contour
			g.drawLine(xoff+1,vBottom,xoff+1,hMid);
			g.drawLine(xoff+w-1,vBottom,xoff+w-1,hMid);

			g.setColor(topColor);	
			g.fillRect(xoff+2,vTop,w-3,hMid-vTop);

			g.setColor(thirdColor);	
			g.fillRect(xoff+2,hMid,w-3,2);

			g.setColor(bottomColor);	
			g.fillRect(xoff+2,hMid+2,w-3,vBottom-hMid-2);
		}

		int hLeft = xoff+buttonCornerSize;
		int hRight = xoff+w-buttonCornerSize;

		if(hRight>hLeft)
		{
			g.setColor(contourColor);
			g.drawLine(hLeft,yoff,hRight,yoff);

			g.setColor(topColor);
			g.fillRect(hLeft,yoff+1,hRight-hLeft,hMid-yoff-1);

			g.setColor(thirdColor);
			g.fillRect(hLeft,hMid,hRight-hLeft,2);

			g.setColor(bottomColor);
			g.fillRect(hLeft,hMid+2,hRight-hLeft,yoff+h-hMid-6);

			g.setColor(pre5lineColor);
			g.drawLine(hLeft,yoff+h-5,hRight,yoff+h-5);

			g.setColor(lowerLineColor);
			g.drawLine(hLeft,yoff+h-4,hRight,yoff+h-4);

			g.setColor(shadowColor1);
			g.drawLine(hLeft,yoff+h-3,hRight,yoff+h-3);

			g.setColor(shadowColor2);
			g.drawLine(hLeft,yoff+h-2,hRight,yoff+h-2);
			g.setColor(shadowColor3);
			g.drawLine(hLeft,yoff+h-1,hRight,yoff+h-1);
		}
		
		g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
	}
	
	/**
	 * Draws the bobbing scroll arrows, the title button and text, then the items from
	 * firstVisibleItemIndex while each fits above menuYEnd; the selected item gets a dark button
	 * and the white font variant.
	 */
	public void drawMenu(Graphics g)
	{
		g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);

		int arrowOffset = V_ARROW_HEIGHT/8; 
		if(!arrowsFlag) arrowOffset=0;
		
		if(menuScrollingActive && currentItem<menuItems.length-1)
		{
			// The down arrow is the lower half of the vertical arrow image, chosen by drawing the
			// image one arrow height above the clip.
			g.setClip(PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,PARAM_SCREEN_H-9*V_ARROW_HEIGHT/8-arrowOffset,V_ARROW_WIDTH,V_ARROW_HEIGHT);
			g.drawImage(imgArrowsV,PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,PARAM_SCREEN_H-9*V_ARROW_HEIGHT/8-arrowOffset-V_ARROW_HEIGHT,Graphics.LEFT|Graphics.TOP);
		}
		
		if(menuScrollingActive && currentItem>0)
		{
			g.setClip(PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,menuYBegin-9*V_ARROW_HEIGHT/8-lineHeightBig/2+arrowOffset,V_ARROW_WIDTH,V_ARROW_HEIGHT);
			g.drawImage(imgArrowsV,PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,menuYBegin-9*V_ARROW_HEIGHT/8-lineHeightBig/2+arrowOffset,Graphics.LEFT|Graphics.TOP);
		}
		g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
		
		drawButton(g,menuX-2*buttonGap,menuTitleY-buttonGap,PARAM_SCREEN_W-2*menuX+2*buttonGap,menuTitleH+2*buttonGap,butLightColor1,butLightColor2,butLightColor3,butLightColor4,butLightColor5,butLightColor6,imgLightCorners);
		
		g.setColor(MOREGAMES_PARAM_COLOR_WHITE_FONT);
		int y = menuTitleY;
		for(int i=0;i<text.length;i++)
		{
			GameStore.instance.drawString(g,fontBig,INDEX_WHITE,text[i],titleTextX[i],y,Graphics.TOP,0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
			y+=lineHeightBig+lineGap;
		}	

		y = menuYBegin;		

		for(int i=firstVisibleItemIndex;i<menuItemsH.length && y+menuItemsH[i]<=menuYEnd;i++)
		{
			// Centres the item's text block in its height, e.g. height 40 and two lines of 16 with
			// gap 4: the block is 36, so text starts at y+2.
			menuY = (y+menuItemsH[i]/2)-(menuItems[i].length*(lineHeightBig+lineGap)-lineGap)/2;
			g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
			byte fontForItem;
			
			if(i==currentItem)
			{
				drawButton(g,menuX-2*buttonGap,y-buttonGap,PARAM_SCREEN_W-2*menuX+4*buttonGap,menuItemsH[i]+2*buttonGap,butDarkColor1,butDarkColor2,butDarkColor3,butDarkColor4,butDarkColor5,butDarkColor6,imgDarkCorners);
				g.setColor(MOREGAMES_PARAM_COLOR_WHITE_FONT);
				fontForItem = INDEX_WHITE;
			}
			else
			{
				g.setColor(MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND);
				fontForItem = INDEX_BLACK;
			}

			for(int k=0;k<menuItems[i].length;k++)
			{
				GameStore.instance.drawString(g,fontBig,fontForItem,menuItems[i][k],menuItemsX[i],menuY,0,0,menuYBegin,PARAM_SCREEN_W,menuYEnd-menuYBegin);
				menuY+=lineHeightBig+lineGap;
			}
			
			if(menuIcons!=null && menuIcons[i]!=null)
			{
				g.setClip(iconsX,y,iconsW,menuItemsH[i]);
				g.drawImage(menuIcons[i],iconsX+iconsH/2,y+menuItemsH[i]/2,Graphics.HCENTER|Graphics.VCENTER);
			}
			
			y+=menuItemsH[i]+itemGap;
		}
	}

	// the progress bar image holds 7 frames of progressBarTildeW each
	public void drawProgressBar(Graphics g,int xoff,int yoff,int runnerWidth,boolean isActive,int bytesTotal,int bytesLoaded)
	{
		g.setClip(xoff,yoff,progressBarTildeW,PROGRESSBAR_H);
		g.drawImage(imgProgressBar,xoff,yoff,Graphics.TOP|Graphics.LEFT);
		// Empty bar: frame 0 as the left cap, frame 1 repeated for the middle, frames 1 and 2 for
		// the right end, each picked by the image offset relative to the clip.
		for(int i=xoff+progressBarTildeW;i<xoff+runnerWidth-2*progressBarTildeW;i+=progressBarTildeW)
		{
			g.setClip(i,yoff,progressBarTildeW,PROGRESSBAR_H);
			g.drawImage(imgProgressBar,(i-progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
		}
		g.setClip(xoff+runnerWidth-2*progressBarTildeW,yoff,progressBarTildeW,PROGRESSBAR_H);
		g.drawImage(imgProgressBar,(xoff+runnerWidth-3*progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
		g.setClip(xoff+runnerWidth-progressBarTildeW,yoff,progressBarTildeW,PROGRESSBAR_H);
		g.drawImage(imgProgressBar,(xoff+runnerWidth-3*progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
	
		if(isActive && bytesTotal>0 && bytesLoaded>0)
		{
			// The fill is runnerWidth*loaded/total, e.g. 180 wide at 50 of 100 gives 90; within
			// one frame of the end it snaps to full, and under two frames nothing is filled.
			int runnerByteWidth = runnerWidth*bytesLoaded/bytesTotal;
			if(runnerWidth-runnerByteWidth<progressBarTildeW) runnerByteWidth=runnerWidth;
			else if(runnerByteWidth<2*progressBarTildeW) return;
			g.setClip(xoff,yoff,progressBarTildeW,PROGRESSBAR_H);
			// Filled part: frame 3 left cap and frame 4 middle, ending with frame 6 when complete
			// or frame 5 otherwise.
			g.drawImage(imgProgressBar,xoff-3*progressBarTildeW,yoff,Graphics.TOP|Graphics.LEFT);
			for(int i=xoff+progressBarTildeW;i<xoff+runnerByteWidth-progressBarTildeW;i+=progressBarTildeW)
			{
				g.setClip(i,yoff,progressBarTildeW,PROGRESSBAR_H);
				g.drawImage(imgProgressBar,(i-4*progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
			}
			g.setClip(xoff+runnerByteWidth-progressBarTildeW,yoff,progressBarTildeW,PROGRESSBAR_H);
			if(runnerWidth==runnerByteWidth) g.drawImage(imgProgressBar,(xoff+runnerByteWidth-7*progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
			else g.drawImage(imgProgressBar,(xoff+runnerByteWidth-6*progressBarTildeW),yoff,Graphics.TOP|Graphics.LEFT);
		}
	}

	public void paint(Graphics g)
	{	
		// While the phone number TextBox is shown, the canvas is not drawn.
		if(tafEnabled && state==STATE_ENTER_PHONENUMBER) return;
		
		g.setColor(MOREGAMES_PARAM_COLOR_BACKGROUND);
		
		// The flip message clears the real screen area because in landscape it is wider than the
		// logical screen.
		if(state==STATE_SHOW_FLIP_MESSAGE)
		{
			g.setClip(0,0,GameStore.instance.realScreenW,GameStore.instance.realScreenH);
			g.fillRect(0,0,GameStore.instance.realScreenW,GameStore.instance.realScreenH);
		}
		else 
		{
			g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
			g.fillRect(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
		}

		if(state==STATE_EXIT) return;
		
		if(state==STATE_CATEGORY_SCREEN || state==STATE_SELECT_LANGUAGE)
		{
			drawMenu(g);
		}
		else if(state==STATE_GAME_SCREEN)
		{
			int bonusIndent = lineHeightSmall/2;
			if(!textMode)
			{
				// With no image yet, an empty framed box marks the screenshot area; then the
				// image, a download progress bar if a download is queued, or the broken image is
				// drawn.
				if(currentScreenshot==null)
				{
					g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);

					g.setColor(0xffffff);
					g.fillRect(SCREENSHOT_X+2,SCREENSHOT_Y+2,SCREENSHOT_W-4,SCREENSHOT_H-4);
					g.setColor(0xEDEDED);
					g.drawRect(SCREENSHOT_X+1,SCREENSHOT_Y+1,SCREENSHOT_W-1,SCREENSHOT_H-1);
					g.setColor(0xdddddd);
					g.drawLine(SCREENSHOT_X,SCREENSHOT_Y,SCREENSHOT_X,SCREENSHOT_Y+SCREENSHOT_H);
					g.drawLine(SCREENSHOT_X,SCREENSHOT_Y,SCREENSHOT_X+SCREENSHOT_W,SCREENSHOT_Y);
				}
				if(currentScreenshot!=null)g.drawImage(currentScreenshot,imageX,imageY,Graphics.LEFT|Graphics.TOP);
				else
				if(!midp1 && !gmgLocalVersion && addedToQueue)
				{
					int w = 4*SCREENSHOT_W/5;
					drawProgressBar(g,PARAM_SCREEN_W/2-w/2,SCREENSHOT_Y+(SCREENSHOT_H)/2-PROGRESSBAR_H,w,currentScreenshotIsLoading,helperThread.bytesNeedToDownload,helperThread.bytesLoaded);
				}
				else g.drawImage(imgBroken,imageX,imageY,Graphics.LEFT|Graphics.TOP);
			}

			g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);

			// The press-5 box is drawn only in the visible half of its blink.
			if(drawPress5Message && rectangleFlag)
			{
				g.setColor(MOREGAMES_PARAM_COLOR_PRESS_5_BACKGROUND);
				g.fillRect(PARAM_SCREEN_W/2-press5W/2-bonusIndent/2,press5Y-bonusIndent/2,press5W+bonusIndent,press5H+bonusIndent);
				int y = press5Y;
				g.setColor(MOREGAMES_PARAM_COLOR_WHITE_FONT);
				for(int i=0;i<press5Message.length;i++)
				{
					GameStore.instance.drawString(g,fontSmall,INDEX_WHITE,press5Message[i],press5X[i],y,0,0,press5Y,PARAM_SCREEN_W,press5H);
					y+=lineHeightSmall+lineGap;
				}
			}

			if(tafEnabled)
			{
				g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
				drawButton(g,PARAM_SCREEN_W/2-tafW/2-lineHeightSmall/2,tafY-lineHeightSmall/2,tafW+lineHeightSmall,tafH+lineHeightSmall,butLightColor1,butLightColor2,butLightColor3,butLightColor4,butLightColor5,butLightColor6,imgLightCorners);
				g.setColor(MOREGAMES_PARAM_COLOR_WHITE_FONT);
				int y = tafY;
				for(int i=0;i<tafMessage.length;i++)
				{
					GameStore.instance.drawString(g,fontSmall,INDEX_WHITE,tafMessage[i],tafX[i],y,0,0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
					y+=lineHeightSmall+lineGap;
				}
			}
			
			// The text box is the four corners from the corner grid plus two overlapping
			// rectangles that fill the middle as a cross shape.
			g.setClip(textXBegin-bonusIndent,textYBegin-bonusIndent,textCornerSize,textCornerSize); //lt
			g.drawImage(imgTextCorners,textXBegin-bonusIndent,textYBegin-bonusIndent,Graphics.LEFT|Graphics.TOP);
			g.setClip(textXBegin-bonusIndent,textYEnd+bonusIndent-textCornerSize,textCornerSize,textCornerSize); //lb
			g.drawImage(imgTextCorners,textXBegin-bonusIndent,textYEnd+bonusIndent-2*textCornerSize,Graphics.LEFT|Graphics.TOP);
			g.setClip(textXBegin-bonusIndent+boxWidth-textCornerSize,textYBegin-bonusIndent,textCornerSize,textCornerSize); //rt
			g.drawImage(imgTextCorners,textXBegin-bonusIndent+boxWidth-2*textCornerSize,textYBegin-bonusIndent,Graphics.LEFT|Graphics.TOP);
			g.setClip(textXBegin-bonusIndent+boxWidth-textCornerSize,textYEnd+bonusIndent-textCornerSize,textCornerSize,textCornerSize); //rb
			g.drawImage(imgTextCorners,textXBegin-bonusIndent+boxWidth-2*textCornerSize,textYEnd+bonusIndent-2*textCornerSize,Graphics.LEFT|Graphics.TOP);
			//middle
			g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
			g.setColor(MOREGAMES_PARAM_COLOR_FILL_TEXT);
			g.fillRect(textXBegin-bonusIndent+textCornerSize,textYBegin-bonusIndent,boxWidth-2*textCornerSize,textYEnd-textYBegin+2*bonusIndent);
			g.fillRect(textXBegin-bonusIndent,textYBegin-bonusIndent+textCornerSize,boxWidth,textYEnd-textYBegin+2*bonusIndent-2*textCornerSize);

			g.setColor(MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND);
			int y = textY;
			for(int i=currentLine;i<text.length && i<currentLine+visibleLines;i++)
			{
				// Lines covered by titleTextX are the wrapped title and are centred; the
				// description lines after them start at the left margin.
				if(i<titleTextX.length)GameStore.instance.drawString(g,fontSmall,INDEX_BLACK,text[i],titleTextX[i],y,Graphics.TOP,textXBegin,textYBegin,textWidth,textYEnd-textYBegin);
				else GameStore.instance.drawString(g,fontSmall,INDEX_BLACK,text[i],textXBegin,y,0,0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
				y+=lineHeightSmall+lineGap;
			}
				g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);
				g.setColor(MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND);
				
				int arrowOffset = TEXT_ARROW_HEIGHT/3; 
				if(!arrowsFlag) arrowOffset=0;
				
				if(drawScrollDown)
				{
					int arrowY = textYEnd-TEXT_ARROW_HEIGHT-arrowOffset;
					// In a box at most three arrow heights tall the down arrow is moved down by
					// half an arrow height.
					if(textYEnd-textYBegin<=3*TEXT_ARROW_HEIGHT) arrowY+=TEXT_ARROW_HEIGHT/2;
					// Each triangle is drawn row by row, one pixel wider on each side per row,
					// with two slanted lines as its outline.
					for(int i=0;i<=TEXT_ARROW_HEIGHT;i++)
					{
						g.drawLine(textArrowsX-i,arrowY-i-arrowOffset,textArrowsX+i,arrowY-i-arrowOffset);
					}
					g.drawLine(textArrowsX,arrowY-arrowOffset,textArrowsX-TEXT_ARROW_HEIGHT/2-1,arrowY-TEXT_ARROW_HEIGHT-arrowOffset);
					g.drawLine(textArrowsX,arrowY-arrowOffset,textArrowsX+TEXT_ARROW_HEIGHT/2+1,arrowY-TEXT_ARROW_HEIGHT-arrowOffset);
				}
			
				if(drawScrollUp)
				{
					int arrowY = textYBegin+TEXT_ARROW_HEIGHT/2+arrowOffset;
					for(int i=0;i<=TEXT_ARROW_HEIGHT;i++)
					{
						g.drawLine(textArrowsX-i,arrowY+i+arrowOffset,textArrowsX+i,arrowY+i+arrowOffset);
					}
					g.drawLine(textArrowsX,arrowY+arrowOffset,textArrowsX-TEXT_ARROW_HEIGHT/2-1,arrowY+TEXT_ARROW_HEIGHT+arrowOffset);
					g.drawLine(textArrowsX,arrowY+arrowOffset,textArrowsX+TEXT_ARROW_HEIGHT/2+1,arrowY+TEXT_ARROW_HEIGHT+arrowOffset);
				}	
		}
		else if(state==STATE_CONFIRM_EXIT||state==STATE_SHOW_GOTO_MESSAGE||state==STATE_SHOW_FLIP_MESSAGE||state==STATE_CONFIRM_NETWORK||state==STATE_SHOW_SETTINGS_MESSAGE||(tafEnabled && state==STATE_SMS_SENT)||(tafEnabled && state==STATE_SHOW_SMS_MESSAGE)||(tafEnabled && state==STATE_SENDING_SMS))
		{
			g.setClip(0,0,GameStore.instance.realScreenW,GameStore.instance.realScreenH);
			g.setColor(MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND);
			int y = textY;
			for(int i=currentLine;i<text.length && i<currentLine+visibleLines;i++)
			{
				// While sending, the last line is shifted by the dot phase so it moves across the
				// screen.
				if(state==STATE_SENDING_SMS && i==text.length-1)GameStore.instance.drawString(g,fontBig,INDEX_BLACK,text[i],titleTextX[i]+2*pointWidth-strSendingOffset,y,Graphics.TOP,0,textYBegin,PARAM_SCREEN_W,textYEnd-textYBegin);
				else GameStore.instance.drawString(g,fontBig,INDEX_BLACK,text[i],titleTextX[i],y,Graphics.TOP,0,textYBegin,PARAM_SCREEN_W,textYEnd-textYBegin);
				y+=lineHeightBig+lineGap;
			}
			g.setClip(0,0,GameStore.instance.realScreenW,GameStore.instance.realScreenH);

			int arrowOffset = V_ARROW_HEIGHT/8; 
			if(!arrowsFlag) arrowOffset=0;
			
			if(drawScrollUp)
			{
				g.setClip(PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,textYBegin-5*V_ARROW_HEIGHT/4-lineHeightBig/2+arrowOffset,V_ARROW_WIDTH,V_ARROW_HEIGHT);
				g.drawImage(imgArrowsV,PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,textYBegin-5*V_ARROW_HEIGHT/4-lineHeightBig/2+arrowOffset,Graphics.LEFT|Graphics.TOP);
			}

			if(drawScrollDown)
			{
				g.setClip(PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,PARAM_SCREEN_H-5*V_ARROW_HEIGHT/4-arrowOffset,V_ARROW_WIDTH,V_ARROW_HEIGHT);
				g.drawImage(imgArrowsV,PARAM_SCREEN_W/2-V_ARROW_WIDTH/2,PARAM_SCREEN_H-5*V_ARROW_HEIGHT/4-arrowOffset-V_ARROW_HEIGHT,Graphics.LEFT|Graphics.TOP);
			}
		}
		else if(!midp1 && !gmgLocalVersion && (state==STATE_REQUEST_ALL_DATA||state==STATE_REQUEST_GAME_DATA))
		{
			// The download bar is 180 px wide at x 30, centred on the 240 px screen and vertically
			// in the space above the softkeys.
			drawProgressBar(g,30,softkeysY/2-PROGRESSBAR_H/2,180,true,helperThread.bytesNeedToDownload,helperThread.bytesLoaded);
		}
		else if(state==STATE_INIT_MODULE)
		{
			// During loading the step counters stand in for byte counts, so the bar fills by steps
			// out of 13.
			drawProgressBar(g,30,PARAM_SCREEN_H/2-PROGRESSBAR_H/2,180,true,loadingSteps,currentStep);
		}
		else if(tafEnabled && state==STATE_SENDING_SMS)
		{
			g.setColor(MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND);
			GameStore.instance.drawString(g,fontBig,INDEX_BLACK,strSending,PARAM_SCREEN_W/2+3*pointWidth-strSendingOffset,softkeysY/2-lineHeightBig/2,Graphics.TOP|Graphics.HCENTER,PARAM_SCREEN_W/2-strSendingWidth/2,softkeysY/2-lineHeightBig/2,strSendingWidth,lineHeightBig);
		}
		
		if(!midp1 && state!=STATE_SHOW_FLIP_MESSAGE)
		{
			g.setClip(0,0,PARAM_SCREEN_W,PARAM_SCREEN_H);

			// OK is hidden on screens with nothing to confirm, and Back is hidden only while
			// loading.
			if(!(state==STATE_REQUEST_ALL_DATA || state==STATE_REQUEST_GAME_DATA || state==STATE_SHOW_GOTO_MESSAGE || state==STATE_SENDING_SMS || state==STATE_SMS_SENT || state==STATE_SHOW_SETTINGS_MESSAGE || state==STATE_INIT_MODULE)) g.drawImage(imgSoftkeyOk,softkeyOkX,PARAM_SCREEN_H,Graphics.LEFT|Graphics.BOTTOM);
			if(state!=STATE_INIT_MODULE)g.drawImage(imgSoftkeyBack,softkeyBackX,PARAM_SCREEN_H,Graphics.LEFT|Graphics.BOTTOM);
		}
		
		// Page arrows appear only where left/right does something: several pages on a menu or
		// standalone game page, or more than one game in the category of the game shown.
		if((state==STATE_CATEGORY_SCREEN && navigationMatrix.length>1) || (state==STATE_GAME_SCREEN && navigationIndexY==0 && navigationMatrix.length>1) || (state==STATE_GAME_SCREEN && navigationIndexY>0 && navigationMatrix[navigationIndexX].length>2))
		{
			int arrowLeftX = H_ARROW_WIDTH/8;
			int arrowRightX = PARAM_SCREEN_W-9*H_ARROW_WIDTH/8;
			
			int arrowOff = H_ARROW_WIDTH/8; 
			if(!arrowsFlag) arrowOff=0;
			
			g.setClip(arrowLeftX+arrowOff,hArrowsY,H_ARROW_WIDTH,H_ARROW_HEIGHT);
			g.drawImage(imgArrowsH,arrowLeftX+arrowOff,hArrowsY,Graphics.LEFT|Graphics.TOP);
			g.setClip(arrowRightX-arrowOff,hArrowsY,H_ARROW_WIDTH,H_ARROW_HEIGHT);
			g.drawImage(imgArrowsH,arrowRightX-arrowOff-H_ARROW_WIDTH,hArrowsY,Graphics.LEFT|Graphics.TOP);
		}
	}

	/**
	 * Repeats of OK and Back are dropped so holding them acts once; other keys repeat as presses.
	 */
	public void keyRepeated ( int keyCode)
	{
		if(keyCode==1 || keyCode==2)
		{
			return;	
		}			
		keyPressed(keyCode);
	}

	/**
	 * Moves the selection down one item; if its bottom passes menuYEnd, items are dropped from the
	 * top until their heights cover the new item's height. E.g. a 100 px region with 40 px items
	 * and 10 px gaps: item 2 ends at 140, so item 0 is dropped and item 1 becomes first.
	 */
	public void scrollDown()
	{
		if(currentItem==menuItemsH.length-1) return;
		currentItem++;
		int i = 0;
		int y = menuYBegin;
		for(i=firstVisibleItemIndex;i<currentItem;i++)
		{
			y+=menuItemsH[i]+itemGap;
		}
		if(y+menuItemsH[currentItem]>menuYEnd && firstVisibleItemIndex>=0)
		{
			i = 0;
			while(i<menuItemsH[currentItem])
			{
				i+=menuItemsH[firstVisibleItemIndex];
				firstVisibleItemIndex++;
			}
		}

		drawScrollUp = menuScrollingActive && currentItem>0;
		drawScrollDown = menuScrollingActive && currentItem<menuItemsH.length-1;
	}

	public void navigateNext()
	{
		navigateNext=true;
		navigatePrev=false;
		// With a single page already shown, nothing changes except the flags.
		if(navigationMatrix.length==1 && (state==STATE_CATEGORY_SCREEN || state==STATE_GAME_SCREEN)) return;
		currentItem=0;
		// Pages wrap around; a standalone game opens its page at column 0, a category opens its
		// menu with column 1, which the menu setup resets to the first item.
		if(navigationIndexX<navigationMatrix.length-1) navigationIndexX++;
		else navigationIndexX=0;
		if("1".equals(((Object [])games.get(navigationMatrix[navigationIndexX][0]))[INDEX_GAME]))
		{
			navigationIndexY=0;
			initState(STATE_GAME_SCREEN);
		}
		else
		{
			navigationIndexY=1;
			initState(STATE_CATEGORY_SCREEN);
		}
	}

	public void navigatePrev()
	{
		navigatePrev=true;
		navigateNext=false;
		if(navigationMatrix.length==1 && (state==STATE_CATEGORY_SCREEN || state==STATE_GAME_SCREEN)) return;
		currentItem=0;
		if(navigationIndexX>0) navigationIndexX--;
		else navigationIndexX=navigationMatrix.length-1;
		if("1".equals(((Object [])games.get(navigationMatrix[navigationIndexX][0]))[INDEX_GAME]))
		{
			navigationIndexY=0;
			initState(STATE_GAME_SCREEN);
		}
		else
		{
			navigationIndexY=1;
			initState(STATE_CATEGORY_SCREEN);
		}
	}
	
	/**
	 * Loads the glyphs for GameStore.lang into the existing font slots, then lays each language
	 * record's title and description over the matching record in games; codes not in games are
	 * ignored.
	 */
	public void loadLocaleData()	
	{
		int [] arr = new int[]{MOREGAMES_IMAGE_SMALL_BLACK,MOREGAMES_IMAGE_SMALL_WHITE};
		GameStore.instance.loadFont(arr,MOREGAMES_RAW_SMALL,fontSmall);
		arr = new int[]{MOREGAMES_IMAGE_BIG_BLACK,MOREGAMES_IMAGE_BIG_WHITE};
		GameStore.instance.loadFont(arr,MOREGAMES_RAW_BIG,fontBig);
	
		Object [] tgames = (Object[])GameStore.getResource(MOREGAMES_ARRAY_GAMES,MOREGAMES_STRING_RES_FILE,GameStore.lang);
		for(int i=0;i<tgames.length;i++)
		{
			Object [] tcurrent = (Object[])tgames[i];
			Object [] game = (Object [])games.get(tcurrent[0]);
			if(game!=null)
			{
				game[INDEX_TITLE]=tcurrent[1];
				game[INDEX_DESCRIPTION]=tcurrent[2];
			}
		}
		Object [] tcategories = (Object[])GameStore.getResource(MOREGAMES_ARRAY_CATEGORIES,MOREGAMES_STRING_RES_FILE,GameStore.lang);
		for(int i=0;i<tcategories.length;i++)
		{
			Object [] tcurrent = (Object[])tcategories[i];
			Object [] game = (Object [])games.get(tcurrent[0]);
			if(game!=null)
			{
				String jadkey = (String)tcurrent[3];
				String key = (String)tcurrent[2];	
				// A category link is looked up in the JAD only when both its key and its
				// description are non-empty, and an empty value becomes null.
				if(jadkey!=null && jadkey.length()>0 && key!=null && key.length()>0)
				{
					tcurrent[3]=GameStore.instance.parent.getJadAttribute(jadkey);
					if("".equals(tcurrent[3]))
					{
						tcurrent[3]=null;
					}
				}
				else tcurrent[3]=null;
				
				game[INDEX_TITLE]=tcurrent[1];
				game[INDEX_DESCRIPTION]=tcurrent[2];
				game[INDEX_LINK]=tcurrent[3];
			}
		}
	}
	
	/**
	 * Merges downloaded records into games and rebuilds navigationMatrix from the main category's
	 * code list; preloaded records keep their local copy. The old matrix is read before being
	 * replaced, to find the page on screen and the preloaded games to carry over.
	 */
	public void mergeData(Object [] all,Object [] categories,String mainCategoryGames,Object[] categoryData)
	{		
		String oldCode = null;
		
		if(navigationIndexX>=0)
		{
			try
			{
				oldCode=navigationMatrix[navigationIndexX][0];
			}
			catch (Exception _e)
			{
			}
		}
		
		if(all!=null)
		for(int i=0;i<all.length;i++)
		{
			Object [] tgame = (Object [])all[i];
			Object [] game = (Object[])games.get(tgame[INDEX_CODE]);
			// Records marked preloaded, either in the download or locally, are not replaced.
			if("1".equals(tgame[7]) || (game!=null && "1".equals(game[7]))) continue;
			// A downloaded game with an empty link keeps the local link, and one with an empty
			// screenshot keeps screenshot bytes already downloaded; a link still empty after that
			// becomes null.
			if(game!=null && ((String)tgame[INDEX_LINK]).length()==0)
			{
				tgame[INDEX_LINK]=game[INDEX_LINK];
			}
			if(game!=null && game[INDEX_SCREENSHOT] instanceof byte [] && "".equals(tgame[INDEX_SCREENSHOT]))
			{
				tgame[INDEX_SCREENSHOT]=game[INDEX_SCREENSHOT];
			}
			if("".equals(tgame[INDEX_LINK]))tgame[INDEX_LINK]=null;
			games.put(tgame[INDEX_CODE],tgame);
		}

		if(categories!=null)
		for(int i=0;i<categories.length;i++)
		{
			Object [] tcategory = (Object [])categories[i];			
			Object [] category = (Object[])games.get(tcategory[INDEX_CODE]);
			if(category!=null && "1".equals(category[7])) continue;
			if(category!=null && ((String)tcategory[INDEX_LINK]).length()==0)
			{
				tcategory[INDEX_LINK]=category[INDEX_LINK];
			}
			games.put(tcategory[INDEX_CODE],tcategory);
		}
		
		// Codes in the main category list without a record are removed, stepping back the index
		// after each removal.
		Vector codes = GameStore.splitByString(mainCategoryGames,CHAR_DELIMITER);
		for(int i=0;i<codes.size();i++)
		{
			if(!games.containsKey(codes.elementAt(i)))
			{
				codes.removeElementAt(i);
				i--;
			}
		}
		
		String [][] newNavigationMatrix = new String[codes.size()][]; 
		
		for(int i=0;i<codes.size();i++)
		{
			String code = (String)codes.elementAt(i);
			Object [] game = (Object [])games.get(code);
			if("1".equals(game[6]))
			{
				newNavigationMatrix[i]=new String[1];
				newNavigationMatrix[i][0]=code;
			}
			else
			{
				Vector gamesInCategory = new Vector();	

				for(int k=0;k<categoryData.length;k++)
				{
					String line = (String)categoryData[k];
					// Each category line is "code,game,game..."; the text before the first comma
					// picks the category and the rest lists its games, e.g. "c1,g1,g2".
					if(code.equals(line.substring(0,line.indexOf(CHAR_DELIMITER))))
					{
						Vector tvec = GameStore.splitByString(line.substring(line.indexOf(CHAR_DELIMITER)+1,line.length()),CHAR_DELIMITER);
						for(int j=0;j<tvec.size();j++)
						{
							if(games.containsKey(tvec.elementAt(j)))gamesInCategory.addElement(tvec.elementAt(j));
						}
					}
				}
				
				//append preloaded games of the current matrix
				for(int k=0;k<navigationMatrix.length;k++)
				{
					if(code.equals(navigationMatrix[k][0]))
					{
						for(int j=1;j<navigationMatrix[k].length;j++)
						{
							// Preloaded games from the old row are appended after the downloaded
							// ones unless already listed, e.g. old ["c1","p1"] plus line
							// "c1,g1,g2" gives ["c1","g1","g2","p1"].
							if(gamesInCategory.contains(navigationMatrix[k][j])) continue;
							Object [] g = (Object [])games.get(navigationMatrix[k][j]);
							if(g!=null && "1".equals(g[7])) gamesInCategory.addElement(navigationMatrix[k][j]);
						}
					}
				}
				
				newNavigationMatrix[i]=new String[gamesInCategory.size()+1];
				newNavigationMatrix[i][0]=code;
				for(int k=0;k<gamesInCategory.size();k++)
				{
					newNavigationMatrix[i][k+1]=(String)gamesInCategory.elementAt(k);
				}
			}
		}
		
		// The new matrix is swapped in. If the old code is still present, its index is kept and
		// the category screen is the return target.
		navigationMatrix=newNavigationMatrix;
		if(oldCode!=null)// keep the current category selected if it is still present
		{
			int j =0;
			for(;j<newNavigationMatrix.length;j++)
			{
				if(oldCode.equals(newNavigationMatrix[j][0]))
				{
					navigationIndexX=j;
					prevState=STATE_CATEGORY_SCREEN;
					return;
				}
			}
			// If the old page is gone, the first page becomes current and prevState points at its
			// screen type, which cycle returns to after the download.
			navigationIndexX=0;
			if("1".equals(((Object [])games.get(navigationMatrix[navigationIndexX][0]))[6]))
			{
				prevState = STATE_GAME_SCREEN;
			}
			else
			{
				prevState=STATE_CATEGORY_SCREEN;										
			}
		}
	}
	
	public void helperTaskStarted(byte operation,Object [] somedata)
	{
		// Array equality here is identity, so the flag is true only when the task's record is the
		// one on screen.
		if(operation==1||operation==2)currentScreenshotIsLoading=somedata.equals(games.get(navigationMatrix[navigationIndexX][navigationIndexY]));
	}
	
	public void helperTaskCompleted(byte operation,byte result)
	{
		if(operation==2) screenshotLoaded=true;
	}
	
	/**
	 * Drops downloaded screenshot data (anything not a resource path string) from every record
	 * except the one shown, then collects garbage and blocks the caller for 500 ms.
	 */
	public void freeOldImages()
	{
		Object game = games.get(navigationMatrix[navigationIndexX][navigationIndexY]);
		Enumeration es = games.elements();
		while(es.hasMoreElements())
		{
			Object [] g = (Object[])es.nextElement();
			if(!g.equals(game) && !(g[INDEX_SCREENSHOT] instanceof String))g[INDEX_SCREENSHOT]=null;
		}
		System.gc();
		try
		{
			Thread.sleep(500);
		}
		catch (Exception e)
		{
		}
	}	

	/**
	 * Builds the layout for newState and switches to it; nested calls may redirect to another
	 * state. Any exception is swallowed unless debug is set.
	 */
	public void initState(byte newState)
	{
		try
		{
			drawScrollDown=drawScrollUp=false;
			if(newState!=STATE_SELECT_LANGUAGE && newState!=STATE_CATEGORY_SCREEN)
			{
				// The state is set and painted at once so the progress screen shows before the
				// helper task is queued.
				if(!midp1 && !gmgLocalVersion && newState==STATE_REQUEST_ALL_DATA)
				{
					state=newState;
					((Canvas)GameStore.instance).repaint();
					((Canvas)GameStore.instance).serviceRepaints();
					helperThread.addNewTask((byte)0,null);
				}
				else if(newState==STATE_REQUEST_GAME_DATA)
				{
					Object [] game = (Object [])games.get(navigationMatrix[navigationIndexX][navigationIndexY]);
					state=newState;
					((Canvas)GameStore.instance).repaint();
					((Canvas)GameStore.instance).serviceRepaints();
					helperThread.addNewTask((byte)1,game);
				}
				else if(newState==STATE_GAME_SCREEN)
				{
					lineGap = 2;
					addedToQueue = false;
					currentScreenshotIsLoading = false;
					currentScreenshot = null;
					System.gc();
					imageY = 10;
					SCREENSHOT_Y = 10;
					SCREENSHOT_X = imageX = PARAM_SCREEN_W/2-SCREENSHOT_W/2;
					Object [] game = (Object [])games.get(navigationMatrix[navigationIndexX][navigationIndexY]);
					boolean preloaded = "1".equals(game[INDEX_PRELOADED]);
					// The press-5 box appears when the game has a link and the mode is not static,
					// or a go-to link is configured.
					if(game[INDEX_LINK]!=null && (!mgImplementation.toLowerCase().equals(MOREGAMES_STRING_REQUEST_TYPE_STATIC) || (gotoLink!=null && gotoLink.length()!=0)))
					{
						drawPress5Message = true;
					}
					else
					{
						drawPress5Message = false;
					}
					currentScreenshot = null;
					// Screenshot column: a non-empty String is a resource path, "" means "download
					// later", byte[] is downloaded data, null means none; a path that fails to
					// load becomes "" when a download is possible, else null.
					if(!textMode && game[INDEX_SCREENSHOT]!=null)
					{
						if(game[INDEX_SCREENSHOT] instanceof String)
						{
							if(((String)game[INDEX_SCREENSHOT]).length()>0)
							{
								try
								{
									currentScreenshot = Image.createImage("/"+game[INDEX_SCREENSHOT]);
								}
								catch (Exception e)
								{
									// an empty string marks a screenshot to download
									if(!preloaded && !midp1 && !gmgLocalVersion && networkEnabled) game[INDEX_SCREENSHOT]="";
									else game[INDEX_SCREENSHOT]=null;
								}
							}
							else if(preloaded || midp1 || gmgLocalVersion || !networkEnabled) game[INDEX_SCREENSHOT]=null;
						}
						else if(game[INDEX_SCREENSHOT] instanceof byte [])
						{
							byte [] data = (byte [])game[INDEX_SCREENSHOT];
							try
							{
								currentScreenshot = Image.createImage(data,0,data.length);
							}
							catch (Exception e)
							{
								game[INDEX_SCREENSHOT]=null;
							}
						}
					}
					// An empty description means "download later" only when a download is
					// possible; otherwise it is cleared.
					if("".equals(game[INDEX_DESCRIPTION]) && (preloaded || midp1 || gmgLocalVersion || !networkEnabled)) game[INDEX_DESCRIPTION]=null;
					
					boolean showScreen = false;
					// With neither description nor image: a game chosen from a menu opens its link
					// directly; one reached by left/right still shows; one without a link is
					// skipped to the next page, or the menu.
					if(game[INDEX_DESCRIPTION]==null && (textMode || currentScreenshot==null))
					{
						if(game[INDEX_LINK]!=null)
						{
							if(!navigateNext && !navigatePrev)
							{
								currentLink=(String)game[INDEX_LINK];
								if(!launchBrowserFromApp) initState(STATE_CONFIRM_EXIT);
								else
								{
									try
									{
										GameStore.instance.goToUrl(currentLink);
									}
									catch (Throwable tt)
									{
										initState(STATE_SHOW_GOTO_MESSAGE);
									}
								}
							}
							else showScreen = true;
						}
						else if(navigateNext) navigateNext();
						else if(navigatePrev) navigatePrev();
						else initState(STATE_CATEGORY_SCREEN);
					}
					else if(!preloaded && "".equals(game[INDEX_DESCRIPTION]))
					{
						// description still has to be downloaded
						if(!dialogIsShown)
						{
							nextState = STATE_REQUEST_GAME_DATA;
							initState(STATE_CONFIRM_NETWORK);
						}
						else initState(STATE_REQUEST_GAME_DATA);
					}
					else showScreen = true;
					
					// When redirected, the nested initState has already set the state, so nothing
					// more is laid out here.
					if(!showScreen) return;
					
					if(!textMode)
					{
						if(imgBroken==null) imgBroken = (Image)GameStore.getResource(MOREGAMES_IMAGE_BROKEN,true);
						if(currentScreenshot==null)
						{
							// A pending download queues helper task 2 and makes paint show a
							// progress bar; otherwise the broken image or the record's Image is
							// shown.
							if(game[INDEX_SCREENSHOT]==null) currentScreenshot = imgBroken;
							else if("".equals(game[INDEX_SCREENSHOT]))
							{
								helperThread.addNewTask((byte)2,game);
								addedToQueue = true;
							}
							else currentScreenshot = (Image)game[INDEX_SCREENSHOT];
						}
						if(currentScreenshot!=null)
						{
							imageX = PARAM_SCREEN_W/2-currentScreenshot.getWidth()/2;
							imageY = SCREENSHOT_Y+SCREENSHOT_H/2-currentScreenshot.getHeight()/2;
						}
						else
						{
							imageX = PARAM_SCREEN_W/2-imgBroken.getWidth()/2;
							imageY = SCREENSHOT_Y+SCREENSHOT_H/2-imgBroken.getHeight()/2;
						}
					}
					
					int arrowsIndent = 3*H_ARROW_WIDTH/2;
					int bonusIndent = lineHeightSmall/2;
					textWidth = PARAM_SCREEN_W-2*arrowsIndent-2*bonusIndent;
					boxWidth = textWidth+2*bonusIndent;
					
					// The press-5 lines are wrapped once and reused for every game.
					if(drawPress5Message && press5Message==null)
					{
						String message = (String)GameStore.getResource(MOREGAMES_STRING_DOWNLOAD_GAME,false);
						press5Message = GameStore.instance.divideBreaker(message,textWidth,fontBig);
						press5X = new int[press5Message.length];
						int maxW = 0;
						for(int i=0;i<press5Message.length;i++)
						{
							int w = GameStore.instance.getStringWidth(press5Message[i],fontSmall);
							press5X[i] = PARAM_SCREEN_W/2-w/2;
							maxW = maxW>w?maxW:w;
						}
						if(!textMode) press5W = maxW;
						else press5W = textWidth;
					}
					if(drawPress5Message) press5H = press5Message.length*(lineHeightSmall+lineGap)-lineGap;
					else press5H = 0;
					
					if(tafEnabled)
					{
						if(tafMessage==null)
						{
							String message = (String)GameStore.getResource(MOREGAMES_STRING_TELL_A_FRIEND,false);
							tafMessage = GameStore.instance.divideBreaker(message,PARAM_SCREEN_W-2*lineHeightSmall,fontSmall);
							tafX = new int[tafMessage.length];
							int maxW = 0;
							for(int i=0;i<tafMessage.length;i++)
							{
								int w = GameStore.instance.getStringWidth(tafMessage[i],fontSmall);
								tafX[i] = PARAM_SCREEN_W/2-w/2;
								maxW = maxW>w?maxW:w;
							}
							tafW = maxW<textWidth?textWidth:maxW;
						}
						tafH = tafMessage.length*(lineHeightSmall+lineGap)-lineGap;
					}
					
					// The press-5 box sits over the lower part of the screenshot box, clamped to
					// its top, e.g. box y 10, height 90 and press5H 26 give 61.
					press5Y = SCREENSHOT_Y+SCREENSHOT_H-3*press5H/2;
					if(press5Y<SCREENSHOT_Y) press5Y = SCREENSHOT_Y;
					
					if(!textMode) textYBegin = SCREENSHOT_Y+SCREENSHOT_H+3*bonusIndent;
					else textYBegin = press5Y+press5H+3*bonusIndent;
					
					hArrowsY = softkeysY-H_ARROW_HEIGHT;
					if(tafEnabled)
					{
						if(!textMode) tafY = SCREENSHOT_Y+SCREENSHOT_H+2*bonusIndent;
						else tafY = press5Y+press5H+2*bonusIndent;
						textYBegin += tafH+2*bonusIndent;
						// If the page arrows would overlap a tell-a-friend button too wide to
						// leave room beside it, the arrows move above the button.
						if(hArrowsY<=tafY+tafH+lineHeightSmall/2 && PARAM_SCREEN_W-(tafW+lineHeightSmall)<5*H_ARROW_WIDTH/2)
						{
							hArrowsY = tafY-H_ARROW_HEIGHT-lineHeightSmall/2;
						}
					}
					
					if(MOREGAMES_PARAM_MARGIN_GAP<bonusIndent) textYEnd = PARAM_SCREEN_H-bonusIndent;
					else textYEnd = PARAM_SCREEN_H-MOREGAMES_PARAM_MARGIN_GAP;
					
					String description = (String)game[INDEX_TITLE];
					if(game[INDEX_DESCRIPTION]!=null) description = description+"\n"+game[INDEX_DESCRIPTION];
					textXBegin = arrowsIndent+bonusIndent;
					text = GameStore.instance.divideBreaker(description,textWidth,fontSmall);
					// visibleLines = (height + gap) / (line + gap), e.g. 150 px, 12 px lines and
					// gap 2 give 10.
					visibleLines = (textYEnd-textYBegin+lineGap)/(lineHeightSmall+lineGap);
					drawScrollUp = false;
					// When the text overflows, the width shrinks by the arrow column and the text
					// is wrapped again, so line breaks change.
					if(visibleLines<text.length)
					{
						drawScrollDown = true;
						textWidth -= 2*TEXT_ARROW_HEIGHT+1;
						text = GameStore.instance.divideBreaker(description,textWidth,fontSmall);
						textArrowsX = textXBegin+textWidth+TEXT_ARROW_HEIGHT+1;
					}
					else drawScrollDown = false;
					
					// Only the title is measured here, so in paint only the leading lines are
					// centred.
					String [] title = GameStore.instance.divideBreaker((String)game[INDEX_TITLE],textWidth,fontSmall);
					titleTextX = new int[title.length];
					for(int i=0;i<title.length;i++)
					{
						titleTextX[i] = textXBegin+textWidth/2-GameStore.instance.getStringWidth(title[i],fontSmall)/2;
					}
					// Centres the visible block vertically in the text box.
					textY = textYBegin+(textYEnd-textYBegin-lineHeightSmall*visibleLines-lineGap*(visibleLines-1))/2;
					currentLine = 0;
					drawScrollUp = false;
					rectangleCycleCount = 0;
					rectangleFlag = true;
					state = STATE_GAME_SCREEN;
				}
				else if(newState==STATE_SHOW_GOTO_MESSAGE)
				{
					int indx = gotoLink.indexOf("http://");
					// The stripped link is stored back into gotoLink, so the prefix stays removed
					// afterwards.
					if(indx!=-1) gotoLink = gotoLink.substring(indx+7,gotoLink.length());
					initMessage(GameStore.getResource(MOREGAMES_STRING_MESSAGE_GO_TO_BEGIN,false)+gotoLink+GameStore.getResource(MOREGAMES_STRING_MESSAGE_GO_TO_END,false),lineHeightBig/3,220);
				}
				else if(newState==STATE_SHOW_FLIP_MESSAGE)
				{
					initMessage((String)GameStore.getResource(MOREGAMES_STRING_FLIP,false),lineHeightBig/3,GameStore.instance.realScreenW-20);
				}
				else if(newState==STATE_CONFIRM_EXIT)
				{
					initMessage((String)GameStore.getResource(MOREGAMES_STRING_CONFIRM_EXIT,false),lineHeightBig/3,220);
				}
				else if(newState==STATE_SHOW_SMS_MESSAGE)
				{
					Object [] game = (Object [])games.get(navigationMatrix[navigationIndexX][navigationIndexY]);
					String title = (String)GameStore.getResource(MOREGAMES_STRING_SMS_MESSAGE_TITLE,false);
					String cost = (String)GameStore.getResource(MOREGAMES_STRING_SMS_MESSAGE_COST,false);
					String smsText = (String)GameStore.getResource(MOREGAMES_STRING_SMS_MESSAGE_TEXT,false);
					String link = (String)game[INDEX_LINK];
					initMessage(title+smsText+link+cost,lineHeightBig/3,220);
				}
				else if(newState==STATE_SHOW_SETTINGS_MESSAGE)
				{
					initMessage((String)GameStore.getResource(MOREGAMES_STRING_INCORRECT_SETTINGS,false),lineHeightBig/3,220);
				}
				else if(!midp1 && !gmgLocalVersion && newState==STATE_CONFIRM_NETWORK)
				{
					initMessage((String)GameStore.getResource(MOREGAMES_STRING_CONFIRM_NETWORK,false),lineHeightBig/3,220);
				}
				else if(tafEnabled && newState==STATE_ENTER_PHONENUMBER)
				{
					if(editBox==null)
					{
						// Built once with 13 characters and the PHONENUMBER constraint; its OK and
						// Back commands reach commandAction through GameStore.instance.
						editBox = new TextBox("Enter number","",13,3);
						editBox.addCommand(commandOk);
						editBox.addCommand(commandBack);
						editBox.setCommandListener(GameStore.instance);
					}
					GameStore.instance.setCurrentDisplayable(editBox);
				}
				else if(tafEnabled && newState==STATE_SENDING_SMS)
				{
					if(strSending==null)
					{
						strSending = (String)GameStore.getResource(MOREGAMES_STRING_SMS_SENDING,false);
						strSendingWidth = GameStore.instance.getStringWidth(strSending,fontBig);
					}
					initMessage(strSending,lineHeightBig/3,220);
					String link = (String)((Object [])games.get(navigationMatrix[navigationIndexX][navigationIndexY]))[INDEX_LINK];
					String smsText = (String)GameStore.getResource(MOREGAMES_STRING_SMS_MESSAGE_TEXT,false);
					String message = smsText+" "+link;
					String number = editBox.getString();
					String port = (String)GameStore.getResource(STRING_SMS_PORT,true);
					// A configured port is appended as "number:port"; the message is the SMS text
					// plus the game link, handed to module 2 with the index to return to, and a
					// refusal goes back to prevState.
					if(port!=null && !"".equals(port)) number = number+":"+port;
					smsSentStatus = 0;
					if(!GameStore.instance.setCurrentModule(2,new Object[]{new Integer(GameStore.instance.currentModuleIndex),number,message},false))
					{
						initState(prevState);
					}
				}
				else if(tafEnabled && newState==STATE_SMS_SENT)
				{
					String message = null;
					// Status 1 shows the sent message and 2 the failure message; any other status
					// returns to prevState.
					switch(smsSentStatus)
					{
						case 1:
							message = (String)GameStore.getResource(MOREGAMES_STRING_SMS_SENT,false);
						break;
						case 2:
							message = (String)GameStore.getResource(MOREGAMES_STRING_SMS_EXCEPTION,false);
						break;
					}
					if(message!=null) initMessage(message,lineHeightBig/3,220);
					else setState(prevState);
				}
			}
			else
			{
				hArrowsY = softkeysY-H_ARROW_HEIGHT;
				
				rectangleFlag=true;
				rectangleCycleCount=0;
				
				// Menu spacing scales with the big line height, e.g. 16 gives title y 18, line gap
				// 4 and item gap 12.
				menuTitleY = 10+lineHeightBig/2;
				lineGap = lineHeightBig/4;
				itemGap = 3*lineHeightBig/4;
				
				String title;
				if(newState==STATE_SELECT_LANGUAGE)
				{
					menuX = 3*H_ARROW_WIDTH/4+itemGap;
					title = (String)GameStore.getResource(STRING_LANGUAGES_TITLE,true);
				}
				else
				{
					menuX = H_ARROW_WIDTH;
					title = (String)((Object[])games.get(navigationMatrix[navigationIndexX][0]))[INDEX_TITLE];
				}
				
				if(text!=null)
				{
					for(int i=0;i<text.length;i++)
					{
						text[i]=null;
					}
					text=null;
				}
				text = GameStore.instance.divideBreaker(title,PARAM_SCREEN_W-2*menuX,fontBig);
				titleTextX = new int[text.length];
				for(int i=0;i<text.length;i++)
				{
					titleTextX[i]=PARAM_SCREEN_W/2-GameStore.instance.getStringWidth(text[i],fontBig)/2;
				}
				menuTitleH = text.length*(lineHeightBig+lineGap)-lineGap;
				
				if(menuItems!=null)
				{
					for(int i=0;i<menuItems.length;i++)
					{
						menuItems[i]=null;
					}
					menuItems=null;
				}
				menuItemsX = null;
				menuItemsH = null;
				menuIcons = null;

				int length=0;
				String [] tmp = null; 
				int textX=0;

				if(newState==STATE_SELECT_LANGUAGE)
				{
					Object [] languageNames = (Object[])GameStore.getResource(ARRAY_LANGUAGES,true);
					String [] mnLanguages = GameStore.vectorToArray(GameStore.splitByString(STRING_LOCALES,CHAR_DELIMITER));
					
					length = mnLanguages.length;
					tmp = new String[length];
					for(int i=0;i<length;i++)
					{
						int idx = -1;
						for(int k=0;k<languageNames.length;k++)
						{
							if(((String)languageNames[k]).trim().equals(((String)mnLanguages[i]).trim()))
							{
								idx = k;
								k=languageNames.length;
							}
						}
						// The language names array is a flat list of code/name pairs; the name
						// after a matching code is used, or the code itself if none follows.
						if(idx!=-1 && idx!=languageNames.length-1 ) tmp[i] = (String)languageNames[idx+1];
						else tmp[i] = (String)mnLanguages[i];
					}
				}
				else
				{
					int itemCounter = 0;
					length = navigationMatrix[navigationIndexX].length-1;
					Object [] category = (Object [])games.get(navigationMatrix[navigationIndexX][0]);
					if(!midp1 && !gmgLocalVersion)
					{
						// Only the main category on network builds gets the GMG entry; only a
						// category with a link gets the link entry, labelled with its description.
						if(GameStore.isKey(mainCategory,(String)category[0]))
						{
							drawGmgMenuItem = true;
							length++;
						}
						else 
						{
							drawGmgMenuItem=false;
						}
					}
					else drawGmgMenuItem=false;
					
					if(category[INDEX_LINK]!=null)
					{
						length++;
						drawLinkMenuItem=true;
					}
					else 
					{
						drawLinkMenuItem=false;
					}
					tmp = new String[length];

					for(int k=0;k<navigationMatrix[navigationIndexX].length-1;k++)
					{
						tmp[k] = (String)((Object [])games.get(navigationMatrix[navigationIndexX][k+1]))[INDEX_TITLE];
						itemCounter++;
					}
					if(drawGmgMenuItem)
					{
						tmp[itemCounter]=(String)GameStore.getResource(MOREGAMES_STRING_GMG_TITLE,false);
						itemCounter++;
					}
					if(drawLinkMenuItem)
					{
						tmp[itemCounter]=(String)category[INDEX_DESCRIPTION];
					}
				}
				
				menuItemsH = new int[length];
				menuItemsX = new int[length];
				menuItems = new String[length][];
				menuIcons = new Image[length];
				iconsH = 0;
				iconsW = 0;
				
				boolean haveIcons = false;
				
				int itemsWidth = PARAM_SCREEN_W-menuX-menuX;
				
				if(newState==STATE_CATEGORY_SCREEN)
				{
					int itemCounter= 0;
					for(int k=0;k<navigationMatrix[navigationIndexX].length-1;k++)
					{
						Object [] game = (Object [])games.get(navigationMatrix[navigationIndexX][k+1]);
						if(!textMode)
						{
							if(game[INDEX_ICON] instanceof String)
							{
								try
								{
									// An icon path is replaced by the loaded Image in the record,
									// so each icon is loaded once; a failure stores null.
									game[INDEX_ICON] = Image.createImage("/"+game[INDEX_ICON]);
								}
								catch (Exception e)
								{
									game[INDEX_ICON]=null;
								}
							}
							if(game[INDEX_ICON]!=null)
							{
								menuIcons[k] = (Image)game[INDEX_ICON];
								iconsW =menuIcons[k].getWidth()>iconsW?menuIcons[k].getWidth():iconsW;
								iconsH =menuIcons[k].getHeight()>iconsH?menuIcons[k].getWidth():iconsH;
	
								haveIcons=true;
							}
							else menuIcons[k] =null;
						}
						itemCounter++;
					}
					if(drawGmgMenuItem)
					{
						menuIcons[itemCounter] = null;
						itemCounter++;
					}
					Object [] category = (Object []) games.get(navigationMatrix[navigationIndexX][0]);
					
					if(drawLinkMenuItem && category[INDEX_ICON]!=null && category[INDEX_ICON] instanceof String)
					{
						try
						{
							category[INDEX_ICON] = Image.createImage("/"+category[INDEX_ICON]);
						}
						catch (Exception e)
						{
							category[INDEX_ICON]=null;
						}
					}
					if(drawLinkMenuItem && category[INDEX_ICON]!=null)
					{
						menuIcons[itemCounter] = (Image)category[INDEX_ICON];
						iconsW =menuIcons[itemCounter].getWidth()>iconsW?menuIcons[itemCounter].getWidth():iconsW;
						iconsH =menuIcons[itemCounter].getHeight()>iconsH?menuIcons[itemCounter].getWidth():iconsH;
						haveIcons=true;
					}
				}

				if(haveIcons) itemsWidth-=lineHeightBig+iconsW;
				
				int menuH = 0;

				// fit every item to the available width
				for(int i=0;i<tmp.length;i++)
				{
					menuItems[i] = GameStore.instance.divideBreaker(tmp[i],itemsWidth,fontBig);
					int h = menuItems[i].length*(lineHeightBig+lineGap)-lineGap;
					// An item is at least as tall as the icon column.
					menuItemsH[i] = h>iconsH?h:iconsH;
					menuH+=menuItemsH[i]+itemGap;
					if(newState==STATE_SELECT_LANGUAGE)
					{
						for(int k=0;k<menuItems[i].length;k++)
						{
							int w = GameStore.instance.getStringWidth(menuItems[i][k],fontBig);
							textX = w>textX?w:textX;
						}
					}
				}
				menuH-=itemGap;
				int itemsX = iconsX = menuX;
				if(haveIcons) itemsX+=iconsW + lineHeightBig;
				
				for(int i=0;i<menuItemsX.length;i++)
				{
					// Language rows are all centred on the widest line; category rows start after
					// the icon column.
					if(newState==STATE_SELECT_LANGUAGE)menuItemsX[i] = PARAM_SCREEN_W/2-textX/2;
					else menuItemsX[i]=itemsX;
				}

				menuYBegin = menuTitleY+menuTitleH+lineHeightBig;

				// On a menu with several pages the list ends above the page arrows, otherwise
				// above the softkeys.
				if(newState==STATE_CATEGORY_SCREEN && navigationMatrix.length>1)menuYEnd = hArrowsY-lineHeightBig/2;
				else menuYEnd = softkeysY-lineHeightBig/2;
				drawScrollUp = false;
				// When the items don't fit, the region shrinks to leave room for the vertical
				// arrows; otherwise it is centred and made exactly as tall as the items, e.g. 200
				// px and 150 px of items give a 25 px top offset.
				drawScrollDown=menuScrollingActive=(menuH>menuYEnd-menuYBegin);
				if(menuScrollingActive)
				{
					menuYBegin+=3*V_ARROW_HEIGHT/2-lineHeightBig/2;
					if(newState==STATE_CATEGORY_SCREEN && navigationMatrix.length>1)menuYEnd=(hArrowsY<PARAM_SCREEN_H-3*V_ARROW_HEIGHT/2?hArrowsY-lineHeightBig/2:PARAM_SCREEN_H-3*V_ARROW_HEIGHT/2-lineHeightBig/2);
					else menuYEnd=(PARAM_SCREEN_H-softkeysY>3*V_ARROW_HEIGHT/2?softkeysY-lineHeightBig/2:PARAM_SCREEN_H-3*V_ARROW_HEIGHT/2-lineHeightBig);
				}
				else
				{
					menuYBegin+=(menuYEnd-menuYBegin-menuH)/2;
					menuYEnd=menuYBegin+menuH;
				}
				
				// Coming back from game column k selects item k-1 by scrolling down k-1 times from
				// the top, so it is also visible.
				if(navigationIndexY>1)
				{
					int dist=navigationIndexY-1;
					currentItem=firstVisibleItemIndex=0;
					navigationIndexY=1;
					for(int i=0;i<dist;i++)scrollDown();
				}
				else currentItem=firstVisibleItemIndex=navigationIndexY=0;
			}
			// The game page sets its own state only after its layout is finished, so a redirect
			// from inside it is not overwritten here.
			if(newState!=STATE_GAME_SCREEN) state=newState;
			// On MIDP1 the Commands are removed and re-added for each new state, left off on
			// screens with nothing to confirm.
			if(midp1)
			{
				GameStore.instance.removeCommand(commandOk);
				GameStore.instance.removeCommand(commandBack);

				if(gmgLocalVersion);
				
				if(gmgLocalVersion)
				{
					if(state!=MoreGamesModule.STATE_REQUEST_ALL_DATA && state!=MoreGamesModule.STATE_SHOW_GOTO_MESSAGE && tafEnabled && state!=MoreGamesModule.STATE_SENDING_SMS && state!=MoreGamesModule.STATE_SMS_SENT)
					{
						GameStore.instance.addCommand(commandOk);
						GameStore.instance.addCommand(commandBack);
					}
				}
				else if(state!=MoreGamesModule.STATE_SHOW_GOTO_MESSAGE && tafEnabled && state!=MoreGamesModule.STATE_SENDING_SMS && state!=MoreGamesModule.STATE_SMS_SENT)
				{
					GameStore.instance.addCommand(commandOk);
					GameStore.instance.addCommand(commandBack);
				}
			}
		}
		catch (Exception e)
		{
			if(debug)e.printStackTrace();
		}
	}

	/**
	 * Wraps the message to width-20 in the big font and centres each line on width/2 (110 for
	 * 220); when it does not fit, the text starts at the top below the up arrow space and ends
	 * above the down arrow, otherwise it is centred vertically.
	 */
	public void initMessage(String message,int gap,int width)
	{
		textYBegin = 10;
		textYEnd = softkeysY;
		lineGap = gap;

		if(text!=null)
		{
			for(int i=0;i<text.length;i++)
			{
				text[i]=null;
			}
			text=null;
		}
		text = GameStore.instance.divideBreaker(message,width-20,fontBig);
		titleTextX = new int[text.length];
		textWidth=0;
		for(int i=0;i<titleTextX.length;i++)
		{
			titleTextX[i] = width/2-GameStore.instance.getStringWidth(text[i],fontBig)/2;
		}
		drawScrollUp=false;
	
		visibleLines = (textYEnd-textYBegin+gap)/(lineHeightBig+gap);
		
		// The visible count is capped at the number of lines, so the centring uses the real block
		// height.
		if(visibleLines>text.length)visibleLines=text.length;
		drawScrollDown = visibleLines<text.length;
		
		if(drawScrollDown)
		{
			textYBegin+=3*V_ARROW_HEIGHT/2;
			textYEnd = PARAM_SCREEN_H-softkeysY>3*V_ARROW_HEIGHT/2?softkeysY:PARAM_SCREEN_H-3*V_ARROW_HEIGHT/2;			
			visibleLines = (textYEnd-textYBegin+gap)/(lineHeightBig+gap);
			if(visibleLines>text.length)visibleLines=text.length;
			textY = textYBegin;
		}
		else
		{
			textY = textYBegin+(textYEnd-textYBegin-lineHeightBig*visibleLines-gap*(visibleLines-1))/2;
		}

		currentLine = 0;
		drawScrollUp=false;
	}

	/**
	 * Forwards the OK and Back Commands as keys 1 and 2, but only while tell-a-friend is on.
	 */
	public void commandAction(Command cmd)
	{
		if(!tafEnabled) return;
		if(cmd==commandOk)
		{
			keyPressed(1);
		}
		else if(cmd==commandBack)
		{
			keyPressed(2);
		}
	}

	/**
	 * Scrolls text by the drag distance since the press divided by the small line pitch, e.g. a 30
	 * px drag upward at 14 px per line advances 2 lines; drags outside the text area or over the
	 * arrow columns are ignored.
	 */
	public void pointerDragged(int x,int y)
	{
		if(!touchScreen) return;

		if(y<textYBegin-5 || y>textYEnd+5 || x<2*H_ARROW_WIDTH || x> PARAM_SCREEN_W-2*H_ARROW_WIDTH) return;
		currentLine = lineWhenPressed+(pointerDownY-y)/(lineHeightSmall+lineGap);
		if(currentLine>=text.length-visibleLines)
		{
			currentLine = text.length-visibleLines;
			drawScrollDown=false;
		}
		else if(visibleLines<text.length) drawScrollDown=true;
		
		if(currentLine<=0)
		{
			currentLine=0;
			drawScrollUp = false;
		}
		else if(visibleLines<text.length) drawScrollUp = true;
	}
	
	/**
	 * Maps taps to keys: softkey corners (swapped with swapSoftkeys), page arrow zones, menu rows,
	 * scroll arrows, the tell-a-friend button and the press-5 box, in that order.
	 */
	public void pointerPressed(int x,int y)
	{
		if(!touchScreen) return;
		
		pointerDownY = y;
		lineWhenPressed = currentLine;
		
		if(y>=softkeysY && x<=softkeysWidth && state!=STATE_SHOW_FLIP_MESSAGE)
		{
			if(swapSoftkeys) keyPressed(2);
			else keyPressed(1);
			return;
		}
		if(y>=softkeysY && x>=PARAM_SCREEN_W-softkeysWidth && state!=STATE_SHOW_FLIP_MESSAGE)
		{
			if(swapSoftkeys) keyPressed(1);
			else keyPressed(2);
			return;
		}
		if(state==STATE_CATEGORY_SCREEN||(state==STATE_GAME_SCREEN && y<=hArrowsY+3*H_ARROW_HEIGHT/2 && y>=hArrowsY-H_ARROW_HEIGHT/2))
		{
			if(x<=3*H_ARROW_WIDTH/2)
			{
				keyPressed(4);
				return;
			}
			if(x>=PARAM_SCREEN_W-3*H_ARROW_WIDTH/2)
			{
				keyPressed(3);
				return;
			}
		}

		if((state==STATE_CATEGORY_SCREEN || state==STATE_SELECT_LANGUAGE) && (y>=menuYBegin && y<=menuYEnd))
		{
			int y_offset = menuYBegin;
			int i = firstVisibleItemIndex;
			for(;i<menuItemsH.length;i++)
			{
				// Each row's hit zone extends half a gap above and below it; tapping the selected
				// row activates it, any other row is selected through scrollDown so it also
				// scrolls into view.
				if(y>=y_offset-itemGap/2 && y<=y_offset+menuItemsH[i]+itemGap/2)break;
				y_offset+=menuItemsH[i]+itemGap;
			}
			if(i==currentItem) keyPressed(1);
			else
			{
				currentItem = i-1;	
				scrollDown();
			}
			return;
		}
		if(state==STATE_GAME_SCREEN)
		{
			int tmp = textXBegin+textWidth+lineHeightSmall/2;
			if( y>=textYBegin-2*TEXT_ARROW_HEIGHT && y<=textYBegin+4*TEXT_ARROW_HEIGHT && x>=tmp-TEXT_ARROW_HEIGHT && x<=tmp+3*TEXT_ARROW_HEIGHT+5)
			{
				keyPressed(5);
				return;
			}
			if( y<=textYEnd+2*TEXT_ARROW_HEIGHT && y>=textYEnd-4*TEXT_ARROW_HEIGHT && x>=tmp-TEXT_ARROW_HEIGHT && x<=tmp+3*TEXT_ARROW_HEIGHT+5)
			{
				keyPressed(6);
				return;
			}
		}
		else if(menuScrollingActive && (state==STATE_CATEGORY_SCREEN || state == STATE_SELECT_LANGUAGE))
		{
			int tmp = PARAM_SCREEN_W/2-V_ARROW_WIDTH/2;
			if(y<=menuYBegin-itemGap/2 && x>=tmp-2*V_ARROW_WIDTH && x<=tmp+2*V_ARROW_WIDTH)
			{
				keyPressed(5);
				return;
			}
			if(y<=menuYEnd+4*V_ARROW_HEIGHT+itemGap/2 && y>=menuYEnd+itemGap/2 && x>=tmp-2*V_ARROW_WIDTH && x<=tmp+2*V_ARROW_WIDTH)
			{
				keyPressed(6);
				return;
			}
		}
		if(!disableTellAFriend && tafEnabled && state==STATE_GAME_SCREEN && x>=PARAM_SCREEN_W/2-tafW/2 && x<=PARAM_SCREEN_W/2+tafW/2 && y>=tafY-5 && y<=tafY+tafH+5)
		{
			keyPressed(48);
			return;
		}
		if(state==STATE_GAME_SCREEN && x>=PARAM_SCREEN_W/2-press5W/2 && x<=PARAM_SCREEN_W/2+press5W/2 && y>=press5Y && y<=press5Y+press5H)
		{
			keyPressed(1);
			return;
		}
		if(state == STATE_CONFIRM_NETWORK || state==STATE_CONFIRM_EXIT || state==STATE_SHOW_SETTINGS_MESSAGE || state == STATE_SMS_SENT || state == STATE_SHOW_SMS_MESSAGE)
		{
			// On message screens the strips above the text and at the bottom edge act as the up
			// and down arrows.
			if(y<=textYBegin-lineHeightBig/2 && y>=textYBegin-3*V_ARROW_HEIGHT/2-lineHeightBig/2 && x>=PARAM_SCREEN_W/2-V_ARROW_WIDTH && x<=PARAM_SCREEN_W/2+V_ARROW_WIDTH)
			{
				keyPressed(5);
				return;
			}
			if(y>=PARAM_SCREEN_H-3*V_ARROW_HEIGHT/2 && x>=PARAM_SCREEN_W/2-V_ARROW_WIDTH && x<=PARAM_SCREEN_W/2+V_ARROW_WIDTH)
			{
				keyPressed(6);
				return;
			}
		}
	}

	public boolean needPaint()
	{
		return true;
	}
	
	/**
	 * Stores the SMS result; cycle reads it on the next tick while the sending screen is shown.
	 */
	public void smsSenderCallback(int status)
	{
		smsSentStatus=status;
	}
}
