package unnamed;

public final class Game extends LibGame {

    public static final int COLOR_GRAY = packRgb(125, 125, 125),  COLOR_DARK_GRAY = packRgb(35, 35, 35), colorPaleBlue = LibGame.packRgb(207, 210, 244),
            COLOR_NAVY  = packRgb(34, 51, 85),
            colorPale = packRgb(180, 214, 222),
            colorOrange = packRgb(255, 156, 36),    // Orange
            colorSkyBlue = packRgb(133, 187, 221);
    /**
     * Indexed by slot 0..9, where 0..4 are the left side, 5..9 the right, and 0 and 5 count as
     * neutral. Coordinates run 0..5840 across and 0..8640 along.
     */
    public static long[][] cardTimers = new long[10][1];
    public static long lastPressTime, menuPressTime, startTime, lastTickTime;
    public static int selectedOption = -1, selectedTarget = -1;
    public static boolean[][] unitFlags = new boolean[10][2];
    public static boolean[] matchedTypes = new boolean[6];
    public static boolean[] blockedSlots = new boolean[4];
    public static boolean allowAttacks = true,
            isLeftTeam = true,
            paused,
            stopped,
            confirming = false,
            gameOver = false,
            gameOver2 = true;
    public static int chosenSize = 1;
    public static int menuStep;
    public static int pauseTicks;
    public static int focusX,			// The X coordinate where the cursor is currently moving
            focusY;			                // The Y coordinate where the cursor is currently moving
    public static int blockCount;
    public static int ballOwner = -1;
    public static int playMode;
    public static int teamValues[] = new int[2],
            activeSlots[],
            offsetX[],
            counters[],
            optionValues[],
            unitStats[][],
            activeIndex;

    public static int pendingMode;
    public static int phase2;
    public static int animCounter;
    public static int activeCard;
    public static int previousUnit;                            	                    // Allows modifying stats for card not currently highlighted
    public static int focusCell;			                                    // The current unit being targeted
    public static int activeCell, lastActive;                                                       // The currently selected unit

    public static int jumpVelocity,
            arenaWidth,		                // The distance an animation is being played over in pixels
            airTime,
            chipCount,
            bounceFactor,	                        // Used to determine the unit's height when playing an animation
            feintCount,
            angle,
            direction,          			    // The direction the selected unit is moving
            facingAngle,
            cursorX2, cursorY2,
            aimRange;
    public static boolean locked;
    public static boolean busy;

    public static final void handleKeyRelease(int key) {
        if (isFireKey(key)) {
            // Only counts while activeCard and activeCell are on the same side; a release 300 ms
            // or more after lastPressTime gives phase 2.
            if (isLeftSide(activeCard) == isLeftSide(activeCell) && phase2 == 3) {
                // A second press within 300 ms counts as a double press
                if (System.currentTimeMillis() - lastPressTime < 300L) {
                    phase2 = 4;
                    return;
                }
                phase2 = 2;
                return;
            }
            if (menuStep == 3) {
                if (System.currentTimeMillis() - menuPressTime < 300L) {
                    menuStep = 4;
                    return;
                }
                menuStep = 0;
                return;
            }
        } else {
            // Direction releases are ignored for the unit that just kicked, a unit in a non-zero
            // state or a flagged unit.
            if (activeCell == previousUnit || unitStats[activeCell][0] != 0 || unitFlags[activeCell][1]) {
                return;
            }
            // Stop turning once a direction key is released
            if ((isDirectionKey(key) || key == LibGame.KEY_NUM1 || key == LibGame.KEY_NUM3 || key == LibGame.KEY_NUM7 || key == LibGame.KEY_NUM9)
                    && unitStats[activeCell][5] > -1) {
                // -1 means no target heading, which stops updateRotation.
                unitStats[activeCell][5] = -1;
            }
        }
    }

