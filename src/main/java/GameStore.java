/*
 * Hosts pluggable screen modules on one full-screen canvas, turns device key codes into a small
 * set of logical keys, draws text with packed bitmap fonts, and reads images, strings and byte
 * arrays from binary resource files. The key and pointer callbacks only store the event in fields
 * and set a flag; the thread started in the constructor polls those flags about every
 * PARAM_SLEEP_TIMEOUT ms, forwards them to the current module after its cycle, then requests a
 * repaint that paint hands to the same module. Modules are created lazily by getModule, cached in
 * a Hashtable under the decimal text of their index, made current by startModule and released by
 * destroyModule, which also restores the previously shown displayable. A non-system font index
 * must be filled by loadFont before drawString, getStringWidth or charWidth can draw or measure
 * it, because glyph lookup goes through the letter tables that loadFont fills.
 */
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Runnable supplies the polling loop started in the constructor; CommandListener forwards commands
 * straight to the current module from the caller's thread, without going through the loop.
 */
public class GameStore extends Canvas implements Runnable, CommandListener {
    /**
     * Type tags read as the first byte of every object by readObject.
     */
    public static final byte TYPE_STRING = 0;
    public static final byte TYPE_IMAGE = 1;
    public static final byte TYPE_RAW = 2;
    public static final byte TYPE_ARRAY = 3;
    public static final byte TYPE_FONT = 4;

    public static final String STRING_LOCALES = "en,fr,it,de,es";
    /**
     * Comma-separated list of key codes, matched by isKey against the decimal text of a raw key
     * code inside defineKey; the other STRING_KEY_ and STRING_*_SK constants follow the same
     * format.
     */
    public static final String STRING_KEY_RIGHT = "-4,54";
    public static final int MOREGAMES_PARAM_RECTANGLE_TIMEOUT = 800;
    /**
     * The constructor splits this at its last dot into resourcesFileName and resourcesFileExt;
     * getResource(int, boolean) rejoins them with an optional language suffix, e.g. lang "fr"
     * gives "/gs_resources_fr.bin".
     */
    public static final String STRING_RESOURCES_FILE = "/gs_resources.bin";
    public static final int STRING_DEFAULT_FLIP = 22;
    public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_DARK = 24;
    public static final int MOREGAMES_PARAM_COLOR_TEXT_BORDER = 16777215;
    public static final int MOREGAMES_STRING_SMS_SENDING = 14;
    public static final int MOREGAMES_RAW_BIG = 9;
    public static final int MOREGAMES_PARAM_COLOR_WHITE_FONT = 16579836;
    public static final int MOREGAMES_STRING_JAD_NAVIGATION_KEY = 40;
    public static final int MOREGAMES_PARAM_ARROWS_TIMEOUT = 400;
    public static final int ARRAY_LANGUAGES = 36;
    public static final int MOREGAMES_STRING_DOWNLOAD_GAME = 15;
    public static final int STRING_LANGUAGES_TITLE = 33;
    public static final int MOREGAMES_STRING_JAD_IMPLEMENTATION_KEY = 38;
    public static final int MOREGAMES_PARAM_COLOR_BACKGROUND = 16777215;
    public static final int MOREGAMES_STRING_TELL_A_FRIEND = 8;
    public static final int MOREGAMES_IMAGE_BUTTON_CORNERS_LIGHT = 27;
    public static final int MOREGAMES_ARRAY_CATEGORIES = 2;
    public static final int MOREGAMES_STRING_SMS_SENT = 18;
    public static final int MOREGAMES_STRING_CONFIRM_EXIT = 3;
    public static final int MOREGAMES_IMAGE_BIG_BLACK = 19;
    public static final int MOREGAMES_STRING_SCREENSHOT_SIZE = 34;
    public static final int MOREGAMES_STRING_SMS_EXCEPTION = 20;
    public static final int MOREGAMES_STRING_MESSAGE_GO_TO_BEGIN = 2;
    public static final int MOREGAMES_PARAM_COLOR_TEXT_BACKGROUND = 0;
    public static final String STRING_KEY_BACK = "";
    /**
     * keyRepeated ignores repeat events that arrive within this many milliseconds of the last
     * keyPressed.
     */
    public static final int PARAM_KEY_REPEATED_TIMEOUT = 200;
    public static final int MOREGAMES_ARRAY_GAMES = 1;
    public static final String STRING_KEY_LEFT = "-3,52";
    public static final int MOREGAMES_IMAGE_SMALL_BLACK = 11;
    public static final int MOREGAMES_STRING_INCORRECT_SETTINGS = 10;
    public static final int MOREGAMES_PARAM_COLOR_WHITE = 16777215;
    public static final int MOREGAMES_PARAM_COLOR_FILL_TEXT = 15000804;
    public static final int MOREGAMES_IMAGE_SOFTKEY_OK = 30;
    public static final String STRING_RIGHT_SK = "-7";
    public static final String STRING_KEY_UP = "-1,50";
    public static final int MOREGAMES_STRING_MESSAGE_GO_TO_END = 12;
    public static final int MOREGAMES_STRING_FLIP = 17;
    public static final int MOREGAMES_IMAGE_SMALL_WHITE = 4;
    public static final int MOREGAMES_STRING_SMS_MESSAGE_COST = 1;
    public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BACKGROUND = 16711680;
    public static final int MOREGAMES_PARAM_MARGIN_GAP = 10;
    public static final String MOREGAMES_STRING_REQUEST_TYPE_STATIC = "static";
    /**
     * Target length in milliseconds of one pass of the loop in run; the loop sleeps away whatever
     * part of it the pass did not use.
     */
    public static final int PARAM_SLEEP_TIMEOUT = 100;
    public static final int MOREGAMES_PARAM_COLOR_SOFTKEYS = 16777215;
    public static final String MOREGAMES_STRING_REQUEST_TYPE_WAP = "wap";
    public static final int MOREGAMES_STRING_SMS_MESSAGE_TEXT = 16;
    public static final int MOREGAMES_IMAGE_PROGRESS_BAR = 29;
    public static final int MOREGAMES_IMAGE_TEXT_CORNERS = 42;
    public static final int STRING_SMS_PORT = 35;
    public static final int MOREGAMES_STRING_JAD_GOTO_KEY = 23;
    public static final int MOREGAMES_IMAGE_BROKEN = 26;
    public static final int MOREGAMES_IMAGE_SOFTKEY_BACK = 31;
    public static final String STRING_KEY_DOWN = "-2,56";
    public static final int MOREGAMES_STRING_JAD_CATEGORY_KEY = 41;
    public static final String STRING_KEY_SELECT = "-5,53";
    /**
     * Width and height used by paint1 to fill the screen while a module is being destroyed.
     */
    public static final int PARAM_SCREEN_H = 320;
    public static final int MOREGAMES_STRING_JAD_CATELOGUE_VERSION_KEY = 39;
    public static final int MOREGAMES_RAW_SMALL = 6;
    public static final int MOREGAMES_STRING_JAD_TELLAFRIEND_KEY = 28;
    public static final int MOREGAMES_PARAM_COLOR_BLACK_FONT = 0;
    public static final int MOREGAMES_STRING_GMG_TITLE = 5;
    public static final int MOREGAMES_PARAM_COLOR_PRESS_5_BORDER = 0;
    public static final String STRING_ENCODING = "UTF-8";
    public static final String MOREGAMES_STRING_RES_FILE = "/gs_moregames.bin";
    public static final String MOREGAMES_STRING_ONLINE_CATALOGUE_OFF = "off";
    public static final int MOREGAMES_STRING_CONFIRM_NETWORK = 21;
    public static final int MOREGAMES_IMAGE_ARROWS_H = 44;
    public static final int PARAM_SCREEN_W = 240;
    public static final int MOREGAMES_STRING_CONTENT_SIZE = 32;
    public static final int MOREGAMES_PARAM_USE_ONE_FONT = 0;
    public static final int MOREGAMES_STRING_JAD_MAIN_CATEGORY_KEY = 25;
    public static final String STRING_LEFT_SK = "-6";
    public static final String STRING_KEY_0 = "48";
    public static final int MOREGAMES_IMAGE_BIG_WHITE = 13;
    public static final int BACK_COLOR_WHEN_CANVAS_SWITCHES = 0;
    public static final int MOREGAMES_STRING_SMS_MESSAGE_TITLE = 7;
    public static final String MOREGAMES_STRING_MOREGAMES_OFF = "off";
    public static final int MOREGAMES_STRING_JAD_SERVER_RES_KEY = 43;
    public static final int MOREGAMES_IMAGE_ARROWS_V = 37;

