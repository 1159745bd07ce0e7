/*
 * ActionChooser's queryChoices supplies the apps that can take the intents. build either launches
 * one at once or wraps them all in an adapter, and tapping a row calls launch with that choice.
 * createDialog is ActionChooser's hook and returns build's result, so it can be null when no alert
 * was needed.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The ActionChooser as an alert with one row per app (a000_list_item_2: icon and label). Without
 * showAll, a single app is started at once and no dialog is made. Cancelling the alert calls
 * finishListener.
 */
public class ChooserBuilder extends ActionChooser {
    public OnPickerFinishListener finishListener;
    public boolean showAll;

    public ChooserBuilder(Activity owner, Object unused, int requestCode, Intent... intents) {
        super(owner, requestCode, intents);
    }

    public AlertDialog build(String title) {
        final List<Choice> choices = queryChoices();
        // With showAll false and no choices, nothing starts and null is returned, so callers must
        // accept a null dialog.
        if (!showAll && choices.size() <= 1) {
            if (choices.size() == 1) {
                launch(choices.get(0));
            }
            return null;
        }
        final PackageManager pm = owner.getPackageManager();
        final ArrayAdapter<Choice> adapter = new ArrayAdapter<Choice>(owner,
                ResourceIds.Layouts.a000_list_item_2, choices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The row layout's root must be a TextView, since the inflated view is cast to it
                // and its text is replaced by the app's label.
                final TextView row = (TextView) super.getView(position, convertView, parent);
                final Choice choice = getItem(position);
                row.setText(choice.info.loadLabel(pm));
                final Drawable icon = choice.info.loadIcon(pm);
                if (icon != null) {
                    // 32 dp in pixels, e.g. 64 px at density 2.0. setCompoundDrawables draws only
                    // with bounds set, so these bounds are what make the icon appear.
                    final int size = (int) (32 * owner.getResources().getDisplayMetrics().density);
                    icon.setBounds(0, 0, size, size);
                }
                row.setCompoundDrawables(icon, null, null, null);
                return row;
            }
        };
        return new AlertDialog.Builder(owner)
                .setTitle(title)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launch(adapter.getItem(which));
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Runs only when the alert is cancelled; picking an app does not call
                        // finishListener.
                        if (finishListener != null) {
                            finishListener.onFinish();
                        }
                    }
                })
                .create();
    }

    @Override
    public Dialog createDialog(String title) {
        return build(title);
    }
}
