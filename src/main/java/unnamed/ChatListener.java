package unnamed;

/**
 * What the chat connection tells its listener: the connection's life, the login, the roster,
 * presences, avatars and messages. JIDs may carry a /resource.
 */
public interface ChatListener {
    void onStarted();

    void onConnected();

    void onLoginFailed(String error);

    void onDisconnected();

    void onStopped();

    /** A roster item; subscription is "both" between friends. */
    void onContactAdded(String jid, String name, String subscription, String status);

    void onRosterUpdate();

    /** A presence; show is "na" when the contact went offline. */
    void onPresence(String jid, String show, String status);

    /** A contact's avatar, base64-encoded. */
    void onAvatar(String jid, String imageData);

    void onMessage(String from, String text);
}
