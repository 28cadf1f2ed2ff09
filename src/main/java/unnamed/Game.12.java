package unnamed;

import app.DisplayHelper;

public final class Game extends LibGame
{
	private static final int count1v1 = 3;
	private static final int count2v2 = 9;
	
	public static final int colorDarkGray = packRgb(0x48, 0x48, 0x48);
	public static final int colorDeepGray = packRgb(0x23, 0x23, 0x23);
	public static final int colorGreen = packRgb(0x00, 0xff, 0x80);
	public static final int colorCharcoal = packRgb(0x28, 0x28, 0x28);
	public static final int colorPale = packRgb(0xb4, 0xd6, 0xde);
	
	/** Remaining time text */
	public static String message;
	public static long[][] cardTimers = new long[10][1];
	
	public static long startTime = 0;
	public static long lastTickTime = 0;
	
	public static int prevActive = -1;
	public static boolean[][] unitFlags = new boolean[10][2];
	public static boolean[] matchedTypes = new boolean[6];
	public static boolean[] blockedSlots = new boolean[4];
	public static boolean isLeftTeam = true;
	
	public static boolean gameOver = false;
	public static boolean chain = false;
	
	/** Timer paused */
	public static boolean confirming = false;
	public static int lastSelection = -1;
	public static int speedFactor = 1;
	public static int tickCount;
	public static int animFrame = 0;
	
	/** Initial camera position */
	public static int ballX = 0;
	public static int ballY = 0;
	public static int ballOwner = -1;
	
	/** Team colors */
	public static int[] teamColors = new int[2];
	
	public static int cardCount = 0;
	public static int[] cardTypes = new int[2];
	
	public static int[] activeSlots;
	public static int[] offsetX;
	public static int[] counters;
	public static int[] optionValues;
	/** Draw order of the units; entry 10 stands for the cursor */
	public static int[] cellOrder;
	/** Per-unit state */
	public static int[][] unitStats;
	
	public static int kickTimer = 0;
	
	public static int pendingMode;
	public static int phase2 = 0;
	public static int activeCard;
	public static int previousUnit;
	public static int activeCell;
	public static int lastActive;
	public static int activeIndex2;
	public static int cursorX2;
	public static int cursorY2;
	public static int aimRange;

	/** Screen position of the active unit's marker */
	public static int anchorX;
	public static int anchorY;
	
	public static int blinkTimer = 0;
	public static int bounceTimer = 0;
	public static int bannerHeight = 0;
	
	public static boolean cameraMovingX = false;
	public static boolean cameraMovingY = false;
	
	/**
	 * optionValues, cellOrder (11 entries) and unitStats (10 rows, at least 16 columns) must
	 * already be allocated.
	 */
	public static final void initBoard(boolean single)
	{
		final boolean two = !single;
		
		// Animation timers
		blinkTimer = -80;
		bounceTimer = 0;
		
		cardCount = (two ? Game.count2v2 : Game.count1v1);
		
		// Only the entry of the side opposite isLeftTeam is randomized.
		optionValues[isLeftTeam ? 1 : 0] = randomInt(3);
				
		for (int i = 0; i < 10; i++) {
			final boolean left = isLeftSide(i);
			
			cellOrder[i] = i;
			cardTimers[i][0] = -1;
			
			unitFlags[i][1] = false;
			
			unitStats[i][5] = -1;
			
			unitStats[i][10] = 0;
			unitStats[i][11] = 0;
			
			unitStats[i][13] = randomInt(bannerHeight << 3);
			
			unitStats[i][15] = 15;
			
			if (left) {
				// Facing angle and position on the left team
				unitStats[i][4] = (i == 1 ? 90 : 270);
				unitStats[i][1] = i;
			} else {
				// Facing angle and position on the right team
				unitStats[i][4] = (i == 6 ? 270 : 90);
				unitStats[i][1] = i - 5;
			}
			
			unitStats[i][0] = 0;
			unitStats[i][8] = getFormationSlotFor(left, true, i);
			unitStats[i][9] = getFormationSlotFor(left, false, i);
		}
		
		clearSelection();
		
		kickTimer = 0;
		activeIndex2 = -1;
		pendingMode = -1;
		
		previousUnit = -1;
		lastActive = -1;
		
		resetSelection();
		
		// Default cell and card
		activeCell = (isLeftTeam ? 1 : 6);
		activeCard = (single ? 0 : 5);
		
		// The cursor starts at the active card's formation spot, offset toward its facing minus 45
		// degrees.
		cursorX2 = unitStats[activeCard][8] + getOffsetX(angleMinus45(unitStats[activeCard][4]));
		cursorY2 = unitStats[activeCard][9] + getOffsetY(angleMinus45(unitStats[activeCard][4]));
		
		// Initial camera position
		if (activeCard > 0) {
			ballX = -252 - (screenWidth >> 1) + 30;
			ballY = 254 - (screenHeight >> 1) - 30;
		} else {
			ballX = 128 - (screenWidth >> 1) - 30;
			ballY = 64 - (screenHeight >> 1) + 30;
		}
		
		// Set before updateLayout, which sorts the draw order and reads entry 10.
		cellOrder[10] = 10;
		
		cameraX = ballX;
		cameraY = ballY;
		
		updateLayout();
	}
	
