/*
 * Starts the MIDlet through Host on emptied record stores and checks that its game canvas becomes
 * the current displayable, sized 240x320, with a main thread set; tearDown stops the host.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;

public class StartTest {
    Host host;

    @After
    public void tearDown() throws Exception {
        if (host != null) {
            host.stop();
        }
    }

    /** The start command brings up AppMidlet with its canvas current on a 240x320 screen. */
    @Test
    public void startsInItsHostAt240x320() throws Exception {
        Host.clearRecordStores();
        host = Host.start();
        // Polls for up to 10000 ms until the canvas instance exists and is also the displayable on
        // screen.
        host.waitFor("the game canvas", 10000, () -> host.get("TCrisisCanvas", "instance") != null
                && host.display().getCurrent() == host.get("TCrisisCanvas", "instance"));
        assertEquals(240, host.display().getCurrent().getWidth());
        assertEquals(320, host.display().getCurrent().getHeight());
        assertTrue(host.get("TCrisisCanvas", "main_thread") != null);
    }
}
