/*
 * A background thread that posts a microblog entry's text to the "/Microblog/Write" API call,
 * showing a loading screen during the request. It confirms success when the response is not empty
 * and reloads the owner screen if it is a MainMenu.
 */
package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class MicroblogPostThread
    extends Thread
{
    private final MicroblogPost postItem;

    MicroblogPostThread(MicroblogPost p) {
        postItem = p;
    }

    public final void run() {
        AppHelper.setDragging(true);
        LoadingScreen loader = new LoadingScreen();
        loader.prepare();
        try {
            try { Thread.currentThread().sleep(500); } catch(Exception e) { }
            // API parameters are flattened name/value pairs: "text" followed by the post's text.
            Vector messageParams = new Vector();
            messageParams.addElement("text");
            messageParams.addElement(postItem.text);
            // An empty response string is treated as failure, so no confirmation is shown.
            String json = ApiClient.callMethod("/Microblog/Write", messageParams, true, true);
            loader.close();
            // Nulled after closing so the finally block closes the loader only when the request
            // threw first.
            loader = null;
            try { Thread.currentThread().sleep(500); } catch(Exception e) { }
            AppHelper.setDragging(false);
            if (!json.equals("")) {
                MessageScreen msg = new MessageScreen("Eintrag hinzugefügt.");
                msg.showCentered();
            }
            AppHelper.setDragging(true);
            // Only a MainMenu owner is reloaded, with hard set to true.
            if (postItem.owner != null && (postItem.owner instanceof MainMenu))
                postItem.owner.resetAndReload(true);
            AppHelper.setDragging(false);
        } finally {
            if (loader != null)
                loader.close();
        }
    }
}
