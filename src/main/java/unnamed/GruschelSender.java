/*
 * Thread that sends one gruschel request for a list item: it shows a loading screen, posts the
 * recipient id to the API, shows a success message on a non-empty reply, and always dismisses the
 * loading screen and clears dragging.
 */
package unnamed;

import java.util.Vector;

final class GruschelSender extends Thread {
    private final ListItem message;

    GruschelSender(TopBar topBar, ListItem message) {
        this.message = message;
    }

    public final void run() {
        // The recipient id comes from the item's '|'-separated url.
        String recipientId = AppHelper.substringBeforeNth(message.getUrl(), '|', 1);

        LoadingScreen loading = new LoadingScreen();
        loading.show();
        try {
            Vector params = new Vector();
            params.addElement("recipientId");
            params.addElement(recipientId);
            String result = com.vz.ApiClient.callMethod("/Gruscheln/Do", params, true, true);

            if (!result.equals("")) {
                MessageScreen messageScreen = new MessageScreen("Erfolgreich gegruschelt.");
                messageScreen.showCentered();
            }        
        }  finally {
            loading.dismiss();
            AppHelper.setDragging(false);
        }
    }
}
