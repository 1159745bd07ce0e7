package app.util;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Tells whether an image lies in another app's private place, where the apps it is handed to may
 * not read it: an app's data folder (/data/data/PKG, /data/user/N/PKG) or its folder under the
 * shared storage's Android/data or Android/obb. This app's own places count as safe.
 */
public final class UnsafeCheck {
    private final Context context;

    public UnsafeCheck(Context context) {
        this.context = context;
    }

    /** outOwnerPackage gets the owning app's package when the image is in a private place. */
    public boolean isUnsafe(Uri uri, AtomicReference<String> outOwnerPackage) {
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        final String path = new File(uri.getPath()).getAbsolutePath();
        final String external = Pattern.quote(Environment.getExternalStorageDirectory().getAbsolutePath());
        final Matcher m = Pattern.compile("^(?:/data/data|/data/user/\\d+|" + external
                + "/Android/(?:data|obb))/([^/]+)/.+").matcher(path);
        if (!m.matches() || m.group(1).equals(context.getPackageName())) {
            return false;
        }
        if (outOwnerPackage != null) {
            outOwnerPackage.set(m.group(1));
        }
        return true;
    }
}
