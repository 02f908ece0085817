/*
 * Downloads one HTTP resource on a background thread and collects the response body into a byte
 * array that can be read while it grows. initConnection stores the URL, an optional request body
 * and its encoding, then starts a thread whose run calls openConnection. openConnection sends a
 * GET, or a POST with headers from setPostHeaders when there is a body, and follows 301, 302, 303
 * and 307 redirects. run then reads the body into response_data, either up to the reported length
 * or byte by byte to end of stream, keeping the count in response_data_read, and ends by closing
 * the stream and calling killThread. The cancelled flag links closeConnection to the connect loop
 * and to both read loops: setting it stops all of them.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * Runnable so that its run method becomes the body of conn_thread. All request and response state
 * is held in public instance fields, plus one static field, so other code can read response_code,
 * response_data_read and response_data directly while the download thread is still filling them.
 */
public class BRHttpConnectionThread implements Runnable
{
	/**
	 * The boolean and int constants from here down to the Encoding values are compile-time
	 * settings. Of them, only Encoding_Default, Encoding_OctetStream and Encoding_Form are
	 * referred to by this class's methods, so editing any other constant here changes only code
	 * elsewhere that reads it. As static final primitives with constant initialisers, their values
	 * are inlined by the compiler into every class that uses them, so those classes must be
	 * recompiled after a value here is edited.
	 */
	public static final boolean PARAM_BR_API_ACCESSIBLE_3D_JSR184_M3G = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_3D_JSR239_OPENGLES11 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_3D_JSR297_OPENGLES20 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_3D_MASCOTCAPSULE = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_ADVANCED_MULTIMEDIA_JSR234 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_BLUETOOTH_JSR82 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_CLDC_JSR139_11 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_CLDC_JSR30_10 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_FILE_ACCESS_JSR75 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_INTERNATIONALIZATION_JSR238 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_LOCATION_JSR179 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_MIDP_JSR118_20 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_MIDP_JSR271_30 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_MIDP_JSR37_10 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_NOKIA_UI = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_PIM_JSR75 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SENSORS_JSR256 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SESSION_INITIATION_JSR180 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_JSR135 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_LG_MMPP = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_NOKIA_UI = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_SAMSUNG = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_VSCL10 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SOUND_VSCL20 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SVG_JSR226_10 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_SVG_JSR287_20 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_TELEPHONY_JSR253 = false;
	public static final boolean PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR120_10 = true;
	public static final boolean PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR205_20 = true;
	public static final boolean PARAM_BR_BASE_CALL_SERVICEPAINTS = true;
	public static final boolean PARAM_BR_BASE_GAMECANVAS_CALL_SETFULLSCREENMODE = true;
	public static final boolean PARAM_BR_BASE_GAMECANVAS_USE_FLUSHGRAPHICS = false;
	public static final boolean PARAM_BR_CORE_DEBUG_TO_ARRAY = false;
	public static final boolean PARAM_BR_CORE_INTERRUPTS_TERMINATE_THREAD = false;
	public static final boolean PARAM_BR_CORE_LIMIT_KEYCODES_TO_2_BYTES = true;
	public static final boolean PARAM_BR_CORE_LONG_PAUSE_EQUALS_INTERRUPT = false;
	public static final boolean PARAM_BR_CORE_RESET_SK_PRESSES_ON_SHOWNOTIFY = false;
	public static final boolean PARAM_BR_CORE_TOUCHSCREEN_ENABLED = true;
	public static final boolean PARAM_BR_CORE_UPDATE_FIXEDRATE = true;
	public static final boolean PARAM_BR_CORE_UPDATE_VARIABLERATE = false;
	public static final boolean PARAM_BR_CORE_WHILE_LOOP_IN_RUN_METHOD = true;
	public static final boolean PARAM_BR_DEBUG_REMEMBER_RESOURCE_NAMES = false;
	public static final boolean PARAM_BR_DISPLAY_DOUBLE_BUFFERED = true;
	/**
	 * run does not read this flag. The choice between the bulk read loop and the byte-by-byte loop
	 * depends only on whether the content length reported by the connection is above zero.
	 */
	public static final boolean PARAM_BR_HTTPCONNECTION_DOWNLOAD_IN_CHUNKS = false;
	/**
	 * openConnection does not read this flag. The POST body stream is finished with close(), and
	 * there is no separate flush() call.
	 */
	public static final boolean PARAM_BR_HTTPCONNECTION_FLUSH_BEFORE_CLOSE = false;
	public static final boolean PARAM_BR_IMAGEBASE_REFERENCES_FULLCOLOUR_PNGHANDLER = false;
	public static final boolean PARAM_BR_IMAGEBASE_REFERENCES_PNGHANDLER = true;
	public static final boolean PARAM_BR_IMAGEBASE_RETAIN_IMAGE_CACHE = false;
	public static final boolean PARAM_BR_IMAGEBASE_USE_FULLCOLOUR_IMAGE_ENCODING = false;
	public static final boolean PARAM_BR_IMAGEBASE_USE_FULLCOLOUR_RLE_COMPRESSION = false;
	public static final boolean PARAM_BR_IMAGEBASE_USE_IMAGE_ENCODING = true;
	public static final boolean PARAM_BR_IMAGEBASE_USE_RLE_COMPRESSION = true;
	public static final boolean PARAM_BR_IMAGEBASE_USE_TRANSFORMS = true;
	public static final boolean PARAM_BR_LCDUI_ALERT_ALWAYS_ADDS_DISMISS_COMMAND = false;
	public static final boolean PARAM_BR_MATHS_RANDOM_USING_LONGS = true;
	public static final boolean PARAM_BR_MIDLET_SYSTEMGC_AT_STARTUP = false;
	public static final boolean PARAM_BR_MUST_USE_OPENGLES_SWAPBUFFER = false;
	public static final boolean PARAM_BR_PNGHANDLER_EVEN_WIDTH_TRANSPARENT_SPRITES = false;
	public static final boolean PARAM_BR_PNGHANDLER_FAST_MUTABLE_IMAGE = true;
	public static final boolean PARAM_BR_PNGHANDLER_NO_RAW_PNG = false;
	public static final boolean PARAM_BR_PNGHANDLER_USE_CREATERGBIMAGE = false;
	public static final boolean PARAM_BR_RECORDSTORE_DELETE_BEFORE_SAVE = true;
	public static final boolean PARAM_BR_RECORDSTORE_SAVE_IMMEDIATELY = true;
	public static final boolean PARAM_BR_RECORDSTORE_UPDATE_WITH_SETRECORD = false;
	public static final boolean PARAM_BR_RESHANDLER_CACHE_ENTIRE_PACKS = true;
	public static final boolean PARAM_BR_RESHANDLER_CALC_FILE_LENGTH_USING_BUFFER = true;
	public static final boolean PARAM_BR_SOFTKEYS_IGNORE_NULL_SOFTKEY_PRESSES = true;
	public static final boolean PARAM_BR_SOFTKEYS_LCDUI_CREATE_BACK_FIRST = true;
	public static final boolean PARAM_BR_SOFTKEYS_LCDUI_NO_BLANK_LABELS = false;
	public static final boolean PARAM_BR_SOFTKEYS_RENDER_AT_SCREEN_BOTTOM = true;
	public static final boolean PARAM_BR_SOFTKEYS_RENDER_BACK_ON_LEFT = false;
	public static final boolean PARAM_BR_SOUND_AUDIO_ACCESSIBLE = true;
	public static final boolean PARAM_BR_SOUND_BACKLIGHT_ACCESSIBLE = false;
	public static final boolean PARAM_BR_SOUND_JSR135_CLEAN_PLAYER_AFTER_PLAYING = true;
	public static final boolean PARAM_BR_SOUND_JSR135_CLEAN_PLAYER_IF_STOPSOUND = true;
	public static final boolean PARAM_BR_SOUND_JSR135_CREATE_PLAYERS_FROM_LOCATOR = false;
	public static final boolean PARAM_BR_SOUND_JSR135_CREATE_PLAYERS_FROM_RESSTREAM = false;
	public static final boolean PARAM_BR_SOUND_JSR135_DELETE_PLAYERS = true;
	public static final boolean PARAM_BR_SOUND_JSR135_DONT_INTERRUPT_PLAYING = false;
	public static final boolean PARAM_BR_SOUND_JSR135_IGNORE_STOPSOUND = false;
	public static final boolean PARAM_BR_SOUND_JSR135_KILL_IF_START_WHEN_PREFETCHED = true;
	public static final boolean PARAM_BR_SOUND_JSR135_LOADSOUND_CREATES_PLAYER = true;
	public static final boolean PARAM_BR_SOUND_JSR135_MANUAL_LOOPING = true;
	public static final boolean PARAM_BR_SOUND_JSR135_RESET_MEDIA_TIME_WHEN_START = true;
	public static final boolean PARAM_BR_SOUND_STOP_AUDIO_ON_INTERRUPT = true;
	public static final boolean PARAM_BR_SOUND_VIBRATION_ACCESSIBLE = true;
	public static final boolean PARAM_BR_SOUND_VIBRATION_CAN_STOP = true;
	public static final boolean PARAM_BR_SOUND_VOLUME_ACCESSIBLE = true;
	public static final boolean PARAM_BR_SOUND_VOLUME_VARIABLE = false;
	public static final boolean PARAM_BR_TEXT_STORE_BITMAP_FONT_CHARS_SEPARATELY = true;
	public static final boolean PARAM_BR_TEXT_USE_BITMAP_FONTS = true;
	public static final boolean PARAM_BR_WAP_BROWSER_ACCESSIBLE = true;
	public static final boolean PARAM_GL_ALPHA_FADE_WHEN_HIT = true;
	public static final boolean PARAM_GL_ALPHA_INTRO_FADE = true;
	public static final boolean PARAM_GL_BLACKBERRY_9500 = false;
	public static final boolean PARAM_GL_DEFINE_ONLY_ONE_LEVEL = false;
	public static final boolean PARAM_GL_DIABLED_SHOOTING_SFX = true;
	public static final boolean PARAM_GL_DISABLED_ARCADE_MODE = false;
	public static final boolean PARAM_GL_DISABLED_AVATARS = false;
	public static final boolean PARAM_GL_DISABLED_MENU_ANIMATIONS = false;
	public static final boolean PARAM_GL_DISABLED_MENU_LIGHT_FLASHES = false;
	public static final boolean PARAM_GL_DISABLED_MIDI_SOUNDS = false;
	public static final boolean PARAM_GL_DISABLED_SFX_SOUNDS = false;
	public static final boolean PARAM_GL_DISABLED_VIBRATION = false;
	public static final boolean PARAM_GL_DISABLE_ACTOR_HIDING = false;
	public static final boolean PARAM_GL_DISABLE_AXE_ENEMY = false;
	public static final boolean PARAM_GL_DISABLE_CUTSCENES = false;
	public static final boolean PARAM_GL_DISABLE_DESTRUCTIBLES = false;
	public static final boolean PARAM_GL_DISABLE_ENEMY_HIT_ANIMATION = false;
	public static final boolean PARAM_GL_DISABLE_ENV_INTRO_ANIMATIONS = false;
	public static final boolean PARAM_GL_DISABLE_GROUND_HIT_ANIMATION = false;
	public static final boolean PARAM_GL_DISABLE_RIDING_LEVELS = false;
	public static final boolean PARAM_GL_DISABLE_ROCKET_ENEMY = false;
	public static final boolean PARAM_GL_DISABLE_SHIELD_ENEMY = false;
	public static final boolean PARAM_GL_DISABLE_STACKS_VALIDATION = false;
	public static final boolean PARAM_GL_DISABLE_SUPERIOR_ENEMY = false;
	public static final boolean PARAM_GL_DISABLE_SUPER_HAVY_ENEMY = false;
	public static final boolean PARAM_GL_DRAW_SCALED_SCREEN = false;
	public static final boolean PARAM_GL_DYNAMIC_GRAPHICS_DIMENSION = true;
	public static final boolean PARAM_GL_FILL_UPPER_HUD_AREA = false;
	public static final boolean PARAM_GL_FORCE_LANDSCAPE = false;
	public static final boolean PARAM_GL_FORCE_LOW_BOSS_ANIM = false;
	public static final boolean PARAM_GL_FORCE_LOW_ENEMY_REGULAR_ANIM = false;
	public static final boolean PARAM_GL_FORCE_MEDIUM_ASSETS = false;
	public static final boolean PARAM_GL_FORCE_MEDIUM_SPRITES = false;
	public static final boolean PARAM_GL_GMG_DISABLE_TELL_A_FRIEND = true;
	public static final boolean PARAM_GL_HTC_DIAMOND = false;
	public static final boolean PARAM_GL_HTC_DOPOD = false;
	public static final boolean PARAM_GL_HTC_TOUCH_HD = false;
	public static final boolean PARAM_GL_LGKU580 = false;
	public static final boolean PARAM_GL_LGKU950 = false;
	public static final boolean PARAM_GL_LG_HB620T = false;
	public static final boolean PARAM_GL_LOW_DEFAULT_HIGHSCORE_VALUES = false;
	public static final boolean PARAM_GL_MIDI_SFX_SOUNDS = false;
	public static final boolean PARAM_GL_MOVE_VIEWPORT_UP = false;
	public static final boolean PARAM_GL_NOKIAN80 = false;
	public static final boolean PARAM_GL_NOKIA_5500 = false;
	public static final boolean PARAM_GL_NOKIA_5800 = true;
	public static final boolean PARAM_GL_ONE_MUSIC_FOR_ALL_AREAS = false;
	public static final boolean PARAM_GL_ONLY_ONE_ENEMY_TYPE = false;
	public static final boolean PARAM_GL_PLAYER_UNAVAILABLE_SERVICE = false;
	public static final boolean PARAM_GL_RENDER_TOUCH_DEBUG = false;
	public static final boolean PARAM_GL_RESGROUP_HIGH = true;
	public static final boolean PARAM_GL_RESGROUP_LOW = false;
	public static final boolean PARAM_GL_RESGROUP_MEDIUM = false;
	public static final boolean PARAM_GL_RESGROUP_ULTRA_HIGH = false;
	public static final boolean PARAM_GL_SAMSUNGF700 = false;
	public static final boolean PARAM_GL_SAMSUNG_F700_BUFFER = false;
	public static final boolean PARAM_GL_SAMSUNG_GT505 = false;
	public static final boolean PARAM_GL_SE_960 = false;
	public static final boolean PARAM_GL_SFX_VOLUME_50 = true;
	public static final boolean PARAM_GL_SIMPLE_MENU_TEXT_BOX_SCROLL = false;
	public static final boolean PARAM_GL_SIMPLIFIED_MENU = false;
	public static final boolean PARAM_GL_SIMPLIFY_AMMO_ENEMY_SPRITE = false;
	public static final boolean PARAM_GL_SIMPLIFY_SHIELD_AND_ROCKET_SPRITE = false;
	public static final boolean PARAM_GL_SOFTKEYS_RENDER_BACK_ON_LEFT = false;
	public static final boolean PARAM_GL_SONYERICSSON_AINO = false;
	public static final boolean PARAM_GL_STOP_SOUND_ON_EVERY_HIDE_NOTIFY = false;
	public static final boolean PARAM_GL_USE_DOUBLE_LENGHT_MUSIC = true;
	public static final boolean PARAM_GL_USE_LOW_MAPS = false;
	public static final boolean PARAM_GL_USE_MIDI4_SOUNDS = false;
	public static final boolean PARAM_GL_USE_ONE_BIT_ALPHA_FOR_HUD = true;
	public static final boolean PARAM_GL_USE_ONE_BIT_ALPHA_FOR_PAUSE = false;
	public static final boolean PARAM_GL_USE_SEMI_HIGH_MAPS = true;
	public static final boolean PARAM_GL_USE_SEMI_MEDIUM_MAPS = false;
	public static final boolean PARAM_GL_USE_SOME_LOW_MENU_GRAPHICS = false;
	public static final boolean PARAM_GL_VOLUME_50 = false;
	public static final boolean PARAM_GL_WIDE_SCREEN = false;
	public static final boolean PARAM_GL_WIDE_SCREEN_MENU = false;
	public static final boolean PARAM_MENU_ALPHA_FADE = true;
	public static final boolean PARAM_USE_ALTERNATIVE_SCALING = false;
	/**
	 * From here on the constants are ints. Their meanings are fixed by the code that reads them;
	 * nothing in this class depends on any of them except the three Encoding values.
	 */
	public static final int PARAM_BR_ASCII_KEYPRESS_OFFSET = 0;
	/**
	 * All ten CHEAT values are -1, the same number as PARAM_COMMAND_NA and RESID_SFX_AREA_CLEAR.
	 */
	public static final int PARAM_BR_CORE_CHEAT0 = -1;
	public static final int PARAM_BR_CORE_CHEAT1 = -1;
	public static final int PARAM_BR_CORE_CHEAT2 = -1;
	public static final int PARAM_BR_CORE_CHEAT3 = -1;
	public static final int PARAM_BR_CORE_CHEAT4 = -1;
	public static final int PARAM_BR_CORE_CHEAT5 = -1;
	public static final int PARAM_BR_CORE_CHEAT6 = -1;
	public static final int PARAM_BR_CORE_CHEAT7 = -1;
	public static final int PARAM_BR_CORE_CHEAT8 = -1;
	public static final int PARAM_BR_CORE_CHEAT9 = -1;
	public static final int PARAM_BR_CORE_DEBUGFLAGS_TO_DISPLAY = 0;
	public static final int PARAM_BR_CORE_DEBUG_ARRAY_SIZE = 10;
	public static final int PARAM_BR_CORE_FRAMERATE = 20;
	public static final int PARAM_BR_CORE_LONG_PAUSE_DETECTION_TIME_MS = 400;
	public static final int PARAM_BR_CORE_MAX_TOUCHSCREEN_REGIONS = 0;
	public static final int PARAM_BR_CORE_MAX_UPDATES_PER_RENDER = 1;
	public static final int PARAM_BR_CORE_SLEEP_PER_RENDER = 5;
	public static final int PARAM_BR_CPU_ARRAY_CYCLES = 172346;
	public static final int PARAM_BR_CPU_MATH_CYCLES = 702403;
	/**
	 * 16383 is the sum of the fourteen DEBUGFLAG bits declared below, 1 + 2 + 4 + ... + 8192,
	 * which equals 2 to the 14th power minus 1. A value made with every bit set therefore has each
	 * of those flags set at once.
	 */
	public static final int PARAM_BR_DEBUGFLAGS = 16383;
	/**
	 * Each DEBUGFLAG value is a distinct power of two from 1 to 8192, so each occupies its own
	 * bit. They can be combined with | and tested with &. For example, HTTPCONNECTION (1024) |
	 * SOUND (512) gives 1536, and 1536 & 1024 is non-zero while 1536 & 4096 is zero.
	 */
	public static final int PARAM_BR_DEBUGFLAG_BASE = 2;
	public static final int PARAM_BR_DEBUGFLAG_CORE = 4096;
	public static final int PARAM_BR_DEBUGFLAG_HTTPCONNECTION = 1024;
	public static final int PARAM_BR_DEBUGFLAG_IMAGE = 64;
	public static final int PARAM_BR_DEBUGFLAG_MATHS = 4;
	public static final int PARAM_BR_DEBUGFLAG_MENU = 8192;
	public static final int PARAM_BR_DEBUGFLAG_MESSAGECONNECTION = 2048;
	public static final int PARAM_BR_DEBUGFLAG_MIDLET = 1;
	public static final int PARAM_BR_DEBUGFLAG_PNGHANDLER = 32;
	public static final int PARAM_BR_DEBUGFLAG_RECORDSTORE = 8;
	public static final int PARAM_BR_DEBUGFLAG_RESHANDLER = 16;
	public static final int PARAM_BR_DEBUGFLAG_SOFTKEYS = 256;
	public static final int PARAM_BR_DEBUGFLAG_SOUND = 512;
	public static final int PARAM_BR_DEBUGFLAG_TEXT = 128;
	/**
	 * 16777216 is 256 * 256 * 256, or 2 to the 24th power.
	 */
	public static final int PARAM_BR_DISPLAY_NUM_COLOURS = 16777216;
	public static final int PARAM_BR_GRAPHICS_DRAWIMOIMAGE_CYCLES = 1315;
	public static final int PARAM_BR_GRAPHICS_DRAWIMSTIMAGE_CYCLES = 1;
	public static final int PARAM_BR_GRAPHICS_DRAWIMTIMAGE_CYCLES = 1353;
	public static final int PARAM_BR_GRAPHICS_DRAWLINE_CYCLES = 1394;
	public static final int PARAM_BR_GRAPHICS_DRAWMOIMAGE_CYCLES = 3490;
	public static final int PARAM_BR_GRAPHICS_DRAWSTRING_CYCLES = 1046;
	public static final int PARAM_BR_GRAPHICS_FILLRECT_CYCLES = 3142;
	/**
	 * openConnection does not read this constant. Its loop bound is the literal 1, which happens
	 * to equal this value, so changing this number alone does not change how many connection
	 * attempts are made.
	 */
	public static final int PARAM_BR_HTTPCONNECTION_MAX_CONNECT_RETRIES = 1;
	public static final int PARAM_BR_IMAGEBASE_SIZE_OF_IMAGE_CACHE = 128;
	public static final int PARAM_BR_MATHS_FP_PRECISION = 0;
	/**
	 * A left shift by 10 multiplies by 1 << 10 = 1024, and a right shift by 10 divides by 1024,
	 * rounding toward negative infinity.
	 */
	public static final int PARAM_BR_MATHS_FP_SHIFT = 10;
	public static final int PARAM_BR_MEMORY_MAX_KB = 7999;
	public static final int PARAM_BR_MESSAGECONNECTION_PORT = -1;
	public static final int PARAM_BR_RECORDSTORE_MAX_EXTRA_BUFFERS = 4;
	public static final int PARAM_BR_RECORDSTORE_MAX_KB = 4618;
	public static final int PARAM_BR_SOFTKEYS_LCDUI_COMMANDTYPE_BACK = 2;
	public static final int PARAM_BR_SOFTKEYS_LCDUI_COMMANDTYPE_FWRD = 4;
	public static final int PARAM_BR_SOFTKEYS_LCDUI_PRIORITY_BACK = 1;
	public static final int PARAM_BR_SOFTKEYS_LCDUI_PRIORITY_FWRD = 1;
	public static final int PARAM_BR_SOUND_AUDIO_DEFAULT_VOLUME = 60;
	public static final int PARAM_BR_SOUND_AUDIO_MAX_CONCURRENT_CHANNELS = 20;
	public static final int PARAM_BR_SOUND_AUDIO_MAX_PIECES = 12;
	public static final int PARAM_BR_SOUND_AUDIO_VOLUME_MODIFIER = 100;
	public static final int PARAM_BR_SOUND_BACKLIGHT_RESTART_FREQUENCY = 900;
	public static final int PARAM_BR_SOUND_JSR135_MAX_PREFETCHED_PLAYERS = 40;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_DHEIGHT = 0;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_DX = 0;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_DY = 1;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_FACE = 64;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_SIZE = 8;
	public static final int PARAM_BR_TEXT_DEFAULT_SYSTEM_FONT_STYLE = 0;
	public static final int PARAM_BR_TEXT_MAX_LANGUAGE_NAME_LENGTH = 2;
	public static final int PARAM_BR_TEXT_NUM_LANGUAGES = 5;
	public static final int PARAM_BR_TEXT_SIZE_OF_FONT_CACHE = 6;
	/**
	 * The COMMAND ids are distinct from one another. The positive ones leave gaps: 1, 8 to 15, and
	 * 17 are not assigned here. Two special values sit alongside them: NA at -1 and REVERSE at the
	 * minimum int.
	 */
	public static final int PARAM_COMMAND_INIT_GAME = 18;
	public static final int PARAM_COMMAND_INIT_MENU = 19;
	public static final int PARAM_COMMAND_LOAD_FONT = 5;
	public static final int PARAM_COMMAND_LOAD_FONT_HUD_DIGITS = 21;
	public static final int PARAM_COMMAND_LOAD_FONT_HUD_DIGITS_SMALL = 23;
	public static final int PARAM_COMMAND_LOAD_FONT_HUD_LETTERS = 22;
	public static final int PARAM_COMMAND_LOAD_FONT_MENU = 6;
	public static final int PARAM_COMMAND_LOAD_FONT_MENU_SECONDARY = 20;
	public static final int PARAM_COMMAND_LOAD_IMAGE = 2;
	public static final int PARAM_COMMAND_LOAD_MAP = 0;
	public static final int PARAM_COMMAND_LOAD_MENU = 4;
	public static final int PARAM_COMMAND_LOAD_SOUND = 7;
	public static final int PARAM_COMMAND_LOAD_SPRITE = 3;
	public static final int PARAM_COMMAND_NA = -1;
	/**
	 * -2147483648 is Integer.MIN_VALUE, the int whose only set bit is the sign bit (0x80000000).
	 * It differs from every other COMMAND value, including NA (-1), which has all bits set.
	 */
	public static final int PARAM_COMMAND_REVERSE = -2147483648;
	public static final int PARAM_COMMAND_SET_MAP = 16;
	public static final int PARAM_GL_ANIMATION_DIVIDEND = 1;
	public static final int PARAM_GL_ANIMATION_DIVISOR = 1;
	public static final int PARAM_GL_AREA_DROP_LEVEL = 0;
	/**
	 * DESIRED_WIDTH and DESIRED_HEIGHT together give 240 by 320, taller than wide. The OVERRIDE
	 * and DRAW_SCALED width and height values are all 0.
	 */
	public static final int PARAM_GL_DESIRED_HEIGHT = 320;
	public static final int PARAM_GL_DESIRED_WIDTH = 240;
	public static final int PARAM_GL_DRAW_SCALED_SCREEN_HEIGHT = 0;
	public static final int PARAM_GL_DRAW_SCALED_SCREEN_WIDTH = 0;
	public static final int PARAM_GL_OVERRIDE_HEIGHT = 0;
	public static final int PARAM_GL_OVERRIDE_WIDTH = 0;
	/**
	 * -2 is also the value of each RESID_SFX_PLAYER_SHOT constant further down.
	 */
	public static final int PARAM_INVALID_RES_ID = -2;
	public static final int PARAM_MENU_COMMON_BACKGROUND_LOWER_HEIGHT = 40;
	public static final int PARAM_MENU_HIGHSCORE_ITEM_HEIGHT = 40;
	public static final int PARAM_MENU_HIGHSCORE_ITEM_WIDTH = 110;
	public static final int PARAM_MENU_ITEM_HEIGHT = 41;
	public static final int PARAM_MENU_ITEM_OFFSET = 6;
	public static final int PARAM_MENU_ITEM_WIDTH = 188;
	public static final int PARAM_MENU_LINE_HEIGHT = 3;
	public static final int PARAM_MENU_MAIN_LIGHT_TOP_HEIGHT = 3;
	public static final int PARAM_POPUP_GRID_HEIGHT = 44;
	public static final int PARAM_POPUP_GRID_WIDTH = 196;
	public static final int PARAM_QUESTION_TABLE_GRID_HEIGHT = 72;
	public static final int PARAM_QUESTION_TABLE_GRID_WIDTH = 196;
	public static final int PARAM_TILE_SIZE = 24;
	/**
	 * The 24 MENUID constants use each value from 0 to 23 exactly once, so they can index a
	 * 24-entry array with no collisions.
	 */
	public static final int MENUID_ABOUT = 5;
	public static final int MENUID_ARCADE = 8;
	public static final int MENUID_AREA_CLEAR = 17;
	public static final int MENUID_CREDITS = 18;
	public static final int MENUID_DIFFICULTY = 14;
	public static final int MENUID_EMPTY = 0;
	public static final int MENUID_ENABLE_SOUND = 1;
	public static final int MENUID_ERASE_PREVIOUS_GAME = 13;
	public static final int MENUID_EXIT = 6;
	public static final int MENUID_GAME_OVER_HIGH_SCORE = 21;
	public static final int MENUID_GAME_OVER_HIGH_SCORE_LIST = 22;
	public static final int MENUID_GAME_OVER_NORMAL = 20;
	public static final int MENUID_HELP = 10;
	public static final int MENUID_MAIN = 7;
	public static final int MENUID_MAIN_HIGH_SCORE_LIST = 4;
	public static final int MENUID_MODE_UNLOCKED = 19;
	public static final int MENUID_OPTIONS = 3;
	public static final int MENUID_PAUSED_GAME = 16;
	public static final int MENUID_PLAY = 2;
	public static final int MENUID_QUIT = 15;
	public static final int MENUID_RESET_SCORES = 11;
	public static final int MENUID_SET_LANGUAGE = 12;
	public static final int MENUID_STAGE_INTRO = 23;
	public static final int MENUID_SURVIVAL = 9;
	/**
	 * The 19 RESBLOCKID constants use each value from 0 to 18 exactly once. RESBLOCKID_nicosc is
	 * one of them, at 9.
	 */
	public static final int RESBLOCKID_ANIM_ARRAYS = 17;
	public static final int RESBLOCKID_AUDIO = 14;
	public static final int RESBLOCKID_CUTSCENES = 6;
	public static final int RESBLOCKID_FONTS = 18;
	public static final int RESBLOCKID_HUD = 7;
	public static final int RESBLOCKID_INIT_ARRAYS = 16;
	public static final int RESBLOCKID_MENU = 8;
	public static final int RESBLOCKID_RESOURCES_DEFINITIONS = 0;
	public static final int RESBLOCKID_SPRITE_ACTORS_COMMON = 2;
	public static final int RESBLOCKID_SPRITE_INTROS = 1;
	public static final int RESBLOCKID_SPRITE_OBSTACLES_ENV1 = 5;
	public static final int RESBLOCKID_SPRITE_OBSTACLES_ENV2 = 4;
	public static final int RESBLOCKID_SPRITE_OBSTACLES_ENV3 = 3;
	public static final int RESBLOCKID_TILESET_1 = 13;
	public static final int RESBLOCKID_TILESET_2 = 12;
	public static final int RESBLOCKID_TILESET_3 = 11;
	public static final int RESBLOCKID_TILESET_ARRAYS = 10;
	public static final int RESBLOCKID_UNPACKED = 15;
	public static final int RESBLOCKID_nicosc = 9;
	public static final int RESID_ANIM_DEFS = 359;
	/**
	 * For many objects the RESID_ANU, RESID_SPRITE, RESID_SPRITE_..._PALETTE and RESID_ANI ids are
	 * four consecutive numbers. BOX_BIG, for example, is 137, 138, 139 and 140, and
	 * STAGE1_00_WATCHTOWER is 201 to 204. Others, such as OIL_DRUM and the ENEMY entries, have
	 * adjacent ANU and ANI ids (87 and 88 for ENEMY_REGULAR) with their sprite ids elsewhere.
	 */
	public static final int RESID_ANI_12_OIL_DRUM = 136;
	public static final int RESID_ANI_14_BOX_BIG = 140;
	public static final int RESID_ANI_15_BOX_SMALL = 144;
	public static final int RESID_ANI_16_POWER_BOX_BIG = 148;
	public static final int RESID_ANI_17_POWER_BOX_SMALL = 160;
	public static final int RESID_ANI_43_DESTRUCTIBLE_GENERATOR = 164;
	public static final int RESID_ANI_44_WOODEN_DESTRUCTIBLE_BOX_SMALL = 152;
	public static final int RESID_ANI_45_WOODEN_DESTRUCTIBLE_BOX_BIG = 156;
	public static final int RESID_ANI_AMMO_PICKUP = 186;
	public static final int RESID_ANI_ARCTIC_ENTRANCE = 358;
	public static final int RESID_ANI_BOSS_1 = 114;
	public static final int RESID_ANI_BOSS_2 = 116;
	public static final int RESID_ANI_BOSS_3_B = 134;
	public static final int RESID_ANI_BOSS_3_E1 = 118;
	public static final int RESID_ANI_BOSS_3_E2 = 120;
	public static final int RESID_ANI_BOSS_3_E3 = 122;
	public static final int RESID_ANI_BOSS_3_E4 = 124;
	public static final int RESID_ANI_BOSS_3_E5 = 126;
	public static final int RESID_ANI_BOSS_3_E6 = 128;
	public static final int RESID_ANI_BOSS_3_E7 = 130;
	public static final int RESID_ANI_BOSS_3_E8 = 132;
	public static final int RESID_ANI_BOSS_THROWABLES = 194;
	public static final int RESID_ANI_DIRECTIONAL_ROCKETS = 200;
	public static final int RESID_ANI_DIRECTIONAL_SHOOTS = 198;
	public static final int RESID_ANI_ENEMY_AMMO = 90;
	public static final int RESID_ANI_ENEMY_AXE = 100;
	public static final int RESID_ANI_ENEMY_CAR_MINIGUN = 108;
	public static final int RESID_ANI_ENEMY_CAR_TRANSPORT = 106;
	public static final int RESID_ANI_ENEMY_JETPACK = 102;
	public static final int RESID_ANI_ENEMY_REGULAR = 88;
	public static final int RESID_ANI_ENEMY_ROCKET_LAUNCHER = 98;
	public static final int RESID_ANI_ENEMY_SHIELDED = 92;
	public static final int RESID_ANI_ENEMY_SNOWMOBILE = 110;
	public static final int RESID_ANI_ENEMY_SUPERIOR = 94;
	public static final int RESID_ANI_ENEMY_SUPER_HEAVY = 96;
	public static final int RESID_ANI_ENEMY_VERTIBIRD = 104;
	public static final int RESID_ANI_FLASH = 168;
	public static final int RESID_ANI_HIT = 190;
	public static final int RESID_ANI_HUD_STUFF = 43;
	public static final int RESID_ANI_INTRO_STAGE1_AREA1 = 350;
	public static final int RESID_ANI_JUNGLE_ENTRANCE = 356;
	public static final int RESID_ANI_STAGE1_00_WATCHTOWER = 204;
	public static final int RESID_ANI_STAGE1_01_TRAINS = 208;
	public static final int RESID_ANI_STAGE1_02_WALLS = 212;
	public static final int RESID_ANI_STAGE1_03_CONTAINERS = 216;
	public static final int RESID_ANI_STAGE1_05_PYLONS = 220;
	public static final int RESID_ANI_STAGE1_06_BOSS = 224;
	public static final int RESID_ANI_STAGE1_07_SUBMARINE = 228;
	public static final int RESID_ANI_STAGE1_08_GREEN_WAGON = 232;
	public static final int RESID_ANI_STAGE1_09_RED_WAGON = 236;
	public static final int RESID_ANI_STAGE1_10_LOCOMOTIVE = 240;
	public static final int RESID_ANI_STAGE1_11_BUILDING = 244;
	public static final int RESID_ANI_STAGE1_12_ON_BUILDINGS = 248;
	public static final int RESID_ANI_STAGE1_13_DRIVE_LEVEL = 252;
	public static final int RESID_ANI_STAGE1_15_RED_WAGON_SHORT = 254;
	public static final int RESID_ANI_STAGE1_COVER = 172;
	public static final int RESID_ANI_STAGE1_SIDE_COVER = 176;
	public static final int RESID_ANI_STAGE2_00_BUILDING1 = 258;
	public static final int RESID_ANI_STAGE2_01_BUILDING2 = 262;
	public static final int RESID_ANI_STAGE2_02_BUILDING3 = 266;
	public static final int RESID_ANI_STAGE2_03_BUILDING4 = 270;
	public static final int RESID_ANI_STAGE2_04_OBJECTS = 274;
	public static final int RESID_ANI_STAGE2_05_WATCHTOWER = 278;
	public static final int RESID_ANI_STAGE2_06_GATE = 282;
	public static final int RESID_ANI_STAGE2_07_FENCE = 286;
	public static final int RESID_ANI_STAGE2_09_CONTAINER = 290;
	public static final int RESID_ANI_STAGE2_COVER = 180;
	public static final int RESID_ANI_STAGE3_00_PLATFORM = 294;
	public static final int RESID_ANI_STAGE3_01_BIG_COMPUTER = 298;
	public static final int RESID_ANI_STAGE3_02_DESKS = 302;
	public static final int RESID_ANI_STAGE3_03_SIDE_WALL = 306;
	public static final int RESID_ANI_STAGE3_04_JAR = 310;
	public static final int RESID_ANI_STAGE3_05_WALL_DECO = 314;
	public static final int RESID_ANI_STAGE3_06_DECO2 = 318;
	public static final int RESID_ANI_STAGE3_07_SNOW = 322;
	public static final int RESID_ANI_STAGE3_08_SIGN = 326;
	public static final int RESID_ANI_STAGE3_09_DOOR = 330;
	public static final int RESID_ANI_STAGE3_10_EXTINGUISHER = 334;
	public static final int RESID_ANI_STAGE3_11_RUBBISH = 338;
	public static final int RESID_ANI_STAGE3_12_WINDOW = 342;
	public static final int RESID_ANI_STAGE3_14_SNOW_DECO = 346;
	public static final int RESID_ANI_STAGE3_COVER = 184;
	public static final int RESID_ANU_12_OIL_DRUM = 135;
	public static final int RESID_ANU_14_BOX_BIG = 137;
	public static final int RESID_ANU_15_BOX_SMALL = 141;
	public static final int RESID_ANU_16_POWER_BOX_BIG = 145;
	public static final int RESID_ANU_17_POWER_BOX_SMALL = 157;
	public static final int RESID_ANU_43_DESTRUCTIBLE_GENERATOR = 163;
	public static final int RESID_ANU_44_WOODEN_DESTRUCTIBLE_BOX_SMALL = 149;
	public static final int RESID_ANU_45_WOODEN_DESTRUCTIBLE_BOX_BIG = 153;
	public static final int RESID_ANU_AMMO_PICKUP = 185;
	public static final int RESID_ANU_ARCTIC_ENTRANCE = 357;
	public static final int RESID_ANU_BOSS_1 = 111;
	public static final int RESID_ANU_BOSS_2 = 115;
	public static final int RESID_ANU_BOSS_3_B = 133;
	public static final int RESID_ANU_BOSS_3_E1 = 117;
	public static final int RESID_ANU_BOSS_3_E2 = 119;
	public static final int RESID_ANU_BOSS_3_E3 = 121;
	public static final int RESID_ANU_BOSS_3_E4 = 123;
	public static final int RESID_ANU_BOSS_3_E5 = 125;
	public static final int RESID_ANU_BOSS_3_E6 = 127;
	public static final int RESID_ANU_BOSS_3_E7 = 129;
	public static final int RESID_ANU_BOSS_3_E8 = 131;
	public static final int RESID_ANU_BOSS_THROWABLES = 191;
	public static final int RESID_ANU_DIRECTIONAL_ROCKETS = 199;
	public static final int RESID_ANU_DIRECTIONAL_SHOOTS = 195;
	public static final int RESID_ANU_ENEMY_AMMO = 89;
	public static final int RESID_ANU_ENEMY_AXE = 99;
	public static final int RESID_ANU_ENEMY_CAR_MINIGUN = 107;
	public static final int RESID_ANU_ENEMY_CAR_TRANSPORT = 105;
	public static final int RESID_ANU_ENEMY_JETPACK = 101;
	public static final int RESID_ANU_ENEMY_REGULAR = 87;
	public static final int RESID_ANU_ENEMY_ROCKET_LAUNCHER = 97;
	public static final int RESID_ANU_ENEMY_SHIELDED = 91;
	public static final int RESID_ANU_ENEMY_SNOWMOBILE = 109;
	public static final int RESID_ANU_ENEMY_SUPERIOR = 93;
	public static final int RESID_ANU_ENEMY_SUPER_HEAVY = 95;
	public static final int RESID_ANU_ENEMY_VERTIBIRD = 103;
	public static final int RESID_ANU_FLASH = 165;
	public static final int RESID_ANU_HIT = 187;
	public static final int RESID_ANU_HUD_STUFF = 40;
	public static final int RESID_ANU_INTRO_STAGE1_AREA1 = 349;
	public static final int RESID_ANU_JUNGLE_ENTRANCE = 355;
	public static final int RESID_ANU_STAGE1_00_WATCHTOWER = 201;
	public static final int RESID_ANU_STAGE1_01_TRAINS = 205;
	public static final int RESID_ANU_STAGE1_02_WALLS = 209;
	public static final int RESID_ANU_STAGE1_03_CONTAINERS = 213;
	public static final int RESID_ANU_STAGE1_05_PYLONS = 217;
	public static final int RESID_ANU_STAGE1_06_BOSS = 221;
	public static final int RESID_ANU_STAGE1_07_SUBMARINE = 225;
	public static final int RESID_ANU_STAGE1_08_GREEN_WAGON = 229;
	public static final int RESID_ANU_STAGE1_09_RED_WAGON = 233;
	public static final int RESID_ANU_STAGE1_10_LOCOMOTIVE = 237;
	public static final int RESID_ANU_STAGE1_11_BUILDING = 241;
	public static final int RESID_ANU_STAGE1_12_ON_BUILDINGS = 245;
	public static final int RESID_ANU_STAGE1_13_DRIVE_LEVEL = 249;
	public static final int RESID_ANU_STAGE1_15_RED_WAGON_SHORT = 253;
	public static final int RESID_ANU_STAGE1_COVER = 169;
	public static final int RESID_ANU_STAGE1_SIDE_COVER = 173;
	public static final int RESID_ANU_STAGE2_00_BUILDING1 = 255;
	public static final int RESID_ANU_STAGE2_01_BUILDING2 = 259;
	public static final int RESID_ANU_STAGE2_02_BUILDING3 = 263;
	public static final int RESID_ANU_STAGE2_03_BUILDING4 = 267;
	public static final int RESID_ANU_STAGE2_04_OBJECTS = 271;
	public static final int RESID_ANU_STAGE2_05_WATCHTOWER = 275;
	public static final int RESID_ANU_STAGE2_06_GATE = 279;
	public static final int RESID_ANU_STAGE2_07_FENCE = 283;
	public static final int RESID_ANU_STAGE2_09_CONTAINER = 287;
	public static final int RESID_ANU_STAGE2_COVER = 177;
	public static final int RESID_ANU_STAGE3_00_PLATFORM = 291;
	public static final int RESID_ANU_STAGE3_01_BIG_COMPUTER = 295;
	public static final int RESID_ANU_STAGE3_02_DESKS = 299;
	public static final int RESID_ANU_STAGE3_03_SIDE_WALL = 303;
	public static final int RESID_ANU_STAGE3_04_JAR = 307;
	public static final int RESID_ANU_STAGE3_05_WALL_DECO = 311;
	public static final int RESID_ANU_STAGE3_06_DECO2 = 315;
	public static final int RESID_ANU_STAGE3_07_SNOW = 319;
	public static final int RESID_ANU_STAGE3_08_SIGN = 323;
	public static final int RESID_ANU_STAGE3_09_DOOR = 327;
	public static final int RESID_ANU_STAGE3_10_EXTINGUISHER = 331;
	public static final int RESID_ANU_STAGE3_11_RUBBISH = 335;
	public static final int RESID_ANU_STAGE3_12_WINDOW = 339;
	public static final int RESID_ANU_STAGE3_14_SNOW_DECO = 343;
	public static final int RESID_ANU_STAGE3_COVER = 181;
	public static final int RESID_AVATARS = 378;
	public static final int RESID_AVATAR_1 = 373;
	public static final int RESID_AVATAR_2 = 374;
	public static final int RESID_AVATAR_3 = 375;
	public static final int RESID_AVATAR_4 = 376;
	public static final int RESID_AVATAR_5 = 377;
	public static final int RESID_BORDER_CUTSCENE_TEXTBOX = 379;
	public static final int RESID_CUTSCENE_ARROW_DOWN = 380;
	public static final int RESID_CUTSCENE_ARROW_UP = 381;
	public static final int RESID_ENV_INTRO_SCRIPTS = 28;
	/**
	 * Each font has three consecutive ids: the font itself, then its IMAGE, then its
	 * IMAGE_PALETTE. FONT_MENU is 382, 383 and 384, and FONT_HUD_DIGITS is 388, 389 and 390.
	 */
	public static final int RESID_FONT_HUD_DIGITS = 388;
	public static final int RESID_FONT_HUD_DIGITS_IMAGE = 389;
	public static final int RESID_FONT_HUD_DIGITS_IMAGE_PALETTE = 390;
	public static final int RESID_FONT_HUD_DIGITS_SMALL = 394;
	public static final int RESID_FONT_HUD_DIGITS_SMALL_IMAGE = 395;
	public static final int RESID_FONT_HUD_DIGITS_SMALL_IMAGE_PALETTE = 396;
	public static final int RESID_FONT_HUD_LETTERS = 391;
	public static final int RESID_FONT_HUD_LETTERS_IMAGE = 392;
	public static final int RESID_FONT_HUD_LETTERS_IMAGE_PALETTE = 393;
	public static final int RESID_FONT_MENU = 382;
	public static final int RESID_FONT_MENU_IMAGE = 383;
	public static final int RESID_FONT_MENU_IMAGE_PALETTE = 384;
	public static final int RESID_FONT_MENU_SECONDARY = 385;
	public static final int RESID_FONT_MENU_SECONDARY_IMAGE = 386;
	public static final int RESID_FONT_MENU_SECONDARY_IMAGE_PALETTE = 387;
	public static final int RESID_HUD_ACTION = 37;
	public static final int RESID_HUD_AMMO_GRENADE_LAUNCHER = 33;
	public static final int RESID_HUD_AMMO_GUN = 30;
	public static final int RESID_HUD_AMMO_RIFLE = 31;
	public static final int RESID_HUD_AMMO_SHOTGUN = 32;
	public static final int RESID_HUD_BAR = 34;
	public static final int RESID_HUD_DANGER = 39;
	public static final int RESID_HUD_DEF = 44;
	public static final int RESID_HUD_PAUSE = 35;
	public static final int RESID_HUD_RELOAD = 38;
	public static final int RESID_HUD_WAIT = 36;
	public static final int RESID_INTROS = 25;
	public static final int RESID_INTRO_ANIMS = 361;
	public static final int RESID_INTRO_SCRIPTS = 27;
	/**
	 * LEVEL_1 to LEVEL_12 run from 409 to 420 in order. LEVEL_N_CUTSCENES is N + 12, so level 1
	 * maps to 13 and level 12 to 24.
	 */
	public static final int RESID_LEVEL_1 = 409;
	public static final int RESID_LEVEL_10 = 418;
	public static final int RESID_LEVEL_10_CUTSCENES = 22;
	public static final int RESID_LEVEL_11 = 419;
	public static final int RESID_LEVEL_11_CUTSCENES = 23;
	public static final int RESID_LEVEL_12 = 420;
	public static final int RESID_LEVEL_12_CUTSCENES = 24;
	public static final int RESID_LEVEL_1_CUTSCENES = 13;
	public static final int RESID_LEVEL_2 = 410;
	public static final int RESID_LEVEL_2_CUTSCENES = 14;
	public static final int RESID_LEVEL_3 = 411;
	public static final int RESID_LEVEL_3_CUTSCENES = 15;
	public static final int RESID_LEVEL_4 = 412;
	public static final int RESID_LEVEL_4_CUTSCENES = 16;
	public static final int RESID_LEVEL_5 = 413;
	public static final int RESID_LEVEL_5_CUTSCENES = 17;
	public static final int RESID_LEVEL_6 = 414;
	public static final int RESID_LEVEL_6_CUTSCENES = 18;
	public static final int RESID_LEVEL_7 = 415;
	public static final int RESID_LEVEL_7_CUTSCENES = 19;
	public static final int RESID_LEVEL_8 = 416;
	public static final int RESID_LEVEL_8_CUTSCENES = 20;
	public static final int RESID_LEVEL_9 = 417;
	public static final int RESID_LEVEL_9_CUTSCENES = 21;
	public static final int RESID_LEVEL_CUTSCENE_DEFS = 26;
	/**
	 * The three loading-bar ids are consecutive: LEFT 460, RIGHT 461, then the bar at 462.
	 */
	public static final int RESID_LOADING_BAR = 462;
	public static final int RESID_LOADING_BAR_LEFT = 460;
	public static final int RESID_LOADING_BAR_RIGHT = 461;
	public static final int RESID_MAPS = 12;
	/**
	 * The twelve MAP ids take 0 to 11, four for each of the S1, S2 and S3 prefixes. RESID_MAPS
	 * follows directly at 12.
	 */
	public static final int RESID_MAP_S1A1 = 0;
	public static final int RESID_MAP_S1A2 = 1;
	public static final int RESID_MAP_S1A3 = 2;
	public static final int RESID_MAP_S1A3B = 3;
	public static final int RESID_MAP_S2A1 = 4;
	public static final int RESID_MAP_S2A2 = 5;
	public static final int RESID_MAP_S2A3 = 6;
	public static final int RESID_MAP_S2A3B = 7;
	public static final int RESID_MAP_S3A1 = 8;
	public static final int RESID_MAP_S3A2 = 9;
	public static final int RESID_MAP_S3A3 = 10;
	public static final int RESID_MAP_S3A3B = 11;
	public static final int RESID_MENU_COMMON_ARROW_DOWN = 428;
	public static final int RESID_MENU_COMMON_ARROW_LEFT = 429;
	public static final int RESID_MENU_COMMON_ARROW_RIGHT = 430;
	public static final int RESID_MENU_COMMON_ARROW_UP = 427;
	public static final int RESID_MENU_COMMON_BACKGROUND_LOWER = 443;
	public static final int RESID_MENU_COMMON_BACKGROUND_MIDDLE = 444;
	public static final int RESID_MENU_COMMON_BACKGROUND_UPPER = 421;
	public static final int RESID_MENU_COMMON_FLASH_DOUBLE = 455;
	public static final int RESID_MENU_COMMON_FLASH_SINGLE = 454;
	public static final int RESID_MENU_COMMON_ICON_ACCEPT = 422;
	public static final int RESID_MENU_COMMON_ICON_ACCEPT_FILLED = 423;
	public static final int RESID_MENU_COMMON_ICON_DISCARD = 424;
	public static final int RESID_MENU_COMMON_ICON_DISCARD_FILLED = 425;
	public static final int RESID_MENU_COMMON_ICON_ERASE = 426;
	public static final int RESID_MENU_COMMON_ITEM_ACTIVE = 433;
	public static final int RESID_MENU_COMMON_ITEM_PASSIVE = 434;
	public static final int RESID_MENU_COMMON_LINE = 449;
	public static final int RESID_MENU_GRADE_A = 463;
	public static final int RESID_MENU_GRADE_A_PLUS = 464;
	public static final int RESID_MENU_GRADE_B = 465;
	public static final int RESID_MENU_GRADE_C = 466;
	public static final int RESID_MENU_GRADE_D = 467;
	public static final int RESID_MENU_GRADE_F = 468;
	public static final int RESID_MENU_HIGH_SCORES_ACTIVE = 457;
	public static final int RESID_MENU_HIGH_SCORES_PASSIVE = 456;
	public static final int RESID_MENU_INIT_DEF = 474;
	public static final int RESID_MENU_IN_GAME_SPECIFIC_DEF = 473;
	public static final int RESID_MENU_MAIN_ICON_ABOUT = 439;
	public static final int RESID_MENU_MAIN_ICON_ACTIVE = 441;
	public static final int RESID_MENU_MAIN_ICON_EXIT = 440;
	public static final int RESID_MENU_MAIN_ICON_GMG = 437;
	public static final int RESID_MENU_MAIN_ICON_HIGHSCORE = 438;
	public static final int RESID_MENU_MAIN_ICON_OPTIONS = 436;
	public static final int RESID_MENU_MAIN_ICON_PASSIVE = 442;
	public static final int RESID_MENU_MAIN_ICON_PLAY = 435;
	public static final int RESID_MENU_MAIN_ITEM_ACTIVE = 431;
	public static final int RESID_MENU_MAIN_ITEM_PASSIVE = 432;
	public static final int RESID_MENU_MAIN_LIGHT_BOTTOM = 453;
	public static final int RESID_MENU_MAIN_LIGHT_TOP = 452;
	public static final int RESID_MENU_PAUSED_GAME_HEADER_BACKGROUND = 451;
	public static final int RESID_MENU_PAUSED_GAME_NET = 450;
	public static final int RESID_MENU_PERSISTENT_DEF = 471;
	public static final int RESID_MENU_POPUP_GRID = 458;
	public static final int RESID_MENU_PRE_GAME_SPECIFIC_DEF = 472;
	public static final int RESID_MENU_QUESTION_TABLE_BOTTOM = 448;
	public static final int RESID_MENU_QUESTION_TABLE_CENTER = 446;
	public static final int RESID_MENU_QUESTION_TABLE_GRID = 447;
	public static final int RESID_MENU_QUESTION_TABLE_TOP = 445;
	public static final int RESID_MENU_TEXTS = 459;
	public static final int RESID_MUSIC_AREA_1 = 405;
	public static final int RESID_MUSIC_AREA_2 = 406;
	public static final int RESID_MUSIC_AREA_3 = 407;
	public static final int RESID_MUSIC_MENU = 408;
	public static final int RESID_OBSTACLE_ANI = 362;
	public static final int RESID_SFX_ACTION = 397;
	/**
	 * These two SFX values lie outside 397 to 404, the range the other SFX entries use. AREA_CLEAR
	 * is -1, and the four PLAYER_SHOT entries share -2 with PARAM_INVALID_RES_ID.
	 */
	public static final int RESID_SFX_AREA_CLEAR = -1;
	public static final int RESID_SFX_AUDIO_CONFIRM = 404;
	public static final int RESID_SFX_DANGER = 398;
	public static final int RESID_SFX_PLAYER_CLICK = 401;
	public static final int RESID_SFX_PLAYER_HIT = 400;
	public static final int RESID_SFX_PLAYER_RELOAD = 402;
	public static final int RESID_SFX_PLAYER_SHOT_GRANADE = -2;
	public static final int RESID_SFX_PLAYER_SHOT_MACHINEGUN = -2;
	public static final int RESID_SFX_PLAYER_SHOT_PISTOL = -2;
	public static final int RESID_SFX_PLAYER_SHOT_SHOTGUN = -2;
	public static final int RESID_SFX_RELOAD = 399;
	public static final int RESID_SFX_WAIT_BEEP = 403;
	public static final int RESID_SPLASH = 29;
	public static final int RESID_SPLASH_TC = 469;
	public static final int RESID_SPLASH_TC_DEF = 470;
	/**
	 * Each RESID_SPRITE id is paired with a PALETTE id that is exactly one higher, for example 67
	 * and 68 here.
	 */
	public static final int RESID_SPRITE_12_OIL_DRUM = 67;
	public static final int RESID_SPRITE_12_OIL_DRUM_PALETTE = 68;
	public static final int RESID_SPRITE_14_BOX_BIG = 138;
	public static final int RESID_SPRITE_14_BOX_BIG_PALETTE = 139;
	public static final int RESID_SPRITE_15_BOX_SMALL = 142;
	public static final int RESID_SPRITE_15_BOX_SMALL_PALETTE = 143;
	public static final int RESID_SPRITE_16_POWER_BOX_BIG = 146;
	public static final int RESID_SPRITE_16_POWER_BOX_BIG_PALETTE = 147;
	public static final int RESID_SPRITE_17_POWER_BOX_SMALL = 158;
	public static final int RESID_SPRITE_17_POWER_BOX_SMALL_PALETTE = 159;
	public static final int RESID_SPRITE_43_DESTRUCTIBLE_GENERATOR = 161;
	public static final int RESID_SPRITE_43_DESTRUCTIBLE_GENERATOR_PALETTE = 162;
	public static final int RESID_SPRITE_44_WOODEN_DESTRUCTIBLE_BOX_SMALL = 150;
	public static final int RESID_SPRITE_44_WOODEN_DESTRUCTIBLE_BOX_SMALL_PALETTE = 151;
	public static final int RESID_SPRITE_45_WOODEN_DESTRUCTIBLE_BOX_BIG = 154;
	public static final int RESID_SPRITE_45_WOODEN_DESTRUCTIBLE_BOX_BIG_PALETTE = 155;
	public static final int RESID_SPRITE_ARCTIC_BACKGROUND = 75;
	public static final int RESID_SPRITE_ARCTIC_BACKGROUND_PALETTE = 76;
	public static final int RESID_SPRITE_ARCTIC_ENTRANCE = 77;
	public static final int RESID_SPRITE_ARCTIC_ENTRANCE_PALETTE = 78;
	public static final int RESID_SPRITE_BOSS_1 = 112;
	public static final int RESID_SPRITE_BOSS_1_PALETTE = 113;
	public static final int RESID_SPRITE_BOSS_2 = 57;
	public static final int RESID_SPRITE_BOSS_2_PALETTE = 58;
	public static final int RESID_SPRITE_BOSS_3_B = 65;
	public static final int RESID_SPRITE_BOSS_3_B_PALETTE = 66;
	public static final int RESID_SPRITE_BOSS_3_EX = 63;
	public static final int RESID_SPRITE_BOSS_3_EX_PALETTE = 64;
	public static final int RESID_SPRITE_BOSS_THROWABLES = 192;
	public static final int RESID_SPRITE_BOSS_THROWABLES_PALETTE = 193;
	public static final int RESID_SPRITE_CHANGE_ME = 351;
	public static final int RESID_SPRITE_CHANGE_ME_PALETTE = 352;
	public static final int RESID_SPRITE_DIRECTIONAL_SHOOTS = 196;
	public static final int RESID_SPRITE_DIRECTIONAL_SHOOTS_PALETTE = 197;
	public static final int RESID_SPRITE_ENEMY_AMMO = 49;
	public static final int RESID_SPRITE_ENEMY_AMMO_PALETTE = 50;
	public static final int RESID_SPRITE_ENEMY_AXE = 55;
	public static final int RESID_SPRITE_ENEMY_AXE_PALETTE = 56;
	public static final int RESID_SPRITE_ENEMY_BASE = 47;
	public static final int RESID_SPRITE_ENEMY_BASE_PALETTE = 48;
	public static final int RESID_SPRITE_ENEMY_CAR = 83;
	public static final int RESID_SPRITE_ENEMY_CAR_PALETTE = 84;
	public static final int RESID_SPRITE_ENEMY_ROCKET_LAUNCHER = 53;
	public static final int RESID_SPRITE_ENEMY_ROCKET_LAUNCHER_PALETTE = 54;
	public static final int RESID_SPRITE_ENEMY_SHIELDED = 51;
	public static final int RESID_SPRITE_ENEMY_SHIELDED_PALETTE = 52;
	public static final int RESID_SPRITE_ENEMY_SNOWMOBILE = 85;
	public static final int RESID_SPRITE_ENEMY_SNOWMOBILE_PALETTE = 86;
	public static final int RESID_SPRITE_ENEMY_SUPERIOR = 81;
	public static final int RESID_SPRITE_ENEMY_SUPERIOR_PALETTE = 82;
	public static final int RESID_SPRITE_ENEMY_SUPER_HEAVY = 79;
	public static final int RESID_SPRITE_ENEMY_SUPER_HEAVY_PALETTE = 80;
	public static final int RESID_SPRITE_ENEMY_VERTIBIRD = 71;
	public static final int RESID_SPRITE_ENEMY_VERTIBIRD_PALETTE = 72;
	public static final int RESID_SPRITE_EXPLOSIONS = 45;
	public static final int RESID_SPRITE_EXPLOSIONS_PALETTE = 46;
	public static final int RESID_SPRITE_FLASH = 166;
	public static final int RESID_SPRITE_FLASH_PALETTE = 167;
	public static final int RESID_SPRITE_HIT = 188;
	public static final int RESID_SPRITE_HIT_PALETTE = 189;
	public static final int RESID_SPRITE_HUD_STUFF = 41;
	public static final int RESID_SPRITE_HUD_STUFF_PALETTE = 42;
	public static final int RESID_SPRITE_INTRO_SKY = 73;
	public static final int RESID_SPRITE_INTRO_SKY_PALETTE = 74;
	public static final int RESID_SPRITE_INTRO_STAGE1_AREA1 = 347;
	public static final int RESID_SPRITE_INTRO_STAGE1_AREA1_PALETTE = 348;
	public static final int RESID_SPRITE_JETPACK = 61;
	public static final int RESID_SPRITE_JETPACK_PALETTE = 62;
	public static final int RESID_SPRITE_JET_TROOPER = 59;
	public static final int RESID_SPRITE_JET_TROOPER_PALETTE = 60;
	public static final int RESID_SPRITE_JUNGLE_BACKGROUND = 69;
	public static final int RESID_SPRITE_JUNGLE_BACKGROUND_PALETTE = 70;
	public static final int RESID_SPRITE_SECOND_CHANGE_ME = 353;
	public static final int RESID_SPRITE_SECOND_CHANGE_ME_PALETTE = 354;
	public static final int RESID_SPRITE_STAGE1_00_WATCHTOWER = 202;
	public static final int RESID_SPRITE_STAGE1_00_WATCHTOWER_PALETTE = 203;
	public static final int RESID_SPRITE_STAGE1_01_TRAINS = 206;
	public static final int RESID_SPRITE_STAGE1_01_TRAINS_PALETTE = 207;
	public static final int RESID_SPRITE_STAGE1_02_WALLS = 210;
	public static final int RESID_SPRITE_STAGE1_02_WALLS_PALETTE = 211;
	public static final int RESID_SPRITE_STAGE1_03_CONTAINERS = 214;
	public static final int RESID_SPRITE_STAGE1_03_CONTAINERS_PALETTE = 215;
	public static final int RESID_SPRITE_STAGE1_05_PYLONS = 218;
	public static final int RESID_SPRITE_STAGE1_05_PYLONS_PALETTE = 219;
	public static final int RESID_SPRITE_STAGE1_06_BOSS = 222;
	public static final int RESID_SPRITE_STAGE1_06_BOSS_PALETTE = 223;
	public static final int RESID_SPRITE_STAGE1_07_SUBMARINE = 226;
	public static final int RESID_SPRITE_STAGE1_07_SUBMARINE_PALETTE = 227;
	public static final int RESID_SPRITE_STAGE1_08_GREEN_WAGON = 230;
	public static final int RESID_SPRITE_STAGE1_08_GREEN_WAGON_PALETTE = 231;
	public static final int RESID_SPRITE_STAGE1_09_RED_WAGON = 234;
	public static final int RESID_SPRITE_STAGE1_09_RED_WAGON_PALETTE = 235;
	public static final int RESID_SPRITE_STAGE1_10_LOCOMOTIVE = 238;
	public static final int RESID_SPRITE_STAGE1_10_LOCOMOTIVE_PALETTE = 239;
	public static final int RESID_SPRITE_STAGE1_11_BUILDING = 242;
	public static final int RESID_SPRITE_STAGE1_11_BUILDING_PALETTE = 243;
	public static final int RESID_SPRITE_STAGE1_12_ON_BUILDINGS = 246;
	public static final int RESID_SPRITE_STAGE1_12_ON_BUILDINGS_PALETTE = 247;
	public static final int RESID_SPRITE_STAGE1_13_DRIVE_LEVEL = 250;
	public static final int RESID_SPRITE_STAGE1_13_DRIVE_LEVEL_PALETTE = 251;
	public static final int RESID_SPRITE_STAGE1_COVER = 170;
	public static final int RESID_SPRITE_STAGE1_COVER_PALETTE = 171;
	public static final int RESID_SPRITE_STAGE1_SIDE_COVER = 174;
	public static final int RESID_SPRITE_STAGE1_SIDE_COVER_PALETTE = 175;
	public static final int RESID_SPRITE_STAGE2_00_BUILDING1 = 256;
	public static final int RESID_SPRITE_STAGE2_00_BUILDING1_PALETTE = 257;
	public static final int RESID_SPRITE_STAGE2_01_BUILDING2 = 260;
	public static final int RESID_SPRITE_STAGE2_01_BUILDING2_PALETTE = 261;
	public static final int RESID_SPRITE_STAGE2_02_BUILDING3 = 264;
	public static final int RESID_SPRITE_STAGE2_02_BUILDING3_PALETTE = 265;
	public static final int RESID_SPRITE_STAGE2_03_BUILDING4 = 268;
	public static final int RESID_SPRITE_STAGE2_03_BUILDING4_PALETTE = 269;
	public static final int RESID_SPRITE_STAGE2_04_OBJECTS = 272;
	public static final int RESID_SPRITE_STAGE2_04_OBJECTS_PALETTE = 273;
	public static final int RESID_SPRITE_STAGE2_05_WATCHTOWER = 276;
	public static final int RESID_SPRITE_STAGE2_05_WATCHTOWER_PALETTE = 277;
	public static final int RESID_SPRITE_STAGE2_06_GATE = 280;
	public static final int RESID_SPRITE_STAGE2_06_GATE_PALETTE = 281;
	public static final int RESID_SPRITE_STAGE2_07_FENCE = 284;
	public static final int RESID_SPRITE_STAGE2_07_FENCE_PALETTE = 285;
	public static final int RESID_SPRITE_STAGE2_09_CONTAINER = 288;
	public static final int RESID_SPRITE_STAGE2_09_CONTAINER_PALETTE = 289;
	public static final int RESID_SPRITE_STAGE2_COVER = 178;
	public static final int RESID_SPRITE_STAGE2_COVER_PALETTE = 179;
	public static final int RESID_SPRITE_STAGE3_00_PLATFORM = 292;
	public static final int RESID_SPRITE_STAGE3_00_PLATFORM_PALETTE = 293;
	public static final int RESID_SPRITE_STAGE3_01_BIG_COMPUTER = 296;
	public static final int RESID_SPRITE_STAGE3_01_BIG_COMPUTER_PALETTE = 297;
	public static final int RESID_SPRITE_STAGE3_02_DESKS = 300;
	public static final int RESID_SPRITE_STAGE3_02_DESKS_PALETTE = 301;
	public static final int RESID_SPRITE_STAGE3_03_SIDE_WALL = 304;
	public static final int RESID_SPRITE_STAGE3_03_SIDE_WALL_PALETTE = 305;
	public static final int RESID_SPRITE_STAGE3_04_JAR = 308;
	public static final int RESID_SPRITE_STAGE3_04_JAR_PALETTE = 309;
	public static final int RESID_SPRITE_STAGE3_05_WALL_DECO = 312;
	public static final int RESID_SPRITE_STAGE3_05_WALL_DECO_PALETTE = 313;
	public static final int RESID_SPRITE_STAGE3_06_DECO2 = 316;
	public static final int RESID_SPRITE_STAGE3_06_DECO2_PALETTE = 317;
	public static final int RESID_SPRITE_STAGE3_07_SNOW = 320;
	public static final int RESID_SPRITE_STAGE3_07_SNOW_PALETTE = 321;
	public static final int RESID_SPRITE_STAGE3_08_SIGN = 324;
	public static final int RESID_SPRITE_STAGE3_08_SIGN_PALETTE = 325;
	public static final int RESID_SPRITE_STAGE3_09_DOOR = 328;
	public static final int RESID_SPRITE_STAGE3_09_DOOR_PALETTE = 329;
	public static final int RESID_SPRITE_STAGE3_10_EXTINGUISHER = 332;
	public static final int RESID_SPRITE_STAGE3_10_EXTINGUISHER_PALETTE = 333;
	public static final int RESID_SPRITE_STAGE3_11_RUBBISH = 336;
	public static final int RESID_SPRITE_STAGE3_11_RUBBISH_PALETTE = 337;
	public static final int RESID_SPRITE_STAGE3_12_WINDOW = 340;
	public static final int RESID_SPRITE_STAGE3_12_WINDOW_PALETTE = 341;
	public static final int RESID_SPRITE_STAGE3_14_SNOW_DECO = 344;
	public static final int RESID_SPRITE_STAGE3_14_SNOW_DECO_PALETTE = 345;
	public static final int RESID_SPRITE_STAGE3_COVER = 182;
	public static final int RESID_SPRITE_STAGE3_COVER_PALETTE = 183;
	public static final int RESID_TILESET_DEFS = 372;
	public static final int RESID_TILESET_ENV_01_BG = 363;
	public static final int RESID_TILESET_ENV_01_DECO = 364;
	public static final int RESID_TILESET_ENV_01_DRIVE_BG = 365;
	public static final int RESID_TILESET_ENV_02_BG = 366;
	public static final int RESID_TILESET_ENV_03_BG = 367;
	public static final int RESID_TILESET_IDS_ENV_1 = 368;
	public static final int RESID_TILESET_IDS_ENV_2 = 370;
	public static final int RESID_TILESET_IDS_ENV_3 = 371;
	public static final int RESID_TILESET_IDS_ENV_DRIVE_1 = 369;
	public static final int RESID_WEAPONS_PARAMS = 360;
	/**
	 * TEXTID values form a single numbering from 0 (PLAY) upward, and each constant in this block
	 * has a different value.
	 */
	public static final int TEXTID_ABOUT = 2;
	public static final int TEXTID_ABOUT_TEXT = 36;
	public static final int TEXTID_AMMO = 58;
	public static final int TEXTID_ARCADE = 7;
	public static final int TEXTID_AREA_CLEAR_ACCURACY = 34;
	public static final int TEXTID_AREA_CLEAR_AREA = 33;
	public static final int TEXTID_AREA_CLEAR_TIME = 32;
	public static final int TEXTID_AREA_CLEAR_TOTAL = 35;
	public static final int TEXTID_AVATAR_NAME_1 = 51;
	public static final int TEXTID_AVATAR_NAME_2 = 52;
	public static final int TEXTID_AVATAR_NAME_3 = 53;
	public static final int TEXTID_AVATAR_NAME_4 = 54;
	public static final int TEXTID_AVATAR_NAME_5 = 55;
	public static final int TEXTID_CONGRATULATIONS = 28;
	public static final int TEXTID_CONGRATULATIONS_ENTER_YOUR_NAME = 30;
	public static final int TEXTID_CONGRATULATIONS_HIGH_SCORE = 29;
	public static final int TEXTID_CONGRATULATIONS_UNLOCKED = 31;
	public static final int TEXTID_CONTINUE = 10;
	public static final int TEXTID_CREDITS = 43;
	public static final int TEXTID_CUTSCENE_1_1_1 = 85;
	public static final int TEXTID_CUTSCENE_1_1_2 = 86;
	public static final int TEXTID_CUTSCENE_1_1_3 = 87;
	public static final int TEXTID_CUTSCENE_1_1_4 = 88;
	public static final int TEXTID_CUTSCENE_1_1_5 = 89;
	public static final int TEXTID_CUTSCENE_1_1_6 = 90;
	/**
	 * Cutscene text ids are bracketed by a FIRST and a LAST id, with the numbered entries strictly
	 * between them. For scene 1_1, FIRST is 84, entries 1 to 6 are 85 to 90, and LAST is 91.
	 * Groups 5_3, 6_2, 7_1 and 7_3 have a FIRST constant but no LAST constant declared here.
	 */
	public static final int TEXTID_CUTSCENE_1_1_FIRST = 84;
	public static final int TEXTID_CUTSCENE_1_1_LAST = 91;
	public static final int TEXTID_CUTSCENE_1_2_1 = 93;
	public static final int TEXTID_CUTSCENE_1_2_2 = 94;
	public static final int TEXTID_CUTSCENE_1_2_3 = 95;
	public static final int TEXTID_CUTSCENE_1_2_FIRST = 92;
	public static final int TEXTID_CUTSCENE_1_2_LAST = 96;
	public static final int TEXTID_CUTSCENE_1_3_FIRST = 97;
	public static final int TEXTID_CUTSCENE_1_3_LAST = 98;
	public static final int TEXTID_CUTSCENE_2_1_1 = 100;
	public static final int TEXTID_CUTSCENE_2_1_FIRST = 99;
	public static final int TEXTID_CUTSCENE_2_1_LAST = 101;
	public static final int TEXTID_CUTSCENE_2_2_FIRST = 102;
	public static final int TEXTID_CUTSCENE_2_2_LAST = 103;
	public static final int TEXTID_CUTSCENE_2_3_FIRST = 104;
	public static final int TEXTID_CUTSCENE_2_3_LAST = 105;
	public static final int TEXTID_CUTSCENE_2_4_1 = 107;
	public static final int TEXTID_CUTSCENE_2_4_FIRST = 106;
	public static final int TEXTID_CUTSCENE_2_4_LAST = 108;
	public static final int TEXTID_CUTSCENE_2_5_1 = 110;
	public static final int TEXTID_CUTSCENE_2_5_FIRST = 109;
	public static final int TEXTID_CUTSCENE_2_5_LAST = 111;
	public static final int TEXTID_CUTSCENE_2_6_FIRST = 112;
	public static final int TEXTID_CUTSCENE_2_6_LAST = 113;
	public static final int TEXTID_CUTSCENE_2_7_1 = 115;
	public static final int TEXTID_CUTSCENE_2_7_2 = 116;
	public static final int TEXTID_CUTSCENE_2_7_3 = 117;
	public static final int TEXTID_CUTSCENE_2_7_FIRST = 114;
	public static final int TEXTID_CUTSCENE_2_7_LAST = 118;
	public static final int TEXTID_CUTSCENE_2_8_1 = 120;
	public static final int TEXTID_CUTSCENE_2_8_2 = 121;
	public static final int TEXTID_CUTSCENE_2_8_3 = 122;
	public static final int TEXTID_CUTSCENE_2_8_FIRST = 119;
	public static final int TEXTID_CUTSCENE_2_8_LAST = 123;
	public static final int TEXTID_CUTSCENE_3_1_1 = 125;
	public static final int TEXTID_CUTSCENE_3_1_FIRST = 124;
	public static final int TEXTID_CUTSCENE_3_1_LAST = 126;
	public static final int TEXTID_CUTSCENE_3_2_FIRST = 127;
	public static final int TEXTID_CUTSCENE_3_2_LAST = 128;
	public static final int TEXTID_CUTSCENE_3_3_1 = 130;
	public static final int TEXTID_CUTSCENE_3_3_2 = 131;
	public static final int TEXTID_CUTSCENE_3_3_FIRST = 129;
	public static final int TEXTID_CUTSCENE_3_3_LAST = 132;
	public static final int TEXTID_CUTSCENE_4_2_FIRST = 133;
	public static final int TEXTID_CUTSCENE_4_2_LAST = 134;
	public static final int TEXTID_CUTSCENE_4_3_1 = 136;
	public static final int TEXTID_CUTSCENE_4_3_FIRST = 135;
	public static final int TEXTID_CUTSCENE_4_3_LAST = 137;
	public static final int TEXTID_CUTSCENE_4_4_1 = 143;
	public static final int TEXTID_CUTSCENE_4_4_2 = 144;
	public static final int TEXTID_CUTSCENE_4_4_3 = 145;
	public static final int TEXTID_CUTSCENE_4_4_4 = 146;
	public static final int TEXTID_CUTSCENE_4_4_FIRST = 142;
	public static final int TEXTID_CUTSCENE_4_4_LAST = 147;
	public static final int TEXTID_CUTSCENE_4_5_1 = 149;
	public static final int TEXTID_CUTSCENE_4_5_2 = 150;
	public static final int TEXTID_CUTSCENE_4_5_3 = 151;
	public static final int TEXTID_CUTSCENE_4_5_4 = 152;
	public static final int TEXTID_CUTSCENE_4_5_FIRST = 148;
	public static final int TEXTID_CUTSCENE_4_5_LAST = 153;
	public static final int TEXTID_CUTSCENE_4_6_FIRST = 154;
	public static final int TEXTID_CUTSCENE_4_6_LAST = 155;
	public static final int TEXTID_CUTSCENE_5_1_1 = 157;
	public static final int TEXTID_CUTSCENE_5_1_FIRST = 156;
	public static final int TEXTID_CUTSCENE_5_1_LAST = 158;
	public static final int TEXTID_CUTSCENE_5_2_FIRST = 159;
	public static final int TEXTID_CUTSCENE_5_2_LAST = 160;
	public static final int TEXTID_CUTSCENE_5_3_FIRST = 161;
	public static final int TEXTID_CUTSCENE_5_4_1 = 163;
	public static final int TEXTID_CUTSCENE_5_4_2 = 164;
	public static final int TEXTID_CUTSCENE_5_4_FIRST = 162;
	public static final int TEXTID_CUTSCENE_5_4_LAST = 165;
	public static final int TEXTID_CUTSCENE_5_5_FIRST = 166;
	public static final int TEXTID_CUTSCENE_5_5_LAST = 167;
	public static final int TEXTID_CUTSCENE_5_6_1 = 169;
	public static final int TEXTID_CUTSCENE_5_6_2 = 170;
	public static final int TEXTID_CUTSCENE_5_6_FIRST = 168;
	public static final int TEXTID_CUTSCENE_5_6_LAST = 171;
	public static final int TEXTID_CUTSCENE_5_7_1 = 173;
	public static final int TEXTID_CUTSCENE_5_7_2 = 174;
	public static final int TEXTID_CUTSCENE_5_7_FIRST = 172;
	public static final int TEXTID_CUTSCENE_5_7_LAST = 175;
	public static final int TEXTID_CUTSCENE_6_2_FIRST = 176;
	public static final int TEXTID_CUTSCENE_6_3_FIRST = 177;
	public static final int TEXTID_CUTSCENE_6_3_LAST = 178;
	public static final int TEXTID_CUTSCENE_6_4_FIRST = 179;
	public static final int TEXTID_CUTSCENE_6_4_LAST = 180;
	public static final int TEXTID_CUTSCENE_6_5_FIRST = 181;
	public static final int TEXTID_CUTSCENE_6_5_LAST = 182;
	public static final int TEXTID_CUTSCENE_6_6_1 = 184;
	public static final int TEXTID_CUTSCENE_6_6_2 = 185;
	public static final int TEXTID_CUTSCENE_6_6_3 = 186;
	public static final int TEXTID_CUTSCENE_6_6_FIRST = 183;
	public static final int TEXTID_CUTSCENE_6_6_LAST = 187;
	public static final int TEXTID_CUTSCENE_7_1_FIRST = 193;
	public static final int TEXTID_CUTSCENE_7_2_1 = 195;
	public static final int TEXTID_CUTSCENE_7_2_2 = 196;
	public static final int TEXTID_CUTSCENE_7_2_FIRST = 194;
	public static final int TEXTID_CUTSCENE_7_2_LAST = 198;
	public static final int TEXTID_CUTSCENE_7_3_3 = 197;
	public static final int TEXTID_CUTSCENE_7_3_FIRST = 199;
	public static final int TEXTID_CUTSCENE_8_1_1 = 201;
	public static final int TEXTID_CUTSCENE_8_1_FIRST = 200;
	public static final int TEXTID_CUTSCENE_8_1_LAST = 202;
	public static final int TEXTID_CUTSCENE_8_2_1 = 204;
	public static final int TEXTID_CUTSCENE_8_2_2 = 205;
	public static final int TEXTID_CUTSCENE_8_2_3 = 206;
	public static final int TEXTID_CUTSCENE_8_2_4 = 207;
	public static final int TEXTID_CUTSCENE_8_2_FIRST = 203;
	public static final int TEXTID_CUTSCENE_8_2_LAST = 208;
	public static final int TEXTID_CUTSCENE_8_3_1 = 210;
	public static final int TEXTID_CUTSCENE_8_3_2 = 211;
	public static final int TEXTID_CUTSCENE_8_3_3 = 212;
	public static final int TEXTID_CUTSCENE_8_3_4 = 213;
	public static final int TEXTID_CUTSCENE_8_3_5 = 214;
	public static final int TEXTID_CUTSCENE_8_3_6 = 215;
	public static final int TEXTID_CUTSCENE_8_3_7 = 216;
	public static final int TEXTID_CUTSCENE_8_3_8 = 217;
	public static final int TEXTID_CUTSCENE_8_3_FIRST = 209;
	public static final int TEXTID_CUTSCENE_8_3_LAST = 218;
	public static final int TEXTID_CUTSCENE_8_4_FIRST = 219;
	public static final int TEXTID_CUTSCENE_8_4_LAST = 220;
	public static final int TEXTID_EASY = 12;
	/**
	 * ENGLISH, FRENCH, ITALIAN, GERMAN and SPANISH take the five consecutive ids 65 to 69. Five is
	 * also the value of PARAM_BR_TEXT_NUM_LANGUAGES.
	 */
	public static final int TEXTID_ENGLISH = 65;
	public static final int TEXTID_ENV_INTRO_5_1 = 139;
	/**
	 * The ENV_INTRO groups follow the same FIRST/LAST bracketing as the cutscenes. For 5_1, FIRST
	 * is 138, entries 1 and 2 are 139 and 140, and LAST is 141.
	 */
	public static final int TEXTID_ENV_INTRO_5_1_FIRST = 138;
	public static final int TEXTID_ENV_INTRO_5_1_LAST = 141;
	public static final int TEXTID_ENV_INTRO_5_2 = 140;
	public static final int TEXTID_ENV_INTRO_9_1 = 189;
	public static final int TEXTID_ENV_INTRO_9_1_FIRST = 188;
	public static final int TEXTID_ENV_INTRO_9_1_LAST = 192;
	public static final int TEXTID_ENV_INTRO_9_2 = 190;
	public static final int TEXTID_ENV_INTRO_9_3 = 191;
	public static final int TEXTID_ERASE = 22;
	public static final int TEXTID_EXIT = 5;
	public static final int TEXTID_FRENCH = 66;
	public static final int TEXTID_GAME_OVER_SCORE = 27;
	public static final int TEXTID_GAME_OVER_THANK_YOU = 26;
	public static final int TEXTID_GERMAN = 68;
	public static final int TEXTID_GET_MORE_GAMES = 4;
	public static final int TEXTID_GRID = 62;
	public static final int TEXTID_HARD = 14;
	public static final int TEXTID_HEADER_AREA_CLEAR = 50;
	public static final int TEXTID_HEADER_DIFFICULTY = 46;
	public static final int TEXTID_HEADER_GAME_OVER = 48;
	public static final int TEXTID_HEADER_GAME_PAUSED = 47;
	public static final int TEXTID_HEADER_MODE_UNLOCKED = 49;
	public static final int TEXTID_HEADER_PLAY = 44;
	public static final int TEXTID_HEADER_QUIT = 45;
	public static final int TEXTID_HEALTH = 59;
	public static final int TEXTID_HELP = 9;
	public static final int TEXTID_HELP_TEXT = 70;
	public static final int TEXTID_HIGH_SCORES = 3;
	public static final int TEXTID_INGAME_STAGE1_TO_STAGE2 = 60;
	public static final int TEXTID_INGAME_STAGE2_TO_STAGE3 = 61;
	public static final int TEXTID_INTRO_1_1 = 74;
	public static final int TEXTID_INTRO_1_2 = 75;
	public static final int TEXTID_INTRO_1_3 = 76;
	public static final int TEXTID_INTRO_1_4 = 77;
	public static final int TEXTID_INTRO_1_5 = 78;
	public static final int TEXTID_INTRO_1_6 = 79;
	public static final int TEXTID_INTRO_1_7 = 80;
	public static final int TEXTID_INTRO_1_8 = 81;
	public static final int TEXTID_INTRO_1_9 = 82;
	/**
	 * INTRO_1 has the same bracketing: FIRST is 73, entries 1 to 9 are 74 to 82, and LAST is 83.
	 */
	public static final int TEXTID_INTRO_1_FIRST = 73;
	public static final int TEXTID_INTRO_1_LAST = 83;
	public static final int TEXTID_ITALIAN = 67;
	public static final int TEXTID_LANGUAGE = 6;
	public static final int TEXTID_LOADING = 64;
	public static final int TEXTID_MAIN_MENU = 24;
	public static final int TEXTID_NEW_GAME = 11;
	public static final int TEXTID_NO = 21;
	public static final int TEXTID_NORMAL = 13;
	public static final int TEXTID_OFF = 19;
	public static final int TEXTID_ON = 18;
	public static final int TEXTID_OPTIONS = 1;
	public static final int TEXTID_PLAY = 0;
	public static final int TEXTID_PLEASE_SWITCH_TO_PORTRAIT = 63;
	public static final int TEXTID_PRESS_5 = 72;
	public static final int TEXTID_QUESTION_CREDITS = 42;
	public static final int TEXTID_QUESTION_ENABLE_SOUND = 40;
	public static final int TEXTID_QUESTION_ERASE = 39;
	public static final int TEXTID_QUESTION_EXIT = 37;
	public static final int TEXTID_QUESTION_QUIT = 41;
	public static final int TEXTID_QUESTION_RESET = 38;
	public static final int TEXTID_QUIT_GAME = 25;
	public static final int TEXTID_RESET = 23;
	public static final int TEXTID_RESET_SCORES = 17;
	public static final int TEXTID_SCORE = 57;
	public static final int TEXTID_SOUND = 15;
	public static final int TEXTID_SPANISH = 69;
	public static final int TEXTID_SURVIVAL = 8;
	public static final int TEXTID_SUSPENDED = 71;
	public static final int TEXTID_TIME = 56;
	public static final int TEXTID_VIBRATIONS = 16;
	public static final int TEXTID_YES = 20;
	/**
	 * The three encoding formats a caller can pass to initConnection. setPostHeaders switches on
	 * them to choose the Content-Type header of a POST. A GET never uses them.
	 */
	public static final int Encoding_Default = 0;
	public static final int Encoding_OctetStream = 1;
	public static final int Encoding_Form = 2;
	/**
	 * Static, so all instances share one value: each initConnection call overwrites it for every
	 * other instance. This class only stores it and never reads it.
	 */
	public static TCrisisCanvas parent;
	/**
	 * The thread running this object's run method. killThread sets this field to null, so it is
	 * null once run has finished.
	 */
	public Thread conn_thread;
	/**
	 * The open connection. It is non-null only between a successful Connector.open in
	 * openConnection and the closeConnection call that run always reaches through killThread. run
	 * tests it after openConnection to decide whether there is a response to read.
	 */
	public HttpConnection conn;
	/**
	 * Not assigned anywhere in this class, so it keeps the default value 0 unless other code sets
	 * it.
	 */
	public int connection_status;
	/**
	 * Stop flag tested by the connect loop and by both read loops. closeConnection sets it, the
	 * redirect path clears it again, and a failed or zero-length read sets it. Because run always
	 * ends through killThread, it is true once run has returned.
	 */
	public boolean cancelled;
	/**
	 * Target of the request. openConnection replaces it with the Location header on each redirect,
	 * so after a redirect it holds the last address tried rather than the one passed in.
	 */
	public String init_url;
	public int init_encoding_format;
	/**
	 * The POST body. null selects a GET, and a non-null array, even one of length 0, selects a
	 * POST whose Content-Length is the array length.
	 */
	public byte init_data_to_send[];
	/**
	 * Set from getResponseCode on each attempt. After redirects it holds the code of the final
	 * response, which may be any status other than 301, 302, 303 or 307. run reads the body
	 * whatever this code is.
	 */
	public int response_code;
	/**
	 * Stays null if openDataInputStream fails, in which case run skips reading the body.
	 */
	public DataInputStream response_stream;
	/**
	 * Set to true just before either read loop begins. Nothing in this class sets it back to
	 * false, so on its own it shows that reading started, not that it finished.
	 */
	public boolean response_being_received;
	/**
	 * The content length reported by the connection, cast from long to int.
	 * HttpConnection.getLength returns -1 when the length is unknown, and any value of 0 or less
	 * sends run to the byte-by-byte loop.
	 */
	public int response_length;
	/**
	 * Number of valid bytes at the start of response_data. Only indices below this count hold
	 * received data, because the buffer is usually longer than what has arrived.
	 */
	public int response_data_read;
	/**
	 * Receive buffer, replaced by a larger array each time it fills. Code that keeps an old
	 * reference will not see bytes stored after a growth step, so readers should take this field
	 * again and use response_data_read as the length.
	 */
	public byte response_data[];

