package app.util;

import android.graphics.Bitmap;

import java.io.FilterOutputStream;
import java.io.OutputStream;

/** SHELL: signatures only; the screen-crop issue writes the bodies. */
public class BitmapMetadataStream extends FilterOutputStream {
    public BitmapMetadataStream(OutputStream out) {
        super(out);
    }

    public void addEntry(String key, String value) {
    }

    public void embedMetadata(AddonChecker checker, Bitmap bitmap) {
    }
}
