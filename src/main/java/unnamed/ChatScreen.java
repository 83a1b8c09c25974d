/*
 * Runs the chat screen as a single shared instance. It opens an XmppConnection, receives that
 * connection's callbacks through ChatListener, and rebuilds its panel from the static state field
 * on each refresh. connect sets the waiting state, onConnected or onLoginFailed/onDisconnected
 * move it on, and disconnect returns it to off. Contacts and the message history live in static
 * vectors shared by the callbacks and the UI, and both are locked while they are walked or
 * changed. refreshPartners counts unread history entries per contact and draws a badge on its row,
 * while handleEvent opens a conversation or switches between the two list tabs.
 */
package unnamed;

import com.vz.ApiClient;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

public final class ChatScreen extends FormPanel implements ChatListener
{
  /**
   * Created lazily by getInstance; stays null if construction failed.
   */
  private static ChatScreen instance = null;
  private static String schoolServer = "im.school.example";
  private static String defaultServer = "im.main.example";
  /**
   * Server used by connect; the constructor resets it to defaultServer, or to schoolServer when
   * ApiClient.serverIndex is 2.
   */
  private static String currentServer = "im.main.example";
  /**
   * Connection state read by doLoad and the constructor: 0 off, 1 waiting for the connection, 2
   * login failed or disconnected, 3 connected with the contact list shown.
   */
  private static int state = 0;
  /**
   * Message from the last onLoginFailed, appended to the failure text shown in state 2.
   */
  private static String loginError = "";
  /**
   * Selected list tab: 4 for all partners, 5 for active chats; the selected tab's label is drawn
   * in the bold font.
   */
  public static int viewMode = 4;
  /**
   * Set from the tapped row's target in handleEvent; onMessage and onPresence compare incoming
   * bare JIDs against it to decide whether the open conversation is affected.
   */
  public static String partnerJid = "";
  public static String partnerName = "";
  public static Contact currentPartner = null;
  public static String userJid = "";
  /**
   * Contact rows, guarded by synchronizing on this vector; each Contact is also locked while it is
   * touched.
   */
  private static final Vector contacts = new Vector();
  // five entries per message: time, sender, receiver, text, flags
  public static final Vector history = new Vector();
  /**
   * The editor the contact rows live in; set only when state 3 is loaded and cleared by
   * disconnect, and onContactAdded attaches new rows to it.
   */
  public static Container contactList = null;
  private XmppConnection connection;
  private SearchFilter contactsTab;
  private ListItem allButton;
  private ListItem activeButton;

  private ChatScreen(Object data)
  {
    // The header's right button reads EIN in states 0 and 2, reads AUS from state 3 up, and is
    // absent while waiting in state 1.
    super("0xE8E8E8", true, true, true, null, 
      (state == 0) || (state == 2) ? 
      TopBar.createHeaderButton("EIN") : state >= 3 ? 
      TopBar.createHeaderButton("AUS") : null, true, "Plauderkasten", 
      "", true, null);
    currentServer = defaultServer;
    if (ApiClient.serverIndex == 2)
      currentServer = schoolServer;
  }

