package sellelix;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;

import org.junit.Before;
import org.junit.BeforeClass;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEMutableImage;

import platform.DisplayManager;

/**
 * Runs the game in MicroEmulator, headless and in this JVM, and acts on it as its host does. The
 * game keeps its state in static fields, so each test class runs in a JVM of its own. Each test of
 * a subclass starts from a new game started on the menu.
 */
public abstract class Host
{
    /**
     * Key codes as the emulated device sends them; the number keys arrive as their character
     * codes.
     */
    public static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;
    /**
     * RGB colours with no alpha, to compare with pixel().
     */
    public static final int MENU_HIGHLIGHT = 0x00AAFF, MACHINE = 0x6E141E, CHEST = 0x785014, SPRITE = 0xC8AA3C;
    /** Reel rows that put five 7s on the middle row and nothing on the diagonals. */
    public static final int[] JACKPOT_ROWS = {5, 7, 2, 5, 6};

    public static SelleLixMIDlet midlet;

    @BeforeClass
    public static void startHost() {
        // Launched once per class, since the game's state is static and lives as long as the JVM.
        launchToMenu();
    }

    @Before
    public void startGame() {
        // Going to the menu first means a test starts on a new game whatever the last test left.
        toMenu();
        newGame();
    }

    /** Starts the MIDlet as MicroEmulator's headless host does and waits for its canvas. */
    public static void launch() {
        // Through the system class loader the game's classes are the ones this test loads, so the
        // static fields read here are the ones the game writes. The size matches the 240 by 320
        // screen the pixel checks assume.
        Headless.main(new String[] {"--usesystemclassloader", "--resizableDevice", "240", "320", "sellelix.SelleLixMIDlet"});
        midlet = DisplayManager.midlet;
        await("canvas shown", () -> Display.getDisplay(midlet).getCurrent() instanceof SelleLixCanvas);
    }

