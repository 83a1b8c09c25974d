/*
 * Sends a delete request for the greeting of the stored sender id on its own thread while a
 * loading screen is open, then asks the owning menu screen to reset and reload.
 */
package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class DeleteGreetingThread extends Thread {
    private final String senderId;
    private final GruschlerMenuScreen owner;

    DeleteGreetingThread(final GruschlerMenuScreen owner,
            final String s) {
        super();
        this.owner = owner;
        this.senderId = s;
    }

    public final void run() {
        final LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.open();
        try {
            final Vector params = new Vector();
            params.addElement("senderId");
            params.addElement(this.senderId);
            ApiClient.callMethod("/Gruscheln/Delete", params, true,
                    true);
        } finally {
            // Hiding the loading screen and clearing dragging sit in finally, so both happen even
            // when the call throws; the reload below then does not run.
            loadingScreen.hide();
            AppHelper.setDragging(false);
        }

        owner.resetAndReload(true);
    }
}
