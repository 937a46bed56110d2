/*
 * Loads and crops LCDUI images, logging each attempt with a running counter and returning null
 * instead of throwing when image creation fails.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images {

	private static int loadCount = 0;

	public static final Image loadImage( String path ) {
		try {
			// The counter rises before the attempt, so failed loads are numbered too.
			++loadCount;
			Image img = Image.createImage( path );
			System.out.println( loadCount + "." + path + "\t loaded" );
			return img;
		} catch ( IOException ex ) {
			System.out.println( loadCount + "." + path + "\t load failed" );
		}
		return null;
	}

	public static final Image cropImage( Image img, int x, int y, int width, int height, int transform ) {
		++loadCount;
		try {
			Image crop;
			if ( (crop = Image.createImage( img, x, y, width, height, transform )) != null ) {
				return crop;
			}
			System.out.println( "count=" + loadCount );
		} catch ( Exception ex ) {
			System.out.println( "count=" + loadCount );
			ex.printStackTrace();
		}
		return null;
	}
}
