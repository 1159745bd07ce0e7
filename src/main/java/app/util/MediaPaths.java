/*
 * Holds fixed media-storage locations and looks up one image's details from the media store.
 * queryImageInfo takes the numeric id from a content URI, queries the external images table for
 * that row, and fills an AdInfo through CursorReader.
 */
package app.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImage;

public final class MediaPaths
{
    public static final String externalImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            .toString();

    public final static String cameraDir = Environment
            .getExternalStorageDirectory().toString()
            + "/DCIM/Camera";

    public final static String downloadDir = Environment
            .getExternalStorageDirectory().toString()
            + "/download";

    /**
     * Both paths are lowercased before hashing, so the hashes only match other hashes of
     * lowercased paths.
     */
    public final static int cameraDirHash = cameraDir.toLowerCase().hashCode();
    public final static int downloadDirHash = downloadDir.toLowerCase()
            .hashCode();

    public static AdInfo queryImageInfo(CropImage activity, Uri dataUri)
    {
        AdInfo result = null;
        Cursor cursor = null;
        try
        {
            // A URI whose last segment is not numeric makes parseId throw, and the method then
            // returns null.
            long imageId = ContentUris.parseId(dataUri);
            ContentResolver cr = activity.getContentResolver();
            // Since imageId is a parsed long, the where clause holds only the column name, "=" and
            // a number.
            String where = MediaStore.MediaColumns._ID + "=" + Long.toString(imageId);

            Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            cursor = cr.query(imageUri, CursorReader.projection, where, null,
                    null);

            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    result = new AdInfo();
                    // Rows are read relative to the external images URI plus a slash, not relative
                    // to dataUri.
                    CursorReader.read(result, cursor, imageUri.toString()
                            + "/");
                    // Set after read, so it replaces whatever timestamp read assigned.
                    result.timestamp = imageId;
                }

                cursor.close();
            }

            return result;
        }
        catch (Exception e)
        {
            // If something throws after result was created, the partly filled object is returned
            // instead of null.
            return result;
        }
    }

}
