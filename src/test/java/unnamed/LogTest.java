/*
 * Runs the app with logging switched on by writing a copy of the JAD with the log flag set to 1
 * and pointing the harness at it. The memory card root is mapped so that the log file lands where
 * LOG expects it. The first test writes an exception to the log and closes the out-of-memory
 * alert. The second ends the app through "Raus hier" and checks that the saved login survives.
 * Method order is fixed because the second test ends the app.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.waitFor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.vz.ApiClient;

/** With VZ-log set: the log file on the memory card, the out-of-memory alert; "Schliessen". */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LogTest {
    private static final File LOG = new File(System.getProperty("user.home"),
            ".microemulator/filesystem/e/VZlog.txt");

    @BeforeClass
    public static void startWithTheLogOn() throws Exception {
        // The JAD path is read in AppHarness.start, which only runs once per JVM, so this copy
        // takes effect only if no earlier test class started the harness.
        File jad = new File("target/log-test.jad");
        String text = new String(Files.readAllBytes(new File("src/main/jad/VZ.jad").toPath()),
                StandardCharsets.UTF_8);
        Files.write(jad.toPath(), text.replace("VZ-log: 0", "VZ-log: 1")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("vz.jad", jad.getPath());
        // This maps the memory card root to the emulator's directory "e", the parent of LOG.
        System.setProperty("fileconn.dir.memorycard", "file:///e/");
        LOG.getParentFile().mkdirs();
        // Any old log is deleted, so the "probe failure" check can only pass on text written in
        // this run.
        LOG.delete();
        AppHarness.start();
    }

    @Test
    public void a_aLoggedExceptionReachesTheLogFileAndTheMemoryAlertCloses() throws Exception {
        AppHelper.logException(new RuntimeException("probe failure"));
        assertTrue(new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8)
                .contains("probe failure"));

        // The alert is shown on the display's own thread through schedule, not from the test
        // thread.
        DisplayManager.getInstance().schedule(AppHelper::showOutOfMemoryAlert);
        waitFor(() -> AppHarness.form() instanceof BaseCanvas && find("OK") != null);
        press("OK");
        waitFor(() -> !(AppHarness.form() instanceof BaseCanvas));
    }

    @Test
    public void b_schliessenEndsTheAppAndKeepsTheLogin() throws Exception {
        AppHarness.loginAsAnna();
        AppHarness.rausHier("schliessen");
        // rausHier switched off the emulator's exit on MIDlet destroy, so the JVM keeps running
        // and can check that the MIDlet is gone.
        waitFor(() -> !(org.microemu.MIDletBridge.getCurrentMIDlet() instanceof com.vz.Midlet));
        assertTrue("closing keeps the saved login", ApiClient.loadLoginInfo());
    }
}
