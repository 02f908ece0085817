import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * This is the base for screens that are driven by the host canvas. Subclasses must implement
 * activation, state setup, teardown and the enabled check.
 */
public abstract class Module
{
	public String getName()
	{
		return this.getClass().getName();
	}

	///////
	//
	//  Current state of the module
	//
	///
	
public byte state = -1;

	/**
	 * Get an up to date version of one of the module attributes
	 * 
	 * @param _argument module attribute to get
	 */
	public String getModuleValue(String _argument)
	{
		// By default the argument is echoed back unchanged.
		return _argument;
	}
	
	/**
	 * Module param request
	 * 
	 * @param _param param identifier
	 */
	public Object paramRequest(byte _param)
	{
		// Returns null when the module has no value for the parameter.
		return null;
	}
	
	/**
	 * Called after an SMS is sent
	 * 
	 * @param _status send status
	 */
	public void smsSenderCallback(int _status)
	{
	}
	
	/**
	 * Paint handler
	 * 
	 * @param _g Graphics instance to use for drawing
	 */
	public void paint(Graphics _g)
	{
	}
	
	public boolean needPaint()
	{
		// Return true if the module is in a state that needs a paint event
		return false;
	}
	
	/**
	 * 
	 * @param _transitionObjects objects passed on activation
	 */
	public abstract boolean initActive(Object[] _transitionObjects);

	public abstract void initState(byte _s);

	public abstract void destroy();

	/**
	 * Result of the last operation of the module
	 * @return -100 unless overridden
	 */
	public int getOperationResult()
	{
		// 0xFFFFFF9C is -100 in two's complement.
		return 0xFFFFFF9C;
	}
	
	public abstract boolean isEnabled();
	
	/**
	 * Key events handlers. The integer keys are platform dependent.
	 * 
	 * @param _key key code
	 */
	
public void keyPressed(int _key)
	{
	}
	
	public void keyRepeated(int _key)
	{
	}
	
	/**
	 * Update cycle
	 */
	public void cycle()
	{
	}
	
	/**
	 * Platform command events handler
	 * 
	 * @param c command that occurred
	 */
	public void commandAction(Command c)
	{
	}
	
	/**
	 * Pointer/touch screen events handler
	 * 
	 * @param _x event pointer X coordinate
	 * @param _y event pointer Y coordinate
	 */
	public void pointerDragged(int _x, int _y)
	{
	}
	
	/**
	 * Pointer/touch screen events handler
	 * 
	 * @param _x event pointer X coordinate
	 * @param _y event pointer Y coordinate
	 */
	public void pointerPressed(int _x, int _y)
	{
	}
	
	/**
	 * Switch to the given state and repaint
	 * 
	 * @param _state index of the state to set
	 */
	public synchronized void setState(byte _state)
	{
		// The state is set first so that the forced repaint below draws the new state.
		// serviceRepaints blocks until that paint has finished.
		initState(_state);
		((Canvas) GameStore.instance).repaint();
		((Canvas) GameStore.instance).serviceRepaints();
	}
	
	/**
	 * Resource paths start with '/', so they resolve from the application jar root.
	 */
	public static final String STRING_RESOURCES_FILE = "/gs_resources.bin";  
	

