/*
 * Builds a dialog with a prompt, a multi-line text field of at most 140 characters and two
 * buttons, and shows it roughly centred on the screen. This object listens to both buttons: a
 * non-blank text closes the dialog and posts it on a separate thread, with the owner given to
 * open, while the cancel button only closes the dialog.
 */
package unnamed;

/**
 * The "Was machst Du gerade?" dialog: the status text and "Senden", which posts it as a
 * microblog entry.
 */
public final class StatusUpdateScreen implements ActionListener {
    private final BaseCanvas dialog = new BaseCanvas();
    private final Item input = new Item(3, 40);
    private final ListItem sendButton;
    private final ListItem cancelButton;
    private final int contentHeight;
    private FormPanel owner;

    public StatusUpdateScreen() {
        Container root = new Container(new StackLayout(2));
        TextLabel label = new TextLabel("Was machst Du gerade?");
        label.getStyle().setFont(AppHelper.boldSmallFont);
        root.add(label);
        input.getInputStyle().setFont(AppHelper.smallFont);
        input.setMultiline(true);
        input.setMaxLength(140);
        root.add(input);
        // Both buttons are 60% of the screen wide and at least 30 high, so a 240-pixel-wide screen
        // gives buttons 144 wide.
        int width = AppHelper.screenWidth * 60 / 100;
        int height = Math.max(AppHelper.boldSmallFont.getHeight(), 30);
        sendButton = new ListItem(width, height, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4",
                "", "", AppHelper.boldMediumFont, 0, "0,0," + width + "," + height
                + ",center,center#Senden", 0, 0, "");
        sendButton.setListener(this);
        AppHelper.addPanel(root, sendButton, 1);
        cancelButton = new ListItem(width, height, "buttons/gray|4,10,4,4",
                "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + width
                + "," + height + ",center,center#Abbrechen", 0, 0, "");
        cancelButton.setListener(this);
        AppHelper.addPanel(root, cancelButton, 1);
        // An estimate of the dialog's height: the label line, three lines of the field, the two
        // buttons and fixed gaps. open uses it to centre the dialog.
        contentHeight = AppHelper.boldSmallFont.getHeight() + 2
                + 3 * (AppHelper.smallFont.getHeight() + 2) + 4 + 2 * height + 20;
        dialog.add(root);
    }

    /** Shows the dialog; a posted status reloads the owner. */
    public final void open(FormPanel owner) {
        this.owner = owner;
        // Half the leftover height, never negative: a 320-high screen and a content height of 200
        // give 60.
        int margin = Math.max(0, (AppHelper.screenHeight - contentHeight) / 2);
        dialog.show(margin, margin, 15, 15, false, true);
    }

    public final void handleEvent(Envelope event) {
        // A blank or all-space text leaves the dialog open, but the text that is posted is the
        // untrimmed one.
        if (event.getValue() == sendButton && input.getText().trim().length() > 0) {
            dialog.close();
            new MicroblogPostThread(new MicroblogPost(owner, input.getText())).start();
        }
        if (event.getValue() == cancelButton) {
            dialog.close();
        }
    }
}
