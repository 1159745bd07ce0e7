/*
 * The fields are set before show. Without checkNotice the dialog appears on every show. With it,
 * the key is stored as true the first time the dialog appears, not when OK is pressed, so
 * cancelling still counts as seen.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

/**
 * A notice with OK and Cancel. Tied by checkNotice to a preference key, it shows only once: later
 * shows skip the dialog and confirm at once.
 */
public final class ConfirmDialog {
    public interface ConfirmListener {
        void onConfirmed();
    }

    public int iconRes;
    public int titleRes;
    public int messageRes;
    public ConfirmListener listener;

    private final Activity activity;
    private SharedPreferences prefs;
    private String prefKey;

    public ConfirmDialog(final Activity activity) {
        this.activity = activity;
    }

    public void checkNotice(final SharedPreferences prefs, final int prefKeyRes) {
        this.prefs = prefs;
        // The key's resource string is read here, so the activity must be able to read resources
        // when checkNotice runs.
        this.prefKey = activity.getString(prefKeyRes);
    }

    public void show() {
        if (prefs != null) {
            if (prefs.getBoolean(prefKey, false)) {
                confirm();
                return;
            }
            // The flag is written before the dialog is built, so a crash or cancel still marks the
            // notice as shown.
            prefs.edit().putBoolean(prefKey, true).apply();
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A resource id of 0 leaves that part of the alert unset.
        if (iconRes != 0) builder.setIcon(iconRes);
        if (titleRes != 0) builder.setTitle(titleRes);
        if (messageRes != 0) builder.setMessage(messageRes);
        builder.setPositiveButton(R.string.button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                confirm();
            }
        });
        // Cancel only dismisses the alert; listener is not called.
        builder.setNegativeButton(R.string.button_cancel, null);
        builder.show();
    }

    private void confirm() {
        if (listener != null) {
            listener.onConfirmed();
        }
    }
}
