package unnamed;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Abstract UI device class.
 */
public abstract class Surface {

    /**
     * Start surface
     * @param option   the start option
     */
    public abstract void setSource(Object option);

    /**
     * Invoked when device is being resized
     * @param state   state of resizing
     */
    public void onResize(int state) {
    }

    /**
     * Invoked when resizing is over
     * @param new_state   state of resizing (for device rotation)
     */
    public void onResizeEnd(int new_state) {
    }


    /**
     * Return screen width
     * @return width
     */
    public abstract int getWidth();

    /**
     * Return screen height
     * @return height
     */
    public abstract int getHeight();

    /**
     * Draw a component
     * @param component   the component
     * @param event       the event
     * @param x           the value
     * @param text        the text
     */
    public abstract void drawComponent(Component component, int event, int x,
                                       String text);

    /**
     * Return the maximum size
     * @return size in bytes
     */
    public int getMaxSize() {
        // Default limit of 64 KiB; subclasses may override.
        return 65536;
    }

    /**
     * Return shared monitor
     * @return object to monitor
     */
    public static Object getLock() {
        return lock;
    }

    /**
     * Set shared monitor between UI thread and system driver
     * @param lock the lock holded by both the UI thread
     *        and system driver
     */
    public static void setLock(Object lock) {
        Surface.lock = lock;
    }

    /**
     * Shared by enqueue and flushPaintQueue; setLock must run before either, since synchronizing
     * on a null lock throws NullPointerException.
     */
    private static Object lock;

    /**
     * Do draw step
     */
    public abstract void paintArea(int x, int y, int w, int h);

    /**
     * End a frame
     */
    public abstract void endFrame();

