package app.util;

import android.graphics.Bitmap;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;

/**
 * Passes a PNG through and adds the named text entries to it as iTXt chunks (UTF-8 text) just
 * before its end chunk. The entries go into the PNG that is written after embedMetadata; anything
 * else passes unchanged. BitmapMetadataReader reads them back.
 */
public class BitmapMetadataStream extends FilterOutputStream {
    static final byte[] SIGNATURE = { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' };
    static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    static final Charset UTF8 = Charset.forName("UTF-8");

    private final Map<String, String> entries = new LinkedHashMap<String, String>();
    private boolean armed;
    /** Bytes of the signature or of a chunk header not passed on yet. */
    private final byte[] header = new byte[8];
    private int headerLength;
    private boolean signatureDone;
    /** Bytes of the current chunk's data and CRC still to pass through. */
    private long remaining;

    public BitmapMetadataStream(OutputStream out) {
        super(out);
    }

    public void addEntry(String key, String value) {
        entries.put(key, value);
    }

    public void embedMetadata(AddonChecker checker, Bitmap bitmap) {
        armed = true;
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] { (byte) b }, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        while (len > 0) {
            if (!armed || remaining > 0) {
                final int n = armed ? (int) Math.min(remaining, len) : len;
                out.write(b, off, n);
                remaining -= armed ? n : 0;
                off += n;
                len -= n;
                continue;
            }
            header[headerLength++] = b[off++];
            len--;
            if (headerLength < 8) {
                continue;
            }
            headerLength = 0;
            if (!signatureDone) {
                signatureDone = true;
                armed = java.util.Arrays.equals(header, SIGNATURE);
                out.write(header);
                continue;
            }
            final long length = ((header[0] & 0xffL) << 24) | ((header[1] & 0xff) << 16)
                    | ((header[2] & 0xff) << 8) | (header[3] & 0xff);
            if (new String(header, 4, 4, LATIN1).equals("IEND")) {
                for (Map.Entry<String, String> entry : entries.entrySet()) {
                    writeChunk(entry.getKey(), entry.getValue());
                }
                armed = false;
            }
            out.write(header);
            remaining = length + 4;
        }
    }

    private void writeChunk(String key, String value) throws IOException {
        final byte[] keyBytes = key.getBytes(LATIN1);
        final byte[] text = value.getBytes(UTF8);
        // keyword, 0, compression flag and method, empty language tag and translated keyword
        final byte[] data = new byte[keyBytes.length + 5 + text.length];
        System.arraycopy(keyBytes, 0, data, 0, keyBytes.length);
        System.arraycopy(text, 0, data, keyBytes.length + 5, text.length);
        final byte[] type = "iTXt".getBytes(LATIN1);
        final CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(data);
        writeInt(data.length);
        out.write(type);
        out.write(data);
        writeInt((int) crc.getValue());
    }

    private void writeInt(int v) throws IOException {
        out.write(new byte[] { (byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v });
    }
}
