package unnamed;

/**
 * The main menu screen of this application.
 */
public final class MainMenuScreen
    extends FormPanel
{
    /** The instance. */
    private static MainMenuScreen instance = null;

    /**
     * Hide constructor.
     */
    private MainMenuScreen(Object i)
    {
        // The constructor argument is not used. Instances come only from getInstance.
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Raus hier"),
              null, true, "Mehr", "", true, null);
    }

    /**
     * This code loads the content. 
     */
    protected final boolean doLoad(LoadingScreen loadingScreen, Object data, boolean needRefresh)
    {
        // The URL tokens "friends" and "info" must match the case-insensitive checks in
        // handleEvent.
        SocialSections.addCenteredButton(this, editor, "buttons/btn_white", "buttons/btn_flat",
                AppHelper.boldMediumFont, 0, "Meine Freunde", 1,
                "friends");
        SocialSections.addCenteredButton(this, editor, "buttons/btn_white", "buttons/btn_flat",
                AppHelper.boldMediumFont, 0, "Informationen", 1,
                "info");
                
        return true;
    }

    /** A tab of the footer: showing it drops the screens beneath. */
    public final boolean isBusy()
    {
        return true;
    }

    public final boolean isBackAllowed()
    {
        // The main menu cannot be left with back.
        return false;
    }
    
    public final void handleEvent(Envelope evt)
    {
        // Events are dropped while touch is active.
        if (!AppHelper.isTouchActive())
        {
            // The dragging flag is held while the event is handled and is always cleared in
            // finally, even if pushing a screen throws.
            AppHelper.setDragging(true);
            
            try
            {
                // more info?
                if (evt.getValue() instanceof ListItem)
                {
                    ListItem link = (ListItem) evt.getValue();
                    if (link.getUrl().equalsIgnoreCase("friends"))
                    {
                        FriendsScreen f = FriendsScreen.getInstance();
                        
                        // switch the current screen to the compact view.
                        FormPanel fp = (FormPanel) AppHelper.currentScreen();
                        // The current screen is switched to its compact view before the new screen
                        // is pushed on top of it.
                        fp.showCompactView();

                        // show the friends screen now.
                        AppHelper.pushScreen(f);
                    }
                    else
                    if (link.getUrl().equalsIgnoreCase("info"))
                    {
                        InfoScreen i = InfoScreen.getInstance();
                        
                        // switch the current screen to the compact view.
                        FormPanel fp = (FormPanel) AppHelper.currentScreen();
                        fp.showCompactView();
                        
                        // show the info/about screen.
                        AppHelper.pushScreen(i);
                    }
                }
            }
            finally
            {
                AppHelper.setDragging(false);
            }
        }
    }

    /**
     * Returns the singleton instance of this class.
     *
     * @return the screen instance
     */
    public static MainMenuScreen getInstance()
    {
        // If construction fails with an error or exception, an out-of-memory alert is shown and
        // null is returned. instance stays null, so the next call tries again.
        if (instance == null)
        {
            try
            {
                instance = new MainMenuScreen(null);
            }
            catch (Error e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
            catch (Exception e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
        }

        return instance;
    }
}
