/*
 * A background thread that uploads the image at photoItem's url into the account's mobile photo
 * album. It asks "/Photos/GetMobile" for the album id and, if none is returned, creates one with
 * "/Photos/CreateMobile". It then downloads the image bytes and sends them with
 * "/Photos/AddPhoto", reporting progress 20 on the panel's session along the way. The screen is
 * popped only after a confirmed upload, once the loader is closed.
 */
package unnamed;

import java.util.Vector;
import com.vz.ApiClient;

final class PhotoUploadThread
    extends Thread
{
    private final ListItem photoItem;
    private final PhotoBrowser formPanel;
    
    PhotoUploadThread(PhotoBrowser p, ListItem t)
    {
        formPanel = p;
        photoItem = t;
    }

    @SuppressWarnings("unchecked")
    public final void run() {
        LoadingScreen loader = new LoadingScreen();
        loader.prepare();
        boolean backNeeded = false;
        try {
            try { Thread.currentThread().sleep(200); } catch(Exception e) { }
            String albumId = "";
            String json = ApiClient.callMethod("/Photos/GetMobile", null, false, false);
            if (!json.equals("")) {
                // The id sits at "result|content". An empty string or the text "null" both mean no
                // album.
                String id = AppHelper.getJsonStringFromString(json, "result|content");
                if (!id.equals("") && !id.equals("null"))
                    albumId = id;
            }
            if (formPanel.session != null) formPanel.session.setProgress(20);
            if (albumId.equals("")) {
                Vector albumParams = new Vector();
                albumParams.addElement("visibility");
                // The new album is created with visibility "0".
                albumParams.addElement("0");
                json = ApiClient.callMethod("/Photos/CreateMobile", albumParams, true, true);
                if (!json.equals("")) {
                    String id = AppHelper.getJsonStringFromString(json, "result|content");
                    if (!id.equals("") && !id.equals("null"))
                        albumId = id;
                }
            }
            if (!albumId.equals("")) {
                try {
                    byte data[] = AppHelper.downloadBytes(photoItem.getUrl());
                    // Zero bytes skip the upload without any message.
                    if (data.length>0) {
                        Vector photoParams = new Vector();
                        photoParams.addElement("albumId");
                        photoParams.addElement(albumId);
                        photoParams.addElement("image");
                        // "[insertdata]" is the image parameter's value, while the bytes are
                        // passed separately as the last argument.
                        photoParams.addElement("[insertdata]");
                        json = ApiClient.callMethod("/Photos/AddPhoto", photoParams, true, true, data);
                        if (!json.equals("")) {
                            MessageScreen msg = new MessageScreen("Photo uploaded.");
                            msg.showCentered();
                            backNeeded = true;
                        }
                    }
                }
                catch(Exception e) {
                    // Any failure while downloading or uploading is shown with the exception text,
                    // and the screen is not popped.
                    MessageScreen msg = new MessageScreen("There was an error during upload: " + e.toString());
                    msg.showCentered();
                }
            } else {
                MessageScreen msg = new MessageScreen("Mobile album not found and can't be created.");
                msg.showCentered();
            }
        }
        finally
        {
            loader.close();
            // Pops only when AddPhoto returned a non-empty response.
            if (backNeeded)
                AppHelper.popScreen();
        }
    }
}
