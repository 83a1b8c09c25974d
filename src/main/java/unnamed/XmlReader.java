/*
 * Pulls XML events one at a time from a byte stream, decoding UTF-8 by hand and logging what it
 * reads in chunks ending at '>'. Each call to next reads just far enough for one start tag, end
 * tag, text or end of document and returns its state code; getTagName, getAttribute and getText
 * then describe that event until the next call. The current character is shared by next, readName
 * and readValue, and the latter two leave it on the character that stopped them. Constructs
 * starting with "<?" or "<!" are skipped rather than reported.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public final class XmlReader {
    private InputStream input;
    /**
     * Stays true after a start tag ending in '/', so the following '>' is reported as its end tag.
     */
    private boolean inTag;
    // 0 = start of document, 1 = end of document, 2 = start tag, 3 = end tag, 4 = text
    private int state = 0;
    private String tagName;
    private final Hashtable attributes = new Hashtable();
    private String text;
    private int currentChar;
    private String buffer = "";
    // True after a text, whose closing '<' is already in currentChar.
    private boolean charPending;
    
    public XmlReader(InputStream stream) {
        this.input = stream;
        this.inTag = false;
    }
    private int readChar() throws IOException {
    	int result = input.read();
    	// Top two bits set marks a multi-byte UTF-8 lead byte; with the top three set it is
    	// decoded as a three-byte sequence, otherwise as two bytes. A continuation byte below 0x80
    	// throws; the end of the stream (-1) is returned as it is.
    	if(result != -1 && (result | 0xC0) == result) {
    		int second;
        	if ((second = input.read()) == -1) {
                result = -1;
            } else {
                if (second < 0x80) {
                    throw new java.io.IOException("Bad UTF-8 Encoding encountered");
                }
                if((result | 0xE0) == result) {
                    int third;
                    if ((third = input.read()) == -1) {
                        result = -1;
                    } else {
                        if (third < 0x80) {
                            throw new java.io.IOException("Bad UTF-8 Encoding encountered");
                        }
                        // Three-byte form takes 4 bits from the lead and 6 from each continuation:
                        // E2 82 AC gives 0x2000 | 0x80 | 0x2C = 0x20AC.
                        result = (char)(((result & 0x0F) << 12) | ((second & 0x3F) << 6) | ((third & 0x3F)));
                    }
                }
                else {
                    // Two-byte form takes 5 bits and 6 bits: C3 A4 gives 0xC0 | 0x24 = 0xE4.
                    result = (char)(((result & 0x1F) << 6) | (second & 0x3F));
                }
            }
    	}
    	// Every character read is added to the log buffer, which is written out and reset at each
    	// '>'.
    	buffer = buffer + (char)result;
    	if(result == '>') {
    		AppHelper.log(-1, "JABBER IN: " + buffer);
    		buffer = "";
    	}
    	return result;
    }
    public final int next() throws IOException {
        // A text event has already read its terminating '<', so that character is used instead of
        // a new read.
        if (this.charPending) this.charPending = false;
        else this.currentChar = readChar();
        if (this.currentChar == -1) {
            this.state = 1;
        } else if (this.currentChar == '<') {
            this.inTag = true;
            this.tagName = null;
            this.text = null;
            // Name, text and attributes are reset so nothing carries over from the previous event.
            this.attributes.clear();
            this.currentChar = readChar();
            if (this.currentChar == '/') {
                this.state = 3;
                this.currentChar = readChar();
                this.tagName = readName('>');
            } else if (this.currentChar == '?' || this.currentChar == '!') {
                do {
                    this.currentChar = readChar();
                } while (this.currentChar != '>');
                // After skipping to the first '>', the event that follows is read, so the caller
                // never sees these constructs.
                next();
            } else {
                this.state = 2;

                // The name ends at a space, '>' or '/'.
                this.tagName = readName(' ');

                // Attributes must be separated by single spaces and written name="value" or
                // name='value' with nothing around '='; the character after '=' is taken as the
                // quote that ends the value. For <a x='1' y="2"> this gives x 1 and y 2, then
                // stops at '>'.
                while (this.currentChar == ' ') {
                    this.currentChar = readChar();
                    String name = readName('=');
                    int expectedEnd = readChar();
                    this.currentChar = readChar();
                    String value = readValue(expectedEnd);
                    this.currentChar = readChar();
                    this.attributes.put(name, value);
                }
                // For <a/> the reader stops on '/' and inTag stays true; the next call reads '>'
                // and returns state 3 with tagName still "a".
                if (this.currentChar != '/') this.inTag = false;
            }
        } else if (this.currentChar == '>' && this.inTag) {
            this.state = 3;
            this.inTag = false;
        } else {
            this.tagName = null;
            this.attributes.clear();
            this.state = 4;
            // Text runs from the current character up to the next '<'.
            this.text = readValue('<');
            this.charPending = true;
        }
        return this.state;
    }
    public final int getState() {
        return this.state;
    }
    public final String getTagName() {
        return this.tagName;
    }
    public final String getAttribute(String name) {
        return (String) this.attributes.get(name);
    }
    public final String getText() {
        return this.text;
    }
    
    /**
     * Entities are told apart by their first letter only, and by the second for "&amp;" versus
     * "&apos;". The rest up to ';' is skipped, and unknown ones become '?'. A backslash is an
     * ordinary character, as JIDs escape '@' as \40.
     */
    private String readValue(int end) throws IOException {
        StringBuffer sb = new StringBuffer("");
        while (this.currentChar != end) {
            if (this.currentChar == '&') {
                this.currentChar = readChar();
                switch (this.currentChar) {
                    case 'a':
                        if (readChar() == 'm') sb.append('&');
                        else sb.append('\'');
                        break;
                    case 'n':
                        sb.append(' ');
                        break;
                    case 'g':
                        sb.append('>');
                        break;
                    case 'l':
                        sb.append('<');
                        break;
                    case 'q':
                        sb.append('"');
                        break;
                    default:
                        sb.append('?');
                        break;
                }
                // Reads through the rest of the entity, leaving currentChar on ';', which the read
                // after the branch moves past.
                do {
                    this.currentChar = readChar();
                } while (this.currentChar != ';');
            } else {
                sb.append((char) this.currentChar);
            }
            this.currentChar = readChar();
        }
        return sb.toString();
    }
    private String readName(int end) throws IOException {
        StringBuffer sb = new StringBuffer("");
        // The current character is always taken, so a name has at least one character; the
        // terminator is left in currentChar.
        do {
            sb.append((char) this.currentChar);
        } while (((this.currentChar = readChar()) != end) && this.currentChar != '>' && this.currentChar != '/');
        return sb.toString();
    }
}