    /**
     * Return cached gradient image
     * @return the gradient image
     */
    private Object findCached(Hashtable cache, int colorFrom, int colorTo,
                              int x, int y, int width, int height,
                              boolean vertical,
                              int w, int h, int radius) {
        // Keys are int arrays, which hash and compare by identity, so a Hashtable lookup cannot
        // find an equal key and every entry is scanned instead.
        if (cache != null) {
            Enumeration e = cache.keys();
            while (e.hasMoreElements()) {
                int[] key = (int[]) e.nextElement();
                WeakReference ref = (WeakReference) cache.get(key);
                Object image = ref.get();
                // The weakly held image was collected; its entry is dropped and the enumeration
                // restarted from the current key set rather than continued after the removal.
                if (image == null) {
                    cache.remove(key);
                    e = cache.keys();
                } else {
                    // Width and height are checked on the cached image itself, not the key; key[4]
                    // holds 1 for vertical and 0 otherwise.
                    if (key[0] == colorFrom && key[1] == colorTo &&
                        key[2] == x && key[3] == y && key[5] == w &&
                        key[6] == h && key[7] == radius &&
                        imageWidth(image) == width &&
                        imageHeight(image) == height &&
                        ((vertical && key[4] == 1) ||
                         (vertical == false && key[4] == 0))) {
                        return image;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cache an image of gradient
     * @param image   the image to cache
     */
    private static void cacheResult(Object image, Hashtable cache,
                                    int colorFrom, int colorTo, int x,
                                    int y,
                                    boolean vertical, int w, int h,
                                    int radius) {

        // Key layout: 0 colorFrom, 1 colorTo, 2 x, 3 y, 4 direction flag, 5 w, 6 h, 7 radius. x
        // and y are part of the key, so the same gradient drawn at another position is rendered
        // and cached again.
        int[] key;
        if (vertical == true) {
            key =
                    new int[]{colorFrom, colorTo, x, y, 1, w, h,
                            radius};
        } else {
            key =
                    new int[]{colorFrom, colorTo, x, y, 0, w, h,
                            radius};
        }
        // The weak reference lets cached images be collected; findCached prunes their entries
        // later.
        cache.put(key, new WeakReference(image));
    }

    /**
     * Draw a rounded rect with a circular gradient
     * @param img wrapper
     * @param colorFrom initial color of gradient
     * @param colorTo final color of gradient
     * @param x gradient coordinate
     * @param y gradient coordinate
     * @param width width of gradient
     * @param height height of gradient
     * @param wScale is in range 0..1  to scale width.
     * @param   hScale of the rect relative to the input width and height.
     * @param   cornerScale size of corners relative to min width or height
     */
    public final void drawGradientRoundRect(Object img, int colorFrom,
                                            int colorTo,
                                            int x, int y,
                                            int width, int height,
                                            float wScale, float hScale,
                                            float cornerScale) {
        // Example: width 100 and wScale 0.5 give w = 50; w and h only shape the ring origin and
        // the cache key.
        int w = (int) (width * (1.0f - wScale));
        int h = (int) (height * (1.0f - hScale));
        //Make gradient circular
        int arcX = (width / 2) - w;
        int arcY = (height / 2) - h;
        // Example: cornerScale 0.25 on a 100x80 area gives radius 20, which also bounds the ring
        // loop below.
        int radius =
                (int) (cornerScale *
                       Math.min(width, height));
        // Round-rect results live in tintCache, always keyed as vertical, apart from linear
        // gradients in imageCache.
        Object image = findCached(tintCache, colorFrom, colorTo, x, y,
                                  width, height, true, w, h, radius);
        if (image != null) {
            blit(img, image, x, y);
            return;
        }
        // A fresh opaque white image; the rounded rect in colorTo is filled first, so any area the
        // rings miss keeps colorTo.
        image = createImage(width, height, 0xFFFFFFFF);
        Object g = getGraphics(image);
        setColor(g, colorTo);
        fillRoundRect(g, 0, 0, width, height);
        int originalColor = getColor(g);
        int arcW = radius;
        int startR = radius;
        // Each ring shrinks width and height by 2 and moves its origin by 1, keeping rings
        // concentric; radius 20 draws 10 rings. Colors run from colorTo on the outer ring toward
        // colorFrom, and radius 0 or less draws none.
        while (arcW > 0 && startR > 0) {
            setGradientColor(g, colorFrom, colorTo, radius, startR);
            drawArc(g, arcX, arcY, arcW, startR, 0, 360);
            arcX++;
            arcY++;
            arcW -= 2;
            startR -= 2;
        }
        setColor(g, originalColor);
        blit(img, image, x, y);
        if (tintCache == null) {
            tintCache = new Hashtable();
        }
        cacheResult(image, tintCache, colorFrom, colorTo, x, y, true,
                    w, h, radius);
    }

    /**
     * Interpolates each RGB channel separately; the masks drop any alpha bits from the result.
     */
    private void setGradientColor(Object gfx, int source, int target,
                                  int maxValue, int value) {
        int sourceR = (source >> 16) & 0xFF;
        int sourceG = (source >> 8) & 0xFF;
        int sourceB = source & 0xFF;
        int targetR = (target >> 16) & 0xFF;
        int targetG = (target >> 8) & 0xFF;
        int targetB = target & 0xFF;
        int r = interpolate(sourceR, targetR, maxValue, value);
        int g = interpolate(sourceG, targetG, maxValue, value);
        int b = interpolate(sourceB, targetB, maxValue, value);
        setColor(gfx, ((r << 16) & 0x00FF0000) | ((g << 8) & 0x0000FF00) |
                 (b & 0x000000FF));
    }

    private Hashtable imageCache;
    private Hashtable tintCache;

    /**
     * value 0 gives init and value == maxValue gives end; the step is truncated toward zero.
     * Example: 0 to 255 with value 5 of 10 gives 127. Callers here only run with maxValue > 0.
     */
    private static int interpolate(int init, int end, int maxValue, int value) {
        if (init == end) {
            return init;
        }
        // True when the channel descends, so the difference is subtracted.
        boolean asc = init > end;
        int dif = (int) (Math.abs(init - end) * ((float) value / maxValue));
        return asc ? init - dif : init + dif;
    }

    /**
     * Draw a linear gradient
     * @param img wrapper
     * @param colorFrom inition color of gradient
     * @param colorTo final color of gradient
     * @param x gradient coordinate
     * @param y gradient coordinate
     * @param width of the image
     * @param height of the image
     * @param vertical the direction
     */
    public final void drawGradient(Object img, int colorFrom, int colorTo,
                                   int x, int y,
                                   int width,
                                   int height, boolean vertical) {
        // Linear gradients are keyed with w, h and radius all 0.
        Object image = findCached(imageCache, colorFrom, colorTo, x, y,
                                  width, height, vertical, 0, 0, 0);
        if (image != null) {
            blit(img, image, x, y);
            return;
        }
        image = createImage(width, height, 0xFFFFFFFF);
        Object g = getGraphics(image);
        int left = 0;
        int top = 0;
        int originalColor = getColor(g);
        // vertical draws one vertical line per column, so the color changes across the width;
        // column i uses i/width, so with width 4 the fractions are 0, 0.25, 0.5, 0.75 and colorTo
        // itself is never reached.
        if (vertical) {
            for (int i = 0; i < width; i++) {
                setGradientColor(g, colorFrom, colorTo, width, i);
                drawLine(g, left + i, top, left + i, top + height);
            }
        } else {
            for (int j = 0; j < height; j++) {
                setGradientColor(g, colorFrom, colorTo, height, j);
                drawLine(g, left, top + j, left + width, top + j);
            }
        }
        setColor(g, originalColor);
        blit(img, image, x, y);
        if (imageCache == null) {
            imageCache = new Hashtable();
        }
        cacheResult(image, imageCache, colorFrom, colorTo, x, y,
                    vertical, 0, 0, 0);
    }

    /**
     * Ties go to the floor, e.g. 2.5 gives 2 and -0.5 gives -1, unlike Math.round.
     */
    private static int round(double value) {
        double floor = Math.floor(value);
        double ceil = Math.ceil(value);
        if ((ceil - value) < (value - floor)) {
            return (int) ceil;
        } else {
            return (int) floor;
        }
    }

    /**
     * Does pixel buffer support regions?
     * @return boolean
     */
    public abstract boolean isSupported();

    /**
     * Get the ascent of a font
     * @param font handle
     * @return ascent
     */
    public abstract int getAscent(Object font);

    /**
     * Get the descent of a font
     * @param font handle
     * @return descent
     */
    public abstract int getDescent(Object font);

    /**
     * Get the width of a char
     * @param font handle of font
     * @return width
     */
    public abstract int getCharWidth(Object font);

    /**
     * Get the leading of a font
     * @param font handle
     * @return leading
     */
    public abstract int getLeading(Object font);

    /**
     * Get the height of a font
     * @param f handle
     * @return height
     */
    public abstract int getFontSize(int f);

    /**
     * Set the alpha value
     * @param alpha 0 ..255
     */
    public abstract void setAlphaValue(int alpha);

    /**
     * Get the advance of a font
     * @param font handle
     * @return advance
     */
    public int getAdvance(Object font) {
        return 0;
    }

    /**
     * Get the tracking of a font
     * @param font handle
     * @return tracking
     */
    public int getTracking(Object font) {
        return 0;
    }

    /**
     * Get the kerning of a charset
     * @param font handle
     * @return kerning
     */
    public int getKerning(Object font) {
        return 0;
    }

    /**
     * Sets the current color in the pixel buffer
     * @param g the graphics context
     * @param c value of pixel in RGB format
     */
    public abstract void setColor(Object g, int c);

    /**
     * Draw a pixel buffer
     * @param image wrapper
     */
    public abstract void drawImage(Object buffer_wrapper, Object image_handle);

    /**
     * Draw a pixel buffer at a position
     * @param target wrapper
     * @param image the image
     * @param x horizontal position
     * @param y vertical position
     */
    public abstract void blit(Object target, Object image,
                              int x,
                              int y);

    /**
     * Return the buffer as object
     * @return context
     */
    public abstract Object getBuffer();

    /**
     * Get the context of a pixel buffer
     * @param image The image
     * @return context
     */
    public abstract Object getGraphics(Object image);

    /**
     * Rotate an image
     * @param image  the source image
     * @param angle  the angle of the rotation
     */
    public final Object rotate(Object image, int angle) {
        // Angle is in degrees; the result keeps the source size, so rotated corners are cropped.
        int width = imageWidth(image);
        int height = imageHeight(image);
        // Destination pixels that map outside the source stay 0, fully transparent.
        int[] pixels = new int[width * height];
        int[] destPixels = new int[pixels.length];
        drawPixels(image, pixels, 0, 0, 0, width, height);
        int xCenter = width / 2;
        int yCenter = height / 2;
        double radian = Math.toRadians(-angle);
        double cos = Math.cos(radian);
        double sin = Math.sin(radian);
        // Inverse mapping: each destination pixel is rotated by -angle around the center to find
        // its source pixel, which leaves no holes in the output.
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                int x = round(cos * (i - xCenter) - sin * (j - yCenter) +
                              xCenter);
                int y = round(sin * (i - xCenter) + cos * (j - yCenter) +
                              yCenter);
                if (x >= 0 && y >= 0 && x < width && y < height) {
                    int offsLine = x + y * width;
                    if (offsLine >= 0 &&
                        offsLine < destPixels.length) {
                        destPixels[i + j * width] = pixels[offsLine];
                    }
                }
            }
        }
        Object result = createImage(destPixels, width, height);
        return result;
    }

    /**
     * Indicates if the surface is in dirty mode
     * @return is dirty?
     */
    public boolean isDirty() {
        return false;
    }

    /**
     * Optional hook, does nothing by default
     */
    public void onShow() {
    }

    /**
     * Optional hook, does nothing by default
     * @param redraw  if redraw the visible controls
     */
    public void onVisibility(boolean redraw) {
    }

    /**
     * True if your control needs to be always repainted
     * @return always painting?
     */
    public boolean needsRedraw() {
        return false;
    }

    /**
     * Draws an RGB Image with an alpha mask
     * @param context  the target context of drawing
     * @param data     the ARGB data to paint with
     * @param width    the width in pixels
     * @param height   the height in pixels
     */
    public abstract void drawRgbMasked(Object context, int[] data, int offset,
                                       int x, int y, int width, int height,
                                       boolean processAlpha);

    /**
     * Set the target drawing context
     * @param receiver   the future context
     */
    public final void setTarget(DrawingContext receiver) {
        // flushPaintQueue draws into this context; it must be set before a non-empty queue is
        // flushed.
        context = receiver;
    }

    /**
     * get the content of a pixel buffer
     * @param image   wrapper
     * @return data in ARGB splitten pixel format
     */
    public abstract int[] getRgb(int image);

    /**
     * Create a pixel buffer
     * @param path   the resource path
     * @return an image
     */
    public abstract Object createImage(String path);

    /**
     * Create a pixel buffer
     * @param stream   the stream used
     * @return an image
     */
    public abstract Object createImage(InputStream stream);

    /**
     * Get the width of the given image
     * @param image handle
     * @return width
     */
    public abstract int imageWidth(Object image);

    /**
     * Get the height of the given image
     * @param image handle
     * @return height
     */
    public abstract int imageHeight(Object image);

    /**
     * Create an image from the provided image
     * @param image   the image source
     * @return an image
     */
    public abstract Object createImage(Object image, int x, int y);

    /**
     * Create a pixel buffer
     * @param width  of image
     * @param height  the height
     * @param color   of pixel in RGB fromat
     * @return an image
     */
    public abstract Object createImage(int width, int height, int color);

    /**
     * Create a pixel buffer from bytes
     * @param bytes   the data
     * @param offset  the start offset
     * @param length  the length
     * @return an image
     */
    public abstract Object createImage(byte[] bytes, int offset, int length);

    /**
     * Create a pixel buffer
     * @param data      ARGB pixels
     * @param width      of image
     * @param height      the height
     * @return an image
     */
    public abstract Object createImage(int[] data, int width, int height);

    /**
     * Return the current line width in the pixel buffer
     * @return the width in which to draw line
     */
    public abstract int getLineWidth();

    /**
     * Return the color of graphics context
     * @return color
     */
    public abstract int getColor(Object g);

    /**
     * Draw a rectangle on pixel buffer
     * @param g the graphics context
     */
    public abstract void drawRect(Object g, int x, int y, int w, int h);

    /**
     * Draw a line on pixel buffer
     * @param g the graphics context
     */
    public abstract void drawLine(Object g, int x, int y, int w, int h);

    /**
     * Draw a string into pixel buffer
     * @param text the text to display
     * @param f    the handle of a font header
     * @param x    horizontal position
     * @param y    vertical position
     */
    public abstract void drawString(Object f, String text, int x, int y);

    /**
     * Read the pixels of an image into an array
     * @param f    the image
     * @param data the target array
     */
    public abstract void drawPixels(Object f, int[] data, int start,
                                    int input,
                                    int offset, int length, int out);

    /**
     * Set the once single cached drawable object
     * @param image the image to set
     */
    public void onDrawn(Object image, Object drawable, int color, int start,
                        int end) {
    }

    /**
     * Draw chars into pixel buffer
     * @param f the font loaded if any
     * @param input the chars to display
     */
    public abstract int drawChars(Object f, char[] input, int off, int cnt);

    /**
     * Fill pixel buffer with  image in pixel
     * @param s the given shader
     * @param x the x coordinate of rectangle
     * @param y the y coordinate
     */
    public abstract void fillRect(Object s, int x, int y, int w, int h);

    /**
     * Compute width of a string
     * @param fontInfo   the font
     * @param str        the string to calculate
     * @return the size
     */
    public abstract int stringWidth(Object fontInfo, String str);

    public abstract int charWidth(Object fontInfo, char ch);

    /**
     * Create a region
     * @param image   the image
     * @param x       horizontal value
     * @param y       vertical value
     * @return a region
     */
    public abstract Object createRegion(int image, int x, int y);

    /**
     * Return the baseline of a font
     * @param f     the handle
     * @return      the baseline
     */
    public abstract int getBaseline(Object f);

    /**
     * Draw the outline of a rounded rectangle
     * @param g the graphics context
     * @param x the x coordinate
     * @param y the y coordinate
     * @param w the width
     * @param h the height
     * @param arcW the arc width of the corners
     * @param arcH the arc height of the corners
     */
    public abstract void drawRoundRect(Object g, int x, int y, int w, int h,
                                    int arcW,
                                    int arcH);

    /**
     * Draw an arc
     * @param g the graphics context
     * @param x the x coordinate (top)
     * @param y the y coordinate
     * @param w the width of the arc
     * @param h the height of the arc
     * @param from the start angle
     * @param to the arc angle
     */
    public abstract void drawArc(Object g, int x, int y, int w, int h,
                                 int from, int to);

    /**
     * Fill a rounded rectangle
     * @param g the graphics context
     * @param x the x coordinate
     * @param y the y coordinate
     * @param width the width
     * @param height the height
     * @param arcW the arc width of the corners
     * @param arcH the arc height of the corners
     */
    public abstract void fillRoundRect(Object g, int x, int y, int width,
                                        int height,
                                        int arcW,
                                        int arcH);

    /**
     * Fill an arc in the pixel buffer
     * @param w the graphics context
     * @param x the x coordinate (top)
     * @param y the y coordinate
     */
    public abstract void fillArc(Object w, int x, int y, int arcW, int arcH);

    /**
     * Fill a rounded rectangle in the pixel buffer
     * @param g the graphics context
     * @param x the x coordinate (top)
     * @param y the y coordinate
     * @param w the width of rectangle
     * @param h the height of rectangle
     */
    public abstract void fillRoundRect(Object g, int x, int y, int w, int h);

    /**
     * Return the clip offset x
     * @return clip x
     */
    public abstract int getClipX(Object g);

    /**
     * Return the clip offset  y
     * @return clip y
     */
    public abstract int getClipY(Object g);

    /**
     * Return the clip width
     * @return clip width
     */
    public abstract int getClipWidth(Object g);

    public abstract int getClipHeight(Object g);

    public abstract void setClip(Object g, int x, int y, int w, int h);

    public abstract void setFont(Object g, Object font);

    public abstract int getAlpha();

    public abstract void drawImage(Object g, Object image, int x, int y, int anchor);


    /**
     * Dispatch a finger event
     * @param paddingX
     * @param paddingY
     */

    protected final void setPosition(int paddingX, int paddingY) {
        // xBuf and yBuf are single-element arrays reused by every pointer call, so each event
        // overwrites the values passed on the previous one.
        xBuf[0] = paddingX;
        yBuf[0] = paddingY;
        notifyChanged(xBuf, yBuf);
    }

    /**
     * The press point is kept in targetX/targetY for onMove.
     */
    protected final void moveTo(int x, int y) {
        xBuf[0] = x;
        yBuf[0] = y;
        targetX = xBuf[0];
        targetY = yBuf[0];
        DisplayManager.getInstance().pointerPressed(xBuf, yBuf);
    }

    protected final void onMove(int x, int y) {
        xBuf[0] = x;
        yBuf[0] = y;
        // A release with no drag since the press, whose x and y both differ from the press point,
        // is dragged once to the release point; checkMove(targetX, targetY) starts counting from
        // the press point.
        if (moveCount == 0 && xBuf[0] != targetX && yBuf[0] != targetY) {
            checkMove(targetX, targetY);
            if (isSignificantMove(xBuf, yBuf)) {
                notifyChanged(xBuf, yBuf);
            }
        }
        // Reset so the next press starts a new movement check.
        moveCount = 0;
        xBuf[0] = x;
        yBuf[0] = y;
        DisplayManager.getInstance().pointerReleased(xBuf, yBuf);
    }

    /**
     * Forward a significant move to the display manager
     * @param x
     * @param y
     */
    private void notifyChanged(int[] x, int[] y) {
        if (isSignificantMove(x, y)) {
            DisplayManager.getInstance().pointerDragged(x, y);
        }
    }

    /**
     * Ignore finger positions not significant
     * @param x the x position
     * @param y the y position
     * @return use position
     */
    private boolean isSignificantMove(int[] x, int[] y) {
        return checkMove(x[0], y[0]);
    }

    /**
     * Returns true if there are elements in queue
     * @return
     */
    public final boolean hasPendingPaints() {
        if (queueSize != 0) {
            return true;
        }
        return false;
    }

    /**
     * Ignore finger positions not significant
     * @param x the x position
     * @param y the y position
     * @return use position
     */
    private boolean checkMove(int x, int y) {
        // First call only records the origin and never counts as significant; later distances are
        // measured from this point.
        if (moveCount == 0) {
            lastX = x;
            lastY = y;
            moveCount++;
            return false;
        }
        moveCount++;
        // From the eighth call on every move passes without a distance check.
        if (moveCount > 7) {
            //Dispatch now
            return true;
        }
        // Distance threshold is a percentage of the screen: width 480 and threshold 3 give 14.4
        // px, so 15 px passes and 14 does not. A pass sets moveCount to 8 so later calls pass at
        // once.
        float w = getWidth() / 100F;
        if (w * threshold <= Math.abs(lastX - x)) {
            moveCount = 8;
            return true;
        }
        float h = getHeight() / 100F;
        if (h * threshold <= Math.abs(lastY - y)) {
            moveCount = 8;
            return true;
        }
        return false;
    }

    private Painter paintable;

    /**
     * levels and when form a 10-entry ring; index is one past the newest sample, and count must
     * not exceed 10.
     */
    public final float computeRate(float[] levels, long[] when, int index,
                                   int count) {
        long now = System.currentTimeMillis();
        long checkTimeFrom = now - 200;
        float rate = 0;
        // Steps back count slots, wrapping below 0, e.g. index 2 and count 5 start at slot 7.
        int i = index - count;
        if (i < 0) {
            i += 10;
        }
        long lastTime = 0;
        float lastLevel = 0;
        int counter = count;
        while (count > 0) {
            // Only samples from the last 200 ms count; slots with time 0 are always older and
            // skipped.
            if (when[i] > checkTimeFrom) {
                // The first recent sample is the fixed reference; every term divides its level
                // change by the time from that sample to now.
                if (lastTime == 0) {
                    lastTime = when[i];
                    lastLevel = levels[i];
                }
                long delay = now - lastTime;
                float step = levels[i] - lastLevel;
                if (delay > 0) {
                    rate += (step / delay) * 1.5f;
                }
            }
            count--;
            i++;
            if (i >= 10) {
                i = 0;
            }
        }
        // Averaged over count (at least 1) and negated. Example: levels 0 then 50 at now-100 and
        // now-50 give 0 + 50/100*1.5 = 0.75, and -0.75/2 = -0.375 per ms.
        return -rate / Math.max(1, counter);
    }

    /**
     * Whether the surface is opaque
     */
    public boolean isOpaque() {
        return false;
    }

    /**
     * Controls may override if they behave as a screen
     * @return screen flags
     */
    public int getFlags() {
        return 0;
    }

    /**
     * Sets the active painter
     * @param paintable
     */
    public final void setLayer(Painter paintable) {
        this.paintable = paintable;
    }

    /**
     * Return the active paintable
     * @return
     */
    public final Painter getLayer() {
        return paintable;
    }

    private int[] xBuf = new int[1];
    private int[] yBuf = new int[1];

    /**
     * Position where the pointer was pressed
     */
    private int targetX;
    private int targetY;

    /**
     * Pending repaint requests
     */

    private Activatable[] list = new Activatable[50];

    /**
     * Enqueues an item to be painted next time
     * @param activatable
     */
    public final void enqueue(Activatable activatable) {
        // Duplicates are detected by reference, so repeated repaint requests for one item queue it
        // once.
        synchronized (lock) {
            for (int i = 0; i < queueSize; i++) {
                Activatable queued = list[i];
                if (queued == activatable) {
                    //Already in queue
                    return;
                }
            }
            // Capacity is 50; further requests are dropped with a warning until the next flush.
            if (queueSize >= list.length) {
                System.out.println(
                        "Warning paint queue size exceeded, " +
                        "please watch the amount of repaint calls");
                return;
            }
            list[queueSize] = activatable;
            queueSize++;
            // Wakes one thread waiting on the shared lock.
            lock.notify();
        }
    }

    /**
     * Process pending repaint requests
     */
    public final void flushPaintQueue() {
        int size;
        // Swaps the two arrays under the lock so enqueue can fill the other one while painting
        // runs outside the lock. Only one thread may flush at a time, or two flushes would swap
        // back the array being painted.
        synchronized (lock) {
            size = queueSize;
            Activatable[] temp = list;
            list = queue;
            queue = temp;
            queueSize = 0;
        }
        if (size > 0) {
            DrawingContext context = this.context;
            // The dirty rectangle starts inverted (min at screen size, max at 0) so the first
            // component sets it.
            int x1 = getWidth();
            int y1 = getHeight();
            int x2 = 0;
            int y2 = 0;
            for (int i = 0; i < size; i++) {
                Activatable item = queue[i];
                // Cleared so the array holds no references when it is swapped back in for
                // enqueuing.
                queue[i] = null;
                // Resets the context origin to 0,0 and the clip to the full screen before each
                // item.
                context.translate(-context.getX(), -context.getY());
                context.setClip(0, 0, getWidth(), getHeight());
                if (item instanceof Component) {
                    Component c = (Component) item;
                    BoundsChecker layout =
                            c.getBoundsChecker();
                    if (layout != null) {
                        context.setClip(layout.getX(),
                                        layout.getY(),
                                        layout.getSize().getWidth(),
                                        layout.getSize().getHeight());
                        // The bounds checker limits the clip for this one paint only and is then
                        // cleared.
                        c.setBoundsChecker(null);
                    }
                    c.applyTo(context);
                    // Example: zero-margin components at (10,20) 30x40 and (50,5) 10x10 give
                    // x1=10, y1=5, x2=60, y2=60, so paintArea(10, 5, 50, 55).
                    x1 = Math.min(c.getX() + c.getMarginX(), x1);
                    x2 = Math.max(c.getX() + c.getMarginX() +
                                  c.getWidth(), x2);
                    y1 = Math.min(c.getY() + c.getMarginY(), y1);
                    y2 = Math.max(c.getY() + c.getMarginY() +
                                  c.getHeight(), y2);
                } else {
                    // Items that are not components have unknown bounds, so the whole screen is
                    // marked dirty.
                    x1 = 0;
                    y1 = 0;
                    x2 = getWidth();
                    y2 = getHeight();
                    item.handle(context);
                }
            }
            paintArea(x1, y1, x2 - x1, y2 - y1);
        }
    }

    /**
     * The target drawing context
     */
    private DrawingContext context;

    /**
     * Number of pending repaint requests
     */
    private int queueSize = 0;

    /**
     * The queue being processed
     */
    private Activatable[] queue = new Activatable[50];

    private int moveCount = 0;

    private int lastX = 0;

    private int lastY = 0;

    /**
     * Move threshold in percent of the screen size
     */
    private int threshold = 3;

}
