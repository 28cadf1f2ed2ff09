package unnamed;

/**
 * Solves the first-quadrant angle for LibGame.angleBetween, which maps the quadrant itself. The
 * answer is the whole degree 0..90 whose tangent (tanTable, scaled by 128) is nearest to
 * |deltaY| / |deltaX|; a zero X delta gives 90. The tables are not read before solve, since the
 * instance is made in LibGame's static initializer ahead of them.
 */
public final class AngleSolver
{
	private int deltaX;
	private int deltaY;
	private int angle;

	public final void setDeltaX(int deltaX) {
		this.deltaX = deltaX;
	}

	public final void setDeltaY(int deltaY) {
		this.deltaY = deltaY;
	}

	public final void normalize() {
		deltaX = Math.abs(deltaX);
		deltaY = Math.abs(deltaY);
	}

	/**
	 * (1000, 577) gives 30: 577*128 is 856 from 1000*73 and 2144 from 1000*76.
	 */
	public final void solve() {
		int degree;
		long error, best;

		angle = 90;
		if (deltaX == 0)
			return;
		best = Long.MAX_VALUE;
		for (degree = 0; degree < 90; degree++) {
			error = Math.abs(((long) deltaY << 7) - (long) deltaX
					* LibGame.tanTable[degree]);
			if (error < best) {
				best = error;
				angle = degree;
			}
		}
	}

	public final int getAngle() {
		return angle;
	}
}
