package unnamed;

/**
 * Display settings read by the screens.
 */
public final class Settings {
    /** Large input: a multi-line field for text entry, when the screen is at least 300 high. */
    public final boolean isLargeInput() {
        return DisplayManager.getInstance().getHeight() >= 300;
    }
}
