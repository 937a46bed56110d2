package unnamed;

public abstract class Loader extends Scene implements Runnable {

	/** Nova cena para ser carregada. */
	private Scene scene;

	/** Indica se o carregador está carregando uma cena. */
	private boolean busy;

	/** Tarefa de carregamento da cena. */
	private Thread worker;

	/**
	 * Carrega o conteúdo da nova cena e termina.
	 */
	public void run() {
		scene.loadContent();
		busy = false;
	}

	/**
	 * Método chamado durante a troca da cena ativa.
	 */
	public final void load(Scene nextScene) {
		busy = true;

		scene = nextScene;

		// inicia a tarefa somente se não houver outra em execução
		if (worker == null || !worker.isAlive()) {

			worker = new Thread(this);
			worker.start();

		}
	}

	/** Verifica se há carregamento sendo executado. */
	public final boolean isBusy() {
		return busy;
	}

}
