/*
 * Loads a test font that has a glyph at byte 255 and checks widths: that glyph adds its width plus
 * spacing, while a character beyond one byte adds nothing. Drawing such a character must not
 * throw.
 */
package unnamed;

import static org.junit.Assert.*;

import engine.Engine;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

public class ImageFontTest {

	@Test
	public void aGlyphAtByte255LoadsAndACharacterPastTheTableIsSkippedLikeAMissingOne() throws Exception {
		Emulator.start();
		// the blue font with a glyph 5 wide at byte 255
		ImageFont font = ImageFont.load("/glyph255.fnt", null);
		// The extra glyph is 5 wide and the spacing passed is 1.
		assertEquals(font.stringWidth("AA", 1) + 5 + 1, font.stringWidth("A\u00FFA", 1));
		assertEquals(font.stringWidth("AA", 1), font.stringWidth("A\u20ACA", 1));
		Engine.blueFont.drawString(Emulator.g, "A\u20ACA", 0, 0, Graphics.TOP | Graphics.LEFT);
	}
}
