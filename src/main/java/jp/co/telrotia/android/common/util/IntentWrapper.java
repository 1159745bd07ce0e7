/*
 * Gives an Intent a Serializable form through ParcelableWrapper; getIntent casts the rebuilt
 * Parcelable back to Intent.
 */
package jp.co.telrotia.android.common.util;

import android.content.Intent;

/**
 * 直列化可能なIntentのラッパー。
 */
public final class IntentWrapper extends ParcelableWrapper {

	private static final long serialVersionUID = 1L;

	private IntentWrapper(final Intent intent) {
		super(intent);
	}

	public static IntentWrapper newInstance(final Intent intent) {
		return new IntentWrapper(intent);
	}

	public final Intent getIntent() {
		return (Intent) getParcelable();
	}
}
