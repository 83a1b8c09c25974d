/*
 * Shows one chat conversation: a scrolling list of message rows above an input row with a send
 * button, all placed inside the inherited editor. The chat history is a flat Vector in ChatScreen
 * with five entries per message (id, sender, recipient, text, status), and doLoad and
 * refreshMessages both lock it and walk it in steps of five. doLoad first turns this
 * conversation's 'd' status flags into 'x', so that refreshMessages builds a row for each of those
 * messages; refreshMessages then adds rows only for messages without 'd' and sets 'd' again.
 * Pressing send clears the input and hands its text to a ChatSendThread, and the title is the
 * partner name, or the partner JID when the name is empty.
 */
package unnamed;

import java.util.Vector;

import com.vz.ApiClient;

public final class ConversationScreen extends FormPanel implements ActionListener, Listener {
	/**
	 * Each doLoad creates only one of multiLineInput and singleLineInput, chosen by touch mode and
	 * the large-input setting, and leaves the other null.
	 */
	private Item multiLineInput;
	private EditableTextElement singleLineInput;
	private ListItem sendButton;
	private ScrollingContainer messageList;
	/**
	 * Created only together with singleLineInput; selecting it opens the smiley picker.
	 */
	private ListItem emoticonButton;
	
	public ConversationScreen() {
		super("0xE8E8E8", true, true, true, TopBar.createHeaderButton("Zur\u00fcck"), TopBar.createMessageButton("chat"), true, ChatScreen.partnerName.equals("") ? ChatScreen.partnerJid : ChatScreen.partnerName, "", true, null);

		multiLineInput = null;
		singleLineInput = null;
		sendButton = null;
		messageList = null;
		emoticonButton = null;
	}
	
