package unnamed;

/**
 * A font drawn from images rather than by the platform: DrawingContext leaves it out of the
 * Surface and draws it through drawChars, which a bitmap font overrides.
 */
public abstract class BitmapFont extends Font {
    protected BitmapFont() {
        super(null);
    }

    abstract void drawChars(DrawingContext g, char[] chars, int offset, int length, int x, int y);
}
