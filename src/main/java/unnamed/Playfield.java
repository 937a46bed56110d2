/*
 * Runs the front end on a single scene: the splash and the logo each stay for 26 painted frames,
 * then come the language list, the menu, and the result screen shown when the game returns. paint
 * both draws the screen and advances the state, so all timing here is counted in frames.
 * pointerPressed reads the same state to decide what a tap does. The class also owns the music:
 * the menu and game loops are static Players made on demand, and starting one closes the other.
 * setMode either stores the sound option or plays the game-over sound through GameData.player.
 */
package unnamed;

import engine.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/** Telas de abertura, escolha de idioma, menu e resultado; gerencia o som */
public final class Playfield extends Scene {

	/* telas */
	static final int SPLASH = 0, LOGO = 1, MENU = 2, RESULT = 3, LANGUAGE = 10;

	/* pastas de arte de cada idioma, na ordem das imagens de idioma */
	private static final String[] SUFFIXES = { "", "_de", "_it", "_es", "_fr", "_pt" };

	/**
	 * Holds one of SPLASH, LOGO, MENU, RESULT or LANGUAGE, and both paint and pointerPressed
	 * branch on it.
	 */
	int state;
	String introSuffix = "";
	/**
	 * The chosen language row; the selection highlight is drawn at y 52 + layout * 40.
	 */
	int layout;

	/** Falso quando o jogo devolve a tela: mostra o resultado ou o menu */
	boolean active = true;
	int countdown;

	/* paraquedistas que enfeitam o menu: origem, posições e quadros de queda */
	int originX, originY;
	/**
	 * Offsets of each diver from the origin. Offsets above or below the screen get wrapped by
	 * drawDivers, so every diver is drawn somewhere in its 480-pixel cycle.
	 */
	int xA = 130, yA = -120, xB = 54, yB = -228, xC = 148, yC = -217, xD = 220, yD = -76;
	int xE = 217, yE = -158, xF = 220, yF = 369, xG = 149, yG = 254, xH = 15, yH = 249;
	/**
	 * The number of frames the menu divers still fall; once it reaches 0 they stop.
	 */
	int timeLimit = 999;
	boolean running;

	/**
	 * Counts the painted frames of the splash or the logo.
	 */
	private int timer;
	private Image diver;
	private Animation selection;
	private Image[] languages;

	static Player menuMusic, gameMusic;

	public final void load() {
		diver = Images.loadImage("/intro/skydiver_opening.png");
	}

	/**
	 * Clearing initialized makes the next loadContent run load again. selection and languages are
	 * set to null so the language screen builds them again.
	 */
	public final void unload() {
		diver = null;
		selection = null;
		languages = null;
		initialized = false;
	}

	public final void paint(Graphics g) {
		// The scene clears its whole 240x320 area on every frame, because none of the branches
		// below paints a background.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 240, 320);

		// volta do jogo: resultado após o fim de jogo, menu após sair
		if (!active) {
			// active is reset before the choice, so this happens only once for each return from
			// the game.
			active = true;
			state = GameData.showMenu ? MENU : RESULT;
		}

		switch (state) {
			case SPLASH:
			case LOGO:
				Image logo = state == SPLASH ? GameData.splashLogo : GameData.introLogo;
				if (logo != null) {
					g.drawImage(logo, 120, 160, Graphics.HCENTER | Graphics.VCENTER);
				}
				// Because of the pre-increment, the state changes on the 26th frame; the timer
				// goes back to 0 so the next screen gets its own 26 frames.
				if (++timer > 25) {
					timer = 0;
					if (state == SPLASH) {
						// dados salvos, uma vez por execução
						Engine.saveManager.load();
						state = LOGO;
					} else {
						state = LANGUAGE;
					}
				}
				break;
			case LANGUAGE:
				// These are built on the first language frame, after the GameData images exist,
				// and built again after unload.
				if (selection == null) {
					selection = new Animation(this, new Image[] { GameData.languageSelect1, GameData.languageSelect2 }, 1, true);
					languages = new Image[] { GameData.languageEnglish, GameData.languageGerman, GameData.languageItalian, GameData.languageSpanish, GameData.languageFrench, GameData.languagePortuguese };
				}
				selection.draw(g, 20, 52 + layout * 40, 0);
				for (int i = 0; i < languages.length; i++) {
					g.drawImage(languages[i], 120, 70 + i * 40, Graphics.HCENTER | Graphics.VCENTER);
				}
				break;
			case MENU:
				drawDivers(g);
				Engine.blackFont.drawString(g, "PARACHUTE PANIC", 120, 60, Graphics.HCENTER | Graphics.TOP);
				Engine.blueFont.drawString(g, "ARCADE", 120, 150, Graphics.HCENTER | Graphics.VCENTER);
				Engine.blueFont.drawString(g, "CLASSIC", 120, 210, Graphics.HCENTER | Graphics.VCENTER);
				break;
			case RESULT:
				drawDivers(g);
				Engine.blackFont.drawString(g, new StringBuffer("SCORE ").append(GameData.arcadeMode ? GameData.lastScoreA : GameData.lastScoreB).toString(), 120, 130, Graphics.HCENTER | Graphics.VCENTER);
				Engine.blueFont.drawString(g, new StringBuffer("BEST ").append(GameData.arcadeMode ? GameData.bestScoreA : GameData.bestScoreB).toString(), 120, 180, Graphics.HCENTER | Graphics.VCENTER);
				break;
		}
	}

