package unnamed;

import java.util.Hashtable;

/**
 * The base of every widget: bounds relative to its parent, preferred size, style, the
 * enabled/visible/focusable flags, focus neighbours, the listeners of its actions and focus, and
 * painting through the form (Painter) it belongs to.
 */
public class Component implements Activatable {
    private int x;
    private int y;
    private int width;
    private int height;
    private Container parent;
    private String name;
    private boolean enabled = true;
    private boolean visible = true;
    private boolean focusable;
    private boolean focused;
    private boolean rightToLeft;
    private boolean dirty = true;
    private IntSize preferredSize;
    private Padding style = new Padding();
    private BoundsChecker boundsChecker;
    private Component nextFocusUp;
    private Component nextFocusDown;
    private Component nextFocusLeft;
    private Component nextFocusRight;
    private Hashtable properties;
    final Listeners actionListeners = new Listeners();
    final Listeners focusListeners = new Listeners();

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public final void setBounds(int x, int y, int width, int height) {
        setX(x);
        setY(y);
        setWidth(width);
        setHeight(height);
    }

    /** The x on the screen: this x plus the parents' x less their scroll offsets. */
    public final int getAbsoluteX() {
        return parent == null ? x : parent.getAbsoluteX() + parent.getChildOffsetX() + x;
    }

    public final int getAbsoluteY() {
        return parent == null ? y : parent.getAbsoluteY() + parent.getChildOffsetY() + y;
    }

    public final boolean containsPoint(int px, int py) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return px >= ax && py >= ay && px < ax + width && py < ay + height;
    }

    public final int getMarginX() {
        return style.getMarginAt(1);
    }

    public final int getMarginY() {
        return style.getMarginAt(0);
    }

    public final Container getParent() {
        return parent;
    }

    final void setParent(Container parent) {
        this.parent = parent;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public Padding getStyle() {
        return style;
    }

    /** The style, as the layouts name it. */
    public final Padding getBounds() {
        return style;
    }

    public final void setStyle(Padding style) {
        this.style = style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final boolean isHidden() {
        return !visible;
    }

    public boolean isFocusable() {
        return focusable && enabled && visible;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public final boolean hasFocus() {
        return focused;
    }

    /** Called by the form when the focus moves to or from this component. */
    void setFocused(boolean focused) {
        if (this.focused == focused) {
            return;
        }
        this.focused = focused;
        focusListeners.fireFocus(this, !focused);
        requestRepaint();
    }

    public final boolean isRightToLeft() {
        return rightToLeft;
    }

    public final Component getNextFocusUp() {
        return nextFocusUp;
    }

    public final Component getNextFocusDown() {
        return nextFocusDown;
    }

    public final Component getNextFocusLeft() {
        return nextFocusLeft;
    }

    public final Component getNextFocusRight() {
        return nextFocusRight;
    }

    public final void setNextFocusUp(Component c) {
        nextFocusUp = c;
    }

    public final void setNextFocusDown(Component c) {
        nextFocusDown = c;
    }

    public final void setNextFocusLeft(Component c) {
        nextFocusLeft = c;
    }

    public final void setNextFocusRight(Component c) {
        nextFocusRight = c;
    }

    public final Object getProperty(String key) {
        return properties == null ? null : properties.get(key);
    }

    public final void setProperty(String key, Object value) {
        if (properties == null) {
            properties = new Hashtable();
        }
        properties.put(key, value);
    }

    /** Registers the action listener (a pressed button, a chosen item). */
    public final void setListener(Component2 listener) {
        actionListeners.add(listener);
    }

    public final void addVisitor(ComponentVisitor listener) {
        focusListeners.add(listener);
    }

    /** Tells the action listeners that this component was activated. */
    void fireAction() {
        actionListeners.fireAction(new Envelope(this));
    }

    public final BoundsChecker getBoundsChecker() {
        return boundsChecker;
    }

    public final void setBoundsChecker(BoundsChecker checker) {
        this.boundsChecker = checker;
    }

    /** The size this component asks for: its content size and its paddings. */
    public final IntSize getPreferredSize() {
        if (dirty || preferredSize == null) {
            IntSize content = createRenderer();
            preferredSize = new IntSize(content.getWidth() + style.getPaddingAt(1)
                    + style.getPaddingAt(3), content.getHeight() + style.getPaddingAt(0)
                    + style.getPaddingAt(2));
            dirty = false;
        }
        return preferredSize;
    }

    public final int getPrefWidth() {
        return getPreferredSize().getWidth();
    }

    public final int getPrefHeight() {
        return getPreferredSize().getHeight();
    }

    public final void setPreferredSize(IntSize size) {
        preferredSize = size;
        dirty = false;
    }

    /** Computes the content size; subclasses measure what they show. */
    protected IntSize createRenderer() {
        return new IntSize(0, 0);
    }

    /** Marks the preferred size to be computed again. */
    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** The size may have changed: computed again, and the form lays out again. */
    void relayout() {
        dirty = true;
        if (parent != null) {
            parent.setDirty(true);
        }
    }

    protected String describe() {
        return "name = " + name + ", x = " + x + ", y = " + y + ", width = " + width
                + ", height = " + height;
    }

    public String toString() {
        return getClass().getName() + "[" + describe() + "]";
    }

    /** The form this component is in, null while it is in none. */
    public Painter getPainter() {
        Component c = this;
        while (c.parent != null) {
            c = c.parent;
        }
        return c instanceof Painter ? (Painter) c : null;
    }

    public final boolean isAttachedToScreen() {
        return getPainter() != null;
    }

    /** Called when the component is placed in a form that is shown. */
    void onAttach() {
    }

    /** Repaints the form this component is in, when it is the one shown. */
    public void requestRepaint() {
        Painter p = getPainter();
        if (p != null) {
            p.requestRepaint();
        }
    }

    public final void invalidateLayout() {
        requestRepaint();
    }

    /** Paints the content; the context is translated to the parent's content origin. */
    public void paint(DrawingContext g) {
    }

    /** Paints background and content, clipped to the bounds. */
    final void paintInternal(DrawingContext g) {
        if (!visible || width <= 0 || height <= 0) {
            return;
        }
        int cx = g.getClipX();
        int cy = g.getClipY();
        int cw = g.getClipWidth();
        int ch = g.getClipHeight();
        int left = Math.max(cx, x);
        int top = Math.max(cy, y);
        int right = Math.min(cx + cw, x + width);
        int bottom = Math.min(cy + ch, y + height);
        if (right > left && bottom > top) {
            g.setClip(left, top, right - left, bottom - top);
            style.paintBackground(g, this);
            paint(g);
        }
        g.setClip(cx, cy, cw, ch);
    }

    /** Paints this component where it is on the screen. */
    public final void applyTo(DrawingContext g) {
        int ox = parent == null ? 0 : parent.getAbsoluteX() + parent.getChildOffsetX();
        int oy = parent == null ? 0 : parent.getAbsoluteY() + parent.getChildOffsetY();
        g.translate(ox, oy);
        paintInternal(g);
        g.translate(-ox, -oy);
    }

    /** Advances an animation; true when it moved and needs a repaint. */
    public boolean tickScroll() {
        return false;
    }

    public void handle(DrawingContext context) {
        applyTo(context);
    }

    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }
}