    public final void checkGoal() {
        if (pendingMode <= -1 && cursorX2 >= 2360 && cursorX2 <= 3480) {
            int side;
            // Side 0 is past the far end (y > 8583) and side 1 past the near end (y < 57);
            // anything between is no crossing.
            if ((side = cursorY2 > 8583 ? 0 : cursorY2 < 57 ? 1 : -1) > -1) {
                // A crossing at the holder's own end increments no counter. Instead the holder is
                // turned back and state 3 starts.
                if (activeCard > -1 && activeCard != activeCell
                        && (isLeftSide(activeCard) && side > 0 || !isLeftSide(activeCard) && side < 1)) {
                    unitStats[activeCard][4] = isLeftSide(activeCard) ? 270 : 90;
                    changeState(3);
                    return;
                }
                if (activeCard > -1) {
                    lastActive = activeCard;
                }
                pendingMode = side;
                boolean leftSide = isLeftSide(lastActive);
                // lastActive must be a left unit for side 0 and a right unit for side 1; otherwise
                // the nearest unit of that team is taken.
                if (lastActive < 0 || pendingMode < 1 && !leftSide || pendingMode > 0 && leftSide) {
                    lastActive = findNearestUnit(pendingMode == 0);
                }
                counters[side]++;
                setupKickoff();
                pauseTicks = 10;
                confirming = false;
                playSound("g", 1);
            }
        }
    }

    public static final void resetSelection() {
        phase2 = 0;
        animCounter = -1;
        aimRange = 0;
        lastPressTime = -1L;
        facingAngle = -1;
        if (previousUnit > -1) {
            // The kicker returns to state 0 before its index is dropped.
            unitStats[previousUnit][0] = 0;
        }
        previousUnit = -1;
        focusCell = -1;
    }

    /**
     * Follows the given angle from (x, y) to the edge of the pitch and returns the X coordinate there.
     */
    public static final int clampX(int x, int y, int angle) {
        // A start on or outside the border is not stepped. The 16-unit steps can overshoot, so the
        // result is clamped to 0..5840.
        while (y > 0 && y < 8640
                && x > 0 && x < 5840) {
            x += Game.scaleByCos(angle, 16);
            y += Game.scaleBySin(angle, 16);
        }
        if (x < 0) {
            return 0;
        }
        if (x > 5840) {
            return 5840;
        }
        return x;
    }

    /**
     * Follows the given angle from (x, y) to the edge of the pitch and returns the Y coordinate there.
     */
    public static final int clampY(int x, int y, int angle) {
        // Same walk as clampX; the result is clamped to 0..8640.
        while (y > 0 && y < 8640
                && x > 0 && x < 5840) {
            x += Game.scaleByCos(angle, 16);
            y += Game.scaleBySin(angle, 16);
        }
        if (y < 0) {
            return 0;
        }
        if (y > 8640) {
            return 8640;
        }
        return y;
    }

