package unnamed;

public final class Game extends LibGame
{

    public static final int COLOR_GRAY = packRgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = packRgb(35, 35, 35);
    public static final int colorGreen = packRgb(0, 255, 128);
    public static final int COLOR_NAVY = packRgb(34, 51, 85);
    public static final int colorOrange = packRgb(255, 156, 36);
    public static long lastTickTime;
    public static boolean[][] unitFlags = new boolean[10][2];
    public static boolean gameOver;
    public static boolean gameOver2;
    public static boolean confirming = false;
    public static int focusX;
    public static int focusY;
    public static int homeCell;
    public static int cardCount;
    public static int[] optionValues;
    public static int[][] unitStats;
    public static int kickTimer;
    public static int phase2;
    public static int animCounter;
    public static int activeCard;
    public static int focusCell;
    public static int activeCell;
    public static int dashAngle;
    public static int dashDecay;
    public static int dashStrength;
    public static int crossCount;
    public static int comboCount;
    public static int dashDistance;
    public static int activeIndex2;
    public static int facingAngle;
    public static int cursorX2;
    public static int cursorY2;
    public static boolean cameraMovingX;

    public final void updateEntity(int cardNum, int party, boolean onLeftSide, boolean restartMode, boolean isCurrentAttacker, boolean attackingSide, boolean isFormationPhase, int keeper1, int keeper2)
    {
        // The focused unit has its [15] pinned to 5 on every call. Only a negative [15] gives the
        // 1-in-5 chance of entering state 5.
        if (cardNum == focusCell) {
            if (unitStats[cardNum][15] < 0 && randomInt(5) < 1) {
                unitStats[cardNum][0] = 5;
                unitFlags[cardNum][1] = true;
            }

            unitStats[cardNum][15] = 5;
            return;
        }

        if (restartMode) {
            int yGoal = onLeftSide ? 0 : 8640;
            if (activeIndex2 < 0 && phase2 == 1 && animCounter == 3 && yGoal == focusY && unitStats[cardNum][15] < 0 && focusX > 2280 && focusX < 3560) {
                int xDiff;
                int distance;
                // Only a horizontal gap over 600 starts a dash. Angle 0 is used when the unit is
                // left of the focus and 180 otherwise. The dash length adds 80 to the gap.
                if ((distance = Math.abs(xDiff = unitStats[cardNum][8] - focusX)) > 600) {
                    dashAngle = xDiff < 0 ? 0 : 180;
                    gameOver2 = xDiff < 0;
                    comboCount = distance + 80;
                    activeIndex2 = cardNum;
                    dashDecay = 20;
                    // smallest step count whose decaying sum covers the distance
                    int sum = 0;
                    int steps = 0;
                    // Finds the smallest step count n for which n + (n-20) + (n-40) + … (positive
                    // terms only) reaches comboCount. For comboCount 681, n=155 gives 680 and
                    // n=156 gives 688, so crossCount becomes 156. The sum is rebuilt on each pass,
                    // and the loop ends because the sum grows with n.
                    while (sum < comboCount) {
                        steps++;
                        sum = 0;
                        for (int step = steps; step > 0; step -= dashDecay) {
                            sum += step;
                        }
                    }
                    crossCount = steps;
                    dashDistance = crossCount;
                    dashStrength = LibGame.rangeFromAngle(comboCount, 35);
                    return;
                }

                unitStats[cardNum][15] = 3;
            }

            if (!isCurrentAttacker) {
                // && binds tighter than ||, so the second test alone is enough: the cursor is at
                // least 1520 units (1520² = 2310400) from the goal point.
                if (activeCard >= 0 && onLeftSide == isFormationPhase || 2310400 <= distanceSquared(cursorX2, cursorY2, 2920, yGoal)) {
                    int formationY = getFormationSlotFor(onLeftSide, false, unitStats[cardNum][1]);
                    // Maps cardCount to a zone line: 0→540, 1 or 7→1080, 2 or 8→3240, 4 or
                    // 11→5400, 5→7560, anything else→8100. The second test of 11 is never reached.
                    int zoneY = cardCount == 0 ? 540
                            : cardCount != 1 && cardCount != 7
                            ? cardCount != 2 && cardCount != 8 ? cardCount != 4 && cardCount != 11 ? cardCount != 5 && cardCount != 11 ? 8100 : 7560 : 5400 : 3240
                            : 1080;
                    int zoneOffset;
                    int zone = (zoneOffset = cursorY2 - zoneY) < 0
                            ? cardCount == 0 ? 0
                            : cardCount == 1 ? 0
                            : cardCount == 2 ? 1
                            : cardCount == 4 ? 2
                            : cardCount == 5 ? 4 : cardCount == 7 ? 0 : cardCount == 8 ? 7 : cardCount == 10 ? 8 : cardCount == 11 ? 10 : cursorX2 < 4320 ? 5 : 11
                            : cardCount == 0 ? cursorX2 < 4320 ? 1 : 7
                            : cardCount == 1 ? 2
                            : cardCount == 2 ? 4 : cardCount == 4 ? 5 : cardCount == 5 ? 6 : cardCount == 7 ? 8 : cardCount == 8 ? 10 : cardCount == 10 ? 11 : 6;
                    int zoneDist;
                    // Each 135-unit band of distance from the zone line lowers the blend weight by
                    // one, from 8 down to a floor of 1.
                    int weight = (zoneDist = Math.abs(zoneOffset)) < 135 ? 8
                            : zoneDist < 270 ? 7
                            : zoneDist < 405 ? 6 : zoneDist < 540 ? 5 : zoneDist < 675 ? 4 : zoneDist < 810 ? 3 : zoneDist < 945 ? 2 : 1;
                    // Adds 0–144 in steps of 16 toward the side's forward direction, then keeps X
                    // inside 2520–3640.
                    int targetX = LibGame.clamp(cursorX2 + (onLeftSide ? 1 : -1) * (randomInt(10) << 4), 2520, 3640);
                    // The shift applies to the whole sum, giving a 16ths blend between the
                    // formation slot and the zone slot. For example, weight 8 with 2000 and 4000
                    // gives 3000, and weight 1 moves only 1/16 of the way.
                    int targetY = (16 - weight) * formationY + weight * getFormationSlotForZone(onLeftSide, false, unitStats[cardNum][1], zone) >> 4;
                    unitStats[cardNum][16] = targetX;
                    unitStats[cardNum][17] = targetY;
                    // When within 160 units of the target (160² = 25600), the unit stops and
                    // either faces the cursor or faces straight down the field.
                    if (25600 > distanceSquared(unitStats[cardNum][16], unitStats[cardNum][17], unitStats[cardNum][8], unitStats[cardNum][9])) {
                        unitStats[cardNum][11] = 0;
                        unitStats[cardNum][5] = -1;
                        if (!isCurrentAttacker) {
                            faceTowards(cardNum, cursorX2, cursorY2);
                            return;
                        }
                        unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                        return;
                    }
                    faceAndAdvance(cardNum, unitStats[cardNum][16], unitStats[cardNum][17]);
                    return;
                }
                faceAndAdvance(cardNum, cursorX2, cursorY2);
                return;
            }
            unitStats[cardNum][11] = 0;
            unitStats[cardNum][0] = 0;
            if (unitStats[cardNum][15] < 0) {
                changeState(onLeftSide != attackingSide && randomInt(5) <= 2 ? 1 : 0);
                return;
            }
        } else if (isCurrentAttacker) {
            int cumulative = -1;
            int choice = -1;
            int[] weights = new int[26];
            if (randomInt(7) < 1 && homeCell != activeCell) {
                resetPlay();
                return;
            }
            if (randomInt(2) < 1 && 409600 > distanceSquared(2920, onLeftSide ? 8640 : 0, cursorX2, cursorY2)) {
                changeState(3);
                return;
            }
            // The index of the keeper across the field from this side. The index at 305 is the
            // reverse.
            int keeperIndex = onLeftSide ? 5 : 0;
            if (160000 > distanceSquared(unitStats[keeperIndex][8], unitStats[keeperIndex][9], cursorX2, cursorY2)) {
                changeState(randomInt(4) < 1 ? 0 : 3);
                return;
            }
            if (randomInt(2) < 1) {
                int opponent = selectTeamUnit(!onLeftSide);
                if (160000 > distanceSquared(unitStats[opponent][8], unitStats[opponent][9], cursorX2, cursorY2)) {
                    unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                    int receiver;
                    if ((receiver = pickPassTarget(onLeftSide)) != cardNum) {
                        focusCell = receiver;
                        changeState(4);
                        return;
                    }
                    changeState(randomInt(3) < 1 ? 3 : 0);
                    return;
                }
            }
            // The weighted decision runs only when the timer expires, then waits another 7–11
            // calls.
            if (--kickTimer < 0) {
                kickTimer = 7 + randomInt(5);
                int zone = cardCount;
                if (!onLeftSide) {
                    // The right side reads its weight row from the zone paired with cardCount:
                    // 0↔6, 1↔11, 2↔10, 4↔8 and 5↔7. Zone 11 falls to the final default of 1.
                    zone = zone == 0 ? 6
                            : zone == 1 ? 11
                            : zone == 2 ? 10
                            : zone == 4 ? 8 : zone == 5 ? 7 : zone == 6 ? 0 : zone == 7 ? 5 : zone == 8 ? 4 : zone == 10 ? 2 : 1;
                }
                // weights: [0..2] action, [3..7] direction, [8..25] pass target per option
                switch (zone) {
                    case 0:
                        weights = new int[] {2, 9, 1, 1, 8, 1, 8, 1, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3, 0, 7, 7, 5, 3, 3};
                        break;
                    case 1:
                        weights = new int[] {1, 3, 3, 2, 9, 3, 3, 1, 0, 8, 1, 2, 2, 2, 0, 8, 1, 2, 2, 2, 2, 0, 1, 8, 2, 2};
                        break;
                    case 2:
                        weights = new int[] {0, 9, 2, 3, 7, 9, 2, 1, 0, 9, 1, 2, 1, 1, 1, 0, 2, 8, 1, 1, 8, 2, 1, 0, 1, 1};
                        break;
                    case 4:
                        weights = new int[] {1, 6, 9, 3, 7, 9, 2, 1, 1, 0, 2, 8, 2, 2, 1, 2, 8, 0, 2, 2, 8, 3, 1, 0, 2, 2};
                        break;
                    case 5:
                        weights = new int[] {9, 2, 5, 7, 9, 7, 2, 1, 1, 0, 2, 9, 1, 0, 1, 2, 9, 0, 1, 0, 9, 2, 1, 0, 1, 0};
                        break;
                    case 6:
                        weights = new int[] {9, 0, 1, 1, 2, 9, 2, 1, 1, 2, 2, 0, 1, 1, 1, 7, 7, 0, 1, 1, 1, 1, 1, 0, 1, 1};
                        break;
                    case 7:
                        weights = new int[] {9, 2, 5, 1, 3, 3, 9, 2, 0, 1, 8, 2, 2, 2, 0, 1, 8, 2, 2, 2, 2, 1, 0, 7, 2, 2};
                        break;
                    case 8:
                        weights = new int[] {0, 9, 2, 1, 2, 7, 7, 3, 0, 1, 9, 2, 1, 2, 1, 2, 0, 7, 1, 2, 1, 2, 7, 0, 1, 1};
                        break;
                    case 10:
                        weights = new int[] {1, 6, 9, 1, 2, 9, 7, 3, 1, 2, 0, 8, 1, 3, 1, 8, 2, 0, 1, 3, 1, 3, 8, 0, 1, 3};
                        break;
                    case 11:
                        weights = new int[] {9, 5, 2, 1, 2, 7, 8, 9, 1, 2, 0, 9, 0, 1, 1, 8, 2, 0, 1, 0, 1, 2, 9, 0, 0, 1};
                        break;
                    default:
                        break;
                }
                int roll = randomInt(weights[0] + weights[1] + weights[2]);
                // Weighted pick: starting from -1, choice stops at the first index whose running
                // total exceeds roll. With weights {2, 9, 1}, rolls 0–1 give 0, rolls 2–10 give 1
                // and roll 11 gives 2. The first three weights must not all be zero.
                for (; cumulative < roll; cumulative += weights[choice]) {
                    choice++;
                }
                if (choice == 0) {
                    changeState(3);
                    return;
                }
                if (choice == 1) {
                    // Each option owns six consecutive weights starting at index 8, so
                    // optionValues[party] must be 0, 1 or 2 to stay inside the 26-entry table.
                    int start = 8 + 6 * optionValues[party];
                    int pick = start - 1;
                    int passRoll = randomInt(weights[start] + weights[start + 1] + weights[start + 2] + weights[start + 3] + weights[start + 4] + weights[start + 5]);
                    for (int total = -1; total < passRoll; total += weights[pick]) {
                        pick++;
                    }
                    // target is 1–6. Values 1–4 pass to that formation slot, 5 enters state 13 and
                    // 6 enters state 14.
                    int target = pick - start + 1;
                    facingAngle = onLeftSide ? 270 : 90;
                    if (target < 5) {
                        focusCell = getUnitBySlot(onLeftSide, target);
                        changeState(4);
                        return;
                    }
                    changeState(target < 6 ? 13 : 14);
                    return;
                }
                int direction = 2;
                int directionRoll = randomInt(weights[3] + weights[4] + weights[5] + weights[6] + weights[7]);
                for (int total = -1; total < directionRoll; total += weights[direction]) {
                    direction++;
                }
                // direction is 3–7 and maps to the angles 0, 315, 270, 225 and 180. The right side
                // mirrors the result.
                int angle = (360 - (direction - 3) * 45) % 360;
                if (!onLeftSide) {
                    angle = LibGame.mirrorAngle(angle);
                }
                moveInDirection(cardNum, angle);
                return;
            }
        } else if (onLeftSide != attackingSide && (unitStats[cardNum][1] == getFormationSlot(onLeftSide) && (activeCard < 0 || !isLeftSide(activeCard))
                || 313600 > distanceSquared(cursorX2, cursorY2, getFormationSlotFor(onLeftSide, true, unitStats[cardNum][1]), getFormationSlotFor(onLeftSide, false, unitStats[cardNum][1])) && (activeCard < 0 || onLeftSide != isFormationPhase))) {
            if (randomInt(activeCard < 0 ? 1 : 2) < 1) {
                // When activeCard is negative, both offsets are zero and the unit heads straight
                // for the cursor.
                int offsetX = activeCard < 0 ? 0 : randomInt(48) * (randomInt(2) < 1 ? 1 : -1);
                int offsetY = activeCard < 0 ? 0 : randomInt(48) * (randomInt(2) < 1 ? 1 : -1);
                faceAndAdvance(cardNum, cursorX2 + offsetX, cursorY2 + offsetY);
                return;
            }
            // Requires the cursor to be within 352 units (352² = 123904) before taking hold.
            if (activeCard > -1 && unitStats[cardNum][15] < 0 && randomInt(2) < 1 && 123904 > distanceSquared(cursorX2, cursorY2, unitStats[cardNum][8], unitStats[cardNum][9])) {
                faceAndAdvance(cardNum, cursorX2, cursorY2);
                setHolding(cardNum);
                return;
            }
        } else {
            int targetX;
            int targetY;
            if (cardNum == keeper1) {
                targetX = 2920;
                targetY = onLeftSide ? 6912 : 1728;
            } else if (cardNum == keeper2) {
                targetX = 2920;
                targetY = onLeftSide ? 2160 : 6480;
            } else {
                targetX = getFormationSlotFor(onLeftSide, true, unitStats[cardNum][1]);
                int baseY;
                int formationY = baseY = getFormationSlotFor(onLeftSide, false, unitStats[cardNum][1]);
                int sideOffset = Math.abs(cursorX2 - 2920);
                int zoneY = cardCount == 0 ? 540
                        : cardCount != 1 && cardCount != 7
                        ? cardCount != 2 && cardCount != 8 ? cardCount != 4 && cardCount != 11 ? cardCount != 5 && cardCount != 11 ? 8100 : 7560 : 5400 : 3240 : 1080;
                int zoneOffset;
                int zone = (zoneOffset = cursorY2 - zoneY) < 0
                        ? cardCount == 0 ? 0
                        : cardCount == 1 ? 0
                        : cardCount == 2 ? 1
                        : cardCount == 4 ? 2
                        : cardCount == 5 ? 4 : cardCount == 7 ? 0 : cardCount == 8 ? 7 : cardCount == 10 ? 8 : cardCount == 11 ? 10 : cursorX2 < 4320 ? 5 : 11
                        : cardCount == 0 ? cursorX2 < 4320 ? 1 : 7
                        : cardCount == 1 ? 2
                        : cardCount == 2 ? 4 : cardCount == 4 ? 5 : cardCount == 5 ? 6 : cardCount == 7 ? 8 : cardCount == 8 ? 10 : cardCount == 10 ? 11 : 6;
                int zoneDist;
                int weightY = (zoneDist = Math.abs(zoneOffset)) < 135 ? 8
                        : zoneDist < 270 ? 7
                        : zoneDist < 405 ? 6 : zoneDist < 540 ? 5 : zoneDist < 675 ? 4 : zoneDist < 810 ? 3 : zoneDist < 945 ? 2 : 1;
                if (sideOffset < 1460) {
                    int sideZone = cardCount == 0 ? 0
                            : cardCount == 1 ? 7
                            : cardCount == 2 ? 8
                            : cardCount == 4 ? 10 : cardCount == 5 ? 11 : cardCount == 7 ? 1 : cardCount == 8 ? 2 : cardCount == 10 ? 4 : cardCount == 11 ? 5 : 6;
                    // The X weight falls about every 182 units away from the centre line at 2920.
                    // Beyond 1460 units the formation X is used unblended.
                    int weightX = sideOffset < 182 ? 8
                            : sideOffset < 365 ? 7
                            : sideOffset < 546 ? 6 : sideOffset < 730 ? 5 : sideOffset < 910 ? 4 : sideOffset < 1095 ? 3 : sideOffset < 1274 ? 2 : 1;
                    targetX = (16 - weightX) * targetX + weightX * getFormationSlotForZone(onLeftSide, true, unitStats[cardNum][1], sideZone) >> 4;
                }
                int blendedY = (16 - weightY) * formationY + weightY * getFormationSlotForZone(onLeftSide, false, unitStats[cardNum][1], zone) >> 4;
                // The offset applies only when the formation Y is already past the active card's Y
                // in the phase's direction.
                if (activeCard > -1 && isFormationPhase == onLeftSide && (isFormationPhase && baseY > unitStats[activeCard][9] || !isFormationPhase && baseY < unitStats[activeCard][9])) {
                    blendedY += onLeftSide ? 1440 : -1440;
                }
                // The final Y is kept within 2160–6480, including after the 1440 offset.
                targetY = Math.max(Math.min(blendedY, 6480), 2160);
            }
            unitStats[cardNum][16] = targetX;
            unitStats[cardNum][17] = targetY;
            boolean pressing = false;
            int keeperIndex = onLeftSide ? 0 : 5;
            if (activeCard > -1 && isLeftSide(activeCard) && cardNum == getUnitBySlot(onLeftSide, 1)) {
                unitStats[keeperIndex][15] = 30;
                pressing = true;
                unitStats[cardNum][16] = unitStats[keeperIndex][8];
                // (±100) << 4 puts the point 1600 units from the keeper, on the side given by
                // onLeftSide.
                unitStats[cardNum][17] = unitStats[keeperIndex][9] + ((onLeftSide ? 1 : -1) * 100 << 4);
            }
            if (attackingSide != isUnitActive(keeperIndex) && randomInt(5) < 1) {
                unitStats[keeperIndex][15] = -1;
            }
            if (25600 > distanceSquared(unitStats[cardNum][16], unitStats[cardNum][17], unitStats[cardNum][8], unitStats[cardNum][9])) {
                if (pressing) {
                    if (randomInt(20) < 1 && LibGame.isSoundOn()) {
                        playSound("x" + randomInt(2), randomInt(3));
                    }
                    int teamStart;
                    int mate;
                    // Scans the four indices after teamStart for the first one whose Y is outside
                    // the end band (Y ≥ 7040 on the left side, Y ≤ 1600 otherwise). It stops early
                    // at that index.
                    for (mate = (teamStart = onLeftSide ? 5 : 0) + 1; mate < teamStart + 5
                            && ((!onLeftSide || unitStats[mate][9] >= 7040) && (onLeftSide || unitStats[mate][9] <= 1600)); mate++) {
                        // stops at the first teammate outside the end zone
                    }
                    // If all four are inside the band, [15] is cleared to -1. Otherwise it is held
                    // at 30.
                    if (mate == teamStart + 5) {
                        unitStats[keeperIndex][15] = -1;
                    } else {
                        unitStats[keeperIndex][15] = 30;
                    }
                }
                unitStats[cardNum][11] = 0;
                unitStats[cardNum][5] = -1;
                // Faces the cursor only within 2560 units (2560² = 6553600). Farther away, the
                // unit faces straight down the field.
                if (!isCurrentAttacker && 6553600 > distanceSquared(cursorX2, cursorY2, unitStats[cardNum][8], unitStats[cardNum][9])) {
                    faceTowards(cardNum, cursorX2, cursorY2);
                    return;
                }
                unitStats[cardNum][4] = onLeftSide ? 270 : 90;
                return;
            }
            faceAndAdvance(cardNum, unitStats[cardNum][16], unitStats[cardNum][17]);
        }
    }
}
