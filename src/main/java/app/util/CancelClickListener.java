/*
 * Cancel button handler. It closes the chooser with RESULT_CANCELED at once, unless the activity
 * is marked modified; then it asks through the shared confirm dialog and leaves the closing to
 * CancelCallback.
 */
package app.util;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final FileChooserActivity activity;

    CancelClickListener(final FileChooserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // warn
        if (activity.modified) {
            activity.showConfirmDialog(new CancelCallback(this));
        } else {
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
    }
}
