package unnamed;

/**
 * Callback receiving a pair of coordinates.
 */
public interface CoordinateListener {
	/**
	 * Receives a pair of coordinates.
	 *
	 * @param x x-coordinate
	 * @param y y-coordinate
	 */
	void onCoordinate(int x, int y);
}