	/**
	 * Stat 5 records the attacker. Neutral targets get 96 in stat 11, others 128. Stat 15 drops
	 * from its initial 15 to 10.
	 */
	public static final void playCard(int target, int attacker)
	{
		unitStats[target][0] = 6;
		
		unitFlags[target][1] = true;
		
		unitStats[target][11] = (isNeutral(target) ? 96 : 128);
		
		unitStats[target][15] = 10;
		
		setFacing(target, oppositeAngle(attacker));
		
		unitStats[target][5] = attacker;
	}
	
	/**
	 * Draws a character card
	 * 
	 * @param x : Screen X
	 * @param y : Screen Y
	 * @param unit : Unit index within its team
	 * @param type : Team type
	 * @param dir : Facing direction (sprite column)
	 * @param pose : Sprite row, -1 for the small sprite
	 */
	public static final void drawCard(int x, int y, int unit, int type, int dir, int pose)
	{
		final boolean away = (type != cardTypes[0]);
		// Units 0 to 4 belong to the home type and 5 to 9 to the away type.
		int target = (away ? (unit + 5) : unit);
		
		// On level 15 a neutral unit is drawn in colour 0 instead of its team colour.
		setColor(!isNeutral(unit) || currentLevel != 15 ? teamColors[away ? 1 : 0] : 0);
		
		if (pose == -1) {
			int xx, yy;
			
			if (away) {
				if (chain) {
					drawLine(x + 5, y + 7, x + 5, y + 9);
				} else {
					fillRect(x + 2, y + 5, 4, 3);
				}
			} else {
				if (chain) {
					fillRect(x + 5, y + 6, 4, 7);
				} else {
					drawLine(x + 8, y + 3, x + 8, y + 5);
					drawLine(x + 9, y + 5, x + 9, y + 6);
				}
			}
			
			// Card sprite
			drawSprite(x, y, (away ? 133 : 150), (chain ? 19 : 38), 17, 19, 3);
			
			// Marker of the active card
			if (target == activeCard) {
				xx = x + (chain ? (target != 0 ? 9 : 10) : (target != 0 ? 4 : 0));
				yy = y + (chain ? -1 : (target != 0 ? 1 : 0));
				
				anchorX = xx;
				anchorY = yy;
				
				drawIcon(0, anchorX, anchorY);
			}
		} else {
			if (pose == 1 || pose == 2) {
				fillRect(x + 6, y + 5, 5, 7);
			} else if (pose == 3) {
				fillRect(x + 6 + (dir == 5 || dir == 7 ? 1 : (dir == 6 ? 3 : (dir == 2 ? -1 : 0))), y + 5, 5, 6);
			} else if (pose == 6) {
				
			} else {
				fillRect(x + 6, y + 6, 5, 6);
			}
			
			// Marker drawn behind the card when facing away
			if (gameOver && target == activeCard && (dir == 7 || dir == 0 || dir == 1)) {
				drawIcon(0, anchorX, anchorY);
			}
			
			if (pose == 6) {
				drawSprite(x, y, 133, 0, 17, 19, 3);
				
				int color = packRgb(130, 150, 150);
				int m = packRgb(1, 1, 1);
				// The second and third shades are the base colour minus and plus m*10.
				int color2 = color - m*10;
				int color3 = color + m*10;
				
				x += 5;
				y += 5;
				setColor(color);
				
				// Each case lasts two draws. The default case resets the counter, so the cycle
				// repeats. The animation stands still while the timer is paused.
				if (!confirming) {
					animFrame += 1;
				}
				
				// Animated particles in three shades
				switch (animFrame >> 1) {
				case 0:
					drawRoundRect(x - 3, y - 9, 3, 3, 5, 5);
					setColor(color2);
					drawRoundRect(x - 1, y - 13, 4, 4, 8, 8);
					setColor(color3);
					drawRoundRect(x + 5, y - 6, 3, 3, 6, 6);
					break;
				case 1:
					drawRoundRect(x - 3, y - 10, 3, 3, 6, 6);
					setColor(color2);
					drawLine(x - 1, y - 1, x - 1, y);
					setColor(color3);
					drawRoundRect(x + 4, y - 9, 3, 3, 5, 5);
					break;
				case 2:
					drawRoundRect(x - 4, y - 11, 4, 4, 7, 7);
					setColor(color2);
					drawRect(x - 1, y - 3, 2, 2);
					setColor(color3);
					drawRoundRect(x + 5, y - 13, 3, 3, 6, 6);
					break;
				case 3:
					drawRoundRect(x - 4, y - 12, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 5, 3, 3, 5, 5);
					setColor(color3);
					drawRoundRect(x + 4, y + 2, 2, 2, 4, 4);
					break;
				case 4:
					drawRoundRect(x - 5, y - 13, 4, 4, 8, 8);
					setColor(color2);
					drawRoundRect(x - 1, y - 7, 3, 3, 5, 5);
					setColor(color3);
					drawRoundRect(x + 5, y + 1, 3, 3, 5, 5);
					break;
				case 5:
					drawRoundRect(x - 5, y - 2, 2, 2, 4, 4);
					setColor(color2);
					drawRoundRect(x - 1, y - 9, 3, 3, 6, 6);
					setColor(color3);
					drawRoundRect(x + 4, y, 2, 2, 4, 4);
					break;
				case 6:
					drawRoundRect(x - 5, y - 4, 2, 2, 4, 4);
					setColor(color2);
					drawRoundRect(x - 1, y - 10, 3, 3, 6, 6);
					setColor(color3);
					drawRoundRect(x + 5, y - 1, 3, 3, 5, 5);
					break;
				case 7:
					drawRoundRect(x - 4, y - 6, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 11, 4, 4, 7, 7);
					setColor(color3);
					drawRoundRect(x + 4, y - 3, 3, 3, 6, 6);
					break;
				default:
					drawRoundRect(x - 5, y - 8, 3, 3, 6, 6);
					setColor(color2);
					drawRoundRect(x - 1, y - 12, 4, 4, 7, 7);
					setColor(color3);
					drawRoundRect(x + 5, y - 4, 2, 2, 4, 4);
					animFrame = 0;
					break;
				}
				
				x -= 5;
				y -= 5;
			} else {
				// Card sprite
				final int width = 17 + (pose == 3 ? 2 : 0);
				drawSprite(x, y, dir * width - 3, pose * 19, width, 19, 3);
			}
			
			// Overlay for cards whose slot is empty
			if (type == 0 && unit > 0 && activeSlots[unit - 1] == 0) {
				if (pose == 6) {
					drawSprite(x, y, 133, 0, 17, 19, 2);
				} else {
					// Card sprite
					final int width = 17 + (pose == 3 ? 2 : 0);
					drawSprite(x, y, dir * width - 3, pose * 19, width, 19, 2);
				}
			}
			
			if (!gameOver) {
				return;
			}
			
			// Marker drawn in front of the card
			if (target == activeCard && dir != 7 && dir != 0 && dir != 1) {
				drawIcon(0, anchorX, anchorY);
			}
			
			// Status symbol above the card
			final boolean home = isLeftSide(activeCell);
			
			if (unit > 0 && home == isLeftSide(target) && activeSlots[unit - 1] == ballOwner) {
				drawIcon(21, x + 5, y - 8);
			} else if (unit > 0 && currentLevel == 15 &&
					((home == isLeftSide(target) && matchedTypes[activeSlots[unit - 1]]) ||
					 (home != isLeftSide(target) && blockedSlots[unit - 1]))) {
				
				drawIcon(25, x + 5, y - 8);
			}
		}
	}
	
