package unnamed;

import java.util.Hashtable;

/**
 * Standard label with support for scrolling long content.
 */
public class TextLabel extends Component {
    private String text = "";
    private Bitmap layout;
    private int alignment = 1;
    private int margin = 2;
    private int iconPosition = 3;
    private int gap = 2;
    private int scrollOffset = 0;
    private boolean scrolling = false;
    private boolean scrollable = true;
    private long lastScrollTime;
    private long scrollDelay;
    private boolean scrollDirection;
    private boolean focusable = true;

    /**
     * Creates a new label with the given text, named "Label".
     *
     * @param text The text for the label.
     */
    public TextLabel(String text) {
        setName("Label");
        this.text = text;
        translateText();
        setEnabled(false);
    }

    /**
     * Unlike the public constructors, this one uses alignment 4 and the given name instead of
     * "Label".
     */
    TextLabel(String label, String name) {
        this.text = label;
        translateText();
        setEnabled(false);
        setAlignment(4);
        setName(name);
    }

    /**
     * Creates a new empty label.
     *
     */
    public TextLabel() {
        this("");
    }


    public TextLabel(Bitmap image) {
        this("");
        this.layout = image;
    }

    /**
     * Sets the text for this label.
     *
     * @param text The text.
     */
    public void setText(String text) {
        this.text = text;
        translateText();
        setDirty(true);
        requestRepaint();
    }

