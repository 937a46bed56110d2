package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Ground enemy with the same three-round warning as Flyer. Its body is drawn every call, even
 * before the warning ends.
 */
public final class Walker {

	int x, y, width, height;

	int dx;
	private int flashCount;

	boolean movingRight;
	boolean flashing;

	/* número da animação exibida */
	private int phase;

	boolean finished;
	boolean gone;
	boolean dead;

	private Animation2 leftArrowAnim, rightArrowAnim, markAnim;

	final GameScene game;

	/* posições iniciais */
	public Walker(GameScene g, int x, int y) {
		game = g;

		this.height = 25;
		this.width = 50;

		this.x = x;
		this.y = y;

		// An x from 0 to 240 sets neither branch, leaving dx 0 and movingRight false.
		if (x < 0) {
			movingRight = true;
			dx = 1;
		} else if (x > 240) {
			movingRight = false;
			dx = -1;
		}

		leftArrowAnim = new Animation2(g, g.arrowFramesFlipped, 2, false);
		rightArrowAnim = new Animation2(g, g.arrowFrames, 2, false);
		markAnim = new Animation2(g, g.markFrames, 2, false);

		leftArrowAnim.frameIndex = 0;
		rightArrowAnim.frameIndex = 0;
		markAnim.frameIndex = 0;
	}

	/** Desenha a nave inimiga */
	public final void render(Graphics g) {
		// Three mark and arrow rounds (phase 0..2) complete before finished is set.
		if (phase < 3) { // animação não foi encerrada
			if (!markAnim.isLastFrame()) { // sinal de alerta em execução
				rightArrowAnim.frameIndex = 0;
				leftArrowAnim.frameIndex = 0;
				if (movingRight) {
					markAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
				} else {
					markAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
				}
			} else { // sinal de alerta encerrado
				if (movingRight) {
					if (!leftArrowAnim.isLastFrame()) {
						leftArrowAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
					} else {
						phase++;	// concluída a primeira animação, pula para a segunda
						markAnim.frameIndex = 0;	// zera o interator para iniciar a segunda animação
					}
				} else {
					if (!rightArrowAnim.isLastFrame()) {
						rightArrowAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
					} else {
						phase++;
						markAnim.frameIndex = 0;
					}
				}
			}
		} else { // as animações foram encerradas
			finished = true;
		}

		// desenha o walker
		game.drawAlternating(g, GameData.walkerImage, GameData.walkerImage, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);

		if (flashing) {
			// The flash lasts 15 calls. flashCount then resets so that the next flash starts a
			// fresh count.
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
