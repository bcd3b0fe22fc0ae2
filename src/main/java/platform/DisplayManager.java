package platform;

import sellelix.SelleLixMIDlet;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

/**
 * Hands the MIDlet's lifecycle on to the game: the host's start or resume starts the game, and
 * clearing at shutdown tells the host that the MIDlet is destroyed.
 */
public class DisplayManager
{
    /**
     * Null after clear runs, which is how the tests see that the MIDlet has ended.
     */
    public static SelleLixMIDlet midlet;
    public static final DisplayManager resumeHandler = new DisplayManager();

    /**
     * Builds the canvas on the first call, then shows it and starts its loop.
     */
    public void resume() {
        midlet.startGame();
    }

    public static void show(Display display, Displayable canvas) {
        display.setCurrent(canvas);
    }

    /**
     * Called from destroyApp and again from exitGame, so the host is told only once.
     */
    public static void clear() {
        if (midlet != null) {
            // The field is cleared before the host is told, so a call that arrives while
            // notifyDestroyed runs finds null and returns.
            final SelleLixMIDlet destroyed = midlet;
            midlet = null;
            Display.getDisplay(destroyed).setCurrent(null);
            destroyed.notifyDestroyed();
        }
    }
}
