package unnamed;

public final class Game extends LibGame {

    public static final int colorDarkGray = rgb(72, 72, 72);
    public static final int COLOR_DARK_GRAY = rgb(35, 35, 35);
    public static final int colorGreen = rgb(0, 255, 128);
    public static final int colorCharcoal = rgb(40, 40, 40);
    public static final int colorPaleBlue = rgb(207, 210, 244);
    public static final int colorOrange = rgb(255, 156, 36);
    public static final int colorBlue = rgb(90, 94, 241);
    public static final int colorRed = rgb(197, 30, 30);
    public static final int colorSkyBlue = rgb(133, 187, 221);
    public static long frameTime;
    public static long lastPressTime;
    public static int defaultSlot = -1;
    public static int activeSlot = -1;
    public static int focusIndex = -1;
    public static boolean[][] unitFlags = new boolean[10][2];
    public static boolean allowAttacks = true;
    public static boolean canAct = true;
    public static boolean isLeftTeam = true;
    public static boolean gameOver;
    public static boolean confirming = false;
    public static boolean dialogOpen = false;
    public static boolean autoSwitch = true;
    public static int anchor = -1;
    public static int chosenSize = 1;
    public static int elapsedTicks;
    public static int difficultyLevel;
    public static int cameraY2;
    public static int opponentX;
    public static int dragDistance;
    public static int gridIndex;
    public static int halfTime;
    public static int levelCursor;
    public static int cursorIndex;
    public static int buttonCount;
    public static int blockCount;
    public static int activeUnit;
    public static int reserveUnit;
    public static int cursorX;
    public static int cursorY;
    public static int cardCount;
    public static int[] cardTypes = new int[2];
    public static int[] activeSlots;
    public static int[] counters;
    public static int[][] cellData;
    public static int[] optionValues;
    public static int[][] unitStats;
    public static int pendingMode;
    public static int phase2;
    public static int animCounter;
    public static int activeCard;
    public static int previousUnit;
    public static int focusCell;
    public static int activeCell;
    public static int facingAngle;
    public static int cursorX2;
    public static boolean cameraMovingX;

