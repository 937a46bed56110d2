/*
 * Tests whether a point lies strictly inside a rectangle, so points on any edge count as outside.
 */
package unnamed;

public final class Geometry {

	public static boolean containsPoint( int px, int py, int x, int y, int width, int height ) {
		if ( (px > x) && (px < (x + width)) && (py > y) && (py < (y + height)) ) {
			return true;
		}
		return false;
	}
}
