package unnamed;

import java.util.Vector;

/**
 * A text area: text in rows and columns, wrapped to its width when wrapping is on, edited in the
 * on-screen keyboard on a touch screen or in the phone's own text box. Its change listeners hear
 * every new text, its action listeners a committed one.
 */
public class Item extends Component {
    private String text = "";
    private int rows;
    private int columns;
    private int maxLength = 1000;
    private int constraint;
    private int inputMode;
    private boolean editable = true;
    private boolean wrapping;
    private boolean growByContent;
    private boolean capitalized;
    private boolean smileys;
    private boolean autoScroll;
    final Listeners changeListeners = new Listeners();

    public Item() {
        this(1, 20);
    }

    public Item(int rows, int columns) {
        this.rows = rows;
        this.columns = columns;
        // an area of several rows wraps its lines
        this.wrapping = rows > 1;
        setFocusable(true);
        getNormalStyle().setPadding(2, 2, 2, 2);
        getNormalStyle().setBackgroundColor(0xFFFFFF);
        setDrawBorder(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        setDirty(true);
        changeListeners.fireChanged(1, -1);
        requestRepaint();
    }

    public final String getValue() {
        return getText();
    }

    public final void setValue(String text) {
        setText(text);
    }

    /** Hands the edited text on to the action listeners. */
    public final void commit() {
        fireAction();
    }

    public final void addListener(Listener listener) {
        changeListeners.add(listener);
    }

    /** The number of rows; 1 is a single-line field. */
    public final int getKind() {
        return rows;
    }

    public final void setLineCount(int rows) {
        this.rows = rows;
        setDirty(true);
    }

    public final int getRows() {
        return rows;
    }

    public final boolean isSingleLine() {
        return rows == 1;
    }

    /** The rows shown: the rows asked for, or more when the area grows with its text. */
    public final int getVisibleRows() {
        return growByContent ? Math.max(rows, getLineCount()) : rows;
    }

    /** The width in characters. */
    public final int getCharCount() {
        return columns;
    }

    /** The character the width in characters is measured with. */
    public static char getMaskChar() {
        return 'W';
    }

    /** MIDP TextField constraints (0x10000 password). */
    public final int getFlags() {
        return constraint;
    }

    public final void setConstraint(int constraint) {
        this.constraint = constraint;
    }

    /** A password shows the last character typed: not here. */
    public final boolean isRevealLast() {
        return false;
    }

    /** The gap between two rows. */
    public final int getSpacing() {
        return 2;
    }

    public final boolean usesSmileys() {
        return smileys;
    }

    /** Draws smiley codes as their images. */
    public final void setCentered(boolean smileys) {
        this.smileys = smileys;
    }

    public final void setShrinkable(boolean grow) {
        this.growByContent = grow;
        setDirty(true);
    }

    public final void setExpandable(boolean grow) {
        setShrinkable(grow);
    }

    public final void setWrapping(boolean wrapping) {
        this.wrapping = wrapping;
        setDirty(true);
    }

    public final void setMultiline(boolean multiline) {
        setWrapping(multiline);
    }

    public final void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public final int getMaxLength() {
        return maxLength;
    }

    public final boolean isReadOnly() {
        return !editable;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final int getInputMode() {
        return inputMode;
    }

    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public final boolean isCapitalized() {
        return capitalized;
    }

    public final void setCapitalized(boolean capitalized) {
        this.capitalized = capitalized;
    }

    /** Keeps the caret in view by scrolling the text. */
    public final void setScrollable(boolean scrollable) {
        this.autoScroll = scrollable;
    }

    public final boolean isAutoScroll() {
        return autoScroll;
    }

    public final void setBordered(boolean bordered) {
        setDrawBorder(bordered);
    }

    /** The text's horizontal alignment: 1 left, 3 right, 4 centred. */
    public final int getAlignment() {
        return 1;
    }

    public final Padding getTextStyle() {
        return getNormalStyle();
    }

    public final Padding getBodyStyle() {
        return getNormalStyle();
    }

    public final Padding getTitleStyle() {
        return getNormalStyle();
    }

    public final Padding getInputStyle() {
        return getNormalStyle();
    }

    public final Padding getCaretStyle() {
        return getNormalStyle();
    }

    public final Padding getHintStyle() {
        return getNormalStyle();
    }

    /** The size asked for, whatever the text. */
    public final void setMaxWidth(int width) {
        setMinWidth(width);
    }

    public final void setMaxHeight(int height) {
        setMinHeight(height);
    }

    /** The text's lines: broken at line ends and, when wrapping, at the width of the area. */
    private Vector lines() {
        Vector lines = new Vector();
        Padding style = getStyle();
        int width = getWidth() - style.getPaddingAt(1) - style.getPaddingAt(3);
        int start = 0;
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end);
            if (wrapping && width > 0 && line.length() > 0) {
                Vector wrapped = AppHelper.wrapWords(line, style.getFont(), width, 0, 0);
                for (int i = 0; i < wrapped.size(); i++) {
                    lines.addElement(wrapped.elementAt(i));
                }
            } else {
                lines.addElement(line);
            }
            start = end + 1;
        }
        return lines;
    }

    public final int getLineCount() {
        return text.length() == 0 ? 0 : lines().size();
    }

    public final String getLine(int index) {
        return (String) lines().elementAt(index);
    }

    /** Where the text is edited: at its end. */
    public int getCaretPosition() {
        return text.length();
    }

    /** Back to the start of the text. */
    public void reset() {
        requestRepaint();
    }

    protected IntSize createRenderer() {
        return ResourceManager.getInstance().getRenderer().measurePreferred(this);
    }

    public void paint(DrawingContext g) {
        ResourceManager.getInstance().getRenderer().paintText(g, this);
    }

    /**
     * Edits the text: on-screen keyboard after a tap, else the phone's text box. The keyboard's
     * own field is edited by its keys alone. A text field kept out of the focus order (the chat's
     * input) still opens on a tap.
     */
    void edit() {
        if (!isFocusable() && !(this instanceof EditableTextElement)
                || getPainter() instanceof VirtualKeyboard) {
            return;
        }
        if (DisplayManager.getInstance().isTouchActive()) {
            VirtualKeyboard keyboard = new VirtualKeyboard();
            if (this instanceof EditableTextElement) {
                keyboard.editText((EditableTextElement) this);
            } else {
                keyboard.editItem(this);
            }
            keyboard.placeSouth();
        } else {
            DisplayManager.getInstance().requestTextInput(this, text.length(), inputMode, text);
        }
    }

    public void pointerReleased(int x, int y) {
        if (containsPoint(x, y)) {
            edit();
        }
    }

    public void keyReleased(int keyCode) {
        if (DisplayManager.getInstance().getGameAction(keyCode)
                == javax.microedition.lcdui.Canvas.FIRE) {
            edit();
        }
    }
}
