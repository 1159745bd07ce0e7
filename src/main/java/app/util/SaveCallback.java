package app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Runs after the user confirms. It returns the saved row uri as the RESULT_OK data and closes.
 */
final class SaveCallback implements ConfirmDialog.ConfirmListener {
    final OkClickListener parent;
    private final Uri uri2;

    SaveCallback(final OkClickListener parent, final Uri uri) {
        this.parent = parent;
        uri2 = uri;
    }

    @Override
    public final void onConfirmed() {
        final Intent it = new Intent();
        it.setData(uri2);
        parent.activity.setResult(Activity.RESULT_OK, it);
        parent.activity.finish();
    }
}
