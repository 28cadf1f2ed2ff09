package unnamed;

public final class Game extends LibGame {

	public static final int COLOR_GRAY = rgb(72, 72, 72);
	public static final int COLOR_LIGHT_GRAY = rgb(125, 125, 125);
	public static final int COLOR_DARK_GRAY = rgb(35, 35, 35);
	public static final int COLOR_GREEN = rgb(0, 255, 128);
	public static final int COLOR_PALE = rgb(180, 214, 222);
	public static final int COLOR_GOLD = rgb(255, 249, 31);
	public static final int COLOR_PURPLE = rgb(90, 94, 241);

	public static boolean[][] used = new boolean[10][2];
	public static boolean helping = false;

	public static int trickId; // -1: none, else index of the trick name shown
	public static int trickPlayer;

	public static int[] teamColor = new int[2];
	public static int[] teamIcon = new int[2];
	public static int[] score;
	public static int[][] gstat;

	public static int markerPhase;
	public static int actionTimer; // negative while idle

	public static int usingCard;
	public static int unselectedUnit;
	public static int selectedUnit;

	public static int seRange;
	public static int seX;
	public static int seY;

	public static final void drawSelection() {

		clearScreen(COLOR_GRAY);
		setColor(COLOR_LIGHT_GRAY);
		drawLine(-295, 234, -255, 214);
		drawLine(-255, 214, -166, 258);
		drawLine(-166, 258, -206, 278);
		drawLine(-206, 278, -295, 234);
		drawLine(46, 62, 86, 42);
		drawLine(86, 42, 175, 86);
		drawLine(175, 86, 135, 106);
		drawLine(135, 106, 46, 62);
		drawLine(-190, 95, 64, 222);

		drawIcon(8, 104, 19);

		for (int iat = 0; iat < 8; iat++)
			if (iat != 3 && iat != 4)
				drawIcon(10, iat << 5, (iat << 4) - 16);

		drawImageStrip(96, 31, 2, 32, 8, 32, 6);
		drawImageStrip(154, 60, 2, 32, 6, 32, 6);

		for (int iu = -1; iu < 12; iu++) {
			int ix = -(iu << 5) - 30;
			int iy = (iu << 4) - 16;
			drawIcon(15, ix, iy - 30);
			drawIcon(11, ix, iy);
		}

		// player shadows
		setColor(COLOR_DARK_GRAY);
		for (int iu = 0; iu < 10; iu++)
			fillRoundRect(gstat[iu][2] - 2, 16 + gstat[iu][3], 21, 6, 50, 50);

		// shadow shrinks as the range grows
		int h = seRange > 20 ? 3 : seRange > 10 ? 4 : 5;
		int w = seRange > 17 ? 4 : seRange > 13 ? 5 : seRange > 6 ? 6
				: seRange > 4 ? 7 : seRange > 3 ? 8 : 9;
		fillRoundRect(seX - 2, 4 + seY + seRange, w, h, 50, 50);

		// highlight of the selected player
		if ((usingCard <= -1 || !isNeutral(usingCard)) && actionTimer < 0) {
			setColor(trickId > -1 && trickPlayer == selectedUnit
					? COLOR_GREEN : 0xFFFFFF);
			drawRoundRect(gstat[selectedUnit][2] - 2,
					16 + gstat[selectedUnit][3], selectedUnit != usingCard ? 21 : 23,
					selectedUnit != usingCard ? 6 : 8, 50, 50);
		}

	}

	public static final void drawScene() {

		for (int iu = 0; iu < 8; ++iu)
			if (iu != 3 && iu != 4)
				drawIcon(10, (iu << 5) - 383, (iu << 4) + 176);

		drawImageStrip(-287, 223, 2, 32, 2, 32, 6);
		drawImageStrip(-227, 253, 2, 32, 4, 32, 6);

		for (int iu = 0; iu < 13; ++iu) {
			int ix = -(iu << 5) + 225;
			int iy = (iu << 4) + 112;
			drawIcon(15, ix, iy + 13);
			drawIcon(11, ix, iy);
		}

		drawIcon(7, -290, 217);

		for (int iu = 0; iu < 15; ++iu)
			drawIcon(18, -(iu * 24) - 275, iu * 12 - 134);

		drawIcon(17, -310, 110);
		drawIcon(17, -110, 10);
		drawIcon(17, 200, 151);
		drawIcon(17, 0, 253);

		drawIcon(16, 170, 177);
		drawIcon(16, -30, 277);
		drawIcon(16, -260, 85);

		drawIcon(14, 175, 35);
		drawIcon(14, 180, 50);
		drawIcon(14, 205, 55);
		drawIcon(13, 200, 25);
		drawIcon(13, -350, 230);
		drawIcon(13, -320, 275);

		drawIcon(12, 70, 5);
		drawIcon(12, 235, 30);
		drawIcon(12, -200, 305);
		drawIcon(12, -370, 285);

		for (int iu = 0; iu < 15; ++iu)
			drawIcon(18, 328 - iu * 24, 148 + iu * 12);

		int iq;
		// iq is assigned only while idle, because of short-circuiting; the orbit marker shows only
		// when the larger of usingCard and unselectedUnit is on the same side as selectedUnit.
		if (actionTimer < 0 && (iq = Math.max(usingCard, unselectedUnit)) > -1
				&& isLeftSide(iq) == isLeftSide(selectedUnit))
			if (isLeftSide(iq))
				drawIcon(1, orbitX(markerPhase, 8640), orbitY(markerPhase, 8640) - 5);
			else
				drawIcon(2, orbitX(markerPhase, 0) - 10, orbitY(markerPhase, 0));

		// team-coloured markers
		if (!helping && actionTimer < 0) {
			for (int iu = 0; iu < 10; ++iu)
				if (!used[iu][0] && iu != selectedUnit) {
					setColor(teamColor[isLeftSide(iu) ? 0 : 1]);
					fillRect(gstat[iu][6] + 1, gstat[iu][7] + 1, 2, 2);
					setColor(0x000000);
					drawRect(gstat[iu][6], gstat[iu][7], 3, 3);
				}

			// larger marker for the selected player
			if (!used[selectedUnit][0]) {
				// At the right edge of the view the 5-pixel marker is shifted 2 pixels left so it
				// stays inside the view; elsewhere it grows from the same corner as the small
				// marker.
				int w = gstat[selectedUnit][6] == viewX + viewWidth - 3 ? -2 : 0;
				setColor(teamColor[isLeftSide(selectedUnit) ? 0 : 1]);
				fillRect(gstat[selectedUnit][6] + 1 + w, gstat[selectedUnit][7] + 1, 4, 4);
				setColor(0xFFFFFF);
				drawRect(gstat[selectedUnit][6] + w, gstat[selectedUnit][7], 5, 5);
			}
		}

		// score board
		drawIcon(27 + teamIcon[0], viewX, viewY);
		drawIcon(27 + teamIcon[1], viewX + 54, viewY);
		drawString(new StringBuffer().append(score[0]).append("-").append(score[1]).toString(),
				viewX + 14 + (score[0] < 10 ? 8 : 0), viewY + 1);
		// Any trickId above 2 shows the last name.
		if (trickId > -1 && trickPlayer == selectedUnit)
			drawString(trickId == 0 ? "back lob" : trickId == 1 ? "panna" : trickId == 2 ? "twister" : "self heady",
					viewX, viewY + 13, 2);

	}

}
