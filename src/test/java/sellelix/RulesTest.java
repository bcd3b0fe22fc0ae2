/*
 * Checks the rules that GameTest's jobs rest on: which keys are ignored and when, how cash is
 * clamped, and how lines pay. Each test starts from Host's fresh ten-credit game. It sets reel
 * rows with holdReels or scripts the rng, then reads cash and wins under the canvas lock.
 */
package sellelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules that the jobs rest on, each from a new game started on the menu. */
public class RulesTest extends Host
{
    @Test
    public void spinKeysAreIgnoredWhilePausedReelsStopOrPayoutRuns() {
        // While paused, SELECT takes no credit, and the second LEFT_SOFT carries on.
        press(LEFT_SOFT, SELECT, LEFT_SOFT);
        assertEquals("paused", 10, cash());
        // Reels that start at row 1 stop on a pair of 0s on the falling diagonal, which pays 1.
        SelleLixMain.rng = lampStopsAt(1);
        // The second SELECT lands while the reels are still stopping, so only one credit goes.
        press(SELECT, SELECT);
        assertEquals("reels stopping", 9, cash());
        await("paid", () -> SelleLixMain.spinResolved);
        // The diagonal pair pays 1: 9 + 1 = 10.
        assertEquals(10, cash());
        assertTrue(SelleLixMain.hasPayout);
        // A spin key while the payout runs is ignored as well.
        press(SELECT);
        assertEquals("payout running", 10, cash());
        assertTrue(reelsStopped());
    }

    @Test
    public void keysOnTheFirstFrameOfANewGameAreIgnored() {
        toMenu();
        await("menu", () -> SelleLixCanvas.screenState == 0 && !SelleLixCanvas.showingMenu);
        press(UP);
        final SelleLixCanvas canvas = canvas();
        // All four keys run in one event-thread job. The first SELECT starts the game from the
        // menu, and the others arrive before its first frame, so none spins, pauses or opens the
        // quit prompt.
        onEventThread(() -> {
            canvas.keyPressed(SELECT);
            canvas.keyPressed(SELECT);
            canvas.keyPressed(LEFT_SOFT);
            canvas.keyPressed(RIGHT_SOFT);
        });
        assertEquals(1, SelleLixCanvas.screenState);
        assertEquals(10, cash());
        assertFalse(SelleLixCanvas.paused);
        assertFalse(SelleLixCanvas.quitPrompt);
        await("first frame", () -> !SelleLixMain.inputBlocked);
        press(SELECT);
        assertEquals(9, cash());
    }

    @Test
    public void cashIsClampedToSixDigitsOnEachFrame() {
        // Cash is set past six digits on the event thread, and the next frame brings it down to
        // 999999.
        onEventThread(() -> SelleLixCanvas.cash = 1000000);
        await("clamped", () -> cash() == 999999);
    }

    @Test
    public void linesPayOnlyRunsFromLeftmostReelAndDiagonalSevensPayWithoutJackpot() {
        // A 0 on the leftmost reel breaks the middle row's run, so the 7s after it pay nothing and
        // the spin just costs a credit.
        holdReels(new int[] {6, 7, 2, 5, 6});
        spin();
        assertEquals("0 7 7 7 7 on the middle row", 0, winAmount());
        assertEquals(9, cash());
        // Five 7s on the falling diagonal pay 100 but are not the jackpot: 9 - 1 + 100 = 108, with
        // the last marker at 150, 150.
        holdReels(new int[] {7, 0, 2, 4, 4});
        spin();
        assertEquals("five 7s on the falling diagonal", 100, winAmount());
        assertFalse(SelleLixMain.jackpotHit);
        assertEquals(108, cash());
        assertEquals(150, SelleLixMain.markerX4);
        assertEquals(150, SelleLixMain.markerY4);
    }

    @Test
    public void aLineKeepsItsWinWhenALaterLinePaysLess() {
        // The rising line's 100 stays as the win even though the falling line pays less, and the
        // rising line stays marked: 10 - 1 + 100 = 109.
        holdReels(new int[] {3, 6, 2, 6, 0});
        spin();
        assertEquals("five 7s rising, 3 3 falling", 100, winAmount());
        assertEquals(109, cash());
        assertEquals("rising line marked", 30, SelleLixMain.markerY4);
    }
}
