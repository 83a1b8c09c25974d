/*
 * Builds a vertical menu with a camera button only when the platform reports video capture, a
 * file-selection button only when the FileConnection API is present, and a cancel button that is
 * always added. handleEvent stores the outcome in cancelled and selectedText, then refreshes the
 * canvas.
 */
package unnamed;

/**
 * Simple picker that lets the user choose between the camera and the local
 * photo library.
 */
public final class PhotoSourceMenu implements Screen {
	/**
	 * Starts true, so it stays true until a button other than cancel sends an event.
	 */
	public boolean cancelled = true;

	/**
	 * Set from getUrl of the tapped button; a cancel tap leaves the earlier value in place.
	 */
	public String selectedText = "";

	BaseCanvas canvas = null;

	private Container container = null;

	private ListItem cancelItem = null;

	int contentHeight = 0;

	/**
	 * Builds the menu and wires the buttons for camera capture and file upload.
	 */
	public PhotoSourceMenu() {
		ListItem button;

		this.container = new Container(new StackLayout(2));
// The button width comes from screenWidth minus 70.
container.getStyle().setPadding(0, 0, 0, 0);container.getStyle().setMargin(0, 0, 0, 0);int buttonWidth = AppHelper.screenWidth - 70;
		// At least 42 pixels, or taller if the bold small font is taller.
		int buttonHeight = Math.max(AppHelper.boldSmallFont.getHeight(), 42);
		String videoCapture;
		// Only a case-insensitive "true" adds the camera button; a missing property gives null and
		// skips it.
		if ((videoCapture = System.getProperty("supports.video.capture")) != null && videoCapture.equalsIgnoreCase("true")) {
			(button = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Foto aufnehmen", 0, 0, "camera")).setEnabled(true);
			AppHelper.addPanel(this.container, button, 1);button.setListener(this);
			this.contentHeight += buttonHeight;
		}

		String fileBrowser;
		// Any non-null version string counts as support; the value itself is not checked.
		if ((fileBrowser = System.getProperty("microedition.io.file.FileConnection.version")) != null) {
			(button = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Foto auswählen", 0, 0, "upload")).setEnabled(true);
			AppHelper.addPanel(this.container, button, 1);button.setListener(this);
			this.contentHeight += buttonHeight;
		}

		this.cancelItem = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Abbrechen", 0, 0, "abbrechen");this.cancelItem.setEnabled(true);AppHelper.addPanel(this.container, this.cancelItem, 1);this.cancelItem.setListener(this);this.contentHeight += buttonHeight;
		this.canvas = new BaseCanvas();this.canvas.setContent(this.container);
	}

	public final void handleEvent(Envelope event) {
		if (event.getValue() == this.cancelItem) {			this.cancelled = true;
		} else {this.cancelled = false;
	
		// The instanceof check guards the cast; any other value still clears cancelled but keeps
		// selectedText.
		if (event.getValue() instanceof ListItem) {this.selectedText = ((ListItem) event.getValue()).getUrl();}
	
		}
	// Runs for every event, whichever branch was taken.
	this.canvas.refresh();
	}
 }
