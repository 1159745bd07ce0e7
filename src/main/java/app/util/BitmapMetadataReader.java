/*
 * Opens the image through the content resolver and compares its first eight bytes with the
 * signature BitmapMetadataStream writes. It then walks the chunks one by one; each chunk is a
 * 4-byte length, a 4-byte type, its data and a 4-byte CRC. Text chunks are split into key and
 * value and kept in read order, while all other chunks are skipped. getJsonObject parses one of
 * the collected values.
 */
package app.util;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads the text entries (tEXt, uncompressed iTXt) of a PNG, as BitmapMetadataStream writes them. */
public final class BitmapMetadataReader {
    private BitmapMetadataReader() {
    }

    /** The entries by name; null when the image can not be read or is no PNG. */
    public static Map<String, String> readMetadata(Context context, AddonChecker checker, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            final InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                // The buffered stream wraps in, so closing in in the finally block releases the
                // source after read returns or throws.
                return read(new DataInputStream(new BufferedInputStream(in)));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /** The entry named key parsed as a JSON object, or null. */
    public static JSONObject getJsonObject(Map<String, String> metadata, String key) {
        final String value = metadata == null ? null : metadata.get(key);
        if (value == null) {
            return null;
        }
        try {
            return new JSONObject(value);
        } catch (JSONException e) {
            return null;
        }
    }

    private static Map<String, String> read(DataInputStream in) throws IOException {
        final byte[] signature = new byte[8];
        in.readFully(signature);
        if (!Arrays.equals(signature, BitmapMetadataStream.SIGNATURE)) {
            return null;
        }
        final Map<String, String> entries = new LinkedHashMap<String, String>();
        try {
            while (true) {
                final int length = in.readInt();
                final byte[] type = new byte[4];
                in.readFully(type);
                final String name = new String(type, BitmapMetadataStream.LATIN1);
                if (name.equals("IEND")) {
                    break;
                }
                if (!name.equals("tEXt") && !name.equals("iTXt")) {
                    // Adding 4 to length skips the chunk's CRC as well as its data.
                    in.skipBytes(length + 4);
                    continue;
                }
                final byte[] data = new byte[length];
                in.readFully(data);
                in.skipBytes(4);
                int zero = 0;
                while (zero < length && data[zero] != 0) zero++;
                final String key = new String(data, 0, zero, BitmapMetadataStream.LATIN1);
                if (name.equals("tEXt")) {
                    // For data "k\0v" with length 3, zero is 1, so the value starts at 2 and runs
                    // for 1 byte.
                    entries.put(key, new String(data, zero + 1, Math.max(0, length - zero - 1),
                            BitmapMetadataStream.LATIN1));
                } else if (zero + 2 < length && data[zero + 1] == 0) {
                    // skip compression flag and method, language tag and translated keyword
                    int at = zero + 3;
                    // The loop moves at past two more zero bytes. For the writer's data "k"
                    // followed by five zeros and the text, zero is 1 and at starts at 4. The zeros
                    // at 4 and 5 stop the loop with at at 6, where the text begins.
                    for (int nul = 0; nul < 2 && at < length; at++) {
                        if (data[at] == 0) nul++;
                    }
                    entries.put(key, new String(data, at, length - at, BitmapMetadataStream.UTF8));
                }
            }
        } catch (EOFException e) {
            // a cut-off image keeps the entries read so far
        }
        // Holds no entries when the PNG has no readable text chunks.
        return entries;
    }
}
