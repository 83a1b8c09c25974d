package unnamed;

public final class GruschlerMenuScreen extends FormPanel
{
    public GruschlerMenuScreen()
    {
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zur\u00fcck"), null, true, "Gruschler", "", false, null);
    }

    protected final boolean doLoad(LoadingScreen loadingScreen, Object obj, boolean reload)
    {
        SocialSections.addGruschelList(this, editor, pendingTasks, reload);
        return true;
    }

    public final void handleEvent(Envelope c)
    {
        // Events are ignored while a touch is active. A cancelled form or any other event clears
        // the flag again; the started threads clear it when they finish.
        if (AppHelper.isTouchActive())
        {
            return;
        }
        AppHelper.setDragging(true);
        if (c.getValue() instanceof ListItem)
        {
            ListItem textblock = (ListItem)c.getValue();
            // The URL has the form gruschlerMenu|id. Field 1 is the id passed to the profile
            // screen and the greeting threads.
            if (AppHelper.substringBeforeNth(textblock.getUrl(), '|', 0).equalsIgnoreCase("gruschlerMenu"))
            {
                String s = AppHelper.substringBeforeNth(textblock.getUrl(), '|', 1);

                MessageOptionsScreen messageoptionsscreen = new MessageOptionsScreen();

                MessageOptionsScreen messageoptionsscreen1 = messageoptionsscreen;
                if (messageoptionsscreen.form != null)
                {
                    // Shows the options form; cancelled and selectedText are read right after
                    // showAt returns.
                    messageoptionsscreen1.form.showAt((AppHelper.screenHeight - messageoptionsscreen1.contentHeight) / 2,
                            (AppHelper.screenHeight - messageoptionsscreen1.contentHeight) / 2, 20, 20, false, true);
                }

                if (!messageoptionsscreen.cancelled)
                {
                    // Choices are compared ignoring case. The profile choice compacts the current
                    // screen before pushing the profile.
                    if (messageoptionsscreen.selectedText.equalsIgnoreCase("profil"))
                    {
                        ProfileMenuScreen profilemenuscreen = new ProfileMenuScreen(s);
                        ((FormPanel)AppHelper.currentScreen()).showCompactView();
                        AppHelper.pushScreen(profilemenuscreen);
                        AppHelper.setDragging(false);
                    }
                    if (messageoptionsscreen.selectedText.equalsIgnoreCase("zuruck"))
                    {
                        (new SendGreetingThread(this, s)).start();
                    }
                    if (messageoptionsscreen.selectedText.equalsIgnoreCase("delete"))
                    {
                        (new DeleteGreetingThread(this, s)).start();
                    }
                }
                else AppHelper.setDragging(false);
            }
            else AppHelper.setDragging(false);
        }
        else AppHelper.setDragging(false);
    }

    public final boolean isBusy()
    {
        return false;
    }
}
