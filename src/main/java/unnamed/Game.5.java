package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Game extends LibGame
{
    public static final int colorDimGray = rgb(72, 72, 72);      // 0x484848
    public static final int COLOR_GRAY = rgb(125, 125, 125);
    public static final int COLOR_DARK_GRAY = rgb(35, 35, 35);
    public static final int colorCharcoal = rgb(40, 40, 40);     // 0x282828
    public static final int colorPaleBlue = rgb(207, 210, 244);  // 0xCFD2F4
    public static final int colorIndigo = rgb(53, 60, 116);      // 0x353C74
    public static final int COLOR_NAVY = rgb(34, 51, 85);        // 0x223355
    public static final int colorPale = rgb(180, 214, 222);      // 0xB4D6DE
    public static final int colorRed = rgb(197, 30, 30);         // 0xC51E1E
    public static final int colorSkyBlue = rgb(133, 187, 221);   // 0x85BBDD
    public static long startTime;
    public static boolean[] blockedSlots = new boolean[4];
    public static boolean allowAttacks = true;
    public static boolean canAct = true;
    public static boolean isLeftTeam = true;
    public static boolean confirming = false;
    public static boolean dialogOpen = false;
    public static boolean autoSwitch = true;
    public static int anchor = -1;
    public static int chosenSize = 1;
    public static int animFrame = 0;
    public static int ballX;
    public static int ballY;
    public static int difficultyLevel;
    public static int cameraY2;
    public static int opponentX;
    public static int dragDistance;
    public static int focusX;
    public static int gridIndex;
    public static int halfTime;
    public static int levelCursor;
    public static int cursorIndex;
    public static int awayScore;
    public static int cursorRow;
    public static int buttonCount;
    public static int cursorX;
    public static int cursorY;
    public static int[] cardTypes = new int[2];
    public static int[] activeSlots;
    public static int[] awayOrder;
    public static int[] counters;
    public static int[][] formationTable;
    public static int[][] cellData;
    public static int[][] unitStats;
    public static int pendingMode;
    public static int animCounter;
    public static int arenaWidth;
    public static int airTime;
    public static int angle;
    public static int direction;
    public static int cursorX2;
    public static int cursorY2;
    public static int aimRange;
    public static int bannerHeight;

    public final void initGame()
    {
        volume = 8;
        allowAttacks = false;
        soundEnabled = true;
        Game.anchor = -1;
        Game.chosenSize = 1;
        try
        {
            // If the settings record cannot be restored, all three records are rewritten. They use
            // the defaults set above, so anchor is -1 and chosenSize is 1.
            restoreRecord(0);
        }
        catch (Exception _ex)
        {
            saveRecord(0);
            saveRecord(1);
            saveRecord(2);
        }
        loadImage(5, "b");
        setTeams(0, 1);
        Game.initGrid();
        Game.confirming = false;
        switchLevel(1);
    }

    public static final void initGrid()
    {
        Game.counters[0] = 0;
        Game.counters[1] = 0;
        for (int unit = 0; unit < 10; unit++)
        {
            // Neutral units get bannerHeight alone; all others add their rating for player 0.
            Game.unitStats[unit][12] = Game.bannerHeight + (Game.isNeutral(unit) ? 0 : Game.getPlayerRating(0, unit));
            Game.unitStats[unit][18] = 0;
            Game.unitStats[unit][19] = 0;
        }
        Game.initBoard(true);
        Game.resetTimer();
    }

    public final void enterLevel(int level)
    {
        Game.gridIndex = -1;
        Game.cursorIndex = 0;
        Game.buttonCount = 5;
        Game.opponentX = 0;
        canAct = true;
        if (level == 2
                || level == 29
                || level == 33
                || level == 30
                || level == 31)
        {
            Game.animCounter = 0;
        }
        switch (level)
        {
            case 2:
            {
                Game.cursorIndex = -1;
                isLeftTeam = true;
                if (Game.cursorX == 29)
                {
                    Game.halfTime = currentLevel;
                    Game.gridIndex = 2;
                    Game.aimRange = 0;
                }
                else if (Game.cursorX == 30)
                {
                    int pendingIndex;
                    if ((pendingIndex = Game.findPendingMatch()) > -1)
                    {
                        // Each pending match owns two adjacent entries in the anchor's table.
                        // Index 3 reads entries 6 and 7 as the two teams.
                        Game.setTeams(Game.lookupTable(Game.anchor, pendingIndex << 1),
                                Game.lookupTable(Game.anchor, (pendingIndex << 1) + 1));
                        if (Game.anchor == Game.cardTypes[1])
                        {
                            isLeftTeam = false;
                        }
                    }
                    else
                    {
                        Game.difficultyLevel = Game.anchor;
                        for (int k = 0; k < 8; k++)
                        {
                            // cameraY2 changes only when anchor is in 0..7; otherwise it keeps its
                            // old value.
                            if (Game.anchor == k)
                            {
                                Game.cameraY2 = 1 + Game.formationTable[k][5];
                                break;
                            }
                        }
                        Game.anchor = -1;
                        saveRecord(2);
                        Game.pendingLevel = 74;
                        Game.dragDistance = 0;
                        Game.cursorIndex = -1;
                        Game.buttonCount = 0;
                        // Leaves the whole case, so with no pending match the distance, angle and
                        // view below keep their previous values.
                        break;
                    }
                }
                // Attributes become pixel positions on a 16-pixel step, offset by two steps. An
                // attribute of 3 gives (3 + 2) << 4 = 80.
                int x1 = (Game.getSpeedAttribute(Game.cardTypes[0]) + 2) << 4;
                int y1 = (Game.getShootAttribute(Game.cardTypes[0]) + 2) << 4;
                int x2 = (Game.getSpeedAttribute(Game.cardTypes[1]) + 2) << 4;
                int y2 = (Game.getShootAttribute(Game.cardTypes[1]) + 2) << 4;
                int flag = 0;
                if (Game.cursorX == 31)
                {
                    Game.cursorIndex = 0;
                    int tx = x2;
                    int ty = y2;
                    // Swaps the two endpoints, then aims the new target at slot chosenSize + 1,
                    // stepping past the anchor slot once. If that pushes the slot to 8, the target
                    // stays at the swapped-in first card.
                    int nextSlot = Game.chosenSize + 1;
                    x2 = x1;
                    y2 = y1;
                    x1 = tx;
                    y1 = ty;
                    if (nextSlot < 8 && Game.anchor == nextSlot)
                    {
                        nextSlot++;
                    }
                    if (nextSlot < 8)
                    {
                        x2 = (Game.getSpeedAttribute(nextSlot) + 2) << 4;
                        y2 = (Game.getShootAttribute(nextSlot) + 2) << 4;
                    }
                    Game.setTeams(Game.cardTypes[0], Game.cardTypes[1]);
                }

                Game.arenaWidth = distance(x2, y2, x1, y1);
                Game.angle = Game.angleBetween(x2, y2, x1, y1);
                // snap the angle to one of eight compass directions
                Game.direction = 45 * (((Game.angle + 22) % 360) / 45);

                // Maps each snapped angle to a direction index counterclockwise from 90: 90 gives
                // 0, 45 gives 1, 0 gives 2, down to 180 giving 6. The only value left, 135, falls
                // through to 7. Example: angle 100 snaps to 90 and becomes 0; angle 350 wraps
                // through % 360 to 0 and becomes 2.
                Game.direction = Game.direction == 90 ? 0
                        : Game.direction == 45 ? 1
                        : Game.direction == 0 ? 2
                        : Game.direction == 315 ? 3
                        : Game.direction == 270 ? 4
                        : Game.direction == 225 ? 5
                        : Game.direction == 180 ? 6
                        : 7;
                // Distances up to 352 centre the view halfway between both points; longer ones
                // centre on the target. The shift applies after the addition, so 80 and 144 give
                // 112.
                if (Game.arenaWidth - 128 <= 224)
                {
                    Game.cursorX2 = x2 + x1 >> 1;
                    Game.cursorY2 = y2 + y1 >> 1;
                }
                else
                {
                    Game.cursorX2 = x2;
                    Game.cursorY2 = y2;
                }
                Game.airTime = 0;
                break;
            }
            case 5:
                Game.initGrid();
                Game.pendingLevel = 15;
                break;
            case 6:
                Game.stopTimer();
                Game.cursorY = level;
                Game.buttonCount = 3;
                Game.dragDistance = 0;
                Game.halfTime = 0;
                if (Game.currentLevel == 15)
                {
                    // Stores the camera position when leaving level 15; it is copied back to the
                    // camera when level 15 is entered again.
                    Game.ballX = Game.cameraX;
                    Game.ballY = Game.cameraY;
                    Game.halfTime = -1;
                }
                break;
            case 8:
            {
                Game.dragDistance = 0;
                // Reading records 1 and 2 leaves their contents in anchor and chosenSize, so the
                // current values are saved here and put back afterwards.
                int savedAnchor = Game.anchor;
                int savedChosen = Game.chosenSize;
                loadRecord(1);
                Game.halfTime = Game.anchor;
                Game.awayScore = Game.chosenSize;
                loadRecord(2);
                Game.levelCursor = Game.anchor;
                Game.cursorRow = Game.chosenSize;
                Game.anchor = savedAnchor;
                Game.chosenSize = savedChosen;
                // buttonCount counts the available entries: a running match, record 1 and record
                // 2. When exactly one is available, the checks below jump straight to its level.
                Game.buttonCount = 0;
                if (Game.confirming)
                {
                    Game.buttonCount++;
                }
                if (Game.halfTime > -1)
                {
                    Game.buttonCount++;
                }
                if (Game.levelCursor > -1)
                {
                    Game.buttonCount++;
                }
                Game.cursorIndex = 0;
                if (Game.halfTime < 0 && Game.levelCursor < 0 && Game.confirming)
                {
                    Game.pendingLevel = 15;
                    break;
                }
                if (Game.halfTime > -1 && Game.levelCursor < 0 && !Game.confirming)
                {
                    // Record 1 is read again because anchor and chosenSize were just restored to
                    // their earlier values.
                    loadRecord(1);
                    Game.pendingLevel = 80;
                    Game.setTeams(Game.anchor, Game.chosenSize);
                    break;
                }
                if (Game.halfTime < 0 && Game.levelCursor > -1 && !Game.confirming)
                {
                    loadRecord(2);
                    loadRecord(3);
                    Game.pendingLevel = 84;
                }
                break;
            }
            case 11:
            case 9:
            case 10:
                if(level == 9){
                    Game.dragDistance = 0;
                    Game.buttonCount = 3;
                }
                if(level == 10){
                    Game.dragDistance = 0;
                    Game.buttonCount = 3;
                }
                if(level == 11){
                    Game.cursorIndex = Game.halfTime + 1;
                }
                break;
            case 14:
            case 106:
                Game.autoSwitch = true;
                Game.dragDistance = 0;
                Game.cursorIndex = -1;
                Game.buttonCount = 0;
                Game.halfTime = 0;
                break;
            case 23:
            case 56:
            case 61:
            case 64:
            case 67:
            case 70:
            case 74:
            case 80:
            case 84:
                if (level == 61)
                {
                    Game.confirming = true;
                }
                else if (level == 56 && Game.hasFormationChanged())
                {
                    // When the formation has changed, the first six entries of activeSlots and
                    // awayOrder trade places.
                    int[] tmp = new int[6];
                    for (int k = 0; k < 6; k++)
                    {
                        tmp[k] = Game.activeSlots[k];
                        Game.activeSlots[k] = Game.awayOrder[k];
                        Game.awayOrder[k] = tmp[k];
                    }
                }
                Game.dragDistance = 0;
                Game.cursorIndex = -1;
                Game.buttonCount = 0;
                break;
            case 29:
                if (Game.currentLevel == 33)
                {
                    Game.halfTime = currentLevel;
                    Game.gridIndex = 2;
                    Game.aimRange = 0;
                }
                break;
            case 33:
                Game.halfTime = currentLevel;
                Game.gridIndex = 2;
                Game.aimRange = 0;
                break;
            case 34:
            {
                Game.dragDistance = 0;
                Game.cursorY = level;
                Game.buttonCount = 4;
                isLeftTeam = true;
                int pendingIndex;
                if ((pendingIndex = Game.findPendingMatch()) > -1)
                {
                    Game.setTeams(Game.lookupTable(Game.anchor, pendingIndex << 1),
                            Game.lookupTable(Game.anchor, (pendingIndex << 1) + 1));
                }
                if (Game.anchor == Game.cardTypes[1])
                {
                    isLeftTeam = false;
                }
                break;
            }
            case 36:
            {
                int pendingIndex;
                if ((pendingIndex = Game.findPendingMatch()) > -1)
                {
                    Game.cursorIndex = pendingIndex;
                }
                else
                {
                    Game.cursorIndex = 52;
                }
                // Indices are grouped in fours, so index 9 gives 3, and the fallback 52 gives 14.
                Game.halfTime = (Game.cursorIndex >> 2) + 1;
                break;
            }
            case 37:
                if (Game.currentLevel != 11)
                {
                    Game.levelCursor = 1;
                }
                else
                {
                    // Reads halfTime before the line below clears it to -1.
                    Game.cursorIndex = Game.halfTime;
                }
                Game.halfTime = -1;
                break;
            case 42:
                Game.cursorY = level;
                Game.cursorIndex = 3;
                Game.buttonCount = 0;
                break;
            case 45:
                Game.dragDistance = 0;
                Game.buttonCount = 0;
                Game.cursorIndex = -1;
                break;
            case 55:
                applyVolume(volume);
                Game.pendingLevel = 10;
                Game.buttonCount = 3;
                Game.cursorIndex = 1;
                break;
            default:
                break;
        }
        // These five pending levels set cursorX to 29, 30 or 31, which case 2 later reads to
        // choose its branch.
        if (Game.pendingLevel == 80
                || Game.pendingLevel == 84
                || Game.pendingLevel == 30
                || Game.pendingLevel == 31
                || Game.pendingLevel == 33)
        {
            // Level 33 gives 29, levels 80 and 31 give 31, and levels 84 and 30 give 30.
            Game.cursorX = Game.pendingLevel == 33 ? 29 : Game.pendingLevel == 80 || Game.pendingLevel == 31 ? 31 : 30;
            Game.cursorIndex = -1;
            Game.buttonCount = 0;
        }
        // halfTime ends up -1 when either saved record holds an anchor of 0 or more, and 0 when
        // neither does. The caller's anchor and chosenSize are restored afterwards.
        if (Game.pendingLevel == 49)
        {
            int savedAnchor = Game.anchor;
            int savedChosen = Game.chosenSize;
            Game.dragDistance = 0;
            Game.halfTime = 0;
            Game.cursorIndex = 0;
            loadRecord(1);
            if (Game.anchor > -1)
            {
                Game.halfTime = -1;
            }
            else
            {
                loadRecord(2);
                if (Game.anchor > -1)
                {
                    Game.halfTime = -1;
                }
            }
            Game.anchor = savedAnchor;
            Game.chosenSize = savedChosen;
            if (Game.currentLevel == 10)
            {
                saveRecord(0);
            }
            playSound("m", -1);
        }
        if (Game.pendingLevel == 15)
        {
            Game.stopMusic();
            Game.unloadImage(4);
            if (images[6] == null)
            {
                Game.loadImage(6, "f");
            }
            // The match counts as running unless it was entered from level 61.
            Game.confirming = Game.currentLevel != 61;
            Game.cameraX = Game.ballX;
            Game.cameraY = Game.ballY;
            if (Game.pendingMode < 0)
            {
                playSound(new StringBuffer("x").append(Game.randomInt(2)).toString(), Game.randomInt(3));
            }
        }
        else if (Game.pendingLevel != 1)
        {
            Game.unloadImage(6);
            Game.resetClip();
            // Image 0 is kept only for levels 2, 29, 30, 31 and 33, and is unloaded for every
            // other level.
            if (Game.pendingLevel == 29
                    || Game.pendingLevel == 33
                    || Game.pendingLevel == 30
                    || Game.pendingLevel == 31
                    || Game.pendingLevel == 2)
            {
                if (images[0] == null)
                {
                    Game.loadImage(0, "w");
                }
            }
            else
            {
                Game.unloadImage(0);
            }
            if (images[4] == null)
            {
                Game.loadImage(4, "m");
            }
            if (Game.pendingLevel == 23 || Game.pendingLevel == 6)
            {
                Game.stopMusic();
            }
            else if (Game.currentLevel == 45)
            {
                playSound("m", -1);
            }
        }
        if (Game.pendingLevel == 15 || Game.pendingLevel == 37 || Game.pendingLevel == 11)
        {
            if (images[3] == null)
            {
                Game.loadImage(3, "p");
            }
            // Returning here skips image 2 when both card types are nonzero. Image 3 is already
            // loaded by this point.
            if (Game.cardTypes[0] != 0 && Game.cardTypes[1] != 0)
            {
                return;
            }
            if (images[2] == null)
            {
                Game.loadImage(2, "e");
            }
        }
        else
        {
            Game.unloadImage(3);
            Game.unloadImage(2);
        }
    }

    public final void onPause(){
        Game.dialogOpen = true;
        if(Game.currentLevel == 15){
            Game.stopTimer();
        }
        Game.stopMusic();
    }

    public final void onResume(){
        
        // Resuming sets the same flag and stops the timer on level 15 just as pausing does; only
        // level 49 restarts its music here.
        Game.dialogOpen = true;
        if(Game.currentLevel == 15){
            Game.stopTimer();
        }
        else if(Game.currentLevel == 49){
            playSound("m", -1);
        }
    }

    /**
     * Input wins when both streams are given, and any kind other than 0 to 3 does nothing. Reads
     * must follow the write order exactly. Kind 0 is an int and two booleans (6 bytes), kinds 1
     * and 2 are two ints (8 bytes), and kind 3 is 8 x 6 + 56 x 2 = 160 ints (640 bytes).
     * Exceptions are swallowed, so fields read before a failing read keep their new values.
     */
    public final void serializeRecord(int kind, DataInputStream input, DataOutputStream output)
    {
        try
        {
            if (kind == 0)
            {
                if (input != null)
                {
                    volume = input.readInt();
                    Game.allowAttacks = input.readBoolean();
                    soundEnabled = input.readBoolean();
                    return;
                }
                if (output != null)
                {
                    output.writeInt(volume);
                    output.writeBoolean(Game.allowAttacks);
                    output.writeBoolean(soundEnabled);
                    return;
                }
            }
            else if (kind == 1 || kind == 2)
            {
                if (input != null)
                {
                    Game.anchor = input.readInt();
                    Game.chosenSize = input.readInt();
                    return;
                }
                if (output != null)
                {
                    output.writeInt(Game.anchor);
                    output.writeInt(Game.chosenSize);
                    return;
                }
            }
            else if (kind == 3)
            {
                if (input != null)
                {
                    // The array sizes must be at least 8 x 6 and 56 x 2, or the loop throws and
                    // stops partway.
                    for (int row = 0; row < 8; row++)
                    {
                        for (int col = 0; col < 6; col++)
                        {
                            Game.formationTable[row][col] = input.readInt();
                        }
                    }
                    for (int row = 0; row < 56; row++)
                    {
                        for (int col = 0; col < 2; col++)
                        {
                            Game.cellData[row][col] = input.readInt();
                        }
                    }
                    return;
                }
                if (output != null)
                {
                    for (int row = 0; row < 8; row++)
                    {
                        for (int col = 0; col < 6; col++)
                        {
                            output.writeInt(Game.formationTable[row][col]);
                        }
                    }
                    for (int row = 0; row < 56; row++)
                    {
                        for (int col = 0; col < 2; col++)
                        {
                            output.writeInt(Game.cellData[row][col]);
                        }
                    }
                }
            }
        }
        catch (Exception _ex)
        {
        }
    }

    /**
     * Fills the rounded selection bar at the given position; its width and
     * height depend on the current level.
     */
    public static final void drawCursor(int x, int y)
    {
        // Despite its name, top is the bar width: 93 by default, 101 on level 42, and two pixels
        // short of the screen on levels 37 and 11.
        int top = 93;
        int height = 15;
        if (Game.currentLevel == 42)
        {
            top += 8;
        }
        else if (Game.currentLevel == 37 || Game.currentLevel == 11)
        {
            top = Game.screenWidth - 2;
        }
        // On level 49 with no saved record, the bar shrinks by one pixel at the top and one at the
        // bottom, to a height of 13.
        if (Game.currentLevel == 49 && Game.halfTime < 0)
        {
            y++;
            height -= 2;
        }
        setColor(Game.COLOR_NAVY);
        fillRoundRect(x, y, top, height, 2, 2);
    }

    public static final void drawMarker(int x, int y)
    {
        setColor(rgb(156, 156, 156));
        // Two overlapping rectangles give a 22 x 22 box with its corner pixels cut off, outlined
        // and then filled.
        drawRect(x, y + 1, 22, 20);
        drawRect(x + 1, y, 20, 22);
        setColor(rgb(41, 45, 75));
        fillRect(x + 1, y + 2, 21, 19);
        fillRect(x + 2, y + 1, 19, 21);
    }

    public final void drawStatusBar(int leftSlot, int rightSlot)
    {
        setColor(rgb(60, 60, 60));
        fillRect(0, 17, Game.screenWidth, 90);
        Game.drawImage(0, 17, 0);
        Game.drawIcon(22, 0, 0);
        Game.drawIcon(22, 0, 98);
        int screen;
        // The screen in play is halfTime while gridIndex is positive, and currentLevel otherwise.
        if ((screen = Game.gridIndex > 0 ? Game.halfTime : Game.currentLevel) != 2)
        {
            if (rightSlot < 0 || screen == 33)
            {
                Game.drawIcon(27 + leftSlot, 1, 102);
            }
            if (rightSlot > -1)
            {
                Game.drawIcon(27 + rightSlot, 114, 102);
            }
        }
        if (Game.currentLevel == 2 && Game.cursorX == 31 && Game.cursorIndex > -1)
        {
            // One day is subtracted when the anchor slot is in 0..chosenSize. Example: chosenSize
            // 3 and anchor 1 give days 2, so the label reads "DAY: 5/7".
            int days = Game.chosenSize;
            for (int slot = Game.chosenSize; slot > -1; slot--)
            {
                if (slot == Game.anchor)
                {
                    days--;
                }
            }
            drawTextAligned(new StringBuffer("DAY: ").append(7 - days).append("/7").toString(), 0, 103, 2);
            return;
        }
        if (screen == 2)
        {
            // Shows the second card type when cursorX is 31 and the first otherwise.
            drawTextAligned(new StringBuffer(String.valueOf(labelFor(2))).append(": ").append(labelFor(178 + cardTypes[Game.cursorX == 31 ? 1 : 0])).toString(),
                    0, 103, 2);
            return;
        }
        String label = labelFor(170 + (rightSlot >= 0 && screen != 29 ? rightSlot : leftSlot));
        // The blink flag switches between spaced and tight brackets, so the label appears to
        // pulse.
        drawTextAligned(Game.blinkOn ? new StringBuffer("< ").append(label).append(" >").toString() : new StringBuffer("<").append(label).append(">").toString(),
                0, 103, 2);
    }

    public static final void drawStar(int x, int y, boolean compact)
    {
        // Compact draws a 3 x 3 plus. The full form is a diamond five pixels tall spanning x - 1
        // to x + 3 and y - 1 to y + 3.
        if (compact)
        {
            drawLine(x, y + 1, x + 2, y + 1);
            drawLine(x + 1, y, x + 1, y + 2);
            return;
        }
        drawLine(x + 1, y - 1, x + 1, y - 1);
        drawLine(x, y, x + 2, y);
        drawLine(x - 1, y + 1, x + 3, y + 1);
        drawLine(x, y + 2, x + 2, y + 2);
        drawLine(x + 1, y + 3, x + 1, y + 3);
    }
}
