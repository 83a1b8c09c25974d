/*
 * Runs on its own thread to send the pending photo bytes from AppHelper to the user's mobile album
 * through ApiClient. It shows a LoadingScreen, looks up the mobile album id, creates the album
 * when the lookup yields nothing, and then posts the photo with that id. Each outcome except an
 * empty AddPhoto response is reported through a MessageScreen. The finally block closes the
 * loading screen and pops the current screen only after a successful upload.
 */
package unnamed;

import com.vz.ApiClient;

import java.util.Vector;

/**
 *
 * Upload the pending photo to the mobile album
 *
 */
final class UploadThread extends Thread {
    UploadThread(PhotoScreen screen) {

    }

    public final void run() {
        //Show progress
        LoadingScreen task = new LoadingScreen();
        // Set only when AddPhoto returns a non-empty response; it decides whether finally pops the
        // screen.
        boolean goBack = false;
        task.show();
        //Escape of UI thread
        try {
            Thread.sleep(200);
        } catch (Exception e) {
        }
        try {
            String response;
            String id = "";
            String albumId = "";
            try {
                AppHelper.runGc();
                response = ApiClient.callMethod(
                        "/Photos/GetMobile",
                        null, false, false);
                if (!response.equals("")) {
                    id = AppHelper.getJsonStringFromString(
                            response, "result|content");
                    // An empty result and the literal text "null" both mean no album, so the
                    // create call below runs.
                    if (id.equals("") || id.equals("null")) {
                        id = "";
                    }

                }
                task.setProgress(10);
                if (id.equals("")) {
                    Vector params = new Vector();
                    params.addElement("visibility");
                    params.addElement("0");
                    // Reached only when the lookup gave no id; the album is created with
                    // visibility 0, and its id is parsed from the same result|content path.
                    response = ApiClient.callMethod(
                            "/Photos/CreateMobile",
                            params, true, true);
                    if (!response.equals("")) {
                        id = AppHelper.getJsonStringFromString(
                                response, "result|content");
                        if (id.equals("") || id.equals("null")) {
                            id = "";
                        }

                    }
                }
                task.setProgress(20);
                if (!id.equals("")) {
                    albumId = id;
                    try {
                        // Empty pending data is reported and no upload is attempted, which leaves
                        // goBack false.
                        if (AppHelper.getPendingData().length > 0) {
                            try {
                                Vector params = new Vector();
                                params.addElement("albumId");
                                params.addElement(albumId);
                                params.addElement("image");
                                params.addElement("[insertdata]");
                                // The image parameter carries the "[insertdata]" value, while the
                                // pending bytes are passed to callMethod as a separate argument.
                                response = ApiClient.callMethod(
                                        "/Photos/AddPhoto",
                                        params, true, true,
                                        AppHelper.getPendingData());
                                // An empty response shows no message and keeps the screen open.
                                if (!response.equals("")) {
                                    MessageScreen messageScreen = new
                                            MessageScreen("Photo uploaded.");
                                    messageScreen.showCentered();
                                    goBack = true;
                                }
                            } catch (Exception ex) {
                                MessageScreen messageScreen = new
                                        MessageScreen(
                                        "There was an error during upload: " +
                                        ex.toString());

                                messageScreen.showCentered();
                            }
                        } else {
                            MessageScreen messageScreen = new
                                    MessageScreen(
                                    "Image data array is empty.");

                            messageScreen.showCentered();
                        }
                    } catch (Exception ex) {
                        MessageScreen messageScreen = new
                                MessageScreen(
                                "There was an error during upload: " +
                                ex.toString());
                        messageScreen.showCentered();
                    }
                } else {
                    MessageScreen messageScreen = new
                            MessageScreen(
                            "Mobile album not found and can't be created.");
                    messageScreen.showCentered();
                }
            } catch (Exception ex) {
                // Catches failures of the lookup, create and progress steps; upload failures are
                // caught by the inner handlers and shown with the same text.
                MessageScreen messageScreen = new
                        MessageScreen("There was an error during upload: " +
                                      ex.toString());
                messageScreen.showCentered();
            }
        } finally {
            // Runs after success, after reported errors and on exceptions no handler caught, so
            // the loading screen is closed on all of these paths.
            task.finish();
            if (goBack) {
                AppHelper.popScreen();
            }
        }
    }

}
