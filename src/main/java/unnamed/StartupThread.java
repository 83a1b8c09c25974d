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
            int index = Math.max(0, Math.min(SKINS.length - 1, ApiClient.serverIndex));
            AppHelper.init(null, "VZ.res", "VZTheme", SKINS[index], "de");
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