	/**
	 * Draws an icon from a sprite sheet
	 * 
	 * @param index : Icon index
	 * @param x : Screen X
	 * @param y : Screen Y
	 */
	public static final void drawIcon(int index, int x, int y)
	{
		int x2 = 0;
		int y2 = 0;
		int x3 = 0;
		int y3 = 0;
		int target2 = 6;
		
		switch (index) {
		case 0:
			x2 = 0;		y2 = 9;		x3 = 7;		y3 = 7;		target2 = 5;
			break;
		case 1:
			x2 = 52;	y2 = 9;		x3 = 10;	y3 = 7;		target2 = 5;
			break;
		case 2:
			x2 = 42;	y2 = 9;		x3 = 10;	y3 = 7;		target2 = 5;
			break;
			
		case 7:
			x2 = 32;	y2 = 57;	x3 = 63;	y3 = 58;
			break;
		case 8:
			x2 = 32;	y2 = 0;		x3 = 63;	y3 = 57;
			break;
		case 9:
			x2 = 80;	y2 = 19;	x3 = 15;	y3 = 38;
			break;
			
		case 10:
			x2 = 0;		y2 = 32;	x3 = 32;	y3 = 32;
			break;
		case 11:
			x2 = 0;		y2 = 0;		x3 = 32;	y3 = 32;
			break;
			
		case 12:
			x2 = 73;	y2 = 115;	x3 = 22;	y3 = 14;
			break;
		case 13:
			x2 = 53;	y2 = 115;	x3 = 20;	y3 = 16;
			break;
		case 14:
			x2 = 37;	y2 = 123;	x3 = 12;	y3 = 12;
			break;
		case 15:
			x2 = 0;		y2 = 64;	x3 = 32;	y3 = 51;
			break;
		case 16:
			x2 = 0;		y2 = 115;	x3 = 10;	y3 = 16;
			break;
		case 17:
			x2 = 10;	y2 = 115;	x3 = 27;	y3 = 20;
			break;
		case 18:
			x2 = 37;	y2 = 115;	x3 = 16;	y3 = 8;
			break;
			
		case 19:
			x2 = 61;	y2 = 17;	x3 = 34;	y3 = 16;	target2 = 4;
			break;
		case 20:
			x2 = 56;	y2 = 17;	x3 = 5;		y3 = 9;		target2 = 4;
			break;
		case 21:
			x2 = 14;	y2 = 9;		x3 = 7;		y3 = 6;		target2 = 5;
			break;
		case 22:
			x2 = 0;		y2 = 0;		x3 = 128;	y3 = 17;	target2 = 4;
			break;
		case 23:
			x2 = 0;		y2 = 19;	x3 = 75;	y3 = 25;	target2 = 5;
			break;
		case 24:
			x2 = 21;	y2 = 9;		x3 = 21;	y3 = 10;	target2 = 5;
			break;
		case 25:
			x2 = 7;		y2 = 9;		x3 = 7;		y3 = 7;		target2 = 5;
			break;
		case 26:
			x2 = 128;	y2 = 0;		x3 = 56;	y3 = 91;	target2 = 4;
			break;
			
		default:
			// Icons laid out in a row of 13-pixel cells
			int startIndex = 27;
			
			if (index >= 35) {
				// Drawn inside a framed marker
				drawMarker(x, y);
				
				setColor(0);
				drawRect(x + 3, y + 5, 16, 12);
				
				x += 5;
				y += 7;
				
				startIndex = 35;
			}
			
			x2 = 13 * (index - startIndex);
			y2 = 0;
			x3 = 13;
			y3 = 9;
			target2 = 5;
			break;
		}
		
		drawSprite(x, y, x2, y2, x3, y3, target2);
	}
	
