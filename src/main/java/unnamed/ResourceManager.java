package unnamed;

import java.util.Hashtable;

/**
 * The look of the app: the style sheet of the skin's theme, the localization table, and the
 * renderer that paints and measures text.
 */
public final class ResourceManager {
    private static final ResourceManager instance = new ResourceManager();

    private Hashtable styleSheet = new Hashtable();
    private Hashtable localization;
    private final TextRenderer renderer = new TextRenderer();

    public static ResourceManager getInstance() {
        return instance;
    }

    public final TextRenderer getRenderer() {
        return renderer;
    }

    public final Hashtable getLocalization() {
        return localization;
    }

    public final void setLocalization(Hashtable localization) {
        this.localization = localization;
    }

    /** The theme's entries, "Name.key" to value. */
    public final void setStyleSheet(Hashtable styleSheet) {
        if (styleSheet != null) {
            this.styleSheet = styleSheet;
        }
    }

    /**
     * The style the sheet holds under a name (fgColor, bgColor as hex; padding, margin as
     * "top,bottom,left,right"; font as small, medium or large, with ",bold"); null if none.
     */
    public final Padding getStyle(String name) {
        String fg = (String) styleSheet.get(name + ".fgColor");
        String bg = (String) styleSheet.get(name + ".bgColor");
        String padding = (String) styleSheet.get(name + ".padding");
        String margin = (String) styleSheet.get(name + ".margin");
        String font = (String) styleSheet.get(name + ".font");
        if (fg == null && bg == null && padding == null && margin == null && font == null) {
            return null;
        }
        Padding style = new Padding();
        if (fg != null) {
            style.setForegroundColor(Integer.parseInt(fg, 16));
        }
        if (bg != null) {
            style.setBackgroundColor(Integer.parseInt(bg, 16));
        }
        if (padding != null) {
            int[] p = sides(padding);
            style.setPadding(p[0], p[1], p[2], p[3]);
        }
        if (margin != null) {
            int[] m = sides(margin);
            style.setMargin(m[0], m[1], m[2], m[3]);
        }
        if (font != null) {
            int size = font.startsWith("small") ? 8 : font.startsWith("large") ? 16 : 0;
            style.setFont(Font.getFont(0, font.endsWith("bold") ? 1 : 0, size));
        }
        return style;
    }

    private static int[] sides(String value) {
        int[] result = new int[4];
        for (int i = 0; i < 4; i++) {
            result[i] = Integer.parseInt(AppHelper.substringBeforeNth(value, ',', i).trim());
        }
        return result;
    }
}