    public static final void changeState(int op) {
        clearSelection();
        int facingAngle2 = facingAngle, focusCell2 = focusCell;
        resetSelection();

        // resetSelection clears these two, but the receiver search below still needs them.
        facingAngle = facingAngle2;
        focusCell = focusCell2;

        // Kind 4 aimed at the holder itself falls back to kind 0.
        if ((animCounter = op) == 4 && focusCell == activeCard) {
            animCounter = 0;
        }

        if (activeCard > -1) {
            previousUnit = activeCard;

            if (isNeutral(previousUnit)) {
                // findUnitByType returns one past the team's slots when no unit has the type.
                focusCell = findUnitByType(isLeftSide(previousUnit), animCounter == 1 ? randomInt(3) + 2 : 1);
            }
        }

        switch (animCounter) {
            case 0:
            case 1:
            case 4:
                // A left unit beyond three quarters of the length (y > 6480), or a right unit
                // before one quarter (y < 2160), passes to the unit nearest that end.
                if ((animCounter != 4 && isLeftSide(previousUnit) && unitStats[previousUnit][9] > 6480)
                        || (!isLeftSide(previousUnit) && unitStats[previousUnit][9] < 2160)) {
                    focusCell = findNearestUnit(isLeftSide(previousUnit));
                }
                if (focusCell == previousUnit) {
                    focusCell = -1;
                }
                if (focusCell < 0 && facingAngle > -1) {
                    findUnitFacing(facingAngle);
                }
                if (focusCell < 0 && facingAngle != unitStats[previousUnit][4]) {
                    findUnitFacing(unitStats[previousUnit][4]);
                }
                if (focusCell < 0 && (isLeftSide(activeCell) != isLeftSide(previousUnit))) {
                    findClosestOther();
                }
                // With no teammate found, the kick gets a target only when its line meets the end
                // at x 2360..3480, the same band checkGoal tests.
                if (focusCell < 0 || isLeftSide(previousUnit) != isLeftSide(focusCell)) {
                    focusCell = -1;
                    int x = clampX(cursorX2, cursorY2, unitStats[previousUnit][4]);

                    if (x > 2360 && x < 3480) {
                        focusCell = isLeftSide(previousUnit) ? 5 : 0;
                    }
                }
                if (focusCell < 0) {									// No receiver found
                    angle = animCounter == 1 ? 60 : 30;
                    animCounter = 3;
                    feintCount = 100;
                    direction = unitStats[previousUnit][4];
                    arenaWidth = Math.min(2240, distance(cursorX2, cursorY2, clampX(cursorX2, cursorY2, direction), clampY(cursorX2, cursorY2, direction)));
                    break;
                }
                final int dist = distance(cursorX2, cursorY2, unitStats[focusCell][8], unitStats[focusCell][9]);

                unitStats[focusCell][15] = 0;
                // A longer range and steeper angle are used for kind 1, and for kind 4 within 3840
                // on a random roll; otherwise the shorter values are used.
                if (animCounter != 0 && (animCounter != 4 || dist <= 3840 && randomInt(3) <= 0)) {
                    arenaWidth = 3840;
                    angle = 60;
                    feintCount = 30;
                } else {
                    arenaWidth = 2560;
                    angle = 15;
                    feintCount = 70;
                }

                arenaWidth = Math.min(arenaWidth, dist);
                direction = angleBetween(cursorX2, cursorY2, unitStats[focusCell][8], unitStats[focusCell][9]);

                unitStats[focusCell][0] = 0;
                selectUnit(focusCell);						    // Auto switch to receiving player
                setFacing(focusCell, oppositeAngle(direction));	// Face receiver towards ball
                unitStats[focusCell][11] = 0;
                unitFlags[focusCell][1] = false;

                // Kicks by non-neutral units stray by (64 - rating) / 2 degrees to a random side:
                // rating 40 gives 12 degrees, rating 64 none.
                if (!isNeutral(previousUnit) && playMode != 3 && playMode != 9) {
                    direction = normalizeAngle(direction + ((randomInt(2) < 1 ? 1 : -1)
                            * ((64 - getPlayerRating(1, previousUnit)) >> 1)));
                }
                break;
            case 3:
            case 13:
            case 14:
                // Set the target coordinate
                int targetX, targetY;
                if (animCounter == 3) {
                    targetX = activeIndex;
                    targetY = isLeftSide(previousUnit) ? 8640 : 0;
                } else {
                    // 5475 + 3165 = 8640 and 1460 + 4380 = 5840, so the right side's targets
                    // mirror the left's on both axes.
                    targetY = 5475;
                    targetX = animCounter == 14 ? 1460 : 4380;
                    if (!isLeftSide(previousUnit)) {
                        targetX = 5840 - targetX;
                        targetY = 3165;
                    }
                }

                if (previousUnit > -1) {
                    direction = angleBetween(cursorX2, cursorY2, targetX, targetY);
                }

                // Range is 2880 plus half the rating (2900 for rating 40), capped at the distance
                // to the border.
                arenaWidth = 2880 + (isNeutral(previousUnit) ? 0 : getPlayerRating(1, previousUnit) >> 1);
                arenaWidth = Math.min(arenaWidth, distance(cursorX2, cursorY2, clampX(cursorX2, cursorY2, direction), clampY(cursorX2, cursorY2, direction)));
                angle = 30;
                feintCount = 100;

                if (previousUnit > -1) {
                    lastActive = previousUnit;
                }
                break;
            case 5:
            case 6:
            case 7:
            case 8:
                // The integer division needs a non-zero arenaWidth. It reuses arenaWidth and
                // airTime from the previous kick: 1000 and 300 give 700, and anything below 160 is
                // raised to 160.
                arenaWidth = Math.max(160, (160 / arenaWidth << 2) + arenaWidth - airTime);
                angle = 20;
                focusCell = -1;
                break;
            case 9:
                focusCell = -1;
                // Each rebound keeps 4/9 of the distance (2560 becomes 1137) until it is 560 or
                // less. Then the state becomes 2, and angle -1 skips the bounceFactor update.
                if (arenaWidth > 560) {
                    arenaWidth = (arenaWidth << 2) / 9;
                    feintCount = Math.max(20, feintCount - 5);

                    if (angle == 60) {
                        angle = 37;
                    }
                    angle = Math.max(20, angle - 2);
                } else {
                    animCounter = 2;
                    angle = -1;
                    arenaWidth = Math.max(arenaWidth, 640);
                    feintCount = Math.max(feintCount - 5, 20);
                }
                break;
            case 10:
            case 11:
                if (animCounter == 10) {
                    aimRange = 19 + unitStats[previousUnit][10];
                }
                cursorX2 = unitStats[previousUnit][8];
                cursorY2 = unitStats[previousUnit][9];
                arenaWidth = 1760;
                feintCount = 50;
                angle = 30;
                direction = angleBetween(cursorX2, cursorY2, 2920, isLeftSide(previousUnit) ? 8640 : 0);
                break;
            case 12:
                aimRange = 9;
                angle = 40;
                direction = facingAngle;
                arenaWidth = 480;
                feintCount = 40;
                focusCell = -1;
                break;
            case 15:
                arenaWidth = Math.max(160, (160 / arenaWidth << 2) + arenaWidth - airTime);
                angle = 20;
                break;
        }

        // Find the number of steps needed to cover the distance
        int airTime2 = 0, total = 0;
        while (total < arenaWidth) {
            total = 0;
            for (int step = ++airTime2; step > 0; step -= feintCount) {
                total += step;
            }
        }

        chipCount = total - arenaWidth;

        // States 3 and 2 cover the whole stepped distance, so no remainder is kept.
        if (animCounter == 3 || animCounter == 2) {
            arenaWidth = total;
            chipCount = 0;
        }
        airTime = jumpVelocity = airTime2;

        if (angle > -1) {
            bounceFactor = rangeFromAngle(arenaWidth, angle);
        }
        if (previousUnit > -1) {
            setFacing(previousUnit, direction);
            // State 10 leaves the kicker's state and counters as they are.
            if (animCounter != 10) {
                unitStats[previousUnit][11] = 0;
                unitFlags[previousUnit][1] = false;
                unitStats[previousUnit][0] = 1;
            }
        }

        focusX = clampX(cursorX2, cursorY2, direction);
        focusY = clampY(cursorX2, cursorY2, direction);
        activeCard = -1;
        phase2 = 1;
    }

