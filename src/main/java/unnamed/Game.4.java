package unnamed;

public final class Game extends LibGame
{

    public static final int COLOR_GRAY = LibGame.packRgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = LibGame.packRgb(35, 35, 35);
    public static final int COLOR_SPRING_GREEN = LibGame.packRgb(0, 255, 128);
    public static final int COLOR_CHARCOAL = LibGame.packRgb(40, 40, 40);
    public static final int COLOR_LIGHT_BLUE = LibGame.packRgb(180, 214, 222);
    public static long lastTickTime;
    public static int phaseX = -1;
    /**
     * One row per unit, with units 0 to 4 on one side and 5 to 9 on the other. Index 1 is cleared
     * for both units when a move starts.
     */
    public static boolean phaseDuplicateWarning[][] = new boolean[10][2];
    public static boolean firstTeamSelected = true;
    public static int activeCode = -1;
    public static int moveVariant;
    public static int phaseAutoMoveDstX;
    public static int phaseAutoMoveDstY;
    public static int matchTimer;
    public static int movingUnit;
    public static int activeIndex;
    public static int moveAngle;
    public static int moveCooldown = -1;
    public static int targetOrder = -1;
    public static int stateA[] = new int[2];
    public static int phaseUnitOrder[];
    public static int matchCount[][];
    public static int selectedIndex[][];
    public static int unitA[][];
    public static int actionTimer;
    public static int selectedUnit;
    public static int pendingUnit;
    public static int focusUnit;
    public static int phaseMoveDstX;
    public static int phaseMoveDstY;
    public static int phaseMoveAngle;

    public static final void resetTables()
    {
        // matchCount (8 rows of 6 columns) and selectedIndex (56 rows of 2) must be allocated
        // before this runs.
        for(int team = 0; team < 8; team++)
        {
            for(int column = 0; column < 6; column++)
            {
                matchCount[team][column] = 0;
                // Column 5 is written with the team index on every pass, so it ends as the team's
                // initial rank, with team 0 first.
                matchCount[team][5] = team;
            }

        }

        for(int match = 0; match < 56; match++)
        {
            // -1 marks a match as unplayed. findPendingMatch relies on this both to simulate
            // matches and to find the next one for activeCode.
            selectedIndex[match][0] = -1;
            selectedIndex[match][1] = -1;
        }

    }

    /**
     * Adds one finished match to the table and recomputes every rank. Both scores must already be
     * set, and each match must be scored only once, because all columns accumulate. The columns
     * are: 0 points (3 for a win, 1 for a draw), 1 sum of own scores, 2 wins, 3 draws, 4 losses, 5
     * rank with 0 at the top.
     */
    public static final void scoreMatch(int match)
    {
        int homeTeam = lookupTable(activeCode, match << 1);
        int awayTeam = lookupTable(activeCode, (match << 1) + 1);
        matchCount[homeTeam][1] += selectedIndex[match][0];
        matchCount[awayTeam][1] += selectedIndex[match][1];
        if(selectedIndex[match][0] > selectedIndex[match][1])
        {
            matchCount[homeTeam][0] += 3;
            matchCount[homeTeam][2]++;
            matchCount[awayTeam][4]++;
        } else
        if(selectedIndex[match][1] > selectedIndex[match][0])
        {
            matchCount[awayTeam][0] += 3;
            matchCount[awayTeam][2]++;
            matchCount[homeTeam][4]++;
        } else
        {
            matchCount[homeTeam][0]++;
            matchCount[awayTeam][0]++;
            matchCount[homeTeam][3]++;
            matchCount[awayTeam][3]++;
        }
        int order[] = new int[8];
        for(int team = 0; team < 8; team++)
        {
            order[team] = team;
        }

        // Sort teams by the table columns; start over after every swap
        for(int pos = 0; pos < 7; pos++)
        {
            // This swaps when the left team ranks lower. The keys are more points (column 0), then
            // a higher column 1 total, more wins, more draws, and fewer losses. Teams equal on all
            // five never swap, so they keep ascending team index order.
            if(matchCount[order[pos]][0] < matchCount[order[pos + 1]][0] || matchCount[order[pos]][0] == matchCount[order[pos + 1]][0] && (matchCount[order[pos]][1] < matchCount[order[pos + 1]][1] || matchCount[order[pos]][1] == matchCount[order[pos + 1]][1] && (matchCount[order[pos]][2] < matchCount[order[pos + 1]][2] || matchCount[order[pos]][2] == matchCount[order[pos + 1]][2] && (matchCount[order[pos]][3] < matchCount[order[pos + 1]][3] || matchCount[order[pos]][3] == matchCount[order[pos + 1]][3] && matchCount[order[pos]][4] > matchCount[order[pos + 1]][4]))))
            {
                int swap = order[pos];
                order[pos] = order[pos + 1];
                order[pos + 1] = swap;
                // Set to -1 so the loop increment restarts the scan at position 0.
                pos = -1;
            }
        }

        // Inverts order: the position at which a team appears becomes its rank.
        for(int team = 0; team < 8; team++)
        {
            for(int rank = 0; rank < 8; rank++)
            {
                if(order[rank] == team)
                {
                    matchCount[team][5] = rank;
                }
            }

        }

    }

