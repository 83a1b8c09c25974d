package unnamed;

/**
 * The style of a component: paddings and margins (index 0 top, 1 left, 2 bottom, 3 right), font,
 * colours, background colour or image, and a background Callback that paints instead.
 */
public class Padding {
    private final int[] padding = new int[4];
    private final int[] margin = new int[4];
    private Font font;
    private int fgColor = 0x000000;
    private int bgColor = 0xFFFFFF;
    private boolean opaque;
    private Image2 image;
    private Callback callback;

    public Padding() {
    }

    /** Sets the paddings: top, bottom, left, right. */
    public final void setPadding(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[2] = bottom;
        padding[1] = left;
        padding[3] = right;
    }

    /** Sets the margins: top, bottom, left, right. */
    public final void setMargin(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[2] = bottom;
        margin[1] = left;
        margin[3] = right;
    }

    public final int getPaddingAt(int side) {
        return padding[side];
    }

    public final int getMarginAt(int side) {
        return margin[side];
    }

    /** The padding at a side; left and right swap when right to left. */
    public final int getInset(boolean rightToLeft, int side) {
        if (rightToLeft && (side == 1 || side == 3)) {
            side = 4 - side;
        }
        return padding[side];
    }

    /** The margin at a side; left and right swap when right to left. */
    public final int getMargin(boolean rightToLeft, int side) {
        if (rightToLeft && (side == 1 || side == 3)) {
            side = 4 - side;
        }
        return margin[side];
    }

    public final Font getFont() {
        return font == null ? Font.getDefault() : font;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final int getFgColor() {
        return fgColor;
    }

    public final void setFgColor(int color) {
        this.fgColor = color;
    }

    public final int getBgColor() {
        return bgColor;
    }

    /** An opaque background colour. */
    public final void setBackgroundColor(int color) {
        this.bgColor = color;
        this.opaque = true;
    }

    public final void setImage(Image2 image) {
        this.image = image;
    }

    public final Image2 getImage() {
        return image;
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final Callback getCallback() {
        return callback;
    }

    /** Paints the background into the component's bounds. */
    final void paintBackground(DrawingContext g, Component c) {
        if (callback != null) {
            callback.paint(g, new BoundsChecker(c.getX(), c.getY(), c.getWidth(), c.getHeight()));
        } else if (image != null) {
            g.paintWith(image, c.getX(), c.getY());
        } else if (opaque) {
            g.setColor(bgColor);
            g.fillRect(c.getX(), c.getY(), c.getWidth(), c.getHeight());
        }
    }
}
