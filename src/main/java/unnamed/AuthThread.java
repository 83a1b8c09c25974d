package unnamed;

import com.vz.ApiClient;

final class AuthThread extends Thread
{
    private final NetworkChooser source;

    AuthThread(NetworkChooser chooser)
    {
        source = chooser;
    }

    public final void run()
    {
        boolean flag = false;
        LoadingScreen loadingscreen = new LoadingScreen();
        loadingscreen.show();
        try
        {
            // Credentials are saved before the login attempt, so they are kept even when login
            // fails.
            ApiClient.saveLoginInfo(NetworkChooser.username, NetworkChooser.password, source.selectedIndex);
            flag = ApiClient.login();
        }
        catch (RuntimeException e)
        {
            loadingscreen.dismiss();
            AppHelper.setDragging(false);
            throw e;
        }
        catch (Error e)
        {
            loadingscreen.dismiss();
            AppHelper.setDragging(false);
            throw e;
        }
        loadingscreen.dismiss();

        try
        {
            // Only a successful login opens the main menu. Exceptions from the push are swallowed.
            if (flag)
            {
                MainMenu mainmenu;
                AppHelper.pushScreen(mainmenu = MainMenu.getInstance());
            }
        }
        catch (Exception exception)
        {
        }
        AppHelper.setDragging(false);
    }
}
