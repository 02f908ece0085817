import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;
import javax.microedition.lcdui.Graphics;
import java.io.InputStream;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.wireless.messaging.MessageConnection;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import java.io.ByteArrayInputStream;
import javax.microedition.io.Connector;
import javax.microedition.io.PushRegistry;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.TextMessage;
import javax.microedition.lcdui.Display;

/* Parameters controlling the optional features of the engine.
 */
public class TCrisisCanvas extends GameCanvas 
							implements PlayerListener, Runnable, MessageListener
{

// ======================================================================================
// Section 1: Memory usage configuration.
// --------------------------------------------------------------------------------------

// Maximum amount of memory allowed by the build.
public static final int		PARAM_BR_MEMORY_MAX_KB						= 7999;
// Maximum number of extra buffers that can be used simultaneously.
public static final int		PARAM_BR_RECORDSTORE_MAX_EXTRA_BUFFERS		=		 4;

// ======================================================================================
// Section 2: API accessibility configuration.
// --------------------------------------------------------------------------------------
// Configure access to optional APIs.

public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_SAMSUNG		= false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR118_20		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR37_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_CLDC_JSR139_11		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_CLDC_JSR30_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR271_30		= false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR120_10	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR205_20	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_LOCATION_JSR179		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_NOKIA_UI		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_NOKIA_UI			= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_FILE_ACCESS_JSR75	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_PIM_JSR75			= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_BLUETOOTH_JSR82		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SVG_JSR226_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SVG_JSR287_20		= false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_LG_MMPP		= false;

public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_JSR135		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_3D_JSR184_M3G		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_3D_JSR239_OPENGLES11=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_3D_JSR297_OPENGLES20=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_3D_MASCOTCAPSULE	=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_VSCL10		=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_VSCL20		=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SESSION_INITIATION_JSR180	=true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_ADVANCED_MULTIMEDIA_JSR234	=false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_TELEPHONY_JSR253		=	    false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SENSORS_JSR256		=	    false;
public static final boolean  PARAM_BR_API_ACCESSIBLE_INTERNATIONALIZATION_JSR238 = false;

// ======================================================================================
// Section 3: Control whether specific optional features are used in the build.
// --------------------------------------------------------------------------------------

// --------------------------------------------------------------------------------------
// Midlet Related

// Whether to stop sound on every hide notify.
public static final boolean PARAM_GL_STOP_SOUND_ON_EVERY_HIDE_NOTIFY	= 	  false;

// --------------------------------------------------------------------------------------
// Base Related

// Whether to set canvas to fullscreen mode.
public static final boolean PARAM_BR_BASE_GAMECANVAS_CALL_SETFULLSCREENMODE =	   true;
// Whether to use flushGraphics() to copy to the screen.
public static final boolean	PARAM_BR_BASE_GAMECANVAS_USE_FLUSHGRAPHICS	= 	  false;
// Whether to call serviceRepaints() after painting.
public static final boolean	PARAM_BR_BASE_CALL_SERVICEPAINTS			=	   true;

// --------------------------------------------------------------------------------------
// Display Related

// Whether to double buffer graphics.
public static final boolean	PARAM_BR_DISPLAY_DOUBLE_BUFFERED			=	   true;
// Number of different colours supported.
public static final int		PARAM_BR_DISPLAY_NUM_COLOURS				=	0x1000000;	// 24-bit color

// --------------------------------------------------------------------------------------
// Graphics Related

// Cycle costs measured for CPU and drawing operations.
public static final int		PARAM_BR_CPU_ARRAY_CYCLES					=	172346;
public static final int		PARAM_BR_CPU_MATH_CYCLES					=	702403;
public static final int		PARAM_BR_GRAPHICS_DRAWIMOIMAGE_CYCLES		=	  1315;
public static final int		PARAM_BR_GRAPHICS_DRAWIMSTIMAGE_CYCLES		=	     1;
public static final int		PARAM_BR_GRAPHICS_DRAWIMTIMAGE_CYCLES		=	  1353;
public static final int		PARAM_BR_GRAPHICS_DRAWLINE_CYCLES			=	  1394;
public static final int		PARAM_BR_GRAPHICS_DRAWMOIMAGE_CYCLES		=	  3490;
public static final int		PARAM_BR_GRAPHICS_DRAWSTRING_CYCLES			=	  1046;
public static final int		PARAM_BR_GRAPHICS_FILLRECT_CYCLES			=	  3142;

// --------------------------------------------------------------------------------------
// Image Related

// Whether to use the PNGHandler to read raw data from PNG images.
public static final boolean	PARAM_BR_IMAGEBASE_REFERENCES_PNGHANDLER	=	   true;
// Whether to use the Full Colour PNGHandler to read raw data from PNG images.
public static final boolean	PARAM_BR_IMAGEBASE_REFERENCES_FULLCOLOUR_PNGHANDLER	=  false;
// Whether to use Base encoding.
public static final boolean	PARAM_BR_IMAGEBASE_USE_IMAGE_ENCODING		=	   true;
// Whether to use Full Colour Base encoding.
public static final boolean	PARAM_BR_IMAGEBASE_USE_FULLCOLOUR_IMAGE_ENCODING	=  false;
// Whether to use Full Colour RLE compression.
public static final boolean	PARAM_BR_IMAGEBASE_USE_FULLCOLOUR_RLE_COMPRESSION	=  false;
// Whether to use Base transforms to reduce image footprint.
public static final boolean	PARAM_BR_IMAGEBASE_USE_TRANSFORMS			=	   true;
// Whether to use RLE compression.
public static final boolean	PARAM_BR_IMAGEBASE_USE_RLE_COMPRESSION		=	   true;
// Size of the image cache.
public static final int		PARAM_BR_IMAGEBASE_SIZE_OF_IMAGE_CACHE		=		128;
// Whether the image base should retain the image caches throughout execution.
public static final boolean	PARAM_BR_IMAGEBASE_RETAIN_IMAGE_CACHE		=	  false;

// --------------------------------------------------------------------------------------
// LCDUI Related

// Whether alerts always add the dismiss command.
public static final boolean	PARAM_BR_LCDUI_ALERT_ALWAYS_ADDS_DISMISS_COMMAND = false;

// --------------------------------------------------------------------------------------
// Maths Related

// Whether to use longs in the random number generator, otherwise use integers.
public static final boolean	PARAM_BR_MATHS_RANDOM_USING_LONGS			=	   true;
// Number of bits for the fixed point shift.
public static final int		PARAM_BR_MATHS_FP_SHIFT						=		10;
// Fixed point precision.
public static final int		PARAM_BR_MATHS_FP_PRECISION					=		 0;

// --------------------------------------------------------------------------------------
// WAP/Browser Related

// Whether support exists for opening web pages from within the game.
public static final boolean	PARAM_BR_WAP_BROWSER_ACCESSIBLE				=	   true;

// --------------------------------------------------------------------------------------
// Core Related

// Subtract this value from key codes before conversion to a character.
public static final int  	PARAM_BR_ASCII_KEYPRESS_OFFSET				=	0;
// Restrict accepted key pressed codes to 2 bytes in size.
public static final boolean	PARAM_BR_CORE_LIMIT_KEYCODES_TO_2_BYTES		=	   true;
// Automatically terminate threads when interrupt detected (else must be manually terminated).
public static final boolean PARAM_BR_CORE_INTERRUPTS_TERMINATE_THREAD	=	  false;
// Whether the while(true) loop should be used in the run method.
public static final boolean	PARAM_BR_CORE_WHILE_LOOP_IN_RUN_METHOD			=	   true;
// Whether to support the debug string array.
public static final boolean PARAM_BR_CORE_DEBUG_TO_ARRAY					=	 false;
// Size of the debug string array.
public static final int		PARAM_BR_CORE_DEBUG_ARRAY_SIZE					=	   10;
// Debug flags to show on screen.
public static final int		PARAM_BR_CORE_DEBUGFLAGS_TO_DISPLAY			=	    0;
// Whether to support the update method for a fixed rate.
public static final boolean PARAM_BR_CORE_UPDATE_FIXEDRATE				=	   true;
// Whether to support the update method for a variable rate (based on time since last frame).
public static final boolean PARAM_BR_CORE_UPDATE_VARIABLERATE				=	  false;
// Desired frame rate.
public static final int		PARAM_BR_CORE_FRAMERATE						=	   20;
// Maximum number of updates per render when catching up.
public static final int		PARAM_BR_CORE_MAX_UPDATES_PER_RENDER		=		1;
// Whether to reset soft key presses on show notify.
public static final boolean	PARAM_BR_CORE_RESET_SK_PRESSES_ON_SHOWNOTIFY =	  false;
// Delay between each game loop in milliseconds.
public static final int		PARAM_BR_CORE_SLEEP_PER_RENDER				=		5;
// More than this number of milliseconds between render updates is an indication the phone has paused.
public static final int		PARAM_BR_CORE_LONG_PAUSE_DETECTION_TIME_MS	=	  400;
// Whether a long pause is treated as an interrupt.
public static final boolean PARAM_BR_CORE_LONG_PAUSE_EQUALS_INTERRUPT	=	  false;
// Cheat key codes, -1 when unused.
public static final int		PARAM_BR_CORE_CHEAT0						=		-1;
public static final int		PARAM_BR_CORE_CHEAT1						=		-1;
public static final int		PARAM_BR_CORE_CHEAT2						=		-1;
public static final int		PARAM_BR_CORE_CHEAT3						=		-1;
public static final int		PARAM_BR_CORE_CHEAT4						=		-1;
public static final int		PARAM_BR_CORE_CHEAT5						=		-1;
public static final int		PARAM_BR_CORE_CHEAT6						=		-1;
public static final int		PARAM_BR_CORE_CHEAT7						=		-1;
public static final int		PARAM_BR_CORE_CHEAT8						=		-1;
public static final int		PARAM_BR_CORE_CHEAT9						=		-1;
// Controls whether touchscreen is enabled
public static final boolean PARAM_BR_CORE_TOUCHSCREEN_ENABLED			= 	   true;
// Maximum number of regions to show on touchscreen
public static final int		PARAM_BR_CORE_MAX_TOUCHSCREEN_REGIONS		=	    0;

// --------------------------------------------------------------------------------------
// HTTPConnection Related

// Maximum number of connection retries.
public static final int		PARAM_BR_HTTPCONNECTION_MAX_CONNECT_RETRIES	= 			1;
// Whether to download files in chunks (or buffers).
public static final boolean PARAM_BR_HTTPCONNECTION_DOWNLOAD_IN_CHUNKS	=	  false;
// Whether to flush the outputstream before it closes.
public static final boolean PARAM_BR_HTTPCONNECTION_FLUSH_BEFORE_CLOSE	=	  false;

// --------------------------------------------------------------------------------------
// MessageConnection Related

// SMS port to listen for.
public static final int		PARAM_BR_MESSAGECONNECTION_PORT				=		-1;

// Whether vibration is accessible.
public static final boolean PARAM_BR_SOUND_VIBRATION_ACCESSIBLE			=	   true;
// Whether the backlight is accessible.
public static final boolean	PARAM_BR_SOUND_BACKLIGHT_ACCESSIBLE			=	  false;

// Whether JSR135 audio will be accessible
public static final boolean PARAM_BR_SOUND_AUDIO_ACCESSIBLE				=	   true;


// --------------------------------------------------------------------------------------
// Recordstore Related

// Maximum size of the record store in KB.
public static final int		PARAM_BR_RECORDSTORE_MAX_KB					=	 4618;
// Whether to update records with setRecord.
public static final boolean PARAM_BR_RECORDSTORE_UPDATE_WITH_SETRECORD	=	  false;
// Whether to delete and recreate the recordstore before saving.
public static final boolean PARAM_BR_RECORDSTORE_DELETE_BEFORE_SAVE	  	=	   true;
// Whether to save immediately.
public static final boolean PARAM_BR_RECORDSTORE_SAVE_IMMEDIATELY		=	   true; 

// --------------------------------------------------------------------------------------
// Resource Handler Related

// Whether entire resource packs are cached.
public static final boolean PARAM_BR_RESHANDLER_CACHE_ENTIRE_PACKS		=	   true;
// Whether to calculate the length of data using a buffer.
public static final boolean PARAM_BR_RESHANDLER_CALC_FILE_LENGTH_USING_BUFFER = true;

// --------------------------------------------------------------------------------------
// Soft Key Related

// Whether presses on null soft keys are ignored.
public static final boolean	PARAM_BR_SOFTKEYS_IGNORE_NULL_SOFTKEY_PRESSES =   true;
// Whether soft keys are rendered at the bottom of the screen.
public static final boolean	PARAM_BR_SOFTKEYS_RENDER_AT_SCREEN_BOTTOM	=	  true;
// Whether to render the back command on the left, or the cancel command on the left
public static final boolean	PARAM_BR_SOFTKEYS_RENDER_BACK_ON_LEFT		=	  false;
// Whether to create the back command first.
public static final boolean PARAM_BR_SOFTKEYS_LCDUI_CREATE_BACK_FIRST	= 	   true;
// Whether to prevent labels of commands from being blank.
public static final boolean PARAM_BR_SOFTKEYS_LCDUI_NO_BLANK_LABELS		=	  false;
// Command types for the back and forward soft keys.
public static final int	   PARAM_BR_SOFTKEYS_LCDUI_COMMANDTYPE_BACK		= 2; 
public static final int	   PARAM_BR_SOFTKEYS_LCDUI_COMMANDTYPE_FWRD		= 4;

// --------------------------------------------------------------------------------------
// Sound Related

// Whether volume is audible (accesible when volume can be toggled on and off, not necessarialy when volume levels change).
public static final boolean PARAM_BR_SOUND_VOLUME_ACCESSIBLE			=	   true;
// Whether volume can be changed between different levels, disabled will render volume a master sound toggle on/off system.
public static final boolean	PARAM_BR_SOUND_VOLUME_VARIABLE				=	  false;
// Stops audio sounds when an interruption occurs.
public static final boolean	PARAM_BR_SOUND_STOP_AUDIO_ON_INTERRUPT		=	   true;
// Whether vibration can be stopped.
public static final boolean PARAM_BR_SOUND_VIBRATION_CAN_STOP			=	   true;
// JSR135 player handling.
public static final boolean PARAM_BR_SOUND_JSR135_CLEAN_PLAYER_AFTER_PLAYING	=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_CLEAN_PLAYER_IF_STOPSOUND	=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_CREATE_PLAYERS_FROM_LOCATOR	=	  false;
public static final boolean PARAM_BR_SOUND_JSR135_CREATE_PLAYERS_FROM_RESSTREAM	=	  false;
public static final boolean PARAM_BR_SOUND_JSR135_DELETE_PLAYERS			=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_DONT_INTERRUPT_PLAYING	=	  false;
public static final boolean PARAM_BR_SOUND_JSR135_IGNORE_STOPSOUND		=	  false;
public static final boolean PARAM_BR_SOUND_JSR135_KILL_IF_START_WHEN_PREFETCHED	=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_LOADSOUND_CREATES_PLAYER	=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_MANUAL_LOOPING			=	   true;
public static final boolean PARAM_BR_SOUND_JSR135_RESET_MEDIA_TIME_WHEN_START	=	   true;

// --------------------------------------------------------------------------------------
// Text Related

// Whether to use bitmap fonts, and whether their characters are stored separately.
public static final boolean PARAM_BR_TEXT_STORE_BITMAP_FONT_CHARS_SEPARATELY	=	   true;
public static final boolean PARAM_BR_TEXT_USE_BITMAP_FONTS				=	   true;

// --------------------------------------------------------------------------------------
// Debug constants for tweaking internals of the JaBare engine.

// Debug flags enabled in the build, and the bit of each subsystem.
public static final int		PARAM_BR_DEBUGFLAGS							=	16383;
/**
 * Each subsystem owns one bit, and PARAM_BR_DEBUGFLAGS (16383) is the OR of all fourteen bits from
 * 1 through 8192, so every subsystem flag is set.
 */
public static final int		PARAM_BR_DEBUGFLAG_MIDLET					=	    1;
public static final int		PARAM_BR_DEBUGFLAG_BASE						=	    2;
public static final int		PARAM_BR_DEBUGFLAG_MATHS					=	    4;
public static final int		PARAM_BR_DEBUGFLAG_RECORDSTORE				=	    8;
public static final int		PARAM_BR_DEBUGFLAG_RESHANDLER				=	   16;
public static final int		PARAM_BR_DEBUGFLAG_PNGHANDLER				=	   32;
public static final int		PARAM_BR_DEBUGFLAG_IMAGE					=	   64;
public static final int		PARAM_BR_DEBUGFLAG_TEXT						=	  128;
public static final int		PARAM_BR_DEBUGFLAG_SOFTKEYS					=	  256;
public static final int		PARAM_BR_DEBUGFLAG_SOUND					=	  512;
public static final int		PARAM_BR_DEBUGFLAG_HTTPCONNECTION			=	 1024;
public static final int		PARAM_BR_DEBUGFLAG_MESSAGECONNECTION		=	 2048;
public static final int		PARAM_BR_DEBUGFLAG_CORE						=	 4096;
public static final int		PARAM_BR_DEBUGFLAG_MENU						=	 8192;

// Whether to remember resource names for debugging.
public static final boolean	PARAM_BR_DEBUG_REMEMBER_RESOURCE_NAMES		=	  false;
// Use creatergbimage flag
public static final boolean PARAM_BR_PNGHANDLER_USE_CREATERGBIMAGE		=	  false;
// Whether raw PNG data is not used.
public static final boolean PARAM_BR_PNGHANDLER_NO_RAW_PNG				=	  false;
// Whether to use a fast path for creating mutable images.
public static final boolean PARAM_BR_PNGHANDLER_FAST_MUTABLE_IMAGE		=	   true;
// Whether even width transparent sprites get special handling.
public static final boolean PARAM_BR_PNGHANDLER_EVEN_WIDTH_TRANSPARENT_SPRITES	= false;

// --------------------------------------------------------------------------------------
// OpenGL Library Definitions
public static final boolean	PARAM_BR_MUST_USE_OPENGLES_SWAPBUFFER = false;


// ----------------------------------------------------------------------------

public static final boolean PARAM_GL_GMG_DISABLE_TELL_A_FRIEND = true;

public static final boolean PARAM_GL_PLAYER_UNAVAILABLE_SERVICE = false;

public static final boolean PARAM_GL_DISABLE_ACTOR_HIDING = false;

public static final boolean PARAM_GL_DYNAMIC_GRAPHICS_DIMENSION = true;

// defines BlackBerry 9500 devices
public static final boolean PARAM_GL_BLACKBERRY_9500 = false;

// defines HTC Diamond devices
public static final boolean PARAM_GL_HTC_DIAMOND = false;

// force medium resolution by using low sprites 
public static final boolean PARAM_GL_FORCE_MEDIUM_SPRITES = false;
// force medium resolution by using low assets resources
public static final boolean PARAM_GL_FORCE_MEDIUM_ASSETS = false;

public static final boolean PARAM_GL_ONLY_ONE_ENEMY_TYPE = false;

public static final boolean PARAM_GL_LOW_DEFAULT_HIGHSCORE_VALUES = false;

public static final boolean PARAM_GL_DISABLE_DESTRUCTIBLES = false;

public static final boolean PARAM_GL_RENDER_TOUCH_DEBUG = false;

public static final boolean PARAM_GL_DISABLED_SFX_SOUNDS = false;

public static final boolean PARAM_GL_DISABLED_ARCADE_MODE = false;

public static final boolean PARAM_GL_DISABLED_MENU_ANIMATIONS = false;

public static final boolean PARAM_GL_DISABLED_VIBRATION = false;

public static final boolean PARAM_GL_VOLUME_50 = false;

public static final boolean PARAM_GL_SFX_VOLUME_50 = true;

public static final boolean PARAM_GL_SIMPLIFY_AMMO_ENEMY_SPRITE = false;

public static final boolean PARAM_GL_SIMPLIFY_SHIELD_AND_ROCKET_SPRITE = false;

public static final boolean PARAM_GL_FORCE_LOW_BOSS_ANIM = false;

public static final boolean PARAM_GL_FORCE_LOW_ENEMY_REGULAR_ANIM = false;

public static final boolean PARAM_GL_DIABLED_SHOOTING_SFX = true;

public static final boolean PARAM_GL_DISABLED_MENU_LIGHT_FLASHES = false;

public static final boolean PARAM_GL_USE_LOW_MAPS = false;

public static final boolean PARAM_GL_DISABLE_AXE_ENEMY = false;

public static final boolean PARAM_GL_DISABLE_ROCKET_ENEMY = false;

public static final boolean PARAM_GL_DISABLE_SUPERIOR_ENEMY = false;

public static final boolean PARAM_GL_DISABLE_SUPER_HAVY_ENEMY = false;

public static final boolean PARAM_GL_DISABLE_ENEMY_HIT_ANIMATION = false;

public static final boolean PARAM_GL_DISABLE_GROUND_HIT_ANIMATION = false;

public static final boolean PARAM_GL_DISABLE_SHIELD_ENEMY = false;

public static final boolean PARAM_GL_FILL_UPPER_HUD_AREA = false;

public static final boolean PARAM_GL_DISABLED_AVATARS = false;

// ----------------------------------------------------------------------------

// set only one resolution per project

public static final boolean PARAM_GL_RESGROUP_LOW = false;
/**
 * Exactly one resolution group is true, as the comment above requires; this build uses the high
 * group.
 */
public static final boolean PARAM_GL_RESGROUP_MEDIUM = false;
public static final boolean PARAM_GL_RESGROUP_HIGH = true;
public static final boolean PARAM_GL_RESGROUP_ULTRA_HIGH = false;

public static final boolean PARAM_GL_DISABLE_STACKS_VALIDATION = false;

public static final boolean PARAM_GL_ONE_MUSIC_FOR_ALL_AREAS = false;

// ----------------------------------------------------------------------------
// mobile devices specifications
// ----------------------------------------------------------------------------

// defines Nokia 5500 devices
public static final boolean PARAM_GL_NOKIA_5500 = false;

// defines Nokia 5800 devices
public static final boolean PARAM_GL_NOKIA_5800 = true;

// defines Samsung F700 devices
public static final boolean PARAM_GL_SAMSUNGF700 = false;

// dynamic buffer size
public static final boolean PARAM_GL_SAMSUNG_F700_BUFFER = false;

// defines HTC TOUCH HD devices
public static final boolean PARAM_GL_HTC_TOUCH_HD = false;

// defines HTC DOPOD devices
public static final boolean PARAM_GL_HTC_DOPOD = false;

// defines LG HB620T devices
public static final boolean PARAM_GL_LG_HB620T = false;

public static final boolean PARAM_GL_DISABLE_CUTSCENES = false;
// defines SE_960 devices
public static final boolean PARAM_GL_SE_960 = false;

// defines SONYERICSSON_AINO devices
public static final boolean PARAM_GL_SONYERICSSON_AINO = false;

// defines LGKU950 devices
public static final boolean PARAM_GL_LGKU950 = false;

// defines LGKU580 devices
public static final boolean PARAM_GL_LGKU580 = false;

// defines SAMSUNG_GT505 devices
public static final boolean PARAM_GL_SAMSUNG_GT505 = false;

// defines NOKIAN80 devices
public static final boolean PARAM_GL_NOKIAN80 = false;
public static final boolean PARAM_GL_DISABLED_MIDI_SOUNDS = false;

// ----------------------------------------------------------------------------
// variables for wide screen 
// ----------------------------------------------------------------------------

// enables devices with very wide screens
public static final boolean PARAM_GL_WIDE_SCREEN = false;

// enables the simplified main menu for small screens
public static final boolean PARAM_GL_SIMPLIFIED_MENU = false;

// scrolls menu text boxes in a simple way
public static final boolean PARAM_GL_SIMPLE_MENU_TEXT_BOX_SCROLL = false;

// enables the menu layout for wide screens
public static final boolean PARAM_GL_WIDE_SCREEN_MENU = false;

public static final boolean PARAM_GL_FORCE_LANDSCAPE = false; // force landscape by backbuffer manipulation

public static final boolean PARAM_GL_MOVE_VIEWPORT_UP = false;

// draw scaled screen
public static final boolean PARAM_GL_DRAW_SCALED_SCREEN = false;

// ----------------------------------------------------------------------------
// music midi format settings
// ----------------------------------------------------------------------------

// use MIDI4 sounds
public static final boolean PARAM_GL_USE_MIDI4_SOUNDS = false;

// use MIDI for sound effects
public static final boolean PARAM_GL_MIDI_SFX_SOUNDS = false;

// use some low res images in menu graphics
public static final boolean PARAM_GL_USE_SOME_LOW_MENU_GRAPHICS = false;

// use only semi high maps
public static final boolean PARAM_GL_USE_SEMI_HIGH_MAPS = true;

// use only 1-bit alpha for HUD images
public static final boolean PARAM_GL_USE_ONE_BIT_ALPHA_FOR_HUD = true;

// use only 1-bit alpha for the pause screen
public static final boolean PARAM_GL_USE_ONE_BIT_ALPHA_FOR_PAUSE = false;

// use alpha fade for the intro
public static final boolean PARAM_GL_ALPHA_INTRO_FADE = true;

// use alpha fade when hit
public static final boolean PARAM_GL_ALPHA_FADE_WHEN_HIT = true;

// use for menu slide fade alpha or many bitmaps
public static final boolean PARAM_MENU_ALPHA_FADE = true;

// use only semi medium maps
public static final boolean PARAM_GL_USE_SEMI_MEDIUM_MAPS = false;

// define only one level
public static final boolean PARAM_GL_DEFINE_ONLY_ONE_LEVEL = false;

// use alternative scaling
public static final boolean PARAM_USE_ALTERNATIVE_SCALING = false;

public static final boolean	PARAM_BR_MIDLET_SYSTEMGC_AT_STARTUP = false;

// use double length music
public static final boolean PARAM_GL_USE_DOUBLE_LENGHT_MUSIC = true;

public static final boolean PARAM_GL_DISABLE_RIDING_LEVELS = false;

public static final boolean PARAM_GL_DISABLE_ENV_INTRO_ANIMATIONS = false;

public static final boolean PARAM_GL_SOFTKEYS_RENDER_BACK_ON_LEFT = false;


    /**
     * Resource ids index the 9-byte entries of res_block_mappings, so each id must stay below the
     * resource count stored in the resmap file that initBedrock reads.
     */
    public static final int RESID_SPLASH_TC_DEF = 470;
    public static final int RESID_SPLASH_TC = 469;

    public static final int RESID_MENU_INIT_DEF = 474;
    public static final int RESID_MENU_PRE_GAME_SPECIFIC_DEF = 472;
    public static final int RESID_MENU_IN_GAME_SPECIFIC_DEF = 473;
    public static final int RESID_MENU_PERSISTENT_DEF = 471;

    public static final int RESID_LOADING_BAR = 462;
    public static final int RESID_LOADING_BAR_LEFT = 460;
    public static final int RESID_LOADING_BAR_RIGHT = 461;

    public static final int RESID_MENU_GRADE_A_PLUS = 464;
    public static final int RESID_MENU_GRADE_A = 463;
    public static final int RESID_MENU_GRADE_B = 465;
    public static final int RESID_MENU_GRADE_C = 466;
    public static final int RESID_MENU_GRADE_D = 467;
    public static final int RESID_MENU_GRADE_F = 468;

    //Sprites
    public static final int RESID_HUD_ACTION = 37;
    /**
     * Sprite ids come in pairs with the palette one higher (69 and 70 here). loadImageID relies on
     * this: when its palette argument is -1, it loads the palette from data_index_resource + 1.
     */
    public static final int RESID_SPRITE_JUNGLE_BACKGROUND = 69;
    public static final int RESID_SPRITE_JUNGLE_BACKGROUND_PALETTE = 70;
    public static final int RESID_SPRITE_SECOND_CHANGE_ME = 353;
    public static final int RESID_SPRITE_SECOND_CHANGE_ME_PALETTE = 354;

    public static final int RESID_MENU_MAIN_ICON_ACTIVE = 441;

    //Menu stuff

    public static final int RESID_MENU_MAIN_ITEM_ACTIVE = 431;
    public static final int RESID_MENU_MAIN_ITEM_PASSIVE = 432;
    public static final int RESID_MENU_MAIN_ICON_PLAY = 435;
    public static final int RESID_MENU_MAIN_ICON_OPTIONS = 436;
    public static final int RESID_MENU_MAIN_ICON_GMG = 437;
    public static final int RESID_MENU_MAIN_ICON_HIGHSCORE = 438;
    public static final int RESID_MENU_MAIN_ICON_ABOUT = 439;
    public static final int RESID_MENU_MAIN_ICON_EXIT = 440;

    public static final int RESID_MENU_MAIN_ICON_PASSIVE = 442;
    public static final int RESID_MENU_COMMON_LINE = 449;
    public static final int RESID_MAPS = 12;

    // Map resources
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

    // Music resource types
    public static final int RESID_MUSIC_AREA_1 = 405;
    /**
     * setCurrentState picks music by writing 405, 406, 407 and 408 as literals, so renumbering
     * these ids means changing those literals too.
     */
    public static final int RESID_MUSIC_AREA_2 = 406;
    public static final int RESID_MUSIC_AREA_3 = 407;
    public static final int RESID_MUSIC_MENU = 408;

    // Level resources
    public static final int RESID_LEVEL_1 = 409;
    public static final int RESID_LEVEL_2 = 410;
    public static final int RESID_LEVEL_3 = 411;
    public static final int RESID_LEVEL_4 = 412;
    public static final int RESID_LEVEL_5 = 413;
    public static final int RESID_LEVEL_6 = 414;
    public static final int RESID_LEVEL_7 = 415;
    public static final int RESID_LEVEL_8 = 416;
    public static final int RESID_LEVEL_9 = 417;
    public static final int RESID_LEVEL_10 = 418;
    public static final int RESID_LEVEL_11 = 419;
    public static final int RESID_LEVEL_12 = 420;

    // Cutscene resource ids
    public static final int RESID_LEVEL_1_CUTSCENES = 13;
    public static final int RESID_LEVEL_2_CUTSCENES = 14;
    public static final int RESID_LEVEL_3_CUTSCENES = 15;
    public static final int RESID_LEVEL_4_CUTSCENES = 16;
    public static final int RESID_LEVEL_5_CUTSCENES = 17;
    public static final int RESID_LEVEL_6_CUTSCENES = 18;
    public static final int RESID_LEVEL_7_CUTSCENES = 19;
    public static final int RESID_LEVEL_8_CUTSCENES = 20;
    public static final int RESID_LEVEL_9_CUTSCENES = 21;
    public static final int RESID_LEVEL_10_CUTSCENES = 22;
    public static final int RESID_LEVEL_11_CUTSCENES = 23;
    public static final int RESID_LEVEL_12_CUTSCENES = 24;
    public static final int RESID_INTROS = 25;
    public static final int RESID_LEVEL_CUTSCENE_DEFS = 26;
    public static final int RESID_INTRO_SCRIPTS = 27;

    public static final int RESID_MENU_COMMON_FLASH_SINGLE = 454;
    public static final int RESID_MENU_COMMON_FLASH_DOUBLE = 455;

    public static final int RESID_MENU_HIGH_SCORES_PASSIVE = 456;
    public static final int RESID_MENU_HIGH_SCORES_ACTIVE = 457;
    public static final int RESID_MENU_POPUP_GRID = 458;
    public static final int RESID_MENU_TEXTS = 459;

    public static final int RESID_MENU_COMMON_BACKGROUND_UPPER = 421;
    public static final int RESID_MENU_COMMON_ICON_ERASE = 426;

    public static final int RESID_MENU_COMMON_ICON_ACCEPT_FILLED = 423;
    public static final int RESID_MENU_COMMON_ICON_DISCARD_FILLED = 425;
    public static final int RESID_MENU_COMMON_ICON_DISCARD = 424;
    public static final int RESID_MENU_COMMON_ICON_ACCEPT = 422;
    /**
     * State 1 of gameUpdate loads this image by the literal 29.
     */
    public static final int RESID_SPLASH = 29;

    public static final int RESID_MENU_PAUSED_GAME_NET = 450;
    public static final int RESID_MENU_PAUSED_GAME_HEADER_BACKGROUND = 451;
    public static final int RESID_MENU_MAIN_LIGHT_TOP = 452;
    public static final int RESID_MENU_MAIN_LIGHT_BOTTOM = 453;


    // Sprite resource ids
    public static final int RESID_SPRITE_ENEMY_SHIELDED_PALETTE = 52;
    public static final int RESID_SPRITE_ENEMY_SHIELDED = 51;

    public static final int RESID_SPRITE_ENEMY_BASE = 47;
    public static final int RESID_SPRITE_ENEMY_BASE_PALETTE = 48;
    public static final int RESID_SPRITE_ENEMY_AMMO = 49;
    public static final int RESID_SPRITE_ENEMY_AMMO_PALETTE = 50;

    public static final int RESID_SPRITE_ENEMY_ROCKET_LAUNCHER = 53;
    public static final int RESID_SPRITE_ENEMY_ROCKET_LAUNCHER_PALETTE = 54;

    public static final int RESID_SPRITE_HUD_STUFF = 41;
    public static final int RESID_SPRITE_HUD_STUFF_PALETTE = 42;

    public static final int RESID_SPRITE_EXPLOSIONS = 45;
    public static final int RESID_SPRITE_EXPLOSIONS_PALETTE = 46;
    public static final int RESID_SPRITE_CHANGE_ME = 351;
    public static final int RESID_SPRITE_CHANGE_ME_PALETTE = 352;
    public static final int RESID_SPRITE_ENEMY_VERTIBIRD = 71;

    public static final int RESID_SPRITE_ENEMY_VERTIBIRD_PALETTE = 72;

    public static final int RESID_MENU_QUESTION_TABLE_BOTTOM = 448;
    public static final int RESID_MENU_QUESTION_TABLE_CENTER = 446;
    public static final int RESID_MENU_QUESTION_TABLE_GRID = 447;
    public static final int RESID_MENU_COMMON_BACKGROUND_LOWER = 443;
    public static final int RESID_MENU_COMMON_BACKGROUND_MIDDLE = 444;

    public static final int RESID_MENU_COMMON_ARROW_UP = 427;
    public static final int RESID_MENU_COMMON_ARROW_DOWN = 428;
    public static final int RESID_MENU_COMMON_ARROW_LEFT = 429;
    public static final int RESID_MENU_COMMON_ARROW_RIGHT = 430;

    public static final int RESID_HUD_RELOAD = 38;

    public static final int RESID_MENU_COMMON_ITEM_ACTIVE = 433;
    public static final int RESID_MENU_COMMON_ITEM_PASSIVE = 434;

    public static final int RESID_HUD_BAR = 34;

    public static final int RESID_SFX_RELOAD = 399;
    public static final int RESID_SFX_PLAYER_HIT = 400;
    public static final int RESID_SFX_PLAYER_CLICK = 401;
    public static final int RESID_SFX_PLAYER_RELOAD = 402;
    public static final int RESID_SFX_DANGER = 398;

    /**
     * These ids are negative. loadSound and enginePlaySound return at once for negative ids, so
     * these effects play nothing.
     */
    public static final int RESID_SFX_PLAYER_SHOT_PISTOL = -2;
    public static final int RESID_SFX_PLAYER_SHOT_SHOTGUN = -2;
    public static final int RESID_SFX_PLAYER_SHOT_GRANADE = -2;
    public static final int RESID_SFX_PLAYER_SHOT_MACHINEGUN = -2;
    public static final int RESID_SFX_AREA_CLEAR = -1;

    /**
     * Bitmap fonts use three consecutive ids. loadBitmapFont reads the glyph table from the first
     * and the image from the first plus one. The third id is the palette that loadImageID picks by
     * default when -1 is passed.
     */
    public static final int RESID_FONT_MENU = 382;
    public static final int RESID_FONT_MENU_IMAGE = 383;
    public static final int RESID_FONT_MENU_IMAGE_PALETTE = 384;

    public static final int RESID_FONT_MENU_SECONDARY = 385;
    public static final int RESID_FONT_MENU_SECONDARY_IMAGE = 386;
    public static final int RESID_FONT_MENU_SECONDARY_IMAGE_PALETTE = 387;

    public static final int RESID_FONT_HUD_LETTERS = 391;
    public static final int RESID_FONT_HUD_LETTERS_IMAGE = 392;
    public static final int RESID_FONT_HUD_LETTERS_IMAGE_PALETTE = 393;

    // Cover, cords and lifes
    public static final int RESID_SPRITE_STAGE1_COVER = 170;
    public static final int RESID_SPRITE_STAGE1_COVER_PALETTE = 171;
    public static final int RESID_SPRITE_STAGE1_SIDE_COVER = 174;
    public static final int RESID_SPRITE_STAGE1_SIDE_COVER_PALETTE = 175;

    public static final int RESID_SPRITE_STAGE2_COVER = 178;
    public static final int RESID_SPRITE_STAGE2_COVER_PALETTE = 179;

    public static final int RESID_SPRITE_INTRO_STAGE1_AREA1 = 347;
    public static final int RESID_SPRITE_INTRO_STAGE1_AREA1_PALETTE = 348;

    // Stage 1 models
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

    // Stage 2 models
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

    // Stage 3 models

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


    // Stage selection resources

    public static final int RESID_SPRITE_INTRO_SKY = 73;
    public static final int RESID_SPRITE_INTRO_SKY_PALETTE = 74;

    // Hit stuff
    public static final int RESID_SPRITE_HIT = 188;
    public static final int RESID_SPRITE_HIT_PALETTE = 189;


    // Enemy stuff

    public static final int RESID_SPRITE_JET_TROOPER = 59;
    public static final int RESID_SPRITE_JET_TROOPER_PALETTE = 60;

    public static final int RESID_SPRITE_JETPACK = 61;
    public static final int RESID_SPRITE_JETPACK_PALETTE = 62;

    public static final int RESID_SPRITE_BOSS_3_EX = 63;
    public static final int RESID_SPRITE_BOSS_3_EX_PALETTE = 64;

    public static final int RESID_SPRITE_ENEMY_SUPER_HEAVY = 79;
    public static final int RESID_SPRITE_ENEMY_SUPER_HEAVY_PALETTE = 80;

    public static final int RESID_SPRITE_ENEMY_SUPERIOR = 81;
    public static final int RESID_SPRITE_ENEMY_SUPERIOR_PALETTE = 82;

    public static final int RESID_SPRITE_ENEMY_CAR = 83;
    public static final int RESID_SPRITE_ENEMY_CAR_PALETTE = 84;

    public static final int RESID_SPRITE_ENEMY_SNOWMOBILE = 85;
    public static final int RESID_SPRITE_ENEMY_SNOWMOBILE_PALETTE = 86;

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

    public static final int RESID_SPRITE_BOSS_THROWABLES = 192;
    public static final int RESID_SPRITE_BOSS_THROWABLES_PALETTE = 193;

    public static final int RESID_SPRITE_12_OIL_DRUM = 67;
    public static final int RESID_SPRITE_12_OIL_DRUM_PALETTE = 68;

    public static final int RESID_SPRITE_15_BOX_SMALL = 142;
    public static final int RESID_SPRITE_15_BOX_SMALL_PALETTE = 143;


    public static final int RESID_SPRITE_16_POWER_BOX_BIG = 146;
    public static final int RESID_SPRITE_16_POWER_BOX_BIG_PALETTE = 147;

    public static final int RESID_SPRITE_17_POWER_BOX_SMALL = 158;
    public static final int RESID_SPRITE_17_POWER_BOX_SMALL_PALETTE = 159;

    public static final int RESID_SPRITE_44_WOODEN_DESTRUCTIBLE_BOX_SMALL = 150;
    public static final int RESID_SPRITE_44_WOODEN_DESTRUCTIBLE_BOX_SMALL_PALETTE = 151;

    public static final int RESID_SPRITE_45_WOODEN_DESTRUCTIBLE_BOX_BIG = 154;
    public static final int RESID_SPRITE_45_WOODEN_DESTRUCTIBLE_BOX_BIG_PALETTE = 155;

    public static final int RESID_SPRITE_14_BOX_BIG = 138;
    public static final int RESID_SPRITE_14_BOX_BIG_PALETTE = 139;

    public static final int RESID_SPRITE_43_DESTRUCTIBLE_GENERATOR = 161;
    public static final int RESID_SPRITE_43_DESTRUCTIBLE_GENERATOR_PALETTE = 162;

    public static final int RESID_OBSTACLE_ANI = 362;

    /**
     * Resource that contains intro scene animation
     */
    public static final int RESID_INTRO_ANIMS = 361;

    // Flash
    public static final int RESID_SPRITE_FLASH = 166;
    public static final int RESID_SPRITE_FLASH_PALETTE = 167;

    // Media resources - general
    public static final int RESID_SFX_WAIT_BEEP = 403;
    /**
     * toggleSound plays this effect by the literal 404.
     */
    public static final int RESID_SFX_AUDIO_CONFIRM = 404;
    public static final int RESID_HUD_WAIT = 36;
    public static final int RESID_HUD_AMMO_GUN = 30;
    public static final int RESID_HUD_AMMO_GRENADE_LAUNCHER = 33;
    public static final int RESID_HUD_AMMO_SHOTGUN = 32;
    public static final int RESID_HUD_AMMO_RIFLE = 31;
    public static final int RESID_SFX_ACTION = 397;

    /**
     * Resource that contains the directional shoots sprite
     */
    public static final int RESID_SPRITE_DIRECTIONAL_SHOOTS = 196;
    public static final int RESID_SPRITE_DIRECTIONAL_SHOOTS_PALETTE = 197;
    public static final int RESID_MENU_QUESTION_TABLE_TOP = 445;
    public static final int RESID_HUD_PAUSE = 35;
    public static final int RESID_SPRITE_ENEMY_AXE = 55;
    public static final int RESID_SPRITE_ENEMY_AXE_PALETTE = 56;
    public static final int RESID_HUD_DANGER = 39;
    public static final int RESID_HUD_DEF = 44;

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
	/**
	 * State 1 of gameUpdate reads this resource by the literal 360 into Game.weaponsParams.
	 */
	public static final int RESID_WEAPONS_PARAMS = 360;
	/**
	 * Text ids index the enc_strings array that loadLanguage fills from the current language file;
	 * getString returns null for entries stored as empty strings.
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
	/**
	 * Cutscene text ids are grouped by a FIRST and a LAST id with the numbered lines between them,
	 * e.g. 84 to 91 around 85 to 90.
	 */
	public static final int TEXTID_CUTSCENE_1_1_1 = 85;
	public static final int TEXTID_CUTSCENE_1_1_2 = 86;
	public static final int TEXTID_CUTSCENE_1_1_3 = 87;
	public static final int TEXTID_CUTSCENE_1_1_4 = 88;
	public static final int TEXTID_CUTSCENE_1_1_5 = 89;
	public static final int TEXTID_CUTSCENE_1_1_6 = 90;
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
	public static final int TEXTID_ENGLISH = 65;
	public static final int TEXTID_ENV_INTRO_5_1 = 139;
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
	public static final int TEXTID_INTRO_1_FIRST = 73;
	public static final int TEXTID_INTRO_1_LAST = 83;
	public static final int TEXTID_ITALIAN = 67;
	public static final int TEXTID_LANGUAGE = 6;
	/**
	 * setCurrentState reads this text by the literal 64 for states 4 and 10.
	 */
	public static final int TEXTID_LOADING = 64;
	public static final int TEXTID_MAIN_MENU = 24;
	public static final int TEXTID_NEW_GAME = 11;
	public static final int TEXTID_NO = 21;
	public static final int TEXTID_NORMAL = 13;
	public static final int TEXTID_OFF = 19;
	public static final int TEXTID_ON = 18;
	public static final int TEXTID_OPTIONS = 1;
	public static final int TEXTID_PLAY = 0;
	/**
	 * render reads this text by the literal 63 when the screen is not 240x320.
	 */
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
	/**
	 * render reads this text by the literal 71 for the suspend overlay.
	 */
	public static final int TEXTID_SUSPENDED = 71;
	public static final int TEXTID_TIME = 56;
	public static final int TEXTID_VIBRATIONS = 16;
	public static final int TEXTID_YES = 20;
	/** Graphics for Drawing */
    public Graphics screen_graphics;
	/** a variable indicating whether to update the screen dimensions. */
    public static final boolean UPDATE_SCREEN_DIMENSIONS = true;
	/**
	 * These are not final: updateScreenDimensions rewrites both from getWidth and getHeight in the
	 * constructor and before each active runOnce repaint, and layout code reads them instead of
	 * querying the canvas.
	 */
	public static int PARAM_BR_BASE_SCREEN_WIDTH;
	public static int PARAM_BR_BASE_SCREEN_HEIGHT;
	/** Pi in our fixed point system (scaled by 1024). */
	public final static int FPI = 0xC91;
	/** seed for pseudo-random number generation */
	public static long random_seed;
	/** high value of seed for pseudo-random number generation */
	public static int random_seed_high;
	/** low value of seed for pseudo-random number generation */
	public static int random_seed_low;
	
	/** String for the name of the Record Store */
	public String record_store_name = "BRRS";
	/** When a record store for saving data is not available, data is stored here until it can be saved. */
	public byte[][][] data_to_save_later = new byte[5][][];
	/** index for the packid in BLOCKPACKPMAPPING */
	public static final int BLOCKPACKPMAPPING_PACKID = 0;
	/** index of the position within the resource pack in BLOCKPACKPMAPPING */
	public static final int BLOCKPACKPMAPPING_INDEX = 1;
	/** index of the length in BLOCKPACKPMAPPING */
	public static final int BLOCKPACKPMAPPING_LENGTH = 5;
	/** size in bytes of each BLOCKPACKPMAPPING entry */
	public static final int SIZE_BLOCKPACKPMAPPINGS = 9;
	/** index for the block in RESBLOCKMAPPING */
	public static final int RESBLOCKMAPPING_BLOCKID = 0;
	/** index within resource block indicating the position of the resource */
	public static final int RESBLOCKMAPPING_INDEX = 1;
	/** the length of the data indicated by this resource block mapping */
	public static final int RESBLOCKMAPPING_LENGTH = 5;
	/** size in bytes of each RESBLOCKMAPPING entry */
	public static final int SIZE_RESBLOCKMAPPINGS = 9;
	/** data structure representing where the byte arrays for each resource are located */
	public static byte[] res_block_mappings;
	/** data structure that defines the item within the resource pack for each item. */
	public static byte[] block_pack_mappings;
	/** a double array of the resource packs that were identified */
	public static byte[][] resource_packs;
	/** number of times this resource pack has been referenced */
	public static byte[] times_resource_pack_reference;
	/** a double array of the resource blocks which have subblocks mapping to individual resources */
	public static byte[][] resource_blocks;
	/** a list of the symbols for each resource */
	public static String[] resource_identifiers;
	/** array that identifies the languages that this resource file supports */
	public static byte[] languages;
	/** array of cached menu drawing instructions */
    public int [][] menu_cache = null;
    /** the keys */
	public static int [] internal_key_mappings = null;
	/**
	 * Class used for getResourceAsStream, cached on the first jar read. The leading slash added by
	 * getFileFromJarAsDataInputStream makes every name an absolute jar path.
	 */
	public static Class rtclass;
	/** crc table to help checksum calculation */
	public static int crc_table[];
	/** constant indicating that an image's pixel-data is RAWPNG */
	public final static int IMAGEFORMAT_RAWPNG = 0x00;
	/** constant indicating that an image's pixel-data is RAWPNG, with no palette. */
	public final static int IMAGEFORMAT_RAWPNG_NOPALETTE = 0x01;
	/** constant indicating that an image's pixel-data is ENCODED, with no palette. */
	public final static int IMAGEFORMAT_ENCODEDPIXELDATA_NOPALETTE = 0x02;
	/** constant indicating the image is full colour */
	public final static int IMAGEFORMAT_FULLCOLOUR = 0x40;
	/** constant indicating the image has a cell dimension. */
	public final static int IMAGEFORMAT_CONTAINSCELLINFO = 0x80;
	/** constant indicating the drawing data of an image is RLE encoded */
	public final static int IMAGEFORMAT_RLE_ENCODED = 0x00;
	/** constant indicating the drawing data of an image is not RLE encoded */
	public final static int IMAGEFORMAT_NONRLE_ENCODED = 0x01;
	/** index in dimension stored for the width of the entire image */
	public final static int IMAGEDIMENSION_WIDTH = 0;
	/** index in dimension stored for the height of the entire image */
	public final static int IMAGEDIMENSION_HEIGHT = 1;
	/** index in dimension stored for the number of number of cells the image is wide */
	public final static int IMAGEDIMENSION_NUM_CELLS_WIDE = 2;
	/** index in dimension stored for the number of cells the image is high (might be 1 if there is no cells to the image) */
	public final static int IMAGEDIMENSION_NUM_CELLS_HIGH = 3;
	/** index in dimension stored for the width of each cell in the image */
	public final static int IMAGEDIMENSION_CELL_WIDTH = 4;
	/** index in dimension stored for the height of each cell in the image */
	public final static int IMAGEDIMENSION_CELL_HEIGHT = 5;
	/** index in dimension stored for the cropped cell's width */
	public final static int IMAGEDIMENSION_CELL_CROPPED_WIDTH = 6;
	/** index in dimension stored for the cropped cell's height */
	public final static int IMAGEDIMENSION_CELL_CROPPED_HEIGHT = 7;
	/** index in dimension stored for the cropped cell's top-left x offset */
	public final static int IMAGEDIMENSION_CELL_CROPPED_TL_X = 8;
	/** index in dimension stored for the cropped cell's top-left y offset */
	public final static int IMAGEDIMENSION_CELL_CROPPED_TL_Y = 9;
	/** transform for no image transformation */
	public static final int DRAWIMAGETRANSFORM_NONE = 0;
	/** transform for rotating clockwise 90 degrees */
	public static final int DRAWIMAGETRANSFORM_ROTCW90 = 1;
	/** transform for rotating clockwise 180 degrees */
	public static final int DRAWIMAGETRANSFORM_ROTCW180 = 2;
	/** transform for rotating clockwise 270 degrees */
	public static final int DRAWIMAGETRANSFORM_ROTCW270 = 3;
	/** transform for mirroring image horizontally */
	public static final int DRAWIMAGETRANSFORM_HMIRROR = 4;
	/** transform for mirroring image horizontally, then rotating it clockwise 90 degrees. */
	public static final int DRAWIMAGETRANSFORM_ROTCW90_HMIRROR = 5;
	/** transform for mirroring image horizontally, then rotating it clockwise 180 degrees */
	public static final int DRAWIMAGETRANSFORM_ROTCW180_HMIRROR = 6;
	/** transform for mirroring image horizontally, then rotating it clockwise 270 degrees */
	public static final int DRAWIMAGETRANSFORM_ROTCW270_HMIRROR = 7;
	/** transform for flipping image vertically (same value as DRAWIMAGETRANSFORM_ROTCW180_HMIRROR) */
	public static final int DRAWIMAGETRANSFORM_VFLIP = 6;
	/** transform for flipping image vertically, then rotating it clockwise 90 degrees (same value as DRAWIMAGETRANSFORM_ROTCW270_HMIRROR) */
	public static final int DRAWIMAGETRANSFORM_ROTCW90_VFLIP = 7;


    /**
     * The composite names reuse the eight distinct values 0 to 7. For example ROTCW180_VFLIP is 4
     * like HMIRROR, because a vertical flip turned half a turn is a horizontal mirror.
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
     * Load transforms are one-hot bits from 0x01 to 0x80, so several can be OR-ed into one mask.
     * The alias names reuse the bit of the equal plain transform, e.g. ROTCW180_VFLIP shares 0x10
     * with HMIRROR.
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
    /**
     * Each cache slot has two ints in each array, at index slot*2 and slot*2+1: cache_source_ids
     * holds the resource id and the packed palette key, and cache_dimensions the full width and
     * height. That is why these arrays have 256 entries for 128 slots.
     */
    public int[] cache_dimensions = new int[256];
    /**
     * A null entry marks a free slot: loadImageID claims the first null one and unloadImageID
     * frees a slot by nulling it. An entry holds one Image, or one Image per cell when the
     * resource was loaded with is_map.
     */
    public Image[][] cache_images = new Image[128][];
    public byte[][] cache_cell_info = new byte[128][];
    /**
     * True when the slot's cells were decoded into separate Images; drawImageCell then draws
     * cache_images[slot][cell] instead of a region of the single image.
     */
    public boolean[] cache_cell_saved_separately = new boolean[128];
    /**
     * Lookup from engine transform index to the drawRegion transform value, built by drawImageCell
     * on first use.
     */
    public static short[] transforms;
    public static final int TEXTFLAG_CONTAINS_HYPHENATION_GUIDELINES = 0x04;
    //System font definitions
    public static Font[] system_fonts = new Font[6];
    /**
     * The font tables are parallel: a font id is a slot index 0 to 5 shared by system_fonts and
     * bitmap_font_info, and a slot is free only when both entries are null.
     */
    public static int[] system_font_colours = new int[6];
    //Bitmap font definitions
    public static int[] bitmap_font_image_ids = new int[6];
    public static short[][] bitmap_font_info = new short[6][];
    /**
     * Font id used by drawCharsOrString. setFont changes it, and it stays -1 until the first
     * setFont call.
     */
    public static int set_font = -1;
    /**
     * One encoded string per text id, filled by loadLanguage; an entry is null where the language
     * file stores an empty string.
     */
    public static byte[][] enc_strings;
    //variables for the screen backlight handling
    public static long last_backlight_on_time;
    //variables to handle vibration related stuff
    public static long vibration_end_time = 0;
    // file signatures ("#!AM", "MThd", "RIFF", "caff", "VAGp", "MMMD"), each followed by -1
    public int[] audio_file_headers = {0x2321414D, -1, 0x4D546864, -1, 0x52494646, -1, 0x63616666, -1, 0x56414770, -1, 0x4D4D4D44, -1};
    /**
     * Indexed by the pair number (0 to 5) of the matching audio_file_headers entry. The seventh
     * format has no header pair and is the fallback when nothing matches.
     */
    public String[] audio_file_formats = {"audio/amr", "audio/midi", "audio/x-wav", "audio/x-caf", "audio/x-vag", "application/vnd.smaf", "audio/mpeg"};
    /**
     * Level passed to VolumeControl.setLevel when enginePlaySound starts a sound; setVolume only
     * affects sounds started afterwards.
     */
    public int volume_to_set = 60;
    /**
     * Twelve sound channels, one index per channel across these arrays: the raw bytes, their
     * resource id, the JSR135 player, the remaining loop count (-1 means endless) and the priority
     * compared when a channel must be freed.
     */
    public byte[][] sound_data = new byte[12][];
    public InputStream[] sound_stream = null;
    public int[] sound_data_resid = new int[12];
    public Player[] players = new Player[12];
    public int[] audio_loop_count = new int[12];
    public int[] sound_channel_priorities = new int[12];

    // game states
    // The loading flag can be added to any game state.
    public static final int GAMESTATEFLAG_LOADING = 0x10000000;

    public static final int MS_PER_UPDATE = 50;
    //=============================================================================
    // Variables
    //=============================================================================
    public static int game_state = 0;
    /**
     * changeGameStateTo stores the state being left here.
     */
    public static int previous_game_state = 0;
    /**
     * Clocks for runOnce. last_fixed_update_time_ms advances in 50 ms steps as fixed updates run.
     * last_variable_update_time_ms marks how much real time has already been accounted for.
     */
    public static long last_fixed_update_time_ms = 0L;

    public static long last_variable_update_time_ms = 0L;
    /**
     * Thread running the loop. run compares Thread.currentThread() with it to tell the loop thread
     * from loading workers, and setting it to null ends the loop after the current pass.
     */
    public static Thread main_thread = null;
    public static final int GAMESTATE_INIT_BEDROCK = 0;
    /**
     * Bits of app_status. engineHideNotify sets PAUSED together with INTERRUPTED_BY_UNKNOWN
     * (0x11); engineShowNotify clears only PAUSED.
     */
    public static final int APPSTATUSFLAG_PAUSED = 0x01;    // the game is currently paused

    public static final int APPSTATUSFLAG_INTERRUPTED_BY_UNKNOWN = 0x10;    // the app was interrupted by an unknown source

    /**
     * Key bits are OR-ed into keys_pressed and keys_repeated. initBedrock reads the
     * device-key-to-bit mappings from the resmap file, so these values must agree with that data.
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

    public static final int SIZE_TOUCHSCREEN_REGION_INFO = 5;

    public static final boolean CHEATS_ENABLED = false;
    /**
     * Owning MIDlet, used for destroyApp, platformRequest, JAD properties and the Display. The
     * constructor does not set it, so it must be assigned before quit or those helpers run.
     */
    public AppMidlet parent;
    /**
     * Values game logic reads through isKeyPressed and isKeyRepeated. runOnce copies them from the
     * internal_ fields right before each fixed update, so they stay constant for the whole update.
     */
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
    /**
     * Starts as PAUSED, so the first runOnce pass on a shown canvas calls showNotify, which clears
     * the flag and lets updates begin.
     */
    public static int app_status = APPSTATUSFLAG_PAUSED; // current status, paused or not
    
    
    public static String[] debug_strings;
    public static String back_softkey_string;
    public static String fwrd_softkey_string;
    public static int loading_progress;
    
    // internal key states
    public static int internal_keys_pressed;
    /**
     * The key and pointer callbacks write these fields. The pressed variants collect presses since
     * the last fixed update and are cleared when latched. The repeated variants track what is
     * still held and are cleared on release.
     */
    public static int internal_keys_repeated;
    public static boolean internal_pointer_pressed;
    public static boolean internal_pointer_repeated;
    public static long internal_regions_pressed;
    public static long internal_regions_repeated;
    
    // key press buffer
    public static int internal_keypress_buffer;
    
    public static int[] internal_cheat_codes;
    
    public static final boolean NEED_TO_RENDER_SOFTKEYS = true;
    /**
     * Optional text that adjustGraphicalSoftkeyLabel appends to back labels or prepends to forward
     * labels; null leaves labels unchanged.
     */
    public static String softkey_add_back = null;
    public static String softkey_add_fwrd = null;
    
	/**
	 * The one current HTTP connection thread; openHttpConnectionByteArrayData kills any previous
	 * one before replacing it.
	 */
	public static BRHttpConnectionThread conn_class = null;
	
	//=============================================================================
    // Constant values
    //=============================================================================
	public static final int APPSTATUSFLAG_INTERRUPTED_BY_WMA_SMS = 0x20;    // the app was interrupted by a WMA SMS
	/**
	 * SMS listener connection opened by openMessageListener. notifyIncomingMessage raises the SMS
	 * interrupt bit only for messages arriving on this connection.
	 */
	public MessageConnection open_connection = null;
    
    /**
     * Header of every menu_cache array: item count, back link, type. Items start at index
     * NUM_MENU_DEFINITION_FIELDS (3).
     */
    public static final int MENU_DEFINITION_NUMITEMS  = 0;
    public static final int MENU_DEFINITION_PREVIOUS_MENU_ITEM = 1;    // previous menu item id
    public static final int MENU_DEFINITION_TYPE   = 2;
    public static final int NUM_MENU_DEFINITION_FIELDS = 3;
    /**
     * Word 0 of every item packs the item's length in ints into bits 0 to 7, its flags into bits 8
     * to 23 and its type into bits 24 to 31. The menu loops step from item to item by the low
     * byte.
     */
    public static final int MENU_ITEM_TYPE_SIZE_FLAGS = 0;    // bits 0:7 are the size, 8:23 the flags, 24:31 the type
    public static final int MENU_ITEM_TFS_TYPE_MASK = 0xff000000;
    public static final int MENU_ITEM_TFS_FLAGS_MASK = 0x00ffff00;
    public static final int MENU_ITEM_TFS_SIZE_MASK = 0x000000ff;
    /**
     * A softkey item has type 0 and four words: the packed word, the text id, 0 for back or 1 for
     * forward, and the action.
     */
    public static final int MENU_ITEMTYPE_SOFTKEY  = 0;
    public static final int MENU_SOFTKEY_TEXTID = 1;
    public static final int MENU_SOFTKEY_FWRD = 2;    // whether this softkey goes forward or backward
    public static final int MENU_SOFTKEY_ACTION = 3;    // action to perform when the user presses this softkey
    public static final int NUM_MENU_SOFTKEY_FIELDS = 4;
    public static final int MENU_SOFTKEY_FWRD_VALUE_BACK = 0;
    public static final int MENU_SOFTKEY_FWRD_VALUE_FWRD = 1; 
    /**
     * Same array object as menu_cache[menu_current_id], so writes to menu_data[1] change the
     * cached menu as well.
     */
    public int[] menu_data;
    public int menu_current_id;
    public int menu_current_selected_item;
    
    // code for the menu definition data
	public static final int MENU_ITEMTYPE_HEADER = 0x01000000;
	/**
	 * Item type values in the top byte. menuItemHeader, menuItemText and menuItemButton write
	 * these same values as number literals.
	 */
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
	
    /**
     * Initially true, but the constructor calls setSoundOff, so sound starts disabled until
     * setSoundOn or toggleSound.
     */
    public static boolean    soundOn  = true;
	public static int currentMusic;
    /**
     * setCurrentMusic moves the old currentMusic here; stopCurrentMusic resets it to -1.
     */
    public static int  prevMusic = -1;
    
    //=============================================================================
    // Constant values
    //=============================================================================
    public static final int MAX_FIELDS = 100;
    /**
     * Layout of a touchFields row: ID, X, Y, WIDTH, HEIGHT and STATE at these indexes. An ID of 0
     * marks a free row, and STATE gets CLICKED while a latched press lies inside the rectangle.
     */
    public static final int CLICKED = 1;
    public static final int MIN_ID = 1;
    //=============================================================================
    // Variables
    //=============================================================================
    public static int currentId = MIN_ID;
    /**
     * MAX_FIELDS rows of ARRAY_SIZE ints, allocated by the constructor.
     */
    public static int[][] touchFields;
    public static final int ID = 0;
    public static final int X = 1;
    public static final int Y = 2;
    public static final int WIDTH = 3;
    public static final int HEIGHT = 4;
    public static final int STATE = 5;
    public static final int ARRAY_SIZE = 6;
    
    public static final int MOREGAMES_MODULE = 0;
    public static final int SMSSENDER_MODULE = 2;
    
    public static final int SMS_SEND_IN_PROGRESS = 0;
    public static final int SMS_SEND_OK = 1;
    public static final int SMS_SEND_EXCEPTION = 2;
    
    public static final int SMS_NO_SENDING = 3;
    /**
     * When true, the next entry into state 5 sets the menu music without playing it;
     * setCurrentState then clears the flag.
     */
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
	/**
	 * renderLoadingScreen recomputes this from the screen width on every frame.
	 */
	public static int LOADING_BAR_WIDTH = 0;
	/**
	 * Set by the constructor. Static helpers and getCanvas reach the canvas through it.
	 */
	public static TCrisisCanvas instance;
    
    /**
     * Font slot ids returned by loadSystemFont or loadBitmapFont, passed by the render code to
     * setFont, getFontHeight and splitString.
     */
    public static int fontIdText;
	public static int fontIdMenu;
	public static int fontIdMenuSecondary;
	public static int fontIdHudDigits;
	public static int fontIdHudDigitsSmall;
	public static int fontIdHudLetters;

    /**
     * toggleVibration flips this flag and vibrates for 500 ms when it turns on.
     */
    public static boolean isVibrationActive = true;

	/**
	 * Cache slot of the splash image. State 1 loads it, state 3 draws it, and state 11 unloads it
	 * and then sets this to -1 so the unload happens once.
	 */
	public int splashNamcoCacheId;
	/**
	 * Time of entering state 2; gameUpdate leaves that state once 1000 ms have passed.
	 */
	public long startOffset;
	
	public static final int SPLASH_TIME = 1000;
	/**
	 * True while the canvas is not 240x320. render then shows only the rotate message and
	 * gameUpdate skips the state machine.
	 */
	public boolean forceSwitchToPortraisMSG = false;
    public String pleaseSwitchTexts[] = null;
    
    /**
     * State that gameUpdate enters once loading in state 4 or 10 completes; reset to -1 after use.
     */
    public int loadingNextState;
    
    //=============================================================================
    //Loading bar constants
    //=============================================================================
    public final int barWidth = 100;
    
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
    
    /**
     * One of the CONSOLE_ST_ values. consoleChangeState switches it, and consoleUpdate and
     * consoleOnStateEnter dispatch on it. The constructor sets -1.
     */
    public int consoleState;
    
    /**
     * Debug console taken from RFConsole.getInstance in the constructor. gameUpdate and render
     * hand control to it while it is active.
     */
    public RFConsole c = null;
    
    //=============================================================================
    //Cheats
    //=============================================================================
    public static boolean cheat_unlimited_ammo = false;
    /**
     * Toggled from the console's cheats menu with keys 1 and 2.
     */
    public static boolean cheat_unlimited_life = false;
    
    public static int  currentGameMusic;
    
    //=============================================================================
    // Application resume pause related code
    //=============================================================================
    public boolean isApplicationSuspended = false;
    /**
     * Set by onApplicationResume, and cleared when the player dismisses the suspend overlay in
     * gameUpdate.
     */
    public static boolean isApplicationRestarted = false;

    //=============================================================================
    // Application language
    //=============================================================================
    public static int applicationLanguage = -1;
    
    /**
     * While true, onApplicationSuspend returns at once. onApplicationResume clears it after the
     * game store screen was activated and is no longer painted.
     */
    public static boolean ignoreInterrupt = false;
    
    
    /**
     * Font slot for the rotate message, loaded in the constructor.
     */
    public int smallSystemFont = -1;
    /**
     * Time of the previous fixedRateUpdate; gameUpdate receives the real milliseconds elapsed
     * since then.
     */
    public long lastUpdateTime = System.currentTimeMillis();
    public static boolean isAppSusp = false;
    
    
    public String[] pauseString = null;
    
    /**
     * A single saved clip for storeClip and restoreClip; a second storeClip before restoreClip
     * overwrites the first.
     */
    public static int clipX, clipY, clipWidth, clipHeight;
    /**
     * When set, gameUpdate restarts currentMusic once at its end and clears the flag.
     */
    public static boolean forceMusicResume = false;
    
    /**
     * repaint only queues a paint request, while serviceRepaints waits until paint has run. Each
     * loop pass therefore finishes drawing before it sleeps and before the next update changes
     * state.
     */
    public void syncPaint() {
        repaint();
        serviceRepaints();
    }
    
    public void paint(Graphics g) {
        // render draws straight into g, so a call without a context skips the frame.
        if (g != null) {
            render(g);
        }
    }
    
    public void updateScreenDimensions() {
        // Called from the constructor and before each active runOnce repaint, so layout picks up
        // size changes by the next frame.
        PARAM_BR_BASE_SCREEN_WIDTH = getWidth();
        PARAM_BR_BASE_SCREEN_HEIGHT = getHeight();
    }
    
    /** Function to convert an integer to a fixed. **/
    public static int iToF(int i1) {
        // The fixed-point format keeps 10 fraction bits, so 3 becomes 3072; integers beyond about
        // ±2,097,151 overflow.
        return i1 << 10;
    }
    
    /** Function to convert a fixed to an integer. **/
    
    public static int FToi(int f) {
        // Negative values are negated before the shift so the result truncates toward zero: -1536
        // (-1.5) gives -1, whereas -1536 >> 10 would give -2.
        if (f < 0) {
            return -(-f >> 10);
        } else {
            return f >> 10;
        }
    }
    
    /** Function to convert a fixed to an integer with rounding to the nearest. **/
    
    public static int FToiNearest(int f) {
        // Adds half a unit (512) to the magnitude before shifting: 1536 (1.5) gives 2, -1536 gives
        // -2, and 1535 gives 1.
        if (f < 0) {
            return -(-f + 512 >> 10);
        } else {
            return f + 512 >> 10;
        }
    }
    
    /** Function to multiply 2 fixeds to a long. **/
    
    public static long FmulToLong(int f1, int f2) {
        // Widens to long before multiplying so the product, scaled by 2^20, cannot overflow, then
        // drops 10 bits: 1536 * 2048 (1.5 * 2.0) gives 3072 (3.0).
        return ((long) f1 * (long) f2) >> 10;
    }
    
    /** Function to multiply 2 fixeds (don't mind out-of-range values). **/
    
    public static int Fmul(int f1, int f2) {
        // Signs are removed and put back so the shift inside FmulToLong always acts on a
        // non-negative product, truncating the magnitude toward zero. The long result is cast back
        // to int, so products past about 2,097,151.0 wrap.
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
                // Multiplies by a 30-bit reciprocal instead of shifting the dividend, keeping the
                // product in a long: f1 * (2^30 / f2) >> 20 equals f1 * 1024 / f2. Example: 2048 /
                // 1024 (2.0 / 1.0) gives a reciprocal of 1048576, and 2048 * 1048576 >> 20 = 2048
                // (2.0). The reciprocal is truncated, so precision drops as f2 grows, and f2 of 0
                // throws ArithmeticException.
                return (int) (((((long) f1) * ((long) (0x40000000 / f2))) >> 20));
            }
        }
    }
    
    /** Function to take the integer square root of a number (don't mind rounding-off precision). **/
    
    public static int sqrt(int i) {
        // Integer Newton iteration. The starting guess is the input shifted right so it lies above
        // the root, and the loop stops when an averaging step no longer lowers the guess. Values
        // of 0 or below come back unchanged. Example: 8388608 starts at 32768 and falls through
        // 16512, 8510, 4747, 3257, 2916 and 2896, then stays at 2896.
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
                i2 = (i / i3 + i3) >> 1; /* Repeated averaging will always converge to the root. */
            } while ((i2 < i3) && (i2 > 0));
        }
        return i2;
    }
    
    /** Function to take the fixed square root of a number (don't mind rounding-off precision). **/
    
    public static int Fsqrt(int f1) {
        // A fixed value f stands for f/1024, and its fixed square root is sqrt(f/1024)*1024 =
        // sqrt(f*1024), so the integer root of f << 10 is already in fixed format: 4096 (4.0)
        // gives sqrt(4194304) = 2048 (2.0). From 2^20 upward the shift could overflow, so sqrt(f)
        // << 5 is used instead, since sqrt(1024) = 32; this loses the low bits of the result.
        int f2 = f1; /* Just in case the input's invalid. */
        if (f1 > 0) {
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
        // Newton step for the cube root, x + (i/x^2 - x)/3, starting from a shifted guess above
        // the root and stopping once the guess stops falling; values of 0 or below come back
        // unchanged. Example: 16777216 starts at 512 and goes through 363, 285, 259 and 256, then
        // stays at 256.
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
        // The fixed cube root of f is cbrt(f/1024)*1024 = cbrt(f << 20). Inputs below 1.0 shift by
        // 20 directly. Larger ones split the shift so the argument fits an int, using cbrt(x <<
        // 3k) = cbrt(x) << k. Example: 8192 (8.0) takes the middle branch, cbrt(16777216) = 256,
        // and 256 << 3 = 2048 (2.0).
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
        if (f1 < 0) {
            return -FdegToFRad(-f1);
        } else
        {
            // Multiplies by 3217 (π scaled by 1024) and divides by 184320 (180 scaled by 1024),
            // adding half the divisor to round; the % keeps the product in range. Example: 92160
            // (90.0°) gives (92160*3217 + 92160) / 184320 = 1609, about π/2.
            return (((f1 % (360 << 10)) * 3217) + (45 << 11)) / (45 << 12); /* May slightly lose high digits due to % but still maintains accuracy. */
        }
    }
    
    /** Function to convert from fixed radians to fixed degrees. **/
    
    public static int FradToFDeg(int f1) {
        if (f1 < 0) {
            return -FradToFDeg(-f1);
        } else
        {
            // Inverse of FdegToFRad: reduces modulo 6434 (2π), multiplies by 184320 and divides by
            // 3217 with rounding. Example: 3217 (π) gives 184320, which is 180.0 in fixed degrees.
            return (((f1 % 6434) * (45 << 12)) + 1608) / 3217; /* May slightly lose high digits due to % but still maintains accuracy. */
        }
    }
    
    /** Function to convert from integer degrees to fixed radians. **/
    
    public static int idegToFRad(int i1) {
        // Integer degrees go through fixed degrees first, so 90 gives 1609 as on the fixed path.
        return FdegToFRad(iToF(i1));
    }
    
    /** Function to convert from fixed radians to integer degrees. **/
    
    public static int FradToiDeg(int f1) {
        // Rounds to the nearest whole degree: 1608 gives 92131 fixed degrees, which rounds to 90.
        return FToiNearest(FradToFDeg(f1));
    }
    
    /** Function to take the sine of fixed radians (don't mind out-of-range values). **/
    
    public static int Fsin(int f1) {
        // Angles are radians times 1024: 3217 is π (the FPI constant), 1608 is π/2, 804 is π/4 and
        // 2412 is 3π/4. After wrapping, any angle beyond ±π/4 is mapped by symmetry onto Fsin or
        // Fcos of an angle within ±π/4, so the short series below only runs on that narrow range.
        int f2, f4;
        /* Wrap the value into the range -PI..PI (3217 is PI in fixed point). */
        while (f1 > 3217) {
            f1 -= 6434;
        }
        
        while (f1 < -3217) {
            f1 += 6434;
        }
        
        if (f1 > 2412) /* Now try to use cosine to reduce errors. */ {
            // sin(x) = sin(π - x) brings angles above 3π/4 back near zero.
            return Fsin(3217 - f1);
        } else if (f1 > 804) {
            // sin(x) = cos(x - π/2) covers the band between π/4 and 3π/4.
            return Fcos(f1 - 1608); /* Try reducing domain on both ends once more. */
        } else if (f1 < -2412) {
            return -Fsin(f1 + 3217);
        } else if (f1 < -804) {
            return -Fcos(f1 + 1608);
        } else
        {
            // Three terms, x - x^3/6 + x^5/120, in fixed point. x*x*x/3 >> 21 is x^3/6 rescaled
            // from 2^30 to 2^10, and the next step multiplies by x^2/20 using /5 and a further >>
            // 22. With |x| at most 804 the intermediate products fit an int.
            f4 = 0; /* Will contain the resultant sine. */ /* Taylor series. */
            f2 = f1;
            f4 += f2;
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
        
        // cos(x) = -cos(π - x) above 3π/4, and sin(π/2 - x) in the band between π/4 and 3π/4.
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
            // Series 1 - x^2/2 + x^4/24: x*x >> 11 is x^2/2 in fixed point, and the next step
            // multiplies that by x^2/12 using /3 and >> 22.
            f4 = iToF(1); /* Will contain the resultant cosine. */ /* Taylor series. */
            f2 = f1 * f1 >> 11;
            f4 -= f2;
            f2 = (f2 * f1 * f1 / 3) >> 22;
            f4 += f2;
        }
        return f4;
    }



  // Fixed-point angle of a vector, using a polynomial arcsine approximation on the normalised component
  public static int vectorToFRad(int dx, int dy)
  {
    // The angle is measured from the +dy axis toward +dx: (0, 1) gives 0 and (1, 0) gives 1608
    // (π/2). The sign branches fold other quadrants onto dx, dy >= 0, and the dx > dy branch uses
    // π/2 minus the swapped angle, so the series below only sees angles up to π/4. (0, 0) returns
    // 0.
    if (dx < 0)
    {
      if (dy < 0) return vectorToFRad(-dx, -dy) - 3217;
      return -vectorToFRad(-dx, dy);
    } 
    if (dy < 0) return 3217 - vectorToFRad(dx, -dy);
    if (dx > dy) return 1608 - vectorToFRad(dy, dx);
    if (dx == 0 && dy == 0) return 0;
    // Scales the vector so its larger component lies between 2048 and 4096. This keeps dx*dx +
    // dy*dy within an int while leaving sqrt enough bits.
    while (dx < 2048 && dy < 2048 && dx > -2048 && dy > -2048) { dx <<= 1; dy <<= 1; }
    while (dx > 4096 || dy > 4096 || dx < -4096 || dy < -4096) { dx >>= 1; dy >>= 1; }
    // r is dx divided by the length, in fixed point, i.e. the sine of the angle. The next line
    // applies an arcsine series whose first coefficient, 171/1024, is close to 1/6. Example (1,
    // 1): both components scale to 2048, the length is 2896, r = 724, and the result is 801, close
    // to 804 (π/4).
    int r = (dx << 10) / sqrt(dx * dx + dy * dy);
    return r * (1024 + (r * r * (171 + (r * r * (77 + (r * r * 46 >> 20)) >> 20)) >> 20)) >> 10;
  }

  public static int FsinFromFDeg(int deg)
  {
    return Fsin(FdegToFRad(deg));
  }

  public static int FsinFromiDeg(int deg)
  {
    return Fsin(idegToFRad(deg));
  }

  public static int FcosFromFDeg(int deg)
  {
    return Fcos(FdegToFRad(deg));
  }

  public static int FcosFromiDeg(int deg)
  {
    return Fcos(idegToFRad(deg));
  }

  public static int vectorToFDeg(int dx, int dy)
  {
    return FradToFDeg(vectorToFRad(dx, dy));
  }

  public static int vectorToiDeg(int dx, int dy)
  {
    return FradToiDeg(vectorToFRad(dx, dy));
  }

  public static void setRandomNumberSeed(long seed)
  {
    // Replaces the whole state. random masks its product to 48 bits, so only the low 48 bits of
    // seed affect the sequence.
    random_seed = seed;
  }

  // 48-bit linear congruential generator
  public static int random(int value)
  {
    // Advances the 48-bit state and keeps its top 31 bits (>>> 17), so rand is never negative and
    // rand % value lies between 0 and |value| - 1. A value of 0 returns 0 but still advances the
    // state.
    int rand = (int)((random_seed = ((long)(random_seed * 25214903917L) + 11L) & 0xFFFFFFFFFFFFL) >>> 17);
    if (value == 0) return 0; 
    return rand % value;
  }

  public static void randomAddToIntSeed(int addend)
  {
    // Adds an unsigned 32-bit addend to the 64-bit value held as random_seed_high:random_seed_low.
    // The top bit is added by hand first; after adding the remaining 31 bits, a result that is
    // non-negative yet below the addend means bit 31 carried out. Example: low 0xFFFFFFF0 plus
    // 0x20 gives 0x10, below 0x20, so high is incremented.
    if ((addend & Integer.MIN_VALUE) != 0)
    {
      if ((random_seed_low & Integer.MIN_VALUE) != 0)
      {
        random_seed_high++;
        random_seed_low &= Integer.MAX_VALUE;
      }
      else
      {
        random_seed_low |= Integer.MIN_VALUE;
      } 
      addend &= Integer.MAX_VALUE;
    } 
    random_seed_low += addend;
    if (random_seed_low >= 0 && random_seed_low < addend) random_seed_high++; 
  }


  public boolean setRecordStoreData(byte[] data, int id)
  {
    // Public id n uses pending slot n+1, which is record store BRRS(n+1);
    // accessAllRecordStoresWrite walks slots 0 to 4, so ids run from -1 to 3.
    this.data_to_save_later[id + 1] = new byte[][] { data };

    return accessRecordStoreWrite(id + 1);
  }


  public boolean setRecordStoreDataMult(byte[][] data, int id)
  {
    // The caller's array is kept in data_to_save_later after this write, so a later
    // accessAllRecordStoresWrite saves whatever the array holds by then.
    this.data_to_save_later[id + 1] = data;
    
    return accessRecordStoreWrite(id + 1);
  }


  public byte[] getRecordStoreData(int id)
  {
    byte[][] data = null;

    // Reads slot id+1 straight from its record store and returns the first record, or null when
    // the store cannot be read.
    if (data == null) data = accessRecordStoreRead(id + 1); 
    if (data != null) return data[0]; 
    return null;
  }


  public byte[][] getRecordStoreDataMult(int id)
  {
    return accessRecordStoreRead(id + 1);
  }


  public void accessAllRecordStoresWrite()
  {
    // Writes every slot from 0 to 4 that still has pending data, then drops the pending arrays
    // whether or not each write succeeded.
    for (int i = 0; i <= 4; i++)
    {
      accessRecordStoreWrite(i);
        this.data_to_save_later[i] = null;
    }
  }

  /**
   * Each slot lives in its own record store named record_store_name plus the slot number, e.g.
   * BRRS2 for slot 2. With no pending data for the slot, nothing is written and false is returned.
   */
  public boolean accessRecordStoreWrite(int id)
  {
    boolean saved_ok = false;
    String name = this.record_store_name + id;

    if (this.data_to_save_later[id] != null)
    {
      try
      {
        // Deletes the store so the save starts empty. A failed delete is ignored, and the
        // highest-id scan below then removes any records that survived.
        RecordStore.deleteRecordStore(name);
      }
      catch (Exception e) {}

      RecordStore rs = null;
      int i = 0;
      int first_new_rec_id = Integer.MAX_VALUE;
      
      try
      {
        if ((rs = RecordStore.openRecordStore(name, true)) != null)
        {
          int record_id = -1;

          // Finds the largest existing record id so that every record at or below it can be
          // removed after the new ones are added. Record ids are not reused, so the new records
          // get larger ids and survive that pass.
          if (rs.getNumRecords() > 0)
          {
            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            if (re != null)
            {
              while (re.hasNextElement())
              {
                int rec_id = re.nextRecordId();

                if (rec_id > record_id) record_id = rec_id; 
              } 
              re.destroy();
            } 
          } 
          // Null entries in the slot are skipped, so the store holds the non-null records in array
          // order. accessRecordStoreRead sorts them by id, which restores that order.
          for (i = 0; i < this.data_to_save_later[id].length; i++)
          {
            if (this.data_to_save_later[id][i] != null)
            {
              int rec_id = rs.addRecord(this.data_to_save_later[id][i], 0, this.data_to_save_later[id][i].length);
              
              // Tracks the smallest new id so a failed attempt can remove exactly the records it
              // added.
              if (rec_id < first_new_rec_id) first_new_rec_id = rec_id;
            } 
          } 
          if (record_id != -1)
          {
            RecordEnumeration re = rs.enumerateRecords(null, null, false);

            if (re != null)
            {
              while (re.hasNextElement())
              {
                int rec_id = re.nextRecordId();

                if (rec_id <= record_id) rs.deleteRecord(rec_id); 
              } 
            }
          }  saved_ok = true;
        } 
      }
      catch (Exception e)
      {
        // Level 8 is the record store bit, PARAM_BR_DEBUGFLAG_RECORDSTORE.
        debug("ERROR: Problem saving out data " + id + " (index " + i + ", length " + this.data_to_save_later[id][i].length + ") to recordstore", 8);
      } 

      // On failure, remove the records that were added during this attempt
      if (!saved_ok && first_new_rec_id != Integer.MAX_VALUE)
      {
        try
        {
          RecordEnumeration re = rs.enumerateRecords(null, null, false);

          if (re != null)
          {
            while (re.hasNextElement())
            {
              int rec_id = re.nextRecordId();
              
              if (rec_id >= first_new_rec_id) rs.deleteRecord(rec_id); 
            } 
          }
        } catch (Exception e) {}
      }

      try
      {
        // The store is closed on both the success path and the failure path.
        if (rs != null) rs.closeRecordStore();
      
      } catch (Exception e) {}
    } 
    return saved_ok;
  }



  public byte[][] accessRecordStoreRead(int id)
  {
    byte[][] return_val = null;
    String name = this.record_store_name + id;

    try
    {
      RecordStore rs = null;

      // Opening without create makes a missing store throw, and the method then returns null.
      if ((rs = RecordStore.openRecordStore(name, false)) != null)
      {
        int i = 0;
        RecordEnumeration re = rs.enumerateRecords(null, null, false);
        // The array is sized from numRecords before enumerating; enumeration order is unspecified,
        // hence the sort below.
        int[] ids = new int[re.numRecords()];
        return_val = new byte[ids.length][];

        while (re.hasNextElement())
        {
          ids[i++] = re.nextRecordId();
        }
        re.destroy();
        // Records were added in order, so ascending ids give the saved order.
        for (int a = 1; a < ids.length; a++)
        {
          int v = ids[a];
          int b = a - 1;
          while (b >= 0 && ids[b] > v) { ids[b + 1] = ids[b]; b--; }
          ids[b + 1] = v;
        }
        for (i = 0; i < ids.length; i++)
        {
          // Reading after the sort makes return_val[k] the k-th record added by
          // accessRecordStoreWrite.
          return_val[i] = rs.getRecord(ids[i]);
        }
        rs.closeRecordStore();
      }
    }
    catch (Exception e) {} 
    return return_val;
  }




  public void initBedrock()
  {
    // The resmap file is read whole; every table below is parsed from it.
    byte[] buf = loadFileFromJar("resmap", -1);

    int num_resource_packs = buf[0] & 0xFF;
    int num_resource_blocks = buf[1] & 0xFF;
    // Layout: byte 0 is the pack count, byte 1 the block count, bytes 2 to 5 the resource count,
    // bytes 6 to 15 five two-byte language ids, then a 9-byte entry per block and another per
    // resource. Example: 3 blocks and 5 resources put block entries at bytes 16 to 42, resource
    // entries at 43 to 87, and the key-mapping count at byte 88.
    int num_resources = readIntFromByteArray(buf, 2);

    languages = new byte[10];
    System.arraycopy(buf, 6, languages, 0, 10);

    block_pack_mappings = new byte[num_resource_blocks * 9];
    System.arraycopy(buf, 16, block_pack_mappings, 0, num_resource_blocks * 9);

    res_block_mappings = new byte[num_resources * 9];
    System.arraycopy(buf, 16 + num_resource_blocks * 9, res_block_mappings, 0, num_resources * 9);

    int pointer = 16 + num_resource_blocks * 9 + num_resources * 9;
    
    // Each key mapping is a 16-bit device key code followed by a 32-bit key flag mask, stored in
    // internal_key_mappings as consecutive pairs for findKeyBitflag.
    int num_key_mappings = buf[pointer++] & 0xFF;

    if (num_key_mappings != 0)
    {
      internal_key_mappings = new int[num_key_mappings << 1];

      for (int i = 0; i < num_key_mappings; i++)
      {
        // The cast to short sign-extends, so negative device key codes compare equal to the values
        // the platform passes to keyPressed.
        internal_key_mappings[i << 1] = (short)((buf[pointer] & 0xFF) << 8 | buf[pointer + 1] & 0xFF);
        pointer += 2;
        internal_key_mappings[(i << 1) + 1] = readIntFromByteArray(buf, pointer);
        pointer += 4;
      }
    } 
    // Each cached menu is a 4-byte word count followed by that many 4-byte words; a count of zero
    // leaves that menu entry null.
    int menu_cache_size = buf[pointer++] & 0xFF;

    if (menu_cache_size != 0)
    {
      this.menu_cache = new int[menu_cache_size][];

      for (int i = 0; i < menu_cache_size; i++)
      {
        int array_size = readIntFromByteArray(buf, pointer);
        pointer += 4;

        if (array_size != 0)
        {
          this.menu_cache[i] = new int[array_size];

          for (int m = 0; m < array_size; m++)
          {
            this.menu_cache[i][m] = readIntFromByteArray(buf, pointer);
            pointer += 4;
          } 
        } 
      } 
    } 
    // No pack is loaded here: loadResourceBlock fills resource_packs on demand and counts
    // references per pack.
    resource_packs = new byte[num_resource_packs][];
    times_resource_pack_reference = new byte[num_resource_packs];
  }




  public static short readShortFromByteArray(byte[] ba, int pointer)
  {
    // Big-endian, signed by the cast to short.
    return (short)((ba[pointer] & 0xFF) << 8 | ba[pointer + 1] & 0xFF);
  }




  public static int readIntFromByteArray(byte[] ba, int pointer)
  {
    // Big-endian, in the same order writeIntToByteArray uses.
    return (ba[pointer] & 0xFF) << 24 | (ba[pointer + 1] & 0xFF) << 16 | (ba[pointer + 2] & 0xFF) << 8 | ba[pointer + 3] & 0xFF;
  }




  public static long readLongFromByteArray(byte[] ba, int pointer)
  {
    // Big-endian. The high five bytes are cast to long before shifting, because (x & 0xFF) << 24
    // as an int could turn negative. The low three stay ints, whose values never reach bit 31.
    return (long)(ba[pointer] & 0xFF) << 56 | (long)(ba[pointer + 1] & 0xFF) << 48 | (long)(ba[pointer + 2] & 0xFF) << 40 | (long)(ba[pointer + 3] & 0xFF) << 32 | (long)(ba[pointer + 4] & 0xFF) << 24 | (ba[pointer + 5] & 0xFF) << 16 | (ba[pointer + 6] & 0xFF) << 8 | (ba[pointer + 7] & 0xFF);
  }



  public static int writeIntToByteArray(byte[] ba, int pointer, int val)
  {
    // Writes big-endian and returns the position after the last byte, so calls can be chained by
    // reassigning the pointer.
    ba[pointer++] = (byte)(val >> 24);
    ba[pointer++] = (byte)(val >> 16);
    ba[pointer++] = (byte)(val >> 8);
    ba[pointer++] = (byte)val;

    return pointer;
  }

  public DataInputStream getFileFromJarAsDataInputStream(String filename)
  {
    if (rtclass == null) rtclass = getClass();
    
    return new DataInputStream(rtclass.getResourceAsStream("/" + filename));
  }

  public byte[] loadFileFromJar(String file, int length)
  {
    byte[] buf = null;
    DataInputStream dis = getFileFromJarAsDataInputStream(file);

    if (dis != null)
    {
      try
      {
        // With length -1 the stream is copied in 1 KB pieces until read returns 0 or less.
        // Otherwise readFully reads exactly length bytes and throws if the file is shorter. Any
        // exception is swallowed and null is returned.
        if (length == -1)
        {
          ByteArrayOutputStream bos = new ByteArrayOutputStream();
          byte[] tmp = new byte[1024];
          int len;
          
          while ((len = dis.read(tmp)) > 0) bos.write(tmp, 0, len);
          
          buf = bos.toByteArray();
          bos.close();
        }
        else
        {
          buf = new byte[length];
          dis.readFully(buf);
        } 
        dis.close();
      }
      catch (Exception e) {}
    }

    return buf;
  }


  public void loadResourceBlock(int block)
  {
    // Block entries are 9 bytes: the signed pack id at +0, the block's offset inside the pack at
    // +1 and its length at +5. A pack id of -1 means the block is in no pack, and nothing is
    // loaded.
    byte pack_id = block_pack_mappings[block * 9 + 0];
    
    if (pack_id != -1)
    {
      // A pack already in memory only gains a reference. unloadResourceBlock later decrements this
      // count, and unloadUnusedResourcePacks frees packs whose count is zero.
      if (resource_packs[pack_id] != null)
      {
        times_resource_pack_reference[pack_id] = (byte)(times_resource_pack_reference[pack_id] + 1);
        
        return;
      }
      
      String filename = "pk" + pack_id;
      int max_size = -1;

      // The pack must be large enough to hold the furthest-reaching block it contains
      for (int i = 0; i < block_pack_mappings.length; i += 9)
      {
        if (block_pack_mappings[i + 0] == pack_id)
        {
          // The pack must reach the end of its furthest block. Example: blocks at offset 0 with
          // length 500 and at offset 500 with length 300 need 800 bytes, so exactly 800 bytes are
          // read from the pk file.
          int size = readIntFromByteArray(block_pack_mappings, i + 1) + 
            readIntFromByteArray(block_pack_mappings, i + 5);
          
          if (size > max_size) max_size = size; 
        }
      
      }  resource_packs[pack_id] = loadFileFromJar(filename, max_size);
      times_resource_pack_reference[pack_id] = 1;
    }
    // A collection is requested on every call, even when nothing was loaded.
    System.gc();
  }

  public void unloadResourceBlock(int block)
  {
    byte pack_id = block_pack_mappings[block * 9 + 0];
    
    // Only decrements; the pack's bytes stay in memory until unloadUnusedResourcePacks finds the
    // count at zero.
    if (pack_id != -1) times_resource_pack_reference[pack_id] = (byte)(times_resource_pack_reference[pack_id] - 1);
  
  }

  public void unloadUnusedResourcePacks()
  {
    // Drops every pack whose reference count is zero so the collector can reclaim it.
    for (int i = 0; i < times_resource_pack_reference.length; i++)
    {
      if (times_resource_pack_reference[i] == 0 && 
        resource_packs[i] != null) resource_packs[i] = null;
    
    }
    System.gc();
  }

  public int getBlockOfResource(int res_id)
  {
    // The block id is a signed byte, so a stored 0xFF reads as -1, meaning the resource lives in
    // its own ur file.
    return res_block_mappings[res_id * 9 + 0];
  }

  public int getResID(String resource)
  {
    int res_id = -1; return res_id;
  }

  public String getResString(int res_id)
  {
    // Returns the id itself in decimal.
    return String.valueOf(res_id);
  }

  public byte[] getResourceByteArray(int res_id)
  {
    byte[] return_val = null;
    int block = getBlockOfResource(res_id);
    // Resource entries are 9 bytes: signed block id, offset inside the block at +1, length at +5.
    // Example: a block at pack offset 1000 holding a resource at offset 24 with length 16 yields a
    // copy of pack bytes 1024 to 1039.
    int size = readIntFromByteArray(res_block_mappings, res_id * 9 + 5);
    
    if (block != -1)
    {
      int offset = readIntFromByteArray(res_block_mappings, res_id * 9 + 1);
      byte pack = block_pack_mappings[block * 9 + 0];
      
      // null is returned while the pack is not loaded, so loadResourceBlock must run first for
      // packed resources. Resources outside any block are read from a jar file named ur plus the
      // id.
      if (resource_packs[pack] != null)
      {
        return_val = new byte[size];
        System.arraycopy(resource_packs[pack], readIntFromByteArray(block_pack_mappings, block * 9 + 1) + offset, return_val, 0, size);
      } 
    }
    else
    {
      return_val = loadFileFromJar("ur" + res_id, size);
    } 
    return return_val;
  }

  public char[] getResourceCharArray(int res_id)
  {
    char[] return_val = (char[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      // Two big-endian bytes per char; an odd trailing byte is dropped.
      return_val = new char[tmp.length >> 1];

      for (int l = 0; l < return_val.length; l++)
      {
        return_val[l] = (char)readShortFromByteArray(tmp, l << 1);
      }
    } 
    return return_val;
  }

  public short[] getResourceShortArray(int res_id)
  {
    short[] return_val = null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new short[tmp.length >> 1];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readShortFromByteArray(tmp, i << 1);
      }
    } 
    return return_val;
  }

  public int[] getResourceIntArray(int res_id)
  {
    int[] return_val = null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      // Four bytes per element; trailing bytes that do not fill an element are ignored.
      return_val = new int[tmp.length >> 2];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readIntFromByteArray(tmp, i << 2);
      }
    } 
    return return_val;
  }

  public long[] getResourceLongArray(int res_id)
  {
    long[] return_val = (long[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      // Eight bytes per element, read by readLongFromByteArray.
      return_val = new long[tmp.length >> 3];

      for (int i = 0; i < return_val.length; i++)
      {
        return_val[i] = readLongFromByteArray(tmp, i << 3);
      }
    } 
    return return_val;
  }

  public float[] getResourceFloatArray(int res_id)
  {
    float[] return_val = (float[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new float[tmp.length >> 2];

      for (int i = 0; i < return_val.length; i++)
      {
        // Each 32-bit pattern is reinterpreted as IEEE float bits.
        return_val[i] = Float.intBitsToFloat(readIntFromByteArray(tmp, i << 2));
      }
    } 
    return return_val;
  }

  public double[] getResourceDoubleArray(int res_id)
  {
    double[] return_val = (double[])null;
    byte[] tmp = getResourceByteArray(res_id);

    if (tmp != null)
    {
      return_val = new double[tmp.length >> 3];

      for (int i = 0; i < return_val.length; i++)
      {
        // Each 64-bit pattern is reinterpreted as IEEE double bits.
        return_val[i] = Double.longBitsToDouble(readLongFromByteArray(tmp, i << 3));
      }
    } 
    return return_val;
  }


  /**
   * The languages table has 10 bytes at two per id, so this is always 5, however many ids are
   * filled.
   */
  public static int numLanguagesIncluded() { return languages.length / 2; }

  public static String getLanguageIDString(int language)
  {
    int i = 0;
    int pointer = language * 2;

    // An id is one or two bytes, and a zero second byte ends it early. The String is built with
    // the platform default encoding and serves as the language file name in loadLanguage.
    while (i < 2 && languages[pointer + i] != 0)
    {
      i++;
    }
    
    return new String(languages, pointer, i);
  }

  // Builds a PNG file from ARGB pixel bytes, storing the image data in uncompressed deflate blocks
  public byte[] pngCreateByteArray(int width, int height, byte[] img)
  {
    boolean alpha = false;

    // The alpha byte is at index 0 of each ARGB quadruple. Any value other than 0xFF switches the
    // output to 4 bytes per pixel; otherwise 3 are used.
    for (int i = 0; i < img.length; i += 4)
    {
      if (img[i] != -1)
      {
        alpha = true;
        
        break;
      } 
    } 
    // Each row is one filter byte plus 3 or 4 bytes per pixel. Example: width 10 with alpha gives
    // 41-byte rows, so 20 rows take 820 bytes.
    int data_length = (width * (alpha ? 4 : 3) + 1) * height;
    
    // Largest multiple of the row size not above 64000, so each stored deflate block holds whole
    // rows and stays under the 65535-byte block limit; for 41-byte rows that is 63960.
    int boundary = 64000 / (width * (alpha ? 4 : 3) + 1) * (width * (alpha ? 4 : 3) + 1);

    // The 63 fixed bytes are 8 for the signature, 25 for the header chunk, 12 for IDAT framing, 2
    // for the zlib header, 4 for its checksum and 12 for the end chunk; each deflate block adds 5.
    // The 820-byte example fits one block: 63 + 5 + 820 = 888 bytes.
    int png_length = 63 + 5 * ((data_length + boundary - 1) / boundary) + data_length;

    byte[] ba = new byte[png_length];
    int pointer = 0;

    // The fixed words here and below are the signature and the chunk type codes; every chunk is
    // written as length, type, data and CRC.
    pointer = writeIntToByteArray(ba, pointer, -1991225785);


    pointer = writeIntToByteArray(ba, pointer, 218765834);


    pointer = writeIntToByteArray(ba, pointer, 13);


    pointer = writeIntToByteArray(ba, pointer, 1229472850);


    pointer = writeIntToByteArray(ba, pointer, width);


    pointer = writeIntToByteArray(ba, pointer, height);

    // Bit depth 8. The next word supplies the remaining four header bytes, chosen by whether alpha
    // is present.
    ba[pointer++] = 8;

    pointer = writeIntToByteArray(ba, pointer, alpha ? 100663296 : 33554432);



    int crc_start = pointer;
    
    // pngCalcCrc takes an end position and a length, so this covers the 17 bytes before crc_start:
    // the chunk type and its 13 data bytes.
    pointer = writeIntToByteArray(ba, pointer, pngCalcCrc(ba, crc_start, 17));


    // IDAT length: the pixel data plus 2 zlib header bytes, 4 checksum bytes and 5 per stored
    // block.
    pointer = writeIntToByteArray(ba, pointer, data_length + 6 + 5 * ((data_length + boundary - 1) / boundary));



    pointer = writeIntToByteArray(ba, pointer, 1229209940);

    // Zlib header: the same two bytes as 0x78, 0xda in the palette overload.
    ba[pointer++] = 120;
    ba[pointer++] = -38;


    
    for (int tmp = 0; tmp < data_length; tmp += boundary)
    {
      int block_size = data_length - tmp;
      
      if (block_size > boundary) block_size = boundary;
      
      // Stored-block header: final-block flag, then the length and its ones' complement, both
      // little-endian as deflate requires.
      ba[pointer++] = (byte)((tmp + block_size == data_length) ? 1 : 0);
      ba[pointer++] = (byte)block_size;
      ba[pointer++] = (byte)(block_size >> 8);
      ba[pointer++] = (byte)(block_size ^ 0xFFFFFFFF);
      ba[pointer++] = (byte)((block_size ^ 0xFFFFFFFF) >> 8);

      // Blocks hold whole rows, so this block's rows run from tmp / rowSize up to (tmp +
      // block_size) / rowSize; each row starts with filter byte 0 (none).
      for (int p = tmp / (width * (alpha ? 4 : 3) + 1); p < (tmp + block_size) / (width * (alpha ? 4 : 3) + 1); p++)
      {
        ba[pointer++] = 0;

        // m indexes the ARGB input at 4 bytes per pixel whatever the output width. RGB is copied
        // first and alpha last, the order the output pixels need.
        for (int m = p * width * 4, l = 0; l < width; l++, m += 4)
        {
          ba[pointer++] = img[m + 1];
          ba[pointer++] = img[m + 2];
          ba[pointer++] = img[m + 3];
          if (alpha) ba[pointer++] = img[m + 0]; 
        } 
      } 
    } 
    // Adler-32 over the payload written since the first block header. The size argument counts the
    // data plus the later 5-byte headers that pngCalcAdler steps over.
    pointer = writeIntToByteArray(ba, pointer, pngCalcAdler(ba, pointer, data_length + 5 * ((data_length - 1) / boundary), boundary));




    // The IDAT CRC spans type (4), zlib header (2), every block header (5 each), data and checksum
    // (4): 15 + data + 5 per block after the first.
    pointer = writeIntToByteArray(ba, pointer, pngCalcCrc(ba, pointer, 15 + data_length + 5 * ((data_length - 1) / boundary)));


    // Empty end chunk: zero length, type, and its fixed CRC.
    pointer = writeIntToByteArray(ba, pointer, 0);


    pointer = writeIntToByteArray(ba, pointer, 1229278788);



    pointer = writeIntToByteArray(ba, pointer, -1371381630);


    return ba;
  }


	/** Cache for loaded images */
	public static final int IMAGES_MAX = 128;

	/**
	 * Builds an indexed-colour PNG from palette entries given as ARGB quadruples and pixel data of
	 * one index each, or, with raw, from a ready-made IDAT payload. The alpha of each entry goes
	 * into the transparency chunk.
	 */
	public byte[] pngCreateByteArray(int width, int height, int bpp, byte[] argbData, byte[] imageData, boolean raw) {
		// Bytes per packed row at bpp bits per pixel, rounded up: width 10 at 4 bpp is (40 + 7) >>
		// 3 = 5 bytes.
		int scanline = (bpp * width + 7) >> 3;
		// With raw the payload length is taken as given; otherwise one filter byte is added per
		// row.
		int imageDataSize = raw ? imageData.length : (scanline + 1) * height;
		// Largest multiple of the row-plus-filter size not above 64000: 6-byte rows give 10666 * 6
		// = 63996.
		int idatChunkDataSize = 64000 / (scanline + 1) * (scanline + 1);
		int paletteSize = argbData.length >> 2;
		int idatChunkCount = (imageDataSize + idatChunkDataSize - 1) / idatChunkDataSize;
		// signature, IHDR, PLTE, tRNS, IDAT and IEND chunks
		int dataSize = 87 + 4 * paletteSize + 5 * idatChunkCount + imageDataSize;
		// The 87 fixed bytes are 8 for the signature, 25 for the header chunk, 12 each for the
		// palette, transparency, IDAT and end chunk framing, 2 for the zlib header and 4 for its
		// checksum; each palette entry adds 3 + 1 bytes and each stored block 5.
		byte[] pngData = new byte[dataSize];
		int pos = 0;
		pos = writeIntToByteArray(pngData,pos, 0x89504e47);
		pos = writeIntToByteArray(pngData,pos, 0x0d0a1a0a);

		pos = writeIntToByteArray(pngData,pos, 13);
		pos = writeIntToByteArray(pngData,pos, 0x49484452);
		pos = writeIntToByteArray(pngData,pos, width);
		pos = writeIntToByteArray(pngData,pos, height);
		// Header: depth bpp, colour type 3 (palette indexed), and default compression, filter and
		// interlace bytes.
		pngData[pos++] = (byte) bpp;
		pngData[pos++] = 3;
		pngData[pos++] = 0;
		pngData[pos++] = 0;
		pngData[pos++] = 0;
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 17));

		// Palette chunk: the RGB bytes of each ARGB entry, 3 per entry.
		pos = writeIntToByteArray(pngData,pos, paletteSize * 3);
		pos = writeIntToByteArray(pngData,pos, 0x504c5445);
		for (int i = 0; i < paletteSize; i++) {
			pngData[pos++] = argbData[(i << 2) + 1];
			pngData[pos++] = argbData[(i << 2) + 2];
			pngData[pos++] = argbData[(i << 2) + 3];
		}
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, paletteSize * 3 + 4));

		// Transparency chunk: the alpha byte of every palette entry, in palette order.
		pos = writeIntToByteArray(pngData,pos, paletteSize);
		pos = writeIntToByteArray(pngData,pos, 0x74524e53);
		for (int i = 0; i < paletteSize; i++)
			pngData[pos++] = argbData[(i << 2) + 0];
		pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, paletteSize + 4));

		if (raw) {
			// Raw data becomes the whole IDAT payload unchanged, so it must already be a complete
			// zlib stream of filtered rows for this width and depth.
			pos = writeIntToByteArray(pngData,pos, imageData.length);
			pos = writeIntToByteArray(pngData,pos, 0x49444154);
			System.arraycopy(imageData, 0, pngData, pos, imageData.length);
			pos += imageData.length;
			pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 4 + imageData.length));
		} else {
			pos = writeIntToByteArray(pngData,pos, 6 + imageDataSize + idatChunkCount * 5);
			pos = writeIntToByteArray(pngData,pos, 0x49444154);
			pngData[pos++] = (byte) 0x78;
			pngData[pos++] = (byte) 0xda;
			for (int i = 0, last; i < imageDataSize; i += idatChunkDataSize) {
				last = imageDataSize - i;
				if (last > idatChunkDataSize)
					last = idatChunkDataSize;
				pngData[pos++] = (byte) (i + last == imageDataSize ? 0x01 : 0x00);
				pngData[pos++] = (byte) (last);
				pngData[pos++] = (byte) (last >> 8);
				pngData[pos++] = (byte) (~last);
				pngData[pos++] = (byte) (~last >> 8);
				// Each row of this block gets filter byte 0 and then scanline bytes from
				// imageData, which must therefore hold packed rows of exactly scanline bytes.
				for (int j = i / (scanline + 1); j < (i + last) / (scanline + 1); j++) {
					pngData[pos++] = (byte) 0;
					System.arraycopy(imageData, j * scanline, pngData, pos, scanline);
					pos += scanline;
				}
			}
			// The checksum and CRC spans follow the same arithmetic as the ARGB overload, with
			// idatChunkDataSize as the block size.
			pos = writeIntToByteArray(pngData,pos, pngCalcAdler(pngData, pos, imageDataSize + 5 * ((imageDataSize - 1) / idatChunkDataSize), idatChunkDataSize));
			pos = writeIntToByteArray(pngData,pos, pngCalcCrc(pngData, pos, 15 + imageDataSize + 5 * ((imageDataSize - 1) / idatChunkDataSize)));
		}

		pos = writeIntToByteArray(pngData,pos, 0);
		pos = writeIntToByteArray(pngData,pos, 0x49454e44);
		pos = writeIntToByteArray(pngData,pos, 0xae426082);

		return pngData;
	}

	/**
	 * Fully opaque results are copied into a mutable image. Anything with an alpha byte other than
	 * 0xFF keeps the immutable decoded image, because a mutable MIDP image cannot carry
	 * transparency.
	 */
	public Image pngCreateImage(int width, int height, byte[] argbData) {
		byte[] pngData = pngCreateByteArray(width, height, argbData);
		Image pngImg = Image.createImage(pngData, 0, pngData.length);
		boolean alphaUsed = false;
		for (int i = 0; i < argbData.length; i += 4) {
			if (argbData[i] != (byte) 0xff) {
				alphaUsed = true;
				break;
			}
		}
		if (!alphaUsed)
			return pngMakeMutable(pngImg);
		return pngImg;
	}

	public Image pngCreateImage(int width, int height, int bpp, byte[] argbData, byte[] imageData, boolean raw) {
		byte[] pngData = pngCreateByteArray(width, height, bpp, argbData, imageData, raw);
		Image pngImg = Image.createImage(pngData, 0, pngData.length);
		boolean alphaUsed = false;
		// The palette entries are scanned, not the pixels, so a single translucent entry keeps the
		// immutable image even if no pixel uses it.
		for (int i = 0; i < argbData.length; i += 4) {
			if (argbData[i] != (byte) 0xff) {
				alphaUsed = true;
				break;
			}
		}
		if (!alphaUsed)
			return pngMakeMutable(pngImg);
		return pngImg;
	}

	/**
	 * Adler-32 (modulo 65521) over the size bytes ending at dataPos. After every idatChunkDataSize
	 * counted bytes the loop jumps over the next 5-byte stored-block header, so only payload bytes
	 * are summed. Returns b << 16 plus a.
	 */
	public static int pngCalcAdler(byte[] data, int dataPos, int size, int idatChunkDataSize) {
		int a = 1, b = 0;
		int j = idatChunkDataSize;
		for (int i = dataPos - size; i < dataPos; i++) {
			a = (a + (data[i] & 0xff)) % 65521;
			b = (b + a) % 65521;
			if (--j == 0) {
				i += 5;
				j = idatChunkDataSize;
			}
		}
		return (b << 16) + a;
	}

	/**
	 * Standard CRC-32 over the size bytes ending at dataPos (not starting there); the lookup table
	 * is built on first use.
	 */
	public static int pngCalcCrc(byte[] data, int dataPos, int size) {
		int crc = 0xffffffff;
		if (crc_table == null)
			pngCalcCrcTable();
		for (int i = dataPos - size; i < dataPos; i++)
			crc = crc_table[(crc ^ data[i]) & 0xff] ^ (crc >>> 8);
		return crc ^ 0xffffffff;
	}

	/**
	 * Table for the reflected CRC-32 polynomial 0xedb88320, one entry per byte value.
	 */
	public static void pngCalcCrcTable() {
		crc_table = new int[256];
		for (int n = 0; n < 256; n++) {
			int c = n;
			for (int k = 0; k < 8; k++) {
				if ((c & 1) == 1) {
					c = 0xedb88320 ^ (c >>> 1);
				} else {
					c = (c >>> 1);
				}
			}
			crc_table[n] = c;
		}
	}

	/**
	 * Copies src into a new mutable image of the same size; the copy is opaque.
	 */
	public static Image pngMakeMutable(Image src) {
		Image mutableImg = Image.createImage(src.getWidth(), src.getHeight());
		Graphics g = mutableImg.getGraphics();
		g.drawImage(src, 0, 0, Graphics.TOP | Graphics.LEFT);
		return mutableImg;
	}

	public byte[] decodeImage(byte[] data, int dataPositionOffset, int width, int height) {
		int dataPosition = dataPositionOffset + 0;
		int imageSize = width * height << 2;
		// The first byte says whether ARGB data follows. If it is 0, a zeroed width*height*4
		// buffer comes back, making every pixel fully transparent.
		boolean stored = data[dataPosition++] != 0;
		byte[] imageData = new byte[imageSize];
		if (stored) {
			System.arraycopy(data, dataPosition, imageData, 0, imageData.length);
		}
		return imageData;
	}

	public byte[] decodeImage(byte[] data, int dataPositionOffset, int width, int height, int previousIndexCount) {
		// Bits per stored index follow the palette size: up to 2 entries use 1 bit, up to 4 use 2,
		// up to 16 use 4, otherwise 8. The output always has one byte per pixel.
		int origBpp = 8;
		if (previousIndexCount <= 2)
			origBpp = 1;
		else if (previousIndexCount <= 4)
			origBpp = 2;
		else if (previousIndexCount <= 16)
			origBpp = 4;
		byte[] imageData = new byte[width * height];
		int dataPosition = dataPositionOffset;
		// A leading 0 byte selects run-length data; any other value selects packed indices.
		boolean compressed = data[dataPosition++] == 0;
		if (compressed) {
			for (int i = 0, a, c; i < imageData.length;) {
				// At 8 bpp each run is an index byte followed by a count-minus-one byte. At lower
				// depths one byte holds both, the top origBpp bits being the index and the rest
				// the count minus one. Example at 4 bpp: 0x3A is index 3 repeated 11 times.
				if (origBpp == 8) {
					a = data[dataPosition++] & 0xff;
					c = (data[dataPosition++] & 0xff) + 1;
				} else {
					a = (data[dataPosition] & 0xff) >> (8 - origBpp);
					c = ((data[dataPosition++] & (((1 << (8 - origBpp)) - 1))) & 0xff) + 1;
				}
				for (int j = 0; j < c; j++)
					imageData[i++] = (byte) a;
			}
		} else {
			// Packed indices are read least-significant bits first within each byte: at 2 bpp,
			// 0xE4 yields 0, 1, 2, 3. Bits left over in the final byte are ignored.
			int a = (1 << origBpp) - 1;
			for (int i = dataPosition, x = 0; i < dataPosition + ((imageData.length * origBpp + 7) >> 3); i++) {
				for (int j = 0; j < 8; j += origBpp)
					if (x < imageData.length)
						imageData[x++] = (byte) ((data[i] >> j) & a);
					else
						break;
			}
		}
		return imageData;
	}

	public Image getImage(int data_index_resource, int data_index_resource_default, int entry) {
		// The single default palette id is used for both palette arguments.
		return getImage(data_index_resource, data_index_resource_default, data_index_resource_default, entry);
	}

	public Image getImage(int data_index_resource, int data_index_resource_default, int data_index_resource_default_alt, int entry) {
		// Loads into a cache slot, takes one Image from it and frees the slot at once. The
		// caller's reference keeps the Image alive, and a later call decodes the resource again.
		int i = loadImageID(data_index_resource, data_index_resource_default, data_index_resource_default_alt, 1 << entry, false);
		Image img = cache_images[i][entry];
		unloadImageID(i);
		return img;
	}

	public Image getImage(int data_index_resource) {
		// Palette ids of -1 make the palette resource data_index_resource + 1.
		return getImage(data_index_resource, -1, -1, 0);
	}

	public int loadImageID(int data_index_resource, int data_index_resource_default, int entry, boolean is_map) {
		return loadImageID(data_index_resource, data_index_resource_default, data_index_resource_default, entry, is_map);
	}

	public int loadImageID(int data_index_resource, int data_index_resource_default, int data_index_resource_default_alt, int entry, boolean is_map) {
		int i = -1;
		if (data_index_resource_default == -1)
			data_index_resource_default = data_index_resource + 1;
		if (data_index_resource_default_alt == -1)
			data_index_resource_default_alt = data_index_resource + 1;
		// The slot key pairs the resource id with (palette << 16 | alternate palette), so the same
		// sprite with another palette gets its own slot; an existing match is returned without
		// reloading.
		int sourceKey = (data_index_resource_default << 16) | data_index_resource_default_alt;
		for (int j = 0; j < IMAGES_MAX; j++) {
			if (cache_images[j] != null && cache_source_ids[(j << 1) + 0] == data_index_resource && cache_source_ids[(j << 1) + 1] == sourceKey) {
				return j;
			}
		}
		if (i == -1) {
			// Otherwise the first free slot (null cache_images entry) is claimed and keyed.
			for (int j = 0; j < IMAGES_MAX; j++) {
				if (cache_images[j] == null) {
					i = j;
					cache_source_ids[(i << 1) + 0] = data_index_resource;
					cache_source_ids[(i << 1) + 1] = sourceKey;
					cache_cell_saved_separately[i] = is_map;
					j = IMAGES_MAX;

				}
			}
		}
		byte[] data = getResourceByteArray(data_index_resource);
		if (data != null) {
			int dataPos = 0;
			int flags = 0;
			// Data starting with the PNG magic bytes is a plain PNG with flags 0; otherwise the
			// first byte holds flags.
			if (data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
				flags = 0;
			} else {
				flags = data[dataPos++];
			}
			// Non-zero flags mean width and height follow as two shorts.
			if (flags != 0) {
				cache_dimensions[(i << 1) + 0] = readShortFromByteArray(data, dataPos);
				cache_dimensions[(i << 1) + 1] = readShortFromByteArray(data, dataPos + 2);
				dataPos += 4;
			}

			// Flag 0x80 means a cell table follows: cells wide, cells high, then 8 bytes per cell
			// holding the cropped cell's x, y, width and height. The copy keeps the 4-byte header
			// so getImageDimension can read it. Example: 4 by 2 cells give a 68-byte table.
			if ((flags & 0x80) != 0) {
				int cell_size = readShortFromByteArray(data, dataPos);
				dataPos += 2;
				int al = readShortFromByteArray(data, dataPos);
				dataPos += 2;
				cache_cell_info[i] = new byte[4 + cell_size * al * 8];
				System.arraycopy(data, dataPos - 4, cache_cell_info[i], 0, cache_cell_info[i].length);
				dataPos += cache_cell_info[i].length - 4;
			}
			// Low two flag bits of 0 mean the rest is a PNG the platform decodes, and the decoded
			// size overrides the stored one. A decode failure leaves the slot with a null image.
			if ((flags & 3) == 0) {
				cache_images[i] = new Image[1];
				try {
					cache_images[i][0] = Image.createImage(data, dataPos, data.length - dataPos);
					cache_dimensions[(i << 1) + 0] = cache_images[i][0].getWidth();
					cache_dimensions[(i << 1) + 1] = cache_images[i][0].getHeight();
				} catch (Exception e) {
				}
			} else {
				// An alternate palette overwrites the leading bytes of the default palette, up to
				// the shorter length, so it can recolour just the first entries.
				byte[] palette = getResourceByteArray(data_index_resource_default);
				if (palette != null && data_index_resource_default_alt != data_index_resource_default) {
					byte[] paletteAlt = getResourceByteArray(data_index_resource_default_alt);
					int colorCount = paletteAlt.length < palette.length ? paletteAlt.length : palette.length;
					for (int p = 0; p < colorCount; p++) {
						palette[p] = paletteAlt[p];
					}
				}

				// Mode 1 passes the remaining bytes as a raw IDAT payload with 8-bit indices.
				// Other modes go through decodeImage, whose index width follows the palette entry
				// count (palette bytes / 4).
				if ((flags & 3) == 1) {
					cache_images[i] = new Image[1];
					byte[] newimagedata = new byte[data.length - dataPos];
					System.arraycopy(data, dataPos, newimagedata, 0, newimagedata.length);
					cache_images[i][0] = pngCreateImage(cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], 8, palette, newimagedata, true);
				} else if (palette != null) {
					loadImage(i, decodeImage(data, dataPos, cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], palette.length >> 2), palette, cache_dimensions[(i << 1) + 0], cache_dimensions[(i << 1) + 1], entry, is_map);
				}
			}
		}
		return i;
	}

	public void drawImageID(Graphics g, int imgID, int cell, int transform, int vx, int vy, int anchor) {
		// Width and height of one cell after the transform, used to turn the anchor into a
		// top-left corner.
		int gw = getImageDimension(imgID, cell, transform, 4);
		int gh = getImageDimension(imgID, cell, transform, 5);

		if ((anchor & Graphics.HCENTER) != 0) {
			vx -= (gw >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			vx -= gw;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			vy -= (gh >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			vy -= gh;
		}
		// With a cell table, the cropped cell's margin within its tile, as seen after the
		// transform, is added. The cropped pixels then land where they sat in the uncropped tile.
		if (cache_cell_info[imgID] != null) {
			vx += getImageDimension(imgID, cell, transform, 8) % gw;
			vy += getImageDimension(imgID, cell, transform, 9) % gh;
		}
		drawImageCell(g, imgID, cell, transform, vx, vy);
	}

	public void drawImageIDNoTransform(Graphics g, int imgID, int cell, int vx, int vy, int anchor) {
		// Untransformed variant that reads the cell table directly instead of calling
		// getImageDimension; the bitmap font drawing uses it.
		int al = 1;
		int cell_size = 1;
		if (cache_cell_info[imgID] != null) {
			cell_size = readShortFromByteArray(cache_cell_info[imgID], 0);
			al = readShortFromByteArray(cache_cell_info[imgID], 2);
		}
		int gw = (cache_dimensions[(imgID << 1) + 0]) / cell_size;
		int gh = (cache_dimensions[(imgID << 1) + 1]) / al;

		if ((anchor & Graphics.HCENTER) != 0) {
			vx -= (gw >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			vx -= gw;
		}

		if ((anchor & Graphics.VCENTER) != 0) {
			vy -= (gh >> 1);
		} else if ((anchor & Graphics.BOTTOM) != 0) {
			vy -= gh;
		}
		if (cache_cell_info[imgID] != null) {
			// Same crop adjustment as drawImageID: the stored x and y are taken modulo the tile
			// size.
			vx += readShortFromByteArray(cache_cell_info[imgID], 4 + cell * 8) % gw;
			vy += readShortFromByteArray(cache_cell_info[imgID], 4 + 2 + cell * 8) % gh;
		}
		drawImageCell(g, imgID, cell, 0, vx, vy);
	}

	public void unloadImageID(int id) {
		// Only the image and the cell table are cleared. The slot key and dimensions stay, but
		// lookups ignore them once the image entry is null.
		cache_images[id] = null;
		cache_cell_info[id] = null;
	}

	public int getImageDimension(int index, int cell, int transform, int flag) {

		// flag is one of the IMAGEDIMENSION_ values 0 to 9. For flags 0, 1 and 4 to 7, an odd
		// transform (the quarter turns) swaps width and height through (flag + transform) & 1.
		// Without a cell table the image counts as one cell, and unknown flags return -1.
		switch (flag) {
			case 0:
			case 1: {
				return cache_dimensions[(index << 1) + (((flag + transform) & 1) ^ 0)];
			}
			case 2:
			case 3: {
				if (cache_cell_info[index] != null) {
					// Cell counts from the table header: flag 2 reads cells wide at byte 0, flag 3
					// cells high at byte 2.
					return readShortFromByteArray(cache_cell_info[index], 2 * (flag & 1));
				}
				return 1;
			}
			default: {
				int cs = 1;
				int al = 1;
				if (cache_cell_info[index] != null) {
					cs = readShortFromByteArray(cache_cell_info[index], 0);
					al = readShortFromByteArray(cache_cell_info[index], 2);
				}

				switch (flag) {
					case 4:
					case 5: {
						if (((flag + transform) & 1) == 0)
							return cache_dimensions[(index << 1) + 0] / cs;
						return cache_dimensions[(index << 1) + 1] / al;
					}
					case 6:
					case 7: {
						if (cache_cell_info[index] != null) {
							// Cropped size from the cell's record: width at byte 8 + cell*8,
							// height two bytes later.
							return readShortFromByteArray(cache_cell_info[index], 8 + cell * 8 + 2 * ((flag + transform) & 1));
						}
						return cache_dimensions[(index << 1) + (((flag + transform) & 1) ^ 0)];
					}
					case 8:
					case 9: {

						if (cache_cell_info[index] != null) {

							// Flags 8 and 9 give the cropped cell's top-left offset after the
							// transform. Each of the four margins of the untransformed crop (top,
							// left, bottom, right) becomes that offset under some transform:
							// section picks which, and mirrored transforms (above 3) swap left and
							// right for x. Example: transform 0 gives section 1 (the stored x) for
							// flag 8 and section 0 (the stored y) for flag 9.
							int section = (transform - (flag & 1) + 1) & 3;
							if (flag == 8 && transform > 3) {
								section = (section + 2) & 3;
							}
							if (section == 0) {
								return readShortFromByteArray(cache_cell_info[index], 6 + cell * 8);
							} else if (section == 1) {
								return readShortFromByteArray(cache_cell_info[index], 4 + cell * 8);
							} else if (section == 2) {
								return cache_dimensions[(index << 1) + 1] - readShortFromByteArray(cache_cell_info[index], 6 + cell * 8) - readShortFromByteArray(cache_cell_info[index], 8 + 2 + cell * 8);
							} else {
								return cache_dimensions[(index << 1) + 0] - readShortFromByteArray(cache_cell_info[index], 4 + cell * 8) - readShortFromByteArray(cache_cell_info[index], 8 + cell * 8);
							}
						}
						return 0;
					}
				}
				return -1;
			}
		}
	}

	public void loadImage(int index, byte[] data, int width, int height, int colors, boolean mapImageData) {
		// With mapImageData, each cell's cropped rectangle is copied row by row out of the full
		// ARGB buffer and turned into its own image; cells with zero cropped width stay null.
		// Otherwise the whole buffer becomes one image.
		if (mapImageData) {
			int cx = getImageDimension(index, 0, 0, 2);
			int cy = getImageDimension(index, 0, 0, 3);
			int n = (cx * cy);
			cache_images[index] = new Image[n];

			for (int cell = 0; cell < n; cell++) {
				int w = getImageDimension(index, cell, 0, 6);
				int h = getImageDimension(index, cell, 0, 7);
				if (w == 0)
					continue;

				int o = getImageDimension(index, cell, 0, 8);
				int l = getImageDimension(index, cell, 0, 9);

				byte[] blitData = new byte[w * h << 2];
				for (int row = 0; row < h; row++) {
					// Each source row starts at byte ((l + row) * width + o) * 4, the pixel at the
					// crop's left edge on that row.
					System.arraycopy(data, (l + row) * width + o << 2, blitData, row * ((w) << 2), (w) << 2);
				}
				cache_images[index][cell] = pngCreateImage(w, h, blitData);
			}
		} else {
			cache_images[index] = new Image[1];
			cache_images[index][0] = pngCreateImage(width, height, data);

		}
	}

	public void loadImage(int index, byte[] data, byte[] palette, int width, int height, int colors, boolean mapImageData) {
		if (mapImageData) {
			int cx = getImageDimension(index, 0, 0, 2);
			int cy = getImageDimension(index, 0, 0, 3);
			int n = (cx * cy);
			cache_images[index] = new Image[n];

			for (int cell = 0; cell < n; cell++) {
				int w = getImageDimension(index, cell, 0, 6);
				int h = getImageDimension(index, cell, 0, 7);
				if (w == 0)
					continue;

				int o = getImageDimension(index, cell, 0, 8);
				int l = getImageDimension(index, cell, 0, 9);

				byte[] blitData = new byte[w * h];
				for (int row = 0; row < h; row++) {
					// Same copy at one byte per index: each row starts at (l + row) * width + o.
					System.arraycopy(data, (l + row) * width + o, blitData, row * (w), w);
				}
				cache_images[index][cell] = pngCreateImage(w, h, 8, palette, blitData, false);
			}
		} else {
			cache_images[index] = new Image[1];
			cache_images[index][0] = pngCreateImage(width, height, 8, palette, data, false);
		}
	}

	public void drawImageCell(Graphics g, int index, int cell, int transform, int x, int y) {

		// Built on first use; maps engine transforms 0 to 7 to drawRegion constants, e.g. ROTCW90
		// (1) becomes 5, the platform's 90-degree rotation.
		if (transforms == null) {
			transforms = new short[] { 0, 5, 3, 6, 2, 4, 1, 7 };
		}
		transform = transforms[transform];
		if (!cache_cell_saved_separately[index]) {
			// A single image is drawn by region from the cell's cropped source rectangle; cells
			// stored separately are drawn whole from their own image.
			g.drawRegion(cache_images[index][0], getImageDimension(index, cell, 0, 8), getImageDimension(index, cell, 0, 9), getImageDimension(index, cell, 0, 6), getImageDimension(index, cell, 0, 7), transform, x, y, Graphics.TOP | Graphics.LEFT);
		} else {
			g.drawRegion(cache_images[index][cell], 0, 0, getImageDimension(index, cell, 0, 6), getImageDimension(index, cell, 0, 7), transform, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	public Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		return Image.createRGBImage(rgb, width, height, processAlpha);
	}


	
	public void loadLanguage(int language)
	{
		// Old strings are dropped first, so if the language file cannot be read, enc_strings stays
		// null.
		enc_strings=null;

		byte file_data[]=loadFileFromJar(getLanguageIDString(language),-1);
		if (file_data!=null)
		{
			int data_pointer=0;
			// File layout: a 2-byte string count followed by each string's encoded bytes, back to
			// back.
			short real_num_strings=readShortFromByteArray(file_data, data_pointer);
			data_pointer+=2;
		
			enc_strings=new byte[real_num_strings][];
		
			for (int six=0; six<real_num_strings; six++)
			{
				// A zero header byte is a one-byte empty entry and leaves that slot null.
				byte string_header_one=file_data[data_pointer];
				if (string_header_one==0) // null string
					data_pointer++;
				else 
				{
					// header one contains flags about the string : whether it is 1 or 2 byte chars and whether it has split_hardcoded_nl_indices
					short num_split_hardcoded_nl_indices=
							((string_header_one&4)!=0 ? 
									readShortFromByteArray(file_data, data_pointer+1+2) :
									0);					

					// work out the length of the string
					int char_bytes=(string_header_one & 3);
					// Encoded string layout: header byte (low two bits give bytes per char; bit
					// 0x04 means split indices are present), 2-byte char count, an optional 2-byte
					// index count, the chars, then the indices at one byte each (two when there
					// are more than 255 chars). Example: header 5 with 10 chars and 2 indices
					// spans 3 + 10 + 2 + 2 = 17 bytes.
					short num_chars=readShortFromByteArray(file_data, data_pointer+1);
					int string_length=3+ // for header and character count
						(num_chars*char_bytes)+ // for characters
						(
							num_split_hardcoded_nl_indices==0 ?
								0 :
								2+(num_split_hardcoded_nl_indices*(num_chars>255 ? 2 : 1))
						); // for the index array if there is one

					enc_strings[six]=new byte[string_length];
					System.arraycopy(file_data, data_pointer, enc_strings[six], 0, string_length);

					data_pointer+=string_length;
				}
			}		
		}		
	}
	
	public String getStringFromENCString(byte[] string)
	{
		char[] chars;

		byte[] string_enc_tr_array=string;
		// Chars start at byte 5 when the index count field is present, else at byte 3; the split
		// indices after the chars are not needed here.
		short num_chars=readShortFromByteArray(string_enc_tr_array, 1);
		int char_pos=((string_enc_tr_array[0]&4)!=0 ? 
				5 : 
				3);
		
		chars=new char[num_chars];
		// A width of 1 reads each char as one unsigned byte; any other width reads two big-endian
		// bytes.
		if ((string_enc_tr_array[0]&3)==1)
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) (string_enc_tr_array[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) readShortFromByteArray(string_enc_tr_array, char_pos+(six<<1));
		}
		return new String(chars);
	}
	
	/*
	 * Convert a String into an ENC String with two byte chars and no split indices.
	 */
	public byte[] getENCStringFromString(String theText)
	{
		int num_chars=theText.length();
		byte[] string_enc_tr_array=new byte[3+(num_chars<<1)];
		// Always two-byte chars and no split indices: header 2, the count, then each char
		// big-endian.
		string_enc_tr_array[0]=2; // 2 byte chars
		
		string_enc_tr_array[1]=(byte) (num_chars>>8);
		string_enc_tr_array[2]=(byte) (num_chars);

		for (int six=0; six<num_chars; six++)
		{
			char current_char=theText.charAt(six);
			string_enc_tr_array[3+(six<<1)]=(byte) (current_char>>8);
			string_enc_tr_array[3+(six<<1)+1]=(byte) (current_char);
		}
		return string_enc_tr_array;
	}

	public byte[] getENCString(int enc_id)
	{
		return enc_strings[enc_id];
	}

	/*
	 * Returns the loaded string "enc_id", or null if there is none
	 */
	public String getString(int enc_id)
	{
		byte[] enc_string=getENCString(enc_id);
		if (enc_string!=null)
			return getStringFromENCString(enc_string);
		return null;
	}
	
	/*
	 * Gets a copy of "text" with index "index" replaced with "replace_with"
	 */
	public String insertENCStringIntoString(String text, String index, byte[] replace_with_enc)
	{
		return insertStringIntoString(text, index, getStringFromENCString(replace_with_enc));
	}

	public byte[] insertStringIntoENCString(byte[] text, String index, String replace_with)
	{
		return insertENCStringIntoENCString(text, index, getENCStringFromString(replace_with));
	}

	/*
	 * Gets a copy of "text" with the last occurrence of "index" replaced with the chars in replace_with_enc
	 */
	public byte[] insertENCStringIntoENCString(byte[] text, String index, byte[] replace_with_enc)
	{
		short num_chars=readShortFromByteArray(text, 1);
		short num_split_hardcoded_nl_indices=
				((text[0]&4)!=0 ? 
				 		readShortFromByteArray(text, 3) :
				 		0);
		int char_pos=(num_split_hardcoded_nl_indices!=0 ? 
				3+2 : 
				3); 
		int char_bytes=(text[0] & 3);
		char[] text_chars=new char[num_chars];

		// read the original chars in
		if (char_bytes==1)
		{
			for (int six=0; six<num_chars; six++)
				text_chars[six]=(char) (text[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				text_chars[six]=(char) readShortFromByteArray(text, char_pos+(six<<1));
		}
			
		// work out the positions of the split_hardcoded_nl_indices in the original string
		int[] hardcoded_nl_byte_indices=null;
		if (num_split_hardcoded_nl_indices!=0)
		{
			hardcoded_nl_byte_indices=new int[num_split_hardcoded_nl_indices];
			if (num_chars<256)
			{
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=(text[char_pos+(num_chars*char_bytes)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=readShortFromByteArray(text, char_pos+(num_chars*char_bytes)+(hi<<1));
			}
		}

		// read the replace_with chars in
		short replace_num_chars=readShortFromByteArray(replace_with_enc, 1);
		short replace_num_split_hardcoded_nl_indices=((replace_with_enc[0]&4)!=0 ? 
				readShortFromByteArray(replace_with_enc, 3) :
				0);
		int replace_with_char_pos=(replace_num_split_hardcoded_nl_indices!=0 ? 
					3+2 : 
					3); 
		int replace_with_char_bytes=(replace_with_enc[0]&3);
		char[] replace_with_chars=new char[replace_num_chars];

		if (replace_with_char_bytes==1)
		{
			for (int six=0; six<replace_num_chars; six++)
				replace_with_chars[six]=(char) (replace_with_enc[replace_with_char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<replace_num_chars; six++)
				replace_with_chars[six]=(char) readShortFromByteArray(replace_with_enc, replace_with_char_pos+(six<<1));
		}

		// read the replace_with split_hardcoded_nl_indices in (if there are some)
		int[] replace_with_chars_hardcoded_nl_indices=null;
		if (replace_num_split_hardcoded_nl_indices!=0)
		{ 
			replace_with_chars_hardcoded_nl_indices=new int[replace_num_split_hardcoded_nl_indices];
			if (replace_num_chars<256)
			{
				for (int hi=0; hi<replace_num_split_hardcoded_nl_indices; hi++)
					replace_with_chars_hardcoded_nl_indices[hi]=(replace_with_enc[replace_with_char_pos+(replace_with_char_bytes*replace_num_chars)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<replace_num_split_hardcoded_nl_indices; hi++)
					replace_with_chars_hardcoded_nl_indices[hi]=readShortFromByteArray(replace_with_enc, replace_with_char_pos+(replace_with_char_bytes*replace_num_chars)+(hi<<1));
			}
		}

		int replace_with_index=-1;
		char[] char_index=index.toCharArray();
		int index_length=char_index.length;
		for (int i = 0; i < num_chars - index_length + 1; i++)
    	{
			int k;
			for (k= 0; k < index_length; k++)
				if (text_chars[i + k] != char_index[k])
					break;
		
			if (k == index_length)
				replace_with_index = i;
    	}
	
		if (replace_with_index==-1)
			return text;

		int copy_num_chars=num_chars-index_length+replace_num_chars;
		int copy_num_split_hardcoded_nl_indices=num_split_hardcoded_nl_indices+replace_num_split_hardcoded_nl_indices;
		byte[] new_text=new byte[3+(copy_num_split_hardcoded_nl_indices==0 ? 0 : 2)+(copy_num_chars<<1)+(copy_num_split_hardcoded_nl_indices<<(copy_num_chars<256 ? 0 : 1))];
		
		new_text[0]=(byte) (2| // 2 byte chars, 
				(copy_num_split_hardcoded_nl_indices==0 ? // does the string need split_hardcoded_nl_indices
						0 : 
						4
				));
		new_text[1]=(byte) (copy_num_chars>>8);
		new_text[2]=(byte) copy_num_chars;		
		// make the hardcoded_nl_indices array if required
		int new_text_pos=3;
		if (copy_num_split_hardcoded_nl_indices!=0)
		{
			new_text[new_text_pos++]=(byte) (copy_num_split_hardcoded_nl_indices>>8);
			new_text[new_text_pos++]=(byte) copy_num_split_hardcoded_nl_indices;
		}

		// fill the string with chars
		// make a partial copy from the first part of text
		for (int six=0; six<replace_with_index; six++)
		{
			char current_char=text_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		// append replace_with
		for (int six=0; six<replace_num_chars; six++)
		{
			char current_char=replace_with_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		// finish off with the second part of text from the original string
		for (int six=replace_with_index+index_length; six<num_chars; six++)
		{
			char current_char=text_chars[six];
			new_text[new_text_pos++]=(byte) (current_char>>8);
			new_text[new_text_pos++]=(byte) current_char;
		}
		
		// fill the string with new split_hardcoded_nl_indices if required
		if (copy_num_split_hardcoded_nl_indices!=0) 
		{
			boolean added_replace_with_split_hardcoded_nl_indices=false;
			
			for (int old_i=0; old_i<=num_split_hardcoded_nl_indices; old_i++)
			{
				if (added_replace_with_split_hardcoded_nl_indices==false &&
						(old_i==num_split_hardcoded_nl_indices || replace_with_index<=hardcoded_nl_byte_indices[old_i]))
				{
					// add in the replace with split_hardcoded_nl_indices (take into account the index position in the new string)
					for (int new_i=0; new_i<replace_num_split_hardcoded_nl_indices; new_i++)
					{
						int new_split_hardcoded_nl_index=replace_with_chars_hardcoded_nl_indices[new_i]+replace_with_index;
						if (copy_num_chars<256)
							new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
						else
						{
							new_text[new_text_pos++]=(byte) (new_split_hardcoded_nl_index>>8);
							new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
						}
					}
					
					added_replace_with_split_hardcoded_nl_indices=true;
				}
				
				// add in the original split_hardcoded_nl_indices (shifted by the length change once past the replacement)
				if (old_i!=num_split_hardcoded_nl_indices)
				{
					int new_split_hardcoded_nl_index=
						hardcoded_nl_byte_indices[old_i]+ // starting position
						(added_replace_with_split_hardcoded_nl_indices ? 
								copy_num_chars-num_chars : 
								0
						); 
					if (copy_num_chars<256)
						new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
					else
					{
						new_text[new_text_pos++]=(byte) (new_split_hardcoded_nl_index>>8);
						new_text[new_text_pos++]=(byte) new_split_hardcoded_nl_index;
					}
				}
			}
		}

		return new_text;
	}

	public String[] splitENCString(byte[] string, int font_id, int max_width)
	{
		if (string==null) return null;
		
		String[] split_string=null; // return value
		
		short num_chars=readShortFromByteArray(string, 1);
		char[] chars;
		short num_split_hardcoded_nl_indices=
				(string[0]&4)!=0 ?
						readShortFromByteArray(string, 3) :
						0;

		int char_bytes=(string[0] & 3);
		int char_pos=(num_split_hardcoded_nl_indices==0 ?
				3 : 
				3+2);
		
		chars=new char[num_chars+1];
		int[] char_widths=new int[num_chars+1];
		if (char_bytes==1)
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) (string[char_pos+six]&0xff);					
		} 
		else // two byte chars
		{
			for (int six=0; six<num_chars; six++)
				chars[six]=(char) readShortFromByteArray(string, char_pos+(six<<1));
		}
		
		chars[num_chars]='\n';

		int total_width=0;
		int current_width=0;
		for (int six=0; six<num_chars; six++)
		{
			char_widths[six]=getCharWidth(font_id, chars[six]);
			total_width+=char_widths[six];
		}
		
		// check if we're going to need to break at all
		if (total_width<=max_width)
		{
			boolean contains_nl=false;
			for (int six=0; six<num_chars; six++)
			{
				if (chars[six]=='\n')
					contains_nl=true;
			}
			// don't break, just return the whole string
			if (contains_nl==false)
			{
				split_string=new String[1];
				split_string[0]=replaceHardSpaces(new String(chars, 0, num_chars));
				return split_string;
			}
		}
		
		int[] hardcoded_nl_byte_indices=null;
		// determine whether the string originally contains any hardcoded new lines
		if (num_split_hardcoded_nl_indices!=0)
		{ 
			hardcoded_nl_byte_indices=new int[num_split_hardcoded_nl_indices];
			if (num_chars<256)
			{
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=(string[char_pos+(num_chars*char_bytes)+hi]&0xff);
			}
			else
			{		
				for (int hi=0; hi<num_split_hardcoded_nl_indices; hi++)
					hardcoded_nl_byte_indices[hi]=readShortFromByteArray(string, char_pos+(num_chars*char_bytes)+(hi<<1));
			}
		}
		
		int space_char_width=getCharWidth(font_id, ' ');
		int h_dash_char_width=getCharWidth(font_id, '-');
		
		// pass twice, first for counting the number of lines, second for assigning them
		String[] current_line=null;
		for (int calc=0; calc<2; calc++)
		{
			int current_line_index=0;
			int last_line_index=0;
			int word_width=0;
			int num_word_chars=0;
			int current_hardcoded_nl_byte_index=0;
		
			current_width=0;
	
			// step through all the characters and add them up as appropriate
			for (int six=0; six<=num_chars; six++)
			{
				char current_char=chars[six];
				// a hardcoded split point falls on this character
				boolean forced_split=current_hardcoded_nl_byte_index<num_split_hardcoded_nl_indices && six==hardcoded_nl_byte_indices[current_hardcoded_nl_byte_index];
	
				if (current_char!=' ' && current_char!='\n' && !forced_split)
				{
					// hard spaces are as wide as a space but don't break the word
					if (current_char!='\u00ac' && current_char!='\u00a0')
						word_width+=char_widths[six];
					else
						word_width+=space_char_width;
					num_word_chars++;
				}
				else
				{
					// a split point gets a hyphen, so add on the length of the hyphen
					if (current_width+word_width+(forced_split ? h_dash_char_width : 0)>max_width)
					{
						// add new line to string
						int line_end=six-num_word_chars;
						if (current_width!=0) // as long as this is an ACTUAL break
						{
							if (calc==1)
							{
								current_line[current_line_index]=new String(chars, last_line_index, line_end-last_line_index-(chars[line_end-1]==' ' ? 1 : 0));
								if (num_split_hardcoded_nl_indices!=0 && current_hardcoded_nl_byte_index!=0 && hardcoded_nl_byte_indices[current_hardcoded_nl_byte_index-1]==line_end)
								{
									// add a hyphen if there was a split_hardcoded_nl_indices at the location of the break
									current_line[current_line_index]+="-";
								}
							}
							current_line_index++;
						}
						last_line_index=line_end;
						current_width=0;
					} // end check for should break
					if (current_char==' ')
						current_width+=space_char_width;
					current_width+=word_width;
					
					// a split point starts a new word with its own char
					if (forced_split)
					{
						num_word_chars=1;
						word_width=char_widths[six];
					}
					else
					{
						num_word_chars=0;
						word_width=0;
					}
					
					if (current_char=='\n')
					{
						// note, "\n" is NOT added onto the end of each line
						if (calc==1)
							current_line[current_line_index]=new String(chars, last_line_index, six-last_line_index);
						current_line_index++;
						last_line_index=six+1;
						current_width=0;
					}
				}
	
				if (forced_split)
					current_hardcoded_nl_byte_index++;
			} // end char loop
			
			if (calc==0)
			{
				current_line=new String[current_line_index];
			}
	
		} // end two pass loop
		for (int six=0; six<current_line.length;six++)
		{
			current_line[six]=replaceHardSpaces(current_line[six]);
		}
		return current_line;
	}
	
	public String[] splitString(String visual_text, int font_id, int max_width)
	{
		return splitENCString(getENCStringFromString(visual_text), font_id, max_width);
	}
	
	/*
	 * Change a string with hard space characters ('\u00ac' and '\u00a0') in it to a string with just ' ' in it instead so that
	 * it can be drawn correctly.
	 */
	public static String replaceHardSpaces(String text)
	{
		while (text.indexOf('\u00ac')!=-1)
			text=insertStringIntoString(text, "\u00ac", " ");
		while (text.indexOf('\u00a0')!=-1)
			text=insertStringIntoString(text, "\u00a0", " ");
		return text;
	}

	/*
	 * Gets a copy of "text" with index "index" replaced with "replace_with"
	 */
	public static String insertStringIntoString(String text, String index, String replace_with)
	{
		int replace_with_index=text.indexOf(index);
		if (replace_with_index==-1)
			return text;

		String new_text;

		new_text=text.substring(0, replace_with_index)+replace_with;
				
		if (replace_with_index==text.length()-index.length())
		{
			// index was at the end of the string so there is nothing left to append
		}  
		else
		{
			 new_text+=text.substring(replace_with_index+index.length());
		}
		return new_text;
	}

	public int loadSystemFont(int face, int style, int size, int colour)
	{
		// does the font already exist on the system?
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]!=null &&
				system_fonts[i].getFace()==face &&
				system_fonts[i].getStyle()==style &&
				system_fonts[i].getSize()==size &&
				system_font_colours[i]==colour)
				return i;
		}
		
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]==null &&
				bitmap_font_info[i]==null)
			{
				system_fonts[i]=Font.getFont(face, style, size);
				system_font_colours[i]=colour;
				return i;
			}
		}

		// we exceeded the font cache size
		return -1;
	}
	
	public int loadBitmapFont(int bitmap_font_id, int screencanvas)
	{
		int image_id=loadImageID(bitmap_font_id+1, screencanvas, 1, true);
		
		// check we haven't already loaded this image for some other font
		for (int i=0; i<bitmap_font_info.length; i++)
		{	
			if (bitmap_font_info[i]!=null && bitmap_font_image_ids[i]==image_id)
				return i;
		}
		
		for (int i=0; i<system_fonts.length; i++)
		{
			if (system_fonts[i]==null &&
				bitmap_font_info[i]==null)
			{
				bitmap_font_info[i]=getResourceShortArray(bitmap_font_id);
				bitmap_font_image_ids[i]=image_id;
				return i;
			}
		}

		// we exceeded the font cache size
		unloadImageID(image_id);

		return -1;
	}
	
	public void unloadFont(int font_id)
	{
		system_fonts[font_id]=null;
		if (bitmap_font_info[font_id]!=null)
		{
			unloadImageID(bitmap_font_image_ids[font_id]);
			bitmap_font_info[font_id]=null;
		}
	}

	/*
	 * Returns the index of the character "check_char" in bitmap font "font_id"
	 * Returns -1 if not found or not a bitmap font
	 */
	public int getBitmapFontCharacterIndex(int font_id, char check_char)
	{
		if (bitmap_font_info[font_id]!=null)
		{
			short num_chars=bitmap_font_info[font_id][0];
			for (int i=0; i<num_chars; i++)
			{
				if (bitmap_font_info[font_id][2+i]==check_char)
					return i;
			}
		}
		return -1;
	}	
	
	public int getFontHeight(int font_id)
	{
		int height=0;
	    
		if (system_fonts[font_id]!=null)
	    	height+=system_fonts[font_id].getHeight();
	    else
	    	height+=getImageDimension(bitmap_font_image_ids[font_id], 0, 0, 5);
	    
		return height;
	}
	
	public int getMaxStringWidths(int font_id, String[] test_strings)
	{
		int max_width=0;
		for (int i=0; i<test_strings.length; i++)
		{
			int width=getStringWidth(font_id, test_strings[i]);
			if (width>max_width)
				max_width=width;
		}
		return max_width;
	}

	public int getStringWidth(int font_id, String test_string)
	{
		int width=0;

		int text_length=test_string.length();
		if (text_length>0)
		{
			for (int i=0; i<text_length; i++)
				width+=getCharWidth(font_id, test_string.charAt(i));
		}
				
		return width;
	}
	
	public int getCharsWidth(int font_id, char[] test_chars)
	{
		int width=0;

		for (char c : test_chars)
			width += getCharWidth(font_id, c);
		
		return width;
	}
	
	public int getCharWidth(int font_id, char test_char)
	{
		if (system_fonts[font_id]==null)
	    {
	    	// high byte of bitmap_font_info[font_id][1] is the spacing added to every char, low byte the width of a space
	    	if (test_char==' ')
	    		return (byte) (bitmap_font_info[font_id][1]>>8)+(bitmap_font_info[font_id][1] & 0xff);
	    	else
	    		return getImageDimension(bitmap_font_image_ids[font_id], 
	    				getBitmapFontCharacterIndex(font_id, test_char), 0, 6)+(byte) (bitmap_font_info[font_id][1]>>8);
	    }
		else
			return system_fonts[font_id].charWidth(test_char);
	}
	
	public void setFont(Graphics g, int font_id)
	{
		if (system_fonts[font_id]!=null)
			g.setFont(system_fonts[font_id]);
		set_font=font_id;
	}
	
	public void drawCharsOrString(Graphics g, String text, char[] the_chars, int offset, int length, int x, int y, int anchor, int krn)
	{
		if (y<-(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT>>2) || 
				y>((TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT*5)>>2)) // allow a quarter of the screen height either side
			return;
		
		if ((anchor & (Graphics.VCENTER|Graphics.BOTTOM))!=0)
		{
			int text_height=getFontHeight(set_font);
			if ((anchor & Graphics.VCENTER)!=0)
				y-=text_height>>1;
			else if ((anchor & Graphics.BOTTOM)!=0)
				y-=text_height;
			anchor=(anchor&~(Graphics.VCENTER|Graphics.BOTTOM))|Graphics.TOP;
		}
		
		if (system_fonts[set_font]==null)
		{
			int extra_x=(krn==-1 ? 
					getCharWidth(set_font, ' ') :
					krn); // use the kerning for all chars
			int font_image_id=bitmap_font_image_ids[set_font];
			int font_image_tile_width=getImageDimension(font_image_id, 0, 0, 4);

			if ((anchor & (Graphics.HCENTER|Graphics.RIGHT))!=0)
			{
				int full_text_width=0;
				if (krn==-1)
				{ 
					for (int i=0; i<length; i++)
						full_text_width+=getCharWidth(set_font, text!=null ? text.charAt(offset+i) : the_chars[offset+i]);
				}
				else
					full_text_width=extra_x*length;

				if ((anchor & Graphics.HCENTER)!=0)
					x-=full_text_width>>1;
				else if ((anchor & Graphics.RIGHT)!=0)
					x-=full_text_width;
			}
			
			for (int i=0; i<length; i++)
			{
				char current_char=(text!=null ? text.charAt(offset+i) : the_chars[offset+i]);
				if (current_char==' ')
				{
					x +=extra_x;
				}
				else
				{	
					int offset_x=getBitmapFontCharacterIndex(set_font, current_char);
					
					// chars missing from the font are skipped
					if (offset_x!=-1)
					{
						int new_x=x-getImageDimension(font_image_id, offset_x, 0, 8) % font_image_tile_width;
						
						drawImageIDNoTransform(g, font_image_id, offset_x, 
								new_x,
								y,
								Graphics.LEFT|Graphics.TOP);

						if (krn==-1)
							x +=getCharWidth(set_font, current_char);
						else
							x +=extra_x;
					}
				}
			} // for (int i=0; i<length; i++)
		}
		else
		{
			g.setColor(system_font_colours[set_font]);
	  
			// system fonts are drawn one pixel lower
			y+=1;
			
			if (krn==-1)
			{
				if (text!=null)
					g.drawString(text, x, y, anchor);
				else
					g.drawChars(the_chars, offset, length, x, y, anchor);
			}
			else
			{
				if ((anchor & (Graphics.HCENTER|Graphics.RIGHT))!=0)
				{
					// the chars are drawn one by one from the left, so shift x back by the kerned string width
					int full_text_width=krn*length;
					if ((anchor & Graphics.HCENTER)!=0)
						x-=full_text_width>>1;
					else if ((anchor & Graphics.RIGHT)!=0)
						x-=full_text_width;
				}
	
				for (int i=0; i<length; i++)
				{
					g.drawChar(text!=null ? text.charAt(offset+i) : the_chars[offset+i], x, y, 
							Graphics.LEFT | Graphics.TOP);
					x=x+krn;
				} // for (int i=0; i<length; i++)
			}
		}
	}
	

	public void drawCharsExtended(Graphics g, char[] text, int offset, int length, int x, int y, int anchor, int krn)
	{
		drawCharsOrString(g, null, text, offset, length, x, y, anchor, krn);
	}

	public void drawChars(Graphics g, char[] text, int x, int y, int anchor, int krn)	
	{
		drawCharsExtended(g, text, 0, text.length, x, y, anchor, krn);
	}
	
	public void drawString(Graphics g, String text, int x, int y, int anchor, int krn)
	{
		drawCharsOrString(g, text, null, 0, text.length(), x, y, anchor, krn);
	}	
	
	public void drawSplitString(Graphics g, String[] split_string, int x, int y, int anchor, int line_height)
	{				
		int num_lines=split_string.length;
		if ((anchor & Graphics.VCENTER)!=0)
			y-=(line_height*num_lines)>>1;
		if ((anchor & Graphics.BOTTOM)!=0)
			y-=(line_height*num_lines);

		anchor=(anchor&(Graphics.HCENTER|Graphics.LEFT|Graphics.RIGHT))|Graphics.TOP;
		for (int six=0; six<num_lines; six++)
			drawString(g, split_string[six], x, y+(six*line_height), anchor, -1);
	}
	
	public void keepTheLightOn(long time)
	{
	}

	public void vibrate(int duration)
	{
		AppMidlet.display.vibrate(duration);
	
		if (duration>0)
			vibration_end_time=System.currentTimeMillis()+duration;
		else
			vibration_end_time=0;
	}


	public int loadSound (int res_id) {
		if (res_id < 0) { return -1; }
		int i;
		for (i = 0; i < 12; i++) {
			if (sound_data_resid[i] == res_id && (sound_data[i] != null || players[i] != null)) { return i; }
		}
		for (i = 0; i < 12; i++) {
			if (sound_data[i] == null && players[i] == null) {
				sound_data[i] = getResourceByteArray(res_id);
				if (sound_data[i] != null) {
					sound_data_resid[i] = res_id;
					createPlayerAndPrefetch(i);
					return i;
				}
			}
		}
		return -1;
	}

	public void unloadSound (int res_id) {
		int i;
		for (i = 0; i < 12; i++) {
			if (sound_data[i] != null && sound_data_resid[i] == res_id) {
				cleanUpPlayerFromChannel(i);
				sound_data[i] = null;
			}
		}
	}

	public void setVolume(int volume) {
		volume_to_set = (volume * 100 / 100);
	}

	public void enginePlaySound(int res_id, int priority, int loops) {
		if (res_id < 0) { return; }
		priority++;
		int channel = -1;
		int i;
		int lowest_priority = priority;
		int active_channels = 0;
		for (i = 0; i < 12; i++) {
			if (players[i] != null) {
				if (isPrefetchedOrStarted(players[i].getState())) {
					active_channels++;
					if (lowest_priority > sound_channel_priorities[i]) {
						channel = i;
						lowest_priority = sound_channel_priorities[i];
					}
				}
			}
		}
		int sound_channel;
		if ((sound_channel = loadSound(res_id)) != -1) {
			boolean play_sound = true;
			if (active_channels >= 20) {
				if (channel != -1) {
					stopSoundChannel(channel);
				} else {
					play_sound = false;
				}
			}
			createPlayerAndPrefetch(sound_channel);
			if (play_sound) {
				audio_loop_count[sound_channel] = ((loops == 0) ? -1 : loops);
				try {
					if (players[sound_channel].getState() == Player.STARTED) {
						players[sound_channel].stop();
					}
					try {
						((VolumeControl) ((Controllable) players[sound_channel]).getControl("VolumeControl")).setLevel(volume_to_set);
					} catch (Exception e) { }
					try {
						players[sound_channel].setMediaTime(0);
					} catch (Exception e) { }
					players[sound_channel].start();
				} catch (Exception e) { }
			}
		}
	}

	public void stopSound(int res_id) {
		int i;
		for (i = 0; i < 12; i++) {
			if (players[i] != null && sound_data_resid[i] == res_id) {
				stopSoundChannel(i);
			}
		}
	}

	public void stopAllSounds() {
		int i;
		for (i = 0; i < 12; i++) {
			stopSoundChannel(i);
		}
	}

	public void beep(){
		try {
			Player player = Manager.createPlayer("device://tone");
			player.realize();

			byte sequence[] = new byte[] {
					ToneControl.VERSION, 1, ToneControl.TEMPO,
					(byte)(30), (byte)(60), (byte)(8)
			};
			ToneControl toneControl = (ToneControl)((Controllable)(player)).getControl("ToneControl");
			toneControl.setSequence(sequence);
			player.start();
		} catch (Exception e) {
		}
	}

	public void stopSoundChannel(int i) {
		if (players[i] != null) {
			try {
				audio_loop_count[i] = 0;
				players[i].stop();
			} catch (Exception e) {}
			cleanUpPlayerFromChannel(i);
		}
	}

	public void cleanUpPlayerFromChannel(int channel) {
		if (players[channel] != null) {
			players[channel].close();
			players[channel] = null;
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
		for (int i = 0; i < 12; i++) {
			if (players[i] == player) {
				if (event.equals(PlayerListener.STARTED) && player.getState() == Player.PREFETCHED) {
					stopSoundChannel(i);
					cleanUpPlayerFromChannel(i);
					return;
				}
				if ((event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.STOPPED)) && (audio_loop_count[i] == -1 || --audio_loop_count[i] > 0)) {
					try { player.setMediaTime(0); } catch (Exception e) { }
					try { players[i].start(); } catch (Exception e) { }
					return;
				}
				if ((event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.STOPPED) || event.equals(PlayerListener.DEVICE_UNAVAILABLE) || event.equals(PlayerListener.CLOSED)) && (!event.equals(PlayerListener.END_OF_MEDIA) || audio_loop_count[i] != -1) && --audio_loop_count[i] <= 0) {
					cleanUpPlayerFromChannel(i);
					return;
				}
			}
		}
	}

	public static boolean isPrefetchedOrStarted(int state) {
		return state == Player.PREFETCHED || state == Player.STARTED;
	}

	public void createPlayerAndPrefetch(int i) {
		if (players[i] != null) { return; }
		int j, active_channels, lowest_priority;
		int file_type = -1;
		if (sound_data[i] == null) { return; }
		int file_signature = ((sound_data[i][0] & 0xFF) << 24) | ((sound_data[i][1] & 0xFF) << 16) | ((sound_data[i][2] & 0xFF) << 8) | (sound_data[i][3] & 0xFF);
		for (j = 0; j < audio_file_headers.length; j += 2)
		if ((file_signature & audio_file_headers[j + 1]) == audio_file_headers[j]) file_type = j >> 1;
		if (file_type == -1) { file_type = audio_file_formats.length - 1; }
		ByteArrayInputStream bais = new ByteArrayInputStream(sound_data[i]);
		try {
			players[i] = Manager.createPlayer(bais, audio_file_formats[file_type]);
			players[i].addPlayerListener(this);
			if (!isPrefetchedOrStarted(players[i].getState())) {
				active_channels = 0;
				lowest_priority = Integer.MAX_VALUE;
				int channel = -1;
				for (j = 0; j < 12; j++) {
					if (players[j] != null && isPrefetchedOrStarted(players[j].getState())) {
						active_channels++;
						if (lowest_priority > sound_channel_priorities[j]) {
							channel = j;
							lowest_priority = sound_channel_priorities[j];
						}
					}
				}
				boolean do_prefetch_sound = true;
				if (active_channels >= 20 || active_channels >= 40) {
					if (channel != -1) {
						stopSoundChannel(channel);
						cleanUpPlayerFromChannel(channel);
					} else {
						do_prefetch_sound = false;
					}
				}
				if (do_prefetch_sound) {
					players[i].prefetch();
				} else {
					cleanUpPlayerFromChannel(i);
				}
			}
		} catch (Exception e) { }
	}

	/* SOUNDS */


	/* KEYS */

	public void initInterrupts() {
	}

	public void initKeysAndTouch() {
	}

	public int findKeyBitflag(int key_code) {
		int i;
		if (internal_key_mappings != null) {
			for (i = 0; i < internal_key_mappings.length; i += 2) {
				if (key_code == internal_key_mappings[i]) { return internal_key_mappings[i + 1]; }
			}
		}
		return -1;
	}

	public void engineKeyPressed(int key_code) {
		keyAction(findKeyBitflag(key_code), true);
	}
	public void engineKeyReleased(int key_code) {
		keyAction(findKeyBitflag(key_code), false);
	}

	public void enginePointerPressed(int x, int y) {
		pointerAction(x, y, true);
	}
	public void pointerReleased(int x, int y) {
		pointerAction(x, y, false);
	}

	/* KEYS */


	/* OBJECT CLEANUP AND INITIALIZATION */

	public void startLoading() { 
	}

	/* OBJECT CLEANUP AND INITIALIZATION */


	/* THREADING */

	public void startMainThread() {
		if (main_thread == null) {
			initKeysAndTouch();
			initInterrupts();
			main_thread = new Thread(this);
			main_thread.setPriority(Thread.MIN_PRIORITY);
			main_thread.start();
			last_fixed_update_time_ms = last_variable_update_time_ms = System.currentTimeMillis();
		}
	}

	public void stopMainThread() {
		main_thread = null;
	}

	public void run() {
		if (Thread.currentThread() == main_thread) {
			do {
				runOnce();
			} while (main_thread != null);
		} else {
			/* worker thread started by changeGameStateTo for a state that still needs loading */
			if ((game_state & 0x10000000) != 0) {
				startLoading();
				game_state &= ~0x10000000;
			}
		}
	}

	public synchronized void engineVariableRateUpdate(long delta_ms) {
	}

	public synchronized void engineFixedRateUpdate() {
	}

	public void changeGameStateTo(int new_state) {
		if ((game_state & 0x10000000) != 0 && (new_state & 0x10000000) != 0) { return; }
		previous_game_state = game_state;
		game_state = new_state;
		if ((game_state & 0x10000000) != 0) {
			Thread worker = new Thread(this);
			worker.setPriority(Thread.NORM_PRIORITY);
			worker.start();
		}
	}

	public void sleep(int ms) {
		try {
			if (ms <= 0) {
				Thread.yield();
			} else {
				Thread.sleep(ms);
			}
		} catch (Exception e) { }
	}

	/* THREADING */


	/* MAIN LOOP */

	public void engineHideNotify() {
		if (game_state != 0 && (app_status & 1) == 0) {
			app_status |= 0x11;
			stopAllSounds();
			vibrate(0);
		}
	}

	public void engineShowNotify() {
		app_status &= ~1;
		releaseAllKeys();
	}

	public void releaseAllKeys() {
		keys_repeated = 0;
		keys_pressed = 0;
		internal_keys_repeated = 0;
		internal_keys_pressed = 0;
		pointer_pressed = false;
		pointer_repeated = false;
		regions_pressed = 0;
		regions_repeated = 0;
		internal_pointer_pressed = false;
		internal_pointer_repeated = false;
		internal_regions_pressed = 0;
		internal_regions_repeated = 0;
	}

	public void quit() {
		stopMainThread();
		parent.destroyApp(true);
	}

	public void runOnce() {
		if (!isShown()) {
			hideNotify();
		} else if ((app_status & 1) == 0) {
			long current_time = System.currentTimeMillis();
			long delta_ms = current_time - last_variable_update_time_ms;
			int cpu_relax_skip_count = 0;
			updateScreenDimensions();
			/* fixed-rate updates every 50 ms, at most one per pass; missed steps are dropped */
			while (delta_ms > 0) {
				long next_update_elapsed_ms = (last_fixed_update_time_ms + 50) - last_variable_update_time_ms;
				if (delta_ms >= next_update_elapsed_ms) {
					if (++cpu_relax_skip_count > 1) {
						last_fixed_update_time_ms = current_time;
						delta_ms = 0;
					} else {
						keys_pressed = internal_keys_pressed;
						keys_repeated = internal_keys_pressed | internal_keys_repeated;
						internal_keys_pressed = 0;
						pointer_pressed = internal_pointer_pressed;
						pointer_repeated = internal_pointer_pressed | internal_pointer_repeated;
						internal_pointer_pressed = false;
						regions_pressed = internal_regions_pressed;
						regions_repeated = internal_regions_pressed | internal_regions_repeated;
						internal_regions_pressed = 0;
						fixedRateUpdate();
						last_fixed_update_time_ms += 50;
						last_variable_update_time_ms += next_update_elapsed_ms;
						delta_ms -= next_update_elapsed_ms;
					}
				} else {
					delta_ms = 0;
				}
			}
			last_variable_update_time_ms = current_time;
			/* Vibration - */
			if (vibration_end_time != 0 && vibration_end_time < current_time) {
				vibrate(0);
			}
			/* Vibration - */
			if (game_state != 0 && !AppMidlet.app_terminating) {
				syncPaint();
			}
		} else if (isShown()) {
			showNotify();
		}
		sleep(5);
	}

	/* MAIN LOOP */


	/* INPUT */

	public void keyAction(int key_bit, boolean key_direction) {
		if (key_bit == -1) { return; }
		if (key_bit == 8192) {
			if (key_direction) { hideNotify(); }
		} else if (key_direction) {
			/* softkey bits are ignored while the matching softkey has no label */
			if ((key_bit & KEYFLAG_SOFTKEYBACK) != 0 && back_softkey_string == null || (key_bit & KEYFLAG_SOFTKEYFWRD) != 0 && fwrd_softkey_string == null) { return; }
			internal_keys_pressed |= key_bit;
			internal_keys_repeated |= key_bit;
		} else {
			internal_keys_repeated &= ~key_bit;
		}
	}

	public void pointerAction(int x, int y, boolean direction) {
		if (direction) {
			internal_pointer_pressed = true;
			internal_pointer_repeated = true;
		} else {
			internal_pointer_repeated = false;
		}
		pointer_x = x;
		pointer_y = y;
	}

	public void pointerDragged(int x, int y) {
		if (internal_pointer_repeated) {
			pointer_x = x;
			pointer_y = y;
		}
	}

	public int setTouchscreenRegion(int x, int y, int w, int h, int region_class) {
		return -1;
	}

	public void clearTouchscreenRegion(int region_class) {
	}

	public boolean launchWapBrowser(String url) {
		try {
			parent.platformRequest(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public void engineDebug(String text, int line) {
	}

	/* INPUT */


	/* SOFTKEYS */

	public void setSoftkeys(String back, String fwrd) {
		back = adjustGraphicalSoftkeyLabel(back, true);
		fwrd = adjustGraphicalSoftkeyLabel(fwrd, false);
		if ((back == back_softkey_string || back != null && back.equals(back_softkey_string)) && (fwrd == fwrd_softkey_string || fwrd != null && fwrd.equals(fwrd_softkey_string))) { return; }

		back_softkey_string = back;
		fwrd_softkey_string = fwrd;
	}

	public String adjustGraphicalSoftkeyLabel(String label, boolean left_back) {
		if (label != null && label.length() > 0) {
			String graphic = left_back ? softkey_add_back : softkey_add_fwrd;
			if (graphic != null) {
				if (left_back) {
					label += graphic;
				} else {
					label = graphic + label;
				}
			}
		}
		return label;
	}

	/* SOFTKEYS */

	public void openHttpConnectionByteArrayData(String url, int method, byte [] data) {
		closeHttpConnection();
		conn_class = new BRHttpConnectionThread();
		conn_class.initConnection(this, url, method, data);
	}

	public void openHttpConnectionStringData(String url, int method, String data) {
		int data_len = data.length();
		byte [] data_bytes = new byte[data_len];
		for (int i = 0; i < data_len; i++) {
			data_bytes[i] = (byte)data.charAt(i);
		}
		openHttpConnectionByteArrayData(url, method, data_bytes);
	}

	public void closeHttpConnection() {
		if (conn_class != null) {
			conn_class.killThread();
			conn_class = null;
		}
	}

	public String urlEncode(String string) {
		int max = string.length();
		StringBuffer output = new StringBuffer(max);
		char temp;
		final String valid_characters = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz-_.!*'()";

		for ( int i = 0; i < max; i++ ) {
			temp = string.charAt( i );
			if ( valid_characters.indexOf( temp ) != -1 ) {
				output.append( temp );
			} else {
				/* the first 16 valid characters double as hex digits */
				output.append( '%' );
				output.append( valid_characters.charAt( ( temp >> 4 ) & 0xf ) );
				output.append( valid_characters.charAt( temp & 0xf ) );
			}
		}
		return output.toString();
	}

	/* SMS */

	public void receivedTextMessage(String address, String text) { }
	public void receivedBinaryMessage(String address, byte [] data) { }

	public boolean sendMessage(String address, int port, String text, byte [] data) {
		boolean success = false;
		try {
			MessageConnection conn = (MessageConnection)Connector.open("sms://" + address + ((port == -1) ? "" : (":" + port)));

			if (conn != null) {
				Message msg;
				if (text != null) {
					msg = conn.newMessage(MessageConnection.TEXT_MESSAGE);
					((TextMessage)msg).setPayloadText(text);
				} else {
					msg = conn.newMessage(MessageConnection.BINARY_MESSAGE);
					((BinaryMessage)msg).setPayloadData(data);
				}
				conn.send(msg);
				success = true;
				conn.close();
			}
		} catch(Exception e) { }
		return success;
	}

	public void notifyIncomingMessage(MessageConnection conn) {
		if (open_connection == conn) { app_status |= 0x20; }
	}

	public void getInformationFromMessageConnection(MessageConnection conn) {
		if (conn != null) {
			Message msg;
			String address;
			try {
				if ((msg = conn.receive()) != null) {
					address = msg.getAddress();
					if (msg instanceof TextMessage) {
						receivedTextMessage(address, ((TextMessage)msg).getPayloadText());
					} else if (msg instanceof BinaryMessage) {
						receivedBinaryMessage(address, ((BinaryMessage)msg).getPayloadData());
					}
				}
				if (conn == open_connection) { app_status &= ~0x20; }
			} catch (java.io.IOException e) { }
		}
	}

	public void checkForMessageConnections() {
		MessageConnection conn;
		String [] conn_list = PushRegistry.listConnections(true);
		if (conn_list != null) {
			for (int i = 0; i < conn_list.length; i++) {
				try {
					conn = (MessageConnection)Connector.open(conn_list[i]);
					if (conn != null) {
						getInformationFromMessageConnection(conn);
						conn.close();
					}
				} catch(java.io.IOException e) {}
			}
		}
	}

	public void openMessageListener() {
		try {
			app_status &= ~0x20;
			open_connection = (MessageConnection)Connector.open("sms://:-1");
			open_connection.setMessageListener(this);
		} catch (java.io.IOException e) { }
	}

	public void closeMessageListener() {
		try {
			app_status &= ~0x20;
			open_connection.setMessageListener(null);
			open_connection.close();
			open_connection = null;
		} catch (java.io.IOException e) { }
	}

	/* SMS */


	/* MENU */

	public void menuLoad(int menu_id, int default_selection, boolean set_softkeys) {
		menu_data = menu_cache[menu_id];
		/* menu_data[1] keeps the previous menu id (high 16 bits) and its selected item (low 16 bits) */
		if (menu_current_id != menu_id) {
			menu_data[1] = (menu_current_id << 16) | menu_current_selected_item;
		}
		int i, j, back_item_string, fwrd_item_string;
		back_item_string = fwrd_item_string = -1;
		menu_current_id = menu_id;
		menu_current_selected_item = -1;
		for (i = 3, j = 0; i < menu_data.length; i += menu_data[i + 0] & 0xFF, j++) {
			if ((menu_data[i + 0] & 0xFF000000) == 0x00000000) {
				if (menu_data[i + 2] == 0) {
					back_item_string = menu_data[i + 1];
				} else {
					fwrd_item_string = menu_data[i + 1];
				}
			} else if ((menu_data[i + 0] & default_selection) != 0 && menu_current_selected_item == -1) {
				menu_current_selected_item = j;
			}
		}
		if (menu_current_selected_item == -1) {
			menu_current_selected_item = 0;
		}
		if (set_softkeys) {
			setSoftkeys(((back_item_string != -1) ? getString(back_item_string) : null), ((fwrd_item_string != -1) ? getString(fwrd_item_string) : null));
		}
	}

	public void menuLoad(int menu_id, int default_selection) {
		menuLoad(menu_id, default_selection, true);
	}

	public void menuBack() {
		int last_menu_id = (menu_data[1] >> 16);
		int last_menu_item = (menu_data[1]) & 0xFFFF;
		int temp_backlink = menu_cache[last_menu_id][1];
		menuLoad(last_menu_id, 0);
		menu_current_selected_item = last_menu_item;
		menu_data[1] = temp_backlink;
	}

	public int menuItemIndex(int menu, int n) {
		for (int i = 3, j = n; i < menu_cache[menu].length; i += menu_cache[menu][i + 0] & 0xFF, j--) {
			if (j == 0) return i;
		}
		return -1;
	}

	/* MENU */


    public int consoleLvl = 1;
    public int consoleScene = 1;

    public void engineRender(Graphics g) {
    }

    public void gameUpdate(int t) {
        if (this.forceSwitchToPortraisMSG) {
            if (getWidth(true) == 240 && getHeight(true) == 320) {
                this.forceSwitchToPortraisMSG = false;
            }
            if (game_state != 0) {
                return;
            }
        } else if (getWidth(true) != 240 && getHeight(true) != 320) {
            this.forceSwitchToPortraisMSG = true;
        }
        if (this.isApplicationSuspended) {
            if (isKeyPressed(KEYFLAG_5) || isKeyPressed(KEYFLAG_FIRE) || pointer_pressed) {
                this.isApplicationSuspended = false;
                isApplicationRestarted = false;
                if (MenusTouch.menuState != 1 && MenusTouch.menuState != 0 && Game.getGameState() != Game.STATE_INTRO) {
                    instance.playCurrentMusic();
                }
                return;
            }
            return;
        }
        DebugRuntime.onUpdateStart();
        int f_dt = Fdiv(iToF(t), iToF(1000));
        try {
            if (RFConsole.CHEAT_CONSOLE_ENABLED) {
                this.c.update(t, f_dt);
            }
            if (this.c.isActive()) {
                if (!RFConsole.CHEAT_CONSOLE_ENABLED) {
                    this.c.update(t, f_dt);
                }
                if (this.c.isExternalInputAllowed()) {
                    consoleUpdate();
                    return;
                }
                return;
            }
            switch (game_state) {
                case 0:
                    initBedrock();
                    if (applicationLanguage != -1) {
                        loadLanguage(applicationLanguage);
                    } else if (Game.loadGlobalData() && applicationLanguage != -1) {
                        loadLanguage(applicationLanguage);
                    } else {
                        // Language 0 is the fallback when no language is set or saved (a first
                        // start saves -1).
                        loadLanguage(0);
                    }
                    setCurrentState(1);
                    break;
                case 1:
                    loadResourceBlock(8);
                    getCanvas().loadImageID(29, -1, -1, false);
                    this.splashNamcoCacheId = Application.getCachedImageId(29);
                    getCanvas().loadResourceBlock(16);
                    ResourceManager.initLoader();
                    GameObject.initAnimationTable();
                    Game.weaponsParams = getResourceByteArray(360);
                    getCanvas().unloadResourceBlock(16);
                    initLoadingScreen();
                    String cheatsEnabled = getJadAttribute("Cheats-enabled");
                    if (cheatsEnabled != null) {
                        RFConsole.CHEAT_CONSOLE_ENABLED = cheatsEnabled.compareTo("true") == 0;
                    } else {
                        RFConsole.CHEAT_CONSOLE_ENABLED = false;
                    }
                    setCurrentState(2);
                    break;
                case 2:
                    if (Utils.getTime() - this.startOffset >= 1000) {
                        ResourceManager.scheduleAction(1, 1);
                        ResourceManager.scheduleAction(1, 2);
                        ResourceManager.scheduleAction(1, 3);
                        ResourceManager.scheduleAction(3);
                        setCurrentState(3);
                    }
                    break;
                case 3:
                    if (ResourceManager.isLoaded()) {
                        setCurrentState(5);
                    } else {
                        ResourceManager.tickLoading();
                    }
                    break;
                case 4:
                    if (!ResourceManager.isLoaded()) {
                        ResourceManager.tickLoading();
                        break;
                    }
                    RFConsole.getInstance().out("Is loaded... loadingNextState: " + this.loadingNextState);
                    setCurrentState(this.loadingNextState);
                    if (this.loadingNextState == 7 && !Game.isSurvival() && (Game.getCurrentLevelNumber() == 5 || Game.getCurrentLevelNumber() == 9)
                            && Game.getCurrentScene() == 1) {
                        Cutscene.activateEnvIntro();
                    }
                    this.loadingNextState = -1;
                    break;
                case 5:
                    MenusTouch.update(t);
                    break;
                case 6:
                case 9:
                default:
                    break;
                case 7:
                    Game.update(t);
                    break;
                case 8:
                    quit();
                    break;
                case 10:
                    if (!ResourceManager.isLoaded()) {
                        RFConsole.getInstance().out("Loading...");
                        ResourceManager.tickLoading();
                        break;
                    }
                    RFConsole.getInstance().out("Is unloaded... loadingNextState: " + this.loadingNextState);
                    setCurrentState(this.loadingNextState);
                    this.loadingNextState = -1;
                    break;
                case 11:
                    if (ResourceManager.isLoaded()) {
                        setCurrentState(5);
                    } else {
                        ResourceManager.tickLoading();
                    }
                    if (this.splashNamcoCacheId != -1) {
                        getCanvas().unloadImageID(this.splashNamcoCacheId);
                        getCanvas().unloadImageID(MenusTouch.splashTc);
                        this.splashNamcoCacheId = -1;
                    }
                    break;
            }
        } catch (Throwable e) {
            this.c.out("ERROR in update:", -1);
            this.c.out(e.toString(), -1);
            e.printStackTrace();
            if (!this.c.isActive()) {
                this.c.toggleIsActive();
            }
        }
        if (forceMusicResume) {
            instance.playCurrentMusic();
            forceMusicResume = false;
        }
        DebugRuntime.onUpdateEnd();
    }

    public void menuAdjustCurrentSelectedItem(int direction, int stateMask, boolean cycle) {
        int item_id = this.menu_current_selected_item;
        int menu_items_count = this.menu_data[0];
        int step = direction > 0 ? 1 : -1;
        do {
            item_id = (item_id + step + menu_items_count) % menu_items_count;
            if ((this.menu_data[menuItemIndex(item_id) + 0] & stateMask) != 0) {
                direction -= step;
                if (direction == 0) {
                    this.menu_current_selected_item = item_id;
                    return;
                }
            }
        } while (cycle && item_id != this.menu_current_selected_item
                || !cycle && item_id != 0 && item_id != menu_items_count - 1);
    }

    public int menuGetSoftkeyIndex(boolean left) {
        int index = 3;
        while (index < this.menu_data.length) {
            // Softkey items have no type bits in the top byte of their first word
            if ((this.menu_data[index + 0] & ~0xffffff) == 0 && this.menu_data[index + 2] == (left ? 1 : 0)) {
                return index;
            }
            index += this.menu_data[index + 0] & 255;
        }
        return -1;
    }

    public int menuItemIndex(int i) {
        return menuItemIndex(this.menu_current_id, i);
    }

    public void menuInjectItem(int menu_id, int item_id, int[] data) {
        int[] old_menu = this.menu_cache[menu_id];
        // The low byte of an item's first word holds the item's length
        data[0] |= data.length;
        this.menu_cache[menu_id] = new int[old_menu.length + data.length];
        System.arraycopy(old_menu, 0, this.menu_cache[menu_id], 0, 3);
        this.menu_cache[menu_id][0]++;
        int old_menu_index = 3;
        int menu_index = 3;
        for (int j = 0; j < this.menu_cache[menu_id][0]; j++) {
            if (j != item_id) {
                int item_length = old_menu[old_menu_index + 0] & 255;
                for (int k = 0; k < item_length; k++) {
                    this.menu_cache[menu_id][menu_index++] = old_menu[old_menu_index++];
                }
            } else {
                for (int k2 = 0; k2 < data.length; k2++) {
                    this.menu_cache[menu_id][menu_index++] = data[k2];
                }
            }
        }
    }

    public void menuRemoveItem(int menu_id, int item_id) {
        int[] old_menu = this.menu_cache[menu_id];
        this.menu_cache[menu_id] = new int[old_menu.length - (old_menu[menuItemIndex(menu_id, item_id) + 0] & 255)];
        System.arraycopy(old_menu, 0, this.menu_cache[menu_id], 0, 3);
        this.menu_cache[menu_id][0]--;
        int old_menu_index = 3;
        int menu_index = 3;
        for (int j = 0; j < old_menu[0]; j++) {
            int item_length = old_menu[old_menu_index + 0] & 255;
            if (j != item_id) {
                for (int k = 0; k < item_length; k++) {
                    this.menu_cache[menu_id][menu_index++] = old_menu[old_menu_index++];
                }
            } else {
                old_menu_index += item_length;
            }
        }
    }

    public int[] menuItemHeader(int text) {
        return new int[]{16777216, text, -1};
    }

    public int[] menuItemText(int text) {
        return new int[]{33554432, text, -1};
    }

    public int[] menuItemButton(int action_id, int images_count, int state) {
        return new int[]{0x3000000 | images_count, action_id, -1, state};
    }

    public int[] menuItemSoftkey(int icon_id, boolean left, int state) {
        return new int[]{0, icon_id, left ? 1 : 0, state};
    }

    public void initLoadingScreen() {
        this.loadingBar = getImage(462);
        this.loadingBarLeft = getImage(460);
        this.loadingBarRight = getImage(461);
    }

    public void playSound(int sound, int loop, int loops) {
        if (soundOn) {
            enginePlaySound(sound, loop, loops);
        }
    }

    public static void muteSound() {
        instance.stopAllSounds();
    }

    public static void resetSound() {
        instance.playCurrentMusic();
        forceMusicResume = true;
    }

    public static void toggleSound() {
        if (soundOn) {
            setSoundOff();
        } else {
            setSoundOn();
            instance.playSound(404, 4, 1);
        }
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void setSoundOn() {
        soundOn = true;
        resetSound();
    }

    public static void setSoundOff() {
        soundOn = false;
        muteSound();
    }

    public void setCurrentMusic(int sound) {
        prevMusic = currentMusic;
        currentMusic = sound;
    }

    public void playCurrentMusic() {
        if (currentMusic != -1) {
            stopAllSounds();
            playSound(currentMusic, 0, 0);
        }
    }

    public void stopCurrentMusic() {
        prevMusic = -1;
        stopSound(currentMusic);
    }

    public static boolean isClicked(int id) {
        int i = findId(id);
        if ((touchFields[i][5] & 1) != 0) {
            return true;
        }
        return false;
    }

    public static int alocateTouchscreenRegionId() {
        int k = findFirstFree();
        touchFields[k][0] = currentId + 1;
        currentId++;
        return currentId;
    }

    public static int registerTouchscreenRegion(int x, int y, int width, int height) {
        int y2 = 0;
        int x2 = 0;
        int k = findFirstFree();
        touchFields[k][0] = currentId + 1;
        currentId++;
        touchFields[k][1] = x;
        touchFields[k][2] = y;
        touchFields[k][3] = width;
        touchFields[k][4] = height;
        touchFields[k][5] = 0;
        return currentId;
    }

    public static void unRegisterTouchscreenRegion(int id) {
        int i = findId(id);
        touchFields[i][0] = 0;
    }

    public static void updateTouchscreenRegion(int id, int x, int y, int width, int height) {
        int y2 = 0;
        int x2 = 0;
        int i = findId(id);
        touchFields[i][1] = x;
        touchFields[i][2] = y;
        touchFields[i][3] = width;
        touchFields[i][4] = height;
        touchFields[i][5] = 0;
    }

    public static int findFirstFree() {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] == 0) {
                return i;
            }
        }
        return -1;
    }

    public static int findId(int id) {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    public void touchFixedRateUpdate() {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] > 0) {
                if (Utils.isPointInsideBox(pointer_x, pointer_y, touchFields[i][1], touchFields[i][2], touchFields[i][3], touchFields[i][4]) && pointer_pressed) {
                    touchFields[i][5] = 1;
                } else {
                    touchFields[i][5] = 0;
                }
            }
        }
        engineFixedRateUpdate();
    }

    public void touchVariableRateUpdate(long elapsed_time) {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] > 0) {
                if (Utils.isPointInsideBox(pointer_x, pointer_y, touchFields[i][1], touchFields[i][2], touchFields[i][3], touchFields[i][4]) && pointer_pressed) {
                    touchFields[i][5] = 1;
                } else {
                    touchFields[i][5] = 0;
                }
            }
        }
        engineFixedRateUpdate();
    }

    public static final void renderDebug(Graphics g) {
        if (touchFields != null) {
        }
    }

    public void consolePrintLevelState() {
        this.c.clearConsole();
        if (this.consoleLvl < 1) {
            this.consoleLvl = 1;
        }
        this.c.out("===== LEVEL =====", (short) 3, 16777216);
        this.c.out("Press 3 to increase.", (short) 4, 16777216);
        this.c.out("Press 7 to decrease.", (short) 4, 16777216);
        this.c.out("Press 0 to back.", (short) 4, 16777216);
        this.c.out("=================", (short) 3, 16777216);
        this.c.out("", (short) 3, 16777216);
        this.c.out("Level set to: " + this.consoleLvl, (short) 4, 16777216);
    }

    public void consolePrintSceneState() {
        this.c.clearConsole();
        if (this.consoleScene < 1) {
            this.consoleScene = 1;
        }
        this.c.out("===== SCENE =====", (short) 3, 16777216);
        this.c.out("Press 3 to increase.", (short) 4, 16777216);
        this.c.out("Press 7 to decrease.", (short) 4, 16777216);
        this.c.out("Press 0 to back.", (short) 4, 16777216);
        this.c.out("=================", (short) 3, 16777216);
        this.c.out("", (short) 3, 16777216);
        this.c.out("Scene set to: " + this.consoleScene, (short) 4, 16777216);
    }

    public void consolePrintCheatsMenu() {
        this.c.clearConsole();
        if (this.consoleScene < 1) {
            this.consoleScene = 1;
        }
        this.c.out("===== CHEATS MENU =====", (short) 3, 16777216);
        this.c.out("1 - unlimited ammo: " + cheat_unlimited_ammo, (short) 4, 16777216);
        this.c.out("2 - unlimited life: " + cheat_unlimited_life, (short) 4, 16777216);
        this.c.out("", (short) 4, 16777216);
        this.c.out("Press 0 to back.", (short) 4, 16777216);
    }

    public void consoleChangeState(int state) {
        if (this.consoleState == state) {
            this.c.errorOut("Trying to set console to state in wich it already is!");
            return;
        }
        consoleOnStateLeave();
        this.consoleState = state;
        consoleOnStateEnter();
    }

    public void consoleOnStateEnter() {
        switch (this.consoleState) {
            case 1:
                this.c.clearConsole();
                if (!this.c.isLocked()) {
                    this.c.toggleConsoleLock();
                }
                this.c.out("===== MENU =====", (short) 3, 16777216);
                this.c.out("Level: " + this.consoleLvl, (short) 4, 16777216);
                this.c.out("Scene: " + this.consoleScene, (short) 4, 16777216);
                this.c.out("1 - change level...", (short) 4, 16777216);
                this.c.out("2 - change scene...", (short) 4, 16777216);
                this.c.out("3 - launch level", (short) 4, 16777216);
                this.c.out("4 - restart level", (short) 4, 16777216);
                this.c.out("5 - cheats menu", (short) 4, 16777216);
                return;
            case 2:
                if (!this.c.isLocked()) {
                    this.c.toggleConsoleLock();
                }
                consolePrintLevelState();
                return;
            case 3:
                if (!this.c.isLocked()) {
                    this.c.toggleConsoleLock();
                }
                consolePrintSceneState();
                return;
            case 4:
            default:
                return;
            case 5:
                if (!this.c.isLocked()) {
                    this.c.toggleConsoleLock();
                }
                consolePrintCheatsMenu();
                return;
            case 6:
                this.c.clearConsole();
                return;
        }
    }

    public void consoleOnStateLeave() {
        int consoleState = this.consoleState;
    }

    public void debug(String data, int level) {
        engineDebug(data, level);
        RFConsole.getInstance().out(data, -1);
    }

    public void debug(String data, int level, Exception e) {
        RFConsole.getInstance().out(data, -1);
        RFConsole.getInstance().out("Ex message: " + e.getMessage(), -1);
        RFConsole.getInstance().out("Ex toString: " + e.toString(), -1);
    }

    public void consoleUpdate() {
        switch (this.consoleState) {
            case 1:
                if (isKeyPressed(KEYFLAG_1)) {
                    consoleChangeState(2);
                    return;
                }
                if (isKeyPressed(KEYFLAG_2)) {
                    consoleChangeState(3);
                    return;
                }
                if (isKeyPressed(KEYFLAG_3)) {
                    if (game_state == 5) {
                        this.c.toggleIsActive();
                        Game.setCurrentLevelNumber((byte) this.consoleLvl);
                        Game.setLivesCount(3);
                        Game.setStartingScene(this.consoleScene);
                        Game.launchLevel(Game.getCurrentLevelIndex(), true);
                        return;
                    }
                    this.c.errorOut("Cannot start level 'ingame'!");
                    this.c.errorOut("You can start level only in main menu.");
                    return;
                }
                if (isKeyPressed(KEYFLAG_4)) {
                    if (game_state == 7) {
                        this.c.toggleIsActive();
                        Game.setStartingScene(this.consoleScene);
                        Game.restartLevel();
                        return;
                    }
                    this.c.errorOut("Cannot restart level in main menu!");
                    this.c.errorOut("You can restart level only 'ingame'.");
                    return;
                }
                if (isKeyPressed(KEYFLAG_5)) {
                    consoleChangeState(5);
                    return;
                }
                if (isKeyPressed(KEYFLAG_6)) {
                }
                if (isKeyPressed(KEYFLAG_7)) {
                    this.c.toggleIsActive();
                    return;
                } else {
                    return;
                }
            case 2:
                if (isKeyPressed(KEYFLAG_0)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(KEYFLAG_7)) {
                    this.consoleLvl--;
                    consolePrintLevelState();
                    return;
                } else if (isKeyPressed(KEYFLAG_3)) {
                    this.consoleLvl++;
                    consolePrintLevelState();
                    return;
                } else {
                    return;
                }
            case 3:
                if (isKeyPressed(KEYFLAG_0)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(KEYFLAG_7)) {
                    this.consoleScene--;
                    consolePrintSceneState();
                    return;
                } else if (isKeyPressed(KEYFLAG_3)) {
                    this.consoleScene++;
                    consolePrintSceneState();
                    return;
                } else {
                    return;
                }
            case 4:
            default:
                return;
            case 5:
                if (isKeyPressed(KEYFLAG_0)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(KEYFLAG_1)) {
                    cheat_unlimited_ammo = !cheat_unlimited_ammo;
                    consolePrintCheatsMenu();
                    return;
                } else {
                    if (isKeyPressed(KEYFLAG_2)) {
                        cheat_unlimited_life = !cheat_unlimited_life;
                        consolePrintCheatsMenu();
                        return;
                    }
                    return;
                }
            case 6:
                if (isKeyPressed(KEYFLAG_STAR)) {
                    consoleChangeState(1);
                    return;
                } else if (isKeyPressed(KEYFLAG_LEFT)) {
                    this.c.setNextPreviewImage(-1);
                    return;
                } else {
                    if (isKeyPressed(KEYFLAG_RIGHT)) {
                        this.c.setNextPreviewImage(1);
                        return;
                    }
                    return;
                }
        }
    }

    public TCrisisCanvas() {
        super(false);
        this.consoleState = -1;
        this.c = null;
        this.smallSystemFont = -1;
        setFullScreenMode(true);
        instance = this;
        touchFields = new int[100][6];
        instance = this;
        instance = this;
        this.smallSystemFont = loadSystemFont(64, 0, 8, 16777215);
        updateScreenDimensions();
        this.c = RFConsole.getInstance();
        this.c.setDebugLevel(16777216);
        if (RFConsole.CHEAT_CONSOLE_ENABLED) {
            consoleChangeState(1);
        }
        setSoundOff();
        Application.init(this);
    }

    public void unloadSplashTc() {
        ResourceManager.scheduleAction(2, 1);
        setCurrentState(11);
    }


    public void fixedRateUpdate() {
        touchFixedRateUpdate();

        long currentTime = System.currentTimeMillis();
        int delta = (int) (currentTime - lastUpdateTime);
        lastUpdateTime = currentTime;

        gameUpdate(delta);
    }

    public synchronized void variableRateUpdate(long delta) {
        gameUpdate((int) delta);
    }

    public void render(Graphics graphics) {

        if (getWidth(true) != 240 || getHeight(true) != 320) {
            forceSwitchToPortraisMSG = true;
        } else {
            forceSwitchToPortraisMSG = false;
        }

        if (forceSwitchToPortraisMSG) {

            int w = getWidth(true);
            int h = getHeight(true);
            graphics.setColor(0);
            graphics.fillRect(0, 0, w, h);
            setFont(graphics, this.smallSystemFont);
            int tempHeight = getFontHeight(this.smallSystemFont);
            pleaseSwitchTexts = splitString(getString(63), this.smallSystemFont, 300);
            drawSplitString(graphics, pleaseSwitchTexts, w >> 1, h >> 1, Graphics.HCENTER | Graphics.BASELINE, tempHeight + 2);
            return;

        }

        Graphics g = graphics;

        DebugRuntime.onRenderStart();

        // FPS counter + update FPS
        DebugRuntime.tickFpsCounter();

        // RENDER CONSOLE
        if (c.isActive()) {
            c.paintConsole(graphics);
            return;
        }

        try {

            int x = (PARAM_BR_BASE_SCREEN_WIDTH - 100) >> 1;

            switch (game_state) {

                case 3: {

                    graphics.setColor(0xffffffff);
                    graphics.fillRect(0, 0, PARAM_BR_BASE_SCREEN_WIDTH, PARAM_BR_BASE_SCREEN_HEIGHT);

                    Application.drawImage(graphics, splashNamcoCacheId, PARAM_BR_BASE_SCREEN_WIDTH >> 1, PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER);
                    graphics.setColor(0);

                    break;
                }

                case 4:
                case 10: {
                    renderLoadingScreen(graphics);
                    break;
                }

                case 5:
                case 11: {
                    MenusTouch.render(graphics);
                    break;
                }

                case 7: {
                    Game.render(graphics);
                    break;
                }

                default:
                    break;
            }

            c.assertion(true, "eee?");
        } catch (Throwable t) {
            c.out("ERROR in render:", -1);
            c.out(t.toString(), -1);
            t.printStackTrace();

            if (!c.isActive()) {
                c.toggleIsActive();
            }
        }

        // Dim the screen and show the pause text while suspended
        if (isApplicationSuspended) {

            int z[] = new int[PARAM_BR_BASE_SCREEN_WIDTH];


            for (int i = 0; i < PARAM_BR_BASE_SCREEN_WIDTH; i++) {
                z[i] = 0x80000000;
            }
            pauseString = splitString(getString(71), fontIdMenuSecondary, PARAM_BR_BASE_SCREEN_WIDTH - 10);
            graphics.drawRGB(z, 0, 0, 0, 0, PARAM_BR_BASE_SCREEN_WIDTH, PARAM_BR_BASE_SCREEN_HEIGHT, true);
            setFont(graphics, fontIdMenuSecondary);
            int tempHeight = getFontHeight(fontIdMenuSecondary);
            drawSplitString(graphics, pauseString, PARAM_BR_BASE_SCREEN_WIDTH >> 1, PARAM_BR_BASE_SCREEN_HEIGHT >> 1, Graphics.HCENTER | Graphics.VCENTER, tempHeight);
        }

        DebugRuntime.onRenderEnd();
    }

    public int getWidth(boolean doTrueWidth) {
        return super.getWidth();
    }


    public int getHeight(boolean doTrueHeight) {
        return super.getHeight();
    }

    public void renderLoadingScreen(Graphics g) {

        // RENDER LOADER BAR
        LOADING_BAR_WIDTH = ( PARAM_BR_BASE_SCREEN_WIDTH >> 1 ) + ( PARAM_BR_BASE_SCREEN_WIDTH >> 2 ) + ( PARAM_BR_BASE_SCREEN_WIDTH >> 5 );
        final int loadingBookEndY = (PARAM_BR_BASE_SCREEN_HEIGHT >> 1) + (PARAM_BR_BASE_SCREEN_HEIGHT >> 2);
        final int loadingBookEndHeight = (loadingBar.getHeight() << 1) + 4;
        final int loadingBorderSize = 4;
        final int loadingBarX = (PARAM_BR_BASE_SCREEN_WIDTH - LOADING_BAR_WIDTH) >> 1;
        final int overallBarY = loadingBookEndY + (loadingBookEndHeight >> 1);

        g.setColor(0x000000);
        g.fillRect(0, 0, PARAM_BR_BASE_SCREEN_WIDTH, PARAM_BR_BASE_SCREEN_HEIGHT);

        g.setColor(0x031826);
        g.fillRect(0, loadingBookEndY, PARAM_BR_BASE_SCREEN_WIDTH, loadingBookEndHeight);

        g.drawImage(loadingBarLeft, loadingBarX, overallBarY, Graphics.RIGHT | Graphics.VCENTER);

        int tempX = 0;

        g.setClip((PARAM_BR_BASE_SCREEN_WIDTH - LOADING_BAR_WIDTH) >> 1, overallBarY - (loadingBar.getHeight() >> 1), LOADING_BAR_WIDTH, loadingBar.getHeight());

        while (tempX < LOADING_BAR_WIDTH) {

            g.drawImage(loadingBar,
                    loadingBarX + tempX, overallBarY,
                    Graphics.LEFT | Graphics.VCENTER);

            tempX += loadingBar.getWidth();

        }

        final int loadingBarWidth = iToF(LOADING_BAR_WIDTH);
        final int loadingProgress = iToF(ResourceManager.getLoadingProgress()) / 100;
        // CAP LOADER
        final int maxWidth = FToi(Fmul(loadingProgress, loadingBarWidth));
        final int loadingBarHeight = loadingBar.getHeight();
        final int loadingBarY = overallBarY - (loadingBarHeight >> 1);

        g.setColor(0x7eebf3);
        g.fillRect(loadingBarX, loadingBarY + loadingBorderSize, maxWidth, loadingBarHeight - (loadingBorderSize << (0x01)));

        g.setClip(0, 0, PARAM_BR_BASE_SCREEN_WIDTH, PARAM_BR_BASE_SCREEN_HEIGHT);

        g.drawImage(loadingBarRight, loadingBarX + LOADING_BAR_WIDTH, overallBarY, Graphics.LEFT | Graphics.VCENTER);

        // RENDER LOADING STRING
        setFont(g, fontIdMenuSecondary);
        drawString(g, loadingString, loadingBarX, loadingBookEndY - (getFontHeight(fontIdMenuSecondary) >> (0x01)), Graphics.BOTTOM | Graphics.LEFT, -1);
    }

    public static void paintScaledImage(Graphics graphics, Image image,
                                         int width, int height) {

    }

    public static void _paintScaledImage(Graphics graphics, Image image,
                                          int[] srcARGB, int[] dstARGB, int x, int y, int srcWidth,
                                          int srcHeight, int roughWidth, int roughHeight,
                                          int alphaMaxValue) {

        // Get source pixels
        image.getRGB(srcARGB, 0, srcWidth, x, y, srcWidth, srcHeight);

        // Offset from the end of one sampled source row to the start of the next
        int rowSkip = srcHeight / roughHeight * srcWidth - srcWidth;
        int remYStep = srcHeight % roughHeight;
        int stepX = srcWidth / roughWidth;
        int remXStep = srcWidth % roughWidth;
        int dstIdx = 0;
        int srcIdx = 0;
        int remY = 0;

        for (int dy = roughHeight; dy > 0; dy--) {
            int remX = 0;
            for (int dx = roughWidth; dx > 0; dx--) {
                dstARGB[dstIdx++] = srcARGB[srcIdx];
                srcIdx += stepX;
                remX += remXStep;
                if (remX >= roughWidth) {
                    remX -= roughWidth;
                    srcIdx++;
                }
                int last = dstIdx - 1;
                // Non-transparent pixels get the given alpha
                if ((dstARGB[last] & ~0xffffff) != 0) {
                    dstARGB[last] = dstARGB[last] & 0xffffff | alphaMaxValue << 24;
                }
            }
            srcIdx += rowSkip;
            remY += remYStep;
            if (remY >= roughHeight) {
                remY -= roughHeight;
                srcIdx += srcWidth;
            }
        }

        // Draw Scaled image
        graphics.setClip(0, 0, roughWidth, roughHeight);
        graphics.drawRGB(dstARGB, 0, roughWidth, 0, 0, roughWidth, roughHeight, true);
    }


    public static void _scaleImage(Image srcImage, int[] srcARGB, int[] dstARGB,
                                    int srcX, int srcY, int srcWidth, int srcHeight, int roughWidth,
                                    int roughHeight, int alphaMaxValue) {

        // Get source pixels
        srcImage.getRGB(srcARGB, 0, srcWidth, srcX, srcY, srcWidth, srcHeight);

        // Offset from the end of one sampled source row to the start of the next
        int rowSkip = srcHeight / roughHeight * srcWidth - srcWidth;
        int remYStep = srcHeight % roughHeight;
        int stepX = srcWidth / roughWidth;
        int remXStep = srcWidth % roughWidth;
        int dstIdx = 0;
        int srcIdx = 0;
        int remY = 0;

        for (int dy = roughHeight; dy > 0; dy--) {
            int remX = 0;
            for (int dx = roughWidth; dx > 0; dx--) {
                dstARGB[dstIdx++] = srcARGB[srcIdx];
                srcIdx += stepX;
                remX += remXStep;
                if (remX >= roughWidth) {
                    remX -= roughWidth;
                    srcIdx++;
                }
                int last = dstIdx - 1;
                // Non-transparent pixels get the given alpha
                if ((dstARGB[last] & ~0xffffff) != 0) {
                    dstARGB[last] = dstARGB[last] & 0xffffff | alphaMaxValue << 24;
                }
            }
            srcIdx += rowSkip;
            remY += remYStep;
            if (remY >= roughHeight) {
                remY -= roughHeight;
                srcIdx += srcWidth;
            }
        }
    }

    public void renderSoftkeys(Graphics graphics) {
        // Draw softkey labels
        setFont(graphics, fontIdText);

        if (fwrd_softkey_string != null) {
            drawString(graphics, fwrd_softkey_string, 0, PARAM_BR_BASE_SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.LEFT, -1);
        }

        if (back_softkey_string != null) {
            drawString(graphics, back_softkey_string, PARAM_BR_BASE_SCREEN_WIDTH, PARAM_BR_BASE_SCREEN_HEIGHT, Graphics.BOTTOM | Graphics.RIGHT, -1);
        }
    }

    public void setLoadingNextState(int loadingNextState) {
        this.loadingNextState = loadingNextState;
    }

    public int getCurrentState() {
        return game_state;
    }

    public void setCurrentState(int state) {

        // The checks below read game_state after changeGameStateTo(state). Only states 4 and 10
        // have a loadingString.
        changeGameStateTo(state);

        stopAllSounds();

        if (game_state != 4 && game_state != 10) {
            loadingString = null;
        }
        switch (game_state) {

            case 2: {

                startOffset = Utils.getTime();
                break;
            }

            case 3: {

                ResourceManager.startLoading();

                if (Game.loadData()) {

                    if (applicationLanguage != -1) {
                        loadLanguage(applicationLanguage);
                    }

                } else {
                    // No savegame
                    Game.setDefaultValues();

                    applicationLanguage = -1;
                    // One savegame slot is used for both modes
                    Game.prepareArcadeSaveVariables();
                    Game.prepareSurvivalSaveVariables();

                    Game.saveData();

                    Game.savedGameExistArcade = false;
                    Game.savedGameExistSurvival = false;
                }

                break;
            }

            case 4: {
                loadingString = getString(64);
                setSoftkeys(null, null);
                ResourceManager.startLoading();
                break;
            }

            case 10: {
                loadingString = getString(64);
                break;
            }

            case 5:
                setCurrentMusic(408);
                if (!ignoreFirstPlay) {
                    playCurrentMusic();
                }
                ignoreFirstPlay = false;
                break;
            case 7:
                switch( Game.getCurrentLevelNumber() ) {
                    case 1:
                    case 2:
                    case 3:
                    case 4: {
                        currentGameMusic = 405;
                        break;
                    }
                    case 5:
                    case 6:
                    case 7:
                    case 8: {
                        currentGameMusic = 406;
                        break;
                    }
                    case 9:
                    case 10:
                    case 11:
                    case 12: {
                        currentGameMusic = 407;
                        break;
                    }
                    default:
                        currentGameMusic = 405;
                        break;
                }
                setCurrentMusic(currentGameMusic);

                if( Game.getGameState() != Game.STATE_INTRO ) {
                    playCurrentMusic();
                }

                break;
            case 8:
                Game.saveData();
                break;

            default:
                break;
        }
    }

    public void keyPressed(int keyCode) {
        engineKeyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        engineKeyReleased(keyCode);
    }

    public static TCrisisCanvas getCanvas() {
        return instance;
    }

    public static boolean isKeyPressed(int key) {
        return (keys_pressed & key) != 0;
    }

    public static boolean isKeyRepeated(int key) {
        return (keys_repeated & key) != 0;
    }

    public void hideNotify() {
        engineHideNotify();
        onApplicationSuspend();
    }

    public void showNotify() {
        engineShowNotify();
        onApplicationResume();
    }

    public void onApplicationSuspend() {
        if (ignoreInterrupt) {
            return;
        }
        isApplicationSuspended = true;
        switch (game_state) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 8:
            case 10:
                isApplicationSuspended = false;
                break;
            case 7:
                // During normal play the pause menu is shown instead of the overlay
                if (Game.getGameState() == Game.STATE_PLAYING && Game.stageIntro == 0 && !Cutscene.isActive()) {
                    isApplicationSuspended = false;
                    Game.setGameState(Game.STATE_PAUSED);
                    MenusTouch.invokePausedGameMenu();
                    break;
                }
                if (Game.getGameState() == Game.STATE_PAUSED) {
                    isApplicationSuspended = false;
                }
                break;
            default:
                break;
        }
    }

    public void onApplicationResume() {
        if (ignoreInterrupt && GameStore.wasActivated && !GameStore.instance.isPainted()) {
            forceMusicResume = true;
            GameStore.wasActivated = false;
            ignoreInterrupt = false;
        }
        isApplicationRestarted = true;
    }

    public static void toggleVibration() {
        isVibrationActive = !isVibrationActive;
        if (isVibrationActive) {
            instance.vibrate(500);
        }
    }

    public void pointerPressed(int x, int y) {
        enginePointerPressed(x, y);
        int touchScale = 1;
        int arrowX = PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi(5) - 25;
        int arrowY = Utils.getRescaledYi(10) - 5;
        // During cutscenes: the arrow skips, the bottom-right corner pauses the intro, any other tap acts as fire
        if ((Cutscene.isActive() || Cutscene.isEnvIntroActive()) && Game.getGameState() != Game.STATE_PAUSED) {
            if (x >= arrowX && x <= arrowX + 30 * touchScale && y >= arrowY && y <= arrowY + 30 * touchScale) {
                Cutscene.action(2);
            } else if (Cutscene.isEnvIntroActive() && x >= PARAM_BR_BASE_SCREEN_WIDTH - 30
                    && x <= PARAM_BR_BASE_SCREEN_WIDTH && y >= PARAM_BR_BASE_SCREEN_HEIGHT - 30
                    && y <= PARAM_BR_BASE_SCREEN_HEIGHT) {
                Game.setGameState(Game.STATE_PAUSED);
                MenusTouch.invokePausedGameMenu();
            } else {
                keyPressed(-5);
            }
        }
    }

    public static void storeClip(Graphics gg) {
        clipX = gg.getClipX();
        clipY = gg.getClipY();
        clipWidth = gg.getClipWidth();
        clipHeight = gg.getClipHeight();
    }

    public static void restoreClip(Graphics gg) {
        gg.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    public int debugGetImageInCache() {
        int instancesIncache = 0;
        int imagePixelCounter = 0;
        for (int i = 0; i < cache_images.length; i++) {
            if (cache_images[i] != null) {
                instancesIncache++;
                for (int j = 0; j < cache_images[i].length; j++) {
                    if (cache_images[i][j] != null) {

                        imagePixelCounter += cache_images[i][j].getWidth() * cache_images[i][j].getHeight();
                    }
                }

            }

        }
        System.out.println("pixels: " + imagePixelCounter + " takimg mem: " + (imagePixelCounter * 2 / 1024));
        return instancesIncache;
    }

    public static String debugGetImageCacheStatus() {
        return new StringBuffer().append(instance.debugGetImageInCache()).append("/").append(instance.cache_images.length).toString();
    }

    public String getLanguage() {
        return new String(new char[]{(char) languages[applicationLanguage * 2],
                (char) languages[(applicationLanguage * 2) + 1]});
    }


    public String getJadAttribute(String name) {
        return parent.getAppProperty(name);
    }


    public Display getDisplay() {
        return Display.getDisplay(parent);
    }


    public void terminateApp() {
        parent.notifyDestroyed();
    }


    public void connectBuyURI(String url) {
        try {
            parent.platformRequest(url);
        } catch (Exception ex) {
        }
    }

    public void drawMessage(Graphics g, String message, boolean formatted, boolean fullscreen) {
        System.out.println("invoked unimplemeted drawMessage() in TCrisisCanvas");
    }


    public void sizeChanged(int w, int h) {
        if (forceSwitchToPortraisMSG) {
            if (w == 240 && h == 320) {
                forceSwitchToPortraisMSG = false;
                onApplicationSuspend();

            }
        } else {
            if (w != 240 && h != 320) {
                forceSwitchToPortraisMSG = true;
                instance.stopAllSounds();
            }

        }
    }


}
