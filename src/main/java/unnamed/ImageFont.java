/*
 * Draws text from a bitmap font stored as one resource: a line-height byte, a table of four-byte
 * glyph entries, then a PNG sheet holding the glyphs. The constructor parses the table into glyphs
 * and turns the PNG into one sheet, or into one recolored sheet per palette through createSheet
 * and Crc. drawString checks the anchor and shifts the origin using stringWidth and lineHeight.
 * drawGlyphs then clips each glyph out of the sheet and restores the caller's clip afterwards.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageFont extends FontBase {

	/**
	 * Indexed by character code; each entry holds the glyph's x in the sheet, its width and its
	 * row. Entries stay null for characters the font lacks.
	 */
	private final int[][] glyphs;
	private final int lineHeight;

	private Image[] sheets;


	private ImageFont(String path, int[][] palettes) {
		super();

		byte[] rawData;
		int totalSize, i;

		InputStream stream;

		// A missing resource is thrown as an unchecked IOException through sneakyThrow.
		if ((stream = getClass().getResourceAsStream(path)) == null)
			throw ImageFont.<RuntimeException>sneakyThrow(new IOException());

		totalSize = 0;
		try {
			// The buffer size comes from available(), and readFully then fills exactly that many
			// bytes.
			totalSize = stream.available();
		} catch (IOException e) {
			e.printStackTrace();
		}
		rawData = new byte[totalSize];

		try {
			new DataInputStream(stream).readFully(rawData);
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (stream != null) try {
			stream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The first byte is the line height in pixels, which is also the vertical pitch between
		// glyph rows in the sheet.
		lineHeight = rawData[0];

		glyphs = new int[256][];

		// lê as entradas dos glifos até o início da imagem PNG
		i = 1;
		// Entries are read four bytes at a time until the PNG signature starts, so the table ends
		// where the image data begins.
		while (!(((rawData[i] & 0x000000FF) == 0x89) & ((rawData[i + 1] & 0x000000FF) == 0x50) & ((rawData[i + 2] & 0x000000FF) == 0x4E) & ((rawData[i + 3] & 0x000000FF) == 0x47))) {
			glyphs[rawData[i] & 0x000000FF] = new int[] {rawData[i + 1] & 0x000000FF, rawData[i + 2] & 0x000000FF, rawData[i + 3] & 0x000000FF};
			i += 4;
		}

		byte[] bytes = new byte[totalSize - i];
		System.arraycopy(rawData, i, bytes, 0, totalSize - i);

		if (palettes == null) {
			/* se nenhuma paleta fora especificada, monta a folha
			 * com o array de bytes existente */
			this.sheets = new Image[1];
			this.sheets[0] = Image.createImage(bytes, 0 /* offset */, bytes.length);
		} else {
			this.sheets = new Image[palettes.length];
			for (i = 0; i < this.sheets.length; i++) {
				this.sheets[i] = createSheet(bytes, palettes[i]);
			}
		}
	}

	/** Lança a exceção sem exigir sua declaração */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/** Carrega uma fonte de imagem a partir do nome do seu recurso */
	public static ImageFont load(String path, int[][] palettes) {
		// carrega sem paletas alternativas
		return new ImageFont(path, null);
	}

	private static Image createSheet(byte[] data, int[] newPalette) {
		int i;
		int paletteStart = 0;
		int paletteSize = 0;
		int[] paletteOld;
		int changed = 1;

		try {
			for (i = 0; i < data.length; i++) {
				// Finds the PLTE chunk type; the chunk's big-endian length sits in the four bytes
				// before it and is read next into paletteSize.
				if (data[i] == 0x50 && data[i + 1] == 0x4C && data[i + 2] == 0x54 && data[i + 3] == 0x45) {
					paletteStart = i + 4;
					break;
				}
			}

			for (i = 3; i >= 0; i--) {
				paletteSize |= (data[paletteStart - 5 - i] & 0x000000FF) << (i * 8);
			}

			// checa se a quantidade da nova paleta cabe da antiga
			if (paletteSize / 3 != newPalette.length) {
				throw new IndexOutOfBoundsException();
			}

			paletteOld = new int[newPalette.length];
			for (i = 0; i < newPalette.length; i++) {
				paletteOld[i] = (data[paletteStart + i * 3] & 0x000000FF) << 16 |
				                (data[paletteStart + i * 3 + 1] & 0x000000FF) << 8 |
				                (data[paletteStart + i * 3 + 2] & 0x000000FF);
			}

			// checa se a paleta será alterada
			changed = 1;
			for (i = 0; i < newPalette.length; i++) {
				changed &= paletteOld[i] == newPalette[i] ? 1 : 0;
			}

			// Colors are rewritten only when at least one differs. The data is edited in place, so
			// the caller's array keeps the new palette, and the chunk CRC is recomputed because it
			// covers these bytes.
			if (changed == 0) {
				// substitui a paleta
				for (i = 0; i < newPalette.length; i++) {
					data[paletteStart + i * 3]     = (byte) (newPalette[i] >> 16);
					data[paletteStart + i * 3 + 1] = (byte) (newPalette[i] >> 8);
					data[paletteStart + i * 3 + 2] = (byte) (newPalette[i]);
				}

				// recalcula o checksum
				data = Crc.appendCrc(data, paletteStart, paletteSize);
			}

		} catch (IndexOutOfBoundsException e) {

		}

		return Image.createImage(data, 0, data.length);
	}

	public final void drawString(Graphics g, String str, int x, int y, int align) {
		drawString(g, str, x, y, align, 1);
	}

	public final void drawString(Graphics g, String str, int x, int y, int align, int letterSpacing) {
		int textWidth, textHeight;
		int offsetX = 0, offsetY = 0;

		// Exactly one horizontal and one vertical anchor flag must be set; none, or a combination,
		// throws IllegalArgumentException.
		switch (align & (Graphics.RIGHT | Graphics.LEFT | Graphics.HCENTER)) {
			case Graphics.HCENTER:
			case Graphics.LEFT:
			case Graphics.RIGHT:
				break;
			default:
				throw new IllegalArgumentException();
		}

		switch (align & (Graphics.TOP | Graphics.BOTTOM | Graphics.VCENTER)) {
			case Graphics.VCENTER:
			case Graphics.TOP:
			case Graphics.BOTTOM:
				break;
			default:
				throw new IllegalArgumentException();
		}

		textWidth = stringWidth(str, letterSpacing);
		textHeight = lineHeight;

		// For example, a 12-pixel string anchored HCENTER at x=100 starts at 94, and a lineHeight
		// of 9 with VCENTER moves y up by 4.
		if ((align & Graphics.RIGHT) != 0)
			offsetX = -textWidth;
		else if ((align & Graphics.HCENTER) != 0)
			offsetX = -(textWidth >> 1);

		x += offsetX;

		if ((align & Graphics.BOTTOM) != 0)
			offsetY = -textHeight;
		else if ((align & Graphics.VCENTER) != 0)
			offsetY = -(textHeight >> 1);

		y += offsetY;

		drawGlyphs(g, str, x, y, letterSpacing);
	}

    /** Desenha os glifos requisitados */
	private void drawGlyphs(Graphics g, String str, int x, int y, int letterSpacing) {
		int i;
		int offsetX = 0;

		int[] _clip = new int[] {g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight()};
		int[] clip;

		for (i = 0; i < str.length(); i++) {
            try {
                // Clipping to the glyph's box inside the caller's clip lets the whole sheet be
                // drawn while only this glyph shows. The sheet is shifted left by the glyph's x
                // and up by its row times lineHeight.
                clip = intersectRect(_clip[0], _clip[1], _clip[2], _clip[3], x + offsetX, y, glyphs[str.charAt(i)][1], lineHeight);
                g.setClip(clip[0], clip[1], clip[2], clip[3]);
                g.drawImage(this.sheets[0], x + offsetX - glyphs[str.charAt(i)][0], y - glyphs[str.charAt(i)][2] * lineHeight, Graphics.TOP | Graphics.LEFT);
                // A character with no entry, or a code above 255, throws before this line, so it
                // is skipped without advancing the pen.
                offsetX += glyphs[str.charAt(i)][1] + letterSpacing;
            } catch (RuntimeException e) {
                // glifo ausente da fonte
            }
		}

		// Restores the caller's clip, which each glyph narrowed.
		g.setClip(_clip[0], _clip[1], _clip[2], _clip[3]);
	}

	/** Retorna a interseção de dois retângulos como {x, y, largura, altura} */
	private static int[] intersectRect(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		int[] rect = new int[4];
		rect[0] = x1 > x2 ? x1 : x2;
		rect[1] = y1 > y2 ? y1 : y2;
		rect[2] = (x1 + w1 < x2 + w2 ? x1 + w1 : x2 + w2) - rect[0];
		rect[3] = (y1 + h1 < y2 + h2 ? y1 + h1 : y2 + h2) - rect[1];
		return rect;
	}

	public final int stringWidth(String str, int letterSpacing) {
		int i, rc;

		rc = 0;

		for (i = 0; i < str.length(); i++) {
            try {
    			rc += glyphs[str.charAt(i)][1] + letterSpacing;
            } catch (RuntimeException e) {
                System.out.println("'" + str.charAt(i) + "' cannot be found in the font.");
            }
		}

		// The spacing after the last glyph is removed: widths 5 and 6 with spacing 1 give 12, and
		// an empty string gives minus the spacing.
		return rc - letterSpacing;
	}
}
