package unnamed;

public final class Spawner {

	int x, y, dropX;
	int dropInterval, dx;
	boolean gone;

	int count;

	final GameScene game;

	public Spawner(GameScene g, int x, int y) {
		game = g;

		game.designatedIndex = -1;

		// Always starts at x 360. The x argument is used only as dropX, and only when it is 220 or
		// more.
		this.x = 360;

		this.y = 30;

		dx = -4;
		// intervalo aleatório entre os saltos, dependente do nível
		dropInterval = 15 + Math.abs(game.random.nextInt()) % 10 - game.level;
		// The interval is 15..24 minus the level, so level 5 gives 10..19. Only an exact 0 is
		// raised to 1.
		if (dropInterval == 0) {
			dropInterval = 1;
		}
		this.dropX = x;
		if (this.dropX < 220) {
			this.dropX = 150 + game.level * 10;
		}

		// pode lançar mais de um paraquedista conforme a cota da wave
		if (game.waveQuotas[game.level - 1] > 4) {
			// waveQuotas is indexed by level - 1, so level starts at 1. count is 1..4 when the
			// quota is above 4.
			this.count = Math.abs(game.random.nextInt()) % 4 + 1;
		} else {
			this.count = 1;
		}
	}

}
