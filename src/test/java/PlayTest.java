import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;

/** Playing a level: each of its jobs, driven through the real MIDlet. */
public class PlayTest {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7;
    static final int ARCADE = 1, SURVIVAL = 2;
    Host host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    void waitMenu(int id) throws Exception {
        host.waitFor("menu " + id, 5000, () -> host.menu() == id
                && !(Boolean) host.get("MenusTouch", "locked") && !(Boolean) host.get("MenusTouch", "inputLock"));
    }

    void select(int target) throws Exception {
        for (int i = 0; i < 10 && host.item() != target; i++) {
            host.key(host.item() < target ? DOWN : UP);
        }
        assertEquals(target, host.item());
    }

    int game() throws Exception {
        return (Integer) host.get("Game", "currentState");
    }

    Object scene() throws Exception {
        Object sm = host.get("Game", "sceneManager");
        return sm == null ? null : sm.getClass().getField("currentScene").get(sm);
    }

    int sceneField(String name) throws Exception {
        Object s = scene();
        return s == null ? -99 : ((Number) s.getClass().getField(name).get(s)).intValue();
    }

    /** The actor standing in a field of the current scene, as placed by the map. */
    Object actor(int uid) throws Exception {
        for (Object a : (Object[]) scene().getClass().getField("gameObjectsCollection").get(scene())) {
            if (a != null && (Integer) a.getClass().getField("uniqueId").get(a) == uid) {
                return a;
            }
        }
        throw new AssertionError("no actor " + uid);
    }

    boolean dead(int uid) throws Exception {
        Object a = actor(uid);
        return (Byte) a.getClass().getField("state").get(a) == 19;
    }

    int ammo(int weapon) throws Exception {
        return ((int[]) host.get("Game", "ammoLeft"))[weapon];
    }

    int shots() throws Exception {
        return (Integer) host.get("Game", "shotsFired");
    }

    boolean cover() throws Exception {
        return (Boolean) host.get("Game", "isPlayerInCover");
    }

    boolean consoleOpen() throws Exception {
        Object c = host.canvas("c");
        return (Boolean) c.getClass().getField("isActive").get(c);
    }

    /** Fresh start to the main menu: English, sound on, the second splash cut short. */
    void toMain() throws Exception {
        Host.clearRecordStores();
        host = Host.start();
        host.waitFor("the first menu", 10000, () -> host.get("TCrisisCanvas", "instance") != null
                && host.state() == 5 && host.menu() == 12);
        waitMenu(12);
        host.key(FIRE);
        waitMenu(1);
        host.key(FIRE);
        host.waitFor("the second splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 1);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the menu behind the splash", 5000, () -> (Integer) host.get("MenusTouch", "menuState") >= 2);
        host.set("MenusTouch", "splashTime", 0);
        host.waitFor("the main menu", 5000, () -> (Integer) host.get("MenusTouch", "menuState") == 4);
        waitMenu(7);
    }

    /** Main menu -> Play -> Arcade or Survival -> (no saved game) difficulty -> Easy. */
    void newGame(int mode) throws Exception {
        toMain();
        select(1);
        host.key(FIRE);
        waitMenu(2);
        select(mode);
        host.key(FIRE);
        waitMenu(14);
        select(1);
        host.key(FIRE);
        host.waitFor("the game", 5000, () -> host.state() == 7 || host.state() == 4);
    }

    /** Waits for the level's scene to be in action (state 3) with the game playing. */
    void waitAction(int sceneId) throws Exception {
        host.waitFor("scene " + sceneId + " in action", 10000, () -> host.state() == 7 && game() == 0
                && host.get("Game", "gameMap") != null && sceneField("id") == sceneId && sceneField("currentState") == 3);
    }

    /** A new survival game (no intros) at level 1, scene 1 in action. */
    void level1() throws Exception {
        newGame(SURVIVAL);
        waitAction(1);
    }

    /** Presses a key once the last shot's delay has run out, so the game takes it. */
    void shoot(int key) throws Exception {
        host.waitFor("the gun ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0
                && !(Boolean) host.get("Game", "isPlayerInCoverTransition"));
        host.key(key);
    }

    void toggleCover(int key) throws Exception {
        host.waitFor("no cover move", 2000, () -> !(Boolean) host.get("Game", "isPlayerInCoverTransition"));
        boolean was = cover();
        host.key(key);
        host.waitFor("cover toggled", 2000, () -> cover() != was && !(Boolean) host.get("Game", "isPlayerInCoverTransition"));
    }