    /**
     * If the localization table has the text as a key, the text is replaced by its entry. Unknown
     * keys and null text stay as they are.
     */
    private void translateText() {
        Hashtable localization = ResourceManager.getInstance().getLocalization();
        if(localization != null && text != null) {
            Object m = localization.get(text);
            if(m != null) {
                text = (String)m;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    final void onAttach() {
        super.onAttach();
        // activate renderer
        if(isAttachedToScreen()) {
            BaseRenderer r = ResourceManager.getInstance().getRenderer();
            if(r instanceof TextRenderer) {
                ( (TextRenderer)r).activate(this);
            }
        }

        // register for scrolling if affected
        if(scrollable && scrolling && !isHidden()) {
            getPainter().addScrollingLabel(this);
        }
    }

    /**
     * Gets the text for this label.
     *
     * @return The text.
     */
    public final String getText() {
        return text;
    }

    /**
     * Associates an image with the label
     *
     * @param layoutArg The image.
     */
    public final void setLayout(Bitmap layoutArg) {
        // Setting the same image again returns early and skips the relayout and repaint.
        if(layout == layoutArg) {
            return;
        }

        layout = layoutArg;
        setDirty(true);
        relayout();
        requestRepaint();
    }

    void relayout() {
        super.relayout();
        if(layout != null && layout.isAnimated()) {
            Painter p = getPainter();
            if(p != null) {
                // The cast requires the runtime object to implement Activatable.
                p.addActivatable( (Activatable)this);
            }
        }
    }

    /**
     * Retrieves the image associated to this label.
     *
     * @return Returns the image.
     */
    public final Bitmap getLayout() {
        return layout;
    }

    /**
     * Sets the alignment of the Label's text.
     *
     * @param alignment One of 1, 3 or 4.
     */
    public final void setAlignment(int alignment) {
        // Values other than 1, 3 and 4 throw IllegalArgumentException and leave the alignment
        // unchanged.
        if(alignment!=4 && alignment!=3 && alignment!=1)
            throw new IllegalArgumentException("Alignment can't be set to " + alignment);
        this.alignment = alignment;
    }

    /**
     * Gets the alignment of the Label's text.
     *
     * @return One of 1, 3 or 4.
     */
    public final int getAlignment() {
        return alignment;
    }

    /**
     * Gets the position of the image inside the label.
     *
     * @return The position.
     */
    public final int getIconPosition() {
        return iconPosition;
    }


    /**
     * Gets the distance, in pixels, between the text and the icon.
     *
     * @return The gap.
     */
    public final int getGap() {
        return gap;
    }

    protected final String describe() {
        return new StringBuffer(super.describe()).append(", text = ").append(
            text).append(", gap = ")
            .append(gap).toString();
    }

    /**
     * Paints the label using the active renderer.
     *
     * @param drawingContext The drawing context.
     */
    public void paint(DrawingContext drawingContext) {
        ResourceManager.getInstance().getRenderer().paintLabel(drawingContext, this);
    }

    /**
     * Computes the preferred size of this label using the active renderer.
     *
     * @return The layout width and layout height of this label.
     */
    protected IntSize createRenderer() {
        return ResourceManager.getInstance().getRenderer().measureLabel(this);
    }

    public final int getScrollOffset() {
        return scrollOffset;
    }

    public final void setScrollOffset(int offset) {
        this.scrollOffset = offset;
    }

    /**
     * Checks whether the text of this label is wider than the space available
     * for it.
     *
     * @return Returns true if this label needs scrolling.
     */
    public final boolean needsScrolling() {
        // Example: 100 px available, insets 2 + 2, a 16 px icon on side 3 or 1 leaves 80 px, so
        // text 95 px wide needs scrolling. A width of 0 or less never reports scrolling.
        Padding p = getPaddingInfo();
        Font f = p.getFont();
        int len = f.stringWidth(text);

        p = getPaddingInfo();
        int textWidth = getAvailableWidth() -
            p.getSideInset(isRightToLeft(), 3) -
            p.getSideInset(isRightToLeft(), 1);

        Bitmap icon = peekLayout();
        if(icon != null && (iconPosition == 3 || iconPosition == 1)) {
            textWidth -= icon.getWidth();
        }

        if(len > textWidth && textWidth > 0) {
            return true;
        }

        return false;
    }

    Bitmap peekLayout() {
        return layout;
    }

    /**
     * Scrolls the label if scrolling is enabled.
     *
     * @param startTime The delay, in milliseconds, between scroll steps.
     * @param repeating Unused.
     */
    public final void startScroll(long startTime, boolean repeating) {
        if(!scrollable) {
            return;
        }

        if(!isHidden()) {
            Painter p = getPainter();
            if(p != null) {
                p.addScrollingLabel(this);
            }
        }

        // startTime is stored as the delay between steps, not as a start time.
        lastScrollTime = System.currentTimeMillis();
        scrollDelay = startTime;

        scrolling = true;
        scrollDirection = true;

        // Left-to-right text scrolls toward negative offsets; right-to-left reverses this.
        if(isRightToLeft()) {
            scrollDirection = !scrollDirection;
        }
    }

    /**
     * Stops the scrolling of the text and resets the scroll offset.
     */
    public final void stopScroll() {
        scrolling = false;
        scrollOffset = 0;
        // The layout is invalidated so the text is drawn again from offset 0.
        invalidateLayout();
    }

    /**
     * Checks whether this label is currently scrolling.
     *
     * @return Returns true or false.
     */
    public final boolean isScrolling() {
        return scrolling;
    }

    /**
     * Checks whether this label may scroll.
     *
     * @return Returns true or false.
     */
    public final boolean isScrollable() {
        return scrollable;
    }

    /**
     * Removes focusability from this label.
     *
     * @param enable
     */
    public final void disableFocus(boolean enable) {
        // The argument is ignored; focus is always turned off.
        focusable = false;
    }

    /** Whether text too wide for the label is shortened with "...". */
    public final boolean isShortenable() {
        return focusable;
    }

    public final Bitmap getIcon() {
        return layout;
    }

    /** The vertical alignment of the text: 0 top, 4 centred. */
    public final int getLayout2() {
        return 4;
    }

    /** The width the text and icon share. */
    final int getAvailableWidth() {
        return getWidth();
    }

    /**
     * {@inheritDoc}
     */
    public final boolean tickScroll() {
        boolean animated = false;

        if(scrolling) {
            // A step happens only once the delay has fully passed. Example: delay 150 and last
            // step at 1000 means the next step is after 1150.
            if( (lastScrollTime + scrollDelay) < System.currentTimeMillis()) {
                lastScrollTime = System.currentTimeMillis();

                // move two pixels per step
                if(scrollDirection) {
                    scrollOffset -= 2;
                }
                else {
                    scrollOffset += 2;
                }
                animated = true;
            }
        }

        if(layout != null && layout.isAnimated() &&
            ( (Activatable)layout).tickScroll()) {
            animated = true;
        }

        // Returns true if the text moved, the animated image advanced, or the superclass animated.
        return (super.tickScroll() || animated);
    }

}
