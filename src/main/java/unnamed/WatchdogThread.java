package unnamed;

import java.util.Date;

/**
 * Watchdog thread that resets the dragging state when a touch has stayed
 * active for five seconds.
 */
final class WatchdogThread extends Thread {

    /**
     * Waits five seconds; if the touch is still active and started at least
     * five seconds ago, the dragging state is reset.
     */
    public final void run() {
        try {
            // Wait five seconds
            // An interrupted sleep is ignored, and the check below still runs.
            Thread.sleep(5000L);
        } catch (Exception ignored) {}

        // Check whether the touch is still considered active and reset dragging
        if (new Date().getTime() > (AppHelper.getPressStartTime() + 4999L) && AppHelper.isTouchActive()) {
            AppHelper.setDragging(false);
        }
    }
}
