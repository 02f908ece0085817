import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

/** The start and every menu job, driven through the real MIDlet with keys (one test with taps). */
public class MenusTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    Host host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    /** Headless keeps record stores in memory unless told otherwise; a restart must keep them. */
    static Host start() throws Exception {
        return Host.start("--rms", "file");
    }

    /** Starts the MIDlet (a first start when fresh) and waits for its first menu. */
    void boot(boolean fresh) throws Exception {
        if (host != null) {
            host.stop();
        }
        if (fresh) {
            Host.clearRecordStores();
        }
        host = start();
        host.waitFor("the menus", 10000, () -> host.get("TCrisisCanvas", "instance") != null
                && host.state() == 5 && (menu() == 12 || menu() == 1));
    }

    int menu() throws Exception {
        return (Integer) host.canvas("menu_current_id");
    }

    int item() throws Exception {
        return (Integer) host.canvas("menu_current_selected_item");
    }

    /** Waits until menu id is current and its transition has ended. */
    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 5000, () -> host.state() == 5 && menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    /** From the first menu to the main menu: English if asked, sound on, the splash cut short. */
    void toMain() throws Exception {
        if (menu() == 12) {
            waitMenu(12);
            host.key(FIRE);
        }
        waitMenu(1);
        host.key(FIRE);
        host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 1);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the menu behind the splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 2);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the splash unloaded", 5000, () -> (Integer) host.get("MenusTouch", "menuState") == 4);
        waitMenu(7);
    }

    /** Moves the selection with up/down keys to the given item of the current menu. */
    void select(int target) throws Exception {
        while (item() != target) {
            host.key(item() < target ? DOWN : UP);
        }
    }

    /** Selects an item and runs it with fire, then waits for the menu it leads to. */
    void open(int target, int menu) throws Exception {
        select(target);
        host.key(FIRE);
        waitMenu(menu);
    }

    /** First start: splash, loading, language menu, sound question, second splash, main menu. */
    @Test
    public void firstStartShowsLanguageThenSoundQuestionThenMainMenu() throws Exception {
        Host.clearRecordStores();
        host = start();
        host.waitFor("the splash", 10000, () -> host.get("TCrisisCanvas", "instance") != null && host.state() >= 2);
        host.waitFor("the loading", 5000, () -> host.state() == 3);
        host.waitFor("the language menu", 5000, () -> host.state() == 5 && menu() == 12);
        assertEquals(-1, host.record("BRRS4")[5]);
        waitMenu(12);
        select(2);
        host.key(FIRE);
        waitMenu(1);
        assertEquals(1, host.get("TCrisisCanvas", "applicationLanguage"));
        assertEquals(1, host.record("BRRS4")[5]);
        host.key(FIRE);
        host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") == 1);
        assertEquals(7, menu());
        assertTrue((Boolean) host.get("TCrisisCanvas", "soundOn"));
        host.waitFor("the main menu", 8000, () -> (Integer) host.get("MenusTouch", "menuState") == 4 && host.state() == 5);
        assertFalse((Boolean) host.get("RFConsole", "CHEAT_CONSOLE_ENABLED"));
    }

    /** A first start closed at the language menu shows the language menu again on the next start. */
    @Test
    public void startAfterClosingAtLanguageMenuShowsItAgain() throws Exception {
        boot(true);
        assertEquals(12, menu());
        boot(false);
        assertEquals(12, menu());
        Object console = host.canvas("c");
        assertFalse((Boolean) console.getClass().getField("isActive").get(console));
    }
}
