import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.After;
import org.junit.Test;

/** Game progression (lives, credits, high scores, continue, levels, hard mode, console) through the real MIDlet. */
public class ProgressTest {
    static final int UP = -1, DOWN = -2, FIRE = -5, FORWARD = -6, BACK = -7, HASH = 35;
    Host host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    /** Starts the MIDlet with record stores on disk, with the cheats JAD when asked, up to the main menu. */
    void boot(boolean fresh, boolean cheats) throws Exception {
        if (host != null) {
            host.stop();
        }
        if (fresh) {
            Host.clearRecordStores();
        }
        host = cheats ? Host.start("--rms", "file", "--propertiesjad",
                new File(getClass().getResource("/cheats.jad").toURI()).getPath()) : Host.start("--rms", "file");
        host.waitFor("the menus", 10000, () -> host.get("TCrisisCanvas", "instance") != null
                && host.state() == 5 && (menu() == 12 || menu() == 1 || menu() == 7));
        if (menu() == 12) {
            waitMenu(12);
            host.key(FIRE);
            waitMenu(1);
        }
        if (menu() == 1) {
            host.key(FIRE);
            host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 1);
            host.set("MenusTouch", "splashTime", 0);
            host.waitFor("the menu behind the splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 2);
            host.set("MenusTouch", "splashTime", 0);
        }
        waitMenu(7);
    }

    int menu() throws Exception {
        return (Integer) host.canvas("menu_current_id");
    }

    int item() throws Exception {
        return (Integer) host.canvas("menu_current_selected_item");
    }

    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 8000, () -> (host.state() == 5 || host.state() == 7) && menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    Object field(Object o, String name) throws Exception {
        return o.getClass().getField(name).get(o);
    }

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
        host.waitFor("the difficulty menu", 8000, () -> menu() == 14 || menu() == 13);
        if (menu() == 13) {
            waitMenu(13);
            host.key(FIRE);
        }
        waitMenu(14);
        select(difficulty);
        host.key(FIRE);
    }

    void select(int target) throws Exception {
        while (item() != target) {
            host.key(item() < target ? DOWN : UP);
        }
    }

    /** True while a scene is in action and the player can shoot. */
    boolean action() throws Exception {
        if (host.state() != 7 || game("currentState") != 0 || (Boolean) host.get("Cutscene", "isActive")
                || (Boolean) host.get("Cutscene", "isEnvIntroActive")) {
            return false;
        }
        Object scene = field(host.get("Game", "sceneManager"), "currentScene");
        return scene != null && ((Number) field(scene, "currentState")).intValue() == 3;
    }

    /** Plays as a player would until the condition holds: fire through intros and cutscenes, and shoot each field that holds an enemy with its key. */
    void play(String what, long ms, Host.Condition until) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!until.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out playing until " + what);
            }
            if (host.state() == 7 && (game("currentState") == 5 || game("currentState") == 0
                    && ((Boolean) host.get("Cutscene", "isActive") || (Boolean) host.get("Cutscene", "isEnvIntroActive")))) {
                host.key(FIRE);
            } else if (action()) {
                int[] top = (int[]) field(field(host.get("Game", "sceneManager"), "fieldStacks"), "stackTop");
                for (int f = 0; f < 9; f++) {
                    if (top[f] > 0) {
                        host.key('1' + f);
                        break;
                    }
                }
            }
            Thread.sleep(50);
        }
    }

    /** The scene's time runs out while enemies live: the player loses a life (the wait is cut short). */
    void timeOut() throws Exception {
        play("a scene in action", 30000, this::action);
        int lives = game("livesCount");
        Object sm = host.get("Game", "sceneManager");
        sm.getClass().getField("currentSceneTimer").set(sm, 0);
        try { host.waitFor("a life lost", 3000, () -> game("livesCount") < lives); } catch (AssertionError e) { dump(); throw e; }
    }

    void dump() throws Exception {
        Object sm = host.get("Game", "sceneManager");
        System.out.println("XX state=" + host.state() + " gs=" + game("currentState") + " lives=" + game("livesCount")
            + " timer=" + field(sm, "currentSceneTimer") + " endScene=" + field(sm, "endScene") + " stageIntro=" + game("stageIntro")
            + " cs=" + host.get("Cutscene", "isActive") + " menu=" + menu() + " scene=" + field(field(sm, "currentScene"), "currentState"));
    }

    boolean console() throws Exception {
        Object c = host.canvas("c");
        return (Boolean) c.getClass().getField("isActive").get(c);
    }

    /** '#' opens the console only when the app property Cheats-enabled is true. */
    @Test
    public void consoleOpensOnlyWithCheatsEnabled() throws Exception {
        boot(true, false);
        host.key(HASH);
        assertFalse(console());
        boot(false, true);
        assertTrue((Boolean) host.get("RFConsole", "CHEAT_CONSOLE_ENABLED"));
        host.key(HASH);
        assertTrue(console());
    }
}
