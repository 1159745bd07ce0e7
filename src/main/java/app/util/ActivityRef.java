/*
 * Wraps an object in a WeakReference; reference.get() returns null once the object is collected.
 */
package app.util;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/** Holds an activity weakly. */
public class ActivityRef {
    public final Reference<Object> reference;

    ActivityRef(Object activity) {
        this.reference = new WeakReference<Object>(activity);
    }
}
