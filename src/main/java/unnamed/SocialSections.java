package unnamed;

import com.vz.ApiClient;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * Builds the list rows for each section from API JSON responses. Each row is a ListItem added to
 * a Container. Rows with a picture also add a ListEntry to the caller's Vector, pairing the image
 * reference with that block. All state is static and shared by every screen that calls in here.
 */
public final class SocialSections {

    /**
     * Id of the logged-in user. It stays empty until loadUserProfile has loaded the own profile
     * (null or empty user id). While it is empty, addFriendList sends no userId parameter.
     */
    static String ownUserId = "";

    /**
     * Raw response for the own profile. Once it is non-empty it is reused instead of calling
     * /User/Get again. Another user's profile is never stored here.
     */
    static String cachedUserJson = "";

    static String userDisplayName = "";

    /**
     * The ids of whichever profile loadUserProfile loaded last, whether own or another user's.
     * addPinboardEntries requests that user's pinboard.
     */
    static String accountIds = "";

    /**
     * Response of the profile loaded last, own or other; addProfileDetails renders from it.
     */
    static String profileJson = "";

    static String fullName = "";

    private static String feedJson = "";

    /**
     * The friends response is kept for the life of the process and fetched only while it is empty.
     * A failed call leaves it empty, so the request is repeated on the next call.
     */
    private static String friendsJson = "";

    /**
     * Sort keys of the friend rows, in the same order as the rows sit in the list. addFriendEntry
     * binary-searches it to find where the next row goes.
     */
    private static Vector sortedFriendNames = new Vector();

