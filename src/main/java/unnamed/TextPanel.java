/*
 * Measures and paints read-only text as a list of lines. lines() works that list out again on
 * every measure and every paint, from the current text, wrap flag and font. The width comes from
 * the panel itself, else its parent, else the screen, in that order, less the paddings at indices
 * 1 and 3.
 */
package unnamed;

import java.util.Vector;

/**
 * Read-only text, broken into lines at '\n' and, when wrapped, at the width of the panel.
 */
public class TextPanel extends Component {
    private String text;
    private boolean wrapped;

    public TextPanel() {
        this("");
    }

    public TextPanel(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
        // Marks the size stale because the line count may change, then asks for a repaint.
        // setWrapped only marks it stale.
        setDirty(true);
        requestRepaint();
    }

    public final void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
        setDirty(true);
    }

    /** The width the text has: this width, else the parent's, else the screen's. */
    private int textWidth() {
        int width = getWidth();
        if (width <= 0 && getParent() != null) {
            width = getParent().getWidth();
        }
        if (width <= 0) {
            width = DisplayManager.getInstance().getWidth();
        }
        Padding style = getStyle();
        return width - style.getPaddingAt(1) - style.getPaddingAt(3);
    }

    private Vector lines() {
        Font font = getStyle().getFont();
        if (wrapped) {
            return AppHelper.wrapWords(text, font, textWidth(), 0, 0);
        }
        Vector lines = new Vector();
        int start = 0;
        // Using <= keeps a final empty line after a trailing '\n', and gives one empty line for
        // empty text. "a\nb\n" gives "a", "b" and "".
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            lines.addElement(text.substring(start, end));
            start = end + 1;
        }
        return lines;
    }

    protected IntSize createRenderer() {
        Padding style = getStyle();
        // The width adds back the paddings that textWidth took off, so it equals the width
        // textWidth started from. The height is one line height per line plus the paddings at
        // indices 0 and 2.
        return new IntSize(textWidth() + style.getPaddingAt(1) + style.getPaddingAt(3),
                lines().size() * style.getFont().getLineHeight() + style.getPaddingAt(0)
                        + style.getPaddingAt(2));
    }

    public void paint(DrawingContext g) {
        Padding style = getStyle();
        g.setColor(style.getForegroundColor());
        g.setStyle(style.getFont());
        Vector lines = lines();
        int y = getY() + style.getPaddingAt(0);
        for (int i = 0; i < lines.size(); i++) {
            g.drawString((String) lines.elementAt(i), getX() + style.getPaddingAt(1), y);
            y += style.getFont().getLineHeight();
        }
    }
}
