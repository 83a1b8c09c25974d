package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class SendGreetingThread extends Thread {
    private final String recipientId;

    SendGreetingThread(GruschlerMenuScreen defaultValue, 
            final String s) {
        super();

        this.recipientId = s;
    }

    public final void run() {
        final LoadingScreen ouilock = new LoadingScreen();
        ouilock.open();

        try {
            final Vector params = new Vector();
            params.addElement("recipientId");
            params.addElement(this.recipientId);
            // Requires a non-null reply, since equals is called on it.
            final String zresult = ApiClient.callMethod("/Gruscheln/Do",
                    params, true, true);
            // Only a non-empty reply shows the confirmation.
            if (!zresult.equals("")) {

                 final MessageScreen confirmation = new MessageScreen(
                "Erfolgreich gegruschelt.");

        confirmation.showCentered();
            }
        } finally {
            // Runs even when the call throws, so the lock never stays open.
            ouilock.hide();
            AppHelper.setDragging(false);
        }
    }
}
