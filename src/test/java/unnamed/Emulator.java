package unnamed;

import engine.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts MainEngine once in the emulator, in this JVM, and drives its scenes */
final class Emulator {

	static Graphics g;

	static synchronized void start() throws Exception {
		if (GameData.languagePortuguese == null) {
			Thread host = new Thread() {
				public void run() {
					Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--resizableDevice", "240", "320", "unnamed.MainEngine" });
				}
			};
			host.setDaemon(true);
			host.start();
			for (int i = 0; i < 200 && GameData.languagePortuguese == null; i++) {
				Thread.sleep(50);
			}
			g = Image.createImage(240, 320).getGraphics();
		}
	}

	/** Waits up to ten seconds for the condition the caller polls */
	interface Until {
		boolean done();
	}

	static boolean await(Until until) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			if (until.done()) {
				return true;
			}
			Thread.sleep(50);
		}
		return false;
	}
}
