package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.idle;
import static unnamed.AppHarness.login;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.tap;
import static unnamed.AppHarness.waitFor;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.vz.ApiClient;

/** Start, platform choice, login, main menu, update offer, footer, Mehr, Informationen. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartLoginTest {

    @BeforeClass
    public static void startApp() throws Exception {
        AppHarness.start();
    }

    private static Component platformButton(int index) {
        ScrollingContainer editor = ((PlatformSelectScreen) screen()).editor;
        return ((Container) editor.getComponent(2 + index)).getComponent(0);
    }

    @Test
    public void a_wrongPasswordStaysOnFormThenLoginShowsMainMenuWithItsSections() throws Exception {
        assertTrue("no saved login: platform choice", screen() instanceof PlatformSelectScreen);
        tap(platformButton(0));
        assertTrue(screen() instanceof LoginScreen);

        login("anna@example.org", "falsch");
        assertTrue("a wrong password opens no main menu", screen() instanceof LoginScreen);

        login("anna@example.org", "geheim");
        waitFor(() -> find("Nein") != null);
        assertNotNull("a newer version is offered", find("Ja"));
        press("Nein");
        waitFor(() -> screen() instanceof MainMenu && find("gerade") != null);
        assertNotNull(find("Was machst Du gerade?"));
        assertNotNull(find("Du wurdest 1x gegruschelt"));
        assertNotNull(find("(In 3 Tagen!)"));
        assertNotNull(find("Du hast 1 neue Nachricht"));
        assertNotNull(find("Letzte Besucher Deiner Seite"));
        assertEquals("anna@example.org", ApiClient.loginEmail);

        // the new-mail row opens the Nachrichten tab
        press("mails");
        waitFor(() -> screen() instanceof MessagingScreen);

        // Mehr: Informationen and a legal text with the version label
        press("tab|4");
        waitFor(() -> screen() instanceof MainMenuScreen && find("info") != null);
        press("info");
        waitFor(() -> screen() instanceof InfoScreen && find("agb") != null);
        assertNotNull(find("v1.0.0"));
        press("agb");
        waitFor(() -> screen() instanceof TextFileScreen);
        idle();
        TextPanel text = (TextPanel) ((TextFileScreen) screen()).editor.getComponent(1);
        assertTrue(text.getText().contains("Allgemeine Geschäftsbedingungen"));
        assertTrue("the legal text is drawn", AppHarness.darkPixels(text) > 100);

        // a text longer than the screen scrolls by a drag on it
        text.setText(new String(new char[60]).replace("\0", "Absatz\n"));
        text.updateLayout();
        idle();
        int[] x = {text.getAbsoluteX() + 20};
        int[] y = {text.getAbsoluteY() + 150};
        DisplayManager.getInstance().pointerPressed(x, y);
        y[0] -= 100;
        DisplayManager.getInstance().pointerDragged(x, y);
        DisplayManager.getInstance().pointerReleased(x, y);
        waitFor(() -> ((TextFileScreen) screen()).editor.getScrollOffset() > 0);
        // a release away from the press in both axes, with no drag between, scrolls back
        int scrolled = ((TextFileScreen) screen()).editor.getScrollOffset();
        GameCanvasView canvas = (GameCanvasView) DefaultSurface.getCanvas(
                (DefaultSurface) DisplayManager.getInstance().createSurface());
        canvas.pointerPressed(x[0], y[0]);
        canvas.pointerReleased(x[0] + 20, y[0] + 100);
        waitFor(() -> ((TextFileScreen) screen()).editor.getScrollOffset() < scrolled);
    }

    @Test
    public void b_savedLoginStartsThroughTheSplashAndLogoutForgetsIt() throws Exception {
        ApiClient.saveLoginInfo("ben@example.org", "geheim", 1);
        ((com.vz.Midlet) AppHelper.getMidlet()).initialize();
        waitFor(() -> screen() instanceof MainMenu);
        assertTrue(ApiClient.loadLoginInfo());

        ApiClient.saveLoginInfo("ben@example.org", "falsch", 1);
        ((com.vz.Midlet) AppHelper.getMidlet()).initialize();
        waitFor(() -> screen() instanceof PlatformSelectScreen);
    }

    @Test
    public void c_rausHierCancelsOrClosesAndLogsOut() throws Exception {
        AppHarness.loginAsAnna();
        AppHarness.rausHier("abbrechen");
        waitFor(() -> find("abbrechen") == null);
        assertTrue(screen() instanceof MainMenuScreen);
        assertTrue(ApiClient.loadLoginInfo());

        AppHarness.rausHier("logout");
        waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof com.vz.Midlet));
        assertFalse("logout empties the saved login", ApiClient.loadLoginInfo());
    }
}
