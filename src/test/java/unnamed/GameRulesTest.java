/*
 * Checks the game's rules on the running MIDlet. Host.start boots the game once, then each test
 * writes the static state of Game and LibGame directly, calls one rule method and compares the
 * result with worked numbers. Because the live game reads the same statics, most tests save what
 * they change and write it back in finally. copy and put do this by cloning rows and then copying
 * them back into the existing arrays, so every reference the game holds still sees the restored
 * values. kickOff runs last and sets teams 0 and 1 and a fresh match.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Rules the game rests on; each test restores what it changes, as the game keeps running. */
public class GameRulesTest {

	/**
	 * Host.start returns at once once a game is running, so this class and JobsTest share one
	 * MIDlet in the same JVM.
	 */
	@BeforeClass
	public static void startGame() throws Exception {
		Host.start();
	}

	/** The match tests leave the board as the game's start sets it. */
	@AfterClass
	public static void kickOff() {
		Game.setTeams(0, 1);
		Game.resetMatch();
	}

	/**
	 * Clones each row, so later writes into the live arrays leave the saved copies untouched; one
	 * level deep is enough for rows of ints.
	 */
	static int[][] copy(int[]... a) {
		int[][] c = new int[a.length][];
		for (int i = 0; i < a.length; i++)
			c[i] = a[i].clone();
		return c;
	}

	/**
	 * Copies values into the arrays the game already holds instead of swapping in new arrays; each
	 * source row must be at least as long as its target.
	 */
	static void put(int[][] from, int[]... to) {
		for (int i = 0; i < to.length; i++)
			System.arraycopy(from[i], 0, to[i], 0, to[i].length);
	}

	@Test
	public void playerRating() {
		int[][] saved = copy(Game.sideTeams, Game.activeSlots);
		boolean leftTeam = Game.isLeftTeam;
		try {
			// Side teams become 2 and 7; slot 0 plays column 5 and slots 1 to 5 play columns 0 to
			// 4.
			put(new int[][] { { 2, 7 }, { 5, 0, 1, 2, 3, 4 } }, Game.sideTeams, Game.activeSlots);
			// { isLeftTeam, attribute, num, rating }: only the user's side maps slots through
			// activeSlots (slot 0 -> column 5); team 7's 14 - 14 is floored to 2.
			int[][] cases = { { 1, 0, 1, 20 }, { 1, 0, 6, 36 }, { 0, 0, 1, 56 }, { 0, 0, 6, 2 } };
			for (int[] c : cases) {
				Game.isLeftTeam = c[0] == 1;
				assertEquals(Arrays.toString(c), c[3], Game.getPlayerRating(c[1], c[2]));
			}
			// isLeftTeam is still false from the last case; switching side 0 from team 2 to team 0
			// changes numbers 0 and 1 to 64 and 62, so the rating follows sideTeams rather than a
			// fixed table.
			Game.sideTeams[0] = 0;
			assertEquals(64, Game.getPlayerRating(0, 0));
			assertEquals(62, Game.getPlayerRating(0, 1));
		} finally {
			// Restored in finally, so a failed assertion does not leave the running game with
			// teams 2 and 7.
			put(saved, Game.sideTeams, Game.activeSlots);
			Game.isLeftTeam = leftTeam;
		}
	}

