package unnamed;

/**
 * The style of a component (also called its Background): paddings and margins (side index 0 top,
 * 1 left, 2 bottom, 3 right), font, colours, the background (colour with alpha, image with its
 * mode and alignment, gradient colours) and the Callback that paints the background.
 */
public class Padding {
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private Font font;
    private int fgColor = 0x000000;
    private int bgColor = 0xFFFFFF;
    private byte alpha;
    private Bitmap image;
    private byte mode;
    private byte align;
    private int startColor;
    private int endColor;
    private float rotation = 0.5F;
    private float scaleX = 0.5F;
    private float scaleY = 0.5F;
    private Callback callback;

    public Padding() {
    }

    /** A copy of the style, sharing its font, image and background painter. */
    public Padding(Padding style) {
        System.arraycopy(style.padding, 0, padding, 0, 4);
        System.arraycopy(style.margin, 0, margin, 0, 4);
        font = style.font;
        fgColor = style.fgColor;
        bgColor = style.bgColor;
        alpha = style.alpha;
        image = style.image;
        mode = style.mode;
        align = style.align;
        startColor = style.startColor;
        endColor = style.endColor;
        callback = style.callback;
    }

    /** Sets the paddings: top, bottom, left, right. */
    public final void setPadding(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[2] = bottom;
        padding[1] = left;
        padding[3] = right;
    }

    public final void setPadding(int all) {
        setPadding(all, all, all, all);
    }

    public final void setInsets(int top, int bottom, int left, int right) {
        setPadding(top, bottom, left, right);
    }

    public final void setAllEdges(int top, int bottom, int left, int right) {
        setPadding(top, bottom, left, right);
    }

    /** Sets the margins: top, bottom, left, right. */
    public final void setMargin(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[2] = bottom;
        margin[1] = left;
        margin[3] = right;
    }

    public final void setMargins(int top, int bottom, int left, int right) {
        setMargin(top, bottom, left, right);
    }

    /** The padding at one side. */
    public final void setEdge(int side, int value) {
        padding[side] = value;
    }

    /** The margin at one side. */
    public final void setEdgeSize(int side, int value) {
        margin[side] = value;
    }

    public final void setSpacing(int side, int value) {
        setEdgeSize(side, value);
    }

    /** The left and right margins. */
    public final void setSideSpacing(int left, int right) {
        margin[1] = left;
        margin[3] = right;
    }

    /** The top and bottom margins. */
    public final void setOffset(int top, int bottom) {
        margin[0] = top;
        margin[2] = bottom;
    }

    public final int getPaddingAt(int side) {
        return padding[side];
    }

    public final int getMarginAt(int side) {
        return margin[side];
    }

    private static int side(boolean rightToLeft, int side) {
        return rightToLeft && (side == 1 || side == 3) ? 4 - side : side;
    }

    /** The padding at a side; left and right swap when right to left. */
    public final int getInset(boolean rightToLeft, int side) {
        return padding[side(rightToLeft, side)];
    }

    public final int getInset(int side) {
        return padding[side];
    }

    public final int getSideInset(boolean rightToLeft, int side) {
        return getInset(rightToLeft, side);
    }

    public final int getEdge(boolean rightToLeft, int side) {
        return getInset(rightToLeft, side);
    }

    /** The margin at a side; left and right swap when right to left. */
    public final int getMargin(boolean rightToLeft, int side) {
        return margin[side(rightToLeft, side)];
    }

    public final int getOuter(boolean rightToLeft, int side) {
        return getMargin(rightToLeft, side);
    }

    public final int getEdgeSize(boolean rightToLeft, int side) {
        return getMargin(rightToLeft, side);
    }

    /** The fixed width of one side: its padding and margin. */
    public final int measure(Font font, int side) {
        return padding[side] + margin[side];
    }

    public final Font getFont() {
        return font == null ? Font.getDefault() : font;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final int getForegroundColor() {
        return fgColor;
    }

    public final void setForegroundColor(int color) {
        this.fgColor = color;
    }

    public final int getBackgroundColor() {
        return bgColor;
    }

    public final int getColor() {
        return bgColor;
    }

    /** An opaque background colour. */
    public final void setBackgroundColor(int color) {
        this.bgColor = color;
        this.alpha = (byte) 255;
    }

    /** 0 transparent, -1 (255) opaque. */
    public final byte getAlpha() {
        return alpha;
    }

    public final void setAlpha(byte alpha) {
        this.alpha = alpha;
    }

    public final Bitmap getImage() {
        return image;
    }

    /** A background image, by default scaled to the component. */
    public final void setImage(Bitmap image) {
        this.image = image;
        if (mode == 0) {
            mode = 1;
        }
    }

    /** Keeps the scaled copy of the image the painter made. */
    public final void setImage(Bitmap image, boolean scaled) {
        this.image = image;
    }

    /** 1 scaled, 2-4 tiled, 5 aligned, 6/7 linear gradient, 8 radial gradient. */
    public final byte getMode() {
        return mode;
    }

    public final void setBitmapMode(byte mode) {
        this.mode = mode;
    }

    public final void setLayoutMode(byte mode) {
        this.mode = mode;
    }

    /** The alignment of an aligned image (-91 centred ...). */
    public final byte getAlign() {
        return align;
    }

    public final void setAlignment(byte align) {
        this.align = align;
    }

    public final void setTint(byte align) {
        this.align = align;
    }

    /** The gradient's start colour. */
    public final int getImageWidth() {
        return startColor;
    }

    /** The gradient's end colour. */
    public final int getImageHeight() {
        return endColor;
    }

    public final void setStartColor(int color) {
        this.startColor = color;
    }

    public final void setEndColor(int color) {
        this.endColor = color;
    }

    public final float getRotation() {
        return rotation;
    }

    public final float getScaleX() {
        return scaleX;
    }

    public final float getScaleY() {
        return scaleY;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    /** A background painter, such as a 9-slice ClippedPicture. */
    public final void setBackground(Callback callback) {
        setCallback(callback);
    }

    public final void setClippedImage(ClippedPicture picture) {
        setCallback(picture);
    }

    /** Border width; the styles here draw their frames with background images. */
    public final void setBorder(int width) {
    }

    /** Paints the background into the component's bounds. */
    final void paintBackground(DrawingContext g, Component c) {
        BoundsChecker area = new BoundsChecker(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        if (callback != null) {
            callback.paint(g, area);
        } else if (image != null || alpha != 0 || mode >= 6) {
            new SpritePainter(c).paint(g, area);
        }
    }
}