    /**
     * Adds one row per message of the inbox, or of the outbox when MessagingScreen.folder is 1. At
     * most 30 messages are requested. An empty response or a meta count of zero adds nothing.
     */
    public static void addMessageList(Screen paramScreen,
                                      Container paramItemList, Vector paramVector, boolean paramBoolean) {
        Vector params = new Vector();
        params.addElement("limit");
        params.addElement("30");
        String str = "/Messages/InboxList";
        if (MessagingScreen.folder == 1) {
            str = "/Messages/OutboxList";
        }
        str = ApiClient.callMethodCached(str, params, false, paramBoolean, null);
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (localJSONArray != null) {
                    for (int j = 0; j < localJSONArray.size(); j++) {
                        // A failing entry is skipped, so the remaining messages still appear.
                        try {
                            addMessageEntry(paramScreen, paramItemList,
                                    paramVector, localJSONArray.getObject(j));
                        }
                        catch (Exception localException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one message row. Its action string is "mailRead|<userId>|<messageId>".
     */
    private static void addMessageEntry(Screen paramScreen,
                                        Container paramItemList, Vector paramVector,
                                        JsonObject paramJSONObject) {
        String str1 = AppHelper.getJsonString(paramJSONObject, "messageId");
        // Each concatenation yields whichever of the top-level field and the recipientData field
        // is present. If both are set, they run together.
        String str2 = AppHelper.getJsonString(paramJSONObject, "userId")
                + AppHelper.getJsonString(paramJSONObject, "recipientData|userId");
        String str3 = AppHelper
                .getJsonString(paramJSONObject, "firstName")
                + AppHelper.getJsonString(paramJSONObject,
                "recipientData|firstName");
        String str4 = AppHelper
                .getJsonString(paramJSONObject, "lastName")
                + AppHelper.getJsonString(paramJSONObject,
                "recipientData|lastName");
        String str5 = AppHelper
                .getJsonString(paramJSONObject, "imageUrl")
                + AppHelper.getJsonString(paramJSONObject,
                "recipientData|imageUrl");
        String str6 = AppHelper.getJsonString(paramJSONObject, "status");
        JsonArray localJSONArray = AppHelper.getJsonArray(paramJSONObject,
                "recipientData");
        String str7 = str3 + " " + str4;
        // When recipientData is an array, the first recipient replaces the id, name and picture.
        // Each further recipient appends "; First Last", giving e.g. "A B; C D".
        if (localJSONArray != null) {
            for (int i = 0; i < localJSONArray.size(); i++) {
                // A bad recipient entry is skipped, and the names gathered so far are kept.
                try {
                    JsonObject localJSONObject = localJSONArray.getObject(i);
                    if (i == 0) {
                        str2 = AppHelper.getJsonString(localJSONObject,
                                "userId");
                        String str8 = AppHelper.getJsonString(localJSONObject,
                                "firstName");
                        String str9 = AppHelper.getJsonString(localJSONObject,
                                "lastName");
                        str5 = AppHelper.getJsonString(localJSONObject,
                                "imageUrl");
                        str7 = str8 + " " + str9;
                    }
                    else {
                        str7 = str7
                                + "; "
                                + AppHelper.getJsonString(localJSONObject,
                                "firstName") + " "
                                + AppHelper.getJsonString(localJSONObject,
                                "lastName");
                    }
                }
                catch (Exception localException) {
                }
            }
        }
        String str8 = AppHelper.getJsonString(paramJSONObject, "title");
        String str9 = AppHelper.getJsonString(paramJSONObject, "content");
        String str10 = AppHelper.getJsonString(paramJSONObject, "createTime");
        // Any failure in this block leaves str10 as the raw createTime text, possibly already
        // padded with zeros.
        try {
            // pad the time value to the digit count of a millisecond timestamp
            String str11 = String.valueOf(new Date().getTime());
            // A value in seconds such as "1300000000" (10 digits) becomes "1300000000000" when the
            // current millisecond time has 13 digits. Values that already have that length are
            // left as they are.
            while (str10.length() < str11.length()) {
                str10 = str10 + "0";
            }
            long l1 = Long.parseLong(str10);
            // Calendar fields 1, 2, 5, 11, 12 and 13 are YEAR, MONTH, DAY_OF_MONTH, HOUR_OF_DAY,
            // MINUTE and SECOND.
            Calendar localCalendar = Calendar.getInstance();
            localCalendar.set(1, 1970);
            localCalendar.set(2, 0);
            localCalendar.set(5, 1);
            localCalendar.set(11, 0);
            localCalendar.set(12, 0);
            localCalendar.set(13, 0);
            // l2 is the instant of midnight on 1 January 1970 in the default time zone, e.g.
            // -3600000 in a zone one hour ahead of UTC.
            long l2 = localCalendar.getTime().getTime();
            long l3 = 0L;
            // The MIDlet property gives a whole number of hours to add to the time; "2" adds
            // 7200000 ms. A missing, empty or non-numeric value adds nothing.
            String str12 = AppHelper.getMidlet()
                    .getAppProperty("VZ-timeZoneCorrection");
            if ((str12 != null) && (!str12.equals(""))) {
                try {
                    l3 = Integer.parseInt(str12) * 3600000;
                }
                catch (Exception localException) {
                }
            }
            // If the platform property is absent, toLowerCase throws here and the raw time text
            // remains.
            String str13 = System.getProperty("microedition.platform")
                    .toLowerCase();
            Date localDate;
            // The local epoch offset l2 is subtracted only on platforms whose name contains "lg"
            // and none of the other listed vendor names.
            if ((str13.indexOf("lg") >= 0)
                    && (str13.indexOf("nokia") == -1)
                    && (str13.indexOf("ericsson") == -1)
                    && (str13.indexOf("samsung") == -1)
                    && (str13.indexOf("motorola") == -1)) {
                localDate = new Date(l1 - l2 + l3);
            }
            else {
                localDate = new Date(l1 + l3);
            }
            localCalendar.setTime(localDate);
            // Calendar MONTH is zero-based, hence the +1.
            int j = localCalendar.get(2) + 1;
            int k = localCalendar.get(5);
            int m = localCalendar.get(11);
            int n = localCalendar.get(12);
            localCalendar.setTime(new Date());
            int i2 = localCalendar.get(2) + 1;
            int i3 = localCalendar.get(5);
            String str14 = Integer.toString(m);
            if (str14.length() < 2) {
                str14 = "0" + str14;
            }
            String str15 = Integer.toString(n);
            if (str15.length() < 2) {
                str15 = "0" + str15;
            }
            // The time is compared with today by month and day only, not by year. A match shows
            // "HH:MM"; otherwise "D.M HH:MM", e.g. "5.3 09:07".
            if ((j == i2) && (k == i3)) {
                str10 = str14 + ":" + str15;
            }
            else {
                str10 = k + "." + j + " " + str14 + ":" + str15;
            }
        }
        catch (Exception localException) {
        }
        // i1 is the row width. i4 is the width of the text column, which starts at x 53 after the
        // picture. With screenHeight 240, i1 is 234, i4 is 170 and the name is cut to 153.
        int i1 = AppHelper.screenHeight - 6;
        int i4 = i1 - 53 - 7 - 4;
        str7 = AppHelper.truncateWithDots(str7,
                AppHelper.boldSmallFont, i4 - 9 - 8);
        str10 = AppHelper.truncateWithDots(str10, AppHelper.smallFont,
                i4);
        str8 = AppHelper
                .truncateWithDots(str8, AppHelper.smallFont, i4);
        // The message body is wrapped to at most 3 lines.
        Vector localVector = AppHelper.wrapWords(str9, AppHelper.smallFont,
                i4, 3, 0);
        // Text height is one bold line for the name plus small lines for the time, the title and
        // the wrapped body.
        int i6 = 1 * AppHelper.boldSmallFont.getHeight()
                + (2 + localVector.size()) * AppHelper.smallFont.getHeight();
        // Rows are at least 56 high. The picture directive centres a 50-high block in that height,
        // and the text block is centred the same way.
        int i7 = Math.max(56, i6 + 1 + 1);
        String str16 = "";
        // The read/unread icon appears only in the inbox. A status of "new", in any case, shows
        // message_closed.
        if (MessagingScreen.folder == 0) {
            if (str6.equalsIgnoreCase("new")) {
                str16 = "message_closed";
            }
            else {
                str16 = "message_open";
            }
        }
        // "8,y,0,0#img:0" places image 0 at x 8. The next directive gives the text rectangle, from
        // x 53 to 53 + i4, and the lines after it are the text.
        str9 = "8," + (3 + (i7 - 50) / 2) + ",0,0#img:0\n";
        str9 = str9 + 53 + "," + (3 + (i7 - i6) / 2) + "," + (i4 + 53) + ","
                + (3 + (i7 - i6) / 2 + i6) + ",left,top,0,sbs#" + str7 + "\n";
        str9 = str9 + "sps#" + str10 + "\n";
        str9 = str9 + str8 + "\n";
        str9 = str9 + AppHelper.joinLines(localVector);
        if (!str16.equals("")) {
            // The status icon sits 22 in from the row's right end, at y 7.
            str9 = str9 + "\n" + (i1 - 22) + ",7,0,0#img:1\n";
        }
        // The block is 8 taller than the content; every row builder in this class adds the same 3
        // + 5.
        ListItem localTextBlock = new ListItem(i1, i7 + 3 + 5,
                "buttons/btn_white|11,11,11,11",
                "buttons/btn_flat|11,11,11,11", "",
                "buttons/btn_flat|11,11,11,11", "", str16,
                AppHelper.smallFont, 0, AppHelper.smallFont, 0,
                str9, 0, 0, (byte) 0, "mailRead|" + str2 + "|"
                + str1);
        paramVector.addElement(new ListEntry(str5, localTextBlock, 40, 50));
        localTextBlock.setFocusable(true);
        if (paramScreen != null) {
            localTextBlock.setScreen(paramScreen);
        }
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Fills the friends list sorted by name, using the cached friendsJson. Progress runs from 0 to
     * below 100: for 4 friends it reports 0, 25, 50 and 75. This method never reports 100.
     */
    public static void addFriendList(Screen paramScreen,
                                     Container paramItemList, Vector paramVector,
                                     Object paramObject, LoadingScreen paramLoadTask, boolean paramBoolean) {
        if (friendsJson.equals("")) {
            Vector localVector = new Vector();
            // The userId parameter is sent only once the own id is known.
            if (!ownUserId.equals("")) {
                localVector.addElement("userId");
                localVector.addElement(ownUserId);
            }
            localVector.addElement("limit");
            localVector.addElement("500");
            friendsJson = ApiClient.callMethod("/Friends/List", localVector,
                    false, paramBoolean);
        }
        String str = friendsJson;
        if (!str.equals("")) {
            // The sort keys are rebuilt from scratch, so paramItemList is expected to hold no
            // friend rows yet. The insert positions index both this Vector and the list.
            sortedFriendNames.removeAllElements();
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (localJSONArray != null) {
                    for (int j = 0; j < localJSONArray.size(); j++) {
                        try {
                            // The collector runs before each row. The row is dropped if memory is
                            // still low, but progress still advances.
                            AppHelper.runGc();
                            if (!AppHelper.isMemoryLow()) {
                                addFriendEntry(paramScreen, paramItemList,
                                        localJSONArray.getObject(j), paramVector,
                                        paramObject);
                            }
                            if (paramLoadTask != null) {
                                paramLoadTask.setProgress(j * 100
                                        / localJSONArray.size());
                            }
                        }
                        catch (Exception localException) {
                            // Errors, such as running out of memory, are swallowed so that one
                            // failure does not end the loop.
                            AppHelper.logException(localException);
                        } catch (Error err) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the listed accented vowels (acute, diaeresis and double acute) with their base
     * letters, so "Ö" sorts next to "O". String.compareTo compares char codes and would otherwise
     * place these after "z". All other characters pass through unchanged.
     */
    private static String stripUmlauts(String paramString) {
        String str = paramString;

        str = str.replace('Á', 'A');
        str = str.replace('Ä', 'A');
        str = str.replace('É', 'E');
        str = str.replace('Í', 'I');
        str = str.replace('Ó', 'O');
        str = str.replace('Ö', 'O');
        str = str.replace('Ő', 'O');
        str = str.replace('Ú', 'U');
        str = str.replace('Ü', 'U');
        str = str.replace('Ű', 'U');
        str = str.replace('á', 'a');
        str = str.replace('ä', 'a');
        str = str.replace('é', 'e');
        str = str.replace('í', 'i');
        str = str.replace('ó', 'o');
        str = str.replace('ö', 'o');
        str = str.replace('ő', 'o');
        str = str.replace('ú', 'u');
        str = str.replace('ü', 'u');
        str = str.replace('ű', 'u');

        return str;
    }

    /**
     * Builds one friend row. Its action string is "profil|<userId>|First Last".
     */
    private static void addFriendEntry(Screen paramScreen,
                                       Container paramItemList, JsonObject paramJSONObject,
                                       Vector paramVector, Object paramObject) {
        String str1 = AppHelper.getJsonString(paramJSONObject, "userId");
        String str2 = AppHelper.getJsonString(paramJSONObject, "firstName");
        String str3 = AppHelper.getJsonString(paramJSONObject, "lastName");
        String str4 = AppHelper.getJsonString(paramJSONObject, "uniName");
        String str5 = AppHelper.getJsonString(paramJSONObject, "images|small");
        int i = AppHelper.screenHeight - 6;
        int j = 53;
        int k = 7;
        int l = i - j - k - 4;
        // In the recipient picker (a MessageComposer), the text moves 22 to the right and narrows
        // by 22. This makes room for a selection icon at x j - 20, centred vertically for a
        // 16-high image.
        if ((paramObject != null) && ((paramObject instanceof MessageComposer))) {
            j += 22;
            l -= 22;
        }
        String str6 = AppHelper.truncateWithDots(str2 + " " + str3,
                AppHelper.boldSmallFont, l);
        String str7 = AppHelper.truncateWithDots(str4,
                AppHelper.smallFont, l);
        String str8 = str6;
        int i1 = 1;
        if (!str7.equals("")) {
            str8 = str8 + "\n" + "sps#" + str7;
            i1++;
        }
        // Both lines are measured with the bold font, including the university line.
        int i2 = i1 * AppHelper.boldSmallFont.getHeight();
        int i3 = Math.max(56, i2 + 1 + 1);
        String str9 = "8," + (3 + (i3 - 50) / 2) + ",0,0#img:0\n";
        str9 = str9 + j + "," + (3 + (i3 - i2) / 2) + "," + (j + l) + ","
                + (3 + (i3 - i2) / 2 + i2) + ",left,top,0,sbs#" + str8 + "\n";
        String str10 = "empty";
        if ((paramObject != null) && ((paramObject instanceof MessageComposer))) {
            str9 = str9 + (j - 20) + "," + ((i3 - 16) / 2) + ",0,0#img:1\n";
            MessageComposer localMessageComposer = (MessageComposer) paramObject;
            // Friends already among the composer's recipients get the mini message icon; all
            // others get "empty".
            if (localMessageComposer.indexOfRecipient(str1) >= 0) {
                str10 = "buttons/nachricht_schreiben_mini";
            }
        }
        int i4 = i3 + 3 + 5;
        String str11 = "profil|" + str1 + "|" + str2 + " " + str3;
        ListItem localTextBlock = new ListItem(i, i4, "empty",
                "buttons/btn_flat|11,11,11,11", "",
                "buttons/btn_flat|11,11,11,11", "", str10,
                AppHelper.boldSmallFont, 0,
                AppHelper.boldSmallFont, 0, str9, 0, 0, (byte) 0,
                str11);
        paramVector.addElement(new ListEntry(str5, localTextBlock, 40, 50));
        localTextBlock.setFocusable(true);
        localTextBlock.setScreen(paramScreen);
        try {
            // binary search for the insert position among the names sorted so far
            String str12 = str2 + " " + str3;
            // The stored key is stripped of accents but not lowercased. Case is folded at each
            // comparison instead.
            str12 = stripUmlauts(str12);
            int i5 = 0;
            int i6 = sortedFriendNames.size() - 1;
            AppHelper.log(-1, Integer.toString(sortedFriendNames.size()));
            // Example: with keys ["a","c"] and new key "b", mid 0 moves i5 to 1 and mid 1 moves i6
            // to 0. The loop then ends, and "b" goes to index 1.
            while ((i6 >= i5) && (i5 >= 0) && (i6 >= 0)) {
                int i7 = (i5 + i6) / 2;
                String str13 = (String) sortedFriendNames.elementAt(i7);
                int i8 = str12.toLowerCase()
                        .compareTo(stripUmlauts(str13).toLowerCase());
                if (i8 < 0) {
                    i6 = i7 - 1;
                }
                else if (i8 > 0) {
                    i5 = i7 + 1;
                }
                else {
                    i6 = i7;
                    i5 = i7 + 1;
                }
            }
            // After the search, i5 is the insert position. It is clamped to between 0 and the item
            // count, so addPanelAt never gets a position past the end.
            int i9 = Math.max(i5, i6);
            i9 = Math.max(i9, 0);
            if (i9 > paramItemList.getItemCount()) {
                i9 = paramItemList.getItemCount();
            }
            // Key and panel go to the same index, which keeps sortedFriendNames aligned with the
            // list.
            sortedFriendNames.insertElementAt(str12, i9);
            AppHelper.addPanelAt(paramItemList, localTextBlock, 1, i9);
        }
        catch (Exception localException) {
            AppHelper.logException(localException);
        }
    }

    /**
     * Adds one page of the pinboard for the user whose ids are in accountIds, i.e. the profile
     * loaded last. offset and limit page through the entries. Returns the meta total for paging.
     * Returns 0 when the response is empty, the count is zero or anything throws.
     */
    public static int addPinboardEntries(Screen paramScreen,
                                         Container paramItemList, Vector paramVector, int paramInt1,
                                         int paramInt2, boolean paramBoolean1, LoadingScreen paramLoadTask,
                                         boolean paramBoolean2) {
        int i = 0;
        try {
            Vector localVector = new Vector();
            localVector.addElement("userId");
            localVector.addElement(accountIds);
            localVector.addElement("offset");
            localVector.addElement(Integer.toString(paramInt1));
            localVector.addElement("limit");
            localVector.addElement(Integer.toString(paramInt2));
            String str1 = ApiClient.callMethodCached("/Pinboard/Entries",
                    localVector, false, paramBoolean2, null);
            // Progress jumps to 60 as soon as the response has arrived.
            if (paramLoadTask != null) {
                paramLoadTask.setProgress(60);
            }
            if (!str1.equals("")) {
                int j = AppHelper.getJsonIntFromString(str1,
                        "result|meta|count");
                if (j > 0) {
                    i = AppHelper.getJsonIntFromString(str1,
                            "result|meta|total");
                    if (paramBoolean1) {
                        addHeader(paramItemList, "Pinnwand");
                    }
                    JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str1,
                            "result|content");
                    String str2 = "_2";
                    if (localJSONArray != null) {
                        for (int k = 0; k < localJSONArray.size(); k++) {
                            try {
                                JsonObject localJSONObject = localJSONArray.getObject(k);
                                // All entries use the "_2" skins except the last, which uses "_3".
                                if (k == localJSONArray.size() - 1) {
                                    str2 = "_3";
                                }
                                String str3 = str2;
                                JsonObject localJSONObject1 = localJSONObject;
                                Vector localVector1 = paramVector;
                                Container localItemList = paramItemList;
                                Screen localScreen = paramScreen;
                                String str4 = AppHelper.getJsonString(
                                        localJSONObject1, "userId");
                                String str5 = AppHelper.getJsonString(
                                        localJSONObject1, "firstName");
                                String str6 = AppHelper.getJsonString(
                                        localJSONObject1, "lastName");
                                AppHelper.getJsonString(
                                        localJSONObject1, "content");
                                String str8 = AppHelper.getJsonString(
                                        localJSONObject1, "images|small");
                                String str9 = AppHelper.getJsonString(
                                        localJSONObject1, "commentId");
                                String str10 = AppHelper.getJsonString(
                                        localJSONObject1, "content");
                                String str11 = AppHelper.getJsonString(
                                        localJSONObject1, "createTime");
                                String str12 = AppHelper.getJsonString(
                                        localJSONObject1, "isDeletable");
                                int m = AppHelper.screenHeight - 6;
                                int n = 53;
                                int i1 = 7;
                                int i2 = m - n - i1 - 4;
                                String str13 = AppHelper.truncateWithDots(str5
                                        + " " + str6, AppHelper.boldSmallFont, i2);
                                // The body is wrapped to at most 20 lines.
                                Vector localVector2 = AppHelper.wrapWords(
                                        str10,
                                        AppHelper.smallFont, i2, 20, 0);
                                str11 = AppHelper.truncateWithDots(str11,
                                        AppHelper.smallFont, i2);
                                // One bold line for the name, plus small lines for the time and
                                // the body.
                                int i3 = 1 * AppHelper.boldSmallFont.getHeight()
                                        + (1 + localVector2.size())
                                        * AppHelper.smallFont.getHeight();
                                int i4 = Math.max(56, i3 + 1 + 1);
                                String str14 = "8," + (3 + (i4 - 50) / 2)
                                        + ",0,0#img:0\n";
                                str14 = str14 + n + "," + (3 + (i4 - i3) / 2)
                                        + "," + (n + i2) + ","
                                        + (3 + (i4 - i3) / 2 + i3)
                                        + ",left,top,0,sbs#" + str13 + "\n";
                                str14 = str14 + "sps#" + str11 + "\n";
                                str14 = str14 + AppHelper.joinLines(localVector2);
                                int i5 = m;
                                int i6 = i4 + 3 + 5;
                                int i7 = 11;
                                int i9 = 11;
                                int i10 = 11;
                                int i11 = 0;
                                int i12 = 0;
                                // Action string:
                                // "pinnwandMenu|<userId>|<commentId>|<isDeletable>".
                                String str16 = "pinnwandMenu|" + str4 + "|"
                                        + str9 + "|" + str12;
                                ListItem localTextBlock = new ListItem(i5,
                                        i6, "buttons/btn" + str3 + "|" + i7 + ","
                                        + i11 + "," + i9 + "," + i10,
                                        "buttons/btn_pressed" + str3 + "|" + i7
                                                + "," + i11 + "," + i9 + "," + i10,
                                        "",
                                        "buttons/btn_pressed" + str3 + "|" + i7
                                                + "," + i11 + "," + i9 + "," + i10,
                                        "", "", AppHelper.smallFont, i11,
                                        AppHelper.smallFont, i12, str14, 0, 0,
                                        (byte) 0, str16);
                                localVector1.addElement(new ListEntry(str8,
                                        localTextBlock, 40, 50));
                                localTextBlock.setFocusable(true);
                                if (localScreen != null) {
                                    localTextBlock.setScreen(localScreen);
                                }
                                AppHelper.addPanel(localItemList,
                                        localTextBlock, 1);
                                // Separators go only between entries, never after the last one.
                                if (k != localJSONArray.size() - 1) {
                                    addSeparator(paramItemList);
                                }
                            }
                            catch (Exception localException) {
                            }
                        }
                    }
                }
            }
        }
        catch (Exception localException1) {
        }
        return i;
    }

    /**
     * Adds a section header that is 24 high and not focusable. Its text is cut to the row width
     * minus 20.
     */
    private static void addHeader(Container paramItemList, String paramString) {
        int i = AppHelper.screenHeight - 6;
        int j = 9;
        int k = 7;
        int l = i - j - k - 4;
        paramString = AppHelper.truncateWithDots(paramString,
                AppHelper.boldSmallFont, l);
        int i1 = 2;
        // On platforms whose name starts with "j2me" or contains "lg", the text rectangle ends at
        // 29 instead of 26. This moves the centred text lower.
        if ((System.getProperty("microedition.platform").toLowerCase()
                .startsWith("j2me"))
                || (System.getProperty("microedition.platform").toLowerCase()
                .indexOf("lg") >= 0)) {
            i1 = 5;
        }
        ListItem localTextBlock = new ListItem(i, 24, "buttons/btn_1|11,11,11,0",
                "", "", AppHelper.boldSmallFont, 16777215,
                j + "," + 1 + "," + (j + l) + "," + (i1 + 24)
                        + ",left,center#" + paramString, 0, 0);

        localTextBlock.setFocusable(false);
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Adds a row with an optional icon and text wrapped to two lines. It is focusable only with a
     * screen and a non-empty action in paramString5. An empty icon path loads no icon.
     */
    private static void addTextButton(Screen paramScreen,
                                      Container paramItemList, String paramString1, String paramString2,
                                      String paramString3, Font paramFont, int paramInt, String paramString4,
                                      String paramString5) {
        int i = AppHelper.screenHeight - 6;
        int j = 53;
        int k = 7;
        int l = i - j - k - 4;
        int i1 = j;
        Vector localVector = AppHelper.wrapWords(paramString4, paramFont, l, 2, 0);
        int i2 = localVector.size() * paramFont.getHeight();
        Image2 localIconImage = null;
        if (!paramString3.equals("")) {
            localIconImage = AppHelper.loadImage(paramString3);
        }
        int i3 = i2 + 1 + 1;
        int i4 = 0;
        if (localIconImage != null) {
            // With an icon 32 high, i4 is 38 and the row is at least 38 high. The icon is centred
            // on i4, which is 0 when there is no icon.
            i4 = 4 + localIconImage.getHeight() + 2;
            i3 = Math.max(i4, i3);
        }
        String str1 = "8," + (3 + (i3 - i4) / 2) + ",0,0#img:0\n";
        str1 = str1 + i1 + "," + (3 + (i3 - i2) / 2) + "," + (i1 + l) + ","
                + (3 + (i3 - i2) / 2 + i2 + 2) + ",left,top,0,sbs#"
                + AppHelper.joinLines(localVector);
        String str2 = paramString1 + "|" + 11 + ",0," + 11 + "," + 11;
        String str4 = paramString2 + "|" + 11 + ",0," + 11 + "," + 11;

        ListItem localTextBlock = new ListItem(i, i3 + 3 + 5, str2, str4, "",
                str4, paramString3, "", paramFont, 0, paramFont,
                0, str1, 0, 0, (byte) 0, paramString5);
        if ((paramScreen != null) && (!paramString5.equals(""))) {
            localTextBlock.setFocusable(true);
            localTextBlock.setScreen(paramScreen);
        }
        else {
            localTextBlock.setFocusable(false);
        }
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Renders profileJson as a column of rows between two focusable spacer blocks. It adds nothing
     * when profileJson is null or empty.
     */
    public static void addProfileDetails(Container paramItemList) {
        String str = profileJson;
        if ((str != null) && (!str.equals(""))) {
            ListItem localTextBlock = new ListItem(AppHelper.screenHeight / 2,
                    AppHelper.atLeastEight(2), "empty");
            localTextBlock.setFocusable(true);
            paramItemList.addItem(localTextBlock);
            Vector localVector = new Vector();
            String str1 = AppHelper.getJsonStringFromString(str,
                    "result|content|accountData|platform");
            // (x + " ").equals(" ") holds only for the empty string, so each field below is shown
            // only when it is non-empty.
            if (!(str1 + " ").equals(" ")) {
                localVector.addElement("Verzeichnis: " + str1);
            }
            JsonObject localJSONObject = AppHelper.getJsonObjectFromString(str,
                    "result|content");
            JsonObject generalData = AppHelper.getJsonObject(localJSONObject,
                    "generalData");
            JsonObject contactData = AppHelper.getJsonObject(localJSONObject,
                    "contactData");
            JsonObject accountData = AppHelper.getJsonObject(localJSONObject,
                    "accountData");
            // Without a platform value, the university field set is shown. With one, the region
            // field set is shown, which adds about-me, former network, degree and business phone.
            if (str1.equals("")) {
                String str2 = AppHelper.getJsonString(generalData, "uniName");
                String str3 = AppHelper.getJsonString(generalData, "uniCity");
                // A pair is skipped only when both parts are empty. The second part is appended
                // after a space when present.
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "Hochschule: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(generalData, "uniYear");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("An der Hochschule seit: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "uniStatus");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Status: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "major");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Studiengang: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "concentration");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Studienrichtung: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "concentration2");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("2.Studienrichtung: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "concentration3");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("3.Studienrichtung: " + str2);
                }
                str2 = AppHelper.getJsonString(accountData, "sex");
                if (!(str2 + " ").equals(" ")) {
                    // "2" and "1" map to the German words; any other value is shown as it comes.
                    if (str2.equals("2")) {
                        str2 = "männlich";
                    }
                    if (str2.equals("1")) {
                        str2 = "weiblich";
                    }
                    localVector.addElement("Geschlecht: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "bdayDate");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Geburtstag: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "homeZip");
                // homeTown and homeCity are joined with no separator, so if both are set they run
                // together.
                str3 = AppHelper.getJsonString(generalData, "homeTown")
                        + AppHelper.getJsonString(generalData, "homeCity");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "PLZ, Heimatort: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(generalData, "homeCountry");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Heimatland: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "school");
                str3 = AppHelper.getJsonString(generalData, "schoolCityName");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "Letzte Schule: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                // "hr" marks a separator between the personal block and the contact block; it is
                // never display text.
                localVector.addElement("hr");
                str2 = AppHelper.getJsonString(contactData, "msgrMsn");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("MSN/Windows Live-ID: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrIcq");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("ICQ-Nummer: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrAim");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("AIM-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrSkype");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Skype-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrJabber");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Jabber-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "handy");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Handy-Nummer: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "phone");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Telefon: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "realAddress");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Adresse: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "residence");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Wohnheim: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "room");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Zimmer Nr.: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "realZip");
                str3 = AppHelper.getJsonString(contactData, "realCity");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "PLZ, Ort: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(contactData, "country");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Land: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "website");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Webseite: " + str2);
                }
            }
            else {
                String str2 = AppHelper.getJsonString(generalData, "uniName");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Region: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "exactLocation");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Wo genau: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "uniYear");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("An der Hochschule seit: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "uniStatus");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Status: " + str2);
                }
                str2 = AppHelper.getJsonString(accountData, "sex");
                if (!(str2 + " ").equals(" ")) {
                    if (str2.equals("2")) {
                        str2 = "männlich";
                    }
                    if (str2.equals("1")) {
                        str2 = "weiblich";
                    }
                    localVector.addElement("Geschlecht: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "bdayDate");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Geburtstag: " + str2);
                }
                str2 = AppHelper.getJsonStringFromString(str,
                        "result|content|personalData|aboutMe");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("About me: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "homeZip");
                String str3 = AppHelper.getJsonString(generalData, "homeTown")
                        + AppHelper.getJsonString(generalData, "homeCity");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "PLZ, Heimatort: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(generalData, "homeCountry");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Heimatland: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "school");
                str3 = AppHelper.getJsonString(generalData, "schoolCityName");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "Letzte Schule: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(generalData, "formerNetwork");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Letzte Hochschule: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "formerConcentration");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Area of study: " + str2);
                }
                str2 = AppHelper.getJsonString(generalData, "degree");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Degree: " + str2);
                }
                localVector.addElement("hr");
                str2 = AppHelper.getJsonString(contactData, "msgrMsn");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("MSN/Windows Live-ID: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrIcq");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("ICQ-Nummer: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrAim");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("AIM-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrSkype");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Skype-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "msgrJabber");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Jabber-Name: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "handy");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Handy-Nummer: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "phone");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Telefon: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "phoneBusiness");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Telefon (geschäftlich): " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "realAddress");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Adresse: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "realZip");
                str3 = AppHelper.getJsonString(contactData, "realCity");
                if (!(str2 + " " + str3).equals(" ")) {
                    String str4 = "PLZ, Ort: " + str2;
                    if (!str3.equals("")) {
                        str4 = str4 + " " + str3;
                    }
                    localVector.addElement(str4);
                }
                str2 = AppHelper.getJsonString(contactData, "country");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Land: " + str2);
                }
                str2 = AppHelper.getJsonString(contactData, "website");
                if (!(str2 + " ").equals(" ")) {
                    localVector.addElement("Webseite: " + str2);
                }
            }
            // a trailing "hr" marks the entry before it as the last one
            boolean bool = false;
            // Skin suffixes are "_1" for the first row, "_3" for the last, "_2" in between, and
            // none for a single row. bool also becomes true on the second-to-last entry when the
            // last is "hr", and the loop stops after the row that set it. So ["Status:
            // X","hr","Land: Y"] gives _1, separator, _3, while ["Status: X","Land: Y","hr"] gives
            // _1, _3.
            for (int i = 0; (i < localVector.size()) && (!bool); i++) {
                String str2 = (String) localVector.elementAt(i);
                boolean first = i == 0;
                bool = i == localVector.size() - 1;
                if ((!bool) && (i == localVector.size() - 2)) {
                    bool = ((String) localVector.elementAt(localVector.size() - 1))
                            .equals("hr");
                }
                if ((str2.equals("hr")) && (!bool)) {
                    addSeparator(paramItemList);
                }
                else {
                    // An "hr" reaches this point only when it is the sole entry. It is then drawn
                    // as one empty row with no suffix.
                    if (str2.equals("hr")) {
                        str2 = "";
                    }
                    String str3 = "_2";
                    if ((first) && (!bool)) {
                        str3 = "_1";
                    }
                    if ((!first) && (bool)) {
                        str3 = "_3";
                    }
                    if ((first) && (bool)) {
                        str3 = "";
                    }
                    // These rows are not focusable because the screen is null and the action
                    // empty. Each wraps to at most 5 lines.
                    addButton(null, paramItemList, "buttons/btn_white" + str3,
                            "buttons/btn_flat" + str3, AppHelper.smallFont, 0,
                            str2, 5, "");
                }
            }
            ListItem localTextBlock1 = new ListItem(AppHelper.screenHeight / 2,
                    AppHelper.atLeastEight(10), "empty");
            localTextBlock1.setFocusable(true);
            paramItemList.addItem(localTextBlock1);
        }
    }

    /**
     * Loads a profile. A null or empty userId means the own profile. In that case cachedUserJson
     * answers when set, and a successful call fills it and sets ownUserId and userDisplayName. Any
     * other id is fetched on every call and never cached. In both cases profileJson, accountIds
     * and fullName switch to this user. With paramBoolean2 set, it only loads. Otherwise it adds a
     * header row with the name, university and platform. An empty response changes nothing.
     */
    public static void loadUserProfile(Container paramItemList, Vector paramVector,
                                       String paramString, boolean paramBoolean1, boolean paramBoolean2) {
        String str1 = "";
        if (!cachedUserJson.equals("")) {
            if (paramString == null) {
                str1 = cachedUserJson;
            }
            else if (paramString.equals("")) {
                str1 = cachedUserJson;
            }
        }
        if (str1.equals("")) {
            Vector localVector = null;
            // The own profile is requested without parameters.
            if ((paramString != null) && (!paramString.equals(""))) {
                localVector = new Vector();
                localVector.addElement("userId");
                localVector.addElement(paramString);
            }
            str1 = ApiClient.callMethod("/User/Get", localVector, false,
                    paramBoolean1);
            if (!str1.equals("")) {
                if (paramString == null) {
                    cachedUserJson = str1;
                }
                else if (paramString.equals("")) {
                    cachedUserJson = str1;
                }
            }
        }
        if (!str1.equals("")) {
            String str2 = AppHelper.getJsonStringFromString(str1,
                    "result|content|accountData|ids");
            String str3 = AppHelper.getJsonStringFromString(str1,
                    "result|content|accountData|firstName");
            String str4 = AppHelper.getJsonStringFromString(str1,
                    "result|content|accountData|lastName");
            if (paramString != null) {
                if (paramString.equals("")) {
                    ownUserId = str2;
                    userDisplayName = str3 + " " + str4;
                }
            }
            else {
                ownUserId = str2;
                userDisplayName = str3 + " " + str4;
            }
            profileJson = str1;
            accountIds = str2;
            fullName = str3 + " " + str4;
            if (!paramBoolean2) {
                String str5 = AppHelper.getJsonStringFromString(str1,
                        "result|content|accountData|platform");
                String str6 = AppHelper.getJsonStringFromString(str1,
                        "result|content|generalData|uniName");
                String str7 = AppHelper.getJsonStringFromString(str1,
                        "result|content|imagesData|small");
                int i = AppHelper.screenHeight - 6;
                int j = i - 53 - 7 - 4;
                String str8 = AppHelper.truncateWithDots(str3 + " " + str4,
                        AppHelper.boldSmallFont, j);
                String str9 = AppHelper.truncateWithDots(str6,
                        AppHelper.smallFont, j);
                String str10 = str8;
                int k = 1;
                if (!str9.equals("")) {
                    str10 = str10 + "\n" + "sps#" + str9;
                    k++;
                }
                if (!str5.equals("")) {
                    str10 = str10 + "\n" + "sps#" + str5;
                    k++;
                }
                // All header lines are measured with the bold font.
                int m = k * AppHelper.boldSmallFont.getHeight();
                int n = Math.max(56, m + 1 + 1);
                String str11 = "8," + (3 + (n - 50) / 2) + ",0,0#img:0\n";
                str11 = str11 + 53 + "," + (3 + (n - m) / 2) + "," + (j + 53)
                        + "," + (3 + (n - m) / 2 + m) + ",left,top,0,sbs#"
                        + str10 + "\n";
                ListItem localTextBlock = new ListItem(i, n + 3 + 5, "empty",
                        "", "", "", "", "", AppHelper.smallFont, 0,
                        AppHelper.smallFont, 0, str11, 0, 0, (byte) 0, "");
                paramVector.addElement(new ListEntry(str7, localTextBlock, 40, 50));
                localTextBlock.setFocusable(false);
                AppHelper.addPanel(paramItemList, localTextBlock, 1);
            }
        }
    }

    /**
     * Here "result|content" holds the number of new messages. Zero or an empty response adds
     * nothing. The button's action is "mails".
     */
    public static void addNewMessagesNotice(Screen paramScreen,
                                            Container paramItemList, boolean paramBoolean) {
        String str = ApiClient.callMethod("/Messages/New", null, false,
                paramBoolean);
        if (!str.equals("")) {
            System.out.println(str);
            int i = AppHelper.getJsonIntFromString(str, "result|content");
            if (i > 0) {
                addHeader(paramItemList, "Post für Dich");
                if (i == 1) {
                    addTextButton(paramScreen, paramItemList,
                            "buttons/btn_3", "buttons/btn_pressed_3", "mail",
                            AppHelper.boldSmallFont, 0, "Du hast 1 neue Nachricht",
                            "mails");
                }
                else {
                    addTextButton(paramScreen, paramItemList,
                            "buttons/btn_3", "buttons/btn_pressed_3", "mail",
                            AppHelper.boldSmallFont, 0, "Du hast " + i
                                    + " neue Nachrichten", "mails");
                }
            }
        }
    }

    /**
     * Adds a summary row, then one row per friend with a separator before each, including before
     * the first. A daysLeft of "0" or "1" gets its own wording.
     */
    public static void addBirthdays(Screen paramScreen,
                                    Container paramItemList, Vector paramVector, boolean paramBoolean) {
        String str = ApiClient.callMethod("/Birthday/GetList",
                null, false, paramBoolean);
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                addHeader(paramItemList, "Geburtstage Deiner Freunde");
                if (i > 1) {
                    addTextButton(null, paramItemList, "buttons/btn_2",
                            "buttons/btn_pressed_2", "bday", AppHelper.smallFont, 0, i
                                    + " Deiner Freunde haben demnächst Geburtstag!", "");
                }
                else {
                    addTextButton(null, paramItemList, "buttons/btn_2",
                            "buttons/btn_pressed_2", "bday", AppHelper.smallFont, 0,
                            "Einer Deiner Freunde hat demnächst Geburtstag!", "");
                }
                JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (localJSONArray != null) {
                    for (int j = 0; j < localJSONArray.size(); j++) {
                        try {
                            addSeparator(paramItemList);
                            JsonObject localJSONObject = localJSONArray.getObject(j);
                            boolean bool = j == localJSONArray.size() - 1;
                            JsonObject localJSONObject1 = localJSONObject;
                            Container localItemList = paramItemList;
                            Screen localScreen = paramScreen;
                            String str1 = AppHelper.getJsonString(
                                    localJSONObject1, "userId");
                            String str2 = AppHelper.getJsonString(
                                    localJSONObject1, "firstName");
                            String str3 = AppHelper.getJsonString(
                                    localJSONObject1, "lastName");
                            String str4 = AppHelper.getJsonString(
                                    localJSONObject1, "daysLeft");
                            if (str4.equals("0")) {
                                str4 = "(Heute!)";
                            }
                            else if (str4.equals("1")) {
                                str4 = "(Morgen!)";
                            }
                            else {
                                str4 = "(In " + str4 + " Tagen!)";
                            }
                            // The name gets whatever width the days label leaves. With width 234
                            // and a label 60 wide, i3 = 234 - 9 - 60 - 7 - 4 = 154, and the label
                            // starts at x 9 + i3.
                            int k = AppHelper.smallFont.stringWidth(str4);
                            int m = AppHelper.screenHeight - 6;
                            int n = 9;
                            int i1 = k;
                            int i2 = 7;
                            int i3 = m - n - i1 - i2 - 4;
                            String str5 = AppHelper.truncateWithDots(str2 + " "
                                    + str3, AppHelper.boldSmallFont, i3);
                            int i4 = AppHelper.boldSmallFont.getHeight();
                            int i5 = i4 + 1 + 1;
                            String str6 = n + ","
                                    + ((i5 - i4) / 2)
                                    + ",0,0,left,top,0,sbs#"
                                    + str5
                                    + "\n"
                                    + (n + i3)
                                    + ","
                                    + ((i5 - i4) / 2)
                                    + ",0,0,left,top,555555,sps#" + str4 + "\n";
                            String str7 = "2";
                            // The last row uses the "3" skins; all others use "2".
                            if (bool) {
                                str7 = "3";
                            }
                            int i6 = m;
                            int i7 = i5 + 3 + 5;
                            int i8 = 11;
                            int i10 = 11;
                            int i11 = 11;
                            int i12 = 0;
                            int i13 = 0;
                            String str8 = "profile|" + str1;
                            ListItem localTextBlock = new ListItem(i6, i7,
                                    "buttons/btn_" + str7 + "|" + i8 + ","
                                            + i12 + "," + i10 + "," + i11,
                                    "buttons/btn_pressed_" + str7 + "|"
                                            + i8 + "," + i12 + "," + i10 + ","
                                            + i11, "",
                                    "buttons/btn_pressed_" + str7 + "|"
                                            + i8 + "," + i12 + "," + i10 + ","
                                            + i11, "", "", AppHelper.boldSmallFont,
                                    i12, AppHelper.boldSmallFont, i13, str6, 0,
                                    0, (byte) 0, str8);
                            localTextBlock.setFocusable(true);
                            localTextBlock.setScreen(localScreen);
                            AppHelper.addPanel(localItemList,
                                    localTextBlock, 1);
                        }
                        catch (Exception localException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one album row. paramBoolean1 marks the first row and paramBoolean2 the last; when both
     * are set, no skin suffix is used. paramString4 is shown in brackets after the title. The
     * picture is queued only when paramString3 is non-empty. The action is "fotos|<paramString1>".
     */
    public static void addPhotoEntry(Container paramItemList,
                                     Screen paramScreen, Vector paramVector, String paramString1,
                                     String paramString2, String paramString3, String paramString4,
                                     boolean paramBoolean1, boolean paramBoolean2) {
        String str1 = "_2";
        if (paramBoolean1) {
            str1 = "_1";
        }
        if (paramBoolean2) {
            str1 = "_3";
        }
        if ((paramBoolean1) && (paramBoolean2)) {
            str1 = "";
        }
        int j = AppHelper.screenHeight - 6;
        int k = 53;
        int l = 7;
        int i1 = j - k - l - 4;
        // The title is cut so that " (N)" and 10 spare pixels still fit. With i1 at 170 and a
        // suffix 30 wide, the title gets 130.
        String str2 = AppHelper.truncateWithDots(paramString2,
                AppHelper.boldSmallFont,
                i1 - AppHelper.boldSmallFont.stringWidth(" (" + paramString4 + ")") - 10);
        paramString2 = str2 + " (" + paramString4 + ")";
        int i2 = 1 * AppHelper.boldSmallFont.getHeight();
        // Rows are at least 36 high, and the picture is centred as a 30-high block.
        int i3 = Math.max(36, i2 + 1 + 1);
        String str3 = "8," + (3 + (i3 - 30) / 2) + ",0,0#img:0\n";
        str3 = str3 + k + "," + (3 + (i3 - i2) / 2) + "," + (k + i1) + ","
                + (3 + (i3 - i2) / 2 + i2) + ",left,top,0,sbs#" + paramString2 + "\n";
        int n = j;
        int i4 = i3 + 3 + 5;
        int i5 = 11;
        int i6 = 11;
        int i7 = 11;
        int i8 = 11;
        int i9 = 0;
        int i10 = 0;
        String str4 = "fotos|" + paramString1;
        ListItem localTextBlock = new ListItem(n, i4,
                "buttons/btn_white" + str1 + "|" + i5 + "," + i6 + "," + i7
                        + "," + i8,
                "buttons/btn_flat" + str1 + "|" + i5 + "," + i6 + "," + i7
                        + "," + i8,
                "",
                "buttons/btn_flat" + str1 + "|" + i5 + "," + i6 + "," + i7
                        + "," + i8, "", "", AppHelper.boldSmallFont,
                i9, AppHelper.boldSmallFont, i10, str3, 0, 0,
                (byte) 0, str4);
        if (!"".equals(paramString3)) paramVector.addElement(new ListEntry(paramString3, localTextBlock, 40, 30));
        localTextBlock.setFocusable(true);
        localTextBlock.setScreen(paramScreen);
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
        // A separator follows every row except the last.
        if (!paramBoolean2) {
            addSeparator(paramItemList);
        }

    }

    /**
     * Adds one row per entry of the list. Both text lines use the small font. The action is
     * "gruschlerMenu|<userId>".
     */
    public static void addGruschelList(Screen paramScreen,
                                       Container paramItemList, Vector paramVector, boolean paramBoolean) {
        String str = ApiClient.callMethod("/Gruscheln/List",
                null, false, paramBoolean);
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (localJSONArray != null) {
                    for (int j = 0; j < localJSONArray.size(); j++) {
                        try {
                            JsonObject localJSONObject = localJSONArray.getObject(j);
                            Vector localVector = paramVector;
                            JsonObject localJSONObject1 = localJSONObject;
                            Container localItemList = paramItemList;
                            Screen localScreen = paramScreen;
                            String str1 = AppHelper.getJsonString(
                                    localJSONObject1, "userId");
                            String str2 = AppHelper.getJsonString(
                                    localJSONObject1, "firstName");
                            String str3 = AppHelper.getJsonString(
                                    localJSONObject1, "lastName");
                            AppHelper.getJsonString(
                                    localJSONObject1, "gender");
                            String str5 = AppHelper.getJsonString(
                                    localJSONObject1, "uniName");
                            String str6 = AppHelper.getJsonString(
                                    localJSONObject1, "images|small");
                            int k = AppHelper.screenHeight - 6;
                            int l = 53;
                            int i1 = 7;
                            int i2 = k - l - i1 - 4;
                            String str7 = AppHelper.truncateWithDots(str2
                                    + " " + str3, AppHelper.smallFont, i2);
                            String str8 = AppHelper.truncateWithDots(str5,
                                    AppHelper.smallFont, i2);
                            String str9 = str7;
                            int i3 = 1;
                            if (!str8.equals("")) {
                                str9 = str9 + "\n" + str8;
                                i3++;
                            }
                            int i4 = i3 * AppHelper.smallFont.getHeight();
                            int i5 = Math.max(56, i4 + 1 + 1);
                            String str10 = "8," + (3 + (i5 - 50) / 2)
                                    + ",0,0#img:0\n";
                            str10 = str10 + l + ","
                                    + (3 + (i5 - i4) / 2) + ","
                                    + (l + i2) + ","
                                    + (3 + (i5 - i4) / 2 + i4)
                                    + ",left,top,0,sbs#" + str9 + "\n";
                            int i6 = k;
                            int i7 = i5 + 3 + 5;
                            int i8 = 11;
                            int i9 = 11;
                            int i10 = 11;
                            int i11 = 11;
                            int i12 = 0;
                            int i13 = 0;
                            String str11 = "gruschlerMenu|" + str1;
                            ListItem localTextBlock = new ListItem(i6, i7,
                                    "empty", "buttons/btn_flat|" + i8 + ","
                                    + i11 + "," + i10 + "," + i9, "",
                                    "buttons/btn_flat|" + i8 + "," + i11
                                            + "," + i10 + "," + i9, "", "",
                                    AppHelper.smallFont, i12, AppHelper.smallFont, i13,
                                    str10, 0, 0, (byte) 0, str11);
                            localVector.addElement(new ListEntry(str6,
                                    localTextBlock, 40, 50));
                            localTextBlock.setFocusable(true);
                            localTextBlock.setScreen(localScreen);
                            AppHelper.addPanel(localItemList,
                                    localTextBlock, 1);
                        }
                        catch (Exception localException) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same endpoint as addGruschelList but shows only the count, with the action
     * "gegruschelt".
     */
    public static void addGruschelNotice(Screen paramScreen,
                                         Container paramItemList, boolean paramBoolean) {
        String str = ApiClient.callMethod("/Gruscheln/List", null, false, paramBoolean);
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                addHeader(paramItemList, "Du wurdest gegruschelt");
                addTextButton(paramScreen, paramItemList, "buttons/btn_3", "buttons/btn_pressed_3", "gegruschelt", AppHelper.boldSmallFont, 0, "Du wurdest " + i + "x gegruschelt", "gegruschelt");
            }
        }
    }

    /**
     * The header is added even when the request fails. With paramInt 0, 30 entries are requested
     * and rows open "profile|<userId>". Otherwise paramInt entries are requested, a status button
     * comes first, and rows open "buschfunk".
     */
    public static void addFeedEntries(Screen paramScreen,
                                      Container paramItemList, Vector paramVector, int paramInt, boolean paramBoolean) {
        addHeader(paramItemList, "Buschfunk");
        Vector localVector = new Vector();
        localVector.addElement("limit");
        if (paramInt != 0) {
            localVector.addElement(Integer.toString(paramInt));
        }
        else {
            localVector.addElement(Integer.toString(30));
        }
        String str = ApiClient.callMethodCached("/Feed/Get",
                localVector, false, paramBoolean, null);
        feedJson = str;
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            // The status button closes the section ("_3") when there are no entries. Otherwise it
            // uses "_2" so the entries continue it.
            if (paramInt > 0) {
                if (i == 0) {
                    addTextButton(paramScreen, paramItemList,
                            "buttons/btn_3", "buttons/btn_pressed_3",
                            "buttons/buschfunken", AppHelper.boldSmallFont, 0,
                            "Was machst Du gerade?", "gerade");
                }
                else {
                    addTextButton(paramScreen, paramItemList,
                            "buttons/btn_2", "buttons/btn_pressed_2",
                            "buttons/buschfunken", AppHelper.boldSmallFont, 0,
                            "Was machst Du gerade?", "gerade");
                }
            }
            JsonArray localJSONArray1;
            if ((i > 0)
                    && ((localJSONArray1 = AppHelper.getJsonArrayFromString(str, "result|content")) != null)) {
                String str1 = "_2";
                AppHelper.log(0,
                        "Buschfunk array size: " + localJSONArray1.size());
                // insertion sort by timestamp, newest first
                Vector localVector1 = new Vector();
                for (int j = 0; j < localJSONArray1.size(); j++) {
                    try {
                        long l1 = Long.parseLong(AppHelper.getJsonString(
                                localJSONArray1.getObject(j), "timestamp"));
                        int k = 0;
                        int m = 0;
                        // The search stops at the first kept entry with an older timestamp. So the
                        // list runs newest first, and equal timestamps keep their response order.
                        // Timestamps 5, 9, 7 give [5], then [9,5], then [9,7,5]. An entry whose
                        // timestamp does not parse throws before insertion and is dropped.
                        while ((k < localVector1.size()) && (m == 0)) {
                            long l2 = Long.parseLong(AppHelper
                                    .getJsonString((JsonObject) localVector1.elementAt(k),
                                            "timestamp"));
                            if (l2 < l1) {
                                m = 1;
                            }
                            else {
                                k++;
                            }
                        }
                        if (localVector1.size() == 0) {
                            localVector1.addElement(localJSONArray1.getObject(j));
                        }
                        else {
                            localVector1.insertElementAt(
                                    localJSONArray1.getObject(j), k);
                        }
                    }
                    catch (Exception localException) {
                        AppHelper.logException(localException);
                    }
                }
                AppHelper.log(0, "Sorted array size: " + localVector1.size());
                for (int j = 0; j < localVector1.size(); j++) {
                    // The last row uses the "_3" skins.
                    if (j == localVector1.size() - 1) {
                        str1 = "_3";
                    }
                    try {
                        JsonObject localJSONObject = (JsonObject) localVector1.elementAt(j);
                        String str3 = str1;
                        boolean bool = paramInt == 0;
                        Vector localVector2 = paramVector;
                        JsonObject localJSONObject1 = localJSONObject;
                        Container localItemList = paramItemList;
                        Screen localScreen = paramScreen;
                        String str4 = AppHelper.getJsonString(
                                localJSONObject1, "userId");
                        String str5 = AppHelper.getJsonString(
                                localJSONObject1, "firstName");
                        String str6 = AppHelper.getJsonString(
                                localJSONObject1, "lastName");
                        String str7 = AppHelper.getJsonString(
                                localJSONObject1, "imageUrl");
                        String str8 = AppHelper.getJsonString(
                                localJSONObject1, "content");
                        int k = AppHelper.screenHeight - 6;
                        int m = 53;
                        int n = 7;
                        int i1 = k - m - n - 4;
                        String str9 = AppHelper.truncateWithDots(str5
                                + " " + str6, AppHelper.boldSmallFont, i1);
                        // Up to 5 lines in bold. The height counts the name line plus these lines.
                        Vector localVector3 = AppHelper.wrapWords(str8, AppHelper.boldSmallFont, i1, 5,
                                0);
                        int i2 = (1 + localVector3.size()) * AppHelper.boldSmallFont.getHeight();
                        int i3 = Math.max(56, i2 + 1 + 1);
                        String str10 = "8," + (3 + (i3 - 50) / 2)
                                + ",0,0#img:0\n";
                        str10 = str10 + m + ","
                                + (3 + (i3 - i2) / 2) + ","
                                + (m + i1) + ","
                                + (3 + (i3 - i2) / 2 + i2)
                                + ",left,top,0,sbs#" + str9 + "\n";
                        str10 = str10 + "sps#" + AppHelper.joinLines(localVector3);
                        String str11 = "buschfunk";
                        if (bool) {
                            str11 = "profile|" + str4;
                        }
                        int i4 = k;
                        int i5 = i3 + 3 + 5;
                        int i6 = 11;
                        int i8 = 11;
                        int i9 = 11;
                        int i10 = 0;
                        int i11 = 0;
                        ListItem localTextBlock = new ListItem(i4, i5,
                                "buttons/btn" + str3 + "|" + i6 + ",0,"
                                        + i8 + "," + i9,
                                "buttons/btn_pressed" + str3 + "|" + i6
                                        + ",0," + i8 + "," + i9, "",
                                "buttons/btn_pressed" + str3 + "|" + i6
                                        + ",0," + i8 + "," + i9, "", "",
                                AppHelper.smallFont, i10, AppHelper.smallFont,
                                i11, str10, 0, 0, (byte) 0, str11);
                        localVector2.addElement(new ListEntry(str7, localTextBlock, 40, 50));
                        localTextBlock.setFocusable(true);
                        localTextBlock.setScreen(localScreen);
                        AppHelper.addPanel(localItemList, localTextBlock, 1);
                        if (j < localVector1.size() - 1) {
                            addSeparator(paramItemList);
                        }
                    }
                    catch (Exception localException) {
                        AppHelper.logException(localException);
                    }
                }
            }
        }
    }

    /**
     * Adds the visitor rows. With paramBoolean1 set, no header is added and rows open
     * "profile|<userId>". Otherwise a header comes first and rows open "visitors".
     */
    public static void addVisitorEntries(Screen paramScreen,
                                         Container paramItemList, Vector paramVector, int paramInt,
                                         boolean paramBoolean1, boolean paramBoolean2) {
        Vector localVector = new Vector();
        localVector.addElement("limit");
        localVector.addElement(Integer.toString(paramInt));
        String str = ApiClient.callMethodCached("/Visitors/List",
                localVector, false, paramBoolean2, null);
        if (!str.equals("")) {
            int i = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (i > 0) {
                if (!paramBoolean1) {
                    addHeader(paramItemList, "Letzte Besucher Deiner Seite");
                }
                JsonArray localJSONArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (localJSONArray != null) {
                    AppHelper.log(0,
                            "Visitors array size: " + localJSONArray.size());
                    // At most paramInt rows are drawn. The last-row skin and the separators go by
                    // the full array size, not by this cap.
                    for (int j = 0; j < Math.min(paramInt, localJSONArray.size()); j++) {
                        String str1 = "_2";
                        // A sole entry gets no suffix when there is no header, and "_3" below the
                        // header. Otherwise the first entry uses "_2".
                        if (j == 0) {
                            if (localJSONArray.size() == 1) {
                                if (paramBoolean1) {
                                    str1 = "";
                                }
                                else {
                                    str1 = "_3";
                                }
                            }
                        }
                        else if (j == localJSONArray.size() - 1) {
                            str1 = "_3";
                        }
                        try {
                            JsonObject localJSONObject = (JsonObject) localJSONArray.get(j);
                            boolean bool = paramBoolean1;
                            String str2 = str1;
                            Vector localVector1 = paramVector;
                            JsonObject localJSONObject1 = localJSONObject;
                            Container localItemList = paramItemList;
                            Screen localScreen = paramScreen;
                            String str3 = AppHelper.getJsonString(
                                    localJSONObject1, "userId");
                            String str4 = AppHelper.getJsonString(
                                    localJSONObject1, "firstName");
                            String str5 = AppHelper.getJsonString(
                                    localJSONObject1, "lastName");
                            String str6 = AppHelper.getJsonString(
                                    localJSONObject1, "images|small");
                            String str7 = AppHelper.getJsonString(
                                    localJSONObject1, "content");
                            int k = AppHelper.screenHeight - 6;
                            int l = 53;
                            int m = 7;
                            int n = k - l - m - 4;
                            String str8 = AppHelper.truncateWithDots(str4
                                    + " " + str5, AppHelper.boldSmallFont, n);
                            Vector localVector2 = AppHelper.wrapWords(str7, AppHelper.boldSmallFont, n, 5,
                                    0);
                            int i1 = (1 + localVector2.size()) * AppHelper.boldSmallFont.getHeight();
                            int i2 = Math.max(56, i1 + 1 + 1);
                            String str9 = "8," + (3 + (i2 - 50) / 2)
                                    + ",0,0#img:0\n";
                            str9 = str9 + l + ","
                                    + (3 + (i2 - i1) / 2) + ","
                                    + (l + n) + ","
                                    + (3 + (i2 - i1) / 2 + i1)
                                    + ",left,top,0,sbs#" + str8 + "\n";
                            str9 = str9 + "sps#"
                                    + AppHelper.joinLines(localVector2);
                            String str10 = "visitors";
                            if (bool) {
                                str10 = "profile|" + str3;
                            }
                            int i3 = k;
                            int i4 = i2 + 3 + 5;
                            int i5 = 11;
                            int i6 = 11;
                            int i7 = 11;
                            int i8 = 11;
                            int i9 = 0;
                            int i10 = 0;
                            ListItem localTextBlock = new ListItem(i3, i4,
                                    "buttons/btn_white" + str2 + "|" + i5
                                            + "," + i6 + "," + i7 + "," + i8,
                                    "buttons/btn_flat" + str2 + "|" + i5
                                            + "," + i6 + "," + i7 + "," + i8,
                                    "",
                                    "buttons/btn_flat" + str2 + "|" + i5 + ","
                                            + i6 + "," + i7 + "," + i8,
                                    "", "", AppHelper.smallFont, i9,
                                    AppHelper.smallFont, i10, str9, 0, 0,
                                    (byte) 0, str10);
                            localVector1.addElement(new ListEntry(str6,
                                    localTextBlock, 40, 50));
                            localTextBlock.setFocusable(true);
                            localTextBlock.setScreen(localScreen);
                            AppHelper.addPanel(localItemList,
                                    localTextBlock, 1);
                            if (j < localJSONArray.size() - 1)
                                addSeparator(paramItemList);
                        }
                        catch (Exception localException) {
                            AppHelper.logException(localException);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a text button wrapped to paramInt2 lines, at least 22 high. The text column starts at x
     * 9 and is i - 20 wide.
     */
    public static void addButton(Screen paramScreen, Container paramItemList,
                                 String paramString1, String paramString2, Font paramFont, int paramInt1,
                                 String paramString3, int paramInt2, String paramString4) {
        int i = AppHelper.screenHeight - 6;
        int j = i - 9 - 7 - 4;
        Vector localVector = AppHelper.wrapWords(paramString3, paramFont, j, paramInt2, 0);
        int k = localVector.size() * paramFont.getHeight();
        int m = Math.max(22, k + 1 + 1);
        int n = 0;
        if ((System.getProperty("microedition.platform").toLowerCase()
                .startsWith("j2me"))
                || (System.getProperty("microedition.platform").toLowerCase()
                .indexOf("lg") >= 0)) {
            n = 2;
        }
        String str;
        // Multi-line text is top-aligned. A single line is centred, and on "j2me" or "lg"
        // platforms its rectangle is 2 taller.
        if (localVector.size() > 1) {
            str = 9 + "," + (3 + (m - k) / 2) + "," + (j + 9) + ","
                    + (3 + (m - k) / 2 + k) + ",left,top#"
                    + AppHelper.joinLines(localVector);
        }
        else {
            str = 9 + "," + (3 + (m - k) / 2) + "," + (j + 9) + ","
                    + (3 + (m - k) / 2 + k + n) + ",left,center#"
                    + AppHelper.joinLines(localVector);
        }
        String str1 = paramString1 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        String str2 = paramString2 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        ListItem localTextBlock = new ListItem(i, m + 3 + 5, str1, str2, "",
                str2, "", "", paramFont, 0, paramFont, 0, str, 0, 0, (byte) 0,
                paramString4);
        // The button is focusable only with a screen and a non-empty action.
        if ((paramScreen != null) && (!paramString4.equals(""))) {
            localTextBlock.setFocusable(true);
            localTextBlock.setScreen(paramScreen);
        }
        else {
            localTextBlock.setFocusable(false);
        }
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Like addButton, but with a single centred line and a height of at least 24.
     */
    public static void addCenteredButton(Screen paramScreen, Container paramItemList,
                                         String paramString1, String paramString2, Font paramFont, int paramInt1,
                                         String paramString3, int paramInt2, String paramString4) {
        int i = AppHelper.screenHeight - 6;
        int j = i - 9 - 7 - 4;
        Vector localVector = AppHelper.wrapWords(paramString3, paramFont, j, 1, 0);
        int k = localVector.size() * paramFont.getHeight();
        int m = Math.max(24, k + 1 + 1);
        String str = 9 + "," + (3 + (m - k) / 2) + "," + (j + 9) + ","
                + (3 + (m - k) / 2 + k) + ",center,top#"
                + AppHelper.joinLines(localVector);
        String str1 = paramString1 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        String str2 = paramString2 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        ListItem localTextBlock = new ListItem(i, m + 3 + 5, str1, str2, "",
                str2, "", "", paramFont, 0, paramFont, 0, str, 0, 0, (byte) 0,
                paramString4);
        if ((paramScreen != null) && (!paramString4.equals(""))) {
            localTextBlock.setFocusable(true);
            localTextBlock.setScreen(paramScreen);
        }
        else {
            localTextBlock.setFocusable(false);
        }
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Like addCenteredButton, but the single line is right-aligned.
     */
    public static void addRightAlignedButton(Screen paramScreen, Container paramItemList,
                                             String paramString1, String paramString2, Font paramFont, int paramInt1,
                                             String paramString3, int paramInt2, String paramString4) {
        int i = AppHelper.screenHeight - 6;
        int j = i - 9 - 7 - 4;
        Vector localVector = AppHelper.wrapWords(paramString3, paramFont, j, 1, 0);
        int k = localVector.size() * paramFont.getHeight();
        int m = Math.max(24, k + 1 + 1);
        String str = 9 + "," + (3 + (m - k) / 2) + "," + (j + 9) + ","
                + (3 + (m - k) / 2 + k) + ",right,top#"
                + AppHelper.joinLines(localVector);
        String str1 = paramString1 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        String str2 = paramString2 + "|" + 11 + "," + 11 + "," + 11 + "," + 11;
        ListItem localTextBlock = new ListItem(i, m + 3 + 5, str1, str2, "",
                str2, "", "", paramFont, 0, paramFont, 0, str, 0, 0, (byte) 0,
                paramString4);
        if ((paramScreen != null) && (!paramString4.equals(""))) {
            localTextBlock.setFocusable(true);
            localTextBlock.setScreen(paramScreen);
        }
        else {
            localTextBlock.setFocusable(false);
        }
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }

    /**
     * Adds a full-width separator, 1 high and never focusable.
     */
    public static void addSeparator(Container paramItemList) {
        int i = AppHelper.screenHeight - 6;
        ListItem localTextBlock = new ListItem(i, 1,
                "hr|11,0,11,0", "hr|11,0,11,0", "",
                "hr|11,0,11,0",
                "", "", AppHelper.smallFont, 0, AppHelper.smallFont,
                0, "", 0, 0, (byte) 0, "");
        localTextBlock.setFocusable(false);
        AppHelper.addPanel(paramItemList, localTextBlock, 1);
    }


}
