package unnamed;

public final class Game extends LibGame {

    public static final int COLOR_GRAY = packRgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = packRgb(35, 35, 35);
    public static final int colorGreen = packRgb(0, 255, 128);
    public static final int colorCharcoal = packRgb(40, 40, 40);
    public static final int colorPaleBlue = packRgb(207, 210, 244);
    public static final int colorNavy = packRgb(53, 60, 116);
    public static final int colorPale = packRgb(180, 214, 222);
    public static final int colorOrange = packRgb(255, 156, 36);
    public static final int colorYellow = packRgb(255, 249, 31);
    public static final int colorBlue = packRgb(90, 94, 241);
    public static final int colorRed = packRgb(197, 30, 30);

    public static String message;
    public static int defaultSlot = -1;
    public static int activeSlot = -1;
    public static int focusIndex = -1;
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
    public static int ballZone;
    public static int difficultyLevel;
    public static int cameraY2;
    public static int pulse;
    public static int scrollOffset;
    public static int focusY;
    public static int gridIndex;
    public static int halfTime;
    public static int levelCursor;
    public static int cursorIndex;
    public static int awayScore;
    public static int cursorRow;
    public static int buttonCount;
    public static int selectedUnit;
    public static int cursorX;
    public static int cardCount;
    public static int[] cardTypes = new int[2];
    public static int[] activeSlots;
    public static int[] teamValues;
    public static int[] offsetX;
    public static int[] counters;
    public static int[][] formationTable;
    public static int[][] cellData;
    public static int[] optionValues;
    public static int[] cellOrder;
    public static int[][] unitStats;
    public static int pendingMode;
    public static int phase2;
    public static int animCounter;
    public static int activeCard;
    public static int activeCell;
    public static int activeIndex2;
    public static int arenaWidth;
    public static int angle;
    public static int direction;
    public static int cursorX2;
    public static int cursorY2;
    public static int aimRange;
    public static int anchorX;
    public static int anchorY;
    public static int blinkTimer;
    public static int bounceTimer;

