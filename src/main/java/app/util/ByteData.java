package app.util;

/**
 * A response body with its HTTP status code.
 */
public final class ByteData {
    public byte[] data;
    public int statusCode;
}
