/*
 * Sends a greeting to the stored recipient id on its own thread behind a loading screen. A
 * centered confirmation appears only when the call returns a non-empty string; unlike the delete
 * threads, it asks no screen to reload.
 */
package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class SendGreetingThread extends Thread {
    private final String recipientId;

    SendGreetingThread(GruschlerMenuScreen owner, 
            final String recipientId) {
        super();

        this.recipientId = recipientId;
    }

    public final void run() {
        final LoadingScreen loadingScreen = new LoadingScreen();
        loadingScreen.open();

        try {
            final Vector params = new Vector();
            params.addElement("recipientId");
            params.addElement(this.recipientId);
            final String result = ApiClient.callMethod("/Gruscheln/Do",
                    params, true, true);
            if (!result.equals("")) {

                 final MessageScreen confirmation = new MessageScreen(
                "Erfolgreich gegruschelt.");

        confirmation.showCentered();
            }
        } finally {
            // In finally, so the loading screen closes and dragging is cleared even when the call
            // throws.
            loadingScreen.hide();
            AppHelper.setDragging(false);
        }
    }
}