	@Test
	public void setTeams() {
		try {
			// Pair { 4, 4 } shows both sides may take one team and still get two colors, yellow
			// and blue.
			int[][] pairs = { { 2, 5 }, { 4, 4 }, { 3, 6 } };
			int sky = Game.COLOR_SKYBLUE, pale = Game.COLOR_PALE, blue = Game.COLOR_BLUE;
			int[][] colors = { { sky, pale }, { Game.COLOR_YELLOW, blue }, { blue, pale } };
			for (int p = 0; p < pairs.length; p++) {
				// Each pair starts from junk values, so every assertion below proves setTeams
				// itself reset that array.
				Arrays.fill(Game.activeSlots, 3);
				Arrays.fill(Game.pendingLineup, 4);
				Arrays.fill(Game.playerHealth, 7);
				Arrays.fill(Game.teamStyles, 2);
				Arrays.fill(Game.ownPlayerInjured, true);
				Arrays.fill(Game.opponentSlotInjured, true);
				Game.setTeams(pairs[p][0], pairs[p][1]);
				assertArrayEquals("" + p, colors[p], Game.teamColors);
				assertArrayEquals(pairs[p], Game.sideTeams);
				// Slots and the pending lineup return to identity, health to 8192 and own injuries
				// clear for all six players; only the first four opponent injury flags are
				// required clear.
				for (int i = 0; i < 6; i++)
					assertTrue(Game.activeSlots[i] == i && Game.pendingLineup[i] == i && Game.playerHealth[i] == 8192
							&& !Game.ownPlayerInjured[i] && (i > 3 || !Game.opponentSlotInjured[i]));
				assertTrue(Game.teamStyles[0] == 1 && Game.teamStyles[1] == 1);
			}
		} finally {
			Game.setTeams(0, 1); // as onInit leaves them
		}
	}

	@Test
	public void formationPosition() {
		int[] saved = Game.teamStyles.clone();
		try {
			// { host, horizontal, delay, scheme, expected } with both options 0
			int[][] cases = { { 1, 0, 1, 0, 675 }, { 1, 0, 5, 0, 135 }, { 1, 1, 2, 0, 1460 },
					{ 1, 0, 2, 0, 3240 }, { 0, 1, 2, 6, 4380 }, { 0, 0, 2, 6, 5400 }, { 0, 0, 2, 1, 3240 },
					{ 0, 0, 2, 11, 4320 } };
			Game.teamStyles[0] = Game.teamStyles[1] = 0;
			for (int[] c : cases)
				assertEquals(Arrays.toString(c), c[4], Game.getFormationPosition(c[0] == 1, c[1] == 1, c[2], c[3]));
			// Style 1 on side 0 moves the host's value from 3240 to 2160 but leaves the guest's
			// 5400, so each side reads only its own entry of teamStyles.
			Game.teamStyles[0] = 1;
			assertEquals(2160, Game.getFormationPosition(true, false, 2, 0));
			assertEquals("the guest reads its own option", 5400, Game.getFormationPosition(false, false, 2, 6));
			Game.teamStyles[0] = 0;
			// Style 2 on side 1 moves the guest's 5400 to 7560, and 4380 to 3650 when horizontal,
			// while the host's stays 3240.
			Game.teamStyles[1] = 2;
			assertEquals(3240, Game.getFormationPosition(true, false, 2, 0));
			assertEquals(7560, Game.getFormationPosition(false, false, 2, 6));
			assertEquals(3650, Game.getFormationPosition(false, true, 2, 6));
		} finally {
			System.arraycopy(saved, 0, Game.teamStyles, 0, saved.length);
		}
	}

	@Test
	public void fixtureTeam() {
		// Rows of 8 are permutations; table s relabels table 0 (0 -> s, 1 -> 0, s -> 1), and
		// selectors past 6 or negative use s = 7.
		for (int s = -1; s < 9; s++)
			for (int row = 0, seen = 0; row < 14; row++, seen = 0) {
				// Entries row * 8 to row * 8 + 7 form one row of table s.
				for (int i = row * 8; i < row * 8 + 8; i++) {
					// t is the relabelling target, with selectors below 0 or above 7 clamped to 7.
					int v = Game.getFixtureTeam(0, i), t = s < 0 || s > 7 ? 7 : s;
					if (s != 0)
						v = v == 0 ? t : v == 1 ? 0 : v == t ? 1 : v;
					assertEquals("selector " + s + " entry " + i, v, Game.getFixtureTeam(s, i));
					// seen collects one bit per team; 255 means all eight teams 0 to 7 appear, so
					// none appears twice in the row.
					seen |= 1 << v;
				}
				assertEquals(255, seen);
			}
		int[] rows = { 2, 0, 3, 1, 6, 4, 7, 5, 1, 0, 3, 2, 5, 4, 7, 6 }; // table 0, rows 1 and 13
		for (int i = 0; i < 16; i++)
			assertEquals(rows[i], Game.getFixtureTeam(0, i < 8 ? 8 + i : 96 + i));
	}