	protected boolean doLoad(LoadingScreen loadingScreen, Object parameter, boolean refresh) {
		Container content = new Container(new FlowLayout(1));

		// The multi-line input needs both active touch and the large-input setting; in every other
		// case the single-line field and an emoticon button are used.
		boolean multilineAvailable = (DisplayManager.getInstance().isTouchActive() && (DisplayManager.getInstance().getSettings().isLargeInput()));
		
		int actualWidth = AppHelper.screenWidth;
		int sendButtonWidth = AppHelper.boldSmallFont.stringWidth("  Senden  ");
		int actualHeight = 0;
		
		if (multilineAvailable) {
			multiLineInput = new Item(1, 10);
			multiLineInput.getTextStyle().setFont(AppHelper.smallFont);
			multiLineInput.getCaretStyle().setFont(AppHelper.smallFont);
			multiLineInput.getHintStyle().setFont(AppHelper.smallFont);
			multiLineInput.setText("");
			multiLineInput.setWrapping(true);
			multiLineInput.setExpandable(true);
			multiLineInput.setListener(this);
						
			// The input width leaves room for the send button plus a 5-pixel gap; for example, a
			// 240-pixel screen and a 60-pixel button give 175.
			actualWidth -= (sendButtonWidth + 5);
			// The row height is the small font height plus 2 plus the text style's insets at
			// indexes 0 and 2, but never less than 32; for example, a font of 12 with insets of 4
			// and 4 gives 22, which is raised to 32.
			actualHeight = Math.max(32, AppHelper.smallFont.getHeight() + 2 + multiLineInput.getTextStyle().getInset(0) + multiLineInput.getTextStyle().getInset(2));
			
			multiLineInput.setWidth(actualWidth);
			multiLineInput.setMaxWidth(actualWidth);
			
			multiLineInput.setHeight(actualHeight-1);
			multiLineInput.setMaxHeight(actualHeight-1);
			
			content.setWidth(AppHelper.screenWidth);
			content.setHeight(actualHeight);
			content.add(multiLineInput);
		} else {
			singleLineInput = new EditableTextElement();
			singleLineInput.getTextStyle().setFont(AppHelper.smallFont);
			singleLineInput.getCaretStyle().setFont(AppHelper.smallFont);
			singleLineInput.getHintStyle().setFont(AppHelper.smallFont);
			singleLineInput.setText("");
			singleLineInput.setWrapping(true);
			singleLineInput.setExpandable(true);
			singleLineInput.addListener((Listener) this);
			singleLineInput.setFocusable(false);
			singleLineInput.setListener(this);
						
			actualWidth -= (sendButtonWidth + 5);
			// A further 30 pixels are kept for the 30-pixel-wide emoticon button, so a 240-pixel
			// screen and a 60-pixel button leave 145.
			actualWidth -= 30;
			
			actualHeight = Math.max(32, AppHelper.smallFont.getHeight() + 2 + singleLineInput.getTextStyle().getInset(0) + singleLineInput.getTextStyle().getInset(2));
			
			singleLineInput.setWidth(actualWidth);
			singleLineInput.setMaxWidth(actualWidth);
			singleLineInput.setHeight(actualHeight-1);
			singleLineInput.setMaxHeight(actualHeight-1);
			
			emoticonButton = new ListItem(30, actualHeight, "empty", "empty", "border|D00000", "empty", "smile_01", "", null, 0, null, 0, "0,0,30," + actualHeight + ",center,center#img:0", 0, 0, (byte) 0, "");
			emoticonButton.setListener(this);
			
			content.setWidth(AppHelper.screenWidth);
			content.setHeight(actualHeight);
			content.add(emoticonButton);
			content.add(singleLineInput);
		}
		
		String sendText = "Senden";
		// The paint data centres the label in a box the size of the button, and the label is cut
		// with dots to fit the input width.
		String sendData = "0,0," + sendButtonWidth + "," + actualHeight + ",center,center#" + AppHelper.truncateWithDots(sendText, AppHelper.boldSmallFont, actualWidth);
		sendButton = new ListItem(sendButtonWidth, actualHeight, "buttons/btn_white|11,11,11,11", "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", "", "", AppHelper.boldSmallFont, 0, AppHelper.boldSmallFont, 0, sendData, 0, 0, (byte) 0, "senden");
		sendButton.setListener(this);
		// The button stays hidden and disabled until the input has text; onInput, handleEvent and
		// deleteDraft switch both states together and relink the focus chain so focus can reach
		// it.
		sendButton.setEnabled(false);
		sendButton.setVisible(false);
		content.add(sendButton);
		
		
		editor.setFocusable(false);
		editor.setBorderVisible(false);
		editor.setShadowVisible(false);
		editor.setFillBackground(false);
		editor.setAutoFocus(false);
		editor.setWidth(AppHelper.screenHeight - headerPanel.getWidth() - footerPanel.getWidth() - actualHeight - 2);
		
		messageList = new ScrollingContainer(new StackLayout(2), true);
		messageList.setFocusable(true);
		messageList.setShowArrows(false);
		messageList.setAutoFocus(true);
		editor.add(messageList);
		// The input row goes in at index 1, after the message list, so it sits below the
		// conversation.
		editor.insert(1, content);
		

					
		synchronized (ChatScreen.history) {
			//Reset the "displayed" flag of this conversation's messages so they are shown again
			for (int i = 0; i < ChatScreen.history.size(); i = i + 5) {
				String senderJid = (String) ChatScreen.history.elementAt(i+1);
				String recipientJid = (String) ChatScreen.history.elementAt(i+2);
				
				// Matches, ignoring case, messages sent in either direction between the user and
				// the current partner; && binds tighter than ||, so each sender is still paired
				// with its own recipient.
				if ((senderJid.equalsIgnoreCase(ChatScreen.userJid) && (recipientJid.equalsIgnoreCase(ChatScreen.partnerJid)))
						|| (senderJid.equalsIgnoreCase(ChatScreen.partnerJid)) && (recipientJid.equalsIgnoreCase(ChatScreen.userJid))) {
					// For example, status "d" becomes "x", which refreshMessages treats as not yet
					// shown and later turns back into "d".
					String status = ((String) ChatScreen.history.elementAt(i+4)).replace('d', 'x');
					// Removing and reinserting at i+4 keeps every record at five slots, so the
					// step of five stays aligned.
					ChatScreen.history.removeElementAt(i+4);
					ChatScreen.history.insertElementAt(status, i+4);						
				}
			}
			
			if (loadingScreen != null) { loadingScreen.setProgress(30); }
			
			// Two empty spacers frame the list; refreshMessages inserts each new row before the
			// last element, so one spacer stays first and the other stays last.
			ListItem spacer = new ListItem(AppHelper.screenWidth/2, AppHelper.atLeastEight(8), "empty");
			spacer.setVisible(true);
			messageList.add(spacer);
			
			spacer = new ListItem(AppHelper.screenWidth/2, AppHelper.atLeastEight(8), "empty");
			spacer.setVisible(true);
			messageList.add(spacer);
						
			// refreshMessages takes the same lock again, which Java allows for the thread that
			// already holds it; passing true always scrolls to the newest message.
			refreshMessages(true);
			
			if (loadingScreen != null) { loadingScreen.setProgress(60); }

			ChatScreen.getInstance();
			ChatScreen.refreshPartners();
			
			if (loadingScreen != null) { loadingScreen.setProgress(80); }
		} 
		
		SmileyPickerDialog.loadSmileys();
		
		if (loadingScreen != null) { loadingScreen.setProgress(100); }
		return true;
	}
	
