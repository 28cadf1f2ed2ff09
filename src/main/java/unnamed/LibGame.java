/*
 * An abstract MIDlet base that owns a full-screen canvas, one game thread, and static helpers for
 * drawing, bitmap text, fixed-point trigonometry, record storage and MIDI music. startGame builds
 * and shows the canvas, and its first showNotify starts run. run plays a two-stage splash, calls
 * onInit, then loops: it applies requested level changes, toggles blinkOn, calls onUpdate every
 * tickInterval ms and repaints. Subclasses implement the on* hooks, and paint sets the static
 * graphics just for the duration of onPaint, so the drawing helpers belong there. The UI and game
 * threads share the flags paused, busy and keysDisabled, and busy holds off updates and keys
 * during level changes and record I/O.
 */
package unnamed;

import platform.DisplayHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

public abstract class LibGame extends MIDlet implements Runnable
{
	/**
	 * -1 until run sets it to 0 after the splash; later it takes pendingLevel once onLevelChanged
	 * has run.
	 */
	public static int currentLevel;
	/**
	 * -1 means no change is pending; requestLevel sets it and the game loop consumes it.
	 */
	public static int pendingLevel;
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Milliseconds between blinkOn toggles; tickInterval is the milliseconds between onUpdate
	 * calls.
	 */
	public static int blinkInterval;
	public static int tickInterval;
	public static int volume;
	/**
	 * -1 lies before any clock reading, so the first loop pass ticks and blinks at once.
	 */
	public static long nextTickTime;
	public static long nextBlinkTime;
	public static boolean paused;
	/**
	 * While true the loop skips onUpdate and the canvas ignores keys; set by requestLevel and
	 * during record I/O.
	 */
	public static boolean busy;
	/**
	 * Raised around each key dispatch so keys arriving meanwhile are dropped, and held true from
	 * resetState until the splash ends.
	 */
	public static boolean keysDisabled;
	public static boolean running;
	public static boolean blinkOn;
	public static Font font;
	/**
	 * The game thread waits on this while paused; showNotify is what wakes it.
	 */
	public static Object pauseLock;
	public static Object repaintLock;
	public static Random random;
	/**
	 * Non-null only while paint runs onPaint; the drawing helpers use it without a check.
	 */
	public static Graphics graphics;
	public static Canvas canvas;
	public static Thread gameThread;
	public static final int KEY_DIGIT_0;
	public static final int KEY_DIGIT_1;
	public static final int KEY_DIGIT_2;
	public static final int KEY_DIGIT_3;
	public static final int KEY_DIGIT_4;
	public static final int KEY_DIGIT_5;
	public static final int KEY_DIGIT_6;
	public static final int KEY_DIGIT_7;
	public static final int KEY_DIGIT_8;
	public static final int KEY_DIGIT_9;
	public static final int ACTION_UP;
	public static final int ACTION_DOWN;
	public static final int ACTION_LEFT;
	public static final int ACTION_RIGHT;
	/**
	 * Slot 1 is the glyph sheet for drawTextAligned; drawBottomLabel checks slot 0 to decide
	 * whether to paint the bar.
	 */
	public static Image[] images;
	/**
	 * Top-left of the visible area; culling, clearing and the bottom bar are offset by it.
	 */
	public static int cameraX;
	public static int cameraY;
	public static AngleSolver angleSolver;
	public static final int[] cosTable;
	public static final int[] sinTable;
	public static final int[] tanTable;
	public static boolean firstPaint;
	/**
	 * When false, playMusic and setVolume start nothing, though setVolume still stores the value.
	 */
	public static boolean soundEnabled;
	public static Player musicPlayer;
	private boolean initialized;

	/**
	 * -5 and 5 both give 5, and 23 is folded onto 21, which isSelectKey accepts.
	 */
	public static final int normalizeKey(int key) {
		int result;

		result = Math.abs(key);
		if (result == 23)
			result = 21;
		return result;
	}