	/** Checks the column totals and that ranks follow points, goals, W, D, fewer L, then team. */
	static void checkTable() {
		int[][] t = Game.leagueTable;
		int[] byRank = new int[8];
		Arrays.fill(byRank, -1);
		int[] sum = new int[5];
		long[] key = new long[8];
		for (int team = 0; team < 8; team++) {
			// Columns are points, goals scored, won, drawn, lost and rank.
			int[] a = t[team];
			for (int c = 0; c < 5; c++)
				sum[c] += a[c];
			// Each rank 0 to 7 must belong to exactly one team.
			assertEquals(-1, byRank[a[5]]);
			byRank[a[5]] = team;
			// Packs the ranking order into one long. Each field fits the room its multiplier
			// leaves: goals under 256, and W, D and L at most 14. Comparing keys therefore
			// compares the criteria in order. Subtracting L and team makes fewer losses, and then
			// a lower team number, give a larger key.
			key[team] = ((((a[0] * 256L + a[1]) * 16 + a[2]) * 16 + a[3]) * 16 - a[4]) * 8 - team;
		}
		// Every played fixture has a home score above -1.
		int played = 0;
		for (int[] m : Game.leagueResults)
			if (m[0] > -1) {
				played++;
				sum[1] -= m[0] + m[1];
			}
		// Goals in the table equal the goals in the results; wins equal losses; each match adds
		// two W/D/L entries; points are three a win and one a draw.
		assertEquals(0, sum[1]);
		assertEquals(sum[2], sum[4]);
		assertEquals(2 * played, sum[2] + sum[3] + sum[4]);
		assertEquals(3 * sum[2] + sum[3], sum[0]);
		// A better rank needs a strictly larger key, so ties are impossible.
		for (int r = 0; r < 7; r++)
			assertTrue("rank " + r, key[byRank[r]] > key[byRank[r + 1]]);
	}

	/**
	 * Returns team 3's points, goals, W, D and L, since the league test plays as team 3.
	 */
	static int[] score(int match, int home, int away) {
		Game.leagueResults[match][0] = home;
		Game.leagueResults[match][1] = away;
		Game.scoreMatch(match);
		return Arrays.copyOf(Game.leagueTable[3], 5);
	}

