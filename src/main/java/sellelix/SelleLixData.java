package sellelix;

public class SelleLixData
{
    /**
     * The 5x5 grid of symbols on screen, row by row, which the game's draw fills from the reels.
     */
    public static int[] symbolGrid = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * A 60-entry strip of symbols numbered 0 to 7. The last 20 entries repeat the first 20, so a
     * window read near the end does not need to wrap around.
     */
    public static int[] reelStrip = {0, 2, 4, 0, 7, 1, 7, 6, 4, 6, 2, 6, 2, 1, 5, 3, 4, 5, 5, 4, 4, 1, 7, 2, 3, 5, 5, 1, 6, 2, 6, 0, 3, 3, 1, 7, 3, 0, 7, 0, 0, 2, 4, 0, 7, 1, 7, 6, 4, 6, 2, 6, 2, 1, 5, 3, 4, 5, 5, 4};
    /**
     * The last four ids repeat the first four, in the same order.
     */
    public static int[] symbolIds = {8, 9, 10, 11, 12, 13, 14, 15, 8, 9, 10, 11};
}