	/**
	 * Sets nothing; every field starts at its default value. initConnection must be called to
	 * start a request.
	 */
	public BRHttpConnectionThread()
	{
	}

	/**
	 * Records the request and returns at once, while the network work happens on a new thread. It
	 * does not reset cancelled or the response fields. After one run, cancelled is left true, so
	 * calling this again on the same object makes openConnection skip its loop. Each request
	 * therefore needs a fresh object.
	 */
	public void initConnection(TCrisisCanvas inparent, String inurl, int inencoding_format, byte indata_to_send[])
	{
		parent = inparent;
		init_url = inurl;
		init_encoding_format = inencoding_format;
		init_data_to_send = indata_to_send;
		// The thread runs this object's run method, and the request fields must all be assigned
		// before start so that run sees them.
		conn_thread = new Thread(this);
		// 5 is the value of Thread.NORM_PRIORITY, the standard default priority.
		conn_thread.setPriority(5);
		conn_thread.start();
	}

	/**
	 * Can be called from any thread to stop a request. Setting cancelled first ends the connect
	 * loop and both read loops at their next check, and closing the connection can make a blocked
	 * read fail. Any IOException from close is ignored, and conn is set to null either way.
	 */
	public void closeConnection()
	{
		cancelled = true;
		if(conn != null)
		{
			try
			{
				conn.close();
			}
			catch(IOException _ex) { }
			// Clearing conn is what run checks to tell that no usable connection exists. It also
			// makes a second call to this method skip the close.
			conn = null;
		}
	}

