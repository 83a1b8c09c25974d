/*
 * Lays out five equal-width tab buttons in a row and routes a fired button to selectTab, which
 * records the index, switches a FormPanel screen to its compact view and pushes that tab's screen.
 * A static unread flag, set through setIndicator, makes paint draw a red dot on the chat tab.
 */
package unnamed;

/**
 * The tab bar at the foot of the screens: Start, Profil, Plauderkasten, Nachrichten, Mehr. A tab
 * shows its screen; the chat tab is marked while chat messages are unread.
 */
public final class FooterPanel extends Container implements ActionListener {
    /**
     * The order fixes the indices used by selectTab's switch and by buttons[2] in paint.
     */
    private static final String[] TABS = {"Start", "Profil", "Plauderkasten", "Nachrichten",
        "Mehr"};
    private static int selected = 0;
    private static boolean unread = false;
    private final ListItem[] buttons = new ListItem[TABS.length];

    public FooterPanel() {
        super(new StackLayout(1));
        getNormalStyle().setBackgroundColor(0x5A6E82);
        // Integer division: a 240 px screen gives 48 px per tab, while 242 px leaves 2 px unused.
        int width = AppHelper.screenWidth / TABS.length;
        // At least 24 px; a 20 px font gives 28.
        int height = Math.max(24, AppHelper.smallFont.getHeight() + 8);
        for (int i = 0; i < TABS.length; i++) {
            // selected is static, so a footer built after selectTab bolds the tab chosen last;
            // footers already built keep their fonts.
            Font font = i == selected ? AppHelper.boldSmallFont : AppHelper.smallFont;
            buttons[i] = new ListItem(width, height, "buttons/btn_flat|4,4,4,4",
                    "buttons/btn_white|4,4,4,4", "", "buttons/btn_white|4,4,4,4", "", "", font,
                    0, font, 0, "0,0," + width + "," + height + ",center,center#"
                    + AppHelper.truncateWithDots(TABS[i], font, width - 4), 0, 0, (byte) 0,
                    "tab|" + i);
            buttons[i].setFocusable(true);
            buttons[i].setListener(this);
            add(buttons[i]);
        }
    }

    /** Shows the screen of tab index (3 is Nachrichten). */
    public static void selectTab(int index) {
        selected = index;
        Object screen;
        switch (index) {
        case 1:
            screen = ProfileMenuScreen.getInstance();
            break;
        case 2:
            screen = ChatScreen.getInstance();
            break;
        case 3:
            screen = MessagingScreen.getInstance();
            break;
        case 4:
            screen = MainMenuScreen.getInstance();
            break;
        default:
            // Index 0 and any index outside 1 to 4 land here.
            screen = MainMenu.getInstance();
        }
        if (AppHelper.currentScreen() instanceof FormPanel) {
            ((FormPanel) AppHelper.currentScreen()).showCompactView();
        }
        AppHelper.pushScreen(screen);
    }

    /** Marks the chat tab while chat messages are unread. */
    public static void setIndicator(boolean hasUnread) {
        unread = hasUnread;
        DisplayManager.getInstance().refresh();
    }

    public final void handleEvent(Envelope event) {
        if (AppHelper.isTouchActive()) {
            return;
        }
        AppHelper.setDragging(true);
        // The finally clears the dragging flag even when selectTab throws.
        try {
            for (int i = 0; i < buttons.length; i++) {
                if (event.getValue() == buttons[i]) {
                    selectTab(i);
                }
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }

    public void paint(DrawingContext g) {
        super.paint(g);
        if (unread) {
            ListItem chat = buttons[2];
            // A quarter of the button height, at least 6 px: a 28 px button gives 7.
            int size = Math.max(6, chat.getHeight() / 4);
            g.setColor(0xD00000);
            // Button positions are added to the footer's own origin, placing the dot 2 px in from
            // the chat tab's top-right corner.
            g.fillArc(getX() + chat.getX() + chat.getWidth() - size - 2,
                    getY() + chat.getY() + 2, size, size);
        }
    }
}
