package app.util;

import android.os.IInterface;

/**
 * An object handed across a binder interface; BinderWrapper wraps and unwraps it.
 */
public interface IObjectWrapper extends IInterface {
}
