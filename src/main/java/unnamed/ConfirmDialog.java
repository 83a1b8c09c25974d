package unnamed;

import java.util.Vector;

/**
 * Modal yes/no dialog showing a wrapped question.
 */
public final class ConfirmDialog implements Screen {
	private BaseCanvas canvas = null;

	private ListItem yesItem = null;

	private ListItem noItem = null;

	/** False after "Ja", true after "Nein" or when nothing was chosen. */
	public boolean declined = true;

	private int contentHeight = 0;

	/**
	 * Builds the dialog UI with the supplied prompt and yes/no actions.
	 *
	 * @param text question presented to the user
	 */
	public ConfirmDialog(String text) {
		Container container;
// The width comes from screenWidth minus 70, as in the other pickers.
container = new Container(new StackLayout(2));container.getStyle().setPadding(0, 0, 0, 0);container.getStyle().setMargin(0, 0, 0, 0);int buttonWidth = AppHelper.screenWidth - 70;
		int buttonHeight = Math.max(AppHelper.boldMediumFont.getHeight(), 30);
		// The question is wrapped to the button width. Each wrapped line adds its font height plus
		// 4 to contentHeight.
		Vector elements = AppHelper.wrapWords(text, AppHelper.boldMediumFont, buttonWidth, 4, 0);

		for(int i = 0; i < elements.size(); ++i) {TextLabel textLabel = new TextLabel((String) elements.elementAt(i));
			this.contentHeight += AppHelper.boldMediumFont.getHeight() + 4;container.add(textLabel);
		}

		// contentHeight adds both button heights plus 8 + 8 for padding.
		this.yesItem = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Ja", 0, 0, "");this.yesItem.setEnabled(true);this.contentHeight += buttonHeight;AppHelper.addPanel(container, this.yesItem, 1);this.yesItem.setListener(this);this.noItem = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Nein", 0, 0, "");this.noItem.setEnabled(true);this.contentHeight += buttonHeight;AppHelper.addPanel(container, this.noItem, 1);this.noItem.setListener(this);this.contentHeight = this.contentHeight + 8 + 8;this.canvas = new BaseCanvas();this.canvas.setContent(container);
	}

	/**
	 * Centers the dialog on screen using the calculated content height.
	 */
	public final void layout() {if (this.canvas != null) {
			// Both arguments use screenHeight. For example, screenHeight 240 and contentHeight 120
			// give 60. A contentHeight above screenHeight gives a negative value.
			this.canvas.setBounds((AppHelper.screenHeight - this.contentHeight) / 2, (AppHelper.screenHeight - this.contentHeight) / 2, 20, 20, false, true);
		}
	}

	/**
	 * Mirrors button taps to a boolean result.
	 */
	public final void handleEvent(Envelope event) {if (event.getValue() == this.yesItem) {this.declined = false;this.canvas.refresh();}

		// Both checks run, but a tap matches at most one button.
		if (event.getValue() == this.noItem) {this.declined = true;this.canvas.refresh();}
	}
}
