package unnamed;

import java.util.Vector;

/**
 * Compose screen that lets the user pick recipients from the friends list
 * and type a message.
 */
public final class MessageComposer implements Screen {

    // ── UI components ───────────────────────────────────────────────────────

    private BaseCanvas canvas = null;
    private Container container = null;
    private ListItem friendsItem = null;
    private ListItem sendItem    = null;
    private ListItem cancelItem  = null;
    EditableTextElement messageField = null;
    private TextLabel recipientLabel = null;
    private Vector recipients = null;

    // ── State ───────────────────────────────────────────────────────────────

    /** When non-empty, the initial recipient is added. */
    String userName = "";

    /** Multi-line text field (7 rows); its text must be non-empty to send. */
    Item recipientList = null;

    /** Parent panel that launched this composer. */
    FormPanel owner = null;

    // ── Cached button styles ─────────────────────────────────────────────────

    /** Layout string of the enabled send button. */
    private String sendText = "";

    /** Layout string of the disabled send button. */
    private String sendDisabledText = "";

    // ── Layout ──────────────────────────────────────────────────────────────

    private int contentHeight = 0;

    // ── Constructor ─────────────────────────────────────────────────────────

    /**
     * Builds the compose UI.
     *
     * @param userName         when non-empty, the initial recipient is added
     * @param text             id of the initial recipient
     * @param defaultRecipient display name of the initial recipient
     */
    public MessageComposer(String userName, String text, String defaultRecipient) {
        this.userName = userName;
        this.container = new Container(new StackLayout(2));
        this.container.getStyle().setPadding(0, 0, 0, 0);
        this.container.getStyle().setMargin(0, 0, 0, 0);

        // 60% of screenWidth; for example, 320 gives 192.
        int buttonWidth = AppHelper.screenWidth * 60 / 100;
        // Buttons are at least 30 pixels tall, even with a small font.
        int buttonHeight  = Math.max(AppHelper.boldSmallFont.getHeight(), 30);
        ListItem panel;

        // Recipient list starts empty
        this.recipients = new Vector();

        // Recipient label: "An: <name>"
        this.recipientLabel = new TextLabel("An: ");
        this.recipientLabel.setEnabled(false);
        this.recipientLabel.getStyle().setFont(AppHelper.boldSmallFont);
        this.container.add(this.recipientLabel);
        this.contentHeight += AppHelper.boldSmallFont.getHeight() + 2;

        // Optionally toggle the default recipient
        if (!this.userName.equals("")) {
            // updateLabel is false because sendItem is not built yet, and updateSendButton would
            // dereference it.
            this.toggleRecipient(text, defaultRecipient, false);
        }

        // "Freunde" button
        panel = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4",
                "", "", AppHelper.boldMediumFont, 0,
                "0,0," + buttonWidth + "," + buttonHeight + ",center,center#" + "Freunde", 0, 0, "friends");
        this.friendsItem = panel;
        panel.setEnabled(true);
        AppHelper.addPanel(this.container, panel, 1);
        panel.setListener(this);
        this.contentHeight += buttonHeight;

        // Single-line input field
        this.messageField = new EditableTextElement();
        this.messageField.getStyle().setFont(AppHelper.boldSmallFont);
        this.messageField.setVisible(true);
        this.messageField.setScrollable(true);
        this.messageField.setEnabled(true);
        this.messageField.setListener(this);
        this.container.add(this.messageField);
        this.contentHeight += AppHelper.boldSmallFont.getHeight() + 4;

        // Multi-line text field
        this.recipientList = new Item(7, 80);
        this.recipientList.getTextStyle().setFont(AppHelper.smallFont);
        this.recipientList.getTextStyle().setFont(AppHelper.smallFont);
        this.recipientList.setScrollable(true);
        this.recipientList.setEnabled(true);
        this.recipientList.setVisible(true);
        this.recipientList.setListener(this);
        this.container.add(this.recipientList);
        this.contentHeight += 7 * (AppHelper.smallFont.getHeight() + 2) + 4;