    public static final void startRotation(int i, int direction) {
        unitStats[i][11]++;
        unitStats[i][5] = direction;
        unitStats[i][14] = 0;
        // One millisecond in the past, so the first updateRotation, with step count 0, turns at
        // once.
        cardTimers[i][0] = System.currentTimeMillis() - 1;
        updateRotation(i);
    }

    public static final void updateRotation(int i) {
        // A target below -400 turns a quarter per call. From -499..-401 the unit turns 90 degrees
        // and the target becomes -550, so the next call turns another 90 and ends at -1, a half
        // turn in all. A target of -500 or below makes a single quarter turn.
        if (unitStats[i][5] < -400) {
            unitStats[i][4] += 90;
            unitStats[i][4] %= 360;
            unitStats[i][5] = unitStats[i][5] > -500 ? -550 : -1;
        } else if (unitStats[i][5] > -1
                && System.currentTimeMillis() > cardTimers[i][0] + (unitStats[i][14] << 6)) {
            final int heading = unitStats[i][4];
            unitStats[i][11]++;
            unitStats[i][14]++;

            if (unitStats[i][5] == heading) {
                unitStats[i][5] = -1;
                return;
            }

            switch (unitStats[i][5]) {
                case 0:
                    if (heading > 180) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 45:
                    if (heading < 270 && heading > 45) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 90:
                    if (heading < 315 && heading > 90) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 135:
                    if (heading < 315 && heading > 135) {
                        unitStats[i][4] -= 45;
                    } else {
                        unitStats[i][4] += 45;
                    }
                    break;
                case 180:
                    if (heading > 0 && heading < 180) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 225:
                    if (heading > 45 && heading < 225) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 270:
                    if (heading > 90 && heading < 270) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
                case 315:
                    if (heading > 180) {
                        unitStats[i][4] += 45;
                    } else {
                        unitStats[i][4] -= 45;
                    }
                    break;
            }
            // Headings stay multiples of 45 in 0..315; this wraps 360 to 0 and -45 to 315.
            if (unitStats[i][4] > 315) {
                unitStats[i][4] = 0;
            } else if (unitStats[i][4] < 0) {
                unitStats[i][4] = 315;
            }
        }
    }

