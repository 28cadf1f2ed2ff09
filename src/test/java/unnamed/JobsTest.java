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
		start();
	}

	@Test
	public void job01Start() throws Exception {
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
		int[] levels = { 9, 10, 106, 14, 23 };
		for (int row = 0; row < levels.length; row++) {
			pick(row, levels[row]);
			go(49, SOFT_RIGHT);
		}
		go(23, SOFT_RIGHT);
		go(49, SOFT_RIGHT);
	}

	@Test
	public void job03FriendlySetUp() throws Exception {
		pick(0, 9);
		pick(0, 29);
		int team = Game.cardTypes[0];
		keys(RIGHT);
		assertTrue(Game.cardTypes[0] != team);
		go(33, FIRE);
		int opponent = Game.cardTypes[1];
		keys(RIGHT);
		assertTrue(Game.cardTypes[1] != opponent);
		assertTrue(Game.cardTypes[1] != Game.cardTypes[0]);
		go(2, FIRE);
		await(42);
		pick(3, 15);
	}

	@Test
	public void job04PlayAMatch() throws Exception {
		await(15);
		assertTrue("kick-off waits for a key", Game.confirming);
		assertEquals("5:00", Game.message);
		keys(FIRE);
		assertFalse(Game.confirming);
		final int x = Game.cursorX2, y = Game.cursorY2;
		assertTrue("the ball moves", within(5000, new Condition() {
			public boolean holds() {
				return Game.cursorX2 != x || Game.cursorY2 != y;
			}
		}));
		assertTrue("the clock counts down", within(5000, new Condition() {
			public boolean holds() {
				return Game.message.compareTo("4:58") < 0;
			}
		}));
	}

	@Test
	public void job05PauseMenu() throws Exception {
		go(6, SOFT_RIGHT);
		final String clock = Game.message;
		Thread.sleep(1500);
		assertEquals("the clock stops", clock, Game.message);
		pick(0, 15);
		keys(LEFT);
		assertTrue("the clock goes on", within(3000, new Condition() {
			public boolean holds() {
				return Game.message.compareTo(clock) < 0;
			}
		}));
		go(6, SOFT_RIGHT);
		pick(2, 49);
		keys(UP);
		assertEquals("Load game row", -1, Game.cursorIndex);
		go(15, FIRE); // Load game, with only the match to resume, goes straight to it
		keys(LEFT);
	}

	@Test
	public void job06YourTeam() throws Exception {
		go(6, SOFT_RIGHT);
		pick(1, 37);
		int style = Game.optionValues[0];
		keys(RIGHT);
		assertEquals((style + 1) % 3, Game.optionValues[0]);
		pick(2, 11);
		assertEquals(1, Game.halfTime);
		pick(1, 37);
		int[] lineup = Game.activeSlots.clone();
		assertEquals(0, lineup[1]);
		assertEquals(1, lineup[0]);
		go(56, SOFT_RIGHT);
		assertArrayEquals("the old lineup plays on", new int[] { 0, 1, 2, 3, 4, 5 },
				Game.activeSlots);
		go(15, FIRE);
		keys(LEFT);
		await(61);
		assertArrayEquals(lineup, Game.activeSlots);
		go(15, FIRE);
		keys(LEFT);
	}
}