    public static final int findPendingMatch()
    {
        for(int match = 0; match < 56; match++)
        {
            // Matches where neither entry is activeCode are played automatically. A match
            // involving activeCode is left unplayed and returned.
            if(lookupTable(activeCode, match << 1) != activeCode && lookupTable(activeCode, (match << 1) + 1) != activeCode)
            {
                if(selectedIndex[match][0] < 0)
                {
                    // The random bound is 10 minus the team index, so team 0 gets a bound of 10
                    // and team 7 a bound of 3.
                    selectedIndex[match][0] = LibGame.randomInt(10 - lookupTable(activeCode, match << 1));
                    selectedIndex[match][1] = LibGame.randomInt(10 - lookupTable(activeCode, (match << 1) + 1));
                    scoreMatch(match);
                }
            } else
            if(selectedIndex[match][0] < 0)
            {
                // Scanning stops at the first unplayed activeCode match, so later matches stay
                // unplayed until a later call. The method returns -1 once every match has been
                // played.
                return match;
            }
        }

        return -1;
    }

    public static final void clearSelection()
    {
        // moveVariant -1 together with activeIndex -1 is the idle state checked by beginMove and
        // updateMove.
        moveVariant = -1;
        activeIndex = -1;
    }

    /**
     * Starts a move only when a target exists, no move is running, and a unit is selected. The
     * variant is one of the four key-frame tables.
     */
    public static final void beginMove()
    {
        if(activeIndex < 0 || moveVariant > -1 || selectedUnit < 0)
        {
            return;
        } else
        {
            // selectedUnit is cleared during some key frames and restored at the final frame, so
            // the mover is kept in movingUnit.
            movingUnit = selectedUnit;
            moveVariant = LibGame.randomInt(4);
            matchTimer = -2;
            updateMove();
            // The call above has already run the setup step and moved matchTimer to -1. Setting -2
            // again makes the next updateMove run the setup a second time before the approach
            // starts.
            matchTimer = -2;
            return;
        }
    }

