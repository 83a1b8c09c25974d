/*
 * Mutable width and height pair with value equality over both fields.
 */
package unnamed;

public final class IntSize {
	private int width = 0;
	private int height = 0;

	public IntSize() {
        }

	public IntSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setWidth(int width) {
		this.width = width;
	}

	public final void setHeight(int height) {
		this.height = height;
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final String toString() {
		return "width = " + width + " height = " + height;
	}

	/**
	 * Mixes width and height into the hash, so width 10 and height 20 give (213 + 10) * 71 + 20 =
	 * 15853.
	 */
	public final int hashCode() {
		int hash = 0;

		hash = 213 + width;
		hash = hash * 71 + height;

		return hash;
	}

	public final boolean equals(Object o) {
		if (((IntSize)o).width == width && ((IntSize)o).height == height) {
			return true;
		}
		return false;
	}
}
