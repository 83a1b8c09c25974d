/*
 * Shows the friend list as a lazily created singleton form screen. Each load inserts a search
 * filter above the editor once and fills the list through SocialSections. When the load target is
 * a MessageComposer, tapping a friend toggles that friend as a recipient and swaps the row's
 * secondary image. Otherwise, a tap on an entry of type "profil" opens that user's profile. Type,
 * user id and name are read from the item url with AppHelper.substringBeforeNth at indexes 0, 1
 * and 2 on '|'.
 */
package unnamed;

public final class FriendsScreen extends FormPanel {

    private static FriendsScreen instance = null;
    private MessageComposer composer;

    private SearchFilter searchFilter;

    /**
     * A null target gives the top bar a refresh button; any other target gives a "Zurück" header
     * button bound to that target.
     */
    public FriendsScreen(Object target) {
        super(
                "0xE8E8E8",

                true,

                true,

                true,

                (null == target) ? TopBar
                .createRefreshButton()
                : TopBar.createHeaderButtonWithTarget(
                        "Zurück", target),

                null, true, "Freunde", "", true, target);
    }

    protected final boolean doLoad(final LoadingScreen loadingScreen,
            final Object target, boolean refresh) {
        // show search result screen?
        composer = null;
        if (target instanceof MessageComposer)
            composer = (MessageComposer) target;


        // add filter?
        final Container outer = editor.getContainer();
        final int editorIndex = outer.indexOf(editor);
        // The filter is inserted at the editor's index, ahead of it, so later loads no longer see
        // index 0 and do not add a second filter.
        if (editorIndex == 0) {

             searchFilter = new SearchFilter(this, 1);
            searchFilter.setHint("Suche");
            outer.insert(editorIndex, searchFilter);



        }

        // load friends
        SocialSections.addFriendList(this, editor, pendingTasks, target,
                loadingScreen, refresh);

        return true;
    }


    public final void handleEvent(final Envelope event) {
        // Events are ignored while AppHelper reports touch as active.
        if (AppHelper.isTouchActive())
            return;

        // Dragging is set for the handling and cleared in finally, which also covers the early
        // return in composer mode.
        AppHelper.setDragging(true);
        try {
            if (event.getValue() instanceof ListItem) {
                ListItem item = (ListItem) event.getValue();
                String userId = AppHelper.substringBeforeNth(item
                        .getUrl(), '|', 1);
                String name = AppHelper.substringBeforeNth(item
                        .getUrl(), '|', 2);


                if (composer != null) {
                    composer.toggleRecipient(userId, name, true);

                    // The image follows the composer's recipient list after the toggle, not the
                    // toggle itself, so a failed add still shows the empty image.
                    if (composer.indexOfRecipient(userId) >= 0) {
                        item.setSecondaryImage("buttons/nachricht_schreiben_mini");
                        item.getOwner().repaint();
                    }else{
                        item.setSecondaryImage("empty");
                        item.getOwner().repaint();
                    }
                    return;
                }
                String type = AppHelper.substringBeforeNth(
                        item.getUrl(), '|', 0);
                if (type.equalsIgnoreCase("profil") ) {

                    ProfileMenuScreen profile = new ProfileMenuScreen(userId);

                    ((FormPanel) AppHelper.currentScreen())
                            .showCompactView();
                    AppHelper.pushScreen(profile);
                }
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }
    /**
     * Creates the single instance on first use. If construction throws an Exception or Error, an
     * out-of-memory alert is shown and null is returned, and the next call tries again. An
     * existing instance that is not ready is reloaded instead.
     */
    public static FriendsScreen getInstance() {
        // create instance of the screen
        if (instance == null) {
            try {
                instance = new FriendsScreen(null);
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

    public final boolean isBusy() {

        return false;
    }

    public final boolean isEnabled() {

        // Enabled only in composer mode, that is, when the last load received a MessageComposer
        // target.
        if (composer != null)
            return true;
        return false;
    }

}