    /**
     * When idle (moveVariant < 0), this only searches for a target. Otherwise matchTimer drives
     * the move: -2 sets up, -1 approaches, and 0 to 10 play key frames.
     */
    public static final void updateMove()
    {
        if(moveVariant < 0)
        {
            int target = -1;
            boolean onLeftSide = isLeftSide(selectedUnit);
            // A search needs a selected, non-neutral unit and an expired cooldown. It also needs
            // either focusUnit on the other side, or this unit's phaseUnitOrder entry equal to
            // targetOrder.
            if(selectedUnit > -1 && !isNeutral(selectedUnit) && moveCooldown < 0 && (isLeftSide(focusUnit) != onLeftSide || phaseUnitOrder[selectedUnit - (firstTeamSelected ? 1 : 6)] == targetOrder))
            {
                int minDistance = 0x40000;
                int maxDistance = 0x190000;
                int bestDistance = -1;
                // Candidates are units firstUnit+1 to firstUnit+4 on the opposite side, so units 0
                // and 5 are never chosen.
                int firstUnit = onLeftSide ? 5 : 0;
                for(int unit = firstUnit + 1; unit < firstUnit + 5; unit++)
                {
                    // Only units that are not behind along index 9 qualify. For a left-side unit
                    // the candidate's value must be at least its own; for the other side, at most.
                    if((!onLeftSide || unitA[selectedUnit][9] <= unitA[unit][9]) && (onLeftSide || unitA[selectedUnit][9] >= unitA[unit][9]))
                    {
                        int distance = LibGame.distanceSquared(unitA[selectedUnit][8], unitA[selectedUnit][9], unitA[unit][8], unitA[unit][9]);
                        int unused = 0;
                        // The candidate must lie strictly inside 720 to 5120 on index 8 and 720 to
                        // 7920 on index 9. Its squared distance must lie strictly between 512
                        // squared and 1280 squared, and the closest such candidate wins.
                        if(unitA[unit][8] > 720 && unitA[unit][9] > 720 && unitA[unit][8] < 0x1400 && unitA[unit][9] < 0x1ef0 && minDistance < distance && maxDistance > distance && (bestDistance < 0 || distance < bestDistance))
                        {
                            bestDistance = distance;
                            target = unit;
                        }
                    }
                }

            }
            // Rewritten on every idle call; it stays -1 when nothing qualifies.
            activeIndex = target;
            return;
        }
        // A move was started but no target is set, so the move is dropped.
        if(activeIndex < 0)
        {
            moveVariant = -1;
            return;
        }
        if(matchTimer < -1)
        {
            actionTimer = 0;
            faceTowards(movingUnit, unitA[activeIndex][8], unitA[activeIndex][9]);
            moveAngle = unitA[movingUnit][4];
            unitA[movingUnit][10] = 0;
            unitA[movingUnit][0] = 0;
            unitA[movingUnit][11] = 1;
            unitA[movingUnit][13] = 0;
            phaseDuplicateWarning[movingUnit][1] = false;
            // The target turns to face the mover. Its position at this moment becomes the anchor
            // for every later frame, even if the target itself moves.
            unitA[activeIndex][4] = LibGame.oppositeAngle(moveAngle);
            unitA[activeIndex][5] = -1;
            phaseAutoMoveDstX = unitA[activeIndex][8];
            phaseAutoMoveDstY = unitA[activeIndex][9];
            unitA[activeIndex][10] = 0;
            unitA[activeIndex][0] = 0;
            unitA[activeIndex][11] = 1;
            // Index 13 steps by 112 and wraps after 784, giving eight values from 0 to 784; 224 is
            // step 2.
            unitA[activeIndex][13] = 224;
            phaseDuplicateWarning[activeIndex][1] = false;
            matchTimer++;
            return;
        }
        if(matchTimer < 0)
        {
            // Approach the target halfway each tick until close enough
            int distance = LibGame.distanceSquared(unitA[movingUnit][8], unitA[movingUnit][9], phaseAutoMoveDstX, phaseAutoMoveDstY);
            // Because "+" binds tighter than ">>", this is (x + target + offset) >> 1: the
            // midpoint between the current position and a point offset by scaleByCos/scaleBySin of
            // -480 along moveAngle from the target. The gap halves each tick, e.g. 2000, then
            // 1000, then 500.
            unitA[movingUnit][8] = unitA[movingUnit][8] + phaseAutoMoveDstX + LibGame.scaleByCos(moveAngle, -480) >> 1;
            unitA[movingUnit][9] = unitA[movingUnit][9] + phaseAutoMoveDstY + LibGame.scaleBySin(moveAngle, -480) >> 1;
            unitA[movingUnit][13] += 112;
            if(unitA[movingUnit][13] > 784)
            {
                unitA[movingUnit][13] = 0;
            }
            // The distance is taken before this tick's step, and the threshold 0x64000 is 640
            // squared. The approach ends on the first tick that starts closer than that.
            if(distance < 0x64000)
            {
                matchTimer++;
            }
            return;
        }
        // Key frame: offset angle, offset distance, facing, flag, animation, aux angle, aux distance, aux height
        int frame[] = new int[8];
        // The final frame puts the mover at radius 15 * 16 = 240 with animation step 5 and
        // restores selectedUnit.
        if(matchTimer > 9)
        {
            int keyFrame[] = new int[8];
            frame = keyFrame;
            keyFrame[1] = 15;
            keyFrame[3] = 1;
            keyFrame[4] = 5;
            selectedUnit = movingUnit;
        } else
        {
            switch(moveVariant)
            {
            // A variant outside 0 to 3 leaves an all-zero frame, which puts the mover on the
            // anchor facing moveAngle.
            default:
                break;

            case 0:
                switch(matchTimer)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 90;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 135;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 180;
                    keyFrame[3] = 1;
                    keyFrame[6] = -37;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    selectedUnit = -1;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -28;
                    keyFrame[2] = 225;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -22;
                    keyFrame[7] = 16;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -25;
                    keyFrame[2] = 270;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = -13;
                    keyFrame[7] = 27;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -23;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[6] = -7;
                    keyFrame[7] = 30;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[7] = 23;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -18;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 10;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -16;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 10;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 1:
                switch(matchTimer)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -17;
                    keyFrame[3] = 1;
                    keyFrame[4] = 8;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[3] = 1;
                    keyFrame[4] = 8;
                    keyFrame[6] = -12;
                    frame = keyFrame;
                    selectedUnit = -1;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[5] = -10;
                    keyFrame[6] = -8;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -1;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = 3;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[6] = 7;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[6] = 10;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 13;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 15;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 2:
                switch(matchTimer)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -17;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -15;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -15;
                    keyFrame[2] = 90;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -15;
                    keyFrame[2] = 135;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -15;
                    keyFrame[2] = 180;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[2] = 225;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -15;
                    keyFrame[2] = 270;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -15;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    frame = keyFrame;
                    break;
                }
                }
                break;

            case 3:
                switch(matchTimer)
                {
                default:
                    break;

                case 0:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[3] = 1;
                    keyFrame[6] = -26;
                    keyFrame[7] = 8;
                    frame = keyFrame;
                    selectedUnit = -1;
                    break;
                }

                case 1:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[4] = -3;
                    keyFrame[6] = -26;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 2:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[4] = -5;
                    keyFrame[6] = -18;
                    keyFrame[7] = 31;
                    frame = keyFrame;
                    break;
                }

