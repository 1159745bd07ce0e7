package app.util;

/** The body and status code of an HTTP response. */
public final class ByteData {
    public final byte[] data;
    public final int statusCode;

    public ByteData(byte[] data, int statusCode) {
        this.data = data;
        this.statusCode = statusCode;
    }
}
