import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

/**
 * Game canvas that is also a media PlayerListener, a Runnable and a wireless MessageListener. Its
 * id constants are static final ints, so Java copies their values into every class that reads
 * them, and changing a value means rebuilding those classes as well.
 */
public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener{
	/**
	 * Each stage 3 sprite id is paired with a palette id one higher, as with 320 and 321. The
	 * pairs step by 4, so 322 and 323 do not appear in this list.
	 */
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
	/**
	 * The cover pair, 182 and 183, follows the same rule of palette id equal to sprite id plus
	 * one, though it sits far below the numbered stage 3 sprites.
	 */
	public static final int RESID_SPRITE_STAGE3_COVER = 182;
	public static final int RESID_SPRITE_STAGE3_COVER_PALETTE = 183;
	/**
	 * Tileset ids run from 363 to 372 but are listed by name, not value. DRIVE_1 (369) falls
	 * between ENV_1 (368) and ENV_2 (370), and DEFS (372) is the highest of them.
	 */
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
	 * Text ids are listed by name, so their values are out of order. Every value from 0 to 220 is
	 * used exactly once, so a new id either takes 221 or shifts every id above the point where it
	 * goes in.
	 */
	public static final int TEXTID_ABOUT = 2;
	public static final int TEXTID_ABOUT_TEXT = 36;
	public static final int TEXTID_AMMO = 58;
	public static final int TEXTID_ARCADE = 7;
	/**
	 * The four area clear labels are consecutive, from 32 to 35, in the order TIME, AREA,
	 * ACCURACY, TOTAL.
	 */
	public static final int TEXTID_AREA_CLEAR_ACCURACY = 34;
	public static final int TEXTID_AREA_CLEAR_AREA = 33;
	public static final int TEXTID_AREA_CLEAR_TIME = 32;
	public static final int TEXTID_AREA_CLEAR_TOTAL = 35;
	/**
	 * The avatar names are consecutive, from 51 to 55, so the name for avatar 3 is
	 * TEXTID_AVATAR_NAME_1 + 2, which is 53.
	 */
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
	 * In each cutscene block, FIRST and LAST are ids in their own right, and the numbered lines
	 * fall strictly between them. For 1_1, FIRST is 84, lines 1 to 6 are 85 to 90 and LAST is 91,
	 * which makes eight ids in all. Each block starts one above where the previous block ends,
	 * except where an ENV_INTRO block sits between them.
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
	/**
	 * Block 1_3 has only FIRST and LAST, 97 and 98, with no numbered lines between them.
	 */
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
	/**
	 * There is no 4_1 block. 4_2 starts at 133, right after 3_3 ends at 132.
	 */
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
	/**
	 * Block 5_3 has a FIRST of 161 but no LAST, and 5_4 starts at 162, so this block is a single
	 * id.
	 */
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
	/**
	 * There is no 6_1 block. 6_2 starts at 176, right after 5_7 ends at 175. It has no LAST, and
	 * 6_3 starts at 177, so it is a single id.
	 */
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
	/**
	 * Block 7_1 has only a FIRST of 193, and 7_2 starts at 194, so it is a single id.
	 */
	public static final int TEXTID_CUTSCENE_7_1_FIRST = 193;
	public static final int TEXTID_CUTSCENE_7_2_1 = 195;
	public static final int TEXTID_CUTSCENE_7_2_2 = 196;
	public static final int TEXTID_CUTSCENE_7_2_FIRST = 194;
	public static final int TEXTID_CUTSCENE_7_2_LAST = 198;
	public static final int TEXTID_CUTSCENE_7_3_3 = 197;
	/**
	 * Block 7_3 has a FIRST of 199 but no LAST, and 8_1 starts at 200.
	 */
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
	/**
	 * EASY, NORMAL and HARD are 12, 13 and 14, so an offset of 0 to 2 from TEXTID_EASY gives the
	 * matching label.
	 */
	public static final int TEXTID_EASY = 12;
	/**
	 * The five language names are consecutive, from 65 to 69, in the order English, French,
	 * Italian, German, Spanish. That is not the alphabetical order in which they are listed here.
	 */
	public static final int TEXTID_ENGLISH = 65;
	/**
	 * The ENV_INTRO_5_1 block runs from 138 to 141. It sits between cutscene 4_3, which ends at
	 * 137, and cutscene 4_4, which starts at 142, so the two kinds share one run of numbers.
	 * Growing either block moves every id after it.
	 */
	public static final int TEXTID_ENV_INTRO_5_1 = 139;
	public static final int TEXTID_ENV_INTRO_5_1_FIRST = 138;
	public static final int TEXTID_ENV_INTRO_5_1_LAST = 141;
	public static final int TEXTID_ENV_INTRO_5_2 = 140;
	/**
	 * The ENV_INTRO_9_1 block runs from 188 to 192. Like the 5_1 block, it sits between cutscene
	 * 6_6, which ends at 187, and cutscene 7_1, which starts at 193.
	 */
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
	/**
	 * The headers are consecutive from 44 to 50: PLAY, QUIT, DIFFICULTY, GAME_PAUSED, GAME_OVER,
	 * MODE_UNLOCKED, AREA_CLEAR.
	 */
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
	/**
	 * The intro uses the same layout as the cutscenes: FIRST is 73, lines 1 to 9 are 74 to 82, and
	 * LAST is 83.
	 */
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
	public static final int TEXTID_LOADING = 64;
	public static final int TEXTID_MAIN_MENU = 24;
	public static final int TEXTID_NEW_GAME = 11;
	public static final int TEXTID_NO = 21;
	public static final int TEXTID_NORMAL = 13;
	public static final int TEXTID_OFF = 19;
	/**
	 * ON is 18 and OFF is 19, and YES is 20 and NO is 21. In both pairs the positive label has the
	 * lower id.
	 */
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
	/** Graphics for Drawing */
    public Graphics screen_graphics;
	/** a variable indicating whether to update the screen dimensions. */
    public static final boolean UPDATE_SCREEN_DIMENSIONS = true;
	/**
	 * This is static and not final, so it holds 0 until something assigns it. Anything derived
	 * from it before then is 0 as well, and an int division by it would throw ArithmeticException.
	 */
	public static int PARAM_BR_BASE_SCREEN_WIDTH;
	/**
	 * Like the width, this is 0 until assigned.
	 */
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
    public int[][] menu_cache;
    /** the keys */
	public static int[] internal_key_mappings;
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
}