                case 3:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[1] = -30;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = -2;
                    keyFrame[6] = -12;
                    keyFrame[7] = 38;
                    frame = keyFrame;
                    break;
                }

                case 4:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 22;
                    keyFrame[1] = -28;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 1;
                    keyFrame[6] = -9;
                    keyFrame[7] = 41;
                    frame = keyFrame;
                    break;
                }

                case 5:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 45;
                    keyFrame[1] = -25;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 2;
                    keyFrame[6] = -6;
                    keyFrame[7] = 35;
                    frame = keyFrame;
                    break;
                }

                case 6:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 67;
                    keyFrame[1] = -23;
                    keyFrame[2] = 315;
                    keyFrame[3] = 1;
                    keyFrame[4] = 3;
                    keyFrame[7] = 30;
                    frame = keyFrame;
                    break;
                }

                case 7:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 90;
                    keyFrame[1] = -20;
                    keyFrame[3] = 1;
                    keyFrame[4] = 4;
                    keyFrame[6] = 5;
                    keyFrame[7] = 17;
                    frame = keyFrame;
                    break;
                }

                case 8:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 112;
                    keyFrame[1] = -18;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 5;
                    keyFrame[6] = 10;
                    keyFrame[7] = 10;
                    frame = keyFrame;
                    break;
                }

                case 9:
                {
                    int keyFrame[] = new int[8];
                    keyFrame[0] = 135;
                    keyFrame[1] = -16;
                    keyFrame[2] = 45;
                    keyFrame[3] = 1;
                    keyFrame[4] = 6;
                    keyFrame[6] = 15;
                    frame = keyFrame;
                    break;
                }
                }
                break;
            }
        }
        frame[0] = (moveAngle + frame[0]) % 360;
        frame[5] = (moveAngle + frame[5]) % 360;
        // Distances in key frames are in units of 16, so -30 becomes -480. That is the same offset
        // the approach phase aims for, so the first key frame continues from where the approach
        // stopped.
        frame[1] <<= 4;
        frame[6] <<= 4;
        unitA[movingUnit][8] = phaseAutoMoveDstX + LibGame.scaleByCos(frame[0], frame[1]);
        unitA[movingUnit][9] = phaseAutoMoveDstY + LibGame.scaleBySin(frame[0], frame[1]);
        unitA[movingUnit][4] = (moveAngle + frame[2]) % 360;
        unitA[movingUnit][11] = frame[3];
        unitA[movingUnit][10] = 0;
        // A negative frame[4] goes into index 10 as its magnitude. A value above 7 sets index 0 to
        // 2. A value from 0 to 7 sets index 0 to 0 and index 13 to frame[4] * 112, from 0 to 784.
        if(frame[4] < 0)
        {
            unitA[movingUnit][10] = -frame[4];
        } else
        if(frame[4] > 7)
        {
            unitA[movingUnit][0] = 2;
        } else
        {
            unitA[movingUnit][0] = 0;
            unitA[movingUnit][13] = frame[4] * 112;
        }
        // The phaseMove values follow the aux offsets only while selectedUnit is cleared. Variants
        // 0, 1 and 3 clear it at frames 3, 2 and 0, and the final frame restores it.
        if(selectedUnit < 0)
        {
            phaseMoveDstX = phaseAutoMoveDstX + LibGame.scaleByCos(frame[5], frame[6]);
            phaseMoveDstY = phaseAutoMoveDstY + LibGame.scaleBySin(frame[5], frame[6]);
            phaseMoveAngle = frame[7];
        }
        // Frames 0 to 9 come from the per-variant tables and frame 10 is the final frame. The
        // increment then gives 11, so the move finishes in that same call. The cooldown of 10
        // keeps updateMove from picking a new target while moveCooldown is 0 or more.
        if(++matchTimer > 10)
        {
            unitA[movingUnit][11] = unitA[movingUnit][12];
            unitA[activeIndex][15] = 10;
            phaseMoveAngle = 0;
            clearSelection();
            moveCooldown = 10;
        }
    }

    /**
     * Drops the pending unit, the selected unit and any move in progress, so the next updateMove
     * starts from the idle search.
     */
    public final void onError()
    {
        pendingUnit = -1;
        resetSelection();
        selectedUnit = -1;
        clearSelection();
    }

}
