/*
 * Chat avatars arrive base64-encoded, so these tests check that the decoder returns exact byte
 * values across a CRLF line break and with one or two padding characters, and that it throws an
 * unchecked exception on a character outside the alphabet.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class Base64Test {

    /** Chat avatars arrive base64-encoded, wrapped over lines: every byte value must come back. */
    @Test
    public void decodesBinaryDataAcrossLineBreaks() {
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00, (byte) 0x80},
                Base64.decode("/9j/\r\nAIA="));
        assertArrayEquals(new byte[] {(byte) 0xFB}, Base64.decode("+w=="));
    }

    @Test
    public void rejectsCharactersOutsideTheAlphabet() {
        try {
            Base64.decode("ab*d");
            fail("decoded a character outside the alphabet");
        } catch (RuntimeException expected) {
        }
    }
}
