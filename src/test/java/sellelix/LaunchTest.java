/*
 * Launches the MIDlet once in the emulated host and runs three tests in name order: the splash and
 * Start/Quit menu, the menu keys, then Quit. The class uses Host's static helpers without
 * extending it, so nothing resets the game between tests. Each test goes on from the state the one
 * before left, and the last ends the MIDlet.
 */
package sellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static sellelix.Host.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import platform.DisplayManager;

/** The host starts, pauses and resumes the game, the menu moves, and Quit ends the MIDlet: in this order. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LaunchTest
{
    @Test
    public void launchShowsSplashThenStartQuitMenuAfter35Frames() throws Exception {
        // The clock starts before launch, so the wait for the menu can be checked against 35
        // frames of about 100 ms, at least 3000 ms.
        final long started = System.currentTimeMillis();
        launch();
        // Screen -1 is the splash.
        assertEquals(-1, SelleLixCanvas.screenState);
        await("splash", () -> !SelleLixCanvas.showingMenu);
        assertNotNull(SelleLixMain.machineImage);
        // A host pause and resume, on the splash and then on the menu, loads the image again.
        final MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        host.startApp();
        await("logo again", () -> SelleLixMain.machineImage != null);
        assertEquals(-1, SelleLixCanvas.screenState);
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        assertTrue("35 frames of about 100 ms", System.currentTimeMillis() - started >= 3000);
        sleep(300);
        // The highlight sits on the first menu entry.
        assertEquals(MENU_HIGHLIGHT, pixel(30, 262));
        // After a pause and resume on the menu, DOWN still moves the highlight to the second
        // entry.
        host.pauseApp();
        host.startApp();
        press(DOWN);
        sleep(300);
        assertEquals(MENU_HIGHLIGHT, pixel(30, 278));
        assertFalse(MENU_HIGHLIGHT == pixel(30, 262));
    }

    @Test
    public void menuKeysMoveHighlightAndStopAtEnds() {
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        // DOWN and key code 56 both move down. The highlight is already on the second entry from
        // the test before, so it stays there.
        press(DOWN, 56);
        sleep(300);
        assertEquals(MENU_HIGHLIGHT, pixel(30, 278));
        assertFalse(MENU_HIGHLIGHT == pixel(30, 262));
        // UP and key code 50 move up, and three steps up from the second entry stop at the first.
        press(UP, 50, UP);
        sleep(300);
        assertEquals(MENU_HIGHLIGHT, pixel(30, 262));
        assertFalse(MENU_HIGHLIGHT == pixel(30, 278));
        press(56);
        sleep(300);
        assertEquals(MENU_HIGHLIGHT, pixel(30, 278));
    }

    @Test
    public void quitFromMenuEndsMidlet() {
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        press(DOWN);
        // The key goes straight to the display, and the test then waits for the host to drop the
        // MIDlet's context.
        display().keyPressed(SELECT);
        await("the host drops the MIDlet", () -> MIDletBridge.getMIDletContext(midlet) == null);
        // DisplayManager.midlet is null, as clear leaves it.
        assertNull(DisplayManager.midlet);
    }
}
