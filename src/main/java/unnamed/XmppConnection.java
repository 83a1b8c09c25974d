/*
 * Runs one chat session whose setup and reading happen on its own thread, started by start(). That
 * thread opens a socket and opens the stream twice, before and after SASL PLAIN authentication. It
 * then binds the resource, opens a session, and turns each incoming stanza into a listener call
 * until the stream ends or close() is called. Callers on other threads share the writer, so every
 * write sequence holds the object's lock. The listener is copied into a local before each call,
 * because setListener and removeListener may change it from another thread.
 */
package unnamed;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

/**
 * A connection to the chat (XMPP) server: on its own thread it opens the stream (direct TLS with
 * ssl), logs in with SASL PLAIN, binds a resource and then reads the stanzas, telling its
 * listener of them. login() asks for the roster and announces the user; the contacts' avatars
 * come from their vCards.
 */
public final class XmppConnection implements Runnable {
    private final String jid;
    private final String password;
    private final String resource;
    private final int priority;
    private final String host;
    private final String port;
    private final boolean ssl;
    private ChatListener listener;
    private StreamConnection connection;
    private XmlReader reader;
    private XmlWriter writer;
    /**
     * close() sets this before shutting the socket, so the reading thread treats the failure that
     * follows as expected: it logs nothing and skips onDisconnected.
     */
    private volatile boolean closed;
    /**
     * Numbers the ids of the vCard requests: vcard0, vcard1 and so on. Only handle uses it, on the
     * reading thread.
     */
    private int nextId;

    public XmppConnection(String jid, String password, String resource, int priority, String host,
                          String port, boolean ssl) {
        this.jid = jid;
        this.password = password;
        this.resource = resource == null ? "mobile" : resource;
        this.priority = priority;
        this.host = host;
        this.port = port;
        this.ssl = ssl;
    }

    public final void setListener(ChatListener listener) {
        this.listener = listener;
    }