	/**
	 * Called at the end of run, and it can also be called from outside. It cancels and closes
	 * through closeConnection, then drops the thread reference. Setting the field to null does not
	 * stop a running thread; only the cancelled flag and the closed connection do that.
	 */
	public void killThread()
	{
		closeConnection();
		conn_thread = null;
	}

	/**
	 * Must run while the connection is still in its setup state, before the body stream is opened,
	 * because HttpConnection accepts request properties only before the request is sent. A format
	 * value other than the three Encoding constants matches no case, so neither Content-Type nor
	 * Accept is set.
	 */
	public void setPostHeaders() throws IOException
	{
		switch(init_encoding_format)
		{
			case Encoding_Default: 
				conn.setRequestProperty("Content-Type", "*/*");
				conn.setRequestProperty("Accept", "*/*");
				break;

			case Encoding_OctetStream: 
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setRequestProperty("Accept", "*/*");
				break;

			case Encoding_Form: 
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.setRequestProperty("Accept", "*/*");
				break;
		}
	}

	/**
	 * Runs on the download thread. It leaves conn open on any final response, or null after a
	 * failure, and run relies on that distinction.
	 */
	public void openConnection()
	{
		// With no URL nothing is opened, conn stays null, and run goes straight to cleanup.
		if(init_url != null)
		{
			// With the bound of 1 the body runs once per target. A redirect sets i to -1 so that
			// the increment brings it back to 0 and the loop runs again. There is no limit on the
			// number of redirects followed, and a cancel from another thread ends the loop at its
			// next check.
			for(int i = 0; !cancelled && i < 1; i++)
			{
				try
				{
					// Any exception from here to the end of the switch is caught below, which
					// leaves conn null and cancelled true.
					conn = (HttpConnection) Connector.open(init_url);

					// These three headers are sent with every request, GET or POST, and the
					// Connection: close header asks the server not to keep the connection open.
					conn.setRequestProperty("User-Agent", "bedrock");
					conn.setRequestProperty("Content-Language", "en-UK");
					conn.setRequestProperty("Connection", "close");

					// The method and content headers are set before openOutputStream because the
					// headers cannot be changed once the body starts being sent.
					if(init_data_to_send != null)
					{
						conn.setRequestMethod("POST");
						setPostHeaders();
						// The header value is the decimal text of the body length. A 37-byte body,
						// for example, sends the text 37.
						conn.setRequestProperty("Content-Length", "" + init_data_to_send.length);
						// Writing the body and closing the stream comes before getResponseCode,
						// which sends the request and waits for the reply.
						OutputStream os = conn.openOutputStream();
						os.write(init_data_to_send);
						os.close();
					}
					else
					conn.setRequestMethod("GET");

					// This call sends the request if it has not been sent yet and blocks until the
					// status line arrives.
					response_code = conn.getResponseCode();

					switch(response_code) 
					{
						// Follow redirects, turning a server-relative location into a full URL
						case HttpConnection.HTTP_MOVED_TEMP: 
						case HttpConnection.HTTP_MOVED_PERM: 
						case HttpConnection.HTTP_TEMP_REDIRECT: 
						case HttpConnection.HTTP_SEE_OTHER: 
							init_url = conn.getHeaderField("Location");
							if(init_url != null && init_url.indexOf("/") == 0)
							init_url = "http://" + conn.getHost() + ":" + conn.getPort() + init_url;

							// This also sets cancelled to true, so the flag is cleared again to let
							// the loop open the new location.
							closeConnection();
							cancelled = false;
							// Set to -1 so that the loop's i++ brings it back to 0, letting the
							// loop run again at the new URL.
							i = -1;
							break;
						
						// Every other status, including success and error codes, ends the method
						// with conn still open, so run reads the body of error responses too.
						default: 
							return;
					}
				}
				catch(Exception e)
				{
					// Ends the loop, because closeConnection sets cancelled, and leaves conn null,
					// so run reads nothing.
					closeConnection();
				}
			}

		}
	}

