import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/**
 * "Get more games": from the main menu into the store (GameStore, MoreGamesModule), with the JAD the
 * README start command passes, its server link pointed at the stand-in catalogue server on a free
 * loopback port.
 */
public class StoreTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    Host host;
    HttpServer server;
    final List<String> messages = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = CatalogueServer.start(0);
        String jad = new String(Files.readAllBytes(Paths.get("target/tcrisis.jad")), "UTF-8");
        Path test = Paths.get("target/store-test.jad");
        Files.write(test, jad.replaceAll("127\\.0\\.0\\.1:\\d+", "127.0.0.1:" + server.getAddress().getPort()).getBytes("UTF-8"));
        // platformRequest shows up as a message, which okOnAGameRequestsItsLinkAndExits looks for.
        Message.addListener((level, title, text, e) -> messages.add(text));
        Host.clearRecordStores();
        host = Host.start("--propertiesjad", test.toString());
        openStore();
    }

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.stop(0);
        }
        if (host != null) {
            host.stop();
        }
    }

    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 10000, () -> host.state() == 5 && host.menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    void select(int target) throws Exception {
        while (host.item() != target) {
            host.key(host.item() < target ? DOWN : UP);
        }
    }

    /** First start: English, sound on, the second splash cut short, then Get more games (item 4). */
    void openStore() throws Exception {
        waitMenu(12);
        host.key(FIRE);
        waitMenu(1);
        host.key(FIRE);
        // The splash time is zeroed on every poll until menuState reaches 4, so both splashes are
        // cut short.
        host.waitFor("the main menu", 10000, () -> {
            host.set("MenusTouch", "splashTime", 0);
            return (Integer) host.get("MenusTouch", "menuState") == 4;
        });
        waitMenu(7);
        select(4);
        host.key(FIRE);
        waitStore("the catalogue", 2);
    }

    /**
     * Reads a public field of the store's current module by reflection.
     */
    Object store(String field) throws Exception {
        Object gs = host.get("GameStore", "instance");
        Object module = gs.getClass().getField("currentModule").get(gs);
        return module.getClass().getField(field).get(module);
    }

    void waitStore(String what, int state) throws Exception {
        // The state is a byte, compared here as a number.
        host.waitFor(what, 10000, () -> host.display().getCurrent() == host.get("GameStore", "instance")
                && ((Byte) store("state")) == state);
    }

    /** The first line of each menu item on the category screen. */
    List<String> items() throws Exception {
        List<String> out = new ArrayList<>();
        String[][] rows = (String[][]) store("menuItems");
        for (String[] item : rows == null ? new String[0][] : rows) {
            out.add(item == null ? null : item[0]);    // the list is null or half filled while it is rebuilt
        }
        return out;
    }

    String text() throws Exception {
        return String.join(" ", (String[]) store("text"));
    }

    /**
     * Two presses reach "More games online", the third item; FIRE on the network question answers
     * yes.
     */
    void fetchOnline() throws Exception {
        host.key(DOWN);
        host.key(DOWN);
        host.key(FIRE);
        waitStore("the network question", 9);
        host.key(FIRE);
    }

    /** Get more games shows the catalogue: the category's title, its games and "More games online". */
    @Test
    public void showsTheCatalogue() throws Exception {
        assertEquals("Action games", text());
        assertEquals(Arrays.asList("Tank Rush", "Sky Patrol", "More games online"), items());
    }

    /** Up/down move through the category; OK shows a game; left/right go through games and top-level entries. */
    @Test
    public void browsesCategoriesAndGames() throws Exception {
        host.key(DOWN);
        assertEquals(1, store("currentItem"));
        host.key(UP);
        host.key(FIRE);
        waitStore("the game screen", 3);
        assertTrue(text(), text().startsWith("Tank Rush Drive a tank"));
        host.key(RIGHT);
        assertTrue(text(), text().startsWith("Sky Patrol Fly a patrol"));
        host.key(LEFT);
        assertTrue(text(), text().startsWith("Tank Rush"));
        host.key(BACK);
        waitStore("the category", 2);
        host.key(RIGHT);
        waitStore("the top-level game", 3);
        assertTrue(text(), text().startsWith("Block Drop Drop blocks"));
        host.key(LEFT);
        waitStore("the category again", 2);
        assertEquals("Action games", text());
    }

    /** "More games online" fetches the catalogue from the stand-in; its games show, with details and screenshot. */
    @Test
    public void fetchesMoreGamesOnline() throws Exception {
        fetchOnline();
        host.waitFor("the online games", 10000, () -> items().contains("Net Racer en"));
        // The online games come before the built-in ones.
        assertEquals(Arrays.asList("Net Racer en", "Net Miner en", "Tank Rush", "Sky Patrol", "More games online"), items());
        host.key(FIRE);
        waitStore("the online game's details", 3);
        assertTrue(text(), text().contains("(en, catalogue 1) for 240x320 screens."));
        host.waitFor("the screenshot", 10000, () -> store("currentScreenshot") != null
                && store("currentScreenshot") != store("imgBroken"));
    }

    /** OK on a game asks to confirm; OK then hands the game's link to platformRequest and the game exits. */
    @Test
    public void okOnAGameRequestsItsLinkAndExits() throws Exception {
        host.key(FIRE);
        waitStore("the game screen", 3);
        host.key(FIRE);
        waitStore("the exit question", 4);
        host.key(FIRE);
        String link = "http://127.0.0.1:" + server.getAddress().getPort() + "/get/g1";
        host.waitFor("the platform request", 10000, () -> messages.stream().anyMatch(m -> m.endsWith(link)));
        host.waitFor("the MIDlet destroyed", 10000, () -> MIDletBridge.getMIDletContext(host.midlet) == null);
        assertNotSame(host.midlet, MIDletBridge.getCurrentMIDlet());
        // The MIDlet is destroyed, so tearDown must not stop it.
        host = null;
    }

    /** Back on the catalogue returns to the game's main menu, which still works (Options opens). */
    @Test
    public void backReturnsToTheMainMenu() throws Exception {
        host.key(BACK);
        host.waitFor("the game canvas", 10000, () -> host.display().getCurrent() == host.get("TCrisisCanvas", "instance"));
        waitMenu(7);
        // ignoreInterrupt must be false again after the store, or the main menu would not work as
        // before.
        assertEquals(false, host.get("TCrisisCanvas", "ignoreInterrupt"));
        select(2);
        host.key(FIRE);
        waitMenu(3);
    }

    /** Wrapping a text: a too-wide line that starts with a space, and a word wider than a line. */
    @Test(timeout = 20000)
    public void wrapsALeadingSpaceLineAndAnOverlongWord() throws Exception {
        Object gs = host.get("GameStore", "instance");
        Method wrap = gs.getClass().getMethod("divideBreaker", String.class, int.class, byte.class);
        byte font = (Byte) store("fontSmall");
        // At 60 pixels wide, the leading space stays on the first line, and '\n' starts a new
        // line.
        String[] lines = (String[]) wrap.invoke(gs, " Drive a tank through the desert\nNow", 60, font);
        assertEquals(Arrays.asList(" Drive a", "tank", "through", "the desert", "Now"), Arrays.asList(lines));
        lines = (String[]) wrap.invoke(gs, "Tank Rushrushrushrushrushrushrushrushrush", 60, font);
        // Only the first line is fixed: the word wider than a line is split in a way this test
        // does not check.
        assertEquals("Tank", lines[0]);
    }

    /** With the stand-in stopped, "More games online" shows the settings error; Back returns to the catalogue. */
    @Test
    public void showsTheSettingsErrorWithoutTheServer() throws Exception {
        server.stop(0);
        // Cleared so tearDown does not stop the server twice.
        server = null;
        fetchOnline();
        waitStore("the settings error", 14);
        assertEquals("Cannot reach the games catalogue. Check your connection settings.", text());
        host.key(BACK);
        waitStore("the catalogue", 2);
        assertEquals(Arrays.asList("Tank Rush", "Sky Patrol", "More games online"), items());
    }
}
