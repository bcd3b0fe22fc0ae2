/*
 * Runs the reel and chest screens of a five-reel slot machine, keeping all play state in static
 * fields that this class shares with the canvas class. resetGame prepares a new game on the reel
 * screen, and draw advances and paints one frame: it steps each moving reel's offset and stop
 * timer, rebuilds the 5x5 symbol grid from the reel strip, and once all five reels are idle scores
 * the middle row and both diagonals, keeping only the best line. That result drives configureLines
 * for the blinking markers, spawnCoins for falling coins and the cash total. A bonus step chosen
 * by highlightIndex can switch to the chest screen, where draw cycles a pointer over eight
 * positions until a random frame awards one to eight. All random draws in this class go through
 * randomBelow, and drawSymbol and drawCellOffset cut 30x30 cells out of one sprite sheet.
 */
package sellelix;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SelleLixMain {

	private int frameCounter = 0;
	

	public static Image machineImage = null;
	public static Image spriteSheet = null;
	
	public static int stopDelay = 0;
	public static int bonusReady = 0;
	public static int tickCount = 0;

	public static int spinCounter = 0;
	public static int pendingSpins = 0;

	public static int[] symbolBuffer = null;
	// Reel animation offsets and stop timers.
	public static int reelOffset0 = 0, reelOffset1 = 0, reelOffset2 = 0, reelOffset3 = 0, reelOffset4 = 0;
	/**
	 * Base number of frames a reel keeps moving; draw adds 5 per reel index, so with 15 reel 0
	 * stops when its timer passes 15 and reel 4 when it passes 35.
	 */
	public static int stopWindow = 15;
	/**
	 * Per-reel counts of frames spent moving; each goes back to 0 when its reel stops.
	 */
	public static int stopTimer0 = 0, stopTimer1 = 0, stopTimer2 = 0, stopTimer3 = 0, stopTimer4 = 0;
	/**
	 * While a flag is set, draw steps that reel and counts its stop timer on each unpaused frame,
	 * and clears the flag once the timer passes the reel's limit.
	 */
	public static boolean reelStopping0 = false, reelStopping1 = false, reelStopping2 = false, reelStopping3 = false, reelStopping4 = false;
	/**
	 * Cleared by resetGame and again at the start of each spin's scoring.
	 */
	public static boolean reelHeld0 = false, reelHeld1 = false, reelHeld2 = false, reelHeld3 = false, reelHeld4 = false;
	/**
	 * hasHoldBonus is set by bonus cases 2 and 4; spinResolved and payoutDone gate the scoring and
	 * bonus steps in draw; jackpotHit marks five of symbol 7 on the middle row.
	 */
	public static boolean hasHoldBonus = false, hasPayout = false, spinResolved = false, payoutDone = false, jackpotHit = false, inputBlocked = false;
	/**
	 * Shared generator, read only through randomBelow; each new SelleLixMain replaces it with a
	 * fresh instance.
	 */
	public static Random rng = new Random();

	/**
	 * Scratch pixel coordinates for lamps and hold icons; draw assigns each one before it is used,
	 * so no value carries meaning between frames.
	 */
	private static int drawX = 0, drawY = 0;
	/**
	 * The five symbol ids of the payline being scored, left to right; draw reloads them for the
	 * middle row and then for each diagonal.
	 */
	private static int lineSymbol0 = 0, lineSymbol1 = 0, lineSymbol2 = 0, lineSymbol3 = 0, lineSymbol4 = 0;

	// Hold and nudge counts per reel, the highlight lamps, and the winning line's markers.
	public static int reelCount0 = 0, reelCount1 = 0, reelCount2 = 0, reelCount3 = 0, reelCount4 = 0;
	public static int highlightLamp4 = 0, highlightLamp3 = 0, highlightLamp2 = 0, highlightLamp1 = 0, highlightLamp0 = 0;
	/**
	 * Set by configureLines and cleared by resetGame; draw shows each nonzero marker only on
	 * frames where blinkOn is true.
	 */
	public static int markerOn0 = 0, markerOn1 = 0, markerOn2 = 0, markerOn3 = 0, markerOn4 = 0;
	/**
	 * Pixel top-left corners of the markers; each lines up with a grid cell, since drawSymbol puts
	 * column c at x = (c + 1) * 30 and row r at y = (r + 1) * 30.
	 */
	public static int markerX0 = 0, markerY0 = 0, markerX1 = 0, markerY1 = 0, markerX2 = 0, markerY2 = 0;
	public static int markerX3 = 0, markerY3 = 0, markerX4 = 0, markerY4 = 0;
	/**
	 * blinkPhase flips on every unpaused frame and blinkOn flips whenever blinkPhase turns true,
	 * so markers show for two frames and hide for two.
	 */
	public static boolean blinkPhase = false, blinkOn = false;
	// Coin animation state for wins.
	public static int coinActive0 = 0, coinActive1 = 0, coinActive2 = 0, coinActive3 = 0, coinActive4 = 0;
	/**
	 * Coin positions in pixels; spawnCoins starts each at y -30 with a random x from 0 to 210, and
	 * updateCoins moves them down.
	 */
	public static int coinX0 = 0, coinY0 = 0, coinX1 = 0, coinY1 = 0, coinX2 = 0, coinY2 = 0, coinX3 = 0, coinY3 = 0, coinX4 = 0, coinY4 = 0;
	/**
	 * Coin animation frames, each cycled 0 to 3; the differing start values keep the coins
	 * spinning out of step.
	 */
	public static int coinFrame0 = 0, coinFrame1 = 0, coinFrame2 = 0, coinFrame3 = 0, coinFrame4 = 0;
	// Chest pick animation state.
	public static int pickVisible = 0, pickX = 0, pickY = 0, pickFrame = 0;
	/**
	 * While true and the game is not paused, draw moves the chest pointer one position per frame
	 * and counts pickTimer toward the prize.
	 */
	public static boolean pickRequested = false;
	/**
	 * Frames spent in the current pick; it is not reset when the pick ends, so the pointer overlay
	 * stays drawn at its last position.
	 */
	public static int pickTimer = 0;
	/**
	 * Set when a chest prize is paid; resetGame reads it before clearing it, so a reset straight
	 * after a pick keeps cash and winAmount instead of restoring 10 cash.
	 */
	public static boolean pickDone = false;

	// Each new game object loads again what the canvas's stop releases: the sprite sheet, the rng
	// and, for a game resumed on the reels or in the chest round, its background. On the splash or
	// the title it sets showingMenu, so updateLogo loads the logo or the title image again.
	{
		rng = new Random();
		if (SelleLixCanvas.screenState <= 0) {
			SelleLixCanvas.showingMenu = true;
		}
		// An IOException here skips the rest of this try block, so a failed sprite sheet load also
		// leaves the chest image unloaded.
		try {
			spriteSheet = Image.createImage("/Sprites.png");
			if (SelleLixCanvas.screenState == 2) {
				machineImage = Image.createImage("/TreasureChest.png");
			}
		} catch (IOException e) {}
		// The reel background goes through loadMachineImage, which clears the old image before
		// loading.
		if (SelleLixCanvas.screenState == 1) {
			loadMachineImage();
		}
	}
	
/**
 * Starts a fresh game, but only on the reel screen (screenState 1); on any other screen it changes
 * nothing. It reloads the machine background, restores 10 cash and zero win unless a chest pick
 * has just paid, clears the pause, menu and prompt flags, puts each reel at a random stop with no
 * reel moving, and turns off lamps, markers, coins, holds and the pick state. Because
 * awaitingFirstSpin is set, draw scores no line until that flag is cleared.
 */
public static void resetGame() {
	if (SelleLixCanvas.screenState != 1) return;
	loadMachineImage();
	// pickDone must be read here, before it is cleared at the end of this method, or the chest
	// prize would be wiped by the reset.
	if (!pickDone) {
		SelleLixCanvas.cash = 10; SelleLixCanvas.winAmount = 0;
	}
	SelleLixCanvas.won = false;
	SelleLixCanvas.paused = false;
	SelleLixCanvas.showingMenu = false;
	SelleLixCanvas.quitPrompt = false;
	// fadeTimer records the canvas tick count at which the game restarted.
	SelleLixCanvas.fadeTimer = SelleLixCanvas.ticks;
	// randomBelow(8) gives each reel a starting stop from 0 to 7, the full offset range that draw
	// keeps.
	reelOffset0 = randomBelow(8);
	reelOffset1 = randomBelow(8);
	reelOffset2 = randomBelow(8);
	reelOffset3 = randomBelow(8);
	reelOffset4 = randomBelow(8);
	stopTimer0 = 0; stopTimer1 = 0; stopTimer2 = 0; stopTimer3 = 0; stopTimer4 = 0;
	reelStopping0 = false; reelStopping1 = false; reelStopping2 = false; reelStopping3 = false; reelStopping4 = false;
	reelHeld0 = false; reelHeld1 = false; reelHeld2 = false; reelHeld3 = false; reelHeld4 = false;
	reelCount0 = 0; reelCount1 = 0; reelCount2 = 0; reelCount3 = 0; reelCount4 = 0;
	highlightLamp4 = 0; highlightLamp3 = 0; highlightLamp2 = 0; highlightLamp1 = 0; highlightLamp0 = 0;
	markerOn0 = 0; markerOn1 = 0; markerOn2 = 0; markerOn3 = 0; markerOn4 = 0;
	coinActive0 = 0; coinActive1 = 0; coinActive2 = 0; coinActive3 = 0; coinActive4 = 0;
	// Start frames 0, 1, 3, 0, 2 match those spawnCoins gives each coin, so the coins spin out of
	// step.
	coinFrame0 = 0; coinFrame1 = 1; coinFrame2 = 3; coinFrame3 = 0; coinFrame4 = 2;
	// awaitingFirstSpin = true blocks payline evaluation until the game's first spin clears it.
	hasHoldBonus = false; hasPayout = false; SelleLixCanvas.highlightTimer = 0; SelleLixCanvas.reelsPrepared = false; SelleLixCanvas.awaitingFirstSpin = true; SelleLixCanvas.gameOver = false;
	pickFrame = 0; pickRequested = false; pickTimer = 0; pickDone = false;
	// highlightIndex chooses which case of the bonus switch in draw runs; a reset returns it to 1.
	SelleLixCanvas.highlightIndex = 1;
}

/**
 * Loads the reel-screen background. Setting the field to null first means a failed load leaves no
 * image rather than the chest picture or an older one.
 */
public static void loadMachineImage() {
	machineImage = null;
	try {
		machineImage = Image.createImage("/Machine.png");
	} catch (IOException e) {}
}
	/**
	 * Advances the game by one frame and paints it. On the reel screen the unpaused part steps the
	 * reels, rebuilds symbolGrid, scores a spin once all reels are idle and runs the bonus step,
	 * while the rest draws the grid, lamps, hold icons and markers even when paused. On the chest
	 * screen it steps the pick pointer and pays its prize. The two screen tests run in sequence,
	 * so a switch to the chest screen made during the reel branch also runs the chest branch in
	 * the same call.
	 */
	public void draw(Graphics g) {
		if (SelleLixCanvas.screenState == 1) {
			if (!SelleLixCanvas.paused) {
				// Each moving reel counts its own timer and stops once that timer passes
				// stopWindow plus 5 times its index. Incrementing before the test means reel 0
				// (limit 15) moves on 15 frames and is idle on the 16th, while reel 4 (limit 35)
				// moves on 35, so the reels come to rest left to right, five frames apart.
				if (reelStopping0 == true) {
					stopTimer0++;
				}

				if (stopTimer0 > stopWindow + 0) {
					stopTimer0 = 0;
					reelStopping0 = false;
				}

				if (reelStopping1 == true) {
					stopTimer1++;
				}

				if (stopTimer1 > stopWindow + 5) {
					stopTimer1 = 0;
					reelStopping1 = false;
				}

				if (reelStopping2 == true) {
					stopTimer2++;
				}

				if (stopTimer2 > stopWindow + 10) {
					stopTimer2 = 0;
					reelStopping2 = false;
				}

				if (reelStopping3 == true) {
					stopTimer3++;
				}

				if (stopTimer3 > stopWindow + 15) {
					stopTimer3 = 0;
					reelStopping3 = false;
				}

				if (reelStopping4 == true) {
					stopTimer4++;
				}

				if (stopTimer4 > stopWindow + 20) {
					stopTimer4 = 0;
					reelStopping4 = false;
				}

				// Only reels still moving after the timer checks step their offset; reels 1 and 3
				// step backward, so neighbouring reels turn in opposite directions.
				if (reelStopping0 == true) {
					reelOffset0++;
				}

				if (reelStopping1 == true) {
					reelOffset1--;
				}

				if (reelStopping2 == true) {
					reelOffset2++;
				}

				if (reelStopping3 == true) {
					reelOffset3--;
				}

				if (reelStopping4 == true) {
					reelOffset4++;
				}

				// Offsets wrap within 0 to 7: stepping past 7 returns to 0 and stepping below 0
				// returns to 7, which bounds the strip reads that follow.
				if (reelOffset0 > 7) {
					reelOffset0 = 0;
				} else {
					if (reelOffset0 < 0) {
						reelOffset0 = 7;
					}
				}

				if (reelOffset1 > 7) {
					reelOffset1 = 0;
				} else {
					if (reelOffset1 < 0) {
						reelOffset1 = 7;
					}
				}

				if (reelOffset2 > 7) {
					reelOffset2 = 0;
				} else {
					if (reelOffset2 < 0) {
						reelOffset2 = 7;
					}
				}

				if (reelOffset3 > 7) {
					reelOffset3 = 0;
				} else {
					if (reelOffset3 < 0) {
						reelOffset3 = 7;
					}
				}

				if (reelOffset4 > 7) {
					reelOffset4 = 0;
				} else {
					if (reelOffset4 < 0) {
						reelOffset4 = 7;
					}
				}

				// Rebuilds the visible 5x5 grid, stored row by row so index j * 5 + k is row j,
				// column k. Reel k reads column k of reelStrip, laid out as rows of five; at
				// offset o, grid row j takes strip row o + j. With offsets at most 7 and j at most
				// 4, rows up to 11 are read, indices up to 59. For example reel 2 at offset 6
				// fills grid row 4 from reelStrip[2 + 10 * 5], which is reelStrip[52].
				for (int k = 0; k < 5; k++) {
					for (int j = 0; j < 5; j++) {
						switch (k) {
							case 0:
								SelleLixData.symbolGrid[j * 5 + k] = SelleLixData.reelStrip[k + (reelOffset0 + j) * 5];
								break;
							case 1:
								SelleLixData.symbolGrid[j * 5 + k] = SelleLixData.reelStrip[k + (reelOffset1 + j) * 5];
								break;
							case 2:
								SelleLixData.symbolGrid[j * 5 + k] = SelleLixData.reelStrip[k + (reelOffset2 + j) * 5];
								break;
							case 3:
								SelleLixData.symbolGrid[j * 5 + k] = SelleLixData.reelStrip[k + (reelOffset3 + j) * 5];
								break;
							case 4:
								SelleLixData.symbolGrid[j * 5 + k] = SelleLixData.reelStrip[k + (reelOffset4 + j) * 5];
								break;
						}

					}

				}

				// For reels still moving, the strip symbols just written are replaced by symbolIds
				// entries at offset plus row, indices 0 to 11; an idle reel keeps its strip
				// symbols, which are the ones scored below.
				for (int i = 0; i < 5; i++) {
					if (reelStopping0 == true) {
						SelleLixData.symbolGrid[i * 5 + 0] = SelleLixData.symbolIds[reelOffset0 + i];
					}

					if (reelStopping1 == true) {
						SelleLixData.symbolGrid[i * 5 + 1] = SelleLixData.symbolIds[reelOffset1 + i];
					}

					if (reelStopping2 == true) {
						SelleLixData.symbolGrid[i * 5 + 2] = SelleLixData.symbolIds[reelOffset2 + i];
					}

					if (reelStopping3 == true) {
						SelleLixData.symbolGrid[i * 5 + 3] = SelleLixData.symbolIds[reelOffset3 + i];
					}

					if (reelStopping4 == true) {
						SelleLixData.symbolGrid[i * 5 + 4] = SelleLixData.symbolIds[reelOffset4 + i];
					}

				}

				// Only evaluate positions after all reels have settled.
				if ((reelStopping0 == false) && (reelStopping1 == false) && (reelStopping2 == false) && (reelStopping3 == false) && (reelStopping4 == false)) {
					// Evaluate the paylines once per spin.
					if ((SelleLixCanvas.awaitingFirstSpin == false) && (spinResolved == false)) {
						// hints names the winning line for configureLines: 0 none, 1 middle row, 2
						// rising diagonal, 3 falling diagonal; matchLen counts the matching cells
						// from the left.
						int hints = 0;
						int matchLen = 0;
						// winAmount and jackpotHit start from zero so that a spin with no matching
						// line pays 0 and the jackpot flag reflects only this grid.
						jackpotHit = false;
						SelleLixCanvas.winAmount = 0;
						reelHeld0 = false;
						reelHeld1 = false;
						reelHeld2 = false;
						reelHeld3 = false;
						reelHeld4 = false;
						// Middle row (horizontal).
						lineSymbol0 = SelleLixData.symbolGrid[10];
						lineSymbol1 = SelleLixData.symbolGrid[11];
						lineSymbol2 = SelleLixData.symbolGrid[12];
						lineSymbol3 = SelleLixData.symbolGrid[13];
						lineSymbol4 = SelleLixData.symbolGrid[14];
						// Each line pays only on a run starting at its leftmost cell: the tests
						// try symbols 0 to 7 and, per symbol, runs of five, four, three and then
						// two, and the first true test wins. For symbols 0 to 6 the pay is symbol
						// + run - 1; for example 3, 3, 3, 5, 3 is a three-run of symbol 3 and pays
						// 3 + 3 - 1 = 5. A leftmost cell whose right neighbour differs matches no
						// test and the line pays nothing.
						if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0) && (lineSymbol4 == 0)) {
							SelleLixCanvas.winAmount = 4;
							hints = 1;
							matchLen = 5;
						} else {
							if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0)) {
								SelleLixCanvas.winAmount = 3;
								hints = 1;
								matchLen = 4;
							} else {
								if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0)) {
									SelleLixCanvas.winAmount = 2;
									hints = 1;
									matchLen = 3;
								} else {
									if ((lineSymbol0 == 0) && (lineSymbol1 == 0)) {
										SelleLixCanvas.winAmount = 1;
										hints = 1;
										matchLen = 2;
									} else {
										if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1) && (lineSymbol4 == 1)) {
											SelleLixCanvas.winAmount = 5;
											hints = 1;
											matchLen = 5;
										} else {
											if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1)) {
												SelleLixCanvas.winAmount = 4;
												hints = 1;
												matchLen = 4;
											} else {
												if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1)) {
													SelleLixCanvas.winAmount = 3;
													hints = 1;
													matchLen = 3;
												} else {
													if ((lineSymbol0 == 1) && (lineSymbol1 == 1)) {
														SelleLixCanvas.winAmount = 2;
														hints = 1;
														matchLen = 2;
													} else {
														if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2) && (lineSymbol4 == 2)) {
															SelleLixCanvas.winAmount = 6;
															hints = 1;
															matchLen = 5;
														} else {
															if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2)) {
																SelleLixCanvas.winAmount = 5;
																hints = 1;
																matchLen = 4;
															} else {
																if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2)) {
																	SelleLixCanvas.winAmount = 4;
																	hints = 1;
																	matchLen = 3;
																} else {
																	if ((lineSymbol0 == 2) && (lineSymbol1 == 2)) {
																		SelleLixCanvas.winAmount = 3;
																		hints = 1;
																		matchLen = 2;
																	} else {
																		if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3) && (lineSymbol4 == 3)) {
																			SelleLixCanvas.winAmount = 7;
																			hints = 1;
																			matchLen = 5;
																		} else {
																			if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3)) {
																				SelleLixCanvas.winAmount = 6;
																				hints = 1;
																				matchLen = 4;
																			} else {
																				if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3)) {
																					SelleLixCanvas.winAmount = 5;
																					hints = 1;
																					matchLen = 3;
																				} else {
																					if ((lineSymbol0 == 3) && (lineSymbol1 == 3)) {
																						SelleLixCanvas.winAmount = 4;
																						hints = 1;
																						matchLen = 2;
																					} else {
																						if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4) && (lineSymbol4 == 4)) {
																							SelleLixCanvas.winAmount = 8;
																							hints = 1;
																							matchLen = 5;
																						} else {
																							if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4)) {
																								SelleLixCanvas.winAmount = 7;
																								hints = 1;
																								matchLen = 4;
																							} else {
																								if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4)) {
																									SelleLixCanvas.winAmount = 6;
																									hints = 1;
																									matchLen = 3;
																								} else {
																									if ((lineSymbol0 == 4) && (lineSymbol1 == 4)) {
																										SelleLixCanvas.winAmount = 5;
																										hints = 1;
																										matchLen = 2;
																									} else {
																										if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5) && (lineSymbol4 == 5)) {
																											SelleLixCanvas.winAmount = 9;
																											hints = 1;
																											matchLen = 5;
																										} else {
																											if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5)) {
																												SelleLixCanvas.winAmount = 8;
																												hints = 1;
																												matchLen = 4;
																											} else {
																												if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5)) {
																													SelleLixCanvas.winAmount = 7;
																													hints = 1;
																													matchLen = 3;
																												} else {
																													if ((lineSymbol0 == 5) && (lineSymbol1 == 5)) {
																														SelleLixCanvas.winAmount = 6;
																														hints = 1;
																														matchLen = 2;
																													} else {
																														if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6) && (lineSymbol4 == 6)) {
																															SelleLixCanvas.winAmount = 10;
																															hints = 1;
																															matchLen = 5;
																														} else {
																															if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6)) {
																																SelleLixCanvas.winAmount = 9;
																																hints = 1;
																																matchLen = 4;
																															} else {
																																if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6)) {
																																	SelleLixCanvas.winAmount = 8;
																																	hints = 1;
																																	matchLen = 3;
																																} else {
																																	if ((lineSymbol0 == 6) && (lineSymbol1 == 6)) {
																																		SelleLixCanvas.winAmount = 7;
																																		hints = 1;
																																		matchLen = 2;
																																	} else {
																																		// Symbol 7 has its own table: 5, 10 and 25 for runs
																																		// of two, three and four, and 250 for a full middle
																																		// row, the one result that sets jackpotHit.
																																		if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7) && (lineSymbol4 == 7)) {
																																			SelleLixCanvas.winAmount = 250;
																																			hints = 1;
																																			matchLen = 5;
																																			jackpotHit = true;
																																		} else {
																																			if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7)) {
																																				SelleLixCanvas.winAmount = 25;
																																				hints = 1;
																																				matchLen = 4;
																																			} else {
																																				if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7)) {
																																					SelleLixCanvas.winAmount = 10;
																																					hints = 1;
																																					matchLen = 3;
																																				} else {
																																					if ((lineSymbol0 == 7) && (lineSymbol1 == 7)) {
																																						SelleLixCanvas.winAmount = 5;
																																						hints = 1;
																																						matchLen = 2;
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						// A diagonal keeps the line found before it, with its markers and any
						// jackpot, when it pays less than that line.
						int lineWin = SelleLixCanvas.winAmount, lineHints = hints, lineLen = matchLen;
						// Diagonal pattern (slope up).
						lineSymbol0 = SelleLixData.symbolGrid[20];
						lineSymbol1 = SelleLixData.symbolGrid[16];
						lineSymbol2 = SelleLixData.symbolGrid[12];
						lineSymbol3 = SelleLixData.symbolGrid[8];
						lineSymbol4 = SelleLixData.symbolGrid[4];
						// Cells 20, 16, 12, 8, 4 run from row 4 column 0 up to row 0 column 4. If
						// no test below matches, winAmount, hints and matchLen keep the middle
						// row's values, and the comparison after the chain leaves them untouched.
						if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0) && (lineSymbol4 == 0)) {
							SelleLixCanvas.winAmount = 4;
							hints = 2;
							matchLen = 5;
						} else {
							if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0)) {
								SelleLixCanvas.winAmount = 3;
								hints = 2;
								matchLen = 4;
							} else {
								if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0)) {
									SelleLixCanvas.winAmount = 2;
									hints = 2;
									matchLen = 3;
								} else {
									if ((lineSymbol0 == 0) && (lineSymbol1 == 0)) {
										SelleLixCanvas.winAmount = 1;
										hints = 2;
										matchLen = 2;
									} else {
										if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1) && (lineSymbol4 == 1)) {
											SelleLixCanvas.winAmount = 5;
											hints = 2;
											matchLen = 5;
										} else {
											if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1)) {
												SelleLixCanvas.winAmount = 4;
												hints = 2;
												matchLen = 4;
											} else {
												if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1)) {
													SelleLixCanvas.winAmount = 3;
													hints = 2;
													matchLen = 3;
												} else {
													if ((lineSymbol0 == 1) && (lineSymbol1 == 1)) {
														SelleLixCanvas.winAmount = 2;
														hints = 2;
														matchLen = 2;
													} else {
														if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2) && (lineSymbol4 == 2)) {
															SelleLixCanvas.winAmount = 6;
															hints = 2;
															matchLen = 5;
														} else {
															if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2)) {
																SelleLixCanvas.winAmount = 5;
																hints = 2;
																matchLen = 4;
															} else {
																if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2)) {
																	SelleLixCanvas.winAmount = 4;
																	hints = 2;
																	matchLen = 3;
																} else {
																	if ((lineSymbol0 == 2) && (lineSymbol1 == 2)) {
																		SelleLixCanvas.winAmount = 3;
																		hints = 2;
																		matchLen = 2;
																	} else {
																		if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3) && (lineSymbol4 == 3)) {
																			SelleLixCanvas.winAmount = 7;
																			hints = 2;
																			matchLen = 5;
																		} else {
																			if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3)) {
																				SelleLixCanvas.winAmount = 6;
																				hints = 2;
																				matchLen = 4;
																			} else {
																				if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3)) {
																					SelleLixCanvas.winAmount = 5;
																					hints = 2;
																					matchLen = 3;
																				} else {
																					if ((lineSymbol0 == 3) && (lineSymbol1 == 3)) {
																						SelleLixCanvas.winAmount = 4;
																						hints = 2;
																						matchLen = 2;
																					} else {
																						if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4) && (lineSymbol4 == 4)) {
																							SelleLixCanvas.winAmount = 8;
																							hints = 2;
																							matchLen = 5;
																						} else {
																							if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4)) {
																								SelleLixCanvas.winAmount = 7;
																								hints = 2;
																								matchLen = 4;
																							} else {
																								if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4)) {
																									SelleLixCanvas.winAmount = 6;
																									hints = 2;
																									matchLen = 3;
																								} else {
																									if ((lineSymbol0 == 4) && (lineSymbol1 == 4)) {
																										SelleLixCanvas.winAmount = 5;
																										hints = 2;
																										matchLen = 2;
																									} else {
																										if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5) && (lineSymbol4 == 5)) {
																											SelleLixCanvas.winAmount = 9;
																											hints = 2;
																											matchLen = 5;
																										} else {
																											if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5)) {
																												SelleLixCanvas.winAmount = 8;
																												hints = 2;
																												matchLen = 4;
																											} else {
																												if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5)) {
																													SelleLixCanvas.winAmount = 7;
																													hints = 2;
																													matchLen = 3;
																												} else {
																													if ((lineSymbol0 == 5) && (lineSymbol1 == 5)) {
																														SelleLixCanvas.winAmount = 6;
																														hints = 2;
																														matchLen = 2;
																													} else {
																														if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6) && (lineSymbol4 == 6)) {
																															SelleLixCanvas.winAmount = 10;
																															hints = 2;
																															matchLen = 5;
																														} else {
																															if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6)) {
																																SelleLixCanvas.winAmount = 9;
																																hints = 2;
																																matchLen = 4;
																															} else {
																																if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6)) {
																																	SelleLixCanvas.winAmount = 8;
																																	hints = 2;
																																	matchLen = 3;
																																} else {
																																	if ((lineSymbol0 == 6) && (lineSymbol1 == 6)) {
																																		SelleLixCanvas.winAmount = 7;
																																		hints = 2;
																																		matchLen = 2;
																																	} else {
																																		if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7) && (lineSymbol4 == 7)) {
																																			// On both diagonals five of symbol 7 pay 100 and do
																																			// not set jackpotHit; runs of two to four pay the
																																			// same as on the middle row.
																																			SelleLixCanvas.winAmount = 100;
																																			hints = 2;
																																			matchLen = 5;
																																		} else {
																																			if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7)) {
																																				SelleLixCanvas.winAmount = 25;
																																				hints = 2;
																																				matchLen = 4;
																																			} else {
																																				if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7)) {
																																					SelleLixCanvas.winAmount = 10;
																																					hints = 2;
																																					matchLen = 3;
																																				} else {
																																					if ((lineSymbol0 == 7) && (lineSymbol1 == 7)) {
																																						SelleLixCanvas.winAmount = 5;
																																						hints = 2;
																																						matchLen = 2;
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						// The comparison is strict, so on equal pay the diagonal replaces the
						// earlier line and its markers; for example a middle row paying 4 and a
						// rising-diagonal two-run of symbol 3, also paying 4, leaves hints at 2.
						if (SelleLixCanvas.winAmount < lineWin) {
							SelleLixCanvas.winAmount = lineWin;
							hints = lineHints;
							matchLen = lineLen;
						}
						// Carry the best result so far into the falling diagonal's comparison.
						lineWin = SelleLixCanvas.winAmount;
						lineHints = hints;
						lineLen = matchLen;
						// Diagonal pattern (slope down).
						lineSymbol0 = SelleLixData.symbolGrid[0];
						lineSymbol1 = SelleLixData.symbolGrid[6];
						lineSymbol2 = SelleLixData.symbolGrid[12];
						lineSymbol3 = SelleLixData.symbolGrid[18];
						lineSymbol4 = SelleLixData.symbolGrid[24];
						// Cells 0, 6, 12, 18, 24 run from row 0 column 0 down to row 4 column 4;
						// all three lines share the centre cell 12.
						if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0) && (lineSymbol4 == 0)) {
							SelleLixCanvas.winAmount = 4;
							hints = 3;
							matchLen = 5;
						} else {
							if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0) && (lineSymbol3 == 0)) {
								SelleLixCanvas.winAmount = 3;
								hints = 3;
								matchLen = 4;
							} else {
								if ((lineSymbol0 == 0) && (lineSymbol1 == 0) && (lineSymbol2 == 0)) {
									SelleLixCanvas.winAmount = 2;
									hints = 3;
									matchLen = 3;
								} else {
									if ((lineSymbol0 == 0) && (lineSymbol1 == 0)) {
										SelleLixCanvas.winAmount = 1;
										hints = 3;
										matchLen = 2;
									} else {
										if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1) && (lineSymbol4 == 1)) {
											SelleLixCanvas.winAmount = 5;
											hints = 3;
											matchLen = 5;
										} else {
											if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1) && (lineSymbol3 == 1)) {
												SelleLixCanvas.winAmount = 4;
												hints = 3;
												matchLen = 4;
											} else {
												if ((lineSymbol0 == 1) && (lineSymbol1 == 1) && (lineSymbol2 == 1)) {
													SelleLixCanvas.winAmount = 3;
													hints = 3;
													matchLen = 3;
												} else {
													if ((lineSymbol0 == 1) && (lineSymbol1 == 1)) {
														SelleLixCanvas.winAmount = 2;
														hints = 3;
														matchLen = 2;
													} else {
														if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2) && (lineSymbol4 == 2)) {
															SelleLixCanvas.winAmount = 6;
															hints = 3;
															matchLen = 5;
														} else {
															if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2) && (lineSymbol3 == 2)) {
																SelleLixCanvas.winAmount = 5;
																hints = 3;
																matchLen = 4;
															} else {
																if ((lineSymbol0 == 2) && (lineSymbol1 == 2) && (lineSymbol2 == 2)) {
																	SelleLixCanvas.winAmount = 4;
																	hints = 3;
																	matchLen = 3;
																} else {
																	if ((lineSymbol0 == 2) && (lineSymbol1 == 2)) {
																		SelleLixCanvas.winAmount = 3;
																		hints = 3;
																		matchLen = 2;
																	} else {
																		if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3) && (lineSymbol4 == 3)) {
																			SelleLixCanvas.winAmount = 7;
																			hints = 3;
																			matchLen = 5;
																		} else {
																			if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3) && (lineSymbol3 == 3)) {
																				SelleLixCanvas.winAmount = 6;
																				hints = 3;
																				matchLen = 4;
																			} else {
																				if ((lineSymbol0 == 3) && (lineSymbol1 == 3) && (lineSymbol2 == 3)) {
																					SelleLixCanvas.winAmount = 5;
																					hints = 3;
																					matchLen = 3;
																				} else {
																					if ((lineSymbol0 == 3) && (lineSymbol1 == 3)) {
																						SelleLixCanvas.winAmount = 4;
																						hints = 3;
																						matchLen = 2;
																					} else {
																						if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4) && (lineSymbol4 == 4)) {
																							SelleLixCanvas.winAmount = 8;
																							hints = 3;
																							matchLen = 5;
																						} else {
																							if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4) && (lineSymbol3 == 4)) {
																								SelleLixCanvas.winAmount = 7;
																								hints = 3;
																								matchLen = 4;
																							} else {
																								if ((lineSymbol0 == 4) && (lineSymbol1 == 4) && (lineSymbol2 == 4)) {
																									SelleLixCanvas.winAmount = 6;
																									hints = 3;
																									matchLen = 3;
																								} else {
																									if ((lineSymbol0 == 4) && (lineSymbol1 == 4)) {
																										SelleLixCanvas.winAmount = 5;
																										hints = 3;
																										matchLen = 2;
																									} else {
																										if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5) && (lineSymbol4 == 5)) {
																											SelleLixCanvas.winAmount = 9;
																											hints = 3;
																											matchLen = 5;
																										} else {
																											if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5) && (lineSymbol3 == 5)) {
																												SelleLixCanvas.winAmount = 8;
																												hints = 3;
																												matchLen = 4;
																											} else {
																												if ((lineSymbol0 == 5) && (lineSymbol1 == 5) && (lineSymbol2 == 5)) {
																													SelleLixCanvas.winAmount = 7;
																													hints = 3;
																													matchLen = 3;
																												} else {
																													if ((lineSymbol0 == 5) && (lineSymbol1 == 5)) {
																														SelleLixCanvas.winAmount = 6;
																														hints = 3;
																														matchLen = 2;
																													} else {
																														if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6) && (lineSymbol4 == 6)) {
																															SelleLixCanvas.winAmount = 10;
																															hints = 3;
																															matchLen = 5;
																														} else {
																															if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6) && (lineSymbol3 == 6)) {
																																SelleLixCanvas.winAmount = 9;
																																hints = 3;
																																matchLen = 4;
																															} else {
																																if ((lineSymbol0 == 6) && (lineSymbol1 == 6) && (lineSymbol2 == 6)) {
																																	SelleLixCanvas.winAmount = 8;
																																	hints = 3;
																																	matchLen = 3;
																																} else {
																																	if ((lineSymbol0 == 6) && (lineSymbol1 == 6)) {
																																		SelleLixCanvas.winAmount = 7;
																																		hints = 3;
																																		matchLen = 2;
																																	} else {
																																		if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7) && (lineSymbol4 == 7)) {
																																			SelleLixCanvas.winAmount = 100;
																																			hints = 3;
																																			matchLen = 5;
																																		} else {
																																			if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7) && (lineSymbol3 == 7)) {
																																				SelleLixCanvas.winAmount = 25;
																																				hints = 3;
																																				matchLen = 4;
																																			} else {
																																				if ((lineSymbol0 == 7) && (lineSymbol1 == 7) && (lineSymbol2 == 7)) {
																																					SelleLixCanvas.winAmount = 10;
																																					hints = 3;
																																					matchLen = 3;
																																				} else {
																																					if ((lineSymbol0 == 7) && (lineSymbol1 == 7)) {
																																						SelleLixCanvas.winAmount = 5;
																																						hints = 3;
																																						matchLen = 2;
																																					}
																																				}
																																			}
																																		}
																																	}
																																}
																															}
																														}
																													}
																												}
																											}
																										}
																									}
																								}
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}

						// Only the single best line is paid; wins on two lines are not added
						// together.
						if (SelleLixCanvas.winAmount < lineWin) {
							SelleLixCanvas.winAmount = lineWin;
							hints = lineHints;
							matchLen = lineLen;
						}
						// Spawn markers and coins based on the line evaluation.
						configureLines(hints, matchLen);
						// spawnCoins launches one coin per unit of win, up to five.
						spawnCoins();
						// hasPayout marks a paying spin; the bonus switch below runs only while
						// hasPayout is false.
						if ((SelleLixCanvas.winAmount > 0) && (hasPayout == false)) {
							hasPayout = true;
						}
						// The win is added to cash here, before any bonus case changes it.
						SelleLixCanvas.cash = SelleLixCanvas.cash + SelleLixCanvas.winAmount;
						// spinResolved keeps this block from scoring the same stop again on later
						// idle frames until it is cleared; payoutDone false arms the bonus switch
						// below.
						spinResolved = true;
						payoutDone = false;
					}
				} else {
					// The highlight lamps are cleared on every tick that any reel is still moving.
					highlightLamp0 = 0; highlightLamp1 = 0; highlightLamp2 = 0; highlightLamp3 = 0; highlightLamp4 = 0;
				}

				// Bonus switch, run at most once per resolved spin because payoutDone is set at
				// its end. highlightIndex picks the case: 1 withdraws the win, 2 and 4 grant a
				// hold bonus, 3 pays the win a second time, 5 opens the chest screen; any other
				// value only marks the payout done.
				if ((payoutDone == false) && (spinResolved == true) && (SelleLixCanvas.winAmount > 0) && (hasPayout == false)) {
					switch (SelleLixCanvas.highlightIndex) {
						case 1:
							// Example: a win of 5 already added to cash is taken back, so cash
							// returns to its value before the spin and winAmount becomes -5.
							SelleLixCanvas.cash = SelleLixCanvas.cash - SelleLixCanvas.winAmount;
							SelleLixCanvas.winAmount = -SelleLixCanvas.winAmount;
							break;
						case 2:
							hasHoldBonus = true;
							break;
						case 3:
							// Example: a win of 5 adds 5 more to cash, winAmount becomes 10, and
							// spawnCoins then launches all five coins.
							SelleLixCanvas.cash = SelleLixCanvas.cash + SelleLixCanvas.winAmount;
							SelleLixCanvas.winAmount = SelleLixCanvas.winAmount + SelleLixCanvas.winAmount;
							spawnCoins();
							break;
						case 4:
							hasHoldBonus = true;
							break;
						case 5:
							// Chest triggers pick-a-prize.
							machineImage = null;
							try {
								machineImage = Image.createImage("/TreasureChest.png");
							} catch (IOException w) {}
							// The chest branch is tested after the reel branch, so the switch to
							// screen 2 takes effect within this same draw call.
							SelleLixCanvas.screenState = 2;
							break;
					}
					payoutDone = true;
					SelleLixCanvas.reelsPrepared = false;
					}
			}
			// highScore tracks the highest cash seen so far.
			if (SelleLixCanvas.cash > SelleLixCanvas.highScore) {
				SelleLixCanvas.highScore = SelleLixCanvas.cash;
			}
			// The grid is drawn whether or not the game is paused; cell (row, col) lands one cell
			// in from the top-left, at pixel ((col + 1) * 30, (row + 1) * 30).
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 5; col++) {
					drawSymbol(g, col + 1, row + 1, SelleLixData.symbolGrid[row * 5 + col]);
				}
			}
			// won is set on any tick where the reels are idle, cash is positive and the game's
			// first spin has been made. It is not tied to whether this spin paid.
			if (((reelStopping0 == false) && (reelStopping1 == false) && (reelStopping2 == false) && (reelStopping3 == false) && (reelStopping4 == false)) && (SelleLixCanvas.cash > 0) && !SelleLixCanvas.awaitingFirstSpin) {
				SelleLixCanvas.won = true;
			}
			// Lamps for reels 0 to 4 sit along y 190 at x 30 to 150, using sprite cells 16 to 20.
			drawY = 190;

			if (highlightLamp0 > 0) {
				drawX = 30;
				drawCellOffset(g, drawX, drawY, 16, 0);
			}

			if (highlightLamp1 > 0) {
				drawX = 60;
				drawCellOffset(g, drawX, drawY, 17, 0);
			}

			if (highlightLamp2 > 0) {
				drawX = 90;
				drawCellOffset(g, drawX, drawY, 18, 0);
			}

			if (highlightLamp3 > 0) {
				drawX = 120;
				drawCellOffset(g, drawX, drawY, 19, 0);
			}

			if (highlightLamp4 > 0) {
				drawX = 150;
				drawCellOffset(g, drawX, drawY, 20, 0);
			}

			// Hold icons sit in a column at x 195: reel 0 uses cell 25 at y 30 down to reel 4 with
			// cell 21 at y 150, so the sprite ids run opposite to the reel order.
			drawX = 195;

			if (reelCount0 > 0) {
				drawY = 30;
				drawCellOffset(g, drawX, drawY, 25, 0);
			}

			if (reelCount1 > 0) {
				drawY = 60;
				drawCellOffset(g, drawX, drawY, 24, 0);
			}

			if (reelCount2 > 0) {
				drawY = 90;
				drawCellOffset(g, drawX, drawY, 23, 0);
			}

			if (reelCount3 > 0) {
				drawY = 120;
				drawCellOffset(g, drawX, drawY, 22, 0);
			}

			if (reelCount4 > 0) {
				drawY = 150;
				drawCellOffset(g, drawX, drawY, 21, 0);
			}
			
			// All markers share sprite cell 26 and appear only on frames where blinkOn is true.
			if ((markerOn0 > 0) && (blinkOn == true)) {
				drawCellOffset(g, markerX0, markerY0, 26, 0);
			}

			if ((markerOn1 > 0) && (blinkOn == true)) {
				drawCellOffset(g, markerX1, markerY1, 26, 0);
			}

			if ((markerOn2 > 0) && (blinkOn == true)) {
				drawCellOffset(g, markerX2, markerY2, 26, 0);
			}

			if ((markerOn3 > 0) && (blinkOn == true)) {
				drawCellOffset(g, markerX3, markerY3, 26, 0);
			}

			if ((markerOn4 > 0) && (blinkOn == true)) {
				drawCellOffset(g, markerX4, markerY4, 26, 0);
			}

			// Blink the markers.
			if (SelleLixCanvas.paused == false) {
				// Trace from configureLines, which sets both flags true: the scoring frame draws
				// the markers and flips blinkPhase to false; the next frame draws them and flips
				// blinkPhase true and blinkOn false; the two frames after that hide them. Paused
				// frames keep the current blink state.
				blinkPhase = !blinkPhase;
				if (blinkPhase == true) {
					blinkOn = !blinkOn;
				}

			}
		}
		// Chest bonus screen rendering and active animation chain.
		if (SelleLixCanvas.screenState == 2) {
			// Pick phase: advance chest selection until pickTimer triggers payout.
			if ((pickRequested == true) && (SelleLixCanvas.paused == false)) {
				// pickVisible enables the pointer overlay drawn at the end of this branch.
				pickVisible = 1;
				// The pointer moves to the next of eight positions on each unpaused frame,
				// wrapping from 7 back to 0.
				pickFrame++;
				if (pickFrame > 7) {
					pickFrame = 0;
				}
				// Positions 0 to 7 go clockwise around a ring centred near (113, 115), starting at
				// the top.
				switch (pickFrame) {
					case 0:
						pickX = 113;
						pickY = 66;
						break;
					case 1:
						pickX = 145;
						pickY = 81;
						break;
					case 2:
						pickX = 160;
						pickY = 115;
						break;
					case 3:
						pickX = 145;
						pickY = 147;
						break;
					case 4:
						pickX = 113;
						pickY = 164;
						break;
					case 5:
						pickX = 82;
						pickY = 147;
						break;
					case 6:
						pickX = 66;
						pickY = 113;
						break;
					case 7:
						pickX = 82;
						pickY = 82;
						break;
				}
				pickTimer++;
				// A fresh random value is drawn every tick, so the stop tick is not fixed in
				// advance. The pick ends on the first tick where pickTimer is greater than 20 plus
				// that draw, which is no later than tick 36 and can be as early as tick 21 (when
				// the draw is 0).
				int chestRand = randomBelow(16);

				// The prize is the pointer's position plus one, so 1 to 8, and is added to cash;
				// for example a pick stopping on position 5 pays 6.
				if (pickTimer > 20 + chestRand) {
					switch (pickFrame) {
						case 0:
							SelleLixCanvas.winAmount = 1;
							break;
						case 1:
							SelleLixCanvas.winAmount = 2;
							break;
						case 2:
							SelleLixCanvas.winAmount = 3;
							break;
						case 3:
							SelleLixCanvas.winAmount = 4;
							break;
						case 4:
							SelleLixCanvas.winAmount = 5;
							break;
						case 5:
							SelleLixCanvas.winAmount = 6;
							break;
						case 6:
							SelleLixCanvas.winAmount = 7;
							break;
						case 7:
							SelleLixCanvas.winAmount = 8;
							break;
					}
					SelleLixCanvas.cash = SelleLixCanvas.cash + SelleLixCanvas.winAmount;
					if (SelleLixCanvas.winAmount > 9) {
						SelleLixCanvas.winAmount = 9;
					}
					// Clearing pickRequested freezes the pointer; pickDone lets the next resetGame
					// keep the new cash.
					pickRequested = false;
					pickDone = true;
				}
			}
			// The pointer stays drawn while pickVisible and pickTimer are nonzero, including after
			// the pick has ended.
			if ((pickVisible > 0) && (pickTimer > 0)) {
					// Draw pick overlay sprite.
					drawCellOffset(g, pickX, pickY, 31, 0);
				}
		}
	}

	/**
	 * Returns a value from 0 to max - 1 using the shared rng; max must be positive, since a zero
	 * max throws ArithmeticException from the remainder.
	 */
	public static int randomBelow(int max) {
		// Shifting left then unsigned right by one clears the sign bit, so the remainder is never
		// negative; for example nextInt() returning -1 becomes 2147483647, and with max 8 the
		// result is 7.
		int rand = (rng.nextInt() << 1) >>> 1;
		return rand % max;
	}

	/**
	 * Lights the markers for the winning line chosen by draw and restarts the blink so they show
	 * at once. It only turns markers on: a line type of 0, or a length outside 2 to 5, leaves
	 * every marker flag as it was. Marker n sits on column n of the line, at pixel x 30 + 30n.
	 */
	public void configureLines(int lineType, int lineLength) {
		// Type 1 = middle row, 2 = rising diagonal, 3 = falling diagonal.
		blinkPhase = true;
		blinkOn = true;

		switch (lineType) {
			case 1:
				// Row patterns use markers placed at fixed grid positions.
				switch (lineLength) {
					// Middle-row markers all sit at y 90, grid row 2, matching cells 10 to 14.
					case 2:
						markerOn0 = 1;
						markerOn1 = 1;
						markerX0 = 30;
						markerY0 = 90;
						markerX1 = 60;
						markerY1 = 90;
						break;
					case 3:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerX0 = 30;
						markerY0 = 90;
						markerX1 = 60;
						markerY1 = 90;
						markerX2 = 90;
						markerY2 = 90;
						break;
					case 4:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerX0 = 30;
						markerY0 = 90;
						markerX1 = 60;
						markerY1 = 90;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 90;
						break;
					case 5:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerOn4 = 1;
						markerX0 = 30;
						markerY0 = 90;
						markerX1 = 60;
						markerY1 = 90;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 90;
						markerX4 = 150;
						markerY4 = 90;
						break;
				}

				break;
			case 2:
				switch (lineLength) {
					// Rising diagonal: y falls 30 per column from 150, matching cells 20, 16, 12,
					// 8, 4.
					case 2:
						markerOn0 = 1;
						markerOn1 = 1;
						markerX0 = 30;
						markerY0 = 150;
						markerX1 = 60;
						markerY1 = 120;
						break;
					case 3:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerX0 = 30;
						markerY0 = 150;
						markerX1 = 60;
						markerY1 = 120;
						markerX2 = 90;
						markerY2 = 90;
						break;
					case 4:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerX0 = 30;
						markerY0 = 150;
						markerX1 = 60;
						markerY1 = 120;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 60;
						break;
					case 5:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerOn4 = 1;
						markerX0 = 30;
						markerY0 = 150;
						markerX1 = 60;
						markerY1 = 120;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 60;
						markerX4 = 150;
						markerY4 = 30;
						break;
				}

				break;
			case 3:
				switch (lineLength) {
					// Falling diagonal: x and y step together from 30 to 150, matching cells 0, 6,
					// 12, 18, 24.
					case 2:
						markerOn0 = 1;
						markerOn1 = 1;
						markerX0 = 30;
						markerY0 = 30;
						markerX1 = 60;
						markerY1 = 60;
						break;
					case 3:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerX0 = 30;
						markerY0 = 30;
						markerX1 = 60;
						markerY1 = 60;
						markerX2 = 90;
						markerY2 = 90;
						break;
					case 4:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerX0 = 30;
						markerY0 = 30;
						markerX1 = 60;
						markerY1 = 60;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 120;
						break;
					case 5:
						markerOn0 = 1;
						markerOn1 = 1;
						markerOn2 = 1;
						markerOn3 = 1;
						markerOn4 = 1;
						markerX0 = 30;
						markerY0 = 30;
						markerX1 = 60;
						markerY1 = 60;
						markerX2 = 90;
						markerY2 = 90;
						markerX3 = 120;
						markerY3 = 120;
						markerX4 = 150;
						markerY4 = 150;
						break;
				}

				break;
		}

	}

	/**
	 * Launches one coin per unit of winAmount, up to five: a win of 3 starts coins 0, 1 and 2, and
	 * any win of 5 or more starts all five. Nothing happens on a zero or negative win or while any
	 * reel is moving. A coin already falling is restarted from the top.
	 */
	public void spawnCoins() {
		// Spawn coins based on payout size and only when reels are idle.
		if (SelleLixCanvas.winAmount > 0) {
			if ((reelStopping0 == false) && (reelStopping1 == false) && (reelStopping2 == false) && (reelStopping3 == false) && (reelStopping4 == false)) {
				if (SelleLixCanvas.winAmount > 0) {
					coinActive0 = 1;
					coinFrame0 = 0;
					// x is drawn from 0 to 210 and y starts at -30, one cell above the top edge.
					coinX0 = randomBelow(211);
					coinY0 = -30;
				}

				if (SelleLixCanvas.winAmount > 1) {
					coinActive1 = 1;
					coinFrame1 = 1;
					coinX1 = randomBelow(211);
					coinY1 = -30;
				}

				if (SelleLixCanvas.winAmount > 2) {
					coinActive2 = 1;
					coinFrame2 = 3;
					coinX2 = randomBelow(211);
					coinY2 = -30;
				}

				if (SelleLixCanvas.winAmount > 3) {
					coinActive3 = 1;
					coinFrame3 = 0;
					coinX3 = randomBelow(211);
					coinY3 = -30;
				}

				if (SelleLixCanvas.winAmount > 4) {
					coinActive4 = 1;
					coinFrame4 = 2;
					coinX4 = randomBelow(211);
					coinY4 = -30;
				}

			}

		}

	}
	
	/**
	 * Moves each active coin down and advances its frame, without drawing anything. At 14 pixels
	 * per update coin 0 needs 26 updates to go from -30 past 320, while coin 2 at 16 pixels needs
	 * 22.
	 */
	public static void updateCoins() {
		// Step coin sprites down the screen; disable off-screen coins.
		// The base fall speed is 14 pixels per update. Coins 1 to 3 add 1 or 2 so they fall at
		// slightly different speeds. A coin is retired once its y passes 320.
		int coinSpeed = 14;
		if (coinActive0 > 0) {
			coinFrame0++;
			if (coinFrame0 > 3) {
				coinFrame0 = 0;
			}
			coinY0 += coinSpeed;
			if (coinY0 > 320) {
				coinActive0 = 0;
			}

		}

		if (coinActive1 > 0) {
			coinFrame1++;
			if (coinFrame1 > 3) {
				coinFrame1 = 0;
			}
			coinY1 += coinSpeed + 1;
			if (coinY1 > 320) {
				coinActive1 = 0;
			}

		}

		if (coinActive2 > 0) {
			coinFrame2++;
			if (coinFrame2 > 3) {
				coinFrame2 = 0;
			}
			coinY2 += coinSpeed + 2;
			if (coinY2 > 320) {
				coinActive2 = 0;
			}

		}

		if (coinActive3 > 0) {
			coinFrame3++;
			if (coinFrame3 > 3) {
				coinFrame3 = 0;
			}
			coinY3 += coinSpeed + 1;
			if (coinY3 > 320) {
				coinActive3 = 0;
			}

		}

		if (coinActive4 > 0) {
			coinFrame4++;
			if (coinFrame4 > 3) {
				coinFrame4 = 0;
			}
			coinY4 += coinSpeed;
			if (coinY4 > 320) {
				coinActive4 = 0;
			}

		}

	}
	
	/**
	 * Draws one 30x30 sprite cell with its top-left at (x, y), choosing cell symbolId + offset. It
	 * clips the graphics to that cell and draws the whole sheet shifted so only the wanted cell
	 * shows; the clip stays set afterwards, which is why each drawing method in this class sets
	 * its own clip first.
	 */
	public void drawCellOffset(Graphics g, int x, int y, int symbolId, int offset) {
		// Sprite cells are 30x30 in rows of eight: id >> 3 gives the row and id & 7 the column.
		// For example, id 26 is row 3, column 2, so the sheet is drawn shifted by (-60, -90).
		int tileRow = symbolId + offset >> 3;
		// Subtracting row * 8 leaves the column; addition binds tighter than the shift on the line
		// above, so the row is taken from the sum as well.
		int tileCol = symbolId + offset - (tileRow << 3);
		g.setClip(x, y, 30, 30);
		g.drawImage(spriteSheet, x - tileCol * 30, y - tileRow * 30, Graphics.LEFT | Graphics.TOP);
	}
	
	/**
	 * col and row are cell coordinates: they are multiplied by 30 to get pixels. The tile lookup
	 * works the same way as in drawCellOffset.
	 */
	public void drawSymbol(Graphics g, int col, int row, int symbolId) {
		int tileRow = symbolId >> 3;
		int tileCol = symbolId - (tileRow << 3);
		// draw passes columns and rows 1 to 5, giving pixels 30 to 150, so the grid covers x and y
		// from 30 to 179.
		int x = col * 30;
		int y = row * 30;
		g.setClip(x, y, 30, 30);
		g.drawImage(spriteSheet, x - tileCol * 30, y - tileRow * 30, Graphics.LEFT | Graphics.TOP);
	}
	
}
