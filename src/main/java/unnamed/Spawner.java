package unnamed;

public final class Spawner {

	int x, lifetime, width;
	int vx, vy;
	boolean active;

	int count;

	final GameScene game;

	public Spawner(GameScene g, int x, int y) {
		game = g;

		game.designatedIndex = -1;

		lifetime = 360;

		width = 30;

		vy = -4;
		// velocidade horizontal aleatória, dependente do nível
		vx = 15 + Math.abs(game.random.nextInt()) % 10 - game.level;
		if (vx == 0) {
			vx = 1;
		}
		this.x = x;
		if (this.x < 220) {
			this.x = 150 + game.level * 10;
		}

		// pode evocar mais de um foguete conforme o temporizador da wave
		if (game.waveTimers[game.level - 1] > 4) {
			this.count = Math.abs(game.random.nextInt()) % 4 + 1;
		} else {
			this.count = 1;
		}
	}

}
