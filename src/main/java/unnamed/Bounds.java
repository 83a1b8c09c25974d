package unnamed;

/**
 * A button: a label that shows its pressed style while held and tells its action listeners when
 * it is released over itself, or when the fire key is released while it has the focus. Its
 * MenuItem, when it has one, names it.
 */
public class Bounds extends TextLabel {
    private MenuItem item;
    private Bitmap pressedIcon;
    private Bitmap badge;

    public Bounds(String text) {
        super(text);
        setEnabled(true);
        setFocusable(true);
    }

    public Bounds(MenuItem item) {
        this(item.getText());
        this.item = item;
        this.pressedIcon = item.getImage();
    }

    public final MenuItem getItem() {
        return item;
    }

    /** The text on the button. */
    public final String getLabel() {
        return getText();
    }

    /** Sets the text, as a mode key shows the next mode. */
    public final void setMode(String text) {
        setText(text);
    }

    /** The background mode of the normal style. */
    public final void setMode(byte mode) {
        getNormalStyle().setBitmapMode(mode);
    }

    public final void setAlign(int alignment) {
        setAlignment(alignment);
    }

    /** The background image alignment of the normal style. */
    public final void setAlign(byte alignment) {
        getNormalStyle().setAlignment(alignment);
    }

    public final Font getFont() {
        return getStyle().getFont();
    }

    /** The icon shown while pressed. */
    public final Bitmap translate() {
        return pressedIcon;
    }

    public final Bitmap getBadge() {
        return badge;
    }

    public void paint(DrawingContext g) {
        ResourceManager.getInstance().getRenderer().paintCell(g, this);
    }

    protected IntSize createRenderer() {
        return ResourceManager.getInstance().getRenderer().measureCell(this);
    }

    /** Tells the listeners, and the form when the button stands for a MenuItem. */
    void fireAction() {
        super.fireAction();
        Painter form = getPainter();
        if (item != null && form != null) {
            form.onKeyAction(item);
        }
    }

    public void pointerPressed(int x, int y) {
        if (isEnabled()) {
            setPressed(true);
        }
    }

    /** A drag scrolls: the press ends without an action. */
    public void pointerDragged(int x, int y) {
        setPressed(false);
    }

    public void pointerReleased(int x, int y) {
        boolean wasPressed = isPressed();
        setPressed(false);
        if (wasPressed && isEnabled() && containsPoint(x, y)) {
            fireAction();
        }
    }

    public void keyPressed(int keyCode) {
        if (isEnabled() && DisplayManager.getInstance().getGameAction(keyCode)
                == javax.microedition.lcdui.Canvas.FIRE) {
            setPressed(true);
        }
    }

    public void keyReleased(int keyCode) {
        if (isPressed() && DisplayManager.getInstance().getGameAction(keyCode)
                == javax.microedition.lcdui.Canvas.FIRE) {
            setPressed(false);
            fireAction();
        }
    }
}
