/*
 * Concrete MIDlet that ties the app lifecycle to sound and saving: pausing or destroying stops all
 * audio and saves the statistics, and a later start restarts the audio recorded in
 * GameData.musicStatus and reloads the save. The constructor loads the start-up images after the
 * base class has already set up the shared objects and the canvas.
 */
package unnamed;

import engine.Engine;

public class MainEngine extends Engine {
    
    /**
     * True right after construction, so the first startApp skips audio and loading. destroyApp
     * clears it, and so does pauseApp outside the LANGUAGE and SPLASH states. Nothing here sets it
     * again, so every later startApp restarts sound and reloads.
     */
    private boolean ready;
    
    protected void destroyApp(boolean unconditional) {
        Playfield.stopEffects();
        Playfield.stopGameMusic();
        Playfield.stopMenuMusic();
        this.ready = false;
        Engine.saveManager.save();
        
    }
    
    protected void pauseApp() {
        Playfield.stopEffects();
        Playfield.stopGameMusic();
        Playfield.stopMenuMusic();
        if (Engine.playfield.state != Playfield.LANGUAGE && Engine.playfield.state != Playfield.SPLASH) {
            this.ready = false;
        }
        Engine.saveManager.save();
    }
    
    protected void startApp() {
        if (!this.ready) {
            System.out.println(new StringBuffer("MainEngine.startApp()R.musicStatus=").append(GameData.musicStatus).toString());
            // The audio choice uses the in-memory musicStatus, which is read before load runs
            // below.
            switch (GameData.musicStatus) {
                case 1:
                    Engine.playfield.playMenuMusic();
                    break;
                case 2:
                    Engine.playfield.playGameMusic();
                    break;
                case 31:
                case 32:
                {
                    try {
                        // If creating or starting the player fails, the error is ignored and the
                        // app goes on without that sound.
                        GameData.player = Engine.playfield.createPlayer("/sounds/gameover.amr", "audio/amr", true, true);
                        GameData.player.start();
                    } catch (Exception e) {
                        // Do nothing...
                    }
                    break;
                }
            }
            Engine.saveManager.load();
        }
    }
    
    public MainEngine() {
        super("ParachutePanic");
        // The base constructor has already run showStartScreen, so these images load after the
        // canvas has been set on the display.
        GameData.splashLogo = Images.loadImage("/samsung.png");
        GameData.introLogo = Images.loadImage("/loadonce/fdg.png");
        GameData.languageSelect1 = Images.loadImage("/loadonce/language/sel1.png");
        GameData.languageSelect2 = Images.loadImage("/loadonce/language/sel2.png");
        GameData.languageEnglish = Images.loadImage("/loadonce/language/english.png");
        GameData.languageGerman = Images.loadImage("/loadonce/language/ger.png");
        GameData.languageItalian = Images.loadImage("/loadonce/language/italy.png");
        GameData.languageSpanish = Images.loadImage("/loadonce/language/span.png");
        GameData.languageFrench = Images.loadImage("/loadonce/language/fra.png");
        GameData.languagePortuguese = Images.loadImage("/loadonce/language/por.png");
        System.gc();
        this.ready = true;
    }
    
    public final void showStartScreen() {
        Engine.canvas = new GameCanvas(Engine.playfield, null);
        Engine.display.setCurrent(Engine.canvas);
    }
    
}
