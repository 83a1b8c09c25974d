package unnamed;

import java.util.Vector;

/**
 * A component that holds others and places them with its Layout; its content can scroll
 * vertically when it is taller than the container.
 */
public class Container extends Component {
    private final Vector children = new Vector();
    private Layout layout;
    private boolean scrollEnabled;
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

    public final void setLayout(Layout layout) {
        this.layout = layout;
        setDirty(true);
    }

    public void add(Component c) {
        insertAt(children.size(), c);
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
        c.setParent(this);
        children.insertElementAt(c, index);
        relayout();
    }

    public void removeComponent(Component c) {
        if (children.removeElement(c)) {
            layout.removeLayoutComponent(c);
            c.setParent(null);
            relayout();
        }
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

    /** Room kept at the side for a scroll bar: none, the arrows are drawn over the content. */
    public final int getPaddingLeft() {
        return 0;
    }

    public final int getPaddingTop() {
        return 0;
    }

    /** The layouts ask this for the right-to-left flag. */
    public final boolean isHorizontal() {
        return isRightToLeft();
    }

    public final void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public final boolean isScrollEnabled() {
        return scrollEnabled;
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
        for (int i = 0; i < children.size(); i++) {
            Component c = getComponent(i);
            if (c instanceof Container) {
                ((Container) c).layoutContainer();
            }
        }
    }

    /** Paints the children, moved by the scroll offset. */
    public void paint(DrawingContext g) {
        int dx = getX() + getChildOffsetX();
        int dy = getY() + getChildOffsetY();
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
