package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Frame-stepped animation driven by the scene's frameCount. Each draw call advances at most one
 * frame, and only when frameCount is a multiple of interval, so interval must not be 0.
 */
final class Animation2 {

	private int interval;
	private Image[] frames;

	int frameIndex;
	private boolean loop;

	private GameScene game;

	/* cena, lista de frames, intervalo entre frames, repetição */
	public Animation2(GameScene g, Image[] frames, int interval, boolean loop) {
		game = g;
		this.interval = interval;
		this.frames = frames;

		this.loop = loop;

		// inicializa no frame zero
		this.frameIndex = 0;
	}

	/** Avisa que a animação chegou ao último frame */
	public final boolean isLastFrame() {
		if (frameIndex == frames.length - 1) {
			return true;
		} else {
			return false;
		}
	}

	/** Desenha uma animação */
	public final void draw(Graphics g, int x, int y, int alignment) {
		g.drawImage(frames[frameIndex], x, y, alignment);

		if (game.frameCount % interval == 0 && frameIndex < frames.length) { // avança o frame a cada 'interval' quadros
			if (loop) {	// animação de ciclos completos e contínuos
				frameIndex = frameIndex < frames.length - 1 ? frameIndex + 1 : 0;
			} else {	// animação única
				// A one-shot animation holds its last frame, which is the state isLastFrame
				// reports to callers.
				frameIndex = frameIndex < frames.length - 1 ? frameIndex + 1 : frames.length - 1;
			}
		}

	}
}
