/*
 * Title bar laid out as one row: a leading spacer, an optional left item, a spacer, the title text
 * or a logo, a spacer and an optional right item. The spacers are sized so the title sits near the
 * centre of the screen. handleEvent compares the pressed button's URL with fixed strings and runs
 * the matching action, and the static factories build buttons that carry those URLs. The static
 * pendingTarget is shared by all bars: createHeaderButtonWithTarget sets it, createHeaderButton
 * clears it, and the back action reads it.
 */
package unnamed;

import com.vz.ApiClient;

/**
 * Top-bar.
 */
public final class TopBar extends TitledPanel implements ActionListener {
	private String title = "";
	private FormPanel ownerScreen = null;
	/**
	 * Static, so the target from the most recent factory call applies to every bar.
	 */
	private static Object pendingTarget = null;
	
	public ListItem rightItem = null;
	/**
	 * Creates a new TopBar.
	 *
	 * @param screenArg The screen that owns this bar.
	 * @param name The name.
	 * @param subName The subname.
	 * @param font The font.
	 * @param alignment The alignment.
	 * @param itemLeft A component.
	 * @param itemRight A component.
	 */
	public TopBar(FormPanel screenArg, String name, String subName, Font font, int alignment, ListItem itemLeft, ListItem itemRight) {
		// Stack layout 1 lays the bar's items out in a row, left to right, in the order they are
		// added below.
		super("top_bar|5,5,5,5", new StackLayout(1));
		
		this.ownerScreen = screenArg;
		setStretched(true);
		setScrollable(false);
		
		ListItem header;
		
		// Counts the items that need a margin: 2 to start, plus 1 for each side item present.
		// availableWidth reserves 2 px per item.
		int i = 2;

		int leftItemSize = 0;
		if(itemLeft != null) {
			leftItemSize = itemLeft.getSize();
			i++;
		}
		
		// Platforms whose name contains "nokia" get 26 extra px on the left, added here and to the
		// leading spacer below.
		String platform = System.getProperty("microedition.platform");
		if (platform.toLowerCase().indexOf("nokia") >= 0)
			leftItemSize += 26;
		int rightItemSize = 0;
		if(itemRight != null) {
			this.rightItem = itemRight;
			rightItemSize = itemRight.getSize();
			i++;
		}
		
		header = null;
		// Example: both items present (i = 4), right 40, left 30, screenWidth 240 gives 240 - 8 -
		// 80 = 152 px for the title. The larger side is counted twice so the title stays centred.
		int availableWidth = AppHelper.screenWidth - (i << 1) - 2 * Math.max(rightItemSize, leftItemSize);
		title = name;
		// subName is appended only when both parts are non-empty, so an empty name with a
		// non-empty subName still shows the logo.
		if(!title.equals("") && !subName.equals(""))
			title = title +  " " + subName;
		int desiredWidth;
		if(title.equals("")) {
			header = new ListItem(0, 0, "top_logo");
			header.setEnabled(false);
			desiredWidth = header.getSize();
		}
		else {
			// Longer text is shortened with dots to fit availableWidth. desiredWidth is then the
			// width the text actually takes.
			title = AppHelper.truncateWithDots(title, font, availableWidth);
			desiredWidth = font.stringWidth(title);
		}

		int emptyWidth = 2;
		if (platform.toLowerCase().indexOf("nokia") >= 0)
			emptyWidth += 26;
		
		// Leading spacer: 2 px, or 28 px on Nokia.
		ListItem emptyLabel = new ListItem(emptyWidth, getRowHeight(), "empty");
		emptyLabel.setEnabled(false);
		addItem(emptyLabel);

		if(itemLeft != null) {
			itemLeft.setListener(this);
			AppHelper.addPanel(this, itemLeft, 3);
		}
		
		// Half of the width the title leaves free, minus the left item. For example, screen 240
		// and title 100 give (240-4-100)/2 = 68, and a 30 px left item leaves a 38 px spacer. When
		// the result is 0 or less, no spacer is added.
		int freeWidth = (AppHelper.screenWidth-4- desiredWidth)/2;

		
		freeWidth -= leftItemSize;
		if(freeWidth > 0) {
			emptyLabel = new ListItem(freeWidth, getRowHeight(), "empty");
			emptyLabel.setEnabled(false);
			addItem(emptyLabel);
		}
		if (header != null) 
			addItem(header);
		else {
			// Disabled item exactly as wide as the title, drawing it in white and centred.
			emptyLabel = new ListItem(desiredWidth, getRowHeight(), "empty", "empty", "", "empty","","",font,0xffffff,font,0xffffff, "0,0," + desiredWidth + "," + getRowHeight() + ",center,center#" + title,
					0, 0, (byte) 0, "");
			
			emptyLabel.setEnabled(false);
			AppHelper.addPanel(this, emptyLabel, 1);
		}
		// Same calculation for the right side, using the right item's size.
		freeWidth = (AppHelper.screenWidth-4- desiredWidth)/2;
		
		freeWidth -= rightItemSize;
		if(freeWidth > 0) {
			emptyLabel = new ListItem(freeWidth, getRowHeight(), "empty");
			emptyLabel.setEnabled(false);
			addItem(emptyLabel);
		}

		if(itemRight != null) {
			itemRight.setListener(this);
			AppHelper.addPanel(this, itemRight, 3);
		}

	}

