package unnamed;

/**
 * A text field: an Item with a caret that the on-screen keyboard moves, inserts at and deletes
 * before, a hint, and the input modes it offers.
 */
public class EditableTextElement extends Item {
    private int caret;
    private int scrollX;
    private int scrollY;
    private String hint = "";
    private String[] modes;
    /** The caret blink (TimedCommand): started at startTime, caret off while active, held while paused. */
    private long startTime;
    private boolean active;
    private boolean paused;

    public EditableTextElement() {
        this(1, 20);
    }

    public EditableTextElement(int rows, int columns) {
        super(rows, columns);
        setScrollable(true);
    }

    public void setText(String text) {
        super.setText(text);
        caret = Math.min(caret, getText().length());
    }

    public final int getCaretPosition() {
        return caret;
    }

    public final void setCaretPosition(int position) {
        caret = Math.max(0, Math.min(position, getText().length()));
        requestRepaint();
    }

    /** Inserts at the caret and moves the caret after the insert. */
    public final void insert(String s) {
        String text = getText();
        if (text.length() + s.length() > getMaxLength()) {
            return;
        }
        int at = caret;
        setText(text.substring(0, at) + s + text.substring(at));
        setCaretPosition(at + s.length());
    }

    /** Deletes the character before the caret. */
    public final void deleteChar() {
        String text = getText();
        if (caret > 0) {
            int at = caret;
            setText(text.substring(0, at - 1) + text.substring(at));
            setCaretPosition(at - 1);
        }
    }

    public final void moveLeft() {
        setCaretPosition(caret - 1);
    }

    public final void moveRight() {
        setCaretPosition(caret + 1);
    }

    /** To the same column of the line above, or to the start. */
    public final void moveUp() {
        String text = getText();
        int lineStart = text.lastIndexOf('\n', caret - 1) + 1;
        if (lineStart == 0) {
            setCaretPosition(0);
            return;
        }
        int previousStart = text.lastIndexOf('\n', lineStart - 2) + 1;
        setCaretPosition(Math.min(previousStart + caret - lineStart, lineStart - 1));
    }

    /** To the same column of the line below, or to the end. */
    public final void moveDown() {
        String text = getText();
        int lineStart = text.lastIndexOf('\n', caret - 1) + 1;
        int next = text.indexOf('\n', caret);
        if (next < 0) {
            setCaretPosition(text.length());
            return;
        }
        int nextEnd = text.indexOf('\n', next + 1);
        if (nextEnd < 0) {
            nextEnd = text.length();
        }
        setCaretPosition(Math.min(next + 1 + caret - lineStart, nextEnd));
    }

    public void reset() {
        caret = 0;
        scrollX = 0;
        scrollY = 0;
        super.reset();
    }

    public final int getScrollX() {
        return scrollX;
    }

    public final void setScrollX(int scrollX) {
        this.scrollX = scrollX;
    }

    public final int getScrollY() {
        return scrollY;
    }

    public final void setScrollY(int scrollY) {
        this.scrollY = scrollY;
    }

    public final String getHint() {
        return hint;
    }

    /** The hint, shown as the text while the field is empty. */
    public final void setHint(String hint) {
        this.hint = hint;
        if (getText().length() == 0) {
            setText(hint);
        }
    }

    public final void setPlaceholder(String hint) {
        setHint(hint);
    }

    /** The hint is drawn at the right edge (1) of the field. */
    public final int getHintPosition() {
        return 1;
    }

    public final boolean showsHint() {
        return true;
    }

    public final String[] getOptions() {
        return modes;
    }

    public final void setModes(String[] modes) {
        this.modes = modes;
    }

    static void setStartTime(EditableTextElement field, long time) {
        field.startTime = time;
    }

    static void setActive(EditableTextElement field, boolean active) {
        field.active = active;
    }

    static void setPaused(EditableTextElement field, boolean paused) {
        field.paused = paused;
    }

    /** Starts the caret blink: the field ticks with its form's animations. */
    final void start() {
        if (getPainter() != null) {
            getPainter().addActivatable(this);
        }
    }

    final void stop() {
        active = false;
        if (getPainter() != null) {
            getPainter().unregister(this);
        }
    }

    /** The caret goes off and on every half second from the start time, unless paused. */
    public boolean tickScroll() {
        boolean off = !paused && (System.currentTimeMillis() - startTime) / 500 % 2 == 1;
        boolean changed = off != active;
        active = off;
        return changed;
    }

    public void paint(DrawingContext g) {
        TextRenderer renderer = ResourceManager.getInstance().getRenderer();
        renderer.paintTextLines(g, this);
        if (hasFocus() && !isReadOnly() && !active) {
            renderer.paintCentered(g, this);
        }
    }
}
