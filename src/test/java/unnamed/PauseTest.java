/*
 * Tests the in-round pause panel: its sound buttons, the button that closes it so play goes on,
 * and the one that quits to the menu. It also tests the MIDlet's pauseApp, which stops the music
 * and saves, and startApp, which starts the music again.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.Engine;

import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class PauseTest {

	/** A round with its pause panel open and slid in */
	private static GameScene paused() throws Exception {
		GameScene game = Emulator.newGame();
		// A tap near the top-left corner opens the panel, and 30 frames let it slide fully in.
		game.pointerPressed(10, 10);
		game.pointerReleased(10, 10);
		assertTrue(game.menuOpen);
		Emulator.frames(game, 30);
		return game;
	}

	@Test
	public void thePanelsSoundButtonsSetTheSoundAndItsMusic() throws Exception {
		GameScene game = paused();
		// (80, 95) chooses sound without music, which closes the game music.
		game.pointerPressed(80, 95);
		assertEquals(1, GameData.gameSoundStatus);
		assertEquals(0, GameData.musicStatus);
		assertNull(Playfield.gameMusic);

		// (115, 95) turns music on, which starts the game loop.
		game.pointerPressed(115, 95);
		assertEquals(2, GameData.gameSoundStatus);
		assertEquals(2, GameData.musicStatus);
		assertEquals(Player.STARTED, Playfield.gameMusic.getState());

		game.pointerPressed(190, 95);
		assertEquals(0, GameData.gameSoundStatus);
		assertEquals(0, GameData.musicStatus);
		assertNull(Playfield.gameMusic);
	}

	@Test
	public void theShopButtonSlidesThePanelOutAndTheRoundGoesOn() throws Exception {
		final GameScene game = paused();
		Target t = Emulator.diver(game, 60, 100, true);
		Emulator.frames(game, 5);
		assertEquals("the round stands while paused", 100, t.y);
		// The button at (140, 60) closes the panel.
		game.pointerPressed(140, 60);
		game.pointerReleased(140, 60);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return !game.menuOpen;
			}
		}));
		Emulator.frames(game, 1);
		assertTrue(t.y > 100);
	}

	@Test
	public void thePlayButtonQuitsToTheMenuWithItsContentLoaded() throws Exception {
		final GameScene game = paused();
		// The music option is on, so the menu music has to start when the round quits to the menu.
		GameData.gameSoundStatus = 2;
		game.pointerPressed(30, 60);
		game.pointerReleased(30, 60);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return game.inTransition;
			}
		}));
		assertTrue(GameData.showMenu);
		assertTrue(Emulator.await(new Emulator.Until() {
			public boolean done() {
				return Engine.playfield.isLoaded() && Engine.playfield.active;
			}
		}));
		assertEquals(Playfield.MENU, Engine.playfield.state);
		assertEquals(1, GameData.musicStatus);
	}

	@Test
	public void pauseStopsTheMusicAndSavesAndResumeRestartsIt() throws Exception {
		Emulator.toMenu();
		assertEquals(1, GameData.musicStatus);
		Emulator.afterSplash();
		MainEngine midlet = (MainEngine) MIDletBridge.getCurrentMIDlet();
		GameData.bestScoreA = 77;
		midlet.pauseApp();
		assertNull(Playfield.menuMusic);
		GameData.bestScoreA = 0;
		// A fresh load shows that pauseApp saved the 77.
		new SaveManager().load();
		assertEquals(77, GameData.bestScoreA);

		midlet.startApp();
		assertEquals(Player.STARTED, Playfield.menuMusic.getState());
	}
}
