/*
 * Runs a TransitionScreen between two children of a container, as one of a Painter's animations.
 * On its first tick it hands the screens to the transition, starts it and records itself in the
 * container's shared list of watchers. After that, each tick reports whether the transition still
 * runs. When it ends, the watcher leaves the form and swaps the new child in for the old one. If
 * the container then has no watchers left, it stops all of the form's animations.
 */
package unnamed;

import java.util.Vector;

final class TransitionWatcher implements Activatable, Runnable {

    private boolean started;
    private volatile boolean stopped;
    /** The form that runs this watcher, the container whose child current is replaced by next. */
    private final Painter form;
    private final Container container;
    private final Component current;
    private final Component next;
    private final TransitionScreen transition;

    TransitionWatcher(Painter form, Container container, Component current, Component next,
            TransitionScreen transition) {
        this.form = form;
        this.container = container;
        this.current = current;
        this.next = next;
        this.transition = transition;
    }

    public final boolean tickScroll() {
        if (!started) {
            transition.setScreens(current, next);
            transition.onEnter();
            started = true;

            //keep track of all active watchers
            if (Container.getWatchers(container) == null) {
                Container.initWatchers(container, new Vector());
            }
            Container.getWatchers(container).addElement(this);
        }

        // A false result ends the watcher, and it adds no repaint request to Painter.tick.
        boolean keepActive = transition.isRunning();
        if (!keepActive) {
            //this watcher is no longer active
            Container.getWatchers(container).removeElement(this);
            stopWatching();
        }
        return keepActive;
    }

    public final void stopWatching() {
        form.unregister(this);
        next.detach(container);

        container.replace(current, next);

        transition.clearScreens();

        if (Container.getWatchers(container).size() == 0) {
            form.shutdown();
        }
        stopped = true;
    }

    public final void handle(DrawingContext context) {
        transition.render(context);
    }

    /**
     * Polls every 10 ms until stopWatching sets stopped, so a thread running this ends together
     * with the transition.
     */
    public final void run() {
        while (true) {
            if (stopped)
                return;

            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
