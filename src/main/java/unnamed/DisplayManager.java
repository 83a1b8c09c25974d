package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The display: holds the root Surface and the current Painter (form), and runs the event-dispatch
 * thread, which delivers keys and pointer events to the current form, runs scheduled tasks,
 * ticks the form's animations and paints what was queued.
 */
public final class DisplayManager implements Runnable {
    /** Shared by the dispatch thread, the Surface's paint queue and the waiting tasks. */
    public static final Object monitor = new Object();

    private static DisplayManager instance;

    private Surface surface;
    private DrawingContext context;
    private Thread dispatchThread;
    private Painter current;
    private final Vector pending = new Vector();
    private final Settings settings = new Settings();
    private boolean touchActive;

    private DisplayManager() {
    }

    /** Builds the root surface on the first start; on a resume makes its canvas current again. */
    public static void setMidlet(MIDlet midlet) {
        if (instance == null) {
            instance = new DisplayManager();
            Surface.setLock(monitor);
            instance.surface = PlatformFactory.getInstance().createRoot();
            instance.surface.setSource(midlet);
            instance.context = new DrawingContext(instance.surface.getBuffer());
            instance.surface.setTarget(instance.context);
            instance.dispatchThread = new Thread(instance, "EDT");
            instance.dispatchThread.start();
        } else {
            instance.surface.setSource(midlet);
            instance.refresh();
        }
    }

    public static DisplayManager getInstance() {
        return instance;
    }

    /** The root surface, through which every DrawingContext, Font and Bitmap draws. */
    public final Surface createSurface() {
        return surface;
    }

    public final int getWidth() {
        return surface.getWidth();
    }

    public final int getHeight() {
        return surface.getHeight();
    }

    public final Settings getSettings() {
        return settings;
    }

    public final boolean isDispatchThread() {
        return Thread.currentThread() == dispatchThread;
    }

    /** Runs the task on the dispatch thread, after the events already waiting. */
    public final void schedule(Runnable task) {
        synchronized (monitor) {
            pending.addElement(task);
            monitor.notifyAll();
        }
    }

    /** Runs the task on the dispatch thread, then repaints the current form. */
    public final void requestRefresh(Runnable task) {
        schedule(task);
        refresh();
    }

    /** Lays out and repaints the whole current form. */
    public final void refresh() {
        Painter form = current;
        if (form != null) {
            form.layoutContainer();
            form.requestRepaint();
        }
    }

    /**
     * Makes the form current at once; it is laid out to the screen and painted on the dispatch
     * thread.
     */
    public final void show(final Painter painter, final boolean instantly) {
        final Painter previous;
        synchronized (monitor) {
            previous = current;
            current = painter;
        }
        Runnable layout = new Runnable() {
            public void run() {
                surface.setLayer(painter);
                if (previous != null && previous != painter) {
                    previous.onHide();
                }
                painter.setBounds(0, 0, getWidth(), getHeight());
                painter.layoutContainer();
                painter.onShow();
                if (previous != painter) {
                    // paints queued before the switch go first, so the new form paints last
                    surface.flushPaintQueue();
                }
                painter.requestRepaint();
            }
        };
        if (isDispatchThread()) {
            layout.run();
        } else {
            schedule(layout);
        }
    }

    /** Shows the form beneath a closed dialog, when the dialog is still the one shown. */
    final void showInstead(BaseCanvas dialog, Painter beneath) {
        synchronized (monitor) {
            if (current == dialog && beneath != null) {
                show(beneath, true);
            }
        }
    }

    /**
     * Blocks while the dialog shows. On the dispatch thread the events go on being dispatched
     * meanwhile.
     */
    final void waitWhile(BaseCanvas dialog) {
        if (isDispatchThread()) {
            while (dialog.isShowing()) {
                step();
            }
            return;
        }
        synchronized (monitor) {
            while (dialog.isShowing()) {
                try {
                    monitor.wait(50L);
                } catch (InterruptedException e) {
                }
            }
        }
    }

    public final Painter getCurrent() {
        return current;
    }

    public final boolean isTouchActive() {
        return touchActive;
    }

    public final boolean hasPhysicalKeyboard() {
        return false;
    }

    public final void keyPressed(final int keyCode) {
        touchActive = false;
        post(0, keyCode, 0);
    }

    public final void keyReleased(final int keyCode) {
        post(1, keyCode, 0);
    }

    public final void pointerPressed(int[] x, int[] y) {
        touchActive = true;
        post(2, x[0], y[0]);
    }

    public final void pointerDragged(int[] x, int[] y) {
        post(3, x[0], y[0]);
    }

    public final void pointerReleased(int[] x, int[] y) {
        post(4, x[0], y[0]);
    }

    final void sizeChanged(int width, int height) {
        post(5, width, height);
    }

    /** Queues an input event: kind 0 key press, 1 key release, 2-4 pointer, 5 size. */
    private void post(int kind, int a, int b) {
        schedule(new InputEvent(kind, a, b));
    }

    /**
     * Edits the field's text in the phone's text box; OK writes the text back through
     * saveSetting, any other command leaves the field as it was.
     */
    public final void requestTextInput(Component field, int caret, int inputMode, String text) {
        surface.drawComponent(field, 1000, inputMode, text);
    }

    /**
     * Writes the text the phone's text box returned into the field it edited and commits it, as
     * the keyboard's Ok does.
     */
    public static void saveSetting(Component field, final String value) {
        final Item item = (Item) field;
        getInstance().schedule(new Runnable() {
            public void run() {
                item.setText(value);
                item.commit();
            }
        });
    }

    /** MIDP game action of a key code, 0 when it has none. */
    public final int getGameAction(int keyCode) {
        try {
            return DefaultSurface.getCanvas((DefaultSurface) surface)
                    .getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public final void run() {
        while (true) {
            step();
        }
    }

    /** Waits for work, then runs one task, ticks the animations and paints what was queued. */
    private void step() {
        Runnable task = null;
        synchronized (monitor) {
            if (pending.isEmpty() && !surface.hasPendingPaints()) {
                try {
                    monitor.wait(current != null && current.hasActivatables() ? 40L : 100L);
                } catch (InterruptedException e) {
                }
            }
            if (!pending.isEmpty()) {
                task = (Runnable) pending.elementAt(0);
                pending.removeElementAt(0);
            }
        }
        try {
            if (task != null) {
                task.run();
            }
            if (current != null) {
                current.tick();
            }
            surface.flushPaintQueue();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /** An input event handed to the current form on the dispatch thread. */
    private final class InputEvent implements Runnable {
        private final int kind;
        private final int a;
        private final int b;

        InputEvent(int kind, int a, int b) {
            this.kind = kind;
            this.a = a;
            this.b = b;
        }

        public void run() {
            Painter form = current;
            if (kind == 5) {
                if (form != null) {
                    show(form, true);
                }
                return;
            }
            if (form == null) {
                return;
            }
            switch (kind) {
            case 0:
                form.keyPressed(a);
                break;
            case 1:
                form.keyReleased(a);
                break;
            case 2:
                form.pointerPressed(a, b);
                break;
            case 3:
                form.pointerDragged(a, b);
                break;
            default:
                form.pointerReleased(a, b);
            }
        }
    }
}