	public static final int MOREGAMES_PARAM_COLOR_BLACK_FONT = 0x000000;		
	public static final int MOREGAMES_STRING_JAD_NAVIGATION_KEY = 40;
	public static final int MOREGAMES_PARAM_ARROWS_TIMEOUT = 400;
	public static final int MOREGAMES_STRING_GMG_TITLE = 5;
	/**
	 * Key strings list comma-separated platform key codes. Negative entries are softkey or
	 * direction codes, and positive entries are character codes.
	 */
	public static final String STRING_KEY_RIGHT = "-4,54";
	public static final int MOREGAMES_IMAGE_SOFTKEY_OK = 30;
	public static final int MOREGAMES_IMAGE_SOFTKEY_BACK = 31;
	public static final int PARAM_SLEEP_TIMEOUT = 100;
	public static final String STRING_RIGHT_SK = "-7";
	public static final int MOREGAMES_STRING_TELL_A_FRIEND = 8;
	public static final int MOREGAMES_STRING_JAD_MAIN_CATEGORY_KEY = 25;
	public static final int MOREGAMES_STRING_MESSAGE_GO_TO_END = 12;
	public static final int MOREGAMES_STRING_CONTENT_SIZE = 32;
	/**
	 * This refers to a constant declared further down. That is legal because a compile-time
	 * constant is folded into the value 0xffffff.
	 */
	public static final int MOREGAMES_PARAM_COLOR_TEXT_BORDER = Module.MOREGAMES_PARAM_COLOR_WHITE;
	public static final int MOREGAMES_IMAGE_BIG_WHITE = 13;
	public static final int ARRAY_LANGUAGES = 36;
	public static final int STRING_LANGUAGES_TITLE = 33;
	public static final int MOREGAMES_STRING_FLIP = 17;
	public static final int MOREGAMES_RAW_SMALL = 6;
	public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BACKGROUND = 0xff0000;
	public static final int MOREGAMES_STRING_JAD_SERVER_RES_KEY = 43;
	public static final int MOREGAMES_PARAM_MARGIN_GAP = 10;
	public static final int MOREGAMES_STRING_MESSAGE_GO_TO_BEGIN = 2;
	public static final int PARAM_KEY_REPEATED_TIMEOUT = 200;
	public static final int MOREGAMES_STRING_CONFIRM_NETWORK = 21;
	public static final int MOREGAMES_STRING_JAD_IMPLEMENTATION_KEY = 38;
	public static final int MOREGAMES_PARAM_COLOR_BACKGROUND = Module.MOREGAMES_PARAM_COLOR_WHITE;
	public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_DARK = 24;
	public static final int MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND = 0x000000;
	public static final String STRING_KEY_UP = "-1,50";
	public static final int MOREGAMES_PARAM_RECTANGLE_TIMEOUT = 800;
	public static final int MOREGAMES_IMAGE_BROKEN = 26;
	public static final int MOREGAMES_STRING_JAD_CATEGORY_KEY = 41;
	public static final int MOREGAMES_PARAM_USE_ONE_FONT = 0;
	public static final int MOREGAMES_IMAGE_BIG_BLACK = 19;
	public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BORDER = 0x000000;
	public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_LIGHT = 27;
	public static final int MOREGAMES_STRING_SCREENSHOT_SIZE = 34;
	public static final int STRING_SMS_PORT = 35;
	public static final int MOREGAMES_ARRAY_CATEGORIES = 2;
	public static final String STRING_LEFT_SK = "-6";
public static final int	BACK_COLOR_WHEN_CANVAS_SWITCHES = 0x000000;
	public static final int MOREGAMES_IMAGE_ARROWS_V = 37;
	public static final int MOREGAMES_PARAM_COLOR_FILL_TEXT = 0xe4e4e4;
	public static final String STRING_KEY_DOWN = "-2,56";
/**
 * The reference screen size is 240 by 320 pixels.
 */
public static final int	PARAM_SCREEN_W = 240;
	public static final int MOREGAMES_STRING_CONFIRM_EXIT = 3;
	public static final int MOREGAMES_STRING_JAD_CATELOGUE_VERSION_KEY = 39;
	public static final int MOREGAMES_STRING_DOWNLOAD_GAME = 15;
	public static final int MOREGAMES_STRING_SMS_MESSAGE_TEXT = 16;
	public static final int MOREGAMES_STRING_JAD_TELLAFRIEND_KEY = 28;
	public static final int MOREGAMES_IMAGE_PROGRESS_BAR = 29;
	public static final int MOREGAMES_STRING_JAD_GOTO_KEY = 23;
	public static final int MOREGAMES_STRING_SMS_SENDING = 14;
	public static final int MOREGAMES_RAW_BIG = 9;
	public static final int MOREGAMES_PARAM_COLOR_WHITE = 0xffffff;
	public static final int MOREGAMES_ARRAY_GAMES = 1;
	public static final int MOREGAMES_IMAGE_SMALL_BLACK = 11;
	public static final int MOREGAMES_IMAGE_TEXT_CORNERS = 42;
	public static final String STRING_KEY_SELECT = "-5,53";
	public static final int MOREGAMES_STRING_SMS_SENT = 18;
	public static final int MOREGAMES_STRING_SMS_MESSAGE_TITLE = 7;		
	public static final int MOREGAMES_STRING_SMS_EXCEPTION = 20;
	public static final String MOREGAMES_STRING_RES_FILE = "/gs_moregames.bin";
	public static final int MOREGAMES_STRING_SMS_MESSAGE_COST = 1;
	public static final int MOREGAMES_STRING_INCORRECT_SETTINGS = 10;
	/**
	 * An empty string means no back key codes are configured.
	 */
	public static final String STRING_KEY_BACK = "";
	public static final int MOREGAMES_IMAGE_ARROWS_H = 44;
	public static final String MOREGAMES_STRING_REQUEST_TYPE_STATIC = "static";
	public static final String STRING_KEY_LEFT = "-3,52";
	public static final int MOREGAMES_IMAGE_SMALL_WHITE = 4;
	public static final String MOREGAMES_STRING_MOREGAMES_OFF = "off";
	public static final String STRING_KEY_0 = "48";
	public static final int STRING_DEFAULT_FLIP = 22;
	public static final String MOREGAMES_STRING_ONLINE_CATALOGUE_OFF = "off";
	public static final String MOREGAMES_STRING_REQUEST_TYPE_WAP = "wap";
	public static final String STRING_ENCODING = "UTF-8";
	public static final int PARAM_SCREEN_H = 320;
	public static final int MOREGAMES_PARAM_COLOR_SOFTKEYS = MOREGAMES_PARAM_COLOR_WHITE;
	public static final int MOREGAMES_PARAM_COLOR_WHITE_FONT = 0xfcfcfc;
/**
 * These tags tell which kind of resource is read from a resource file.
 */
public static final byte TYPE_STRING = 0;
public static final byte TYPE_IMAGE = 1;
public static final byte TYPE_RAW = 2;
public static final byte TYPE_ARRAY = 3;
public static final byte TYPE_FONT = 4; 
/**
 * The locale codes are in the same order as Argument_LANGUAGE_ENGLISH through SPANISH.
 */
public static final String STRING_LOCALES = "en,fr,it,de,es";


	
	// Returns the localized string with the specified index; none by default.
	public String getString(int index)
	{
		return null;
	}
	
	/**
	 * This returns false unless overridden, so timerCallback is not expected to run.
	 */
	public boolean useTimer()
	{
		return false;
	}
	public void timerCallback()
	{
		
	}
}