	@Test
	public void league() {
		int[][] t = Game.leagueTable, c = Game.leagueResults, table = copy(t), cells = copy(c);
		int campaignTeam = Game.campaignTeam, size = Game.campaignProgress;
		try {
			// Team 3 is the campaign team, so findPendingMatch stops at its fixtures.
			Game.campaignTeam = 3;
			Game.resetTables();
			// Fixture 0 is team 3 against team 0, so 1-0 leaves team 0 level with the six idle
			// teams on points, goals, wins and draws. Its one loss alone puts it last, at rank 7.
			score(0, 1, 0);
			assertEquals("more losses rank lower", 7, t[0][5]);
			Game.resetTables();
			// 56 fixtures are 14 days of 4 matches, so each of the 8 teams meets every other
			// twice.
			for (int i = 0; i < 56; i++)
				assertTrue(c[i][0] == -1 && c[i][1] == -1 && (i > 7 || Arrays.equals(new int[] { 0, 0, 0, 0, 0, i }, t[i])));
			assertEquals("team 3 opens day 0", 0, Game.findPendingMatch());
			assertEquals("nothing simulated before it", -1, c[1][0]);
			assertArrayEquals(new int[] { 3, 2, 1, 0, 0 }, score(0, 2, 1));
			// At this point only fixture 0 is played, so team 0's one goal lifts it above the idle
			// teams on 0 despite its loss.
			assertArrayEquals("more goals beat a loss", new int[] { 0, 1, 0, 0, 1, 1 }, t[0]);
			assertEquals("day 1: 2 v 3", 4, Game.findPendingMatch());
			// Entry i is fixture i / 2's home (even) or away (odd) team; each simulated score must
			// be under 10 minus that team's number.
			for (int i = 2; i < 8; i++)
				assertTrue("simulated", c[i / 2][i % 2] > -1 && c[i / 2][i % 2] < 10 - Game.getFixtureTeam(3, i));
			// Fixture 5 shares day 1 with team 3's fixture 4 and stays unplayed while that match
			// is pending.
			assertEquals("later fixtures wait", -1, c[5][0]);
			checkTable();
			int[] home = t[2].clone();
			// Team 3, away at team 2, draws 1-1; both gain one point, one goal and one draw.
			assertArrayEquals(new int[] { 4, 3, 1, 1, 0 }, score(4, 1, 1));
			assertArrayEquals(new int[] { home[0] + 1, home[1] + 1, home[2], home[3] + 1, home[4] }, Arrays.copyOf(t[2], 5));
			assertEquals("day 2: 3 v 1", 8, Game.findPendingMatch());
			int[] away = t[1].clone();
			// Team 3 hosts team 1 and loses 0-2, so only its loss count grows while team 1 gains 3
			// points, 2 goals and a win.
			assertArrayEquals(new int[] { 4, 3, 1, 1, 1 }, score(8, 0, 2));
			assertArrayEquals(new int[] { away[0] + 3, away[1] + 2, away[2] + 1, away[3], away[4] }, Arrays.copyOf(t[1], 5));
			checkTable();
			// Plays team 3's remaining 11 matches as 0-0 draws; the loop ends when
			// findPendingMatch returns -1 with every fixture played.
			for (int m; (m = Game.findPendingMatch()) > -1;)
				score(m, 0, 0);
			for (int i = 0; i < 56; i++)
				assertTrue(c[i][0] > -1 && c[i][1] > -1 && (i > 7 || t[i][2] + t[i][3] + t[i][4] == 14));
			// One win, one loss and 12 draws give 3 + 12 = 15 points from 3 goals.
			assertArrayEquals(new int[] { 15, 3, 1, 12, 1 }, Arrays.copyOf(t[3], 5));
			checkTable();
		} finally {
			put(table, t);
			put(cells, c);
			Game.campaignTeam = campaignTeam;
			Game.campaignProgress = size;
		}
	}

