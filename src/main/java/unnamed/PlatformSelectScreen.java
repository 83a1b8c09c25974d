/*
 * Builds the first screen, where the user picks one of three networks before logging in, and hands
 * the choice to LoginScreen. getInstance keeps a single instance and reloads it when it is not
 * ready. doLoad draws either a single splash image with spacers on certain 240-wide screens, or a
 * scaled header with wrapped welcome text. It then adds the three buttons and keeps them in static
 * fields. handleEvent compares the pressed item with those fields to choose a network name and
 * index.
 */
package unnamed;

import java.util.Vector;

public final class PlatformSelectScreen extends FormPanel {
	private static PlatformSelectScreen instance = null;
	private static ListItem studiVzButton = null;
	private static ListItem meinVzButton = null;
	private static ListItem schulerVzButton = null;

	private PlatformSelectScreen() {
		super("0xD3DAE0", true, true, false, null, null, false, "", "", false,
				null);
	}

	/**
	 * Registers this screen as the button's listener and adds the button to the editor through
	 * addPanel. The pressed state uses the same image name with a _pressed suffix.
	 */
	private ListItem createButton(String serverPrefix) {
		ListItem block;
		String imageName;
		// larger screens use the "btn_" image set, smaller ones "btn-"
		if (Math.min(AppHelper.screenWidth, AppHelper.screenHeight) > 240) {
			// For example, a 320x240 screen gives a minimum of 240, which is not above 240, so it
			// takes the btn- images.
			imageName = "btn_" + serverPrefix;
		} else {
			imageName = "btn-" + serverPrefix;
		}
		(block = new ListItem(0, 0, imageName, imageName + "_pressed", "", "", null, 0,
				"", 0, 0, "")).setListener(this);
		AppHelper.addPanel(editor, block, 1);
		return block;
	}

