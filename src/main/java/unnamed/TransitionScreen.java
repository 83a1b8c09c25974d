package unnamed;

/**
 * Base class for transitions between two screens. It stores references to
 * both screens and invalidates those that are containers.
 */
public abstract class TransitionScreen implements Activatable {

    /** First (outgoing) screen. */
    private Component first;

    /** Second (incoming) screen. */
    private Component second;

    /**
     * Sets the screens involved in the transition and invalidates both.
     *
     * @param first outgoing screen
     * @param second incoming screen
     */
    public final void setScreens(Component first, Component second) {
        this.first = first;
        this.second = second;
        // Null is allowed, and only Container screens are invalidated.
        if (first != null && first instanceof Container) {
            ((Container) first).invalidate();
        }
        // The incoming screen is invalidated too, so both screens are laid out afresh for the
        // transition.
        if (second != null && second instanceof Container) {
            ((Container) second).invalidate();
        }
    }

    /**
     * Empty hook; subclasses may override it.
     */
    public void onEnter() {
    }

    /**
     * Returns the incoming (second) screen.
     *
     * @return second {@link Component}
     */
    public final Component getSecond() {
        return second;
    }

    /**
     * Returns the outgoing (first) screen.
     *
     * @return first {@link Component}
     */
    public final Component getFirst() {
        return first;
    }

    /**
     * Clears screen references after the transition completes.
     */
    public void clearScreens() {
        // Dropping both references after the transition keeps the finished screens from being held
        // here.
        this.first = null;
        this.second = null;
    }

    /**
     * Meant to be overridden; this version keeps the transition as it is.
     *
     * @param animated whether animations are desired
     * @return this transition
     */
    public TransitionScreen setAnimated(boolean animated) {
        return this;
    }

    /**
     * Indicates whether the transition is still running; once false, the watcher replaces the
     * outgoing screen by the incoming one.
     */
    public abstract boolean isRunning();

    /**
     * Render callback. Implementations should use the supplied
     * {@link DrawingContext} to paint the transition frame.
     *
     * @param drawingContext graphics used for drawing
     */
    public abstract void render(DrawingContext drawingContext);
}
