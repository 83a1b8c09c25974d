package unnamed;

/**
 * Asks how a profile goes into the phone book: as a new entry, as an update of the entry of the
 * same name, or not at all. After the dialog: mode is "new" or "update", cancelled means no choice.
 */
public final class ContactScreen implements ActionListener {
    BaseCanvas panel = new BaseCanvas();
    String mode = "";
    boolean cancelled = true;
    /** The height of the choices. */
    int contentHeight = 0;
    private final ListItem newButton;
    private final ListItem updateButton;
    private final ListItem cancelButton;

    public ContactScreen() {
        Container choices = new Container(new StackLayout(2));
        newButton = addChoice(choices, "Neuer Eintrag");
        updateButton = addChoice(choices, "Eintrag aktualisieren");
        cancelButton = addChoice(choices, "Abbrechen");
        panel.setContent(choices);
    }

    private ListItem addChoice(Container choices, String text) {
        int width = AppHelper.screenWidth - 70;
        int height = Math.max(AppHelper.boldMediumFont.getHeight(), 24) + 8;
        ListItem choice = new ListItem(width, height, "buttons/gray|4,10,4,4",
                "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + width + ","
                + height + ",center,center#" + text, 0, 0, "");
        choice.setListener(this);
        AppHelper.addPanel(choices, choice, 1);
        contentHeight += height;
        return choice;
    }

    public final void handleEvent(Envelope event) {
        if (event.getValue() == newButton) {
            mode = "new";
            cancelled = false;
        } else if (event.getValue() == updateButton) {
            mode = "update";
            cancelled = false;
        } else if (event.getValue() != cancelButton) {
            return;
        }
        panel.dismiss();
    }
}