  protected final boolean doLoad(LoadingScreen context, Object data, boolean updateHeader)
  {
    // Every load starts from an empty panel, so each refresh rebuilds the whole view for the
    // current state.
    Container content = this.editor.getContent();
    while (content.getComponentCount() != 0)
      content.removeChild(content.getChild(0));

    int j;
    if (SocialSections.userDisplayName.equals(""))
      SocialSections.loadUserProfile(null, null, "", false, true);
    if (updateHeader)
    {
      if ((state == 0) || (state == 2))
        TopBar.setHeaderText(this.headerPanel.rightItem, "EIN");
      else if (state == 3)
        TopBar.setHeaderText(this.headerPanel.rightItem, "AUS");
      else
        TopBar.setHeaderText(this.headerPanel.rightItem, "");
    }
    switch (state)
    {
    case 0:
      // The text area leaves a 3-pixel margin on each side of the screen.
      j = AppHelper.screenWidth - 3 - 3;
      Vector offLines = AppHelper.wrapWords(
        "Dein Plauderkasten ist momentan ausgeschaltet. Um mit Deinen Freunden zu plaudern schalte ihn einfach an.", 
        AppHelper.smallFont, j, 0, 0);
      int offHeight = offLines.size() * AppHelper.boldMediumFont.getHeight();
      ListItem offText = new ListItem(j, offHeight, "empty", "", "", 
        AppHelper.smallFont, 0, 
        "3,0," + (j - 3) + "," + offHeight + ",left,top#" + 
        AppHelper.joinLines(offLines), 0, 0);
      offText.setFocusable(false);
      AppHelper.addPanel(this.editor, offText, 1);
      break;
    case 1:
      j = AppHelper.screenWidth - 3 - 3;
      Vector waitLines = AppHelper.wrapWords("Bitte warten Sie...", 
        AppHelper.smallFont, j, 0, 0);
      int waitHeight = waitLines.size() * AppHelper.boldMediumFont.getHeight();
      ListItem waitText = new ListItem(j, waitHeight, "empty", "", "", 
        AppHelper.smallFont, 0, 
        "3,0," + (j - 3) + "," + waitHeight + ",left,top#" + 
        AppHelper.joinLines(waitLines), 0, 0);
      waitText.setFocusable(false);
      AppHelper.addPanel(this.editor, waitText, 1);
      break;
    case 2:
      j = AppHelper.screenWidth - 3 - 3;
      Vector errorLines = AppHelper.wrapWords("Einloggen fehlgeschlagen. " + 
        loginError, AppHelper.smallFont, j, 0, 0);
      int errorHeight = errorLines.size() * AppHelper.smallFont.getHeight();
      ListItem errorText = new ListItem(j, errorHeight, "empty", "", "", 
        AppHelper.smallFont, 0, 
        "3,0," + (j - 3) + "," + errorHeight + ",left,top#" + AppHelper.joinLines(errorLines), 
        0, 0);
      errorText.setFocusable(false);
      AppHelper.addPanel(this.editor, errorText, 1);
      break;
    case 3:
      // The search field goes first and the tab row second, ahead of the contact rows that are
      // attached after them.
      this.contactsTab = new SearchFilter(this, 2);
      this.contactsTab.setPlaceholder("Suche");
      content.insert(0, this.contactsTab);
      Container tabs = new Container(new FlowLayout(4));
      j = 4;
      int n = 3;
      // Two tabs share the row after the 3-pixel edge, the 4-pixel gaps on both sides and 3 more
      // pixels; for a 240-pixel screen this is (240 - 3 - 4 - 4 - 3) / 2 = 113.
      int buttonWidth = (AppHelper.screenWidth - 3 - j - j - n) / 2;
      // At least 32 pixels tall, or the bold font height plus 2 if that is larger.
      int buttonHeight = Math.max(32, AppHelper.boldMediumFont.getHeight() + 1 + 1);
      Font allFont = AppHelper.smallFont;
      if (viewMode == 4)
        allFont = AppHelper.boldMediumFont;
      String allLabel = "0,0," + buttonWidth + "," + buttonHeight + ",center,center#" + 
        AppHelper.truncateWithDots("Plauderpartner", 
        AppHelper.boldMediumFont, buttonWidth);
      // The url "all" is the action handleEvent reads to select view mode 4.
      this.allButton = new ListItem(buttonWidth, buttonHeight, "buttons/btn_white|11,11,11,11", 
        "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", 
        "", "", allFont, 0, allFont, 0, allLabel, 0, 0, (byte)0, "all");
      this.allButton.setListener(this);
      tabs.add(this.allButton);
      Font activeFont = AppHelper.smallFont;
      if (viewMode == 5)
        activeFont = AppHelper.boldMediumFont;
      String activeLabel = "0,0," + buttonWidth + "," + buttonHeight + ",center,center#" + 
        AppHelper.truncateWithDots("Aktive Plaudereien", 
        AppHelper.boldMediumFont, buttonWidth);
      // Its action "aktive" selects view mode 5 in handleEvent.
      this.activeButton = new ListItem(buttonWidth, buttonHeight, "buttons/btn_white|11,11,11,11", 
        "buttons/btn_flat|11,11,11,11", "", 
        "buttons/btn_flat|11,11,11,11", "", "", activeFont, 0, activeFont, 0, activeLabel, 
        0, 0, (byte)0, "aktive");
      this.activeButton.setListener(this);
      tabs.add(this.activeButton);
      content.insert(1, tabs);
      // Existing contacts are reattached to the rebuilt editor; an exception on one row is logged
      // and ends the loop for the remaining rows.
      synchronized (contacts)
      {
        try
        {
          int index = 0;
          while (index < contacts.size())
          {
            Contact contact = (Contact)contacts.elementAt(index);
            if (contact != null)
              synchronized (contact)
              {
                contact.attach(this.editor, this, this, false, false);
              }
            index++;
          }
        }
        catch (Exception ex)
        {
          AppHelper.logException(ex);
        }
      }
      // the rebuilt rows show their unread counts again
      refreshPartners();
      // Publishing the editor lets onContactAdded attach roster entries that arrive after this
      // load.
      contactList = this.editor;
      break;
    default:
      break;
    }
    return true;
  }

