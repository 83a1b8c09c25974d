/*
 * Builds a three-button choice screen with a logout option, a close option and a cancel option,
 * stacked in one Container that a BaseCanvas shows. The constructor creates every ListItem with
 * the same size and skins, registers this object as each item's listener, and hands the panel to
 * menu. When an item fires, handleEvent records the outcome in cancelled and selectedText and then
 * finishes menu. Callers read those two public fields after the canvas closes.
 */
package unnamed;

/**
 *
 * Dialog to get confirmation of logout and other app options
 *
 */
public final class ExitDialog implements Screen {
    /**
     * Starts true, so the dialog counts as cancelled unless handleEvent sees an item other than
     * the cancel button.
     */
    public boolean cancelled = true;
    public String selectedText = "";
    BaseCanvas menu = null;
    private Container panel = null;

    private ListItem cancelButton = null;

    /**
     * Sum of the three item heights plus two 8-pixel gaps, which are added at the end of the
     * constructor.
     */
    int totalHeight = 0;

    public ExitDialog() {
        //Screen content
        panel = new Container(new StackLayout(2));
        panel.getLayoutParams().setPadding(0, 0, 0, 0);
        panel.getLayoutParams().setMargin(0, 0, 0, 0);
        // Panel width follows the screen width minus 70.
        int panelWidth = AppHelper.screenWidth - 70;
        // Each item is twice the larger of the bold font height and 24; e.g. a 20-pixel font gives
        // 48.
        int itemHeight = Math.max(AppHelper.boldMediumFont.getHeight(), 24) *
                         2;

        String prompt = "Schliessen\n und Logout";
        // Vertical offset that centres a two-line prompt: with a 20-pixel font it is (48 - 40) / 2
        // = 4, and a font of 24 pixels or more gives 0.
        int margin = (itemHeight - (AppHelper.boldMediumFont.getHeight() << 1)) /
                 2;



        // The layout string gives x 0, y margin, the panel width and the item height, centred
        // horizontally and top-aligned, followed after '#' by the prompt text.
        ListItem option = new ListItem(panelWidth,
                                       itemHeight,
                                       "buttons/gray|4,10,4,4",
                                       "buttons/green|4,10,4,4",
                                       "",
                                       "",
                                       AppHelper.boldMediumFont,
                                       0,
                                       "0," +
                                       margin + "," + panelWidth + "," +
                                       itemHeight +
                                       ",center,top#" + prompt,
                                       0,
                                       0,
                                       "logout");
        option.setSelectable(true);
        totalHeight += itemHeight;
        AppHelper.addPanel(panel, option, 1);
        option.setListener(this);

        // Only this single-line prompt is shortened with dots to fit panelWidth; the two-line
        // prompts are used as written.
        prompt = "Schliessen";
        prompt =
                AppHelper.truncateWithDots(prompt,
                                           AppHelper.boldMediumFont,
                                           panelWidth);
        // One text line, so only one font height is subtracted: (48 - 20) / 2 = 14 for a 20-pixel
        // font.
        margin = (itemHeight - AppHelper.boldMediumFont.getHeight()) / 2;
        option = new ListItem(panelWidth,
                              itemHeight,
                              "buttons/gray|4,10,4,4",
                              "buttons/green|4,10,4,4",
                              "",
                              "",
                              AppHelper.boldMediumFont,
                              0,
                              "0," + margin + "," + panelWidth + "," +
                              itemHeight +
                              ",center,top#" + prompt,
                              0,
                              0,
                              "schliessen");
        option.setSelectable(true);
        totalHeight += itemHeight;
        AppHelper.addPanel(panel, option, 1);
        option.setListener(this);

        prompt = "Nein,\ndoch nicht";
        margin = (itemHeight - (AppHelper.boldMediumFont.getHeight() << 1)) /
                 2;
        // Kept in a field because handleEvent recognises cancellation by identity with this exact
        // item.
        cancelButton = new ListItem(panelWidth,
                                    itemHeight,
                                    "buttons/gray|4,10,4,4",
                                    "buttons/green|4,10,4,4",
                                    "",
                                    "",
                                    AppHelper.boldMediumFont,
                                    0,
                                    "0," + margin + "," + panelWidth + "," +
                                    itemHeight +
                                    ",center,top#" + prompt,
                                    0,
                                    0,
                                    "abbrechen");
        cancelButton.setSelectable(true);
        totalHeight += itemHeight;
        AppHelper.addPanel(panel, cancelButton, 1);
        cancelButton.setListener(this);
        totalHeight += 8;
        totalHeight += 8;
        menu = new BaseCanvas();
        menu.setContent(panel);
    }

    /**
     * Both outcomes close the alert; the caller reads cancelled and selectedText afterwards.
     */
    public final void handleEvent(Envelope evt) {
        if (evt.getValue() == cancelButton) {
            cancelled = true;
        } else {
            cancelled = false;
            // A value that is not a ListItem still clears cancelled but leaves selectedText
            // unchanged.
            if (evt.getValue() instanceof ListItem) {
                selectedText = ((ListItem) evt.getValue()).getUrl();
            }
        }
        menu.finish();
    }
}
