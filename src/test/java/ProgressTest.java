import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** Game progression (lives, credits, high scores, continue, levels, hard mode, console) through the real MIDlet. */
public class ProgressTest {
    /**
     * Negative codes are the emulator's arrow, fire and soft keys; HASH is the character code of
     * '#'.
     */
    static final int UP = -1, DOWN = -2, FIRE = -5, FORWARD = -6, BACK = -7, HASH = 35;
    Host host;

    /**
     * Each test may start several MIDlets through boot; only the last one is still running and
     * needs stopping here.
     */
    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    /** Starts the MIDlet (with the cheats JAD when asked) and goes on to the main menu. */
    void boot(boolean fresh, boolean cheats) throws Exception {
        // Only one MIDlet runs at a time, so any earlier one is stopped before a new start.
        if (host != null) {
            host.stop();
        }
        // Clearing the record stores drops saved games, high scores, credits and unlocks, so the
        // start behaves as a first start.
        if (fresh) {
            Host.clearRecordStores();
        }
        host = cheats ? Host.start("--propertiesjad", new File(getClass().getResource("/cheats.jad").toURI()).getPath())
                : Host.start();
        // On a first start the menus open on menu 12, then menu 1, as openStore in the store test
        // walks them; a later start goes straight to the main menu 7.
        host.waitFor("the menus", 10000, () -> host.get("TCrisisCanvas", "instance") != null
                && host.state() == 5 && (host.menu() == 12 || host.menu() == 1 || host.menu() == 7));
        if (host.menu() == 12) {
            waitMenu(12);
            host.key(FIRE);
            waitMenu(1);
        }
        // The splash time is zeroed only once menuState shows each splash, one per splash, to cut
        // both short.
        if (host.menu() == 1) {
            host.key(FIRE);
            host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 1);
            host.set("MenusTouch", "splashTime", 0);
            host.waitFor("the menu behind the splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 2);
            host.set("MenusTouch", "splashTime", 0);
        }
        waitMenu(7);
    }

    /**
     * Keys are sent only when neither lock is set, so a key is not sent while a menu is still
     * changing. State 7 is accepted too, for menus shown during the game.
     */
    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 8000, () -> (host.state() == 5 || host.state() == 7) && host.menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    /**
     * getField reaches only public fields.
     */
    Object field(Object o, String name) throws Exception {
        return o.getClass().getField(name).get(o);
    }

    /**
     * Game fields are read as Number and narrowed, so the caller need not know the field's exact
     * type.
     */
    int game(String name) throws Exception {
        return ((Number) host.get("Game", name)).intValue();
    }

    /** Main menu -> Play -> Arcade (1) or Survival (2) -> [erase question: yes] -> difficulty item. */
    void newGame(int mode, int difficulty) throws Exception {
        select(1);
        host.key(FIRE);
        waitMenu(2);
        select(mode);
        host.key(FIRE);
        host.waitFor("the difficulty menu", 8000, () -> host.menu() == 14 || host.menu() == 13);
        // Menu 13, the erase question, appears only when a saved game exists; FIRE answers yes.
        if (host.menu() == 13) {
            waitMenu(13);
            host.key(FIRE);
        }
        waitMenu(14);
        select(difficulty);
        host.key(FIRE);
    }

    /**
     * The target must be an item of the current menu: each key moves one item toward it.
     */
    void select(int target) throws Exception {
        while (host.item() != target) {
            host.key(host.item() < target ? DOWN : UP);
        }
    }

    /** True while a scene is in action and the player can shoot. */
    boolean action() throws Exception {
        if (host.state() != 7 || game("currentState") != 0 || (Boolean) host.get("Cutscene", "isActive")
                || (Boolean) host.get("Cutscene", "isEnvIntroActive")) {
            return false;
        }
        // A scene state of 3 is what this helper takes as action.
        Object scene = field(host.get("Game", "sceneManager"), "currentScene");
        return scene != null && ((Number) field(scene, "currentState")).intValue() == 3;
    }

