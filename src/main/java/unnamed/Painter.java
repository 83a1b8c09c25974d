package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * A form: the root container of a screen, shown by the DisplayManager over the whole display. It
 * holds the focused (active) component, moves the focus with the arrow keys, hands keys and taps
 * to the component they are for, scrolls with a drag, and ticks its animations.
 */
public class Painter extends Container {
    private Component active;
    private Component pressed;
    private int dragY = -1;
    private final Vector activatables = new Vector();

    public Painter() {
        getStyle().setBackgroundColor(0xFFFFFF);
    }

    public final void requestFocus(Component c) {
        setActiveComponent(c);
    }

    /** Moves the focus to the component (null: none) and scrolls it into view. */
    public final void setActiveComponent(Component c) {
        if (active == c) {
            return;
        }
        Component old = active;
        active = c;
        if (old != null) {
            old.setFocused(false);
        }
        if (c != null) {
            c.setFocused(true);
            scrollIntoView(c);
        }
        requestRepaint();
    }

    private static void scrollIntoView(Component c) {
        Container p = scroller(c);
        if (p != null && p.isAutoFocus()) {
            int top = c.getAbsoluteY() - p.getAbsoluteY() - p.getChildOffsetY();
            p.layoutChild(new BoundsChecker(0, top, c.getWidth(), c.getHeight()), c);
        }
    }

    /** This form becomes the one shown, laid out to the screen. */
    void relayout() {
        super.relayout();
        DisplayManager.getInstance().show(this, true);
    }

    public void requestRepaint() {
        if (DisplayManager.getInstance().getCurrent() == this) {
            DisplayManager.getInstance().createSurface().enqueue(this);
        }
    }

    public Painter getPainter() {
        return this;
    }

    /** Called when the form becomes the one shown. */
    void onShow() {
        onAttach();
        if (active == null) {
            Vector all = new Vector();
            collectFocusable(this, all);
            Component first = all.isEmpty() ? null : (Component) all.elementAt(0);
            for (int i = 0; i < all.size(); i++) {
                if (((Component) all.elementAt(i)).isSelected()) {
                    first = (Component) all.elementAt(i);
                }
            }
            setActiveComponent(first);
        }
    }

    /** A key or command with a MenuItem was chosen in this form. */
    protected void onKeyAction(MenuItem item) {
    }

    /** The font of the form's own style. */
    public final void setFont(Font font) {
        getNormalStyle().setFont(font);
    }

    final boolean isShown() {
        return DisplayManager.getInstance().getCurrent() == this;
    }

    /** Called when another form is shown instead of this one. */
    void onHide() {
    }

    public final void addActivatable(Activatable a) {
        if (!activatables.contains(a)) {
            activatables.addElement(a);
        }
    }

    public final void unregister(Activatable a) {
        activatables.removeElement(a);
    }

    /** Stops every animation of the form. */
    public final void shutdown() {
        activatables.removeAllElements();
    }

    public final void addScrollingLabel(Component label) {
        addActivatable(label);
    }

    final boolean hasActivatables() {
        return !activatables.isEmpty();
    }

    /** Advances the animations; repaints when one moved. */
    final void tick() {
        boolean moved = false;
        for (int i = 0; i < activatables.size(); i++) {
            moved |= ((Activatable) activatables.elementAt(i)).tickScroll();
        }
        if (moved) {
            requestRepaint();
        }
    }

    /** The focusable component after (or before) the given one in the order of the tree. */
    private static Component findFocusable(Container c, Component after, boolean forward) {
        Vector all = new Vector();
        collectFocusable(c, all);
        if (all.isEmpty()) {
            return null;
        }
        int i = all.indexOf(after);
        if (i < 0) {
            return (Component) all.elementAt(forward ? 0 : all.size() - 1);
        }
        i += forward ? 1 : -1;
        return i >= 0 && i < all.size() ? (Component) all.elementAt(i) : after;
    }

    private static void collectFocusable(Container c, Vector out) {
        for (int i = 0; i < c.getComponentCount(); i++) {
            Component child = c.getComponent(i);
            if (child instanceof Container) {
                collectFocusable((Container) child, out);
            } else if (child.isFocusable()) {
                out.addElement(child);
            }
        }
    }

    public void keyPressed(int keyCode) {
        int action = DisplayManager.getInstance().getGameAction(keyCode);
        Component next = null;
        if (action == Canvas.UP || action == Canvas.DOWN || action == Canvas.LEFT
                || action == Canvas.RIGHT) {
            if (active != null) {
                next = action == Canvas.UP ? active.getNextFocusUp()
                        : action == Canvas.DOWN ? active.getNextFocusDown()
                        : action == Canvas.LEFT ? active.getNextFocusLeft()
                        : active.getNextFocusRight();
            }
            if (next == null) {
                next = findFocusable(this, active, action == Canvas.DOWN
                        || action == Canvas.RIGHT);
            }
            if (next != null) {
                setActiveComponent(next);
                return;
            }
        }
        if (active != null) {
            active.keyPressed(keyCode);
        }
    }

    public void keyReleased(int keyCode) {
        if (active != null) {
            active.keyReleased(keyCode);
        }
    }

    public void pointerPressed(int x, int y) {
        pressed = getComponentAt(x, y);
        dragY = y;
        if (pressed != this) {
            if (pressed.isFocusable()) {
                setActiveComponent(pressed);
            }
            pressed.pointerPressed(x, y);
        }
    }

    /** The scrolling container that is or holds the component, null when there is none. */
    private static Container scroller(Component c) {
        for (Container p = c instanceof Container ? (Container) c : c == null ? null : c.getParent();
                p != null; p = p.getParent()) {
            if (p.isScrollEnabled()) {
                return p;
            }
        }
        return null;
    }

    /** A drag scrolls the scrolling container under the press. */
    public void pointerDragged(int x, int y) {
        Container p = scroller(pressed);
        if (p != null) {
            p.scrollTo(p.getScrollOffset() + dragY - y);
        }
        dragY = y;
        if (pressed != null && pressed != this) {
            pressed.pointerDragged(x, y);
        }
    }

    public void pointerReleased(int x, int y) {
        if (pressed != null && pressed != this) {
            pressed.pointerReleased(x, y);
        }
        pressed = null;
    }
}