	/**
	 * Shows and enables send only when the single-line field has text, and relinks the focus chain
	 * only when that state actually changes.
	 */
	public void onInput(int newWidth, int newHeight) {
		boolean enabled = (singleLineInput.getText().length() > 0);
		if (sendButton.isEnabled() != enabled) {
			sendButton.setEnabled(enabled);
			sendButton.setVisible(enabled);
			linkFocusChain(mainPanel, true);
		}
	}
	
	public void handleEvent(Envelope event) {
		// Events are handled only while touch is not active; the dragging flag is set for the
		// whole handler and cleared in finally, even if a branch throws.
		if (!AppHelper.isTouchActive()) {
			AppHelper.setDragging(true);
			try {
				if (event.getValue() == emoticonButton) {
					//Smiley-Auswahl öffnen
					SmileyPickerDialog dialog = new SmileyPickerDialog();
					// Chosen smileys go to the single-line field, which is the only input that
					// exists whenever the emoticon button does.
					dialog.setListener(singleLineInput);
					
				} else if (event.getValue() == multiLineInput) {
					sendButton.setEnabled(multiLineInput.getText().length() > 0);
					sendButton.setVisible(multiLineInput.getText().length() > 0);
					linkFocusChain(mainPanel, true);
					
				} else if (event.getValue() == singleLineInput) {
					sendButton.setEnabled(singleLineInput.getText().length() > 0);
					sendButton.setVisible(singleLineInput.getText().length() > 0);
					linkFocusChain(mainPanel, true);
					
				} else if (event.getValue() == sendButton) {
					//Nachricht absenden
					
					if ((ChatScreen.currentPartner == null) || (ChatScreen.currentPartner.isOnline())) {
					
						// Only one input exists after a load, so data ends up holding that input's
						// text; the input is emptied and reset before the thread starts.
						String data = "";
						if (multiLineInput != null) { 
							data = multiLineInput.getText();
							multiLineInput.setText("");
							multiLineInput.reset();
						}
						if (singleLineInput != null) { 
							data = singleLineInput.getText();
							singleLineInput.setText("");
							singleLineInput.reset();
						}
						
						// Send is hidden at once because the field is now empty.
						sendButton.setVisible(false);
						sendButton.setEnabled(false);
						
						AppHelper.setDragging(true);
						// The text is sent on a separate thread, so event handling does not wait
						// for the send to finish.
						final ChatSendThread sendThread = new ChatSendThread(this, data);
						sendThread.start();	
	
					} else {
						// With an offline partner nothing is sent, and the typed text stays in the
						// input.
						MessageScreen dialog = new MessageScreen("Partner ist momentan offline.");
						dialog.showCentered();
					}
	
				} else if (event.getValue() instanceof ListItem) {
					ListItem block = (ListItem) event.getValue();
					// refreshMessages creates message rows with the url "write", so selecting a
					// message calls deleteDraft.
					if (block.getUrl().equalsIgnoreCase("write")) {
						deleteDraft();
					}
				}
			} finally {
				AppHelper.setDragging(false);
			}
		}
	}
	
