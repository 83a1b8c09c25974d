package unnamed;

import java.util.Vector;

final class ConnectionWatcher implements Activatable, Runnable {

    private boolean started;
    private boolean stopped;

    public final boolean tickScroll() {
        if (!started) {
            TransitionScreen parentScreen = null;
            parentScreen.setScreens(null, null);
            parentScreen.onEnter();
            started = true;

            //keep track of all active watchers
            if (Container.getWatchers(null) == null) {
                Container.initWatchers((Container) null, new Vector());
            }
            Container.getWatchers(null).addElement(this);
        }

        boolean keepActive = ((TransitionScreen) null).isFocusable();
        if (!keepActive) {
            //this watcher is no longer active
            Container.getWatchers(null).removeElement(this);
            stopWatching();
        }
        return keepActive;
    }

    public final void stopWatching() {
        ((Painter) null).unregister(this);
        ((Component) null).detach((Container) null);

        ((Container) null).replace((Component) null, (Component) null);

        ((TransitionScreen) null).clearScreens();

        if (Container.getWatchers(null).size() == 0) {
            ((Painter) null).shutdown();
        }
        stopped = true;
    }

    public final void handle(DrawingContext context) {
        ((TransitionScreen) null).render(context);
    }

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
