/*
 * Deletes one message on a background thread and then has the owning messaging screen reset and
 * reload. The endpoint comes from the static folder of MessagingScreen, and a confirmation is
 * shown only when the call returns a non-empty string.
 */
package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class DeleteMessageThread extends Thread {
    private final String messageId;
    private final MessagingScreen owner;

    DeleteMessageThread(final MessagingScreen owner, final String messageId) {
        super();
        this.owner = owner;
        this.messageId = messageId;
    }

    public final void run() {
        // lock ui
        final LoadingScreen loadingScreen = new LoadingScreen();
        // The loading screen is opened, shown and given progress 1 before the request, so it
        // covers the whole call.
        loadingScreen.open();
        loadingScreen.show();
        loadingScreen.setProgress(1);
        try {
            final Vector params = new Vector();
            params.addElement("messageId");
            params.addElement(messageId);
            String path = "/Messages/DeleteInboxMessage";
            // Folder 1 selects the outbox path; every other folder value keeps the inbox path.
            if (MessagingScreen.folder == 1) {
                path = "/Messages/DeleteOutboxMessage";
            }
            final String result = ApiClient.callMethod(path, params,
                    true, true);
            // An empty result skips the confirmation, but the reload below still runs.
            if (!(result.equals(""))) {

                final MessageScreen confirmation = new MessageScreen(
                        "Nachricht gelöscht.");

                confirmation.showCentered();
            }
        } finally {
            // In finally, so the loading screen closes even if the call throws; the reload is then
            // skipped.
            loadingScreen.hide();
            AppHelper.setDragging(false);
        }

        owner.resetAndReload(true);
    }
}