    /**
     * When true, the resource readers advance by reading single bytes instead of calling skip or
     * skipBytes.
     */
    public static boolean dontUseSkip = false;
    public static boolean dontRepaintDuringHttp = false;
    public static boolean midp1 = false;
    public static boolean debug = false;
    /**
     * The fields below are static switches read throughout the class; each changes one code path,
     * as noted where it is used.
     */
    public static boolean touchScreen = true;
    public static boolean gmgLocalVersion = false;
    /**
     * Swaps which soft key defineKey reports as SK_OK and which as SK_CANCEL.
     */
    public static boolean swapSoftkeys = false;
    public static boolean disableTellAFriend = true;
    /**
     * When true, every bitmap-font routine returns early and widths come from the default system
     * font.
     */
    public static boolean systemFont = false;
    /**
     * When true, defineKey turns a negative key code positive before any matching.
     */
    public static boolean absKeyCodes = false;
    /**
     * When true, run forces each requested repaint to finish before the loop sleeps.
     */
    public static boolean blinkingDisplay = false;
    /**
     * When true, paint draws into backBufferImg and then copies that image to the screen.
     */
    public static boolean backBuffer = false;
    public static boolean connectByUrlInSeparateThread = false;
    public static boolean launchBrowserFromApp = false;
    public static boolean textMode = false;
    /**
     * Selects the string layout that readObject expects for TYPE_STRING records.
     */
    public static boolean readUsingReadUTF = true;
    public static boolean canvasSwithesIssue = false;
    public static boolean browserNotWork = false;
    /**
     * Set by startModule and never cleared in this class.
     */
    public static boolean wasActivated = false;

    public static final String common = "common";
    /**
     * Language suffix of the localized resource file; null falls back to "en".
     */
    public static String lang;
    public static String resourcesFileName;
    public static String resourcesFileExt;

    /**
     * True only during the synchronous repaint in destroyModule, so that paint1 fills the screen
     * instead of drawing nothing.
     */
    public boolean destroingModule = false;
    /**
     * Displayable that was current before a painting module took the screen; destroyModule shows
     * it again, or terminates the app when it is null.
     */
    public Displayable gameCanvas;
    public Displayable currentDisplayable;

    /**
     * Event flags are set by the platform callbacks and cleared by run before dispatch; keyPressed
     * and the pointer coordinates hold a single value, so two events of the same kind within one
     * loop pass deliver only the last one.
     */
    public boolean keyPressedFlag = false;
    public boolean keyRepeatedFlag = false;
    public boolean keyReleasedFlag = false;
    public boolean pointerPressedFlag;
    public boolean pointerDraggedFlag;
    public int keyPressed;
    public int pointerX;
    public int pointerY;
    public long keyPressedTime = 0;

    /**
     * Logical key values that defineKey returns in place of raw key codes.
     */
    public static final int SK_OK = 1;
    public static final int SK_CANCEL = 2;
    public static final int KEY_RIGHT = 3;
    public static final int KEY_LEFT = 4;
    public static final int KEY_UP = 5;
    public static final int KEY_DOWN = 6;
    public static final int KEY_SELECT = 7;
    public static final int KEY_BACK = 8;

    public TCrisisCanvas parent;
    /**
     * Built when the class is initialised, which also starts the loop thread.
     */
    public static final GameStore instance = new GameStore();
    public Image backBufferImg;

    /**
     * getModule and setCurrentModule key entries by the decimal text of the module index (e.g.
     * "0"), while getModuleForName keys them by class name in the same table.
     */
    public final Hashtable modules = new Hashtable();
    public Module currentModule;
    /**
     * -1 while no module has been made current.
     */
    public int currentModuleIndex = -1;

    public int realScreenW;
    public int realScreenH;

