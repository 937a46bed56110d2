package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Runner {

	int x, y, bodyWidth, bodyHeight;

	int speed, dx;

	// dados de colisões
	boolean hit;
	int hitX, hitY;

	int spawnDelay;

	private int offsetX, phase, endCounter;

	int targetY, baseY;
	boolean done, finished, dying;
    boolean paused;
    boolean dead;
	boolean movingRight;

	boolean flashing;
	private boolean initialized;
	int flashCount;

	private Animation2 walkAnim, runAnim, startAnim, deathAnim;

	final GameScene game;

	/* construtor: posições iniciais */
	public Runner(GameScene g, int x, int y) {
		game = g;

		this.x = x;
		this.y = y;
	    bodyWidth = 48;
    	bodyHeight = 32;

	    done = false;
		if (GameData.easyMode) {
			speed = 3;
		} else {
			speed = 5;
		}

		// seeks the nearest side
		if (x < 0) {
			movingRight = true;
			dx = 12;
		} else if (x > 240) {
			movingRight = false;
			dx = -12;
		}

		// offset da nave, em relação à base
		offsetX = bodyHeight / 2;

		// inicializa todas as animações
		walkAnim = new Animation2(g, g.arrowFramesFlipped, 2, false);
		runAnim = new Animation2(g, g.arrowFrames, 2, false);
		startAnim = new Animation2(g, g.markFrames, 2, false);
		deathAnim = new Animation2(g, g.beamFrames, 1, true);

		// reinicia todas as animações
		walkAnim.frameIndex = 0;
		runAnim.frameIndex = 0;
		startAnim.frameIndex = 0;
		deathAnim.frameIndex = 0;
	}

	/** Desenha a nave inimiga */
	public final void render(Graphics g) {
		if (!finished) { // inimigo não completou o voo ainda
			if (!initialized) {
				targetY = Math.abs(game.random.nextInt()) % 180 + 30;
				baseY = 200 - (Math.abs(game.random.nextInt())) % 180;

				// escolhe o lado para iniciar o deslocamento
				if (targetY >= 120) {
					movingRight = true;
					x = -50;
					dx = Math.abs(dx);
				} else {
					movingRight = false;
					x = 290;
					dx = -Math.abs(dx);
				}

				initialized = true;
			}

			if (phase < 2) { // o voo não se encerrou
				if (!startAnim.isLastFrame()) { // indicador de entrada não chegou ao fim
					// suspende animações de corrida e caminhada
					runAnim.frameIndex = 0;
					walkAnim.frameIndex = 0;

					if (movingRight) {
						startAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
					} else {
						startAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
					}
				} else { // indicador de entrada chegou ao fim
					if (movingRight) {
						if (!walkAnim.isLastFrame()) {
							walkAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
						} else {
							phase++;
							startAnim.frameIndex = 0;
						}
					} else {
						if (!runAnim.isLastFrame()) {
							runAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
						} else {
							phase++;
							startAnim.frameIndex = 0;
						}
					}
				}
			} else { // todas as animações se encerraram
				finished = true;
			}
		}

		if (speed > 0) { // o inimigo ainda está vivo
			// flashing
			if (flashing && !dying) {
				if (flashCount <= 50) {
					if (flashCount % 2 == 0) {
						g.drawImage(GameData.runnerFlashImage, x, y + offsetX, Graphics.TOP | Graphics.HCENTER);
					}
					if (flashCount % 2 == 1) {
				        g.drawImage(GameData.runnerFlashImage, x + 1, y + offsetX, Graphics.TOP | Graphics.HCENTER);
					}

					flashCount++;
				} else {
			        done = true;
					flashing = false;
				}
			}

			if (dying) {
				deathAnim.draw(g, x, y + offsetX, Graphics.TOP | Graphics.HCENTER);
			}

			if (finished) {
				if (game.frameCount % 2 == 0) {
			        g.drawImage(GameData.runnerImage, x, y, Graphics.VCENTER | Graphics.HCENTER);
				}
			    if (game.frameCount % 2 == 1) {
			        g.drawImage(GameData.runnerImage, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);
			    }
			}

			if (hit) { // desenha o ponto de acerto se houver
				g.drawImage(GameData.hitImage, hitX, hitY, Graphics.VCENTER | Graphics.HCENTER);
			}
			hit = false; // false até a próxima colisão
		}

		if (speed <= 0) {
			if (endCounter < 10) {
				endCounter++;
				g.drawImage(GameData.deathImage, x, y - 10, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				dead = true;
			}
		}
	}

}
