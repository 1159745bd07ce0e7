package app.util;

import android.content.Context;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/** Copies an image into a shared folder, reusing an identical earlier copy. */
public final class FileExporter {
    /** outResult of copyInto: an identical earlier copy was found. */
    public static final int REUSED = 1;
    /** outResult of copyInto: a new copy was written. */
    public static final int COPIED = 2;

    private FileExporter() {
    }

    public static boolean ensureDirectory(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Copies src into dir under its own name; when that name is taken by other content, under
     * name-1, name-2, ... Returns the copy, or null when src can not be read or nothing written.
     */
    public static File copyInto(Context context, File dir, Uri src, AtomicInteger outResult) {
        final byte[] content;
        try {
            content = readAll(context.getContentResolver().openInputStream(src));
        } catch (Exception e) {
            return null;
        }
        String name = src.getLastPathSegment();
        if (name == null || name.length() == 0) {
            name = "image";
        }
        final int dot = name.lastIndexOf('.');
        final String base = dot > 0 ? name.substring(0, dot) : name;
        final String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 0; i < 1000; i++) {
            final File file = new File(dir, i == 0 ? name : base + "-" + i + ext);
            if (file.exists()) {
                if (file.length() == content.length && sameContent(file, content)) {
                    outResult.set(REUSED);
                    return file;
                }
                continue;
            }
            try {
                final OutputStream out = new FileOutputStream(file);
                try {
                    out.write(content);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                file.delete();
                return null;
            }
            outResult.set(COPIED);
            return file;
        }
        return null;
    }

    private static boolean sameContent(File file, byte[] content) {
        try {
            return Arrays.equals(readAll(new FileInputStream(file)), content);
        } catch (IOException e) {
            return false;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            throw new IOException("no stream");
        }
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(new BufferedInputStream(in), out);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
