/*
 * Converts bytes to base64 text and back, using the standard 64-character alphabet with '='
 * padding. encode packs each three input bytes into a 24-bit number and emits four 6-bit alphabet
 * indexes, writing a CRLF after every 15 groups. decode reverses this one four-character quad at a
 * time through decodeChar, skipping whitespace and control characters between quads. encode only
 * breaks lines after complete groups, so decode always finds those breaks at quad boundaries.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

/**
 * Class for encoding and decoding data in base64
 */
public final class Base64 {
    private static char[] ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".
            toCharArray();

    /**
     * Encode data as base64
     * @param source   data to encode
     * @return   encoded string
     */
    public static String encode(byte[] source) {
        int length = source.length;
        int offset = 0;
        StringBuffer sb =
                new StringBuffer((source.length * 3) / 2);
        int endoffset = offset + length;

        int i = offset;
        // linePos is tested before it is incremented, so the break comes after the 15th group of
        // each line, giving 60-character lines.
        final int lineBreak = 14;
        int linePos = 0;

        // Handles whole three-byte groups only; one or two leftover bytes go to the padding
        // branches below. An empty array skips every branch and returns an empty string.
        while (i <= endoffset - 3) {
            // The & 0x0FF stops sign extension of negative bytes, so -1 contributes 255 rather
            // than all one bits.
            int n =
                    ((source[i] & 0x0FF) << 16) | ((source[i + 1] & 0x0FF) << 8) |
                    (source[i + 2] & 0x0FF);
            sb.append(ALPHABET[(n >> 18) & 0x3F]);
            sb.append(ALPHABET[(n >> 12) & 0x3F]);
            sb.append(ALPHABET[(n >> 6) & 0x3F]);
            sb.append(ALPHABET[(n) & 0x3F]);
            i += 3;

            if (linePos++ >= lineBreak) {
                linePos = 0;
                sb.append("\r\n");
            }
        }

        // Two leftover bytes give 16 data bits, written as three characters and one '='.
        if (i == endoffset - 2) {
            int n = ((source[i] & 0x0FF) << 16) | ((source[i + 1] & 0x0FF) << 8);
            sb.append(ALPHABET[(n >> 18) & 0x3F]);
            sb.append(ALPHABET[(n >> 12) & 0x3F]);
            sb.append(ALPHABET[(n >> 6) & 0x3F]);
            sb.append('=');
        } else if (i == endoffset - 1) {
            int n = ((source[i] & 0x0FF) << 16);
            sb.append(ALPHABET[(n >> 18) & 0x3F]);
            sb.append(ALPHABET[(n >> 12) & 0x3F]);
            sb.append("==");
        }

        return sb.toString();
    }

    /**
     * Decode one base64 character
     * @param c Character of the base64 alphabet
     * @return the 6 bit value of the character
     */
    private static int decodeChar(char c) {
        switch (c) {

            case 'A':
            case 'B':
            case 'C':
            case 'D':
            case 'E':
            case 'F':
            case 'G':
            case 'H':
            case 'I':
            case 'J':
            case 'K':
            case 'L':
            case 'M':
            case 'N':
            case 'O':
            case 'P':
            case 'Q':
            case 'R':
            case 'S':
            case 'T':
            case 'U':
            case 'V':
            case 'W':
            case 'X':
            case 'Y':
            case 'Z':
                return c - 'A';


            case 'a':
            case 'b':
            case 'c':
            case 'd':
            case 'e':
            case 'f':
            case 'g':
            case 'h':
            case 'i':
            case 'j':
            case 'k':
            case 'l':
            case 'm':
            case 'n':
            case 'o':
            case 'p':
            case 'q':
            case 'r':
            case 's':
            case 't':
            case 'u':
            case 'v':
            case 'w':
            case 'x':
            case 'y':
            case 'z':
                return 26 + c - 'a';


            case '0':
            case '1':
            case '2':
            case '3':
            case '4':
            case '5':
            case '6':
            case '7':
            case '8':
            case '9':
                return 26 + 26 + c - '0';


            case '+':
                return 62;


            case '/':
                return 63;


            // Padding decodes as zero so that a padded quad can still be summed in decode; the '='
            // checks there decide how many bytes are kept.
            case '=':
                return 0;

            default:
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    /**
     * Decode a string in base64 format
     * @param s   string to decode
     * @return decoded bytes
     */
    public static byte[] decode(String s) {

        ByteArrayOutputStream baos =
                new ByteArrayOutputStream();
        int sl = s.length();
        int i = 0;
        // Each pass decodes one quad; the loop ends at the end of the string or after the first
        // quad containing padding, so anything after a padded quad is ignored.
        while (true) {
            // Skip whitespace
            while (i < sl && s.charAt(i) <= ' ')
                i++;
            // A quad is read as four adjacent characters, so a non-whitespace tail shorter than
            // four makes charAt throw StringIndexOutOfBoundsException.
            if (i == sl)
                break;
            // May throw an invalid code exception

            int b = (decodeChar(s.charAt(i)) << 18) +
                    (decodeChar(s.charAt(i + 1)) << 12) +
                    (decodeChar(s.charAt(i + 2)) << 6) +
                    (decodeChar(s.charAt(i + 3)));
            // The first byte is always kept; '=' in the third position means only 8 real bits were
            // encoded.
            baos.write((b >> 16) & 0x0FF);
            // Skip up to two trailing '='
            if (s.charAt(i + 2) == '=')
                break;
            baos.write((b >> 8) & 0x0FF);
            // Skip trailing '='
            if (s.charAt(i + 3) == '=')
                break;
            baos.write((b) & 0x0FF);
            i += 4;
        }

        return baos.toByteArray();
    }
}
