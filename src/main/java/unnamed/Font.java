package unnamed;

/**
 * A font: wraps the platform font handle that the Surface measures and draws with. Face, style
 * and size take the MIDP Font constants.
 */
public class Font {
    private static Font defaultFont;
    private final Object nativeFont;

    Font(Object nativeFont) {
        this.nativeFont = nativeFont;
    }

    public static Font getFont(int face, int style, int size) {
        return new Font(javax.microedition.lcdui.Font.getFont(face, style, size));
    }

    public static Font getDefault() {
        if (defaultFont == null) {
            defaultFont = new Font(javax.microedition.lcdui.Font.getDefaultFont());
        }
        return defaultFont;
    }

    private static Surface surface() {
        return DisplayManager.getInstance().createSurface();
    }

    public Object getNativeFont() {
        return nativeFont;
    }

    public int getHeight() {
        return surface().getAscent(nativeFont) + surface().getDescent(nativeFont);
    }

    /** The size of the font: its height in pixels. */
    public int getSize() {
        return getHeight();
    }

    /** The height of a line, with the leading between lines. */
    public int getLineHeight() {
        return getHeight() + surface().getLeading(nativeFont);
    }

    public int stringWidth(String text) {
        return surface().stringWidth(nativeFont, text);
    }

    public int getStringWidth(String text) {
        return stringWidth(text);
    }

    public int getCharWidth(char ch) {
        return surface().charWidth(nativeFont, ch);
    }

    /** Draws the characters at the untranslated position of the context. */
    void drawChars(DrawingContext g, char[] chars, int offset, int length, int x, int y) {
        g.drawString(new String(chars, offset, length), x, y);
    }
}
