package app.util;

import java.io.IOException;
import java.io.InputStream;

public final class StreamReader {

    public static String readToString(InputStream stream) throws IOException {
        StringBuffer sb = new StringBuffer();
        int readSize = 0;
        byte[] buf = new byte[4096];

        // The first pass appends zero bytes, so each read happens before its append.
        while(readSize != -1) {
            sb.append(new String(buf, 0, readSize));
            readSize = stream.read(buf);
        }
        stream.close();

        return sb.toString();
    }
}
