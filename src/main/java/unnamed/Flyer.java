package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy that shows a warning first: a mark animation, then an arrow on its entry side, repeated
 * for three rounds.
 */
public final class Flyer {

	int x, y, width, height;

	int health, dx, direction;
	private int dyingTimer, wobble;
	boolean dead, hit, flipped;
	int hitX, hitY;
	private int phase;
	boolean finished, done;

	/* animações */
	private Animation2 leftArrowAnim, rightArrowAnim, markAnim;

	final GameScene game;

	/* construtor: posições iniciais */
	public Flyer(GameScene g, int x, int y) {
		game = g;

		this.width = 72;
		this.height = 33;

		this.x = x;
		this.y = y;

		this.phase = 0;

		if (GameData.easyMode) {
			health = 3;
		} else {
			health = 5;
		}

		// seeks the nearest side
		if (x < 0) {
			// Below 0 it enters moving right. Above 240 it moves left. From 0 to 240 neither
			// branch runs, so dx stays 0 and flipped stays false.
			flipped = true;
			dx = 3;
		} else if (x > 240) {
			flipped = false;
			dx = -3;
		}

		// direção vertical aleatória
		if (Math.abs(game.random.nextInt()) % 2 == 0) {
			direction = -1;
		} else {
			direction = 0;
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
		// Each time the arrow reaches its last frame, phase goes up and the mark restarts. Phases
		// 0, 1 and 2 give three mark and arrow rounds before finished is set.
		if (phase < 3) { // animação não foi encerrada
			if (!markAnim.isLastFrame()) { // sinal de alerta em execução
				rightArrowAnim.frameIndex = 0;
				leftArrowAnim.frameIndex = 0;
				if (flipped) {
					markAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
				} else {
					markAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
				}
			} else { // sinal de alerta encerrado
				if (flipped) {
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

		if (health > 0) { // o inimigo ainda está vivo
			if (!flipped) {
				// Drawing at x on even frames and x + 1 on odd frames makes the body shake by one
				// pixel.
				if (game.frameCount % 2 == 0) {
					g.drawImage(GameData.flyerLeftImage, x, y, Graphics.VCENTER | Graphics.HCENTER);
				}
			    if (game.frameCount % 2 == 1) {
					g.drawImage(GameData.flyerLeftImage, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);
				}
			} else {
				if (game.frameCount % 2 == 0) {
					g.drawImage(GameData.flyerRightImage, x, y, Graphics.VCENTER | Graphics.HCENTER);
				}
				if (game.frameCount % 2 == 1) {
					g.drawImage(GameData.flyerRightImage, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);
				}
			}

			if (hit) { // desenha o ponto de acerto se houver
				g.drawImage(GameData.hitImage, hitX, hitY, Graphics.VCENTER | Graphics.HCENTER);
			}
			// Cleared after every draw, so the hit marker shows for one frame per collision.
			hit = false; // false até a próxima colisão
		} else {	// acabou de morrer
			if (flipped) {
				// Dying lasts 10 render calls. wobble drops by 1 each call, so the death image
				// rises from y - 11 to y - 20. dead is set on the 11th call.
				if (dyingTimer < 10) {
					dyingTimer++;
					wobble = wobble > -10 ? wobble - 1 : -10;
					g.drawImage(GameData.deathImage, x, y - 10 + wobble, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					dead = true;
				}
			}

			if (!flipped) {
				if (dyingTimer < 10) {
					dyingTimer++;
					wobble = wobble > -10 ? wobble - 1 : -10;
					g.drawImage(GameData.deathImage, x, y - 10 + wobble, Graphics.BOTTOM | Graphics.HCENTER);
				} else {
					dyingTimer = 0;
					dead = true;
				}
			}
		}
	}
}
