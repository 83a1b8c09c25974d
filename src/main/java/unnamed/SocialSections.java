/*
 * Turns API JSON responses into list rows. Each public method requests one endpoint through
 * ApiClient, checks result|meta|count, walks result|content and builds a position markup string
 * for every row from the screen width. It then appends or inserts the row through AppHelper.
 * Profile data flows through static fields: loadUserProfile stores the response and account ids,
 * and addProfileDetails and addPinboardEntries read them later, so it has to run first. Friend
 * rows stay sorted by name through a static list of sort keys that parallels the container, and
 * the friends response is fetched once and then reused.
 */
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
     * Id of the signed-in user. It is set by loadUserProfile only when that call loads the own
     * profile. addFriendList sends it as the userId parameter when non-empty; otherwise the
     * friends request carries only its limit.
     */
    static String ownUserId = "";

    /**
     * Raw response for the own profile. Once it is non-empty, loadUserProfile answers every
     * own-profile request from it without calling the API, even when fresh is set. Nothing in this
     * class clears it.
     */
    static String cachedUserJson = "";

    /**
     * Own name as "first last", written in the same step as ownUserId.
     */
    static String userDisplayName = "";

    /**
     * Account ids of the profile loaded most recently, whether own or another user's.
     * addPinboardEntries sends this as its userId parameter, so the pinboard shown belongs to
     * whichever profile loadUserProfile loaded last.
     */
    static String accountIds = "";

    /**
     * Full response of the profile loaded most recently. addProfileDetails renders from it and
     * adds nothing while it is empty.
     */
    static String profileJson = "";

    /**
     * Name of the profile loaded most recently, in the same "first last" form as userDisplayName.
     */
    static String fullName = "";

    /**
     * Response of the last /Feed/Get request made by addFeedEntries. Each call overwrites it,
     * including with an empty response.
     */
    private static String feedJson = "";

    /**
     * Friends response, requested only while this is empty. After the first non-empty answer,
     * every later addFriendList call reuses it, so its fresh argument no longer has an effect.
     * Nothing in this class resets it.
     */
    private static String friendsJson = "";

    /**
     * Sort keys of the friend rows added so far, with accented vowels replaced and kept in
     * ascending case-insensitive order. Index i here is meant to match the position of the i-th
     * friend row in the container, because both are inserted at the same index.
     */
    private static Vector sortedFriendNames = new Vector();

    /**
     * Adds one row per message of the inbox, or of the outbox when MessagingScreen.folder is 1. At
     * most 30 messages are requested. An empty response or a meta count of zero adds nothing.
     */
    public static void addMessageList(Screen screen,
                                      Container container, Vector imageEntries, boolean fresh) {
        // Parameters go to ApiClient as a flat Vector of alternating names and values, here
        // limit=30.
        Vector params = new Vector();
        params.addElement("limit");
        params.addElement("30");
        String str = "/Messages/InboxList";
        // Only folder 1 switches to the outbox endpoint. Folder 0 and any other value keep the
        // inbox.
        if (MessagingScreen.folder == 1) {
            str = "/Messages/OutboxList";
        }
        // The cached variant is used, and fresh is passed through to it. An empty string is
        // treated as no data and adds no rows.
        str = ApiClient.callMethodCached(str, params, false, fresh, null);
        if (!str.equals("")) {
            // The count in result|meta|count gates the loop, while the rows come from
            // result|content. With a count of 0 the content array is not read at all.
            int count = AppHelper.getJsonIntFromString(str, "result|meta|count");
            if (count > 0) {
                JsonArray jsonArray = AppHelper.getJsonArrayFromString(str,
                        "result|content");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        // A failure while building one message only drops that row. The rest are
                        // still added, in response order.
                        try {
                            addMessageEntry(screen, container,
                                    imageEntries, jsonArray.getObject(j));
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one message row. It resolves the other party's id, name and picture, turns createTime
     * into a short date or time, and lays out name, time, title and up to three body lines next to
     * a 40 by 50 picture. It then appends the row at the end of the container.
     */
    private static void addMessageEntry(Screen screen,
                                        Container container, Vector imageEntries,
                                        JsonObject json) {
        String messageId = AppHelper.getJsonString(json, "messageId");
        // userId, firstName, lastName and imageUrl are each the top-level field followed by the
        // same field under recipientData, so a message that carries only one of the two gets that
        // one. When recipientData is an array, the loop below overwrites them.
        String userId = AppHelper.getJsonString(json, "userId")
                + AppHelper.getJsonString(json, "recipientData|userId");
        String firstName = AppHelper
                .getJsonString(json, "firstName")
                + AppHelper.getJsonString(json,
                "recipientData|firstName");
        String lastName = AppHelper
                .getJsonString(json, "lastName")
                + AppHelper.getJsonString(json,
                "recipientData|lastName");
        String imageUrl = AppHelper
                .getJsonString(json, "imageUrl")
                + AppHelper.getJsonString(json,
                "recipientData|imageUrl");
        String status = AppHelper.getJsonString(json, "status");
        // recipientData read as an array lists the recipients. The first supplies the id, the
        // picture and the start of the name, and each further recipient appends "; First Last", so
        // two recipients give "X Y; Z W".
        JsonArray jsonArray = AppHelper.getJsonArray(json,
                "recipientData");
        String name = firstName + " " + lastName;
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                try {
                    JsonObject jsonObject = jsonArray.getObject(i);
                    // Index 0 resets name instead of appending, which drops the name built from
                    // the top-level fields.
                    if (i == 0) {
                        userId = AppHelper.getJsonString(jsonObject,
                                "userId");
                        String recipientFirstName = AppHelper.getJsonString(jsonObject,
                                "firstName");
                        String recipientLastName = AppHelper.getJsonString(jsonObject,
                                "lastName");
                        imageUrl = AppHelper.getJsonString(jsonObject,
                                "imageUrl");
                        name = recipientFirstName + " " + recipientLastName;
                    }
                    else {
                        name = name
                                + "; "
                                + AppHelper.getJsonString(jsonObject,
                                "firstName") + " "
                                + AppHelper.getJsonString(jsonObject,
                                "lastName");
                    }
                }
                catch (Exception e) {
                }
            }
        }
        // title, content and createTime are always read from the message object itself, never from
        // recipientData.
        String title = AppHelper.getJsonString(json, "title");
        String text = AppHelper.getJsonString(json, "content");
        String time = AppHelper.getJsonString(json, "createTime");
        // Any failure in this block leaves time as the raw createTime text, possibly already
        // padded with zeros.
        try {
            // pad the time value to the digit count of a millisecond timestamp
            String nowMillis = String.valueOf(new Date().getTime());
            // Example: a createTime of "1262304000" has 10 digits and gets three zeros, becoming
            // "1262304000000" to match a 13-digit current time in milliseconds. A value that is
            // already as long as the current time is left as it is.
            while (time.length() < nowMillis.length()) {
                time = time + "0";
            }
            // A non-numeric createTime throws here, so the row shows the padded raw text instead
            // of a formatted time.
            long timeMillis = Long.parseLong(time);
            // The calendar is set to 1 January 1970, 00:00 local time, only to learn how far local
            // midnight of that day lies from the epoch. The same calendar is reused below for both
            // dates.
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, 1970);
            calendar.set(Calendar.MONTH, 0);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            // epochOffset is the instant of midnight on 1 January 1970 in the default time zone,
            // e.g. -3600000 in a zone one hour ahead of UTC.
            long epochOffset = calendar.getTime().getTime();
            long correctionMillis = 0L;
            // This application property holds whole hours that are added to every timestamp: "2"
            // gives 7200000 and "-1" gives -3600000. A missing, empty or non-integer value leaves
            // the correction at 0.
            String hoursCorrection = AppHelper.getMidlet()
                    .getAppProperty("VZ-timeZoneCorrection");
            if ((hoursCorrection != null) && (!hoursCorrection.equals(""))) {
                try {
                    correctionMillis = Integer.parseInt(hoursCorrection) * 3600000;
                }
                catch (Exception e) {
                }
            }
            // If the platform property is absent, toLowerCase throws here and the row keeps the
            // unformatted time.
            String platform = System.getProperty("microedition.platform")
                    .toLowerCase();
            Date date;
            // The local epoch offset is subtracted only on platforms whose name contains "lg" and
            // none of the other listed vendor names.
            if ((platform.indexOf("lg") >= 0)
                    && (platform.indexOf("nokia") == -1)
                    && (platform.indexOf("ericsson") == -1)
                    && (platform.indexOf("samsung") == -1)
                    && (platform.indexOf("motorola") == -1)) {
                date = new Date(timeMillis - epochOffset + correctionMillis);
            }
            else {
                date = new Date(timeMillis + correctionMillis);
            }
            // The same calendar holds the message date first and the current date second, so the
            // message fields must be read before the second setTime.
            calendar.setTime(date);
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            calendar.setTime(new Date());
            int todayMonth = calendar.get(Calendar.MONTH) + 1;
            int todayDay = calendar.get(Calendar.DAY_OF_MONTH);
            // Hours and minutes get a leading zero below 10, so 9 becomes "09". Day and month are
            // not padded.
            String hourText = Integer.toString(hour);
            if (hourText.length() < 2) {
                hourText = "0" + hourText;
            }
            String minuteText = Integer.toString(minute);
            if (minuteText.length() < 2) {
                minuteText = "0" + minuteText;
            }
            // Only month and day are compared with today. A match shows "HH:MM", such as "09:07".
            // Any other day shows "day.month HH:MM", such as "5.3 09:07" for 5 March.
            if ((month == todayMonth) && (day == todayDay)) {
                time = hourText + ":" + minuteText;
            }
            else {
                time = day + "." + month + " " + hourText + ":" + minuteText;
            }
        }
        catch (Exception e) {
        }
        // The text column starts at x 53 after the picture. With screenWidth 240, rowWidth is 234,
        // textWidth is 170 and the name is cut to 153.
        int rowWidth = AppHelper.screenWidth - 6;
        int textWidth = rowWidth - 53 - 7 - 4;
        // The name is 17 narrower than the text column, so it ends before the status icon drawn at
        // rowWidth - 22. With screenWidth 240 the name ends by x 53 + 153 = 206, and the icon
        // starts at 212.
        name = AppHelper.truncateWithDots(name,
                AppHelper.boldSmallFont, textWidth - 9 - 8);
        time = AppHelper.truncateWithDots(time, AppHelper.smallFont,
                textWidth);
        title = AppHelper
                .truncateWithDots(title, AppHelper.smallFont, textWidth);
        // The body is wrapped to at most three lines. The 2 in textHeight below counts the time
        // and title lines, which use the small font like the body.
        Vector bodyLines = AppHelper.wrapWords(text, AppHelper.smallFont,
                textWidth, 3, 0);
        // Example: bold height 15, small height 13 and three body lines give 15 + 5 × 13 = 80.
        // rowHeight is then 82 and the item is 90 high. Short messages stay at the minimum
        // rowHeight of 56.
        int textHeight = 1 * AppHelper.boldSmallFont.getHeight()
                + (2 + bodyLines.size()) * AppHelper.smallFont.getHeight();
        int rowHeight = Math.max(56, textHeight + 1 + 1);
        String statusIcon = "";
        // Only the inbox, folder 0, shows a status image. A status of "new" in any letter case
        // picks message_closed, and every other status picks message_open. In the outbox
        // statusIcon stays empty, and no img:1 line is written.
        if (MessagingScreen.folder == 0) {
            if (status.equalsIgnoreCase("new")) {
                statusIcon = "message_closed";
            }
            else {
                statusIcon = "message_open";
            }
        }
        // "8,y,0,0#img:0" places image 0 at x 8. The next directive gives the text rectangle, from
        // x 53 to 53 + textWidth, and the lines after it are the text.
        text = "8," + (3 + (rowHeight - 50) / 2) + ",0,0#img:0\n";
        text = text + 53 + "," + (3 + (rowHeight - textHeight) / 2) + "," + (textWidth + 53) + ","
                + (3 + (rowHeight - textHeight) / 2 + textHeight) + ",left,top,0,sbs#" + name + "\n";
        text = text + "sps#" + time + "\n";
        text = text + title + "\n";
        text = text + AppHelper.joinLines(bodyLines);
        if (!statusIcon.equals("")) {
            // The status image is written last, at x rowWidth - 22 and y 7, as img:1. statusIcon
            // is also passed to the ListItem in the constructor call below.
            text = text + "\n" + (rowWidth - 22) + ",7,0,0#img:1\n";
        }
        // The item is rowHeight + 8 high; the 3 matches the offset added to every markup y. The
        // last argument, "mailRead|<userId>|<messageId>", is the row's action string.
        ListItem row = new ListItem(rowWidth, rowHeight + 3 + 5,
                "buttons/btn_white|11,11,11,11",
                "buttons/btn_flat|11,11,11,11", "",
                "buttons/btn_flat|11,11,11,11", "", statusIcon,
                AppHelper.smallFont, 0, AppHelper.smallFont, 0,
                text, 0, 0, (byte) 0, "mailRead|" + userId + "|"
                + messageId);
        // The picture request is queued together with the row it belongs to and a size of 40 by
        // 50. The picture is queued before the row is added.
        imageEntries.addElement(new ListEntry(imageUrl, row, 40, 50));
        row.setFocusable(true);
        // screen may be null here, and the row is then focusable without a screen attached.
        if (screen != null) {
            row.setScreen(screen);
        }
        // Rows are appended in call order, so messages appear in response order.
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Adds one row per friend, ordered by name rather than by response order. When picker is a
     * MessageComposer, rows also show a marker for friends already chosen as recipients. When
     * loadingScreen is given, it receives a progress value after each friend.
     */
    public static void addFriendList(Screen screen,
                                     Container container, Vector imageEntries,
                                     Object picker, LoadingScreen loadingScreen, boolean fresh) {
        if (friendsJson.equals("")) {
            // Up to 500 friends are requested. userId is sent only once ownUserId is known, which
            // is after loadUserProfile has loaded the own profile.
            Vector params = new Vector();
            if (!ownUserId.equals("")) {
                params.addElement("userId");
                params.addElement(ownUserId);
            }
            params.addElement("limit");
            params.addElement("500");
            friendsJson = ApiClient.callMethod("/Friends/List", params,
                    false, fresh);
        }
        String response = friendsJson;
        if (!response.equals("")) {
            // The sort keys are rebuilt from scratch, so container is expected to hold no
            // friend rows yet. The insert positions index both this Vector and the list.
            sortedFriendNames.removeAllElements();
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            if (count > 0) {
                JsonArray jsonArray = AppHelper.getJsonArrayFromString(response,
                        "result|content");
                if (jsonArray != null) {
                    for (int j = 0; j < jsonArray.size(); j++) {
                        try {
                            // Memory is collected before each friend. A friend is skipped when
                            // memory is low, so a long list can come out partial without any error
                            // or log entry.
                            AppHelper.runGc();
                            if (!AppHelper.isMemoryLow()) {
                                addFriendEntry(screen, container,
                                        jsonArray.getObject(j), imageEntries,
                                        picker);
                            }
                            // Progress is j × 100 / size, taken before the increment. With 500
                            // friends the last value is 499 × 100 / 500 = 99, so this loop never
                            // reports 100. Skipped friends still advance it.
                            if (loadingScreen != null) {
                                loadingScreen.setProgress(j * 100
                                        / jsonArray.size());
                            }
                        }
                        catch (Exception e) {
                            // Exceptions are logged, while Errors, such as running out of memory,
                            // are caught without logging. Either way the loop moves on to the next
                            // friend.
                            AppHelper.logException(e);
                        } catch (Error err) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Replaces the listed accented vowels, with acute, diaeresis or double acute, by the plain
     * letter of the same case, so "Ábc Ődé" becomes "Abc Ode". Other characters such as ß pass
     * through unchanged. Only sort keys go through this, and the names shown keep their accents.
     */
    private static String stripUmlauts(String name) {
        String result = name;

        result = result.replace('Á', 'A');
        result = result.replace('Ä', 'A');
        result = result.replace('É', 'E');
        result = result.replace('Í', 'I');
        result = result.replace('Ó', 'O');
        result = result.replace('Ö', 'O');
        result = result.replace('Ő', 'O');
        result = result.replace('Ú', 'U');
        result = result.replace('Ü', 'U');
        result = result.replace('Ű', 'U');
        result = result.replace('á', 'a');
        result = result.replace('ä', 'a');
        result = result.replace('é', 'e');
        result = result.replace('í', 'i');
        result = result.replace('ó', 'o');
        result = result.replace('ö', 'o');
        result = result.replace('ő', 'o');
        result = result.replace('ú', 'u');
        result = result.replace('ü', 'u');
        result = result.replace('ű', 'u');

        return result;
    }

    /**
     * Builds one friend row with the name and university next to a 40 by 50 picture. It then
     * inserts the row at the index that keeps the container sorted by name, and records the row's
     * sort key at the same index in sortedFriendNames.
     */
    private static void addFriendEntry(Screen screen,
                                       Container container, JsonObject json,
                                       Vector imageEntries, Object picker) {
        String userId = AppHelper.getJsonString(json, "userId");
        String firstName = AppHelper.getJsonString(json, "firstName");
        String lastName = AppHelper.getJsonString(json, "lastName");
        String uniName = AppHelper.getJsonString(json, "uniName");
        String imageUrl = AppHelper.getJsonString(json, "images|small");
        int rowWidth = AppHelper.screenWidth - 6;
        int textX = 53;
        int textMarginRight = 7;
        // Example: screenWidth 240 gives rowWidth 234 and textWidth 234 - 53 - 7 - 4 = 170. Inside
        // the recipient picker, textX becomes 75 and textWidth becomes 148.
        int textWidth = rowWidth - textX - textMarginRight - 4;
        // In the recipient picker (a MessageComposer), the text moves 22 to the right and narrows
        // by 22. This makes room for a selection icon at x textX - 20, centred vertically for a
        // 16-high image.
        if ((picker != null) && ((picker instanceof MessageComposer))) {
            textX += 22;
            textWidth -= 22;
        }
        String nameLine = AppHelper.truncateWithDots(firstName + " " + lastName,
                AppHelper.boldSmallFont, textWidth);
        String uniLine = AppHelper.truncateWithDots(uniName,
                AppHelper.smallFont, textWidth);
        // The university line is added only when it is non-empty, so a friend without one gets a
        // single name line centred vertically next to the picture.
        String textLines = nameLine;
        int lineCount = 1;
        if (!uniLine.equals("")) {
            textLines = textLines + "\n" + "sps#" + uniLine;
            lineCount++;
        }
        // textHeight counts every line at the bold font's height, the university line included.
        int textHeight = lineCount * AppHelper.boldSmallFont.getHeight();
        int contentHeight = Math.max(56, textHeight + 1 + 1);
        String markup = "8," + (3 + (contentHeight - 50) / 2) + ",0,0#img:0\n";
        markup = markup + textX + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textX + textWidth) + ","
                + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",left,top,0,sbs#" + textLines + "\n";
        // "empty" is the marker image name when no marker applies. A friend already among the
        // composer's recipients gets buttons/nachricht_schreiben_mini instead, so reopening the
        // picker shows earlier choices.
        String markerImage = "empty";
        if ((picker != null) && ((picker instanceof MessageComposer))) {
            // The marker goes at x textX - 20, which is 55 when textX is 75. It is always
            // referenced as img:1, whichever image name was chosen.
            markup = markup + (textX - 20) + "," + ((contentHeight - 16) / 2) + ",0,0#img:1\n";
            MessageComposer composer = (MessageComposer) picker;
            if (composer.indexOfRecipient(userId) >= 0) {
                markerImage = "buttons/nachricht_schreiben_mini";
            }
        }
        int rowHeight = contentHeight + 3 + 5;
        // The action is "profil|<userId>|<first last>" and carries the display name along with the
        // id.
        String action = "profil|" + userId + "|" + firstName + " " + lastName;
        ListItem row = new ListItem(rowWidth, rowHeight, "empty",
                "buttons/btn_flat|11,11,11,11", "",
                "buttons/btn_flat|11,11,11,11", "", markerImage,
                AppHelper.boldSmallFont, 0,
                AppHelper.boldSmallFont, 0, markup, 0, 0, (byte) 0,
                action);
        imageEntries.addElement(new ListEntry(imageUrl, row, 40, 50));
        row.setFocusable(true);
        row.setScreen(screen);
        // The sort key and the row go in at the same index. If the container holds other rows
        // before the friends, or sortedFriendNames holds keys from an earlier list, rows land at
        // the wrong places.
        try {
            // binary search for the insert position among the names sorted so far
            String sortKey = firstName + " " + lastName;
            sortKey = stripUmlauts(sortKey);
            int low = 0;
            int high = sortedFriendNames.size() - 1;
            // Logs the number of keys held before this insert.
            AppHelper.log(-1, Integer.toString(sortedFriendNames.size()));
            // Example: with keys ["a","c"] and new key "b", mid 0 moves low to 1 and mid 1 moves
            // high to 0. The loop then ends, and "b" goes to index 1.
            while ((high >= low) && (low >= 0) && (high >= 0)) {
                int middle = (low + high) / 2;
                String otherKey = (String) sortedFriendNames.elementAt(middle);
                // Keys are compared case-insensitively after stripping, and compareTo orders by
                // UTF-16 code unit. So a character left unstripped, such as ß, sorts after z.
                int order = sortKey.toLowerCase()
                        .compareTo(stripUmlauts(otherKey).toLowerCase());
                if (order < 0) {
                    high = middle - 1;
                }
                else if (order > 0) {
                    low = middle + 1;
                }
                else {
                    // On an equal key the search ends with low one past the match, so a friend
                    // with the same name goes after the earlier one. Keys ["a b","c d"] with new
                    // "c d" set low to 1, then on the match set high 1 and low 2, so the new key
                    // goes to index 2.
                    high = middle;
                    low = middle + 1;
                }
            }
            // After the search, low is the insert position. It is clamped to between 0 and the item
            // count, so addPanelAt never gets a position past the end.
            int position = Math.max(low, high);
            position = Math.max(position, 0);
            if (position > container.getItemCount()) {
                position = container.getItemCount();
            }
            // Inserting the key and the row at the same index keeps item i of sortedFriendNames
            // pointing at the same friend as friend row i.
            sortedFriendNames.insertElementAt(sortKey, position);
            AppHelper.addPanelAt(container, row, 1, position);
        }
        catch (Exception e) {
            // A failure here is logged, and the row built above is not inserted into the
            // container.
            AppHelper.logException(e);
        }
    }

    /**
     * Requests limit pinboard entries starting at offset for the profile in accountIds and adds
     * one row for each, with separator rows between them. It returns result|meta|total, the full
     * number of entries. It returns 0 when the call fails, returns nothing or reports a count of
     * 0, so a caller can compare offset + limit with the result to page.
     */
    public static int addPinboardEntries(Screen screen,
                                         Container container, Vector imageEntries, int offset,
                                         int limit, boolean withHeader, LoadingScreen loadingScreen,
                                         boolean fresh) {
        int total = 0;
        try {
            Vector params = new Vector();
            params.addElement("userId");
            // accountIds comes from the most recent loadUserProfile call, which therefore has to
            // run before this one.
            params.addElement(accountIds);
            params.addElement("offset");
            params.addElement(Integer.toString(offset));
            params.addElement("limit");
            params.addElement(Integer.toString(limit));
            String response = ApiClient.callMethodCached("/Pinboard/Entries",
                    params, false, fresh, null);
            if (loadingScreen != null) {
                // The loading screen is set to 60 once the response is in. This method sets no
                // other progress value.
                loadingScreen.setProgress(60);
            }
            if (!response.equals("")) {
                int count = AppHelper.getJsonIntFromString(response,
                        "result|meta|count");
                if (count > 0) {
                    total = AppHelper.getJsonIntFromString(response,
                            "result|meta|total");
                    if (withHeader) {
                        // The header is added only when there are entries, so an empty pinboard
                        // adds no rows at all.
                        addHeader(container, "Pinnwand");
                    }
                    JsonArray jsonArray = AppHelper.getJsonArrayFromString(response,
                            "result|content");
                    // Every row uses the "_2" skin except the last, which uses "_3". Even the
                    // first row gets "_2", and a single entry is the last one, so it gets "_3".
                    String buttonSuffix = "_2";
                    if (jsonArray != null) {
                        for (int index = 0; index < jsonArray.size(); index++) {
                            try {
                                JsonObject jsonObject = jsonArray.getObject(index);
                                if (index == jsonArray.size() - 1) {
                                    buttonSuffix = "_3";
                                }
                                String userId = AppHelper.getJsonString(
                                        jsonObject, "userId");
                                String firstName = AppHelper.getJsonString(
                                        jsonObject, "firstName");
                                String lastName = AppHelper.getJsonString(
                                        jsonObject, "lastName");
                                AppHelper.getJsonString(
                                        jsonObject, "content");
                                String imageUrl = AppHelper.getJsonString(
                                        jsonObject, "images|small");
                                String commentId = AppHelper.getJsonString(
                                        jsonObject, "commentId");
                                String content = AppHelper.getJsonString(
                                        jsonObject, "content");
                                String time = AppHelper.getJsonString(
                                        jsonObject, "createTime");
                                String deletable = AppHelper.getJsonString(
                                        jsonObject, "isDeletable");
                                int rowWidth = AppHelper.screenWidth - 6;
                                int textX = 53;
                                int textMarginRight = 7;
                                int textWidth = rowWidth - textX - textMarginRight - 4;
                                String name = AppHelper.truncateWithDots(firstName
                                        + " " + lastName, AppHelper.boldSmallFont, textWidth);
                                // Comment text is wrapped to at most 20 lines. textHeight counts
                                // the bold name line, plus the time line and every content line at
                                // small-font height.
                                Vector contentLines = AppHelper.wrapWords(
                                        content,
                                        AppHelper.smallFont, textWidth, 20, 0);
                                time = AppHelper.truncateWithDots(time,
                                        AppHelper.smallFont, textWidth);
                                int textHeight = 1 * AppHelper.boldSmallFont.getHeight()
                                        + (1 + contentLines.size())
                                        * AppHelper.smallFont.getHeight();
                                int contentHeight = Math.max(56, textHeight + 1 + 1);
                                String markup = "8," + (3 + (contentHeight - 50) / 2)
                                        + ",0,0#img:0\n";
                                markup = markup + textX + "," + (3 + (contentHeight - textHeight) / 2)
                                        + "," + (textX + textWidth) + ","
                                        + (3 + (contentHeight - textHeight) / 2 + textHeight)
                                        + ",left,top,0,sbs#" + name + "\n";
                                markup = markup + "sps#" + time + "\n";
                                markup = markup + AppHelper.joinLines(contentLines);
                                int rowHeight = contentHeight + 3 + 5;
                                // The isDeletable field is passed through as text inside the
                                // action, which is
                                // "pinnwandMenu|<userId>|<commentId>|<isDeletable>".
                                String action = "pinnwandMenu|" + userId + "|"
                                        + commentId + "|" + deletable;
                                ListItem row = new ListItem(rowWidth,
                                        rowHeight, "buttons/btn" + buttonSuffix + "|11,0,11,11",
                                        "buttons/btn_pressed" + buttonSuffix + "|11,0,11,11",
                                        "",
                                        "buttons/btn_pressed" + buttonSuffix + "|11,0,11,11",
                                        "", "", AppHelper.smallFont, 0,
                                        AppHelper.smallFont, 0, markup, 0, 0,
                                        (byte) 0, action);
                                imageEntries.addElement(new ListEntry(imageUrl,
                                        row, 40, 50));
                                row.setFocusable(true);
                                if (screen != null) {
                                    row.setScreen(screen);
                                }
                                AppHelper.addPanel(container,
                                        row, 1);
                                // Separators go between rows only, never after the last one.
                                if (index != jsonArray.size() - 1) {
                                    addSeparator(container);
                                }
                            }
                            catch (Exception e) {
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e) {
        }
        // Any failure after total was read still returns that total, even when some rows or all of
        // them are missing.
        return total;
    }

    /**
     * Adds a 24-high title row that cannot be focused. The bold small font starts at x 9 and is
     * centred vertically in its text rectangle, and the row uses the short ListItem constructor,
     * which takes no action.
     */
    private static void addHeader(Container container, String title) {
        int rowWidth = AppHelper.screenWidth - 6;
        int textX = 9;
        int textMarginRight = 7;
        int textWidth = rowWidth - textX - textMarginRight - 4;
        title = AppHelper.truncateWithDots(title,
                AppHelper.boldSmallFont, textWidth);
        // The text rectangle runs from y 1 to bottomShift + 24, and centring in a taller rectangle
        // moves the title down. From 1 to 26 the centre is 13.5, and from 1 to 29 it is 15, so on
        // the matched platforms the title sits 1.5 lower.
        int bottomShift = 2;
        if ((System.getProperty("microedition.platform").toLowerCase()
                .startsWith("j2me"))
                || (System.getProperty("microedition.platform").toLowerCase()
                .indexOf("lg") >= 0)) {
            bottomShift = 5;
        }
        ListItem row = new ListItem(rowWidth, 24, "buttons/btn_1|11,11,11,0",
                "", "", AppHelper.boldSmallFont, 16777215,
                textX + "," + 1 + "," + (textX + textWidth) + "," + (bottomShift + 24)
                        + ",left,center#" + title, 0, 0);

        row.setFocusable(false);
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Adds a row with an optional icon and text wrapped to two lines. It is focusable only with a
     * screen and a non-empty action. An empty icon path loads no icon.
     */
    private static void addTextButton(Screen screen,
                                      Container container, String background, String pressedBackground,
                                      String icon, Font font, int color, String text,
                                      String action) {
        // The text column starts at x 53, like the picture rows. The text is wrapped to at most
        // two lines in the given font, so font and text decide the row height when there is no
        // icon.
        int rowWidth = AppHelper.screenWidth - 6;
        int textX = 53;
        int textMarginRight = 7;
        int textWidth = rowWidth - textX - textMarginRight - 4;
        Vector lines = AppHelper.wrapWords(text, font, textWidth, 2, 0);
        int textHeight = lines.size() * font.getHeight();
        Bitmap image = null;
        if (!icon.equals("")) {
            image = AppHelper.loadImage(icon);
        }
        // Without an icon the content is only textHeight + 2 high. Two lines at height 15 give 32
        // and an item 40 high.
        int contentHeight = textHeight + 1 + 1;
        int iconHeight = 0;
        if (image != null) {
            // With an icon 32 high, iconHeight is 38 and the row is at least 38 high. The icon is
            // centred on iconHeight, which is 0 when there is no icon.
            iconHeight = 4 + image.getHeight() + 2;
            contentHeight = Math.max(iconHeight, contentHeight);
        }
        // Example: an icon 32 high next to two lines of 16 gives iconHeight 38 and contentHeight
        // 38. The icon y is then 3 + 0 = 3, and the text y is 3 + (38 - 32) / 2 = 6.
        String markup = "8," + (3 + (contentHeight - iconHeight) / 2) + ",0,0#img:0\n";
        // This text rectangle is textHeight + 2 tall, 2 more than in the picture rows.
        markup = markup + textX + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textX + textWidth) + ","
                + (3 + (contentHeight - textHeight) / 2 + textHeight + 2) + ",left,top,0,sbs#"
                + AppHelper.joinLines(lines);
        // Callers pass bare skin names, and the slice suffix is appended here. A name that already
        // carries one would end up with two.
        String backgroundImage = background + "|" + 11 + ",0," + 11 + "," + 11;
        String pressedImage = pressedBackground + "|" + 11 + ",0," + 11 + "," + 11;

        // The icon path goes to the ListItem as well as into the markup's img:0 line, while the
        // marker image stays empty.
        ListItem row = new ListItem(rowWidth, contentHeight + 3 + 5, backgroundImage, pressedImage, "",
                pressedImage, icon, "", font, 0, font,
                0, markup, 0, 0, (byte) 0, action);
        if ((screen != null) && (!action.equals(""))) {
            row.setFocusable(true);
            row.setScreen(screen);
        }
        else {
            row.setFocusable(false);
        }
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Renders the stored profile as a column of "label: value" rows, one per non-empty field,
     * between a spacer at the top and one at the bottom. The set of fields depends on whether
     * accountData|platform is set. An "hr" marker between the general and contact fields becomes a
     * separator row.
     */
    public static void addProfileDetails(Container container) {
        String profileData = profileJson;
        // profileJson is set by loadUserProfile. Until a load has succeeded nothing is added, not
        // even the spacers.
        if ((profileData != null) && (!profileData.equals(""))) {
            // The top spacer is half the screen wide and focusable, although it has no action.
            ListItem row = new ListItem(AppHelper.screenWidth / 2,
                    AppHelper.atLeastEight(2), "empty");
            row.setFocusable(true);
            container.addItem(row);
            Vector lines = new Vector();
            String platform = AppHelper.getJsonStringFromString(profileData,
                    "result|content|accountData|platform");
            // Appending a space and comparing with " " is true only for an empty string, because
            // "X" + " " is "X ". The field checks below use the same test.
            if (!(platform + " ").equals(" ")) {
                lines.addElement("Verzeichnis: " + platform);
            }
            // The three sections are read once here. The lookups below go through these objects,
            // except platform and aboutMe, which are read from the raw string by full path.
            JsonObject jsonObject = AppHelper.getJsonObjectFromString(profileData,
                    "result|content");
            JsonObject generalData = AppHelper.getJsonObject(jsonObject,
                    "generalData");
            JsonObject contactData = AppHelper.getJsonObject(jsonObject,
                    "contactData");
            JsonObject accountData = AppHelper.getJsonObject(jsonObject,
                    "accountData");
            // An empty platform selects the university field set. Any other value selects the set
            // that starts with Region and adds the former school and degree fields.
            if (platform.equals("")) {
                String value = AppHelper.getJsonString(generalData, "uniName");
                String detail = AppHelper.getJsonString(generalData, "uniCity");
                // A paired field forms one line when either part is set, with the detail appended
                // after a space when it is non-empty. "X" and "" give "Hochschule: X", "X" and "Y"
                // give "Hochschule: X Y", and "" and "Y" give "Hochschule:  Y" with two spaces.
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "Hochschule: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(generalData, "uniYear");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("An der Hochschule seit: " + value);
                }
                value = AppHelper.getJsonString(generalData, "uniStatus");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Status: " + value);
                }
                value = AppHelper.getJsonString(generalData, "major");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Studiengang: " + value);
                }
                value = AppHelper.getJsonString(generalData, "concentration");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Studienrichtung: " + value);
                }
                value = AppHelper.getJsonString(generalData, "concentration2");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("2.Studienrichtung: " + value);
                }
                value = AppHelper.getJsonString(generalData, "concentration3");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("3.Studienrichtung: " + value);
                }
                // A sex of "2" or "1" becomes a word. Any other non-empty value is shown as it
                // came.
                value = AppHelper.getJsonString(accountData, "sex");
                if (!(value + " ").equals(" ")) {
                    if (value.equals("2")) {
                        value = "männlich";
                    }
                    if (value.equals("1")) {
                        value = "weiblich";
                    }
                    lines.addElement("Geschlecht: " + value);
                }
                value = AppHelper.getJsonString(generalData, "bdayDate");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Geburtstag: " + value);
                }
                value = AppHelper.getJsonString(generalData, "homeZip");
                // homeTown and homeCity are joined directly, with no space between them.
                detail = AppHelper.getJsonString(generalData, "homeTown")
                        + AppHelper.getJsonString(generalData, "homeCity");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "PLZ, Heimatort: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(generalData, "homeCountry");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Heimatland: " + value);
                }
                value = AppHelper.getJsonString(generalData, "school");
                detail = AppHelper.getJsonString(generalData, "schoolCityName");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "Letzte Schule: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                // "hr" is a marker, not a label. The loop below turns it into a separator row, or
                // into an empty last row when nothing follows it.
                lines.addElement("hr");
                value = AppHelper.getJsonString(contactData, "msgrMsn");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("MSN/Windows Live-ID: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrIcq");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("ICQ-Nummer: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrAim");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("AIM-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrSkype");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Skype-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrJabber");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Jabber-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "handy");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Handy-Nummer: " + value);
                }
                value = AppHelper.getJsonString(contactData, "phone");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Telefon: " + value);
                }
                value = AppHelper.getJsonString(contactData, "realAddress");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Adresse: " + value);
                }
                value = AppHelper.getJsonString(contactData, "residence");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Wohnheim: " + value);
                }
                value = AppHelper.getJsonString(contactData, "room");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Zimmer Nr.: " + value);
                }
                value = AppHelper.getJsonString(contactData, "realZip");
                detail = AppHelper.getJsonString(contactData, "realCity");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "PLZ, Ort: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(contactData, "country");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Land: " + value);
                }
                value = AppHelper.getJsonString(contactData, "website");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Webseite: " + value);
                }
            }
            else {
                String value = AppHelper.getJsonString(generalData, "uniName");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Region: " + value);
                }
                value = AppHelper.getJsonString(generalData, "exactLocation");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Wo genau: " + value);
                }
                value = AppHelper.getJsonString(generalData, "uniYear");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("An der Hochschule seit: " + value);
                }
                value = AppHelper.getJsonString(generalData, "uniStatus");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Status: " + value);
                }
                value = AppHelper.getJsonString(accountData, "sex");
                if (!(value + " ").equals(" ")) {
                    if (value.equals("2")) {
                        value = "männlich";
                    }
                    if (value.equals("1")) {
                        value = "weiblich";
                    }
                    lines.addElement("Geschlecht: " + value);
                }
                value = AppHelper.getJsonString(generalData, "bdayDate");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Geburtstag: " + value);
                }
                // aboutMe is read from personalData in the raw response, outside the three section
                // objects read above.
                value = AppHelper.getJsonStringFromString(profileData,
                        "result|content|personalData|aboutMe");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("About me: " + value);
                }
                value = AppHelper.getJsonString(generalData, "homeZip");
                String detail = AppHelper.getJsonString(generalData, "homeTown")
                        + AppHelper.getJsonString(generalData, "homeCity");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "PLZ, Heimatort: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(generalData, "homeCountry");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Heimatland: " + value);
                }
                value = AppHelper.getJsonString(generalData, "school");
                detail = AppHelper.getJsonString(generalData, "schoolCityName");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "Letzte Schule: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(generalData, "formerNetwork");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Letzte Hochschule: " + value);
                }
                value = AppHelper.getJsonString(generalData, "formerConcentration");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Area of study: " + value);
                }
                value = AppHelper.getJsonString(generalData, "degree");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Degree: " + value);
                }
                lines.addElement("hr");
                value = AppHelper.getJsonString(contactData, "msgrMsn");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("MSN/Windows Live-ID: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrIcq");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("ICQ-Nummer: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrAim");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("AIM-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrSkype");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Skype-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "msgrJabber");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Jabber-Name: " + value);
                }
                value = AppHelper.getJsonString(contactData, "handy");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Handy-Nummer: " + value);
                }
                value = AppHelper.getJsonString(contactData, "phone");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Telefon: " + value);
                }
                value = AppHelper.getJsonString(contactData, "phoneBusiness");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Telefon (geschäftlich): " + value);
                }
                value = AppHelper.getJsonString(contactData, "realAddress");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Adresse: " + value);
                }
                value = AppHelper.getJsonString(contactData, "realZip");
                detail = AppHelper.getJsonString(contactData, "realCity");
                if (!(value + " " + detail).equals(" ")) {
                    String entry = "PLZ, Ort: " + value;
                    if (!detail.equals("")) {
                        entry = entry + " " + detail;
                    }
                    lines.addElement(entry);
                }
                value = AppHelper.getJsonString(contactData, "country");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Land: " + value);
                }
                value = AppHelper.getJsonString(contactData, "website");
                if (!(value + " ").equals(" ")) {
                    lines.addElement("Webseite: " + value);
                }
            }
            // a trailing "hr" marks the entry before it as the last one
            boolean last = false;
            // Skin suffixes are "_1" for the first row, "_3" for the last, "_2" in between, and
            // none for a single row. last also becomes true on the second-to-last entry when the
            // last is "hr", and the loop stops after the row that set it. So ["Status:
            // X","hr","Land: Y"] gives _1, separator, _3, while ["Status: X","Land: Y","hr"] gives
            // _1, _3.
            for (int i = 0; (i < lines.size()) && (!last); i++) {
                // Example: when every field is empty, lines is just ["hr"]. Row 0 is then both
                // first and last, its text becomes "", and it is drawn with the unsuffixed skins
                // as a single empty row.
                String line = (String) lines.elementAt(i);
                boolean first = i == 0;
                last = i == lines.size() - 1;
                if ((!last) && (i == lines.size() - 2)) {
                    last = ((String) lines.elementAt(lines.size() - 1))
                            .equals("hr");
                }
                // An "hr" that is not the last entry becomes a separator and consumes no skin
                // suffix. The next line is not first, so it gets "_2" or "_3".
                if ((line.equals("hr")) && (!last)) {
                    addSeparator(container);
                }
                else {
                    if (line.equals("hr")) {
                        line = "";
                    }
                    String suffix = "_2";
                    if ((first) && (!last)) {
                        suffix = "_1";
                    }
                    if ((!first) && (last)) {
                        suffix = "_3";
                    }
                    if ((first) && (last)) {
                        suffix = "";
                    }
                    // Rows get no screen and an empty action, so addButton makes them
                    // non-focusable. Each value may wrap to five lines at the row width minus 20.
                    addButton(null, container, "buttons/btn_white" + suffix,
                            "buttons/btn_flat" + suffix, AppHelper.smallFont, 0,
                            line, 5, "");
                }
            }
            // The bottom spacer mirrors the top one, but uses atLeastEight(10) for its height
            // instead of 2.
            ListItem bottomSpacer = new ListItem(AppHelper.screenWidth / 2,
                    AppHelper.atLeastEight(10), "empty");
            bottomSpacer.setFocusable(true);
            container.addItem(bottomSpacer);
        }
    }

    /**
     * Loads a profile. A null or empty userId means the own profile. In that case cachedUserJson
     * answers when set, and a successful call fills it and sets ownUserId and userDisplayName. Any
     * other id is fetched on every call and never cached. In both cases profileJson, accountIds
     * and fullName switch to this user. With loadOnly set, it only loads. Otherwise it adds a
     * header row with the name, university and platform. An empty response changes nothing.
     */
    public static void loadUserProfile(Container container, Vector imageEntries,
                                       String userId, boolean fresh, boolean loadOnly) {
        // Only an own-profile request, where userId is null or "", can be answered from
        // cachedUserJson. Any other id always goes to the API.
        String response = "";
        if (!cachedUserJson.equals("")) {
            if (userId == null) {
                response = cachedUserJson;
            }
            else if (userId.equals("")) {
                response = cachedUserJson;
            }
        }
        if (response.equals("")) {
            Vector params = null;
            // For the own profile params stays null, so the request names no user.
            if ((userId != null) && (!userId.equals(""))) {
                params = new Vector();
                params.addElement("userId");
                params.addElement(userId);
            }
            response = ApiClient.callMethod("/User/Get", params, false,
                    fresh);
            // Only a non-empty own-profile response is cached, so after a failed call the next one
            // asks the API again.
            if (!response.equals("")) {
                if (userId == null) {
                    cachedUserJson = response;
                }
                else if (userId.equals("")) {
                    cachedUserJson = response;
                }
            }
        }
        if (!response.equals("")) {
            String ids = AppHelper.getJsonStringFromString(response,
                    "result|content|accountData|ids");
            String firstName = AppHelper.getJsonStringFromString(response,
                    "result|content|accountData|firstName");
            String lastName = AppHelper.getJsonStringFromString(response,
                    "result|content|accountData|lastName");
            if (userId != null) {
                if (userId.equals("")) {
                    ownUserId = ids;
                    userDisplayName = firstName + " " + lastName;
                }
            }
            else {
                ownUserId = ids;
                userDisplayName = firstName + " " + lastName;
            }
            // These three fields are set for whichever user was loaded. Later calls to
            // addProfileDetails and addPinboardEntries therefore show this user until the next
            // load.
            profileJson = response;
            accountIds = ids;
            fullName = firstName + " " + lastName;
            if (!loadOnly) {
                String platform = AppHelper.getJsonStringFromString(response,
                        "result|content|accountData|platform");
                String uniName = AppHelper.getJsonStringFromString(response,
                        "result|content|generalData|uniName");
                String imageUrl = AppHelper.getJsonStringFromString(response,
                        "result|content|imagesData|small");
                int rowWidth = AppHelper.screenWidth - 6;
                int textWidth = rowWidth - 53 - 7 - 4;
                String nameLine = AppHelper.truncateWithDots(firstName + " " + lastName,
                        AppHelper.boldSmallFont, textWidth);
                String uniLine = AppHelper.truncateWithDots(uniName,
                        AppHelper.smallFont, textWidth);
                String textLines = nameLine;
                int lineCount = 1;
                if (!uniLine.equals("")) {
                    textLines = textLines + "\n" + "sps#" + uniLine;
                    lineCount++;
                }
                if (!platform.equals("")) {
                    textLines = textLines + "\n" + "sps#" + platform;
                    lineCount++;
                }
                // Each of up to three lines counts at the bold font's height. With height 15 and
                // three lines textHeight is 45, so contentHeight stays at max(56, 47) = 56.
                int textHeight = lineCount * AppHelper.boldSmallFont.getHeight();
                int contentHeight = Math.max(56, textHeight + 1 + 1);
                String markup = "8," + (3 + (contentHeight - 50) / 2) + ",0,0#img:0\n";
                markup = markup + 53 + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textWidth + 53)
                        + "," + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",left,top,0,sbs#"
                        + textLines + "\n";
                // The header row has an "empty" background, no pressed skins and an empty action,
                // and it is made non-focusable below.
                ListItem row = new ListItem(rowWidth, contentHeight + 3 + 5, "empty",
                        "", "", "", "", "", AppHelper.smallFont, 0,
                        AppHelper.smallFont, 0, markup, 0, 0, (byte) 0, "");
                imageEntries.addElement(new ListEntry(imageUrl, row, 40, 50));
                row.setFocusable(false);
                AppHelper.addPanel(container, row, 1);
            }
        }
    }

    /**
     * Asks /Messages/New for the number of new messages. When that number is above zero, it adds a
     * header and a text button with the icon "mail" whose action is "mails". A request that fails
     * or returns 0 adds nothing.
     */
    public static void addNewMessagesNotice(Screen screen,
                                            Container container, boolean fresh) {
        String response = ApiClient.callMethod("/Messages/New", null, false,
                fresh);
        if (!response.equals("")) {
            // The raw response is written to standard output on every call.
            System.out.println(response);
            // Here result|content itself holds the count, unlike the list endpoints, which use
            // result|meta|count.
            int count = AppHelper.getJsonIntFromString(response, "result|content");
            if (count > 0) {
                addHeader(container, "Post für Dich");
                // A count of 1 gets the singular text, and any higher count gets the plural text
                // with the number, such as "Du hast 3 neue Nachrichten".
                if (count == 1) {
                    addTextButton(screen, container,
                            "buttons/btn_3", "buttons/btn_pressed_3", "mail",
                            AppHelper.boldSmallFont, 0, "Du hast 1 neue Nachricht",
                            "mails");
                }
                else {
                    addTextButton(screen, container,
                            "buttons/btn_3", "buttons/btn_pressed_3", "mail",
                            AppHelper.boldSmallFont, 0, "Du hast " + count
                                    + " neue Nachrichten", "mails");
                }
            }
        }
    }

    /**
     * Adds a header, a summary row and one row per upcoming friend birthday from
     * /Birthday/GetList. Each birthday row opens "profile|<userId>". Nothing is added when the
     * request fails or the count is 0.
     */
    public static void addBirthdays(Screen screen,
                                    Container container, Vector imageEntries, boolean fresh) {
        String response = ApiClient.callMethod("/Birthday/GetList",
                null, false, fresh);
        if (!response.equals("")) {
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            if (count > 0) {
                addHeader(container, "Geburtstage Deiner Freunde");
                // The summary row is given a null screen and an empty action, so it is not
                // focusable. Only the birthday rows below can take focus.
                if (count > 1) {
                    addTextButton(null, container, "buttons/btn_2",
                            "buttons/btn_pressed_2", "bday", AppHelper.smallFont, 0, count
                                    + " Deiner Freunde haben demnächst Geburtstag!", "");
                }
                else {
                    addTextButton(null, container, "buttons/btn_2",
                            "buttons/btn_pressed_2", "bday", AppHelper.smallFont, 0,
                            "Einer Deiner Freunde hat demnächst Geburtstag!", "");
                }
                JsonArray jsonArray = AppHelper.getJsonArrayFromString(response,
                        "result|content");
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.size(); index++) {
                        try {
                            // A separator goes before every birthday row, the first one included,
                            // and so also separates it from the summary row.
                            addSeparator(container);
                            JsonObject jsonObject = jsonArray.getObject(index);
                            boolean last = index == jsonArray.size() - 1;
                            String userId = AppHelper.getJsonString(
                                    jsonObject, "userId");
                            String firstName = AppHelper.getJsonString(
                                    jsonObject, "firstName");
                            String lastName = AppHelper.getJsonString(
                                    jsonObject, "lastName");
                            String daysLeft = AppHelper.getJsonString(
                                    jsonObject, "daysLeft");
                            // daysLeft becomes a bracketed label. "0" and "1" have their own
                            // words, and anything else is put into "(In N Tagen!)", such as "(In 5
                            // Tagen!)".
                            if (daysLeft.equals("0")) {
                                daysLeft = "(Heute!)";
                            }
                            else if (daysLeft.equals("1")) {
                                daysLeft = "(Morgen!)";
                            }
                            else {
                                daysLeft = "(In " + daysLeft + " Tagen!)";
                            }
                            // The name gets whatever width the days label leaves. With width 234
                            // and a label 60 wide, nameWidth = 234 - 9 - 60 - 7 - 4 = 154, and the
                            // label starts at x 9 + nameWidth.
                            int daysWidth = AppHelper.smallFont.stringWidth(daysLeft);
                            int rowWidth = AppHelper.screenWidth - 6;
                            int textX = 9;
                            int textMarginRight = 7;
                            int nameWidth = rowWidth - textX - daysWidth - textMarginRight - 4;
                            String name = AppHelper.truncateWithDots(firstName + " "
                                    + lastName, AppHelper.boldSmallFont, nameWidth);
                            int textHeight = AppHelper.boldSmallFont.getHeight();
                            int contentHeight = textHeight + 1 + 1;
                            // Two text directives, each with 0,0 as its far corner, place the name
                            // at x 9 and the label at x 9 + nameWidth. Their y is (contentHeight -
                            // textHeight) / 2, which is 1, and carries no offset of 3, unlike the
                            // other rows.
                            String markup = textX + ","
                                    + ((contentHeight - textHeight) / 2)
                                    + ",0,0,left,top,0,sbs#"
                                    + name
                                    + "\n"
                                    + (textX + nameWidth)
                                    + ","
                                    + ((contentHeight - textHeight) / 2)
                                    + ",0,0,left,top,555555,sps#" + daysLeft + "\n";
                            // The last birthday uses the "_3" skins, and every other one uses
                            // "_2".
                            String buttonNumber = "2";
                            if (last) {
                                buttonNumber = "3";
                            }
                            int rowHeight = contentHeight + 3 + 5;
                            String action = "profile|" + userId;
                            ListItem row = new ListItem(rowWidth, rowHeight,
                                    "buttons/btn_" + buttonNumber + "|11,0,11,11",
                                    "buttons/btn_pressed_" + buttonNumber + "|11,0,11,11", "",
                                    "buttons/btn_pressed_" + buttonNumber + "|11,0,11,11", "", "", AppHelper.boldSmallFont,
                                    0, AppHelper.boldSmallFont, 0, markup, 0,
                                    0, (byte) 0, action);
                            row.setFocusable(true);
                            row.setScreen(screen);
                            AppHelper.addPanel(container,
                                    row, 1);
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one album row. first marks the first row and last the last; when both
     * are set, no skin suffix is used. photoCount is shown in brackets after the title. The
     * picture is queued only when imageUrl is non-empty. The action is "fotos|<albumId>".
     */
    public static void addPhotoEntry(Container container,
                                     Screen screen, Vector imageEntries, String albumId,
                                     String title, String imageUrl, String photoCount,
                                     boolean first, boolean last) {
        // Example: three albums passed in order with first set on the first and last on the third
        // get "_1", "_2" and "_3". A single album with both flags set gets no suffix.
        String buttonSuffix = "_2";
        if (first) {
            buttonSuffix = "_1";
        }
        if (last) {
            buttonSuffix = "_3";
        }
        if ((first) && (last)) {
            buttonSuffix = "";
        }
        int rowWidth = AppHelper.screenWidth - 6;
        int textX = 53;
        int textMarginRight = 7;
        int textWidth = rowWidth - textX - textMarginRight - 4;
        // The title is cut so that " (N)" and 10 spare pixels still fit. With textWidth at 170 and
        // a suffix 30 wide, the title gets 130.
        String shortTitle = AppHelper.truncateWithDots(title,
                AppHelper.boldSmallFont,
                textWidth - AppHelper.boldSmallFont.stringWidth(" (" + photoCount + ")") - 10);
        title = shortTitle + " (" + photoCount + ")";
        int textHeight = 1 * AppHelper.boldSmallFont.getHeight();
        // Album rows use a 30-high picture, queued as 40 by 30 below, and a minimum content height
        // of 36, which centres the picture at y 3 + (36 - 30) / 2 = 6.
        int contentHeight = Math.max(36, textHeight + 1 + 1);
        String markup = "8," + (3 + (contentHeight - 30) / 2) + ",0,0#img:0\n";
        markup = markup + textX + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textX + textWidth) + ","
                + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",left,top,0,sbs#" + title + "\n";
        int rowHeight = contentHeight + 3 + 5;
        String action = "fotos|" + albumId;
        ListItem row = new ListItem(rowWidth, rowHeight,
                "buttons/btn_white" + buttonSuffix + "|11,11,11,11",
                "buttons/btn_flat" + buttonSuffix + "|11,11,11,11",
                "",
                "buttons/btn_flat" + buttonSuffix + "|11,11,11,11", "", "", AppHelper.boldSmallFont,
                0, AppHelper.boldSmallFont, 0, markup, 0, 0,
                (byte) 0, action);
        if (!"".equals(imageUrl)) imageEntries.addElement(new ListEntry(imageUrl, row, 40, 30));
        row.setFocusable(true);
        row.setScreen(screen);
        AppHelper.addPanel(container, row, 1);
        // A separator follows every album row except the one marked last.
        if (!last) {
            addSeparator(container);
        }

    }

    /**
     * Adds one row per entry of /Gruscheln/List, with name and university next to a 40 by 50
     * picture. Each row's action is "gruschlerMenu|<userId>". A failed request or a count of 0
     * adds nothing, and an entry that fails to read is skipped without a log entry.
     */
    public static void addGruschelList(Screen screen,
                                       Container container, Vector imageEntries, boolean fresh) {
        String response = ApiClient.callMethod("/Gruscheln/List",
                null, false, fresh);
        if (!response.equals("")) {
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            if (count > 0) {
                JsonArray jsonArray = AppHelper.getJsonArrayFromString(response,
                        "result|content");
                if (jsonArray != null) {
                    for (int index = 0; index < jsonArray.size(); index++) {
                        try {
                            JsonObject jsonObject = jsonArray.getObject(index);
                            String userId = AppHelper.getJsonString(
                                    jsonObject, "userId");
                            String firstName = AppHelper.getJsonString(
                                    jsonObject, "firstName");
                            String lastName = AppHelper.getJsonString(
                                    jsonObject, "lastName");
                            AppHelper.getJsonString(
                                    jsonObject, "gender");
                            String uniName = AppHelper.getJsonString(
                                    jsonObject, "uniName");
                            String imageUrl = AppHelper.getJsonString(
                                    jsonObject, "images|small");
                            int rowWidth = AppHelper.screenWidth - 6;
                            int textX = 53;
                            int textMarginRight = 7;
                            int textWidth = rowWidth - textX - textMarginRight - 4;
                            // Both lines use the small font, and the university line has no "sps#"
                            // prefix, unlike the friend rows. textHeight is therefore counted at
                            // small-font height.
                            String nameLine = AppHelper.truncateWithDots(firstName
                                    + " " + lastName, AppHelper.smallFont, textWidth);
                            String uniLine = AppHelper.truncateWithDots(uniName,
                                    AppHelper.smallFont, textWidth);
                            String textLines = nameLine;
                            int lineCount = 1;
                            if (!uniLine.equals("")) {
                                textLines = textLines + "\n" + uniLine;
                                lineCount++;
                            }
                            int textHeight = lineCount * AppHelper.smallFont.getHeight();
                            int contentHeight = Math.max(56, textHeight + 1 + 1);
                            String markup = "8," + (3 + (contentHeight - 50) / 2)
                                    + ",0,0#img:0\n";
                            markup = markup + textX + ","
                                    + (3 + (contentHeight - textHeight) / 2) + ","
                                    + (textX + textWidth) + ","
                                    + (3 + (contentHeight - textHeight) / 2 + textHeight)
                                    + ",left,top,0,sbs#" + textLines + "\n";
                            int rowHeight = contentHeight + 3 + 5;
                            String action = "gruschlerMenu|" + userId;
                            ListItem row = new ListItem(rowWidth, rowHeight,
                                    "empty", "buttons/btn_flat|11,11,11,11", "",
                                    "buttons/btn_flat|11,11,11,11", "", "",
                                    AppHelper.smallFont, 0, AppHelper.smallFont, 0,
                                    markup, 0, 0, (byte) 0, action);
                            imageEntries.addElement(new ListEntry(imageUrl,
                                    row, 40, 50));
                            row.setFocusable(true);
                            row.setScreen(screen);
                            AppHelper.addPanel(container,
                                    row, 1);
                        }
                        catch (Exception e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Calls the same endpoint as addGruschelList but uses only its count. A count above zero adds
     * a header and one button, such as "Du wurdest 3x gegruschelt", with the icon and action
     * "gegruschelt".
     */
    public static void addGruschelNotice(Screen screen,
                                         Container container, boolean fresh) {
        String response = ApiClient.callMethod("/Gruscheln/List", null, false, fresh);
        if (!response.equals("")) {
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            if (count > 0) {
                addHeader(container, "Du wurdest gegruschelt");
                addTextButton(screen, container, "buttons/btn_3", "buttons/btn_pressed_3", "gegruschelt", AppHelper.boldSmallFont, 0, "Du wurdest " + count + "x gegruschelt", "gegruschelt");
            }
        }
    }

    /**
     * The header is added even when the request fails. With limit 0, 30 entries are requested
     * and rows open "profile|<userId>". Otherwise limit entries are requested, a status button
     * comes first, and rows open "buschfunk".
     */
    public static void addFeedEntries(Screen screen,
                                      Container container, Vector imageEntries, int limit, boolean fresh) {
        addHeader(container, "Buschfunk");
        Vector params = new Vector();
        params.addElement("limit");
        // A limit of 0 selects the variant whose rows open profiles, and it requests 30 entries.
        // Any other limit is sent as given.
        if (limit != 0) {
            params.addElement(Integer.toString(limit));
        }
        else {
            params.addElement(Integer.toString(30));
        }
        String response = ApiClient.callMethodCached("/Feed/Get",
                params, false, fresh, null);
        // The response is stored before the empty check, so a failed request leaves feedJson
        // empty.
        feedJson = response;
        if (!response.equals("")) {
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            // For a positive limit the status button comes first. It takes the "_3" skin when no
            // entries follow and "_2" otherwise. A negative limit adds no status button, and its
            // rows still open "buschfunk".
            if (limit > 0) {
                if (count == 0) {
                    addTextButton(screen, container,
                            "buttons/btn_3", "buttons/btn_pressed_3",
                            "buttons/buschfunken", AppHelper.boldSmallFont, 0,
                            "Was machst Du gerade?", "gerade");
                }
                else {
                    addTextButton(screen, container,
                            "buttons/btn_2", "buttons/btn_pressed_2",
                            "buttons/buschfunken", AppHelper.boldSmallFont, 0,
                            "Was machst Du gerade?", "gerade");
                }
            }
            JsonArray entries;
            // The entries are sorted and drawn only when the count is positive and result|content
            // is an array.
            if ((count > 0)
                    && ((entries = AppHelper.getJsonArrayFromString(response, "result|content")) != null)) {
                String buttonSuffix = "_2";
                AppHelper.log(0,
                        "Buschfunk array size: " + entries.size());
                // insertion sort by timestamp, newest first
                Vector sorted = new Vector();
                // Each entry is inserted before the first kept entry that is strictly older.
                // Timestamps 5, 9, 7 give [5], then [9,5], then [9,7,5]. Equal timestamps keep
                // their response order.
                for (int j = 0; j < entries.size(); j++) {
                    try {
                        long timestamp = Long.parseLong(AppHelper.getJsonString(
                                entries.getObject(j), "timestamp"));
                        int position = 0;
                        int found = 0;
                        while ((position < sorted.size()) && (found == 0)) {
                            long otherTimestamp = Long.parseLong(AppHelper
                                    .getJsonString((JsonObject) sorted.elementAt(position),
                                            "timestamp"));
                            if (otherTimestamp < timestamp) {
                                found = 1;
                            }
                            else {
                                position++;
                            }
                        }
                        // The first entry simply starts the list. Later entries go in at position,
                        // which can be the end of the list.
                        if (sorted.size() == 0) {
                            sorted.addElement(entries.getObject(j));
                        }
                        else {
                            sorted.insertElementAt(
                                    entries.getObject(j), position);
                        }
                    }
                    catch (Exception e) {
                        // An entry whose timestamp is missing or not numeric is logged and left
                        // out, so sorted can be shorter than the response, as the two size logs
                        // show.
                        AppHelper.logException(e);
                    }
                }
                AppHelper.log(0, "Sorted array size: " + sorted.size());
                for (int j = 0; j < sorted.size(); j++) {
                    // buttonSuffix is never reset, so only the last sorted row switches to "_3",
                    // and all earlier rows keep "_2".
                    if (j == sorted.size() - 1) {
                        buttonSuffix = "_3";
                    }
                    try {
                        JsonObject jsonObject = (JsonObject) sorted.elementAt(j);
                        boolean openProfile = limit == 0;
                        String userId = AppHelper.getJsonString(
                                jsonObject, "userId");
                        String firstName = AppHelper.getJsonString(
                                jsonObject, "firstName");
                        String lastName = AppHelper.getJsonString(
                                jsonObject, "lastName");
                        String imageUrl = AppHelper.getJsonString(
                                jsonObject, "imageUrl");
                        String content = AppHelper.getJsonString(
                                jsonObject, "content");
                        int rowWidth = AppHelper.screenWidth - 6;
                        int textX = 53;
                        int textMarginRight = 7;
                        int textWidth = rowWidth - textX - textMarginRight - 4;
                        String name = AppHelper.truncateWithDots(firstName
                                + " " + lastName, AppHelper.boldSmallFont, textWidth);
                        // Content is wrapped to five lines measured in the bold font. textHeight
                        // counts the name line and the content lines at the bold font's height.
                        Vector contentLines = AppHelper.wrapWords(content, AppHelper.boldSmallFont, textWidth, 5,
                                0);
                        int textHeight = (1 + contentLines.size()) * AppHelper.boldSmallFont.getHeight();
                        int contentHeight = Math.max(56, textHeight + 1 + 1);
                        String markup = "8," + (3 + (contentHeight - 50) / 2)
                                + ",0,0#img:0\n";
                        markup = markup + textX + ","
                                + (3 + (contentHeight - textHeight) / 2) + ","
                                + (textX + textWidth) + ","
                                + (3 + (contentHeight - textHeight) / 2 + textHeight)
                                + ",left,top,0,sbs#" + name + "\n";
                        markup = markup + "sps#" + AppHelper.joinLines(contentLines);
                        String action = "buschfunk";
                        if (openProfile) {
                            action = "profile|" + userId;
                        }
                        int rowHeight = contentHeight + 3 + 5;
                        ListItem row = new ListItem(rowWidth, rowHeight,
                                "buttons/btn" + buttonSuffix + "|11,0,11,11",
                                "buttons/btn_pressed" + buttonSuffix + "|11,0,11,11", "",
                                "buttons/btn_pressed" + buttonSuffix + "|11,0,11,11", "", "",
                                AppHelper.smallFont, 0, AppHelper.smallFont,
                                0, markup, 0, 0, (byte) 0, action);
                        imageEntries.addElement(new ListEntry(imageUrl, row, 40, 50));
                        row.setFocusable(true);
                        row.setScreen(screen);
                        AppHelper.addPanel(container, row, 1);
                        // Separators go between rows only. The last row is followed by none.
                        if (j < sorted.size() - 1) {
                            addSeparator(container);
                        }
                    }
                    catch (Exception e) {
                        AppHelper.logException(e);
                    }
                }
            }
        }
    }

    /**
     * Adds the visitor rows. With openProfile set, no header is added and rows open
     * "profile|<userId>". Otherwise a header comes first and rows open "visitors".
     */
    public static void addVisitorEntries(Screen screen,
                                         Container container, Vector imageEntries, int limit,
                                         boolean openProfile, boolean fresh) {
        Vector params = new Vector();
        params.addElement("limit");
        params.addElement(Integer.toString(limit));
        String response = ApiClient.callMethodCached("/Visitors/List",
                params, false, fresh, null);
        if (!response.equals("")) {
            int count = AppHelper.getJsonIntFromString(response, "result|meta|count");
            if (count > 0) {
                if (!openProfile) {
                    addHeader(container, "Letzte Besucher Deiner Seite");
                }
                JsonArray jsonArray = AppHelper.getJsonArrayFromString(response,
                        "result|content");
                if (jsonArray != null) {
                    AppHelper.log(0,
                            "Visitors array size: " + jsonArray.size());
                    // At most limit rows are drawn. The last-row skin and the separators go by
                    // the full array size, not by this cap.
                    for (int index = 0; index < Math.min(limit, jsonArray.size()); index++) {
                        // Example: with openProfile set, a single visitor gets no skin suffix;
                        // without it, a single visitor gets "_3" below the header. With several
                        // visitors, every row is "_2" except the one at index size - 1, which is
                        // "_3".
                        String buttonSuffix = "_2";
                        if (index == 0) {
                            if (jsonArray.size() == 1) {
                                if (openProfile) {
                                    buttonSuffix = "";
                                }
                                else {
                                    buttonSuffix = "_3";
                                }
                            }
                        }
                        else if (index == jsonArray.size() - 1) {
                            buttonSuffix = "_3";
                        }
                        try {
                            // An entry that fails to read is logged and skipped, and the loop
                            // continues with the next index.
                            JsonObject jsonObject = (JsonObject) jsonArray.get(index);
                            String userId = AppHelper.getJsonString(
                                    jsonObject, "userId");
                            String firstName = AppHelper.getJsonString(
                                    jsonObject, "firstName");
                            String lastName = AppHelper.getJsonString(
                                    jsonObject, "lastName");
                            String imageUrl = AppHelper.getJsonString(
                                    jsonObject, "images|small");
                            String content = AppHelper.getJsonString(
                                    jsonObject, "content");
                            int rowWidth = AppHelper.screenWidth - 6;
                            int textX = 53;
                            int textMarginRight = 7;
                            int textWidth = rowWidth - textX - textMarginRight - 4;
                            String name = AppHelper.truncateWithDots(firstName
                                    + " " + lastName, AppHelper.boldSmallFont, textWidth);
                            Vector contentLines = AppHelper.wrapWords(content, AppHelper.boldSmallFont, textWidth, 5,
                                    0);
                            int textHeight = (1 + contentLines.size()) * AppHelper.boldSmallFont.getHeight();
                            int contentHeight = Math.max(56, textHeight + 1 + 1);
                            String markup = "8," + (3 + (contentHeight - 50) / 2)
                                    + ",0,0#img:0\n";
                            markup = markup + textX + ","
                                    + (3 + (contentHeight - textHeight) / 2) + ","
                                    + (textX + textWidth) + ","
                                    + (3 + (contentHeight - textHeight) / 2 + textHeight)
                                    + ",left,top,0,sbs#" + name + "\n";
                            markup = markup + "sps#"
                                    + AppHelper.joinLines(contentLines);
                            // Without openProfile every row carries the same action, "visitors",
                            // so all of them lead to the same place.
                            String action = "visitors";
                            if (openProfile) {
                                action = "profile|" + userId;
                            }
                            int rowHeight = contentHeight + 3 + 5;
                            ListItem row = new ListItem(rowWidth, rowHeight,
                                    "buttons/btn_white" + buttonSuffix + "|11,11,11,11",
                                    "buttons/btn_flat" + buttonSuffix + "|11,11,11,11",
                                    "",
                                    "buttons/btn_flat" + buttonSuffix + "|11,11,11,11",
                                    "", "", AppHelper.smallFont, 0,
                                    AppHelper.smallFont, 0, markup, 0, 0,
                                    (byte) 0, action);
                            imageEntries.addElement(new ListEntry(imageUrl,
                                    row, 40, 50));
                            row.setFocusable(true);
                            row.setScreen(screen);
                            AppHelper.addPanel(container,
                                    row, 1);
                            if (index < jsonArray.size() - 1)
                                addSeparator(container);
                        }
                        catch (Exception e) {
                            AppHelper.logException(e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a text button wrapped to maxLines lines, at least 22 high. The text column starts at x
     * 9 and is the row width - 20 wide.
     */
    public static void addButton(Screen screen, Container container,
                                 String background, String pressedBackground, Font font, int color,
                                 String text, int maxLines, String action) {
        // The text column starts at x 9 and is rowWidth - 20 wide, which is 214 at screenWidth
        // 240.
        int rowWidth = AppHelper.screenWidth - 6;
        int textWidth = rowWidth - 9 - 7 - 4;
        Vector lines = AppHelper.wrapWords(text, font, textWidth, maxLines, 0);
        int textHeight = lines.size() * font.getHeight();
        // Rows are at least 22 high, so the item is at least 30 high.
        int contentHeight = Math.max(22, textHeight + 1 + 1);
        int extraHeight = 0;
        // extraHeight only affects single-line text. On the matched platforms the rectangle grows
        // 2 at the bottom, which moves the centred line down by 1.
        if ((System.getProperty("microedition.platform").toLowerCase()
                .startsWith("j2me"))
                || (System.getProperty("microedition.platform").toLowerCase()
                .indexOf("lg") >= 0)) {
            extraHeight = 2;
        }
        String markup;
        // Text that wraps to several lines is aligned to the top of a rectangle that fits it
        // exactly, while a single line is aligned to the centre.
        if (lines.size() > 1) {
            markup = 9 + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textWidth + 9) + ","
                    + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",left,top#"
                    + AppHelper.joinLines(lines);
        }
        else {
            markup = 9 + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textWidth + 9) + ","
                    + (3 + (contentHeight - textHeight) / 2 + textHeight + extraHeight) + ",left,center#"
                    + AppHelper.joinLines(lines);
        }
        // These rows use the slice "11,11,11,11", unlike the "11,0,11,11" appended in
        // addTextButton.
        String backgroundImage = background + "|11,11,11,11";
        String pressedImage = pressedBackground + "|11,11,11,11";
        ListItem row = new ListItem(rowWidth, contentHeight + 3 + 5, backgroundImage, pressedImage, "",
                pressedImage, "", "", font, 0, font, 0, markup, 0, 0, (byte) 0,
                action);
        // Only a row with both a screen and a non-empty action can take focus, so passing a null
        // screen makes a plain text row.
        if ((screen != null) && (!action.equals(""))) {
            row.setFocusable(true);
            row.setScreen(screen);
        }
        else {
            row.setFocusable(false);
        }
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Adds a button whose text is wrapped to a single line and centred horizontally. The row is at
     * least 24 high, so the item is at least 32, and focus follows the same rule as in addButton.
     */
    public static void addCenteredButton(Screen screen, Container container,
                                         String background, String pressedBackground, Font font, int color,
                                         String text, int maxLines, String action) {
        int rowWidth = AppHelper.screenWidth - 6;
        int textWidth = rowWidth - 9 - 7 - 4;
        Vector lines = AppHelper.wrapWords(text, font, textWidth, 1, 0);
        int textHeight = lines.size() * font.getHeight();
        int contentHeight = Math.max(24, textHeight + 1 + 1);
        String markup = 9 + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textWidth + 9) + ","
                + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",center,top#"
                + AppHelper.joinLines(lines);
        String backgroundImage = background + "|11,11,11,11";
        String pressedImage = pressedBackground + "|11,11,11,11";
        ListItem row = new ListItem(rowWidth, contentHeight + 3 + 5, backgroundImage, pressedImage, "",
                pressedImage, "", "", font, 0, font, 0, markup, 0, 0, (byte) 0,
                action);
        if ((screen != null) && (!action.equals(""))) {
            row.setFocusable(true);
            row.setScreen(screen);
        }
        else {
            row.setFocusable(false);
        }
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Same layout as addCenteredButton, but with the single line aligned to the right edge of the
     * rectangle, which is x 9 + textWidth.
     */
    public static void addRightAlignedButton(Screen screen, Container container,
                                             String background, String pressedBackground, Font font, int color,
                                             String text, int maxLines, String action) {
        int rowWidth = AppHelper.screenWidth - 6;
        int textWidth = rowWidth - 9 - 7 - 4;
        Vector lines = AppHelper.wrapWords(text, font, textWidth, 1, 0);
        int textHeight = lines.size() * font.getHeight();
        int contentHeight = Math.max(24, textHeight + 1 + 1);
        String markup = 9 + "," + (3 + (contentHeight - textHeight) / 2) + "," + (textWidth + 9) + ","
                + (3 + (contentHeight - textHeight) / 2 + textHeight) + ",right,top#"
                + AppHelper.joinLines(lines);
        String backgroundImage = background + "|11,11,11,11";
        String pressedImage = pressedBackground + "|11,11,11,11";
        ListItem row = new ListItem(rowWidth, contentHeight + 3 + 5, backgroundImage, pressedImage, "",
                pressedImage, "", "", font, 0, font, 0, markup, 0, 0, (byte) 0,
                action);
        if ((screen != null) && (!action.equals(""))) {
            row.setFocusable(true);
            row.setScreen(screen);
        }
        else {
            row.setFocusable(false);
        }
        AppHelper.addPanel(container, row, 1);
    }

    /**
     * Adds a full-width row 1 pixel high, drawn with the "hr" skin and without text or action. It
     * never takes focus, so moving through the list skips it.
     */
    public static void addSeparator(Container container) {
        int rowWidth = AppHelper.screenWidth - 6;
        ListItem row = new ListItem(rowWidth, 1,
                "hr|11,0,11,0", "hr|11,0,11,0", "",
                "hr|11,0,11,0",
                "", "", AppHelper.smallFont, 0, AppHelper.smallFont,
                0, "", 0, 0, (byte) 0, "");
        row.setFocusable(false);
        AppHelper.addPanel(container, row, 1);
    }


}
