/*
 * Runs one round of the falling-skydiver game on a 240×320 screen. load() fills the shared
 * GameData image fields and this scene's frame arrays. paint() is the per-frame tick: it advances
 * every entity, settles landings and losses, and then draws, so nothing moves unless the scene is
 * repainted. pointerPressed and pointerReleased turn taps into opened parachutes, hits on hazards
 * and menu choices, and turn drags into swipes that steer open skydivers. Entities sit in small
 * fixed arrays where null marks a free place. The level number indexes the per-level tables, and
 * losing all lives saves the statistics and hands control back to Engine.playfield.
 */
package unnamed;

import engine.Engine;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Owns the entity arrays and the per-level tables. Entity objects are built with a reference to
 * this scene, and the update code reads and writes its counters and velocities through that
 * reference.
 */
public final class GameScene extends Scene {
    /**
     * One generator serves every random choice: enemy and bonus spawns, spawn sides and heights,
     * drone drop timing and the designated target. Drones reach it through their game reference.
     */
    Random random = new Random();

    // --- Game state ---
    boolean inTransition;

    /**
     * Loss tallies for the two play modes. The A set counts while GameData.arcadeMode is true and
     * the B set otherwise; at game over the active set is added to the GameData totals and copied
     * into the last-game fields.
     */
    int sunkA = 0;
    int eatenA = 0;
    int crashedA = 0;

    /**
     * Abductions are counted when a UFO finishes pulling a target up. Shreds are counted when a
     * jet's shred animation ends.
     */
    int abductedA = 0;
    int shreddedA = 0;

    /**
     * B-mode counterparts of the tallies above. load() zeroes both sets, so a new round always
     * starts every counter at zero.
     */
    int sunkB = 0;
    int eatenB = 0;
    int crashedB = 0;
    int abductedB = 0;
    int shreddedB = 0;

    /**
     * While the level quota is used up, the round-status check sets this to true and then ANDs in
     * each remaining target's done flag. Entities read it, together with a zero waveQuota, as the
     * signal to slide off the screen.
     */
    boolean allDone = true;
    /**
     * Holds the result of the all-defeated check. When it is true, the next level starts in the
     * same frame and the flag is cleared again.
     */
    private boolean spawnReady = true;

    /**
     * Ends up true only if no target is left in its array and each other entity present reports
     * its finished flag. Those flags are gone for drones and slots, done for sharks, paused for
     * UFOs, dead for jets and escaped for bonuses.
     */
    private boolean allDefeated;

    // --- Wave config ---
    public int designatedIndex;
    /**
     * Swipe geometry from pointerReleased. It holds the squared drag length, the horizontal and
     * vertical components, and the drag angle from MathUtil.atan2. The two bounds are the atan2
     * results for the 1:2 and 2:1 slopes, and together they mark out the diagonal sectors.
     */
    private int dragDistSq;
    private int dragDx;
    private int dragDy;
    private int dragAngle;
    private int angleMinA;
    private int angleMinB;
    /**
     * Zero right after load and one-based afterwards. The first paint finds an empty field and
     * raises it to 1 before any code indexes a table with level - 1. Math.min holds it at the
     * table length, 28, so the last row repeats.
     */
    int level;
    /**
     * Landings still needed on this level. Each scored landing or bonus decrement lowers it, with
     * a floor at zero, and zero starts the end-of-level slide-out and the readiness check.
     */
    int waveQuota;
    /**
     * Per-level landing quota. Level 1 needs one landing and level 4 needs nine; the second 14
     * entries repeat the first 14.
     */
    int[] waveQuotas = new int[] {
            1, 4, 9, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20,
            1, 4, 9, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 20
    };
    /**
     * Number of landing slots per level, 1 or 2. One slot is placed at x 120; two are placed at x
     * 60 and 180 with sides 1 and 2.
     */
    int[] slotCounts = new int[] {
            1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1,
            1, 1, 1, 2, 2, 1, 1, 1, 1, 1, 2, 2, 1, 1
    };
    /**
     * One value per level in the same 1 to 4 range that slot.kind is tested against below. In
     * those tests, kinds 1 and 2 draw a crate, 3 and 4 draw a boat, and 2 and 4 scroll with
     * wrap-around.
     */
    int[] slotKinds = new int[] {
            1, 1, 2, 3, 4, 3, 4, 1, 1, 2, 3, 4, 3, 4,
            1, 1, 2, 3, 4, 3, 4, 1, 1, 2, 3, 4, 3, 4
    };
    /**
     * Per-level speed step: 1 for levels 1–7, 2 for levels 8–14 and 3 for levels 15–28.
     */
    int[] slotSpeeds = new int[] {
            1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
            3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3, 3
    };
    /**
     * Frame period between drone spawns, tested as frameCount % interval == 0. Every level uses
     * 100, so with a 0..2000 counter a drone is due at 0, 100, …, 2000.
     */
    private int[] droneIntervals = new int[] {
            100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100,
            100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100, 100
    };
    /**
     * Period for the shark/UFO/jet roll. frameCount never exceeds 2000, so 9999 fires only when
     * the counter is 0, once per 2001 frames. At level 4 (270) a roll fires at 0, 270, …, 1890.
     */
    private int[] enemyIntervals = new int[] {
            9999, 9999, 9999, 270, 250, 230, 210, 190, 170, 150, 130, 110, 90, 70,
            330, 310, 290, 270, 250, 230, 210, 190, 170, 150, 130, 110, 90, 70
    };
    /**
     * Period for bonus spawns, tested the same way as the enemy period. 9999 again means only at
     * frameCount 0.
     */
    private int[] bonusIntervals = new int[] {
            9999, 9999, 9999, 160, 180, 200, 200, 200, 200, 200, 200, 200, 200, 200,
            100, 120, 140, 160, 180, 200, 200, 200, 200, 200, 200, 200, 200, 200
    };
    /**
     * enemyChoice picks 0 for a shark, 1 for a UFO and 2 for a jet. bonusChoice picks the bonus
     * type passed to the Enemy constructor.
     */
    private int enemyChoice;
    private int bonusChoice;

    // --- UI state ---
    int frameCount;
    /**
     * While true, paint only animates the pause menu; all spawning, movement, collisions and the
     * game-over check are skipped.
     */
    boolean menuOpen;
    /**
     * Starts at 5 and never goes below 0, because every loss clamps. Reaching exactly 50, 150, 300
     * or 1000 points adds one, so the HUD must also handle counts above 5.
     */
    int lives;
    int score;
    /**
     * Start point of the last accepted swipe. Wind effects are drawn there, and open targets
     * within 50 px of their box around it are steered.
     */
    int hitX;
    int hitY;
    /**
     * hudY starts at -30 and springs down to 0, carrying the score bar with it. bannerY starts at
     * 320 and settles at 290 for the cloud strip.
     */
    int hudY;

    int bannerY;
    /**
     * Scratch buffer reused by formatScore on each call, cleared before use.
     */
    private StringBuffer numberBuffer;

    // --- Menu buttons ---
    private int quitX;
    /**
     * Menu element positions. They are set off-screen in pointerPressed, moved by the slide code
     * in paint and used as hit areas for the quit and resume buttons.
     */
    private int quitY;
    private int resumeX;
    private int resumeY;
    private int panelX;
    private int panelY;
    private int pointerX;
    private int pointerY;

    /**
     * Set when a menu button is tapped so drawHud hides it as press feedback. Both flags are
     * cleared on the next release.
     */
    private boolean quitPressed;
    private boolean resumePressed;
    /**
     * menuVelX and menuVelY drive the pause-menu slide. menuVelX is also the shared velocity that
     * slides slots, drones, targets, sharks, UFOs and jets off screen at level end, and that the
     * slot slide-in code reuses.
     */
    int menuVelX;
    int menuVelY;
    /**
     * Spring velocities for the HUD bar (scrollVel) and the cloud strip (bannerVel).
     */
    int scrollVel;
    int bannerVel;

    /**
     * panelShown is true while the menu slides in or stays open, and clearing it starts the
     * slide-out. quitRequested and resuming choose what happens once the panel has fully left.
     * levelStarted forces a drone spawn on a level's first frame.
     */
    boolean panelShown;
    boolean quitRequested;
    boolean levelStarted;
    private boolean resuming;

    // --- Input ---
    private boolean touchHandled;
    /**
     * Press and release points of the current touch. The press point is kept only when the press
     * did not open a target, because touchHandled then suppresses the swipe.
     */
    private int pressX;
    private int pressY;
    private int dragX;
    private int dragY;

    // --- Entities ---
    Slot[] slots;
    /**
     * Fixed capacities, set in load(): 2 slots, 4 drones, 12 targets, 2 each of sharks, UFOs and
     * jets, and 3 bonuses. A spawn takes the first null place and silently does nothing when all
     * are full.
     */
    Spawner[] drones;
    Target[] targets;
    Flyer[] sharks;
    Runner[] ufos;
    Walker[] jets;
    Enemy[] bonuses;

    // --- Sprites ---
    Image[] sharkFrames;
    /**
     * Package-visible frame arrays, sized and then filled in load(). The private wind arrays only
     * feed the eight wind-effect animations.
     */
    Image[] closedDiverFrames;
    Image[] shipFrames;
    Image[] electrocuteFrames;
    Image[] launchFrames;
    Image[] openingFrames;
    Image[] openLandingFrames;
    Image[] openWaterFrames;
    Image[] shredFrames;
    Image[] suckFrames;
    Image[] splashFrames;
    Image[] beamFrames;
    Image[] arrowFrames;
    Image[] arrowFramesFlipped;
    Image[] markFrames;
    private Image[] windFrames;
    private Image[] windFramesFlipped;
    private Image[] windFramesUp;
    private Image[] windFramesDown;
    private Image[] windLargeUpLeft;
    private Image[] windSheets;
    private Image[] windLargeDownLeft;
    private Image[] windLargeDownRight;

    // --- Effects ---
    private Animation2 effectEast;
    /**
     * One wind animation per swipe direction. paint selects by swipeDirection: 1 uses effectEast,
     * 2 effectNorthEast, 3 effectSouth, 4 effectSouthEast, 5 effectWest, 6 effectNorthWest, 7
     * effectNorth and 8 effectSouthWest.
     */
    private Animation2 effectWest;
    private Animation2 effectSouth;
    private Animation2 effectNorth;
    private Animation2 effectNorthEast;
    private Animation2 effectSouthWest;
    private Animation2 effectSouthEast;
    private Animation2 effectNorthWest;

    /**
     * 0 means no swipe; 1 to 8 are left, up-left, up, up-right, right, down-right, down and
     * down-left. It stays set until the matching wind animation reaches its last frame, and the
     * target update steers open targets near hitX/hitY on every frame it is nonzero.
     */
    int swipeDirection;

    /**
     * Only sets the readiness flags; all round state and images come from load(), which must run
     * before paint.
     */
    public GameScene() {
        spawnReady = true;
        allDone = true;
    }

