/*
 * Starts the application and restores it after a pause. startApp installs a WidgetFactory as the
 * platform factory and registers the MIDlet with DisplayManager on every start. It then runs
 * initialize only when pauseApp has not set paused since the last start. initialize sets up
 * AppHelper and chooses the first screen from whether ApiClient.loadLoginInfo succeeds:
 * SplashScreen if it returns true, PlatformSelectScreen otherwise.
 */
package com.vz;

import javax.microedition.midlet.MIDlet;

import unnamed.AppHelper;
import unnamed.DisplayManager;
import unnamed.PlatformFactory;
import unnamed.PlatformSelectScreen;
import unnamed.SplashScreen;
import unnamed.WidgetFactory;

public class Midlet extends MIDlet
{
    public static final String version = "1";
    public static final String UPDATE_CHECKER_URL = "http://update.example/java/update.php";

    private boolean paused = false;

    public void initialize()
    {
        AppHelper.log(0, "Free memory at initialization: " + AppHelper.freeMemory2());

        AppHelper.init(this, "", "", "", "");

        if (ApiClient.loadLoginInfo())
        {
            try
            {
                AppHelper.pushScreen(new SplashScreen());
            }
            catch (Exception e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
            catch (Error e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
        }
        else
        {
            try
            {
                AppHelper.pushScreen(PlatformSelectScreen.getInstance());
            }
            catch (Exception e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
            catch (Error e)
            {
                AppHelper.showOutOfMemoryAlert();
            }
        }
    }

    public void startApp()
    {
        PlatformFactory.setInstance(new WidgetFactory());
        DisplayManager.setMidlet(this);
        System.out.println("Free memory at start: " + Runtime.getRuntime().freeMemory());

        // Only pauseApp sets paused, so the first start always initializes; a resume re-pushes the
        // screen already on top instead of rebuilding it.
        if (!paused)
        {
            initialize();
        }
        else
        {
            AppHelper.pushScreen(AppHelper.currentScreen());
        }

        paused = false;
    }

    public void pauseApp()
    {
        paused = true;
    }

    public void destroyApp(boolean b)
    {
    }
}
