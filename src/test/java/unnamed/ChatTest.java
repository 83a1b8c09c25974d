/*
 * Starts a chat server through a shell script and points the JVM's host-name lookup and TLS trust
 * store at the files that script leaves in the test directory. It then starts the harness and logs
 * in as anna. The test acts as a second user, ben, over its own XmppConnection whose listener,
 * Friend, collects incoming lines and raises a flag once logged in. The test waits on that flag
 * before it expects ben to show as online. After all tests, the server and its child processes are
 * killed by the pid the script wrote.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.tap;
import static unnamed.AppHarness.type;
import static unnamed.AppHarness.waitFor;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The chat against the real chat server (prosody, stubs/chat): a friend online, both ways. */
public class ChatTest {
    private static final File DIR = new File("target/chat-test");

    @BeforeClass
    public static void startServersAndLogin() throws Exception {
        // The script must exit with 0 before anything else runs, because the hosts file and trust
        // store it writes are read by the property settings that follow.
        Process chat = new ProcessBuilder("bash", "stubs/chat/start.sh", DIR.getAbsolutePath())
                .inheritIO().start();
        assertEquals("chat server started", 0, chat.waitFor());
        // These properties are set before AppHarness.start so that the app's connections, made in
        // this same JVM, resolve the chat host names from that hosts file and accept the server's
        // certificate.
        System.setProperty("jdk.net.hosts.file", new File(DIR, "hosts").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStore",
                new File(DIR, "truststore.jks").getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("jsse.enableSNIExtension", "false");
        AppHarness.start();
        AppHarness.loginAsAnna();
    }

    @AfterClass
    public static void stopChatServer() throws Exception {
        String pid = new String(Files.readAllBytes(new File(DIR, "prosody.run.pid").toPath()))
                .trim();
        // Children are killed first. Once the parent is gone they are handed to another parent,
        // and pkill -P would no longer find them by this pid.
        new ProcessBuilder("pkill", "-P", pid).start().waitFor();
        new ProcessBuilder("kill", pid).start().waitFor();
    }

    /** A friend on another phone: ben, with what his connection told him. */
    static final class Friend implements ChatListener {
        /**
         * Filled on the connection's thread and read by waitFor on the test thread; Vector's
         * methods are synchronized.
         */
        final Vector messages = new Vector();
        /**
         * Volatile, so the test thread's polling sees the write made on the connection's thread.
         */
        volatile boolean connected;
        XmppConnection connection;

        public void onStarted() {
        }

        /**
         * Login runs as soon as the connection reports it is up, and connected is set only after
         * login returns. A failure is rethrown unchecked, so the flag stays false and the test's
         * waitFor times out.
         */
        public void onConnected() {
            try {
                connection.login();
                connected = true;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        public void onLoginFailed(String error) {
        }

        public void onDisconnected() {
        }

        public void onStopped() {
        }

        public void onContactAdded(String jid, String name, String subscription, String status) {
        }

        public void onRosterUpdate() {
        }

        public void onPresence(String jid, String show, String status) {
        }

        public void onAvatar(String jid, String imageData) {
        }

        /**
         * Stored as "from: text", with the full sender JID and its resource, which is what the
         * assertions match exactly.
         */
        public void onMessage(String from, String text) {
            messages.addElement(from + ": " + text);
        }
    }

    @Test
    public void switchOnSeeFriendOnlineSendReceiveAndOfflineNotice() throws Exception {
        press("tab|2");
        waitFor(() -> screen() instanceof ChatScreen && find("ein") != null);
        press("ein");
        waitFor(() -> find("Ben Schulz") != null);

        Friend ben = new Friend();
        // The \\40 in source is the text \40, the escaped @ inside the local part of the JID.
        ben.connection = new XmppConnection("ben\\40example.org@main.example", "geheim", "phone",
                5, "im.main.example", "5223", true);
        ben.connection.setListener(ben);
        ben.connection.start();
        waitFor(() -> ben.connected);
        waitFor(() -> AppHarness.rowWith("online") != null);
        assertTrue(AppHarness.rowWith("online").getDetails().contains("Ben Schulz"));

        // the search narrows the contacts and shows them all again
        EditableTextElement search = AppHarness.field((Container) AppHarness.form(), 0);
        tap(search);
        // Deleting as many characters as the field holds clears it before "ben" is typed.
        type(search.getText().length(), "ben");
        waitFor(() -> AppHarness.rowWith("Clara Wolf") == null);
        assertNotNull(AppHarness.rowWith("Ben Schulz"));
        tap(search);
        // Three deletes remove "ben", and the empty text brings back the full list.
        type(3, "");
        waitFor(() -> AppHarness.rowWith("Clara Wolf") != null);

        // a long conversation: the unread count stays when the list is rebuilt
        for (int i = 1; i <= 15; i++) {
            ben.connection.sendMessage("anna\\40example.org@main.example", "zeile " + i);
        }
        // A row's details gain a line "#15" after fifteen messages; matching with the line break
        // after it keeps, for example, "#150" from matching.
        waitFor(() -> AppHarness.rowWith("#15\n") != null);
        press("aktive");
        waitFor(() -> AppHarness.rowWith("Clara Wolf") == null);
        press("all");
        // Both conditions must hold together. That shows the count survives the switch from the
        // active filter back to all contacts.
        waitFor(() -> AppHarness.rowWith("Clara Wolf") != null
                && AppHarness.rowWith("#15\n") != null);

        // chosen with the keys: the single-line input with the smiley button; it opens at the end
        AppHarness.fire(AppHarness.rowWith("Ben Schulz"));
        // input() accepts either a text area or a text field, whichever the conversation shows.
        waitFor(() -> screen() instanceof ConversationScreen && input() != null);
        waitFor(() -> AppHarness.rowWith("zeile 15") != null
                && inView(AppHarness.rowWith("zeile 15")) && inView(input()));
        tap(input());
        type("hallo");
        press("senden");
        // The app sends from anna's JID with the resource "mobile", so that is the sender ben
        // records.
        waitFor(() -> ben.messages.contains("anna\\40example.org@main.example/mobile: hallo"));
        // The smiley button is found as a row whose details contain "#img:0".
        tap(AppHarness.rowWith("#img:0"));
        waitFor(() -> find(":D") != null);
        press(":D");
        press("senden");
        waitFor(() -> ben.messages.contains("anna\\40example.org@main.example/mobile: :D"));

        ben.connection.sendMessage("anna\\40example.org@main.example", "servus");
        // a line that arrives at the end comes into view
        waitFor(() -> AppHarness.rowWith("servus") != null && inView(AppHarness.rowWith("servus")));
        // A line beginning with /me must appear with that text in some row.
        ben.connection.sendMessage("anna\\40example.org@main.example", "/me winkt");
        waitFor(() -> AppHarness.rowWith("/me winkt") != null);

        // Closing ben's connection makes the app show an alert with an OK button.
        ben.connection.close();
        waitFor(() -> find("OK") != null);
        // describe includes each TextLabel's text, so the alert's wording can be searched in the
        // tree dump.
        assertTrue(AppHarness.describe(AppHarness.form(), "")
                .contains("abgemeldet."));
    }

    /** Whether the component lies in the visible part of the conversation. */
    private static boolean inView(Component c) {
        // Only the vertical extent is compared, against the conversation editor's top and bottom.
        Container editor = ((ConversationScreen) screen()).editor;
        return c.getAbsoluteY() >= editor.getAbsoluteY()
                && c.getAbsoluteY() + c.getHeight() <= editor.getAbsoluteY() + editor.getHeight();
    }

    private static Item input() {
        Container form = (Container) AppHarness.form();
        Item area = AppHarness.item(form, 0);
        // Item excludes editable fields, so the text area is preferred and the first text field is
        // the fallback.
        return area != null ? area : AppHarness.field(form, 0);
    }
}
