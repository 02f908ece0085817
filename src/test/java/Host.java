import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts AppMidlet in MicroEmulator's headless host as the README's start command does, sends it
 * keys and taps through the host's display, and reads the game's state from the MIDlet's own
 * class loader.
 */
public class Host {
    public final MIDlet midlet;

    private Host(MIDlet midlet) {
        this.midlet = midlet;
    }

    /** Deletes the record stores that earlier runs left behind. */
    public static void clearRecordStores() {
        delete(new File(System.getProperty("user.home"), ".microemulator"));
    }

    private static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    public static Host start(String... options) throws Exception {
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        // Headless itself asks for in-memory record stores; file stores survive a restart.
        String[] args = new String[options.length + 6];
        args[0] = "--resizableDevice";
        args[1] = "240";
        args[2] = "320";
        args[3] = "--rms";
        args[4] = "file";
        System.arraycopy(options, 0, args, 5, options.length);
        args[args.length - 1] = "AppMidlet";
        Headless.main(args);
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            MIDlet m = MIDletBridge.getCurrentMIDlet();
            if (m != null && m != before && m.getClass().getName().equals("AppMidlet")) {
                return new Host(m);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("AppMidlet did not start");
    }

    public DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public Class<?> cls(String name) throws Exception {
        return Class.forName(name, true, midlet.getClass().getClassLoader());
    }

    /** A static field of one of the game's classes. */
    public Object get(String cls, String field) throws Exception {
        Field f = cls(cls).getField(field);
        return f.get(null);
    }

    public void set(String cls, String field, Object value) throws Exception {
        cls(cls).getField(field).set(null, value);
    }

    /** A field of the canvas instance. */
    public Object canvas(String field) throws Exception {
        Object canvas = get("TCrisisCanvas", "instance");
        return canvas.getClass().getField(field).get(canvas);
    }

    public Object call(String cls, String method, Object... args) throws Exception {
        for (Method m : cls(cls).getMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                return m.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(cls + "." + method);
    }

    public int state() throws Exception {
        return (Integer) get("TCrisisCanvas", "game_state");
    }

    public void key(int code) throws Exception {
        display().keyPressed(code);
        Thread.sleep(120);
        display().keyReleased(code);
        Thread.sleep(180);
    }

    public void tap(int x, int y) throws Exception {
        display().pointerPressed(x, y);
        Thread.sleep(120);
        display().pointerReleased(x, y);
        Thread.sleep(180);
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public void waitFor(String what, long ms, Condition c) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!c.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(50);
        }
    }

    public void waitState(int state, long ms) throws Exception {
        waitFor("game state " + state, ms, () -> state() == state);
    }

    /** The one record of a record store, or null when the store does not exist. */
    public byte[] record(String store) throws Exception {
        String[] names = MIDletBridge.getRecordStoreManager().listRecordStores();
        if (names == null || !java.util.Arrays.asList(names).contains(store)) {
            return null;
        }
        RecordStore rs = MIDletBridge.getRecordStoreManager().openRecordStore(store, false);
        try {
            return rs.getRecord(1);
        } finally {
            rs.closeRecordStore();
        }
    }

    /** Destroys the MIDlet as the host does on exit. */
    public void stop() throws Exception {
        MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        Thread.sleep(300);
    }

    /** The canvas's current menu id and its selected item. */
    public int menu() throws Exception {
        return (Integer) canvas("menu_current_id");
    }

    public int item() throws Exception {
        return (Integer) canvas("menu_current_selected_item");
    }
}