	/**
	 * Executed on conn_thread. The order is fixed: connect, open the body stream, read, close the
	 * stream, and then killThread, which always runs last whatever happened before it. Data
	 * gathered before a failure stays in response_data with its count.
	 */
	public void run()
	{
		// Holds the enlarged array while the existing bytes are copied across, before it replaces
		// response_data.
		byte new_response_data[];
		openConnection();
		// conn is null here when there was no URL, when opening failed, or when closeConnection
		// was called from elsewhere during the connect.
		if(conn != null)
		{
			try
			{
				// If this fails, response_stream stays null and the reading step is skipped.
				response_stream = conn.openDataInputStream();
			}
			catch(IOException _ex) { }
			if(response_stream != null)
			{
				// The length is read before either loop starts because its sign decides which loop
				// is used.
				response_length = (int)conn.getLength();
				try
				{
					// Only a positive length uses the bulk loop. Both 0 and -1 (unknown) take the
					// byte-by-byte branch, which then reads until end of stream.
					if(response_length > 0)
					{
						// Grow the buffer as data actually arrives, up to the announced length
						response_data = new byte[Math.min(response_length, 1024)];
						response_being_received = true;
						do
						{
							// The lock is taken on the array that is current when each step
							// starts. When the buffer grows inside the block, later steps lock the
							// new array instead.
							synchronized(response_data)
							{
								if(response_data_read >= response_data.length)
								{
									// Doubling is capped at the reported length, so the final
									// buffer is exactly that size. With a length of 3000 the
									// buffer goes from 1024 to 2048, and then to 3000 instead of
									// 4096.
									new_response_data = new byte[Math.min(response_length, response_data.length * 2)];
									System.arraycopy(response_data, 0, new_response_data, 0, response_data_read);
									response_data = new_response_data;
								}
								// Asks for as many bytes as the buffer has room for, and a read
								// may return fewer. Because the buffer is at least one byte larger
								// than response_data_read at this point, the requested count is
								// never 0.
								int bytes_read = response_stream.read(response_data, response_data_read, response_data.length - response_data_read);
								// A return of -1 (end of stream) or 0 stops the loop by setting
								// cancelled, so a body shorter than the reported length ends here
								// with the bytes it did deliver.
								if(bytes_read > 0)
									response_data_read += bytes_read;
								else
									cancelled = true;
							}
						}
						while(response_data_read < response_length && !cancelled);
					} else
					{
						// Unknown length: read byte by byte, growing the buffer as needed
						response_data = new byte[1024];
						// Starts at 1024 bytes and grows in steps of 1024, not by doubling.
						response_being_received = true;
						
						int current_byte;
						// A byte is read before cancelled is tested, so when a cancel is seen the
						// byte just read is dropped. The loop otherwise ends at end of stream
						// (-1).
						for(; (current_byte = response_stream.read()) >= 0 && !cancelled;)
						synchronized(response_data)
						{
							if(response_data_read >= response_data.length)
							{
								// The buffer grows by 1024 each time it fills, so 2500 bytes pass
								// through sizes 1024, 2048 and 3072, leaving 572 unused bytes at
								// the end.
								new_response_data = new byte[response_data_read + 1024];
								System.arraycopy(response_data, 0, new_response_data, 0, response_data.length);
								response_data = new_response_data;
							}
							// Each stored byte advances the count by one, which keeps the
							// invariant that response_data_read never exceeds the buffer length.
							response_data[response_data_read++] = (byte)current_byte;
						}
					}
				}
				catch(IOException e)
				{
				}
			}
		}
		// Reached after success, after a read error and when no connection was made. The stream is
		// closed before the connection itself is closed in killThread.
		if(response_stream != null)
		{
			try
			{
				response_stream.close();
			}
			catch(IOException _ex) { }
		}
		// Sets cancelled, closes and clears conn, and clears conn_thread, so after run returns all
		// of these show that the request has ended.
		killThread();
		return;
	}

}
