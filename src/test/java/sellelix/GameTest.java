/*
 * Plays whole games through the emulated host, one job per test: spinning, the win lamp, hold and
 * nudge, the chest round, pausing, quitting, going broke and a host pause. Each test starts from
 * the fresh ten-credit game that Host's @Before sets up. It steers chance by swapping
 * SelleLixMain.rng for the scripted draws or lampStopsAt sources. Keys go through the host's event
 * queue. Results are read from the game's static fields and from screen pixels, and await polls
 * for states that the frame loop reaches later.
 */
package sellelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** One test a job of the game, each from a new game started on the menu. */
public class GameTest extends Host
{
    /**
     * Rows on which no line wins; holding them makes a spin cost a credit and pay nothing.
     */
    private static final int[] LOSING_ROWS = {0, 1, 0, 0, 0};
    /**
     * Every one of the five win markers lit, as the jackpot leaves them.
     */
    private static final int[] ALL_ON = {1, 1, 1, 1, 1};

    @Test
    public void startOpensReelsWithTenCredits() {
        // Screen 1 is the game that the menu's Start opens, and every reel row lies in 0 to 7.
        assertEquals(1, SelleLixCanvas.screenState);
        assertEquals(10, cash());
        for (int row : rows()) {
            assertTrue(row >= 0 && row <= 7);
        }
        // The pause lets a frame be drawn before the machine and sprite colours are sampled.
        sleep(300);
        assertEquals(MACHINE, pixel(5, 300));
        assertEquals(SPRITE, pixel(45, 45));
    }

    @Test
    public void spinCostsOneCreditStopsReelsLeftToRightAndPaysJackpotOnce() {
        // Reels that start at these rows stop with five 7s on the middle row.
        SelleLixMain.rng = draws(6, 3, 1, 3, 3, 0);
        // Key code 55 spins as SELECT does, and the credit is gone as soon as the key is taken,
        // before any reel stops.
        press(55);
        assertEquals(9, cash());
        // Each reel's stop time is taken on the first poll that sees it no longer stopping, so the
        // times can be ordered.
        final long[] stoppedAt = new long[5];
        await("reels stopped", () -> {
            for (int reel = 0; reel < 5; reel++) {
                if (!stopping()[reel] && stoppedAt[reel] == 0) {
                    stoppedAt[reel] = System.nanoTime();
                }
            }
            return reelsStopped();
        });
        for (int reel = 1; reel < 5; reel++) {
            assertTrue("reel " + reel + " stops after the one to its left", stoppedAt[reel - 1] < stoppedAt[reel]);
        }
        assertArrayEquals(JACKPOT_ROWS, rows());
        // The jackpot pays 250 once the lines are resolved: 9 + 250 = 259.
        await("paid", () -> SelleLixMain.spinResolved);
        assertEquals(250, winAmount());
        assertTrue(SelleLixMain.jackpotHit);
        assertEquals(259, cash());
        assertArrayEquals(ALL_ON, markers());
        assertEquals(90, SelleLixMain.markerY4);
        assertEquals(1, SelleLixMain.coinActive4);
        // Coin 0's height is read again after half a second to see it fall, while cash staying at
        // 259 shows the win is not credited again on later frames.
        final int coinY = SelleLixMain.coinY0;
        sleep(500);
        assertTrue("coins fall", SelleLixMain.coinY0 > coinY);
        assertEquals("credited once", 259, cash());
    }

    @Test
    public void winLampRuns30To35FramesAndWhereItStopsDecides() {
        // winAndStopLampAt keeps the highest highlightTimer + 1 it sees, which is the number of
        // frames the lamp ran.
        final int frames = winAndStopLampAt(1);
        assertTrue(frames >= 30 && frames <= 35);
        // Lamp 1 takes back the 250 just won, leaving 9 and showing a win of -250.
        assertEquals("1 takes the win back", 9, cash());
        assertEquals(-250, winAmount());

        // Each lamp gets a fresh game, so every case starts from the same 10 credits and jackpot.
        toMenu();
        newGame();
        winAndStopLampAt(3);
        // Lamp 3 pays the 250 a second time: 259 + 250 = 509, shown as a win of 500.
        assertEquals("3 pays it again", 509, cash());
        assertEquals(500, winAmount());

        // Lamps 2 and 4 both keep the cash at 259 and offer to act on the reels, and lampStopsAt's
        // draws of 1 let the first and last reels be acted on.
        for (int lamp = 2; lamp <= 4; lamp += 2) {
            toMenu();
            newGame();
            winAndStopLampAt(lamp);
            await("hold or nudge offered", () -> SelleLixCanvas.reelsPrepared);
            assertEquals(259, cash());
            assertEquals("every reel may be acted on", 1, SelleLixMain.reelCount0 * SelleLixMain.reelCount4);
        }

        toMenu();
        newGame();
        winAndStopLampAt(5);
        assertEquals("5 opens the chest round", 2, SelleLixCanvas.screenState);
        assertEquals(259, cash());
    }

