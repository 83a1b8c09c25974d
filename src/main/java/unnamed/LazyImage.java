package unnamed;

import java.lang.ref.WeakReference;

/**
 * A deferred image wrapper that decodes its source bytes only when first used.
 * The decoded image is held through a weak reference and decoded again if it
 * has been collected.
 */
public final class LazyImage extends Bitmap {

    // Raw image bytes provided to the decoder
    private byte[] data;

    // Cached dimensions and flags (set after decoding)
    private int cachedWidth = -1;
    private int cachedHeight = -1;

    private boolean loaded = false;
    private boolean opaque = false;

    /**
     * The decoded image is held weakly so it can be reclaimed; data is kept so the image can
     * always be decoded again.
     */
    private WeakReference cache;

    private LazyImage(byte[] data) {
        // The base class gets no image; every drawing and pixel call goes through getDelegate
        // instead.
        super(null);
        this.data = data;
    }

    /**
     * Create a LazyImage that will decode the provided byte[] when needed.
     */
    public static LazyImage fromBytes(byte[] bytes) {
        // Rejected here because getDelegate reads data.length on every decode.
        if (bytes == null) throw new NullPointerException();
        return new LazyImage(bytes);
    }

    /**
     * Returns the cached image if it is still reachable. Otherwise it decodes the whole array
     * again and caches the result, so each collection costs a full decode.
     */
    private Bitmap getDelegate() {
        if (cache != null) {
            Bitmap i = (Bitmap) cache.get();
            if (i != null) return i;
        }
        Bitmap img = Bitmap.createImage(data, 0, data.length);
        cache = new WeakReference(img);
        return img;
    }

    public final Bitmap getFrame(int index) {
        return getDelegate().getFrame(index);
    }

    public final DrawingContext getPalette() { return null; }

    public final int getWidth() {
        // -1 means not read yet. The check is >= 0, so a width of 0 is cached too.
        if (cachedWidth >= 0) return cachedWidth;
        Bitmap d = getDelegate();
        cachedWidth = d.getWidth();
        return cachedWidth;
    }

    public final int getHeight() {
        if (cachedHeight >= 0) return cachedHeight;
        Bitmap d = getDelegate();
        cachedHeight = d.getHeight();
        return cachedHeight;
    }

    protected final void drawTo(DrawingContext g, Object imageObserver, int drawX, int drawY) {
        getDelegate().drawTo(g, imageObserver, drawX, drawY);
    }

    final void getRgbPixels(int[] rgb, int off, int scanlen, int startX, int startY, int numPixels) {
        getDelegate().getRgbPixels(rgb, off, scanlen, startX, startY, numPixels);
    }

    public final Bitmap getRow(int row) {
        return getDelegate().getRow(row);
    }

    public final Bitmap getFrameAt(int frameIndex) {
        return getDelegate().getFrameAt(frameIndex);
    }

    public final Bitmap getRegion(int regionIndex, int totalRegions) {
        return getDelegate().getRegion(regionIndex, totalRegions);
    }

    public final void setPosition(int posX, int posY) {
        getDelegate().setPosition(posX, posY);
    }

    public final boolean isAnimated() { return false; }

    /**
     * Always asks the delegate, so this call can trigger a decode. The field only records the last
     * answer.
     */
    public final boolean isOpaque() {
        opaque = getDelegate().isOpaque();
        return opaque;
    }
}
