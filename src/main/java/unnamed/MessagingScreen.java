/*
 * A single shared messaging screen that lists inbox or outbox messages and acts on taps. doLoad
 * builds a row of two folder buttons in slot 0 of the editor's container, reusing that row on
 * later loads, then adds the message list between two spacers. handleEvent reacts to the buttons'
 * url strings: folder buttons set the static folder and reload. Message items open a MessageViewer
 * whose chosen action either starts a DeleteMessageThread after confirmation or opens a
 * MessageComposer. getInstance creates the screen lazily behind a loading screen.
 */
package unnamed;

public final class MessagingScreen extends FormPanel {

    /**
     * Set only by getInstance; a failed construction leaves it null, so the next getInstance call
     * tries again.
     */
    private static MessagingScreen instance;
    /**
     * Static, so the chosen folder survives reloads and new loads; doLoad reads it to pick the
     * bold button, and handleEvent passes it to MessageViewer as true when it is 1.
     */
    public static int folder = 0;   // 0=inbox, 1=outbox
    private ListItem topSpacer;
    private ListItem bottomSpacer;
    private ListItem inboxButton;
    private ListItem outboxButton;
    
    /**
     * Private, so screens come only from getInstance.
     */
    private MessagingScreen(LoadingScreen loader) {
        super("0xE8E8E8", true, true, true, TopBar.createRefreshButton(), TopBar.createMessageButton("writeMail"), true, "Nachrichtendienst", "", true, loader, null);
    }
    
