import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener
{
    //=============================================================================
    // Constants
    //=============================================================================

    public static int PARAM_BR_BASE_SCREEN_WIDTH;
    public static int PARAM_BR_BASE_SCREEN_HEIGHT;

    /**
     * Names that share a value denote one transform reached through a different order of rotation
     * and flip.
     */
    public static final int DRAWIMAGETRANSFORM_ROTCW180_VFLIP = 4;
    public static final int DRAWIMAGETRANSFORM_ROTCW270_VFLIP = 5;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCW90 = 7;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCW180 = 6;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCW270 = 5;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCW90 = 5;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCW180 = 4;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCW270 = 7;
    public static final int DRAWIMAGETRANSFORM_ROTCCW90 = 3;
    public static final int DRAWIMAGETRANSFORM_ROTCCW180 = 2;
    public static final int DRAWIMAGETRANSFORM_ROTCCW270 = 1;
    public static final int DRAWIMAGETRANSFORM_ROTCCW90_HMIRROR = 7;
    public static final int DRAWIMAGETRANSFORM_ROTCCW180_HMIRROR = 6;
    public static final int DRAWIMAGETRANSFORM_ROTCCW270_HMIRROR = 5;
    public static final int DRAWIMAGETRANSFORM_ROTCCW90_VFLIP = 5;
    public static final int DRAWIMAGETRANSFORM_ROTCCW180_VFLIP = 4;
    public static final int DRAWIMAGETRANSFORM_ROTCCW270_VFLIP = 7;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCCW90 = 5;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCCW180 = 6;
    public static final int DRAWIMAGETRANSFORM_HMIRROR_ROTCCW270 = 7;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCCW90 = 7;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCCW180 = 4;
    public static final int DRAWIMAGETRANSFORM_VFLIP_ROTCCW270 = 5;
    /**
     * Each load transform is a single bit, so several can be combined in one mask. Aliases that
     * end in the same orientation share a bit, for example VFLIP and ROTCW180_HMIRROR are both
     * 0x40.
     */
    public static final int LOADIMAGETRANSFORM_NONE = 0x01;
    public static final int LOADIMAGETRANSFORM_ROTCW90 = 0x02;
    public static final int LOADIMAGETRANSFORM_ROTCW180 = 0x04;
    public static final int LOADIMAGETRANSFORM_ROTCW270 = 0x08;
    public static final int LOADIMAGETRANSFORM_HMIRROR = 0x10;
    public static final int LOADIMAGETRANSFORM_ROTCW90_HMIRROR = 0x20;
    public static final int LOADIMAGETRANSFORM_ROTCW180_HMIRROR = 0x40;
    public static final int LOADIMAGETRANSFORM_ROTCW270_HMIRROR = 0x80;
    public static final int LOADIMAGETRANSFORM_VFLIP = 0x40;
    public static final int LOADIMAGETRANSFORM_ROTCW90_VFLIP = 0x80;
    public static final int LOADIMAGETRANSFORM_ROTCW180_VFLIP = 0x10;
    public static final int LOADIMAGETRANSFORM_ROTCW270_VFLIP = 0x20;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCW90 = 0x80;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCW180 = 0x40;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCW270 = 0x20;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCW90 = 0x20;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCW180 = 0x10;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCW270 = 0x80;
    public static final int LOADIMAGETRANSFORM_ROTCCW90 = 0x08;
    public static final int LOADIMAGETRANSFORM_ROTCCW180 = 0x04;
    public static final int LOADIMAGETRANSFORM_ROTCCW270 = 0x02;
    public static final int LOADIMAGETRANSFORM_ROTCCW90_HMIRROR = 0x80;
    public static final int LOADIMAGETRANSFORM_ROTCCW180_HMIRROR = 0x40;
    public static final int LOADIMAGETRANSFORM_ROTCCW270_HMIRROR = 0x20;
    public static final int LOADIMAGETRANSFORM_ROTCCW90_VFLIP = 0x20;
    public static final int LOADIMAGETRANSFORM_ROTCCW180_VFLIP = 0x10;
    public static final int LOADIMAGETRANSFORM_ROTCCW270_VFLIP = 0x80;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCCW90 = 0x20;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCCW180 = 0x40;
    public static final int LOADIMAGETRANSFORM_HMIRROR_ROTCCW270 = 0x80;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCCW90 = 0x80;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCCW180 = 0x10;
    public static final int LOADIMAGETRANSFORM_VFLIP_ROTCCW270 = 0x20;
    //=============================================================================
    //Common bedrock resources
    //=============================================================================
    public int[] cache_source_ids = new int[256];
    public int[] cache_dimensions = new int[256];
    public Image[][] cache_images = new Image[128][];
    public byte[][] cache_cell_info = new byte[128][];
    public boolean[] cache_cell_saved_separately = new boolean[128];
    public static short[] transforms;
    public static final int TEXTFLAG_CONTAINS_HYPHENATION_GUIDELINES = 0x04;
    //System font definitions
    public static Font[] system_fonts = new Font[6];
    public static int[] system_font_colours = new int[6];
    //Bitmap font definitions
    public static int[] bitmap_font_image_ids = new int[6];
    public static short[][] bitmap_font_info = new short[6][];
    public static int set_font = -1;
    public static byte[][] enc_strings;
    //variables for the screen backlight handling
    public static long last_backlight_on_time;
    //variables to handle vibration related stuff
    public static long vibration_end_time;
    // file signatures ("#!AM", "MThd", "RIFF", "caff", "VAGp", "MMMD"), each followed by -1
    public int[] audio_file_headers = {0x2321414D, -1, 0x4D546864, -1, 0x52494646, -1, 0x63616666, -1, 0x56414770, -1, 0x4D4D4D44, -1};
    public String[] audio_file_formats = {"audio/amr", "audio/midi", "audio/x-wav", "audio/x-caf", "audio/x-vag", "application/vnd.smaf", "audio/mpeg"};
    public int volume_to_set = 60;
    public byte[][] sound_data = new byte[12][];
    public InputStream[] sound_stream = null;
    public int[] sound_data_resid = new int[12];
    public Player[] players = new Player[12];
    public int[] audio_loop_count = new int[12];
    public int[] sound_channel_priorities = new int[12];

    // game states
    // The loading flag can be added to any game state.
    public static final int GAMESTATEFLAG_LOADING = 0x10000000;

    /**
     * 50 ms per fixed update gives 20 updates per second.
     */
    public static final int MS_PER_UPDATE = 50;
    //=============================================================================
    // Variables
    //=============================================================================
    public static int game_state;
    public static int previous_game_state;
    public static long last_fixed_update_time_ms;

    public static long last_variable_update_time_ms;
    public static Thread main_thread;
    public static final int GAMESTATE_INIT_BEDROCK = 0;
    public static final int APPSTATUSFLAG_PAUSED = 0x01;    // the game is currently paused

    public static final int APPSTATUSFLAG_INTERRUPTED_BY_UNKNOWN = 0x10;    // the app was interrupted by an unknown source

    /**
     * Each key is its own bit so that presses combine into one int such as keys_pressed. Bit
     * 0x2000 is unused.
     */
    public static final int KEYFLAG_0 = 0x0001;    // Keys
    public static final int KEYFLAG_1 = 0x0002;
    public static final int KEYFLAG_2 = 0x0004;
    public static final int KEYFLAG_3 = 0x0008;
    public static final int KEYFLAG_4 = 0x0010;
    public static final int KEYFLAG_5 = 0x0020;
    public static final int KEYFLAG_6 = 0x0040;
    public static final int KEYFLAG_7 = 0x0080;
    public static final int KEYFLAG_8 = 0x0100;
    public static final int KEYFLAG_9 = 0x0200;
    public static final int KEYFLAG_HASH = 0x0400;
    public static final int KEYFLAG_STAR = 0x0800;
    public static final int KEYFLAG_DELETE = 0x1000;    // delete key
    public static final int KEYFLAG_SELECT = 0x4000;
    public static final int KEYFLAG_START = 0x08000;
    public static final int KEYFLAG_LEFT = 0x10000;
    public static final int KEYFLAG_RIGHT = 0x20000;
    public static final int KEYFLAG_UP = 0x40000;
    public static final int KEYFLAG_DOWN = 0x80000;
    public static final int KEYFLAG_FIRE = 0x100000;
    public static final int KEYFLAG_SOFTKEYFWRD = 0x1000000;
    public static final int KEYFLAG_SOFTKEYBACK = 0x2000000;
    public static final int KEYFLAG_VOLUMEUP = 0x4000000;
    public static final int KEYFLAG_VOLUMEDOWN = 0x8000000;
    public static final int KEYFLAG_RIGHT_MOUSE_CLICK = 0x10000000;
    // Touchscreen regions.
    public static final int TOUCHSCREEN_REGION_INFO_TLX = 0;    // top-left x

    public static final int TOUCHSCREEN_REGION_INFO_TLY = 1;    // top-left y

    public static final int TOUCHSCREEN_REGION_INFO_BRX = 2;    // bottom-right x

    public static final int TOUCHSCREEN_REGION_INFO_BRY = 3;    // bottom-right y

    public static final int TOUCHSCREEN_REGION_INFO_KEYFLAGS = 4;    // associated keys

    /**
     * Stride of one region record; the offsets above index within it.
     */
    public static final int SIZE_TOUCHSCREEN_REGION_INFO = 5;

    public static final boolean CHEATS_ENABLED = false;
    public AppMidlet parent;
    public static int keys_pressed;
    public static int keys_repeated;
    public static boolean pointer_pressed;
    public static boolean pointer_repeated;
    public static int pointer_x;
    public static int pointer_y;
    public static int[] touchscreen_regions;
    public static long regions_pressed;
    public static long regions_repeated;
    public static int cheats_triggered;
    public static int app_status = APPSTATUSFLAG_PAUSED; // current status, paused or not
    
    
    public static String[] debug_strings;
    public static String back_softkey_string;
    public static String fwrd_softkey_string;
    public static int loading_progress;
    
    // internal key states
    public static int internal_keys_pressed;
    public static int internal_keys_repeated;
    public static boolean internal_pointer_pressed;
    public static boolean internal_pointer_repeated;
    public static long internal_regions_pressed;
    public static long internal_regions_repeated;
    
    // key press buffer
    public static int internal_keypress_buffer;
    
    public static int[] internal_cheat_codes;
    
    public static final boolean NEED_TO_RENDER_SOFTKEYS = true;
    public static String softkey_add_back;
    public static String softkey_add_fwrd;
    
	public static BRHttpConnectionThread conn_class;
	
	//=============================================================================
    // Constant values
    //=============================================================================
	public static final int APPSTATUSFLAG_INTERRUPTED_BY_WMA_SMS = 0x20;    // the app was interrupted by a WMA SMS
	public MessageConnection open_connection;
    
    public static final int MENU_DEFINITION_NUMITEMS  = 0;
    public static final int MENU_DEFINITION_PREVIOUS_MENU_ITEM = 1;    // previous menu item id
    public static final int MENU_DEFINITION_TYPE   = 2;
    public static final int NUM_MENU_DEFINITION_FIELDS = 3;
    public static final int MENU_ITEM_TYPE_SIZE_FLAGS = 0;    // bits 0:7 are the size, 8:23 the flags, 24:31 the type
    public static final int MENU_ITEM_TFS_TYPE_MASK = 0xff000000;
    public static final int MENU_ITEM_TFS_FLAGS_MASK = 0x00ffff00;
    public static final int MENU_ITEM_TFS_SIZE_MASK = 0x000000ff;
    public static final int MENU_ITEMTYPE_SOFTKEY  = 0;
    public static final int MENU_SOFTKEY_TEXTID = 1;
    public static final int MENU_SOFTKEY_FWRD = 2;    // whether this softkey goes forward or backward
    public static final int MENU_SOFTKEY_ACTION = 3;    // action to perform when the user presses this softkey
    public static final int NUM_MENU_SOFTKEY_FIELDS = 4;
    public static final int MENU_SOFTKEY_FWRD_VALUE_BACK = 0;
    public static final int MENU_SOFTKEY_FWRD_VALUE_FWRD = 1; 
    public int[] menu_data;
    public int menu_current_id;
    public int menu_current_selected_item;
    
    // code for the menu definition data
	public static final int MENU_ITEMTYPE_HEADER = 0x01000000;
	public static final int MENU_ITEMTYPE_TEXT = 0x02000000;
	public static final int MENU_ITEMTYPE_BUTTON = 0x03000000;	
	public static final int MENU_HEADER_TEXTID = 1;
	public static final int MENU_HEADER_SPLITCACHEID = 2;
	public static final int NUM_MENU_HEADER_FIELDS = 3;
	public static final int MENU_TEXT_TEXTID = 1;
	public static final int MENU_TEXT_SPLITCACHEID = 2;
	public static final int NUM_MENU_TEXT_FIELDS = 3;
	public static final int MENU_BUTTON_TEXTID = 1;
	public static final int MENU_BUTTON_SPLITCACHEID = 2;
	public static final int MENU_BUTTON_ACTION = 3;
	public static final int NUM_MENU_BUTTON_FIELDS = 4;
	
    public static boolean    soundOn  = true;
	public static int currentMusic;
    public static int  prevMusic = -1;
    
    //=============================================================================
    // Constant values
    //=============================================================================
    public static final int MAX_FIELDS = 100;
    public static final int CLICKED = 1;
    public static final int MIN_ID = 1;
    //=============================================================================
    // Variables
    //=============================================================================
    public static int currentId = MIN_ID;
    public static int[][] touchFields;
    public static final int ID = 0;
    public static final int X = 1;
    public static final int Y = 2;
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;
    public static final int STATE = 5;
    /**
     * Number of ints per touch field, indexed by ID through STATE above.
     */
    public static final int ARRAY_SIZE = 6;
    
    public static final int MOREGAMES_MODULE = 0;
    public static final int SMSSENDER_MODULE = 2;
    
    public static final int SMS_SEND_IN_PROGRESS = 0;
    public static final int SMS_SEND_OK = 1;
    public static final int SMS_SEND_EXCEPTION = 2;
    
    public static final int SMS_NO_SENDING = 3;
    public static boolean ignoreFirstPlay = false;
    
	public int[] htc_touch_hd_up = null;
	public int[] htc_touch_hd_bottom = null;
	
	public Image mainScreenBufferImage = null;
	public Graphics mainScreenBufferGraphics = null;
	public int[] mainScreenBufferOutputArray = null;
	public int[] mainScreenBufferInputArray = null;
	
	public Image normalImage = null;
	public Image strechedWidthImage = null;
	
	public Image loadingBarLeft = null;
	public Image loadingBarRight = null;
	public Image loadingBar = null;
    public String loadingString = null;
	public static final int loadingBarColor = 0x7EEBF3;
	public static final int loadingBarBackgroundColor = 0x031826;
	public static int LOADING_BAR_WIDTH = 0;
	public static TCrisisCanvas instance;
    
    public static int fontIdText;
	public static int fontIdMenu;
	public static int fontIdMenuSecondary;
	public static int fontIdHudDigits;
	public static int fontIdHudDigitsSmall;
	public static int fontIdHudLetters;

    public static boolean isVibrationActive = true;

	public int splashNamcoCacheId;
	public long startOffset;
	
	public static final int SPLASH_TIME = 1000;
	public boolean forceSwitchToPortraisMSG = false;
    public String pleaseSwitchTexts[] = null;
    
    public int loadingNextState;
    
    //=============================================================================
    //Loading bar constants
    //=============================================================================
    public final int barWidth;
    
    //=============================================================================
    //RF Console
    //=============================================================================
    public static final int CONSOLE_ST_UNDEF      = -1,
    CONSOLE_ST_MENU       = 1,
    CONSOLE_ST_LEVEL      = 2,
    CONSOLE_ST_SCENE      = 3,
    CONSOLE_ST_INGAME     = 4,
    CONSOLE_ST_CHEATS_MENU= 5,
    CONSOLE_ST_IMG_CACHE_PREVIEW = 6;
    
    public int consoleState;
    
    public RFConsole c;
    public int   consoleLvl,consoleScene;
    
    //=============================================================================
    //Cheats
    //=============================================================================
    public static boolean cheat_unlimited_ammo = false;
    public static boolean cheat_unlimited_life = false;
    
    public static int  currentGameMusic;
    
    //=============================================================================
    // Application resume pause related code
    //=============================================================================
    public boolean isApplicationSuspended;
    public static boolean isApplicationRestarted = false;

    //=============================================================================
    // Application language
    //=============================================================================
    public static int applicationLanguage = -1;
    
    public static boolean ignoreInterrupt = false;
    
    
    /**
     * Evaluated once during class initialisation, from whatever PARAM_BR_BASE_SCREEN_WIDTH holds
     * then. updateScreenDimensions does not recompute it.
     */
    public static final int arrowTouchX = PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi(5) - 25;
    
    public static final int arrowTouchUpY = Utils.getRescaledYi(10) - 5;
    
    public int smallSystemFont;
    public long lastUpdateTime;
    public static boolean isAppSusp = false;
    
    
    public String[] pauseString;
    
    public static int clipX, clipY, clipWidth, clipHeight;
    public static boolean forceMusicResume = false;
    
    /**
     * repaint only queues a request. serviceRepaints blocks until the pending paint has run, so
     * the frame is on screen when this returns.
     */
    public void syncPaint() {
        repaint();
        serviceRepaints();
    }
    
    public void paint(Graphics g) {
        if (g != null) {
            render(g);
        }
    }
    
    public void updateScreenDimensions() {
        PARAM_BR_BASE_SCREEN_WIDTH = getWidth();
        PARAM_BR_BASE_SCREEN_HEIGHT = getHeight();
    }
    
    /** Function to convert an integer to a fixed. **/
    public static int iToF(int i1) {
        // Fixed values carry 10 fractional bits, so 1.0 is 1024. Inputs of magnitude 2^21 or more
        // overflow.
        return i1 << 10;
    }
    
    /** Function to convert a fixed to an integer. **/
    
    public static int FToi(int f) {
        if (f < 0) {
            // Shifting the magnitude truncates toward zero. A plain shift of a negative value
            // rounds down instead, turning -1.5 (-1536) into -2 rather than -1.
            return -(-f >> 10);
        } else {
            return f >> 10;
        }
    }
    
    /** Function to convert a fixed to an integer with rounding to the nearest. **/
    
    public static int FToiNearest(int f) {
        if (f < 0) {
            // Adding 512, half of 1024, rounds halves away from zero: 1.5 gives 2 and -1.5 gives
            // -2.
            return -(-f + 512 >> 10);
        } else {
            return f + 512 >> 10;
        }
    }
    
    /** Function to multiply 2 fixeds to a long. **/
    
    public static long FmulToLong(int f1, int f2) {
        // The product is formed as a long so two full-range ints multiply without overflow before
        // the shift. Example: 2.0 * 3.0 is 2048 * 3072 >> 10 = 6144, i.e. 6.0.
        return ((long) f1 * (long) f2) >> 10;
    }
    
    /** Function to multiply 2 fixeds (don't mind out-of-range values). **/
    
    public static int Fmul(int f1, int f2) {
        if (f1 < 0) {
            if (f2 < 0) {
                return Fmul(-f1, -f2);
            } else {
                return -Fmul(-f1, f2);
            }
        } else {
            if (f2 < 0) {
                return -Fmul(f1, -f2);
            } else {
                return (int) FmulToLong(f1, f2);
            }
        }
    }
    
    /** Function to divide 2 fixeds (don't mind out-of-range values). **/
    
    public static int Fdiv(int f1, int f2) {
        if (f1 < 0) {
            if (f2 < 0) {
                return Fdiv(-f1, -f2);
            } else {
                return -Fdiv(-f1, f2);
            }
        } else {
            if (f2 < 0) {
                return -Fdiv(f1, -f2);
            } else {
                // Divides through the reciprocal 2^30 / f2, so f1 * (2^30 / f2) >> 20 equals f1 *
                // 1024 / f2. Example: 3.0 / 2.0 is 3072 * 524288 >> 20 = 1536, i.e. 1.5. A zero
                // divisor throws ArithmeticException, and a divisor above 2^30 makes the
                // reciprocal 0 and so the result 0.
                return (int) (((((long) f1) * ((long) (0x40000000 / f2))) >> 20));
            }
        }
    }
    
    /** Function to take the integer square root of a number (don't mind rounding-off precision). **/
    
    public static int sqrt(int i) {
        int i2, i3;
        i2 = i;
        if (i > 0) { /* Check for -ve number. */
            if (i > 0x10000) {
                if (i > 0x1000000) { /* Check if input is between 0x10000 and 0x1000000. */
                    i2 >>= 12; /* Binary chop to find a number near the root of the */
                } else
                /* number (will be greater than the root). */ {
                    i2 >>= 8; /* Use a different shift to ensure a number greater */
                }
            } else if (i > 0x100) /* than the root (so we can converge from above). */ {
                i2 >>= 4;
            }
            do {
                i3 = i2;
                // The estimate falls toward the root from above. Once it stops decreasing it has
                // settled, and the i2 > 0 test keeps the next pass from dividing by zero.
                i2 = (i / i3 + i3) >> 1; /* Repeated averaging will always converge to the root. */
            } while ((i2 < i3) && (i2 > 0));
        }
        return i2;
    }
    
    /** Function to take the fixed square root of a number (don't mind rounding-off precision). **/
    
    public static int Fsqrt(int f1) {
        int f2 = f1; /* Just in case the input's invalid. */
        if (f1 > 0) {
            // The fixed root is sqrt(f * 2^10). For inputs of 2^20 and up, f1 << 10 would pass
            // 2^30, so sqrt(f1) << 5 is used instead, which returns a multiple of 32. Example: 4.0
            // (4096) takes the other branch, and sqrt(4194304) = 2048, i.e. 2.0.
            if (f1 >> 20 != 0) /* If the multiplication will overflow, shift right instead. */ {
                f2 = sqrt(f1) << 5;
            } else {
                f2 = sqrt(f1 << 10);
            }
        }
        return f2;
    }
    
    /** Function to take the integer cube root of a number (don't mind rounding-off precision). **/
    
    public static int cbrt(int i) {
        int i2, i3;
        i2 = i;
        if (i > 0) { /* Check for -ve number. */
            if (i > 0x8000) {
                if (i > 0x5A8279) { /* Check if input is between 0x8000 and 0x5A8279. */
                    i2 >>= 15; /* Binary chop to find a number near the root of the */
                } else
                /* number (will be greater than the root). */ {
                    i2 >>= 10; /* Use a different shift to ensure a number greater */
                }
            } else if (i > 0xB5) /* than the root (so we can converge from above). */ {
                i2 >>= 5;
            }
            do {
                i3 = i2;
                i2 = i3 + ((i / (i3 * i3)) - i3) / 3; /* Converging method (slightly off accuracy). */
            } while ((i2 < i3) && (i2 > 0));
        }
        return i2;
    }
    
    /** Function to take the fixed cube root of a number (don't mind rounding-off precision). **/
    
    public static int Fcbrt(int f1) {
        int f2 = f1; /* Just in case the input's invalid. */
        if (f1 > 0) {
            if (f1 >> 10 != 0) {
                if (f1 >> 25 != 0) /* If the multiplication will overflow, shift right instead. */ {
                    f2 = cbrt(f1 << 2) << 6; /* cbrt(x << 20) == cbrt(x << 2 << 18) == cbrt(x << 2) << 6 */
                } else {
                    f2 = cbrt(f1 << 11) << 3; /* cbrt(x << 20) == cbrt(x << 11 << 9) == cbrt(x << 11) << 3 */
                }
            } else {
                f2 = cbrt(f1 << 20);
            }
        }
        return f2;
    }
    
    /** Function to convert from fixed degrees to fixed radians. **/
    
    public static int FdegToFRad(int f1) {
        // Negative inputs are mirrored so that rounding is symmetric about zero.
        if (f1 < 0) {
            return -FdegToFRad(-f1);
        } else
        {
            // 3217 is pi in fixed point and 45 << 12 is 180 * 1024, so this computes deg * pi /
            // 180. Adding 45 << 11, half the divisor, rounds to nearest. The % first wraps to one
            // turn, which keeps the product below 2^31 (368640 * 3217 is about 1.19e9). A full 360
            // degrees therefore gives 0. Example: 90.0 (92160) gives 1609, about pi/2.
            return (((f1 % (360 << 10)) * 3217) + (45 << 11)) / (45 << 12); /* May slightly lose high digits due to % but still maintains accuracy. */
        }
    }
    
    /** Function to convert from fixed radians to fixed degrees. **/
    
    public static int FradToFDeg(int f1) {
        if (f1 < 0) {
            return -FradToFDeg(-f1);
        } else
        {
            // 6434 is one full turn (2 * 3217), and 1608 is about half of 3217, added for
            // rounding. Wrapping first keeps the product within int range. Example: 3217 (pi)
            // gives 184320, i.e. 180.0.
            return (((f1 % 6434) * (45 << 12)) + 1608) / 3217; /* May slightly lose high digits due to % but still maintains accuracy. */
        }
    }
    
    /** Function to convert from integer degrees to fixed radians. **/
    
    public static int idegToFRad(int i1) {
        return FdegToFRad(iToF(i1));
    }
    
    /** Function to convert from fixed radians to integer degrees. **/
    
    public static int FradToiDeg(int f1) {
        return FToiNearest(FradToFDeg(f1));
    }
    
    /** Function to take the sine of fixed radians (don't mind out-of-range values). **/
    
    public static int Fsin(int f1) {
        int f2, f4;
        /* Wrap the value into the range -PI..PI (3217 is PI in fixed point). */
        while (f1 > 3217) {
            f1 -= 6434;
        }
        
        while (f1 < -3217) {
            f1 += 6434;
        }
        
        // 2412, 804 and 1608 are about 3pi/4, pi/4 and pi/2. The identities sin(x) = sin(pi - x)
        // and sin(x) = cos(x - pi/2) bring every argument into -pi/4..pi/4 before the series. Each
        // call ends after at most one more reduction.
        if (f1 > 2412) /* Now try to use cosine to reduce errors. */ {
            return Fsin(3217 - f1);
        } else if (f1 > 804) {
            return Fcos(f1 - 1608); /* Try reducing domain on both ends once more. */
        } else if (f1 < -2412) {
            return -Fsin(f1 + 3217);
        } else if (f1 < -804) {
            return -Fcos(f1 + 1608);
        } else
        {
            f4 = 0; /* Will contain the resultant sine. */ /* Taylor series. */
            f2 = f1;
            f4 += f2;
            // This is x - x^3/6 + x^5/120. With 10 fractional bits, x^3/6 is f^3 / (3 * 2^21), and
            // the next term multiplies that by x^2/20, hence the / 5 and >> 22. Keeping |f1| <=
            // 804 holds f2 * f1 * f1 below 2^31 (804^3 is about 5.2e8).
            f2 = (f2 * f1 * f1 / 3) >> 21;
            f4 -= f2;
            f2 = (f2 * f1 * f1 / 5) >> 22;
            f4 += f2;
        }
        return f4;
    }
    
    /** Function to take the cosine of fixed radians (don't mind out-of-range values). **/
    
    public static int Fcos(int f1) {
        int f2, f4;
        /* Wrap the value into the range -PI..PI (3217 is PI in fixed point). */
        while (f1 > 3217) {
            f1 -= 6434;
        }
        
        while (f1 < -3217) {
            f1 += 6434;
        }
        
        // The identities cos(x) = -cos(pi - x) and cos(x) = sin(pi/2 - x) give the same reduction
        // to -pi/4..pi/4 as Fsin.
        if (f1 > 2412) /* Now try to use sine to reduce errors. */ {
            return -Fcos(3217 - f1);
        } else if (f1 > 804) {
            return Fsin(1608 - f1); /* Try reducing domain on both ends once more. */
        } else if (f1 < -2412) {
            return -Fcos(f1 + 3217);
        } else if (f1 < -804) {
            return Fsin(f1 + 1608);
        } else
        {
            f4 = iToF(1); /* Will contain the resultant cosine. */ /* Taylor series. */
            // This is 1 - x^2/2 + x^4/24. f * f >> 11 is x^2/2 in fixed point, and multiplying
            // that by f^2 / 3 >> 22 gives x^4/24. Within -pi/4..pi/4 every product stays below
            // 2^31.
            f2 = f1 * f1 >> 11;
            f4 -= f2;
            f2 = (f2 * f1 * f1 / 3) >> 22;
            f4 += f2;
        }
        return f4;
    }
}
