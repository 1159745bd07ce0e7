package app.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

/**
 * Offers the apps that answer a set of intents.
 * SHELL: signatures only; the screen-crop issue writes the bodies.
 */
public abstract class ActionChooser {
    public Interceptor interceptor;
    public ExcludeList excludeList;

    public abstract Dialog createDialog(String title);

    public interface Interceptor {
        Intent intercept(Context fromContext, Intent intent);
    }

    public interface OnPickerFinishListener {
        void onFinish();
    }
}