    // Cycles the first selection through 0..7 and picks a second one that differs from it.
    public static final void move(int key) {
        int index = cardTypes[0];

        if (key == keyUp || key == keyRight) {
            // An index outside 0..7 matches no pass and stays unchanged.
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    index = i < 7 ? i + 1 : 0;
                    break;
                }
            }
        }
        else if (key == keyDown || key == keyLeft) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    index = i > 0 ? i - 1 : 7;
                    break;
                }
            }
        }

        // The second pick differs from the first. Off screen 31 it is 1 when the first is 0, else
        // 0. On screen 31 it is 7, or 6 when the first is 7. Case 31 stores the same 7-or-6 rule
        // in chosenSize.
        setTeams(index, screen != 31 ? index == 0 ? 1 : 0 : index != 7 ? 7 : 6);
    }

    // Cycles the second selection through 0..7, skipping the first one.
    public static final void move2(int key) {
        int index = cardTypes[1];

        if (key == keyUp || key == keyRight) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    if ((index = i < 7 ? i + 1 : 0) == cardTypes[0]) {
                        // Landing on cardTypes[0] steps once more with the same wrap, so the pair
                        // stays distinct. Example: first 3, second 2, up gives 4.
                        index = ++index < 8 ? index : 0;
                    }
                    break;
                }
            }
        }
        else if (key == keyDown || key == keyLeft) {
            for (int i = 0; i < 8; i++) {
                if (index == i) {
                    if ((index = i > 0 ? i - 1 : 7) == cardTypes[0]) {
                        index = --index > -1 ? index : 7;
                    }
                    break;
                }
            }
        }

        setTeams(cardTypes[0], index);
    }
    // -------------------------------------------------------------------------
    // APP CORE
    // -------------------------------------------------------------------------

	public final void onKey(boolean pressed, int key) {


        // A key sequence on screen 15 sets the score and opens screen 45.
        if (screen == 15 && pressed) {
            // cursorIndex doubles here as progress through the raw keys 1, 5, 9, 3, 5 and then 7.
            // Any other press resets it to 0. This runs before the remap below, so number keys are
            // compared unmapped.
            if (cursorIndex == 5 && key == keyNum7) {
            
            counters[0] = 0;
            counters[1] = 0;
            counters[isLeftTeam ? 0 : 1] = 3;
            setScreen(45);

            }

            else if ((cursorIndex == 0 && key == keyNum1)
            || (cursorIndex == 1 && key == keyNum5)
            || (cursorIndex == 2 && key == keyNum9)
            || (cursorIndex == 3 && key == keyNum3)
            || (cursorIndex == 4 && key == keyNum5))
            cursorIndex++;

            else cursorIndex = 0;
        }


        // Number keys 2, 8, 4 and 6 act as arrow keys.
        key = key == keyNum2 ? keyUp : key == keyNum8 ? keyDown : key == keyNum4 ? keyLeft : key == keyNum6 ? keyRight : key;


        // While a dialog is open every other key is swallowed. A press of key 21 closes it. On
        // screen 15 any press closes it and also clears confirming. Releases do nothing.
        if (dialogOpen) {
            if (pressed && (key == 21 || screen == 15)) {
                dialogOpen = false;
                if (screen == 15) {
                    confirming = false;
                }
                return;
            }
        }
        else if (screen == 1) {
            if (pressed) setScreen(49);
        }
        else if (screen == 15) {
            if (!confirming) {
                if (pressed) {
                    handleCellPress(key);
                }
                else handleCellRelease(key);
            }
            else if (pressed) {
                // Any press ends confirming. cardCount 3 and 9 also set facing to 180 and 0 before
                // applyFacing.
                if (cardCount == 3) {
                    facingAngle = 180;
                    applyFacing(0);
                } 
                else if (cardCount == 9) {
                    facingAngle = 0;
                    applyFacing(0);
                }
                confirming = false;
            }
            return;
        }
        else if (pressed) {

        // Every menu screen below reacts only while gridIndex is negative and dragDistance exceeds
        // the larger of canvasWidth and canvasHeight minus 55. Other presses are dropped.
        // opponentX and canAct are reset on each press that gets this far.
        if (gridIndex < 0 && dragDistance > Math.max(canvasWidth, canvasHeight - 55)) {

        opponentX = 0;
        canAct = true;

        if (screen == 106 && key == 22) {
            setScreen(49);
            return;
        }

        // The step runs inside the condition, so halfTime moves on every matching key. The return
        // fires only when the step left 0..58, after clamping back. An in-range step falls through
        // to the switch, which has no case for 106. halfTime is shared: screens 11 and 37 index
        // activeSlots with it, and screen 49 tests it.
        if (screen == 106 && (((isFireKey(key) || key == keyRight || key == keyDown) && ++halfTime > 58) || ((key == keyLeft || key == keyUp) && --halfTime < 0))) {
            halfTime = Math.max(0, halfTime);
            halfTime = Math.min(58, halfTime);
            return;
        }

        // Because of the else below, up and down on these four screens never reach the switch. The
        // cursor is held to 0..buttonCount-1. With buttonCount 0, down clamps it to -1.
        if ((key == keyUp || key == keyDown) && (screen == 8 || screen == 9 || screen == 34 || screen == 10)) {

            // Up and down move the cursor on these screens.
            if (key == keyUp) {
                if (--cursorIndex < 0) {
                    cursorIndex = 0;
                    return;
                }
            }
            else if (++cursorIndex > buttonCount - 1) {
                cursorIndex = buttonCount - 1;
                return;
            }
        }

        else switch (screen) {

            case 6:
                if (key == keyUp && --cursorIndex < 0) {
                    cursorIndex = 0;
                    return;
                }
                if (key == keyDown && ++cursorIndex > 2) {
                    cursorIndex = 2;
                    return;
                }
                if (key == 22) {
                    setScreen(49);
                    return;
                }

                if (isFireKey(key)) {
                    setScreen(cursorIndex == 0 ? 15: cursorIndex == 1 ? 37: 49);
                }
                break;

            case 8:
                if (key == 22) {
                    setScreen(49);
                }
                else if (isFireKey(key)) {

                if (cursorIndex == defaultSlot) {
                    setScreen(15);
                    break;
                }

                int action = 80;
                if (cursorIndex == activeSlot) {
                    loadRecord(1);
                    setTeams(anchor, chosenSize);
                }
                else {
                    loadRecord(2);
                    loadRecord(3);
                    action = 84;
                }

                setScreen(action);
                break;
                }
                break;
            case 9:
                if (key == 22) {
                    setScreen(49);
                }
                else if (isFireKey(key)) {
                    confirming = false;

                    // Default.
                    int action = 29, player = 0, opponent = 1;

                    if (cursorIndex == 1) {
                        // loadRecord overwrites anchor and chosenSize, so they are saved first.
                        // When a stored run exists (anchor > -1), the current values are put back
                        // and screen 64 follows, whose fire key clears that run.
                        int savedAnchor = anchor;
                        int savedSize = chosenSize;

                        loadRecord(1);
                        if (anchor > -1) {
                            action = 64;
                            anchor = savedAnchor;
                            chosenSize = savedSize;
                        }
                        else {
                            // With no stored run the pairing is 0 against 7, the same one move
                            // gives on screen 31 for a first pick of 0.
                            opponent = 7;
                            action = 31;
                            chosenSize = 7;
                        }
                    }
                    else if (cursorIndex == 2) {
                        int savedAnchor = anchor;
                        int savedSize = chosenSize;

                        loadRecord(2);
                        if (anchor > -1) {
                            action = 67;
                            anchor = savedAnchor;
                            chosenSize = savedSize;
                        }
                        else {
                            action = 30;
                            // anchor is 0 while resetTournament runs. Case 67 does the same and
                            // sets -1 only afterwards, so keep this order.
                            anchor = 0;
                            resetTournament();
                            chosenSize = 1;
                        }
                    }

                    setTeams(player, opponent);
                    setScreen(action);
                }
                break;

            case 10:
                if (key == 22) {
                    setScreen(49);
                }
                else if (isFireKey(key) || key == keyRight || key == keyLeft) {

                if (cursorIndex == 0) {
                    musicOn = !musicOn;
                    if (musicOn) playSound("m", -1);
                    else stopMusic();
                    return;
                }

                if (cursorIndex == 1) {
                    // Fire at volume 10 first drops it to -1, so the increment below lands on 0.
                    // Fire cycles 0..10 and wraps, right stops at 10 and left stops at 0.
                    if (isFireKey(key) && volume == 10) {
                        volume = -1;
                    }

                    if (key == keyLeft) {
                        if (--volume < 0) {
                            volume = 0;
                        }
                    }
                    else if (++volume > 10) {
                        volume = 10;
                    }

                    setScreen(55);
                    return;
                }

                allowAttacks = !allowAttacks;
                return;
                }
                break;

            case 11:
                cursorX2 = 0;
                animCounter = 20;

                if (key == keyUp) {
                    if (--cursorIndex < 0) {
                        cursorIndex = 0;
                    }

                    // Up in the top three rows also lowers levelCursor, not below 1. Down past row
                    // 4 pins it at 2.
                    if (cursorIndex < 3 && --levelCursor < 1) {
                        levelCursor = 1;
                        return;
                    }
                }
                else if (key == keyDown) {
                    if (++cursorIndex > 6) {
                        cursorIndex = 6;
                    }

                    if (cursorIndex > 4) {
                        levelCursor = 2;
                        return;
                    }
                }
                else if (key == 22) {
                    // Back goes to screen 56 when confirming and canStartBattle() holds, else to
                    // the screen held in cursorY.
                    setScreen(confirming && canStartBattle() ? 56: cursorY);
                    return;
                }

                else if (key == keyRight || isFireKey(key)) {
                    if (cursorIndex > 0) {
                        // Swaps the slot picked on screen 37 (index halfTime) with slot
                        // cursorIndex - 1, then returns to 37.
                        int slot = activeSlots[halfTime];

                        activeSlots[halfTime] = activeSlots[cursorIndex - 1];
                        activeSlots[cursorIndex - 1] = slot;
                        halfTime = cursorIndex;

                        setScreen(37);
                        return;
                    }

                    // Row 0 cycles optionValues[0] through 0, 1, 2, wrapping past 2 to 0.
                    if (key == keyLeft) {
                        if (--optionValues[0] < 0) {
                            optionValues[0] = 2;
                            return;
                        }
                    }
                    else if (++optionValues[0] > 2) {
                        optionValues[0] = 0;
                        return;
                    }
                }
                break;

            case 37:
                cursorX2 = 0;
                animCounter = 20;

                if (key == keyUp) {
                    if (--cursorIndex < 0) {
                        cursorIndex = 0;
                    }

                    if (cursorIndex < 3 && --levelCursor < 1) {
                        levelCursor = 1;
                        return;
                    }
                }
                else if (key == keyDown) {
                    if (++cursorIndex > 6) {
                        cursorIndex = 6;
                    }

                    if (cursorIndex > 4) {
                        levelCursor = 2;
                        return;
                    }
                }
                else if (key == 22) {
                    setScreen(confirming && canStartBattle() ? 56: cursorY);
                    return;
                }

                else if (key == keyRight || isFireKey(key)) {
                    if (cursorIndex > 0) {
                        // Keeps the picked row as a zero-based slot index for the swap on screen
                        // 11.
                        halfTime = cursorIndex - 1;
                        setScreen(11);
                        return;
                    }

                    // Here the option cycled is the one for the side given by isLeftTeam.
                    if (key == keyLeft) {
                        if (--optionValues[isLeftTeam ? 0: 1] < 0) {
                            optionValues[isLeftTeam ? 0: 1] = 2;
                            return;
                        }
                    }
                    else if (++optionValues[isLeftTeam ? 0: 1] > 2) {
                        optionValues[isLeftTeam ? 0: 1] = 0;
                        return;
                    }
                }
                break;

            case 34:
                if (key == 22) {
                    setScreen(49);
                }
                else if (isFireKey(key)) {
                    setScreen(cursorIndex == 0 ? 35: cursorIndex == 1 ? 36: cursorIndex == 2 ? 37: 2);
                }
                break;

            case 35:
            case 36:
                if (key == 22) {
                    setScreen(34);
                    return;
                }

                if (key == keyUp || key == keyRight) {
                    // Rows hold four entries. Up and right step back a row and stop at 0. Down,
                    // left and fire step forward, with the end at 4 on screen 35 and 52 on screen
                    // 36. Past the end, fire wraps to 0 and the other keys stop. Example: 52 plus
                    // fire on 36 gives 0.
                    cursorIndex -= 4;
                    if (cursorIndex < 0) {
                        cursorIndex = 0;
                        return;
                    }
                }
                else if (key == keyDown || key == keyLeft || isFireKey(key)) {
                    cursorIndex += 4;

                    int limit = screen != 35 ? 52: 4;
                    if (cursorIndex > limit) {
                        cursorIndex = isFireKey(key) ? 0: limit;
                        return;
                    }
                }
                break;

            case 2:
                if (key == 22) {
                    // cursorX holds the mode screen, so back returns to the matching menu.
                    setScreen(cursorX == 29 ? 33: cursorX == 30 ? 34: 49);
                    return;
                }

                if (isFireKey(key)) {
                    // A first fire while a row is highlighted only clears it to -1. The next fire
                    // goes on to screen 42.
                    if (cursorIndex > -1) {
                        cursorIndex = -1;
                        return;
                    }

                    confirming = false;
                    setScreen(42);
                    return;
                }
                break;

            case 29:
                if (isDirectionKey(key)) {
                    move(key);
                    return;
                }
                if (key == 22) {
                    setScreen(9);
                    return;
                }
                if (isFireKey(key)) {
                    setScreen(33);
                    return;
                }
                break;

            case 30:
            case 31:
                if (isDirectionKey(key)) {
                    move(key);
                    return;
                }
                if (key == 22) {
                    setScreen(9);
                    return;
                }
                if (isFireKey(key)) {
                    if (screen == 31) {
                        // anchor keeps the player's pick. chosenSize starts at the opponent move
                        // chose.
                        anchor = cardTypes[0];
                        chosenSize = anchor != 7 ? 7: 6;
                        setScreen(80);
                    }
                    else {
                        anchor = cardTypes[0];
                        resetTournament();
                        setScreen(84);
                    }
                    return;
                }
                break;

            case 33:
                if (isDirectionKey(key)) {
                    move2(key);
                    return;
                }
                if (key == 22) {
                    setScreen(29);
                    return;
                }
                if (isFireKey(key)) {
                    setScreen(2);
                    return;
                }
                break;

            case 42:
                if (key == keyUp && --cursorIndex < 3) {
                    cursorIndex = 3;
                    return;
                }
                if (key == keyDown && ++cursorIndex > 4) {
                    cursorIndex = 4;
                    return;
                }
                if (key == 22) {
                    setScreen(cursorX == 30 ? 34: 49);
                    return;
                }
                if (isFireKey(key)) {
                    setScreen(cursorIndex == 3 ? 5: 37);
                    return;
                }
                break;

            case 45:
                if (isFireKey(key)) {
                    confirming = false;

                    int action = 49;
                    if (cursorX == 31) {
                        // Only counters[0] > counters[1] counts as a win, so a draw counts as a
                        // loss.
                        int won = counters[0] > counters[1] ? 1: 0;
                            // chosenSize steps down to the next opponent, skipping the player's
                            // own anchor. Example: anchor 6 and chosenSize 7 give 6, which is
                            // anchor, so 5. -1 means no opponents are left.
                            if (--chosenSize > -1 && anchor == chosenSize) {
                                chosenSize--;
                            }

                            if (chosenSize > -1 && won != 0) {
                                saveRecord(1);

                                setTeams(cardTypes[0], chosenSize);
                                action = 2;
                            }
                            else {
                                // A loss or running out of opponents ends the run. anchor moves to
                                // difficultyLevel and -1 is saved, so case 9 will not offer screen
                                // 64. Winning the last match leads to screen 70, anything else to
                                // 49.
                                difficultyLevel = anchor;

                                anchor = -1;
                                saveRecord(1);

                                if (won != 0) {
                                    action = 70;
                                }
                            }
                            }

                            else if (cursorX == 30) {
                                // The score is written to the slot findResultSlot returns, before
                                // records 2 and 3 are saved.
                                chosenSize++;
                                int slot = findResultSlot();

                                cellData[slot][0] = counters[0];
                                cellData[slot][1] = counters[1];
                                storeResult(slot);
                                slot = findResultSlot();

                                saveRecord(2);
                                saveRecord(3);

                                action = 34;
                            }
                            setScreen(action);
                        }
                        break;

                    case 64:
                        if (key == 22) {
                            setScreen(9);
                            return;
                        }
                        if (isFireKey(key)) {
                            anchor = -1;
                            chosenSize = 7;
                            saveRecord(1);
                            setTeams(0, 7);
                            setScreen(31);
                            return;
                        }
                        break;

                    case 67:
                        if (key == 22) {
                            setScreen(9);
                            return;
                        }
                        if (isFireKey(key)) {
                            anchor = 0;
                            resetTournament();
                            anchor = -1;
                            chosenSize = 1;
                            saveRecord(2);
                            saveRecord(3);
                            setTeams(0, 1);
                            setScreen(30);
                            return;
                        }
                        break;

                    case 74:
                    case 70:
                        if (key == 22 || isFireKey(key)) {
                            setScreen(49);
                        }
                        break;

                    case 84:
                    case 80:
                        if (key == 22) {
                            setScreen(49);
                            return;
                        }
                        if (isFireKey(key)) {
                            setScreen(screen != 80 ? 34: 2);
                            return;
                        }
                        break;

                    case 49:
                        if (key == keyUp) {
                            --cursorIndex;

                            // Row -1 (screen 8) is reachable only while confirming or while
                            // halfTime is negative. Otherwise up from row 0 stays at 0.
                            if (cursorIndex == -1 && !confirming && halfTime > -1) {
                                cursorIndex = 0;
                            }
                            if (cursorIndex == -2) {
                                cursorIndex = -1;
                                return;
                            }
                        }
                        else if (key == keyDown && ++cursorIndex > 4) {
                            cursorIndex = 4;
                            return;
                        }
                        else if (key == 22) {
                            setScreen(23);
                            return;
                        }

                        else if (isFireKey(key)) {
                            setScreen(cursorIndex == -1 ? 8: cursorIndex == 0 ? 9: cursorIndex == 1 ? 10: cursorIndex == 2 ? 106: cursorIndex == 3 ? 14: 23);
                            return;
                        }
                        break;

                    case 14:
                        if (key == 22) {
                            setScreen(49);
                            return;
                        }
                        // Either branch flips autoSwitch. The returns keep one press from flipping
                        // it twice.
                        if (autoSwitch && (isFireKey(key) || key == keyRight || key == keyDown)) {
                            autoSwitch = false;
                            return;
                        }
                        if (!autoSwitch && (isFireKey(key) || key == keyLeft || key == keyUp)) {
                            autoSwitch = true;
                            return;
                        }
                        break;

                    case 56:
                        if (isFireKey(key)) {
                            setScreen(15);
                            return;
                        }
                        break;

                    case 23:
                        if (key == 21) {
                            quit();
                            return;
                        }
                        if (key == 22) {
                            setScreen(49);
                            return;
                        }
                        break;

                    case 61:
                        if (isFireKey(key)) {
                            setScreen(15);
                            return;
                        }
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public final void handleCellPress(int key) {

        // A pending choice blocks all other cell input. Only fire while phase2 is 0 resolves it,
        // passing true for pendingMode 1.
        if (pendingMode > -1) {
            if (phase2 == 0 && isFireKey(key)) {
                resolvePending(pendingMode == 1);

                playSound(new StringBuffer("x").append(getParameter(2)).toString(), getParameter(3));
            }
            return;
        }


        // Back key.
        if (key == 22) {
            setScreen(6);
            return;
        }


        if (
            activeCard > -1
            && canStrike(activeCard)
            && teamOf(activeCard) == teamOf(activeCell)
            && (key == keyNum5 || key == 20) && unitStats[activeCard][0] == 0) {

            // A second press within 300 ms counts as a double press.
            if (phase2 == 0) {
            // phase2 moves from 0 to 3 here and the time is stamped. Only a press while it is 4
            // and within 300 ms gives 5. Nothing in this method sets 4, so a press in state 3 is
            // ignored.
            phase2 = 3;
                frameTime = System.currentTimeMillis();
            }
            else if (phase2 == 4 && System.currentTimeMillis() < frameTime + 300) {
                phase2 = 5;
            }
            return;
        }


        // While blockCount is non-negative, the active and reserve units take no input at all.
        if (blockCount > -1 && (activeCell == activeUnit || activeCell == reserveUnit)) {
            return;
        }


        if (activeCard == activeCell && isFireKey(key)) {

        // With a reserve unit present, fire on the active card swaps it in instead of starting a
        // double press.
        if (reserveUnit > -1) {
            swapReserve();
            return;
        }

        if (phase2 == 0) {
            phase2 = 3;
            frameTime = System.currentTimeMillis();
        }
        else if (phase2 == 4 && System.currentTimeMillis() < frameTime + 300) {
            phase2 = 5;
        }
        return;

        }


        // The previous unit ignores all remaining keys.
        if (activeCell == previousUnit) {
            return;
        }

        // Keys 2, 4, 6 and 8 already arrive as arrows from onKey. 1, 3, 7 and 9 give the diagonal
        // angles below. This branch runs whatever team the active card is on.
        if (isDirectionKey(key) || key == keyNum1 || key == keyNum3 || key == keyNum7 || key == keyNum9) {
            int angle = key == keyNum1 ? 180: key == keyNum3 ? 90: key == keyNum7 ? 270: key == keyNum9 ? 0: keyAngle(key);
            int direction = directionOf(angle);

            if (activeCard == activeCell) {
                facingAngle = angle;
            }

            // Clearing elapsedTicks cancels a pending double fire that would end the turn.
            elapsedTicks = 0;


            // A unit turns only when stat 5 is negative or stat 0 is non-zero, and stat 0 is
            // cleared first. If it already faces this direction, stat 5 becomes -450 and no turn
            // happens.
            if (unitStats[activeCell][5] < 0 || unitStats[activeCell][0] != 0) {
                unitStats[activeCell][0] = 0;
                unitFlags[activeCell][1] = false;
                if (unitStats[activeCell][4] == direction) {
                    unitStats[activeCell][5] = -450;
                    return;
                }

                turnUnit(activeCell, angle);
            }
            else {
                return;
            }
        }

        else if (activeCard < 0 || teamOf(activeCard) != teamOf(activeCell)) {

        if (key == keyNum0) {
            endTurn();
            return;
        }

        if (isFireKey(key)) {

            // unitFlags is indexed by cell, so activeCell must be below 10.
            unitFlags[activeCell][1] = true;

            // In phase2 1, fire on focusCell sets its stat 0 to 5 instead of selecting it.
            if (phase2 == 1 && activeCell == focusCell) {
                unitStats[activeCell][0] = 5;
                return;
            }


            selectUnit(activeCell);


            // A second press within 300 ms ends the turn.
            if (elapsedTicks == 0) {
                // As with phase2, the step from 3 to 4 is not made here. endTurn runs only from
                // state 4.
                elapsedTicks = 3;
                lastPressTime = System.currentTimeMillis();
                return;
            }
            else if (elapsedTicks == 4 && System.currentTimeMillis() < lastPressTime + 300) {
                endTurn();
                elapsedTicks = 0;
            }
            return;
        }

        }
    }
	}