  /**
   * Handles taps on list items whose url has the form action|target|..., comparing the action
   * lower-cased. Nothing happens while touch input is active, and the dragging flag is raised for
   * the duration and cleared in finally even if handling throws.
   */
  public final void handleEvent(Envelope envelope)
  {
    if (AppHelper.isTouchActive())
      return;
    AppHelper.setDragging(true);
    try
    {
      if ((envelope.getValue() instanceof ListItem))
      {
        ListItem block = (ListItem)envelope.getValue();
        String action = AppHelper.substringBeforeNth(block.getUrl(), 
          '|', 0).toLowerCase();
        String target = AppHelper.substringBeforeNth(block.getUrl(), 
          '|', 1);
        AppHelper.substringBeforeNth(block.getUrl(), '|', 2);
        if (action.equals("chat"))
        {
          // For a chat row the target is the partner JID, and the partner object is looked up from
          // the tapped row itself.
          partnerJid = target;
          currentPartner = findPartner(block);
          partnerName = currentPartner.getResource();
          ConversationScreen conversation = new ConversationScreen();
          ((FormPanel)AppHelper.currentScreen()).showCompactView();
          AppHelper.pushScreen(conversation);
        }
        if (action.equals("all"))
        {
          viewMode = 4;
          refresh();
        }
        if (action.equals("aktive"))
        {
          viewMode = 5;
          refresh();
        }
      }
    }
    finally
    {
      AppHelper.setDragging(false);
    }
  }

  /**
   * Builds the instance on first use; any Exception or Error during construction shows the
   * out-of-memory alert and leaves instance null, so the next call tries again.
   */
  public static ChatScreen getInstance()
  {
    if (instance == null)
      try
      {
        instance = new ChatScreen(null);
      }
      catch (Exception ex)
      {
        AppHelper.showOutOfMemoryAlert();
      }
      catch (Error err)
      {
        AppHelper.showOutOfMemoryAlert();
      }
    return instance;
  }

  public final boolean isBusy()
  {
    return false;
  }

  /**
   * Opens a new connection, first tearing down any existing one, which also empties the contact
   * list.
   */
  public final void connect(String user, String password)
  {
    if (this.connection != null)
      disconnect();
    String jid = user;
    int i;
    // the '@' of an e-mail login is escaped as \40 inside the node part
    if ((currentServer.toLowerCase().indexOf("google") == -1) && 
      ((i = user.indexOf("@")) >= 0))
      if (ApiClient.serverIndex != 2)
        jid = user.substring(0, i) + "\\40" + 
          user.substring(i + 1) + "@main.example";
      else
        jid = user.substring(0, i) + "\\40" + 
          user.substring(i + 1) + "@school.example";
    userJid = jid;
    // Connects to currentServer on port 5223.
    this.connection = new XmppConnection(jid, password, null, 10, 
      currentServer, "5223", true);
    if (this.connection != null)
    {
      // State 1 is shown before start so the waiting text is already up, and the listener is
      // registered before start so callbacks from the new connection reach this screen.
      state = 1;
      refresh();
      this.connection.setListener(this);
      this.connection.start();
    }
  }

  /**
   * Tears down in a fixed order: the connection is released, every contact row is detached and the
   * list emptied, then the off state is shown and the unread indicator cleared.
   */
  public final void disconnect()
  {
    if (this.connection != null)
    {
      this.connection.removeListener(this);
      this.connection.close();
      this.connection = null;
    }
    synchronized (contacts)
    {
      int i = 0;
      while (i < contacts.size())
      {
        Contact contact = (Contact)contacts.elementAt(i);
        if (contact != null)
          synchronized (contact)
          {
            contact.detach();
          }
        i++;
      }
      contacts.removeAllElements();
    }
    contactList = null;
    state = 0;
    refresh();
    FooterPanel.setIndicator(false);
  }

