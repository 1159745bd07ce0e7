package app.util;

import android.database.Cursor;
import android.provider.MediaStore;

/** Reads a MediaStore.Images row, queried with projection, into an AdInfo image record. */
public final class CursorReader {
    public static final String[] projection = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DESCRIPTION,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE,
            MediaStore.Images.Media.DATE_TAKEN,
    };

    private CursorReader() {
    }

    /** url becomes uriPrefix followed by the row's id. */
    public static void read(AdInfo info, Cursor cursor, String uriPrefix) {
        info.url = uriPrefix + cursor.getLong(0);
        info.title = cursor.getString(1);
        info.description = cursor.getString(2);
        info.latitude = cursor.getDouble(3);
        info.longitude = cursor.getDouble(4);
        info.startTime = cursor.getLong(5);
    }
}
