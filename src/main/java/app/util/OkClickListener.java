/*
 * OK button handler. If the chosen image differs from the saved one, it asks first. Otherwise it
 * writes the image path into the row, updating when a row URI exists and inserting when none does,
 * then finishes with RESULT_OK and the row URI as data.
 */
package app.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class OkClickListener implements View.OnClickListener {
    final FileChooserActivity activity;

    OkClickListener(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Dirty only when the two URIs are different objects and not equal. A null saved value
        // with a current value gives true; the same object or two equal URIs give false; a saved
        // value with a null current gives true.
        final boolean dirty = (activity.savedImageUri != activity.currentImageUri) ? (activity.savedImageUri != null && activity
                .savedImageUri.equals(activity.currentImageUri))
                ? false
                : true
                : false;
        // A changed image is asked about first; nothing is written unless the user confirms.
        if (dirty) {
            activity.showConfirmDialog(new SaveCallback(this));
            return;
        }
        Uri resultUri = null;
        if (activity.originalUri != null) {
            resultUri = onSaveVF(activity.currentImageUri, activity.originalUri,
                    activity.getContentResolver());
        } else {
            resultUri = onAddVF(activity.currentImageUri, activity.getContentResolver());
        }
        // caused by contentProvider error
        if (resultUri == null) {
            // The screen stays open and no result data is set.
            return;
        }

        final Intent it = new Intent();
        it.setData(resultUri);
        activity.setResult(Activity.RESULT_OK, it);
        activity.finish();
    }

    /**
     * Column p gets a file URI string when BitmapLoader resolves a file, or otherwise the picked
     * URI's own string; it is null when no image is chosen. onSaveVF builds it the same way.
     */
    private Uri onAddVF(final Uri iconUri, final ContentResolver resolver) {
        final Uri cp = Uri.parse("content://jp.co.telrotia.android.dvrplugins.addonstrial.vf.vfcontentprovider");

        final ContentValues values = new ContentValues();
        // put current uri
        if (iconUri != null) {
            final File file = BitmapLoader.getFileFromUri(resolver, iconUri);
            values.put("p", file != null ? Uri.fromFile(file)
                    .toString() : iconUri.toString());
        } else {
            values.put("p", (String)null);
        }
        return resolver.insert(cp, values);
    }

    private Uri onSaveVF(final Uri iconUri, final Uri lastUri,
            final ContentResolver resolver) {
        final ContentValues values = new ContentValues();
        // put current uri
        if (iconUri != null) {
            final File file = BitmapLoader.getFileFromUri(resolver, iconUri);
            values.put("p", file != null ? Uri.fromFile(file)
                    .toString() : iconUri.toString());
        } else {
            values.put("p", (String)null);
        }
        // The row URI is returned whatever update reports, so saving an existing row always lets
        // the screen close.
        resolver.update(lastUri, values, null, null);
        return lastUri;
    }
}
