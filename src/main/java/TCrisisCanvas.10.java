import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas
        extends GameCanvas
        implements PlayerListener, Runnable, MessageListener {

    public static int PARAM_BR_BASE_SCREEN_WIDTH;
    public static int PARAM_BR_BASE_SCREEN_HEIGHT;
    public static boolean isApplicationRestarted = false;
    public static boolean ignoreInterrupt = false;
    public static int applicationLanguage = -1;
    public static byte[] languages;
    public Image[][] cache_images = new Image[128][];
    public static int game_state;
    public AppMidlet parent;
    public static int keys_pressed;
    public static int keys_repeated;

    public static String back_softkey_string;
    public static String fwrd_softkey_string;
    public static boolean ignoreFirstPlay = false;
    public Image loadingBarLeft = null;
    public Image loadingBarRight = null;
    public Image loadingBar = null;
    public String loadingString = null;
    public static int LOADING_BAR_WIDTH = 0;
    public static TCrisisCanvas instance;
    public static int fontIdText;
    public static int fontIdMenuSecondary;
    public static boolean isVibrationActive = true;
    public int splashNamcoCacheId;
    public long startOffset;
    public boolean forceSwitchToPortraisMSG = false;
    public String[] pleaseSwitchTexts = null;
    public int loadingNextState;
    public RFConsole c;
    public static int currentGameMusic;
    public boolean isApplicationSuspended;
    /**
     * Evaluated once when the class is initialized, from whatever PARAM_BR_BASE_SCREEN_WIDTH holds
     * then; later changes to the width do not move it.
     */
    public static final int arrowTouchX = PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi(5) - 25;
    public static final int arrowTouchUpY = Utils.getRescaledYi(10) - 5;

    public int smallSystemFont;

    public long lastUpdateTime;
    public String[] pauseString;
    public static boolean forceMusicResume = false;

    public static int clipX;
    public static int clipY;
    public static int clipWidth;
    public static int clipHeight;

    public void fixedRateUpdate() {
        _FuSeD_mThD_1_fixedRateUpdate();

        long currentTime = System.currentTimeMillis();
        int delta = (int) (currentTime - lastUpdateTime);
        lastUpdateTime = currentTime;

        gameUpdate(delta);
    }

    public synchronized void variableRateUpdate(long delta) {
        gameUpdate((int) delta);
    }

    public void render(Graphics graphics) {

        // Any screen that is not exactly 240x320 gets only the rotate message; the console, the
        // game and the pause overlay are not drawn for that frame.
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
            // The console replaces the whole frame, so the pause overlay is also skipped.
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

            // One row of half-transparent black; drawRGB with a scan length of 0 reuses that row
            // for every line, so a single width-sized array dims the full height.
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
        // The band starts three quarters down the screen, at 240 on a 320-pixel screen, and is
        // twice the bar image height plus 4.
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

        // The clip cuts the last tiled bar image at LOADING_BAR_WIDTH; it also limits the progress
        // fill.
        g.setClip((PARAM_BR_BASE_SCREEN_WIDTH - LOADING_BAR_WIDTH) >> 1, overallBarY - (loadingBar.getHeight() >> 1), LOADING_BAR_WIDTH, loadingBar.getHeight());

        // The loop advances by the bar image width, so the image must be wider than 0 or the loop
        // never ends.
        while (tempX < LOADING_BAR_WIDTH) {

            g.drawImage(loadingBar,
                    loadingBarX + tempX, overallBarY,
                    Graphics.LEFT | Graphics.VCENTER);

            tempX += loadingBar.getWidth();

        }

        final int loadingBarWidth = iToF(LOADING_BAR_WIDTH);
        // Progress is taken as a percentage; the filled width is that share of LOADING_BAR_WIDTH,
        // so 50 on a 187-pixel bar fills about 93 pixels.
        final int loadingProgress = iToF(ResourceManager.getLoadingProgress()) / 100;
        // CAP LOADER
        final int maxWidth = FToi(Fmul(loadingProgress, loadingBarWidth));
        final int loadingBarHeight = loadingBar.getHeight();
        final int loadingBarY = overallBarY - (loadingBarHeight >> 1);

        g.setColor(0x7eebf3);
        // The fill is inset loadingBorderSize pixels at top and bottom, so it is 8 pixels shorter
        // than the bar image.
        g.fillRect(loadingBarX, loadingBarY + loadingBorderSize, maxWidth, loadingBarHeight - (loadingBorderSize << (0x01)));

        // The clip is reset before the right cap, which lies just outside the bar area.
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
            // Each row moves srcIdx forward by exactly srcWidth, because roughWidth steps of stepX
            // plus the carried remainder add up to srcWidth. For srcWidth 10 and roughWidth 4 the
            // picked columns are 0, 2, 5, 7, and the row ends at 10.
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
                    // Fully transparent pixels keep alpha 0. Only the low 8 bits of alphaMaxValue
                    // survive the shift into the alpha byte.
                    dstARGB[last] = dstARGB[last] & 0xffffff | alphaMaxValue << 24;
                }
            }
            // rowSkip together with the row's own srcWidth advance skips srcHeight / roughHeight
            // source rows; the remY carry adds one more row when the remainders reach roughHeight.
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

        // The checks below read game_state after changeGameStateTo(state). Only state 4 keeps
        // loadingString.
        changeGameStateTo(state);

        stopAllSounds();

        if (game_state != 4) {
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

                    // With no savegame no language is chosen; getLanguage must not be called while
                    // this is -1.
                    applicationLanguage = -1;
                    // One savegame slot is used for both modes
                    Game.prepareArcadeSaveVariables();
                    Game.prepareSurvivalSaveVariables();

                    Game.saveData();

                    // These flags are cleared after the default data is saved, so the file written
                    // here does not count as an existing game for either mode.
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

            case 5:
                setCurrentMusic(408);
                // ignoreFirstPlay suppresses exactly one music start and is then reset.
                if (!ignoreFirstPlay) {
                    playCurrentMusic();
                }
                ignoreFirstPlay = false;
                break;
            case 7:
                // Levels 1-4, 5-8 and 9-12 each share a track; any other level number uses the
                // first one.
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

                // While the game is in its state 5 the track is only selected, not started.
                if( Game.getGameState() != 5 ) {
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
        _FuSeD_mThD_1_keyPressed(keyCode);
    }

    public void keyReleased(int keyCode) {
        _FuSeD_mThD_1_keyReleased(keyCode);
    }

    public static TCrisisCanvas getCanvas() {
        return instance;
    }

    public static boolean isKeyPressed(int key) {
        // True when any bit of key is set in the mask.
        return (keys_pressed & key) != 0;
    }

    public static boolean isKeyRepeated(int key) {
        return (keys_repeated & key) != 0;
    }

    public void hideNotify() {
        _FuSeD_mThD_1_hideNotify();
        onApplicationSuspend();
    }

    public void showNotify() {
        _FuSeD_mThD_1_showNotify();
        onApplicationResume();
    }

    public void onApplicationSuspend() {
        // While ignoreInterrupt is set, the suspend flag keeps its previous value.
        if (ignoreInterrupt) {
            return;
        }
        isApplicationSuspended = true;
        // States 0-4, 8 and 10 never show the pause overlay; other screen states not listed here
        // do.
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
                if (Game.getGameState() == 0 && Game.stageIntro == 0 && !Cutscene.isActive()) {
                    isApplicationSuspended = false;
                    Game.setGameState(1);
                    MenusTouch.invokePausedGameMenu();
                    break;
                }
                // An already paused game needs no overlay.
                if (Game.getGameState() == 1) {
                    isApplicationSuspended = false;
                }
                break;
            default:
                break;
        }
    }

    public void onApplicationResume() {
        // ignoreInterrupt is cleared only when the store screen was activated and is no longer
        // painted. isApplicationSuspended is not cleared here.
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
            // Turning vibration on gives a 500 ms vibration; instance must already be set.
            instance.vibrate(500);
        }
    }

    public void pointerPressed(int x, int y) {
        _FuSeD_mThD_1_pointerPressed(x, y);
        int touchScale = 1;
        // During cutscenes: the arrow skips, the bottom-right corner pauses the intro, any other tap acts as fire
        if ((Cutscene.isActive() || Cutscene.isEnvIntroActive()) && Game.getGameState() != 1) {
            if (x >= arrowTouchX && x <= arrowTouchX + 30 * touchScale && y >= arrowTouchUpY && y <= arrowTouchUpY + 30 * touchScale) {
                Cutscene.action(2);
            } else if (Cutscene.isEnvIntroActive() && x >= PARAM_BR_BASE_SCREEN_WIDTH - 30
                    && x <= PARAM_BR_BASE_SCREEN_WIDTH && y >= PARAM_BR_BASE_SCREEN_HEIGHT - 30
                    && y <= PARAM_BR_BASE_SCREEN_HEIGHT) {
                Game.setGameState(1);
                MenusTouch.invokePausedGameMenu();
            } else {
                // Key code -5 is sent as a fire key press.
                keyPressed(-5);
            }
        }
    }

    /**
     * There is a single static slot, so a nested storeClip overwrites the outer saved clip.
     */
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
        // The estimate assumes 2 bytes per pixel, in KB; for example a 100x100 image gives 10000
        // pixels and 19 KB.
        System.out.println("pixels: " + imagePixelCounter + " takimg mem: " + (imagePixelCounter * 2 / 1024));
        return instancesIncache;
    }

    public static String debugGetImageCacheStatus() {
        return new StringBuffer().append(instance.debugGetImageInCache()).append("/").append(instance.cache_images.length).toString();
    }

    public String getLanguage() {
        // languages holds two characters per language; language n uses bytes 2n and 2n+1, so
        // applicationLanguage must be 0 or more.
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
        // Failures from platformRequest are ignored and nothing is reported to the caller.
        try {
            parent.platformRequest(url);
        } catch (Exception ex) {
        }
    }

    public void drawMessage(Graphics g, String message, boolean formatted, boolean fullscreen) {
        System.out.println("invoked unimplemeted drawMessage() in TCrisisCanvas");
    }


    public void sizeChanged(int w, int h) {
        // Returning to exactly 240x320 clears the message and runs the suspend handling, which
        // pauses play or shows the overlay depending on state.
        if (forceSwitchToPortraisMSG) {
            if (w == 240 && h == 320) {
                forceSwitchToPortraisMSG = false;
                onApplicationSuspend();

            }
        } else {
            // Here the message is raised only when both dimensions differ; render sets the flag
            // again on each frame when either dimension differs.
            if (w != 240 && h != 320) {
                forceSwitchToPortraisMSG = true;
                instance.stopAllSounds();
            }

        }
    }


}
