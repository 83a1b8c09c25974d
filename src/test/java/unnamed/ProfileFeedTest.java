package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.rowWith;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.tap;
import static unnamed.AppHarness.type;
import static unnamed.AppHarness.waitFor;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.vz.ApiClient;

/** Status update, pinboard entry delete and poke back, through the screens and the replacement. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileFeedTest {

    @BeforeClass
    public static void startAndLogin() throws Exception {
        AppHarness.start();
        AppHarness.loginAsAnna();
    }

    @Test
    public void a_statusUpdateAppearsInTheFeedHead() throws Exception {
        waitFor(() -> screen() instanceof MainMenu && find("gerade") != null);
        press("gerade");
        waitFor(() -> find("Senden") != null);
        tap(AppHarness.item((Container) AppHarness.form(), 0));
        type("testet.");
        press("Senden");
        waitFor(() -> find("Eintrag hinzugefügt.") != null);
        press("OK");
        waitFor(() -> screen() instanceof MainMenu && rowWith("testet.") != null);
    }

    @Test
    public void b_deletingAPinboardEntryRemovesItsRowAfterTheReload() throws Exception {
        press("tab|1");
        waitFor(() -> screen() instanceof ProfileMenuScreen && find("pinnwand") != null);
        press("pinnwand");
        waitFor(() -> screen() instanceof PinboardScreen && rowWith("Halle!") != null);
        tap(rowWith("Halle!"));
        waitFor(() -> find("delete") != null);
        assertNotNull(find("profil"));
        press("delete");
        waitFor(() -> find("Ja") != null);
        press("Ja");
        waitFor(() -> find("Eintrag gelöscht.") != null);
        press("OK");
        waitFor(() -> screen() instanceof PinboardScreen && rowWith("Hilfe") != null
                && rowWith("Halle!") == null);
        assertFalse(ApiClient.callMethod("/Pinboard/Entries", null, false, true).contains("Halle!"));
        press("zurück");
    }

    @Test
    public void c_pokeBackShowsInTheOtherUsersPokeList() throws Exception {
        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("gegruschelt") != null);
        press("gegruschelt");
        waitFor(() -> screen() instanceof GruschlerMenuScreen && find("gruschlerMenu|4") != null);
        press("gruschlerMenu|4");
        waitFor(() -> find("zuruck") != null);
        press("zuruck");
        waitFor(() -> find("Erfolgreich gegruschelt.") != null);
        press("OK");
        assertTrue(AppHarness.callAs("david@example.org", "/Gruscheln/List").contains("\"Anna\""));
    }
}
