package app.util;

/**
 * Converts byte data to text.
 */
public final class BytesToString {

    /**
     * Decodes a given byte array in UTF-8 form.
     *
     * @param data The bytes to decode.
     * @return The String representation of the decoded bytes, or null if decoding failed.
     */
    public static String decodeUtf8(ByteData data) {
        String string;
        try {
            // Null input and a decoding failure both return null, so callers cannot tell the two
            // apart.
            if (null == data) {
                string = null;
            } else {
                string = new String(data.data, "UTF-8");
            }
        } catch (Exception e) {
            string = null;
        }

        return string;
    }
}