    public final void load() {
        // --- A fresh round ---
        slots = new Slot[2];
        // Rebuilding the arrays drops every entity from a previous round. Together with level and
        // waveQuota at 0, this lets the first paint start level 1.
        drones = new Spawner[4];
        targets = new Target[12];
        sharks = new Flyer[2];
        ufos = new Runner[2];
        jets = new Walker[2];
        bonuses = new Enemy[3];
        level = 0;
        waveQuota = 0;
        lives = 5;
        score = 0;
        // Both modes' tallies are cleared whichever mode is active.
        sunkA = eatenA = crashedA = sunkB = eatenB = crashedB = shreddedB = 0;
        abductedA = shreddedA = abductedB = 0;
        frameCount = 0;
        allDone = spawnReady = true;
        // Clearing the menu and transition flags makes paint run the game update on the first
        // frame rather than the pause or quit logic.
        inTransition = menuOpen = panelShown = quitRequested = resuming = levelStarted = false;
        swipeDirection = 0;
        menuVelX = menuVelY = scrollVel = bannerVel = 0;
        // HUD and cloud strip begin off-screen so paint's spring code slides them into view.
        hudY = -30;
        bannerY = 320;

        // Load the scene's single images
        GameData.skyImg = Images.loadImage("/game/sky.png");
        // Whole images kept as-is. Other parts of this class use only some of them, and unload()
        // leaves these fields set.
        GameData.cloudImg = Images.loadImage("/game/cloud.png");
        GameData.crateImg = Images.loadImage("/game/crate.png");
        GameData.lifeFull = Images.loadImage("/game/life_full.png");
        GameData.lifeEmpty = Images.loadImage("/game/life_empty.png");
        GameData.lifeX = Images.loadImage("/game/life_x.png");
        GameData.hudBackdrop = Images.loadImage("/game/backdrop.png");
        GameData.deathImage = Images.loadImage("/game/death.png");
        GameData.hitImage = Images.loadImage("/game/hit.png");
        GameData.flyerLeftImage = Images.loadImage("/game/shark_left.png");
        GameData.flyerRightImage = Images.loadImage("/game/shark_right.png");
        GameData.runnerImage = Images.loadImage("/game/ufo.png");
        GameData.runnerFlashImage = Images.loadImage("/game/ufo_beam.png");
        GameData.walkerImage = Images.loadImage("/game/jet.png");
        GameData.walkerFlashImage = Images.loadImage("/game/jet_flash.png");
        GameData.birdImage = Images.loadImage("/game/bird.png");
        GameData.flashImage1 = Images.loadImage("/game/flash1.png");
        GameData.flashImage2 = Images.loadImage("/game/flash2.png");
        GameData.riseImage0 = Images.loadImage("/game/rise0.png");
        GameData.riseImage1 = Images.loadImage("/game/rise1.png");
        GameData.riseImage2 = Images.loadImage("/game/rise2.png");
        GameData.riseImage3 = Images.loadImage("/game/rise3.png");
        GameData.fallImage0 = Images.loadImage("/game/fall0.png");
        GameData.fallImage1 = Images.loadImage("/game/fall1.png");
        GameData.fallImage2 = Images.loadImage("/game/fall2.png");
        GameData.fallImage3 = Images.loadImage("/game/fall3.png");
        GameData.rewardImage0 = Images.loadImage("/game/reward0.png");
        GameData.rewardImage1 = Images.loadImage("/game/reward1.png");
        GameData.rewardImage2 = Images.loadImage("/game/reward2.png");

        sharkFrames = new Image[3];
        closedDiverFrames = new Image[3];
        shipFrames = new Image[3];
        electrocuteFrames = new Image[3];
        launchFrames = new Image[3];
        openingFrames = new Image[1];
        openLandingFrames = new Image[6];
        openWaterFrames = new Image[3];
        shredFrames = new Image[3];
        suckFrames = new Image[9];
        splashFrames = new Image[7];
        beamFrames = new Image[3];
        arrowFrames = new Image[10];
        arrowFramesFlipped = new Image[10];
        markFrames = new Image[4];
        windFrames = new Image[4];
        windFramesFlipped = new Image[4];
        windFramesUp = new Image[4];
        windFramesDown = new Image[4];
        windLargeUpLeft = new Image[4];
        windSheets = new Image[4];
        windLargeDownLeft = new Image[4];
        windLargeDownRight = new Image[4];

        // Created once per load so formatScore can reuse it instead of allocating each frame.
        numberBuffer = new StringBuffer();

        // Load intro/pause sheet and split UI elements
        GameData.pauseSheet = Images.loadImage(new StringBuffer("/intro").append(Engine.playfield.introSuffix).append("/pause.png").toString());
        // The pause sheet path includes Engine.playfield.introSuffix. Layout 0 and other layouts
        // use different crop rectangles for the quit button and the sound-off pointer, and a
        // different score header file.
        if (Engine.playfield.layout == 0) {
            GameData.quitButton = Images.cropImage(GameData.pauseSheet, 0, 151, 85, 26, Sprite.TRANS_NONE);
            GameData.scoreHead = Images.loadImage("/game/scorehead.png");
            GameData.soundOffPointer = Images.cropImage(GameData.pauseSheet, 277, 61, 38, 19, Sprite.TRANS_NONE);
        } else {
            GameData.quitButton = Images.cropImage(GameData.pauseSheet, 0, 151, 105, 26, Sprite.TRANS_NONE);
            GameData.scoreHead = Images.loadImage(new StringBuffer("/intro").append(Engine.playfield.introSuffix).append("/scorehead.png").toString());
            GameData.soundOffPointer = Images.cropImage(GameData.pauseSheet, 239, 81, 72, 19, Sprite.TRANS_NONE);
        }
        // Banner, resume button and panel use the same rectangles for every layout.
        GameData.bannerImg = Images.cropImage(GameData.pauseSheet, 0, 0, 240, 92, Sprite.TRANS_NONE);
        GameData.resumeButton = Images.cropImage(GameData.pauseSheet, 240, 1, 65, 27, Sprite.TRANS_NONE);
        GameData.panelImg = Images.cropImage(GameData.pauseSheet, 0, 93, 222, 28, Sprite.TRANS_NONE);
        Images.cropImage(GameData.pauseSheet, 240, 61, 38, 19, Sprite.TRANS_NONE);

        // The sound-on pointer's source x depends on the layout: 240 for layout 0 and 277
        // otherwise.
        GameData.soundOnPointer = Images.cropImage(GameData.pauseSheet, Engine.playfield.layout == 0 ? 240 : 277, 61, 38, 19, Sprite.TRANS_NONE);
        // The sheet is released once its pieces are cropped, and the collector is asked to reclaim
        // it before the larger sprite sheets load.
        GameData.pauseSheet = null;
        System.gc();

        // Load and split fish sprites
        GameData.fishSheet = Images.loadImage("/intro/fish.png");
        // Each half of the fish sheet is one fish. The rows at y 0 (15 tall) and y 15 (12 tall)
        // are each cropped twice, rotated by 90 and by 270 degrees, giving eight images.
        int fishHalfWidth = GameData.fishSheet.getWidth() >> 1;
        GameData.fishLeftA = Images.cropImage(GameData.fishSheet, 0, 0, fishHalfWidth, 15, Sprite.TRANS_ROT90);
        GameData.fishRightA = Images.cropImage(GameData.fishSheet, fishHalfWidth, 0, fishHalfWidth, 15, Sprite.TRANS_ROT90);
        GameData.fishLeftB = Images.cropImage(GameData.fishSheet, 0, 15, fishHalfWidth, 12, Sprite.TRANS_ROT90);
        GameData.fishRightB = Images.cropImage(GameData.fishSheet, fishHalfWidth, 15, fishHalfWidth, 12, Sprite.TRANS_ROT90);
        GameData.fishLeftC = Images.cropImage(GameData.fishSheet, 0, 0, fishHalfWidth, 15, Sprite.TRANS_ROT270);
        GameData.fishRightC = Images.cropImage(GameData.fishSheet, fishHalfWidth, 0, fishHalfWidth, 15, Sprite.TRANS_ROT270);
        GameData.fishLeftD = Images.cropImage(GameData.fishSheet, 0, 15, fishHalfWidth, 12, Sprite.TRANS_ROT270);
        GameData.fishRightD = Images.cropImage(GameData.fishSheet, fishHalfWidth, 15, fishHalfWidth, 12, Sprite.TRANS_ROT270);
        GameData.fishSheet = null;

        // Load and split shark frames
        GameData.sharkSheet = Images.loadImage("/game/shark.png");
        // One index drives a chain of nested loops. Each loop crops frames until idx reaches its
        // array's length. Its exit branch then drops that sheet, loads the next one, resets idx
        // and enters the next loop, so crops run from the shark frames inward and the innermost
        // exit returns.
        int idx = 0;
        while (true) {
            // The shark frames are done. Everything below this line runs once and loads the
            // remaining sheets in turn.
            if (idx >= sharkFrames.length) {
                GameData.sharkSheet = null;

                // Load and split diver sprite frames
                GameData.franticSheet = Images.loadImage("/game/skydiver_closed_frantic.png");
                // The same pattern repeats for each sheet: reset idx, crop until full, then drop
                // the sheet reference inside the exit branch.
                idx = 0;
                for (;;) {
                    if (idx >= closedDiverFrames.length) {
                        GameData.franticSheet = null;

                        // Load and split ship frames
                        GameData.shipSheet = Images.loadImage("/game/skydiver_closed_ship.png");
                        idx = 0;
                        for (;;) {
                            if (idx >= shipFrames.length) {
                                GameData.shipSheet = null;

                                // Load and split electrocute frames
                                GameData.electrocuteSheet = Images.loadImage("/game/skydiver_electrocute.png");
                                idx = 0;
                                for (;;) {
                                    if (idx >= electrocuteFrames.length) {
                                        GameData.electrocuteSheet = null;

                                        // Load and split launch frames
                                        GameData.launchSheet = Images.loadImage("/game/skydiver_launch.png");
                                        idx = 0;
                                        for (;;) {
                                            if (idx >= launchFrames.length) {
                                                GameData.launchSheet = null;

                                                // Load opening and landing/water frames
                                                openingFrames[0] = Images.loadImage("/intro/skydiver_opening.png");
                                                // The opening pose is one standalone image, so only
                                                // the landing and water sheets go through crop
                                                // loops.
                                                GameData.openLandingSheet = Images.loadImage("/game/skydiver_open_landing.png");
                                                idx = 0;
                                                for (;;) {
                                                    if (idx >= openLandingFrames.length) {
                                                        GameData.openLandingSheet = null;

                                                        GameData.openWaterSheet = Images.loadImage("/game/skydiver_open_water.png");
                                                        idx = 0;
                                                        for (;;) {
                                                            if (idx >= openWaterFrames.length) {
                                                                GameData.openWaterSheet = null;

                                                                GameData.shredSheet = Images.loadImage("/game/skydiver_shred.png");
                                                                idx = 0;
                                                                for (;;) {
                                                                    if (idx >= shredFrames.length) {
                                                                        GameData.shredSheet = null;

                                                                        // Load and split suck/splash frames
                                                                        GameData.suckSheet = Images.loadImage("/game/skydiver_suck.png");
                                                                        idx = 0;
                                                                        for (;;) {
                                                                            if (idx >= suckFrames.length) {
                                                                                GameData.suckSheet = null;

                                                                                GameData.splashSheet = Images.loadImage("/game/splash.png");
                                                                                idx = 0;
                                                                                for (;;) {
                                                                                    if (idx >= splashFrames.length) {
                                                                                        GameData.splashSheet = null;

                                                                                        // Load and split beam, arrow, and mark frames
                                                                                        GameData.beamSheet = Images.loadImage("/game/ufo_beam_hold.png");
                                                                                        idx = 0;
                                                                                        for (;;) {
                                                                                            if (idx >= beamFrames.length) {
                                                                                                GameData.beamSheet = null;

                                                                                                // Both arrow arrays come from one sheet, plain and
                                                                                                // mirrored, so the sheet is dropped only after the
                                                                                                // second array is filled.
                                                                                                GameData.arrowSheet = Images.loadImage("/game/warning_arrow.png");
                                                                                                idx = 0;
                                                                                                for (;;) {
                                                                                                    if (idx >= arrowFrames.length) {
                                                                                                        idx = 0;
                                                                                                        for (;;) {
                                                                                                            if (idx >= arrowFramesFlipped.length) {
                                                                                                                GameData.arrowSheet = null;

                                                                                                                GameData.markSheet = Images.loadImage("/game/warning_mark.png");
                                                                                                                idx = 0;
                                                                                                                for (;;) {
                                                                                                                    if (idx >= markFrames.length) {
                                                                                                                        GameData.markSheet = null;

                                                                                                                        // Load and split wind frames + large wind textures
                                                                                                                        GameData.windSheet = Images.loadImage("/game/wind.png");
                                                                                                                        // The small wind sheet yields four arrays: plain,
                                                                                                                        // mirrored, rotated 270 degrees and rotated 90
                                                                                                                        // degrees. Its reference is released once the last
                                                                                                                        // of them is filled.
                                                                                                                        idx = 0;
                                                                                                                        for (;;) {
                                                                                                                            if (idx >= windFrames.length) {
                                                                                                                                idx = 0;
                                                                                                                                for (;;) {
                                                                                                                                    if (idx >= windFramesFlipped.length) {
                                                                                                                                        idx = 0;
                                                                                                                                        for (;;) {
                                                                                                                                            if (idx >= windFramesUp.length) {
                                                                                                                                                idx = 0;
                                                                                                                                                for (;;) {
                                                                                                                                                    if (idx >= windFramesDown.length) {
                                                                                                                                                        GameData.windSheet = null;

                                                                                                                                                        // windSheets holds four separate 81×81 images loaded
                                                                                                                                                        // from /game/wind/1.png to 4.png. The next three
                                                                                                                                                        // loops make rotated copies of each one.
                                                                                                                                                        idx = 0;
                                                                                                                                                        for (;;) {
                                                                                                                                                            if (idx >= windSheets.length) {
                                                                                                                                                                idx = 0;
                                                                                                                                                                for (;;) {
                                                                                                                                                                    if (idx >= windLargeUpLeft.length) {
                                                                                                                                                                        idx = 0;
                                                                                                                                                                        for (;;) {
                                                                                                                                                                            if (idx >= windLargeDownLeft.length) {
                                                                                                                                                                                idx = 0;
                                                                                                                                                                                for (;;) {
                                                                                                                                                                                    if (idx >= windLargeDownRight.length) {
                                                                                                                                                                                        // Every effect is built over one frame array with
                                                                                                                                                                                        // this scene and the same numeric and boolean
                                                                                                                                                                                        // arguments. windSheets is used unrotated for
                                                                                                                                                                                        // effectSouthEast.
                                                                                                                                                                                        effectEast = new Animation2(this, windFramesFlipped, 1, false);
                                                                                                                                                                                        effectWest = new Animation2(this, windFrames, 1, false);
                                                                                                                                                                                        effectSouth = new Animation2(this, windFramesUp, 1, false);
                                                                                                                                                                                        effectNorth = new Animation2(this, windFramesDown, 1, false);
                                                                                                                                                                                        effectNorthEast = new Animation2(this, windLargeUpLeft, 1, false);
                                                                                                                                                                                        effectSouthEast = new Animation2(this, windSheets, 1, false);
                                                                                                                                                                                        effectSouthWest = new Animation2(this, windLargeDownLeft, 1, false);
                                                                                                                                                                                        effectNorthWest = new Animation2(this, windLargeDownRight, 1, false);

                                                                                                                                                                                        // Load and split bonus/layout images
                                                                                                                                                                                        if (Engine.playfield.layout == 0) {
                                                                                                                                                                                            // The bonus strip differs by layout. Layout 0 cuts
                                                                                                                                                                                            // five 33-pixel-tall pieces of widths 32, 35, 32, 33
                                                                                                                                                                                            // and 33; other layouts cut five 44×44 squares.
                                                                                                                                                                                            GameData.bonusSheet = Images.loadImage("/game/bonus.png");
                                                                                                                                                                                            GameData.bonusImgA = Images.cropImage(GameData.bonusSheet, 0, 0, 32, 33, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgB = Images.cropImage(GameData.bonusSheet, 32, 0, 35, 33, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgC = Images.cropImage(GameData.bonusSheet, 67, 0, 32, 33, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgD = Images.cropImage(GameData.bonusSheet, 99, 0, 33, 33, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgE = Images.cropImage(GameData.bonusSheet, 132, 0, 33, 33, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusSheet = null;
                                                                                                                                                                                        } else {
                                                                                                                                                                                            GameData.bonusSheet = Images.loadImage(new StringBuffer("/intro").append(Engine.playfield.introSuffix).append("/bonus.png").toString());
                                                                                                                                                                                            GameData.bonusImgA = Images.cropImage(GameData.bonusSheet, 0, 0, 44, 44, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgB = Images.cropImage(GameData.bonusSheet, 44, 0, 44, 44, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgC = Images.cropImage(GameData.bonusSheet, 88, 0, 44, 44, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgD = Images.cropImage(GameData.bonusSheet, 132, 0, 44, 44, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusImgE = Images.cropImage(GameData.bonusSheet, 176, 0, 44, 44, Sprite.TRANS_NONE);
                                                                                                                                                                                            GameData.bonusSheet = null;
                                                                                                                                                                                        }

                                                                                                                                                                                        // Load simple enemy and deco sprites
                                                                                                                                                                                        GameData.cloudBlackImg = Images.loadImage("/game/cloud_black.png");
                                                                                                                                                                                        // The closed skydiver sheet gives two 36×39 frames,
                                                                                                                                                                                        // A and B. drawTargets alternates between them every
                                                                                                                                                                                        // frame for a falling closed target.
                                                                                                                                                                                        GameData.planeImg = Images.loadImage("/game/plane.png");
                                                                                                                                                                                        GameData.shipSmallImg = Images.loadImage("/game/ship_small.png");
                                                                                                                                                                                        GameData.closedSheet = Images.loadImage("/game/skydiver_closed.png");
                                                                                                                                                                                        GameData.closedDiverA = Images.cropImage(GameData.closedSheet, 0, 0, 36, 39, Sprite.TRANS_NONE);
                                                                                                                                                                                        GameData.closedDiverB = Images.cropImage(GameData.closedSheet, 36, 0, 36, 39, Sprite.TRANS_NONE);
                                                                                                                                                                                        GameData.closedSheet = null;
                                                                                                                                                                                        GameData.cloudLightningImg = Images.loadImage("/game/cloud_lightning.png");
                                                                                                                                                                                        GameData.crackImg = Images.loadImage("/game/crack.png");
                                                                                                                                                                                        // Final reclaim after every temporary sheet
                                                                                                                                                                                        // reference has been dropped. This return is the
                                                                                                                                                                                        // only way out of the nested loops.
                                                                                                                                                                                        System.gc();
                                                                                                                                                                                        return;
                                                                                                                                                                                    }
                                                                                                                                                                                    // Rotated by 90 degrees from the full 81×81 source.
                                                                                                                                                                                    // Each image in windSheets yields one frame.
                                                                                                                                                                                    windLargeDownRight[idx] = Images.cropImage(windSheets[idx], 0, 0, 81, 81, Sprite.TRANS_ROT90);
                                                                                                                                                                                    idx++;
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                            // Rotated by 180 degrees from the same 81×81
                                                                                                                                                                            // sources.
                                                                                                                                                                            windLargeDownLeft[idx] = Images.cropImage(windSheets[idx], 0, 0, 81, 81, Sprite.TRANS_ROT180);
                                                                                                                                                                            idx++;
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                    // Rotated by 270 degrees from the same sources.
                                                                                                                                                                    windLargeUpLeft[idx] = Images.cropImage(windSheets[idx], 0, 0, 81, 81, Sprite.TRANS_ROT270);
                                                                                                                                                                    idx++;
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                            // File names are 1-based: idx 0 loads
                                                                                                                                                            // /game/wind/1.png and idx 3 loads /game/wind/4.png.
                                                                                                                                                            windSheets[idx] = Images.loadImage(new StringBuffer("/game/wind/").append(idx + 1).append(".png").toString());
                                                                                                                                                            idx++;
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                    // Grid of 75×38 cells, four per row. For idx 0..3
                                                                                                                                                    // every cell is on row 0, at x 0, 75, 150 and 225.
                                                                                                                                                    windFramesDown[idx] = Images.cropImage(GameData.windSheet, idx % 4 * 75, (idx / 4) * 38, 75, 38, Sprite.TRANS_ROT90);
                                                                                                                                                    idx++;
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                            windFramesUp[idx] = Images.cropImage(GameData.windSheet, idx % 4 * 75, (idx / 4) * 38, 75, 38, Sprite.TRANS_ROT270);
                                                                                                                                            idx++;
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                    // Same cells as the plain wind frames, mirrored.
                                                                                                                                    windFramesFlipped[idx] = Images.cropImage(GameData.windSheet, idx % 4 * 75, (idx / 4) * 38, 75, 38, Sprite.TRANS_MIRROR);
                                                                                                                                    idx++;
                                                                                                                                }
                                                                                                                            }
                                                                                                                            windFrames[idx] = Images.cropImage(GameData.windSheet, idx % 4 * 75, (idx / 4) * 38, 75, 38, Sprite.TRANS_NONE);
                                                                                                                            idx++;
                                                                                                                        }
                                                                                                                    }
                                                                                                                    // Two columns of 24×20 cells. idx 0..3 map to (0,0),
                                                                                                                    // (24,0), (0,20) and (24,20).
                                                                                                                    markFrames[idx] = Images.cropImage(GameData.markSheet, (idx % 2) * 24, (idx / 2) * 20, 24, 20, Sprite.TRANS_NONE);
                                                                                                                    idx++;
                                                                                                                }
                                                                                                            }
                                                                                                            // Three columns of 24×19 cells, mirrored. For
                                                                                                            // example, idx 7 is at column 1, row 2, which is x
                                                                                                            // 24, y 38.
                                                                                                            arrowFramesFlipped[idx] = Images.cropImage(GameData.arrowSheet, idx % 3 * 24, (idx / 3) * 19, 24, 19, Sprite.TRANS_MIRROR);
                                                                                                            idx++;
                                                                                                        }
                                                                                                    }
                                                                                                    arrowFrames[idx] = Images.cropImage(GameData.arrowSheet, idx % 3 * 24, (idx / 3) * 19, 24, 19, Sprite.TRANS_NONE);
                                                                                                    idx++;
                                                                                                }
                                                                                            }
                                                                                            // Two columns of 34×47 cells. idx 2 starts the
                                                                                            // second row at (0,47).
                                                                                            beamFrames[idx] = Images.cropImage(GameData.beamSheet, idx % 2 * 34, (idx / 2) * 47, 34, 47, Sprite.TRANS_NONE);
                                                                                            idx++;
                                                                                        }
                                                                                    }
                                                                                    // Two columns of 66×34 cells. The seventh frame, idx
                                                                                    // 6, is at (0,102).
                                                                                    splashFrames[idx] = Images.cropImage(GameData.splashSheet, idx % 2 * 66, (idx / 2) * 34, 66, 34, Sprite.TRANS_NONE);
                                                                                    idx++;
                                                                                }
                                                                            }
                                                                            // Three columns of 27×103 cells. idx 5 is at
                                                                            // (54,103).
                                                                            suckFrames[idx] = Images.cropImage(GameData.suckSheet, idx % 3 * 27, (idx / 3) * 103, 27, 103, Sprite.TRANS_NONE);
                                                                            idx++;
                                                                        }
                                                                    }
                                                                    // Three 57×68 cells, all on the first row because
                                                                    // idx stays below 3.
                                                                    shredFrames[idx] = Images.cropImage(GameData.shredSheet, idx % 3 * 57, (idx / 3) * 68, 57, 68, Sprite.TRANS_NONE);
                                                                    idx++;
                                                                }
                                                            }
                                                            // Five columns of 29×59 cells. The three frames use
                                                            // x 0, 29 and 58 on row 0.
                                                            openWaterFrames[idx] = Images.cropImage(GameData.openWaterSheet, idx % 5 * 29, (idx / 5) * 59, 29, 59, Sprite.TRANS_NONE);
                                                            idx++;
                                                        }
                                                    }
                                                    // Six 29×51 cells along the top row.
                                                    openLandingFrames[idx] = Images.cropImage(GameData.openLandingSheet, idx % 6 * 29, (idx / 6) * 51, 29, 51, Sprite.TRANS_NONE);
                                                    idx++;
                                                }
                                            }
                                            // Three 25×39 frames taken side by side from the top
                                            // of the sheet.
                                            launchFrames[idx] = Images.cropImage(GameData.launchSheet, idx % 3 * 25, (idx / 3) * 0, 25, 39, Sprite.TRANS_NONE);
                                            idx++;
                                        }
                                    }
                                    // Three tall 31×148 cells side by side.
                                    electrocuteFrames[idx] = Images.cropImage(GameData.electrocuteSheet, idx % 3 * 31, (idx / 3) * 148, 31, 148, Sprite.TRANS_NONE);
                                    idx++;
                                }
                            }
                            // Five columns of 57×63 cells. The three frames are at x 0, 57 and
                            // 114.
                            shipFrames[idx] = Images.cropImage(GameData.shipSheet, idx % 5 * 57, (idx / 5) * 63, 57, 63, Sprite.TRANS_NONE);
                            idx++;
                        }
                    }
                    // Two columns of 36×39 cells. idx 2 wraps to (0,39).
                    closedDiverFrames[idx] = Images.cropImage(GameData.franticSheet, idx % 2 * 36, (idx / 2) * 39, 36, 39, Sprite.TRANS_NONE);
                    idx++;
                }
            }
            // This crop runs first of all: three 129×66 frames at x 0, 129 and 258.
            sharkFrames[idx] = Images.cropImage(GameData.sharkSheet, idx % 3 * 129, (idx / 3) * 66, 129, 66, Sprite.TRANS_NONE);
            idx++;
        }
    }

    /**
     * Drops the crops, frame arrays and effects made by load(), then requests collection. Whole
     * images loaded directly into GameData, such as the sky, cloud and life icons, remain set.
     */
    public final void unload() {
        GameData.quitButton = null;
        GameData.soundOffPointer = null;
        GameData.resumeButton = null;
        GameData.panelImg = null;
        GameData.soundOnPointer = null;
        GameData.bannerImg = null;
        GameData.fishLeftA = null;
        GameData.fishRightA = null;
        GameData.fishLeftB = null;
        GameData.fishRightB = null;
        GameData.fishLeftC = null;
        GameData.fishRightC = null;
        GameData.fishLeftD = null;
        GameData.fishRightD = null;
        sharkFrames = null;
        closedDiverFrames = null;
        shipFrames = null;
        electrocuteFrames = null;
        launchFrames = null;
        openingFrames = null;
        openLandingFrames = null;
        openWaterFrames = null;
        shredFrames = null;
        suckFrames = null;
        splashFrames = null;
        beamFrames = null;
        arrowFrames = null;
        arrowFramesFlipped = null;
        markFrames = null;
        windFrames = null;
        windFramesFlipped = null;
        windFramesUp = null;
        windFramesDown = null;
        windSheets = null;
        windLargeUpLeft = null;
        windLargeDownLeft = null;
        windLargeDownRight = null;
        effectEast = null;
        effectWest = null;
        effectSouth = null;
        effectNorth = null;
        effectNorthEast = null;
        effectNorthWest = null;
        effectSouthEast = null;
        effectSouthWest = null;
        GameData.bonusImgA = null;
        GameData.bonusImgB = null;
        GameData.bonusImgC = null;
        GameData.bonusImgD = null;
        GameData.bonusImgE = null;
        GameData.cloudBlackImg = null;
        GameData.planeImg = null;
        GameData.shipSmallImg = null;
        GameData.closedDiverA = null;
        GameData.closedDiverB = null;
        GameData.cloudLightningImg = null;
        GameData.crackImg = null;
        GameData.scoreHead = null;
        System.gc();
    }

    /**
     * One frame, in a fixed order: background, frame counter and HUD springs, then either the menu
     * slide or the game update (spawning, movement, collisions, cleanup, game over), then drawing.
     * drawTargets also settles landings and losses, so it must keep running for the game to
     * progress.
     */
    public final void paint(Graphics g) {
        // Clear and draw background
        g.setColor(0xFFFFFF);
        // White fill of the full 240×320 screen under the sky image.
        g.fillRect(0, 0, 240, 320);
        g.drawImage(GameData.skyImg, GameData.skyX, GameData.skyY, Graphics.TOP | Graphics.LEFT);

        // Advance frame counter
        if (frameCount < 2000) {
            // frameCount counts 0..2000 and then wraps to 0. Its parity drives the one-pixel
            // jitter in the drawing code, and its remainders schedule spawns, so the interval
            // tables must be read against this range.
            frameCount++;
        } else {
            frameCount = 0;
        }

        // --- Animate HUD banners ---
        if (bannerY + bannerVel > 300) bannerVel -= 3;
        else bannerVel = -1;

        // Spring for the cloud strip. Velocity drops by 3 while the next step stays above 300,
        // then creeps at 1. From 320 the strip goes 317, 311, 302, then 301, 300 … 290, where it
        // is clamped.
        if (bannerY > 290) bannerY += bannerVel;
        else bannerY = 290;

        // Spring for the HUD bar. From -30 it steps 3, 6 and 9 to -12, then creeps by 1 up to 0.
        // The velocity test uses the next position, so the bar never overshoots.
        if (hudY + scrollVel < -5) scrollVel += 3;
        else scrollVel = 1;

        if (hudY < 0) hudY += scrollVel;
        else hudY = 0;

        // While paused, only the slide runs. Its end states hand control back to the game (resume)
        // or to the playfield (quit).
        if (menuOpen) {
            // --- Animate pause menu sliding in/out ---
            if (panelShown) {
                // Slide-in. The buttons accelerate by 5 per frame from -216 and creep by 1 once
                // the next step would pass 14, then clamp at 24 and 132. The panel mirrors this
                // from the right and stops at 10, and the pointer moves with it.
                if (panelX + menuVelY > 20) menuVelY -= 5;
                else menuVelY = -1;

                if (quitX + menuVelX < 14) menuVelX += 5;
                else menuVelX = 1;

                if (quitX < 24) {
                    quitX += menuVelX;
                    resumeX += menuVelX;
                } else {
                    quitX = 24;
                    resumeX = 132;
                }

                if (panelX > 10) {
                    panelX += menuVelY;
                    pointerX += menuVelY;
                } else {
                    panelX = 10;
                    // When the panel arrives, the pointer snaps to the sound column matching the
                    // current status. These x values, 164, 73 and 109, are the ones pointerPressed
                    // assigns when a column is tapped.
                    switch (GameData.gameSoundStatus) {
                        case 0:
                            pointerX = 164;
                            break;
                        case 1:
                            pointerX = 73;
                            break;
                        case 2:
                            pointerX = 109;
                            break;
                    }
                }
            } else {
                // Slide-out with the signs reversed. The buttons accelerate left to -216 and -108
                // and the panel accelerates right to 250, where the pointer is parked at 313.
                if (panelX + menuVelY > 20) menuVelY += 5;
                else menuVelY = 1;

                if (quitX + menuVelX < 14) menuVelX -= 5;
                else menuVelX = -1;

                if (quitX > -216) {
                    quitX += menuVelX;
                    resumeX += menuVelX;
                } else {
                    quitX = -216;
                    resumeX = -108;
                }

                if (panelX < 250) {
                    panelX += menuVelY;
                    pointerX += menuVelY;
                } else {
                    panelX = 250;
                    pointerX = 313;
                    panelShown = false;

                    // --- If quit was requested, return to main menu ---
                    if (quitRequested) {
                        // Quit completes only after the slide-out. inTransition switches drawing
                        // to the countdown text, and the playfield becomes the active scene with
                        // the menu shown.
                        inTransition = true;
                        GameData.showRound = false;
                        GameData.showMenu = true;
                        Engine.playfield.active = false;
                        GameCanvas.setScene(Engine.playfield, false, false, true);
                        Engine.playfield.start();
                    }

                    // Resume also waits for the slide-out. Clearing menuOpen lets the next frame
                    // run the game update again.
                    if (resuming) {
                        menuOpen = false;
                        resuming = false;
                    }
                }
            }
        } else {
            // --- Round status ---
            if (waveQuota <= 0) {
                // Both flags are rebuilt by ANDing over every entity. A single entity still in
                // play blocks the next level.
                allDefeated = true;
                allDone = true;

                // --- Check if all drones are defeated ---
                for (int i = 0; i < drones.length; i++) {
                    // Null places are skipped, so an empty array does not block the level change.
                    if (drones[i] != null) {
                        allDefeated &= drones[i].gone;
                    }
                }

                // --- Check if all slots have left ---
                for (int i = 0; i < slots.length; i++) {
                    if (slots[i] != null) {
                        allDefeated &= slots[i].gone;
                    }
                }

                // --- Check if all sharks are defeated ---
                for (int i = 0; i < sharks.length; i++) {
                    if (sharks[i] != null) {
                        allDefeated &= sharks[i].done;
                    }
                }

                // --- Check if all UFOs are defeated ---
                for (int i = 0; i < ufos.length; i++) {
                    if (ufos[i] != null) {
                        allDefeated &= ufos[i].paused;
                    }
                }

                // --- Check if all jets are defeated ---
                for (int i = 0; i < jets.length; i++) {
                    if (jets[i] != null) {
                        allDefeated &= jets[i].dead;
                    }
                }

                // --- Check if all targets are done ---
                for (int i = 0; i < targets.length; i++) {
                    // A target in its array forces allDefeated false no matter what its flags say.
                    // Targets leave the array only at the start of the target update, once gone is
                    // set, so the next level waits until every target has been resolved.
                    if (targets[i] != null) {
                        allDefeated = false;
                        allDone &= targets[i].done;
                    }
                }

                // --- Check if all bonuses have left ---
                for (int i = 0; i < bonuses.length; i++) {
                    if (bonuses[i] != null) {
                        allDefeated &= bonuses[i].escaped;
                    }
                }
                // Only this frame's result counts; the flag is recomputed whenever the quota is
                // zero.
                spawnReady = allDefeated;

                // --- Start the next level ---
                if (spawnReady) {
                    // Example: from level 0 this gives level 1, quota waveQuotas[0] = 1 and one
                    // slot at x 120. Level 4 gets quota 9 and two slots. At 28 the value stays 28,
                    // so row 27 repeats.
                    level = Math.min(level + 1, waveQuotas.length);
                    levelStarted = true;
                    spawnReady = false;
                    waveQuota = waveQuotas[level - 1];

                    // Slot placement for the new level. Side 1 and side 2 later choose stop x 60
                    // and 180 in the slide-in code.
                    if (slotCounts[level - 1] == 2) {
                        // --- Show two landing slots ---
                        slots[0] = new Slot(this, 60, 280);
                        // slots[1] is created only for two-slot levels. Single-slot levels reuse
                        // slots[0] and leave slots[1] unread, because the slot loops stop at
                        // slotCounts[level - 1].
                        slots[1] = new Slot(this, 180, 280);
                        slots[0].side = 1;
                        slots[1].side = 2;
                    } else {
                        // --- Show one landing slot ---
                        slots[0] = new Slot(this, 120, 280);
                    }
                }
            }

            // --- Spawn drones at regular intervals ---
            if (waveQuota > 0) {
                // A drone is due every interval, or at once on a level's first frame through
                // levelStarted. It takes the first free place of four, and the flag is cleared
                // even when no place was free.
                if (frameCount % droneIntervals[level - 1] == 0 || levelStarted) {
                    for (int i = 0; i < drones.length; i++) {
                        if (drones[i] == null) {
                            drones[i] = new Spawner(this, 120, 30);
                            break;
                        }
                    }
                    levelStarted = false;
                }

                // --- Spawn shark, UFO or jet at intervals ---
                if (frameCount % enemyIntervals[level - 1] == 0) {
                    // Picks shark, UFO or jet with equal odds. If nextInt returns
                    // Integer.MIN_VALUE, Math.abs leaves it negative, the remainder is negative,
                    // no case matches and nothing spawns that time.
                    enemyChoice = Math.abs(random.nextInt()) % 3;

                    switch (enemyChoice) {
                        // --- Random shark ---
                        case 0:
                            // A shark enters from x -50 or x 290 with even odds, at a random
                            // height of 120..219. Only the first free place is filled.
                            for (int i = 0; i < sharks.length; i++) {
                                if (sharks[i] == null) {
                                    if (Math.abs(random.nextInt()) % 4 < 2) {
                                        sharks[i] = new Flyer(this, -50, Math.abs(random.nextInt()) % 100 + 120);
                                    } else {
                                        sharks[i] = new Flyer(this, 290, Math.abs(random.nextInt()) % 100 + 120);
                                    }
                                    break;
                                }
                            }
                            break;

                        // --- Random UFO ---
                        case 1:
                            // UFOs use the same sides and heights, but the coin maps the other way
                            // round: below 2 starts at x 290.
                            for (int i = 0; i < ufos.length; i++) {
                                if (ufos[i] == null) {
                                    if (Math.abs(random.nextInt()) % 4 < 2) {
                                        ufos[i] = new Runner(this, 290, Math.abs(random.nextInt()) % 100 + 120);
                                    } else {
                                        ufos[i] = new Runner(this, -50, Math.abs(random.nextInt()) % 100 + 120);
                                    }
                                    break;
                                }
                            }
                            break;

                        // --- Random jet ---
                        case 2:
                            // Jets use the same side rule as sharks: below 2 starts at x -50.
                            for (int i = 0; i < jets.length; i++) {
                                if (jets[i] == null) {
                                    if (Math.abs(random.nextInt()) % 4 < 2) {
                                        jets[i] = new Walker(this, -50, Math.abs(random.nextInt()) % 100 + 120);
                                    } else {
                                        jets[i] = new Walker(this, 290, Math.abs(random.nextInt()) % 100 + 120);
                                    }
                                    break;
                                }
                            }
                    }
                }

                // --- Spawn a bonus at intervals ---
                if (frameCount % bonusIntervals[level - 1] == 0) {
                    // Type 0 starts below the screen at y 320, at x 20..219. Type 1 enters from
                    // the right at x 290, at y 120..219. Either way only the first free place is
                    // filled.
                    bonusChoice = Math.abs(random.nextInt()) % 2;

                    for (int i = 0; i < bonuses.length; i++) {
                        if (bonuses[i] == null) {
                            if (bonusChoice == 0) {
                                bonuses[i] = new Enemy(this, Math.abs(random.nextInt()) % 200 + 20, 320, bonusChoice);
                                break;
                            } else if (bonusChoice == 1) {
                                bonuses[i] = new Enemy(this, 290, Math.abs(random.nextInt()) % 100 + 120, bonusChoice);
                            }
                            break;
                        }
                    }
                }

            }

            // --- Update landing slots ---
            int i = 0;
            // Walks only the slots this level uses. Each branch advances i itself and continues,
            // so exactly one of slide-off, slide-in or scroll runs per slot each frame.
            while (i < slotCounts[level - 1]) {
                if (slots[i] != null) {
                    Slot slot = slots[i];

                    // Level end. The slot slides left using the scene's shared menuVelX and is
                    // marked gone once past -100, which feeds the readiness check above.
                    if (slot.owner.waveQuota <= 0 && slot.owner.allDone) {
                        // --- Animate slot leaving the screen ---
                        if (slot.kind == 2 || slot.kind == 4) {
                            // Scrolling kinds also carry the wrap copy. They are gone only once
                            // both the slot and its copy are past -100.
                            if (slot.wrapX > -100) {
                                slot.wrapX += slot.owner.menuVelX;
                            }
                            if (slot.posX > -100) {
                                // The slot creeps at -1 until it is 10 px past homeX, then speeds
                                // up by 4 per frame. From home 120 it goes 119, 118 … 110, then
                                // 105, 96, and so on.
                                if (slot.posX + slot.owner.menuVelX < slot.homeX - 10) slot.owner.menuVelX -= 4;
                                else slot.owner.menuVelX = -1;
                                slot.posX += slot.owner.menuVelX;
                            }
                            if (slot.posX <= -100 && slot.wrapX <= -100) {
                                slot.gone = true;
                                i++;
                                continue;
                            }
                            i++;
                            continue;
                        } else if (slot.posX > -100) {
                            if (slot.posX + slot.owner.menuVelX < slot.homeX - 10) slot.owner.menuVelX -= 4;
                            else slot.owner.menuVelX = -1;
                            slot.posX += slot.owner.menuVelX;
                        } else {
                            slot.gone = true;
                        }
                        i++;
                        continue;
                    } else if (!slot.placed) {
                        // --- Slide slot into view ---
                        if (slot.owner.slotCounts[slot.owner.level - 1] == 1) {
                            // Slide-in for a single slot. Velocity grows by 5 while the next step
                            // stays beyond 130, then creeps at 1 until the next step would reach
                            // 120, where the slot snaps and is placed.
                            if (slot.posX + slot.owner.menuVelX > 130) slot.owner.menuVelX -= 5;
                            else slot.owner.menuVelX = -1;

                            if (slot.posX + slot.owner.menuVelX > 120) {
                                slot.posX += slot.owner.menuVelX;
                            } else {
                                slot.posX = 120;
                                slot.placed = true;
                            }
                        }

                        // Two-slot version. Each side stops at 60 or 180 with the same rule, and
                        // zeroing the shared velocity on arrival keeps one slot's slide from
                        // carrying over to the next.
                        if (slot.owner.slotCounts[slot.owner.level - 1] == 2) {
                            if (slot.side == 1) slot.stopX = 60;
                            if (slot.side == 2) slot.stopX = 180;

                            if (slot.posX + slot.owner.menuVelX > slot.stopX + 10) slot.owner.menuVelX -= 5;
                            else slot.owner.menuVelX = -1;

                            if (slot.posX + slot.owner.menuVelX > slot.stopX) {
                                slot.posX += slot.owner.menuVelX;
                            } else {
                                slot.posX = slot.stopX;
                                slot.placed = true;
                                slot.owner.menuVelX = 0;
                            }
                        }
                        i++;
                        continue;
                    }

                    // --- Scroll moving slot with wrap-around ---
                    if (slot.kind == 2 || slot.kind == 4) {
                        // Scroll and wrap. Once the slot's left edge passes x 0, a copy appears at
                        // 302 and moves at the same dx. When the copy is fully inside the right
                        // edge (wrapX ≤ 240 - width/2, for example 210 for width 60), the slot
                        // jumps to it.
                        slot.posX += slot.dx;
                        if (slot.posX - slot.width / 2 < 0 && !slot.wrapping) {
                            slot.wrapX = 302;
                            slot.wrapping = true;
                        }

                        if (slot.wrapping) {
                            slot.wrapX += slot.dx;
                            if (slot.wrapX <= 240 - slot.width / 2) {
                                slot.wrapping = false;
                                slot.posX = slot.wrapX;
                            }
                        }
                        // homeX follows the live position so a later slide-off creeps from
                        // wherever the slot is.
                        slot.homeX = slot.posX;
                    }
                    i++;
                    continue;
                }
                i++;
            }

            // --- Update drone entities ---
            i = 0;
            // Drones slide off at level end. Otherwise they move by dx until x -80 and may drop
            // targets on the way.
            while (i < drones.length) {
                if (drones[i] != null) {
                    Spawner drone = drones[i];

                    if (drone.game.waveQuota <= 0 && drone.game.allDone) {
                        // --- Slide drone off screen ---
                        if (drone.x > -100) {
                            // Uses the shared menuVelX that the slot loop set this frame, so
                            // drones leave in step with the slots.
                            drone.x += drone.game.menuVelX;
                            i++;
                            continue;
                        } else {
                            drone.gone = true;
                            i++;
                            continue;
                        }
                    } else {
                        // --- Move drone ---
                        if (drone.x > -80) {
                            drone.x += drone.dx;
                        }

                        // For x > 0, ry is a random value in 0..x-1, which passes the ry < x test
                        // below. When x ≤ 0, ry stays 0 and the test fails, so drones drop nothing
                        // at or left of the screen edge.
                        int ry = 0;
                        if (drone.x > 0) {
                            ry = Math.abs(drone.game.random.nextInt()) % drone.x;
                        }

                        // A drop needs all of the following: the drone is at or left of its dropX,
                        // it still has drops left, the frame is a multiple of its dropInterval,
                        // and the quota is unmet.
                        if (ry < drone.x && drone.x <= drone.dropX && drone.count > 0 && drone.game.frameCount % drone.dropInterval == 0) {
                            if (drone.game.waveQuota > 0) {
                                // --- Drop a new target ---
                                for (int j = 0; j < drone.game.targets.length; j++) {
                                    // The new target starts 20 px below the drone in the first
                                    // free place of twelve. If all are taken, nothing drops and
                                    // count is kept for a later frame.
                                    if (drone.game.targets[j] == null) {
                                        drone.game.targets[j] = new Target(drone.game, drone.x, drone.y + 20);

                                        // With four or more drops left, designatedIndex is
                                        // re-rolled in 0..count-1. It is compared with the array
                                        // place j, not with drop order; below four drops the last
                                        // roll stands.
                                        if (drone.count >= 4) {
                                            drone.game.designatedIndex = Math.abs(drone.game.random.nextInt()) % drone.count;
                                        }

                                        // A target in the designated place starts already opening
                                        // at half its speed, as if it had been tapped.
                                        if (drone.game.designatedIndex == j) {
                                            // --- Designated target starts in the opening state ---
                                            drone.game.targets[j].closed = false;
                                            drone.game.targets[j].opening = true;
                                            drone.game.targets[j].speed = drone.game.targets[j].speed / 2;
                                        }
                                        drone.count--;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                i++;
            }

            // --- Update all targets ---
            i = 0;
            // Gone targets are removed first, which frees places for drones later in the frame.
            // Every other target then moves, lands and is checked for collisions.
            while (i < targets.length) {
                if (targets[i] != null) {
                    if (targets[i].gone) {
                        targets[i] = null;
                        i++;
                        continue;
                    } else {
                        Target target = targets[i];

                        // Level end: the target slides left with the shared velocity, and done is
                        // set once it is past -100, which feeds allDone.
                        if (target.game.waveQuota <= 0 && target.game.allDone) {
                            // --- Slide target off screen ---
                            if (target.x > -100) {
                                target.x += target.game.menuVelX;
                            } else {
                                target.done = true;
                            }
                        } else {

                            // --- Set dimensions for open state ---
                            if (target.open) {
                                // Hit-box size follows the state. Open is 29×59 and closed is
                                // 36×39. Opening only sets the height, 60, and keeps the previous
                                // width.
                                target.width = 29;
                                target.height = 59;
                                target.halfHeight = target.height >> 1;
                            }

                            // --- Set dimensions for closed state ---
                            if (target.closed) {
                                target.width = 36;
                                target.height = 39;
                                target.halfHeight = target.height >> 1;
                            }

                            // --- Set height for opening state ---
                            if (target.opening) {
                                target.height = 60;
                                target.halfHeight = target.height >> 1;
                            }

                            // --- Apply swipe to an open target near the swipe start ---
                            if (!target.hooked) {
                                // Steering applies only to open, unhooked targets while a swipe is
                                // active and hitX/hitY falls inside the target box grown by 50 px
                                // on each side. For an open 29×59 target at x that box spans x-64
                                // to x+65 horizontally and 159 px vertically.
                                if (target.open
                                        && target.game.swipeDirection != 0
                                        && Geometry.containsPoint(target.game.hitX, target.game.hitY, target.x - (target.width + 100) / 2, target.y - (target.height + 100) / 2, target.width + 100, target.height + 100)) {

                                    // Facing flags update on every frame of the swipe. vx changes
                                    // only when pushedLeft or pushedRight is set, which
                                    // pointerReleased does for targets containing the swipe start,
                                    // and the flag is consumed here, so each swipe changes vx
                                    // once.
                                    switch (target.game.swipeDirection) {
                                        // Left
                                        case 1:
                                            target.facingLeft = true;
                                            target.facingRight = false;
                                            // Leftward push: a target moving right flips to -1,
                                            // otherwise vx drops by 1 down to -3. For example 2
                                            // becomes -1, -1 becomes -2, and -3 stays.
                                            if (target.pushedLeft) {
                                                if (target.vx > 0) {
                                                    target.vx = -1;
                                                } else if (target.vx > -3) {
                                                    target.vx--;
                                                }
                                                target.pushedLeft = false;
                                            }
                                            break;

                                        // Up-left
                                        case 2:
                                            target.facingLeft = true;
                                            target.facingRight = false;
                                            if (target.pushedLeft) {
                                                if (target.vx > 0) {
                                                    target.vx = -1;
                                                } else if (target.vx > -3) {
                                                    target.vx--;
                                                }
                                                target.pushedLeft = false;
                                            }
                                            target.vy = -1;
                                            break;

                                        // Up
                                        case 3:
                                            // Vertical swipes cancel horizontal drift. vy is added
                                            // to the fall speed, so -1 slows the descent and +1
                                            // speeds it up.
                                            target.vx = 0;
                                            target.vy = -1;
                                            target.facingLeft = false;
                                            target.facingRight = false;
                                            break;

                                        // Up-right
                                        case 4:
                                            target.facingRight = true;
                                            target.facingLeft = false;
                                            if (target.pushedRight) {
                                                if (target.vx < 0) {
                                                    target.vx = 1;
                                                } else if (target.vx < 3) {
                                                    target.vx++;
                                                }
                                                target.pushedRight = false;
                                            }
                                            target.vy = -1;
                                            break;

                                        // Right
                                        case 5:
                                            target.facingRight = true;
                                            target.facingLeft = false;
                                            if (target.pushedRight) {
                                                if (target.vx < 0) {
                                                    target.vx = 1;
                                                } else if (target.vx < 3) {
                                                    target.vx++;
                                                }
                                                target.pushedRight = false;
                                            }
                                            break;

                                        // Down-right
                                        case 6:
                                            target.facingRight = true;
                                            target.facingLeft = false;
                                            if (target.pushedRight) {
                                                if (target.vx < 0) {
                                                    target.vx = 1;
                                                } else if (target.vx < 3) {
                                                    target.vx++;
                                                }
                                                target.pushedRight = false;
                                            }
                                            target.vy = 1;
                                            break;

                                        // Down
                                        case 7:
                                            target.vx = 0;
                                            target.vy = 1;
                                            target.facingLeft = false;
                                            target.facingRight = false;
                                            break;

                                        // Down-left
                                        case 8:
                                            target.facingLeft = true;
                                            target.facingRight = false;
                                            if (target.pushedLeft) {
                                                if (target.vx > 0) {
                                                    target.vx = -1;
                                                } else if (target.vx > -3) {
                                                    target.vx--;
                                                }
                                                target.pushedLeft = false;
                                            }
                                            target.vy = 1;
                                            break;
                                    }
                                }

                                // --- Update target position ---
                                if (!target.attached && !target.blocked && !target.sunk && !target.shredded) {
                                    // Attached, blocked, sunk and shredded targets are frozen. The
                                    // others move by vx and fall by speed + vy.
                                    target.x += target.vx;
                                    target.y += target.speed + target.vy;
                                    // Horizontal wrap: past 250 a target reappears at -10, and
                                    // left of -10 it reappears at 250.
                                    if (target.x > 250) {
                                        target.x = -10;
                                    }
                                    if (target.x < -10) {
                                        target.x = 250;
                                    }
                                }
                                // A target attached to a scrolling slot, kind 2 or 4, rides along
                                // with the slot's dx.
                                if (target.attached
                                        && (target.game.slots[target.slotIndex].kind == 2 || target.game.slots[target.slotIndex].kind == 4)) {
                                    target.x += target.game.slots[target.slotIndex].dx;
                                }
                            }

                            // --- Check height thresholds ---
                            boolean surfaceReady = target.y + target.halfHeight > 250;
                            // Height checks use the bottom edge, y + halfHeight. Past 250 a closed
                            // or opening target, or an open one that is not settled, is marked
                            // landed. Past 290 an unsettled target sinks and a settled one is
                            // gone.
                            if (surfaceReady) {
                                if (!target.open) {
                                    target.landed = true;
                                } else if (!target.isSettled()) {
                                    target.landed = true;
                                }
                            }
                            if (target.y + target.halfHeight > 290) {
                                if (!target.isSettled()) {
                                    target.sunk = true;
                                } else {
                                    target.gone = true;
                                }
                            }

                            // At 282 or below, a settled target is caught: open ones attach to the
                            // slot and closed or opening ones are blocked. For an open target
                            // (halfHeight 29) that is y ≥ 253.
                            if (target.y + target.halfHeight >= 282 && target.isSettled()) {
                                if (target.open) {
                                    target.attached = true;
                                }
                                if (target.closed || target.opening) {
                                    target.blocked = true;
                                }
                            }
                        }

                        // Collision checks run for every remaining target, even while it slides
                        // off. Only opening or open targets can be caught.
                        int j = 0;
                        while (j < sharks.length) {
                            if (sharks[j] != null) {
                                Flyer shark = sharks[j];
                                // Both boxes are centre plus half-extent. The target is reduced to
                                // a vertical strip at its lower half (half-height h/4). The
                                // shark's box is a band 4 px tall, 12 px below its top edge, and
                                // half its width wide.
                                if (rectsOverlap(null, targets[i].x, targets[i].y + targets[i].height / 2, 0, targets[i].height / 4, shark.x, shark.y - shark.height / 2 + 12, shark.width / 2, 4) && (targets[i].opening || targets[i].open)) {
                                    // --- target caught by shark ---
                                    targets[i].eaten = true;
                                }
                            }
                            j++;
                        }

                        j = 0;
                        while (j < jets.length) {
                            if (jets[j] != null) {
                                Walker jet = jets[j];
                                // Checks a point at the target's top against a box centred at the
                                // jet's bottom. A hit marks the target shredded and makes the jet
                                // flash.
                                if (rectsOverlap(null, targets[i].x, targets[i].y - targets[i].height / 2, 0, 2, jet.x, jet.y + jet.height, jet.width / 2, jet.height / 2) && (targets[i].opening || targets[i].open)) {
                                    // --- target caught by jet ---
                                    targets[i].shredded = true;
                                    jets[j].flashing = true;
                                }
                            }
                            j++;
                        }

                        j = 0;
                        while (j < ufos.length) {
                            // A UFO can hook only after its beamCount reaches 11, and only one
                            // target at a time (hookCount < 1). A target already hooked by any UFO
                            // is skipped.
                            if (ufos[j] != null && ufos[j].beamCount >= 11) {
                                Runner ufo = ufos[j];
                                if (rectsOverlap(null, targets[i].x, targets[i].y - targets[i].height / 2, 0, 2, ufo.x, ufo.y + ufo.bodyHeight, ufo.bodyWidth / 2, ufo.bodyHeight / 2) && ufos[j].hookCount < 1 && !targets[i].hooked && (targets[i].opening || targets[i].open)) {
                                    // --- Hook target to the UFO ---
                                    targets[i].hooked = true;
                                    targets[i].carrier = ufos[j];
                                    ufos[j].hookCount++;
                                }
                            }

                            // A hooked target is pulled up 6 px per frame and nudged 2 px toward
                            // the UFO's x. A target 70 px below its UFO takes 10 frames to get
                            // within 10 px.
                            if (targets[i].hooked && targets[i].carrier == ufos[j]) {
                                if (targets[i].y > ufos[j].y + 10) {
                                    targets[i].carried = true;
                                    ufos[j].pulling = true;
                                    targets[i].y -= 6;

                                    if (targets[i].x > ufos[j].x) {
                                        targets[i].x -= 2;
                                    }
                                    if (targets[i].x < ufos[j].x) {
                                        targets[i].x += 2;
                                    }
                                } else {
                                    // Arrival ends the abduction. The target is gone, the UFO
                                    // stops pulling with beamCount set to 22, one life is lost
                                    // (floored at 0) and the mode's abduction tally rises.
                                    targets[i].hooked = false;
                                    targets[i].gone = true;
                                    ufos[j].pulling = false;
                                    ufos[j].beamCount = 22;
                                    lives = lives > 0 ? lives - 1 : 0;

                                    if (GameData.arcadeMode) abductedA++;
                                    else abductedB++;
                                }
                            }
                            j++;
                        }

                        // --- Check target vs. bonus collisions ---
                        j = 0;
                        while (j < bonuses.length) {
                            if (bonuses[j] != null) {
                                // --- Type 0 bonus ---
                                if (bonuses[j].type == 0) {
                                    // A type-0 bonus touching the target's full box is caught
                                    // unless it is still rising.
                                    Enemy hazard = bonuses[j];
                                    if (rectsOverlap(null, targets[i].x, targets[i].y, targets[i].width / 2, targets[i].height / 2, hazard.x, hazard.y, hazard.width / 2, hazard.height / 2)) {
                                        if (!bonuses[j].rising) {
                                            bonuses[j].caught = true;
                                        }
                                    }
                                }

                                // --- Type 1 bonus ---
                                if (bonuses[j].type == 1) {
                                    Enemy hazard = bonuses[j];
                                    // A type-1 bonus is tested against a 4×4 point at the target's
                                    // centre, and a hit starts it dropping.
                                    if (rectsOverlap(null, targets[i].x, targets[i].y, 2, 2, hazard.x, hazard.y, hazard.width / 2, hazard.height / 2)) {
                                        bonuses[j].dropping = true;
                                    }
                                }
                            }
                            j++;
                        }
                        i++;
                        continue;
                    }
                }
                i++;
            }

            // --- Update all sharks ---
            i = 0;
            // Sharks slide off at level end and then set done, not dead, so they stay in their
            // array. With health left and finished set, they cross the screen and drift vertically
            // above y 100.
            while (i < sharks.length) {
                if (sharks[i] != null) {
                    Flyer shark = sharks[i];

                    if (shark.game.waveQuota <= 0 && shark.game.allDone) {
                        if (shark.x > -100) {
                            shark.x += shark.game.menuVelX;
                            i++;
                            continue;
                        } else {
                            shark.done = true;
                            i++;
                            continue;
                        }
                    } else if (shark.health > 0) {
                        if (shark.finished) {
                            shark.x += shark.dx;
                            if (shark.y > 100) {
                                shark.y += shark.direction;
                            }
                            // A shark is dead once past the edge it travels toward: flipped sharks
                            // leave past 290 and the others past -50. The cleanup pass then frees
                            // its place.
                            if (shark.flipped && shark.x > 290) {
                                shark.dead = true;
                                i++;
                                continue;
                            }
                            if (!shark.flipped && shark.x < -50) {
                                shark.dead = true;
                                i++;
                                continue;
                            }
                            i++;
                            continue;
                        }
                        i++;
                        continue;
                    } else {
                        i++;
                        continue;
                    }
                }
                i++;
            }

            // --- Update all UFOs ---
            i = 0;
            // UFOs take the slide-off path when both paused and allDone are set. A UFO that is
            // pulling a target or has no health is not moved here.
            while (i < ufos.length) {
                if (ufos[i] != null) {
                    Runner ufo = ufos[i];

                    if (ufo.paused && ufo.game.allDone) {
                        if (ufo.x > -100) {
                            ufo.x += ufo.game.menuVelX;
                            i++;
                            continue;
                        } else {
                            ufo.paused = true;
                            i++;
                            continue;
                        }
                    } else if (ufo.health > 0 && !ufo.pulling) {
                        // A leaving UFO moves by dx while inside -50..290 and is marked dead on
                        // the first frame outside.
                        if (ufo.leaving) {
                            if (ufo.x >= -50 && ufo.x <= 290) {
                                ufo.x += ufo.dx;
                            } else {
                                ufo.dead = true;
                            }
                        } else if (ufo.finished) {
                            // --- Move towards the stop position ---
                            if (ufo.movingRight) {
                                // A UFO approaching its stop x moves by dx until it reaches or
                                // passes it, then snaps to it and starts beaming. The comparison
                                // direction follows movingRight.
                                if (ufo.x < ufo.targetX) {
                                    ufo.x += ufo.dx;
                                } else {
                                    ufo.x = ufo.targetX;
                                    ufo.beaming = true;
                                }
                            } else if (ufo.x > ufo.targetX) {
                                ufo.x += ufo.dx;
                            } else {
                                ufo.x = ufo.targetX;
                                ufo.beaming = true;
                            }
                            // Vertical approach in steps of 3 with a snap. From y 100 toward 98 it
                            // goes to 97, and the next frame's else branch sets it to 98.
                            if (ufo.targetY < ufo.y) {
                                if (ufo.y > ufo.targetY) {
                                    ufo.y -= 3;
                                } else {
                                    ufo.y = ufo.targetY;
                                }
                            } else if (ufo.y + 3 < ufo.targetY) {
                                ufo.y += 3;
                            } else {
                                ufo.y = ufo.targetY;
                            }
                        }
                    }
                }
                i++;
            }

            // --- Update all jets ---
            i = 0;
            // Jets slide off at level end and then set dead. Once finished they fly by dx and are
            // marked gone past 290 (moving right) or past -50 (moving left).
            while (i < jets.length) {
                if (jets[i] != null) {
                    Walker jet = jets[i];

                    if (jet.game.waveQuota <= 0 && jet.game.allDone) {
                        if (jet.x > -100) {
                            jet.x += jet.game.menuVelX;
                            i++;
                            continue;
                        } else {
                            jet.dead = true;
                            i++;
                            continue;
                        }
                    } else if (jet.finished) {
                        jet.x += jet.dx;
                        if (jet.movingRight && jet.x > 290) {
                            jet.gone = true;
                            i++;
                            continue;
                        }
                        if (!jet.movingRight && jet.x < -50) {
                            jet.gone = true;
                            i++;
                            continue;
                        }
                        i++;
                        continue;
                    } else {
                        i++;
                        continue;
                    }
                }
                i++;
            }

            // --- Update all bonuses ---
            i = 0;
            // Bonuses move themselves through update().
            while (i < bonuses.length) {
                if (bonuses[i] != null) bonuses[i].update();
                i++;
            }

            // --- Remove completed bonuses ---
            i = 0;
            // Cleanup passes run after all updates, so no loop above sees a place freed mid-frame.
            // Each kind frees on its own flag: done for bonuses, x ≤ -80 for drones, dead for
            // sharks and UFOs, gone for jets.
            while (i < bonuses.length) {
                if (bonuses[i] != null && bonuses[i].done) {
                    bonuses[i] = null;
                }
                i++;
            }

            // --- Remove completed drones ---
            i = 0;
            while (i < drones.length) {
                if (drones[i] != null && drones[i].x <= -80) {
                    drones[i] = null;
                }
                i++;
            }

            // --- Remove completed sharks ---
            i = 0;
            while (i < sharks.length) {
                if (sharks[i] != null && sharks[i].dead) {
                    sharks[i] = null;
                }
                i++;
            }

            // --- Remove completed jets ---
            i = 0;
            while (i < jets.length) {
                if (jets[i] != null && jets[i].gone) {
                    jets[i] = null;
                }
                i++;
            }

            // --- Remove completed UFOs ---
            i = 0;
            while (i < ufos.length) {
                if (ufos[i] != null && ufos[i].dead) {
                    ufos[i] = null;
                }
                i++;
            }

            // --- Check for game over ---
            if (lives <= 0) {
                // Game over when lives reach zero. Music stops and the transition flag switches
                // drawing to the countdown.
                Playfield.stopMenuMusic();
                Playfield.stopGameMusic();

                inTransition = true;
                Engine.playfield.active = false;
                GameData.showMenu = false;

                // Adds the active mode's loss tallies to its lifetime totals and copies them into
                // the last-game fields.
                if (GameData.arcadeMode) {
                    GameData.totalSunkA += sunkA;
                    GameData.totalEatenA += eatenA;
                    GameData.totalCrashedA += crashedA;
                    GameData.totalAbductedA += abductedA;
                    GameData.totalShreddedA += shreddedA;

                    GameData.lastSunkA = sunkA;
                    GameData.lastEatenA = eatenA;
                    GameData.lastCrashedA = crashedA;
                    GameData.lastAbductedA = abductedA;
                    GameData.lastShreddedA = shreddedA;
                } else {
                    GameData.totalSunkB += sunkB;
                    GameData.totalEatenB += eatenB;
                    GameData.totalCrashedB += crashedB;
                    GameData.totalAbductedB += abductedB;
                    GameData.totalShreddedB += shreddedB;

                    GameData.lastSunkB = sunkB;
                    GameData.lastEatenB = eatenB;
                    GameData.lastCrashedB = crashedB;
                    GameData.lastAbductedB = abductedB;
                    GameData.lastShreddedB = shreddedB;
                }

                // Best score keeps the maximum. The average is a running halve-and-add, so with a
                // stored 100 and a new 40 it becomes 70.
                if (GameData.arcadeMode) {
                    if (GameData.bestScoreA < score) {
                        GameData.bestScoreA = score;
                    }
                    GameData.lastScoreA = score;
                    GameData.avgScoreA = (GameData.avgScoreA + score) / 2;
                } else {
                    if (GameData.bestScoreB < score) {
                        GameData.bestScoreB = score;
                    }
                    GameData.lastScoreB = score;
                    GameData.avgScoreB = (GameData.avgScoreB + score) / 2;
                }
                // Saves after the statistics are updated, so the stored data includes this round.
                Engine.saveManager.save();

                Playfield playfield = Engine.playfield;
                // setMode(3) is applied only when the sound status is nonzero.
                if (GameData.gameSoundStatus != 0) {
                    playfield.setMode(3);
                }
                // Resets the playfield's origin and its A–H coordinate pairs before it becomes the
                // active scene.
                playfield.originX = 0;
                playfield.originY = 0;
                playfield.xA = 130;
                playfield.yA = -120;
                playfield.xB = 54;
                playfield.yB = -228;
                playfield.xC = 148;
                playfield.yC = -217;
                playfield.xD = 220;
                playfield.yD = -76;
                playfield.xE = 217;
                playfield.yE = -158;
                playfield.xF = 220;
                playfield.yF = 369;
                playfield.xG = 149;
                playfield.yG = 254;
                playfield.xH = 15;
                playfield.yH = 249;
                playfield.timeLimit = 999;
                playfield.running = false;
                // Hands the frame loop to the playfield. The remaining drawing in this call is
                // skipped because inTransition is now true.
                GameCanvas.setScene(Engine.playfield, false, false, true);
            }
        }

        // --- Transition countdown ---
        if (inTransition) {
            // Draws the playfield's countdown followed by three dots, centred on the screen.
            String countStr = new StringBuffer(String.valueOf(Engine.playfield.countdown)).append("...").toString();
            Engine.blackFont.drawString(g, countStr, 120, 160, Graphics.VCENTER | Graphics.HCENTER);
        }

        // --- Render game elements ---
        if (!inTransition) {
            // Drawing order sets stacking: slots, drones, targets, cloud strip, wind effect,
            // sharks, jets, UFOs, bonuses and HUD last, on top.
            drawSlots(g);
            drawDrones(g);
            drawTargets(g);

            // --- Render cloud banner ---
            if (frameCount % 2 == 0) {
                // The cloud shifts one pixel left on odd frames for a jitter effect.
                g.drawImage(GameData.cloudImg, 0, bannerY, Graphics.TOP | Graphics.LEFT);
            } else {
                g.drawImage(GameData.cloudImg, -1, bannerY, Graphics.TOP | Graphics.LEFT);
            }

            // --- Animate swipe wind effects ---
            switch (swipeDirection) {
                // The selected wind animation plays once from its last rewind. When it reaches its
                // last frame, swipeDirection returns to 0, which also ends target steering.
                case 1:
                    // Single-direction effects are anchored on the swipe start. Diagonal ones are
                    // offset 20 px in each axis toward the drawn corner.
                    if (!effectEast.isLastFrame()) {
                        effectEast.draw(g, hitX, hitY, Graphics.VCENTER | Graphics.RIGHT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 2:
                    if (!effectNorthEast.isLastFrame()) {
                        effectNorthEast.draw(g, hitX + 20, hitY + 20, Graphics.BOTTOM | Graphics.RIGHT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 3:
                    if (!effectSouth.isLastFrame()) {
                        effectSouth.draw(g, hitX, hitY, Graphics.BOTTOM | Graphics.HCENTER);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 4:
                    if (!effectSouthEast.isLastFrame()) {
                        effectSouthEast.draw(g, hitX - 20, hitY + 20, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 5:
                    if (!effectWest.isLastFrame()) {
                        effectWest.draw(g, hitX, hitY, Graphics.VCENTER | Graphics.LEFT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 6:
                    if (!effectNorthWest.isLastFrame()) {
                        effectNorthWest.draw(g, hitX - 20, hitY - 20, Graphics.TOP | Graphics.LEFT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 7:
                    if (!effectNorth.isLastFrame()) {
                        effectNorth.draw(g, hitX, hitY, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
                case 8:
                    if (!effectSouthWest.isLastFrame()) {
                        effectSouthWest.draw(g, hitX + 20, hitY - 20, Graphics.TOP | Graphics.RIGHT);
                    } else {
                        swipeDirection = 0;
                    }
                    break;
            }

            drawSharks(g);
            drawJets(g);
            drawTankers(g);
            drawBonuses(g);
            drawHud(g);
        }
    }

    /**
     * Draws each slot of the current level, plus its wrap copy while wrapping, through
     * drawAlternating.
     */
    private void drawSlots(Graphics g) {
        for (int i = 0; i < slotCounts[level - 1]; i++) {
            if (slots[i] != null) {
                Slot slot = slots[i];

                // --- Draw crate slot ---
                if (slot.kind == 1 || slot.kind == 2) {
                    // Crates for kinds 1 and 2, centred one pixel right of posX. Boats below are
                    // drawn two pixels lower.
                    slot.owner.drawAlternating(g, GameData.crateImg, GameData.crateImg, slot.posX + 1, slot.posY, Graphics.VCENTER | Graphics.HCENTER);
                    if (slot.wrapping) {
                        slot.owner.drawAlternating(g, GameData.crateImg, GameData.crateImg, slot.wrapX + 1, slot.posY, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }

                // --- Draw boat slot ---
                if (slot.kind == 3 || slot.kind == 4) {
                    slot.owner.drawAlternating(g, GameData.shipSmallImg, GameData.shipSmallImg, slot.posX + 1, slot.posY + 2, Graphics.VCENTER | Graphics.HCENTER);
                    if (slot.wrapping) {
                        slot.owner.drawAlternating(g, GameData.shipSmallImg, GameData.shipSmallImg, slot.wrapX + 1, slot.posY + 2, Graphics.VCENTER | Graphics.HCENTER);
                    }
                }
            }
        }
    }

    /**
     * Drones use the plane image with the same two-frame jitter.
     */
    private void drawDrones(Graphics g) {
        for (int i = 0; i < drones.length; i++) {
            if (drones[i] != null) {
                Spawner drone = drones[i];
                drone.game.drawAlternating(g, GameData.planeImg, GameData.planeImg, drone.x, drone.y, Graphics.VCENTER | Graphics.HCENTER);
            }
        }
    }

    /**
     * Draws each target by state and also resolves how it ends. Finished animations set gone, cost
     * lives, add to tallies and score landings, so this method has to run every frame for those
     * outcomes.
     */
    private void drawTargets(Graphics g) {
        for (int i = 0; i < targets.length; i++) {
            if (targets[i] != null) {
                Target target = targets[i];

                // --- Draw splash effect when target sinks ---
                if (target.sunk && !target.gone) {
                    // The splash plays at water level, y 275. Past frame 12 the target counts as
                    // splashed and the device vibrates for 100 ms on each frame until the
                    // animation ends.
                    target.splashAnim.draw(g, target.x, 275, Graphics.VCENTER | Graphics.HCENTER);
                    if (target.splashAnim.frameIndex > 12) {
                        target.splashed = true;
                        Engine.display.vibrate(100);
                    }

                    // The finished splash converts sunk into gone, adds a sink to the active
                    // mode's tally and takes one life, floored at 0.
                    if (target.splashAnim.isLastFrame()) {
                        target.sunk = false;
                        target.gone = true;

                        if (GameData.arcadeMode) {
                            target.game.sunkA++;
                        } else target.game.sunkB++;

                        target.game.lives = target.game.lives > 0 ? target.game.lives - 1 : 0;
                    }
                }

                // --- Draw falling closed skydiver ---
                if (target.closed && !target.open && !target.gone && !target.landed && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.hooked) {
                    // A falling closed skydiver alternates between the two closed frames.
                    target.game.drawAlternating(g, GameData.closedDiverA, GameData.closedDiverB, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }

                // --- Draw landed closed target ---
                if (target.closed && target.landed && !target.open && !target.gone && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.hooked) {
                    // A closed target below the landing line shows the frantic animation.
                    target.franticAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }

                // --- An opening target turns open when its animation ends ---
                if (target.opening && !target.open && !target.closed && !target.gone && !target.blocked && !target.splashed && !target.hooked) {
                    // Opening lasts as long as the launch animation. Its end switches the target
                    // to open and clears landed, so the in-flight drawing takes over.
                    if (!target.launchAnim.isLastFrame()) {
                        target.launchAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        target.opening = false;
                        target.open = true;
                        target.landed = false;
                    }
                }

                // --- Draw landed open target ---
                if (target.open && target.landed && !target.closed && !target.gone && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.eaten && !target.shredded && !target.hooked) {
                    // An open target below the landing line that has not attached shows the suck
                    // animation.
                    target.suckAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }

                // --- Draw open target in flight ---
                if (target.open && target.facingLeft && !target.facingRight && !target.landed && !target.closed && !target.gone && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.eaten && !target.shredded && !target.hooked) {
                    // Each facing combination, left, right or neither, draws the same
                    // openWaterAnim.
                    target.openWaterAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }
                if (target.open && target.facingRight && !target.facingLeft && !target.landed && !target.closed && !target.gone && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.eaten && !target.shredded && !target.hooked) {
                    target.openWaterAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }
                if (target.open && !target.facingLeft && !target.facingRight && !target.landed && !target.closed && !target.gone && !target.attached && !target.blocked && !target.opening && !target.splashed && !target.eaten && !target.shredded && !target.hooked) {
                    target.openWaterAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }

                // --- Draw attached target and its bonus ---
                if (target.attached && !target.splashed && !target.eaten && !target.shredded && !target.hooked && !target.gone) {
                    // A late-opened target first shows a bonus image rising 1 px per frame from
                    // its offset to -10. Starting at 0, it is drawn at -1 … -9, and on reaching
                    // -10 it scores one point and lowers the quota once.
                    if (target.bonusShown) {
                        target.bonusOffsetY = target.bonusOffsetY > -10 ? target.bonusOffsetY - 1 : -10;
                        if (target.bonusOffsetY > -10) {
                            g.drawImage(GameData.bonusImgA, target.x, target.y + target.bonusOffsetY, Graphics.BOTTOM | Graphics.HCENTER);
                        } else {
                            target.bonusOffsetY = 0;
                            target.bonusShown = false;
                            target.game.score++;

                            // Score only grows by one at a time, so each of these thresholds is
                            // hit exactly once per game and gives one extra life.
                            if (target.game.score == 50 || target.game.score == 150 || target.game.score == 300 || target.game.score == 1000) {
                                target.game.lives++;
                            }

                            // The quota is floored at zero, so extra landings after the level's
                            // quota cannot drive it negative.
                            if (target.game.waveQuota > 0) {
                                target.game.waveQuota--;
                            } else {
                                target.game.waveQuota = 0;
                            }
                        }
                    }

                    // When the landing animation ends, and after any bonus has finished, the
                    // target scores one more point, raises GameData.shipCount and lowers the
                    // quota. A bonus landing is therefore worth two points.
                    if (!target.openLandingAnim.isLastFrame()) {
                        target.openLandingAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (!target.bonusShown) {
                        target.gone = true;
                        target.game.score++;
                        GameData.shipCount++;

                        if (target.game.score == 50 || target.game.score == 150 || target.game.score == 300 || target.game.score == 1000) {
                            target.game.lives++;
                        }

                        if (target.game.waveQuota > 0) {
                            target.game.waveQuota--;
                        } else {
                            target.game.waveQuota = 0;
                        }
                    }
                }

                // --- Draw target blocked state ---
                if (target.blocked && !target.splashed && !target.eaten && !target.shredded && !target.hooked && !target.gone) {
                    // A blocked target plays its crash animation, then a splash at x+10 on the
                    // line y 282. After that it is gone, costs a life and adds to the crash tally.
                    if (!target.crashAnim.isLastFrame()) {
                        target.crashAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else if (!target.crashSplashAnim.isLastFrame()) {
                        target.crashSplashAnim.draw(g, target.x + 10, 282, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        target.gone = true;
                        target.game.lives = target.game.lives > 0 ? target.game.lives - 1 : 0;
                        if (GameData.arcadeMode) target.game.crashedA++;
                        else target.game.crashedB++;
                    }
                }

                // --- Draw target eaten animation ---
                if (target.eaten && !target.gone) {
                    // Eaten targets play the shark animation, then are gone, cost a life and add
                    // to the eaten tally.
                    if (!target.sharkAnim.isLastFrame()) {
                        target.sharkAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        target.gone = true;
                        target.game.lives = target.game.lives > 0 ? target.game.lives - 1 : 0;
                        if (GameData.arcadeMode) target.game.eatenA++;
                        else target.game.eatenB++;
                    }
                }

                // --- Draw shred animation ---
                if (target.shredded && !target.gone) {
                    // Shredded targets play the shred animation 10 px lower, then settle in the
                    // same way with the shred tally.
                    if (!target.shredAnim.isLastFrame()) {
                        target.shredAnim.draw(g, target.x, target.y + 10, Graphics.VCENTER | Graphics.HCENTER);
                    } else {
                        target.gone = true;
                        target.game.lives = target.game.lives > 0 ? target.game.lives - 1 : 0;
                        if (GameData.arcadeMode) target.game.shreddedA++;
                        else target.game.shreddedB++;
                    }
                }

                // --- Draw target hooked by a UFO ---
                if (target.hooked && !target.gone) {
                    // A hooked target is drawn with the suck animation while paint's UFO code
                    // pulls it up.
                    target.suckAnim.draw(g, target.x, target.y, Graphics.VCENTER | Graphics.HCENTER);
                }
            }
        }
    }

    /**
     * Sharks, jets and UFOs draw themselves; these loops only skip free places.
     */
    private void drawSharks(Graphics g) {
        for (int i = 0; i < sharks.length; i++) {
            if (sharks[i] != null) sharks[i].render(g);
        }
    }

    private void drawTankers(Graphics g) {
        for (int i = 0; i < ufos.length; i++) {
            if (ufos[i] != null) ufos[i].render(g);
        }
    }

    private void drawJets(Graphics g) {
        for (int i = 0; i < jets.length; i++) {
            if (jets[i] != null) jets[i].render(g);
        }
    }

    private void drawBonuses(Graphics g) {
        for (int i = 0; i < bonuses.length; i++) {
            if (bonuses[i] != null) bonuses[i].draw(g);
        }
    }

    /**
     * Zero-pads to four digits by prefixing the buffer: 7 becomes "0007", 42 "0042", 305 "0305"
     * and 0 "0000". Values of 1000 and above are returned unpadded, for example "12345".
     */
    private String formatScore(int score) {
        // Clearing first matters because the same buffer is reused by every call in a frame.
        numberBuffer.delete(0, numberBuffer.length());
        if (score / 1000 != 0) {
            return String.valueOf(score);
        } else if (score / 100 != 0) {
            numberBuffer.insert(0, "0");
            return numberBuffer.insert(numberBuffer.length(), String.valueOf(score)).toString();
        } else if (score / 10 != 0) {
            numberBuffer.insert(0, "00");
            return numberBuffer.insert(numberBuffer.length(), String.valueOf(score)).toString();
        } else if (score != 0) {
            numberBuffer.insert(0, "000");
            return numberBuffer.insert(numberBuffer.length(), String.valueOf(score)).toString();
        }
        return "0000";
    }

    /**
     * Draws the score bar at hudY: the current score, the mode's best score and the lives,
     * followed by the pause menu when it is open.
     */
    private void drawHud(Graphics g) {
        g.drawImage(GameData.scoreHead, 0, hudY, Graphics.TOP | Graphics.LEFT);
        Engine.blueFont.drawString(g, formatScore(score), 58, 2 + hudY, Graphics.TOP | Graphics.LEFT, 0);
        if (GameData.arcadeMode) {
            Engine.blackFont.drawString(g, formatScore(GameData.bestScoreA), 201, 2 + hudY, Graphics.TOP | Graphics.LEFT, 0);
        } else {
            Engine.blackFont.drawString(g, formatScore(GameData.bestScoreB), 201, 2 + hudY, Graphics.TOP | Graphics.LEFT, 0);
        }

        // Up to five lives draw as pips 10 px apart from x 102, filled for the lives left and
        // empty up to five. Above five, one icon plus text such as "X6" is drawn instead.
        if (lives <= 5) {
            int i = 0;
            while (i < lives) {
                g.drawImage(GameData.lifeFull, 102 + i * 10, 2 + hudY, Graphics.TOP | Graphics.LEFT);
                i++;
            }
            for (int i2 = lives; i2 < 5; i2++) {
                g.drawImage(GameData.lifeEmpty, 102 + i2 * 10, 2 + hudY, Graphics.TOP | Graphics.LEFT);
            }
        } else {
            g.drawImage(GameData.lifeX, 102, 2 + hudY, Graphics.TOP | Graphics.LEFT);
            Engine.blueFont.drawString(g, new StringBuffer("X").append(lives).toString(), 140, 2 + hudY, Graphics.TOP | Graphics.LEFT);
        }

        if (menuOpen) {
            // The menu overlays the whole screen. On odd frames the buttons and panel are drawn
            // one pixel right for a jitter effect, and the pointer is drawn only while panelShown.
            g.drawImage(GameData.hudBackdrop, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(GameData.bannerImg, 120, 40, Graphics.TOP | Graphics.HCENTER);
            if (frameCount % 2 == 0) {
                if (!quitPressed) {
                    g.drawImage(GameData.quitButton, quitX, quitY, Graphics.TOP | Graphics.LEFT);
                }
                if (!resumePressed) {
                    g.drawImage(GameData.resumeButton, resumeX, resumeY, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(GameData.panelImg, panelX, panelY, Graphics.TOP | Graphics.LEFT);
                if (panelShown) {
                    // Sound status 0 uses the sound-off pointer image; any other status uses the
                    // sound-on one.
                    if (GameData.gameSoundStatus == 0) {
                        g.drawImage(GameData.soundOffPointer, pointerX, pointerY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(GameData.soundOnPointer, pointerX, pointerY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            } else {
                if (!quitPressed) {
                    g.drawImage(GameData.quitButton, quitX + 1, quitY, Graphics.TOP | Graphics.LEFT);
                }
                if (!resumePressed) {
                    g.drawImage(GameData.resumeButton, resumeX + 1, resumeY, Graphics.TOP | Graphics.LEFT);
                }
                g.drawImage(GameData.panelImg, panelX + 1, panelY, Graphics.TOP | Graphics.LEFT);
                if (panelShown) {
                    if (GameData.gameSoundStatus == 0) {
                        g.drawImage(GameData.soundOffPointer, pointerX, pointerY, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(GameData.soundOnPointer, pointerX, pointerY, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
    }

    /**
     * Parks the pointer off-screen to the left at y 88, with an x chosen by sound status. The
     * slide code moves it with the panel and snaps it to its column once the panel arrives.
     */
    public final void placeMenuPointer() {
        switch (GameData.gameSoundStatus) {
            case 0:
                pointerX = -167;
                pointerY = 88;
                break;
            case 1:
                pointerX = -131;
                pointerY = 88;
                break;
            case 2:
                pointerX = -76;
                pointerY = 88;
                break;
        }
        pointerY = 88;
    }

    /**
     * Handles presses. Outside the menu, a press can open the menu, open a tapped closed target,
     * hit sharks or UFOs, and record a swipe start. Inside the menu, it checks the sound columns
     * and the two buttons.
     */
    public final void pointerPressed(int x, int y) {
        // --- Open menu when pause button pressed ---
        if (!menuOpen) {
            // The top-left 20×20 square opens the menu, setting every element to its off-screen
            // start. menuOpen is set before the menu block below, so the same press is then also
            // tested against the menu regions.
            if (Geometry.containsPoint(x, y, 0, 0, 20, 20)) {
                menuOpen = true;
                menuVelY = 0;
                menuVelX = 0;
                panelShown = true;
                quitX = -216;
                quitY = 55;
                resumeX = -108;
                resumeY = 55;
                panelX = 250;
                panelY = 83;
                placeMenuPointer();
            }

            // --- Tapped falling closed target starts opening ---
            for (int i = 0; i < targets.length; i++) {
                // Only closed targets still falling can be opened by a tap, using their centred
                // box. Opening halves their speed.
                if (targets[i] != null && targets[i].closed && !targets[i].landed && Geometry.containsPoint(x, y, targets[i].x - (targets[i].width >> 1), targets[i].y - (targets[i].height >> 1), targets[i].width, targets[i].height)) {
                    // Marks the touch as used so the matching release does not also count as a
                    // swipe.
                    touchHandled = true;
                    targets[i].closed = false;
                    targets[i].speed = targets[i].speed / 2;
                    targets[i].opening = true;

                    System.out.println(new StringBuffer("R.isSoundFxOn=").append(GameData.soundFxOn).toString());
                    // Opening below the line brings the bonus. For a closed target (halfHeight 19)
                    // the line is crossed when y > 216.
                    if (targets[i].y + targets[i].halfHeight > 235) {
                        targets[i].bonusShown = true;
                    }
                }
            }

            // --- Hit shark ---
            for (int i = 0; i < sharks.length; i++) {
                // Each shark under the touch loses one health, floored at 0, and records the hit
                // point.
                if (sharks[i] != null && Geometry.containsPoint(x, y, sharks[i].x - sharks[i].width / 2, sharks[i].y - sharks[i].height / 2, sharks[i].width, sharks[i].height)) {
                    sharks[i].hit = true;
                    sharks[i].hitX = x;
                    sharks[i].hitY = y;
                    sharks[i].health = sharks[i].health > 0 ? sharks[i].health - 1 : 0;
                }
            }

            // --- Hit UFO ---
            for (int i = 0; i < ufos.length; i++) {
                // UFOs are hit the same way, against their body box.
                if (ufos[i] != null && Geometry.containsPoint(x, y, ufos[i].x - ufos[i].bodyWidth / 2, ufos[i].y - ufos[i].bodyHeight / 2, ufos[i].bodyWidth, ufos[i].bodyHeight)) {
                    ufos[i].hit = true;
                    ufos[i].hitX = x;
                    ufos[i].hitY = y;
                    ufos[i].health = ufos[i].health > 0 ? ufos[i].health - 1 : 0;

                    // Destroying a UFO removes any target it was carrying by setting gone
                    // directly. That bypasses the arrival branch in paint, so no life is lost for
                    // it.
                    if (ufos[i].health == 0) {
                        for (int j = 0; j < targets.length; j++) {
                            if (targets[j] != null && targets[j].carried && targets[j].hooked && targets[j].carrier == ufos[i]) {
                                targets[j].gone = true;
                            }
                        }
                    }
                }
            }

            // A press that opened a target keeps the previous press point, so no swipe is measured
            // from it.
            if (!touchHandled) {
                pressX = x;
                pressY = y;
            }
        }

        if (menuOpen) {
            // Three 37×17 sound columns on the row at y 89. x 73 selects mode 1. x 109 swaps menu
            // music for game music and selects mode 2. x 184 selects mode 0 and places the pointer
            // at 164.
            if (Geometry.containsPoint(x, y, 73, 89, 37, 17)) {
                Engine.playfield.setMode(1);
                pointerX = 73;
            }

            if (Geometry.containsPoint(x, y, 109, 89, 37, 17)) {
                Playfield.stopMenuMusic();
                Engine.playfield.playGameMusic();
                Engine.playfield.setMode(2);
                pointerX = 109;
            }

            if (Geometry.containsPoint(x, y, 184, 89, 37, 17)) {
                Engine.playfield.setMode(0);
                pointerX = 164;
            }

            // The button boxes follow their current slid positions and image sizes. Quit clears
            // panelShown to start the slide-out with quitRequested set; resume does the same with
            // resuming set.
            if (Geometry.containsPoint(x, y, quitX, quitY, GameData.quitButton.getWidth(), GameData.quitButton.getHeight())) {
                quitPressed = true;
                panelShown = false;
                quitRequested = true;
                GameData.startRequested = true;
            }

            if (Geometry.containsPoint(x, y, resumeX, resumeY, GameData.resumeButton.getWidth(), GameData.resumeButton.getHeight())) {
                resumePressed = true;
                quitRequested = false;
                panelShown = false;
                resuming = true;
            }
        }
    }

    /**
     * Turns a press-release pair into a swipe when the menu is closed and the press did not open a
     * target. The three touch flags are cleared after every release.
     */
    public final void pointerReleased(int x, int y) {
        if (!menuOpen && !touchHandled) {
            dragX = x;
            dragY = y;

            // --- Short drag — no action ---
            dragDistSq = (pressX - dragX) * (pressX - dragX) + (pressY - dragY) * (pressY - dragY);

            // Swipes must be at least 10 px long, since the squared length must reach 100.
            // hitX/hitY take the press point because steering and effects are centred there.
            if (dragDistSq >= 100) {
                hitX = pressX;
                hitY = pressY;

                // Leftward drag. Screen y grows downward, so dragDy = pressY - dragY is positive
                // for upward motion. The vertical tests come last and override the diagonal ones.
                if (pressX > dragX) {
                    swipeDirection = 1;
                    dragDx = MathUtil.abs(pressX - dragX);
                    dragDy = pressY - dragY;
                    // The diagonal sectors lie between the atan2 angles of the 1:2 and 2:1 slopes,
                    // in whatever units MathUtil returns.
                    angleMinA = MathUtil.atan2(1, 2);
                    angleMinB = MathUtil.atan2(2, 1);
                    dragAngle = MathUtil.atan2(dragDy, dragDx);
                    if (dragAngle <= -angleMinA && dragAngle >= -angleMinB) {
                        swipeDirection = 8; // down-left
                    }
                    if (dragAngle >= angleMinA && dragAngle <= angleMinB) {
                        swipeDirection = 2; // up-left
                    }
                    // Integer division truncates. dy -5 with dx 2 gives -2, which counts as down;
                    // dy -3 with dx 2 gives -1, which does not. dragDx is positive here, so the
                    // division cannot be by zero.
                    if (dragDy / dragDx <= -2) {
                        swipeDirection = 7; // down
                    }
                    if (dragDy / dragDx >= 2) {
                        swipeDirection = 3; // up
                    }

                    // Only targets containing the press point get the push flag, which the target
                    // update spends once to change vx.
                    for (int k = 0; k < targets.length; k++) {
                        if (targets[k] != null && targets[k].contains(hitX, hitY)) {
                            targets[k].pushedLeft = true;
                        }
                    }
                }

                // Rightward drag, including a purely vertical one. With dragDx 0 the multiplied
                // tests reduce to the sign of dragDy, so the swipe becomes up or down.
                if (pressX <= dragX) {
                    swipeDirection = 5;
                    dragDx = dragX - pressX;
                    dragDy = pressY - dragY;
                    angleMinA = MathUtil.atan2(1, 2);
                    angleMinB = MathUtil.atan2(2, 1);
                    dragAngle = MathUtil.atan2(dragDy, dragDx);
                    if (dragAngle >= angleMinA && dragAngle <= angleMinB) {
                        swipeDirection = 4; // up-right
                    }
                    if (dragAngle <= -angleMinA && dragAngle >= -angleMinB) {
                        swipeDirection = 6; // down-right
                    }
                    // Example: a press at (100,100) and release at (110,140) gives dx 10 and dy
                    // -40. Since -40 ≤ -20 the swipe is down, 7, whatever the angle test said.
                    if (dragDy <= -2 * dragDx) {
                        swipeDirection = 7; // down
                    }
                    if (dragDy >= 2 * dragDx) {
                        swipeDirection = 3; // up
                    }

                    for (int k = 0; k < targets.length; k++) {
                        if (targets[k] != null && targets[k].contains(hitX, hitY)) {
                            targets[k].pushedRight = true;
                        }
                    }
                }

                // --- Reset wind animations on swipe ---
                if (swipeDirection != 0) {
                    // All eight animations are rewound so whichever one paint selects plays from
                    // its first frame. swipeDirection is always nonzero by this point.
                    effectEast.frameIndex = 0;
                    effectWest.frameIndex = 0;
                    effectSouth.frameIndex = 0;
                    effectNorth.frameIndex = 0;
                    effectNorthEast.frameIndex = 0;
                    effectSouthWest.frameIndex = 0;
                    effectSouthEast.frameIndex = 0;
                    effectNorthWest.frameIndex = 0;
                }
            }
        }
        // Cleared on every release, in or out of the menu, so the buttons reappear and the next
        // press starts fresh.
        quitPressed = false;
        resumePressed = false;
        touchHandled = false;
    }

    /**
     * Even frames draw imgA centred on (x,y); odd frames draw imgB one pixel to the right, giving
     * a two-frame wobble. A null image is simply skipped.
     */
    public final void drawAlternating(Graphics g, Image imgA, Image imgB, int x, int y, int anchor) {
        if (frameCount % 2 == 0) {
            if (imgA != null) {
                g.drawImage(imgA, x, y, Graphics.VCENTER | Graphics.HCENTER);
            }
        } else if (imgB != null) {
            g.drawImage(imgB, x + 1, y, Graphics.VCENTER | Graphics.HCENTER);
        }
    }

    /**
     * Boxes are given as centre and half-extent. They overlap when the centre distance on each
     * axis is at most the sum of the halves, and touching edges count. With centres 10 apart and
     * halves 4 and 6, 10 ≤ 10 is a hit.
     */
    public static boolean rectsOverlap(Graphics g, int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        boolean hit = false;

        // --- Draw collision rects ---
        if (g != null) {
            // With a Graphics passed, both boxes are also outlined in red for inspection; the
            // calls in paint pass null.
            g.setColor(255, 0, 0);
            g.drawRect(x1 - w1, y1 - h1, w1 * 2, h1 * 2);
            g.drawRect(x2 - w2, y2 - h2, w2 * 2, h2 * 2);
        }

        if (Math.abs(x1 - x2) <= w1 + w2 && Math.abs(y1 - y2) <= h1 + h2) {
            hit = true;
        }
        return hit;
    }
}
