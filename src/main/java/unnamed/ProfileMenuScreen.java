/*
 * Shows a profile menu as a column of centered buttons and acts on taps, either opening
 * sub-screens or copying the shown profile into the device phone book through the JSR 75 PIM API.
 * doLoad fills the editor with buttons based on the profile data held in SocialSections, and
 * handleEvent picks an action from the url of the tapped ListItem. The phone-book path runs from
 * handleEvent to findContact, which matches existing entries by name with the help of fixEncoding,
 * and then to saveToContact, which writes fields from SocialSections.profileJson and commits them.
 * SocialSections holds static state that all these methods share. The instance with no profile id,
 * built by getInstance, resets that state to the user's own data before it uses it.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;

import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMItem;

/**
 * A null profileId marks the shared own-profile instance. A non-null id builds a screen for that
 * id, with back and greet buttons in the top bar.
 */
public final class ProfileMenuScreen extends FormPanel {

    /**
     * Stays null for the instance built by getInstance. isBusy returns true exactly in that case,
     * and handleEvent then resets SocialSections to the own user's data.
     */
    private Object profileId = null;

    /**
     * With a null profileId the top bar gets neither a back button nor a greet button. Otherwise
     * both are created, and the greet button's text ends with the id after a pipe. The id is cast
     * to String while the super arguments are evaluated, so a non-null id of another type throws
     * ClassCastException before the panel exists.
     */
    public ProfileMenuScreen(Object profileId) {
        
        super("0xE8E8E8",
                  true,true,true,
                  (profileId == null ? null :
                   TopBar.createHeaderButton("Zurück")),
                  (profileId == null ? null :
                   TopBar.createGreetButton("gruscheln|" + (String)profileId)),
                  true,"Profil","",
                  true,profileId);
        // Assigned only after super returns. Until then the field holds its default null, so
        // isBusy would report true if it were called during construction.
        this.profileId = profileId;
    }

    /**
     * Lazily created singleton for the own profile, set only by getInstance. It stays null after a
     * failed construction, so the next getInstance call tries again.
     */
    private static ProfileMenuScreen instance = null;

    /**
     * Rebuilds the menu for the user id in loadParam, or for an empty id when loadParam is null,
     * and passes refresh on to SocialSections.loadUserProfile. Progress is reported at 20 and 40,
     * but only when a task is given. The button set depends on whether SocialSections.ownUserId
     * equals SocialSections.accountIds: the message and phone-book buttons appear only for another
     * account. Nothing here is caught, so exceptions from the calls propagate. Once the closing
     * ListItem is added, the method returns true.
     */
    protected final boolean doLoad(LoadingScreen task, Object loadParam, boolean refresh) {
        boolean result = false;
        String userId = "";
        // A loadParam of any type other than String throws ClassCastException here.
        if (loadParam != null) {
            userId = (String)loadParam;
        }
        // Runs before any button is added, so the account and JSON checks below read
        // SocialSections as this call leaves it.
        SocialSections.loadUserProfile(editor, pendingTasks, userId, refresh, false);
        if (task != null) {
            task.setProgress(20);
        }
        // The last argument is the url that handleEvent later compares with getUrl to pick the
        // action. Each url string here must stay in step with the string tested there, or the
        // button does nothing.
        SocialSections.addCenteredButton(this,
                                         editor,
                                         "buttons/btn_white",
                                         "buttons/btn_flat",
                                         AppHelper.boldMediumFont,
                                         0,
                                         "Allgemeines",
                                         1,
                                         "allgemeines");
        SocialSections.addCenteredButton(this,
                                         editor,
                                         "buttons/btn_white",
                                         "buttons/btn_flat",
                                         AppHelper.boldMediumFont,
                                         0,
                                         "Pinnwand",
                                         1,
                                         "pinnwand");
        // The send-message button needs every one of these in turn: an account other than the own
        // one, a cached profile JSON, a result|content object holding privacyData, and a messaging
        // value equal to true. If any step is missing, the button is simply left out and loading
        // continues.
        if (!SocialSections.ownUserId.equals(SocialSections.accountIds)){
            String s = SocialSections.profileJson;
            if (s != null) {
                JsonObject profileContent = null;
                profileContent = AppHelper.getJsonObjectFromString(s, "result|content");
                if (profileContent!=null) {
                    JsonObject privacyData = AppHelper.getJsonObject(profileContent,"privacyData");
                    if (privacyData!=null) {
                        s = AppHelper.getJsonString(privacyData,"messaging");
                        // Compared ignoring case, so True or TRUE also enable messaging.
                        if (s.equalsIgnoreCase("true")) {
                            SocialSections.addCenteredButton(
                                this,
                                editor,
                                "buttons/btn_white",
                                "buttons/btn_flat",
                                AppHelper.boldMediumFont,
                                0,
                                "Nachricht senden",
                                1,
                                "sendmessage"
                            );
                        }
                    }
                }
            }
        }
        if (task != null) {
            task.setProgress(40);
        }
        SocialSections.addCenteredButton(this,
                                         editor,
                                         "buttons/btn_white",
                                         "buttons/btn_flat",
                                         AppHelper.boldMediumFont,
                                         0,
                                         "Fotos",
                                         1,
                                         "fotos");
        // The phone-book button uses the same own-account comparison as the message button, so the
        // own profile never offers to copy itself into the phone book.
        if (!SocialSections.ownUserId.equals(SocialSections.accountIds)) {
            SocialSections.addCenteredButton(this,
                                             editor,
                                             "buttons/btn_white",
                                             "buttons/btn_flat",
                                             AppHelper.boldMediumFont,
                                             0,
                                             "Ins Telefonbuch",
                                             1,
                                             "kontakt");
        }
        // Text block half the screen width wide, added after all buttons.
        ListItem tb = new ListItem(
                            AppHelper.screenWidth / 2,
                            AppHelper.atLeastEight(8),
                            "empty" );
        tb.enableFit( true );
        // Added last, so it always sits below every button, whichever optional buttons were shown.
        editor.add( tb );

        result = true;
        return result;
    }
    