  /**
   * Recounts unread messages per contact by scanning the history five entries at a time, and
   * rewrites each row's text only when it changes. Locks contacts before history. The footer
   * indicator is on when any contact with a row has at least one unread entry.
   */
  public static void refreshPartners()
  {
    synchronized (contacts)
    {
      synchronized (history)
      {
        boolean hasUnread = false;
        int i = 0;
        while (i < contacts.size())
        {
          Contact contact = (Contact)contacts.elementAt(i);
          synchronized (contact)
          {
            if (contact.getTextBlock() != null)
            {
              ListItem block = contact.getTextBlock();
              int j = 0;
              int k = 0;
              while (k < history.size())
              {
                // An entry counts as unread when its sender matches this contact and its flags
                // field contains no "d"; addHistory stores an empty flags field, so new entries
                // count until a "d" is added.
                if ((((String)history.elementAt(k + 1))
                  .equalsIgnoreCase(contact.getJid())) && 
                  (((String)history.elementAt(k + 4)).indexOf("d") == -1))
                {
                  j++;
                  hasUnread = true;
                }
                k += 5;
              }
              String currentText = block.getDetails();
              String statusText = contact.getStatusText();
              // With nothing unread the row reverts to the plain status text, but only when it
              // currently differs, avoiding a needless relayout.
              if ((j == 0) && (!currentText.equals(statusText)))
              {
                block.setText(statusText);
                block.updateLayout();
                contact.refresh(true, true);
              }
              else if (j > 0)
              {
                String text = contact.getStatusText();
                text = text + "\n";
                // Appends two layout lines: the badge image in slot 2, and the unread count
                // centred in a 36-pixel square 10 pixels from the right edge; for a 200 by 56 row
                // the square runs from (154, 10) to (190, 46).
                text = text + (block.getWidth() - 10 - 36) + "," + 
                  ((block.getHeight() - 36) / 2) + "," + 
                  0 + "," + 0 + ",left,top" + "," + 
                  0 + ",sbs#img:2\n";
                text = text + (block.getWidth() - 10 - 36) + "," + 
                  ((block.getHeight() - 36) / 2) + "," + 
                  (block.getWidth() - 10) + "," + 
                  ((block.getHeight() - 36) / 2 + 36) + 
                  ",center,center,0,sps#" + j + "\n";
                // The text is replaced only when the count or the row size has changed.
                if (!block.getDetails().equals(text))
                {
                  block.setExtraImage(2, "p_sign");
                  block.setText(text);
                  block.updateLayout();
                }
                contact.refresh(true, true);
              }
            }
          }
          i++;
        }
        FooterPanel.setIndicator(hasUnread);
      }
    }
  }

  /**
   * Finds the contact that owns the given row by identity; returns null when none does.
   */
  public static Contact findPartner(ListItem block)
  {
    Contact found = null;
    synchronized (contacts)
    {
      int i = 0;
      while ((i < contacts.size()) && (found == null))
      {
        Contact candidate = (Contact)contacts.elementAt(i);
        if (candidate.getTextBlock() == block)
          found = candidate;
        i++;
      }
    }
    return found;
  }

  /**
   * Returns the first contact whose JID equals the argument, ignoring case, or null.
   */
  private static Contact findPartnerByName(String jid)
  {
    Contact found = null;
    synchronized (contacts)
    {
      int i = 0;
      while ((i < contacts.size()) && (found == null))
      {
        Contact candidate = (Contact)contacts.elementAt(i);
        if (candidate.getJid().equalsIgnoreCase(jid))
          found = candidate;
        i++;
      }
    }
    return found;
  }