    public static final void disableUnit(int slot, int an) {
        // Only rolls of 0 or 1 disable the unit, so a larger an makes this rarer. Only a roll of
        // exactly 1 reaches the slot arrays below.
        int roll = randomInt(an >> 1);
        if (!isNeutral(slot) && roll <= 1 && blockCount <= -1) {
            unitStats[slot][0] = 7;
            unitFlags[slot][1] = false;
            unitStats[slot][11] = 0;
            unitStats[slot][15] = 25;
            unitStats[slot][5] = -1;

            if (activeCell == slot) {
                selectNearestUnit();
            }
            if (roll > 0 && allowAttacks) {
                if (isLeftSide(activeCell) != isLeftSide(slot)) {
                    // Both arrays map a team's slots 1..4 or 6..9 to indexes 0..3; isLeftTeam
                    // picks which offset each uses.
                    blockedSlots[slot - (isLeftTeam ? 6 : 1)] = true;
                } else {
                    int slotValue;
                    // A value below 1 means empty; otherwise it indexes matchedTypes, which holds
                    // 6 entries.
                    if ((slotValue = activeSlots[slot - (isLeftTeam ? 1 : 6)]) < 1) {
                        return;
                    }
                    if (slotValue == ballOwner) {
                        ballOwner = -1;
                    }
                    matchedTypes[slotValue] = true;
                    offsetX[slotValue] = 256;
                }
            }
        }
    }

