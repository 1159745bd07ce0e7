package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {

    public static String readToString(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int readSize = 0;
        byte[] buf = new byte[4096];

        // The first pass writes zero bytes, so each read happens before its write; the bytes are
        // decoded once at the end, so a character split between two reads stays whole.
        while(readSize != -1) {
            bytes.write(buf, 0, readSize);
            readSize = stream.read(buf);
        }
        stream.close();

        return bytes.toString();
    }
}
