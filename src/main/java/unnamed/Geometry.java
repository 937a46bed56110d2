package unnamed;

public final class Geometry {

	public static boolean containsPoint( int tx, int ty, int p3, int p4, int p5, int p6 ) {
		if ( (tx > p3) && (tx < (p3 + p5)) && (ty > p4) && (ty < (p4 + p6)) ) {
			return true;
		}
		return false;
	}
}