	public void initCanvas() {
		// Created before the canvas so it exists whenever showNotify notifies it.
		pauseLock = new Object();
		canvas = new Canvas() {
			{
				// This initializer runs during construction, so repaintLock, the seeded random and
				// the camera reset are ready before initCanvas returns.
				this.outer = LibGame.this;
				LibGame.repaintLock = new Object();
				LibGame.random = new Random();
				LibGame.random.setSeed(System.currentTimeMillis());
				LibGame.resetCamera();
				this.setFullScreenMode(true);
			}

			private LibGame outer;

			// paused makes the loop block at its next pass; music is stopped, not paused, so
			// playMusic must start it again.
			public final void hideNotify() {
				LibGame.paused = true;
				this.outer.onHide();
				LibGame.stopMusic();
				super.hideNotify();
			}

			// On the first show gameThread is null and the thread starts; on later shows the loop
			// is unpaused and woken.
			public final void showNotify() {
				LibGame.screenWidth = this.getWidth();
				LibGame.screenHeight = this.getHeight();
				if (LibGame.gameThread == null)
					this.outer.startThread();
				else {
					LibGame.paused = false;
					this.outer.onShow();
					try {
						synchronized (LibGame.pauseLock) {
							LibGame.pauseLock.notifyAll();
						}
					} catch (Exception e) {
					}
				}
			}

			// The canvas monitor is the one paint holds, so onKey and onPaint never run at the
			// same time.
			public final void keyPressed(int key) {
				if (!LibGame.keysDisabled && !LibGame.busy) {
					LibGame.keysDisabled = true;
					synchronized (this) {
						this.outer.onKey(true, LibGame.normalizeKey(key));
					}
					LibGame.keysDisabled = false;
				}
			}

			public final void keyReleased(int key) {
				if (!LibGame.keysDisabled && !LibGame.busy) {
					LibGame.keysDisabled = true;
					synchronized (this) {
						this.outer.onKey(false, LibGame.normalizeKey(key));
					}
					LibGame.keysDisabled = false;
				}
			}

			public final void keyRepeated(int key) {
				this.keyPressed(key);
			}

			public final void requestRepaint() {
				synchronized (LibGame.repaintLock) {
					this.repaint();
					this.serviceRepaints();
				}
			}

			// graphics is nulled afterwards so helpers cannot draw through a context that is no
			// longer current.
			public final void paint(Graphics g) {
				synchronized (this) {
					LibGame.clearFirstPaint();
					LibGame.graphics = g;
					LibGame.graphics.setFont(LibGame.font);
					this.outer.onPaint();
					LibGame.graphics = null;
				}
			}
		};
		LibGame.screenWidth = LibGame.canvas.getWidth();
		LibGame.screenHeight = LibGame.canvas.getHeight();
		// busy and keysDisabled stay true, so neither updates nor keys run before the splash ends
		// and a level is requested.
		LibGame.resetState();
	}

	/**
	 * Later calls skip construction and just re-show the canvas and clear paused.
	 */
	public void startGame() {
		if (!this.initialized) {
			this.initialized = true;
			initCanvas();
		}
		DisplayHelper.show(Display.getDisplay(this), LibGame.canvas);
		LibGame.paused = false;
	}

	/**
	 * The loop then waits on pauseLock until showNotify clears the flag and notifies.
	 */
	public final void pauseApp() {
		LibGame.paused = true;
	}

	public void destroyApp(boolean unconditional) {
		this.shutdown();
	}

	/**
	 * Works only while running is true and clears it, so the game loop exits at its next check and
	 * a repeated call does nothing.
	 */
	public final void shutdown() {
		try {
			int i;

			if (LibGame.running) {
				LibGame.paused = true;
				LibGame.busy = true;
				LibGame.stopMusic();
				LibGame.running = false;
				for (i = 0; i < 7; i++)
					LibGame.images[i] = null;
				LibGame.repaintLock = null;
				LibGame.pauseLock = null;
				LibGame.random = null;
				LibGame.graphics = null;
				LibGame.gameThread = null;
				LibGame.canvas = null;
				DisplayHelper.release();
			}
		} catch (Exception e) {
			LibGame.running = true;
			this.shutdown();
		}
	}

	/**
	 * serviceRepaints blocks until the queued paint has run; the lock keeps two threads from
	 * interleaving these pairs.
	 */
	public static final void flushRepaint() {
		synchronized (repaintLock) {
			canvas.repaint();
			canvas.serviceRepaints();
		}
	}

	/**
	 * The two -1 times make the next loop pass tick and blink immediately.
	 */
	public static final void resetState() {
		currentLevel = -1;
		pendingLevel = -1;
		blinkInterval = 300;
		tickInterval = 100;
		nextTickTime = -1;
		nextBlinkTime = -1;
		busy = true;
		blinkOn = true;
		keysDisabled = true;
	}

	/**
	 * running and paused are set before start so the loop condition holds as soon as run begins.
	 */
	public final void startThread() {
		gameThread = new Thread(this);
		running = true;
		paused = false;
		gameThread.start();
	}

