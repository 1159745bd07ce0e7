package app.util;

import android.app.Activity;
import android.content.Context;

/** Holds an activity weakly and gives it as a Context. */
public final class ActivityContextRef extends ActivityRef {
    public ActivityContextRef(Activity activity) {
        super(activity);
    }

    public Context get() {
        final Object activity = reference.get();
        return activity instanceof Context ? (Context) activity : null;
    }
}
