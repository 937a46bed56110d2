/*
 * Holds the game's shared state as static fields that the rest of the package reads and writes
 * directly, with no accessors or locking: images, sound and mode options, screen-flow flags and
 * per-mode statistics. Playfield, for one, reads showMenu to choose between the menu and the
 * result screen when the game hands the screen back, and reads arcadeMode to choose which set of
 * scores to show.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

/** Dados globais do jogo: imagens, opções e estatísticas */
public final class GameData {

	// --- Front end ---
	static Image splashLogo, introLogo;
	static Image languageSelect1, languageSelect2;
	static Image languageEnglish, languageGerman, languageItalian, languageSpanish, languageFrench, languagePortuguese;

	// --- Pause panel and HUD ---
	static Image pauseSheet, quitButton, resumeButton, panelImg, bannerImg, soundOffPointer, soundOnPointer;
	static Image scoreHead, hudBackdrop, lifeFull, lifeEmpty, lifeX;

	// --- Sheets ---
	static Image fishSheet, sharkSheet, franticSheet, shipSheet, electrocuteSheet, launchSheet;
	static Image openLandingSheet, openWaterSheet, shredSheet, suckSheet, splashSheet, beamSheet;
	static Image arrowSheet, markSheet, windSheet, bonusSheet, closedSheet;

	// --- Sprites ---
	static Image fishLeftA, fishRightA, fishLeftB, fishRightB, fishLeftC, fishRightC, fishLeftD, fishRightD;
	static Image bonusImgA, bonusImgB, bonusImgC, bonusImgD, bonusImgE;
	static Image skyImg, cloudImg, cloudBlackImg, cloudLightningImg, crackImg;
	static Image planeImg, crateImg, shipSmallImg, closedDiverA, closedDiverB;
	static Image deathImage, hitImage, flyerLeftImage, flyerRightImage, birdImage;
	static Image runnerImage, runnerFlashImage, walkerImage, walkerFlashImage;
	static Image flashImage1, flashImage2;
	static Image riseImage0, riseImage1, riseImage2, riseImage3;
	static Image fallImage0, fallImage1, fallImage2, fallImage3;
	static Image rewardImage0, rewardImage1, rewardImage2;
	static int skyX, skyY;

	// --- Options and flow ---
	/** Som: 0 desligado, 1 sem música, 2 com música */
	static int gameSoundStatus = 2;
	/** Música tocando: 1 menu, 2 jogo, 31 fim de jogo */
	static int musicStatus;
	/**
	 * Player for one-off sounds such as the game-over music; Playfield.stopEffects closes it and
	 * sets the field back to null.
	 */
	static Player player;
	/**
	 * arcadeMode chooses which set of statistics a finished round writes, A when true and B when
	 * false.
	 */
	static boolean arcadeMode, easyMode, soundFxOn;
	/**
	 * When the game hands the screen back, showMenu true gives the menu and false gives the result
	 * screen.
	 */
	static boolean showMenu, showRound, startRequested;
	static boolean savedFlag0, savedFlag1, savedFlag2, savedFlag3;
	static int shipCount;

	// --- Statistics per mode (A: arcade, B: classic) ---
	static int bestScoreA, lastScoreA, avgScoreA, bestScoreB, lastScoreB, avgScoreB;
	/**
	 * The total fields add up every round, while the last fields hold only the latest round. For
	 * example, a total of 1 and a round with 2 sunk give totalSunkA 3 and lastSunkA 2.
	 */
	static int totalSunkA, totalEatenA, totalCrashedA, totalAbductedA, totalShreddedA;
	static int lastSunkA, lastEatenA, lastCrashedA, lastAbductedA, lastShreddedA;
	/**
	 * The B fields change only in classic rounds, so an arcade round leaves them as they were.
	 */
	static int totalSunkB, totalEatenB, totalCrashedB, totalAbductedB, totalShreddedB;
	static int lastSunkB, lastEatenB, lastCrashedB, lastAbductedB, lastShreddedB;
}