    protected final boolean doLoad(LoadingScreen loader, Object entries, boolean hard) {
        Container container = editor.getContainer();
        // Two buttons share the row after 14 px of margins. For example, screenWidth 240 gives
        // (240 - 14) / 2 = 113 px each.
        int btnW = (AppHelper.screenWidth - 3 - 4 - 4 - 3) / 2;
        // At least 32 px tall, otherwise the bold font's height plus 2.
        int btnH = Math.max(32, AppHelper.boldMediumFont.getHeight() + 1 + 1);
        Container foldersContainer;
        // A single component means this is the first load, so a new row is made. Otherwise
        // component 0 is taken to be the existing row and emptied, so the buttons are not added
        // twice.
        if (container.size()==1)
            foldersContainer = new Container(new FlowLayout(4));
        else {
            foldersContainer = (Container) container.get(0);
            foldersContainer.clear();
        }
        Font normalFont = AppHelper.smallFont;
        // The button of the current folder uses the bold font and the other uses the small font.
        if (MessagingScreen.folder == 0)
            normalFont = AppHelper.boldMediumFont;
        // Layout text is "x,y,w,h,halign,valign#label". The label is truncated with the bold font
        // whichever font the button uses, so it fits btnW even when bold.
        String buttonLayout = "0,0," + btnW + "," + btnH + ",center,center#" + AppHelper.truncateWithDots("Eingang", AppHelper.boldMediumFont, btnW);
        // The url "inbox" is what handleEvent matches to switch folders.
        inboxButton = new ListItem(btnW, btnH, "buttons/btn_white|11,11,11,11", "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", "", "", normalFont, 0, normalFont, 0, buttonLayout, 0, 0, (byte)0, "inbox");
        inboxButton.setListener(this);
        foldersContainer.add(inboxButton);
        // Reset so the outbox button's font depends only on folder 1.
        normalFont = AppHelper.smallFont;
        if (MessagingScreen.folder == 1)
            normalFont = AppHelper.boldMediumFont;
        buttonLayout = "0,0," + btnW + "," + btnH + ",center,center#" + AppHelper.truncateWithDots("Ausgang", AppHelper.boldMediumFont, btnW);
        outboxButton = new ListItem(btnW, btnH, "buttons/btn_white|11,11,11,11", "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", "", "", normalFont, 0, normalFont, 0, buttonLayout, 0, 0, (byte)0, "outbox");
        outboxButton.setListener(this);
        foldersContainer.add(outboxButton);
        // On the first load the container size is still 1 here, so the new row is inserted before
        // the existing content.
        if (container.size()==1)
            container.add(0, foldersContainer);
        topSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(4), "empty", "", "", AppHelper.smallFont, 0, "", 0, 0);
        topSpacer.setFocusable(true);
        editor.add(topSpacer);
        // The message items go between the two spacers; pendingTasks and the hard flag are passed
        // through unchanged.
        SocialSections.addMessageList(this, editor, pendingTasks, hard);
        bottomSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(4), "empty", "", "", AppHelper.smallFont, 0, "", 0, 0);
        bottomSpacer.setFocusable(true);
        editor.add(bottomSpacer);
        return true;
    }

    public final void handleEvent(Envelope event) {
        // Input is ignored entirely while a touch is active.
        if (AppHelper.isTouchActive())
            return;
        // Set at entry. It is cleared again by the folder switches, a declined delete, an answer
        // and a closed viewer. Starting a delete thread returns with it still set.
        AppHelper.setDragging(true);
        if (event.getValue() instanceof ListItem) {
            ListItem button = (ListItem) event.getValue();
            // Switching folders returns the current screen to its default view and reloads it with
            // hard set to false.
            if (button.getUrl().equalsIgnoreCase("inbox")) {
                MessagingScreen.folder = 0;
                ((FormPanel)AppHelper.currentScreen()).showDefaultView();
                resetAndReload(false);
                AppHelper.setDragging(false);
            }
            if (button.getUrl().equalsIgnoreCase("outbox")) {
                MessagingScreen.folder = 1;
                ((FormPanel)AppHelper.currentScreen()).showDefaultView();
                resetAndReload(false);
                AppHelper.setDragging(false);
            }
            // Message urls have the form tag|id|message, split on '|'; only the tag "mailRead"
            // opens a message.
            if (AppHelper.substringBeforeNth(button.getUrl(), '|', 0).equalsIgnoreCase("mailRead")) {
                String id = AppHelper.substringBeforeNth(button.getUrl(), '|', 1);
                String message = AppHelper.substringBeforeNth(button.getUrl(), '|', 2);
                // The second argument is true only in the outbox.
                MessageViewer read = new MessageViewer(message, MessagingScreen.folder == 1);
                if (read.form != null) {
                    // Centres the form when content is shorter than screenHeight. For example,
                    // screenHeight 320 and contentHeight 200 give an offset of 60.
                    if (read.contentHeight < AppHelper.screenHeight) {
                        read.form.showRect((AppHelper.screenHeight - read.contentHeight) / 2, (AppHelper.screenHeight - read.contentHeight) / 2, 15, 15, false, true);
                    } else
                        read.form.showRect(0, 0, 15, 15, false, true);
                }
                // When the viewer was not closed, its selectedText names the chosen action.
                if (!read.closed) {
                    // Deleting needs confirmation: the dialog runs in layout(), after which
                    // declined is read.
                    if (read.selectedText.equalsIgnoreCase("delete")) {
                        ConfirmDialog cd = new ConfirmDialog("Nachricht wirklich löschen?");
                        cd.layout();
                        if(!cd.declined) {
                            DeleteMessageThread deleteThread = new DeleteMessageThread(this, message);
                            deleteThread.start();
                        } else
                            AppHelper.setDragging(false);
                    }
                    // The form "answer|name" carries the recipient name in field 1; the composer
                    // gets this screen as owner.
                    if (AppHelper.substringBeforeNth(read.selectedText, '|', 0).equalsIgnoreCase("answer")) {
                        String toName = AppHelper.substringBeforeNth(read.selectedText, '|', 1);
                        MessageComposer composer = new MessageComposer(message, id, toName);
                        composer.setOwner(this);
                        AppHelper.setDragging(false);
                    }
                } else
                    AppHelper.setDragging(false);
                // In every mailRead path, viewing marks the item with the "message_open" image.
                button.setSecondaryImage("message_open");
                button.onOpened();
            }
        }
    }

    /**
     * On the first call, the loader is shown at progress 1 before construction. Any Exception or
     * Error raises the out-of-memory alert and returns null. Later calls reload the existing
     * screen only when it is not ready.
     */
    public static MessagingScreen getInstance() {
        if (instance == null) {
            try {
                LoadingScreen loader = new LoadingScreen();
                loader.prepare();
                loader.show();
                loader.setProgress(1);
                instance = new MessagingScreen(loader);
            } catch(Exception | Error e) {
                AppHelper.showOutOfMemoryAlert();
            }
        } else {
            if(!instance.ready) {
                instance.reload();
            }
        }
        return instance;
    }

    /**
     * Always reports busy.
     */
    public final boolean isBusy() {
        return true;
    }
    
}
