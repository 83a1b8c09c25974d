/*
 * Opens ben's profile from the friends list on the Mehr tab and saves it to the phone book twice.
 * The first save is confirmed with OK, and the second asks whether to replace the entry and is
 * answered Ja. The emulator's PIM contact list is then read directly, and it must hold exactly one
 * contact with ben's name, both phone numbers in order, one address and his web address.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static unnamed.AppHarness.find;
import static unnamed.AppHarness.press;
import static unnamed.AppHarness.screen;
import static unnamed.AppHarness.waitFor;

import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;

import org.junit.BeforeClass;
import org.junit.Test;

/** Saving a friend's profile to the phone book, then replacing the entry. */
public class PhoneBookTest {

    @BeforeClass
    public static void startAndLogin() throws Exception {
        AppHarness.start();
        AppHarness.loginAsAnna();
    }

    /**
     * Each save goes through the kontakt button and then the "Neuer Eintrag" choice.
     */
    private static void save() throws Exception {
        press("kontakt");
        waitFor(() -> find("Neuer Eintrag") != null);
        press("Neuer Eintrag");
    }

    @Test
    public void savingTwiceAddsOneEntryAndReplacesIt() throws Exception {
        press("tab|4");
        waitFor(() -> screen() instanceof MainMenuScreen && find("friends") != null);
        press("friends");
        waitFor(() -> find("Ben Schulz") != null);
        press("Ben Schulz");
        waitFor(() -> screen() instanceof ProfileMenuScreen && find("kontakt") != null);

        save();
        waitFor(() -> find("OK") != null);
        press("OK");
        // The second save finds the entry made by the first, so a Ja confirmation appears before
        // the OK alert.
        save();
        waitFor(() -> find("Ja") != null);
        press("Ja");
        waitFor(() -> find("OK") != null);
        press("OK");

        ContactList list = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST,
                PIM.READ_WRITE);
        Enumeration entries = list.items();
        // nextElement throws if the list is empty, so a missing first save fails here.
        Contact entry = (Contact) entries.nextElement();
        // A second element would mean the second save added an entry instead of replacing one.
        assertFalse("the second save replaced the entry", entries.hasMoreElements());
        assertEquals("Schulz", entry.getStringArray(Contact.NAME, 0)[0]);
        assertEquals("Ben", entry.getStringArray(Contact.NAME, 0)[1]);
        assertEquals("Ben Schulz", entry.getString(Contact.FORMATTED_NAME, 0));
        // Both numbers are kept, in the order the profile gives them.
        assertEquals(2, entry.countValues(Contact.TEL));
        assertEquals("0345 234567", entry.getString(Contact.TEL, 0));
        assertEquals("0171 2345678", entry.getString(Contact.TEL, 1));
        assertEquals(1, entry.countValues(Contact.ADDR));
        // The address is one string array, read by the Contact ADDR_ field indices.
        String[] address = entry.getStringArray(Contact.ADDR, 0);
        assertEquals("06108", address[Contact.ADDR_POSTALCODE]);
        assertEquals("Halle", address[Contact.ADDR_LOCALITY]);
        assertEquals("Deutschland", address[Contact.ADDR_COUNTRY]);
        assertEquals("http://ben.example.org", entry.getString(Contact.URL, 0));
    }
}
