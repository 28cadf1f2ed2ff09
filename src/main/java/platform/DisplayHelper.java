package platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import unnamed.LibGame;

/**
 * The platform helper between the MIDlet and the host's display. The MIDlet hands itself in as
 * game before startApp; screen.onInit starts it through LibGame.startGame, which makes the canvas
 * once and shows it here.
 */
public final class DisplayHelper
{
	public static LibGame game;
	public static final DisplayHelper screen = new DisplayHelper();

	public final void onInit() {
		game.startGame();
	}

	/**
	 * A host that resumes the MIDlet with startApp alone, with no showNotify, finds the canvas
	 * already current: the loop parked by pauseApp is woken here, and the game shows its Pause
	 * dialog as on showNotify. Setting the current canvas again would queue a hideNotify that
	 * parks the loop once more.
	 */
	public static final void show(Display display, Canvas canvas) {
		if (display.getCurrent() != canvas) {
			display.setCurrent(canvas);
			return;
		}
		LibGame.paused = false;
		game.onShow();
		synchronized (LibGame.pauseLock) {
			LibGame.pauseLock.notifyAll();
		}
	}

	/**
	 * Lets go of the MIDlet; safe to run twice.
	 */
	public static final void release() {
		game = null;
	}
}
