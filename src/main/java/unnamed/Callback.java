package unnamed;

/**
 * Paints a background or an overlay into the given area.
 */
public interface Callback {
    public void paint(DrawingContext g, BoundsChecker area);
}
