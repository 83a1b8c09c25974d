/*
 * Shows pinboard entries fifteen at a time, with a button to load more and an options popup for
 * each entry. doLoad resets scrollOffset and has SocialSections.addPinboardEntries add the first
 * page and return the total count. It adds the more button only when entries remain. The static
 * accessors let code outside the class read and change the offset and count.
 */
package unnamed;

public final class PinboardScreen extends FormPanel {
	private int scrollOffset;
	private int itemCount;
	ListItem moreButton;

	public PinboardScreen() {
		super("0xE8E8E8", true, true, true, TopBar
				.createHeaderButton("Zurück"), TopBar
				.createMessageButton("writePinnwand"), true,
				SocialSections.fullName, "", true, null);
	}

	protected final boolean doLoad(LoadingScreen loading, Object prev,
			boolean refresh) {
		AppHelper
				.log(-1,
						"*************************************** PINNWAND **********************************************");
		// Each load restarts at the first page. Afterwards scrollOffset is 15, so the button
		// appears only when more than 15 entries exist.
		scrollOffset = 0;
		itemCount = SocialSections.addPinboardEntries(this, editor,
				pendingTasks, scrollOffset, 15, true, loading, refresh);
		scrollOffset += 15;
		if (scrollOffset < itemCount) {
			int width = AppHelper.screenWidth;
			// The button is at least 30 pixels high, even with a smaller font.
			int height = Math.max(
					AppHelper.boldMediumFont.getHeight(), 30);
			moreButton = new ListItem(width, height,
					"buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "",
					"",
					AppHelper.boldMediumFont,
					0,
					"0,0," + width + "," + height
							+ ",center,center#Weitere Eintrage",
					0, 0, "weitere");
			moreButton.setSelectable(true);
			editor.addItem(moreButton);
			moreButton.setListener(this);
		}
		// The trailing spacer is 8 pixels, or 30 when microedition.platform starts with j2me or
		// contains lg, before atLeastEight is applied.
		int spacerHeight = 8;
		if (System.getProperty("microedition.platform").toLowerCase()
				.startsWith("j2me")
				|| System.getProperty("microedition.platform")
						.toLowerCase().indexOf("lg") >= 0) {
			spacerHeight = 30;
		}
		ListItem spacer;
		(spacer = new ListItem(AppHelper.screenWidth / 2, AppHelper
				.atLeastEight(spacerHeight), "empty")).setSelectable(true);
		editor.addItem(spacer);
		return true;
	}

	public final void handleEvent(Envelope event) {
		if (AppHelper.isTouchActive())
			return;
		AppHelper.setDragging(true);

		try {
			if (event.getValue() instanceof ListItem) {
				ListItem source;
				// Item URLs are read as '|'-separated fields by index. For menu items these fields
				// are the action, profile id, entry id and a true/false flag passed to the popup.
				String action = AppHelper.substringBeforeNth(
						(source = (ListItem) event.getValue()).getUrl(),
						'|', 0);
				String entryId;
				String entryFlag;
				if (action
						.equalsIgnoreCase("pinnwandMenu")) {
					String profileId = AppHelper.substringBeforeNth(
							source.getUrl(), '|', 1);
					entryId = AppHelper.substringBeforeNth(
							source.getUrl(), '|', 2);
					entryFlag = AppHelper.substringBeforeNth(
							source.getUrl(), '|', 3);
					EntryOptionsPopup popup;
					(popup = new EntryOptionsPopup(entryId,
							entryFlag
									.equalsIgnoreCase("true"))).owner = this;
					if (popup.menu != null) {
						// For example, totalHeight 100 and screenHeight 240 give (240 - 116) / 2 =
						// 62.
						int menuHeight = popup.totalHeight
								+ 8 + 8;
						popup.menu.showAt(
								(AppHelper.screenHeight - menuHeight) / 2,
								(AppHelper.screenHeight - menuHeight) / 2,
								20, 20, false, true);
					}

					// Cancelling only clears the dragging flag. Choosing profil opens the profile
					// screen for that entry's profile id.
					if (popup.cancelled) {
						AppHelper.setDragging(false);
					} else {
						if (popup.selectedAction
								.equalsIgnoreCase("profil")) {
							ProfileMenuScreen profileScreen = new ProfileMenuScreen(
									profileId);
							((FormPanel) AppHelper
									.currentScreen()).showCompactView();
							AppHelper.pushScreen(profileScreen);
						}
					}
				}

				// The more button's URL is exactly weitere, and pressing it starts a background
				// loader that is given this screen for both arguments.
				if (source.getUrl()
						.equalsIgnoreCase("weitere")) {
					new CacheLoaderThread(this, this).start();
				}
			}
		} catch (Throwable e) {
			throw e;
		}
	}

	public final boolean isBusy() {
		return false;
	}

	static int setItemCount(PinboardScreen screen,
			int value) {
		screen.itemCount = value;
		return value;
	}

	static int getScrollOffset(PinboardScreen screen) {
		return screen.scrollOffset;
	}

	static int setScrollOffset(PinboardScreen screen,
			int value) {
		screen.scrollOffset = value;
		return value;
	}

	static int getItemCount(PinboardScreen screen) {
		return screen.itemCount;
	}
}
