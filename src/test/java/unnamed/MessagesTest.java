/*
 * Logs in as anna and walks through the messages tab. It opens an inbox row by its url and checks
 * the reply and sender entries. It then writes a message to two friends, with the body entered in
 * a platform TextBox. The API stub is queried as each recipient to confirm delivery, and then the
 * sent message is deleted from the outbox both on screen and on the server.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.tap;
import static unnamed.AppHarness.type;
import static unnamed.AppHarness.waitFor;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Messages: read with Antworten, write to two friends (the body in the phone's own text box),
 * delete from the outbox.
 */
public class MessagesTest {

    @BeforeClass
    public static void startAndLogin() throws Exception {
        AppHarness.start();
        AppHarness.loginAsAnna();
    }

    @Test
    public void readWriteToTwoFriendsAndDelete() throws Exception {
        press("tab|3");
        // "mailRead|2|1000" is matched against a row's url in AppHarness.find.
        waitFor(() -> screen() instanceof MessagingScreen && find("mailRead|2|1000") != null);
        press("mailRead|2|1000");
        waitFor(() -> find("Löschen") != null);
        assertNotNull("a message with one recipient offers Antworten", find("Antworten"));
        assertNotNull(find("Von: Ben Schulz"));
        press("Zurück");

        press("writeMail");
        waitFor(() -> find("friends") != null);
        press("friends");
        waitFor(() -> screen() instanceof FriendsScreen && find("Ben Schulz") != null);
        press("Ben Schulz");
        // Both friends are tapped while the friends screen stays open; zurück returns to the form
        // with them chosen.
        press("Clara Wolf");
        press("zurück");
        waitFor(() -> find("friends") != null);
        // The first text field of the form gets "hi" through the on-screen keyboard.
        tap(AppHarness.field((Container) AppHarness.form(), 0));
        type("hi");
        // the body in the phone's text box: chosen with the keys, FIRE, typed, OK
        AppHarness.fire(AppHarness.item((Container) AppHarness.form(), 0));
        // FIRE on the body area hands input to the platform's own TextBox, which becomes the
        // Display's current screen.
        Display display = Display.getDisplay(AppHelper.getMidlet());
        waitFor(() -> display.getCurrent() instanceof TextBox);
        TextBox box = (TextBox) display.getCurrent();
        // The text is set directly, and OK is then delivered to the canvas's command listener just
        // as the soft key would deliver it.
        box.setString("servus");
        ((CommandListener) DefaultSurface.getCanvas((DefaultSurface) DisplayManager.getInstance()
                .createSurface())).commandAction(DefaultSurface.okCommand, box);
        // The send button may exist before it becomes visible, so both conditions are awaited
        // before it is pressed.
        waitFor(() -> find("send") != null && find("send").isVisible());
        press("send");
        waitFor(() -> find("Nachricht gesendet.") != null);
        press("OK");

        // Each recipient's inbox is fetched from the API stub under that user's email, and callAs
        // restores anna's login afterwards.
        assertTrue(AppHarness.callAs("ben@example.org", "/Messages/InboxList").contains("servus"));
        assertTrue(AppHarness.callAs("clara@example.org", "/Messages/InboxList").contains("servus"));
        waitFor(() -> screen() instanceof MessagingScreen);
        press("outbox");
        waitFor(() -> AppHarness.rowWith("servus") != null);
        tap(AppHarness.rowWith("servus"));
        waitFor(() -> find("delete") != null);
        press("delete");
        waitFor(() -> find("Ja") != null);
        press("Ja");
        waitFor(() -> find("Nachricht gelöscht.") != null);
        press("OK");
        waitFor(() -> screen() instanceof MessagingScreen && find("outbox") != null);
        // The extra idle lets the rebuilt list finish before its absence is asserted.
        AppHarness.idle();
        assertNull("the deleted message is gone from the list", AppHarness.rowWith("servus"));
        // The server's outbox must have lost the message too, not just the screen's list.
        assertFalse(AppHarness.callAs("anna@example.org", "/Messages/OutboxList").contains("servus"));
    }
}
