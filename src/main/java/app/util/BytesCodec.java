package app.util;

/**
 * Turns bytes into text and back; decode must accept what encode gives.
 */
public interface BytesCodec {
    /** URL-safe Base64 without padding or line breaks. */
    BytesCodec DEFAULT = new Base64Codec();

    String encode(byte[] data);

    byte[] decode(String encoded);
}
