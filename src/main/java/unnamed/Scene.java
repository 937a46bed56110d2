package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Base de uma tela: conteúdo carregado uma vez, desenho e toques */
public abstract class Scene {

	/** Indica se o conteúdo da cena já foi carregado */
	boolean initialized;

	/** Quadro da cena para a transição */
	private Image frame;

	public abstract void load();

	public abstract void paint(Graphics g);

	public abstract void unload();

	public abstract void pointerPressed(int x, int y);

	public abstract void pointerReleased(int x, int y);

	public final boolean isLoaded() {
		return initialized;
	}

	public final void loadContent() {
		load();
		initialized = true;
	}

	public final void draw(Graphics g) {
		paint(g);
	}

	public final void onPointerPressed(int x, int y) {
		pointerPressed(x, y);
	}

	public final void onPointerReleased(int x, int y) {
		pointerReleased(x, y);
	}

	/** Desenha o quadro 240x320 da cena fora da tela */
	public final Image getImage() {
		if (frame == null) {
			frame = Image.createImage(getWidth(), getHeight());
		}
		paint(frame.getGraphics());
		return frame;
	}

	public final int getX() {
		return 0;
	}

	public final int getY() {
		return 0;
	}

	public final int getAnchor() {
		return Graphics.TOP | Graphics.LEFT;
	}

	public final int getWidth() {
		return 240;
	}

	public final int getHeight() {
		return 320;
	}
}