	public final void run() {
		try {
			Thread currentThread = Thread.currentThread();
			try {
				// readTextLine gives an empty string when a.txt is missing, so parseInt throws and
				// the fallback applies.
				LibGame.volume = Integer.parseInt(this.readTextLine(0));
			} catch (Exception e) {
				LibGame.volume = 0xffffff;
			}
			// With currentLevel still -1, slot 1 gets /a.png and slot 0 /z.png, shown before a
			// three-second pause.
			flushRepaint();
			loadImage(1, "a");
			loadImage(0, "z");
			flushRepaint();
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
			}
			// Whatever a.txt gave, volume becomes 5; slot 0 is replaced with /s.png and
			// currentLevel becomes 0 before onInit.
			LibGame.volume = 5;
			loadImage(0, "s");
			LibGame.currentLevel = 0;
			flushRepaint();
			onInit();
			resetCamera();
			try {
				Thread.sleep(3000);
			} catch (Exception e) {
			}
			// busy is still true, so onUpdate waits until something calls requestLevel.
			keysDisabled = false;
			// Also ends once gameThread no longer refers to this thread, as after shutdown nulls
			// it.
			while (running && currentThread == gameThread) {
				if (paused) {
					// Re-checking under the lock means a showNotify clearing the flag now cannot
					// notify before this thread waits; continue then re-tests running.
					synchronized (pauseLock) {
						if (paused)
							pauseLock.wait();
					}
					continue;
				}
				try {
					// onLevelChanged runs while busy and before currentLevel changes. Example:
					// requestLevel(3) at level 1 calls onLevelChanged(3) with currentLevel 1, then
					// sets currentLevel 3, pendingLevel -1, busy false.
					if (pendingLevel != -1) {
						flushRepaint();
						onLevelChanged(pendingLevel);
						currentLevel = pendingLevel;
						pendingLevel = -1;
						busy = false;
					}

					// Blinking continues while busy.
					if (nextBlinkTime < System.currentTimeMillis()) {
						nextBlinkTime = System.currentTimeMillis()
								+ LibGame.blinkInterval;
						blinkOn = !blinkOn;
					}
					if (!busy) {
						// The next tick is timed from when this one fires, so a late tick shifts
						// later ones rather than being caught up.
						if (nextTickTime < System.currentTimeMillis()) {
							nextTickTime = System.currentTimeMillis()
									+ tickInterval;
							onUpdate();
						} else
							try {
								// If the clock passes nextTickTime between the two reads the delay
								// is negative, and the resulting IllegalArgumentException is
								// absorbed here.
								Thread.sleep(nextTickTime
										- System.currentTimeMillis());
							} catch (Exception e) {
							}
						flushRepaint();
					}
				} catch (Exception e) {
					// A throwing hook ends only this pass; the loop carries on after onError.
					onError();
				}
			}
		} catch (Exception e) {
		}

