import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

/**
 * Holds only compile-time int constants, which Java inlines into every class that reads them, so
 * changing a value here needs those classes rebuilt as well. All ids are 0 to 474 except the sound
 * ids set to -1 and -2.
 */
public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener {
    /**
     * The definition id is one above the splash image it sits beside: 470 against 469.
     */
    public static final int RESID_SPLASH_TC_DEF = 470;
    public static final int RESID_SPLASH_TC = 469;

    /**
     * The four menu definitions take the contiguous block 471 to 474, but not in declaration
     * order: persistent is 471, pre-game 472, in-game 473 and init 474.
     */
    public static final int RESID_MENU_INIT_DEF = 474;
    public static final int RESID_MENU_PRE_GAME_SPECIFIC_DEF = 472;
    public static final int RESID_MENU_IN_GAME_SPECIFIC_DEF = 473;
    public static final int RESID_MENU_PERSISTENT_DEF = 471;

    /**
     * The loading bar parts are contiguous: left 460, right 461, then the bar itself 462.
     */
    public static final int RESID_LOADING_BAR = 462;
    public static final int RESID_LOADING_BAR_LEFT = 460;
    public static final int RESID_LOADING_BAR_RIGHT = 461;

    /**
     * These ids do not follow grade rank. A is 463 and A+ is 464, then B to F run 465 to 468, so
     * code that steps from A+ downward by adding 1 lands on B and skips A.
     */
    public static final int RESID_MENU_GRADE_A_PLUS = 464;
    public static final int RESID_MENU_GRADE_A = 463;
    public static final int RESID_MENU_GRADE_B = 465;
    public static final int RESID_MENU_GRADE_C = 466;
    public static final int RESID_MENU_GRADE_D = 467;
    public static final int RESID_MENU_GRADE_F = 468;

    //Sprites
    public static final int RESID_HUD_ACTION = 37;
    /**
     * Each sprite below has its palette at the sprite id plus 1, for example 69 and 70 here. Keep
     * that pairing when adding or moving a sprite.
     */
    public static final int RESID_SPRITE_JUNGLE_BACKGROUND = 69;
    public static final int RESID_SPRITE_JUNGLE_BACKGROUND_PALETTE = 70;
    public static final int RESID_SPRITE_SECOND_CHANGE_ME = 353;
    public static final int RESID_SPRITE_SECOND_CHANGE_ME_PALETTE = 354;

    public static final int RESID_MENU_MAIN_ICON_ACTIVE = 441;

    //Menu stuff

    public static final int RESID_MENU_MAIN_ITEM_ACTIVE = 431;
    public static final int RESID_MENU_MAIN_ITEM_PASSIVE = 432;
    /**
     * The six main menu icons run 435 to 440 in this order. The active and passive icon states
     * follow at 441 and 442.
     */
    public static final int RESID_MENU_MAIN_ICON_PLAY = 435;
    public static final int RESID_MENU_MAIN_ICON_OPTIONS = 436;
    public static final int RESID_MENU_MAIN_ICON_GMG = 437;
    public static final int RESID_MENU_MAIN_ICON_HIGHSCORE = 438;
    public static final int RESID_MENU_MAIN_ICON_ABOUT = 439;
    public static final int RESID_MENU_MAIN_ICON_EXIT = 440;

    public static final int RESID_MENU_MAIN_ICON_PASSIVE = 442;
    public static final int RESID_MENU_COMMON_LINE = 449;
    /**
     * This value of 12 equals the number of map ids 0 to 11 below, and it is also the next free id
     * after RESID_MAP_S3A3B.
     */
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
    /**
     * The intro ids take 25 to 27, right after the last cutscene id. The next splash id in this
     * file is 29.
     */
    public static final int RESID_INTROS = 25;
    public static final int RESID_LEVEL_CUTSCENE_DEFS = 26;
    public static final int RESID_INTRO_SCRIPTS = 27;

    public static final int RESID_MENU_COMMON_FLASH_SINGLE = 454;
    public static final int RESID_MENU_COMMON_FLASH_DOUBLE = 455;

    /**
     * Here passive comes before active (456, 457), which is the reverse of the main item pair 431
     * and 432.
     */
    public static final int RESID_MENU_HIGH_SCORES_PASSIVE = 456;
    public static final int RESID_MENU_HIGH_SCORES_ACTIVE = 457;
    public static final int RESID_MENU_POPUP_GRID = 458;
    public static final int RESID_MENU_TEXTS = 459;

    public static final int RESID_MENU_COMMON_BACKGROUND_UPPER = 421;
    public static final int RESID_MENU_COMMON_ICON_ERASE = 426;

    /**
     * Each filled icon is one above its plain icon: accept 422 and 423, discard 424 and 425.
     */
    public static final int RESID_MENU_COMMON_ICON_ACCEPT_FILLED = 423;
    public static final int RESID_MENU_COMMON_ICON_DISCARD_FILLED = 425;
    public static final int RESID_MENU_COMMON_ICON_DISCARD = 424;
    public static final int RESID_MENU_COMMON_ICON_ACCEPT = 422;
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

    /**
     * The arrows are contiguous in the order up 427, down 428, left 429, right 430.
     */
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
     * These five sound ids are negative, outside the range every other id uses. The four shot
     * sounds share -2, so they compare equal and any lookup by value treats them as one sound.
     */
    public static final int RESID_SFX_PLAYER_SHOT_PISTOL = -2;
    public static final int RESID_SFX_PLAYER_SHOT_SHOTGUN = -2;
    public static final int RESID_SFX_PLAYER_SHOT_GRANADE = -2;
    public static final int RESID_SFX_PLAYER_SHOT_MACHINEGUN = -2;
    public static final int RESID_SFX_AREA_CLEAR = -1;

    /**
     * Each font takes three consecutive ids: the font, its image at +1 and the image palette at
     * +2, for example 382, 383 and 384.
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
    public static final int RESID_SFX_AUDIO_CONFIRM = 404;
    public static final int RESID_HUD_WAIT = 36;
    /**
     * The HUD ammo ids are 30 for the gun, 31 for the rifle, 32 for the shotgun and 33 for the
     * grenade launcher. That is not the order of these declarations.
     */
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
}