    /**
     * Slot 0 of the font arrays stands for the default system font; bitmap fonts get slots from 1
     * upwards through lastFontIndex.
     */
    public static final byte SYSTEM_FONT = 0;
    public Font systemFontFont;
    public int[] fontsHeights;
    public int[] fontsBaselines;
    public Image[][] fontsImages;
    /**
     * Per-language overlay tables; getIndexOfChar searches them before the base tables.
     */
    public Image[][] fontsImagesLocale;
    public long[][] fontsLetters;
    public long[][] fontsLettersLocale;
    /**
     * Points at whichever table, fontsLetters or fontsLettersLocale, held the index that
     * getIndexOfChar last returned; callers must read it right after that lookup.
     */
    public long[][] fontsLettersCurrent;
    /**
     * Next free slot handed out by loadFont(int[], int); cleanFonts resets it to 1, and only slots
     * below MAX_FONTS exist.
     */
    public byte lastFontIndex = 1;
    public final int ADDITIONAL_LETTER_SPACING = 0;
    public final int MAX_FONTS = 10;

    /**
     * Drawn at the top left when debug is on; pressing the 0 key in debug mode clears it to "".
     */
    public static String debugOut = null;

    /**
     * The loop in run continues while this is true; clearing it stops the thread after the current
     * pass.
     */
    public boolean isRunning = true;
    /**
     * While true, paint returns without drawing anything.
     */
    public boolean dontRepaint = false;
    public Command[] commands;
    public final int MAX_COMMANDS = 10;

    public GameStore() {
        // Splits "/gs_resources.bin" at the last dot into "/gs_resources" and "bin".
        int extPos = STRING_RESOURCES_FILE.lastIndexOf('.');
        resourcesFileName = STRING_RESOURCES_FILE.substring(0, extPos);
        resourcesFileExt = STRING_RESOURCES_FILE.substring(extPos + 1, STRING_RESOURCES_FILE.length());

        setFullScreenMode(true);

        // Outer font arrays get MAX_FONTS slots; the inner arrays stay null until loadFont fills a
        // slot.
        fontsImages = new Image[MAX_FONTS][];
        fontsImagesLocale = new Image[MAX_FONTS][];
        fontsLetters = new long[MAX_FONTS][];
        fontsLettersLocale = new long[MAX_FONTS][];

        systemFontFont = Font.getDefaultFont();
        fontsHeights = new int[MAX_FONTS];
        fontsHeights[SYSTEM_FONT] = systemFontFont.getHeight();
        fontsBaselines = new int[MAX_FONTS];
        fontsBaselines[SYSTEM_FONT] = systemFontFont.getBaselinePosition();
        setCommandListener(this);

        // The loop starts before the constructor returns, so run must cope with currentModule and
        // parent still being null.
        new Thread(this).start();
    }

    public void setParent(TCrisisCanvas canvas) {
        parent = canvas;
    }

