package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Enemy with two warning rounds, then beam and pull states, and the body drawn only after the
 * warning finishes.
 */
public final class Runner {

	int x, y, bodyWidth, bodyHeight;

	int health, dx;

	// dados de colisões
	boolean hit;
	int hitX, hitY;

	int hookCount;

	private int offsetY, phase, endCounter;

	int targetY, targetX;
	boolean leaving, finished, pulling;
    boolean paused;
    boolean dead;
	boolean movingRight;

	boolean beaming;
	private boolean initialized;
	int beamCount;

	private Animation2 leftArrowAnim, rightArrowAnim, markAnim, beamAnim;

	final GameScene game;

	/* construtor: posições iniciais */
	public Runner(GameScene g, int x, int y) {
		game = g;

		this.x = x;
		this.y = y;
	    bodyWidth = 48;
    	bodyHeight = 32;

	    leaving = false;
		if (GameData.easyMode) {
			health = 3;
		} else {
			health = 5;
		}

		// seeks the nearest side
		if (x < 0) {
			// dx is ±12. An x from 0 to 240 leaves dx 0, and render's Math.abs keeps it 0.
			movingRight = true;
			dx = 12;
		} else if (x > 240) {
			movingRight = false;
			dx = -12;
		}

		// offset da nave, em relação à base
		offsetY = bodyHeight / 2;

		// inicializa todas as animações
		leftArrowAnim = new Animation2(g, g.arrowFramesFlipped, 2, false);
		rightArrowAnim = new Animation2(g, g.arrowFrames, 2, false);
		markAnim = new Animation2(g, g.markFrames, 2, false);
		beamAnim = new Animation2(g, g.beamFrames, 1, true);

		// reinicia todas as animações
		leftArrowAnim.frameIndex = 0;
		rightArrowAnim.frameIndex = 0;
		markAnim.frameIndex = 0;
		beamAnim.frameIndex = 0;
	}

	/** Desenha a nave inimiga */
	public final void render(Graphics g) {
		if (!finished) { // inimigo não completou o voo ainda
			if (!initialized) {
				// For non-negative random values, targetY falls in 30..209 and targetX in 21..200.
				targetY = Math.abs(game.random.nextInt()) % 180 + 30;
				targetX = 200 - (Math.abs(game.random.nextInt())) % 180;

				// escolhe o lado para iniciar o deslocamento
				if (targetY >= 120) {
					// A target in the lower area (y ≥ 120) enters from x -50 moving right.
					// Otherwise it enters from x 290 moving left. This overrides the side chosen
					// in the constructor.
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

			// Phases 0 and 1 give two mark and arrow rounds.
			if (phase < 2) { // o voo não se encerrou
				if (!markAnim.isLastFrame()) { // indicador de entrada não chegou ao fim
					// suspende as setas de alerta
					rightArrowAnim.frameIndex = 0;
					leftArrowAnim.frameIndex = 0;

					if (movingRight) {
						markAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
					} else {
						markAnim.draw(g, 240, y, Graphics.VCENTER | Graphics.RIGHT);
					}
				} else { // indicador de entrada chegou ao fim
					if (movingRight) {
						if (!leftArrowAnim.isLastFrame()) {
							leftArrowAnim.draw(g, 0, y, Graphics.VCENTER | Graphics.LEFT);
						} else {
							phase++;
							markAnim.frameIndex = 0;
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
			} else { // todas as animações se encerraram
				finished = true;
			}
		}

		if (health > 0) { // o inimigo ainda está vivo
			// beaming
			if (beaming && !pulling) {
				// The flash shows for 51 calls, beamCount 0 through 50, then the runner starts
				// leaving. beamCount is not reset here.
				if (beamCount <= 50) {
					if (beamCount % 2 == 0) {
						g.drawImage(GameData.runnerFlashImage, x, y + offsetY, Graphics.TOP | Graphics.HCENTER);
					}
					if (beamCount % 2 == 1) {
				        g.drawImage(GameData.runnerFlashImage, x + 1, y + offsetY, Graphics.TOP | Graphics.HCENTER);
					}

					beamCount++;
				} else {
			        leaving = true;
					beaming = false;
				}
			}

			if (pulling) {
				beamAnim.draw(g, x, y + offsetY, Graphics.TOP | Graphics.HCENTER);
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

		// The death image shows for 10 calls, then dead is set. endCounter is never reset.
		if (health <= 0) {
			if (endCounter < 10) {
				endCounter++;
				g.drawImage(GameData.deathImage, x, y - 10, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				dead = true;
			}
		}
	}

}
