package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * Utilities for handling view operations.
 */
public final class ViewUtils {

    /**
     * Search through the view tree rooted at 'view' for a descendant view of type c.
     *
     * @param c the type requested
     * @param view the view tree to search
     * @param <T> the type requested
     * @return descendant matching the type requested, or null if this view has no descendents
     * of the given type.
     */
    public static <T> T findChildOfType(Class<T> c, View view) {
        if (c == null || view == null) {
            return null;
        }

        // Depth-first search: the view itself is checked before its children, so the first match
        // in child order wins. A StackOverflowError from a very deep tree yields null instead of
        // propagating.
        try {
            if (c.isInstance(view)) {
                return c.cast(view);
            }
            if (view instanceof ViewGroup) {
                final ViewGroup group = (ViewGroup) view;
                int count = group.getChildCount();
                for (int i = 0; i < count; i++) {
                    final T found = findChildOfType(c, group.getChildAt(i));
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        } catch (StackOverflowError error) {
            return null;
        }
    }

    /**
     * Return an ancestor view of type c, or null.
     *
     * @param view The view to search for the ancestor from
     * @param c The type requested
     * @return Ancestor view of type c, or null
     * @param <T> the type requested
     */
    public static <T> T findAncestorOfType(View view, Class<T> c) {
        // Starts at the parent, so the view itself is never returned. The walk stops at the first
        // parent that is not a View.
        ViewParent viewParent = view == null ? null : view.getParent();
        while (viewParent != null) {
            if (c.isInstance(viewParent)) {
                return c.cast(viewParent);
            }
            if (viewParent instanceof View) {
                viewParent = ((View) viewParent).getParent();
            } else {
                break;
            }
        }
        return null;
    }

    /** Return the outermost ancestor of type c, or null. */
    public static <T> T findAncestorOfGroup(ViewGroup group, Class<T> c) {
        // Keeps overwriting viewParent with each match, so the outermost match wins. If nothing
        // matches, viewParent stays the direct parent and the final check returns null.
        ViewParent viewParent = group != null ? group.getParent() : null;
        ViewParent ancestor = viewParent;
        while (ancestor != null) {
            if (c.isInstance(ancestor)) {
                viewParent = ancestor;
            }

            if (ancestor instanceof View) {
                ancestor = ((View) ancestor).getParent();
            } else {
                break;
            }
        }

        return c.isInstance(viewParent) ? c.cast(viewParent) : null;
    }

    /**
     * Get visibility of given view.
     *
     * @param view View on which check has to perform for visibility
     * @return Visibility of view
     */
    public static int getWindowVisibilitySafe(View view) {
        // GONE is reported both for a null view and when the call throws.
        int windowVisibility = View.GONE;
        if (view == null) {
            return windowVisibility;
        }

        try {
            windowVisibility = view.getWindowVisibility();
        } catch (Exception e) {
            windowVisibility = View.GONE;
        }

        return windowVisibility;
    }

    /**
     * Draws the picture into a bitmap and checks its content. When debugging is on, a bitmap
     * that passes the check is also saved as ad.png in external storage.
     *
     * @param picture Picture to be evaluated.
     * @param keepPictureOnError value returned when the picture is smaller than 10x10.
     * @return whether the rendered picture passed the check; for a null picture, whether the SDK
     * level is below 18.
     */
    public static boolean savePictureAsPng(Picture picture, boolean keepPictureOnError) {
        if (null == picture) {
            return DeviceInfo.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2;
        }

        final int pictureWidth = picture.getWidth();
        final int pictureHeight = picture.getHeight();

        DebugFlags.debug.get();
        // Pictures under 10 pixels in either dimension are not rendered; the caller decides the
        // result through keepPictureOnError.
        if (pictureWidth < 10 || pictureHeight < 10) {
            return keepPictureOnError;
        }

        boolean pictureValid = false;
        Bitmap picturePng = null;
        try {
            // ARGB_8888 takes 4 bytes per pixel, e.g. 320x50 needs 64,000 bytes. Any Throwable,
            // including OutOfMemoryError, leaves pictureValid false.
            picturePng = Bitmap.createBitmap(pictureWidth, pictureHeight,
                    Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(picturePng);
            picture.draw(canvas);

            pictureValid = isBitmapValid(picturePng);
            DebugFlags.debug.get();

            if (pictureValid && DebugFlags.debug.get()) {
                BufferedOutputStream str = null;
                try {
                    final File saveDir = Environment.getExternalStorageDirectory();
                    if (saveDir == null) {
                        // Returning here still runs the outer finally, so the bitmap is recycled.
                        return pictureValid;
                    }

                    final File file = new File(saveDir, "ad.png");
                    str = new BufferedOutputStream(new FileOutputStream(file), 8 * 1024);
                    picturePng.compress(Bitmap.CompressFormat.PNG, 100, str);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (null != str) {
                            str.close();
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Throwable t) {
            if (DebugFlags.debug.get()) {
                t.printStackTrace();
            }
        } finally {
            // The bitmap is always recycled before returning, so it must never escape this method.
            if (null != picturePng && !picturePng.isRecycled()) {
                picturePng.recycle();
            }
        }

        return pictureValid;
    }

    /** Returns true if every sampled pixel of the given bitmap is transparent or white. */
    private static boolean isBitmapValid(Bitmap p) {
        final int height = p.getHeight();
        final int width = p.getWidth();

        // Range of x and y values
        final int adjustedHeight = height - 1;
        final int adjustedWidth = width - 1;

        // Half the largest y. The diagonal pixel is only checked below this row, while the
        // mirrored pixel is always checked.
        final int reducedWidthAdjustedHeight = (adjustedHeight) >> 1;

        // Sample along the diagonal and its vertical mirror, stepping at least 10 pixels.
        int sampleGrid = Math.max(width / 10, 10);
        // Example: 320x50 gives a step of 32. At x=288, y = 288*49/319 = 44, so (288,44) and
        // (288,5) are sampled. Pixel 0 is transparent and -1 is opaque white.
        for (int x = 0; x < width; x += sampleGrid) {
            int y = x * adjustedHeight / adjustedWidth;
            if (y > reducedWidthAdjustedHeight) {
                int pixel = p.getPixel(x, y);
                if (pixel != Color.TRANSPARENT && pixel != Color.WHITE) {
                    DebugFlags.debug.get();
                    return false;
                }
            }
            int mirroredPixel = p.getPixel(x, adjustedHeight - y);
            if (mirroredPixel != Color.TRANSPARENT && mirroredPixel != Color.WHITE) {
                DebugFlags.debug.get();
                return false;
            }
        }
        return true;
    }

    /**
     * Check if the requested application has a connected network.
     *
     * @param context Android context
     * @return true if there is a connected network or the state cannot be checked, false otherwise
     */
    public static boolean isNetworkConnected(Context context) {
        // An unknown state counts as connected, so a null context, a missing service or any error
        // returns true.
        if (context == null) {
            return true;
        }

        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } catch (Throwable e) {
            return true;
        }
    }
}