	protected final boolean doLoad(LoadingScreen loading, Object prev,
			boolean refresh) {
		// AppHelper.init is called again in handleEvent with the chosen network name.
		AppHelper.init(null, "VZ.res", "VZTheme", "meinVZ", "de");
		// Only platforms whose name starts with j2me or contains lg are checked for the single
		// splash-image layout.
		if (System.getProperty("microedition.platform").toLowerCase()
				.startsWith("j2me")
				|| System.getProperty("microedition.platform").toLowerCase()
						.indexOf("lg") >= 0) {
			// Applies only when the width is exactly 240 and the height is within 376-424 or
			// 304-336. Those screens use a single prebuilt splash image instead of the header and
			// text blocks.
			if ((AppHelper.screenWidth == 240 && Math
					.abs(AppHelper.screenHeight - 400) <= 24)
					|| (AppHelper.screenWidth == 240 && Math
							.abs(AppHelper.screenHeight - 320) <= 16)) {
				// These calls change the last item already in the editor. (byte) 161 wraps to -95.
				editor.getLastItem().setMainImage(
						AppHelper.loadImage("LG_Splash_240x400_Buttons"));
				editor.getLastItem().setMode((byte) 5);
				editor.getLastItem().setAlign((byte) 161);
				ListItem spacer;
				// The spacer height differs for the 400-high and the 320-high screens, so the items
				// after it start lower.
				if (Math.abs(AppHelper.screenHeight - 400) <= 24) {
					spacer = new ListItem(AppHelper.screenWidth / 2,
							AppHelper.atLeastEight(203), "empty");
				} else {
					spacer = new ListItem(AppHelper.screenWidth / 2,
							AppHelper.atLeastEight(178), "empty");
				}
				spacer.setSelectable(true);
				editor.addItem(spacer);
			} else {
				// Header height scales with the screen width. For example, 320 gives 320 * 43 / 240 =
				// 57.
				int headerHeight = AppHelper.screenWidth * 43 / 240;
				ListItem header;
				(header = new ListItem(AppHelper.screenWidth, headerHeight,
						"splash_header1", "splash_header1", "",
						"splash_header1", "", "", AppHelper.smallFont, 0,
						AppHelper.smallFont, 0, "", 0, 0, (byte) 1, ""))
						.setSelectable(false);
				editor.addItem(header);
				// Wrap width leaves 22 pixels on each side, matching the 22 to screenWidth - 22
				// range used in the layout markup.
				Vector title = AppHelper.wrapWords(
						"Willkommen bei den VZ-Netzwerken!",
						AppHelper.boldSmallFont,
						AppHelper.screenWidth - 22 - 22, 0, 0);
				Vector descr = AppHelper.wrapWords(
						"Um Dich anzumelden, wähle bitte Deine Plattform aus.",
						AppHelper.smallFont,
						AppHelper.screenWidth - 22 - 22, 0, 0);
				// The description starts 2 pixels down plus one bold line height per title line,
				// so a two-line title at height 14 places it at 30.
				int descrTop = 2
						+ title.size() * AppHelper.boldSmallFont.getHeight();
				// Two text areas, title then description. Each is given as four coordinates,
				// alignment and colour before the '#'. For example, a screenWidth of 320 and a
				// bold height of 14 start with "22,2,298,16".
				String markup = "22,2,"
						+ (AppHelper.screenWidth - 22)
						+ ","
						+ (2 + AppHelper.boldSmallFont
								.getHeight())
						+ ",center,top,000000,sbs#"
						+ AppHelper.joinLines(title)
						+ (22 + ","
								+ descrTop
								+ ","
								+ (AppHelper.screenWidth - 22)
								+ ","
								+ (descrTop + AppHelper.smallFont
										.getHeight())
								+ ",center,top,000000,sps#" + AppHelper
									.joinLines(descr));
				// The intro height is 2, plus all wrapped lines at small-font height, plus 22. For
				// example, 2 title lines and 2 description lines at 12 pixels give 2 + 48 + 22 =
				// 72.
				ListItem intro;
				(intro = new ListItem(
						AppHelper.screenWidth,
						2
								+ (title.size() + descr.size())
								* AppHelper.smallFont.getHeight()
								+ 22,
						"splash_header2|22,0,22,22",
						"",
						"",
						AppHelper.smallFont,
						0,
						markup,
						AppHelper.screenWidth - 3 - 3,
						0)).setSelectable(false);
				editor.addItem(intro);
			}
		} else {
			// Other platforms always get the header and text layout, built the same way as in the
			// branch above.
			int headerHeight = AppHelper.screenWidth * 43 / 240;
			ListItem header;
			(header = new ListItem(AppHelper.screenWidth, headerHeight, "splash_header1",
					"splash_header1", "", "splash_header1", "", "",
					AppHelper.smallFont, 0, AppHelper.smallFont, 0, "", 0, 0,
					(byte) 1, "")).setSelectable(false);
			editor.addItem(header);
			Vector title = AppHelper.wrapWords(
					"Willkommen bei den VZ-Netzwerken!",
					AppHelper.boldSmallFont, AppHelper.screenWidth
							- 22 - 22, 0, 0);
			Vector descr = AppHelper.wrapWords(
					"Um Dich anzumelden, wähle bitte Deine Plattform aus.",
					AppHelper.smallFont, AppHelper.screenWidth
							- 22 - 22, 0, 0);
			int descrTop = 2 + title.size()
					* AppHelper.boldSmallFont.getHeight();
			String markup = "22,2,"
					+ (AppHelper.screenWidth - 22)
					+ ","
					+ (2 + AppHelper.boldSmallFont
							.getHeight())
					+ ",center,top,000000,sbs#"
					+ AppHelper.joinLines(title)
					+ (22 + ","
							+ descrTop
							+ ","
							+ (AppHelper.screenWidth - 22)
							+ ","
							+ (descrTop + AppHelper.smallFont
									.getHeight()) + ",center,top,000000,sps#" + AppHelper
							.joinLines(descr));
			ListItem intro;
			(intro = new ListItem(AppHelper.screenWidth, 2
					+ (title.size() + descr.size())
					* AppHelper.smallFont.getHeight() + 22,
					"splash_header2|22,0,22,22", "", "",
					AppHelper.smallFont, 0, markup, AppHelper.screenWidth
							- 3 - 3, 0)).setSelectable(false);
			editor.addItem(intro);
		}
		// The buttons are added after the intro items, so they follow them in the editor. The
		// static fields are replaced on each load, and handleEvent uses them to identify the
		// press.
		studiVzButton = createButton("studiVZ");
		meinVzButton = createButton("meinVZ");
		schulerVzButton = createButton("schulerVZ");

		if (System.getProperty("microedition.platform").toLowerCase()
				.startsWith("j2me")
				|| System.getProperty("microedition.platform").toLowerCase()
						.indexOf("lg") >= 0) {
			// On the splash-image screens the editor is hidden and a 300-pixel spacer is added
			// after the buttons.
			if ((AppHelper.screenWidth == 240 && Math
					.abs(AppHelper.screenHeight - 400) <= 24)
					|| (AppHelper.screenWidth == 240 && Math
							.abs(AppHelper.screenHeight - 320) <= 16)) {
				editor.setVisible(false);
				ListItem bottomSpacer;
				(bottomSpacer = new ListItem(AppHelper.screenWidth / 2,
						AppHelper.atLeastEight(300), "empty"))
						.setSelectable(true);
				editor.addItem(bottomSpacer);
			}
		}
		return true;
	}

	public final void handleEvent(Envelope event) {
		if (AppHelper.isTouchActive())
			return;
		AppHelper.setDragging(true);

		try {
			// The first network, index 0, is used when the event value is none of the three
			// buttons.
			String network = "studiVZ";
			int networkIndex = 0;
			if (event.getValue() instanceof ListItem) {
				ListItem source;
				if ((source = (ListItem) event.getValue()) == studiVzButton) {
					network = "studiVZ";
					networkIndex = 0;
				}

				if (source == meinVzButton) {
					network = "meinVZ";
					networkIndex = 1;
				}

				if (source == schulerVzButton) {
					network = "schulerVZ";
					networkIndex = 2;
				}
			}

			AppHelper.init(null, "VZ.res", "VZTheme", network, "de");
			// The index passed is 0, 1 or 2, matching the network name given to init just before.
			new LoginScreen().selectNetwork(networkIndex);
		} catch (Throwable e) {
			throw e;
		}
	}

	/**
	 * Any Exception or Error during construction shows the out-of-memory alert and returns null,
	 * because instance stays null. A later call tries again.
	 */
	public static PlatformSelectScreen getInstance() {
		if (instance == null) {
			try {
				instance = new PlatformSelectScreen();
			} catch (Exception e) {
				AppHelper.showOutOfMemoryAlert();
			} catch (Error e) {
				AppHelper.showOutOfMemoryAlert();
			}
		} else if (!instance.ready) {
			instance.reload();
		}

		return instance;
	}

	/**
	 * This screen always reports busy, unlike the other screens here, which return false.
	 */
	public final boolean isBusy() {
		return true;
	}
}
