package app.util;

/**
 * Runs after the user confirms. The confirmed image counts as saved, so OK runs once more and
 * writes it, returns the row uri as the RESULT_OK data and closes.
 */
final class SaveCallback implements ConfirmDialog.ConfirmListener {
    final OkClickListener parent;

    SaveCallback(final OkClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onConfirmed() {
        parent.activity.savedImageUri = parent.activity.currentImageUri;
        parent.onClick(null);
    }
}
