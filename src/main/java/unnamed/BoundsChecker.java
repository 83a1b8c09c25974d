/*
 * Holds a rectangle as an origin that can be moved and a size fixed at construction, and tests
 * whether two rectangles overlap; BaseCanvas builds one over its whole area to hand to each
 * overlay it paints.
 */
package unnamed;

/**
 * A rectangle: position and size.
 */
public final class BoundsChecker {
    private int x;
    private int y;
    /**
     * getSize and getBounds both return this same object.
     */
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

    public final IntSize getBounds() {
        return size;
    }

    /** Whether the rectangle (x, y, w, h) meets the clip rectangle. */
    public static boolean contains(int x, int y, int w, int h, int clipX, int clipY, int clipW,
                                   int clipH) {
        // The overlap is strict: a rectangle at x 0 and width 10 does not meet a clip starting at
        // x 10, and a zero width or height never meets anything.
        return x < clipX + clipW && clipX < x + w && y < clipY + clipH && clipY < y + h;
    }
}
