/*
 * Serves read-only image files through openFile; the other provider operations return 0 or null.
 * onCreate builds an AlarmScheduler, and each matched file request passes it to ImageCropper to
 * schedule a cache cleanup. A DVRImageSlicer/<name> URI under this provider's authority is
 * resolved to a File by a static method found through Reflector, and that file is opened
 * read-only.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.AlarmManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

import app.util.AlarmScheduler;
import app.util.ImageCropper;
import o.\u0993;

public final class SlicerProvider extends ContentProvider
{
    @Override
    public final int delete(Uri uri, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public final String getType(Uri uri)
    {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values)
    {
        return null;
    }

    @Override
    public final boolean onCreate()
    {
        AlarmManager am = (AlarmManager)getContext().getSystemService(Context.ALARM_SERVICE);
        scheduler = new AlarmScheduler(am);
        return true;
    }
    private AlarmScheduler scheduler;

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return null;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        return 0;
    }

    @Override
    public final ParcelFileDescriptor openFile(Uri uri, String mode)
            throws FileNotFoundException
    {
        // Matches a single segment under DVRImageSlicer; deeper paths and other authorities return
        // null.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        matcher.addURI("jp.co.telrotia.android.app.dvrplugins.addonstrial.slicerprovider", "DVRImageSlicer/*", MATCH_FILE);

        switch (matcher.match(uri)) {
        case MATCH_FILE:
            // Segment 1 is the name after DVRImageSlicer, e.g. DVRImageSlicer/a.png gives a.png.
            String id = uri.getPathSegments().get(1);
            if (id == null) return null;
            // Cleanup is scheduled on every matched request with the value 60, before the file is
            // resolved.
            ImageCropper.scheduleCacheCleanup(scheduler, getContext(), 60);
            Context context = getContext();
            // 名前に対応する画像ファイルをリフレクション経由で取得する。
            File file;
            try {
                file = (File)\u0993.Reflector.findClass("o.\u0993")
                        .getMethod("\u02ca", Context.class, String.class)
                        .invoke(null, context, id);
            }
            catch (Throwable e) {
                // For an InvocationTargetException, the cause is the exception the resolving
                // method threw, and it is rethrown without wrapping.
                throw sneakyThrow(e.getCause());
            }
            // An unresolved name gives the caller a null descriptor rather than an exception.
            if (file == null) {
                return null;
            }
            return ParcelFileDescriptor.open(
                    file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
        return null;
    }

    // 検査例外を宣言なしでそのまま投げ直す。
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to an erased type variable lets a checked Throwable escape without a throws
        // clause; the method never returns, so callers can write throw in front of it.
        throw (T)thrown;
    }

    /**
     * Match code for the file path registered in openFile.
     */
    private static final int MATCH_FILE = 1;
}
