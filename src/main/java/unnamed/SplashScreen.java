package unnamed;

import java.util.Vector;

/**
 * Builds the start screen in doLoad, then sets the dragging flag and starts a StartupThread;
 * isBusy always reports true. The layout depends on two tests: microedition.platform starts with
 * j2me or contains lg, and the screen is 240 wide and near 400 or 320 high. On such devices it
 * uses a full-screen background image with transparent spacers. Otherwise it adds a header image
 * scaled to the screen width and a ListItem carrying two wrapped texts as positioned spec strings.
 */
public final class SplashScreen extends FormPanel
{
    public SplashScreen()
    {
        super("0xD3DAE0", true, true, false, null, null, false, "", "", false, null);
    }

    protected final boolean doLoad(LoadingScreen loadingScreen, Object obj, boolean refresh)
    {
        // j2me/LG platforms with a 240x400 or 240x320 screen get a full-screen splash image
        if ((System.getProperty("microedition.platform").toLowerCase().startsWith("j2me")
            || System.getProperty("microedition.platform").toLowerCase().indexOf("lg") >= 0)
            && AppHelper.screenWidth == 240
            && (Math.abs(AppHelper.screenHeight - 400) <= 24 || AppHelper.screenWidth == 240
                && Math.abs(AppHelper.screenHeight - 320) <= 16))
        {
            editor.getBackground().setImage(AppHelper.loadImage("LG_Splash_240x400"));
            editor.getBackground().setLayoutMode((byte)5);
            editor.getBackground().setTint((byte)-95);

            ListItem spacer;
            // The taller screen range gets a 208-pixel spacer and the shorter one 178.
            if (Math.abs(AppHelper.screenHeight - 400) <= 24)
            {
                spacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(208), "empty");
            }
            else
            {
                spacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(178), "empty");
            }
            spacer.setVisible(true);
            editor.add(spacer);
        }
        else
        {
            int headerWidth = AppHelper.screenWidth;
            // Scales 43 per 240 pixels of screenWidth. Multiplying first keeps integer division
            // from giving 0, e.g. 320 gives 13760 / 240 = 57.
            int headerHeight = (43 * headerWidth) / 240;
            ListItem header = new ListItem(headerWidth, headerHeight, "splash_header1", "splash_header1", "", "splash_header1", "", "", AppHelper.smallFont, 0, AppHelper.smallFont, 0,
                    "", 0, 0, (byte)1, "");
            header.setVisible(false);
            editor.add(header);

            // Both texts wrap to screenWidth minus a 22 pixel inset on each side, the same bounds
            // the spec strings use.
            Vector welcomeLines = AppHelper.wrapWords("Willkommen bei den VZ-Netzwerken!", AppHelper.boldSmallFont, AppHelper.screenWidth - 22 - 22, 0, 0);
            Vector hintLines = AppHelper.wrapWords("Um Dich anzumelden, w\u00e4hle bitte Deine Plattform aus.", AppHelper.smallFont, AppHelper.screenWidth - 22 - 22, 0, 0);
            // The second text starts below every line of the first, e.g. 2 lines of a 14-pixel
            // font give 30.
            int secondTextTop = 2 + welcomeLines.size() * AppHelper.boldSmallFont.getHeight();
            int textRight = AppHelper.screenWidth - 22;

            // Each spec starts with left, top, right and bottom, then alignment, colour and style
            // fields, and puts the text after #; the second spec is appended directly to the
            // first.
            String welcomeMarkup = "22,2," + textRight + "," + (2 + AppHelper.boldSmallFont.getHeight()) + ",center,top,000000,sbs#" + AppHelper.joinLines(welcomeLines);
            String textMarkup = welcomeMarkup + 22 + "," + secondTextTop + "," + textRight + "," + (secondTextTop + AppHelper.smallFont.getHeight()) + ",center,top,000000,sps#" + AppHelper.joinLines(hintLines);

            // The item height counts both texts with the small font's line height plus 2 at the
            // top and 22 at the bottom.
            ListItem welcomeText = new ListItem(AppHelper.screenWidth, 2 + (welcomeLines.size() + hintLines.size()) * AppHelper.smallFont.getHeight() + 22,
                    "splash_header2|22,0,22,22", "", "", AppHelper.smallFont, 0, textMarkup, AppHelper.screenWidth - 3 - 3, 0);
            welcomeText.setVisible(false);
            editor.add(welcomeText);
        }

        // The same platform and size test as above also turns off full screen and adds a 300-pixel
        // bottom spacer.
        if ((System.getProperty("microedition.platform").toLowerCase().startsWith("j2me")
            || System.getProperty("microedition.platform").toLowerCase().indexOf("lg") >= 0)
            && (AppHelper.screenWidth == 240 && Math.abs(AppHelper.screenHeight - 400) <= 24 || AppHelper.screenWidth == 240
            && Math.abs(AppHelper.screenHeight - 320) <= 16))
        {
            editor.setFullScreen(false);

            ListItem bottomSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(300), "empty");
            bottomSpacer.setVisible(true);
            editor.add(bottomSpacer);
        }

        AppHelper.setDragging(true);

        (new StartupThread(this)).start();

        return true;
    }

    public final boolean isBusy()
    {
        return true;
    }
}
