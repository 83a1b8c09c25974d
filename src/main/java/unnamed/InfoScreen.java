/*
 * Single shared screen that lists legal and about pages as buttons with separators between them,
 * followed by a version line, with spacers above and below. Each button carries a url key that
 * handleEvent maps to a TextFileScreen with a title and an HTML file name, which is pushed after
 * the compact view is shown. getInstance builds the screen when first needed and reloads it when
 * it exists but is not ready.
 */
package unnamed;

import java.util.Vector;

public final class InfoScreen extends FormPanel {
	/**
	 * Stays null until a construction succeeds, and stays null when construction fails.
	 */
	private static InfoScreen instance;

	private InfoScreen() {
		super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zur\u00fcck"), null, true, "Informationen", "", true, null);
	}
	
	protected boolean doLoad(LoadingScreen loadingScreen, Object parameter, boolean refresh) {
		ListItem helperBlock = new ListItem(AppHelper.screenWidth/2, AppHelper.atLeastEight(5), "empty", "", "", AppHelper.smallFont, 0, "", 0, 0);
		helperBlock.setVisible(true);
		editor.add(helperBlock);
		
		int contentWidth = AppHelper.screenWidth;
		contentWidth -= (3+3);
		
		String text = "Rechtliche Hinweise";
		// The headline wraps at the content width, which is the screen width minus 6; its block
		// height is the number of lines times the height of the bold medium font.
		Vector textList = AppHelper.wrapWords(text, AppHelper.smallFont, contentWidth, 0, 0);
		int blockHeight = textList.size() * AppHelper.boldMediumFont.getHeight();
		
		ListItem headlineBlock = new ListItem(contentWidth, blockHeight, "empty", "", "", AppHelper.smallFont, 0, "3,0," + (contentWidth-3) + "," + blockHeight + ",left,top#" + AppHelper.joinLines(textList), 0, 0);
		headlineBlock.setVisible(false);
		AppHelper.addPanel(editor, headlineBlock, 1);
		
		SocialSections.addButton(this, editor, "buttons/btn_white_1", "buttons/btn_flat_1", AppHelper.boldSmallFont, 0, "AGB", 1, "agb");
		SocialSections.addSeparator(editor);
		SocialSections.addButton(this, editor, "buttons/btn_white_2", "buttons/btn_flat_2", AppHelper.boldSmallFont, 0, "Datenschutz", 1, "datenschutz");
		SocialSections.addSeparator(editor);
		SocialSections.addButton(this, editor, "buttons/btn_white_2", "buttons/btn_flat_2", AppHelper.boldSmallFont, 0, "Verhaltenskodex", 1, "verhaltenskodex");
		SocialSections.addSeparator(editor);
		
		SocialSections.addButton(this, editor, "buttons/btn_white_2", "buttons/btn_flat_2", AppHelper.boldSmallFont, 0, "Impressum", 1, "impressum");
		SocialSections.addSeparator(editor);
		SocialSections.addButton(this, editor, "buttons/btn_white_2", "buttons/btn_flat_2", AppHelper.boldSmallFont, 0, "\u00dcber uns", 1, "uberuns");
		SocialSections.addSeparator(editor);
		
		// getAppProperty returns null for an absent key, which is why the device entry is checked
		// for null; when the device entry is not empty, a space and its value are added after the
		// version.
		String version = "v" + AppHelper.midlet.getAppProperty("MIDlet-Version");
		String targetDevice = AppHelper.midlet.getAppProperty("VZ-targetdevice");
		if ((targetDevice != null) && (!targetDevice.equals(""))) {
			version += " " + targetDevice; 
		}
		
		// The empty url means selecting the version line opens nothing.
		SocialSections.addRightAlignedButton(this, editor, "buttons/btn_white_3", "buttons/btn_flat_3", AppHelper.boldSmallFont, 0, version, 1, "");
		
		helperBlock = new ListItem(AppHelper.screenWidth/2, AppHelper.atLeastEight(8), "empty");
		helperBlock.setVisible(true);
		editor.add(helperBlock);
		
		return true;
	}
	
	public void handleEvent(Envelope event) {
		if (!AppHelper.isTouchActive()) {
			AppHelper.setDragging(true);
			try {
				if (event.getValue() instanceof ListItem) {
					ListItem block = (ListItem) event.getValue();
					TextFileScreen screen = null;
					
					// These are separate ifs, but the keys all differ, so at most one matches; an
					// unmatched url, such as the version line's empty one, leaves screen null and
					// nothing is pushed.
					if (block.getUrl().equalsIgnoreCase("agb")) {
						screen = new TextFileScreen("AGB", "agb.html");
						
					} if (block.getUrl().equalsIgnoreCase("datenschutz")) {
						screen = new TextFileScreen("Datenschutz", "policy.html");
						
					} if (block.getUrl().equalsIgnoreCase("verhaltenskodex")) {
						screen = new TextFileScreen("Verhaltenskodex", "rules.html");
						
					} if (block.getUrl().equalsIgnoreCase("impressum")) {
						screen = new TextFileScreen("Impressum", "impressum.html");
						
					} if (block.getUrl().equalsIgnoreCase("uberuns")) {
						screen = new TextFileScreen("\u00dcber uns", "aboutus.html");
						
					} 
					
					if (screen != null) {
						showCompactView();
						AppHelper.pushScreen(screen);
					}
				}
			} finally {
				AppHelper.setDragging(false);
			}
		}
	}
	
	/**
	 * The first call builds the screen; if construction throws any Error or Exception, the
	 * out-of-memory alert is shown and null is returned, and the next call tries again.
	 */
	public static InfoScreen getInstance() {
		if (instance == null) {
			try {
				instance = new InfoScreen();
			} catch (Error error) {
				AppHelper.showOutOfMemoryAlert();
			} catch (Exception initError) {
				AppHelper.showOutOfMemoryAlert();
			}
		} else {
			if (!instance.ready) instance.reload();
		}

		return instance;
	}
	
	public boolean isBusy() {
		return false;
	}
}
