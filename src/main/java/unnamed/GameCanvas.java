package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Full-screen canvas repainted every 60 ms. Scene, loader and transition state are static, so the
 * most recently built instance sets them for all.
 */
public final class GameCanvas extends Canvas {

    private static Transition director;

    private static Loader loader;

    private static boolean loading, showing;

    private static Scene scene;

	/** Constrói um objeto gerenciador de canvas */
	public GameCanvas(Scene first, Loader defaultLoader) {
        director = new Transition();
        loader = defaultLoader;

		this.setFullScreenMode(true);

		new Timer().schedule(new RepaintTask(this), 60, 60);

		scene = first;
	}

	protected final void pointerDragged(int x, int y) {

	}

	protected final void pointerPressed(int x, int y) {
		scene.onPointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		scene.onPointerReleased(x, y);
	}

	public final void paint(Graphics g) {
		// Only the left 240 pixels are left to the scene. The strip from x 240 to 320 is painted
		// black.
		g.setClip(0, 0, 320, 320);

		// limpa a área fora do viewport
		g.setColor(0x000000);

		g.fillRect(0, 320, 320, 0);
		g.fillRect(240, 0, 80, 320);

		// trata o carregamento de conteúdo passivo
		if (!scene.isLoaded())
			if (loading) {
				// A background load starts only when the loader is idle. The transition then
				// begins towards the loader only if showing is set.
				if (!loader.isBusy()) {
					loader.load(scene);
					loader.loadContent();
					updateScene(loader);
				}
			} else {
				scene.loadContent();
			}

        // Drawing order of precedence: an active transition, then the loading screen, then the
        // scene itself.
        if (showing) {
            if (director.isActive()) {
                director.render(g);
            } else {
                if (loading) {
                    drawLoading(g);
                } else {
                    showing = false;
                }
            }
        } else {
            if (loading) {
                drawLoading(g);
            } else {
                scene.draw(g);
            }
        }
	}

    /** Desenha o conteúdo rápido de carregamento */
    private void drawLoading(Graphics g) {
        // checa se o carregamento terminou
        if (!loader.isBusy()) {
            loader.unload();
            loading = false;
            updateScene(scene);
        } else {
            g.drawImage(loader.getImage(), loader.getX(), loader.getY(), loader.getAnchor());
        }
    }

    /**
	 * Torna uma cena a cena ativa.
	 *
	 * @param transition Se {@code true}, a troca passa pela transição.
	 * @param hardReset Se {@code true}, descarrega a cena atual antes da troca.
	 */
	public static void setScene(Scene nextScene, boolean recycle, boolean transition, boolean hardReset) {
		// The old scene must be unloaded before the reference is replaced, since it is unreachable
		// from here afterwards.
		if (hardReset) {
			scene.unload();
		}

		scene = nextScene;

		loading = false;
        showing = transition;

		if (showing) {
			updateScene(scene);
        }

		// Asks for collection right after the swap, while the old scene's data has just become
		// unreferenced.
		System.gc();
	}

    private static void updateScene(Scene next) {
        if (showing) director.begin(next);
    }

	public static boolean isReady() {
		// The canvas is ready only when it is neither loading nor showing a transition.
		return !(loading | showing);
	}
}
