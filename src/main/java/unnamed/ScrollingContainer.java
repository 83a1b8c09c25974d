/*
 * A Container that paints scroll-arrow images over its content when it overflows and arrows are
 * enabled. The arrow images load lazily on first need and are cached. showChildRect brings a
 * descendant's direct child into view with 30 px of extra space above and below.
 */
package unnamed;

public final class ScrollingContainer
    extends Container
{
    private Bitmap upArrowImage;
    private Bitmap downArrowImage;
    /**
     * Gates arrow painting: true after construction, cleared by deactivate, set by setShowArrows
     * and setFullScreen.
     */
    private boolean triggered;
    
    public ScrollingContainer(Layout l, boolean v)
    {
        super(l);
        upArrowImage = null;
        downArrowImage = null;
        triggered = false;
        getNormalStyle().setMargin(0, 0, 0, 0);
        getNormalStyle().setPadding(0, 0, 0, 0);
        // Animation is turned off when memory is low.
        setAnimationEnabled(!AppHelper.isLowMemory());
        triggered = true;
    }

    public final void deactivate(boolean d)
    {
        triggered = false;
    }

    public final void setShowArrows(boolean show)
    {
        triggered = show;
    }

    /** Whether the scroll arrows show. */
    public final void setFullScreen(boolean arrows)
    {
        setShowArrows(arrows);
    }

    public final ListItem getLastItem()
    {
        // Expects at least one child, and the last child must be a ListItem.
        return (ListItem) getComponent(getComponentCount() - 1);
    }

    public final void paint(DrawingContext c)
    {
        super.paint(c);
        if (!triggered || !hasOverflow()) 
            return;
        try {
            // The up arrow appears once scrolled past the top, drawn 4 px above the visible area's
            // top edge.
            int y = getScrollOffset();
            if (y > 0) {
                if (upArrowImage == null)
                    upArrowImage = AppHelper.loadImage("scroll_up");
                if (upArrowImage != null) {
                    int x = getX();
                    int top = y + getY();
                    c.paintWith(upArrowImage, x + 0, top - 4);
                }
            }
            // The down arrow appears while more content lies below. For example, content 500 high
            // in a 200 high view shows it while the offset is under 300.
            if (getContent().getHeight() > getHeight()&&y < getContent().getHeight() - getHeight()) {
                if (downArrowImage == null)
                    downArrowImage = AppHelper.loadImage("scroll_down");
                if (downArrowImage != null) {
                    int x = getX();
                    // Aligned so the arrow's bottom meets the visible bottom edge, then moved 4 px
                    // down.
                    int bottom = y + getY() + getHeight() - downArrowImage.getHeight();
                    c.paintWith(downArrowImage, x + 0, bottom + 4);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    protected final void layoutChild(BoundsChecker b, Component c)
    {
        super.layoutChild(b, c);
    }

    public final void showChildRect(Component component)
    {
        // Climbs to the ancestor whose parent is this container; a component outside it is
        // ignored.
        for (; component.getParent() != this && component.getParent() != null; component = component.getParent());
        if (component.getParent() == null) 
            return;
        int l = component.getX();
        // Adds 30 px above and below, clamped to 0 and getMaxHeight. For example, y 10 and height
        // 40 give top 0 and bottom 80.
        int t = component.getY() - 30;
        int r = l + component.getWidth();
        int b = component.getY() + component.getHeight() + 30;
        if (t < 0) t = 0;
        if (b > getMaxHeight()) b = getMaxHeight();
        super.layoutChild(new BoundsChecker(l, t, r - l, b - t), this);
    }

}
