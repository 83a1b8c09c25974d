/*
 * A FormPanel that fills its editor through SocialSections.addGruschelList and turns a tap on a
 * list row into an action for one user. handleEvent sets the dragging flag and opens a
 * MessageOptionsScreen. Depending on the selected text, it pushes a ProfileMenuScreen or starts a
 * SendGreetingThread or DeleteGreetingThread for that user. isBusy always reports false.
 */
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
            ListItem row = (ListItem)c.getValue();
            // Row URLs are split on '|': field 0 must be gruschlerMenu and field 1 is the user id,
            // so gruschlerMenu|42 gives the id 42.
            if (AppHelper.substringBeforeNth(row.getUrl(), '|', 0).equalsIgnoreCase("gruschlerMenu"))
            {
                String userId = AppHelper.substringBeforeNth(row.getUrl(), '|', 1);

                MessageOptionsScreen optionsScreen = new MessageOptionsScreen();

                if (optionsScreen.form != null)
                {
                    // The options form is placed at the same offset on both axes, half the space
                    // left below contentHeight in screenHeight.
                    optionsScreen.form.showAt((AppHelper.screenHeight - optionsScreen.contentHeight) / 2,
                            (AppHelper.screenHeight - optionsScreen.contentHeight) / 2, 20, 20, false, true);
                }

                if (!optionsScreen.cancelled)
                {
                    // The three texts are compared case-insensitively; only the profil branch
                    // clears the flag itself, after switching the current FormPanel to its compact
                    // view.
                    if (optionsScreen.selectedText.equalsIgnoreCase("profil"))
                    {
                        ProfileMenuScreen profilemenuscreen = new ProfileMenuScreen(userId);
                        ((FormPanel)AppHelper.currentScreen()).showCompactView();
                        AppHelper.pushScreen(profilemenuscreen);
                        AppHelper.setDragging(false);
                    }
                    if (optionsScreen.selectedText.equalsIgnoreCase("zuruck"))
                    {
                        (new SendGreetingThread(this, userId)).start();
                    }
                    if (optionsScreen.selectedText.equalsIgnoreCase("delete"))
                    {
                        (new DeleteGreetingThread(this, userId)).start();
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