    /** Plays as a player would until the condition holds: fire through intros and cutscenes, and shoot each field that holds an enemy with its key. */
    void play(String what, long ms, Host.Condition until) throws Exception {
        // The deadline turns a game that never reaches the condition into a failure instead of a
        // hung test.
        long end = System.currentTimeMillis() + ms;
        while (!until.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out playing until " + what);
            }
            // Game state 5 and cutscenes or intros only go on with FIRE.
            if (host.state() == 7 && (game("currentState") == 5 || game("currentState") == 0
                    && ((Boolean) host.get("Cutscene", "isActive") || (Boolean) host.get("Cutscene", "isEnvIntroActive")))) {
                host.key(FIRE);
            } else if (action()) {
                // Fields 0 to 8 are shot with keys '1' to '9'; only the first field that holds an
                // enemy is shot on each pass.
                int[] top = (int[]) field(field(host.get("Game", "sceneManager"), "fieldStacks"), "stackTop");
                for (int f = 0; f < 9; f++) {
                    if (top[f] > 0) {
                        host.key('1' + f);
                        break;
                    }
                }
            }
            // The pause lets the game process each key before the next pass.
            Thread.sleep(50);
        }
    }

    /** The scene's time runs out while enemies live: the player loses a life (the wait is cut short). */
    void timeOut() throws Exception {
        // The timer is cleared only in action, so the scene ends with enemies still alive.
        play("a scene in action", 30000, this::action);
        int lives = game("livesCount");
        Object sm = host.get("Game", "sceneManager");
        sm.getClass().getField("currentSceneTimer").set(sm, 0);
        host.waitFor("a life lost", 3000, () -> game("livesCount") < lives);
    }

    boolean console() throws Exception {
        Object c = host.canvas("c");
        return (Boolean) c.getClass().getField("isActive").get(c);
    }

    /**
     * Arcade: out of lives with credits, the credits question; continue gives full lives, declining
     * ends in the game-over popup; with no credits left the game is over at once and the maximum
     * credits grow.
     */
    @Test
    public void creditsQuestionContinueDeclineAndGameOver() throws Exception {
        boot(true, false);
        newGame(1, 2);
        // Three time-outs use up the three lives and bring the credits question, menu 18.
        for (int i = 0; i < 3; i++) {
            timeOut();
        }
        waitMenu(18);
        assertEquals(6, game("currentState"));
        host.key(FIRE);
        host.waitFor("the game going on", 5000, () -> game("currentState") == 0);
        assertEquals(3, game("livesCount"));
        // One continue used: starting with 3 credits leaves 2.
        assertEquals(2, game("credits"));
        for (int i = 0; i < 3; i++) {
            timeOut();
        }
        waitMenu(18);
        // Item 2 declines the continue.
        select(2);
        host.key(FIRE);
        waitMenu(20);
        assertEquals(2, game("currentState"));
        assertEquals(0, game("credits"));
        // Declining sets the credits to 0 but leaves the maximum at 3.
        assertEquals(3, game("currentMaxCreditsCount"));
        host.key(FIRE);
        waitMenu(7);

        // The next game starts with the maximum of 3 credits: c counts 3, 2 and 1 continues, then
        // at c = 0 no credits are left, the question is skipped and the maximum grows to 4.
        newGame(1, 2);
        for (int c = 3; c >= 0; c--) {
            for (int i = 0; i < 3; i++) {
                timeOut();
            }
            if (c > 0) {
                waitMenu(18);
                host.key(FIRE);
                host.waitFor("the game going on", 5000, () -> game("currentState") == 0);
            }
        }
        waitMenu(20);
        assertEquals(0, game("credits"));
        assertEquals(4, game("currentMaxCreditsCount"));
        // The grown maximum is also kept in record store BRRS4.
        assertEquals(4, host.record("BRRS4")[0]);
        assertEquals("no saved game is left to continue", 0, host.record("BRRS1")[14]);
    }

    /** The list entry shown on menu 22 for a name: "rank. name". */
    boolean listed(String name) throws Exception {
        // Entries are matched by the pattern "rank. name" with ranks 1 to 5; empty entries are
        // skipped.
        for (String text : (String[]) host.get("MenusTouch", "GF_STRINGS")) {
            if (text != null && text.matches("[1-5]\\. " + name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Arcade: a final score high enough for the list leads to name entry (multi-tap, at most 8
     * characters, the clear key deletes); the list shows the name, also after a restart.
     */
    @Test
    public void highScoreNameEntryWithKeysAndList() throws Exception {
        boot(true, false);
        newGame(1, 2);
        // Clearing the first area earns score, so the final score reaches the list.
        play("the area clear", 120000, () -> host.menu() == 17);
        waitMenu(17);
        host.key(FIRE);
        for (int i = 0; i < 3; i++) {
            timeOut();
        }
        waitMenu(18);
        select(2);
        host.key(FIRE);
        waitMenu(20);
        int score = game("scoreGame") + game("scoreKills");
        host.key(FIRE);
        waitMenu(21);
        // Keys '2' to '9', one press each, give the first letters A, D, G, J, M, P, T, W: eight
        // characters, the maximum.
        for (int k = '2'; k <= '9'; k++) {
            host.key(k);
        }
        // A ninth character is refused, so the text stays "ADGJMPTW".
        host.key('2');
        assertEquals("ADGJMPTW", host.get("MenusTouch", "text"));
        // BACK deletes the last letter; two quick presses of '2' then multi-tap A into B.
        host.key(BACK);
        host.key('2');
        host.key('2');
        assertEquals("ADGJMPTB", host.get("MenusTouch", "text"));
        host.key(FORWARD);
        waitMenu(22);
        assertTrue(listed("ADGJMPTB"));
        int slot = game("highScoreIndexArcade");
        assertEquals(score, ((int[]) host.get("Game", "highScoreResultsArcade"))[slot]);
        // The restart without clearing checks that the name and score were read back from the
        // records, not kept in memory.
        boot(false, false);
        assertEquals("ADGJMPTB", ((String[]) host.get("Game", "highScoreNamesArcade"))[slot]);
        assertEquals(score, ((int[]) host.get("Game", "highScoreResultsArcade"))[slot]);
        assertTrue(new String(host.record("BRRS3"), "UTF-8").contains("ADGJMPTB"));
    }

    /** Pause menu -> Quit game -> yes: back to the main menu. */
    void quitGame() throws Exception {
        host.key(BACK);
        waitMenu(16);
        select(4);
        host.key(FIRE);
        waitMenu(15);
        select(1);
        host.key(FIRE);
        waitMenu(7);
    }

    /** Main menu -> Play -> Arcade (1) or Survival (2) -> Continue. */
    void continueGame(int mode) throws Exception {
        select(1);
        host.key(FIRE);
        waitMenu(2);
        select(mode);
        host.key(FIRE);
        // The Continue and New game menu is 8 for arcade and 9 for survival; item 1 is Continue.
        waitMenu(7 + mode);
        select(1);
        host.key(FIRE);
        play("the saved scene in action", 30000, this::action);
    }

    /**
     * Continue (arcade and survival) resumes the saved level and scene after a restart, also after
     * Exit from the main menu; New game with a saved game asks the erase question first.
     */
    @Test
    public void continueResumesSavedLevelAndSceneAfterRestart() throws Exception {
        boot(true, false);
        newGame(1, 2);
        play("the area clear", 120000, () -> host.menu() == 17);
        waitMenu(17);
        host.key(FIRE);
        // Level index 1 is level 2; scene 2 in action is the point that gets saved.
        play("level 2, scene 2", 120000, () -> game("currentLevelIndex") == 1 && game("currentScene") == 2 && action());
        // The restart drops the running game; the survival game started next is saved alongside
        // the arcade one.
        boot(false, false);
        newGame(2, 2);
        play("scene 2", 120000, () -> game("currentScene") == 2 && action());
        boot(false, false);
        // Item 6 is Exit; menu 6 asks to confirm it.
        select(6);
        host.key(FIRE);
        waitMenu(6);
        select(1);
        host.key(FIRE);
        host.waitFor("the exit", 5000, () -> (Boolean) host.get("AppMidlet", "app_terminating"));
        // The MIDlet has terminated itself, so boot must not stop it again.
        host = null;
        boot(false, false);
        continueGame(1);
        assertEquals(1, game("currentLevelIndex"));
        assertEquals(2, game("currentScene"));
        assertFalse((Boolean) host.get("Game", "survival"));
        quitGame();
        continueGame(2);
        assertEquals(0, game("currentLevelIndex"));
        assertEquals(2, game("currentScene"));
        assertTrue((Boolean) host.get("Game", "survival"));
        quitGame();
        // Play, then FIRE on the first mode, arcade, then New game (item 2): with a saved game the
        // erase question, menu 13, comes first.
        select(1);
        host.key(FIRE);
        waitMenu(2);
        host.key(FIRE);
        waitMenu(8);
        select(2);
        host.key(FIRE);
        waitMenu(13);
    }

    /** Console ('#', cheats JAD): sets the level and the scene and launches the level from the main menu. */
    void consoleLaunch(int level, int scene) throws Exception {
        host.key(HASH);
        host.key('1');
        consoleSet("consoleLvl", level);
        host.key('2');
        consoleSet("consoleScene", scene);
        host.key('3');
        play("the level in action", 30000, this::action);
        assertEquals(level - 1, game("currentLevelIndex"));
    }

    /** In the console's level or scene screen: '3' raises, '7' lowers, '0' goes back to its menu. */
    void consoleSet(String name, int value) throws Exception {
        while ((Integer) host.canvas(name) != value) {
            host.key((Integer) host.canvas(name) < value ? '3' : '7');
        }
        // '0' is sent only after the value matches, so the console keeps the value set.
        host.key('0');
    }

    /**
     * Environment intros at the start of levels 5 and 9; each area clear leads to the next level;
     * finishing level 12 shows the mode-unlocked popup, and Hard is then selectable, also after a
     * restart. The console jumps to levels 4, 8 and 12, as a player with cheats could.
     */
    @Test
    public void levelsLeadOnWithIntrosAndLevel12UnlocksHard() throws Exception {
        boot(true, true);
        // Clearing level 4 or 8 leads to level index 4 or 8, that is level 5 or 9, which start
        // with an environment intro.
        for (int level : new int[] {4, 8}) {
            consoleLaunch(level, 1);
            play("the area clear", 120000, () -> host.menu() == 17);
            waitMenu(17);
            host.key(FIRE);
            host.waitFor("the environment intro", 20000, () -> game("currentLevelIndex") == level && host.state() == 7
                    && (Boolean) host.get("Cutscene", "isEnvIntroActive"));
            play("the level after its intro", 60000, this::action);
            // Quitting returns to the main menu, where the console can launch the next level.
            quitGame();
        }
        consoleLaunch(12, 1);
        play("the area clear", 120000, () -> host.menu() == 17);
        waitMenu(17);
        host.key(FIRE);
        // Clearing level 12 ends the game: the game-over popup, then the mode-unlocked popup, menu
        // 19.
        waitMenu(20);
        host.key(FIRE);
        waitMenu(19);
        assertTrue((Boolean) host.get("Game", "hardModeUnlocked"));
        // The unlock is also kept in record store BRRS4.
        assertEquals(1, host.record("BRRS4")[2]);
        host.key(FIRE);
        host.waitFor("name entry or the main menu", 8000, () -> host.menu() == 21 || host.menu() == 7);
        // Name entry comes only when the score is high enough for the list.
        if (host.menu() == 21) {
            host.key('2');
            host.key(FORWARD);
            waitMenu(22);
            host.key(FIRE);
        }
        waitMenu(7);
        // The restart without cheats shows Hard stays unlocked from the records alone.
        boot(false, false);
        select(1);
        host.key(FIRE);
        waitMenu(2);
        host.key(FIRE);
        waitMenu(14);
        // Two presses from the first item reach item 3, Hard.
        host.key(DOWN);
        host.key(DOWN);
        assertEquals(3, host.item());
        host.key(FIRE);
        // The game may still be loading (state 4) when the difficulty is checked.
        host.waitFor("the game", 10000, () -> host.state() == 4 || host.state() == 7);
        assertEquals(3, game("difficulty"));    // Hard, as MenusTouch.setDifficulty maps it
    }

    int sceneId() throws Exception {
        return (Integer) field(field(host.get("Game", "sceneManager"), "currentScene"), "id");
    }

    /**
     * Console: sets level and scene and launches the level; in game it restarts the level, and
     * its unlimited-ammo and unlimited-life cheats work.
     */
    @Test
    public void consoleLaunchesRestartsAndCheats() throws Exception {
        boot(true, true);
        consoleLaunch(2, 2);
        assertEquals(2, sceneId());
        play("a kill", 30000, () -> game("scoreKills") > 0);
        // '4' restarts the level: the kills are reset and the same scene comes back.
        host.key(HASH);
        host.key('4');
        play("the restarted level in action", 30000, this::action);
        assertEquals(0, game("scoreKills"));
        assertEquals(2, sceneId());

        // These keys switch on the unlimited-ammo and unlimited-life cheats.
        host.key(HASH);
        host.key('5');
        host.key('1');
        host.key('2');
        host.key('0');
        host.key('7');
        int[] top = (int[]) field(field(host.get("Game", "sceneManager"), "fieldStacks"), "stackTop");
        // An empty field is shot so that no shot kills an enemy.
        int empty = 0;
        while (top[empty] > 0) {
            empty++;
        }
        for (int shots = 1; shots <= 10; shots++) {
            // The values are copied into final locals for the lambda.
            int field = '1' + empty, fired = shots;
            // The key is pressed again on each poll until the shot count reaches this shot, so a
            // press that fired nothing is repeated.
            host.waitFor("shot " + shots, 3000, () -> {
                host.key(field);
                return game("shotsFired") >= fired;
            });
            // With unlimited ammo the pistol's count stays at 4 after every shot.
            assertEquals("pistol ammo after shot " + shots, 4, ((int[]) host.get("Game", "ammoLeft"))[0]);
        }
        Object sm = host.get("Game", "sceneManager");
        for (int i = 0; i < 4; i++) {
            // Each cleared timer causes one hit; the timer's restart marks it, and four hits are
            // more than the three lives.
            sm.getClass().getField("currentSceneTimer").set(sm, 0);
            host.waitFor("the hit", 3000, () -> (Integer) field(sm, "currentSceneTimer") > 0);
        }
        // The pause leaves time for a late hit to show before the lives are checked.
        Thread.sleep(200);
        assertEquals(3, game("livesCount"));
        assertEquals(0, game("currentState"));
    }

    /** Taps the middle of the touch region that the menus registered for an action. */
    void tapAction(int action) throws Exception {
        // Regions are registered when a menu is drawn, so the code waits for one.
        host.waitFor("a region for action " + action, 3000, () -> region(action) != null);
        int[] r = region(action);
        // A region is {id, x, y, width, height}: x 10, y 20, width 40, height 30 taps (30, 35).
        host.tap(r[1] + r[3] / 2, r[2] + r[4] / 2);
    }

    int[] region(int action) throws Exception {
        int[] ids = (int[]) host.get("MenusTouch", "ids");
        int[] actions = (int[]) host.get("MenusTouch", "actions");
        // The id list ends at the first -1.
        for (int i = 0; i < ids.length && ids[i] != -1; i++) {
            if (actions[i] == action) {
                for (int[] field : (int[][]) host.get("TCrisisCanvas", "touchFields")) {
                    if (field[0] == ids[i]) {
                        return field;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Survival: no credits question and no refill of lives between levels; out of lives the game
     * is over at once, and a high score takes its name from the on-screen keyboard (taps) into the
     * survival list, still there after a restart.
     */
    @Test
    public void survivalKeepsLivesHasNoCreditsAndTakesNameByTouch() throws Exception {
        boot(true, false);
        newGame(2, 2);
        // One life lost in level 1.
        timeOut();
        play("the area clear", 120000, () -> host.menu() == 17);
        waitMenu(17);
        host.key(FIRE);
        play("level 2 in action", 30000, () -> game("currentLevelIndex") == 1 && action());
        // Survival does not refill lives for the next level: still 2.
        assertEquals(2, game("livesCount"));
        timeOut();
        timeOut();
        // Out of lives the game-over popup, menu 20, comes at once, with no credits question.
        waitMenu(20);
        assertEquals(0, game("credits"));
        int score = game("scoreGame") + game("scoreKills");
        tapAction(0x600000);
        waitMenu(21);
        // The taps must spell the name that the assert below expects.
        for (int key : new int[] {19, 21, 18, 22, 9, 22, 1, 12}) {
            tapAction(key);
        }
        tapAction(51);
        tapAction(27);
        assertEquals("SURVIVA0", host.get("MenusTouch", "text"));
        tapAction(0x600000);
        waitMenu(22);
        assertTrue(listed("SURVIVA0"));
        boot(false, false);
        // The slot is looked up by name, since this test does not read the survival list's index.
        int slot = Arrays.asList((String[]) host.get("Game", "highScoreNamesSurvival")).indexOf("SURVIVA0");
        assertEquals(score, ((int[]) host.get("Game", "highScoreResultsSurvival"))[slot]);
    }

    /** '#' opens the console only when the app property Cheats-enabled is true. */
    @Test
    public void consoleOpensOnlyWithCheatsEnabled() throws Exception {
        boot(true, false);
        host.key(HASH);
        assertFalse(console());
        // The same record stores, now started with the cheats JAD.
        boot(false, true);
        assertTrue((Boolean) host.get("RFConsole", "CHEAT_CONSOLE_ENABLED"));
        host.key(HASH);
        assertTrue(console());
    }
}