	/**
	 * Removes the input from rootPane and resets it, then sets the send button from the text that
	 * is left and relinks focus; the multi-line input also takes focus and moves to (-5, -5).
	 */
	public void deleteDraft() {
		if (multiLineInput != null) {
			rootPane.remove(multiLineInput);
			multiLineInput.reset();
			multiLineInput.requestFocus();
			multiLineInput.setX(-5);
			multiLineInput.setY(-5);
			sendButton.setEnabled(multiLineInput.getText().length() > 0);
			sendButton.setVisible(multiLineInput.getText().length() > 0);
			linkFocusChain(mainPanel, true);
		}
		
		if (singleLineInput != null) {
			rootPane.remove(singleLineInput);
			singleLineInput.reset();
			sendButton.setEnabled(singleLineInput.getText().length() > 0);
			sendButton.setVisible(singleLineInput.getText().length() > 0);
			linkFocusChain(mainPanel, true);
		}
	}
	
	public boolean isBusy() {
		return false;
	}
	
	/**
	 * Adds a row for each history message of this conversation whose status has no 'd', marks it
	 * 'd', and scrolls down when asked to or when the view is already near the bottom.
	 */
	public void refreshMessages(boolean scrollToEnd) {
		synchronized (ChatScreen.history){
			int maxWidth = AppHelper.screenWidth;
			// Rows span the screen minus 3 pixels on each side; for example, a width of 240 gives
			// 234.
			maxWidth -= (3+3);
			
			//Maximale Textbreite (maxWidth - linker Rand - rechter Rand - Rand des TextBlocks)
			int maxTextWidth = maxWidth - 9 - 7 - 4; 
			int minContentHeight = 0;
		
			ListItem messageRow = null;
			
			for (int i = 0; i < ChatScreen.history.size(); i = i + 5) {
				//Only messages not yet marked as displayed ('d')
				if (((String) ChatScreen.history.elementAt(i+4)).indexOf("d") == -1) {
					String senderJid = (String) ChatScreen.history.elementAt(i+1);
					String recipientJid = (String) ChatScreen.history.elementAt(i+2);
					
					if ((senderJid.equalsIgnoreCase(ChatScreen.userJid) && (recipientJid.equalsIgnoreCase(ChatScreen.partnerJid)))
							|| (senderJid.equalsIgnoreCase(ChatScreen.partnerJid)) && (recipientJid.equalsIgnoreCase(ChatScreen.userJid))) {
						int actualHeight = 0;
						
						String messageId = (String) ChatScreen.history.elementAt(i);
						String sender = null;
						String input = (String) ChatScreen.history.elementAt(i+3);			
						
						sender = (String) ChatScreen.history.elementAt(i+1);
						
						// The user's own messages show the display name, or the login email when
						// that name is empty; the partner's messages show partnerName when it is
						// set, and the raw JID otherwise.
						if (sender.equalsIgnoreCase(ChatScreen.userJid)) {
							if (!SocialSections.userDisplayName.equals("")) { 
								sender = SocialSections.userDisplayName;		
							} else {
								sender = ApiClient.loginEmail;
							}
						} else if ((sender.equalsIgnoreCase(ChatScreen.partnerJid)) && (!ChatScreen.partnerName.equals(""))){
							sender = ChatScreen.partnerName;
						}

						messageList.size();

						String textPaint = "";
						int startY;
														
						// Text wraps at maxTextWidth minus 22; for a 240-pixel screen the widths
						// are 234, then 214, then 192 pixels.
						Vector messageComponents = AppHelper.wrapWords(input, AppHelper.smallFont, maxTextWidth-11*2, 0, 0);
						
						textPaint = "";
						startY = 4;
						// Each paint line reads x,y,w,h,alignment,colour,font#text; the first, in
						// grey, is the message id at y=4, the second is the bold sender name, and
						// then comes one line for each wrapped piece of text.
						textPaint += (9) + "," + (startY) + "," + 0 + "," + 0 + ",left,top,888888,sps#" + messageId + "\n";	
						startY += AppHelper.smallFont.getHeight();							
						
						textPaint += (9) + "," + (startY) + "," + 0 + "," + 0 + ",left,top,0,sbs#" + AppHelper.truncateWithDots(sender, AppHelper.boldSmallFont, maxTextWidth) + "\n";	
						startY += AppHelper.boldSmallFont.getHeight();		
						
						for (int k = 0; k < messageComponents.size(); k++) {
							textPaint += (9) + "," + startY + "," + 0 + "," + 0 + ",left,top,0,sps#" + (String) messageComponents.elementAt(k) + "\n";
							
							startY += (SmileyPickerDialog.measureTextHeight(AppHelper.smallFont, (String) messageComponents.elementAt(k)));
						}
						
						
						
						// Height example: with a small font of 12, a bold font of 14 and two text
						// lines measuring 12 each, startY reaches 4+12+14+12+12 = 54, and adding 1
						// and then 5 for padding gives 60.
						startY++;
						startY += 5; //padding bottom
						actualHeight = startY;	
						minContentHeight = actualHeight;
						
						int actualWidth = maxWidth;
						
						messageRow = new ListItem(actualWidth, actualHeight, "buttons/btn_white|11,11,11,11", "buttons/btn_flat|11,11,11,11", "", "buttons/btn_flat|11,11,11,11", "", "", AppHelper.smallFont, 0, AppHelper.smallFont, 0, textPaint, 0, 0, (byte) 0, "write");
						messageRow.setListener(this);
						messageRow.setVisible(true);
						messageRow.enableFit(true);
						// Inserted before the trailing spacer, so that spacer stays at the end of
						// the list.
						messageList.insert(messageList.size()-1, messageRow);
						
						messageRow.setMinHeight(actualHeight);
						messageRow.setHeight(actualHeight);
											
						String status = "";
						String statusOld = (String) ChatScreen.history.elementAt(i+4);
						// A message that doLoad reset to 'x' gets it changed back to 'd'; any
						// other status gets 'd' appended, so "" becomes "d".
						if (statusOld.indexOf("x") >= 0) {
							status = statusOld.replace('x', 'd'); 
						} else {
							status = statusOld + "d"; 	
						}
						
						ChatScreen.history.removeElementAt(i+4);
						ChatScreen.history.insertElementAt(status, i+4);
					}
				}
			}
			
			messageList.relayout();
			Disposable.refresh();
			linkFocusChain(mainPanel, true);
					
			// Scrolling is considered only when this call added at least one row; messageRow holds
			// the last row added.
			if (messageRow != null) {
				// the editor scrolls: it holds the conversation and the input row below it
				int maxScrollY = editor.getViewHeight();
				int viewHeight = editor.getViewport().getHeight();
				int maxScrollOffset = Math.max(viewHeight - maxScrollY, 0);
				// Scrolls when the current offset is within twice the larger of minContentHeight
				// and the row height of the bottom offset; for example, a viewport height of 500
				// and getViewHeight of 300 give a bottom of 200, and a 60-pixel row gives a
				// threshold of 80, so any offset from 80 up scrolls.
				boolean condition = (editor.getScrollOffset() >= maxScrollOffset - (Math.max(minContentHeight, messageRow.getHeight()) << 1));
				
				if (condition || scrollToEnd) {
					editor.scrollTo(viewHeight);
					rootPane.remove(messageRow);
					messageRow.relayout();
				}
			}
		}
		
	}

	/**
	 * Always reports that the screen is loading.
	 */
	public boolean isLoading() {
		return true;
	}
}
