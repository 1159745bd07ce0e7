/*
 * The constructor marshals the Parcelable into bytes right away, so only the byte array is
 * serialized; getParcelable rebuilds a new object from those bytes on each call.
 */
package jp.co.telrotia.android.common.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 直列化可能なParcelableのラッパー。Parcelへ書き出したバイト列を保持し、取り出す時に復元する。
 */
public class ParcelableWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] marshalled;

	ParcelableWrapper(final Parcelable parcelable) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(parcelable, 0);
		marshalled = parcel.marshall();
		parcel.recycle();
	}

	public static ParcelableWrapper newInstance(final Parcelable parcelable) {
		return new ParcelableWrapper(parcelable);
	}

	public final Parcelable getParcelable() {
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(marshalled, 0, marshalled.length);
		// unmarshall leaves the position at the end of the data, so it has to be rewound before
		// readParcelable.
		parcel.setDataPosition(0);
		Parcelable ret = parcel.readParcelable(getClass().getClassLoader());
		parcel.recycle();
		return ret;
	}
}
