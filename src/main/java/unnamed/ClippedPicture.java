/*
 * Draws an image as a stretchable background for a rectangle. The image is loaded and cut once
 * into a 3x3 grid of parts along the four insets. For each area size, the parts are scaled into
 * one bitmap. paint runs these steps: it skips empty areas, calls slice first, and then reuses the
 * last rendered bitmap while the width and height stay the same. Only one size is cached, so
 * switching between sizes rebuilds the bitmap each time.
 */
package unnamed;

/**
 * A 9-slice background: the image's corners are drawn as they are, its edges and centre are
 * stretched to the area. The four insets (left, top, right, bottom) say how wide the corners are;
 * the owner is the component it is the background of.
 */
public final class ClippedPicture implements Callback {
    private final String imageName;
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;
    private Bitmap[] slices;
    private Bitmap cached;
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    public ClippedPicture(Component owner, String imageName, int left, int top, int right,
                          int bottom) {
        this.imageName = imageName;
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /** Cuts the image into its nine parts, once. */
    private boolean slice() {
        if (slices != null) {
            return true;
        }
        Bitmap image = AppHelper.loadImage(imageName);
        // With no image it returns false and slices stays null, so the next paint tries to load
        // the image again.
        if (image == null) {
            return false;
        }
        int w = image.getWidth();
        int h = image.getHeight();
        int[] rgb = image.getRGB();
        // The column cuts, with the insets clamped so they stay in order. For example, w=30 with
        // insets 11 gives 0,11,19,30. With w=20 it gives 0,11,11,20, so the centre column is
        // empty.
        int[] xs = {0, Math.min(left, w), Math.max(Math.min(left, w), w - right), w};
        int[] ys = {0, Math.min(top, h), Math.max(Math.min(top, h), h - bottom), h};
        slices = new Bitmap[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                int sw = xs[col + 1] - xs[col];
                int sh = ys[row + 1] - ys[row];
                // Empty parts stay null, and render skips them.
                if (sw > 0 && sh > 0) {
                    int[] part = new int[sw * sh];
                    for (int y = 0; y < sh; y++) {
                        // Copies one row of the part out of the row-major pixel array.
                        System.arraycopy(rgb, (ys[row] + y) * w + xs[col], part, y * sw, sw);
                    }
                    slices[row * 3 + col] = Bitmap.createRGBImage(sw, sh, part);
                }
            }
        }
        return true;
    }

    /** The image stretched to width x height, built once per size. */
    private Bitmap render(int width, int height) {
        if (cached != null && cachedWidth == width && cachedHeight == height) {
            return cached;
        }
        // The same clamping, against the target size. Corners keep their inset size and the rest
        // is stretched. For example, width 100 with insets 11 gives 0,11,89,100.
        int[] xs = {0, Math.min(left, width), Math.max(Math.min(left, width), width - right),
                width};
        int[] ys = {0, Math.min(top, height), Math.max(Math.min(top, height), height - bottom),
                height};
        int[] out = new int[width * height];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                Bitmap part = slices[row * 3 + col];
                int tw = xs[col + 1] - xs[col];
                int th = ys[row + 1] - ys[row];
                if (part == null || tw <= 0 || th <= 0) {
                    continue;
                }
                int[] src = part.scale(tw, th).getRGB();
                for (int y = 0; y < th; y++) {
                    System.arraycopy(src, y * tw, out, (ys[row] + y) * width + xs[col], tw);
                }
            }
        }
        cached = Bitmap.createRGBImage(width, height, out);
        cachedWidth = width;
        cachedHeight = height;
        return cached;
    }

    public final void paint(DrawingContext g, BoundsChecker area) {
        int width = area.getSize().getWidth();
        int height = area.getSize().getHeight();
        // slice must succeed before render, because render reads the slices array without checking
        // it.
        if (width > 0 && height > 0 && slice()) {
            g.paintWith(render(width, height), area.getX(), area.getY());
        }
    }
}
