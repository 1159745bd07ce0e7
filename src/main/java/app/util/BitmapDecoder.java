/*
 * Declares a decoder that builds a bitmap from a buffered stream and a rectangle, and reports
 * whether it is ready.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedInputStream;
import java.io.IOException;

public interface BitmapDecoder {

    Bitmap decodeBitmap(final BufferedInputStream bufferedInputStream, final Rect rect) throws IOException;

	boolean isReady();
}
