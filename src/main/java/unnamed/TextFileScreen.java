/*
 * Shows a text resource bundled with the application as one wrapped, non-selectable text panel
 * between two spacers. doLoad reads the file named by its data, decodes it as UTF-8, wraps it to
 * the screen width minus 20 with the small font and rejoins the lines. The loader's progress moves
 * through 20, 50 and 80. A failed read is logged and leaves the text empty.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class TextFileScreen
    extends FormPanel
{
    public TextFileScreen(String title, String textFilePath)
    {
        super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zurück"), null, true, title, "", true, textFilePath);
    }
    
    protected final boolean doLoad(LoadingScreen loader, Object additionalData, boolean refresh)
    {
        if (loader != null) loader.setProgress(20); 
        // The load data must be the resource name as a String.
        String fileName = (String)additionalData;
        InputStream stream = null;
        Vector fileLines = new Vector();
        String fileContent = "";
        try
        {
            // The leading "/" makes the name absolute from the resource root. A missing resource
            // gives null, so available() throws and the text stays empty.
            stream = AppHelper.getMidlet().getClass().getResourceAsStream("/" + fileName);
            // The bytes reported by available() and any further bytes are collected, then decoded
            // as UTF-8 together.
            int bytesAvailable = stream.available();
            ByteArrayOutputStream fileBytes = new ByteArrayOutputStream();
            if (bytesAvailable > 0)
            {
                byte[] bytes = new byte[bytesAvailable];
                // read may return -1, which is clamped to 0 so no bytes are written.
                fileBytes.write(bytes, 0, Math.max(stream.read(bytes, 0, bytesAvailable), 0));
            }
            for (int i; (i = stream.read()) != -1;)
                fileBytes.write(i);
            fileContent = new String(fileBytes.toByteArray(), "UTF-8");
        }
        catch(Exception e)
        {
            AppHelper.logException(e);
        }
        finally
        {
            try
            {
                if (stream != null)
                    stream.close();
            }
            catch(Exception e)
            {
                AppHelper.logException(e);
            }
        }
        if (loader != null) loader.setProgress(50);
        int wrapWidth = AppHelper.screenWidth - 20;
        // Wrapping to screenWidth minus 20 leaves room for the panel's padding and background
        // edges.
        fileLines = AppHelper.wrapText(fileContent, AppHelper.smallFont, wrapWidth, 0);
        String fileText = AppHelper.joinLines(fileLines);
        if (loader != null) loader.setProgress(80);
        ListItem topSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(8), "empty");
        topSpacer.setFocusable(true);
        editor.add(topSpacer);
        TextPanel content = new TextPanel();
        // One background object is shared by the normal, focus and press states, so the panel
        // looks the same in each.
        ClippedPicture background = new ClippedPicture(content, "buttons/btn_white", 15, 12, 15, 12);
        content.getNormalStyle().setBackground(background);
        content.getFocusStyle().setBackground(background);
        content.getPressStyle().setBackground(background);
        content.getNormalStyle().setPadding(8, 5, 5, 5);
        content.getFocusStyle().setPadding(8, 5, 5, 5);
        content.getPressStyle().setPadding(8, 5, 5, 5);
        content.getNormalStyle().setMargin(0, 0, 0, 0);
        content.getFocusStyle().setMargin(0, 0, 0, 0);
        content.getPressStyle().setMargin(0, 0, 0, 0);
        content.getNormalStyle().setBorder(0);
        content.getFocusStyle().setBorder(0);
        content.getPressStyle().setBorder(0);
        content.setSelectable(false);
        content.setFocusable(false);
        content.setWrapped(true);
        content.setText(fileText);
        content.setVisible(false);
        editor.add(content);
        int bottomSpace = 8;
        // larger bottom space on "j2me" and LG platforms
        try
        {
            // A missing platform property throws and is swallowed, keeping 8.
            if (System.getProperty("microedition.platform").toLowerCase().startsWith("j2me") || System.getProperty("microedition.platform").toLowerCase().indexOf("lg") >= 0)
                bottomSpace = 30;
        }
        catch(Exception e) { }
        ListItem bottomSpacer = new ListItem(AppHelper.screenWidth / 2, AppHelper.atLeastEight(bottomSpace), "empty");
        bottomSpacer.setFocusable(true);
        editor.add(bottomSpacer);
        return true;
    }

    /**
     * Always reports loading.
     */
    public final boolean isLoading()
    {
        return true;
    }

    /**
     * The screen reacts to no events.
     */
    public final void handleEvent(Envelope envelope) {
    }

    public final boolean isBusy()
    {
        return false;
    }
    
}
