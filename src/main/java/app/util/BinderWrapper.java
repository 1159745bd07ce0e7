package app.util;

import android.os.Binder;
import android.os.IBinder;

/**
 * Carries any object as a local binder. A wrapped binder is handed on as itself, and a wrapped
 * null as a null binder, so that writing a wrapped field and reading it back gives the same value.
 */
public final class BinderWrapper<T> extends Binder implements IObjectWrapper {
    private final T wrapped;

    public BinderWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static IObjectWrapper wrap(Object object) {
        return new BinderWrapper<>(object);
    }

    /** The object a BinderWrapper of this process holds, or null for null. */
    public static Object unwrap(IObjectWrapper wrapper) {
        return wrapper == null ? null : ((BinderWrapper<?>) wrapper).wrapped;
    }

    @Override
    public IBinder asBinder() {
        if (wrapped == null || wrapped instanceof IBinder) {
            return (IBinder) wrapped;
        }
        return this;
    }
}
