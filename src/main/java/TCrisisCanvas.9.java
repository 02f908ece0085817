import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.media.PlayerListener;
import javax.wireless.messaging.MessageListener;

public class TCrisisCanvas extends GameCanvas implements PlayerListener, Runnable, MessageListener {
    public static boolean soundOn = true;
    public int splashNamcoCacheId;
    public int[][] menu_cache;
    public static TCrisisCanvas instance;
    public static int game_state;
    public static boolean pointer_pressed;
    public static int pointer_x;
    public static int pointer_y;
    public int[] menu_data;
    public int menu_current_id;
    public int menu_current_selected_item;
    public static int currentMusic;
    public static int prevMusic = -1;
    public long startOffset;
    public int loadingNextState;
    public int consoleState;
    public static boolean cheat_unlimited_ammo = false;
    public static boolean cheat_unlimited_life = false;
    public static boolean isApplicationRestarted = false;
    public static int applicationLanguage = -1;
    public long lastUpdateTime = System.currentTimeMillis();
    public static boolean forceMusicResume = false;
    public static int currentId = 1;
    public static int[][] touchFields;
    public final int barWidth = 100;
    public boolean forceSwitchToPortraisMSG = false;
    public Image loadingBarLeft = null;
    public Image loadingBarRight = null;
    public Image loadingBar = null;
    public RFConsole c = null;
    public int consoleLvl = 1;
    public int consoleScene = 1;
    public boolean isApplicationSuspended = false;
    public int smallSystemFont = -1;
    public String[] pauseString = null;

    public void _FuSeD_mThD_1_render(Graphics g) {
    }

    /**
     * One frame. All early returns skip the music resume and DebugRuntime.onUpdateEnd at the end
     * of the method.
     */
    public void gameUpdate(int t) {
        // While the flag is set, only state 0 keeps running, and it is cleared only at exactly
        // 240x320. It is raised only when neither dimension matches.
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
        // While suspended no state runs. The frame that resumes also returns at once, so updating
        // restarts on the next frame.
        if (this.isApplicationSuspended) {
            if (isKeyPressed(32) || isKeyPressed(1048576) || pointer_pressed) {
                this.isApplicationSuspended = false;
                isApplicationRestarted = false;
                // Music is not restarted on menu states 0 and 1 or in game state 5.
                if (MenusTouch.menuState != 1 && MenusTouch.menuState != 0 && Game.getGameState() != 5) {
                    instance.playCurrentMusic();
                }
                return;
            }
            return;
        }
        DebugRuntime.onUpdateStart();
        // Frame time in seconds as a fixed-point value, for example t = 33 gives 33/1000.
        int f_dt = Fdiv(iToF(t), iToF(1000));
        try {
            // The console is updated once per frame either way: always when cheats are enabled,
            // otherwise only while it is active.
            if (RFConsole.CHEAT_CONSOLE_ENABLED) {
                this.c.update(t, f_dt);
            }
            // An active console replaces the whole state machine for this frame.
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
                    } else if (Game.loadGlobalData()) {
                        loadLanguage(applicationLanguage);
                    } else {
                        // Language 0 is the fallback when no language is set and no global data
                        // loads.
                        loadLanguage(0);
                    }
                    setCurrentState(1);
                    break;
                case 1:
                    loadResourceBlock(8);
                    getCanvas().loadImageID(29, -1, -1, false);
                    this.splashNamcoCacheId = Application.getCachedImageId(29);
                    // Block 16 stays loaded only while the animation table and weapon parameters
                    // are read from it.
                    getCanvas().loadResourceBlock(16);
                    ResourceManager.initLoader();
                    GameObject.initAnimationTable();
                    Game.weaponsParams = getResourceByteArray(360);
                    getCanvas().unloadResourceBlock(16);
                    initLoadingScreen();
                    String cheatsEnabled = getJadAttribute("Cheats-enabled");
                    if (cheatsEnabled != null) {
                        // Any attribute value other than exactly "true" leaves the console
                        // disabled.
                        RFConsole.CHEAT_CONSOLE_ENABLED = cheatsEnabled.compareTo("true") == 0;
                    } else {
                        RFConsole.CHEAT_CONSOLE_ENABLED = false;
                    }
                    setCurrentState(2);
                    break;
                case 2:
                    // The splash is held for at least 1000 ms after startOffset before loading
                    // starts.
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
                // Generic loading state. The target state is taken from loadingNextState and then
                // reset to -1, so it has to be set again before each entry.
                case 4:
                    if (!ResourceManager.isLoaded()) {
                        ResourceManager.tickLoading();
                        break;
                    }
                    RFConsole.getInstance().out("Is loaded... loadingNextState: " + this.loadingNextState);
                    setCurrentState(this.loadingNextState);
                    // Levels 5 and 9 play an environment intro when entered at scene 1 outside
                    // survival.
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
                    // The -1 guard frees the splash images only once, on the first frame of state
                    // 11, even while the loader is still running.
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
        // Runs after the state machine so a resume requested during the frame takes effect in the
        // same frame.
        if (forceMusicResume) {
            instance.playCurrentMusic();
            forceMusicResume = false;
        }
        DebugRuntime.onUpdateEnd();
    }

