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
    private Padding focusStyle;
    private Padding pressStyle;
    private boolean pressed;
    private boolean selected;
    private String styleName;
    private boolean drawBorder;
    private boolean drawBackground = true;
    private int explicitWidth = -1;
    private int explicitHeight = -1;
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

    /** The width; before the component is placed it is also the width asked for. */
    public void setWidth(int width) {
        this.width = width;
        if (parent == null) {
            explicitWidth = width;
            dirty = true;
        }
    }

    public void setHeight(int height) {
        this.height = height;
        if (parent == null) {
            explicitHeight = height;
            dirty = true;
        }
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
        return getActiveStyle().getMarginAt(1);
    }

    public final int getMarginY() {
        return getActiveStyle().getMarginAt(0);
    }

    public final Container getParent() {
        return parent;
    }

    public final Container getContainer() {
        return parent;
    }

    final void setParentContainer(Container parent) {
        this.parent = parent;
    }

    public final Container getGroup() {
        return parent;
    }

    public final Container getOwner() {
        return parent;
    }

    /** Adds an action listener, as a dialog listens to its buttons. */
    public final void setParent(ActionListener listener) {
        actionListeners.add(listener);
    }

    /** Removes an action listener. */
    public final void setOwner(ActionListener listener) {
        actionListeners.remove(listener);
    }

    public final void setName(String name) {
        this.name = name;
    }

    /** The style the component shows now: pressed, focused or normal. */
    public final Padding getActiveStyle() {
        if (pressed && pressStyle != null) {
            return pressStyle;
        }
        if (focused && focusStyle != null) {
            return focusStyle;
        }
        return style;
    }

    public final Padding getStyle() {
        return getActiveStyle();
    }

    public final Padding getPadding() {
        return getActiveStyle();
    }

    public final Padding getInsets() {
        return getActiveStyle();
    }

    public final Padding getPaddingInfo() {
        return getActiveStyle();
    }

    /** The style, as the layouts name it. */
    public final Padding getBounds() {
        return getActiveStyle();
    }

    /** The style when neither focused nor pressed. */
    public final Padding getNormalStyle() {
        return style;
    }

    public final Padding getMainStyle() {
        return style;
    }

    public final Padding getLayoutParams() {
        return style;
    }

    public final Padding getLayoutPadding() {
        return style;
    }

    public final Padding getBackground() {
        return style;
    }

    /** The style while focused; a copy of the normal style until it is changed. */
    public final Padding getFocusStyle() {
        if (focusStyle == null) {
            focusStyle = new Padding(style);
        }
        return focusStyle;
    }

    public final Padding getSecondaryStyle() {
        return getFocusStyle();
    }

    public final Padding getMargin() {
        return getFocusStyle();
    }

    /** The style while pressed; a copy of the normal style until it is changed. */
    public final Padding getPressStyle() {
        if (pressStyle == null) {
            pressStyle = new Padding(style);
        }
        return pressStyle;
    }

    public final Padding getThirdStyle() {
        return getPressStyle();
    }

    public final Padding getBorder() {
        return getPressStyle();
    }

    /** The style of every state. */
    public final void setStyle(Padding style) {
        this.style = style;
        this.focusStyle = null;
        this.pressStyle = null;
        setDirty(true);
    }

    /** The style when neither focused nor pressed. */
    public final void setBackground(Padding style) {
        this.style = style;
        setDirty(true);
    }

    /** The style while focused. */
    public final void setForeground(Padding style) {
        this.focusStyle = style;
    }

    /** Takes the styles the style sheet holds under this name. */
    public final void setStyleName(String name) {
        styleName = name;
        Padding sheet = ResourceManager.getInstance().getStyle(name);
        if (sheet != null) {
            setStyle(new Padding(sheet));
        }
    }

    /** A one pixel frame in the foreground colour. */
    public final void setDrawBorder(boolean drawBorder) {
        this.drawBorder = drawBorder;
    }

    public final void setBorderVisible(boolean visible) {
        setDrawBorder(visible);
    }

    public final void setShadowVisible(boolean visible) {
        setDrawBorder(visible);
    }

    public final void setDrawBackground(boolean drawBackground) {
        this.drawBackground = drawBackground;
    }

    public final void setBackgroundVisible(boolean visible) {
        setDrawBackground(visible);
    }

    public final void setFillBackground(boolean fill) {
        setDrawBackground(fill);
    }

    public final String getStyleName() {
        return styleName;
    }

    final boolean isPressed() {
        return pressed;
    }

    final void setPressed(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            requestRepaint();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The width, as the header bar measures its buttons. */
    public final int getSize() {
        return getWidth();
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

    public final boolean isFocused() {
        return focused;
    }

    /** Whether the component takes the focus (the name the rows use). */
    public final void setSelectable(boolean selectable) {
        setFocusable(selectable);
    }

    /** Takes the focus when its form is shown. */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    final boolean isSelected() {
        return selected;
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

    public final boolean isMirrored() {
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

    /** The component the focus moves to downwards. */
    public final Component getNext() {
        return nextFocusDown;
    }

    /** Takes the focus in its form. */
    public final void requestFocus() {
        Painter p = getPainter();
        if (p != null) {
            p.setActiveComponent(this);
        }
    }

    public final void setUpNeighbor(Component c) {
        nextFocusUp = c;
    }

    public final void setDownNeighbor(Component c) {
        nextFocusDown = c;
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
    public final void setListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public final void addListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public final void setScreen(Screen listener) {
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

    /**
     * The size this component asks for: the width and height it was given, else what it shows.
     */
    public final IntSize getPreferredSize() {
        if (dirty || preferredSize == null) {
            IntSize content = explicitWidth >= 0 && explicitHeight >= 0 ? null : createRenderer();
            preferredSize = new IntSize(explicitWidth >= 0 ? explicitWidth : content.getWidth(),
                    explicitHeight >= 0 ? explicitHeight : content.getHeight());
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

    public final int getPreferredWidth() {
        return getPrefWidth();
    }

    public final int getPreferredHeight() {
        return getPrefHeight();
    }

    /** The width and height this component asks for, whatever it shows. */
    public final void setMinWidth(int width) {
        explicitWidth = width;
        setWidth(width);
        dirty = true;
    }

    public final void setMinHeight(int height) {
        explicitHeight = height;
        setHeight(height);
        dirty = true;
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
        markDirty();
    }

    /** The preferred sizes of this component and its containers are computed again. */
    final void markDirty() {
        for (Component c = this; c != null; c = c.parent) {
            c.dirty = true;
        }
    }

    protected String describe() {
        return "name = " + name + ", x = " + x + ", y = " + y + ", width = " + width
                + ", height = " + height;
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

    public final void repaint() {
        requestRepaint();
    }

    /** Size computed again and the form laid out again. */
    public final void updateLayout() {
        relayout();
        Painter p = getPainter();
        if (p != null && p.isShown()) {
            p.layoutContainer();
            p.requestRepaint();
        }
    }

    /**
     * Paints the content; the context is translated to the parent's content origin, and moved by
     * a container's own scroll offset.
     */
    public void paint(DrawingContext g) {
    }

    /**
     * Paints background and content, clipped to the bounds. Hidden only takes a component out of
     * the focus order and the taps (static texts); hidden and disabled, it is not painted either
     * (the send buttons).
     */
    final void paintInternal(DrawingContext g) {
        if (!visible && !enabled || width <= 0 || height <= 0) {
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
            if (drawBackground) {
                getActiveStyle().paintBackground(g, this);
            }
            int scroll = this instanceof Container ? ((Container) this).getChildOffsetY() : 0;
            g.translate(0, scroll);
            paint(g);
            g.translate(0, -scroll);
            if (drawBorder) {
                g.setColor(getActiveStyle().getForegroundColor());
                g.drawRect(x, y, width - 1, height - 1);
            }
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

    /** Takes this component out of the container. */
    final void detach(Container container) {
        container.removeComponent(this);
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
