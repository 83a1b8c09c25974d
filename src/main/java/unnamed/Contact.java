package unnamed;

/**
 * A chat contact from the roster: bare JID, name, online state, status message, unread mark, and
 * its row ("chat|&lt;jid&gt;|&lt;name&gt;") in the contact list while the list is shown.
 */
public final class Contact {
    private final String jid;
    private final String name;
    private String status;
    private boolean online;
    public boolean unread;
    private ListItem row;
    /** The one container of the shown list's rows, after its search field and tabs. */
    private static Container rows;

    public Contact(String jid, String name, String status) {
        this.jid = jid;
        this.name = name == null || name.equals("") ? jid : name;
        this.status = status == null ? "" : status;
    }

    public final String getJid() {
        return jid;
    }

    /** The contact's display name. */
    public final String getResource() {
        return name;
    }

    public final boolean isOnline() {
        return online;
    }

    public final void setOnline(boolean online) {
        this.online = online;
        ChatScreen.refreshPartners();
    }

    public final ListItem getTextBlock() {
        return row;
    }

    private static int rowWidth() {
        return AppHelper.screenWidth - 6;
    }

    private static int rowHeight() {
        return AppHelper.boldSmallFont.getHeight() + AppHelper.smallFont.getHeight() + 12;
    }

    /** The row's text: the name, and below it online or offline with the status message. */
    public final String getStatusText() {
        int width = rowWidth() - 9 - 7;
        int nameHeight = AppHelper.boldSmallFont.getHeight();
        String state = online ? "online" : "offline";
        if (!status.equals("")) {
            state += " - " + status;
        }
        return "9,4," + width + "," + (4 + nameHeight) + ",left,top,000000,sbs#"
                + AppHelper.truncateWithDots(name, AppHelper.boldSmallFont, width) + "\n"
                + "9," + (6 + nameHeight) + "," + width + "," + rowHeight() + ",left,top,"
                + (online ? "007000" : "707070") + ",sps#"
                + AppHelper.truncateWithDots(state, AppHelper.smallFont, width) + "\n";
    }

    /**
     * Adds the contact's row to the list, its events going to the listener. With relayout the
     * list is laid out again at once, for a row that comes while the list is shown.
     */
    public final void attach(Container list, Screen listener, ChatScreen screen,
                             boolean relayout, boolean focusable) {
        // "Aktive Plaudereien" (view mode 5) lists the contacts with messages only
        if (list == null || ChatScreen.viewMode == 5 && !unread) {
            return;
        }
        detach();
        row = new ListItem(rowWidth(), rowHeight(), "buttons/btn_white|11,11,11,11",
                "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", "", "",
                AppHelper.smallFont, 0, AppHelper.smallFont, 0, getStatusText(), 0, 0, (byte) 0,
                "chat|" + jid + "|" + name);
        row.setFocusable(true);
        row.setScreen(listener);
        if (rows == null || rows.getParent() != list) {
            rows = new Container(new StackLayout(2));
            list.add(rows);
        }
        AppHelper.addPanel(rows, row, 1);
        if (relayout) {
            row.updateLayout();
        }
    }

    /** Takes the row out of its list. */
    public final void detach() {
        if (row != null && row.getParent() != null) {
            Container panel = row.getParent();
            if (panel.getParent() != null && panel.getComponentCount() == 1) {
                panel.getParent().removeComponent(panel);
            } else {
                panel.removeComponent(row);
            }
        }
        row = null;
    }

    /** Shows the current state in the row; relayout lays the list out again. */
    public final void refresh(boolean text, boolean relayout) {
        if (row == null) {
            return;
        }
        if (text && !unread) {
            row.setText(getStatusText());
        }
        if (relayout) {
            row.updateLayout();
        }
    }
}