    /** Presses a key once the menus accept input again after a toggle. */
    void toggle(int key) throws Exception {
        host.waitFor("input unblocked", 2000, () -> (Integer) host.get("MenusTouch", "blockInputTimer") == 0);
        host.key(key);
    }

    /** Taps a point of the game's touch region (Game.touchFieldIds index) that no earlier region holds. */
    void tapRegion(int index) throws Exception {
        int[] ids = (int[]) host.get("Game", "touchFieldIds");
        int[][] fields = (int[][]) host.get("TCrisisCanvas", "touchFields");
        int[] r = region(fields, ids[index]);
        for (int y = r[2] + r[4] / 2; y > r[2]; y -= 4) {
            boolean free = true;
            for (int k = 0; k < index; k++) {
                int[] o = region(fields, ids[k]);
                free &= !(r[1] + r[3] / 2 >= o[1] && r[1] + r[3] / 2 < o[1] + o[3] && y >= o[2] && y < o[2] + o[4]);
            }
            if (free) {
                host.tap(r[1] + r[3] / 2, y);
                return;
            }
        }
        throw new AssertionError("region " + index + " is covered by others");
    }

    int[] region(int[][] fields, int id) {
        for (int[] r : fields) {
            if (r[0] == id) {
                return r;
            }
        }
        throw new AssertionError("no touch region " + id);
    }

    /** Arcade: new game, difficulty, the level intro cutscene (fire advances it), loading, level 1. */
    @Test
    public void arcadeNewGameShowsTheIntroThenLoadsLevel1() throws Exception {
        newGame(ARCADE);
        assertEquals(1, host.get("Game", "difficulty"));    // Easy, as MenusTouch.setDifficulty maps it
        assertFalse((Boolean) host.get("Game", "survival"));
        host.waitFor("the intro", 3000, () -> game() == 5 && (Boolean) host.get("Cutscene", "isActive"));
        assertEquals(73, host.get("Cutscene", "firstTextId"));
        assertEquals(0, ((Number) host.get("Cutscene", "currentTextIndex")).intValue());
        host.key(FIRE);
        assertEquals(1, ((Number) host.get("Cutscene", "currentTextIndex")).intValue());
        host.tap(225, 15);    // the text's scroll arrow, top right, scrolls rather than advancing
        assertEquals(1, ((Number) host.get("Cutscene", "currentTextIndex")).intValue());
        for (int i = 0; i < 20 && (Boolean) host.get("Cutscene", "isActive"); i++) {
            host.key(FIRE);
        }
        host.waitFor("the loading screen or the level", 3000, () -> host.state() == 4 || host.get("Game", "gameMap") != null);
        waitAction(1);
        assertEquals(0, ((Number) host.get("Game", "currentLevelIndex")).intValue());
        assertEquals(3, host.get("Game", "livesCount"));
        assertTrue(cover());
        assertEquals(1, host.record("BRRS1")[0]);
        assertFalse(consoleOpen());
        // Level 1's map is 14 x 17 tiles: a block that runs past its right and bottom edges is
        // cut there, and its first tile still lands at the block's origin.
        Object layer = host.cls("TiledLayer").getConstructor(int.class, int.class, int.class).newInstance(1, 1, 1);
        layer.getClass().getMethod("setTilesetImage", Image.class).invoke(layer, Image.createImage(24, 24));
        Image screen = Image.createImage(48, 48);
        Graphics g = screen.getGraphics();
        g.fillRect(0, 0, 48, 48);    // black, the default colour
        byte[] tiles = new byte[14 * 17];
        java.util.Arrays.fill(tiles, (byte) 1);
        layer.getClass().getMethod("drawTilesToGraphics", Graphics.class, int.class, int.class, int.class, int.class,
                int.class, int.class, byte[].class).invoke(layer, g, 0, 0, 12, 15, 15, 18, tiles);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        assertEquals(0xFFFFFF, pixel[0] & 0xFFFFFF);
    }