		// Reached when the loop ends or something outside the per-pass catch throws, such as an
		// interrupted wait.
		this.shutdown();
	}

	/**
	 * nextInt() % n lies in -(n-1)..n-1, so the result is 0..n-1: for n = 6, -14 % 6 = -2 gives 2.
	 * n of 0 throws ArithmeticException.
	 */
	public static final int randomInt(int n) {
		return Math.abs(LibGame.random.nextInt() % n);
	}

	public static final void requestLevel(int targetLevel) {
		busy = true;
		pendingLevel = targetLevel;
	}

	/**
	 * Replaces the store named "luna" + MIDlet-Name + recordId, e.g. "lunaGame2", with one holding
	 * a single record. busy is raised so onUpdate is skipped meanwhile, then restored; failures
	 * are swallowed.
	 */
	public final void saveRecord(int recordId) {
		boolean wasBusy;

		wasBusy = busy;
		busy = true;
		try {
			try {
				RecordStore.deleteRecordStore("luna"
						+ getAppProperty("MIDlet-Name") + recordId);
			} catch (RecordStoreNotFoundException e) {
			}
			RecordStore recordStore = RecordStore.openRecordStore("luna"
					+ getAppProperty("MIDlet-Name") + recordId, true);
			try {
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				DataOutputStream dataOut = new DataOutputStream(byteOut);
				onRecord(recordId, null, dataOut);
				// DataOutputStream writes straight through to byteOut, so the bytes are complete
				// before closing.
				recordStore.addRecord(byteOut.toByteArray(), 0, byteOut.size());
				dataOut.close();
				byteOut.close();
			} catch (Exception e) {
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		busy = wasBusy;
	}

	/**
	 * Opens without creating, so a missing or empty store leaves onRecord uncalled. Only the first
	 * record is read, the single one saveRecord writes.
	 */
	public final void loadRecord(int recordId) {
		boolean wasBusy;

		wasBusy = busy;
		busy = true;
		try {
			RecordStore recordStore = RecordStore.openRecordStore("luna"
					+ getAppProperty("MIDlet-Name") + recordId, false);
			try {
				RecordEnumeration enumeration = recordStore.enumerateRecords(
						null, null, false);
				if (enumeration.hasNextElement()) {
					byte[] recordData = enumeration.nextRecord();
					ByteArrayInputStream byteIn = new ByteArrayInputStream(
							recordData);
					DataInputStream dataIn = new DataInputStream(byteIn);
					// A non-null input with a null output tells onRecord to read.
					onRecord(recordId, dataIn, null);
					dataIn.close();
					byteIn.close();
				}
			} catch (Exception e) {
			}
			recordStore.closeRecordStore();
		} catch (Exception e) {
		}
		busy = wasBusy;
	}

	/**
	 * A missing store's exception reaches the caller, with busy as it was, but read errors are
	 * still ignored.
	 */
	public final void loadRecordThrowing(int recordId) throws Exception {
		boolean wasBusy;

		wasBusy = busy;
		RecordStore recordStore = RecordStore.openRecordStore("luna"
				+ getAppProperty("MIDlet-Name") + recordId, false);
		busy = true;
		try {
			RecordEnumeration enumeration = recordStore.enumerateRecords(null,
					null, false);
			if (enumeration.hasNextElement()) {
				byte[] recordData = enumeration.nextRecord();
				ByteArrayInputStream byteIn = new ByteArrayInputStream(
						recordData);
				DataInputStream dataIn = new DataInputStream(byteIn);
				onRecord(recordId, dataIn, null);
				dataIn.close();
				byteIn.close();
			}
		} catch (Exception e) {
		}
		recordStore.closeRecordStore();
		busy = wasBusy;
	}

	public static final boolean isDirectionKey(int key) {
		if (key == ACTION_UP || key == ACTION_DOWN || key == ACTION_LEFT
				|| key == ACTION_RIGHT)
			return true;
		return false;
	}

	/**
	 * True for 21, 20 or Canvas.KEY_NUM5; after normalizeKey a 23 also reads as 21.
	 */
	public static final boolean isSelectKey(int key) {
		if (key == 21 || key == 20 || key == KEY_DIGIT_5)
			return true;
		return false;
	}

	/**
	 * The shifted values are added, so components must be 0..255 to stay in their byte;
	 * packRgb(255, 128, 0) is 0xFF8000.
	 */
	public static final int packRgb(int r, int g, int b) {
		return b + (g << 8) + (r << 16);
	}

	public static final void resetCamera() {
		cameraX = cameraY = 0;
	}

	/**
	 * Releasing first lets the old image be collected before the new one decodes; a failed load
	 * leaves the slot null.
	 */
	public static final void loadImage(int imageId, String path) {
		unloadImage(imageId);
		images[imageId] = readImage(path);
	}

	public static final Image readImage(String path) {
		try {
			// "a" becomes "/a.png" at the resource root; any failure gives null.
			return Image.createImage("/" + path + ".png");
		} catch (Exception e) {
			return null;
		}
	}

	public static final void unloadImage(int imageId) {
		if (images[imageId] != null) {
			images[imageId] = null;
			System.gc();
		}
	}

	public static final void drawImage(int x, int y, int imageId) {
		graphics.drawImage(images[imageId], x, y, Graphics.TOP | Graphics.LEFT);
	}

	public static final void drawImageCentered(int imageId) {
		graphics.drawImage(images[imageId], screenWidth >> 1,
				screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
	}

	public static final void drawSprite(int x, int y, int regionX,
			int regionY, int regionW, int regionH, int imageId) {
		// only draw when the region overlaps the visible area
		if (x < screenWidth + cameraX & y < screenHeight + cameraY
				& x + regionW >= cameraX & y + regionH >= cameraY) {
			// The clip limits drawing to the target cell and the sheet is offset so the region
			// lands at (x, y): region (16, 6) at (10, 20) puts the sheet at (-6, 14). The clip
			// then resets to the camera view, dropping any caller clip.
			graphics.setClip(x, y, regionW, regionH);
			graphics.drawImage(images[imageId], x - regionX, y - regionY, Graphics.TOP | Graphics.LEFT);
			graphics.setClip(cameraX, cameraY, screenWidth, screenHeight);
		}
	}

	public static final void drawLine(int x1, int y1, int x2, int y2) {
		graphics.drawLine(x1, y1, x2, y2);
	}

	public static final void fillRect(int x, int y, int w, int h) {
		graphics.fillRect(x, y, w, h);
	}

	public static final void drawRect(int x, int y, int w, int h) {
		graphics.drawRect(x, y, w, h);
	}

	public static final void setColor(int color) {
		graphics.setColor(color);
	}

	public static final void clearScreen(int color) {
		setColor(color);
		fillRect(cameraX, cameraY, screenWidth, screenHeight);
	}

	public static final void fillRoundRect(int x, int y, int w, int h,
			int arcW, int arcH) {
		graphics.fillRoundRect(x, y, w, h, arcW, arcH);
	}

	public static final void drawRoundRect(int x, int y, int w, int h,
			int arcW, int arcH) {
		graphics.drawRoundRect(x, y, w, h, arcW, arcH);
	}

	/**
	 * A white triangle three rows tall with a black shadow, wide row on top when down is true, at
	 * the bottom otherwise; leaves the color white.
	 */
	public static final void drawScrollArrow(int x, int y, boolean down) {
		if (down) {
			setColor(0x000000);
			drawLine(x + 4, y + 1, x + 5, y + 1);
			drawLine(x + 3, y + 2, x + 4, y + 2);
			drawLine(x + 3, y + 3, x + 3, y + 3);
			setColor(0xffffff);
			drawLine(x, y, x + 4, y);
			drawLine(x + 1, y + 1, x + 3, y + 1);
			drawLine(x + 2, y + 2, x + 2, y + 2);
		} else {
			setColor(0x000000);
			drawLine(x + 1, y + 3, x + 5, y + 3);
			setColor(0xffffff);
			drawLine(x + 2, y, x + 2, y);
			drawLine(x + 1, y + 1, x + 3, y + 1);
			drawLine(x, y + 2, x + 4, y + 2);
		}
	}

	public static final void drawText(String string, int x, int y) {
		drawTextAligned(string, x, y, 0);
	}

	/**
	 * Letters come from 8x6 cells on the top row of images[1], drawn one pixel low, other
	 * characters from 8x8 cells at y 6. align 0 starts at x, 1 right-aligns, 2 centers.
	 */
	public static final void drawTextAligned(String string, int x, int y,
			int align) {
		int textWidth, length, i;
		byte[] chars;

		length = string.length();
		textWidth = length << 3;
		// getBytes uses the platform default encoding, so non-ASCII text can yield negative bytes.
		chars = string.getBytes();

		// right (1) or centered (2) alignment: measure the text first
		if (align > 0) {
			// Each tweak mirrors the drawing loop's advance for that glyph, so measured and drawn
			// widths agree: "Hi." measures 24 - 5 - 3 = 16.
			for (i = 0; i < length; i++)
				switch (chars[i]) {
				case '\'':
					textWidth -= 4;
					break;
				case -87:
				case '@':
					textWidth++;
					break;
				case ',':
					textWidth -= 2;
					break;
				case '.':
				case ':':
					textWidth -= 3;
					break;
				case 'I':
				case 'i':
					textWidth -= 5;
					break;

				case 'J':
				case 'j':
				case 'L':
				case 'l':
				case 'T':
				case 't':
				case 'X':
				case 'x':
				case 'Y':
				case 'y':
					textWidth--;
					break;
				}

			// Centering with x = cameraX centers in the view. Right alignment treats x - cameraX
			// as a right margin: cameraX 0, screenWidth 176, x 1, width 40 starts the text at 135,
			// leaving one free pixel.
			if (align > 1)
				x += (screenWidth - textWidth) >> 1;
			else
				x = screenWidth - textWidth + (cameraX << 1) - x;
		}

		// each glyph cell is 8 pixels wide
		for (i = 0; i < length; i++, x += 8) {

			// digits and punctuation
			if ((chars[i]) < 65) {
				int index;

				index = chars[i];
				// continue still runs the loop update, so a space advances x by 8 without drawing.
				if (index == ' ')
					continue;
				else {
					// convert between ascii/index
					if (index < 0)
						// non-ASCII byte
						index = 25;
					else if (index < 38)
						index = 0;
					else {
						// Bytes below 38 other than space draw glyph 0. For '0' (48), 48 - 37 =
						// 11, then 10 after the first decrement, so its glyph sits at sheet x 80.
						index -= 37;
						if (index > 4)
							index--;
						if (index > 20)
							index--;
						if (index > 21)
							index--;
					}

					// draw symbol glyph
					drawSprite(x, y, index << 3, 6, 8, 8, 1);

					// Narrow glyphs pull the next one closer: glyph 2 by 4, 6 by 2, 8 and 20 by 3;
					// 24 and 25 push it 1 further.
					if (index == 2)
						x -= 4;
					else if (index == 24 || index == 25)
						x++;
					else if (index == 6)
						x -= 2;
					else if (index == 8 || index == 20)
						x -= 3;
				}
				// letters
			} else {
				// 'A' and 'a' both give 0, so case does not matter; 'I' is index 8.
				int index = chars[i] - (chars[i] < 96 ? 65 : 97);
				// draw letter glyph
				drawSprite(x, y + 1, index << 3, 0, 8, 6, 1);

				if (index == 8)
					x -= 5;
				else if (index == 9 || index == 11 || index == 19
						|| index == 23 || index == 24)
					x--;
			}
		}
	}

	public static final void drawBottomBar() {
		setColor(0x000000);
		fillRect(cameraX, cameraY + screenHeight - 9, screenWidth, 9);
	}

	/**
	 * Both use x = cameraX + 1: the left label starts one pixel in, and right alignment turns it
	 * into a one-pixel right margin.
	 */
	public final void drawBottomLabels(int leftLabel, int rightLabel) {
		drawBottomBar();
		drawTextAligned(labelFor(leftLabel), 1 + cameraX, cameraY
				+ screenHeight - 8, 0);
		drawTextAligned(labelFor(rightLabel), 1 + cameraX, cameraY
				+ screenHeight - 8, 1);
	}

	/**
	 * The bar is drawn only when slot 0 is empty, so a loaded background shows behind the centered
	 * label.
	 */
	public final void drawBottomLabel(int label) {
		if (images[0] == null)
			drawBottomBar();
		drawTextAligned(labelFor(label), cameraX, cameraY + screenHeight - 8, 2);
	}

	/**
	 * -30 gives 330 and 725 gives 5.
	 */
	public static final int normalizeAngle(int angle) {
		while (angle < 0)
			angle += 360;
		while (angle > 359)
			angle -= 360;
		return angle;
	}

	public static final int angleBetween(int sourceX, int sourceY,
			int targetX, int targetY) {
		int angle;
		// Keeps the x delta given to the solver non-zero for vertically aligned points, which then
		// take the right-hand branch.
		if (sourceX == targetX)
			targetX++;
		angleSolver.setDeltaY(targetY - sourceY);
		angleSolver.setDeltaX(targetX - sourceX);
		angleSolver.normalize();
		angleSolver.solve();
		angle = angleSolver.getAngle();
		// Screen y grows downward: target left and above gives 180 - angle, left and below 180 +
		// angle, right and below 360 - angle, right and above keeps it.
		if (sourceX > targetX) {
			if (sourceY > targetY)
				angle = 180 - angle;
			else
				angle += 180;
		} else if (sourceY < targetY)
			angle = 360 - angle;
		return angle % 360;
	}

	/**
	 * Snaps to a multiple of 45: 0 right, 90 up, 180 left, 270 down; a diagonal when neither
	 * component reaches twice the other. Delta (10, -6) gives 45, (10, -3) gives 0, (2, -10) gives
	 * 90; identical points give 180.
	 */
	public static final int directionAngle(int sourceX, int sourceY,
			int targetX, int targetY) {
		int deltaX;
		int deltaY;

		deltaX = targetX - sourceX;
		deltaY = targetY - sourceY;

		if (deltaX > 0) {
			if (deltaY > 0)
				if (deltaX < deltaY << 1)
					if (deltaY < deltaX << 1)
						return 315;
					else
						return 270;
				else
					return 0;
			else if (deltaX < -(deltaY << 1))
				if (deltaY < -(deltaX << 1))
					return 90;
				else
					return 45;
			else
				return 0;
		} else if (deltaY > 0)
			if (deltaX > -(deltaY << 1))
				if (deltaY > -(deltaX << 1))
					return 270;
				else
					return 225;
			else
				return 180;
		else if (deltaX > deltaY << 1)
			if (deltaY > deltaX << 1)
				return 135;
			else
				return 90;
		else
			return 180;
	}

	/**
	 * Signed shortest turn for inputs 0..359: (350, 10) gives 20, (10, 350) gives -20.
	 */
	public static final int angleDiff(int angle1, int angle2) {
		int diff = angle2 - angle1;

		if (diff > 180)
			diff += -360;
		else if (diff < -180)
			diff += 360;
		return diff % 360;
	}

	public static final int oppositeAngle(int angle) {
		return (angle + 180) % 360;
	}

	public static final int angleMinus45(int angle) {
		return (angle + 315) % 360;
	}

	/**
	 * UP, DOWN and LEFT map to 135, 315 and 225; any other value, RIGHT included, gives 45.
	 */
	public static final int directionToAngle(int direction) {
		if (direction == ACTION_UP)
			return 135;
		if (direction == ACTION_DOWN)
			return 315;
		if (direction == ACTION_LEFT)
			return 225;
		return 45;
	}

	public static final int clamp(int value, int min, int max) {
		if (value < min)
			return min;
		if (value > max)
			return max;
		return value;
	}

	public static final int isqrt(long n) {
		// Counts up from 2 to the smallest root whose square reaches n, so cost grows with the
		// root.
		int result = 2;
		while (result * result < n)
			result++;
		// Rounds by comparing n with the midpoint of the two squares: n = 10 stops at 4, (16 + 9)
		// >> 1 is 12, and 10 < 12 gives 3; n = 13 gives 4. n of 0 or 1 gives 1.
		if (n < ((result * result) + ((result - 1) * (result - 1)) >> 1))
			return result - 1;
		return result;
	}

	public static final int isoX(int x, int y) {
		// The y factor 5760 / 2^18 is exactly half of 90 / 2^11: isoX(1000, 0) is 43, isoY(1000,
		// 0) is 21. The shift floors, so isoX(0, 1000) is -44.
		return (90 * (x - y)) >> 11;
	}

	public static final int isoY(int x, int y) {
		return (5760 * (x + y)) >> 18;
	}

	/**
	 * cos128(120) is -cosTable[60] = -63; degrees outside 0..360 index past the table and throw.
	 */
	public static final int cos128(int degrees) {
		if (degrees < 91)
			return cosTable[degrees];
		if (degrees < 271)
			return -cosTable[Math.abs(180 - degrees)];
		return cosTable[360 - degrees];
	}

	/**
	 * Positive for 0..180, negative beyond: sin128(210) is -sinTable[30] = -63.
	 */
	public static final int sin128(int degrees) {
		if (degrees < 91)
			return sinTable[degrees];
		if (degrees < 181)
			return sinTable[Math.abs(180 - degrees)];
		if (degrees < 271)
			return -sinTable[Math.abs(180 - degrees)];
		return -sinTable[360 - degrees];
	}

	public static final int tan128(int degrees) {
		// 90 and 270 reuse the 89-degree entry, as the table has 90 entries; 135 gives
		// -tanTable[45] = -127.
		if (degrees == 90 || degrees == 270)
			return tanTable[89];
		if (degrees < 90)
			return tanTable[degrees];
		if (degrees < 180)
			return -tanTable[180 - degrees];
		if (degrees < 270)
			return tanTable[degrees - 180];
		return -tanTable[360 - degrees];
	}

	public static final int scaleByCos(int angle, int value) {
		// >>7 removes the 128 scale: scaleByCos(60, 100) is 6300 >> 7 = 49.
		return (value * cos128(angle)) >> 7;
	}

	public static final int scaleBySin(int angle, int value) {
		// Negated so positive sines move toward smaller y, up on screen: scaleBySin(90, 100) is
		// -100.
		return (-value * sin128(angle)) >> 7;
	}

	public static final int distance(int ax, int ay, int bx, int by) {
		// Inherits isqrt's rounding and its minimum of 1, so equal points are 1 apart.
		return isqrt(distanceSquared(ax, ay, bx, by));
	}

	public static final int distanceSquared(int ax, int ay, int bx, int by) {
		// Int arithmetic wraps past Integer.MAX_VALUE, as with a delta of 46341 on one axis.
		return ((by - ay) * (by - ay)) + ((bx - ax) * (bx - ax));
	}

	public static final int arcHeight(int distance, int angle, long speed) {
		long n;

		// >>7 removes tan128's scale, and the >>14 below removes cos128 squared (128 * 128 =
		// 16384); the sum is clamped at 0, then divided by 16. A divisor that shifts to 0, as at
		// 90 degrees or zero speed, throws ArithmeticException.
		n = ((distance * tan128(angle)) >> 7);
		n += ((-160L * distance * distance) / ((((cos128(angle)) * cos128(
				angle) * (speed * speed)) << 1) >> 14));
		return (int) (Math.max(0L, n) >> 4);
	}

	public static final int speedForRange(int range, int angle) {
		// The angle is doubled, so it must stay within 0..180; 0, 90 and 180 make sin128 zero and
		// the division throw.
		return isqrt(((160 * range << 7) / (sin128(angle << 1))));
	}

	public static final void clearFirstPaint() {
		if (firstPaint)
			firstPaint = false;
	}

	public static final void stopMusic() {
		// Separate catches keep a failing stop or deallocate from skipping close and the release
		// of the reference.
		if (musicPlayer != null) {
			try {
				musicPlayer.stop();
			} catch (Exception e) {
			}
			try {
				musicPlayer.deallocate();
			} catch (Exception e) {
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {
			}
			try {
				musicPlayer.close();
			} catch (Exception e) {
			}
			musicPlayer = null;
			System.gc();
		}
	}

	public final void playMusic(String filename, int loopCount) {
		stopMusic();
		// Nothing plays when sound is off or volume is 0 or less; a loopCount of -1 repeats
		// indefinitely.
		if (soundEnabled && LibGame.volume > 0) {
			InputStream inputStream = null;

			try {
				inputStream = getClass().getResourceAsStream(
						"/" + filename + ".mid");
				musicPlayer = Manager.createPlayer(inputStream, "audio/midi");

				try {
					musicPlayer.setLoopCount(loopCount);
				} catch (Exception e) {
				}

				try {
					musicPlayer.realize();
				} catch (Exception e) {
				}

				// The player exists and volume is positive here, so setVolume uses VolumeControl
				// instead of re-entering playMusic; if createPlayer threw, this is skipped.
				setVolume(LibGame.volume);

				try {
					musicPlayer.prefetch();
				} catch (Exception e) {
				}

				try {
					musicPlayer.start();
				} catch (Exception e) {
				}

				try {
					Thread.sleep(50);
				} catch (Exception e) {
				}
			} catch (Exception e) {
			}
			if (inputStream != null)
				try {
					inputStream.close();
				} catch (Exception e) {
				}
		}
	}

	/**
	 * Volume 0 or no player delegates to playMusic("m", -1): 0 just stops the music, a positive
	 * value starts "m" looping. Otherwise the level is volume * 10, so 5 gives 50.
	 */
	public final void setVolume(int v) {
		LibGame.volume = v;
		if (!soundEnabled)
			return;
		if (LibGame.volume == 0 || musicPlayer == null) {
			this.playMusic("m", -1);
			return;
		}
		try {
			VolumeControl volumeControl;

			volumeControl = (VolumeControl) musicPlayer
					.getControl("VolumeControl");
			if (volumeControl != null) {
				volumeControl.setLevel(LibGame.volume * 10);
				return;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * A finished or paused track is no longer STARTED and counts as stopped.
	 */
	public static final boolean isMusicStopped() {
		if (musicPlayer == null)
			return true;
		if (musicPlayer.getState() != Player.STARTED)
			return true;
		return false;
	}

	/**
	 * Runs once on the game thread after the splash, with busy still true.
	 */
	public abstract void onInit();

	public abstract void onUpdate();

	public abstract void onPaint();

	public abstract void onHide();

	public abstract void onShow();

	/**
	 * Gets the normalizeKey code on the event thread, not started while busy or keysDisabled is
	 * set.
	 */
	public abstract void onKey(boolean pressed, int keyCode);

	public abstract void onError();

	/**
	 * currentLevel still holds the previous level during this call.
	 */
	public abstract void onLevelChanged(int level);

	/**
	 * One stream is non-null: saveRecord passes output, loadRecord input.
	 */
	public abstract void onRecord(int recordId, DataInputStream input,
			DataOutputStream output);

	public abstract String labelFor(int label);

	public final String readTextLine(int line) {
		int currentLine, character;
		StringBuffer stringBuffer;
		char character2;

		if (line < 0)
			return " ";

		currentLine = 0;
		character = 0;
		stringBuffer = new StringBuffer();
		try {
			InputStreamReader inputStream = new InputStreamReader(getClass()
					.getResourceAsStream("a.txt"));

			while ((character = inputStream.read()) > -1) {
				// Earlier newlines just advance the counter; the one ending the wanted line pushes
				// it past line and stops reading.
				if ((character2 = (char) character) == '\n')
					if (++currentLine > line)
						break;
				if (line - currentLine == 0) {
					if (character2 != '\n' && character2 != '\r')
						stringBuffer.append(character2);
				}
			}

			inputStream.close();
		} catch (Exception e) {
		}
		return stringBuffer.toString();
	}

	static {
		nextTickTime = -1;
		nextBlinkTime = -1;
		blinkInterval = 300;
		tickInterval = 100;
		currentLevel = -1;
		pendingLevel = -1;
		volume = 0x05;
		// running starts true, so shutdown cleans up even if the thread never started.
		paused = true;
		busy = true;
		keysDisabled = true;
		running = true;
		blinkOn = true;
		font = Font.getFont(Font.FONT_STATIC_TEXT, Font.STYLE_PLAIN,
				Font.SIZE_SMALL);
		pauseLock = null;
		repaintLock = null;
		random = null;
		graphics = null;
		canvas = null;
		gameThread = null;

		KEY_DIGIT_0 = Canvas.KEY_NUM0;
		KEY_DIGIT_1 = Canvas.KEY_NUM1;
		KEY_DIGIT_2 = Canvas.KEY_NUM2;
		KEY_DIGIT_3 = Canvas.KEY_NUM3;
		KEY_DIGIT_4 = Canvas.KEY_NUM4;
		KEY_DIGIT_5 = Canvas.KEY_NUM5;
		KEY_DIGIT_6 = Canvas.KEY_NUM6;
		KEY_DIGIT_7 = Canvas.KEY_NUM7;
		KEY_DIGIT_8 = Canvas.KEY_NUM8;
		KEY_DIGIT_9 = Canvas.KEY_NUM9;

		ACTION_UP = Canvas.UP;
		ACTION_DOWN = Canvas.DOWN;
		ACTION_LEFT = Canvas.LEFT;
		ACTION_RIGHT = Canvas.RIGHT;

		images = new Image[7];
		cameraX = cameraY = 0;
		angleSolver = new AngleSolver();

		// Indexed by whole degrees, 0..90 for cos and sin and 0..89 for tan, with 128 standing for
		// 1; cos128, sin128 and tan128 fold other angles onto them.
		cosTable = new int[] {
				128, 127, 127, 127, 127, 127, 127, 127, 126, 126, 126, 125,
				125, 124, 124, 123, 123, 122, 121, 121, 120, 119, 118, 117,
				116, 116, 115, 114, 113, 111, 110, 109, 108, 107, 106, 104,
				103, 102, 100, 99, 98, 96, 95, 93, 92, 90, 88, 87, 85, 83, 82,
				80, 78, 77, 75, 73, 71, 69, 67, 65, 63, 62, 60, 58, 56, 54, 52,
				50, 47, 45, 43, 41, 39, 37, 35, 33, 30, 28, 26, 24, 22, 20, 17,
				15, 13, 11, 8, 6, 4, 2, 0 };
		sinTable = new int[] {
				0, 2, 4, 6, 8, 11, 13, 15, 17, 20, 22, 24, 26, 28, 30, 33, 35,
				37, 39, 41, 43, 45, 47, 50, 52, 54, 56, 58, 60, 62, 63, 65, 67,
				69, 71, 73, 75, 77, 78, 80, 82, 83, 85, 87, 88, 90, 92, 93, 95,
				96, 98, 99, 100, 102, 103, 104, 106, 107, 108, 109, 110, 111,
				113, 114, 115, 116, 116, 117, 118, 119, 120, 121, 121, 122,
				123, 123, 124, 124, 125, 125, 126, 126, 126, 127, 127, 127,
				127, 127, 127, 127, 128 };
		tanTable = new int[] {
				0, 2, 4, 6, 8, 11, 13, 15, 17, 20, 22, 24, 27, 29, 31, 34, 36,
				39, 41, 44, 46, 49, 51, 54, 56, 59, 62, 65, 68, 70, 73, 76, 79,
				83, 86, 89, 92, 96, 100, 103, 107, 111, 115, 119, 123, 127,
				132, 137, 142, 147, 152, 158, 163, 169, 176, 182, 189, 197,
				204, 213, 221, 230, 240, 251, 262, 274, 287, 301, 316, 333,
				351, 371, 393, 418, 446, 477, 513, 554, 602, 658, 725, 808,
				910, 1042, 1217, 1463, 1830, 2442, 3665, 7333 };
		firstPaint = true;
		soundEnabled = true;
		musicPlayer = null;
	}
}
