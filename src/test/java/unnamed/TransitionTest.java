/*
 * Runs a transition into a Playfield on its language screen, with effect 12 forced through
 * reflection. It starts over a screen filled with a colour the scene doesn't use, and checks that
 * no pixel of that colour is left when the transition ends.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TransitionTest {

	@Test
	public void theRandomTilesEffectRevealsTheWholeNewScene() throws Exception {
		Emulator.start();
		Playfield scene = new Playfield();
		scene.state = Playfield.LANGUAGE;
		Transition transition = new Transition();
		transition.begin(scene);
		Field effect = Transition.class.getDeclaredField("effect");
		effect.setAccessible(true);
		effect.setInt(transition, 12);

		// the old screen, in a colour the scene has not
		Image screen = Image.createImage(240, 320);
		Graphics g = screen.getGraphics();
		g.setColor(0x123456);
		g.fillRect(0, 0, 240, 320);
		// At most 40 renders are allowed, so an effect that never ends fails the assertion below.
		for (int i = 0; i < 40 && transition.isActive(); i++) {
			transition.render(g);
		}
		assertFalse(transition.isActive());
		int[] rgb = new int[240 * 320];
		screen.getRGB(rgb, 0, 240, 0, 0, 240, 320);
		for (int i = 0; i < rgb.length; i++) {
			// The alpha byte is masked off so only the RGB value is compared.
			assertTrue("old screen at " + i % 240 + "," + i / 240, (rgb[i] & 0xFFFFFF) != 0x123456);
		}
	}
}