    /**
     * Moves the selection by |direction| items, counting only items whose first word shares a bit
     * with stateMask; other items are skipped. If no matching item is reached before the loop
     * ends, the selection is left as it was. menu_data[0] is the item count and must be positive,
     * since it is used as a modulus.
     */
    public void menuAdjustCurrentSelectedItem(int direction, int stateMask, boolean cycle) {
        int item_id = this.menu_current_selected_item;
        int menu_items_count = this.menu_data[0];
        int step = direction > 0 ? 1 : -1;
        do {
            // Adding menu_items_count keeps the index non-negative when stepping back. With 5
            // items, going back from item 0 gives (0 - 1 + 5) % 5 = 4.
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

    /**
     * Menu layout is three header words, with the item count in word 0, followed by the items from
     * index 3. Each item's first word carries its length in the low byte, so items are walked by
     * adding that length. Returns -1 if no softkey for that side exists.
     */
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

    /**
     * Inserts data so it becomes item item_id, shifting later items up by one. data.length must
     * fit in the low byte, and data[0] must have a zero low byte, because the length is OR'd in.
     * The caller's array is changed. Example: items of length 3 and 4 (array of 10), with a 4-word
     * item injected at 1, give an array of 14 ordered old 0, new, old 1.
     */
    public void menuInjectItem(int menu_id, int item_id, int[] data) {
        int[] old_menu = this.menu_cache[menu_id];
        // The low byte of an item's first word holds the item's length
        data[0] |= data.length;
        this.menu_cache[menu_id] = new int[old_menu.length + data.length];
        System.arraycopy(old_menu, 0, this.menu_cache[menu_id], 0, 3);
        // The count in word 0 is raised before the loop so the loop covers the inserted item too.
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

    /**
     * The new array is shorter by exactly the removed item's length. The loop walks the old count
     * and skips that item's words instead of copying them.
     */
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

    /**
     * The top byte of the first word encodes the item type: 0x1000000 for a header, 0x2000000 for
     * text, 0x3000000 for a button, and 0 for a softkey. The low byte is left for menuInjectItem
     * to fill with the length.
     */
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

    /**
     * Does nothing while sound is off, so setSoundOn must raise the flag before resetSound plays
     * anything.
     */
    public void playSound(int sound, int loop, int loops) {
        if (soundOn) {
            _FuSeD_mThD_1_playSound(sound, loop, loops);
        }
    }

    public static void muteSound() {
        instance.stopAllSounds();
    }

    /**
     * Plays now and also flags a second restart at the end of the next update.
     */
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
        // Keeps the previous track. stopCurrentMusic clears it to -1.
        prevMusic = currentMusic;
        currentMusic = sound;
    }

    /**
     * -1 means no music. All sounds are stopped first so only one track plays.
     */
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

    /**
     * The id must be registered, because findId returns -1 for unknown ids and indexing with it
     * throws. The same applies to the unregister and update methods.
     */
    public static boolean isClicked(int id) {
        int i = findId(id);
        if ((touchFields[i][5] & 1) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Region ids start at 2 and only grow, so 0 can mark a free slot in column 0.
     */
    public static int alocateTouchscreenRegionId() {
        int k = findFirstFree();
        touchFields[k][0] = currentId + 1;
        currentId++;
        return currentId;
    }

    /**
     * Slot layout: [0] id, where 0 means free; [1..4] x, y, width and height; [5] pressed flag.
     * Holds at most 100 regions. When none is free, findFirstFree returns -1 and indexing with it
     * throws.
     */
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

    /**
     * Each tick, every live region's flag is recomputed from the current pointer. It is 1 only
     * while the pointer is pressed inside the box, so clicks are not latched.
     */
    public void _FuSeD_mThD_1_fixedRateUpdate() {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] > 0) {
                if (Utils.isPointInsideBox(pointer_x, pointer_y, touchFields[i][1], touchFields[i][2], touchFields[i][3], touchFields[i][4]) && pointer_pressed) {
                    touchFields[i][5] = 1;
                } else {
                    touchFields[i][5] = 0;
                }
            }
        }
        _FuSeD_mThD_2_fixedRateUpdate();
    }

    /**
     * Does the same refresh as the fixed-rate path and then calls the same follow-up, so the
     * elapsed time is not used.
     */
    public void _FuSeD_mThD_1_variableRateUpdate(long elapsed_time) {
        for (int i = 0; i < touchFields.length; i++) {
            if (touchFields[i][0] > 0) {
                if (Utils.isPointInsideBox(pointer_x, pointer_y, touchFields[i][1], touchFields[i][2], touchFields[i][3], touchFields[i][4]) && pointer_pressed) {
                    touchFields[i][5] = 1;
                } else {
                    touchFields[i][5] = 0;
                }
            }
        }
        _FuSeD_mThD_2_fixedRateUpdate();
    }

    public static final void renderDebug(Graphics g) {
        if (touchFields != null) {
        }
    }

    public void consolePrintLevelState() {
        this.c.clearConsole();
        // The level is clamped to at least 1 before printing. There is no upper bound.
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

    /**
     * Setting the current state again is reported and ignored. Otherwise leave runs before the
     * state changes and enter runs after it.
     */
    public void consoleChangeState(int state) {
        if (this.consoleState == state) {
            this.c.errorOut("Trying to set console to state in wich it already is!");
            return;
        }
        consoleOnStateLeave();
        this.consoleState = state;
        consoleOnStateEnter();
    }

    /**
     * Menu, level, scene and cheat states lock the console before printing.
     */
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
        _FuSeD_mThD_1_debug(data, level);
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
                if (isKeyPressed(2)) {
                    consoleChangeState(2);
                    return;
                }
                if (isKeyPressed(4)) {
                    consoleChangeState(3);
                    return;
                }
                // A level can only be launched from game state 5 and restarted only from game
                // state 7. The console closes before the game call.
                if (isKeyPressed(8)) {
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
                if (isKeyPressed(16)) {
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
                if (isKeyPressed(32)) {
                    consoleChangeState(5);
                    return;
                }
                if (isKeyPressed(64)) {
                }
                if (isKeyPressed(128)) {
                    this.c.toggleIsActive();
                    return;
                } else {
                    return;
                }
            case 2:
                if (isKeyPressed(1)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(128)) {
                    // Lowering below 1 is undone by the clamp when reprinting.
                    this.consoleLvl--;
                    consolePrintLevelState();
                    return;
                } else if (isKeyPressed(8)) {
                    this.consoleLvl++;
                    consolePrintLevelState();
                    return;
                } else {
                    return;
                }
            case 3:
                if (isKeyPressed(1)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(128)) {
                    this.consoleScene--;
                    consolePrintSceneState();
                    return;
                } else if (isKeyPressed(8)) {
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
                if (isKeyPressed(1)) {
                    consoleChangeState(1);
                    return;
                }
                if (isKeyPressed(2)) {
                    cheat_unlimited_ammo = !cheat_unlimited_ammo;
                    consolePrintCheatsMenu();
                    return;
                } else {
                    if (isKeyPressed(4)) {
                        cheat_unlimited_life = !cheat_unlimited_life;
                        consolePrintCheatsMenu();
                        return;
                    }
                    return;
                }
            case 6:
                if (isKeyPressed(2048)) {
                    consoleChangeState(1);
                    return;
                } else if (isKeyPressed(65536)) {
                    this.c.setNextPreviewImage(-1);
                    return;
                } else {
                    if (isKeyPressed(131072)) {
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
        // instance is set before setSoundOff and other static helpers that go through it.
        instance = this;
        // The region table must exist before any region is registered.
        touchFields = new int[100][6];
        instance = this;
        instance = this;
        this.smallSystemFont = loadSystemFont(64, 0, 8, 16777215);
        updateScreenDimensions();
        // The console must be set before consoleChangeState, which prints through it. Whether the
        // console menu opens here depends on the flag value at construction time.
        this.c = RFConsole.getInstance();
        this.c.setDebugLevel(16777216);
        if (RFConsole.CHEAT_CONSOLE_ENABLED) {
            consoleChangeState(1);
        }
        // Sound starts off.
        setSoundOff();
        Application.init(this);
    }

    /**
     * Schedules the splash unload. State 11 frees the splash images and moves to state 5 once the
     * loader is done.
     */
    public void unloadSplashTc() {
        ResourceManager.scheduleAction(2, 1);
        setCurrentState(11);
    }
}
