/*
 * Plays scripted dialogue scenes: a script of parallel operation and parameter byte arrays sets
 * the speaker's avatar, shows wrapped text in a bordered box, and waits for the player before
 * going on. One of start, startIntro or activateEnvIntro picks a script and text range and runs
 * processScript until an operation stalls. Each frame, update or updateEnvIntro advances the
 * blink, scroll and slide timers and turns key presses into actions that scroll the text or resume
 * the script, and render or renderEnvIntro then draws the box. All state is static and shared, so
 * only one scene runs at a time, and init or initEnvIntro must load the images and font before a
 * scene starts.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Cutscene {
    public static final int SCROLL_DURATION = 300;
    public static final int VISIBLE_LINES = 3;
    public static int[] cutsceneDefResIds;
    public static int[] introDefs;
    public static int[] introAnimDefs;
    public static GameObject introAnim;
    public static Image textBoxBorder;
    public static Image downArow;
    public static Image upArow;
    public static Image[] avatars;
    public static Image avatar;
    public static int avatarSide;
    public static final int SIDE_LEFT = 0;
    public static final int SIDE_RIGHT = 1;
    public static int arrowX;
    public static int downArrowY;
    public static int upArrowY;
    public static int arrowOffsetY;
    public static final int SLIDE_TIME = 300;
    /**
     * Distance the avatar starts off-screen before sliding in, set once in the static block by
     * rescaling 200 for the screen.
     */
    public static final int SLIDE_MAX_OFFSET;
    public static int slideOffset;
    public static boolean isSliding;
    public static final int BLINK_TIME = 750;
    public static int blinkTimer;
    public static boolean blink;
    public static boolean isEnvIntroActive;
    public static int typewriterTimer;
    public static int typewriterIndex;
    public static boolean typewriterEnabled;
    public static final int TYPEWRITE_TIME = 200;
    public static String typewriterSplitedText;
    public static int field;
    /**
     * Pairs of text ids, one pair per scene: index 2n is the first text id and 2n+1 the last.
     * initLevelCutscenes and initLevelIntro swap which table this points at.
     */
    public static int[] cutsceneDefs;
    public static int firstTextId;
    public static int lastTextId;
    public static int firstTextIdENV;
    public static int lastTextIdENV;
    /**
     * Offset of the current text from the first text id. Starts at -1, so the first nextText call
     * shows offset 0.
     */
    public static short currentTextIndex;
    public static int viewX;
    public static int viewY;
    public static int viewWidth;
    public static int viewHeight;
    public static int margin;
    public static int lineSpacing;
    public static int dialogX;
    public static int dialogY;
    public static int dialogWidth;
    public static int dialogHeight;
    public static int lineHeight;
    public static int textHeight;
    public static int fontId;
    public static boolean isScrollingInProgress;
    /**
     * Vertical scroll of the text inside the box. It is always between dialogHeight - textHeight
     * and 0, so it is 0 or negative, and it moves toward dialogYOffsetDest while a scroll runs.
     */
    public static int dialogYOffset;
    public static int dialogYOffsetDest;
    public static int dialogScrollTime;
    public static boolean isActive;
    public static GameObject backgroundObject = null;
    public static final byte OP_SET_AVATAR = 0;
    public static final byte OP_SET_TEXT = 1;
    public static final byte OP_END = 2;
    public static final byte OP_SET = 3;
    public static final byte OP_SET_ANIM = 4;
    /**
     * Layout of a set operation's parameter byte: bits 0-2 pick the avatar, bits 3-4 the side, and
     * bit 5 is the animate flag.
     */
    public static final byte PARAM_AVATAR_BITSHIFT = 0;
    public static final byte PARAM_SIDE_BITSHIFT = 3;
    public static final byte PARAM_ANIM_BITSHIFT = 5;
    public static final byte PARAM_AVATAR_BITMASK = 7;
    public static final byte PARAM_SIDE_BITMASK = 24;
    public static final byte PARAM_ANIM_BITMASK = 32;
    public static String avatarName;
    public static byte[][] globalScriptDataOps;
    public static byte[][] globalScriptDataParams;
    public static byte[][] globalIntroScriptDataOps;
    public static byte[][] globalIntroScriptDataParams;
    public static byte[][] envIntroScriptDataOps;
    public static byte[][] envIntroScriptDataParams;
    /**
     * Operations and their parameters in the same order: entry i of scriptParams belongs to entry
     * i of scriptOps.
     */
    public static byte[] scriptOps;
    public static byte[] scriptParams;
    public static int currentOpIdx;
    /**
     * Cleared when an operation stalls to wait for input. Set again by action(0), which lets
     * processScript go on.
     */
    public static boolean canProcessNextOp;
    public static final int ACTION_NEXT = 0;
    public static final int ACTION_SCROLL_DOWN = 1;
    public static final int ACTION_SCROLL_UP = 2;
    public static String[] splitText;

    public static void initEnvIntro() {
        // Resource block 6 stays loaded only while the images, font and scripts are read, then it
        // is unloaded. Images are fetched only when null, so calling again reuses them, but the
        // font is loaded again each time.
        TCrisisCanvas.getCanvas().loadResourceBlock(6);
        if (textBoxBorder == null) {
            textBoxBorder = TCrisisCanvas.instance.getImage(379);
        }

        if (downArow == null) {
            downArow = TCrisisCanvas.instance.getImage(380);
        }

        if (upArow == null) {
            upArow = TCrisisCanvas.instance.getImage(381);
        }

        fontId = TCrisisCanvas.instance.loadBitmapFont(385, -1);
        int[] avatarResIds = TCrisisCanvas.instance.getResourceIntArray(378);
        int avatarIndex;
        if (avatars == null) {
            avatars = new Image[avatarResIds.length];

            for(avatarIndex = 0; avatarIndex < avatars.length; ++avatarIndex) {
                avatars[avatarIndex] = TCrisisCanvas.instance.getImage(avatarResIds[avatarIndex]);
            }
        }

        // Hands the script bytes to the map loader, which fills the env intro script tables
        // through setEnvIntroScripts.
        Map.loadEnvIntroScripts(TCrisisCanvas.instance.getResourceByteArray(28), 0);
        TCrisisCanvas.getCanvas().unloadResourceBlock(6);
    }

    public static void init() {
        TCrisisCanvas.getCanvas().loadResourceBlock(6);
        if (cutsceneDefResIds == null) {
            cutsceneDefResIds = TCrisisCanvas.instance.getResourceIntArray(26);
        }

        if (introDefs == null) {
            introDefs = TCrisisCanvas.instance.getResourceIntArray(25);
        }

        if (introAnimDefs == null) {
            // The intro animation ids come from a separate block, which is loaded just around this
            // one read.
            TCrisisCanvas.getCanvas().loadResourceBlock(16);
            introAnimDefs = TCrisisCanvas.instance.getResourceIntArray(361);
            TCrisisCanvas.getCanvas().unloadResourceBlock(16);
        }

        if (textBoxBorder == null) {
            textBoxBorder = TCrisisCanvas.instance.getImage(379);
        }

        if (downArow == null) {
            downArow = TCrisisCanvas.instance.getImage(380);
        }

        if (upArow == null) {
            upArow = TCrisisCanvas.instance.getImage(381);
        }

        fontId = TCrisisCanvas.instance.loadBitmapFont(385, -1);
        int[] avatarResIds = TCrisisCanvas.instance.getResourceIntArray(378);
        int avatarIndex;
        if (avatars == null) {
            avatars = new Image[avatarResIds.length];

            for(avatarIndex = 0; avatarIndex < avatars.length; ++avatarIndex) {
                avatars[avatarIndex] = TCrisisCanvas.instance.getImage(avatarResIds[avatarIndex]);
            }
        }

        // Scene scripts are parsed only once, while the intro script tables are still null.
        if (globalIntroScriptDataOps == null) {
            Map.loadSceneScripts(TCrisisCanvas.instance.getResourceByteArray(27), 0, true);
        }

        TCrisisCanvas.getCanvas().unloadResourceBlock(6);
    }

    public static void deInit() {
        cutsceneDefResIds = null;
        introDefs = null;
        introAnimDefs = null;
        textBoxBorder = null;
        downArow = null;
        upArow = null;
        avatar = null;
        // Clears each avatar slot before dropping the array, so no reference to the images stays
        // reachable from here.
        if (avatars != null) {
            for(int i = 0; i < avatars.length; ++i) {
                avatars[i] = null;
            }
        }

        avatars = null;
    }

    public static void initLevelCutscenes(int levelIndex) {
        cutsceneDefs = TCrisisCanvas.instance.getResourceIntArray(cutsceneDefResIds[levelIndex]);
    }

    public static void initLevelIntro(int levelIndex) {
        // startIntro reads its text range from cutsceneDefs, so the intro table has to be swapped
        // in before the call below.
        cutsceneDefs = introDefs;
        int animDefId = introAnimDefs[levelIndex];
        // Taller base screens push the animation down: 16 pixels at height 416 and 8 at height
        // 360, otherwise 0.
        int yOffset = 0;
        if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 416) {
            yOffset = 16;
        }

        if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 360) {
            yOffset = 8;
        }

        try {
            MSpriteData data = MSpriteLoader.loadMSprite(animDefId, false);
            introAnim = new GameObject((short)(TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH / 2), (short)(TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT / 2 + yOffset), data);
        } catch (Exception e) {
            // If loading fails, the trace is printed and introAnim is left as it was, so render
            // skips it only when it is still null.
            e.printStackTrace();
        }

        initSLide();
        startIntro(levelIndex);
    }

    public static void deactivateEnvIntro() {
        isEnvIntroActive = false;
        typewriterTimer = 0;
        typewriterIndex = 0;
        typewriterEnabled = false;
        Game.drawBlackFadeoutIn = false;
        Game.drawBlackFadeoutOut = false;
        Game.blackFadeoutTimer = 0;
    }

    public static void activateEnvIntro() {
        isEnvIntroActive = true;
        typewriterTimer = 0;
        typewriterIndex = 0;
        typewriterEnabled = true;
        initEnvIntro();
        // The box starts at the vertical middle of the view and is inset by margin on both sides.
        setupDialogBox(viewX + margin, viewY + viewHeight / 2, viewWidth - margin * 2, viewHeight / 2);
        Game.drawBlackFadeoutIn = false;
        Game.drawBlackFadeoutOut = false;
        Game.blackFadeoutTimer = 0;
        int envScriptIndex = -1;
        // Only levels 5 and 9 have an env intro. Each gets its own looping background sprite, its
        // text id range, and its index into the env intro script tables.
        if (Game.getCurrentLevelNumber() == 5) {
            backgroundObject = new GameObject((short)0, (short)-1, ResourceManager.getSpriteData(356));
            backgroundObject.player.setAnimation(0);
            backgroundObject.player.setLoopOffset(0);
            setTextIds(138, 141, true);
            envScriptIndex = 0;
        } else if (Game.getCurrentLevelNumber() == 9) {
            backgroundObject = new GameObject((short)0, (short)-1, ResourceManager.getSpriteData(358));
            backgroundObject.player.setAnimation(0);
            backgroundObject.player.setLoopOffset(0);
            setTextIds(188, 192, true);
            envScriptIndex = 1;
        }

        // Sets currentTextIndex to -1 before running, so the first set-text operation shows
        // firstTextIdENV itself.
        setScript(envIntroScriptDataOps[envScriptIndex], envIntroScriptDataParams[envScriptIndex]);
        isActive = true;
        currentTextIndex = -1;
        processScript();
    }

    public static void releaseIntro() {
        if (introAnim != null) {
            // The sprite data is unloaded through the manager before the object is dropped, so a
            // later intro has to load it again.
            ResourceManager.unloadSpriteData(introAnim.getSpriteData());
            introAnim = null;
        }

    }

    public static boolean levelHasIntro(int levelIndex) {
        if (introDefs == null) {
            return false;
        } else if (introDefs.length < levelIndex * 2 + 1) {
            return false;
        } else {
            return introDefs[levelIndex * 2] != -1;
        }
    }

    /**
     * Env intro ids are kept apart from the normal ones, and setText picks between them by
     * isEnvIntroActive.
     */
    public static void setTextIds(int first, int last, boolean envIntro) {
        if (envIntro) {
            firstTextIdENV = first;
            lastTextIdENV = last;
        } else {
            firstTextId = first;
            lastTextId = last;
        }

    }

    public static void setView(int x, int y, int width, int height) {
        viewX = x;
        viewY = y;
        viewWidth = width;
        viewHeight = height;
        // Margin is one thirty-second of the view width. For example, a width of 240 gives 7.
        margin = viewWidth / 32;
    }

    public static void setupDialogBox(int x, int y, int width, int height) {
        dialogX = x;
        dialogY = y;
        dialogWidth = width;
        dialogHeight = height;
        lineHeight = TCrisisCanvas.instance.getFontHeight(fontId);
        // The height passed in is replaced by exactly three lines of the current font. isTextEnd
        // relies on this when it compares against lineHeight * 3.
        dialogHeight = lineHeight * 3;
    }

    /**
     * A request made while a scroll is already running is ignored. The target moves dir lines and
     * is clamped, so with a line height of 12 and dir -2 the target drops by 24.
     */
    public static void initScrolling(int dir) {
        if (!isScrollingInProgress) {
            isScrollingInProgress = true;
            dialogYOffsetDest += dir * lineHeight;
            dialogYOffsetDest = capYOffset(dialogYOffsetDest);
            dialogScrollTime = 0;
        }
    }

    public static void initSLide() {
        slideOffset = SLIDE_MAX_OFFSET;
        isSliding = true;
    }

    public static void updateSlide(int dt) {
        if (isSliding) {
            int prevSlideOffset = slideOffset;
            // The offset shrinks by SLIDE_MAX_OFFSET/300 per millisecond, worked out with the
            // canvas fixed-point helpers, so a full slide takes about 300 ms.
            slideOffset -= TCrisisCanvas.Fmul(TCrisisCanvas.Fdiv(TCrisisCanvas.iToF(SLIDE_MAX_OFFSET), TCrisisCanvas.iToF(300)), dt);
            // If the very first step from the start position would already reach 0, for example
            // after a long frame, the offset is put back to the maximum so the slide is not
            // skipped.
            if (prevSlideOffset == SLIDE_MAX_OFFSET && slideOffset <= 0) {
                slideOffset = SLIDE_MAX_OFFSET;
            } else if (slideOffset <= 0) {
                slideOffset = 0;
                isSliding = false;
            }

        }
    }

    public static boolean updateScrolling(int dt) {
        dialogScrollTime += dt;
        // getPanningSpeed gives this frame's step toward the target over a 300 ms scroll. A step
        // of 0 ends the scroll: the offset snaps exactly to the target, and false clears
        // isScrollingInProgress in the caller.
        int diff = Utils.getPanningSpeed(dt, 300, dialogScrollTime, dialogYOffsetDest - dialogYOffset);
        scrollText(diff);
        if (diff == 0) {
            dialogYOffset = dialogYOffsetDest;
            return false;
        } else {
            return true;
        }
    }

    public static void scrollText(int diff) {
        dialogYOffset += diff;
        dialogYOffset = capYOffset(dialogYOffset);
    }

    /**
     * Keeps the last line from scrolling above the bottom of the box. For example, with a line
     * height of 12, dialogHeight is 36, and 5 lines give textHeight 60, so the offset is clamped
     * to the range -24 to 0. Text that fits only allows 0.
     */
    public static int capYOffset(int yOffset) {
        int minY = 0;
        int maxY = 0;
        if (textHeight > dialogHeight) {
            minY = dialogHeight - textHeight;
        }

        if (yOffset < minY) {
            yOffset = minY;
        }

        if (yOffset > maxY) {
            yOffset = maxY;
        }

        return yOffset;
    }

    public static boolean isTextEnd() {
        if (textHeight <= dialogHeight) {
            return true;
        } else {
            // The end is reached when the offset has scrolled the last three lines into view. In
            // the example above, an offset of -24 gives 24 == 60 - 36.
            return -dialogYOffset == textHeight - lineHeight * 3;
        }
    }

    public static void start(int cutsceneIndex) {
        if (cutsceneIndex != -1) {
            // Stops the sound that update starts when a scene ends. blinkTimer is reset so the
            // prompt keeps its blink phase for a full 750 ms.
            TCrisisCanvas.instance.stopSound(403);
            blinkTimer = 750;
            // The scene index picks both the text id pair and the script with the same index.
            setTextIds(cutsceneDefs[cutsceneIndex * 2], cutsceneDefs[cutsceneIndex * 2 + 1], false);
            setScript(globalScriptDataOps[cutsceneIndex], globalScriptDataParams[cutsceneIndex]);
            isActive = true;
            currentTextIndex = -1;
            processScript();
        }
    }

    public static void startIntro(int introIdx) {
        if (introIdx != -1) {
            setTextIds(cutsceneDefs[introIdx * 2], cutsceneDefs[introIdx * 2 + 1], false);
            setScript(globalIntroScriptDataOps[introIdx], globalIntroScriptDataParams[introIdx]);
            isActive = true;
            currentTextIndex = -1;
            processScript();
        }
    }

    public static boolean isActive() {
        return isActive;
    }

    public static boolean isEnvIntroActive() {
        return isEnvIntroActive;
    }

    public static void updateEnvIntro(int dt) {
        // While a fade runs, input and script are frozen. When the fade-in finishes, the fade-out
        // starts, and when the fade-out finishes, the env intro ends.
        if (Game.updateBlackFadeout) {
            if (Game.drawBlackFadeoutIn) {
                if (!Game.updateBlackFadeout(dt, true)) {
                    Game.initBlackFadeoutOut();
                }
            } else if (Game.drawBlackFadeoutOut &&
                    !Game.updateBlackFadeout(dt, false)) {
                Game.updateBlackFadeout = false;
                deactivateEnvIntro();
            }

        } else {
            // Flips the prompt's visibility every 750 ms.
            blinkTimer -= dt;
            if (blinkTimer < 0) {
                blinkTimer = 750;
                blink = !blink;
            }

            // Running the script every frame lets operations after a resumed stall happen on the
            // same frame as the key press.
            processScript();
            if (isScrollingInProgress) {
                isScrollingInProgress = updateScrolling(dt);
            }

            if (isSliding) {
                updateSlide(dt);
            }

            if (introAnim != null) {
                introAnim.update(dt);
            }

            if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_FIRE)) {
                // Fire at the end of the text resumes the script and resets the scroll target, so
                // the next text starts at its top. Otherwise fire scrolls down two lines, like the
                // down key.
                if (isTextEnd()) {
                    action(0);
                    dialogYOffsetDest = 0;
                } else {
                    action(1);
                }
            } else if (TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_UP)) {
                action(2);
            } else if (TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_DOWN)) {
                action(1);
            }

        }
    }

    public static void update(int dt) {
        // Ending is checked before the frame's work. A finished script turns the scene off and
        // frees the intro animation. On the starting scene of level index 0, it also restarts
        // sound 403.
        if (isActive && isScriptFinished()) {
            isActive = false;
            releaseIntro();
            if (Game.getSceneManager() != null &&
                    Game.getStartingScene() == Game.getSceneManager().getCurrentScene().id &&
                    Game.getCurrentLevelIndex() == 0) {
                TCrisisCanvas.instance.playSound(403, 5, 0);
            }
        }

        if (isActive) {
            field = Game.detectTouchRegion();
            // A touch that the region detector reports as 9 pauses the game and opens the pause
            // menu in place of this frame's cutscene update.
            if (field == 9) {
                Game.setGameState(Game.STATE_PAUSED);
                MenusTouch.invokePausedGameMenu();
            } else {
                blinkTimer -= dt;
                if (blinkTimer < 0) {
                    blinkTimer = 750;
                    blink = !blink;
                }

                processScript();
                TCrisisCanvas instance = TCrisisCanvas.instance;

                if (isScrollingInProgress) {
                    isScrollingInProgress = updateScrolling(dt);
                }

                if (isSliding) {
                    updateSlide(dt);
                }

                if (introAnim != null) {
                    introAnim.update(dt);
                }
                if (TCrisisCanvas.isKeyPressed(TCrisisCanvas.KEYFLAG_FIRE)) {
                    if (isTextEnd()) {
                        action(0);
                        dialogYOffsetDest = 0;
                    } else {
                        action(1);
                    }
                } else if (TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_UP)) {
                    action(2);
                } else if (TCrisisCanvas.isKeyRepeated(TCrisisCanvas.KEYFLAG_DOWN)) {
                    action(1);
                }

            }
        }
    }

    /**
     * Resets the read position and allows processing, so processScript starts from the first
     * operation.
     */
    public static void setScript(byte[] ops, byte[] params) {
        scriptOps = ops;
        scriptParams = params;
        currentOpIdx = 0;
        canProcessNextOp = true;
    }

    public static void setScriptData(byte[][] ops, byte[][] params) {
        globalScriptDataOps = ops;
        globalScriptDataParams = params;
    }

    public static void setIntroScriptData(byte[][] ops, byte[][] params) {
        globalIntroScriptDataOps = ops;
        globalIntroScriptDataParams = params;
    }

    public static void setEnvIntroScripts(byte[][] ops, byte[][] params) {
        envIntroScriptDataOps = ops;
        envIntroScriptDataParams = params;
    }

    public static void processScript() {
        // Runs operations until one of them waits for player input
        while(canProcessNextOp && !isScriptFinished()) {
            // The index moves on even past a stalling operation, so after resuming, the next
            // operation runs and the stalled one does not run again.
            canProcessNextOp = !processOperation(scriptOps[currentOpIdx], scriptParams[currentOpIdx]);
            ++currentOpIdx;
        }

    }

    public static boolean processOperation(byte operation, byte param) {
        boolean stalls = false;
        TCrisisCanvas instance = TCrisisCanvas.instance;
        switch (operation) {
            // Set-avatar operation: the parameter indexes both the name strings, starting at id
            // 51, and the avatar images, and the slide-in restarts. It does not stall.
            case 0:
                avatarName = instance.getString(51 + param);
                avatar = avatars[param];
                initSLide();
                break;
            case 1:
                // Set-text operation: the parameter is the text offset from the first id. It
                // stalls until the player resumes.
                setupDialogBox(viewX + margin, viewY + viewHeight / 2, viewWidth - margin * 2, viewHeight / 2);
                setText((short)param);
                stalls = true;
                break;
            case 2:
                // End operation: it only starts the fade in an env intro. The script itself ends
                // because the op index runs past the last operation.
                if (isEnvIntroActive) {
                    Game.initBlackFadeoutIn();
                }
                break;
            case 3:
                setupDialogBox(viewX + margin, viewY + viewHeight / 2, viewWidth - margin * 2, viewHeight / 2);
                int avatarIdx = decodeParam(param, (byte)7, (byte)0);
                avatarName = instance.getString(51 + avatarIdx);
                // The slide restarts only when the avatar image changes, so the same speaker
                // talking again stays in place.
                Image prevAvatar = avatar;
                avatar = avatars[avatarIdx];
                if (prevAvatar == null || prevAvatar != null && !prevAvatar.equals(avatar)) {
                    initSLide();
                }

                avatarSide = decodeParam(param, (byte)24, (byte)3);
                boolean animate = decodeParam(param, (byte)32, (byte)5) == 1;
                // Each set operation shows the text after the current one and stalls.
                nextText();
                stalls = true;
                break;
            case 4:
                if (introAnim != null) {
                    // Bits 0-2 pick the animation. When bits 3-4 are 0, the loop offset is set to
                    // -1.
                    introAnim.player.setAnimation(decodeParam(param, (byte)7, (byte)0));
                    if (decodeParam(param, (byte)24, (byte)3) == 0) {
                        introAnim.player.setLoopOffset(-1);
                    }
                }
                break;
            default:
                break;
        }
        return stalls;
    }

    public static int getAvatar(byte param) {
        return param & 7;
    }

    /**
     * Masks then shifts. For example, a parameter of 43 gives avatar 43 & 7 = 3, side (43 & 24) >>
     * 3 = 1, and animate (43 & 32) >> 5 = 1.
     */
    public static int decodeParam(byte param, byte mask, byte bitshift) {
        return (param & mask) >> bitshift;
    }

    public static void setText(short index) {
        TCrisisCanvas instance = TCrisisCanvas.instance;
        int id = firstTextId;
        if (isEnvIntroActive) {
            id = firstTextIdENV;
        }

        // The text is wrapped to the box width minus 5. Its height in lines sets the scroll
        // limits, and a new text always starts unscrolled.
        byte[] text = instance.getENCString(id + index);
        splitText = instance.splitENCString(text, fontId, dialogWidth - 5);
        textHeight = splitText.length * lineHeight;
        dialogYOffset = 0;
    }

    public static void nextText() {
        setText(++currentTextIndex);
    }

    public static void action(int action) {
        switch (action) {
            case 0:
                canProcessNextOp = true;
                break;
            case 1:
                // Down moves the text up by two lines, which is a negative offset, and up moves it
                // back. Both are clamped by capYOffset.
                initScrolling(-2);
                break;
            case 2:
                initScrolling(2);
                break;
            default:
                break;
        }

    }

    /**
     * True once the index has passed the last operation, so an empty script counts as finished
     * right away.
     */
    public static boolean isScriptFinished() {
        return currentOpIdx > scriptOps.length - 1;
    }

    public static void renderEnvIntro(Graphics g) {
        if (Game.drawBlackFadeoutOut) {
            Game.drawFade(g, Game.flashbangEffectBA);
        } else {
            g.setColor(0, 0, 0);
            // Clears a fixed 240 by 320 area to black before drawing the background and box.
            g.fillRect(0, 0, 240, 320);
            backgroundObject.render(g);
            TCrisisCanvas.storeClip(g);
            drawDialogBox(g);
            TCrisisCanvas.restoreClip(g);
            if (Game.drawBlackFadeoutIn) {
                Game.drawFade(g, Game.flashbangEffectBA);
            }

        }
    }

    public static void render(Graphics g) {
        if (isActive) {
            if (introAnim != null) {
                introAnim.render(g);
            }

            TCrisisCanvas.storeClip(g);
            drawDialogBox(g);
            TCrisisCanvas.restoreClip(g);
        }
    }

    public static void drawDialogBox(Graphics g) {
        arrowOffsetY = 0;
        if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT >= 380) {
            arrowOffsetY = -5;
        }

        downArrowY = Utils.getRescaledYi(50 + arrowOffsetY);
        upArrowY = Utils.getRescaledYi(10 + arrowOffsetY);
        g.setColor(0);
        g.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
        TCrisisCanvas instance = TCrisisCanvas.instance;
        instance.setFont(g, fontId);
        int dialogBoxY = 0;
        // Anchor 20 is TOP|LEFT, so the first border sits at the top of the screen and the text
        // band starts right below it.
        g.drawImage(textBoxBorder, 0, dialogBoxY, 20);
        dialogBoxY += textBoxBorder.getHeight();
        // Clipping to the band hides text lines scrolled above or below the three visible lines.
        g.setClip(0, dialogBoxY, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, dialogHeight);
        g.fillRect(0, dialogBoxY, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, dialogHeight);
        instance.drawSplitString(g, splitText, dialogX, dialogBoxY + dialogYOffset, 20, lineHeight);
        g.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
        dialogBoxY += dialogHeight;
        g.drawImage(textBoxBorder, 0, dialogBoxY, 20);
        // The blinking prompt string is centred 8 pixels below the lower border, because anchor 17
        // is TOP|HCENTER.
        dialogBoxY += 8;
        if (blink) {
            TCrisisCanvas.instance.drawString(g, TCrisisCanvas.instance.getString(72), TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH >> 1, dialogBoxY, 17, -1);
        }

        g.setClip(0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT);
        g.drawImage(textBoxBorder, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, 36);
        if (TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH == 320 && TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT == 480) {
            downArrowY -= 20;
        }

        // The down arrow shows while more text lies below, and the up arrow shows once the text
        // has been scrolled down.
        if (!isTextEnd()) {
            g.drawImage(downArow, arrowX, downArrowY, 17);
        }

        if (dialogYOffset < 0) {
            g.drawImage(upArow, arrowX, upArrowY, 17);
        }

        g.drawImage(textBoxBorder, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, 36);
        // A black strip one line tall, right above the bottom border, holds the speaker's name.
        dialogBoxY = TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT - textBoxBorder.getHeight() - lineHeight;
        g.fillRect(0, dialogBoxY, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH, lineHeight);
        g.drawImage(textBoxBorder, 0, dialogBoxY, 36);
        int avatarX = 0;
        if (avatar != null) {
            // A left-side avatar is drawn shifted left by slideOffset and slides in from the left
            // edge, with its name right of it. A right-side avatar uses BOTTOM|RIGHT and slides in
            // from the right, with its name right-aligned to its left.
            if (avatarSide == 0) {
                g.drawImage(avatar, avatarX - slideOffset, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, 36);
                avatarX += avatar.getWidth();
                instance.drawString(g, avatarName, avatarX, dialogBoxY, 20, -1);
            } else {
                avatarX += TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH;
                g.drawImage(avatar, avatarX + slideOffset, TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, 40);
                avatarX -= avatar.getWidth();
                instance.drawString(g, avatarName, avatarX, dialogBoxY, 24, -1);
            }
        }
        // The pause icon is drawn only while the game is playing and the stage intro value is 0.
        if (Game.getGameState() == Game.STATE_PLAYING) {
            if (Game.stageIntro == 0) {
                instance.drawImageID(g, Game.hudPause, 0, 0, TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi(10), TCrisisCanvas.PARAM_BR_BASE_SCREEN_HEIGHT, 40);
            }
        }
    }

    static {
        // The static block sets layout values from the screen size. blinkTimer starts at 0, so the
        // first update flips the blink at once.
        arrowX = TCrisisCanvas.PARAM_BR_BASE_SCREEN_WIDTH - Utils.getRescaledXi(5);
        downArrowY = 0;
        upArrowY = 0;
        arrowOffsetY = 0;
        SLIDE_MAX_OFFSET = Utils.getRescaledYi(200);
        slideOffset = SLIDE_MAX_OFFSET;
        isSliding = false;
        blinkTimer = 0;
        blink = true;
        isEnvIntroActive = false;
        typewriterTimer = 0;
        typewriterIndex = 0;
        typewriterEnabled = false;
        typewriterSplitedText = null;
    }
}
