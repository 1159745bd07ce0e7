/*
 * Turns bytes into hex text, two characters per byte, with the high nibble first.
 */
package app.util;

/** Lower-case hexadecimal text of bytes. */
public final class HexEncoder {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    private HexEncoder() {
    }

    public static String encode(byte[] bytes) {
        final char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask drops the sign-extended bits, so byte -91 (0xA5) gives indexes 10 and 5,
            // which print as "a5".
            out[i * 2] = DIGITS[(bytes[i] >> 4) & 0x0f];
            out[i * 2 + 1] = DIGITS[bytes[i] & 0x0f];
        }
        return new String(out);
    }
}