    /** Keys 1..9 shoot fields 0..8 of the grid, a tap on a touch cell shoots its field. */
    @Test
    public void keysOneToNineAndATouchCellShootTheGrid() throws Exception {
        level1();
        toggleCover('0');
        for (int k = 1; k <= 9; k++) {
            int before = shots();
            shoot('0' + k);
            assertEquals("key " + k, before + 1, shots());
            // enemies 2, 1 and 3 stand in fields 0, 4 and 8
            assertTrue("key " + k, dead(2));
            assertEquals("key " + k, k >= 5, dead(1));
            assertEquals("key " + k, k >= 9, dead(3));
        }
        assertEquals(3, host.get("Game", "shotsHit"));
        waitAction(2);
        int before = shots();
        host.waitFor("the gun ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(4);
        assertEquals(before + 1, shots());
        assertTrue(dead(4));
        assertFalse(dead(5));
    }

    /** 0 and the top strip take cover and leave it; the view moves down behind the cover and back. */
    @Test
    public void zeroKeyAndTopStripToggleCover() throws Exception {
        level1();
        assertTrue(cover());
        assertTrue((Integer) host.get("ViewPort", "viewportOffsetYFP") > 0);
        toggleCover('0');
        assertFalse(cover());
        // back in place to the pixel (24 px a tile, 1024 a tile in fixed point)
        assertEquals(0, Math.round((Integer) host.get("ViewPort", "viewportOffsetYFP") * 24 / 1024f));
        toggleCover('0');
        assertTrue(cover());
        host.waitFor("the touch strips ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(10);
        host.waitFor("out of cover by touch", 2000, () -> !cover() && !(Boolean) host.get("Game", "isPlayerInCoverTransition"));
        host.waitFor("the touch strips ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(10);
        host.waitFor("in cover by touch", 2000, () -> cover() && !(Boolean) host.get("Game", "isPlayerInCoverTransition"));
        assertEquals(0, shots());
    }

    /** '#' and '*' step through the four weapons (wrapping), the bottom strip steps forward. */
    @Test
    public void starHashAndBottomStripSwitchWeapons() throws Exception {
        level1();
        assertEquals(0, host.get("Game", "currentWeaponId"));
        host.key('#');
        assertEquals(1, host.get("Game", "currentWeaponId"));
        host.key('#');
        assertEquals(2, host.get("Game", "currentWeaponId"));
        host.key('*');
        host.key('*');
        host.key('*');
        assertEquals(3, host.get("Game", "currentWeaponId"));
        host.waitFor("the gun ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(11);
        assertEquals(0, host.get("Game", "currentWeaponId"));
        host.waitFor("the gun ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(11);
        assertEquals(1, host.get("Game", "currentWeaponId"));
        assertEquals(0, shots());
        assertFalse((Boolean) host.get("RFConsole", "CHEAT_CONSOLE_ENABLED"));
        assertFalse(consoleOpen());
    }

    /** Each shot spends a round shown on the HUD; an empty gun shows "reload", cover refills it. */
    @Test
    public void shotsSpendAmmoAndCoverReloads() throws Exception {
        level1();
        byte[] weapons = (byte[]) host.get("Game", "weaponsParams");
        int full = weapons[2];
        assertEquals(full, ammo(0));
        toggleCover('0');
        shoot('5');
        for (int n = 1; ammo(0) > 0; n++) {
            assertEquals(full - n, ammo(0));
            shoot('2');
        }
        assertEquals(full, shots());
        assertTrue((Integer) host.get("Game", "shootTimer") > 333);
        shoot('2');
        assertEquals(full, shots());
        assertEquals(0, ammo(0));
        toggleCover('0');
        assertEquals(full, ammo(0));
        host.key('#');
        int rifle = ammo(1);
        toggleCover('0');
        shoot('3');
        assertEquals(rifle - 3, ammo(1));
        assertEquals(full + 3, shots());
        assertFalse(consoleOpen());
    }

    /** An enemy's lethal shot takes a life when the player is out of cover, with a vibration. */
    @Test
    public void enemyShotCostsALifeAndVibrates() throws Exception {
        level1();
        assertEquals(true, host.get("TCrisisCanvas", "isVibrationActive"));
        host.waitFor("the enemy's shot while in cover", 5000, () -> (Integer) host.get("Game", "dangerTimer") > 0);
        assertEquals(3, host.get("Game", "livesCount"));
        toggleCover('0');
        host.waitFor("a hit", 6000, () -> (Integer) host.get("Game", "livesCount") < 3);
        assertEquals(2, host.get("Game", "livesCount"));
        assertTrue((Long) host.canvas("vibration_end_time") > 0);
        assertTrue((Integer) host.get("Game", "hitEffectTimer") > 0);
        Thread.sleep(300);
        assertFalse(consoleOpen());
    }

    /** Enemies die, the scene changes, the end-of-level cutscene plays through fire, then area clear leads to level 2. */
    @Test
    public void enemiesDieScenesChangeCutsceneThenAreaClearLeadsToLevel2() throws Exception {
        newGame(ARCADE);
        for (int i = 0; i < 20 && game() == 5; i++) {
            host.key(FIRE);
        }
        waitAction(1);
        toggleCover('0');
        shoot('5');
        shoot('1');
        assertTrue(dead(1) && dead(2));
        assertEquals(3, sceneField("currentState"));
        shoot('9');
        assertTrue(dead(3));
        waitAction(2);
        assertEquals(2, ((Number) host.get("Game", "currentScene")).intValue());
        assertEquals(2, host.record("BRRS1")[0]);
        shoot('5');
        shoot('3');
        assertTrue(dead(4) && dead(5));
        host.waitFor("the cutscene", 6000, () -> (Boolean) host.get("Cutscene", "isActive"));
        assertEquals(84, host.get("Cutscene", "firstTextId"));
        for (int i = 1; i < 8; i++) {
            host.key(FIRE);
            assertEquals(i, ((Number) host.get("Cutscene", "currentTextIndex")).intValue());
        }
        host.key(FIRE);
        host.waitFor("the area-clear popup", 5000, () -> game() == 4 && host.menu() == 17);
        assertEquals(1, ((Number) host.get("Game", "currentLevelIndex")).intValue());
        assertTrue((Integer) host.get("Game", "scoreLevelTotal") > 0);
        waitMenu(17);
        host.key(FIRE);
        waitAction(1);
        assertEquals(1, ((Number) host.get("Game", "currentLevelIndex")).intValue());
        assertFalse(dead(1));
        assertFalse(consoleOpen());
    }

    /** Pause by soft key, touch or hiding the canvas; continue, sound, vibration, quit to the main menu. */
    @Test
    public void pauseOffersContinueSoundVibrationAndQuit() throws Exception {
        level1();
        host.key(BACK);
        waitMenu(16);
        assertEquals(1, game());
        select(1);
        host.key(FIRE);
        host.waitFor("play again", 3000, () -> game() == 0);
        host.waitFor("the pause area ready", 2000, () -> (Integer) host.get("Game", "shootTimer") <= 0);
        tapRegion(9);
        waitMenu(16);
        boolean sound = (Boolean) host.get("TCrisisCanvas", "soundOn");
        select(2);
        toggle(FIRE);
        assertEquals(!sound, host.get("TCrisisCanvas", "soundOn"));
        select(3);
        toggle(FIRE);
        assertEquals(false, host.get("TCrisisCanvas", "isVibrationActive"));
        select(1);
        host.waitFor("input unblocked", 2000, () -> (Integer) host.get("MenusTouch", "blockInputTimer") == 0);
        host.key(FIRE);
        host.waitFor("play again", 3000, () -> game() == 0);
        org.microemu.MIDletBridge.getMIDletAccess(host.midlet).pauseApp();
        assertEquals(1, game());
        org.microemu.MIDletBridge.getMIDletAccess(host.midlet).startApp();
        waitMenu(16);
        select(4);
        host.key(FIRE);
        waitMenu(15);
        select(1);
        host.key(FIRE);
        host.waitFor("the main menu", 10000, () -> host.state() == 5 && host.menu() == 7);
        assertNull(host.get("Game", "sceneManager"));
        assertFalse(consoleOpen());
    }

    /** Survival: a new game goes straight to level 1 with no intro and plays the same way. */
    @Test
    public void survivalNewGamePlaysLevel1WithoutIntros() throws Exception {
        newGame(SURVIVAL);
        assertTrue((Boolean) host.get("Game", "survival"));
        assertFalse(game() == 5);
        assertFalse((Boolean) host.get("Cutscene", "isActive"));
        waitAction(1);
        assertEquals(0, ((Number) host.get("Game", "currentLevelIndex")).intValue());
        assertEquals(1, host.record("BRRS2")[0]);
        toggleCover('0');
        shoot('5');
        assertTrue(dead(1));
        assertFalse(consoleOpen());
    }
}
