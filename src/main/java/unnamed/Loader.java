package unnamed;

public abstract class Loader extends Scene implements Runnable {

	/** Nova cena para ser carregada. */
	private Scene scene;

	/** Indica se o carregador está carregando uma cena. */
	private volatile boolean busy;

	/** Tarefa de carregamento da cena. */
	private Thread worker;

	/**
	 * Carrega o conteúdo da nova cena e termina.
	 */
	public void run() {
		// Loads again if load() replaced scene meanwhile. busy is cleared under the same lock that
		// load() holds, so no request is lost.
		boolean again = true;
		while (again) {
			Scene loading = scene;
			loading.loadContent();
			// carrega também a cena pedida durante o carregamento
			synchronized (this) {
				again = busy = loading != scene;
			}
		}
	}

	/**
	 * Método chamado durante a troca da cena ativa.
	 */
	public final synchronized void load(Scene nextScene) {
		// A request made while a load is running only replaces scene. The running worker picks it
		// up instead of a second thread starting.
		scene = nextScene;

		// inicia a tarefa somente se não houver outra em execução
		if (!busy) {

			worker = new Thread(this);
			worker.start();

		}
		busy = true;
	}

	/** Verifica se há carregamento sendo executado. */
	public final boolean isBusy() {
		return busy;
	}

}
