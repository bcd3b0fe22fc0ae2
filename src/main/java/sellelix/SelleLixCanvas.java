/*
 * Runs the slot-machine screen. A background thread ticks at most once per 100 ms, advancing the
 * logo-and-title sequence and repainting, while keyPressed changes game state from user keys.
 * Nearly all state is static and shared with SelleLixMain, whose reel, coin, lamp and pick fields
 * this class both reads and writes. screenState picks the phase: -1 shows the logo image, 0 the
 * Start/Quit menu, 1 the reels and 2 the pick screen, and both paintScene and keyPressed branch on
 * it. start must run before states 1 and 2 are drawn, since it creates the SelleLixMain instance
 * that paintScene calls.
 */
package sellelix;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelleLixCanvas extends Canvas implements Runnable {
    private final SelleLixMIDlet midlet;
    /**
     * Identity of the loop thread. run keeps going only while this still points at its own thread,
     * so stop (null) or a later start (a new thread) ends the old loop at its next check. It is
     * volatile so the loop sees a change made on another thread.
     */
    private volatile Thread gameThread = null;
    /**
     * Set by the constructor; keyPressed ignores every key until a canvas has been built.
     */
    private static boolean initialized = false;
    public static boolean autoPlay = true;
    /**
     * Title-screen cursor, 0 for Start and 1 for Quit, kept within 0..itemCount-1 by keyPressed.
     */
    private int selectedItem = 0;
    private int itemCount = 2;
    /**
     * Frames spent on the logo; updateLogo moves to the title screen once this reaches 35.
     */
    private int logoFrames = 0;
    private static int menuX;
    private static int menuY;
    /**
     * Current phase: -1 logo, 0 title menu, 1 reels, 2 pick screen. In this class it is changed by
     * updateLogo and keyPressed.
     */
    public static int screenState = -1;
    public static int highScore = 0;
    public static boolean won = false;
    /**
     * Credits in unscaled units; a spin costs 1. paintScene clamps it to 0..999999 on each frame
     * in state 1.
     */
    public static int cash = 0;
    public static int winAmount = 0;
    public static boolean awaitingFirstSpin = false;
    public static boolean gameOver = false;
    public static int ticks = 35;
    /**
     * Starts at ticks (35) and is reset to ticks on each game start; drawBannerText lowers it by
     * one per call.
     */
    public static int fadeTimer = SelleLixCanvas.ticks;
    public static boolean paused = false;
    /**
     * Has two uses. In states -1 and 0, true means the background image still has to be loaded by
     * updateLogo. In states 1 and 2, it means the soft-key menu overlay is up and play keys are
     * ignored.
     */
    public static boolean showingMenu = true;
    /**
     * Set while the quit question is on screen; a -7 press while it is set returns to the title
     * screen.
     */
    public static boolean quitPrompt = false;
    public SelleLixMain game = null;
    public static long lastTime = 0L;
    public static long frameTime = 0L;
    public static long elapsedTime = 0L;
    public static Font font;
    /**
     * Direction for stepHighlight: false counts highlightIndex up, true counts it down.
     */
    private static boolean reverseBlink = false;
    /**
     * Position 1..5 of the lit lamp. keyPressed also reads it, holding a reel when it is 2 and
     * nudging one when it is 4.
     */
    public static int highlightIndex = 1;
    public static int highlightTimer = 0;
    /**
     * Guards prepareReels so the hold counts are drawn once per bonus. A spin, a hold or a nudge
     * clears it so that the next bonus draws again.
     */
    public static boolean reelsPrepared = false;
    /**
     * Display scale for money: highScore, cash and winAmount are multiplied by this only while
     * being printed. It must not be 0, because the drawing methods divide by it.
     */
    public static int multiplier = 5;

    public SelleLixCanvas(SelleLixMIDlet midlet) {
        this.midlet = midlet;
        SelleLixCanvas.initialized = true;
    }

    /**
     * Enters full-screen mode, launches the loop thread and then creates the game object. It is
     * synchronized on the canvas like stop, updateLogo and paintScene, so the thread handle and
     * the shared images are not swapped in the middle of an update or a frame.
     */
    public synchronized void start() {
        this.setFullScreenMode(true);
        (this.gameThread = new Thread(this)).start();
        this.game = new SelleLixMain();
    }

    /**
     * Drops the thread handle so run exits at its next check, then releases the game, the images,
     * the font and the random generator held in static fields. start has to run again before
     * states 1 or 2 can be drawn.
     */
    public synchronized void stop() {
        this.game = null;
        this.gameThread = null;
        SelleLixMain.machineImage = null;
        SelleLixMain.spriteSheet = null;
        SelleLixCanvas.font = null;
        SelleLixMain.rng = null;
    }

    /**
     * Frame loop. Each pass advances the intro unless paused, repaints the full 240x320 screen
     * when the canvas is visible, and waits out the rest of 100 ms. A pass that takes 30 ms waits
     * 70 ms; one that takes 100 ms or more only yields. An interrupt ends the loop.
     */
    public void run() {
        final Thread currentThread = Thread.currentThread();
        try {
            long elapsed;
            while (currentThread == this.gameThread) {
                final long currentTimeMillis = System.currentTimeMillis();
                if (!SelleLixCanvas.paused) {
                    this.updateLogo();
                }
                if (this.isShown()) {
                    this.repaint(0, 0, 240, 320);
                    // serviceRepaints returns only after the pending paint has run, so the elapsed
                    // time measured next includes drawing.
                    this.serviceRepaints();
                }
                if ((elapsed = System.currentTimeMillis() - currentTimeMillis) < 100L) {
                    synchronized (this) {
                        // wait releases the canvas monitor while idle, so the synchronized methods
                        // can run on other threads during the pause.
                        this.wait(100L - elapsed);
                    }
                }
                else {
                    Thread.yield();
                }
            }
        }
        catch (InterruptedException ex) {}
    }

    /**
     * Steps the intro. In state -1 it first loads the logo into machineImage and then counts
     * frames until the title screen. In state 0 it loads the title image. A true showingMenu marks
     * a pending load, so each image is loaded once per entry into its state. A missing resource
     * leaves machineImage null, and paintScene then draws no background.
     */
    private synchronized void updateLogo() {
        if (SelleLixCanvas.screenState == -1 && SelleLixCanvas.showingMenu) {
            // The previous image is released before the next one is decoded, so it can be
            // reclaimed first.
            SelleLixMain.machineImage = null;
            try {
                SelleLixMain.machineImage = Image.createImage("/PublisherLogo.png");
            }
            catch (IOException ex) {}
            SelleLixCanvas.showingMenu = false;
        }
        else if (SelleLixCanvas.screenState == -1 && !SelleLixCanvas.showingMenu) {
            ++this.logoFrames;
            // 35 frames at no less than 100 ms each keep the logo up for at least 3.5 seconds.
            if (this.logoFrames >= 35) {
                SelleLixCanvas.showingMenu = true;
                // Setting showingMenu makes the next pass load the title image.
                SelleLixCanvas.screenState = 0;
            }
        }
        else if (SelleLixCanvas.screenState == 0 && SelleLixCanvas.showingMenu) {
            SelleLixMain.machineImage = null;
            try {
                SelleLixMain.machineImage = Image.createImage("/TitleScreen.png");
            }
            catch (IOException ex2) {}
            SelleLixCanvas.showingMenu = false;
        }
    }

    @Override
    public void paint(final Graphics graphics) {
        this.paintScene(graphics);
    }

    /**
     * Draws one frame: the background image, then the overlay for the current state. In state 0
     * the Start/Quit menu appears only after the title image has loaded. In states 1 and 2 the
     * game draws itself, and this method adds the money line, soft-key labels, banners and coins.
     * In state 1 and unless paused, it also runs the hold-bonus and lamp steps, so their timing
     * follows the paint rate.
     */
    private synchronized void paintScene(final Graphics g) {
        // The clip is reset to the full screen first, since drawTile leaves a 30x30 clip behind
        // from the previous frame.
        g.setClip(0, 0, 240, 320);
        if (SelleLixMain.machineImage != null) {
            g.drawImage(SelleLixMain.machineImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        if (SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu) {
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
            g.setFont(SelleLixCanvas.font);
            SelleLixCanvas.menuX = 1;
            SelleLixCanvas.menuY = 258;
            // The frame sits behind the selected row: item 0 puts it at y 261 and item 1 at y 277,
            // with rows 16 pixels apart.
            drawButtonFrame(g, SelleLixCanvas.menuX - 1, SelleLixCanvas.menuY + 3 + this.selectedItem * 16, 60, 15);
            // Each label is drawn in black one pixel left and down, then in white on top, which
            // gives a drop shadow.
            g.setColor(0);
            g.drawString("Start", SelleLixCanvas.menuX + 10 - 1, SelleLixCanvas.menuY + 1, 0);
            g.drawString("Quit", SelleLixCanvas.menuX + 10 - 1, SelleLixCanvas.menuY + 16 + 1, 0);
            g.setColor(16777215);
            g.drawString("Start", SelleLixCanvas.menuX + 10, SelleLixCanvas.menuY, 0);
            g.drawString("Quit", SelleLixCanvas.menuX + 10, SelleLixCanvas.menuY + 16, 0);
        }
        else if (SelleLixCanvas.screenState == 1) {
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(SelleLixCanvas.font);
            if (!SelleLixCanvas.paused) {
                if (SelleLixMain.hasHoldBonus) {
                    prepareReels();
                }
                if (SelleLixMain.hasPayout) {
                    stepHighlight();
                }
            }
            this.game.draw(g);
            // Credits are clamped after the game has drawn. This also keeps the scaled value in
            // drawCredits within int range (999999 × 5 = 4999995).
            if (SelleLixCanvas.cash < 0) {
                SelleLixCanvas.cash = 0;
            }
            if (SelleLixCanvas.cash > 999999) {
                SelleLixCanvas.cash = 999999;
            }
            // Game over means no credits, a winAmount that is not positive, and all five reels at
            // rest. It opens the menu overlay with the quit prompt. Because gameOver is set, the
            // banner reads "You're Broke!" instead of "Quit Game?", and "Continue" is hidden
            // because cash is 0.
            if (SelleLixCanvas.cash == 0 && SelleLixCanvas.winAmount <= 0 && !SelleLixMain.reelStopping0 && !SelleLixMain.reelStopping1 && !SelleLixMain.reelStopping2 && !SelleLixMain.reelStopping3 && !SelleLixMain.reelStopping4) {
                SelleLixCanvas.gameOver = true;
                SelleLixCanvas.showingMenu = true;
                SelleLixCanvas.quitPrompt = true;
                SelleLixCanvas.paused = false;
            }
            drawCredits(g);
            // inputBlocked is cleared on the first painted frame after a new game starts. Until
            // then, keyPressed ignores play, pause and quit keys, so the press that started the
            // game cannot also spin.
            SelleLixMain.inputBlocked = false;
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(SelleLixCanvas.font);
            // The fonts are switched back and forth between small and large so that the soft-key
            // labels and the banner text each get their own size.
            if (!SelleLixCanvas.showingMenu && SelleLixCanvas.paused) {
                drawOutlinedText(g, "Pause", 8, 267);
            }
            if (SelleLixCanvas.showingMenu) {
                if (SelleLixCanvas.cash > 0) {
                    drawOutlinedText(g, "Continue", 8, 267);
                }
                drawOutlinedText(g, "Menu", 181, 267);
            }
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(SelleLixCanvas.font);
            if (SelleLixCanvas.showingMenu && SelleLixCanvas.cash <= 0) {
                drawBannerText(g, "You're Broke!");
            }
            if (SelleLixCanvas.quitPrompt && !SelleLixCanvas.gameOver) {
                drawBannerText(g, "Quit Game?");
            }
            this.drawCoins(g);
        }
        else if (SelleLixCanvas.screenState == 2) {
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(SelleLixCanvas.font);
            this.game.draw(g);
            // The clip is widened back to the full screen after the game's drawing, so the win
            // amount is not cut off.
            g.setClip(0, 0, 240, 320);
            // The prize is shown only once the pick has finished.
            if (SelleLixMain.pickDone) {
                drawWinText(g);
            }
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
            g.setFont(SelleLixCanvas.font);
            if (!SelleLixCanvas.showingMenu && SelleLixCanvas.paused) {
                drawOutlinedText(g, "Pause", 8, 267);
            }
            if (SelleLixCanvas.showingMenu) {
                // Here Continue is always offered, and Menu sits at x 191 rather than the 181 used
                // on the reel screen.
                drawOutlinedText(g, "Continue", 8, 267);
                drawOutlinedText(g, "Menu", 191, 267);
            }
            SelleLixCanvas.font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
            g.setFont(SelleLixCanvas.font);
            if (SelleLixCanvas.quitPrompt) {
                drawBannerText(g, "Quit Game?");
            }
            this.drawCoins(g);
        }
    }

    /**
     * Draws each of the five coin sprites whose active counter is positive, using tiles from index
     * 27 on. It then advances the coin animation once per paint unless paused, so coins freeze
     * during a pause.
     */
    public void drawCoins(final Graphics g) {
        if (SelleLixMain.coinActive0 > 0) {
            this.drawTile(g, SelleLixMain.coinX0, SelleLixMain.coinY0, 27, SelleLixMain.coinFrame0);
        }
        if (SelleLixMain.coinActive1 > 0) {
            this.drawTile(g, SelleLixMain.coinX1, SelleLixMain.coinY1, 27, SelleLixMain.coinFrame1);
        }
        if (SelleLixMain.coinActive2 > 0) {
            this.drawTile(g, SelleLixMain.coinX2, SelleLixMain.coinY2, 27, SelleLixMain.coinFrame2);
        }
        if (SelleLixMain.coinActive3 > 0) {
            this.drawTile(g, SelleLixMain.coinX3, SelleLixMain.coinY3, 27, SelleLixMain.coinFrame3);
        }
        if (SelleLixMain.coinActive4 > 0) {
            this.drawTile(g, SelleLixMain.coinX4, SelleLixMain.coinY4, 27, SelleLixMain.coinFrame4);
        }
        if (!SelleLixCanvas.paused) {
            SelleLixMain.updateCoins();
        }
    }

    /**
     * Draws tile number base + frame by clipping to a 30x30 window at (x, y) and shifting the
     * whole sheet so the wanted tile falls inside it. Since + binds tighter than >>, row is (base
     * + frame) / 8. For base 27 and frame 2, tile 29 is row 3, column 5, so the sheet is drawn at
     * (x - 150, y - 90). The clip is left set afterwards.
     */
    public void drawTile(final Graphics g, final int x, final int y, final int base, final int frame) {
        // The sprite sheet is laid out eight 30x30 tiles per row.
        final int row = base + frame >> 3;
        g.setClip(x, y, 30, 30);
        g.drawImage(SelleLixMain.spriteSheet, x - (base + frame - (row << 3)) * 30, y - row * 30, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * Fills a rectangle in one colour, then its inside inset by one pixel in another, leaving a
     * 1-pixel border; a 60x15 frame gets a 58x13 fill.
     */
    private static void drawButtonFrame(final Graphics graphics, final int x, final int y, final int width, final int height) {
        graphics.setColor(65535);
        graphics.fillRect(x, y, width, height);
        graphics.setColor(43775);
        graphics.fillRect(x + 1, y + 1, width - 2, height - 2);
    }

    /**
     * Runs once per hold bonus. It gives each reel a count from randomBelow(2), and if all five
     * come out 0 it sets reels 0 and 2 to 1, so at least one count is nonzero. Clearing
     * hasHoldBonus and setting reelsPrepared keep it from running again on later frames until a
     * spin, hold or nudge clears reelsPrepared.
     */
    public static void prepareReels() {
        if (!SelleLixCanvas.reelsPrepared) {
            SelleLixMain.reelCount0 = 0;
            SelleLixMain.reelCount1 = 0;
            SelleLixMain.reelCount2 = 0;
            SelleLixMain.reelCount3 = 0;
            SelleLixMain.reelCount4 = 0;
            SelleLixMain.reelCount0 = SelleLixMain.randomBelow(2);
            SelleLixMain.reelCount1 = SelleLixMain.randomBelow(2);
            SelleLixMain.reelCount2 = SelleLixMain.randomBelow(2);
            SelleLixMain.reelCount3 = SelleLixMain.randomBelow(2);
            SelleLixMain.reelCount4 = SelleLixMain.randomBelow(2);
            if (SelleLixMain.reelCount0 == 0 && SelleLixMain.reelCount1 == 0 && SelleLixMain.reelCount2 == 0 && SelleLixMain.reelCount3 == 0 && SelleLixMain.reelCount4 == 0) {
                SelleLixMain.reelCount0 = (SelleLixMain.reelCount2 = 1);
            }
            SelleLixMain.hasHoldBonus = false;
            SelleLixCanvas.reelsPrepared = true;
        }
    }

    /**
     * Moves one lit marker back and forth across five positions, one step per call. From 1 the
     * index goes 2, 3, 4, 5, 5, 4, 3, 2, 1, 1, 2 and so on; each end is held for two calls because
     * of the clamp. Index 1 lights lamp 4 and index 5 lights lamp 0, so the light runs in reverse
     * order of the index.
     */
    public static void stepHighlight() {
        // All five lamps go dark first, so only the lamp chosen by the switch stays lit.
        SelleLixMain.highlightLamp0 = (SelleLixMain.highlightLamp1 = (SelleLixMain.highlightLamp2 = (SelleLixMain.highlightLamp3 = (SelleLixMain.highlightLamp4 = 0))));
        if (!SelleLixCanvas.reverseBlink) {
            ++SelleLixCanvas.highlightIndex;
            if (SelleLixCanvas.highlightIndex > 5) {
                SelleLixCanvas.highlightIndex = 5;
                SelleLixCanvas.reverseBlink = !SelleLixCanvas.reverseBlink;
            }
        }
        else {
            --SelleLixCanvas.highlightIndex;
            if (SelleLixCanvas.highlightIndex < 1) {
                SelleLixCanvas.highlightIndex = 1;
                SelleLixCanvas.reverseBlink = !SelleLixCanvas.reverseBlink;
            }
        }
        switch (SelleLixCanvas.highlightIndex) {
            case 1: {
                SelleLixMain.highlightLamp4 = 1;
                break;
            }
            case 2: {
                SelleLixMain.highlightLamp3 = 1;
                break;
            }
            case 3: {
                SelleLixMain.highlightLamp2 = 1;
                break;
            }
            case 4: {
                SelleLixMain.highlightLamp1 = 1;
                break;
            }
            case 5: {
                SelleLixMain.highlightLamp0 = 1;
                break;
            }
        }
        ++SelleLixCanvas.highlightTimer;
        // The limit is redrawn on every call as 30 plus randomBelow(6), so the run lasts at least
        // 30 calls. Clearing hasPayout stops paintScene from calling this and lets keyPressed
        // accept spins, holds and nudges again.
        if (SelleLixCanvas.highlightTimer >= 30 + SelleLixMain.randomBelow(6)) {
            SelleLixCanvas.highlightTimer = 0;
            SelleLixMain.hasPayout = false;
        }
    }

    /**
     * Prints one money line at the top left. It shows the high score while the game is over,
     * paused or showing the menu; otherwise it shows the jackpot, the credits when nothing was
     * won, or the win. Multiplying before and dividing after restores the stored values exactly
     * while the product fits in an int. With cash 12 and multiplier 5 the line reads "CR$ 60", and
     * cash is 12 again afterwards.
     */
    public static void drawCredits(final Graphics g) {
        g.setClip(0, 0, 240, 320);
        g.setColor(65535);
        // Amounts are scaled by the multiplier only while they are drawn.
        SelleLixCanvas.highScore *= SelleLixCanvas.multiplier;
        SelleLixCanvas.cash *= SelleLixCanvas.multiplier;
        SelleLixCanvas.winAmount *= SelleLixCanvas.multiplier;
        if ((SelleLixCanvas.cash == 0 && SelleLixCanvas.winAmount <= 0 && SelleLixCanvas.gameOver) || SelleLixCanvas.paused || SelleLixCanvas.showingMenu) {
            g.drawString("HI$ " + SelleLixCanvas.highScore, 32, 7, 0);
        }
        else if (SelleLixMain.jackpotHit) {
            g.drawString("JACKPOT$ " + SelleLixCanvas.winAmount, 32, 7, 0);
        }
        else if (!SelleLixCanvas.won) {
            g.drawString("CR$ " + SelleLixCanvas.cash, 32, 7, 0);
        }
        else {
            g.drawString("WIN$ " + SelleLixCanvas.winAmount, 32, 7, 0);
        }
        SelleLixCanvas.highScore /= SelleLixCanvas.multiplier;
        SelleLixCanvas.cash /= SelleLixCanvas.multiplier;
        SelleLixCanvas.winAmount /= SelleLixCanvas.multiplier;
    }

    /**
     * Prints the scaled win amount near the screen centre on the pick screen, then restores the
     * stored value.
     */
    public static void drawWinText(final Graphics g) {
        g.setColor(65535);
        SelleLixCanvas.winAmount *= SelleLixCanvas.multiplier;
        g.drawString("$" + SelleLixCanvas.winAmount, 111, 116, 0);
        SelleLixCanvas.winAmount /= SelleLixCanvas.multiplier;
    }

    /**
     * Draws text centred on x 120 in white over eight black copies offset one pixel in each
     * direction, which gives a 1-pixel outline. It counts fadeTimer down once per call, so once
     * per frame while a banner is shown.
     */
    public static void drawBannerText(final Graphics graphics, final String text) {
        final int shadowColor = 0;
        drawTextWithColor(graphics, text, 119, 115, shadowColor);
        drawTextWithColor(graphics, text, 120, 115, shadowColor);
        drawTextWithColor(graphics, text, 121, 115, shadowColor);
        drawTextWithColor(graphics, text, 119, 116, shadowColor);
        drawTextWithColor(graphics, text, 121, 116, shadowColor);
        drawTextWithColor(graphics, text, 119, 117, shadowColor);
        drawTextWithColor(graphics, text, 120, 117, shadowColor);
        drawTextWithColor(graphics, text, 121, 117, shadowColor);
        drawTextWithColor(graphics, text, 120, 116, 16777215);
        --SelleLixCanvas.fadeTimer;
    }

    /**
     * Uses the same outline as drawBannerText, but anchored at the top-left corner (anchor 0
     * counts as TOP | LEFT) and without touching the clip or fadeTimer.
     */
    public static void drawOutlinedText(final Graphics g, final String s, final int x, final int y) {
        g.setColor(0);
        g.drawString(s, x - 1, y - 1, 0);
        g.drawString(s, x, y - 1, 0);
        g.drawString(s, x + 1, y - 1, 0);
        g.drawString(s, x - 1, y, 0);
        g.drawString(s, x + 1, y, 0);
        g.drawString(s, x - 1, y + 1, 0);
        g.drawString(s, x, y + 1, 0);
        g.drawString(s, x + 1, y + 1, 0);
        g.setColor(16777215);
        g.drawString(s, x, y, 0);
    }

    /**
     * Each call resets the clip to the full screen, and the HCENTER anchor makes x the horizontal
     * centre of the text.
     */
    public static void drawTextWithColor(final Graphics g, final String s, final int x, final int y, final int color) {
        g.setColor(color);
        g.setClip(0, 0, 240, 320);
        g.drawString(s, x, y, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Dispatches keys by screenState. On the title screen it moves the cursor and starts or quits.
     * On the reel screen it spins, holds or nudges reels; on the pick screen it requests a pick or
     * starts a new game. Both of those screens share pause and quit handling on codes -6 and -7.
     */
    public void keyPressed(final int keyCode) {
        if (SelleLixCanvas.initialized) {
            switch (SelleLixCanvas.screenState) {
                case 0: {
                    // KEY_NUM2 or -1 moves to the previous item and KEY_NUM8 or -2 to the next,
                    // both clamped to 0..itemCount-1.
                    if (keyCode == KEY_NUM2 || keyCode == -1) {
                        --this.selectedItem;
                        if (this.selectedItem <= 0) {
                            this.selectedItem = 0;
                        }
                    }
                    else if (keyCode == KEY_NUM8 || keyCode == -2) {
                        ++this.selectedItem;
                        if (this.selectedItem >= this.itemCount - 1) {
                            this.selectedItem = this.itemCount - 1;
                        }
                    }
                    // KEY_NUM5 or -5 activates the item under the cursor.
                    if (keyCode == KEY_NUM5 || keyCode == -5) {
                        switch (this.selectedItem) {
                            // Starting a game sets inputBlocked, which blocks input until the first
                            // frame has been painted.
                            case 0: {
                                SelleLixCanvas.screenState = 1;
                                SelleLixMain.resetGame();
                                SelleLixMain.inputBlocked = true;
                                SelleLixCanvas.paused = false;
                                SelleLixCanvas.showingMenu = false;
                                SelleLixCanvas.fadeTimer = SelleLixCanvas.ticks;
                                break;
                            }
                            case 1: {
                                this.midlet.exitGame();
                                break;
                            }
                        }
                        break;
                    }
                    break;
                }
                case 1: {
                    if (!SelleLixCanvas.paused && !SelleLixCanvas.showingMenu && !SelleLixMain.inputBlocked) {
                        // A spin needs credits and no payout display in progress. The same eight
                        // keys act as play keys on the pick screen.
                        if (SelleLixCanvas.cash > 0 && !SelleLixMain.hasPayout && (keyCode == -1 || keyCode == -2 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 || keyCode == KEY_NUM0 || keyCode == -5)) {
                            // The key is ignored while any reel is still stopping, so one spin
                            // cannot start on top of another.
                            if (!SelleLixMain.reelStopping0 && !SelleLixMain.reelStopping1 && !SelleLixMain.reelStopping2 && !SelleLixMain.reelStopping3 && !SelleLixMain.reelStopping4) {
                                // Held reels keep their position. Every other reel gets a new
                                // offset from randomBelow(8) and starts stopping.
                                if (!SelleLixMain.reelHeld0) {
                                    SelleLixMain.reelOffset0 = SelleLixMain.randomBelow(8);
                                    SelleLixMain.reelStopping0 = true;
                                }
                                if (!SelleLixMain.reelHeld1) {
                                    SelleLixMain.reelOffset1 = SelleLixMain.randomBelow(8);
                                    SelleLixMain.reelStopping1 = true;
                                }
                                if (!SelleLixMain.reelHeld2) {
                                    SelleLixMain.reelOffset2 = SelleLixMain.randomBelow(8);
                                    SelleLixMain.reelStopping2 = true;
                                }
                                if (!SelleLixMain.reelHeld3) {
                                    SelleLixMain.reelOffset3 = SelleLixMain.randomBelow(8);
                                    SelleLixMain.reelStopping3 = true;
                                }
                                if (!SelleLixMain.reelHeld4) {
                                    SelleLixMain.reelOffset4 = SelleLixMain.randomBelow(8);
                                    SelleLixMain.reelStopping4 = true;
                                }
                                SelleLixMain.highlightLamp0 = (SelleLixMain.highlightLamp1 = (SelleLixMain.highlightLamp2 = (SelleLixMain.highlightLamp3 = (SelleLixMain.highlightLamp4 = 0))));
                                clearMarkers();
                                SelleLixMain.jackpotHit = false;
                                // Each spin costs one unscaled credit, which shows as 5 at the
                                // default multiplier.
                                --SelleLixCanvas.cash;
                                SelleLixCanvas.won = false;
                                SelleLixCanvas.awaitingFirstSpin = false;
                                SelleLixMain.spinResolved = false;
                                SelleLixMain.payoutDone = false;
                                SelleLixCanvas.reelsPrepared = false;
                            }
                        }
                        else if (SelleLixCanvas.cash > 0 && !SelleLixMain.hasPayout) {
                            if (SelleLixMain.reelCount0 > 0 && keyCode == KEY_NUM1) {
                                if (SelleLixCanvas.highlightIndex == 2)
                                {
                                    SelleLixCanvas.reelsPrepared = false;
                                    SelleLixMain.reelHeld0 = true;
                                    SelleLixMain.reelCount0 = 0;
                                }
                                else if (SelleLixCanvas.highlightIndex == 4) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    ++SelleLixMain.reelOffset0;
                                    clearReelCounts();
                                    SelleLixMain.spinResolved = false;
                                    clearMarkers();
                                }
                            }
                            if (SelleLixMain.reelCount1 > 0 && keyCode == KEY_NUM2) {
                                if (SelleLixCanvas.highlightIndex == 2) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    SelleLixMain.reelHeld1 = true;
                                    SelleLixMain.reelCount1 = 0;
                                }
                                else if (SelleLixCanvas.highlightIndex == 4) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    --SelleLixMain.reelOffset1;
                                    clearReelCounts();
                                    SelleLixMain.spinResolved = false;
                                    clearMarkers();
                                }
                            }
                            if (SelleLixMain.reelCount2 > 0 && keyCode == KEY_NUM3) {
                                if (SelleLixCanvas.highlightIndex == 2) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    SelleLixMain.reelHeld2 = true;
                                    SelleLixMain.reelCount2 = 0;
                                }
                                else if (SelleLixCanvas.highlightIndex == 4) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    ++SelleLixMain.reelOffset2;
                                    clearReelCounts();
                                    SelleLixMain.spinResolved = false;
                                    clearMarkers();
                                }
                            }
                            if (SelleLixMain.reelCount3 > 0 && keyCode == KEY_NUM4) {
                                if (SelleLixCanvas.highlightIndex == 2)
                                {
                                    SelleLixCanvas.reelsPrepared = false;
                                    SelleLixMain.reelHeld3 = true;
                                    SelleLixMain.reelCount3 = 0;
                                }
                                else if (SelleLixCanvas.highlightIndex == 4) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    --SelleLixMain.reelOffset3;
                                    clearReelCounts();
                                    SelleLixMain.spinResolved = false;
                                    clearMarkers();
                                }
                            }
                            if (SelleLixMain.reelCount4 > 0 && keyCode == KEY_NUM5) {
                                if (SelleLixCanvas.highlightIndex == 2) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    SelleLixMain.reelHeld4 = true;
                                    SelleLixMain.reelCount4 = 0;
                                }
                                else if (SelleLixCanvas.highlightIndex == 4) {
                                    SelleLixCanvas.reelsPrepared = false;
                                    ++SelleLixMain.reelOffset4;
                                    clearReelCounts();
                                    SelleLixMain.spinResolved = false;
                                    clearMarkers();
                                }
                            }
                        }
                    }
                    // -6 pauses, or if already paused resumes and closes the menu and quit prompt.
                    // The first -7 pauses and raises the quit prompt; a second -7 returns to the
                    // title, where showingMenu makes updateLogo reload the title image. The
                    // confirm check comes before the prompt check; in the reverse order a single
                    // press would raise the prompt and confirm it at once.
                    if (!SelleLixMain.inputBlocked) {
                        if (keyCode == -6 && !SelleLixMain.inputBlocked) {
                            if (SelleLixCanvas.paused) {
                                SelleLixCanvas.paused = false;
                                SelleLixCanvas.showingMenu = false;
                                SelleLixCanvas.quitPrompt = false;
                            }
                            else {
                                SelleLixCanvas.paused = true;
                            }
                        }
                        if (keyCode == -7 && !SelleLixMain.inputBlocked && SelleLixCanvas.quitPrompt) {
                            SelleLixCanvas.showingMenu = true;
                            SelleLixCanvas.quitPrompt = false;
                            SelleLixCanvas.paused = false;
                            SelleLixCanvas.screenState = 0;
                            break;
                        }
                        if (SelleLixCanvas.screenState == 1 && keyCode == -7 && !SelleLixMain.inputBlocked) {
                            SelleLixCanvas.showingMenu = true;
                            SelleLixCanvas.quitPrompt = true;
                            SelleLixCanvas.paused = true;
                        }
                        break;
                    }
                    break;
                }
                case 2: {
                    // Before the pick is made, a play key asks the game for a pick and restarts
                    // its pick timer. After the pick is done, the same keys start a new reel game
                    // just as the Start item does.
                    if (!SelleLixCanvas.paused && !SelleLixCanvas.showingMenu && (!SelleLixMain.pickDone && SelleLixCanvas.cash > 0) && (keyCode == -1 || keyCode == -2 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 || keyCode == KEY_NUM0 || keyCode == -5)) {
                        SelleLixMain.pickRequested = true;
                        SelleLixMain.pickTimer = 0;
                    }
                    else if (SelleLixMain.pickDone && (keyCode == -1 || keyCode == -2 || keyCode == KEY_NUM6 || keyCode == KEY_NUM7 || keyCode == KEY_NUM8 || keyCode == KEY_NUM9 || keyCode == KEY_NUM0 || keyCode == -5)) {
                        SelleLixCanvas.screenState = 1;
                        SelleLixMain.resetGame();
                        SelleLixMain.inputBlocked = true;
                        SelleLixCanvas.paused = false;
                        SelleLixCanvas.showingMenu = false;
                        SelleLixCanvas.fadeTimer = SelleLixCanvas.ticks;
                    }
                    // Pause and quit work as on the reel screen.
                    if (!SelleLixMain.inputBlocked) {
                        if (keyCode == -6 && !SelleLixMain.inputBlocked) {
                            if (SelleLixCanvas.paused) {
                                SelleLixCanvas.paused = false;
                                SelleLixCanvas.showingMenu = false;
                                SelleLixCanvas.quitPrompt = false;
                            }
                            else {
                                SelleLixCanvas.paused = true;
                            }
                        }
                        if (keyCode == -7 && !SelleLixMain.inputBlocked && SelleLixCanvas.quitPrompt) {
                            SelleLixCanvas.showingMenu = true;
                            SelleLixCanvas.quitPrompt = false;
                            SelleLixCanvas.paused = false;
                            SelleLixCanvas.screenState = 0;
                            break;
                        }
                        if (SelleLixCanvas.screenState == 2 && keyCode == -7 && !SelleLixMain.inputBlocked) {
                            SelleLixCanvas.showingMenu = true;
                            SelleLixCanvas.quitPrompt = true;
                            SelleLixCanvas.paused = true;
                        }
                        break;
                    }
                }
                default: {}
            }
        }
    }

    /**
     * Zeroes all five hold counts, so no reel can be held or nudged until prepareReels draws new
     * ones.
     */
    public static void clearReelCounts() {
        SelleLixMain.reelCount0 = (SelleLixMain.reelCount1 = (SelleLixMain.reelCount2 = (SelleLixMain.reelCount3 = (SelleLixMain.reelCount4 = 0))));
    }

    /**
     * Switches off all five reel markers; called on every spin and nudge.
     */
    public static void clearMarkers() {
        SelleLixMain.markerOn0 = (SelleLixMain.markerOn1 = (SelleLixMain.markerOn2 = (SelleLixMain.markerOn3 = (SelleLixMain.markerOn4 = 0))));
    }
}
