package unnamed;

import java.util.Vector;

/**
 * Task runner for display and background work. Also provides a small shared
 * pool of worker threads named "invokeAndBlock".
 */
final class TaskRunner implements Runnable {

    // -------------------------------------------------------------------
    // Static thread-pool shared across all callers
    // -------------------------------------------------------------------

    /** Shared synchronisation object for the worker pool. */
    private static final Object lock = new Object();

    /** Pending tasks waiting for an idle worker. */
    private static Vector tasks = new Vector();

    /** Number of worker threads started so far. */
    private static int threadCount = 0;

    /** Maximum number of worker threads in the shared pool. */
    private static int maxThreads = 3;

    /** Number of workers that are currently idle. */
    private static int idleWorkers = 0;

    // -------------------------------------------------------------------
    // Instance fields
    // -------------------------------------------------------------------

    /** When {@code true} the task has been fully executed. */
    private boolean done = false;

    /** Runnable task to execute (mode 0/1). */
    private Runnable task;

    /** Execution mode discriminator. */
    private int mode;

    /** Captured exception, if any. */
    private RuntimeException error;

    /** When non-null the task handles a painter instead of a Runnable. */
    private Painter painter;

    /** Callback attached to painter-based tasks. */
    private Callback callback;

    /** Flag forwarded to {@code DisplayManager.show}. */
    private boolean showInstantly;

    // -------------------------------------------------------------------
    // Constructors
    // -------------------------------------------------------------------

    /**
     * Creates a task that shows the supplied painter, or, with a callback,
     * waits until the painter is ready and attaches the callback.
     */
    public TaskRunner(Painter painter, Callback callback, boolean showInstantly) {
        // mode stays 0 but is never read, because run takes the painter branch first.
        this.painter = painter;
        this.callback = callback;
        this.showInstantly = showInstantly;
    }

    /**
     * Creates a task that executes the supplied runnable in the requested mode.
     *
     * @param task runnable to execute
     * @param mode execution mode (0 to 4)
     */
    public TaskRunner(Runnable task, int mode) {
        // Mode 0 runs and notifies, 1 captures RuntimeException, 2 waits for the mode 0 runner
        // given as its task, 3 refreshes, and 4 is a pool worker.
        this.task = task;
        this.mode = mode;
    }

    // -------------------------------------------------------------------
    // Public accessors
    // -------------------------------------------------------------------

    /**
     * Returns the captured error, if any.
     */
    public final RuntimeException getError() {
        return error;
    }

    /**
     * Indicates whether the task has finished executing.
     */
    public final boolean isDone() {
        return done;
    }

    // -------------------------------------------------------------------
    // Runnable implementation
    // -------------------------------------------------------------------

    /**
     * Executes the encapsulated task. Painter-based tasks are shown on the
     * display; mode-based tasks are dispatched according to their mode.
     */
    public final void run() {
        if (this.painter != null) {
            if (this.callback == null) {
                DisplayManager.getInstance().show(this.painter, this.showInstantly);
                return;
            }
            // With a callback set, the painter must be a BaseCanvas, or this cast throws
            // ClassCastException.
            BaseCanvas canvas = (BaseCanvas) this.painter;
            // Wait for the canvas to become ready
            while (!canvas.isShowing()) {
                // Rechecks every 40 ms. An interrupt is ignored and waiting continues until
                // isReady.
                try {
                    synchronized (DisplayManager.monitor) {
                        DisplayManager.monitor.wait(40L);
                    }
                } catch (InterruptedException e) {
                }
            }
            // The callback is attached only after the canvas reports ready.
            this.painter.getStyle().setCallback(this.callback);
        } else {
            switch (this.mode) {
            case 0:
                // Run, then wake up waiting threads
                this.task.run();
                // done is set before notify, so a woken waiter that checks done sees true. notify
                // wakes only one waiter.
                this.done = true;
                synchronized (DisplayManager.monitor) {
                    DisplayManager.monitor.notify();
                }
                break;
            case 1:
                // Simple execution with error capturing
                try {
                    // Only RuntimeException is captured; Errors still propagate out of run.
                    this.task.run();
                } catch (RuntimeException re) {
                    this.error = re;
                }
                break;
            case 2:
                // Wait for task completion (poll-and-sleep loop): the task is the mode 0 runner
                // that sets its done flag and notifies the monitor.
                while (!((TaskRunner) this.task).isDone()) {
                    synchronized (DisplayManager.monitor) {
                        try {
                            // Rechecks the awaited runner's done flag every 10 ms.
                            DisplayManager.monitor.wait(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            case 3:
                // Request a display refresh
                DisplayManager.getInstance().refresh();
                break;
            case 4:
                // Worker-pool mode: wait for a task and execute it
                Runnable task = null;
                // This loop never exits, so a worker thread stays alive and never reaches the
                // final done assignment.
                while (true) {
                    synchronized (lock) {
                        if (tasks.size() > 0) {
                            task = (Runnable) tasks.elementAt(0);
                            tasks.removeElementAt(0);
                        } else {
                            try {
                                // Counted idle only while waiting. The counter is read by
                                // submitTask to decide whether a new thread is needed.
                                idleWorkers++;
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            idleWorkers--;
                        }
                    }
                    // Runs outside the lock, so other workers can take queued tasks at the same
                    // time.
                    if (task != null) {
                        task.run();
                        task = null;
                    }
                }
            }
        }
        // Mark as done so that isDone() reflects that the run() returned.
        this.done = true;
    }

    // -------------------------------------------------------------------
    // Shared worker-pool management
    // -------------------------------------------------------------------

    /**
     * Submits a runnable to be executed on a shared worker thread.
     * Creates a new worker thread if no worker is idle and the pool has not
     * reached its capacity. Otherwise the task is queued until a worker
     * becomes available.
     *
     * @param runnable the task to execute
     */
    static void submitTask(Runnable runnable) {
        // Checked under the lock. At most maxThreads (3) workers are named "invokeAndBlock1" to
        // "invokeAndBlock3".
        synchronized (lock) {
            if (idleWorkers == 0 && threadCount < maxThreads) {
                threadCount++;
                Thread thread = new Thread(new TaskRunner(null, 4),
                        "invokeAndBlock" + threadCount);
                thread.start();
            }
            // The queue is first-in first-out, because workers always take element 0.
            tasks.addElement(runnable);
            // Wakes one waiting worker; a busy worker picks up the task after its current one.
            lock.notify();
        }
    }
}
