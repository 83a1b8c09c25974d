/*
 * Runs the pinboard write on its own thread behind a LoadingScreen, then confirms and asks the
 * owner to reload.
 */
package unnamed;

import java.util.Vector;

import com.vz.ApiClient;

/**
 * Posts the editor's entry on the pinboard shown (/Pinboard/Write), confirms it and reloads the
 * pinboard.
 */
final class MessageWorker extends Thread {
    private final MessageEditor editor;

    MessageWorker(MessageEditor editor) {
        this.editor = editor;
    }

    public final void run() {
        LoadingScreen loader = new LoadingScreen();
        loader.show();
        String json;
        try {
            // Parameters alternate name and value: userId, then content.
            Vector params = new Vector();
            params.addElement("userId");
            params.addElement(SocialSections.accountIds);
            params.addElement("content");
            params.addElement(editor.text);
            json = ApiClient.callMethod("/Pinboard/Write", params, true, true);
        } finally {
            loader.close();
            AppHelper.setDragging(false);
        }
        // An empty reply shows no confirmation and skips the reload.
        if (!json.equals("")) {
            new MessageScreen("Eintrag hinzugefügt.").showCentered();
            if (editor.owner != null) {
                editor.owner.resetAndReload(true);
            }
        }
    }
}
