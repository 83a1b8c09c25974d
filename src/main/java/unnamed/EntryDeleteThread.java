/*
 * Deletes one pinboard entry in the background. It shows a LoadingScreen, waits 500 ms, and calls
 * /Pinboard/DeleteEntry. The parameters go as alternating name and value elements: userId with
 * SocialSections.accountIds, then entryId. After a non-empty response it shows a confirmation
 * message; it then clears the popup's cancelled flag and reloads the owner if it is a
 * PinboardScreen.
 */
package unnamed;

import java.util.Vector;

import com.vz.ApiClient;

final class EntryDeleteThread extends Thread
{
    private final EntryOptionsPopup entry;

    EntryDeleteThread(EntryOptionsPopup entry_)
    {
        entry = entry_;
    }

    public final void run()
    {
        LoadingScreen loadingscreen = new LoadingScreen();
        loadingscreen.show();
        try
        {
            Thread.sleep(500L);
        }
        catch (Exception exception)
        {}
        try
        {
            Vector vector = new Vector();
            vector.addElement("userId");
            vector.addElement(SocialSections.accountIds);
            vector.addElement("entryId");
            vector.addElement(entry.entryId);
            String response = ApiClient.callMethod("/Pinboard/DeleteEntry", vector, true, true);

            loadingscreen.dismiss();
            // Nulling the reference marks the loader as dismissed, so the finally block dismisses
            // it only when callMethod or the steps before it throw.
            loadingscreen = null;
            try
            {
                Thread.sleep(500L);
            }
            catch (Exception exception)
            {}
            AppHelper.setDragging(false);
            if (!response.equals(""))
            {
                MessageScreen messagescreen = new MessageScreen("Eintrag gel\u00f6scht.");
                messagescreen.showCentered();
            }
        }
        finally
        {
            if (loadingscreen != null)
            {
                loadingscreen.dismiss();
            }
        }
        entry.cancelled = false;
        AppHelper.setDragging(true);
        // The dragging flag stays set while resetAndReload(true) runs and is cleared after it.
        if (entry.owner != null && (entry.owner instanceof PinboardScreen))
        {
            entry.owner.resetAndReload(true);
        }
        AppHelper.setDragging(false);
    }
}
