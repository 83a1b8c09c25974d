package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

/**
 * Status update (typed with the keyboard's mode key), pinboard paging, writing and deleting,
 * poke back, Buschfunk, another user's details, visitors and the friends search, through the
 * screens and the replacement.
 */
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
        Item status = AppHarness.item((Container) AppHarness.form(), 0);
        tap(status);
        press("t");
        press(",!1");
        press("2");
        press("Ok");
        waitFor(() -> !(AppHarness.form() instanceof VirtualKeyboard));
        assertEquals("t2", status.getText());
        press("Senden");
        waitFor(() -> find("Eintrag hinzugefügt.") != null);
        press("OK");
        waitFor(() -> screen() instanceof MainMenu && rowWith("t2") != null);
    }

    @Test
    public void b_deletingAPinboardEntryRemovesItsRowAfterTheReload() throws Exception {
        press("tab|1");
        waitFor(() -> screen() instanceof ProfileMenuScreen && find("pinnwand") != null);
        press("pinnwand");
        waitFor(() -> screen() instanceof PinboardScreen && rowWith("Halle!") != null);
        assertNull(rowWith("Nummer 15 "));
        press("weitere");
        waitFor(() -> rowWith("Nummer 15 ") != null);

        press("writePinnwand");
        waitFor(() -> find("Abbrechen") != null);
        tap(AppHarness.item((Container) AppHarness.form(), 0));
        type("neu");
        press("Senden");
        waitFor(() -> find("Eintrag hinzugefügt.") != null);
        press("OK");
        waitFor(() -> screen() instanceof PinboardScreen && rowWith("neu") != null);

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
        waitFor(() -> find("abbrechen") != null);
        // cancelled at once, as a user does, not after the 5 s the watchdog takes
        AppHarness.touch(find("abbrechen"));
        Thread.sleep(1500);
        assertFalse("a cancelled choice takes taps again", AppHelper.isTouchActive());
        press("gruschlerMenu|4");
        waitFor(() -> find("zuruck") != null);
        press("zuruck");
        waitFor(() -> find("Erfolgreich gegruschelt.") != null);
        press("OK");
        assertTrue(AppHarness.callAs("david@example.org", "/Gruscheln/List").contains("\"Anna\""));
    }

    @Test
    public void d_buschfunkRowOpensTheProfileWhoseDetailsShowAndTheVisitIsRecorded()
            throws Exception {
        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("buschfunk") != null);
        press("buschfunk");
        waitFor(() -> screen() instanceof BuschfunkScreen && rowWith("Clara Wolf") != null);
        tap(rowWith("Clara Wolf"));
        waitFor(() -> screen() instanceof ProfileMenuScreen && find("allgemeines") != null);
        assertNotNull(rowWith("TU Dresden"));
        press("allgemeines");
        waitFor(() -> screen() instanceof GeneralScreen && rowWith("Geburtstag") != null);
        assertNotNull(rowWith("Dresden"));
        assertTrue(AppHarness.callAs("clara@example.org", "/Visitors/List").contains("\"Anna\""));
    }

    @Test
    public void e_aVisitByBenShowsInTheVisitorsAndItsRowOpensHisProfile() throws Exception {
        AppHarness.callAs("ben@example.org", "/User/Get", "userId", "1");
        String visitors = ApiClient.callMethod("/Visitors/List", null, false, true);
        assertTrue("newest visit first", visitors.indexOf("Ben") < visitors.indexOf("Clara"));
        press("tab|0");
        waitFor(() -> screen() instanceof MainMenu && find("visitors") != null);
        press("visitors");
        waitFor(() -> screen() instanceof VisitorListScreen && rowWith("Ben Schulz") != null);
        tap(rowWith("Ben Schulz"));
        waitFor(() -> screen() instanceof ProfileMenuScreen && rowWith("Universität Halle") != null);
    }

    @Test
    public void f_friendsSearchNarrowsTheListAndShowsEveryRowAgain() throws Exception {
        press("tab|4");
        waitFor(() -> screen() instanceof MainMenuScreen && find("friends") != null);
        press("friends");
        waitFor(() -> screen() instanceof FriendsScreen && rowWith("Clara Wolf") != null);
        assertTrue("two friends of one name have a row each",
                AppHarness.describe(AppHarness.form(), "").contains("profil|5|David Klein"));
        EditableTextElement search = AppHarness.field((Container) AppHarness.form(), 0);
        tap(search);
        type(search.getText().length(), "wol");
        waitFor(() -> rowWith("Ben Schulz") == null);
        assertNotNull(rowWith("Clara Wolf"));
        tap(search);
        type(3, "xyz");
        waitFor(() -> rowWith("Clara Wolf") == null);
        tap(search);
        type(3, "");
        waitFor(() -> rowWith("Ben Schulz") != null && rowWith("Clara Wolf") != null);
        assertTrue("a row shown again is laid out", rowWith("Ben Schulz").getHeight() > 0);
        tap(rowWith("Ben Schulz"));
        waitFor(() -> screen() instanceof ProfileMenuScreen && rowWith("Universität Halle") != null);
    }
}
