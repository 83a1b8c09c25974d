package unnamed;

/**
 * A screen that decides itself whether it may be dropped from the screen stack.
 */
public interface Disposable {
    /** True when the screen may be dropped. */
    public boolean dispose();

    /** Repaints the screen that is shown. */
    public static void refresh() {
        DisplayManager.getInstance().refresh();
    }
}