	static byte[] write(int kind) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A null input makes onRecord write the store of this kind into the buffer.
		Host.game.onRecord(kind, null, new DataOutputStream(bytes));
		return bytes.toByteArray();
	}

	static DataInputStream in(byte[] bytes) {
		return new DataInputStream(new ByteArrayInputStream(bytes));
	}

	@Test
	public void records() {
		int volume = LibGame.volume, campaignTeam = Game.campaignTeam, size = Game.campaignProgress;
		boolean attacks = Game.injuriesEnabled, sound = LibGame.soundEnabled;
		int[][] t = Game.leagueTable, c = Game.leagueResults, table = copy(t), cells = copy(c);
		try {
			LibGame.volume = -1;
			Game.injuriesEnabled = true;
			LibGame.soundEnabled = false;
			// Kind 0 is volume as an int, then the injury and sound flags as single bytes. Kinds 1
			// and 2 each hold campaignTeam then campaignProgress as ints. After the loop, kind 2
			// is the last read and leaves team 6 and progress 2.
			byte[][] records = { { 0, 0, 0, 7, 0, 1 }, { 0, 0, 0, 5, 0, 0, 0, 1 }, { 0, 0, 0, 6, 0, 0, 0, 2 } };
			for (int kind = 0; kind < 3; kind++) {
				// Set to -1 so the values written back can only come from the record just read.
				Game.campaignTeam = Game.campaignProgress = -1;
				Host.game.onRecord(kind, in(records[kind]), null);
				assertArrayEquals(records[kind], write(kind));
			}
			assertTrue(LibGame.volume == 7 && !Game.injuriesEnabled && LibGame.soundEnabled && Game.campaignTeam == 6
					&& Game.campaignProgress == 2);
			// Table cells 0 to 47 (8 rows of 6) get the values 0 to 47; result cells 48 to 159 (56
			// fixtures of 2) get 48 to 159.
			for (int i = 0; i < 160; i++)
				(i < 48 ? t[i / 6] : c[i / 2 - 24])[i < 48 ? i % 6 : i % 2] = i;
			byte[] b = write(3);
			// 160 ints of 4 bytes each make 640 bytes.
			assertEquals(640, b.length);
			// Bytes 192 to 195 hold the 49th int; its low byte is 48, the first result cell.
			assertEquals("leagueResults follows the table", 48, b[195]);
			// Cleared first so the checks below can only pass through the record just read.
			Game.resetTables();
			Host.game.onRecord(3, in(b), null);
			for (int i = 0; i < 160; i++)
				assertEquals(i, (i < 48 ? t[i / 6] : c[i / 2 - 24])[i < 48 ? i % 6 : i % 2]);
			// Input wins over output, and unknown kinds do nothing.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Given both streams, onRecord reads team 4 and progress 2 and writes nothing.
			Host.game.onRecord(1, in(new byte[] { 0, 0, 0, 4, 0, 0, 0, 2 }), new DataOutputStream(out));
			assertTrue(out.size() == 0 && Game.campaignTeam == 4 && Game.campaignProgress == 2);
			assertEquals(0, write(4).length);
			try {
				// Store 9 does not exist, so loading it must throw.
				Host.game.loadRecordThrowing(9);
				fail("no store 9");
			} catch (Exception e) {
				assertFalse("a missing store leaves busy as it was", LibGame.busy);
			}
		} finally {
			LibGame.volume = volume;
			Game.injuriesEnabled = attacks;
			LibGame.soundEnabled = sound;
			Game.campaignTeam = campaignTeam;
			Game.campaignProgress = size;
			put(table, t);
			put(cells, c);
		}
	}

	@Test
	public void angles() {
		// Angles run counterclockwise on a screen whose y grows downward: up-right is 45 and
		// down-right 315. The last case is AngleSolver's 30-degree example with Y negated.
		int[][] cases = { { 10, 0, 0 }, { 10, -10, 45 }, { -10, -10, 135 }, { -10, 0, 180 }, { -10, 10, 225 },
				{ 10, 10, 315 }, { 1000, -577, 30 } };
		for (int[] c : cases)
			assertEquals(Arrays.toString(c), c[2], LibGame.angleBetween(0, 0, c[0], c[1]));
	}

	@Test
	public void directionAngle() {
		// Every case expects a multiple of 45 with angleBetween's orientation; the last four lie
		// one unit off an axis and still give that axis.
		int[][] cases = { { 0, -10, 90 }, { 10, -10, 45 }, { 10, 0, 0 }, { 10, 10, 315 }, { 0, 10, 270 },
				{ -10, 10, 225 }, { -10, 0, 180 }, { -10, -10, 135 }, { 1, -10, 90 }, { 10, -1, 0 },
				{ -1, 10, 270 }, { -10, 1, 180 } };
		for (int[] c : cases)
			assertEquals(Arrays.toString(c), c[2], LibGame.directionAngle(0, 0, c[0], c[1]));
	}

	@Test
	public void lobHeight() {
		// With speed 846, the arc over the 3840 range is 0 at both ends and peaks at 100 halfway,
		// at 1920.
		int k = LibGame.speedForRange(3840, 60);
		assertEquals(846, k);
		assertEquals(0, LibGame.arcHeight(0, 60, k));
		assertEquals(100, LibGame.arcHeight(1920, 60, k));
		assertEquals("no int overflow at the far end", 0, LibGame.arcHeight(3840, 60, k));
	}

	/** Shows the clock as it stands the given milliseconds after the start. */
	static String after(long millis) {
		// Moving the start back makes the clock read as if that much play had passed.
		Game.clockStartTime = System.currentTimeMillis() - millis;
		Game.updateTimeText();
		return Game.clockText;
	}

	@Test
	public void clock() {
		long start = Game.clockStartTime, tick = Game.clockPauseTime;
		String clockText = Game.clockText;
		int kickPhase = Game.kickPhase, level = LibGame.currentLevel;
		boolean matchPaused = Game.matchPaused;
		try {
			// resetTimer marks both times unset with -1 and shows the full 5:00.
			Game.resetTimer();
			assertEquals("5:00", Game.clockText);
			assertTrue(Game.clockStartTime == -1 && Game.clockPauseTime == -1);
			long now = System.currentTimeMillis();
			// 300 - 125.5 leaves 174.5 s, shown rounded up as 2:55.
			assertEquals("2:55", after(125500));
			Game.matchPaused = false;
			// stopTimer both pauses the match and stamps clockPauseTime with the moment.
			Game.stopTimer();
			assertTrue(Game.matchPaused && Game.clockPauseTime >= now);
			Game.clockPauseTime = 5;
			Game.stopTimer();
			assertEquals("a second pause keeps the first moment", 5, Game.clockPauseTime);
			// A pause begun 60 s ago is taken off the 125.5 s: 300 - 65.5 leaves 234.5 s, shown as
			// 3:55. The pause time is then cleared to -1.
			Game.clockPauseTime = System.currentTimeMillis() - 60000;
			assertEquals("the 60 s pause is not counted", "3:55", after(125500));
			assertEquals(-1, Game.clockPauseTime);
			// 8.5 s left rounds up to 0:09.
			assertEquals("0:09", after(291500));
			// Past full time the clock stays at 0:00; outside kick phase 0 it must neither queue
			// nor enter level 45.
			Game.kickPhase = 1;
			assertEquals("0:00", after(400000));
			assertTrue("no level 45 outside phase 0", LibGame.pendingLevel == -1 && LibGame.currentLevel == level);
		} finally {
			Game.clockStartTime = start;
			Game.clockPauseTime = tick;
			Game.clockText = clockText;
			Game.kickPhase = kickPhase;
			Game.matchPaused = matchPaused;
		}
	}

	@Test
	public void tackleSlides() throws Exception {
		// No goal, trick or kick under way, unit 7 on the other side holds the ball, and unit 2 is
		// controlled in state 0.
		Game.scoringSide = -1;
		Game.trickVariant = -1;
		Game.kickPhase = 0;
		Game.lastKicker = -1;
		Game.ballHolder = 7;
		Game.controlledUnit = 2;
		Game.unitStats[2][0] = 0;
		Host.game.handleMatchKeyPress(20);
		assertEquals("state 2: a slide tackle", 2, Game.unitStats[2][0]);
		assertEquals(224, Game.unitStats[2][11]);
	}

	@Test
	public void everyTrickCompletesAtEveryHeading() throws Exception {
		int[][] targets = { { 1000, 0 }, { 1000, -1000 }, { 0, -1000 }, { -1000, -1000 },
				{ -1000, 0 }, { -1000, 1000 }, { 0, 1000 }, { 1000, 1000 } };
		for (int variant = 0; variant < 4; variant++)
			for (int heading = 0; heading < 8; heading++) {
				Game.ballHolder = 2;
				Game.trickTarget = 7;
				// Columns 8 and 9 of unitStats hold x and y. Each target is 1000 away from (3000,
				// 3000), stepping round by 45 degrees with negative y for up.
				Game.unitStats[2][8] = Game.unitStats[2][9] = 3000;
				Game.unitStats[7][8] = 3000 + targets[heading][0];
				Game.unitStats[7][9] = 3000 + targets[heading][1];
				Game.trickVariant = variant;
				Game.trickPerformer = 2;
				Game.trickFrame = -2;
				int steps = 0;
				// Capped at 40 calls, so a trick that never ends fails the assertions below
				// instead of hanging.
				while (Game.trickVariant > -1 && steps++ < 40)
					Game.updateTrick();
				assertEquals("heading " + heading * 45, heading * 45, Game.trickAngle);
				assertEquals("variant " + variant + " completes", -1, Game.trickVariant);
				assertEquals(2, Game.ballHolder);
			}
	}

	@Test
	public void thePresserClosesDownAHolderOnEitherSide() throws Exception {
		for (int userSide = 0; userSide < 2; userSide++) {
			boolean userLeft = userSide == 0;
			// Units 0 to 4 play on the left and 5 to 9 on the right, so the presser is always the
			// other side's unit.
			int holder = userLeft ? 2 : 7, presser = userLeft ? 7 : 2;
			Game.teamStyles[0] = Game.teamStyles[1] = 1;
			Game.ballZone = 5;
			Game.passReceiver = -1;
			Game.ballHolder = holder;
			int slot = Game.getFormationSlot(!userLeft);
			Game.unitStats[presser][1] = slot;
			// The ball is 200 from the presser and far from his place in the formation.
			Game.ballX = Game.getCurrentFormationPosition(!userLeft, true, slot);
			Game.ballY = Game.getCurrentFormationPosition(!userLeft, false, slot) + 2000;
			Game.unitStats[presser][8] = Game.ballX;
			Game.unitStats[presser][9] = Game.ballY - 200;
			Game.unitStats[presser][0] = 0;
			// Column 15 is set back to -1 before each call, and up to 40 calls are allowed for the
			// presser to reach state 2.
			for (int call = 0; call < 40 && Game.unitStats[presser][0] != 2; call++) {
				Game.unitStats[presser][15] = -1;
				Host.game.updateEntity(presser, 0, !userLeft, false, false, userLeft, userLeft,
						-1, -1);
			}
			assertEquals("slides in on the holder", 2, Game.unitStats[presser][0]);
		}
	}

	@Test
	public void anAimedPassKeepsItsReceiverOnEitherSide() throws Exception {
		for (int side = 0; side < 2; side++) {
			int start = side == 0 ? 0 : 5, kicker = start + 2, receiver = start + 3;
			// The kicker is in its attacking quarter and unit start + 4 stands nearest that end.
			int[] ys = side == 0 ? new int[] { 4000, 7000, 4000, 8400 } : new int[] { 4000, 1600, 4000, 240 };
			for (int i = 0; i < 4; i++) {
				Game.unitStats[start + 1 + i][8] = 2920;
				Game.unitStats[start + 1 + i][9] = ys[i];
			}
			Game.ballX = 2920;
			Game.ballY = ys[1];
			Game.ballHolder = kicker;
			Game.passReceiver = receiver;
			Game.launchBall(4);
			// launchBall keeps the chosen receiver rather than passing to the unit nearest that
			// end.
			assertEquals("side " + side, receiver, Game.passReceiver);
		}
	}

	@Test
	public void aGoalCountsOnlyBetweenThePosts() throws Exception {
		Game.matchScore[0] = Game.matchScore[1] = 0;
		Game.ballHolder = -1;
		Game.lastShooter = 2;
		// Only the third ball, at x 2920 and y 8600, counts: x 2000 at the same y is wide, and y
		// 4000 at the same x is short.
		int[][] balls = { { 2000, 8600 }, { 2920, 4000 }, { 2920, 8600 } };
		for (int[] ball : balls) {
			// Cleared before each check so a single earlier goal cannot block the next one.
			Game.scoringSide = -1;
			Game.ballX = ball[0];
			Game.ballY = ball[1];
			Host.game.checkGoal();
		}
		assertArrayEquals("wide, short, in", new int[] { 1, 0 }, Game.matchScore);
		assertEquals("the left side scored", 0, Game.scoringSide);
		assertEquals("the celebration's countdown", 10, Game.goalCountdown);
	}
}
