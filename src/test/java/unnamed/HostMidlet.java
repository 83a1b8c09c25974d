package unnamed;

import javax.microedition.midlet.MIDlet;

import org.microemu.app.Headless;

/**
 * Test helper: a MIDlet that MicroEmulator's headless device starts, which starts the app's
 * display on it, as com.vz.Midlet does.
 */
public class HostMidlet extends MIDlet {
    private static final Object started = new Object();
    static HostMidlet instance;

    /** Starts the headless device with this MIDlet once; returns when the display runs. */
    static synchronized void start() throws InterruptedException {
        if (DisplayManager.getInstance() != null) {
            return;
        }
        System.setProperty("java.awt.headless", "true");
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                HostMidlet.class.getName()});
        synchronized (started) {
            while (DisplayManager.getInstance() == null) {
                started.wait(100);
            }
        }
    }

    /** Runs the task on the display's dispatch thread and waits until it has run. */
    static void onDisplay(final Runnable task) throws InterruptedException {
        final boolean[] done = new boolean[1];
        DisplayManager.getInstance().schedule(new Runnable() {
            public void run() {
                task.run();
                synchronized (done) {
                    done[0] = true;
                    done.notify();
                }
            }
        });
        synchronized (done) {
            while (!done[0]) {
                done.wait(100);
            }
        }
    }

    protected void startApp() {
        instance = this;
        DisplayManager.setMidlet(this);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
