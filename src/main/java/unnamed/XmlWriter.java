/*
 * Writes XML as UTF-8 to an output stream. It keeps a stack of open element names and a flag for a
 * start tag whose closing bracket is still pending, so attributes can follow startElement.
 * Everything written is also appended to a log string, which flush outputs and clears. Calls must
 * nest: startElement, any writeAttribute calls, then text or child elements, then endElement.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.EmptyStackException;
import java.util.Stack;

public final class XmlWriter {
	private OutputStreamWriter writer;
	private Stack openTags;
	private boolean tagOpen;
	private String log;

	public XmlWriter(OutputStream outputStream)
			throws UnsupportedEncodingException {
		log = "";
		writer = new OutputStreamWriter(outputStream, "UTF-8");
		openTags = new Stack();
		tagOpen = false;
	}

	public final void close() {
		try {
			writer.close();
		} catch (IOException ignored) {

		}
	}

	public final void flush() throws IOException {
		// A pending start tag is closed first, so the flushed output ends on a complete tag.
		if (tagOpen) {
			writeChar('>');
			tagOpen = false;
		}
		writer.flush();
		AppHelper.log(-1, "JABBER OUT: " + log);
		log = "";
	}

	public final void startElement(String elementName) throws IOException {
		if (tagOpen) {
			writeChar('>');
		}
		writeChar('<');
		writeRaw(elementName);
		openTags.push(elementName);
		tagOpen = true;
	}

	public final void writeAttribute(String attrName, String attrValue)
			throws IOException {
		// A null value leaves the attribute out entirely.
		if (attrValue == null) {
			return;
		}
		writeChar(' ');
		writeRaw(attrName);
		// Values are quoted with apostrophes, which writeEscaped turns into &apos;.
		writeRaw("='");
		writeEscaped(attrValue);
		writeChar('\'');
	}

	public final void endElement() throws IOException {
		try {
			// An element with no content is written as a self-closing tag. An endElement call with
			// nothing open is ignored.
			String closingTag = (String) openTags.pop();
			if (tagOpen) {
				writeRaw("/>");
				tagOpen = false;
			} else {
				writeRaw("</");
				writeRaw(closingTag);
				writeChar('>');
			}
		} catch (EmptyStackException ignored) {

		}
	}

	public final void writeText(String text) throws IOException {
		if (tagOpen) {
			writeChar('>');
			tagOpen = false;
		}
		// The text goes through a UTF-8 round trip before being escaped.
		writeEscaped(toUtf8(text));
	}

	private void writeEscaped(String text) throws IOException {
		for (int i = 0; i < text.length(); i++) {
			char currentChar = text.charAt(i);
			switch (currentChar) {
			case '<':
				writeRaw("&lt;");
				break;
			case '>':
				writeRaw("&gt;");
				break;
			case '&':
				writeRaw("&amp;");
				break;
			case '\'':
				writeRaw("&apos;");
				break;
			case '"':
				writeRaw("&quot;");
				break;
			default:
				writeChar(currentChar);
				break;
			}
		}
	}

	private static String toUtf8(String input) {
		try {
			return new String(input.getBytes("UTF-8"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private void writeRaw(String text) throws IOException {
		writer.write(text);
		log = log + text;
	}

	private void writeChar(char c) throws IOException {
		writer.write(c);
		log = log + c;
	}
}
