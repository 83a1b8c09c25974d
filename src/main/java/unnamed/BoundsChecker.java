package unnamed;

/**
 * A rectangle: position and size.
 */
public final class BoundsChecker {
    private int x;
    private int y;
    private final IntSize size;

    public BoundsChecker(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.size = new IntSize(width, height);
    }

    public final int getX() {
        return x;
    }

    public final int getY() {
        return y;
    }

    public final void setX(int x) {
        this.x = x;
    }

    public final void setY(int y) {
        this.y = y;
    }

    public final IntSize getSize() {
        return size;
    }

    public final boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + size.getWidth() && py < y + size.getHeight();
    }
}