	/**
	 * The inner call starts the clock and sets the text to "5:00". Clearing startTime again makes
	 * the real countdown start at the next update.
	 */
	public static final void resetTimer()
	{
		lastTickTime = -1;
		startTime = -1;
		updateTimeText();
		startTime = -1;	// Again
	}
	
	public static final void stopTimer()
	{
		// Only the first pause moment is kept, so repeated calls do not shorten the counted pause.
		if (lastTickTime < 0) {
			lastTickTime = System.currentTimeMillis();
		}
		confirming = true;
	}
	
	/**
	 * Counts down 300 seconds. If lastTickTime holds a pause moment, startTime moves forward by
	 * the paused span so the pause is not counted. For example, 125 s elapsed gives 175 s left,
	 * shown as "2:55".
	 */
	public static final void updateTimeText()
	{
		if (startTime < 0) {
			startTime = System.currentTimeMillis();
		} else if (lastTickTime > 0) {
			startTime += System.currentTimeMillis() - lastTickTime;
			lastTickTime = -1;
		}
		
		StringBuffer sb = new StringBuffer();
		
		long minutes = 0;
		long seconds = (System.currentTimeMillis() - startTime)/1000;
		
		// Past 300 s the text stays "0:00". Level 45 is requested only while phase2 is 0.
		if (seconds > 300) {
			// Time is up
			
			if (phase2 == 0) {
				requestLevel(45);
			}
			message = "0:00";
			return;
		}
		
		seconds = 300 - seconds;
		
		if (seconds >= 60) {
			minutes = seconds / 60;
			seconds %= 60;
		}
		
		sb.append(minutes).append(":");
		
		if (seconds < 10) {
			sb.append("0");
		}
		
		sb.append(seconds);
		
		message = sb.toString();
	}
	
