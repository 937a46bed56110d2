/*
 * Shows a splash image centred on a black 240x320 screen and, on the first paint where GameCanvas
 * reports ready, hands control to the scene held in next. next has to be assigned before that
 * paint, because it is passed straight to setScene.
 */
package unnamed;

import engine.Engine;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScreen extends Scene {

	private Image image = null;
	Scene next;

	public final void load() {
		image = Images.loadImage("/intro.png");
	}

	public final void paint( Graphics g ) {
		g.setColor(0);
		g.fillRect( 0, 0, 240, 320 );
		g.drawImage( image, 120, 160, Graphics.VCENTER | Graphics.HCENTER );
		if ( GameCanvas.isReady() ) {
			// Before the switch, the initialized flag is cleared on the shared Engine object that
			// matches the next scene's type.
			if ( next instanceof Playfield ) {
				Engine.playfield.initialized = false;
			}
			if ( next instanceof GameScene ) {
				Engine.game.initialized = false;
			}
			GameCanvas.setScene( next, false, true, true );
		}
	}

	public final void unload() {
		image = null;
	}

	public final void pointerPressed( int nPointerX, int nPointerY ) {
	}

	public final void pointerReleased( int nPointerX, int nPointerY ) {
	}
}
