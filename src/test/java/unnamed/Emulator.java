package unnamed;

import engine.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts MainEngine once in the emulator, in this JVM, and drives its scenes */
final class Emulator {

	static Graphics g;

	/** A condition that await polls */
	interface Until {
		boolean done();
	}

	/**
	 * Synchronized and guarded by g, so the emulator starts once per JVM and later calls return at
	 * once.
	 */
	static synchronized void start() throws Exception {
		if (g == null) {
			Thread host = new Thread() {
				public void run() {
					Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "unnamed.MainEngine" });
				}
			};
			// A daemon thread, so the JVM can exit while the emulator is still running.
			host.setDaemon(true);
			host.start();
			await(new Until() {
				public boolean done() {
					return GameData.languagePortuguese != null;
				}
			});
			// An off-screen 240x320 surface that the tests paint scenes into.
			g = Image.createImage(240, 320).getGraphics();
		}
	}

	/** Waits up to ten seconds for the condition */
	static boolean await(Until until) throws InterruptedException {
		// 200 polls of 50 ms make ten seconds. Returns false when time runs out.
		for (int i = 0; i < 200; i++) {
			if (until.done()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}

	/** Starts the game and, past the logos, taps English on the language choice (or a round's result) */
	static void toMenu() throws Exception {
		start();
		await(new Until() {
			public boolean done() {
				return Engine.playfield.state > Playfield.LOGO;
			}
		});
		// (120, 70) lies in the first language box, y 52..88. On the result screen, any tap goes
		// to the menu.
		Engine.canvas.pointerPressed(120, 70);
	}

	/** Past the splash, whose load makes the record store; a round may have skipped it */
	static void afterSplash() throws Exception {
		start();
		await(new Until() {
			public boolean done() {
				return Engine.playfield.state != Playfield.SPLASH;
			}
		});
		new SaveManager().load();
	}

	/** A round of its own, off the screen: level 1, its crate in place, no planes */
	static GameScene newGame() throws Exception {
		start();
		GameScene game = new GameScene();
		game.loadContent();
		frames(game, 1);
		game.drones = new Spawner[0];
		// Forty frames let the crate come into place.
		frames(game, 40);
		return game;
	}

	static void frames(GameScene game, int n) {
		for (int i = 0; i < n; i++) {
			game.paint(g);
		}
	}

	/** Runs frames until the condition holds, at most 400 */
	static boolean framesUntil(GameScene game, Until until) {
		// The condition is checked again on return, so a condition met on the last frame still
		// reports true.
		for (int i = 0; i < 400 && !until.done(); i++) {
			game.paint(g);
		}
		return until.done();
	}

	/** A diver in the round, closed as planes drop them or already open */
	static Target diver(GameScene game, int x, int y, boolean open) {
		Target t = new Target(game, x, y);
		if (open) {
			t.closed = false;
			t.open = true;
		}
		// Always uses slot 0, replacing any diver already there.
		game.targets[0] = t;
		return t;
	}
}