    public static final int findFreeUnit(boolean s, boolean e) {
        // Scans slots start+1..start+4, skipping the neutral slots 0 and 5, and measures to x 2920
        // at y 0 (e true) or 8640. Returns -1 when every slot is busy or selected.
        int slot = -1, start = s ? 0 : 5, shortest = -1, dw = e ? 0 : 8640;

        for (int i = start + 1; i < start + 5; i++) {
            if (unitStats[i][0] != 0 || i == activeCell || activeCard == i) {
                continue;
            }
            final int dist = distanceSquared(2920, dw, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    public static final int findNearestUnit(boolean s) {
        // Same scan without exclusions, measured to y 8640 for the left team; it always returns a
        // slot.
        int slot = -1, start = s ? 0 : 5, shortest = -1, dw = s ? 8640 : 0;

        for (int i = start + 1; i < start + 5; i++) {
            final int dist = distanceSquared(2920, dw, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    /**
     * Finds the unit of a team nearest to the cursor.
     *
     * @param s Selects the team of slots 1-4 (true) or 6-9 (false).
     * @return The slot number of the nearest unit.
     */
    public static final int findNearestToPlayer(boolean s) {
        int slot = -1, start = s ? 0 : 5, shortest = -1;

        for (int i = start + 1; i < start + 5; i++) {
            final int dist = distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                slot = i;
            }
        }
        return slot;
    }

    public static final int getOffsetX(int dir) {
        switch (dir) {
            case 0:
                return 32;
            case 45:
                return -24;
            case 90:
                return -80;
            case 225:
                return -53;
            case 270:
                return 2;
            case 315:
                return 23;
            case 180:
                return -162;
            default:
                return -182;
        }
    }

    public static final int getOffsetY(int dir) {
        switch (dir) {
            case 135:
                return -75;
            case 180:
                return 15;
            case 225:
                return 23;
            case 270:
                return -61;
            case 315:
                return -43;
            default:
                return -160;
        }
    }

    public static final int findUnitByType(boolean team, int type) {
        final int i = team ? 0 : 5;
        int index;
        // Ends at start + 5, one past the team's slots, when no unit has the type.
        for (index = i; index < i + 5 && unitStats[index][1] != type; index++) {
        }
        return index;
    }

    public static final void setFacing(int i, int dir) {
        unitStats[i][5] = -1;
        // Rounds dir in 0..359 to the nearest multiple of 45: 337 gives 315 and 338 gives 0.
        unitStats[i][4] = 45 * ((22 + dir) % 360 / 45);
    }

    public static final boolean isNeutral(int i) {
        // Negative indexes such as -1 count as neutral here and as left side below.
        return i < 1 || i == 5;
    }

    public static final boolean isLeftSide(int i) {
        return i < 5;
    }

    public static final void faceTowards(int i, int tx, int ty) {
        unitStats[i][4] = directionAngle(unitStats[i][8], unitStats[i][9], tx, ty);
        unitStats[i][5] = -1;
    }

    public static final void faceAndAdvance(int i, int tx, int ty) {
        faceTowards(i, tx, ty);
        unitStats[i][11]++;
    }

    public static final void moveUnit(int i, int speed, int dir) {
        if (dir == 135 || dir == 315) {
            // Only the 135 and 315 directions get 1/13 more speed, so 130 becomes 140.
            speed += speed / 13;
        }
        unitStats[i][8] += scaleByCos(dir, speed);
        unitStats[i][9] += scaleBySin(dir, speed);
    }

    public static final void findClosestOther() {
        int id = -1, start = isLeftSide(activeCard) ? 0 : 5, shortest = -1;

        for (int i = start + 1; i < start + 5; i++) {
            if (i == activeCard) {
                continue;
            }
            final int dist = LibGame.distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9]);

            if (shortest < 0 || dist < shortest) {
                shortest = dist;
                id = i;
            }
        }
        focusCell = id;
    }

    public static final void findUnitFacing(int dir) {
        int id = -1, start = isLeftSide(activeCard) ? 0 : 5, shortest = -1;

        // Unlike the other searches, this one includes the team's first slot. Only units within 50
        // degrees of dir count; with none, focusCell is -1.
        for (int i = start; i < start + 5; i++) {
            if (i == activeCard) {
                continue;
            }
            final int dist = distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9]);

            if (50 > Math.abs(angleDiff(dir, angleBetween(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9])))) {
                if (shortest < 0 || dist < shortest) {
                    shortest = dist;
                    id = i;
                }
            }
        }
        focusCell = id;
    }

    public static final void setHolding(int slot) {
        // Entering state 2 only on change keeps the counter from being reset to 224 on every call.
        if (unitStats[slot][0] != 2) {
            unitStats[slot][0] = 2;
            unitStats[slot][11] = 224;
            unitFlags[slot][1] = true;
        }
    }

    public static final void selectUnit(int slot) {
        if (slot > -1 && slot != activeCell
                && isLeftSide(activeCell) == isLeftSide(slot) && !isNeutral(slot)) {
            // The counter is reset on both the old and the new unit.
            unitStats[activeCell][11] = 0;
            activeCell = slot;
            unitStats[activeCell][11] = 0;
        }
    }

    public static final void selectNearestUnit() {
        int nearestUnit, start = isLeftSide(activeCell) ? 0 : 5;
        // Falls back to the team's first regular slot when every other unit is disabled (state 7);
        // selectUnit ignores it if it is already active.
        nearestUnit = 1 + start;
        int shortest = -1;
        for (int i = nearestUnit; i < start + 5; i++) {
            if (i == activeCell) {
                continue;
            }

            final int dist = distanceSquared(cursorX2, cursorY2, unitStats[i][8], unitStats[i][9]);
            if (!(unitStats[i][0] == 7) && (shortest < 0 || dist < shortest)) {
                shortest = dist;
                nearestUnit = i;
            }
        }
        selectUnit(nearestUnit);
    }

}
