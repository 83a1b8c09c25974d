/*
 * Builds a screen for one message. It calls the API with the message id on the inbox or outbox
 * path and reads the names, content and answerable flag from the JSON. It then stacks a names
 * item, a content item, an optional answer button, a delete button and a back button.
 * contentHeight adds up each part's pixel height as it is added. After an event, callers read
 * closed and selectedText, where the button URL is "answer|" plus a name, "delete" or "abbrechen".
 */
package unnamed;

import java.util.Vector;

import com.vz.ApiClient;

/**
 * A Form class for showing and handling messages.
 */
public final class MessageViewer implements ActionListener {
  /**If the form was manually closed or not.*/
  public boolean closed = true;

  /**The url of the selected button.*/
  public String selectedText = "";

  /**A BaseCanvas represents the top level container of the application
   * display*/
  BaseCanvas form = null;

  /**A Container is a Panel that can contain other Panels and set the layout
   * policy of the contained components.*/
  private Container panel = null;

  /**The back button.*/
  private ListItem backButton = null;

  private String messageId = "";

  /**The measured panel size in pixels.*/
  int contentHeight = 0;

  /**
   * Constructor. Loads the message and creates the panel, the text items and
   * the buttons.
   *
   */
  public MessageViewer(String messageId, boolean fromOutbox) {
    this.messageId = messageId;
    panel = new Container(new StackLayout(2));
    panel.getBounds().setMargin(0, 0, 0, 0);
    panel.getBounds().setPadding(0, 0, 0, 0);

    int buttonHeight = 0;
    int buttonWidth = 0;

    // Width is 60% of screenWidth, so 320 gives 192.
    buttonWidth = AppHelper.screenWidth * 60 / 100;
    // Buttons are at least 30 px high, or the font height if larger.
    buttonHeight = Math.max(AppHelper.boldSmallFont.getHeight(), 30);

    ListItem thisButton = null;

    // Names and values alternate in one Vector: name at even positions, value right after.
    Vector parameters = new Vector();
    parameters.addElement("messageId"); //place parameter names
    parameters.addElement(this.messageId); //place parameter values

    String url = "/Messages/Inbox";

    if (fromOutbox == true) {
      url = "/Messages/Outbox";
    }

    // An empty response skips every message item, leaving only the back button.
    String jsonString = ApiClient.callMethod(url, parameters, false, false);

    if (jsonString.equals("") == false) {
      String firstName = AppHelper.getJsonStringFromString(jsonString,
        "result|content|firstName");
      String lastName = AppHelper.getJsonStringFromString(jsonString,
        "result|content|lastName");
      AppHelper.getJsonStringFromString(jsonString,
        "result|content|title");
      String messageContent = AppHelper.getJsonStringFromString(jsonString,
        "result|content|content");
      String answerable = AppHelper.getJsonStringFromString(jsonString,
        "result|content|answerable");

      JsonArray recipients = AppHelper.getJsonArrayFromString(jsonString,
        "result|content|recipientData");
      String recipientNames = firstName + " " + lastName;

      // The first recipient replaces the name read from content. Each further one is appended
      // after "; " and clears answerable, so a message with two or more recipients gets no answer
      // button. A recipient whose record throws is skipped.
      if (recipients != null) {
        for (int index = 0; index < recipients.getSize(); index++) {
          try {
            JsonObject recipient = recipients.getRecord(index);

            // firstName and lastName end as the first recipient's and feed the answer button URL.
            if (index == 0) {
              firstName = AppHelper.getJsonString(recipient, "firstName");
              lastName = AppHelper.getJsonString(recipient, "lastName");
              recipientNames = firstName + " " + lastName;
            }
            else {
              recipientNames = recipientNames + "; " +
                AppHelper.getJsonString(recipient, "firstName") +
                " " + AppHelper.getJsonString(recipient, "lastName");
              answerable = "";
            }
          }
          catch (Exception ex) {}
        }
      }

      // Names are wrapped to the button width. The line count is taken before joining so the item
      // gets the right number of rows.
      Vector lines = AppHelper.
        wrapWords(recipientNames,
                  AppHelper.boldSmallFont, buttonWidth, 5, 0);
      int recipientLineCount = lines.size();
      recipientNames = AppHelper.joinLines(lines);

      Item recipientItem = new Item();
      recipientItem.getStyle().setFont(AppHelper.boldSmallFont);
      recipientItem.setLineCount(recipientLineCount);
      recipientItem.setBordered(false);
      recipientItem.setSelectable(false);
      recipientItem.setShrinkable(true);
      recipientItem.setCentered(false);
      recipientItem.getStyle().setPadding(0);
      recipientItem.getBodyStyle().setPadding(0);
      recipientItem.getTitleStyle().setPadding(0);

      // The prefix comes from the static folder value shared with MessagingScreen, not from
      // fromOutbox.
      if (MessagingScreen.folder == 1) {
        recipientItem.setText("An: " + recipientNames);
      }
      else {
        recipientItem.setText("Von: " + recipientNames);
      }
      panel.addItem(recipientItem);
      // Each name line counts as font height plus 2 px.
      contentHeight += (AppHelper.boldSmallFont.getHeight() + 2) * recipientLineCount;

      // Names and content share 8 rows, so 2 name lines leave 6 rows for the content.
      Item container = new Item(8 - recipientLineCount, 80);
      container.setScrollable(false);
      container.setText(messageContent);
      container.getBodyStyle().setFont(AppHelper.smallFont);
      container.getBodyStyle().setFont(AppHelper.smallFont);
      container.setSelectable(false);
      container.setCentered(true);
      container.setShrinkable(true);
      panel.addItem(container);
      // With small font height 12 and 2 name lines this adds 6 * 14 + 4 = 88.
      contentHeight += (8 - recipientLineCount) * (AppHelper.smallFont.getHeight() + 2) +
        4;

      // The answer button appears only when the flag reads "true" in any case. Its URL carries
      // "answer|" and the name.
      if (answerable.equalsIgnoreCase("true") == true) {
        thisButton = new ListItem(buttonWidth, buttonHeight,
          "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
          AppHelper.boldMediumFont, 0,
          "0,0," + buttonWidth + "," + buttonHeight +
          ",center,center#Antworten",
          0, 0, "answer|" + firstName + " " + lastName);
        thisButton.setFocusable(true);
        AppHelper.addPanel(panel, thisButton, 1);
        thisButton.setListener(this);
        contentHeight += buttonHeight;
      }

      // The delete button is added whenever the response is non-empty.
      thisButton = new ListItem(buttonWidth, buttonHeight,
        "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "",
        AppHelper.boldMediumFont, 0,
        "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Löschen",
        0, 0, "delete");
      thisButton.setFocusable(true);
      AppHelper.addPanel(panel, thisButton, 1);
      thisButton.setListener(this);
      contentHeight = (contentHeight + buttonHeight);
    }

    // The back button is always added and is the only control when the response was empty.
    backButton = new ListItem(buttonWidth, buttonHeight,
                               "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "",
                               "", AppHelper.boldMediumFont, 0,
      "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Zurück",
      0, 0, "abbrechen");
    backButton.setFocusable(true);
    AppHelper.addPanel(panel, backButton, 1);
    backButton.setListener(this);

    contentHeight += buttonHeight;

    // Example: bold small font 14, small font 12, 2 name lines, answerable. 32 + 88 + 30 + 30 + 30
    // + 20 gives 230.
    contentHeight += 10 + 10;

    form = new BaseCanvas();
    // Set panel content
    form.setContent(panel);
  }

  /**
   * Called when an action was performed on one of the controls.
   *
   * @param event the action event.
   */
  public final void handleEvent(Envelope event) {
    // Compared by identity. Any other ListItem clears closed and hands over its URL.
    if (event.getValue() == this.backButton) {
      this.closed = true;
    }
    else {
      this.closed = false;
      if (event.getValue() instanceof ListItem) {
        ListItem tb = (ListItem) event.getValue();
        selectedText = tb.getUrl();
      }
    }

    form.refresh();
  }
}