    @Test
    public void holdKeepsReelRowAndNudgeShiftsReelAndPaysAgain() {
        winAndStopLampAt(2);
        await("hold offered", () -> SelleLixCanvas.reelsPrepared);
        // Key code 49 holds reel 0.
        press(49);
        assertTrue(SelleLixMain.reelHeld0);
        spin();
        // Reel 0 keeps row 5 from JACKPOT_ROWS, the others start at row 1 and stop where they
        // land, and the losing spin costs a credit: 259 - 1 = 258.
        assertArrayEquals("reel 0 kept its row, the others spun", new int[] {5, 5, 2, 3, 4}, rows());
        assertEquals(258, cash());

        toMenu();
        newGame();
        winAndStopLampAt(4);
        await("nudge offered", () -> SelleLixCanvas.reelsPrepared);
        // Key code 53 nudges reel 4 from row 6 to 7, and the lines are paid again without a spin:
        // four 7s pay 25, 259 + 25 = 284.
        press(53);
        await("paid again", () -> SelleLixMain.spinResolved);
        assertArrayEquals(new int[] {5, 7, 2, 5, 7}, rows());
        assertEquals("four 7s on the middle row", 25, winAmount());
        assertEquals(284, cash());
        assertEquals(0, SelleLixMain.reelCount1);
    }

    @Test
    public void chestPickPaysOneToEightThenSpinKeyStartsNewGameKeepingCash() {
        winAndStopLampAt(5);
        sleep(300);
        // The chest screen's colour takes the place of the machine's at the sampled pixel.
        assertEquals(CHEST, pixel(5, 300));
        press(SELECT);
        await("pick done", () -> SelleLixMain.pickDone);
        // The rng's draws of 1 stop the pick on its 22nd step, at chest 22 % 8 = 6.
        assertEquals(6, SelleLixMain.pickFrame);
        // Chest 6 pays 7: 259 + 7 = 266.
        assertEquals(7, winAmount());
        assertEquals(266, cash());
        // After the pick, SELECT opens a new game on screen 1, but the cash stays at 266 and does
        // not go back to 10.
        press(SELECT);
        assertEquals(1, SelleLixCanvas.screenState);
        assertEquals(266, cash());
    }

    @Test
    public void leftSoftKeyPausesReelsAndCoinsThenCarriesOn() {
        // A jackpot whose lamp is set to stop at 1, so the pause falls while coins fall and the
        // lamp runs.
        SelleLixMain.rng = lampStopsAt(1);
        holdReels(JACKPOT_ROWS);
        spin();
        press(LEFT_SOFT);
        final int coinY = SelleLixMain.coinY0;
        // While paused, neither the coin height nor the lamp's frame count may change.
        final int lampFrames = SelleLixCanvas.highlightTimer;
        sleep(500);
        assertEquals(coinY, SelleLixMain.coinY0);
        assertEquals(lampFrames, SelleLixCanvas.highlightTimer);
        press(LEFT_SOFT);
        assertFalse(SelleLixCanvas.paused);
        await("lamp stopped", () -> SelleLixMain.payoutDone);

        // SELECT and then LEFT_SOFT in one batch start a spin and pause it at once, so the rows
        // are caught mid-spin and must stay put.
        press(SELECT, LEFT_SOFT);
        final int[] spinning = rows();
        sleep(500);
        assertArrayEquals(spinning, rows());
        assertFalse(reelsStopped());
        press(LEFT_SOFT);
        await("reels settle", Host::reelsStopped);
    }

    @Test
    public void rightSoftKeyAsksQuitGameLeftCarriesOnRightAgainGoesToMenu() {
        // The first right soft key opens the quit prompt and pauses the game, and the left soft
        // key closes it and carries on.
        press(RIGHT_SOFT);
        assertTrue(SelleLixCanvas.quitPrompt);
        assertTrue(SelleLixCanvas.paused);
        press(LEFT_SOFT);
        assertFalse(SelleLixCanvas.quitPrompt);
        assertFalse(SelleLixCanvas.paused);
        assertEquals(1, SelleLixCanvas.screenState);
        // Right soft twice opens the prompt and then goes to the menu, screen 0.
        press(RIGHT_SOFT, RIGHT_SOFT);
        assertEquals(0, SelleLixCanvas.screenState);
        await("title screen", () -> !SelleLixCanvas.showingMenu);
    }

    @Test
    public void brokeAtZeroCreditsEndsGameAndRightSoftKeyGoesToMenu() {
        // Going broke must leave the high score at the larger of the earlier best and 10, so a
        // game that ends at 0 never lowers it.
        final int best = Math.max(highScore(), 10);
        for (int spin = 0; spin < 9; spin++) {
            holdReels(LOSING_ROWS);
            spin();
        }
        // The last credit's reels start at row 2 and stop on no win.
        SelleLixMain.rng = draws(2);
        // This press spends the last credit. The sleep checks that the game is not over while the
        // reels still stop, before await waits for gameOver.
        press(SELECT);
        assertEquals(0, cash());
        sleep(300);
        assertFalse("not over while reels stop", SelleLixCanvas.gameOver);
        await("broke", () -> SelleLixCanvas.gameOver);
        assertTrue(SelleLixCanvas.showingMenu);
        assertEquals("HI$", best, highScore());
        press(RIGHT_SOFT);
        assertEquals(0, SelleLixCanvas.screenState);
    }

    @Test
    public void hostPauseAndResumeCarriesOnTheGame() throws Exception {
        SelleLixMain.rng = draws(2);
        spin();
        // The screen image is painted black after the pause, so only a repaint after startApp can
        // bring back the sprite and machine colours.
        final MIDletAccess host = MIDletBridge.getMIDletAccess(midlet);
        host.pauseApp();
        final Graphics blank = screen().getGraphics();
        blank.setColor(Color.BLACK);
        blank.fillRect(0, 0, 240, 320);
        host.startApp();
        await("reels drawn again", () -> pixel(45, 45) == SPRITE && pixel(5, 300) == MACHINE);
        // The spin before the pause left 9, and the next spin takes one more credit, so the game
        // carried on and did not restart at 10.
        assertEquals(9, cash());
        SelleLixMain.rng = draws(2);
        spin();
        assertEquals(8, cash());
    }
}
