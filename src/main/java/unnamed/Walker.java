package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Walker {

	int x, y, width, height;

	int dx;
	private int flashCount;

	boolean movingRight;
	boolean flashing;

	/* número da animação exibida */
	private int phase;

	boolean finished;
	boolean hit;
	boolean dead;

	private Animation2 walkAnim, runAnim, deathAnim;

	final GameScene game;

	/* posições iniciais */
	public Walker(GameScene g, int x, int y) {
		game = g;

		this.height = 25;
		this.width = 50;

		this.x = x;
		this.y = y;

		if (x < 0) {
			movingRight = true;
			dx = 1;
		} else if (x > 240) {
			movingRight = false;
			dx = -1;
		}

		walkAnim = new Animation2(g, g.arrowFramesFlipped, 2, false);
		runAnim = new Animation2(g, g.arrowFrames, 2, false);
		deathAnim = new Animation2(g, g.markFrames, 2, false);

		walkAnim.frameIndex = 0;
		runAnim.frameIndex = 0;
		deathAnim.frameIndex = 0;
	}

	/** Desenha a nave inimiga */
	public final void render(Graphics g) {
		if (phase < 3) { // animação não foi encerrada
			if (!deathAnim.isLastFrame()) { // animação de morte em execução
				runAnim.frameIndex = 0;
				walkAnim.frameIndex = 0;
				if (movingRight) {
					deathAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
				} else {
					deathAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
				}
			} else { // animação de morte encerrada
				if (movingRight) {
					if (!walkAnim.isLastFrame()) {
						walkAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
					} else {
						phase++;	// concluída a primeira animação, pula para a segunda
						deathAnim.frameIndex = 0;	// zera o interator para iniciar a segunda animação
					}
				} else {
					if (!runAnim.isLastFrame()) {
						runAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
					} else {
						phase++;
						deathAnim.frameIndex = 0;
					}
				}
			}
		} else { // as animações foram encerradas
			finished = true;
		}

		// desenha o walker
		game.drawAlternating(g, GameData.walkerImage, GameData.walkerImage, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);

		if (flashing) {
			if (flashCount < 15) {
				flashCount++;
				game.drawAlternating(g, GameData.walkerFlashImage, null, x, y + 40, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				flashCount = 0;
				flashing = false;
			}
		}
	}

}
