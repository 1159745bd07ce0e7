/*
 * Copies a buffered stream into an output stream in 16384-byte chunks until end of stream and
 * rethrows any failure unchecked, the null-input IOException included; neither stream is closed.
 */
package app.util;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class StreamUtils {

    public static void copy(BufferedInputStream in, OutputStream out) {
        try {
            if (in == null) {
                throw new IOException("Unable to copy from or to a null stream.");
            }
            byte[] buffer = new byte[16384];
            int bytesRead;
            // out is touched only after a read returns data, so an empty input writes nothing.
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable, checked ones included, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so nothing is checked and the original throwable
        // propagates unchanged; the return type only lets callers write throw.
        throw (T) thrown;
    }

}
