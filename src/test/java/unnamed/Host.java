package unnamed;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import platform.DisplayHelper;

/**
 * Starts the MIDlet once per JVM in MicroEmulator's headless host, with the project's device and
 * properties, and plays it through the canvas's key events as a user would.
 */
final class Host {
	static final int UP = -1, DOWN = -6, LEFT = -2, RIGHT = -5, FIRE = -20, SOFT_LEFT = -21,
			SOFT_RIGHT = -22;
	/** The levels seen while the game started. */
	static final List<Integer> startLevels = new ArrayList<Integer>();
	static Game game;
	private static Method pressed, released;

	static synchronized void start() throws Exception {
		if (game != null)
			return;
		Thread host = new Thread() {
			public void run() {
				try {
					Headless.main(new String[] { "--device", "device/device.xml", "--rms",
							"memory", "--appclassloader", "system", "--propertiesjad",
							System.getProperty("midlet.jad", "src/main/jad/game.jad"),
							"unnamed.Game" });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		host.setDaemon(true);
		host.start();
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end
				&& (LibGame.currentLevel != 1 || LibGame.keysDisabled || LibGame.busy)) {
			if (startLevels.isEmpty()
					|| startLevels.get(startLevels.size() - 1) != LibGame.currentLevel)
				startLevels.add(LibGame.currentLevel);
			Thread.sleep(5);
		}
		startLevels.add(LibGame.currentLevel);
		game = (Game) DisplayHelper.game;
		pressed = LibGame.canvas.getClass().getMethod("keyPressed", int.class);
		released = LibGame.canvas.getClass().getMethod("keyReleased", int.class);
		pressed.setAccessible(true);
		released.setAccessible(true);
	}

	static void press(int code) throws Exception {
		pressed.invoke(LibGame.canvas, code);
	}

	static void release(int code) throws Exception {
		released.invoke(LibGame.canvas, code);
	}

	/** Presses and releases each key in turn, waiting between them as fingers do. */
	static void keys(int... codes) throws Exception {
		for (int code : codes) {
			press(code);
			Thread.sleep(40);
			release(code);
			Thread.sleep(120);
		}
	}

	/** Waits for the level and, on a menu, until its frame has grown in and takes keys. */
	static void await(int level) throws Exception {
		await(level, 30000);
	}

	static void await(int level, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end && (LibGame.currentLevel != level
				|| LibGame.pendingLevel != -1 || LibGame.busy || level != 15 && level != 1
						&& (Game.transitionState >= 0 || Game.menuFrameSize <= Math.max(
								LibGame.screenWidth, LibGame.screenHeight - 55))))
			Thread.sleep(10);
		if (LibGame.currentLevel != level)
			throw new AssertionError("level " + LibGame.currentLevel + ", not " + level);
	}

	/** Goes to a level through keys and waits for it. */
	static void go(int level, int... codes) throws Exception {
		keys(codes);
		await(level);
	}

	/** Opens the pause menu of a match; a goal's celebration takes no keys, so it is waited out. */
	static void pauseMatch() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end && LibGame.currentLevel == 15) {
			if (Game.scoringSide < 0)
				keys(SOFT_RIGHT);
			Thread.sleep(100);
		}
		await(6);
	}

	/** Moves the menu cursor to a row, fires and waits for the level it opens. */
	static void pick(int row, int level) throws Exception {
		while (Game.cursorIndex > row)
			keys(UP);
		while (Game.cursorIndex < row)
			keys(DOWN);
		go(level, FIRE);
	}

	static MIDletAccess access() {
		return MIDletBridge.getMIDletAccess(MIDletBridge.getCurrentMIDlet());
	}

	/** Polls a condition for up to the given time. */
	static boolean within(long millis, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			if (condition.holds())
				return true;
			Thread.sleep(20);
		}
		return condition.holds();
	}

	interface Condition {
		boolean holds() throws Exception;
	}
}