    public final void onPaint() {
        // Levels -1, 0 and 1 draw only a centred image and a label, in screen coordinates. Level
        // -1 passes volume to clearScreen instead of 0.
        if (currentLevel == -1 || currentLevel == 0 || currentLevel == 1) {
            clearScreen(currentLevel == -1 ? volume : 0);
            if (images[0] != null) {
                drawImageCentered(0);
            }
            if (images[1] != null) {
                // The label flips between -1 and 1 with blinkOn only on level 1 while not busy.
                drawBottomLabel(currentLevel == 1 && !busy ? (blinkOn ? -1 : 1) : 0);
            }
            return;
        }
        // Everything below is in world coordinates. HUD elements add cameraX and cameraY back in
        // to stay fixed on screen.
        graphics.translate(-cameraX, -cameraY);
        if (busy) {
            if (currentLevel == 29 || currentLevel == 33 || currentLevel == 30 || currentLevel == 31 || currentLevel == 2) {
                LibGame.drawBottomBar();
            }
            drawBottomLabel(0);
            return;
        }
        if (currentLevel == 15) {
            // gameOver is true after every match frame and false after every other screen.
            Game.gameOver = true;
            Game.drawSelection();
            for (int order = 0; order < 11; ++order) {
                int unit;
                // Order entry 10 is not a unit index. It draws icon 0 at anchorX, anchorY, and
                // only while activeCard is negative.
                if ((unit = Game.cellOrder[order]) == 10) {
                    if (Game.activeCard < 0) {
                        Game.drawIcon(0, Game.anchorX, Game.anchorY);
                    }
                } else {
                    int unitX = Game.unitStats[unit][2];
                    int unitY = Game.unitStats[unit][3] - Game.unitStats[unit][10];
                    int cardIndex = unit;
                    int palette;
                    if (Game.isLeftSide(unit)) {
                        palette = Game.cardTypes[0];
                    } else {
                        palette = Game.cardTypes[1];
                        // Units after the left team are renumbered within their own team by
                        // subtracting 5. For example, unit 7 is drawn as card 2.
                        cardIndex -= 5;
                    }
                    if (Game.activeIndex2 == unit) {
                        drawCard(unitX, unitY, cardIndex, palette, 0, -1);
                    } else {
                        int heading;
                        // The heading in degrees maps to one of eight direction slots. Any heading
                        // not in the list, including 135 or any non-multiple of 45, falls into
                        // slot 7. The frame is then shifted by one, so heading 180 gives slot 6
                        // and frame 7, and heading 90 gives frame 1.
                        int dirIndex = (heading = Game.unitStats[unit][4]) == 90 ? 0 : (heading == 45 ? 1 : (heading == 0 ? 2 : (heading == 315 ? 3 : (heading == 270 ? 4 : (heading == 225 ? 5 : (heading == 180 ? 6 : 7))))));
                        int facing = (dirIndex + 1) % 8;
                        // The animation state is 3, 1 or 6 for unit states 2, 1 and 7. Otherwise,
                        // when field 11 is at least 1 and the state is neither 3 nor 4, field 13
                        // alternates frames 1 and 2 in bands of 224, and stays on 2 from 672 up.
                        // Every other case gives 0.
                        int activeState = Game.unitStats[unit][0] == 2 ? 3 : (Game.unitStats[unit][0] == 1 ? 1 : (Game.unitStats[unit][0] == 7 ? 6 : ((Game.unitStats[unit][11] >= 1 && Game.unitStats[unit][0] != 3 && Game.unitStats[unit][0] != 4) ? ((Game.unitStats[unit][13] < 224) ? 1 : ((Game.unitStats[unit][13] < 448) ? 2 : ((Game.unitStats[unit][13] < 672) ? 1 : 2))) : 0)));
                        drawCard(unitX, unitY, cardIndex, palette, facing, activeState);
                        // The selection icon appears only while activeCard equals activeCell.
                        if (Game.selectedUnit == unit && Game.activeCard == Game.activeCell) {
                            Game.drawIcon(24, unitX - 2, unitY - 11);
                        }
                    }
                }
                int marker;
                // For entry 10 the marker value comes from cursorY2 instead of a unit field. Any
                // negative value draws the fixed icon group in world coordinates.
                if ((marker = unit != 10 ? Game.unitStats[unit][9] : Game.cursorY2) < 0) {
                    Game.drawIcon(9, 152, 38);
                    Game.drawIcon(10, 160, 64);
                    drawSprite(154, 60, 2, 32, 6, 32, 6);
                }
            }
            Game.drawScene();
            if (!Game.confirming && Game.pendingMode < 0) {
                // The index activeCell - 1 - 5 must stay within activeSlots. This requires
                // activeCell to be at least 1 for the left team and at least 6 for the right.
                drawPlayerName(cardTypes[isLeftTeam ? 0 : 1], activeSlots[activeCell - 1 - (isLeftTeam ? 0 : 5)], cameraX + 2, cameraY + screenHeight - 9);
            }
            drawTextAligned(message, cameraX + 2, cameraY + 1, 1);
            // Slide-in of icon 23 in three stages. It first moves right 5 pixels a frame up to
            // half the width minus 37. It then holds there while bounceTimer counts to 15. Finally
            // it moves 12 a frame, clamped at the screen width. Neither timer is reset here.
            if (Game.pendingMode > -1 && Game.phase2 == 0) {
                drawBottomLabels(96, -1);
                drawIcon(23, cameraX + Game.blinkTimer, cameraY + (screenWidth >> 1) - 12);
                if (Game.bounceTimer == 0) {
                    // With a 176-pixel screen the limit is 51, so 11 steps reach 55 and are
                    // clamped back to 51.
                    int limit = (screenWidth >> 1) - 37;
                    Game.blinkTimer += 5;
                    if (Game.blinkTimer > limit) {
                        Game.blinkTimer = limit;
                        ++Game.bounceTimer;
                    }
                } else if (Game.bounceTimer < 15) {
                    ++Game.bounceTimer;
                } else {
                    Game.blinkTimer += 12;
                    if (Game.blinkTimer > screenWidth) {
                        Game.blinkTimer = screenWidth;
                    }
                }
            } else {
                drawBevel(cameraX + screenWidth - 7, cameraY + screenHeight - 5, true);
            }
            if (Game.confirming) {
                drawBottomLabel(1);
                // Card counts 3 and 9 show the bottom label without the centred text.
                if (Game.cardCount == 3 || Game.cardCount == 9) {
                    return;
                }
                drawTextAligned(labelFor(6), cameraX, cameraY + (screenHeight >> 1) - 4, 2);
            }
            return;
        }
        int col1 = 20;
        int row1 = 20;
        int leftLabel = 4;
        int rightLabel = 3;
        // The frame box never covers the bottom 15 pixels.
        int field_height = screenHeight - 15;
        // The frame box grows each frame by a tenth of the screen width until it reaches the
        // clamp. Its size is taken before the increment, so the first frame uses the old offset.
        // scrollOffset is never reset in this method.
        int boxWidth = (scrollOffset >= screenWidth - 2 ? (screenWidth - 2) : scrollOffset);
        int boxHeight = (scrollOffset >= field_height ? field_height : scrollOffset);
        scrollOffset += screenWidth / 10;
        Game.gameOver = false;
        if (currentLevel != 61 && currentLevel != 45) {
            clearScreen(currentLevel == 31 || currentLevel == 29 || currentLevel == 2 || currentLevel == 33 || currentLevel == 30 || currentLevel == 42 || currentLevel == 35 || currentLevel == 36 || currentLevel == 37 || currentLevel == 11 ? Game.colorNavy : 0);
        }
        // These levels draw a header image and title, which pushes the box down 20 pixels.
        if (currentLevel == 80 || currentLevel == 84 || currentLevel == 45) {
            drawIcon(22, 0, 0);
            drawTextAligned(labelFor(Game.cursorX), 0, 5, 2);
            row1 += 20;
            boxHeight -= 20;
        }
        // The frame is three nested rounded rectangles, each inset 2 pixels: charcoal, pale blue,
        // then navy.
        if (currentLevel != 37 && currentLevel != 11 && currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2 && currentLevel != 42 && currentLevel != 35 && currentLevel != 36) {
            setColor(Game.colorCharcoal);
            fillRoundRect(1, row1 - 18, boxWidth, boxHeight, 30, 30);
            setColor(Game.colorPaleBlue);
            fillRoundRect(3, row1 - 16, boxWidth - 4, boxHeight - 4, 30, 30);
            setColor(Game.colorNavy);
            fillRoundRect(5, row1 - 14, boxWidth - 8, boxHeight - 8, 30, 30);
        }
        if (Game.dialogOpen) {
            drawTextAligned(labelFor(6), 0, (screenHeight >> 1) - 4, 2);
            drawBottomLabels(96, -1);
            return;
        }
        // Menu content appears only after the grow-in has passed both dimensions. For example,
        // with a 176 by 208 screen the step is 17 and field_height is 193, so content first shows
        // on the 12th frame (offset 204).
        if (scrollOffset > Math.max(screenWidth, field_height)) {
            Game.ballZone = 18;
            if (currentLevel == 49 && (Game.halfTime < 0 || Game.confirming)) {
                row1 += 14;
                Game.ballZone -= 2;
            }
            if (currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2 && currentLevel != 35 && currentLevel != 36) {
                // This block changes row1 and ballZone for level 49 and for the two-row layout.
                // The text switch below reads both values, so the switch must stay after this
                // block.
                if (currentLevel == 49 || Game.cursorIndex > -1) {
                    int curIdx = Game.cursorIndex;
                    int barLeft = 14;
                    int barTop = row1 + curIdx * Game.ballZone - 4;
                    boolean special = currentLevel == 37 || currentLevel == 11;
                    if (currentLevel == 49) {
                        // On level 49 the rows tighten to 16 pixels, and to 15 when the extra top
                        // entry is shown. row1 also moves up 7 pixels.
                        Game.ballZone = 16;
                        if (Game.halfTime < 0 || Game.confirming) {
                            if (Game.cursorIndex != -1) {
                                drawCursor(14, row1 - 26);
                            }
                            Game.ballZone = 15;
                            row1 -= 7;
                        }
                        barTop = row1 + curIdx * Game.ballZone - 4;
                    }
                    if (special) {
                        barLeft = 1;
                        barTop = 19;
                        col1 = 10;
                        row1 = 74;
                        if (Game.cursorIndex == 0) {
                            drawCursor(1, 19);
                            barTop = 1;
                        } else {
                            drawCursor(1, 1);
                        }
                    } else if (currentLevel != 42) {
                        // Every row except the selected one gets a plain cursor; the selected row
                        // gets the gradient bar instead.
                        for (int slot = 0; slot < Game.buttonCount; ++slot) {
                            if (slot != curIdx) {
                                drawCursor(14, row1 + slot * Game.ballZone - 4);
                            }
                        }
                    } else {
                        barLeft = (screenWidth >> 1) - 52;
                        barTop = row1 + Game.cursorIndex * Game.ballZone - 9;
                        // Level 42 has two choices at rows 3 and 4. The cursor marks the row that
                        // is not selected.
                        if (Game.cursorIndex != 3) {
                            drawCursor(barLeft, row1 + 3 * Game.ballZone - 9);
                        } else {
                            drawCursor(barLeft, row1 + (Game.ballZone << 2) - 9);
                        }
                    }
                    // Pulsing gradient bar under the selected entry, colours in 12.4 fixed point
                    int rFix = 2288;
                    int gFix = 2400;
                    int bFix = 3296;
                    // canAct doubles as the pulse direction and is flipped here on every painted
                    // frame of the highlight. The flip happens only after pulse leaves 0..60, so
                    // pulse actually swings between -5 and 65 and the bar length between 75 and
                    // 145.
                    Game.pulse += 5 * (Game.canAct ? 1 : -1);
                    if (Game.pulse > 60 || Game.pulse < 0) {
                        Game.canAct = !Game.canAct;
                    }
                    // The bar is clamped to the screen width minus a margin of barLeft on each
                    // side. The two-row layout of levels 37 and 11 is not clamped.
                    int barLength = special ? (80 + Game.pulse) : Math.min(80 + Game.pulse, screenWidth - (barLeft << 1));
                    int col = 0;
                    while (col < barLength) {
                        // Java binds + tighter than <<, so the step is ((80 + pulse) * 16) / 80 in
                        // 1/16 colour units. At pulse 0 each channel falls exactly one level per
                        // column; at pulse 40 it falls 1.5. The step is taken before the first
                        // column is drawn, so column 0 is already one step darker than the start
                        // value.
                        if ((rFix -= (80 + Game.pulse << 4) / 80) >> 4 < 53) {
                            // 848, 960 and 1856 are 53, 60 and 116 in 12.4 form, the channels of
                            // colorNavy. Once a channel would drop below the navy value it stays
                            // pinned there, so the bar fades into the background.
                            rFix = 848;
                        }
                        if ((gFix -= (80 + Game.pulse << 4) / 80) >> 4 < 60) {
                            gFix = 960;
                        }
                        if ((bFix -= (80 + Game.pulse << 4) / 80) >> 4 < 116) {
                            bFix = 1856;
                        }
                        setColor(packRgb(rFix >> 4, gFix >> 4, bFix >> 4));
                        // Column 0 is drawn one pixel shorter at each end, which rounds the bar's
                        // left edge.
                        drawLine(barLeft + col, barTop + (col == 0 ? 1 : 0), barLeft + col, barTop + 14 - (col == 0 ? 1 : 0));
                        ++col;
                    }
                }
                if (currentLevel != 37 && currentLevel != 11 && currentLevel != 42 && currentLevel != 80 && currentLevel != 84 && currentLevel != 45) {
                    drawIcon(26, 60, 8);
                }
            }
            // While gridIndex is positive, the screen chosen by halfTime is painted instead of
            // currentLevel, so the closing transition covers the outgoing screen.
            switch (Game.gridIndex <= 0 ? currentLevel : Game.halfTime) {
                case 2: {
                    int firstSpeed = getSpeedAttribute(Game.cardTypes[0]);
                    int firstShoot = getShootAttribute(Game.cardTypes[0]);
                    int secondSpeed = getSpeedAttribute(Game.cardTypes[1]);
                    int secondShoot = getShootAttribute(Game.cardTypes[1]);
                    if (Game.cursorX == 31) {
                        rightLabel = 49;
                        int tmpSpeed = secondSpeed;
                        int tmpShoot = secondShoot;
                        secondSpeed = firstSpeed;
                        secondShoot = firstShoot;
                        firstSpeed = tmpSpeed;
                        firstShoot = tmpShoot;
                        int nextSlot;
                        // The next slot after chosenSize skips the anchor slot. For example,
                        // chosenSize 3 with anchor 4 gives slot 5. From 7 upward there is no next
                        // slot, so the second point keeps the swapped-in values.
                        if ((nextSlot = Game.chosenSize + 1) < 8 && Game.anchor == nextSlot) {
                            ++nextSlot;
                        }
                        if (nextSlot < 8) {
                            secondSpeed = getSpeedAttribute(nextSlot);
                            secondShoot = getShootAttribute(nextSlot);
                        }
                        drawStatusBar(cardTypes[(Game.cursorIndex < 0) ? 1 : 0], -1);
                        setColor(packRgb(96, 0, 0));
                        int prevX;
                        int first = prevX = getSpeedAttribute(Game.cardTypes[0]);
                        int prevY;
                        int firstY = prevY = getShootAttribute(Game.cardTypes[0]);
                        drawMapPoint(first, firstY, false);
                        // The path runs from the first card's point through slots 7 down to
                        // chosenSize. Each segment is offset by one pixel, like the map points.
                        for (int slot2 = 7; slot2 >= Game.chosenSize; --slot2) {
                            int speedS = getSpeedAttribute(slot2);
                            int shootS = getShootAttribute(slot2);
                            drawMapPoint(speedS, shootS, false);
                            drawLine(prevX + 1, prevY + 1, speedS + 1, shootS + 1);
                            prevX = speedS;
                            prevY = shootS;
                        }
                    } else {
                        drawStatusBar(Game.cardTypes[0], Game.cardTypes[1]);
                    }
                    if (Game.cursorIndex < 0) {
                        setColor(packRgb(255, 255, 128));
                        int px = secondSpeed << 4;
                        int py = secondShoot << 4;
                        // Trajectory dots are placed every 64 units of arenaWidth. px and py are
                        // held in 1/16 pixel, and a zero-length line draws a single pixel.
                        for (int step = 0; step < Game.arenaWidth; step += 64) {
                            drawLine((px >> 4) + 1, (py >> 4) + 1, (px >> 4) + 1, (py >> 4) + 1);
                            px += scaleByCos(Game.angle, 64);
                            py += scaleBySin(Game.angle, 64);
                        }
                    }
                    setColor(packRgb(128, 0, 0));
                    drawMapPoint(secondSpeed, secondShoot, false);
                    if (Game.cursorIndex < 0) {
                        setColor(16777215);
                        drawMapPoint(firstSpeed, firstShoot, (blinkOn && Game.cursorX2 < 0));
                        // cursorX2 and cursorY2 are in 1/16 pixel. Subtracting 3 centres the
                        // 7-pixel frame chosen by direction.
                        drawSprite((Game.cursorX2 >> 4) - 3, (Game.cursorY2 >> 4) - 3, 7 * Game.direction, 17, 7, 7, 4);
                    }
                    drawTextAligned(labelFor(Game.cursorX), 0, 5, 2);
                    leftLabel = 2;
                    break;
                }
                case 6: {
                    drawText(labelFor(7), col1, row1);
                    drawText(labelFor(37), col1, Game.ballZone + row1);
                    drawText(labelFor(49), col1, (Game.ballZone << 1) + row1);
                    rightLabel = 49;
                    break;
                }
                case 8: {
                    // Up to three entries get distinct rows. The default entry takes row 0 only
                    // when confirming. The active entry takes row 0, or row 1 when confirming. The
                    // focus entry takes the row after the active one, or row 1 when there is no
                    // active entry.
                    Game.defaultSlot = -1;
                    Game.activeSlot = -1;
                    Game.focusIndex = -1;
                    if (Game.confirming) {
                        Game.defaultSlot = 0;
                    }
                    if (Game.halfTime > -1) {
                        if (Game.confirming) {
                            Game.activeSlot = 1;
                        } else {
                            Game.activeSlot = 0;
                        }
                    }
                    if (Game.levelCursor > -1) {
                        if (Game.activeSlot == -1) {
                            Game.focusIndex = 1;
                        }
                        if (Game.activeSlot == 0) {
                            Game.focusIndex = 1;
                        }
                        if (Game.activeSlot == 1) {
                            Game.focusIndex = 2;
                        }
                    }
                    int iconOff = 0;
                    if (Game.cursorIndex == Game.defaultSlot) {
                        iconOff = Game.anchor;
                    }
                    if (Game.cursorIndex == Game.activeSlot) {
                        iconOff = Game.halfTime;
                    }
                    if (Game.cursorIndex == Game.focusIndex) {
                        iconOff = Game.levelCursor;
                    }
                    int shown = Game.cursorRow;
                    if (Game.cursorIndex == Game.activeSlot) {
                        // anchor is counted at most once in the range 0..awayScore. For example,
                        // awayScore 3 with anchor 2 leaves remaining at 2 and shows "5/7".
                        int remaining = Game.awayScore;
                        for (int idx = Game.awayScore; idx > -1; --idx) {
                            if (idx == Game.anchor) {
                                --remaining;
                            }
                        }
                        shown = 7 - remaining;
                    }
                    if (Game.defaultSlot > -1) {
                        drawText(labelFor(103), col1, row1);
                    }
                    if (Game.activeSlot > -1) {
                        drawText(labelFor(104), col1, Game.activeSlot * Game.ballZone + row1);
                    }
                    if (Game.focusIndex > -1) {
                        drawText(labelFor(105), col1, Game.focusIndex * Game.ballZone + row1);
                    }
                    if (Game.cursorIndex == Game.activeSlot || Game.cursorIndex == Game.focusIndex) {
                        drawIcon(35 + iconOff, col1 - 6, 70);
                        drawText(labelFor(97) + ": " + shown + "/" + (Game.cursorIndex == Game.activeSlot ? "7" : "14"), col1 + 20, 78);
                    }
                    break;
                }
                case 9: {
                    drawText(labelFor(29), col1, row1);
                    drawText(labelFor(101), col1, Game.ballZone + row1);
                    drawText(labelFor(100), col1, (Game.ballZone << 1) + row1);
                    break;
                }
                case 10: {
                    drawText(labelFor(55) + ": " + labelFor(soundEnabled ? 12 : 13), col1, row1);
                    // The left arrow shows only above 0 and the right arrow only below 10. The
                    // blinking pair is drawn only when row 1 is selected.
                    drawText(labelFor(99) + ": " + ((blinkOn && Game.cursorIndex == 1) ? ((volume > 0 ? "< " : "  ") + volume + ((volume < 10) ? " >" : " ")) : ((volume > 0 ? " <" : "  ") + volume + ((volume < 10) ? ">" : " "))), col1, Game.ballZone + row1);
                    drawText(labelFor(98) + ": " + labelFor(Game.allowAttacks ? 12 : 13), col1, (Game.ballZone << 1) + row1);
                    leftLabel = 11;
                    break;
                }
                case 34: {
                    drawText(labelFor(35), col1, row1);
                    drawText(labelFor(36), col1, Game.ballZone + row1);
                    drawText(labelFor(37), col1, (Game.ballZone << 1) + row1);
                    drawText(labelFor(34), col1, 3 * Game.ballZone + row1);
                    rightLabel = 49;
                    break;
                }
                case 23: {
                    for (int line = 0; line < 3; ++line) {
                        drawText(labelFor(24 + line), col1 - 5, Game.ballZone * (line + 1) + row1 - 5);
                    }
                    leftLabel = 27;
                    rightLabel = 28;
                    break;
                }
                case 11:
                case 37: {
                    if (Game.cursorIndex > 1 && blinkOn) {
                        drawBevel(4, 38, false);
                    }
                    if (Game.cursorIndex < 6 && blinkOn) {
                        drawBevel(4, 100, true);
                    }
                    int optIdx = Game.optionValues[isLeftTeam ? 0 : 1];
                    drawText(labelFor(38) + ": " + labelFor(39 + optIdx) + ((blinkOn && Game.cursorIndex == 0) ? " >" : " "), 5, 5);
                    setColor(16777215);
                    drawLine(92, 43, 92, 38);
                    drawLine(92, 38, 118, 38);
                    drawLine(118, 38, 118, 43);
                    drawLine(82, 36, 82, screenHeight - 9);
                    drawLine(0, 35, screenWidth, 35);
                    if (Game.cursorIndex > 4) {
                        drawLine(83, 74, screenWidth, 74);
                    }
                    int[] coords;
                    if (optIdx == 0) {
                        coords = new int[]{137, 43, 122, 50, 152, 50, 127, 63, 147, 63};
                    } else if (optIdx == 1) {
                        coords = new int[]{137, 43, 122, 48, 152, 48, 122, 61, 152, 61};
                    } else {
                        coords = new int[]{137, 42, 127, 46, 147, 46, 122, 59, 152, 59};
                    }
                    int row = 0;
                    int coord = 0;
                    while (row < 5) {
                        // The icon whose row equals cursorIndex blinks. With cursorIndex 0 all
                        // five stay steady.
                        if (Game.cursorIndex == 0 || Game.cursorIndex != row || blinkOn) {
                            drawIcon(20, coords[coord] - 34, coords[coord + 1]);
                        }
                        ++row;
                        coord += 2;
                    }
                    drawMarker(94, 78);
                    int slotId = 0;
                    int teamCard = isLeftTeam ? Game.cardTypes[0] : Game.cardTypes[1];
                    int[] ratings = new int[4];
                    if (Game.cursorIndex > 0) {
                        // animCounter cycles through 0..39, so dividing by 5 steps through eight
                        // card frames.
                        if (++animCounter >= 40) {
                            animCounter = 0;
                        }
                        slotId = Game.activeSlots[Game.cursorIndex - 1];
                        drawCard(97, 80, Game.cursorIndex, teamCard, animCounter / 5, 0);
                        for (int i = 0; i < 4; ++i) {
                            ratings[i] = getPlayerRating(i, slotId);
                        }
                        int total = 0;
                        for (int j = 0; j < 4; ++j) {
                            total += ratings[j];
                        }
                        // Stars come from the sum of four ratings. For example, 40 + 30 + 20 + 25
                        // = 115 gives 3 stars, and 200 or less can never give 5.
                        int stars = (total > 200) ? 5 : ((total > 150) ? 4 : ((total > 100) ? 3 : ((total > 50) ? 2 : ((total > 25) ? 1 : 0))));
                        for (int star = 0; star < stars; ++star) {
                            drawIcon(21, (star << 3) + 86, 23);
                        }
                        // The name of the player at halfTime + 1 blinks.
                        if (Game.cursorIndex != Game.halfTime + 1 || blinkOn) {
                            drawPlayerName(teamCard, slotId, 5, 23);
                        }
                    }
                    for (int stat = 0; stat < 5; ++stat) {
                        int barY = stat * 14 + 45;
                        // The first bar shows offsetX scaled down by 128. For example, 4096 fills
                        // 32 columns.
                        int barVal = (Game.cursorIndex > 0) ? ((stat < 1) ? (Game.offsetX[slotId] >> 7) : ratings[stat - 1]) : 0;
                        drawText(labelFor(50 + stat), 12, stat * 14 + 38);
                        setColor(0);
                        drawRect(12, barY, 64, 4);
                        ++barY;
                        for (int bit = 0; bit < 64; ++bit) {
                            // Even columns are always drawn black as tick marks. Odd columns are
                            // coloured only up to the bar value, so values of 64 or more simply
                            // fill the whole bar.
                            if (bit % 2 == 0 || bit <= barVal) {
                                setColor((bit % 2 != 0) ? ((stat < 1) ? packRgb(0, 255, 255 - (bit << 2)) : packRgb(255, 255 - (bit << 2), 0)) : 0);
                                drawLine(12 + bit, barY, 12 + bit, barY + 2);
                            }
                        }
                    }
                    leftLabel = 11;
                    break;
                }
                case 14: {
                    if (Game.autoSwitch) {
                        for (int line = 0; line < 5; ++line) {
                            drawText(labelFor(15 + line) + ((line == 2) ? (": " + getAppProperty("MIDlet-Version")) : " "), col1 - 5, row1 + line * Game.ballZone - 7);
                        }
                        if (blinkOn) {
                            drawBevel((screenWidth >> 1) - 2, screenHeight - 22, true);
                        }
                    } else {
                        for (int line = 0; line < 3; ++line) {
                            drawText(labelFor(15 + line + 5), col1 - 5, row1 + line * Game.ballZone);
                        }
                        if (blinkOn) {
                            drawBevel((screenWidth >> 1) - 2, 8, false);
                        }
                    }
                    leftLabel = -1;
                    break;
                }
                case 56: {
                    for (int line = 0; line < 5; ++line) {
                        drawText(labelFor(56 + line), col1, Game.ballZone * line + row1);
                    }
                    leftLabel = 2;
                    rightLabel = -1;
                    break;
                }
                case 29: {
                    drawStatusBar(Game.cardTypes[0], -1);
                    setColor(16777215);
                    drawMapPoint(getSpeedAttribute(Game.cardTypes[0]), getShootAttribute(Game.cardTypes[0]), !blinkOn && Game.gridIndex <= -1);
                    drawTextAligned(labelFor(32), 0, 5, 2);
                    break;
                }
                case 30:
                case 31: {
                    drawStatusBar(Game.cardTypes[0], -1);
                    setColor(16777215);
                    drawMapPoint(getSpeedAttribute(Game.cardTypes[0]), getShootAttribute(Game.cardTypes[0]), blinkOn);
                    drawTextAligned(labelFor(32), 0, 5, 2);
                    break;
                }
                case 33: {
                    drawStatusBar(Game.cardTypes[0], Game.cardTypes[1]);
                    setColor(16777215);
                    drawMapPoint(getSpeedAttribute(Game.cardTypes[0]), getShootAttribute(Game.cardTypes[0]), false);
                    setColor(packRgb(128, 0, 0));
                    drawMapPoint(getSpeedAttribute(Game.cardTypes[1]), getShootAttribute(Game.cardTypes[1]), blinkOn || Game.gridIndex > -1);
                    drawTextAligned(labelFor(33), 0, 5, 2);
                    break;
                }
                case 106: {
                    // halfTime is the first visible line here. The arrows bound it to 0..58.
                    for (int line = 0; line < 5; ++line) {
                        drawText(labelFor(107 + Game.halfTime + line), 7, row1 + line * Game.ballZone - 7);
                    }
                    leftLabel = -1;
                    if (Game.halfTime > 0 && blinkOn) {
                        drawBevel((screenWidth >> 1) - 2, 8, false);
                    }
                    if (Game.halfTime < 58 && blinkOn) {
                        drawBevel((screenWidth >> 1) - 2, screenHeight - 22, true);
                    }
                    break;
                }
                case 70: {
                    drawTextAligned(labelFor(70), 0, row1, 2);
                    drawTextAligned(labelFor(170 + difficultyLevel), 0, Game.ballZone + row1, 2);
                    drawTextAligned(labelFor(71), 0, (Game.ballZone << 1) + row1, 2);
                    drawTextAligned(labelFor(72), 0, 3 * Game.ballZone + row1, 2);
                    drawTextAligned(labelFor(73), 0, (Game.ballZone << 2) + row1, 2);
                    leftLabel = -1;
                    rightLabel = 49;
                    break;
                }
                case 74: {
                    if (Game.cameraY2 > 1) {
                        drawTextAligned(labelFor(74), 0, row1, 2);
                        drawTextAligned(labelFor(75), 0, Game.ballZone + row1, 2);
                        drawTextAligned(labelFor(170 + difficultyLevel), 0, (Game.ballZone << 1) + row1 + 5, 2);
                        drawTextAligned(labelFor(76) + ": " + Game.cameraY2 + "/8", 0, 3 * Game.ballZone + row1 + 5, 2);
                    } else {
                        drawTextAligned(labelFor(77), 0, row1, 2);
                        drawTextAligned(labelFor(170 + difficultyLevel), 0, Game.ballZone + row1 + 5, 2);
                        drawTextAligned(labelFor(78), 0, (Game.ballZone << 1) + row1 + 5, 2);
                        drawTextAligned(labelFor(79), 0, 3 * Game.ballZone + row1 + 5, 2);
                    }
                    leftLabel = -1;
                    rightLabel = 49;
                    break;
                }
                case 80:
                case 84: {
                    for (int line = 0; line < 4; ++line) {
                        drawTextAligned(labelFor(currentLevel + line), 0, Game.ballZone * line + row1 - 7, 2);
                    }
                    leftLabel = 2;
                    rightLabel = 49;
                    break;
                }
                case 61:
                case 64:
                case 67: {
                    for (int line = 0; line < 3; ++line) {
                        drawText(labelFor(currentLevel + line), col1 - 5, Game.ballZone * (line + 1) + row1);
                    }
                    if (currentLevel == 61) {
                        leftLabel = 2;
                        rightLabel = -1;
                        break;
                    }
                    leftLabel = 27;
                    rightLabel = 28;
                    break;
                }
                case 42: {
                    drawIcon(22, 0, 0);
                    drawIcon(35 + Game.cardTypes[0], 13, 28);
                    drawIcon(35 + Game.cardTypes[1], screenWidth - 36, 28);
                    drawIcon(19, (screenWidth >> 1) - 17, 32);
                    drawTextAligned(labelFor(Game.cursorX), 0, 5, 2);
                    drawTextAligned(labelFor(42), 0, 3 * Game.ballZone + row1 - 5, 2);
                    drawTextAligned(labelFor(37), 0, (Game.ballZone << 2) + row1 - 5, 2);
                    if (Game.cursorX != 30) {
                        rightLabel = 49;
                    }
                    break;
                }
                case 45: {
                    // The result text is chosen from the viewing team's side: 46 when its counter
                    // is higher, 47 when lower and 48 on a tie. The score below always reads
                    // left-right.
                    drawTextAligned(labelFor(isLeftTeam ? ((Game.counters[0] > Game.counters[1]) ? 46 : ((Game.counters[1] > Game.counters[0]) ? 47 : 48)) : ((Game.counters[1] > Game.counters[0]) ? 46 : ((Game.counters[0] > Game.counters[1]) ? 47 : 48))), 0, Game.ballZone + row1 - 8, 2);
                    drawTextAligned(Game.counters[0] + "-" + Game.counters[1], 0, (Game.ballZone << 1) + row1 - 8, 2);
                    leftLabel = ((Game.cursorX != 29) ? 2 : 49);
                    rightLabel = -1;
                    break;
                }
                case 36: {
                    setColor(Game.colorCharcoal);
                    fillRect(0, 0, screenWidth, 29);
                    fillRect(0, 101, screenWidth, screenHeight - 101);
                    setColor(0);
                    drawLine(20, 29, 20, 98);
                    drawLine(0, 28, screenWidth, 28);
                    drawLine(0, 46, screenWidth, 46);
                    drawLine(0, 64, screenWidth, 64);
                    drawLine(0, 82, screenWidth, 82);
                    drawLine(0, 100, screenWidth, 100);
                    setColor(Game.colorPaleBlue);
                    drawLine(19, 29, 19, 98);
                    drawLine(0, 27, screenWidth, 27);
                    drawLine(0, 45, screenWidth, 45);
                    drawLine(0, 63, screenWidth, 63);
                    drawLine(0, 81, screenWidth, 81);
                    drawLine(0, 99, screenWidth, 99);
                    drawTextAligned(labelFor(97) + ": " + Game.halfTime + "/14", 0, 10, 2);
                    int rowNo = 1;
                    int cellNo = Game.cursorIndex;
                    while (cellNo < Game.cursorIndex + 4) {
                        // Rows are grouped four to a number. Groups above 9 have two digits and
                        // start at x 0.
                        int group = (cellNo >> 2) + 1;
                        drawText("" + group, (group > 9) ? 0 : 4, rowNo * Game.ballZone + 16);
                        drawTextAligned("-", 9, rowNo * Game.ballZone + 16, 2);
                        drawTextAligned((Game.cellData[cellNo][0] > -1) ? ("" + Game.cellData[cellNo][0]) : " ", screenWidth >> 1, rowNo * Game.ballZone + 16, 1);
                        drawText((Game.cellData[cellNo][1] > -1) ? ("" + Game.cellData[cellNo][1]) : " ", (screenWidth >> 1) + 18, rowNo * Game.ballZone + 16);
                        drawIcon(27 + lookupTable(Game.anchor, cellNo << 1), (screenWidth >> 1) - 33, rowNo * Game.ballZone + 15);
                        drawIcon(27 + lookupTable(Game.anchor, (cellNo << 1) + 1), (screenWidth >> 1) + 33, rowNo * Game.ballZone + 15);
                        ++cellNo;
                        ++rowNo;
                    }
                    if (Game.cursorIndex > 0 && blinkOn) {
                        drawBevel((screenWidth >> 1) - 2, 22, false);
                    }
                    // The down arrow disappears once cursorIndex reaches 52. The four visible rows
                    // then end at cellData index 55.
                    if (Game.cursorIndex < 52 && blinkOn) {
                        drawBevel((screenWidth >> 1) - 2, 102, true);
                    }
                    leftLabel = -1;
                    break;
                }
                case 35: {
                    setColor(Game.colorCharcoal);
                    fillRect(0, 0, screenWidth, 17);
                    fillRect(0, 91, screenWidth, screenHeight - 91);
                    setColor(0);
                    drawLine(11, 19, 11, 88);
                    drawLine(29, 0, 29, 88);
                    drawLine(49, 0, 49, 88);
                    drawLine(69, 0, 69, 88);
                    drawLine(89, 0, 89, 88);
                    drawLine(109, 0, 109, 88);
                    drawLine(0, 18, screenWidth, 18);
                    drawLine(0, 36, screenWidth, 36);
                    drawLine(0, 54, screenWidth, 54);
                    drawLine(0, 72, screenWidth, 72);
                    drawLine(0, 90, screenWidth, 90);
                    setColor(Game.colorPaleBlue);
                    drawLine(10, 18, 10, 88);
                    drawLine(28, 0, 28, 88);
                    drawLine(48, 0, 48, 88);
                    drawLine(68, 0, 68, 88);
                    drawLine(88, 0, 88, 88);
                    drawLine(108, 0, 108, 88);
                    drawLine(0, 17, screenWidth, 17);
                    drawLine(0, 35, screenWidth, 35);
                    drawLine(0, 53, screenWidth, 53);
                    drawLine(0, 71, screenWidth, 71);
                    drawLine(0, 89, screenWidth, 89);
                    for (int i = 0; i < 5; ++i) {
                        drawText(labelFor(89 + i), 31 + i * 20, 6);
                    }
                    drawTextAligned(labelFor(94), 0, 92, 2);
                    drawTextAligned(labelFor(95), 0, 100, 2);
                    int rowNo = 1;
                    int cardNo = Game.cursorIndex;
                    while (cardNo < Game.cursorIndex + 4) {
                        for (int formIdx = 0; formIdx < 8; ++formIdx) {
                            // Each listed number shows every formation whose column 5 equals it.
                            if (cardNo == Game.formationTable[formIdx][5]) {
                                int iconIdx = formIdx;
                                if (formIdx == 7) {
                                    int probe;
                                    for (probe = 0; probe < 8 && probe != Game.anchor; ++probe) {}
                                    if (probe == 8) {
                                        iconIdx = Game.anchor;
                                    }
                                }
                                drawIcon(27 + iconIdx, 13, rowNo * Game.ballZone + 4);
                                drawText((new StringBuffer()).append(cardNo + 1).toString(), 1, rowNo * Game.ballZone + 6);
                                for (int col = 0; col < 5; ++col) {
                                    drawText((new StringBuffer()).append(Game.formationTable[formIdx][col]).toString(), 31 + col * 20, rowNo * Game.ballZone + 6);
                                }
                            }
                        }
                        ++cardNo;
                        ++rowNo;
                    }
                    if (Game.cursorIndex > 0 && blinkOn) {
                        drawBevel(2, 12, false);
                    }
                    if (Game.cursorIndex < 4 && blinkOn) {
                        drawBevel(2, 92, true);
                    }
                    leftLabel = -1;
                    break;
                }
                case 49: {
                    if (Game.halfTime < 0 || Game.confirming) {
                        drawText(labelFor(102), col1, -Game.ballZone + row1);
                    }
                    drawText(labelFor(9), col1, row1);
                    drawText(labelFor(10), col1, Game.ballZone + row1);
                    drawText(labelFor(106), col1, (Game.ballZone << 1) + row1);
                    drawText(labelFor(14), col1, 3 * Game.ballZone + row1);
                    drawText(labelFor(23), col1, (Game.ballZone << 2) + row1);
                    rightLabel = 23;
                    break;
                }
                default:
                    break;
            }
            // Closing or opening frame transition drawn as nested rectangles
            if (Game.gridIndex > -1) {
                // aimRange grows by 12 while gridIndex is 1 or more and shrinks by 12 at 0. Each
                // frame draws aimRange one-pixel black rings inward from the screen edge.
                Game.aimRange += ((Game.gridIndex < 1) ? -12 : 12);
                setColor(0);
                for (int ring = 0; ring < Game.aimRange; ++ring) {
                    drawRect(ring, ring, screenWidth - (ring << 1), screenHeight - (ring << 1));
                }
                // With gridIndex 2 the frame closes and then drops to 0, which reopens it from
                // full size. With gridIndex 1 it closes and stops at -1. For example, a 176 by 208
                // screen closes once aimRange passes 92, after 8 frames.
                if ((Game.gridIndex > 0 && Game.aimRange > Math.max(screenWidth >> 1, screenHeight >> 1) - 12) || (Game.gridIndex < 1 && Game.aimRange < 0)) {
                    if (Game.gridIndex > 1) {
                        Game.gridIndex = 0;
                    } else {
                        Game.gridIndex = -1;
                    }
                }
            }
            // Map levels 29, 30, 31, 33 and 2 draw no bottom labels.
            if (currentLevel != 29 && currentLevel != 33 && currentLevel != 30 && currentLevel != 31 && currentLevel != 2) {
                drawBottomLabels(leftLabel, rightLabel);
            }
        }
    }

}
