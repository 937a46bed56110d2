package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Images {

	private static int loadCount = 0;

	public static final Image loadImage( String path ) {
		try {
			++loadCount;
			Image img = Image.createImage( path );
			System.out.println( loadCount + "." + path + "\t loaded" );
			return img;
		} catch ( IOException ex ) {
			System.out.println( loadCount + "." + path + "\t load failed" );
		}
		return null;
	}

	public static final Image cropImage( Image img, int p3, int p4, int p5, int p6, int p7 ) {
		++loadCount;
		try {
			Image img2;
			if ( (img2 = Image.createImage( img, p3, p4, p5, p6, p7 )) != null ) {
				return img2;
			}
			System.out.println( "count=" + loadCount );
		} catch ( Exception ex ) {
			System.out.println( "count=" + loadCount );
			ex.printStackTrace();
		}
		return null;
	}
}
