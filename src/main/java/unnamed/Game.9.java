package unnamed;

public final class Game extends LibGame {
	public static final int colorDarkGray = rgb(72, 72, 72);
	public static final int COLOR_DARK_GRAY = rgb(35, 35, 35);
	public static final int colorGreen = rgb(0, 255, 128);
	public static final int colorPaleBlue = rgb(207, 210, 244);
	public static final int colorNavy = rgb(53, 60, 116);
	public static final int COLOR_NAVY = rgb(34, 51, 85);
	public static final int colorPale = rgb(180, 214, 222);
	public static final int colorOrange = rgb(255, 156, 36);
	public static final int colorYellow = rgb(255, 249, 31);
	public static final int colorBlue = rgb(90, 94, 241);
	public static final int colorRed = rgb(197, 30, 30);
	public static final int colorSkyBlue = rgb(133, 187, 221);
	public static long frameTime, lastTickTime;
	public static int defaultSlot = -1;
	public static boolean[][] unitFlags = new boolean[10][2];
	public static boolean[] matchedTypes = new boolean[6];
	public static boolean[] blockedSlots = new boolean[4];
	public static boolean paused2 = false;
	public static boolean isLeftTeam = true;
	public static boolean gameOver, gameOver2;
	public static boolean confirming = false;
	public static boolean dialogOpen = false;
	public static int ballY, cameraY2, shotPower, gridIndex, cursorIndex, blockCount;
	public static int activeUnit, pairedUnit;
	public static int cooldown = -1, cooldownB = -1;
	public static int ballOwner = -1;
	public static int cardCount;
	public static int[] cardTypes = new int[2];
	public static int activeSlots[], awayOrder[];
	public static int offsetX[];
	public static int widths[];
	public static int counters[];
	public static int[][] unitStats;
	public static int sweepX, pendingMode, phase2, animCounter, activeCard, previousUnit, focusCell, activeCell, activeIndex;
	public static int dashAngle, dashDecay, dashStrength, crossCount, comboCount, dashDistance, activeIndex2;
	public static int jumpVelocity, arenaWidth, airTime, chipCount, bounceFactor, feintCount;
	public static int angle, direction, facingAngle;
	public static int cursorX2, cursorY2, aimRange;
	public static int bannerHeight;
	public static boolean cameraMovingY;

