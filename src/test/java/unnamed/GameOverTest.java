/*
 * Tests what the end of a round does with scores. The first test follows the full app path from
 * the menu through a lost round to the result screen and back to the menu. The second checks that
 * a game over updates only its own mode's statistics. The third checks that a save followed by a
 * fresh load restores every statistic and the sound option.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.Engine;

import org.junit.Test;

public class GameOverTest {

	/**
	 * Names of the GameData int fields, reached through reflection. Each one gets a different
	 * value, i + 1, so two swapped fields would fail the check.
	 */
	private static final String[] STATISTICS = { "bestScoreA", "lastScoreA", "avgScoreA", "bestScoreB", "lastScoreB", "avgScoreB",
			"totalSunkA", "totalEatenA", "totalCrashedA", "totalAbductedA", "totalShreddedA", "lastSunkA", "lastEatenA", "lastCrashedA",
			"lastAbductedA", "lastShreddedA", "totalSunkB", "totalEatenB", "totalCrashedB", "totalAbductedB", "totalShreddedB", "lastSunkB",
			"lastEatenB", "lastCrashedB", "lastAbductedB", "lastShreddedB", "gameSoundStatus" };

	@Test
	public void aGameOverShowsTheRoundsResultThenTheMenu() throws Exception {
		Emulator.toMenu();
		// (120, 150) is inside the ARCADE box of the menu.
		Engine.canvas.pointerPressed(120, 150);
		assertTrue(Emulator.await(new Emulator.Until() {
			public boolean done() {
				return GameCanvas.isReady() && Engine.game.level == 1;
			}
		}));
		Engine.game.score = 3;
		// With no lives left, the round ends on the game's next frame.
		Engine.game.lives = 0;
		assertTrue(Emulator.await(new Emulator.Until() {
			public boolean done() {
				return Engine.playfield.state == Playfield.RESULT;
			}
		}));
		assertEquals(3, GameData.lastScoreA);
		Engine.canvas.pointerPressed(120, 160);
		assertEquals(Playfield.MENU, Engine.playfield.state);
	}

	@Test
	public void aGameOverWritesItsOwnModesStatisticsOnly() throws Exception {
		GameScene game = Emulator.newGame();
		GameData.bestScoreA = 20;
		GameData.avgScoreA = 4;
		GameData.totalSunkA = 1;
		GameData.bestScoreB = 0;
		GameData.lastScoreB = 5;
		GameData.totalSunkB = 7;
		GameData.arcadeMode = true;
		game.score = 12;
		game.sunkA = 2;
		game.abductedA = 3;
		game.lives = 0;
		Emulator.frames(game, 1);
		assertEquals(20, GameData.bestScoreA);
		assertEquals(12, GameData.lastScoreA);
		// A stored average of 4 and a round of 12 give 8. The best of 20 stays, because 12 is
		// lower.
		assertEquals(8, GameData.avgScoreA);
		// A total of 1 plus this round's 2 gives 3.
		assertEquals(3, GameData.totalSunkA);
		assertEquals(2, GameData.lastSunkA);
		assertEquals(3, GameData.lastAbductedA);
		// The classic values set above stay as they were after an arcade round.
		assertEquals(5, GameData.lastScoreB);
		assertEquals(7, GameData.totalSunkB);

		game = Emulator.newGame();
		GameData.arcadeMode = false;
		game.score = 8;
		game.sunkB = 1;
		game.abductedB = 2;
		game.lives = 0;
		Emulator.frames(game, 1);
		assertEquals(8, GameData.bestScoreB);
		assertEquals(8, GameData.lastScoreB);
		// 7 plus the round's 1 gives 8; the arcade values from the first round stay unchanged.
		assertEquals(8, GameData.totalSunkB);
		assertEquals(2, GameData.lastAbductedB);
		assertEquals(12, GameData.lastScoreA);
		assertEquals(3, GameData.totalSunkA);
	}

	@Test
	public void aSaveLoadsBackEveryStatisticAndTheSoundSettingAtTheNextLaunch() throws Exception {
		Emulator.afterSplash();
		for (int i = 0; i < STATISTICS.length; i++) {
			GameData.class.getDeclaredField(STATISTICS[i]).setInt(null, i + 1);
		}
		Engine.saveManager.save();
		for (int i = 0; i < STATISTICS.length; i++) {
			GameData.class.getDeclaredField(STATISTICS[i]).setInt(null, 0);
		}
		// A new SaveManager reads from the record store, not from any state kept in
		// Engine.saveManager.
		new SaveManager().load();
		for (int i = 0; i < STATISTICS.length; i++) {
			assertEquals(STATISTICS[i], i + 1, GameData.class.getDeclaredField(STATISTICS[i]).getInt(null));
		}
	}
}
