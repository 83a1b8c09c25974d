/*
 * Parses JSON text by recursive descent into a Hashtable of members, then reads them back by key.
 * The static helpers share one cursor, a one-element int array that each moves past what it
 * consumed, so a nested call leaves the cursor where the outer one continues. The public
 * constructor reads the outer braces and rejects trailing text, and parseValue picks objects,
 * arrays, strings or bare literals by their first character. The getters throw
 * IllegalArgumentException for an absent key and ClassCastException when the stored value has
 * another type.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * A JSON object parsed from text. Values are JsonObject, JsonArray, String, or for numbers,
 * true, false and null their text; getString gives any of the latter as text.
 */
public class JsonObject {
    /**
     * Keys are unescaped member names; a repeated key keeps its last value, because put
     * overwrites.
     */
    private final Hashtable values = new Hashtable();

    /**
     * An empty object that parseValue fills through parseMembers.
     */
    JsonObject() {
    }

    /** Parses the text, which must hold one object; throws on malformed text. */
    public JsonObject(String text) {
        // pos[0] is the cursor; it is kept in an array so the static helpers can move it for their
        // caller.
        int[] pos = {0};
        expect(text, pos, '{');
        parseMembers(text, pos, this);
        skipSpace(text, pos);
        // Only whitespace may follow the closing brace, so "{} x" throws here.
        if (pos[0] != text.length()) {
            throw new IllegalArgumentException("text after the object at " + pos[0]);
        }
    }

    /**
     * JSON null is stored as Literal "null", so it is found and only a key that is absent throws.
     */
    private Object value(String key) {
        Object value = values.get(key);
        if (value == null) {
            throw new IllegalArgumentException("no value for " + key);
        }
        return value;
    }

    public final JsonObject getJSONObject(String key) {
        return (JsonObject) value(key);
    }

    public final JsonArray getJSONArray(String key) {
        return (JsonArray) value(key);
    }

    /** The value as text: strings as they are, numbers, booleans and null as written. */
    public final String getString(String key) {
        Object value = value(key);
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof Literal) {
            return ((Literal) value).text;
        }
        throw new IllegalArgumentException(key + " is not a string");
    }

    /** A number, true, false or null, kept as written. */
    static final class Literal {
        final String text;

        Literal(String text) {
            this.text = text;
        }

        public String toString() {
            return text;
        }
    }

    private static void skipSpace(String s, int[] pos) {
        // Every char up to and including space counts as whitespace, control characters too.
        while (pos[0] < s.length() && s.charAt(pos[0]) <= ' ') {
            pos[0]++;
        }
    }

    private static void expect(String s, int[] pos, char c) {
        skipSpace(s, pos);
        // At end of text this also throws, so truncated input fails with a message rather than an
        // index error.
        if (pos[0] >= s.length() || s.charAt(pos[0]) != c) {
            throw new IllegalArgumentException("expected " + c + " at " + pos[0]);
        }
        pos[0]++;
    }

    static Object parseValue(String s, int[] pos) {
        skipSpace(s, pos);
        if (pos[0] >= s.length()) {
            throw new IllegalArgumentException("unexpected end");
        }
        char c = s.charAt(pos[0]);
        // The brace is consumed here because parseMembers starts reading after it.
        if (c == '{') {
            pos[0]++;
            JsonObject object = new JsonObject();
            parseMembers(s, pos, object);
            return object;
        }
        if (c == '[') {
            pos[0]++;
            Vector items = new Vector();
            skipSpace(s, pos);
            // [] returns at once; otherwise a value must come before each comma and before the
            // closing bracket.
            if (pos[0] < s.length() && s.charAt(pos[0]) == ']') {
                pos[0]++;
                return new JsonArray(items);
            }
            while (true) {
                items.addElement(parseValue(s, pos));
                skipSpace(s, pos);
                if (pos[0] < s.length() && s.charAt(pos[0]) == ',') {
                    pos[0]++;
                } else {
                    expect(s, pos, ']');
                    return new JsonArray(items);
                }
            }
        }
        if (c == '"') {
            return parseString(s, pos);
        }
        // Anything else is read up to a comma, bracket, brace or whitespace and kept as text: in
        // "12.5," the literal is 12.5 and the cursor stops on the comma.
        int start = pos[0];
        while (pos[0] < s.length() && ",]} \t\r\n".indexOf(s.charAt(pos[0])) < 0) {
            pos[0]++;
        }
        String literal = s.substring(start, pos[0]);
        // An empty literal means the first char was itself a delimiter, as in [,1].
        if (literal.length() == 0) {
            throw new IllegalArgumentException("unexpected " + c + " at " + start);
        }
        return new Literal(literal);
    }

    /** Reads "key": value pairs up to the closing brace. */
    private static void parseMembers(String s, int[] pos, JsonObject object) {
        skipSpace(s, pos);
        // {} returns at once; otherwise every member must begin with a quoted key.
        if (pos[0] < s.length() && s.charAt(pos[0]) == '}') {
            pos[0]++;
            return;
        }
        while (true) {
            skipSpace(s, pos);
            if (pos[0] >= s.length() || s.charAt(pos[0]) != '"') {
                throw new IllegalArgumentException("expected a key at " + pos[0]);
            }
            String key = parseString(s, pos);
            expect(s, pos, ':');
            // The value is parsed recursively and moves the shared cursor past itself before the
            // comma or brace is checked.
            object.values.put(key, parseValue(s, pos));
            skipSpace(s, pos);
            if (pos[0] < s.length() && s.charAt(pos[0]) == ',') {
                pos[0]++;
            } else {
                expect(s, pos, '}');
                return;
            }
        }
    }

    /**
     * Called with the cursor on the opening quote, which it skips; it returns with the cursor just
     * after the closing quote.
     */
    private static String parseString(String s, int[] pos) {
        pos[0]++;
        StringBuffer out = new StringBuffer();
        while (true) {
            if (pos[0] >= s.length()) {
                throw new IllegalArgumentException("unterminated string");
            }
            char c = s.charAt(pos[0]++);
            if (c == '"') {
                return out.toString();
            }
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(pos[0]++);
            switch (e) {
            case 'n':
                out.append('\n');
                break;
            case 't':
                out.append('\t');
                break;
            case 'r':
                out.append('\r');
                break;
            case 'b':
                out.append('\b');
                break;
            case 'f':
                out.append('\f');
                break;
            case 'u':
                out.append((char) Integer.parseInt(s.substring(pos[0], pos[0] + 4), 16));
                pos[0] += 4;
                break;
            default:
                // Other escapes, such as \", \\ and \/, append the escaped character itself.
                out.append(e);
            }
        }
    }
}
