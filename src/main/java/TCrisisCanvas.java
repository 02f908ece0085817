import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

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
/**
 * These are compile-time constants, so their values are copied into every class that reads them,
 * and every such class must be rebuilt after a change here. This class extends GameCanvas, a MIDP
 * 2.0 class, so it needs MIDP 2.0 whatever this flag says.
 */
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR118_20		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR37_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_CLDC_JSR139_11		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_CLDC_JSR30_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_MIDP_JSR271_30		= false;
/**
 * This class implements javax.wireless.messaging.MessageListener, so the messaging interface must
 * be present for the class to load. Setting this or the JSR205 flag to false does not remove that
 * need, because the class header names the interface.
 */
public static final boolean	PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR120_10	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_WIRELESSMESSAGING_JSR205_20	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_LOCATION_JSR179		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_NOKIA_UI		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_NOKIA_UI			= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_FILE_ACCESS_JSR75	= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_PIM_JSR75			= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_BLUETOOTH_JSR82		= true;
/**
 * SVG 1.0 is enabled and SVG 2.0 (JSR287) is not.
 */
public static final boolean	PARAM_BR_API_ACCESSIBLE_SVG_JSR226_10		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SVG_JSR287_20		= false;
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_LG_MMPP		= false;

/**
 * This class implements javax.microedition.media.PlayerListener, so the JSR135 media interface
 * must exist for the class to load even if this flag is false. PARAM_BR_SOUND_AUDIO_ACCESSIBLE
 * also describes JSR135 audio, and both are true here.
 */
public static final boolean	PARAM_BR_API_ACCESSIBLE_SOUND_JSR135		= true;
public static final boolean	PARAM_BR_API_ACCESSIBLE_3D_JSR184_M3G		= true;
/**
 * Both OpenGL ES bindings are off, as is PARAM_BR_MUST_USE_OPENGLES_SWAPBUFFER further down, which
 * leaves M3G (JSR184) as the only 3D API enabled.
 */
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
/**
 * All costs below use the same cycle unit, so they compare with each other directly. For example,
 * one fillRect at 3142 counts as about three drawString calls at 1046.
 */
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
/**
 * As with CHEAT0, -1 marks a slot as unused. A slot set to -1 therefore cannot also name a key
 * whose code is -1.
 */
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
/**
 * The values 2 and 4 equal javax.microedition.lcdui.Command.BACK and Command.OK. A Command built
 * with a type outside 1 to 8 throws IllegalArgumentException, so keep both values inside that
 * range.
 */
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
 * Each subsystem flag is a distinct power of two, from 1 up to 8192, giving fourteen bits in all.
 * PARAM_BR_DEBUGFLAGS of 16383 is 2^14 - 1, the sum of all fourteen, so every flag is enabled. A
 * fifteenth flag would take 16384, and PARAM_BR_DEBUGFLAGS would have to become 32767 to include
 * it.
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
 * When changing resolution, set HIGH to false in the same edit, so that exactly one of LOW,
 * MEDIUM, HIGH and ULTRA_HIGH stays true.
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

/**
 * This constant is separate from PARAM_BR_SOFTKEYS_RENDER_BACK_ON_LEFT even though the names match
 * after the prefix. Both are false here, and changing one does not change the other.
 */
public static final boolean PARAM_GL_SOFTKEYS_RENDER_BACK_ON_LEFT = false;

}
