package unnamed;

/**
 * A form with answer, hide and profile buttons.
 */
public final class MessageOptionsScreen implements ActionListener {
	/**If the form was manually closed or not.*/
	public boolean cancelled = true;

	/**The url of the selected button.*/
	public String selectedText = "";

	/**A BaseCanvas represents the top level container of the application display*/
	BaseCanvas form = null;

	/**A Container is a Panel that can contain other Panels and set the layout
	 * policy of the contained components.*/
	private Container panel = null;

	/**The cancel button.*/
	private ListItem cancelButton = null;

	/**The measured panel size in pixels.*/
	int contentHeight = 0;

	/**
	 * Constructor. Creates the panel and the buttons.
	 *
	 */
	public MessageOptionsScreen() {
		panel = new Container(new StackLayout(2));
		panel.getBounds().setMargin(0, 0, 0, 0);
		panel.getBounds().setPadding(0, 0, 0, 0);

		int buttonHeight = 0;
		int buttonWidth = 0;
		int ytext = 0;
		// A screenWidth of 320 gives 250.
		buttonWidth = AppHelper.screenWidth - 70;
		// Room for two text lines, each at least 24 high. A 16 px font gives 48.
		buttonHeight = 2 * Math.max(AppHelper.boldMediumFont.getHeight(), 24);
		// Vertical offset that centers the two lines. Height 48 with a 16 px font gives (48 - 32)
		// / 2 = 8.
		ytext = (buttonHeight - (AppHelper.boldMediumFont.getHeight() << 1)) / 2;

		ListItem thisButton = null;

		thisButton = new ListItem(buttonWidth, buttonHeight,
					"buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
					AppHelper.boldMediumFont, 0,
                                        "0," + ytext + "," + buttonWidth + "," + buttonHeight + ",center,top#Zurück-\n" + "gruscheln",
					0, 0, "zuruck");
		thisButton.setFocusable(true);
		AppHelper.addPanel(panel, thisButton, 1);
		thisButton.setListener(this);

		thisButton = new ListItem(buttonWidth, buttonHeight,
			"buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
			AppHelper.boldMediumFont, 0, "0," + ytext + "," + buttonWidth + "," + buttonHeight +
			",center,top#Gruscheln\n" + "ausblenden", 0, 0, "delete");
		thisButton.setFocusable(true);
		AppHelper.addPanel(panel, thisButton, 1);
		thisButton.setListener(this);

		thisButton = new ListItem(buttonWidth, buttonHeight,
			"buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
			AppHelper.boldMediumFont, 0, "0," + ytext + "," + buttonWidth + "," + buttonHeight +
			",center,top#Profil\n" + "ansehen", 0, 0, "profil");
		thisButton.setFocusable(true);
		AppHelper.addPanel(panel, thisButton, 1);
		thisButton.setListener(this);

		this.cancelButton = new ListItem(buttonWidth, 30,
			"buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
			AppHelper.boldMediumFont, 0,
                "0,0," + buttonWidth + "," + 30 + ",center,center#Abbrechen", 0, 0,
			"abbrechen");
		cancelButton.setFocusable(true);
		AppHelper.addPanel(panel, cancelButton, 1);
		cancelButton.setListener(this);

		// Three two-line buttons plus the 30 px cancel button, then 8 px above and below.
		contentHeight = buttonHeight * 3 + 30;

		contentHeight += 8 + 8;

		form = new BaseCanvas();
		// Set panel content
		form.setContent(panel);
	}

	/**
	 * Called when an action was performed on one of the controls.
	 *
	 * @param event the action event.
	 */
	public final void handleEvent(Envelope event) {
		// Compared by identity. Any other ListItem clears cancelled and hands over its URL.
		if (event.getValue() == this.cancelButton) {
			this.cancelled = true;
		}
		else {
			this.cancelled = false;
			if (event.getValue() instanceof ListItem) {
				ListItem tb = (ListItem)event.getValue();
				selectedText = tb.getUrl();
			}
		}

		form.refresh();
	}
}
