package unnamed;

import java.io.InputStream;

/**
 * An image: wraps the platform image that the Surface creates, measures and draws.
 */
public class Bitmap {
    private Object image;
    private int x;
    private int y;

    protected Bitmap(Object image) {
        this.image = image;
    }

    private static Surface surface() {
        return DisplayManager.getInstance().createSurface();
    }

    private static Bitmap wrap(Object image) {
        return image == null ? null : new Bitmap(image);
    }

    /** The image at a resource path, null when there is none. */
    public static Bitmap createImage(String path) {
        return wrap(surface().createImage(path));
    }

    public static Bitmap createImage(InputStream stream) {
        return wrap(surface().createImage(stream));
    }

    /** Decodes PNG or JPEG bytes. */
    public static Bitmap createImage(byte[] data, int offset, int length) {
        return wrap(surface().createImage(data, offset, length));
    }

    public static Bitmap fromBytes(byte[] data, int offset, int length) {
        return createImage(data, offset, length);
    }

    /** An image of width x height whose pixels index the palette (index bytes read 0..255). */
    public static Bitmap createIndexedImage(int width, int height, int[] palette, byte[] data) {
        int[] rgb = new int[width * height];
        for (int i = 0; i < rgb.length; i++) {
            rgb[i] = palette[data[i] & 0xFF] | 0xFF000000;
        }
        return wrap(surface().createImage(rgb, width, height));
    }

    /** An image of width x height from ARGB pixels. */
    public static Bitmap createRGBImage(int width, int height, int[] argb) {
        return wrap(surface().createImage(argb, width, height));
    }

    public int getWidth() {
        return surface().imageWidth(image);
    }

    public int getHeight() {
        return surface().imageHeight(image);
    }

    public boolean isAnimated() {
        return false;
    }

    /** The pixels in ARGB, row by row. */
    public int[] getRGB() {
        int[] data = new int[getWidth() * getHeight()];
        getRgbPixels(data, 0, 0, 0, getWidth(), getHeight());
        return data;
    }

    /** Reads width x height pixels from (x, y) into rgb at offset, row by row. */
    void getRgbPixels(int[] rgb, int offset, int x, int y, int width, int height) {
        surface().drawPixels(image, rgb, offset, x, y, width, height);
    }

    /** A still image has one frame: itself. */
    public Bitmap getFrame(int index) {
        return this;
    }

    public Bitmap getFrameAt(int frameIndex) {
        return getFrame(frameIndex);
    }

    /** The rows from top on, count of them, as an image. */
    private Bitmap band(int top, int count) {
        int[] rgb = new int[getWidth() * count];
        getRgbPixels(rgb, 0, 0, top, getWidth(), count);
        return createRGBImage(getWidth(), count, rgb);
    }

    /** One row of pixels as an image of height 1. */
    public Bitmap getRow(int row) {
        return band(row, 1);
    }

    /** The image cut into totalRegions bands of equal height; the band at regionIndex. */
    public Bitmap getRegion(int regionIndex, int totalRegions) {
        int height = getHeight() / totalRegions;
        return band(regionIndex * height, height);
    }

    /** Where the image is drawn, relative to the point it is drawn at. */
    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /** Whether no pixel lets the background through. */
    public boolean isOpaque() {
        int[] rgb = getRGB();
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] >>> 24 != 0xFF) {
                return false;
            }
        }
        return true;
    }

    public Bitmap scale(int width, int height) {
        return wrap(surface().createImage(image, width, height));
    }

    public Bitmap scaledCopy(int width, int height) {
        return scale(width, height);
    }

    protected void drawTo(DrawingContext g, Object target, int x, int y) {
        g.drawObject(image, x + this.x, y + this.y, 0);
    }
}
