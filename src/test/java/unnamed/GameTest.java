/*
 * Plays the round's rules frame by frame. The tests cover starting from the menu into level 1,
 * opening a parachute with a tap, eight-way swipes, scoring on the crate with an extra life at 50,
 * losing lives for misses, the level change once a wave is cleared, and planes dropping divers
 * from level 15. Most tests build their own off-screen round with Emulator.newGame and move it
 * forward with paint calls, so they don't depend on the real canvas timing.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.Engine;

import java.util.Random;

import org.junit.Test;

public class GameTest {

	@Test
	public void aMenuEntryLeadsThroughTheIntroIntoLevelOneWithACrateAndAPlane() throws Exception {
		Emulator.toMenu();
		Engine.canvas.pointerPressed(120, 150);
		assertTrue(GameData.arcadeMode);
		assertTrue(Emulator.await(new Emulator.Until() {
			public boolean done() {
				GameScene game = Engine.game;
				// Waits until the intro has handed over and the round has set its first slot and
				// its first plane.
				return GameCanvas.isReady() && game.level == 1 && game.slots[0] != null && game.drones[0] != null;
			}
		}));
		assertEquals(5, Engine.game.lives);
		assertEquals(0, Engine.game.score);
	}

	@Test
	public void aTappedDiverOpensItsParachute() throws Exception {
		GameScene game = Emulator.newGame();
		final Target t = Emulator.diver(game, 60, 100, false);
		// The tap lands inside the diver's 36x39 box centred on it. After it, speed drops from 4
		// to 2 while the parachute opens.
		game.pointerPressed(60, 100);
		game.pointerReleased(60, 100);
		assertTrue(t.opening);
		assertEquals(2, t.speed);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return t.open;
			}
		}));
	}

	@Test
	public void swipesInEightDirectionsPushAnOpenDiver() throws Exception {
		GameScene game = Emulator.newGame();
		Target t = Emulator.diver(game, 60, 100, true);
		game.pointerPressed(t.x, t.y);
		// A drag of (3, 5) is too short to count as a swipe.
		game.pointerReleased(t.x + 3, t.y + 5);
		assertEquals("a short drag is no swipe", 0, game.swipeDirection);
		// left, up-left, up, up-right, right, down-right, down, down-left (screen y grows down)
		int[][] drags = { { -30, 0 }, { -20, -20 }, { 3, -30 }, { 20, -20 }, { 30, 0 }, { 20, 20 }, { 3, 30 }, { -20, 20 } };
		// Direction codes 1 to 8 follow the order of the drags, starting at left and going
		// clockwise on screen.
		for (int d = 0; d < drags.length; d++) {
			game.pointerPressed(t.x, t.y);
			game.pointerReleased(t.x + drags[d][0], t.y + drags[d][1]);
			assertEquals(d + 1, game.swipeDirection);
		}
		t.vx = 0;
		t.vy = 0;
		// The last swipe was down-left, code 8, so after one frame the push gives vx -1 and vy 1.
		Emulator.frames(game, 1);
		assertEquals(-1, t.vx);
		assertEquals(1, t.vy);
	}

	@Test
	public void aLandingOnTheCrateScoresCountsTheWaveDownAndGivesALifeAtFifty() throws Exception {
		GameScene game = Emulator.newGame();
		final Target t = Emulator.diver(game, 120, 200, true);
		// At 49, this one landing brings the score to 50, which also gives a life.
		game.score = 49;
		int lives = game.lives;
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return t.gone;
			}
		}));
		assertTrue(t.attached);
		assertEquals(50, game.score);
		assertEquals(lives + 1, game.lives);
		// The landing counts the wave quota down, here to 0.
		assertEquals(0, game.waveQuota);
	}

	@Test
	public void missingTheCrateCostsALife() throws Exception {
		GameScene game = Emulator.newGame();
		GameData.arcadeMode = true;
		// open, over the water
		final Target water = Emulator.diver(game, 20, 200, true);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return water.gone;
			}
		}));
		// The diver sinking in the water takes the round from 5 lives to 4 and counts as sunk in
		// arcade mode.
		assertEquals(4, game.lives);
		assertEquals(1, game.sunkA);

		// closed, onto the crate
		final Target closed = Emulator.diver(game, 120, 200, false);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return closed.gone;
			}
		}));
		// A closed diver hitting the crate is blocked and counted as crashed; it costs a life and
		// scores nothing.
		assertTrue(closed.blocked);
		assertEquals(3, game.lives);
		assertEquals(1, game.crashedA);
		assertEquals(0, game.score);
	}

	@Test
	public void theRoundsEndSlidesAllAwayAndBringsTheNextLevelsSlots() throws Exception {
		final GameScene game = Emulator.newGame();
		game.level = 3;
		// A quota of 0 ends the round. The bonus at (100, 320) is still in play and has to escape.
		game.waveQuota = 0;
		game.bonuses[0] = new Enemy(game, 100, 320, 0);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return game.level == 4;
			}
		}));
		assertTrue(game.bonuses[0].escaped);
		// Quotas are indexed by level minus 1, so level 4 takes waveQuotas[3].
		assertEquals(game.waveQuotas[3], game.waveQuota);
		Emulator.frames(game, 60);
		// After 60 frames the two new slots have slid into place at x 60 and x 180.
		assertEquals(60, game.slots[0].posX);
		assertEquals(180, game.slots[1].posX);

		// the last level's wave cleared: the last level again
		final GameScene last = Emulator.newGame();
		// Level 28 is treated as the last one, so clearing its wave starts a new quota without
		// raising the level.
		last.level = 28;
		last.waveQuota = 0;
		assertTrue(Emulator.framesUntil(last, new Emulator.Until() {
			public boolean done() {
				return last.waveQuota > 0;
			}
		}));
		assertEquals(28, last.level);
	}

	@Test
	public void aPlaneFromLevelFifteenOnDropsItsDiversWhateverItsSpeed() throws Exception {
		final GameScene game = Emulator.newGame();
		game.level = 15;
		// 15 + 0 - 15: no interval between drops
		game.random = new Random() {
			public int nextInt() {
				return 0;
			}
		};
		// A single plane at (120, 30) replaces the empty drone list from newGame.
		game.drones = new Spawner[] { new Spawner(game, 120, 30) };
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return game.targets[0] != null;
			}
		}));
	}
}