	/**
	 * Move camera based on cursor data
	 * //NOTE: changes camera X, Y
	 */
	public static final void updateCamera()
	{
		int targetX = Game.cursorX2;
		int targetY = Game.cursorY2;
		
		if (pendingMode > -1 && phase2 == 0) {
			targetX = unitStats[lastActive][8];
			targetY = unitStats[lastActive][9];
		}
		
		// 8640*a/(b<<3) equals 1080*a/b, so a non-neutral card with stats 11 and 12 both at 128
		// gives 1080, the same as a neutral card. Stat 12 of the active card must be nonzero here.
		// The sign follows the card's side.
		final int angle = ((activeCard > -1) ? ((isLeftSide(activeCard) ? 1 : -1) * (isNeutral(activeCard) ? 1080 : (int)((8640 * unitStats[activeCard][11])/(unitStats[activeCard][12] << 3)))) : 0);
		
		// For a left-side card with targetX 0 this gives |2920+0|>>1 = 1460.
		final int accel = (activeCard > -1 ? (isLeftSide(activeCard) && (targetX < 1460) ? (Math.abs(2920 + targetX) >> 1) : Game.cursorX2) : Game.cursorX2);
		final int bias = (activeCard > -1 ? angle : 0);
		
		final int screenW = 644;
		final int screenH = 334;
		
		int minX = -383;
		int minY = -16;
		int maxX = 256 - screenWidth + 1;
		int maxY = 318 - screenHeight + 1;
		
		// Scrolling happens only on screens smaller than the 644x334 field. Otherwise the camera
		// stays where it is.
		if (screenW > screenWidth) {
			// Horizontal scrolling
			
			int destCamX = fixedDelta(accel, targetY + bias) - (screenWidth >> 1);
			
			// A still camera waits until the offset exceeds an eighth of the screen. A moving one
			// keeps following while the offset exceeds a thirty-second.
			if (
				(( cameraMovingX && Math.abs(destCamX - cameraX) > (screenWidth >> 5)) ||
				 (!cameraMovingX && Math.abs(destCamX - cameraX) > (screenWidth >> 3)))
			   ) {
				if (cameraMovingX == false && Math.abs(destCamX - cameraX) > (screenWidth >> 5)) {
					cameraMovingX = true;
				}
				
				// Each frame covers a third of the gap, or a quarter when phase2 is 1. A 90-pixel
				// gap gives a 30- or 22-pixel step.
				final int step = (phase2 == 1 ? (Math.abs(destCamX - cameraX) >> 2) : (Math.abs(destCamX - cameraX)/3));
				cameraX += (destCamX - cameraX > 0 ? step : -step);
				
				if (cameraX < minX) {
					cameraX = minX;
				} else if (cameraX > maxX) {
					cameraX = maxX;
				}
				
				if (cameraMovingX && Math.abs(destCamX - cameraX) < (screenWidth >> 3)) {
					cameraMovingX = false;
				}
			}
			
		} else {
			// Fixed camera...
		}
		
		if (screenH > screenHeight) {
			// Vertical scrolling
			
			int destCamY = fixedSum(accel, targetY + bias) - (screenHeight >> 1);
			
			if (
				(( cameraMovingY && Math.abs(destCamY - cameraY) > (screenHeight >> 5)) ||
				 (!cameraMovingY && Math.abs(destCamY - cameraY) > (screenHeight >> 3)))
			   ) {
				if (cameraMovingY == false && Math.abs(destCamY - cameraY) > (screenHeight >> 3)) {
					cameraMovingY = true;
				}
				final int step = (phase2 == 1 ? (Math.abs(destCamY - cameraY) >> 2) : (Math.abs(destCamY - cameraY)/3));
				cameraY += (destCamY - cameraY > 0 ? step : -step);
				
				if (cameraY < minY) {
					cameraY = minY;
				} else if (cameraY > maxY) {
					cameraY = maxY;
				}
				
				if (cameraMovingY && Math.abs(destCamY - cameraY) < (screenHeight >> 5)) {
					cameraMovingY = false;
				}
			}
		} else {
			// Fixed camera...
		}
	}
	
