/**
 * Packs a menu entry description into one int: the low byte holds a menu type or an
 * insert-character code, bits 8 to 15 hold a property flag or an argument, and the upper 16 bits
 * hold an action. An entry is formed by OR-ing one constant from each group. The static helpers
 * only mask and never shift, so what they return can be compared directly with the matching
 * constants. For example, Action_GO_TO_MENU | Property_SELECTABLE | Type_OPTIONS is 0x20000 |
 * 0x100 | 0x4 = 0x20104. The class holds no state.
 */
public final class Menu
{
	///////
	//
	//  Types for different menus
	//
	///
public static final int Type_MAIN = 1;
/**
 * Type values double at each step, from 1 up to 4194304 (1 << 22), so each menu type owns a single
 * bit and types can be combined with | or tested with &.
 */
public static final int Type_PLAY = 2;
public static final int Type_OPTIONS = 4;
public static final int Type_ABOUT = 8;
public static final int Type_EXIT = 16;
public static final int Type_ARCADE = 32;
public static final int Type_SURVIVAL = 64;
public static final int Type_HELP = 128;
public static final int Type_DIFFICULTY = 256;
public static final int Type_RESET_SCORES = 512;
public static final int Type_ERASE_PREVIOUS_GAME = 1024;
public static final int Type_PAUSED_GAME = 2048;
public static final int Type_QUIT = 4096;
public static final int Type_GAME_OVER_NORMAL = 8192;
public static final int Type_GAME_OVER_HIGH_SCORE = 16384;
public static final int Type_HIGH_SCORE_LIST = 32768;
public static final int Type_MODE_UNLOCKED = 65536;
public static final int Type_ENABLE_SOUND = 131072;
public static final int Type_AREA_CLEAR = 262144;
public static final int Type_CREDITS = 524288;
public static final int Type_STAGE_INTRO = 1048576;
public static final int Type_MAIN_HIGH_SCORE_LIST = 2097152;
public static final int Type_SET_LANGUAGE = 4194304;

