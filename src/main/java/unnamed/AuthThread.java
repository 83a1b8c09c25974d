/*
 * Logs in on its own thread. It shows a LoadingScreen and saves the credentials held in
 * LoginScreen's static fields with the form's selected index, then calls ApiClient.login and
 * pushes MainMenu only when that returns true. On normal and failing paths the loader is dismissed
 * and the dragging flag cleared; a runtime exception or error is rethrown after that cleanup.
 */
package unnamed;

import com.vz.ApiClient;

final class AuthThread extends Thread
{
    private final LoginScreen form;

    AuthThread(LoginScreen loginScreen)
    {
        form = loginScreen;
    }

    public final void run()
    {
        boolean loggedIn = false;
        LoadingScreen loadingscreen = new LoadingScreen();
        loadingscreen.show();
        try
        {
            ApiClient.saveLoginInfo(LoginScreen.username, LoginScreen.password, form.selectedIndex);
            loggedIn = ApiClient.login();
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
            if (loggedIn)
            {
                AppHelper.pushScreen(MainMenu.getInstance());
            }
        }
        catch (Exception exception)
        {
        }
        AppHelper.setDragging(false);
    }
}