	public static final void sortDrawOrder()
	{
		// Sort card sprites by depth; restart after every swap
		
		for (int i = 0; i < 10; i++) {
			// The cursor sorts as if it were 112 units lower than cursorY2.
			final int y1 = (cellOrder[i] == 10 ? (cursorY2 + 112) : unitStats[cellOrder[i]][9]);
			final int y2 = (cellOrder[i + 1] == 10 ? (cursorY2 + 112) : unitStats[cellOrder[i + 1]][9]);
			if ((y1 > y2) || (y1 == y2 && activeCard == cellOrder[i])) {
				final int temp = cellOrder[i];
				cellOrder[i] = cellOrder[i + 1];
				cellOrder[i + 1] = temp;
				i = -1;
			}
		}
	}
	
	/** Update sprite layout */
	public static final void updateLayout()
	{
		updateCamera();
		
		// The clock text is refreshed only when no mode is pending and the timer is not paused.
		if (Game.pendingMode < 0 && !confirming) {
			updateTimeText();
		}
		
		// Card layout
		for (int i = 0; i < 10; i++) {
			// Field coordinates become screen coordinates. The offsets 8 and 19 place the 17x19
			// sprite by its foot.
			unitStats[i][2] = fixedDelta(unitStats[i][8], unitStats[i][9]) - 8;
			unitStats[i][3] = fixedSum(unitStats[i][8], unitStats[i][9]) - 19;
			
			unitFlags[i][0] = true;
			unitStats[i][6] = unitStats[i][2];
			unitStats[i][7] = unitStats[i][3];
			
			// Keep card on screen
			if (unitStats[i][6] + 17 < cameraX) {
				unitStats[i][6] = cameraX - 1;
				unitFlags[i][0] = false;
			} else if (unitStats[i][6] > cameraX + screenWidth) {
				unitStats[i][6] = cameraX + screenWidth - 3;
				unitFlags[i][0] = false;
			}
			
			if (unitStats[i][7] + 19 < cameraY) {
				unitStats[i][7] = cameraY - 1;
				unitFlags[i][0] = false;
			} else if (unitStats[i][7] > cameraY + screenHeight) {
				unitStats[i][7] = cameraY + screenHeight - 3;
				unitFlags[i][0] = false;
			}
		}
		
		// Marker position
		anchorX = fixedDelta(cursorX2, cursorY2) - 3;
		anchorY = fixedSum(cursorX2, cursorY2) - aimRange - 3;
		
		// Sorting runs last because it reads depths and cursorY2 after they are placed.
		sortDrawOrder();
	}
	
	public void startApp()
	{
		DisplayHelper.screen.onInit();
	}
	
	public Game()
	{
		// The helper gets this instance before startApp runs its screen init.
		DisplayHelper.game = this;
	}
	
	public void destroyApp(boolean unconditional)
	{
		// The superclass shutdown runs before the helper releases its resources.
		super.destroyApp(unconditional);
		DisplayHelper.release();
	}
}
