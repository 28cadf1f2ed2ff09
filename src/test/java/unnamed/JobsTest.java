/*
 * Plays the game end to end through the canvas keys on the MIDlet Host starts. There is one test
 * per job, run in name order: job01 to job14, then job16 and lastJob15Exit, so each begins at the
 * level the previous test left. Host's helpers drive it: keys presses keys, go and pick press and
 * then await a level number, and within polls a condition. Where real play would take too long, a
 * test writes Game's statics directly, for example moving clockStartTime back 300 s to end a
 * match.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Host.*;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * One test a job of ../shared/JOBS.md, in its order, on the one MIDlet the host runs: each starts
 * where the one before it left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class JobsTest {

	@BeforeClass
	public static void startGame() throws Exception {
		// Shared with GameRulesTest; the first call waits up to 30 s for level 1 with keys
		// enabled.
		start();
	}

	@Test
	public void job01Start() throws Exception {
		// startLevels records each level passed through while booting, so level 0 must have come
		// before 1.
		assertTrue(startLevels.toString(), startLevels.contains(0));
		assertEquals(1, LibGame.currentLevel);
		go(49, FIRE);
	}

	@Test
	public void job02MainMenu() throws Exception {
		await(49);
		assertEquals(0, Game.cursorIndex);
		keys(UP);
		assertEquals("no Load game row without a match or a save", 0, Game.cursorIndex);
		// Main menu rows 0 to 4 open these levels; SOFT_RIGHT returns from each to 49.
		int[] levels = { 9, 10, 106, 14, 23 };
		for (int row = 0; row < levels.length; row++) {
			pick(row, levels[row]);
			go(49, SOFT_RIGHT);
		}
		// SOFT_RIGHT on the main menu also opens 23, which lastJob15Exit confirms with SOFT_LEFT.
		go(23, SOFT_RIGHT);
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job03FriendlySetUp() throws Exception {
		pick(0, 9);
		pick(0, 29);
		int team = Game.sideTeams[0];
		keys(RIGHT);
		assertTrue(Game.sideTeams[0] != team);
		go(33, FIRE);
		int opponent = Game.sideTeams[1];
		keys(RIGHT);
		assertTrue(Game.sideTeams[1] != opponent);
		// The opponent picker never lands on the user's team.
		assertTrue(Game.sideTeams[1] != Game.sideTeams[0]);
		// Level 2 moves on to 42 by itself; row 3 there starts the match, 15.
		go(2, FIRE);
		await(42);
		pick(3, 15);
	}

	@Test
	public void job04PlayAMatch() throws Exception {
		await(15);
		assertTrue("kick-off waits for a key", Game.matchPaused);
		assertEquals("5:00", Game.clockText);
		keys(FIRE);
		assertFalse(Game.matchPaused);
		final int x = Game.ballX, y = Game.ballY;
		assertTrue("the ball moves", within(5000, new Condition() {
			public boolean holds() {
				return Game.ballX != x || Game.ballY != y;
			}
		}));
		// String order matches time order here because every value from 5:00 down has one minute
		// digit and two second digits.
		assertTrue("the clock counts down", within(15000, new Condition() {
			public boolean holds() {
				return Game.clockText.compareTo("4:58") < 0;
			}
		}));
	}

	@Test
	public void job05PauseMenu() throws Exception {
		pauseMatch();
		final String clock = Game.clockText;
		Thread.sleep(1500);
		assertEquals("the clock stops", clock, Game.clockText);
		pick(0, 15);
		// A resumed match waits for a key again, and LEFT restarts play.
		keys(LEFT);
		assertTrue("the clock goes on", within(15000, new Condition() {
			public boolean holds() {
				return Game.clockText.compareTo(clock) < 0;
			}
		}));
		pauseMatch();
		pick(2, 49);
		// With a match to resume, the Load game row appears above row 0 as -1.
		keys(UP);
		assertEquals("Load game row", -1, Game.cursorIndex);
		go(15, FIRE); // Load game, with only the match to resume, goes straight to it
		keys(LEFT);
	}

	@Test
	public void job06YourTeam() throws Exception {
		pauseMatch();
		pick(1, 37);
		int style = Game.teamStyles[0];
		keys(RIGHT);
		// RIGHT steps through the three styles, wrapping from 2 to 0.
		assertEquals((style + 1) % 3, Game.teamStyles[0]);
		pick(2, 11);
		assertEquals(1, Game.menuValue);
		pick(1, 37);
		int[] lineup = Game.activeSlots.clone();
		assertEquals(0, lineup[1]);
		assertEquals(1, lineup[0]);
		// A lineup changed mid-match is held back: the active slots keep the old order after
		// leaving through 56, and take the new one only at level 61, the next stoppage. Hence the
		// 180 s wait.
		go(56, SOFT_RIGHT);
		assertArrayEquals("the old lineup plays on", new int[] { 0, 1, 2, 3, 4, 5 },
				Game.activeSlots);
		go(15, FIRE);
		keys(LEFT);
		await(61, 180000); // the next stoppage: a keeper holds the ball
		assertArrayEquals(lineup, Game.activeSlots);
		go(15, FIRE);
		keys(LEFT);
	}

	@Test
	public void job07Injuries() throws Exception {
		pauseMatch();
		pick(2, 49);
		pick(1, 10);
		// Options rows are sound, volume and injuries, so two DOWN presses reach the injury
		// switch.
		keys(DOWN, DOWN);
		boolean injury = Game.injuriesEnabled;
		keys(FIRE);
		assertEquals("Injury on", !injury, Game.injuriesEnabled);
		go(49, SOFT_RIGHT);
		keys(UP);
		go(15, FIRE);
		keys(LEFT);
		// Slide tackles at the opponents until one is hurt.
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end && !opponentHurt()) {
			// Waits until the user's side no longer holds the ball.
			within(3000, new Condition() {
				public boolean holds() {
					return Game.ballHolder < 0 || !Game.isLeftSide(Game.ballHolder);
				}
			});
			// The target is unit 6 or 7, whichever does not hold the ball; moving the controlled
			// unit onto it lets FIRE tackle at once.
			int opponent = Game.ballHolder == 6 ? 7 : 6;
			Game.unitStats[Game.controlledUnit][8] = Game.unitStats[opponent][8];
			Game.unitStats[Game.controlledUnit][9] = Game.unitStats[opponent][9];
			keys(FIRE);
		}
		assertTrue("a tackle hurts", opponentHurt());
		// A hurt player on the bench gets his health back.
		final int benched = Game.activeSlots[4];
		Game.playerHealth[benched] = 8000;
		Game.ownPlayerInjured[benched] = true;
		assertTrue(within(3000, new Condition() {
			public boolean holds() {
				return Game.playerHealth[benched] == 8192 && !Game.ownPlayerInjured[benched];
			}
		}));
	}

	private static boolean opponentHurt() {
		for (boolean hurt : Game.opponentSlotInjured)
			if (hurt)
				return true;
		return false;
	}

	@Test
	public void job08Result() throws Exception {
		// Moving the start 300 s back ends the 5-minute match at the next clock update.
		Game.clockStartTime -= 300000;
		await(45);
		assertEquals("0:00", Game.clockText);
		go(49, FIRE);
		// With the match over there is no Load game row, so UP leaves the cursor on row 0.
		keys(UP);
		assertEquals("the match is over", 0, Game.cursorIndex);
	}

	/** From a match's Start screen, wins 3-0 with the in-match key sequence and goes on. */
	private static void win(int next) throws Exception {
		pick(3, 15);
		keys(LEFT, '1', '5', '9', '3', '5', '7');
		await(45);
		// The user's goals are index 0 of matchScore when isLeftTeam is set, else index 1.
		assertEquals(3, Game.matchScore[Game.isLeftTeam ? 0 : 1]);
		go(next, FIRE);
	}

	@Test
	public void job09StreetLeague() throws Exception {
		pick(0, 9);
		pick(2, 30);
		int team = Game.sideTeams[0];
		go(84, FIRE);
		assertEquals(team, Game.campaignTeam);
		go(34, FIRE);
		pick(0, 35);
		go(34, SOFT_RIGHT);
		pick(1, 36);
		go(34, SOFT_RIGHT);
		// A league is 14 match days for the user's team, each won here through level 42.
		for (int day = 0; day < 14; day++) {
			pick(3, 42);
			win(34);
			if (day == 0) {
				assertEquals("3 points", 3, Game.leagueTable[team][0]);
				assertEquals("3 goals", 3, Game.leagueTable[team][1]);
				assertEquals("1 won", 1, Game.leagueTable[team][2]);
				int played = 0;
				for (int[] fixture : Game.leagueResults)
					if (fixture[0] > -1)
						played++;
				assertTrue("the other fixtures of the day are played", played > 1);
			}
		}
		pick(3, 74);
		assertEquals("champions", 1, Game.leagueFinalRank);
		go(49, FIRE);
		// A new league, left after its first match, is saved and asked about before it goes.
		pick(0, 9);
		pick(2, 30);
		go(84, FIRE);
		go(34, FIRE);
		pick(3, 42);
		win(34);
		go(49, SOFT_RIGHT);
		pick(0, 9);
		// With a league saved, row 2 opens 67 instead of the team picker 30; SOFT_RIGHT goes back
		// and leaves the save for job11.
		pick(2, 67);
		go(9, SOFT_RIGHT);
		go(49, SOFT_RIGHT);
	}

	/** From the main menu, a new World Challenge up to its first flight. */
	private static void startChallenge() throws Exception {
		pick(0, 9);
		pick(1, 31);
		go(80, FIRE);
		go(2, FIRE);
	}

	@Test
	public void job10WorldChallenge() throws Exception {
		// A loss ends the challenge.
		startChallenge();
		keys(FIRE);
		await(42);
		pick(3, 15);
		keys(LEFT);
		// Writing 0-1 and ending the clock makes a loss without play; FIRE on the result then
		// leads to the main menu rather than the next flight.
		Game.matchScore[0] = 0;
		Game.matchScore[1] = 1;
		Game.clockStartTime -= 300000;
		await(45);
		go(49, FIRE);
		// Seven wins in turn complete it.
		startChallenge();
		for (int stage = 0; stage < 7; stage++) {
			keys(FIRE);
			await(42);
			// Six wins lead back to flight level 2, and the seventh opens 70.
			win(stage < 6 ? 2 : 70);
		}
		go(49, FIRE);
		// A challenge left after one win is saved and asked about before it goes.
		startChallenge();
		keys(FIRE);
		await(42);
		win(2);
		go(49, SOFT_RIGHT);
		pick(0, 9);
		pick(1, 64);
		go(9, SOFT_RIGHT);
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job11LoadGame() throws Exception {
		keys(UP);
		go(8, FIRE);
		// campaignProgress, left by job10's one-win challenge, must become the opponent once the
		// saved challenge row is loaded.
		int opponent = Game.campaignProgress;
		pick(Game.savedChallengeRow, 80);
		assertEquals("the challenge goes on", opponent, Game.sideTeams[1]);
		go(49, SOFT_RIGHT);
		keys(UP);
		go(8, FIRE);
		pick(Game.savedLeagueRow, 84);
		go(34, FIRE);
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job12Options() throws Exception {
		pick(1, 10);
		boolean sound = LibGame.soundEnabled, injury = Game.injuriesEnabled;
		keys(FIRE);
		assertEquals(!sound, LibGame.soundEnabled);
		// The music player must be gone whenever sound was just switched off.
		assertTrue("no music with the sound off", !sound || LibGame.musicPlayer == null);
		keys(DOWN, LEFT);
		await(10);
		int volume = LibGame.volume;
		keys(RIGHT);
		await(10);
		// Volume goes up one step per RIGHT but never above 10.
		assertEquals(Math.min(10, volume + 1), LibGame.volume);
		keys(DOWN, FIRE);
		assertEquals(!injury, Game.injuriesEnabled);
		go(49, SOFT_RIGHT);
		// What the next start reads back.
		LibGame.soundEnabled = sound;
		Game.injuriesEnabled = injury;
		// Cleared in memory, so loadRecord(0) must bring back the values the options screen
		// stored.
		LibGame.volume = -1;
		game.loadRecord(0);
		assertEquals(!sound, LibGame.soundEnabled);
		assertEquals(!injury, Game.injuriesEnabled);
		assertEquals(Math.min(10, volume + 1), LibGame.volume);
	}

	@Test
	public void job13Help() throws Exception {
		pick(2, 106);
		keys(DOWN, DOWN, DOWN, UP);
		assertEquals(2, Game.menuValue);
		for (int line = 0; line < 60; line++)
			keys(DOWN);
		// However many more DOWN presses come, menuValue stops at 58.
		assertEquals("59 lines", 58, Game.menuValue);
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job14About() throws Exception {
		pick(3, 14);
		assertTrue(Game.aboutFirstPage);
		keys(FIRE);
		assertFalse("second page", Game.aboutFirstPage);
		// The version comes from the jad properties Host passes to the emulator.
		assertEquals("1.0.0", game.getAppProperty("MIDlet-Version"));
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job16Interruption() throws Exception {
		// In a menu
		access().pauseApp();
		assertTrue(LibGame.paused);
		// A startApp after pauseApp must wake the paused loop and open a dialog; SOFT_LEFT closes
		// it, and DOWN moving the cursor to row 1 shows the menu takes keys again.
		access().startApp();
		Thread.sleep(500);
		assertFalse("the loop runs", LibGame.paused);
		assertTrue(Game.dialogOpen);
		keys(SOFT_LEFT, DOWN);
		assertFalse(Game.dialogOpen);
		assertEquals(1, Game.cursorIndex);
		// In a match, and with a bare second startApp
		keys(UP);
		pick(0, 9);
		pick(0, 29);
		go(33, FIRE);
		go(2, FIRE);
		await(42);
		pick(3, 15);
		keys(LEFT);
		// The second round calls startApp without a pauseApp first; the match must still show the
		// dialog, stay paused until LEFT, then run its clock.
		for (int pause = 0; pause < 2; pause++) {
			if (pause == 0)
				access().pauseApp();
			access().startApp();
			Thread.sleep(500);
			assertFalse("the loop runs", LibGame.paused);
			assertTrue(Game.dialogOpen && Game.matchPaused);
			keys(LEFT);
			assertFalse(Game.dialogOpen || Game.matchPaused);
			final String clock = Game.clockText;
			assertTrue("play goes on", within(15000, new Condition() {
				public boolean holds() {
					return !Game.clockText.equals(clock);
				}
			}));
		}
	}

	@Test
	public void lastJob15Exit() throws Exception {
		pauseMatch();
		pick(2, 49);
		go(23, SOFT_RIGHT);
		go(49, SOFT_RIGHT);
		go(23, SOFT_RIGHT);
		// Only pressed, not released: the confirmation ends the game, so afterwards the loop has
		// stopped and the canvas is gone.
		press(SOFT_LEFT);
		assertFalse(LibGame.running);
		assertEquals(null, LibGame.canvas);
	}
}
