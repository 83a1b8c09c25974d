package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Canvas subclass that forwards input events to the {@link DefaultSurface}.
 *
 * <p>This class implements {@link CommandListener} so that the commands of
 * the settings input (OK / Back) are handled directly on the canvas.</p>
 */
final class GameCanvasView extends GameCanvas implements Runnable, CommandListener {

    private boolean running;
    private Graphics graphics;
    private final DefaultSurface midlet;

    // ---- Runnable lifecycle ---------------------------------------------

    /** Loop that stalls the thread until the running flag is set. */
    public final void run() {
        // Blocks the calling thread until setRunning(true). A notify ends the wait early;
        // otherwise it rechecks every 50 ms.
        while (!this.running) {
            synchronized (DefaultSurface.monitor()) {
                try {
                    DefaultSurface.monitor().wait(50L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Sets the running flag and wakes up the waiting loop. */
    public final void setRunning(boolean running) {
        // The flag is set before notify, so the woken loop sees the new value.
        this.running = running;
        synchronized (DefaultSurface.monitor()) {
            DefaultSurface.monitor().notify();
        }
    }

    // ---- CommandListener ------------------------------------------------

    /**
     * Handles commands from the settings input. OK saves the entered value;
     * any other command discards it. In both cases the input is removed and
     * the canvas is restored.
     */
    public final void commandAction(Command cmd, Displayable displayable) {
        // Only commands from the current settings input are handled; all other displayables are
        // ignored.
        if (displayable == midlet.form) {
            // The canvas is shown again before the value is saved.
            DefaultSurface.display.setCurrent(DefaultSurface.getCanvas(midlet));
            if (cmd == DefaultSurface.okCommand) {
                String value = midlet.form.getString();
                // Only okCommand saves the value, stored under midlet.recordName.
                DisplayManager.saveSetting(midlet.recordName, value);
            }
            // Cleared before resuming, so a later command from the old input fails the check
            // above.
            midlet.form = null;
            ((GameCanvasView) DefaultSurface.getCanvas(midlet)).setRunning(true);
        }
    }

    // ---- construction ---------------------------------------------------

    GameCanvasView(DefaultSurface midlet) {
        // false keeps key events flowing to keyPressed and keyReleased instead of suppressing
        // them.
        super(false);
        this.midlet = midlet;
    }

    // ---- graphics -------------------------------------------------------

    /** Caches the graphics object so it can be reused. */
    public final Graphics getGraphics() {
        // Fetched once and then reused, because GameCanvas hands out a new Graphics object on each
        // call.
        if (this.graphics == null) {
            this.graphics = super.getGraphics();
        }
        return this.graphics;
    }

    // ---- input / lifecycle forwarding -----------------------------------

    protected final void keyPressed(int keyCode) { DefaultSurface.onKeyPressed(midlet, keyCode); }

    protected final void keyReleased(int keyCode) { DefaultSurface.onKeyReleased(midlet, keyCode); }

    protected final void pointerDragged(int x, int y) { DefaultSurface.onPointerDragged(midlet, x, y); }

    protected final void pointerPressed(int x, int y) { DefaultSurface.onPointerPressed(midlet, x, y); }

    protected final void pointerReleased(int x, int y) { DefaultSurface.onPointerReleased(midlet, x, y); }

    protected final void sizeChanged(int width, int height) { DefaultSurface.onSizeChanged(midlet, width, height); }

    protected final void hideNotify() { DefaultSurface.onHideNotify(midlet); }

    protected final void showNotify() { DefaultSurface.onShowNotify(midlet); }
}
