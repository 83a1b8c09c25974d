/*
 * Lists the friends' feed, filled by SocialSections when the panel loads, and opens a
 * ProfileMenuScreen when a row whose URL starts with "profile" is chosen.
 */
package unnamed;

/**
 * Buschfunk: the feed of the user's friends; a row opens the profile it is about.
 */
public final class BuschfunkScreen extends FormPanel {
    public BuschfunkScreen() {
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, true,
                "Buschfunk", "", false, null);
    }

    protected final boolean doLoad(LoadingScreen loading, Object data, boolean refresh) {
        SocialSections.addFeedEntries(this, editor, pendingTasks, 0, refresh);
        return true;
    }

    public final void handleEvent(Envelope event) {
        if (AppHelper.isTouchActive()) {
            return;
        }
        // The dragging flag covers the whole handling and is cleared in the finally block, even if
        // building or pushing the profile screen throws.
        AppHelper.setDragging(true);
        try {
            ListItem block;
            if (event.getValue() instanceof ListItem
                    && (block = (ListItem) event.getValue()).getUrl().startsWith("profile")) {
                ProfileMenuScreen profile = new ProfileMenuScreen(
                        AppHelper.substringBeforeNth(block.getUrl(), '|', 1));
                showCompactView();
                AppHelper.pushScreen(profile);
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }

    public final boolean isBusy() {
        return false;
    }
}
