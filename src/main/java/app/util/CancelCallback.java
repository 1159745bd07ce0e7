/*
 * Confirm action for the cancel warning: once the user agrees, it ends the chooser with
 * RESULT_CANCELED and writes nothing.
 */
package app.util;

import android.app.Activity;

final class CancelCallback implements ConfirmDialog.ConfirmListener {
    final CancelClickListener parent;

    CancelCallback(final CancelClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirmed() {
        parent.activity.setResult(Activity.RESULT_CANCELED);
        parent.activity.finish();
    }
}
