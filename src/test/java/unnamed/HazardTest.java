/*
 * Covers the hazards and bonuses of a round: taps killing a shark (Flyer) and a UFO (Runner), the
 * UFO's warning beams and its abduction of a diver, a shark eating and a jet (Walker) shredding
 * open divers, and bonuses (Enemy) rewarding the diver that touches them. Each test puts objects
 * straight into the round's arrays, then checks flags, counters and lives after frames or taps.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class HazardTest {

	@Test
	public void sharksAndUfosDieUnderTapsAndADyingUfoDropsItsDiver() throws Exception {
		final GameScene game = Emulator.newGame();
		game.sharks[0] = new Flyer(game, 100, 150);
		Runner ufo = new Runner(game, 100, 250);
		game.ufos[0] = ufo;
		Target carried = Emulator.diver(game, 100, 270, true);
		// The diver is marked as hooked and carried by this UFO, so the UFO's death has to release
		// it.
		carried.hooked = carried.carried = true;
		carried.carrier = ufo;
		// Five tap pairs on each point bring both healths to 0.
		for (int i = 0; i < 5; i++) {
			game.pointerPressed(100, 150);
			game.pointerReleased(100, 150);
			game.pointerPressed(100, 250);
			game.pointerReleased(100, 250);
		}
		assertEquals(0, game.sharks[0].health);
		assertEquals(0, ufo.health);
		assertTrue(carried.gone);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return game.sharks[0] == null && game.ufos[0] == null;
			}
		}));
		// Killing hazards costs no life.
		assertEquals(5, game.lives);
	}

	@Test
	public void aUfoFliesInAfterItsWarningBeamsCarriesADiverOffAndLeaves() throws Exception {
		final GameScene game = Emulator.newGame();
		GameData.arcadeMode = true;
		// The UFO starts off-screen to the left and has to fly in.
		final Runner ufo = new Runner(game, -50, 150);
		game.ufos[0] = ufo;
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return ufo.beaming;
			}
		}));
		// The UFO reaches targetX and finishes its approach before it starts beaming.
		assertTrue(ufo.finished);
		assertEquals(ufo.targetX, ufo.x);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return ufo.beamCount >= 11;
			}
		}));
		ufo.y = ufo.targetY = 100;
		// The diver is placed straight below the UFO, 61 pixels down, where one frame hooks it.
		final Target t = Emulator.diver(game, ufo.x, 100 + 32 + 29, true);
		Emulator.frames(game, 1);
		assertTrue(t.hooked);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return t.gone;
			}
		}));
		// In arcade mode an abduction costs one life and counts one abductedA.
		assertEquals(4, game.lives);
		assertEquals(1, game.abductedA);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return game.ufos[0] == null;
			}
		}));
		assertTrue(ufo.leaving);
	}

	@Test
	public void aSharkAndAJetCatchOpenDivers() throws Exception {
		GameScene game = Emulator.newGame();
		GameData.arcadeMode = true;
		game.sharks[0] = new Flyer(game, 60, 150);
		Walker jet = new Walker(game, 180, 150);
		game.jets[0] = jet;
		final Target eaten = Emulator.diver(game, 60, 110, true);
		// Built directly and opened by hand, in the second target slot, under the jet.
		final Target shredded = new Target(game, 180, 200);
		shredded.closed = false;
		shredded.open = true;
		game.targets[1] = shredded;
		Emulator.frames(game, 1);
		assertTrue(eaten.eaten);
		assertTrue(shredded.shredded);
		assertTrue(jet.flashing);
		assertTrue(Emulator.framesUntil(game, new Emulator.Until() {
			public boolean done() {
				return eaten.gone && shredded.gone;
			}
		}));
		// One eaten and one shredded diver take 2 of the 5 lives.
		assertEquals(3, game.lives);
		assertEquals(1, game.eatenA);
		assertEquals(1, game.shreddedA);
	}

	@Test
	public void risingAndFlyingBonusesRewardTheDiverThatTouchesThem() throws Exception {
		GameScene game = Emulator.newGame();
		Enemy flying = new Enemy(game, 180, 150, 1);
		Enemy falling = new Enemy(game, 60, 200, 0);
		// The bonus made with type 0 is set not to rise, so it stays falling.
		falling.rising = false;
		game.bonuses[0] = flying;
		game.bonuses[1] = falling;
		Emulator.diver(game, 180, 150, true);
		Target t = new Target(game, 60, 200);
		game.targets[1] = t;
		Emulator.frames(game, 3);
		assertTrue(flying.dropping);
		assertTrue(falling.caught);
		// Together the two bonuses give one life and one point.
		assertEquals(6, game.lives);
		assertEquals(1, game.score);
	}
}