        // "Senden" button (disabled until recipients and text are present)
        this.sendText = "0,0," + buttonWidth + "," + buttonHeight + ",center,center,000000" + "#" + "Senden";
        this.sendDisabledText = "0,0," + buttonWidth + "," + buttonHeight + ",center,center,707070" + "#" + "Senden";
        panel = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4",
                "", "", AppHelper.boldMediumFont, 0, this.sendDisabledText, 0, 0, "send");
        // Starts hidden and disabled; only updateSendButton shows it.
        panel.setVisible(false);
        panel.setEnabled(false);
        AppHelper.addPanel(this.container, panel, 1);
        panel.setListener(this);
        this.sendItem = panel;
        this.contentHeight += buttonHeight;

        // "Zurück" (Back) button
        panel = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4",
                "", "", AppHelper.boldMediumFont, 0,
                "0,0," + buttonWidth + "," + buttonHeight + ",center,center#" + "Zurück", 0, 0, "abbrechen");
        panel.setEnabled(true);
        AppHelper.addPanel(this.container, this.cancelItem = panel, 1);
        panel.setListener(this);
        this.contentHeight += buttonHeight;

        // Vertical padding
        this.contentHeight += 12 + 12;

        // Build the canvas
        this.canvas = new BaseCanvas();
        this.canvas.setContent(this.container);
    }

    // ── Screen callbacks ────────────────────────────────────────────────────

    /**
     * Called when the composer becomes visible. Centres the dialog vertically.
     *
     * @param parent the launching panel
     */
    public final void setOwner(FormPanel parent) {
        if (parent != null) {
            this.owner = parent;
        }
        if (this.canvas != null) {
            // Centred only when the content fits within screenHeight. Otherwise it is pinned to 0,0
            // to avoid negative offsets.
            if (this.contentHeight < AppHelper.screenHeight) {
                this.canvas.setBounds((AppHelper.screenHeight - this.contentHeight) / 2,
                        (AppHelper.screenHeight - this.contentHeight) / 2, 15, 15, false, true);
            } else {
                this.canvas.setBounds(0, 0, 15, 15, false, true);
            }
        }
    }

    /**
     * Routes button presses and input changes to the appropriate handler.
     */
    public final void handleEvent(Envelope envelope) {
        if ((envelope.getValue() instanceof ListItem)) {
            ListItem button = (ListItem) envelope.getValue();
            // Buttons are matched by identity, not by their url strings.
            if (button == this.friendsItem) {
                // Open friend chooser
                FriendsScreen friendsScreen = new FriendsScreen(this);
                AppHelper.pushScreen(friendsScreen);
            } else if (button == this.cancelItem) {
                // Cancel
                this.canvas.refresh();
            } else if (button == this.sendItem) {
                // Send button: refresh and send the message
                this.canvas.refresh();
                // Each tap on send starts its own SendMessageThread.
                SendMessageThread thread = new SendMessageThread(this);
                thread.start();
            }
            return;
        }
        // Both input kinds lead to the same send-button recheck.
        if ((envelope.getValue() instanceof Item)) {
            // Text field changed
            this.updateSendButton();
            return;
        }
        if ((envelope.getValue() instanceof EditableTextElement)) {
            // Text element changed
            this.updateSendButton();
        }
    }

    // ── Recipient helpers ───────────────────────────────────────────────────

    /**
     * Toggles the given recipient in or out of the recipient list.
     * If not present, it is appended as "id|name".
     *
     * @param username    recipient id
     * @param who         recipient display name
     * @param updateLabel whether to update the send button afterwards
     */
    public final void toggleRecipient(String username, String who, boolean updateLabel) {
        int idx = this.indexOfRecipient(username);
        if (idx < 0) {
            // Entries are stored as "id|name". Field 0 is the id and field 1 the display name, so
            // toggling the same id twice adds it and then removes it.
            this.recipients.addElement(username + "|" + who);
        } else {
            this.recipients.removeElementAt(idx);
        }
        String recipientsString = "An: ";
        for (int n = 0; n < this.recipients.size(); n++) {
            // The label shows display names, for example "An: Alice; Bob", with no separator after
            // the last name.
            recipientsString += AppHelper.substringBeforeNth((String) this.recipients.elementAt(n), '|', 1);
            if (n < this.recipients.size() - 1) {
                recipientsString += "; ";
            }
        }
        this.recipientLabel.setText(recipientsString);
        if (updateLabel) {
            this.updateSendButton();
        }
    }

    /**
     * Builds a semicolon-separated list of the recipient ids.
     *
     * @return e.g. "alice;bob;carol"
     */
    public final String getRecipientList() {
        String result = "";
        for (int n = 0; n < this.recipients.size(); n++) {
            // Ids are joined with ";" and have no trailing separator. The result is "" when there
            // are no recipients.
            if (!result.equals("")) {
                result += ";";
            }
            result += AppHelper.substringBeforeNth((String) this.recipients.elementAt(n), '|', 0);
        }
        return result;
    }

    /**
     * Returns the 0-based index of the first recipient entry whose id equals
     * the given one, or -1 if not present.
     */
    public final int indexOfRecipient(String who) {
        int result = -1;
        // Stops at the first exact, case-sensitive match of the id field.
        for (int n = 0; (result < 0 && n < this.recipients.size()); n++) {
            String entry = (String) this.recipients.elementAt(n);
            if (AppHelper.substringBeforeNth(entry, '|', 0).equals(who)) {
                result = n;
            }
        }
        return result;
    }

    // ── Send button state ────────────────────────────────────────────────────

    /**
     * Enables or disables the Send button based on whether recipients have been
     * set and the message text is non-empty.
     */
    private void updateSendButton() {
        String to   = this.getRecipientList();
        String text = "";
        if (this.recipientList != null) {
            text = this.recipientList.getText();
        }
        // Both a recipient and non-empty list text are required; either missing hides and disables
        // send.
        if (!to.equals("") && !text.equals("")) {
            // Enable the button: switch the text and show it
            this.sendItem.setText(this.sendText);
            this.sendItem.setVisible(true);
            this.sendItem.setEnabled(true);
            this.sendItem.repaint();
        } else {
            // Disable the button: show the disabled-coloured text, hide it
            this.sendItem.setText(this.sendDisabledText);
            this.sendItem.setVisible(false);
            this.sendItem.setEnabled(false);
            this.sendItem.repaint();
        }
    }
}
