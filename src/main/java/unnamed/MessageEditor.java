/*
 * Builds a message-entry form and reacts to its events. The form holds a label showing how many
 * characters are left, a multiline input limited to 1001 characters, and Send and Cancel buttons,
 * stacked in a container inside a BaseCanvas. handleEvent works by event source. Send closes the
 * canvas, copies the input into text and starts a MessageWorker with this editor. Cancel only
 * closes the canvas. An input event trims the input to 1001 characters, updates the label and
 * turns Send on or off depending on whether the input is empty. contentHeight adds up an estimated
 * pixel height for the form's contents.
 */
package unnamed;

public final class MessageEditor implements ActionListener {
   /**
    * Set from the input only when Send is pressed, just before the worker starts.
    */
   public String text = "";
   BaseCanvas container;
   private Container root;
   private TextLabel label;
   private Item input;
   private ListItem sendButton;
   private ListItem cancelButton;
   private String sendStyle;
   private String sendDisabledStyle;
   /**
    * Sum of the label height plus 2, seven input rows plus 4, both button heights and two margins
    * of 10.
    */
   int contentHeight;
   FormPanel owner;

   public MessageEditor() {
      this.container = null;
      this.root = null;
      this.label = null;
      this.input = null;
      this.sendButton = null;
      this.cancelButton = null;
      this.sendStyle = "";
      this.sendDisabledStyle = "";
      this.contentHeight = 0;
      this.owner = null;
      this.root = new Container(new StackLayout(2));
      this.root.getStyle().setPadding(0, 0, 0, 0);
      this.root.getStyle().setMargin(0, 0, 0, 0);
      (this.label = new TextLabel("Eintrag (1001 Zeichen \u00fcbrig):")).getStyle().setFont(AppHelper.boldSmallFont);
      this.root.add(this.label);
      this.contentHeight += AppHelper.boldSmallFont.getHeight() + 2;
      (this.input = new Item(7, 80)).setBorderVisible(false);
      this.input.getInputStyle().setFont(AppHelper.smallFont);
      this.input.getInputStyle().setFont(AppHelper.smallFont);
      this.input.setMultiline(true);
      this.input.setMaxLength(1001);
      this.input.setEnabled(true);
      this.input.setFocusable(true);
      this.input.addListener(this);
      this.root.add(this.input);
      // Seven rows, each one small-font line plus 2, plus 4; for example, a font 12 pixels high
      // adds 7*14+4 = 102.
      this.contentHeight += 7 * (AppHelper.smallFont.getHeight() + 2) + 4;
      // Button width is 60% of the screen width; for example, 320 gives 192. Button height is
      // never below 30.
      int buttonWidth = AppHelper.screenWidth * 60 / 100;
      int buttonHeight = Math.max(AppHelper.boldSmallFont.getHeight(), 30);
      // The enabled and disabled Send styles differ only in the colour value before "#Senden",
      // black or grey; handleEvent switches between them.
      this.sendStyle = "0,0," + buttonWidth + "," + buttonHeight + ",center,center,000000#Senden";
      this.sendDisabledStyle = "0,0," + buttonWidth + "," + buttonHeight + ",center,center,707070#Senden";
      this.sendButton = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, this.sendDisabledStyle, 0, 0, "");
      // Send starts disabled with the grey style, and the first non-empty input event enables it.
      this.sendButton.setEnabled(false);
      AppHelper.addPanel(this.root, this.sendButton, 1);
      this.sendButton.addListener(this);
      this.contentHeight += buttonHeight;
      this.cancelButton = new ListItem(buttonWidth, buttonHeight, "buttons/gray|4,10,4,4", "buttons/green|4,10,4,4", "", "", AppHelper.boldMediumFont, 0, "0,0," + buttonWidth + "," + buttonHeight + ",center,center#Abbrechen", 0, 0, "");
      this.cancelButton.setEnabled(true);
      AppHelper.addPanel(this.root, this.cancelButton, 1);
      this.cancelButton.addListener(this);
      this.contentHeight += buttonHeight;
      this.contentHeight += 10;
      this.contentHeight += 10;
      this.container = new BaseCanvas();
      this.container.add(this.root);
   }

   public final void handleEvent(Envelope event) {
      if(event.getSource() == this.sendButton) {
         this.container.close();
         // text is assigned before the worker is started, so the worker is created only after the
         // value has been captured.
         this.text = this.input.getValue();
         AppHelper.setDragging(true);
         (new MessageWorker(this)).start();
      }

      if(event.getSource() == this.cancelButton) {
         this.container.close();
      }

      if(event.getSource() == this.input) {
         String value = this.input.getValue();
         int length;
         // For example, a 1005-character value is cut to its first 1001 characters, and the label
         // then shows 0 left.
         if((length = value.length()) > 1001) {
            String truncated = value.substring(0, 1001);
            this.input.setValue(truncated);
            length = 1001;
         }

         this.label.setText("Eintrag (" + (1001 - length) + " Zeichen \u00fcbrig):");
         // The check reads the value after any trimming; an empty input also makes Send
         // unfocusable, so focus cannot land on it.
         if(!this.input.getValue().equals("")) {
            this.sendButton.setText(this.sendStyle);
            this.sendButton.setFocusable(true);
            this.sendButton.setEnabled(true);
            this.sendButton.repaint();
         } else {
            this.sendButton.setText(this.sendDisabledStyle);
            this.sendButton.setFocusable(false);
            this.sendButton.setEnabled(false);
            this.sendButton.repaint();
         }
      }

   }
}
