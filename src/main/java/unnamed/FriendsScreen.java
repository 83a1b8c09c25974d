package unnamed;

public final class FriendsScreen extends FormPanel {

    private static FriendsScreen instance = null;
    private MessageComposer searchResults;

    private SearchFilter searchItem;

    public FriendsScreen(Object ztarget) {
        super(
                "0xE8E8E8",

                true,

                true,

                true,

                (null == ztarget) ? TopBar
                .createRefreshButton()
                : TopBar.createHeaderButtonWithTarget(
                        "Zurück", ztarget),

                null, true, "Freunde", "", true, ztarget);
    }

    protected final boolean doLoad(final LoadingScreen ui,
            final Object ztarget, boolean zfilter) {
        // show search result screen?
        searchResults = null;
        // A MessageComposer target switches taps to picking recipients instead of opening
        // profiles. The field is cleared first so that a reload with any other target returns to
        // profile mode.
        if (ztarget instanceof MessageComposer)
            searchResults = (MessageComposer) ztarget;


        // add filter?
        final Container ocontainer = editor.getContainer();
        final int osection = ocontainer.indexOf(editor);
        // The filter is inserted only while the editor sits at index 0. After insertion the editor
        // moves to index 1, so a reload never adds a second filter.
        if (osection == 0) {

             searchItem = new SearchFilter(this, 1);
            searchItem.setHint("Suche");
            ocontainer.insert(osection, searchItem);



        }

        // load friends
        SocialSections.addFriendList(this, editor, pendingTasks, ztarget,
                ui, zfilter);

        return true;
    }


    public final void handleEvent(final Envelope ozevent) {
        if (AppHelper.isTouchActive())
            return;

        // The dragging flag is held for the whole handler and released in finally, even on the
        // early return.
        AppHelper.setDragging(true);
        try {
            if (ozevent.getValue() instanceof ListItem) {
                ListItem ozitem = (ListItem) ozevent.getValue();
                // The item URL holds '|'-separated fields. The pieces taken with indexes 1 and 2
                // are the ids, and index 0 is the type checked below.
                String ouserid = AppHelper.substringBeforeNth(ozitem
                        .getUrl(), '|', 1);
                String ouserid2 = AppHelper.substringBeforeNth(ozitem
                        .getUrl(), '|', 2);


                if (searchResults != null) {
                    searchResults.toggleRecipient(ouserid, ouserid2, true);

                    // The icon follows the composer's state after the toggle, not the requested
                    // value.
                    if (searchResults.indexOfRecipient(ouserid) >= 0) {
                        ozitem.setSecondaryImage("buttons/nachricht_schreiben_mini");
                        ozitem.getOwner().repaint();
                    }else{
                        ozitem.setSecondaryImage("empty");
                        ozitem.getOwner().repaint();
                    }
                    return;
                }
                String ouserType = AppHelper.substringBeforeNth(
                        ozitem.getUrl(), '|', 0);
                if (ouserType.equalsIgnoreCase("profil") ) {

                    ProfileMenuScreen ziscreen = new ProfileMenuScreen(ouserid);

                    ((FormPanel) AppHelper.currentScreen())
                            .showCompactView();
                    AppHelper.pushScreen(ziscreen);
                }
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }
    public static FriendsScreen getInstance() {
        // create instance of the screen
        if (instance == null) {
            // Exception and Error are both reported as out of memory, so instance stays null and
            // callers can get null back.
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

        // True only while picking recipients for a composer.
        if (searchResults != null)
            return true;
        return false;
    }

}
