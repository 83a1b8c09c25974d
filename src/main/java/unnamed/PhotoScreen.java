/*
 * Shows one photo and lets the user upload it or cancel. doLoad accepts either a String path,
 * whose image is queued in pendingTasks and loaded later, or a Vector carrying a bitmap and its
 * bytes. On success the bytes go into AppHelper's pending data and Send and Cancel buttons are
 * added; otherwise an error text replaces the photo. handleEvent starts an UploadThread only when
 * pending data exists, so the upload relies on the bytes doLoad stored.
 */
package unnamed;

import java.util.Vector;

public final class PhotoScreen
    extends FormPanel
    implements ActionListener
{

    private ListItem photoItem;
    private ListItem sendButton;
    private ListItem cancelButton;
    
    public PhotoScreen(Object photoDataOrInt)
    {
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, true, "Foto", "", false, photoDataOrInt);
    }

    protected final boolean doLoad(LoadingScreen loader, Object additionalData, boolean hard)
    {
        // Cleared first, so only bytes stored by this load can be uploaded.
        AppHelper.clearPendingData();
        // With no data the screen stays empty.
        if (additionalData==null) return true;
        boolean photoAdded = false;
        // Content width leaves 4 px of margin on each side.
        int cWidth = AppHelper.screenWidth - 4 - 4;
        // The height leaves 77 px for bars and margins. For example, screenHeight 320 gives 243 px.
        int cHeight = AppHelper.screenHeight - 38 - 31 - 4 - 4;
        int buttonHeight = 0;
        if (additionalData instanceof Vector) {
            // Buttons are at least 26 px plus 4, reserved only for the Vector case, which is the
            // only one that gets buttons.
            buttonHeight = Math.max(AppHelper.boldSmallFont.getHeight(), 26) + 4;
            cHeight -= buttonHeight;    // reserve space for bottom buttons
        }
        ListItem topSpacer = new ListItem(AppHelper.screenWidth / 2, 2, "empty");
        topSpacer.setFocusable(true);
        editor.add(topSpacer);
        if (additionalData instanceof String) {
            String filePath = (String)additionalData;
            String filePhoto = "#img:0";
            // Sized 4 px larger than the content area and shown with the "picture_downloading"
            // image; the queued ListEntry asks for the image 4 px smaller than the area.
            photoItem = new ListItem(cWidth + 4, cHeight + 4, "empty", "empty", "", "empty", "picture_downloading", "", null, 0, null, 0, "0,0," + cWidth + "," + cHeight + ",center,center" + filePhoto, 0, 0, (byte)0, "");
            pendingTasks.addElement(new ListEntry(filePath, photoItem, cWidth - 4, cHeight - 4, false, false));
            photoItem.setFocusable(false);
            AppHelper.addPanel(editor, photoItem, 1);
            photoAdded = true;
        }
        if (additionalData instanceof Vector)
        {
            Vector data = (Vector) additionalData;
            String photoException = "";
            // Expected layout: element 0 is a Bitmap, element 1 the byte[] to upload, and
            // optional element 2 a String. With fewer than 2 elements the error text is shown with
            // no reason.
            if (data.size()>=2) {
                if (data.elementAt(0) != null) {
                    if (data.elementAt(1) != null) {
                        try
                        {
                            Bitmap image = (Bitmap) data.elementAt(0);
                            Bitmap scaledImage = null;
                            if (image != null) {
                                // Cross-multiplication compares aspect ratios. For example, a
                                // 300x400 image in a 232x243 area gives 400*232 = 92800 > 300*243
                                // = 72900, so it is scaled to the area's height.
                                if (image.getHeight() * cWidth > image.getWidth() * cHeight)
                                    scaledImage = AppHelper.scaleImage(image, -1, cHeight);
                                else
                                    scaledImage = AppHelper.scaleImage(image, cWidth, -1);
                                if (scaledImage != null) {
                                    // The area shrinks to the scaled image, so the framed item
                                    // wraps the photo.
                                    cWidth = scaledImage.getWidth();
                                    cHeight = scaledImage.getHeight();
                                }
                            }
                            AppHelper.runGc();
                            String filePhoto = "#img:0";
                            photoItem = new ListItem(cWidth + 4, cHeight + 4, "empty", "empty", "border|D00000", "empty", "", "", null, 0, null, 0, "0,0," + (cWidth + 4) + "," + (cHeight + 4) + ",center,center" + filePhoto, 0, 0, (byte)0, "");
                            // Without a scaled image the item is still added but stays unfocusable
                            // and stores no bytes, which leads to the error text below.
                            if (scaledImage != null) {
                                photoItem.setMainImage(scaledImage);
                                photoItem.setFocusable(true);
                                photoItem.setListener(this);
                                AppHelper.setPendingData((byte[])data.elementAt(1));
                                photoAdded = true;
                            }
                            AppHelper.addPanel(editor, photoItem, 1);
                            photoItem.relayout();
                            rootPane.add(photoItem);
                        }
                        catch(Exception e) {
                            // For example, a ClassCastException when element 0 is not a Bitmap.
                            photoException = e.getMessage() + " " + e.toString();
                        }
                    } else {
                        photoException = "Data array is empty.";
                    }
                } else {
                    photoException = "Image is null.";
                }
            }

            // Both buttons are half the screen wide; handleEvent tells them apart by reference,
            // not by their url.
            if (photoAdded) {
                String btnSend = "0,0," + (AppHelper.screenWidth / 2) + "," + buttonHeight + ",center,center,000000#Senden";
                sendButton = new ListItem(AppHelper.screenWidth / 2, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, btnSend, 0, 0, "send");
                sendButton.setFocusable(true);
                AppHelper.addPanel(editor, sendButton, 1);
                sendButton.setListener(this);
                btnSend = "0,0," + (AppHelper.screenWidth / 2) + "," + buttonHeight + ",center,center,000000#Abbrechen";
                cancelButton = new ListItem(AppHelper.screenWidth / 2, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, btnSend, 0, 0, "abbrechen");
                cancelButton.setFocusable(true);
                AppHelper.addPanel(editor, cancelButton, 1);
                cancelButton.setListener(this);
            } else {
                String queueType = null;
                // The optional element 2 is prefixed to the error. When it or the error contains
                // ':', only its second ':'-separated field is kept.
                if (data.size() > 2) {
                    queueType = (String)data.elementAt(2);
                }
                if (queueType == null) queueType = "";
                if (queueType.indexOf(":")>=0) queueType = AppHelper.substringBeforeNth(queueType, ':', 1);
                if (photoException.indexOf(":")>=0) photoException = AppHelper.substringBeforeNth(photoException, ':', 1);
                String fileText = "Es ist ein Fehler aufgetreten beim Fotot erstellen. [" + queueType + photoException + "]";
                ListItem errorDesc = new ListItem(cWidth, cHeight, "empty", "empty", "", "empty", "", "", AppHelper.boldMediumFont, 0, AppHelper.boldMediumFont, 0, fileText, cWidth, cHeight, (byte)0, "");
                AppHelper.addPanel(editor, errorDesc, 1);
            }

        }
        return true;
    }

    public final void handleEvent(Envelope event)
    {
        // Ignored while a touch is active; the dragging flag is cleared in finally whatever
        // happens.
        if (AppHelper.isTouchActive()) return;
        AppHelper.setDragging(true);
        try {
            if (event.getValue() instanceof ListItem) {
                ListItem button = (ListItem)event.getValue();
                // Tapping the photo works the same as Send.
                if (button == photoItem || button == sendButton) {
                    if (AppHelper.getPendingData() != null) {
                        UploadThread pt = new UploadThread(this);
                        pt.start();
                    } else {
                        // Without stored bytes the user is told and the screen is popped.
                        MessageScreen msg = new MessageScreen("There is no uploadable photo.");
                        msg.showCentered();
                        AppHelper.popScreen();
                    }
                }
                if (button == cancelButton) {
                    AppHelper.popScreen();
                }
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }

    public final boolean isLoading()
    {
        return true;
    }

    public final boolean isBusy()
    {
        return false;
    }
    
}