	/**
	 * Type_EMPTY takes the next free bit, 1 << 23 = 8388608, so it can't collide with any type
	 * above.
	 */
	public static final int Type_EMPTY = (1 << 23);
	/**
	 * As a Java int 0xFFFFFFFF is -1, with all 32 bits set, so ANDing it with any type constant
	 * gives that constant back.
	 */
	public static final int Type_ALL = 0xFFFFFFFF;
	
	
	///////
	//
	//  Property flags for map entries
	//
	///
public static final int	Property_NONE = 0;
/**
 * Property flags use bits 8 and 9 (256 and 512), above the low byte that extractMenu keeps.
 */
public static final int	Property_SELECTABLE = (1 << 8);
public static final int	Property_TOGGABLE = (1 << 9);
	
	
	///////
	//
	//  All Property flags
	//
	///
public static final int Property_ALL = (Property_SELECTABLE | Property_TOGGABLE);
	
	
	///////
	//
	//  Actions applied when menu entry is selected
	//
	///
public static final int Action_NONE = 0;
/**
 * Action codes are n << 16 and live only in the upper 16 bits, which extractAction keeps;
 * Action_NONE (0) leaves them all clear.
 */
public static final int Action_SELECT = (1 << 16);
public static final int Action_GO_TO_MENU = (2 << 16);
public static final int Action_BACK = (3 << 16);
public static final int Action_EXIT = (4 << 16);
public static final int Action_GAME_NEW = (5 << 16);
public static final int Action_GAME_ARCADE_CONTINUE = (6 << 16);
public static final int Action_GAME_SURVIVAL_CONTINUE = (7 << 16);
public static final int Action_TOGGLE_SOUND = (8 << 16);
public static final int Action_TOGGLE_VIBRATION = (9 << 16);
public static final int Action_RESET_SCORES = (10 << 16);
public static final int Action_CONTINUE = (11 << 16);
public static final int Action_QUIT = (12 << 16);
public static final int Action_ERASE_PREVIOUS_GAME = (13 << 16);
public static final int Action_ENABLE_SOUND = (14 << 16);
public static final int Action_DISABLE_SOUND = (15 << 16);
public static final int Action_LEAVE_MODE_UNLOCKED_POPUP = (16 << 16);
/**
 * From here the multiplier steps by 16 and then by 256, so 32 << 16 = 0x200000 and 1280 << 16 =
 * 0x5000000; every result still fits in a positive int.
 */
public static final int Action_LOAD_NEXT_AREA = (32 << 16);
public static final int Action_DISPLAY_HIGH_SCORE_LIST = (48 << 16);
public static final int Action_USE_CREDIT = (64 << 16);
public static final int Action_DONT_USE_CREDIT = (80 << 16);
public static final int Action_FORWARD_SOFT_KEY_SPECIFIC = (96 << 16);
public static final int Action_BACK_SOFT_KEY_SPECIFIC = (112 << 16);
public static final int Action_SCROLL_UP = (128 << 16);
public static final int Action_SCROLL_DOWN = (144 << 16);
public static final int Action_SHIFT_UP = (160 << 16);
public static final int Action_SHIFT_DOWN = (176 << 16);
public static final int Action_HIGH_SCORES_SET_ARCADE = (192 << 16);
public static final int Action_HIGH_SCORES_SET_SURVIVAL = (208 << 16);
public static final int Action_LEAVE_STAGE_INTRO_POPUP = (224 << 16);
public static final int Action_GET_MORE_GAMES = (240 << 16);
public static final int Action_TOGGLE_HIGH_SCORES_LIST = (256 << 16);
public static final int Action_SET_LANGUAGE = (512 << 16);
public static final int Action_TOGGLE_GRID = (768 << 16);
public static final int Action_ENABLE_GRID = (1024 << 16);
public static final int Action_DISABLE_GRID = (1280 << 16);

	
	//////
	//
	//  Actions for managing editable, focusable menu elements
	//
	///
public static final int Action_INSERT_A = 0x01;
/**
 * Insert codes run 0x01 for A through 0x1A for Z, 0x1B to 0x24 for the digits 0 to 9, then
 * punctuation. All of them are small values that fit in the low byte, and none of them is 0.
 */
public static final int Action_INSERT_B = 0x02;
public static final int Action_INSERT_C = 0x03;
public static final int Action_INSERT_D = 0x04;
public static final int Action_INSERT_E = 0x05;
public static final int Action_INSERT_F = 0x06;
public static final int Action_INSERT_G = 0x07;
public static final int Action_INSERT_H = 0x08;
public static final int Action_INSERT_I = 0x09;
public static final int Action_INSERT_J = 0x0A;
public static final int Action_INSERT_K = 0x0B;
public static final int Action_INSERT_L = 0x0C;
public static final int Action_INSERT_M = 0x0D;
public static final int Action_INSERT_N = 0x0E;
public static final int Action_INSERT_O = 0x0F;
public static final int Action_INSERT_P = 0x10;
public static final int Action_INSERT_Q = 0x11;
public static final int Action_INSERT_R = 0x12;
public static final int Action_INSERT_S = 0x13;
public static final int Action_INSERT_T = 0x14;
public static final int Action_INSERT_U = 0x15;
public static final int Action_INSERT_V = 0x16;
public static final int Action_INSERT_W = 0x17;
public static final int Action_INSERT_X = 0x18;
public static final int Action_INSERT_Y = 0x19;
public static final int Action_INSERT_Z = 0x1A;
public static final int Action_INSERT_0 = 0x1B;
public static final int Action_INSERT_1 = 0x1C;
public static final int Action_INSERT_2 = 0x1D;
public static final int Action_INSERT_3 = 0x1E;
public static final int Action_INSERT_4 = 0x1F;
public static final int Action_INSERT_5 = 0x20;
public static final int Action_INSERT_6 = 0x21;
public static final int Action_INSERT_7 = 0x22;
public static final int Action_INSERT_8 = 0x23;
public static final int Action_INSERT_9 = 0x24;
public static final int Action_INSERT_DOT = 0x25;
public static final int Action_INSERT_COMA = 0x26;     
public static final int Action_INSERT_QUESTION_MARK = 0x27;     
public static final int Action_INSERT_EXCLAMATION_MARK = 0x28;     
public static final int Action_INSERT_APOSTROPHE = 0x29;     
public static final int Action_INSERT_BACKSLASH = 0x2A;     
public static final int Action_INSERT_QUOTATION_MARK = 0x2B;     
public static final int Action_INSERT_HYPHEN = 0x2C;     
public static final int Action_INSERT_BRACKET_OPEN = 0x2D;
public static final int Action_INSERT_BRACKET_CLOSE = 0x2E;
public static final int Action_INSERT_AT = 0x2F;
public static final int Action_INSERT_SLASH = 0x30;
public static final int Action_INSERT_COLON = 0x31;
public static final int Action_INSERT_UNDERSCORE = 0x32;
/**
 * Action_TRIM takes the code right after the last insert code, 0x32, so it stays in the same
 * low-byte range.
 */
public static final int Action_TRIM = 0x33;	

	
	///////
	//
	//  Arguments for menu entry's action (level 3 in bitmap)
	//
	///
public static final int Argument_MODE_ARCADE = (1 << 8);
/**
 * Arguments are n << 8 and occupy bits 8 to 15, which extractArgument keeps; for example,
 * Argument_MODE_SURVIVAL is 2 << 8 = 0x200.
 */
public static final int Argument_MODE_SURVIVAL = (2 << 8);
public static final int	Argument_DIFFICULTY_EASY = (3 << 8);
public static final int	Argument_DIFFICULTY_NORMAL = (4 << 8);
public static final int	Argument_DIFFICULTY_HARD = (5 << 8);
public static final int	Argument_LANGUAGE_ENGLISH = (6 << 8);
public static final int Argument_LANGUAGE_FRENCH = (7 << 8);
public static final int	Argument_LANGUAGE_ITALIAN = (8 << 8);
public static final int	Argument_LANGUAGE_GERMAN = (9 << 8);
public static final int	Argument_LANGUAGE_SPANISH = (10 << 8);


	///////
	//
	//  Return references to menu' properties, given flattened value
	//
	///
	
	public static final boolean isSelectable(int _flags)
	{
		// True when bit 8 is set; for 0x20104 the result is 0x100, so the entry counts as
		// selectable.
		return ((_flags & Property_SELECTABLE) != 0x00);
	}
	

	public static final boolean isToggable(int _flags)
	{
		// True when bit 9 (0x200) is set in the flags.
		return ((_flags & Property_TOGGABLE) != 0x00);
	}
	
	
/**
 * Clears the low 16 bits and keeps the result unshifted. For example, 0x50200 (Action_GAME_NEW |
 * Argument_MODE_SURVIVAL) gives 0x50000, which equals Action_GAME_NEW.
 */
public static final int	extractAction(int _flags)
	{
		return _flags & 0xFFFF0000;
	}


	public static final int	extractArgument(int _flags)
	{
		// Keeps bits 8 to 15 unshifted, so 0x50200 gives 0x200, which is Argument_MODE_SURVIVAL.
		return _flags & 0x0000FF00;
	}
	
	public static final int	extractMenu(int _flags)
	{
		// Keeps only the low 8 bits, so the result is between 0 and 255; for example, 0x20104
		// gives 4, which is Type_OPTIONS.
		return _flags & 0x000000FF;
	}
}
