package unnamed;

import com.vz.ApiClient;

/**
 * Starts with the saved login: applies the saved platform's skin, logs in and shows the main
 * menu, or the platform choice when the login fails.
 */
final class StartupThread extends Thread {
    /** The skins of the platforms, by platform index, as the platform choice names them. */
    private static final String[] SKINS = {"studiVZ", "meinVZ", "schulerVZ"};

    private final SplashScreen splash;

    StartupThread(SplashScreen splash) {
        this.splash = splash;
    }

    public final void run() {
        try {
            AppHelper.init(null, "VZ.res", "VZTheme", SKINS[ApiClient.serverIndex], "de");
            if (ApiClient.login()) {
                AppHelper.pushScreen(MainMenu.getInstance());
            } else {
                AppHelper.pushScreen(PlatformSelectScreen.getInstance());
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }
}
