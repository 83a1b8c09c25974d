package unnamed;

/**
 * Simple picker that lets the user choose between the camera and the local
 * photo library.
 */
public final class PhotoSourceMenu implements Screen {
	/**
	 * Stays true after "Abbrechen" or when nothing has been tapped. Either source button sets it
	 * to false.
	 */
	public boolean confirmed = true;

	public String selectedText = "";

	BaseCanvas canvas = null;

	private Container container = null;

	private ListItem cancelItem = null;

	/**
	 * Sum of the heights of the buttons that are actually added.
	 */
	int contentHeight = 0;

	/**
	 * Builds the menu and wires the buttons for camera capture and file upload.
	 */
	public PhotoSourceMenu() {
		ListItem PanelVideoAufnehmen;

		this.container = new Container(new StackLayout(2));
// The button width comes from screenWidth minus 70.
container.getStyle().setPadding(0, 0, 0, 0);container.getStyle().setMargin(0, 0, 0, 0);int InnerBreite = AppHelper.screenWidth - 70;
		int InnerHoehe = Math.max(AppHelper.boldSmallFont.getHeight(), 42);
		String videoCapture;
		// The camera button is added only when the property is exactly "true", ignoring case.
		if ((videoCapture = System.getProperty("supports.video.capture")) != null && videoCapture.equalsIgnoreCase("true")) {
			(PanelVideoAufnehmen = new ListItem(InnerBreite, InnerHoehe, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + InnerBreite + "," + InnerHoehe + ",center,center#Foto aufnehmen", 0, 0, "camera")).setEnabled(true);
			AppHelper.addPanel(this.container, PanelVideoAufnehmen, 1);PanelVideoAufnehmen.setListener(this);
			this.contentHeight += InnerHoehe;
		}

		String fileBrowser;
		// The library button needs only a non-null FileConnection version property; its value is
		// not checked.
		if ((fileBrowser = System.getProperty("microedition.io.file.FileConnection.version")) != null) {
			(PanelVideoAufnehmen = new ListItem(InnerBreite, InnerHoehe, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + InnerBreite + "," + InnerHoehe + ",center,center#Foto auswählen", 0, 0, "upload")).setEnabled(true);
			AppHelper.addPanel(this.container, PanelVideoAufnehmen, 1);PanelVideoAufnehmen.setListener(this);
			this.contentHeight += InnerHoehe;
		}

		this.cancelItem = new ListItem(InnerBreite, InnerHoehe, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + InnerBreite + "," + InnerHoehe + ",center,center#Abbrechen", 0, 0, "abbrechen");this.cancelItem.setEnabled(true);AppHelper.addPanel(this.container, this.cancelItem, 1);this.cancelItem.setListener(this);this.contentHeight += InnerHoehe;
		this.canvas = new BaseCanvas();this.canvas.setContent(this.container);
	}

	public final void handleEvent(Envelope event) {		ListItem PanelAccept;
		if (event.getValue() == this.cancelItem) {			this.confirmed = true;
		} else {this.confirmed = false;
	
		// Receives the tapped button's url, which is "camera" or "upload".
		if (event.getValue() instanceof ListItem) {this.selectedText = (PanelAccept = (ListItem) event.getValue()).getUrl();}
	
		}
	// Refreshes after every tap, including cancel.
	this.canvas.refresh();
	}
 }
