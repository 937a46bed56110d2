/*
 * Base MIDlet that builds the shared game objects and publishes them through static fields, so
 * other classes can reach the display, fonts, playfield, scene, intro screen, save manager and
 * canvas. The constructor fills these in order, then hands control to the subclass through
 * showStartScreen, and the lifecycle callbacks here do nothing.
 */
package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;
import unnamed.GameScene;
import unnamed.ImageFont;
import unnamed.IntroScreen;
import unnamed.Playfield;
import unnamed.SaveManager;

public abstract class Engine extends MIDlet {
    
    public static Display display;
    
    public static ImageFont blackFont;
    public static ImageFont blueFont;
    
    public static Playfield playfield;
    public static GameScene game;
    public static IntroScreen intro;
    public static GameCanvas canvas;
    public static SaveManager saveManager;
    
    public Engine(String title) {
        display = Display.getDisplay(this);
        // If either font fails to load, the error is only printed and construction goes on, so a
        // font field can stay null.
        try {
            Engine.blackFont = ImageFont.load("/panicfont_black_trans.fnt", null);
            Engine.blueFont = ImageFont.load("/panicfont_blue_trans.fnt", null);
        } catch(Exception e) {
            System.out.println("Exception while loading font images...");
        }
        Engine.intro = new IntroScreen();
        Engine.saveManager = new SaveManager();
        Engine.playfield = new Playfield();
        Engine.game = new GameScene();
        
        // This runs the subclass override before the subclass constructor body has run.
        this.showStartScreen();

    }
    
    protected void destroyApp(boolean unconditional) {
        
    }
    
    protected void pauseApp() {
        
    }
    
    protected void startApp() {
        
    }

    public abstract void showStartScreen();
    
}
