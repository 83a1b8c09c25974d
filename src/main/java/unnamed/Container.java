package unnamed;

import java.util.Vector;

/**
 * A component that holds others and places them with its Layout; its content can scroll
 * vertically when it is taller than the container.
 */
public class Container extends Component {
    private final Vector children = new Vector();
    private Vector watchers;
    private Layout layout;
    private boolean scrollEnabled;
    private boolean autoFocus = true;
    private boolean animationEnabled;
    private int scrollY;

    public Container() {
        this(new StackLayout(2));
    }

    public Container(Layout layout) {
        this.layout = layout;
    }

    public final Layout getLayout() {
        return layout;
    }

    public void setLayout(Layout layout) {
        this.layout = layout;
        setDirty(true);
    }

    public void add(Component c) {
        insertAt(children.size(), c);
    }

    public final void add(int index, Component c) {
        insertAt(index, c);
    }

    public final void insert(int index, Component c) {
        insertAt(index, c);
    }

    public final void addItem(Component c) {
        add(c);
    }

    public final void addChild(Component c) {
        add(c);
    }

    public void addComponent(String constraint, Component c) {
        addAt(constraint, c);
    }

    /** Adds with a layout constraint ("North", "Center", "South" ...). */
    public final void addAt(Object constraint, Component c) {
        layout.addLayoutComponent(constraint, c, this);
        add(c);
    }

    public final void insertAt(int index, Component c) {
        if (c.getParent() != null) {
            throw new IllegalArgumentException("Component is already contained");
        }
        c.setParentContainer(this);
        children.insertElementAt(c, index);
        markDirty();
    }

    public void removeComponent(Component c) {
        if (children.removeElement(c)) {
            layout.removeLayoutComponent(c);
            c.setParentContainer(null);
            markDirty();
        }
    }

    public final void remove(Component c) {
        removeComponent(c);
    }

    public final void removeChild(Component c) {
        removeComponent(c);
    }

    public final void removeAll() {
        while (!children.isEmpty()) {
            removeComponent(getComponent(children.size() - 1));
        }
    }

    public final void clear() {
        removeAll();
    }

    /** The watchers of the container's running transitions (TransitionWatcher). */
    static Vector getWatchers(Object container) {
        return ((Container) container).watchers;
    }

    static void initWatchers(Container container, Vector watchers) {
        container.watchers = watchers;
    }

    /** Puts the new component where the old one was. */
    public final void replace(Component old, Component c) {
        int index = children.indexOf(old);
        if (index >= 0) {
            removeComponent(old);
            insertAt(index, c);
        }
    }

    public final int indexOf(Component c) {
        return children.indexOf(c);
    }

    public final int getItemCount() {
        return children.size();
    }

    public final int size() {
        return children.size();
    }

    public final Component get(int index) {
        return getComponent(index);
    }

    public final int getComponentCount() {
        return children.size();
    }

    public final Component getComponent(int index) {
        return (Component) children.elementAt(index);
    }

    public final int getChildCount() {
        return getComponentCount();
    }

    public final Component getChild(int index) {
        return getComponent(index);
    }

    /** The width the layout fills. */
    public final int getOuterWidth() {
        return getWidth();
    }

    /** The height the layout fills: the content height when the content scrolls. */
    public final int getOuterHeight() {
        return scrollEnabled ? Math.max(getHeight(), layout.preferredLayoutSize(this).getHeight())
                : getHeight();
    }

    public final int getLayoutWidth() {
        return getOuterWidth();
    }

    public final int getLayoutHeight() {
        return getOuterHeight();
    }

    /** Room kept at the side for a scroll bar: none, the arrows are drawn over the content. */
    public final int getPaddingLeft() {
        return 0;
    }

    public final int getLeftMargin() {
        return 0;
    }

    public final int getHorizontalInset() {
        return 0;
    }

    /** Room kept at the bottom for a scroll bar: none. */
    public final int getPaddingTop() {
        return 0;
    }

    public final int getBottomMargin() {
        return 0;
    }

    public final int getVerticalInset() {
        return 0;
    }

