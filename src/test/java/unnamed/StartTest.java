/*
 * Follows a fresh launch through the splash and the logo to the language list, checks that the
 * record store was created, then taps the second language row and checks the menu and the chosen
 * suffix.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.Engine;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsSplashThenLanguagesAndALanguageTapShowsTheMenu() throws Exception {
		Emulator.start();
		assertTrue(Emulator.await(new Emulator.Until() {
			public boolean done() {
				return Engine.playfield.state == Playfield.LANGUAGE;
			}
		}));
		// the splash loaded the saved data, creating the store on a first launch
		RecordStore.openRecordStore("song", false).closeRecordStore();

		// y 110 falls inside the box of row 1, which is German.
		Engine.canvas.pointerPressed(120, 110);
		assertEquals(Playfield.MENU, Engine.playfield.state);
		assertEquals(1, Engine.playfield.layout);
		assertEquals("_de", Engine.playfield.introSuffix);
	}
}
