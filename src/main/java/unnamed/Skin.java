package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * A skin resource file (VZ.res): UTF-8 text in sections. "[theme NAME]" holds the style sheet
 * entries of a theme ("Name.key=value"), "[table NAME LOCALE]" a table of texts, "[images]"
 * image names with their resource paths. Lines starting with '#' are comments.
 */
public final class Skin {
    private final Hashtable sections = new Hashtable();

    private Skin() {
    }

    /** Reads the skin at the resource path; null when there is none. */
    public static Skin load(String path) throws IOException {
        InputStream in = Skin.class.getResourceAsStream(path);
        if (in == null) {
            return null;
        }
        StringBuffer text = new StringBuffer();
        try {
            byte[] buffer = new byte[1024];
            java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            text.append(new String(bytes.toByteArray(), "UTF-8"));
        } finally {
            in.close();
        }
        Skin skin = new Skin();
        Hashtable section = null;
        int start = 0;
        String all = text.toString();
        while (start < all.length()) {
            int end = all.indexOf('\n', start);
            if (end < 0) {
                end = all.length();
            }
            String line = all.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = new Hashtable();
                skin.sections.put(line.substring(1, line.length() - 1).trim(), section);
            } else if (section != null && line.indexOf('=') > 0) {
                int eq = line.indexOf('=');
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
        return skin;
    }

    /** The style sheet of a theme. */
    public final Hashtable getStyleSheet(String theme) {
        return (Hashtable) sections.get("theme " + theme);
    }

    /** A table of texts for a locale. */
    public final Hashtable getTable(String name, String locale) {
        return (Hashtable) sections.get("table " + name + " " + locale);
    }

    /** An image the skin names; null when it names none. */
    public final Bitmap getImage(String name) {
        Hashtable images = (Hashtable) sections.get("images");
        String path = images == null ? null : (String) images.get(name);
        return path == null ? null : Bitmap.createImage(path);
    }
}
