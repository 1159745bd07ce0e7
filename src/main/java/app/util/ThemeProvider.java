package app.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.io.File;

/** Gives the list screens their icons in one size: the placeholder and the images' thumbnails. */
public interface ThemeProvider {
    /** Takes the icon size from the activity's display. */
    void init(Activity activity);

    /** The given icon in the list's icon size. */
    Drawable tint(Drawable drawable);

    /** A thumbnail of the image file, or null when it does not decode. Runs off the UI thread. */
    Drawable getThumbnail(File file);
}
