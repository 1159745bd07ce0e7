package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;

/** An activity that is only the alert that createDialog builds; the alert shows on creation. */
public abstract class BaseAlertActivity extends Activity {
    private AlertDialog dialog;

    protected abstract AlertDialog createDialog();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialog = createDialog();
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