	/** Desenha os paraquedistas, que caem enquanto o tempo durar */
	private void drawDivers(Graphics g) {
		int[] pos = { xA, yA, xB, yB, xC, yC, xD, yD, xE, yE, xF, yF, xG, yG, xH, yH };
		// start sets running. After that the divers move down one pixel per frame, for 999 frames
		// at most.
		if (running && timeLimit > 0) {
			timeLimit--;
			originY++;
		}
		for (int i = 0; i < pos.length; i += 2) {
			// The +960 keeps the sum from going negative, and % 480 - 80 wraps y into -80..399.
			// With origin 0, yA -120 gives 840 % 480 - 80 = 280.
			g.drawImage(diver, originX + pos[i], (originY + pos[i + 1] + 960) % 480 - 80, Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	public final void pointerPressed(int x, int y) {
		switch (state) {
			case LANGUAGE:
				// Rows are 36 high and 40 apart, so one tap matches one row at most. (120, 110)
				// falls in row 1, from y 92, and picks "_de".
				for (int i = 0; i < SUFFIXES.length; i++) {
					if (Geometry.containsPoint(x, y, 20, 52 + i * 40, 200, 36)) {
						layout = i;
						introSuffix = SUFFIXES[i];
						start();
					}
				}
				break;
			case MENU:
				// ARCADE uses the box y 130..170 around its text at 150, and CLASSIC the box y
				// 190..230 around its text at 210.
				if (Geometry.containsPoint(x, y, 40, 130, 160, 40)) {
					startGame(true);
				} else if (Geometry.containsPoint(x, y, 40, 190, 160, 40)) {
					startGame(false);
				}
				break;
			case RESULT:
				start();
				break;
		}
	}

	public final void pointerReleased(int x, int y) {
	}

	/** Mostra o menu */
	public final void start() {
		state = MENU;
		running = true;
		// musicStatus stays 0 unless the music option is on and the menu player could be made.
		GameData.musicStatus = 0;
		if (GameData.gameSoundStatus == 2) {
			playMenuMusic();
		}
	}

	/** Passa o jogo à tela de introdução, que o inicia */
	private void startGame(boolean arcade) {
		GameData.arcadeMode = arcade;
		if (GameData.gameSoundStatus == 2) {
			playGameMusic();
		}
		Engine.intro.next = Engine.game;
		// The intro gets the game as its next scene and is marked unloaded, so its content loads
		// again for this round.
		Engine.intro.initialized = false;
		GameCanvas.setScene(Engine.intro, false, true, true);
	}

	/** 0, 1, 2: opção de som (desligado, sem música, com música); 3: toca o fim de jogo */
	public final void setMode(int mode) {
		// Mode 3 leaves gameSoundStatus alone. The effect player is closed first, so only one is
		// held at a time; if the new one can't be made, GameData.player stays null.
		if (mode == 3) {
			stopEffects();
			GameData.musicStatus = 31;
			try {
				GameData.player = createPlayer("/sounds/gameover.amr", "audio/amr", true, true);
				GameData.player.start();
			} catch (Exception e) {
				// o aparelho não toca o formato
			}
			return;
		}
		GameData.gameSoundStatus = mode;
		// Modes 0 and 1 close both loops. Mode 2 only records the option and starts no music
		// itself.
		if (mode != 2) {
			stopGameMusic();
			stopMenuMusic();
			GameData.musicStatus = 0;
		}
	}

	public final Player createPlayer(String path, String type, boolean realize, boolean prefetch) throws Exception {
		Player player = Manager.createPlayer(getClass().getResourceAsStream(path), type);
		try {
			if (realize) {
				player.realize();
			}
			if (prefetch) {
				player.prefetch();
			}
		} catch (Exception e) {
			// If realize or prefetch fails, the player is closed before the exception goes on, so
			// no half-built Player is left open.
			player.close();
			throw e;
		}
		return player;
	}

	public final void playMenuMusic() {
		stopGameMusic();
		// A loop that is still open keeps playing. The stop methods set the field to null, so the
		// next call opens a new player.
		if (menuMusic == null) {
			menuMusic = playLoop("/sounds/menu.mid");
		}
		// Status 1 is set only when a player exists; if playLoop failed it gives null and the
		// status is 0.
		GameData.musicStatus = menuMusic != null ? 1 : 0;
	}

	public final void playGameMusic() {
		stopMenuMusic();
		if (gameMusic == null) {
			gameMusic = playLoop("/sounds/game.mid");
		}
		GameData.musicStatus = gameMusic != null ? 2 : 0;
	}

	/** Toca uma música em repetição */
	private Player playLoop(String path) {
		try {
			Player player = createPlayer(path, "audio/midi", true, true);
			// A loop count of -1 makes MMAPI repeat the music without end.
			player.setLoopCount(-1);
			player.start();
			return player;
		} catch (Exception e) {
			return null;
		}
	}

	public static void stopEffects() {
		GameData.player = close(GameData.player);
	}

	public static void stopGameMusic() {
		gameMusic = close(gameMusic);
	}

	public static void stopMenuMusic() {
		menuMusic = close(menuMusic);
	}

	/**
	 * Returns null so callers can close a player and clear its field in one assignment.
	 */
	private static Player close(Player player) {
		if (player != null) {
			player.close();
		}
		return null;
	}
}