	@Override
	public final void onUpdate() {
		if (dialogOpen) {
			return;
		}
		if (currentLevel == 2 && gridIndex < 0 && cursorIndex < 0) {
			// min is minus one screen width in 1/16 units; the level ends after scrolling 15
			// screen widths.
			final int min = 0 - (screenWidth << 4);
			// A long enough arena moves the cursor 64 per frame until airTime reaches arenaWidth -
			// 128; a short one waits 10 frames before scrolling.
			if (arenaWidth - 128 > 224 && airTime < arenaWidth - 128) {
				cursorX2 += polarX(angle, 64);
				cursorY2 += polarY(angle, 64);
				airTime += 64;
			} else if (arenaWidth - 128 <= 224) {
				airTime++;
				if (airTime >= 10) {
					cursorX2 -= screenWidth << 4;
					if (cursorX2 < min * 15) {
						switchLevel(42);
					}
				}
			} else {
				cursorX2 -= screenWidth << 4;
				if (cursorX2 < min * 15) {
					switchLevel(42);
				}
			}
		} else if (currentLevel == 15 && !confirming) {
			if (blockCount < 0) {
				if (ballOwner > -1) {
					cooldownB--;
					if (cooldownB < -1) {
						ballOwner = -1;
					}
				}
			}
			cooldown--;
			if (cooldown < -1) {
				cooldown = -1;
			}
			// Slots 4 and 5 recover offsetX by 12 per frame up to 8192; reaching the cap clears
			// their matched flag.
			for (int i = 4; i < 6; ++i) {
				final int v = activeSlots[i];
				offsetX[v] += 12;
				if (offsetX[v] > 8192) {
					offsetX[v] = 8192;
					matchedTypes[v] = false;
				}
			}
			if (ballOwner < 0) {
				final int start = isLeftTeam ? 0 : 5;
				for (int i = start + 1; i < start + 5; i++) {
					// Both teams map their four units to activeSlots 0-3 (i - 1 for 1-4, i - 6 for
					// 6-9); without a break, the last unit over 128 takes the ball.
					final int v1 = activeSlots[i - (isLeftTeam ? 1 : 6)];
					final int block = getPlayerRating(3, i);
					unitStats[v1][19] += randomInt(3);
					if (unitStats[v1][19] + block > 128) {
						if (!matchedTypes[v1]) {
							unitStats[v1][19] = 0;
							cooldownB = 250 + randomInt(block);
							ballOwner = v1;
						}
					}
				}
			}
			// Zone grid: x splits at 2920, y in bands of 2160, giving zones 1,2,4,5 on the low-x
			// half and 7,8,10,11 on the other, e.g. (3000, 5000) gives 10.
			cardCount = cursorX2 < 2920 ? cursorY2 < 2160 ? 1 : cursorY2 < 4320 ? 2 : cursorY2 < 6480 ? 4 : 5 : cursorY2 < 2160 ? 7 : cursorY2 < 4320 ? 8 : cursorY2 < 6480 ? 10 : 11;
			// The central strip near either end overrides the grid with zones 0 and 6.
			if (cursorX2 > 2190 && cursorX2 < 3650) {
				if (cursorY2 < 1080) {
					cardCount = 0;
				} else if (cursorY2 > 7560) {
					cardCount = 6;
				}
			}
			for (int side = 0; side < 2; ++side) {
				final boolean isLeft = side < 1;
				// Swaps formation slots so the chosen unit holds its side's formation slot while
				// the unit that held it takes the old one, keeping slots a permutation.
				final int m = activeCard > -1 && isLeftSide(activeCard) == isLeft ? activeCard : findNearestToPlayer(isLeft);
				final int v = getFormationSlot(isLeft);
				if (!isNeutral(m)) {
					if (unitStats[m][1] != v) {
						final int find = findUnitByType(isLeft, v);
						unitStats[find][1] = unitStats[m][1];
						unitStats[m][1] = v;
					}
				}
			}
			if (activeCard > -1) {
				if (activeCard != activeCell) {
					// switch active
					final int start = isLeftSide(activeCell) ? 0 : 5;
					int count = 0;
					final int[] indices = new int[4];
					final int[] distances = new int[4];
					for (int i = start + 1; i < start + 5; i++) {
						indices[count] = i;
						distances[count] = distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9]);
						count++;
					}
					// sort by distance, starting over after every swap
					for (int i = 0; i < 3; i++) {
						if (distances[i] > distances[i + 1]) {
							int temp = distances[i];
							distances[i] = distances[i + 1];
							distances[i + 1] = temp;
							temp = indices[i];
							indices[i] = indices[i + 1];
							indices[i + 1] = temp;
							// Setting i to -1 restarts the pass at 0 after every swap; with four
							// entries this always ends with the nearest first.
							i = -1;
						}
					}
					// Reselects only when the active cell is not one of the two nearest units.
					if (activeCell != indices[0] && activeCell != indices[1]) {
						selectUnit(indices[0]);
					}
				}
			}
			final boolean activeCellLeft = isLeftSide(activeCell), activeCardLeft = isLeftSide(activeCard);
			int free1 = -1, free2 = -1;
			if (activeCard >= 0 && !isNeutral(activeCard)) {
				free1 = findFreeUnit(activeCardLeft, !activeCardLeft);
				free2 = findFreeUnit(!activeCardLeft, !activeCardLeft);
			}
			for (int i = 0; i < 10; i++) {
				if (blockCount > -1) {
					// The active pair is skipped entirely while blockCount is not negative, timers
					// included.
					if (i == activeUnit || i == pairedUnit) {
						continue;
					}
				}
				final boolean leftSide = isLeftSide(i);
				final boolean neutral = isNeutral(i);
				final boolean ACTIVE = i == activeCard;
				int side = leftSide ? 0 : 1;
				// Stat 15 counts down each frame and rests at -1; expiry ends state 7, and above
				// -1 it blocks pickup below.
				unitStats[i][15]--;
				if (unitStats[i][15] < 0) {
					if (unitStats[i][0] == 7) {
						unitStats[i][0] = 0;
					}
					unitStats[i][15] = -1;
				}
				if (pendingMode > -1) {
					activeCard = -1;
					final int goalY = leftSide ? 960 : 7680;
					final boolean attackingGoal = (pendingMode < 1 && leftSide) || (pendingMode > 0 && !leftSide);
					// 204800 and 25600 are squared radii; attackers close in on activeIndex, and
					// activeIndex heads for the goal centre.
					if (phase2 == 0 && attackingGoal && ((i != activeIndex && 204800 < distanceSquared(unitStats[i][8], unitStats[i][9], unitStats[activeIndex][8], unitStats[activeIndex][9])) || (i == activeIndex && 25600 < distanceSquared(2920, goalY, unitStats[i][8], unitStats[i][9])))) {
						if (i == activeIndex) {
							faceAndAdvance(i, 2920, goalY);
						} else {
							final int sign = randomInt(2) < 1 ? 1 : -1;
							final int offset = sign * (randomInt(20) << 4);
							faceAndAdvance(i, unitStats[activeIndex][8] + offset, unitStats[activeIndex][9]);
						}
					} else {
						unitFlags[i][1] = true;
						if (!attackingGoal) {
							if (!neutral) {
								unitStats[i][4] = leftSide ? 90 : 270;
							}
						}
						if (i == activeIndex) {
							unitStats[activeIndex][11] = 0;
							shotPower--;
							// shotPower counts frames; when it runs out the board is rebuilt and
							// the rest of this frame is skipped.
							if (shotPower < 0) {
								initBoard(pendingMode == 1);
								return;
							}
						}
					}
				} else if (activeCard > -1 && isNeutral(activeCard) && animCounter != 12 && leftSide != activeCardLeft) {
					for (int j = 0; j < 4; j++) {
						blockedSlots[j] = false;
					}
					if (hasFormationChanged()) {
						switchLevel(61);
						for (int j = 0; j < 6; j++) {
							activeSlots[j] = awayOrder[j];
							if (ballOwner == activeSlots[j]) {
								ballOwner = awayOrder[j];
							}
						}
						// Returns before the remaining units are updated this frame.
						return;
					}
					unitStats[i][0] = 0;
					unitFlags[i][1] = true;
					unitStats[i][10] = 0;
					unitStats[i][11] = 1;
					unitStats[i][5] = -1;
					if ((!leftSide && unitStats[i][9] < 7200) || (leftSide && unitStats[i][9] > 1440)) {
						unitStats[i][4] = leftSide ? 90 : 270;
						moveUnit(i, 240, unitStats[i][4]);
						unitStats[i][9] = clamp(unitStats[i][9], 0, 8640);
						unitStats[i][13] += bannerHeight;
						unitStats[i][13] %= bannerHeight << 3;
					} else {
						unitStats[i][11] = 0;
						unitStats[i][4] = leftSide ? 270 : 90;
					}
					continue;
				}
				if (activeIndex2 == i) {
					unitStats[i][8] += polarX(dashAngle, crossCount);
					unitStats[i][9] += polarY(dashAngle, crossCount);
					unitStats[i][10] = arcHeight(dashDistance, 35, dashStrength);
					crossCount -= dashDecay;
					dashDistance += crossCount;
					if (crossCount < 0) {
						unitStats[i][10] = 0;
						activeIndex2 = -1;
						unitStats[i][15] = 10;
						unitStats[i][0] = 0;
						unitFlags[i][1] = false;
					}
				} else {
					if (unitStats[i][0] != 3 && unitStats[i][0] != 4) {
						unitStats[i][10] = 0;
					}
					// Cases 6 and 2 fall through into default, so a state-6 unit also takes the
					// state-2 slowdown, and both then run the default sliding or steering logic.
					switch (unitStats[i][0]) {
					case 6:
						unitStats[i][13] += 0x70;
					case 2:
						unitStats[i][11] -= 0x10;
					default:
						// knocked (sliding)
						if (unitFlags[i][1]) {
							unitStats[i][11] -= 0x10;
							if (unitStats[i][11] < 1) {
								if (unitStats[i][0] == 2 && activeCard == i) {
									unitStats[i][11] = unitStats[i][12];
								} else {
									unitStats[i][11] = 0;
								}
								unitFlags[i][1] = false;
								if (unitStats[i][0] != 1) {
									unitStats[i][0] = 0;
								}
							} else {
								unitStats[i][13] += 0x70;
							}
						} else {
							if (unitStats[i][0] == 0) {
								if (unitStats[i][11] > 0) {
									unitStats[i][11] += 0x20;
									if (unitStats[i][11] > unitStats[i][12]) {
										unitStats[i][11] = unitStats[i][12];
									}
									unitStats[i][13] += 0x70;
								}
								updateRotation(i);
							}
						}
						// 0x380 is eight steps of 0x70, so the animation phase cycles through
						// eight frames.
						unitStats[i][13] %= 0x380;
						break;
					case 3:
						unitStats[i][11] = 0;
						unitStats[i][10] += 2;
						unitStats[i][11] = 0;
						moveUnit(i, 32, unitStats[i][4]);
						// Height rises 2 per frame, so from 0 the jump turns into a fall after two
						// frames.
						if (unitStats[i][10] > 3 || activeCard == i) {
							unitStats[i][0] = 4;
							if (pendingMode < 0) {
								activeCard = i;
								changeState(10);
							}
						}
						break;
					case 4:
						unitStats[i][11] = 0;
						unitStats[i][10] -= 2;
						unitStats[i][11] = 0;
						moveUnit(i, 16, unitStats[i][4]);
						// On landing the unit slides at 0x30 with the knocked flag set.
						if (unitStats[i][10] < 1) {
							unitStats[i][10] = 0;
							unitStats[i][11] = 0x30;
							unitFlags[i][1] = true;
						}
						break;
					case 5:
						unitStats[i][11] = 0;
						if (phase2 == 0) {
							unitStats[i][0] = 0;
							break;
						}
						if (278784 > distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9])) {
							if (aimRange > 19) {
								unitStats[i][0] = 3;
							} else {
								activeCard = i;
								changeState(11);
							}
						} else {
							moveUnit(i, 64, unitStats[i][4]);
							unitStats[i][13] += bannerHeight;
						}
						break;
					}
					// Speed plus 0x40 (0x2c if matched), minus 0x30 for the holder, e.g. a holder
					// at 0x30 moves 0x40.
					int power = unitStats[i][11];
					if (power > 0) {
						if (neutral) {
							power += 0x40;
						} else {
							final boolean matched;
							if (activeCellLeft == leftSide) {
								matched = matchedTypes[activeSlots[i - 1 - (isLeftTeam ? 0 : 5)]];
							} else {
								matched = blockedSlots[i - 1 - (isLeftTeam ? 5 : 0)];
							}
							power += matched ? 0x2c : 0x40;
						}
						if (ACTIVE) {
							power -= 0x30;
						} else if (neutral) {
							power += 0x20;
						} else if (i == activeIndex && pendingMode > -1) {
							power += 8;
						}
						// movement
						moveUnit(i, power, unitStats[i][0] == 6 ? unitStats[i][5] : unitStats[i][4]);
						// push away nearby units
						if (!neutral) {
							// Starts at 1, so unit 0 is never pushed.
							int j = 1;
							while (j < 10) {
								if (blockCount < 0 || (j != activeUnit && j != pairedUnit)) {
									if (j != i && !isNeutral(j)) {
										// within a radius of 160 (squared)
										if (25600 > distanceSquared(unitStats[i][8], unitStats[i][9] - 152, unitStats[j][8], unitStats[j][9] - 152)) {
											// Pushed units are moved along the pusher's heading
											// plus 45 degrees.
											final int neutrall = (unitStats[i][4] + 45) % 360;
											// A charging unit (state 2) stuns opposing non-holders
											// for 10 frames.
											if (unitStats[i][0] == 2 && j != activeCard && isLeftSide(i) != isLeftSide(j)) {
												disableUnit(j, 10);
											}
											final int mme = 32 + randomInt(16);
											unitStats[j][8] += polarX(neutrall, mme);
											unitStats[j][9] += polarY(neutrall, mme);
											unitStats[j][13] += 0x70;
										}
									}
								}
								j++;
							}
						}
						// turn back from the pitch edges
						if (i != activeCell && unitStats[i][1] == getFormationSlot(leftSide) && unitStats[i][0] == 0) {
							int neutrall = -1;
							if (unitStats[i][8] > 5642) {
								neutrall = leftSide ? 225 : 135;
							} else if (unitStats[i][8] < 182) {
								neutrall = leftSide ? 315 : 45;
							} else if (unitStats[i][9] > 8370) {
								neutrall = unitStats[i][8] - 2920 < 0 ? (leftSide ? 45 : 135) : (leftSide ? 135 : 45);
							} else if (unitStats[i][9] < 270) {
								neutrall = unitStats[i][8] - 2920 < 0 ? (leftSide ? 225 : 315) : (leftSide ? 315 : 225);
							}
							if (neutrall > -1) {
								unitStats[i][5] = -1;
								unitStats[i][4] = neutrall;
							}
						// keep inside the pitch, the goal mouths excepted
						} else {
							final int x1 = unitStats[i][8], y1 = unitStats[i][9];
							int minX = 136, maxX = 5704, minY = 136, maxY = 8640;
							// Only inside the goal mouth (x between 2360 and 3480) may a unit pass
							// the end lines, in a narrower x range.
							if ((y1 < 136 || y1 > 8640) && (x1 > 2360 && x1 < 3480)) {
								minX = 2496;
								maxX = 3344;
								minY = -184;
								maxY = 8824;
							}
							unitStats[i][8] = clamp(x1, minX, maxX);
							unitStats[i][9] = clamp(y1, minY, maxY);
							// Any correction resets the unit to state 0.
							if (unitStats[i][8] != x1 || unitStats[i][9] != y1) {
								unitStats[i][0] = 0;
								startMove();
							}
						}
					}
					if ((i != activeCell || (activeCard > -1 && isNeutral(activeCard))) && pendingMode < 0 && i != previousUnit && unitStats[i][0] == 0 && !unitFlags[i][1]) {
						updateEntity(i, side, leftSide, neutral, ACTIVE, activeCellLeft, activeCardLeft, free1, free2);
					}
				}
			}
			// Phase 2 changes state at once; phases 3-5 wait 300 ms after frameTime; other phases
			// reuse the current animCounter.
			if (phase2 == 2 || (phase2 != 0 && phase2 != 1 && System.currentTimeMillis() - frameTime > 300)) {
				if (phase2 == 3 || phase2 == 2) {
					animCounter = 3;
				} else if (phase2 == 4) {
					animCounter = 0;
				} else if (phase2 == 5) {
					animCounter = 1;
				}
				changeState(animCounter);
			}
			// ball projection
			if (phase2 == 1) {
				cursorX2 += polarX(direction, jumpVelocity);
				cursorY2 += polarY(direction, jumpVelocity);
				aimRange = angle > -1 ? arcHeight(airTime, angle, bounceFactor) : 0;
				jumpVelocity -= feintCount;
				airTime += jumpVelocity;
				final int prevX = cursorX2, prevY = cursorY2;
				startMove();
				int minX, maxX, minY, maxY;
				// With no pending mode the ball stays inside the pitch; otherwise the box is
				// narrower in x but reaches past both ends, into the goal.
				if (pendingMode < 0) {
					minX = 56;
					maxX = 5784;
					minY = 56;
					maxY = 8584;
				} else {
					minX = 2416;
					maxX = 3368;
					minY = -264;
					maxY = 8904;
				}
				cursorX2 = clamp(cursorX2, minX, maxX);
				cursorY2 = clamp(cursorY2, minY, maxY);
				if (cursorX2 != prevX || cursorY2 != prevY) {
					if (pendingMode < 0 || jumpVelocity > 150) {
						// bounce off the boundary
						direction = ((cursorX2 != prevX ? (cursorX2 < prevX ? (direction < 0x5b ? 0xb4 - direction : 0x21c - direction) : 0x21c - direction) : 0x168 - direction) % 0x168);
						if (pendingMode < 0) {
							changeState(cursorX2 != prevX ? (cursorX2 < prevX ? 7 : (cursorX2 > prevX ? 8 : (cursorY2 != prevY ? (cursorY2 < prevY ? 6 : 5) : 0))) : (cursorY2 != prevY ? (cursorY2 < prevY ? 6 : 5) : 0));
						} else {
							// Inside the goal, a hard hit cuts the remaining range to an eighth
							// and halves the decay.
							arenaWidth >>= 3;
							feintCount >>= 1;
						}
					}
				}
				// Flight ends when travelled distance reaches arenaWidth - chipCount or the next
				// decay would make the velocity negative.
				if (airTime >= arenaWidth - chipCount || jumpVelocity - feintCount < 0) {
					selectUnit(findNearestToPlayer(activeCellLeft));
					if (activeCard < 0 && animCounter != 2) {
						changeState(9);
					} else {
						resetSelection();
					}
				}
			}
			if (pendingMode < 0 && blockCount < 0) {
				int target = -1;
				final boolean none = activeCard < 0, active = isNeutral(activeCard);
				if (none || (!active && unitStats[activeCard][0] != 2)) {
					// Indices 1-9 are units (0 and 5 skipped), 10 is focusCell, 11 is unit 0, 12
					// is unit 5; later matches overwrite earlier ones, so the highest index in
					// range wins.
					for (int i = 1; i < 13; ++i) {
						// The check uses index i, not m; non-neutral indices qualify only while
						// the ball is low (aimRange of 19 or less).
						if (isNeutral(i) || aimRange <= 19) {
							int m = i, max = 57646;
							if (i < 10) {
								if ((!none && activeCardLeft == isLeftSide(i)) || unitStats[m][15] > -1 || m == 5) {
									continue;
								}
								max += unitStats[m][0] == 2 ? getPlayerRating(2, m) : 0;
							} else if (i < 11) {
								if (focusCell < 0) {
									continue;
								}
								m = focusCell;
							} else {
								m = i < 12 ? 0 : 5;
							}
							if (m != previousUnit && m != activeCard) {
								if (max > distanceSquared(cursorX2, cursorY2, unitStats[m][8], unitStats[m][9] - 152)) {
									target = m;
								}
							}
						}
					}
				}
				if (target > -1) {
					// select (with ball)
					if (phase2 != 0 && jumpVelocity >= 220 && previousUnit >= 0 && isLeftSide(target) != isLeftSide(previousUnit)) {
						disableUnit(target, 60);
						final int neutrall = isNeutral(target) ? direction : normalizeAngle(direction);
						facingAngle = isNeutral(target) ? angleBetween(cursorX2, cursorY2, 2920, isLeftSide(target) ? 8640 : 0) : randomInt(3) < 1 ? neutrall : randomInt(2) < 1 ? (direction + 45) % 360 : (direction + 405) % 360;
						activeCard = target;
						cursorX2 = unitStats[target][8];
						cursorY2 = unitStats[target][9];
						changeState(12);
						if (target != activeIndex2) {
							playCard(target, neutrall);
						}
						// select
					} else {
						selectUnit(target);
						if (unitStats[target][0] != 2) {
							if (unitStats[target][11] < unitStats[target][12]) {
								unitStats[target][11] = unitStats[target][12];
							}
							if (activeCell != target) {
								startRotation(target, isLeftSide(target) ? 270 : 90);
							} else {
								if (unitStats[target][5] == -1) {
									unitStats[target][4] = isLeftSide(target) ? 270 : 90;
								}
							}
						}
						if (unitStats[target][0] == 6) {
							unitStats[target][0] = 0;
							unitFlags[target][1] = false;
						}
						if (!none) {
							if (unitStats[target][0] == 2) {
								disableUnit(activeCard, 10);
							}
							if (unitStats[activeCard][0] != 7) {
								// The + binds before >>, so the pass heading is the average of
								// both headings, e.g. 90 and 270 give 180.
								playCard(activeCard, normalizeAngle(unitStats[activeCard][4] + unitStats[target][4] >> 1));
							}
							clearSelection();
						}
						activeCard = target;
						if (phase2 != 0) {
							resetSelection();
						}
						// Pickup lockout for the new holder: 15 frames if neutral, 10 otherwise.
						unitStats[target][15] = isNeutral(target) ? 15 : 10;
						if (target == activeIndex2) {
							// Catching the dashing unit halves comboCount and doubles dashDecay,
							// shortening the dash.
							comboCount >>= 1;
							dashDecay <<= 1;
						}
					}
				}
			}
			updateMove();
			if (activeCard > -1) {
				cursorX2 = unitStats[activeCard][8] + getOffsetX(snapAngle(unitStats[activeCard][4]));
				cursorY2 = unitStats[activeCard][9] + getOffsetY(snapAngle(unitStats[activeCard][4]));
				// A random multiple of 16 is added ahead of the holder only while it runs at full
				// speed.
				final int offsetRand = randomInt(3) << 4;
				if (offsetRand > 0 && unitStats[activeCard][11] == unitStats[activeCard][12]) {
					cursorX2 += polarX(snapAngle(unitStats[activeCard][4]), offsetRand);
					cursorY2 += polarY(snapAngle(unitStats[activeCard][4]), offsetRand);
				}
				if (phase2 == 0) {
					// sweep back and forth across the goal width
					sweepX += (paused2 ? 10 : -10) << 4;
					if (sweepX < 2360 || sweepX > 3480) {
						paused2 = !paused2;
					}
				}
			}
			updateLayout();
		}
	}
}