    public void run() {
        while (isRunning) {
            try {
                long tmp = System.currentTimeMillis();

                // Screen size is refreshed every pass because it can change after the switch to
                // full-screen mode.
                realScreenW = GameStore.this.getWidth();
                realScreenH = GameStore.this.getHeight();

                if (currentModule != null) {
                    // The module advances its own state before this pass's input is delivered to
                    // it.
                    currentModule.cycle();
                }
                if (keyPressedFlag) {
                    // Each flag is cleared before dispatch, so an event that arrives during the
                    // module call is kept for the next pass rather than lost.
                    keyPressedFlag = false;
                    if (debug && keyPressed == KEY_NUM0) {
                        debugOut = "";
                    }
                    if (currentModule != null) {
                        currentModule.keyPressed(keyPressed);
                    }
                }
                if (keyRepeatedFlag) {
                    keyRepeatedFlag = false;
                    if (currentModule != null) {
                        currentModule.keyRepeated(keyPressed);
                    }
                }
                if (pointerPressedFlag) {
                    pointerPressedFlag = false;
                    if (currentModule != null) {
                        currentModule.pointerPressed(pointerX, pointerY);
                    }
                }
                if (pointerDraggedFlag) {
                    pointerDraggedFlag = false;
                    if (currentModule != null) {
                        currentModule.pointerDragged(pointerX, pointerY);
                    }
                }
                // A module may clear isRunning while handling input; leaving here skips the
                // repaint and the sleep.
                if (!isRunning) {
                    break;
                }
                if (isShown()) {
                    repaint();
                    if (blinkingDisplay) {
                        serviceRepaints();
                    }
                }

                long sleepEnd = System.currentTimeMillis();
                try {
                    // Keeps passes about PARAM_SLEEP_TIMEOUT long: a pass that took 30 ms sleeps
                    // 70 ms, while one that took 120 ms only yields.
                    if (sleepEnd - tmp < PARAM_SLEEP_TIMEOUT) {
                        Thread.sleep(PARAM_SLEEP_TIMEOUT - (sleepEnd - tmp));
                    } else {
                        Thread.yield();
                    }
                } catch (InterruptedException ex) {
                }
            } catch (Exception ex) {
                // Any exception from a module is swallowed so that the loop keeps running; it is
                // printed only in debug mode.
                if (debug) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static boolean isKey(String allKeys, String key) {
        // Returns true when key equals one entry of the comma-separated list allKeys, whether that
        // entry is the whole list, the first, a middle or the last one. For "-3,52" and key "52":
        // the first three tests fail, and ",52" is found at 2, which equals 5 - 2 - 1, so the
        // result is true; for key "-3", "-3," sits at index 0. A null or blank list matches
        // nothing.
        if (allKeys == null || allKeys.trim().equals("")) {
            return false;
        }
        return allKeys.equals(key)
                || allKeys.indexOf(key + ",") == 0
                || allKeys.indexOf("," + key + ",") != -1
                || allKeys.length() > key.length() &&
                    allKeys.indexOf("," + key) == allKeys.length() - key.length() - 1;
    }

    public void keyRepeated(int keyCode) {
        // Repeats are ignored for PARAM_KEY_REPEATED_TIMEOUT ms after the press, so a held key
        // does not repeat at once.
        if (System.currentTimeMillis() - keyPressedTime > PARAM_KEY_REPEATED_TIMEOUT) {
            keyPressed = defineKey(keyCode);
            keyRepeatedFlag = true;
        }
    }

    public int defineKey(int keyCode) {
        // Maps a raw key code to a logical key in two stages: the configured string lists are
        // tried first, in a fixed order, then the keypad digits 2, 4, 6, 8 and 5 are turned into
        // the arrow keys and SK_OK. Codes that match neither stage come back unchanged. For
        // example, a raw -4 is found in STRING_KEY_RIGHT and becomes KEY_RIGHT.
        if (absKeyCodes && keyCode < 0) {
            keyCode = -keyCode;
        }
        String strKeyCode = keyCode + "";
        // The soft keys are tested first, so a code listed both as a soft key and as a direction
        // is always reported as the soft key.
        boolean swap = swapSoftkeys;
        if (isKey(STRING_RIGHT_SK, strKeyCode)) {
            keyCode = swap ? SK_OK : SK_CANCEL;
        } else if (isKey(STRING_LEFT_SK, strKeyCode)) {
            keyCode = swap ? SK_CANCEL : SK_OK;
        } else if (isKey(STRING_KEY_RIGHT, strKeyCode)) {
            keyCode = KEY_RIGHT;
        } else if (isKey(STRING_KEY_LEFT, strKeyCode)) {
            keyCode = KEY_LEFT;
        } else if (isKey(STRING_KEY_UP, strKeyCode)) {
            keyCode = KEY_UP;
        } else if (isKey(STRING_KEY_DOWN, strKeyCode)) {
            keyCode = KEY_DOWN;
        } else if (isKey(STRING_KEY_SELECT, strKeyCode)) {
            keyCode = SK_OK;
        } else if (isKey(STRING_KEY_BACK, strKeyCode)) {
            keyCode = SK_CANCEL;
        } else if (isKey(STRING_KEY_0, strKeyCode)) {
            keyCode = KEY_NUM0;
        }
        // Only codes still equal to a keypad digit constant reach a case here; the logical values
        // 1 to 8 set above match none of them.
        switch (keyCode) {
            case KEY_NUM6: {
                keyCode = KEY_RIGHT;
                break;
            }
            case KEY_NUM4: {
                keyCode = KEY_LEFT;
                break;
            }
            case KEY_NUM2: {
                keyCode = KEY_UP;
                break;
            }
            case KEY_NUM8: {
                keyCode = KEY_DOWN;
                break;
            }
            case KEY_NUM5: {
                keyCode = SK_OK;
                break;
            }
        }
        return keyCode;
    }

    public void keyPressed(int keyCode) {
        // The press time is the reference for the repeat delay in keyRepeated.
        keyPressedTime = System.currentTimeMillis();
        keyPressed = defineKey(keyCode);
        keyPressedFlag = true;
        keyReleasedFlag = false;
    }

    public void keyReleased(int keyCode) {
        // A release is reported, as one more press through keyPressedFlag, only while
        // keyReleasedFlag is set; keyPressed always clears it.
        if (!keyReleasedFlag) {
            return;
        }
        keyPressed = defineKey(keyCode);
        keyPressedFlag = true;
        keyReleasedFlag = true;
    }

    public boolean setCurrentModule(int moduleIndex, Object[] initParams, boolean isFirst) {
        // With isFirst the module replaces the current one: the old module is taken out of the
        // cache and destroyed first. Without it the module is only initialised and cached, and
        // does not get cycle, input or paint calls from this class.
        Module mod = getModule(moduleIndex);
        if (mod == null) {
            return false;
        }
        if (currentModule != null && isFirst) {
            modules.remove(currentModuleIndex + "");
            currentModule.destroy();
        }
        if (isFirst) {
            currentModule = mod;
            currentModuleIndex = moduleIndex;
        }
        modules.put(moduleIndex + "", mod);
        // If initActive fails the display is left as it is, although with isFirst the module has
        // already become current.
        boolean result = mod.initActive(initParams);
        if (result) {
            if (mod.needPaint()) {
                if (backBuffer && backBufferImg == null) {
                    // The back buffer is made lazily at a fixed 240 by 320, the first time a
                    // painting module starts.
                    backBufferImg = Image.createImage(240, 320);
                }
                currentDisplayable = this;
                // The shown displayable is captured before switching to this canvas so that
                // destroyModule can restore it; if this canvas is already shown, it captures
                // itself.
                gameCanvas = parent.getDisplay().getCurrent();
                parent.getDisplay().setCurrent(this);
            } else {
                // A module that does not paint leaves the display unchanged.
                currentDisplayable = gameCanvas;
            }
        }
        return result;
    }

    public boolean startModule(int moduleIndex, Object[] initParams) {
        wasActivated = true;
        return setCurrentModule(moduleIndex, initParams, true);
    }

    public Module getModuleForName(String name) {
        // Loads a module by class name through reflection, which needs a public no-argument
        // constructor, and caches it under that name. A missing class, a failed instantiation or a
        // class that is not a Module all give null.
        try {
            Object o = modules.get(name);
            if (o != null) {
                return (Module) o;
            }
            o = Class.forName(name).newInstance();
            if (!(o instanceof Module)) {
                return null;
            }
            Module m = (Module) o;
            modules.put(name, m);
            return m;
        } catch (ClassNotFoundException ex) {
            return null;
        } catch (Exception ex) {
            return null;
        }
    }

    public void paint(Graphics g) {
        try {
            // With backBuffer on, drawing goes through backBufferImg; while that image is still
            // null the resulting exception is caught below and nothing is drawn.
            if (dontRepaint) {
                return;
            }
            if (backBuffer) {
                paint1(backBufferImg.getGraphics());
                g.drawImage(backBufferImg, 0, 0, 0);
            } else {
                paint1(g);
            }
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        }
    }

    public void paint1(Graphics g) {
        realScreenW = GameStore.this.getWidth();
        realScreenH = GameStore.this.getHeight();
        try {
            if (currentModule != null) {
                currentModule.paint(g);
            } else if (canvasSwithesIssue && destroingModule) {
                g.setColor(BACK_COLOR_WHEN_CANVAS_SWITCHES);
                g.setClip(0, 0, PARAM_SCREEN_W, PARAM_SCREEN_H);
                g.fillRect(0, 0, PARAM_SCREEN_W, PARAM_SCREEN_H);
            }
            if (debug) {
                if (debugOut != null) {
                    g.setColor(0);
                    g.drawString(debugOut, 10, 20, 0);
                }
            }
        } catch (Exception ex) {
            if (debug) {
                ex.printStackTrace();
            }
        }
    }

    /*
     * Font data: <1 byte height><1 byte baseline><1 byte letters count>,
     * then one long per letter.
     */
    public void loadFont(Image[] fontImgs, byte[] data, byte fontIndex, boolean resetLocale) {
        // With resetLocale true the slot's base image set, height, baseline and letter table are
        // filled; with false only the locale overlay is filled, and its height and baseline bytes
        // are read and dropped, so the overlay uses the base font's metrics. The image array is
        // indexed by the colorIndex that drawString receives. Height and baseline are read as
        // signed bytes.
        if (systemFont) {
            return;
        }
        DataInputStream dataReader = null;
        try {
            dataReader = new DataInputStream(new ByteArrayInputStream(data));
            if (resetLocale) {
                fontsImages[fontIndex] = fontImgs;
                fontsHeights[fontIndex] = dataReader.readByte();
                fontsBaselines[fontIndex] = dataReader.readByte();
                // The count is unsigned, so a font holds at most 255 letters.
                int lettersCount = dataReader.readUnsignedByte();
                fontsLetters[fontIndex] = new long[lettersCount];
                for (int i = 0; i < lettersCount; i++) {
                    fontsLetters[fontIndex][i] = dataReader.readLong();
                }
            } else {
                fontsImagesLocale[fontIndex] = fontImgs;
                dataReader.readByte();
                dataReader.readByte();
                int lettersCount = dataReader.readUnsignedByte();
                fontsLettersLocale[fontIndex] = new long[lettersCount];
                for (int i = 0; i < lettersCount; i++) {
                    fontsLettersLocale[fontIndex][i] = dataReader.readLong();
                }
            }
        } catch (IOException ex) {
            if (debug) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (dataReader != null) dataReader.close();
            } catch (IOException ex) {
                if (debug) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public void loadFont(int[] ids, int useId, byte index) {
        // Loads a locale overlay from the language-specific file into an existing slot; it does
        // nothing when the data resource is missing.
        if (systemFont) {
            return;
        }
        Image[] fontImgs = new Image[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fontImgs[i] = (Image) getResource(ids[i], false);
        }
        byte[] data = (byte[]) getResource(useId, false);
        if (data == null) {
            return;
        }
        loadFont(fontImgs, data, index, false);
    }

    public byte loadFont(int[] ids, int useId) {
        // Loads a base font from the common file into the next free slot and returns that slot, or
        // -1 when systemFont is set.
        if (systemFont) {
            return -1;
        }
        int count = lastFontIndex;
        Image[] fontImgs = new Image[ids.length];
        for (int i = 0; i < ids.length; i++) {
            fontImgs[i] = (Image) getResource(ids[i], true);
        }
        byte[] data = (byte[]) getResource(useId, true);
        loadFont(fontImgs, data, (byte) count, true);
        return (byte) (lastFontIndex++);
    }

    // Binary search over the letters, sorted by the char code in the top 16 bits.
    public int getIndex(char ch, byte fontIndex, long[][] letters) {
        // Needs the letters sorted ascending by code. For codes A, B, D, F and ch = 'D', i starts
        // at 1 (B), B is lower so index0 becomes 1, then i = 2 finds D. For ch = 'C', B raises
        // index0 to 1 and D lowers index1 to 2; the two bounds are adjacent and neither matches,
        // so -1 is returned. A slot with no loaded table gives -1 too.
        if (systemFont) {
            return -1;
        }
        if (letters[fontIndex] == null) {
            return -1;
        }
        int index1 = letters[fontIndex].length - 1;
        int index0 = 0;
        char char0 = (char) (letters[fontIndex][index0] >> 48);
        char char1 = (char) (letters[fontIndex][index1] >> 48);
        if (ch < char0 || ch > char1) {
            return -1;
        }
        // The upper end is checked on its own because the halving only ever reaches index1 when it
        // is also the starting point.
        if (char1 == ch) {
            return index1;
        }
        char charI;
        int i = index1 / 2;
        while ((charI = (char) (letters[fontIndex][i] >> 48)) != ch) {
            if (charI > ch) {
                index1 = i;
            } else {
                index0 = i;
            }
            if (index1 - index0 <= 1 && (char) (letters[fontIndex][index1] >> 48) != ch && (char) (letters[fontIndex][index0] >> 48) != ch) {
                return -1;
            }
            i = (index1 + index0) / 2;
        }
        return i;
    }

    public void drawString(Graphics g, byte fontIndex, byte colorIndex, String str, int x, int y, int anchor, int clipX, int clipY, int clipW, int clipH) {
        // The anchor is applied by hand because glyphs are drawn one by one: BOTTOM moves up by
        // the full height, BASELINE by the baseline and VCENTER by half the height, while TOP
        // needs no change. RIGHT and HCENTER move left by all or half of the measured width.
        if ((anchor & Graphics.BOTTOM) != 0) {
            y -= fontsHeights[fontIndex];
        } else if ((anchor & Graphics.BASELINE) != 0) {
            y -= fontsBaselines[fontIndex];
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= fontsHeights[fontIndex] / 2;
        }

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= getStringWidth(str, fontIndex);
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= getStringWidth(str, fontIndex) / 2;
        }

        if (fontIndex == SYSTEM_FONT) {
            g.setClip(clipX, clipY, clipW, clipH);
            // The anchor has already been applied to x and y, so the system font is always drawn
            // top-left.
            g.drawString(str, x, y, Graphics.TOP | Graphics.LEFT);
            return;
        }
        // With systemFont set, any bitmap font index draws nothing.
        if (systemFont) {
            return;
        }
        int length = str.length();
        int xOffset = 0;
        for (int i = 0; i < length; i++) {
            char ch = str.charAt(i);
            int xx = x + xOffset;
            // Characters missing from every table are skipped and do not move the pen.
            int index = getIndexOfChar(ch, fontIndex);
            if (index == -1) {
                continue;
            }
            // letter data: char(16) | imageX(8) | imageY(8) | width(8) | height(8) | spacing(8) | yOffset(8)
            long letterData = fontsLettersCurrent[fontIndex][index];
            int w = (int) ((letterData >> 24) & 255);
            int h = (int) ((letterData >> 16) & 255);
            // Places the glyph relative to the baseline, shifted by its signed offset byte. With
            // height 12, baseline 9, glyph height 9 and offset 0, yy = y - 9 + 0 + 9 - 3 = y - 3.
            int yy = y - h + ((byte) (int) (letterData & 255)) + fontsBaselines[fontIndex] - (fontsHeights[fontIndex] - fontsBaselines[fontIndex]);
            // Clipping to the glyph's cell makes only that letter of the font image visible.
            g.setClip(xx, yy, w, h);
            // Reference comparison: the image set must belong to the table the letter came from.
            if (fontsLettersCurrent == fontsLetters) {
                // The image is shifted so that the glyph's position within it lands on xx, yy;
                // anchor 20 is Graphics.TOP | Graphics.LEFT.
                g.drawImage(fontsImages[fontIndex][colorIndex], xx - (int) ((letterData >> 40) & 255), yy - (int) ((letterData >> 32) & 255), 20);
            } else {
                g.drawImage(fontsImagesLocale[fontIndex][colorIndex], xx - (int) ((letterData >> 40) & 255), yy - (int) ((letterData >> 32) & 255), 20);
            }
            xOffset += w;
            // The spacing byte is signed, so a letter can also pull the next one closer.
            xOffset += (byte) (int) ((letterData >> 8) & 255);
            xOffset += ADDITIONAL_LETTER_SPACING;
        }
        // The caller's clip is restored because the glyph loop left it set to the last glyph's
        // cell.
        g.setClip(clipX, clipY, clipW, clipH);
    }

    public int getStringWidth(String str, byte fontIndex) {
        // Sums the same advance that drawString uses per letter, so measured and drawn widths
        // agree; unknown characters add nothing.
        if (systemFont) {
            return systemFontFont.stringWidth(str);
        }
        if (fontIndex == SYSTEM_FONT) {
            return systemFontFont.stringWidth(str);
        }
        int length = str.length();
        int result = 0;
        for (int i = 0; i < length; i++) {
            result += charWidth(str.charAt(i), fontIndex);
        }
        return result;
    }

    public int getIndexOfChar(char ch, byte fontIndex) {
        // Tries, in order: the overlay, the base table, then the code 32 lower in the overlay and
        // in the base table. For 'a' (97) missing from both tables, 'A' (65) is tried. The field
        // is reset to the base table first and switched to the overlay only when the overlay gives
        // the hit.
        fontsLettersCurrent = fontsLetters;
        int index = getIndex(ch, fontIndex, fontsLettersLocale);

        if (index == -1) {
            index = getIndex(ch, fontIndex, fontsLetters);
            if (index == -1) {
                // fall back to the char 32 codes lower (upper case for Latin letters)
                ch -= 32;
                index = getIndex(ch, fontIndex, fontsLettersLocale);
                if (index != -1) {
                    fontsLettersCurrent = fontsLettersLocale;
                } else {
                    index = getIndex(ch, fontIndex, fontsLetters);
                }
            }
        } else {
            fontsLettersCurrent = fontsLettersLocale;
        }
        return index;
    }

    public int charWidth(char ch, byte fontIndex) {
        if (systemFont) {
            return systemFontFont.charWidth(ch);
        }
        if (fontIndex == SYSTEM_FONT) {
            return systemFontFont.charWidth(ch);
        }
        int index = getIndexOfChar(ch, fontIndex);
        if (index == -1) {
            return 0;
        }
        // Advance is the glyph width plus its signed spacing byte.
        long letterData = fontsLettersCurrent[fontIndex][index];
        return (int) ((letterData >> 24) & 255) + ((byte) (int) ((letterData >> 8) & 255)) + ADDITIONAL_LETTER_SPACING;
    }

    public String[] divideBreaker(String text, int maxW, byte fontIndex) {
        // Wraps text into lines no wider than maxW. The text is first split at newlines; lines
        // that already fit are kept as they are. A line that is too wide is removed and replaced,
        // at the same position, by pieces broken after spaces or after hyphens (the hyphen stays
        // at the end of its piece), with a word wider than maxW cut by characters. i moves past
        // each inserted piece so that it is not checked again.
        int from = 0;
        int to = 0;
        int lastTo = 0;
        int lineWidth = 0;
        String tmp;
        int lastUB;
        Vector strings = splitByString(text, '\n');
        int wordSpace = charWidth(' ', fontIndex);
        int dashWidth = charWidth('-', fontIndex);
        for (int i = 0; i < strings.size();) {
            tmp = (String) strings.elementAt(i);

            if (getStringWidth(tmp, fontIndex) <= maxW) {
                i++;
                continue;
            }
            strings.removeElementAt(i);
            lineWidth = from = to = lastTo = 0;

            int length = tmp.length();
            // After a break at a hyphen the next word starts right at to; after a space it starts
            // one past it, skipping the blank.
            for (int pos = 0; pos < length; pos = to == lastUB && lastUB > 0 ? to : to + 1) {
                lastUB = tmp.indexOf('-', pos) + 1;
                to = tmp.indexOf(' ', pos);
                if (lastUB > 0) {
                    to = lastUB < to ? lastUB : to;
                }
                // The break character chosen decides which gap width is added before the word; the
                // first word of a line counts a gap as well.
                int gapWidth = to == lastUB ? dashWidth : wordSpace;
                to = to == -1 ? tmp.length() : to;
                int wordWidth = getStringWidth(tmp.substring(pos, to), fontIndex);
                // The word does not fit: the line so far, from..lastTo, is emitted if it is not
                // empty, and the word starts a new line.
                if (lineWidth + gapWidth + wordWidth > maxW) {
                    if (lastTo > from) {
                        strings.insertElementAt(tmp.substring(from, lastTo), i++);
                    }
                    lineWidth = wordWidth;
                    // from = lastTo + 1 skips the blank after the emitted line; after a hyphen
                    // break there is no blank, so lastTo is moved back one first and from lands on
                    // the next character.
                    if (lastTo < length && tmp.charAt(lastTo) != ' ') {
                        lastTo--;
                    }
                    from = lastTo + 1; // for the blank
                    lastTo = to;
                    if (wordWidth > maxW) {
                        // the word alone is wider than the line: cut off the longest fitting part
                        for (to = pos + 1; to < lastTo - 1 && getStringWidth(tmp.substring(pos, to), fontIndex) <= maxW; to++) {
                        }
                        to--;
                        strings.insertElementAt(tmp.substring(pos, to), i++);
                        from = to;
                        // The rest of the cut word becomes the start of the current line, with its
                        // measured width.
                        lineWidth = getStringWidth(tmp.substring(from, lastTo), fontIndex);
                    }
                } else {
                    lineWidth += gapWidth + wordWidth;
                    lastTo = to;
                }
            }
            // Emits whatever is left after the last break.
            if (from < length) {
                strings.insertElementAt(tmp.substring(from, lastTo), i++);
            }
        }
        return vectorToArray(strings);
    }

    public static Vector splitByString(String str, char separator) {
        // Pieces between separators are kept, empty ones included: "a\n\nb" gives "a", "", "b". A
        // trailing separator adds no empty piece, only the last piece is trimmed, and a null
        // string gives an empty vector.
        Vector vector = new Vector();
        if (str == null) {
            return vector;
        }
        int prev = 0;
        int cur;
        while ((cur = str.indexOf(separator, prev)) >= 0) {
            vector.addElement(str.substring(prev, cur));
            prev = cur + 1;
        }
        if (prev < str.length()) {
            vector.addElement(str.substring(prev).trim());
        }
        return vector;
    }

    public static String[] vectorToArray(Vector v) {
        String[] result = new String[v.size()];
        v.copyInto(result);
        // The passed vector is emptied, so the caller's vector is empty afterwards.
        v.removeAllElements();
        v = null;
        return result;
    }

    public void goToUrl(String url) throws Throwable {
        // Garbage collection and a one-second pause come before the request.
        System.gc();
        try {
            Thread.sleep(1000);
        } catch (InterruptedException ex) {
        }
        try {
            // In the separate-thread case the finally block runs as soon as the thread has been
            // started, not when the request is over.
            if (connectByUrlInSeparateThread) {
                PlatformRequestThread request = new PlatformRequestThread(url);
                new Thread(request).start();
            } else {
                if (dontRepaintDuringHttp) {
                    setFullScreenMode(false);
                }
                parent.connectBuyURI(url);
            }
        } catch (Throwable ex) {
            throw ex;
        } finally {
            if (dontRepaintDuringHttp) {
                setFullScreenMode(true);
            }
            // Unless launchBrowserFromApp is set, the app is terminated after the attempt, also
            // when the request threw.
            if (!launchBrowserFromApp) {
                parent.terminateApp();
            }
        }
    }

    public void pointerPressed(int x, int y) {
        // Only the newest coordinates are kept; a drag in the same loop pass as a press overwrites
        // the point delivered with the press.
        pointerX = x;
        pointerY = y;
        pointerPressedFlag = true;
    }

    public void pointerDragged(int x, int y) {
        pointerX = x;
        pointerY = y;
        pointerDraggedFlag = true;
    }

    public void addCommand(Command cmd) {
        super.addCommand(cmd);
    }

    public void removeCommand(Command cmd) {
        // Removal is ignored until a module has started successfully and set currentDisplayable.
        if (currentDisplayable != null) {
            super.removeCommand(cmd);
        }
    }

    public void destroyModule(int moduleIndex, boolean stop) {
        Module mod;
        // stop removes the module from the cache, so getModule later creates a new instance;
        // otherwise the destroyed instance stays cached and is reused.
        if (stop) {
            mod = (Module) modules.remove(moduleIndex + "");
        } else {
            mod = (Module) modules.get(moduleIndex + "");
        }
        if (mod != null) {
            if (currentModule == mod) {
                currentModule = null;
            }
            mod.destroy();
            // Forces one synchronous paint while destroingModule is set, so that paint1 fills the
            // screen before the display changes.
            if (canvasSwithesIssue && mod.needPaint()) {
                destroingModule = true;
                repaint();
                serviceRepaints();
                destroingModule = false;
            }
        }
        // The display goes back to the captured displayable; without one, the app is terminated.
        if (gameCanvas != null) {
            parent.getDisplay().setCurrent(gameCanvas);
        } else {
            parent.terminateApp();
        }
        if (backBuffer) {
            // The back buffer is dropped and made again when the next painting module starts.
            backBufferImg = null;
        }
    }

    public void setCurrentDisplayable(Displayable d) {
        // Full-screen mode is set again before this canvas is shown.
        if (d == this) {
            setFullScreenMode(true);
        }
        parent.getDisplay().setCurrent(d);
    }

    public void commandAction(Command cmd, Displayable disp) {
        if (currentModule != null) {
            currentModule.commandAction(cmd);
        }
    }

    public Module getModule(int module) {
        // Returns the cached instance or creates one; only index 0 is known here, and any other
        // index gives null.
        Object result = modules.get(module + "");
        if (result != null) {
            return (Module) result;
        }
        Object m = null;
        switch (module) {
            case 0: {
                // more games module
                m = new MoreGamesModule();
                break;
            }
        }
        if (m != null) {
            modules.put(module + "", m);
            return (Module) m;
        }
        return null;
    }

    public boolean isModuleEnabled(int moduleIndex) {
        Module mod = getModule(moduleIndex);
        if (mod == null) {
            return false;
        }
        return mod.isEnabled();
    }

    public int getOperationResult(int moduleIndex) {
        Module mod = getModule(moduleIndex);
        if (mod == null) {
            // -100 means no module exists for the index.
            return -100;
        }
        return mod.getOperationResult();
    }

    public String getString(int module, int index) {
        Module mod = getModule(module);
        if (mod == null) {
            return null;
        }
        return mod.getString(index);
    }

    public static Object getResource(int index, String resourceName, String id) {
        // The file holds sections, each starting with a title string and an int size; sections are
        // skipped until the title equals id. Inside the chosen section an int is read and dropped,
        // then records of <int id><object> are walked as in the other overload. A title or index
        // that is never found ends in an IOException at end of stream, and the result is null.
        InputStream res0 = "".getClass().getResourceAsStream(resourceName);
        if (res0 == null) {
            return null;
        }
        DataInputStream dis = new DataInputStream(res0);
        Object result = null;
        try {
            String title = (String) readObject(dis);
            // Each skipped section is passed over by its size, without reading its records.
            while (!title.equals(id)) {
                int objSize = dis.readInt();
                if (dontUseSkip) {
                    for (int i = 0; i < objSize; i++) {
                        dis.read();
                    }
                } else {
                    dis.skip(objSize);
                }
                title = (String) readObject(dis);
            }
            dis.readInt();
            // Skipping a non-matching record passes its type byte, reads its 4-byte size and skips
            // that many bytes; this assumes the record carries a size.
            int t = dis.readInt();
            while (t != index) {
                if (dontUseSkip) {
                    dis.read();
                } else {
                    dis.skipBytes(1);
                }
                int objSize = dis.readInt();
                if (dontUseSkip) {
                    for (int i = 0; i < objSize; i++) {
                        dis.read();
                    }
                } else {
                    dis.skip(objSize);
                }
                t = dis.readInt();
            }
            result = readObject(dis);
        } catch (IOException ex) {
        } finally {
            try {
                if (res0 != null) {
                    res0.close();
                    res0 = null;
                }
            } catch (IOException ex) {
            }
        }
        return result;
    }

    public static Object getResource(int index, boolean isCommon) {
        // Common resources come from the base file and the rest from the language file; each call
        // reopens the file and scans from its start to the wanted index.
        String name = isCommon ? resourcesFileName + "." + resourcesFileExt :
            resourcesFileName + "_" + (lang == null ? "en" : lang) + "." + resourcesFileExt;
        // getResourceAsStream is called on String.class, so the absolute path starting with "/"
        // resolves from the root of the archive.
        InputStream resourceStream = name.getClass().getResourceAsStream(name);
        if (resourceStream == null) {
            return null;
        }
        DataInputStream dis = new DataInputStream(resourceStream);
        Object result = null;
        try {
            int t = dis.readInt();
            while (t != index) {
                if (dontUseSkip) {
                    dis.read();
                } else {
                    dis.skipBytes(1);
                }
                int objSize = dis.readInt();
                if (dontUseSkip) {
                    for (int i = 0; i < objSize; i++) {
                        dis.read();
                    }
                } else {
                    dis.skip(objSize);
                }
                t = dis.readInt();
            }
            result = readObject(dis);
        } catch (IOException ex) {
            if (debug) {
                ex.printStackTrace();
            }
        } finally {
            try {
                if (resourceStream != null) {
                    resourceStream.close();
                    resourceStream = null;
                }
            } catch (IOException ex) {
            }
        }
        return result;
    }

    /*
     * Object layout: <1 byte type>
     *   TYPE_STRING read with readUTF: <2 skipped bytes><string as written by writeUTF>
     *   otherwise <4 bytes size>, followed by
     *     TYPE_STRING, TYPE_IMAGE, TYPE_RAW: <size bytes of data>
     *     TYPE_ARRAY: <4 bytes of array size><objects in order>
     */
    public static Object readObject(DataInputStream dis) throws IOException {
        // Reads one tagged object and leaves the stream just after it. An unknown type tag gives
        // null after its size has been read. Errors such as running out of memory for a large size
        // are caught and also give null, while IOExceptions go to the caller.
        try {
            byte type = dis.readByte();
            // In this layout two bytes are discarded, then readUTF reads its own two-byte length
            // and the text.
            if (readUsingReadUTF && type == TYPE_STRING) {
                dis.readUnsignedShort();
                return dis.readUTF();
            }
            int objSize = dis.readInt();
            if (type == TYPE_STRING || type == TYPE_IMAGE || type == TYPE_RAW) {
                byte[] buf = new byte[objSize];
                dis.readFully(buf);
                if (type == TYPE_STRING) {
                    // Strings stored without readUTF are always decoded as UTF-8.
                    return new String(buf, 0, objSize, "UTF-8");
                } else if (type == TYPE_IMAGE) {
                    Image result = null;
                    try {
                        // An image that cannot be decoded gives null; the trace is printed only
                        // when the buffer is longer than one byte.
                        result = Image.createImage(buf, 0, objSize);
                    } catch (Exception ex) {
                        if (buf.length > 1) {
                            ex.printStackTrace();
                        }
                    }
                    return result;
                } else if (type == TYPE_RAW) {
                    return buf;
                }
            } else if (type == TYPE_ARRAY) {
                // Arrays hold any tagged objects, nested arrays included, read one after another.
                int size = dis.readInt();
                Object[] resArray = new Object[size];
                for (int i = 0; i < size; i++) {
                    resArray[i] = readObject(dis);
                }
                return resArray;
            }
        } catch (Error err) {
            err.printStackTrace();
        }

        System.out.println("readObject(), return null");
        return null;
    }

    public boolean isModuleRunning(int moduleIndex) {
        // True only when a module is current and its index matches.
        return currentModule != null && currentModuleIndex == moduleIndex;
    }

    public void cleanFonts() {
        // Clears images and letter tables for every slot, but heights and baselines stay;
        // resetting lastFontIndex makes the next loadFont reuse slot 1.
        if (fontsImages != null) {
            for (int i = 0; i < fontsImages.length; i++) {
                fontsImages[i] = null;
            }
        }
        if (fontsImagesLocale != null) {
            for (int i = 0; i < fontsImagesLocale.length; i++) {
                fontsImagesLocale[i] = null;
            }
        }
        if (fontsLetters != null) {
            for (int i = 0; i < fontsLetters.length; i++) {
                fontsLetters[i] = null;
            }
        }
        if (fontsLettersLocale != null) {
            for (int i = 0; i < fontsLettersLocale.length; i++) {
                fontsLettersLocale[i] = null;
            }
        }
        lastFontIndex = 1;
    }

    public boolean isPainted() {
        // Read as (current module paints) or dontRepaint, since && binds tighter than ||.
        return currentModule != null && currentModule.needPaint() || dontRepaint;
    }

    public String getFromJad(Object attribute) {
        // An empty or null attribute name, or an empty or missing value, both give null.
        String tmp = (String) attribute;
        if (tmp == null || tmp.length() <= 0) {
            return null;
        }
        tmp = parent.getJadAttribute(tmp);
        return (tmp == null || tmp.length() <= 0) ? null : tmp;
    }
}
