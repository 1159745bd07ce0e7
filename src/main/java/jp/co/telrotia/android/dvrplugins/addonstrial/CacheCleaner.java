/*
 * Handles a broadcast by passing its Context to a static method that ReflectiveLoader resolves by
 * name, discarding the int it returns; any failure is rethrown unchecked.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.util.ReflectiveLoader;

public class CacheCleaner extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			try {
				Object[] args = {context};
				((Integer) ReflectiveLoader.loadClass("o.\u0993").getMethod("\u02ca", Context.class).invoke(null, args)).intValue();
				return;
			} catch (Throwable e) {
				// invoke wraps the called method's exception; getCause passes on the inner one.
				throw e.getCause();
			}
		} catch (Throwable undeclared) {
			throw rethrow(undeclared);
		}
	}

	// checked例外を宣言なしでそのまま投げ直す
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