    /** The gap between the rows that a FlowLayout starts. */
    public final int getSpacing() {
        return 0;
    }

    /** The height a child may take: the height of the screen. */
    public final int getMaxHeight() {
        return DisplayManager.getInstance().getHeight();
    }

    /** The layouts ask this for the right-to-left flag. */
    public final boolean isHorizontal() {
        return isRightToLeft();
    }

    public final void setScrollable(boolean scrollable) {
        setScrollEnabled(scrollable);
    }

    public final void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public final boolean isScrollEnabled() {
        return scrollEnabled;
    }

    /** Whether a flick keeps the content scrolling, slowing down. */
    public final void setAnimationEnabled(boolean enabled) {
        this.animationEnabled = enabled;
    }

    final boolean isAnimationEnabled() {
        return animationEnabled;
    }

    /** Back to the top, to be laid out again. */
    public final void resetLayout() {
        scrollY = 0;
        setDirty(true);
    }

    /** The size of the content, which scrolls when it is taller than the container. */
    public final IntSize getViewport() {
        return new IntSize(getOuterWidth(), getOuterHeight());
    }

    /** The visible height. */
    public final int getViewHeight() {
        return getHeight();
    }

    /** Whether the focused child is scrolled into view. */
    public final void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    }

    final boolean isAutoFocus() {
        return autoFocus;
    }

    public final int getScrollOffset() {
        return scrollY;
    }

    /** Scrolls the content to y, kept between 0 and the part that overflows. */
    public final void scrollTo(int y) {
        int max = Math.max(0, getOuterHeight() - getHeight());
        scrollY = Math.max(0, Math.min(y, max));
        requestRepaint();
    }

    /** The container that holds the content: this one. */
    public Container getContent() {
        return this;
    }

    /** True when the content is taller than the container. */
    public final boolean hasOverflow() {
        return getOuterHeight() > getHeight();
    }

    public final int getChildY(int index) {
        return getComponent(index).getY();
    }

    /** Lays out again and repaints. */
    public final void invalidate() {
        relayout();
        requestRepaint();
    }

    public final void revalidate() {
        updateLayout();
    }

    /** Scrolls so the rectangle (in content coordinates) of the component is in view. */
    protected void layoutChild(BoundsChecker rect, Component c) {
        if (!scrollEnabled) {
            return;
        }
        int top = rect.getY();
        int bottom = top + rect.getSize().getHeight();
        if (top < scrollY) {
            scrollTo(top);
        } else if (bottom > scrollY + getHeight()) {
            scrollTo(bottom - getHeight());
        }
    }

    final int getChildOffsetX() {
        return 0;
    }

    final int getChildOffsetY() {
        return -scrollY;
    }

    protected IntSize createRenderer() {
        return layout.preferredLayoutSize(this);
    }

    /** Places the children and lays out the containers among them. */
    public void layoutContainer() {
        layout.layoutContainer(this);
        scrollY = Math.max(0, Math.min(scrollY, getOuterHeight() - getHeight()));
        for (int i = 0; i < children.size(); i++) {
            Component c = getComponent(i);
            if (c instanceof Container) {
                ((Container) c).layoutContainer();
            }
        }
    }

    /** Paints the children; paintInternal has moved the context by the scroll offset. */
    public void paint(DrawingContext g) {
        int dx = getX() + getChildOffsetX();
        int dy = getY();
        g.translate(dx, dy);
        for (int i = 0; i < children.size(); i++) {
            getComponent(i).paintInternal(g);
        }
        g.translate(-dx, -dy);
    }

    void onAttach() {
        for (int i = 0; i < children.size(); i++) {
            getComponent(i).onAttach();
        }
    }

    /** The deepest visible component at the screen point, or this container. */
    public final Component getComponentAt(int px, int py) {
        for (int i = children.size() - 1; i >= 0; i--) {
            Component c = getComponent(i);
            if (c.isVisible() && c.containsPoint(px, py)) {
                return c instanceof Container ? ((Container) c).getComponentAt(px, py) : c;
            }
        }
        return this;
    }
}
