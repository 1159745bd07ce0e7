package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

/** SHELL: signatures only; the screen-crop issue writes the bodies. */
public class ChooserBuilder extends ActionChooser {
    public OnPickerFinishListener finishListener;
    public boolean showAll;

    public ChooserBuilder(Activity owner, Object unused, int requestCode, Intent... intents) {
    }

    public AlertDialog build(String title) {
        return null;
    }

    @Override
    public Dialog createDialog(String title) {
        return build(title);
    }
}
