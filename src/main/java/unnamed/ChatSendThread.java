package unnamed;

/**
 * Sends a chat message to the partner of the open conversation, adds it to the chat history and
 * shows it in the conversation.
 */
final class ChatSendThread extends Thread {
    private final ConversationScreen conversation;
    private final String text;

    ChatSendThread(ConversationScreen conversation, String text) {
        this.conversation = conversation;
        this.text = text;
    }

    public final void run() {
        try {
            if (ChatScreen.getInstance().sendMessage(ChatScreen.partnerJid, text)) {
                ChatScreen.addHistory("", ChatScreen.userJid, ChatScreen.partnerJid, text);
                conversation.refreshMessages(true);
            } else {
                new MessageScreen("Die Nachricht konnte nicht gesendet werden.").showCentered();
            }
        } finally {
            AppHelper.setDragging(false);
        }
    }
}