    public final void removeListener(ChatListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    public final void start() {
        new Thread(this).start();
    }

    /** A parsed stanza: name, the attributes the chat reads, text and children. */
    private static final class Element {
        /**
         * Only these attributes are kept from each start tag. attribute() returns "" for any other
         * name and for one that is absent.
         */
        private static final String[] NAMES = {"from", "to", "type", "id", "jid", "name",
            "subscription"};
        final String name;
        final String[] attributes = new String[NAMES.length];
        String text = "";
        final Vector children = new Vector();

        Element(XmlReader reader) {
            name = reader.getTagName();
            for (int i = 0; i < NAMES.length; i++) {
                attributes[i] = reader.getAttribute(NAMES[i]);
            }
        }

        String attribute(String attribute) {
            for (int i = 0; i < NAMES.length; i++) {
                if (NAMES[i].equals(attribute)) {
                    return attributes[i] == null ? "" : attributes[i];
                }
            }
            return "";
        }

        Element child(String childName) {
            for (int i = 0; i < children.size(); i++) {
                Element child = (Element) children.elementAt(i);
                if (child.name.equals(childName)) {
                    return child;
                }
            }
            return null;
        }

        String childText(String childName) {
            Element child = child(childName);
            return child == null ? "" : child.text;
        }
    }

    /** The next element at this depth, null at the end of the stream. */
    private Element readElement() throws IOException {
        int state;
        do {
            // Skips the events whose text readRest would append, so text between stanzas is
            // ignored. Any event other than a start tag ends the read with null.
            state = reader.next();
        } while (state == 4);
        if (state != 2) {
            return null;
        }
        Element element = new Element(reader);
        // The stream header is returned at once. Its end tag only comes when the server closes the
        // stream, so reading up to it would block for the whole session.
        return element.name.equals("stream:stream") ? element : readRest(element);
    }

    private Element readRest(Element element) throws IOException {
        // Builds the element's subtree recursively: text is appended, each nested start tag
        // becomes a child read up to its own end, and the matching end tag returns. If the input
        // ends inside an element, an IOException is raised.
        while (true) {
            int state = reader.next();
            if (state == 1) {
                throw new IOException("stream ended");
            }
            if (state == 3) {
                return element;
            }
            if (state == 4) {
                element.text += reader.getText();
            } else {
                element.children.addElement(readRest(new Element(reader)));
            }
        }
    }

    /** Opens a stream to the server's domain and reads up to its features. */
    private Element openStream() throws IOException {
        // The domain is the part after '@'. With no '@', indexOf gives -1 and the whole jid is
        // used.
        String domain = jid.substring(jid.indexOf('@') + 1);
        writer.startElement("stream:stream");
        writer.writeAttribute("to", domain);
        writer.writeAttribute("xmlns", "jabber:client");
        writer.writeAttribute("xmlns:stream", "http://etherx.jabber.org/streams");
        writer.writeAttribute("version", "1.0");
        writer.flush();
        Element element;
        do {
            element = readElement();
        } while (element != null && !element.name.equals("stream:features"));
        if (element == null) {
            throw new IOException("no stream features");
        }
        return element;
    }

    private synchronized void send(String name, String[] attributes, String[] children,
                                   String text) throws IOException {
        writer.startElement(name);
        // attributes holds name/value pairs, and a trailing odd name is dropped. children holds
        // name/namespace pairs, each written as an empty element, with no xmlns when the namespace
        // is null. Holding the lock keeps this stanza from interleaving with one written from
        // another thread.
        for (int i = 0; i + 1 < attributes.length; i += 2) {
            writer.writeAttribute(attributes[i], attributes[i + 1]);
        }
        for (int i = 0; children != null && i < children.length; i += 2) {
            writer.startElement(children[i]);
            if (children[i + 1] != null) {
                writer.writeAttribute("xmlns", children[i + 1]);
            }
            writer.endElement();
        }
        if (text != null) {
            writer.writeText(text);
        }
        writer.endElement();
        writer.flush();
    }

    public final void run() {
        ChatListener l = listener;
        if (l != null) {
            l.onStarted();
        }
        try {
            connection = (StreamConnection) Connector.open((ssl ? "ssl://" : "socket://") + host
                    + ":" + port);
            reader = new XmlReader(connection.openInputStream());
            writer = new XmlWriter(connection.openOutputStream());
            openStream();
            String node = jid.substring(0, jid.indexOf('@'));
            // SASL PLAIN sends an empty authorization identity, the local part as user name and
            // the password, separated by zero bytes and Base64-encoded.
            send("auth", new String[] {"xmlns", "urn:ietf:params:xml:ns:xmpp-sasl", "mechanism",
                "PLAIN"}, null, Base64.encode(("\0" + node + "\0" + password).getBytes("UTF-8")));
            Element answer = readElement();
            if (answer == null || !answer.name.equals("success")) {
                // The reported reason is the name of the first child of the server's reply. It is
                // empty when the reply has no children or the stream ended.
                String reason = answer == null || answer.children.isEmpty() ? ""
                        : ((Element) answer.children.elementAt(0)).name;
                l = listener;
                if (l != null) {
                    l.onLoginFailed(reason);
                }
                // Returning here still runs the finally block, so a failed login is followed by
                // onDisconnected and onStopped.
                return;
            }
            // After authentication succeeds, the stream is opened again and its new features are
            // read before binding.
            openStream();
            synchronized (this) {
                writer.startElement("iq");
                writer.writeAttribute("type", "set");
                writer.writeAttribute("id", "bind");
                writer.startElement("bind");
                writer.writeAttribute("xmlns", "urn:ietf:params:xml:ns:xmpp-bind");
                writer.startElement("resource");
                writer.writeText(resource);
                writer.endElement();
                writer.endElement();
                writer.endElement();
                writer.flush();
            }
            Element bound;
            do {
                bound = readElement();
            } while (bound != null && !bound.attribute("id").equals("bind"));
            if (bound == null || !bound.attribute("type").equals("result")) {
                throw new IOException("resource binding failed");
            }
            // The session reply is not awaited. It arrives in the read loop as an iq result with
            // neither query nor vCard, which handle ignores.
            send("iq", new String[] {"type", "set", "id", "session"},
                    new String[] {"session", "urn:ietf:params:xml:ns:xmpp-session"}, null);
            l = listener;
            if (l != null) {
                l.onConnected();
            }
            Element stanza;
            while (!closed && (stanza = readElement()) != null) {
                handle(stanza);
            }
        } catch (Exception e) {
            // close() shuts the socket under a blocked read, so an exception after closed is set
            // is expected and is not logged.
            if (!closed) {
                AppHelper.logException(e);
            }
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (IOException e) {
            }
            l = listener;
            if (l != null) {
                // onStopped is called whenever a listener is set at this point; onDisconnected is
                // skipped after close().
                if (!closed) {
                    l.onDisconnected();
                }
                l.onStopped();
            }
        }
    }

    private void handle(Element stanza) throws IOException {
        ChatListener l = listener;
        if (l == null) {
            return;
        }
        String from = stanza.attribute("from");
        if (stanza.name.equals("message")) {
            String body = stanza.childText("body");
            if (!body.equals("")) {
                l.onMessage(from, body);
            }
        } else if (stanza.name.equals("presence")) {
            // An unavailable presence is reported with the resource "na". Otherwise the resource
            // is the text after '/', or the whole address when there is no '/'.
            String resource = stanza.attribute("type").equals("unavailable") ? "na"
                    : from.substring(from.indexOf('/') + 1);
            l.onPresence(from, resource, stanza.childText("status"));
        } else if (stanza.name.equals("iq") && stanza.attribute("type").equals("result")) {
            Element query = stanza.child("query");
            Element vcard = stanza.child("vCard");
            if (query != null) {
                for (int i = 0; i < query.children.size(); i++) {
                    Element item = (Element) query.children.elementAt(i);
                    // Each roster contact is reported with an empty fourth argument and gets a
                    // vCard request. That request's reply comes back later through this method as
                    // an avatar.
                    l.onContactAdded(item.attribute("jid"), item.attribute("name"),
                            item.attribute("subscription"), "");
                    send("iq", new String[] {"type", "get", "to", item.attribute("jid"), "id",
                        "vcard" + nextId++}, new String[] {"vCard", "vcard-temp"}, null);
                }
                l.onRosterUpdate();
            } else if (vcard != null && vcard.child("PHOTO") != null) {
                // The photo is passed on as the Base64 text of BINVAL, not decoded. A vCard
                // without that text reports nothing.
                String photo = vcard.child("PHOTO").childText("BINVAL");
                if (!photo.equals("")) {
                    l.onAvatar(from, photo);
                }
            }
        }
    }

    /** Asks for the roster and announces the user as available. */
    public final void login() throws IOException {
        // Writes through the writer that run creates after connecting, so this belongs after
        // onConnected. The roster reply is handled on the reading thread.
        send("iq", new String[] {"type", "get", "id", "roster"},
                new String[] {"query", "jabber:iq:roster"}, null);
        synchronized (this) {
            // A presence with no type announces the user as available, with the configured
            // priority.
            writer.startElement("presence");
            writer.startElement("priority");
            writer.writeText(String.valueOf(priority));
            writer.endElement();
            writer.endElement();
            writer.flush();
        }
    }

    public final void sendMessage(String to, String text) throws IOException {
        synchronized (this) {
            writer.startElement("message");
            writer.writeAttribute("to", to);
            writer.writeAttribute("type", "chat");
            writer.startElement("body");
            writer.writeText(text);
            writer.endElement();
            writer.endElement();
            writer.flush();
        }
    }

    /** Ends the stream and the connection. */
    public final void close() {
        closed = true;
        try {
            synchronized (this) {
                if (writer != null) {
                    writer.endElement();
                    writer.flush();
                }
            }
        } catch (IOException e) {
        }
        try {
            if (connection != null) {
                connection.close();
            }
        } catch (IOException e) {
        }
    }
}
