package unnamed;

/** Operações inteiras que a CLDC não oferece */
public final class MathUtil {

	public static int abs(int n) {
		return n < 0 ? -n : n;
	}

	/** Ângulo de (x, y) em graus inteiros, de -180 a 180 */
	public static int atan2(int y, int x) {
		if (x == 0 && y == 0) {
			return 0;
		}
		int ax = abs(x), ay = abs(y);
		int angle;
		if (ax >= ay) {
			angle = atanDeg(ay, ax);
		} else {
			angle = 90 - atanDeg(ax, ay);
		}
		if (x < 0) {
			angle = 180 - angle;
		}
		return y < 0 ? -angle : angle;
	}

	/** atan(n / d) em graus, com 0 <= n <= d */
	private static int atanDeg(int n, int d) {
		// aproximação racional: atan(t) ~ t / (1 + 0.28 t^2) radianos
		long t = ((long) n << 16) / d;
		long rad = (t << 16) / (65536 + ((28 * t * t) / 100 >> 16));
		return (int) ((rad * 180000000 / 3141593 + 32768) >> 16);
	}
}