	public final void handleEvent(Envelope e) {
		//#if (MIDP2)
		if(AppHelper.isTouchActive())
			return;
		// Dragging is set before the dispatch. Branches that finish at once clear it. A confirmed
		// gruscheln or a confirmed exit leaves it set.
		AppHelper.setDragging(true);
		try {
		//#endif
		
		if(e.getValue() instanceof ListItem) {
			ListItem button = (ListItem) e.getValue();
			// The URL checks are separate ifs that ignore case, so each check runs against every
			// URL.
			if(button.getUrl().equalsIgnoreCase("refresh")) {
				ownerScreen.reload();
				AppHelper.setDragging(false);
			}
			
			if(button.getUrl().equalsIgnoreCase("zurück")) {	
				FormPanel screen = (FormPanel)AppHelper.currentScreen();
				if(screen != null)
					screen.showFullView();
				
				// With a MessageComposer as target, the current screen returns to its default view
				// and is popped, and the composer's owner and the target are cleared. With no
				// target, the screen is simply popped.
				if(pendingTarget != null) {
					if(pendingTarget instanceof MessageComposer) {
						FormPanel screen2 = (FormPanel)AppHelper.currentScreen();
						screen2.showDefaultView();
						AppHelper.popScreen();
						((MessageComposer)pendingTarget).setOwner((FormPanel) null);
						pendingTarget = null;
					}
				}
				else
					AppHelper.popScreen();
				AppHelper.setDragging(false);
			}
			
			if(button.getUrl().equalsIgnoreCase("raus hier")) {
				ExitDialog exitDialog = new ExitDialog();
				if(exitDialog.menu != null) {
				exitDialog.menu.setBounds((AppHelper.screenHeight-exitDialog.totalHeight)/2, (AppHelper.screenHeight-exitDialog.totalHeight)/2,20,20,false,true);
				}
				if(!exitDialog.cancelled)
				{
					// Choosing logout blanks a saved record before the application ends.
					if(exitDialog.selectedText.equals("logout")==true){
						AppHelper.saveRecord("VZlog", "");
					}

					AppHelper.getMidlet().notifyDestroyed();
				}
				else {
					AppHelper.setDragging(false);

				}
			}
			
			if(button.getUrl().equalsIgnoreCase("writePinnwand")) {
				MessageEditor me = new MessageEditor();
				final FormPanel screenf = this.ownerScreen;
				if(screenf != null)
					me.owner = screenf;

				if(me.container != null)
				{
				// The editor is centred vertically when it fits on the screen; otherwise it starts
				// at the top.
				if(me.contentHeight < AppHelper.screenHeight)
					me.container.setBounds((AppHelper.screenHeight-me.contentHeight)/2, (AppHelper.screenHeight-me.contentHeight)/2, 15,15, false, true);
				else
					me.container.setBounds(0, 0, 15,15, false, true);
				}
				AppHelper.setDragging(false);
			}
			
			if(button.getUrl().equalsIgnoreCase("chat")) {
				ChatScreen.getInstance();
				ChatScreen.openChat();
				
				AppHelper.setDragging(false);
			}

			
			
			if(button.getUrl().equalsIgnoreCase("writeMail")) {	
				MessageComposer mc = new MessageComposer("","","");
				mc.setOwner(this.ownerScreen);
				AppHelper.setDragging(false);
			}
			
	
			
			if(button.getUrl().equalsIgnoreCase("photo")) {	

				PhotoSourceMenu sourceMenu = new PhotoSourceMenu();
				if(sourceMenu.canvas != null)
				{
				sourceMenu.canvas.setBounds((AppHelper.screenHeight - (sourceMenu.contentHeight+8+8))/2, (AppHelper.screenHeight - (sourceMenu.contentHeight+8+8))/2,20,20,false,true);
				}
				// "camera" starts capture and shows an error message if it cannot start. "upload"
				// switches the current screen to its compact view and pushes a photo browser.
				if(sourceMenu.cancelled == false)
				{	
					if(sourceMenu.selectedText.equalsIgnoreCase("camera")){
						try {
							PhotoCaptureCanvas cam = PhotoCaptureCanvas.getInstance();
							boolean ready = cam.startCapture();
							if(ready==false)	{

								MessageScreen message = new MessageScreen("There was an error while initializing the Mobile Media API. Maybe your mobile phone doesn't support this API.");
								message.showCentered();
							}

						} catch (Exception e2) {
							AppHelper.logException(e2);
						}
					}
					if(sourceMenu.selectedText.equalsIgnoreCase("upload"))
					{
						PhotoBrowser photoBrowser = new PhotoBrowser();
						FormPanel formcomp = (FormPanel)AppHelper.currentScreen();
						formcomp.showCompactView();
						AppHelper.pushScreen(photoBrowser);
					}
				}
				AppHelper.setDragging(false);
			}
			
			
			// Matches any URL that starts with "gruscheln|". The sender thread is given this bar
			// and the pressed button.
			if(button.getUrl().startsWith("gruscheln|")) {
				
				ConfirmDialog cd = new ConfirmDialog("Du möchtest " + SocialSections.fullName + " gruscheln?");
				cd.layout();
				if(!cd.declined)
				{	
					GruschelSender gs = new GruschelSender(this,button);
					gs.start();
				}
				else AppHelper.setDragging(false);
			}
			
			// Prefix tests that ignore case. The current screen must be a ChatScreen for the cast
			// to succeed.
			if(button.getUrl().toLowerCase().startsWith("ein")) {
				((ChatScreen)AppHelper.currentScreen()).connect(ApiClient.loginEmail, ApiClient.loginPassword);
				AppHelper.setDragging(false);
			}
			else if(button.getUrl().toLowerCase().startsWith("aus")) {
				((ChatScreen)AppHelper.currentScreen()).disconnect();
				AppHelper.setDragging(false);
			}
		}
		
		//#if (MIDP2)
		} finally {
		}
		//#endif
		
	}
	
