/*
 * Ties the MIDlet lifecycle to the canvas. startGame builds the canvas on its first call, shows it
 * through DisplayManager and starts its loop; pauseApp and destroyApp stop it, and exitGame goes
 * through destroyApp. The constructor registers the MIDlet with DisplayManager, and startApp hands
 * control to DisplayManager's resume handler.
 */
package sellelix;

import platform.DisplayManager;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SelleLixMIDlet extends MIDlet
{
    private SelleLixCanvas canvas;
    private boolean canvasCreated;

    public void createCanvas() {
        canvas = new SelleLixCanvas(this);
    }

    public void startGame() {
        // canvasCreated keeps one canvas across repeated calls, while each call starts a fresh
        // loop thread.
        if (!canvasCreated) {
            canvasCreated = true;
            createCanvas();
        }
        DisplayManager.show(Display.getDisplay(this), canvas);
        canvas.start();
    }

    public void pauseApp() {
        canvas.stop();
    }

    public void destroyApp(boolean unconditional) {
        if (canvas != null) {
            canvas.stop();
        }
        DisplayManager.clear();
    }

    public void exitGame() {
        destroyApp(false);
        DisplayManager.clear();
    }

    public void startApp() {
        DisplayManager.resumeHandler.resume();
    }

    public SelleLixMIDlet() {
        DisplayManager.midlet = this;
    }
}
