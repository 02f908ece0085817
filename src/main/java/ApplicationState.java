/**
 * Integer codes for the application's top-level states, numbered consecutively from 1 to 11; every
 * value is distinct, so they can be compared or switched on directly.
 */
public final class ApplicationState
{
    public static final int POST_INIT_BEDROCK = 1;
    public static final int SPLASH_1 = 2;
    public static final int SPLASH_LOADING = 3;
    public static final int LOADING = 4;
    public static final int MENU = 5;
    public static final int INTRO = 6;
    public static final int IN_GAME = 7;
    public static final int QUIT = 8;
    public static final int SPRITE_TEST = 9;
    public static final int UNLOADING = 10;
    public static final int MENU_UNLOADING_SPLASH_TC = 11;
}