	/**
	 * Its URL "refresh" triggers ownerScreen.reload() in handleEvent.
	 */
	public static ListItem createRefreshButton()
	{
		return new ListItem(0, 0, "buttons/load_back", "buttons/load_back",	"border|000000", "", null, 0, "", 0,
				0,  (byte) 5, "refresh");
	}
	/**
	 * Text of 4 characters or fewer is made 15% wider, e.g. 20 px becomes 23. The button is 8 px
	 * wider than the text and 31 px high. Its URL is the lower-cased text, which handleEvent
	 * matches, and building it clears the shared pending target.
	 */
	public static ListItem createHeaderButton( String text) {
		
		int textLength = AppHelper.smallFont.stringWidth(text);
		if(text.length()<=4)
			textLength = textLength*115/100;
	
		AppHelper.smallFont.getHeight();
		pendingTarget = null;
		return new ListItem(4 + textLength + 4, 31, "buttons/btn_header|4,4,4,4", "buttons/btn_header|4,4,4,4", "border|000000", "",
				AppHelper.smallFont, 0xFFFFFF, "4,4," + (textLength + 4) + ",27,center,center#" + text,
				0, 0, (byte) 0, text.toLowerCase());

	}
	
	/**
	 * Changes the label and URL only. Unlike createHeaderButton, it does not widen short text or
	 * resize the item.
	 */
	public static void setHeaderText( ListItem textblock, String text) {
		
		int textLength = AppHelper.smallFont.stringWidth(text);
		AppHelper.smallFont.getHeight();
		textblock.setText("4,4," + (textLength + 4) + ",27,center,center#" + text);
		textblock.setUrl(text.toLowerCase());

	}

	/**
	 * Same layout as createHeaderButton without the 15% widening. It stores targetArg for the back
	 * action.
	 */
	public static ListItem createHeaderButtonWithTarget( String text, Object targetArg) {
		
		int textLength = AppHelper.smallFont.stringWidth(text);
		AppHelper.smallFont.getHeight();
		TopBar.pendingTarget = targetArg;
		return new ListItem(4 + textLength + 4, 31, "buttons/btn_header|4,4,4,4", "buttons/btn_header|4,4,4,4", "border|000000", "",
				AppHelper.smallFont, 0xFFFFFF, "4,4," + (textLength + 4) + ",27,center,center#" + text,
				0, 0, (byte) 0, text.toLowerCase());

	}
	
	public static ListItem createPhotoButton()
	{
		
		ListItem button = null;
		
		// The app property is treated as empty when absent.
		String disablePhotoFeatures = AppHelper.getMidlet().getAppProperty("VZ-disablePhotoFeatures");
		if(disablePhotoFeatures==null)
			disablePhotoFeatures = "";
		// Returns null on platforms whose name starts with "j2me" or contains "lg", on low memory,
		// or when the property is "1", so callers must accept a null button.
		if(System.getProperty("microedition.platform").toLowerCase().startsWith("j2me") || System.getProperty("microedition.platform").toLowerCase().indexOf("lg")>-1 || AppHelper.isLowMemory() || disablePhotoFeatures.equals("1")){
		}
		else
			button = new ListItem(0, 0, "buttons/foto_machen", "buttons/foto_machen",	"border|000000", "", null, 0, "", 0,
					0,  (byte) 5, "photo");
		return button;
	}
	/**
	 * targetURL is the string handleEvent matches, e.g. "writeMail".
	 */
	public static ListItem createMessageButton(String targetURL)
	{
		return new ListItem(0, 0, "buttons/nachricht_schreiben", "buttons/nachricht_schreiben",	"border|000000", "", null, 0, "", 0,
				0,  (byte) 5, targetURL);
	}
	
	public static ListItem createGreetButton(String targetURL)
	{
		return new ListItem(0, 0, "buttons/gruscheln", "buttons/gruscheln",	"border|000000", "", null, 0, "", 0,
				0,  (byte) 5, targetURL);
	}
}