  /**
   * Returns true only when a connection exists and sending did not throw; failures are logged, not
   * rethrown.
   */
  public final boolean sendMessage(String to, String text)
  {
    boolean sent = false;
    if (this.connection == null)
      return sent;
    try
    {
      this.connection.sendMessage(to, text);
      sent = true;
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
    return sent;
  }

  /**
   * Appends one message as five entries and keeps at most 100 messages: adding the 101st makes the
   * size 505, 505 / 5 = 101 > 100, so the oldest five entries are removed. An empty time is
   * replaced by the current local time as HH:mm, so 9:05 becomes 09:05. The sender's and the
   * receiver's contacts, when present, are flagged unread.
   */
  public static synchronized void addHistory(String time, String from,
                                             String to, String text)
  {
    synchronized (history)
    {
      if (time.equals(""))
      {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String hours = Integer.toString(hour);
        if (hours.length() < 2)
          hours = "0" + hours;
        String minutes = Integer.toString(minute);
        if (minutes.length() < 2)
          minutes = "0" + minutes;
        time = hours + ":" + minutes;
      }
      history.addElement(time);
      history.addElement(from);
      history.addElement(to);
      history.addElement(text);
      history.addElement("");
      while (history.size() / 5 > 100)
      {
        history.removeElementAt(0);
        history.removeElementAt(0);
        history.removeElementAt(0);
        history.removeElementAt(0);
        history.removeElementAt(0);
      }
      Contact contact;
      if ((contact = findPartnerByName(from)) != null)
        contact.unread = true;
      if ((contact = findPartnerByName(to)) != null)
        contact.unread = true;
    }
  }

  /**
   * For the current partner: when online and a conversation is open, its draft is deleted; when
   * offline, a notice is shown and the dragging flag is cleared. Without a current partner nothing
   * happens.
   */
  public static void openChat()
  {
    if (currentPartner != null)
    {
      if (currentPartner.isOnline())
      {
        if ((AppHelper.currentScreen() instanceof ConversationScreen))
        {
          ConversationScreen conversation = (ConversationScreen)AppHelper
            .currentScreen();
          conversation.deleteDraft();
        }
      }
      else
      {
        MessageScreen message = new MessageScreen("Partner ist momentan offline.");
        message.showCentered();
        AppHelper.setDragging(false);
      }
    }
  }

  /**
   * Moves to state 2 and keeps the error text for doLoad to show.
   */
  public final void onLoginFailed(String error)
  {
    AppHelper.waitWhileDragging();
    state = 2;
    loginError = error;
    refresh();
  }

  public final void onConnected()
  {
    AppHelper.waitWhileDragging();
    try
    {
      // The list is emptied before login so the roster is rebuilt from onContactAdded callbacks;
      // if login throws, the exception is logged and the state is left unchanged.
      contacts.removeAllElements();
      this.connection.login();
      state = 3;
      viewMode = 4;
      refresh();
      return;
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
  }

  /**
   * A dropped connection is shown like a failed login, in state 2.
   */
  public final void onDisconnected()
  {
    AppHelper.waitWhileDragging();
    state = 2;
    refresh();
  }

  public final void onStarted()
  {
    AppHelper.waitWhileDragging();
  }

  public final void onStopped()
  {
    AppHelper.waitWhileDragging();
  }

  public final void onMessage(String from, String text)
  {
    AppHelper.waitWhileDragging();
    try
    {
      AppHelper.log(0, "CHAT/New message: " + from);
      // Drops the resource part, so a sender such as x@host/phone is stored as x@host.
      if (from.indexOf('/') >= 0)
        from = from.substring(0, from.indexOf('/'));
      // Stored with the current time; the presence call with an empty resource matches the sender
      // by bare JID and marks them online if they were not.
      addHistory("", from, userJid, text);
      onPresence(from, "", "");
      // The open conversation is refreshed only when it is with this sender.
      if (((AppHelper.currentScreen() instanceof ConversationScreen)) && 
        (from.equalsIgnoreCase(partnerJid)))
        ((ConversationScreen)AppHelper.currentScreen()).refreshMessages(false);
      refreshPartners();
      return;
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
  }

  public final void onContactAdded(String jid, String name, String subscription,
                                   String status)
  {
    AppHelper.waitWhileDragging();
    try
    {
      AppHelper.log(0, "CHAT/New contact: " + jid + "/" + 
        name);
      // Only contacts with a two-way subscription are listed; others are ignored.
      if (!subscription.equals("both"))
        return;
      synchronized (contacts)
      {
        Contact contact = new Contact(jid, name, status);
        synchronized (contact)
        {
          contact.attach(contactList, this, this, true, true);
          contacts.addElement(contact);
        }
      }
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
  }

  public final void onRosterUpdate()
  {
    AppHelper.waitWhileDragging();
  }

  /**
   * Sets a contact's row image from base64 avatar data, matching by bare JID; decoding is skipped
   * unless freeMemory2 reports more than 153600 after a garbage collection.
   */
  public final void onAvatar(String jid, String imageData)
  {
    AppHelper.waitWhileDragging();
    try
    {
      AppHelper.log(0, "CHAT/New avatar: " + jid);
      synchronized (contacts)
      {
        Contact found = null;
        int slash;
        String bareJid;
        if ((slash = jid.indexOf('/')) >= 0)
          bareJid = jid.substring(0, slash);
        else
          bareJid = jid;
        int i = 0;
        while ((i < contacts.size()) && (found == null))
        {
          Contact contact = (Contact)contacts.elementAt(i);
          synchronized (contact)
          {
            if (contact.getJid().equalsIgnoreCase(bareJid))
            {
              ListItem tb;
              if ((tb = contact.getTextBlock()) != null)
              {
                AppHelper.runGc();
                if (AppHelper.freeMemory2() > 153600L)
                {
                  byte[] bytes = Base64.decode(imageData);
                  Bitmap image;
                  if ((image = Bitmap.createImage(bytes, 0, 
                    bytes.length)) != null)
                  {
                    Bitmap scaled;
                    // The scaling call is chosen by comparing the image's shape with a 50 by 40
                    // box: a 100 by 60 image gives 200 against 150, so the first branch is taken.
                    if (image.getWidth() * 100 / 50 > 
                      image.getHeight() * 100 / 40)
                      scaled = AppHelper.scaleImage(
                        image, -1, 50);
                    else
                      scaled = AppHelper.scaleImage(
                        image, 40, -1);
                    if (scaled != null)
                    {
                      tb.setMainImage(scaled);
                      tb.updateLayout();
                    }
                  }
                }
              }
              // Matching stops at the first contact with this JID, even if it has no row or the
              // image could not be used.
              found = contact;
            }
            i++;
          }
        }
      }
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
  }

  /**
   * Updates the online state of the first contact that matches either by non-empty resource or by
   * bare JID. The resource "na" marks it offline and any other resource marks it online. A notice
   * appears only on a real change, and only when the open conversation is with that JID.
   */
  public final void onPresence(String jid, String resource, String status)
  {
    AppHelper.waitWhileDragging();
    try
    {
      AppHelper.log(0, "CHAT/New status: " + jid + "/" + 
        resource + "/" + status);
      synchronized (contacts)
      {
        Contact found = null;
        int i = 0;
        int slash;
        String bareJid;
        if ((slash = jid.indexOf('/')) >= 0)
          bareJid = jid.substring(0, slash);
        else
          bareJid = jid;
        i = 0;
        while ((i < contacts.size()) && (found == null))
        {
          Contact contact = (Contact)contacts.elementAt(i);
          synchronized (contact)
          {
            if (((contact.getResource()
              .equalsIgnoreCase(resource)) && 
              (!resource.equals(""))) || 
              (contact.getJid().equalsIgnoreCase(bareJid)))
            {
              if (resource.equals("na"))
              {
                if (contact.isOnline())
                {
                  contact.setOnline(false);
                  if (((AppHelper.currentScreen() instanceof ConversationScreen)) && 
                    (bareJid.equalsIgnoreCase(partnerJid)))
                  {
                    MessageScreen message = new MessageScreen(
                      "Chat-Partner " + partnerName + 
                      " hat sich abgemeldet.");
                    message.showCentered();
                  }
                }
              }
              else if (!contact.isOnline())
              {
                contact.setOnline(true);
                if (((AppHelper.currentScreen() instanceof ConversationScreen)) && 
                  (bareJid.equalsIgnoreCase(partnerJid)))
                {
                  MessageScreen message = new MessageScreen(
                    "Chat-Partner " + partnerName + 
                    " hat sich wieder angemeldet.");
                  message.showCentered();
                }
              }
              found = contact;
            }
            i++;
          }
        }
      }
    }
    catch (Exception ex)
    {
      AppHelper.logException(ex);
    }
  }
}