    /**
     * PIMItem.getString takes a value index as its second argument. Contact.ATTR_NONE is 0, so the
     * first stored value is read. A field with no stored value throws there, and the catch turns
     * that, or any other exception, into an empty string.
     */
    private static String getContactString(Contact Person, int StringId) {
        String result = "";
        try {result = Person.getString(StringId, Contact.ATTR_NONE);}
        catch (Exception e) { }
        return result;
    }

    /**
     * Copies the profile in SocialSections.profileJson into person and commits it, returning true
     * only when the commit succeeds. When the first and last names are both empty, nothing is
     * written and false is returned. It walks every field that the contact's list supports except
     * Contact.CLASS, and writes only the fields handled by the switch below. Each field runs in
     * its own try, so a field the device rejects is logged and the remaining fields are still
     * written.
     */
    private static boolean saveToContact(javax.microedition.pim.Contact person) {

        boolean result = false;

        String dataJson = SocialSections.profileJson;
        JsonObject o = AppHelper.getJsonObjectFromString(dataJson, "result|content");
        JsonObject accountData = AppHelper.getJsonObject(o, "accountData");
        JsonObject generalData = AppHelper.getJsonObject(o, "generalData");
        JsonObject contactData = AppHelper.getJsonObject(o, "contactData");
        String fn = AppHelper.getJsonString(accountData, "firstName"); //first name
        String ln = AppHelper.getJsonString(accountData, "lastName"); //last name
        String hz = AppHelper.getJsonString(generalData, "homeZip"); //home zip
        // Town and city are joined directly, with no separator between them.
        String ha = AppHelper.getJsonString(generalData, "homeTown") + AppHelper.getJsonString(generalData, "homeCity"); //home town and city
        String hc = AppHelper.getJsonString(generalData, "homeCountry"); //home country
        String ha0 = AppHelper.getJsonString(contactData, "handy"); //mobile phone
        String ha1 = AppHelper.getJsonString(contactData, "phone"); //home phone
        String ha2 = AppHelper.getJsonString(contactData, "phoneBusiness"); //business phone
        String ba = AppHelper.getJsonString(contactData, "realAddress"); //real address
        String bz = AppHelper.getJsonString(contactData, "realZip"); //real zip
        String bc = AppHelper.getJsonString(contactData, "realCity"); //real city
        String bo = AppHelper.getJsonString(contactData, "country"); //country
        String hu = AppHelper.getJsonString(contactData, "website"); //URL
        String bd = AppHelper.getJsonString(generalData, "bdayDate"); //Birthday
        if (!fn.equals("") || !ln.equals("")) {
            // The field set comes from the contact's own list, so only fields this phone book
            // offers are written. Profile values with no matching field are dropped without
            // notice.
            int[] fields = person.getPIMList().getSupportedFields();
            AppHelper.log(-1,"Count of supported fields: " + fields.length);
            for (int i = 0; i < fields.length; i++) {
                try {
                    int field = 0;
                    AppHelper.log(-1,"Checking " + i + ". field.");
                    // The assignment inside the condition keeps the field id in field for the rest
                    // of the body.
                    if ((field = fields[i]) != Contact.CLASS) {
                        int dataType = person.getPIMList().getFieldDataType(field);
                        String label = person.getPIMList().getFieldLabel(field);
                        // The current value is read only for the log line below.
                        String value = getContactString(person, field);
                        AppHelper.log(-1,"Supported field (name/id/type/value): " + label + "/" + field + "/" + dataType + "/" + value);
                        // valueCount is the number of values already stored. Each branch sets index
                        // 0 when a value exists and adds one otherwise, so saving twice does not
                        // pile up duplicates.
                        int valueCount = person.countValues(field);
                        // The outer switch uses the data type the list reports for the field, and
                        // the inner switch picks the field itself. A field is therefore handled
                        // only under the type the device gives it. NAME, for example, has both a
                        // string branch and a string-array branch, and only the one matching the
                        // device runs.
                        switch (dataType) {
                            case PIMItem.STRING:
                                AppHelper.log(-1, "This is a string.");
                                switch (field) {
                                    case Contact.NAME_FAMILY:
                                        if (valueCount == 0) { //inserts the last name
                                            person.addString(field, Contact.ATTR_NONE, ln);
                                        }
                                        else { //replaces the last name
                                            person.setString(field, 0, Contact.ATTR_NONE, ln);
                                        }
                                        break;
                                    case Contact.NAME_GIVEN:
                                        if (valueCount == 0) { //inserts the first name
                                            person.addString(field, Contact.ATTR_NONE, fn);
                                        }
                                        else { //replaces the first name
                                            person.setString(field, 0, Contact.ATTR_NONE, fn);
                                        }
                                        break;
                                    // Only the real address goes into the street field. An empty
                                    // real address leaves any stored street as it is.
                                    case Contact.ADDR_STREET:
                                        if (!ba.equals("")) {
                                            if (valueCount == 0) { //inserts the real address
                                                person.addString(field, Contact.ATTR_NONE, ba);
                                            }
                                            else { //replaces the real address
                                                person.setString(field, 0, Contact.ATTR_NONE, ba);
                                            }
                                        }
                                        break;
                                    // The home town takes the first slot with ATTR_HOME, and idx
                                    // counts the slots used. The real city is added when the
                                    // contact has no more than idx values. For example, with
                                    // valueCount = 1 and a home town, the town replaces value 0,
                                    // idx becomes 1, and 1 <= 1 so the city is added.
                                    case Contact.ADDR_LOCALITY: {
                                        int idx = 0;
                                        if (!ha.equals("")) {
                                            if (valueCount <= 0) { //inserts the home town
                                                person.addString(field, Contact.ATTR_HOME, ha);
                                            }
                                            else { //replaces the home town
                                                person.setString(field, 0, Contact.ATTR_HOME, ha);
                                            }
                                            idx++;
                                        }
                                        if (!bc.equals("")) {
                                            if (valueCount <= idx) { //inserts the real city
                                                person.addString(field, Contact.ATTR_NONE, bc);
                                            }
                                            else { //replaces the real city
                                                person.setString(field, idx, Contact.ATTR_NONE, bc);
                                            }
                                        }
                                        break;
                                    }
                                    // Uses the same two-slot scheme as ADDR_LOCALITY: the home zip
                                    // at 0 with ATTR_HOME, then the real zip. For example, with
                                    // valueCount = 0 and only the real zip set, idx stays 0, and 0
                                    // <= 0 adds the real zip as the first value.
                                    case Contact.ADDR_POSTALCODE: {
                                        int idx = 0;
                                        if (!hz.equals("")) {
                                            if (valueCount <= 0) { //inserts the home zip
                                                person.addString(field, Contact.ATTR_HOME, hz);
                                            }
                                            else { //replaces the home zip
                                                person.setString(field, 0, Contact.ATTR_HOME, hz);
                                            }
                                            idx++;
                                        }
                                        if (!bz.equals("")) {
                                            if (valueCount <= idx) { //inserts the real zip
                                                person.addString(field, Contact.ATTR_NONE, bz);
                                            }
                                            else { //replaces the real zip
                                                person.setString(field, idx, Contact.ATTR_NONE, bz);
                                            }
                                        }
                                        break;
                                    }
                                    // With valueCount = 2 and both countries set, the home country
                                    // replaces value 0 and idx becomes 1. Since 2 <= 1 is false,
                                    // the country then replaces value 1, so the contact still
                                    // holds two values.
                                    case Contact.ADDR_COUNTRY: {
                                        int idx = 0;
                                        if (!hc.equals("")) {
                                            if (valueCount <= 0) { //inserts the home country
                                                person.addString(field, Contact.ATTR_HOME, hc);
                                            }
                                            else { //replaces the home country
                                                person.setString(field, 0, Contact.ATTR_HOME, hc);
                                            }
                                            idx++;
                                        }
                                        if (!bo.equals("")) {
                                            if (valueCount <= idx) { //inserts the country
                                                person.addString(field, Contact.ATTR_NONE, bo);
                                            }
                                            else { //replaces the country
                                                person.setString(field, idx, Contact.ATTR_NONE, bo);
                                            }
                                        }
                                        break;
                                    }
                                    case Contact.FORMATTED_NAME: //full name of the contact
                                    // Both field kinds store first and last name joined by one
                                    // space. With only a last name, for example, the stored value
                                    // starts with that space.
                                    case Contact.NAME:
                                        if (valueCount == 0) { //inserts the name as a single value
                                            person.addString(field, Contact.ATTR_NONE, fn + " " + ln);
                                        }
                                        else { //replaces the name as a single value
                                            person.setString(field, 0, Contact.ATTR_NONE, fn + " " + ln);
                                        }
                                        break;
                                    // Numbers are placed in the order home, work, mobile, and itl
                                    // counts the numbers placed so far. A number is added when the
                                    // contact has no value at that position yet. For example, with
                                    // valueCount = 1 and all three numbers set: home replaces
                                    // value 0, work is added (1 <= 1), and mobile is added
                                    // (1 <= 2).
                                    case Contact.TEL: { //A phone number associated with the contact
                                        int itl = 0;
                                        if (!ha1.equals("")) {
                                            if (valueCount <= itl) { //inserts the phone number
                                                person.addString(field, Contact.ATTR_HOME, ha1);
                                            }
                                            else { //replaces the phone number
                                                person.setString(field, 0, Contact.ATTR_HOME, ha1);
                                            }
                                            itl++;
                                        }
                                        if (!ha2.equals("")) {
                                            if (valueCount <= itl) { //inserts the business phone number
                                                person.addString(field, Contact.ATTR_WORK, ha2);
                                            }
                                            else { //replaces the business phone number
                                                // itl is the position this number takes, so the work
                                                // number replaces value 0 when no home number was
                                                // set.
                                                person.setString(field, itl, Contact.ATTR_WORK, ha2);
                                            }
                                            itl++;
                                        }
                                        if (!ha0.equals("")) {
                                            if (valueCount <= itl) { //inserts the mobile phone number
                                                person.addString(field, Contact.ATTR_MOBILE, ha0);
                                            }
                                            else { //replaces the mobile phone number
                                                person.setString(field, itl, Contact.ATTR_MOBILE, ha0);
                                            }
                                        }
                                        break;
                                    }
                                    // An empty website leaves any stored URL untouched.
                                    case Contact.URL: //The website associated with the contact.
                                        if (!hu.equals("")) {
                                            if (valueCount == 0) { //inserts the website
                                                person.addString(field, Contact.ATTR_NONE, hu);
                                            }
                                            else { //replaces the website
                                                person.setString(field, 0, Contact.ATTR_NONE, hu);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case PIMItem.DATE:
                                AppHelper.log(-1, "This is a date.");
                                switch (field) {
                                    case Contact.BIRTHDAY:
                                        if (!bd.equals("")) {
                                            try {
                                                // The birthday is split at dots, and the parts at
                                                // positions 2, 1 and 0 are used as year, month and
                                                // day.
                                                String ty = AppHelper.substringBeforeNth(bd, '.', 2);
                                                String tm = AppHelper.substringBeforeNth(bd, '.', 1);
                                                String td = AppHelper.substringBeforeNth(bd, '.', 0);
                                                // getInstance starts from the current moment and
                                                // only year, month and day are set, so the stored
                                                // birthday keeps the current time of day.
                                                Calendar c = Calendar.getInstance();
                                                c.set(Calendar.YEAR, Integer.parseInt(ty));
                                                // Calendar months start at 0, so a month part of 12
                                                // becomes 11.
                                                c.set(Calendar.MONTH, Integer.parseInt(tm) - 1);
                                                c.set(Calendar.DATE, Integer.parseInt(td));
                                                Date d = c.getTime();
                                                long di = d.getTime();
                                                if (valueCount == 0) { //inserts the birthday
                                                    person.addDate(field, Contact.ATTR_NONE, di);
                                                }
                                                else { //replaces the birthday
                                                    person.setDate(field, 0, Contact.ATTR_NONE, di);
                                                }
                                            }
                                            catch (Exception e) {AppHelper.logException(e);}
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            case PIMItem.STRING_ARRAY:
                                AppHelper.log(-1, "This is a string array.");
                                String[] t = null;
                                // When values exist, the array at index ATTR_NONE, which is 0, is
                                // read and logged before anything changes. The branches below then
                                // overwrite t.
                                if (valueCount > 0) {
                                    AppHelper.log(-1,"Content before update:");
                                    t = person.getStringArray(field, Contact.ATTR_NONE);
                                    for (int j = 0; j < t.length; j++) {
                                        try {AppHelper.log(-1,"[" + j + "] = " + t[j]);} catch (Exception e) { }
                                    }
                                }
                                switch (field) {
                                    case Contact.ADDR: //Location associated with the contact.
                                        if (valueCount == 0) { //inserts the address
                                            // The new address array has 7 elements, and only the
                                            // zip, town and country are filled. The address is
                                            // skipped when all three are empty.
                                            t = new String[7];
                                            t[Contact.ADDR_POSTALCODE] = hz; t[Contact.ADDR_LOCALITY] = ha; //zip and town
                                            t[Contact.ADDR_COUNTRY] = hc; //country
                                            if ((hz + ha + hc).equals("")) { //if none of the address data exists we do not insert the address
                                            }
                                            else {
                                                // A new address is stored with ATTR_HOME, and a
                                                // replaced one at index 0 also gets ATTR_HOME.
                                                person.addStringArray(field, Contact.ATTR_HOME, t);
                                            }
                                        }
                                        else { //replaces the address data
                                            // Replacing starts from the stored array, so elements
                                            // other than zip, town and country keep their values.
                                            t = person.getStringArray(field, Contact.ATTR_NONE);
                                            t[Contact.ADDR_POSTALCODE] = hz; t[Contact.ADDR_LOCALITY] = ha; //zip and town
                                            t[Contact.ADDR_COUNTRY] = hc; //country
                                            if ((hz + ha + hc).equals("")) { //if none of the address elements exists
                                            }
                                            else {
                                                person.setStringArray(field, 0, Contact.ATTR_HOME, t);
                                            }
                                        }
                                        break;
                                    case Contact.NAME: //Names associated with a contact
                                        if (valueCount == 0) { //inserts the name
                                            try {
                                                // Only elements 0 and 1 are set, to last and first
                                                // name, and the rest stay null. If adding this
                                                // 5-element array throws, the catch builds a
                                                // 7-element array with the same names and adds it
                                                // again. A second failure reaches the per-field
                                                // catch and is logged.
                                                t = new String[5];
                                                t[0] = ln; //last name
                                                t[1] = fn; //first name
                                                if (t[0].equals("") && t[1].equals("")) { //if none of the name elements exists
                                                }
                                                else {
                                                    person.addStringArray(field, Contact.ATTR_NONE, t);
                                                }
                                            }
                                            catch (Exception e) {
                                                t = new String[7]; //retry with a larger name array
                                                t[0] = ln; //last name
                                                t[1] = fn; //first name
                                                if (t[0].equals("") && t[1].equals("")) { //if none of the name elements exists
                                                }
                                                else {
                                                    person.addStringArray(field, Contact.ATTR_NONE, t);
                                                }
                                            }
                                        }
                                        else { //replaces the name data
                                            // Starts from the stored array, so the name elements
                                            // other than 0 and 1 keep their values.
                                            t = person.getStringArray(field, Contact.ATTR_NONE);
                                            t[0] = ln; //last name
                                            t[1] = fn; //first name
                                            if (t[0].equals("") && t[1].equals("")) { //if none of the name elements exists
                                            }
                                            else {
                                                person.setStringArray(field, 0, Contact.ATTR_NONE, t);
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                                break;
                            default:
                                // Types other than string, date and string array are only logged.
                                AppHelper.log(-1,"Unknown or irrelevant type of field.");
                                break;
                        }
                    }
                }
                catch (Exception e) { AppHelper.logException(e); }
            }
            try {
                // Commit runs once, after every field, even when some fields failed, so the fields
                // that were set are saved together. A failing commit is logged and leaves result
                // false.
                person.commit(); //we commit the data
                result = true;
            }
            catch (Exception e) {AppHelper.logException(e);}
        }
        return result;
    }

    /**
     * Walks source one char at a time and copies each into result. The exception is a char 195 or
     * 197 that has another char after it: the pair is read together and becomes the single char
     * the switch maps it to, or nothing when the second char has no case. A 195 or 197 at the very
     * end is copied unchanged. Any exception, including one from a null source, stops the walk and
     * returns what was built so far, which is the empty string for null.
     */
    private static String fixEncoding(String source) {
        String result = "";
        try {
            int j;
            boolean skip;
            char c, n;
            for (int i = 0; i < source.length(); i++) {
                // j is how many chars this step consumes: 1 normally and 2 for a pair.
                j = 1;
                skip = false;
                c = source.charAt(i);
                if ((c == 195) || (c == 197)) {
                    if (i < source.length() - 1) {
                        //two-byte UTF-8 sequence read as single chars; unknown sequences are dropped
                        j = 2;
                        n = source.charAt(i + 1);
                        skip = true;
                        switch (n) {
                            case 129 : result = result + (char) 193; break;
                            case 132 : result = result + (char) 196; break;
                            case 137 : result = result + (char) 201; break;
                            case 139 : result = result + (char) 203; break;
                            case 141 : result = result + (char) 205; break;
                            case 144 : result = result + (char) 336; break;
                            case 145 : result = result + (char) 337; break;
                            case 147 : result = result + (char) 211; break;
                            case 150 : result = result + (char) 214; break;
                            case 154 : result = result + (char) 218; break;
                            case 156 : result = result + (char) 220; break;
                            case 159 : result = result + (char) 223; break;
                            case 161 : result = result + (char) 225; break;
                            case 164 : result = result + (char) 228; break;
                            case 169 : result = result + (char) 233; break;
                            case 171 : result = result + (char) 235; break;
                            case 173 : result = result + (char) 237; break;
                            case 176 : result = result + (char) 368; break;
                            case 177 : result = result + (char) 369; break;
                            case 179 : result = result + (char) 243; break;
                            case 182 : result = result + (char) 246; break;
                            case 186 : result = result + (char) 250; break;
                            case 188 : result = result + (char) 252; break;
                            default: break;
                        }
                    }
                }
                // skip is true for every pair, mapped or not, so the lead char is never copied on
                // its own.
                if (!skip) {
                    result = result + source.charAt(i);
                }
                // Together with the loop's i++, this moves on by j. For a pair at i = 3, j = 2
                // sets i to 4, and the loop then moves it to 5, past both chars.
                i = i + j - 1;
            }
        }
        catch (Exception e) { }
        return result;
    }

    /**
     * Returns the first contact whose name matches firstname and lastname, or null when contacts
     * is null or no contact matches. The target is firstname alone when lastname is empty, and
     * otherwise both joined by a space. For each contact it gathers a full-name string and two
     * name parts from the fields its list supports, and cleans them with fixEncoding. It then
     * lowercases parts 0 to 2 of each name, split at spaces, and accepts the contact when the
     * target's parts, in any of the six orders, spell the same text as the contact's parts.
     */
    private Contact findContact(ContactList contacts,
                                String firstname,
                                String lastname) {
        String fullname = firstname;
        if (!lastname.equals("")) {
            fullname = firstname + " " + lastname;
        }
        Contact result = null;
        if (contacts != null) {
            Enumeration pe = contacts.items();
            Contact person = null;
            // The loop stops at the first match, since result is then no longer null.
            while (pe.hasMoreElements() && (result == null)) {
                person = (javax.microedition.pim.Contact) pe.nextElement();
                if (person != null) {
                    String compareName = "";
                    String fn = "";
                    String ln = "";
                    //best to sift through personal information
                    int[] pici = person.getPIMList().getSupportedFields();
                    for (int i = 0; i < pici.length; i++) {
                        try {
                            int x = 0;
                            if ((x = pici[i]) != Contact.CLASS) {
                                int y = person.getPIMList().getFieldDataType(x);
                                person.getPIMList().getFieldLabel(x);
                                person.countValues(x);
                                switch (y) {
                                    case PIMItem.STRING:
                                        switch (x) {
                                            case Contact.NAME_FAMILY:
                                                ln = person.getString(x, Contact.ATTR_NONE);
                                                break;
                                            case Contact.NAME_GIVEN:
                                                fn = person.getString(x, Contact.ATTR_NONE);
                                                break;
                                            case Contact.FORMATTED_NAME: //the full name of the contact
                                            case Contact.NAME:
                                                // If both FORMATTED_NAME and NAME are string fields,
                                                // whichever comes later in the supported-field order
                                                // sets compareName.
                                                compareName = person.getString(x, Contact.ATTR_NONE);
                                                break;
                                        }
                                        break;
                                    case PIMItem.STRING_ARRAY:
                                        String[] t = null;
                                        switch (x) {
                                            case Contact.NAME: //Names associated with a contact
                                                t = person.getStringArray(x, Contact.ATTR_NONE);
                                                if (t.length > 0) fn = t[Contact.NAME_FAMILY];
                                                if (t.length > 1) ln = t[Contact.NAME_GIVEN];
                                                break;
                                            default:
                                                break;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        catch (Exception e) { AppHelper.logException(e); }
                    }
                    // A non-empty full-name field wins. Only when it is empty after cleaning are
                    // the two name parts joined with a space instead.
                    if ((compareName = fixEncoding(compareName)).equals("")) {
                        compareName = fixEncoding(fn) + ' ' + fixEncoding(ln);
                    }
                    String n00 = AppHelper.substringBeforeNth(compareName, ' ', 0).toLowerCase();
                    String n01 = AppHelper.substringBeforeNth(compareName, ' ', 1).toLowerCase();
                    String n02 = AppHelper.substringBeforeNth(compareName, ' ', 2).toLowerCase();
                    String n10 = AppHelper.substringBeforeNth(fullname, ' ', 0).toLowerCase();
                    String n11 = AppHelper.substringBeforeNth(fullname, ' ', 1).toLowerCase();
                    String n12 = AppHelper.substringBeforeNth(fullname, ' ', 2).toLowerCase();
                    //the name parts may match in any order, but not when both names are empty
                    if (!(((n00 + n01 + n02).equals("")) &&
                          ((n10 + n11 + n12).equals(""))) && (
                         ((n00 + n01 + n02).equals(n10 + n11 + n12)) ||
                         ((n00 + n01 + n02).equals(n10 + n12 + n11)) ||
                         ((n00 + n01 + n02).equals(n11 + n10 + n12)) ||
                         ((n00 + n01 + n02).equals(n11 + n12 + n10)) ||
                         ((n00 + n01 + n02).equals(n12 + n10 + n11)) ||
                         ((n00 + n01 + n02).equals(n12 + n11 + n10))
                    )) {
                        result = person;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Acts only when touch is not active, and only on events whose value is a ListItem; the item's
     * url chooses the action. The dragging flag is set for the whole handling and cleared in
     * finally, so it is reset even when an action throws. The separate ifs are not chained, but
     * any url matches at most one test.
     */
    public final void handleEvent(Envelope evt) {
        if (!AppHelper.isTouchActive()) {
            AppHelper.setDragging( true );
            try {
                if (evt.getValue() instanceof ListItem) {
                    ListItem tb = (ListItem)evt.getValue();
                    // On the own-profile instance, the shared id, name and JSON are reset to the
                    // own user's data before any action. Sub-screens and phone-book saves
                    // therefore read the own profile.
                    if (this.isBusy()) {
                        SocialSections.accountIds = SocialSections.ownUserId;
                        SocialSections.fullName = SocialSections.userDisplayName;
                        SocialSections.profileJson = SocialSections.cachedUserJson;
                    }
                        // Every screen push first switches the current screen to its compact view.
                        if (tb.getUrl().equalsIgnoreCase("allgemeines")) {
                            GeneralScreen s = new GeneralScreen();
                            ((FormPanel)AppHelper.currentScreen()).showCompactView();
                            AppHelper.pushScreen(s);
                        }
                        if (tb.getUrl().equalsIgnoreCase("pinnwand")) {
                            PinboardScreen s = new PinboardScreen();
                            ((FormPanel)AppHelper.currentScreen()).showCompactView();
                            AppHelper.pushScreen(s);
                        }
                        // Matched by prefix, ignoring case, while the other urls must equal their
                        // word.
                        if (tb.getUrl().toLowerCase().startsWith("fotos")) {
                            PhotoAlbumsScreen s = new PhotoAlbumsScreen();
                            ((FormPanel)AppHelper.currentScreen()).showCompactView();
                            AppHelper.pushScreen(s);
                        }
                        if (tb.getUrl().equalsIgnoreCase("sendmessage")) {
                            // The composer gets the account id and name from SocialSections, and
                            // this screen as its owner.
                            MessageComposer s = new MessageComposer("-",SocialSections.accountIds,SocialSections.fullName);
                            s.setOwner(this);
                            AppHelper.setDragging(false);
                        }
                        if (tb.getUrl().equalsIgnoreCase("kontakt")) {
                            ContactScreen s = new ContactScreen();
                            if (s.panel != null) { //position the panel
                                // The height of the choices plus 8 on each side.
                                int w = s.contentHeight + 8 + 8;
                                s.panel.setBounds((AppHelper.screenHeight - w) / 2, (AppHelper.screenHeight - w) / 2, 20, 20, false, true);
                            }
                            // The phone book is touched only when the choice screen was not
                            // cancelled. Its mode, new or update, then chooses the path.
                            if (!s.cancelled) {
                                if (s.mode.equals("new")) {
                                    AppHelper.log(-1,"*************************************** NEW CONTACT **********************************************");
                                    try {
                                        // Opened read-write because contacts may be created and
                                        // committed on this list.
                                        ContactList cl = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);

                                        String dataJson = SocialSections.profileJson;
                                        JsonObject o = AppHelper.getJsonObjectFromString(dataJson, "result|content");
                                        JsonObject accountData = AppHelper.getJsonObject(o, "accountData");
                                        String fn = AppHelper.getJsonString(accountData, "firstName"); //first name
                                        String ln = AppHelper.getJsonString(accountData, "lastName"); //last name

                                        // An existing entry with the same name is searched for
                                        // first, so a new save can overwrite it instead of adding
                                        // a second entry.
                                        javax.microedition.pim.Contact per = this.findContact(cl, fn, ln);
                                        boolean save = true;
                                        if (per != null) {
                                            ConfirmDialog mc = new ConfirmDialog(
                                                "Soll der im Telefonbuch vorhandene Eintrag für " + fn + " " +
                                                ln + " ersetzt werden?"
                                            );
                                            mc.layout();
                                            // A "Nein" sets save to false, so nothing
                                            // is saved.
                                            if (mc.declined) save = false;
                                        }
                                        if (save) {
                                            // A new contact is created only when no match was
                                            // found. With a confirmed match, saveToContact
                                            // overwrites the existing entry.
                                            if (per == null) per = cl.createContact();
                                            if (saveToContact(per)) {
                                                // The success message appears only when
                                                // saveToContact committed.
                                                MessageScreen info = new MessageScreen("Dieser Kontakt wurde Deinem Adressbuch hinzugefügt.");
                                                info.showCentered();
                                            }
                                        }
                                        if (cl != null) try {cl.close();} catch (Exception e) {}
                                    }
                                    catch (Exception e) { AppHelper.logException(e); }
                                }
                                if (s.mode.equals("update")) {
                                    AppHelper.log(-1,"*************************************** UPDATE CONTACT **********************************************");
                                    try {
                                        ContactList cl = (ContactList) PIM.getInstance().openPIMList(PIM.CONTACT_LIST, PIM.READ_WRITE);

                                        String dataJson = SocialSections.profileJson;
                                        JsonObject o = AppHelper.getJsonObjectFromString(dataJson, "result|content");
                                        JsonObject accountData = AppHelper.getJsonObject(o, "accountData");
                                        String fn = AppHelper.getJsonString(accountData, "firstName"); //first name
                                        String ln = AppHelper.getJsonString(accountData, "lastName"); //last name

                                        javax.microedition.pim.Contact per = this.findContact(cl, fn, ln);
                                        // Update never creates a contact. Without a match it only
                                        // shows a message and writes nothing.
                                        if (per != null) {
                                            if (saveToContact(per)) {
                                                MessageScreen info = new MessageScreen("Dieser Kontakt wurde Deinem Adressbuch hinzugefügt.");
                                                info.showCentered();
                                            }
                                        }
                                        else {
                                            MessageScreen info = new MessageScreen("Kein Kontakteintrag mit diesem Namen vorhanden.");
                                            info.showCentered();
                                        }
                                        if (cl != null) try {cl.close();} catch (Exception e) {}
                                    }
                                    catch (Exception e) { AppHelper.logException(e); }
                                }
                            }
                        }
                        if (tb.getUrl().equalsIgnoreCase("plauderkasten")) {
                            // Uses the ChatScreen singleton rather than a new screen.
                            ChatScreen s = ChatScreen.getInstance();
                            ((FormPanel)AppHelper.currentScreen()).showCompactView();
                            AppHelper.pushScreen(s);
                        }

                    }
            }
            finally {
                AppHelper.setDragging(false);
            }
        }
    }

    /**
     * The first call builds the own-profile instance with a null id. Any Error or Exception during
     * construction shows the out-of-memory alert and returns null, leaving instance null so a
     * later call tries again. Later calls reload the instance when it is not ready, then reset
     * SocialSections to the own user's id, name and JSON, the same reset that handleEvent
     * performs.
     */
    public static ProfileMenuScreen getInstance() {
        if (instance == null) {
            try {instance = new ProfileMenuScreen(null);}
            catch (Error e) {AppHelper.showOutOfMemoryAlert();}
            catch (Exception e) {AppHelper.showOutOfMemoryAlert();}
        }
        else {
            if (!instance.ready) {
                instance.reload();
            }
            SocialSections.accountIds = SocialSections.ownUserId;
            SocialSections.fullName = SocialSections.userDisplayName;
            SocialSections.profileJson = SocialSections.cachedUserJson;
        }
        return instance;
    }
    
    /**
     * True exactly when profileId is null, which is the case for the own-profile instance from
     * getInstance. handleEvent uses it to decide whether to reset the shared state.
     */
    public final boolean isBusy() {
        if (this.profileId == null) return true; else return false;
    }
}
