import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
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
        return Host.start();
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
                && host.state() == 5 && (host.menu() == 12 || host.menu() == 1));
    }

    /** Waits until menu id is current and its transition has ended. */
    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 5000, () -> host.state() == 5 && host.menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    /** From the first menu to the main menu: English if asked, sound on, the splash cut short. */
    void toMain() throws Exception {
        if (host.menu() == 12) {
            waitMenu(12);
            host.key(FIRE);
        }
        waitMenu(1);
        host.key(FIRE);
        skipSplash();
    }

    /** Cuts the second splash (shown on the first visit of the main menu) short. */
    void skipSplash() throws Exception {
        host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 1);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the menu behind the splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 2);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the splash unloaded", 5000, () -> (Integer) host.get("MenusTouch", "menuState") == 4);
        waitMenu(7);
    }

    /** Moves the selection with up/down keys (the lists wrap) to the given item. */
    void select(int target) throws Exception {
        int[] data = (int[]) host.canvas("menu_data");
        int items = -1;
        for (int i = 3; i < data.length; i += data[i] & 0xFF) {
            items += (data[i] >>> 24) != 0 ? 1 : 0;
        }
        int down = (target - host.item() + items) % items;
        while (host.item() != target) {
            host.key(down <= items / 2 ? DOWN : UP);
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
        host.waitFor("the language menu", 5000, () -> host.state() == 5 && host.menu() == 12);
        assertEquals(-1, host.record("BRRS4")[5]);
        waitMenu(12);
        select(2);
        host.key(FIRE);
        waitMenu(1);
        assertEquals(1, host.get("TCrisisCanvas", "applicationLanguage"));
        assertEquals(1, host.record("BRRS4")[5]);
        host.key(FIRE);
        host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") == 1);
        assertEquals(7, host.menu());
        assertTrue((Boolean) host.get("TCrisisCanvas", "soundOn"));
        host.waitFor("the main menu", 8000, () -> (Integer) host.get("MenusTouch", "menuState") == 4 && host.state() == 5);
        assertFalse((Boolean) host.get("RFConsole", "CHEAT_CONSOLE_ENABLED"));
    }

    /** A first start closed at the language menu shows the language menu again on the next start. */
    @Test
    public void startAfterClosingAtLanguageMenuShowsItAgain() throws Exception {
        boot(true);
        assertEquals(12, host.menu());
        boot(false);
        assertEquals(12, host.menu());
        Object console = host.canvas("c");
        assertFalse((Boolean) console.getClass().getField("isActive").get(console));
    }

    /** Play: arcade without a save goes straight to difficulty, where Hard stays locked; survival
     *  with a save asks to erase it first. */
    @Test
    public void playLeadsToDifficultyWithHardLocked() throws Exception {
        boot(true);
        toMain();
        open(1, 2);
        open(1, 14);
        assertEquals(256, host.get("MenusTouch", "pendingGameMode"));
        host.key(DOWN);
        host.key(DOWN);
        assertEquals(1, host.item());
        host.key(UP);
        assertEquals(2, host.item());
        host.key(BACK);
        waitMenu(2);
        host.set("Game", "savedGameExistSurvival", true);
        open(2, 9);
        open(2, 13);
        assertEquals(2, host.item());
        host.key(UP);
        host.key(FIRE);
        waitMenu(14);
        assertEquals(512, host.get("MenusTouch", "pendingGameMode"));
    }

    /** Waits out the pause the menus keep after a toggle. */
    void toggle(int key) throws Exception {
        host.waitFor("input unblocked", 2000, () -> (Integer) host.get("MenusTouch", "blockInputTimer") == 0);
        host.key(key);
    }

    /** Options: sound, vibration and grid toggle; vibration and grid are saved in BRRS4 and still
     *  set after a restart. */
    @Test
    public void optionsToggleAndKeepSettings() throws Exception {
        boot(true);
        toMain();
        open(2, 3);
        assertEquals(1, host.item());
        toggle(FIRE);
        assertFalse((Boolean) host.get("TCrisisCanvas", "soundOn"));
        select(2);
        toggle(RIGHT);
        assertFalse((Boolean) host.get("TCrisisCanvas", "isVibrationActive"));
        select(4);
        toggle(LEFT);
        assertTrue((Boolean) host.get("Game", "gridEnabled"));
        byte[] settings = host.record("BRRS4");
        assertEquals(0, settings[4]);
        assertEquals(1, settings[6]);
        boot(false);
        assertFalse((Boolean) host.get("TCrisisCanvas", "isVibrationActive"));
        assertTrue((Boolean) host.get("Game", "gridEnabled"));
    }

    /** Options, Language: the chosen language is loaded, saved and used on the next start, which
     *  skips the language menu and asks the sound question first. */
    @Test
    public void languageChangeIsSavedAndLoadedOnRestart() throws Exception {
        boot(true);
        toMain();
        open(2, 3);
        open(5, 12);
        select(4);
        host.key(FIRE);
        waitMenu(3);
        assertEquals(3, host.get("TCrisisCanvas", "applicationLanguage"));
        assertEquals(3, host.record("BRRS4")[5]);
        boot(false);
        assertEquals(1, host.menu());
        assertEquals(3, host.get("TCrisisCanvas", "applicationLanguage"));
        Object canvas = host.get("TCrisisCanvas", "instance");
        assertEquals("TEXTID_PLAY DE", canvas.getClass().getMethod("getString", int.class).invoke(canvas, 0));
    }

    /** Options, Reset scores: after the question BRRS3 holds the default high scores again. */
    @Test
    public void resetScoresRestoresDefaults() throws Exception {
        boot(true);
        toMain();
        byte[] defaults = host.record("BRRS3");
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        for (int i = 0; i < 10; i++) {
            out.writeUTF("X");
            out.writeInt(1);
        }
        javax.microedition.rms.RecordStore rs = org.microemu.MIDletBridge.getRecordStoreManager().openRecordStore("BRRS3", false);
        rs.setRecord(rs.enumerateRecords(null, null, false).nextRecordId(), bytes.toByteArray(), 0, bytes.size());
        rs.closeRecordStore();
        boot(false);
        toMain();
        assertEquals(1, ((int[]) host.get("Game", "highScoreResultsArcade"))[0]);
        open(2, 3);
        open(3, 11);
        assertEquals(2, host.item());
        host.key(UP);
        host.key(FIRE);
        waitMenu(3);
        assertArrayEquals(defaults, host.record("BRRS3"));
    }

    /** High scores: the arcade list, then the survival list with left/right, and back. */
    @Test
    public void highScoresShowArcadeAndSurvivalLists() throws Exception {
        boot(true);
        toMain();
        open(3, 4);
        List<String> texts = Arrays.asList((String[]) host.get("MenusTouch", "GF_STRINGS"));
        assertFalse((Boolean) host.get("MenusTouch", "highScoreListShowSurvival"));
        assertTrue(texts.toString(), texts.contains("1. Gee Bee"));
        toggle(RIGHT);
        assertTrue((Boolean) host.get("MenusTouch", "highScoreListShowSurvival"));
        texts = Arrays.asList((String[]) host.get("MenusTouch", "GF_STRINGS"));
        assertTrue(texts.contains("1. Rally-X"));
        host.key(BACK);
        waitMenu(7);
    }

    int scroll() throws Exception {
        return ((int[]) host.get("MenusTouch", "scrollingData"))[1];
    }

    /** About and Help: down scrolls the text, up scrolls it back. */
    @Test
    public void aboutAndHelpTextsScroll() throws Exception {
        boot(true);
        toMain();
        open(5, 5);
        assertEquals(0, scroll());
        host.key(DOWN);
        assertTrue(scroll() > 0);
        host.key(UP);
        assertEquals(0, scroll());
        host.key(BACK);
        waitMenu(7);
        open(1, 2);
        open(3, 10);
        host.key(DOWN);
        host.key(DOWN);
        assertTrue(scroll() > 0);
        host.key(BACK);
        waitMenu(2);
    }

    /** Exit: "no" stays, "yes" saves the data and destroys the MIDlet. */
    @Test
    public void exitAsksThenSavesAndDestroysTheMidlet() throws Exception {
        boot(true);
        toMain();
        open(6, 6);
        assertEquals(2, host.item());
        host.key(FIRE);
        waitMenu(7);
        open(6, 6);
        Host.clearRecordStores();
        host.key(UP);
        host.key(FIRE);
        host.waitFor("the MIDlet destroyed", 5000, () -> (Boolean) host.get("AppMidlet", "app_terminating")
                && host.get("AppMidlet", "canvas") == null);
        assertEquals(8, host.state());
        assertNotNull(host.record("BRRS1"));
        assertNotNull(host.record("BRRS3"));
        assertNotNull(host.record("BRRS4"));
        host = null;
    }

    /** Hiding the canvas on a menu dims it with the suspended text; key 5 resumes. */
    @Test
    public void hiddenMenuIsSuspendedUntilAKey() throws Exception {
        boot(true);
        toMain();
        org.microemu.MIDletBridge.getMIDletAccess(host.midlet).pauseApp();
        Object canvas = host.get("TCrisisCanvas", "instance");
        Field suspended = canvas.getClass().getField("isApplicationSuspended");
        assertTrue((Boolean) suspended.get(canvas));
        host.key(DOWN);
        assertEquals(1, host.item());
        host.key('5');
        assertFalse((Boolean) suspended.get(canvas));
        host.key(DOWN);
        assertEquals(2, host.item());
    }

    /** Taps the middle of the touch region the menus registered for an action. */
    void tap(int action) throws Exception {
        int[] ids = (int[]) host.get("MenusTouch", "ids");
        int[] actions = (int[]) host.get("MenusTouch", "actions");
        for (int i = 0; i < ids.length && ids[i] != -1; i++) {
            for (int[] r : (int[][]) host.get("TCrisisCanvas", "touchFields")) {
                if (actions[i] == action && r[0] == ids[i]) {
                    host.tap(r[1] + r[3] / 2, r[2] + r[4] / 2);
                    return;
                }
            }
        }
        throw new AssertionError("no touch region for action " + Integer.toHexString(action));
    }

    /** Touch: language, sound question, main menu item (a tap selects, a second one runs),
     *  options toggle, strip arrow and the back soft key icon. */
    @Test
    public void menusWorkByTouch() throws Exception {
        boot(true);
        tap(0x2000700);
        assertEquals(2, host.item());
        tap(0x2000700);
        waitMenu(1);
        assertEquals(1, host.get("TCrisisCanvas", "applicationLanguage"));
        tap(0xF0000);
        assertEquals(2, host.item());
        tap(0xF0000);
        skipSplash();
        assertFalse((Boolean) host.get("TCrisisCanvas", "soundOn"));
        tap(0x20003);
        assertEquals(2, host.item());
        tap(0x20003);
        waitMenu(3);
        tap(0x3000000);
        assertEquals(4, host.item());
        tap(0x3000000);
        assertTrue((Boolean) host.get("Game", "gridEnabled"));
        tap(0xB00000);
        assertEquals(5, host.item());
        tap(0x700000);
        waitMenu(7);
    }
}