    /** Launches and waits for the Start/Quit menu. */
    public static void launchToMenu() {
        launch();
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        // UP stops at the first entry, so Start is highlighted whatever was chosen before.
        press(UP);
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    public static SelleLixCanvas canvas() {
        return (SelleLixCanvas) display().getCurrent();
    }

    /**
     * The amounts are read under the canvas monitor: paintScene holds it while drawCredits and
     * drawWinText scale them by the multiplier and back.
     */
    public static int cash() {
        synchronized (canvas()) {
            return SelleLixCanvas.cash;
        }
    }

    public static int winAmount() {
        synchronized (canvas()) {
            return SelleLixCanvas.winAmount;
        }
    }

    public static int highScore() {
        synchronized (canvas()) {
            return SelleLixCanvas.highScore;
        }
    }

    /** Hands the keys to the host's event queue and waits until the canvas has taken them. */
    public static void press(int... keys) {
        for (int key : keys) {
            display().keyPressed(key);
        }
        // An empty action queued behind the keys returns once they have been handled.
        onEventThread(() -> {});
    }

    /** Runs the action on the host's event thread, between two frames, and waits for it. */
    public static void onEventThread(final Runnable action) {
        final CountDownLatch done = new CountDownLatch(1);
        display().getDisplay().callSerially(() -> {
            action.run();
            done.countDown();
        });
        try {
            // Fails after 5 seconds rather than hang the run.
            assertTrue("event thread ran", done.await(5, TimeUnit.SECONDS));
        }
        catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static void await(String what, BooleanSupplier condition) {
        // Polls every 10 ms for up to 15 seconds, then fails with the name of what it waited for.
        final long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            sleep(10);
        }
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        }
        catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static BufferedImage screen() {
        J2SEDeviceDisplay deviceDisplay = (J2SEDeviceDisplay) DeviceFactory.getDevice().getDeviceDisplay();
        // Reads the emulator's display image itself, so a pixel shows the last painted frame.
        return (BufferedImage) ((J2SEMutableImage) deviceDisplay.getDisplayImage()).getImage();
    }

    public static int pixel(int x, int y) {
        // Masks off alpha so the value compares with the 0xRRGGBB constants.
        return screen().getRGB(x, y) & 0xFFFFFF;
    }

    /** Goes back to the menu with the right soft key, through the quit prompt. */
    public static void toMenu() {
        // Keys are ignored while input is blocked, as on a new game's first frame.
        await("input open", () -> !SelleLixMain.inputBlocked);
        // On the menu nothing is pressed; with the prompt already open one press is enough.
        if (SelleLixCanvas.screenState != 0) {
            if (!SelleLixCanvas.quitPrompt) {
                press(RIGHT_SOFT);
            }
            press(RIGHT_SOFT);
        }
    }

    /** Starts a new game from the menu and waits for its first frame. */
    public static void newGame() {
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        // UP puts the highlight on Start before SELECT picks it.
        press(UP, SELECT);
        await("first frame", () -> !SelleLixMain.inputBlocked);
    }

    public static boolean[] stopping() {
        return new boolean[] {SelleLixMain.reelStopping0, SelleLixMain.reelStopping1, SelleLixMain.reelStopping2,
                SelleLixMain.reelStopping3, SelleLixMain.reelStopping4};
    }

    public static boolean reelsStopped() {
        for (boolean reel : stopping()) {
            if (reel) {
                return false;
            }
        }
        return true;
    }

    public static int[] rows() {
        return new int[] {SelleLixMain.reelOffset0, SelleLixMain.reelOffset1, SelleLixMain.reelOffset2,
                SelleLixMain.reelOffset3, SelleLixMain.reelOffset4};
    }

    public static int[] markers() {
        return new int[] {SelleLixMain.markerOn0, SelleLixMain.markerOn1, SelleLixMain.markerOn2,
                SelleLixMain.markerOn3, SelleLixMain.markerOn4};
    }

    /** Holds every reel at the given rows, so the next spin pays from them at once. */
    public static void holdReels(int[] rows) {
        SelleLixMain.reelOffset0 = rows[0];
        SelleLixMain.reelOffset1 = rows[1];
        SelleLixMain.reelOffset2 = rows[2];
        SelleLixMain.reelOffset3 = rows[3];
        SelleLixMain.reelOffset4 = rows[4];
        // Held reels do not spin, so the next spin stops and pays at once.
        SelleLixMain.reelHeld0 = SelleLixMain.reelHeld1 = SelleLixMain.reelHeld2 = SelleLixMain.reelHeld3 = SelleLixMain.reelHeld4 = true;
    }

    /** Spins with a spin key and waits until the reels have settled and the lines are paid. */
    public static void spin() {
        press(SELECT);
        await("spin paid", () -> reelsStopped() && SelleLixMain.spinResolved);
    }

    /**
     * An rng whose draws end the win lamp on the first frame from its 30th on that lights the
     * given lamp, and at the 35th at the latest. Its other draws are 1: every reel may be held or
     * nudged, and a spin starts each reel at row 1.
     */
    public static Random lampStopsAt(final int lamp) {
        return new Random() {
            @Override
            public int nextInt() {
                // Outside a payout every draw is 1, so reels start at row 1 and every reel may be
                // held or nudged.
                if (!SelleLixMain.hasPayout) {
                    return 1;
                }
                // 0 lets the lamp stop, and only while it lights the given lamp; 5 keeps it
                // running.
                return SelleLixCanvas.highlightIndex == lamp ? 0 : 5;
            }
        };
    }

    /** An rng whose draws come from the list, then stay at its last value. */
    public static Random draws(final int... values) {
        return new Random() {
            private int next = 0;

            @Override
            public int nextInt() {
                // Past the end the index stays on the last value, so the list's last draw repeats.
                return values[Math.min(next++, values.length - 1)];
            }
        };
    }

    /**
     * Wins the jackpot on held reels and waits for the lamp to stop at the given lamp. Returns the
     * number of frames the lamp ran.
     */
    public static int winAndStopLampAt(int lamp) {
        SelleLixMain.rng = lampStopsAt(lamp);
        holdReels(JACKPOT_ROWS);
        spin();
        final int[] frames = {0};
        await("lamp stopped", () -> {
            // The timer counts from 0, so its highest value plus one is the frame count: a highest
            // value of 31 gives 32 frames.
            frames[0] = Math.max(frames[0], SelleLixCanvas.highlightTimer + 1);
            return SelleLixMain.payoutDone;
        });
        return frames[0];
    }
}
