package unnamed;

/**
 * Display settings: the fonts of the views and the default style.
 */
public final class Settings {
    private static final Settings instance = new Settings();

    public static Settings getInstance() {
        return instance;
    }

    public static Settings current() {
        return instance;
    }

    public static Font getDefaultFont() {
        return Font.getDefault();
    }

    /** A font of the face, bold or plain, in a MIDP size (8 small, 16 large, else medium). */
    public static Font getFont(int face, boolean bold, int size) {
        return Font.getFont(face, bold ? 1 : 0, size == 8 || size == 16 ? size : 0);
    }

    /** A plain white style. */
    public static Padding getDefaultStyle() {
        Padding style = new Padding();
        style.setBackgroundColor(0xFFFFFF);
        return style;
    }

    /** Large input: a multi-line field for text entry, when the screen is at least 300 high. */
    public final boolean isLargeInput() {
        return DisplayManager.getInstance().getHeight() >= 300;
    }
}
