/*
 * Turns an Android Bundle into a HashMap that Java serialization can write, and turns such a map
 * back into a Bundle. newInstance walks each key and converts some values: CharSequences become
 * Strings, nested Bundles become nested BundleWrappers, Intents become IntentWrapper, and
 * Parcelables, Parcelable arrays and Parcelable lists become ParcelableWrapper. toBundle undoes
 * each of those wrappers and stores the result by its runtime type. Separately, marshall and
 * unmarshall turn a Bundle into a codec-encoded string of its Parcel bytes and back.
 */
package jp.co.telrotia.android.common.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util.BytesCodec;

/**
 * 直列化可能なBundle互換オブジェクト。HashMapから継承することで、数値や文字列、配列は自動的にラップされて
 * 直列化可能となる。Parcel化されたオブジェクトの必要な箇所に互換性がある。
 */
public final class BundleWrapper extends HashMap<String, Object> {

	/**
	 * Java serialization checks this value when reading a stored instance, so changing it makes
	 * earlier serialized wrappers unreadable.
	 */
	private static final long serialVersionUID = -2779542961830461547L;

	/**
	 * Bundleから直列化可能なBundleWrapperインスタンスを生成する
	 *
	 * @param bundle
	 */
	public static BundleWrapper newInstance(final Bundle bundle) {
		// A null or empty Bundle yields an empty map, never null, so toBundle later gives an empty
		// Bundle.
		if (bundle == null || bundle.isEmpty()) {
			return new BundleWrapper();
		}
		BundleWrapper retVal = new BundleWrapper(bundle.size());
		for (String k : bundle.keySet()) {
			Object tmpVal = bundle.get(k);
			// Bundle and Intent both implement Parcelable, so their branches must come before the
			// general Parcelable one, or they would be wrapped as plain ParcelableWrapper.
			if (tmpVal instanceof CharSequence) {
				// CharSequence values are stored as their String text, so any styling is not
				// carried over.
				tmpVal = tmpVal.toString();
			} else if (tmpVal instanceof Bundle) {
				tmpVal = newInstance((Bundle) tmpVal);
			} else if (tmpVal instanceof Intent) {
				tmpVal = IntentWrapper.newInstance((Intent) tmpVal);
			} else if (tmpVal instanceof Parcelable) {
				tmpVal = ParcelableWrapper.newInstance((Parcelable) tmpVal);
			} else if (tmpVal instanceof Parcelable[]) {
				// Arrays and lists of Parcelables are wrapped element by element; toBundle unwraps
				// them again.
				final Parcelable[] array = (Parcelable[]) tmpVal;
				final ParcelableWrapper[] wrapped = new ParcelableWrapper[array.length];
				for (int i = 0; i < array.length; i++) {
					wrapped[i] = ParcelableWrapper.newInstance(array[i]);
				}
				tmpVal = wrapped;
			} else if (tmpVal instanceof List && !((List<?>) tmpVal).isEmpty() && ((List<?>) tmpVal).get(0) instanceof Parcelable) {
				final ArrayList<ParcelableWrapper> wrapped = new ArrayList<ParcelableWrapper>();
				for (Object element : (List<?>) tmpVal) {
					wrapped.add(ParcelableWrapper.newInstance((Parcelable) element));
				}
				tmpVal = wrapped;
			}
			// Values of any other type, such as numbers, Strings and primitive arrays, are stored
			// as they are.
			retVal.put(k, tmpVal);
		}
		return retVal;
	}

	/**
	 * プライベートコンストラクタ
	 */
	private BundleWrapper() {
	}

	private BundleWrapper(int initialSize) {
		super(initialSize);
	}

	/**
	 * MapからBundleに変換する.
	 * ラップされた値は元のBundle、Intent、Parcelableへ戻し、直列化できない値は格納しない。
	 */
	public final Bundle toBundle() {
		return toBundle(this);
	}

	/**
	 * Rebuilds the Bundle in two steps per key: unwrap the value, with nested BundleWrappers
	 * recursing through toBundle, then store it by type.
	 */
	public static Bundle toBundle(final BundleWrapper hs) {
		Bundle bundle = new Bundle();
		for (String key : hs.keySet()) {

			Object tmp = hs.get(key);
			if (tmp instanceof BundleWrapper) {
				tmp = ((BundleWrapper) tmp).toBundle();
			} else if (tmp instanceof IntentWrapper) {
				tmp = ((IntentWrapper) tmp).getIntent();
			} else if (tmp instanceof ParcelableWrapper) {
				tmp = ((ParcelableWrapper) tmp).getParcelable();
			} else if (tmp instanceof ParcelableWrapper[]) {
				final ParcelableWrapper[] wrapped = (ParcelableWrapper[]) tmp;
				final Parcelable[] array = new Parcelable[wrapped.length];
				for (int i = 0; i < wrapped.length; i++) {
					array[i] = wrapped[i].getParcelable();
				}
				tmp = array;
			} else if (tmp instanceof List && !((List<?>) tmp).isEmpty() && ((List<?>) tmp).get(0) instanceof ParcelableWrapper) {
				final ArrayList<Parcelable> list = new ArrayList<Parcelable>();
				for (Object element : (List<?>) tmp) {
					list.add(((ParcelableWrapper) element).getParcelable());
				}
				tmp = list;
			}

			// Bundle is tested before Parcelable because a Bundle is also Parcelable; a null value
			// matches no branch, so its key is absent from the result.
			if (tmp instanceof Bundle) {
				bundle.putBundle(key, (Bundle) tmp);
			} else if (tmp instanceof Parcelable) {
				bundle.putParcelable(key, (Parcelable) tmp);
			} else if (tmp instanceof Serializable) {
				bundle.putSerializable(key, (Serializable) tmp);
			}
		}
		return bundle;
	}

	/***********************************************************************
	 * 数値、文字列の取得関連
	 ***********************************************************************/

	/**
	 * キー指定による整数の取得。Number型の値をintValue()メソッドでintへ変換する
	 *
	 * @param key
	 */
	public final int getInt(final String key, final int defVal) {
		Object tmpVal;
		// Any Number is narrowed with intValue: a Double 2.9 gives 2 and a Long 4294967297 gives
		// 1. Other types or an absent key give defVal.
		return (((tmpVal = get(key)) != null) && tmpVal instanceof Number) ? ((Number) tmpVal).intValue() : defVal;
	}

	/**
	 * キー指定による浮動小数点数の取得
	 *
	 * @param key
	 */
	public final float getFloat(final String key, final float defVal) {
		Object tmpVal;
		// Only a Float is accepted, unlike getInt: a Double or Integer under the key returns
		// defVal.
		return (((tmpVal = get(key)) != null) && tmpVal instanceof Float) ? ((Float) tmpVal).floatValue() : defVal;
	}

	/**
	 * キー指定による整数配列の取得
	 *
	 * @param key
	 */
	public final int[] getIntArray(final String key) {
		Object tmpVal;
		// Returns the stored array object itself, so changes to it change the map's value; any
		// other type gives null.
		return (((tmpVal = get(key)) != null) && tmpVal instanceof int[]) ? ((int[]) tmpVal) : null;
	}

	/**
	 * キー指定による文字列配列の取得
	 *
	 * @param key
	 */
	public final String[] getStringArray(final String key) {
		Object tmpVal;
		return (((tmpVal = get(key)) != null) && tmpVal instanceof String[]) ? ((String[]) tmpVal) : null;
	}

	/**
	 * キー指定によるサブマップ（サブBundle）の取得
	 *
	 * @param key
	 */
	public final BundleWrapper getBundle(final String key) {
		Object tmpVal;
		// newInstance keeps nested Bundles as BundleWrapper, so this returns the wrapper, not an
		// android Bundle.
		return (((tmpVal = get(key)) != null) && tmpVal instanceof BundleWrapper) ? ((BundleWrapper) tmpVal) : null;
	}

	///////////////////////////////////////////////////////////////////////////////////
	// Parcel, Bundle変換
	///////////////////////////////////////////////////////////////////////////////////

	/**
	 * Parcel文字列をBundleへ復号化。既定のコーデックで符号化されたParcelの文字列を受け取り、
	 * 復号しParcelからBundleへ変換して返す。
	 * <b>注意: Bundle内に直列化不能なオブジェクトが含まれるとエラーを引き起こすことがある</b>
	 *
	 * @param marshalledParcel
	 *            Parcelのマーシャリングをもとに、既定のコーデックで符号化した文字列
	 * @return Bundle復号データ
	 * @see BundleWrapper#toBundle(BundleWrapper)
	 */
	@Deprecated
	public static Bundle unmarshall(final String marshalledParcel) {
		return unmarshall(BytesCodec.DEFAULT, marshalledParcel);
	}

	/**
	 * Parcel文字列をBundleへ復号化。 エンコードされたParcelを文字列符号化として受け取り、
	 * codecで復号しParcelからBundleへ変換して返す。codecがnullの場合は既定のコーデックを使う。
	 * <b>注意: Bundle内に直列化不能なオブジェクトが含まれるとエラーを引き起こすことがある</b>
	 *
	 * @param codec
	 *            Parcelのマーシャリングデータを符号化/復号化するBytesCodec
	 * @param marshalledParcel
	 *            Parcelのマーシャリングをもとに、 codecで指定のコーデックで符号化された文字列
	 * @return Bundle復号データ
	 * @see Parcel#unmarshall(byte[], int, int)
	 * @see Parcel#readParcelable(ClassLoader)
	 * @see BundleWrapper#toBundle(BundleWrapper)
	 */
	public static Bundle unmarshall(BytesCodec codec, final String marshalledParcel) {
		if (codec == null) {
			codec = BytesCodec.DEFAULT;
		}
		byte[] b = codec.decode(marshalledParcel);
		Parcel parcel = Parcel.obtain();
		parcel.unmarshall(b, 0, b.length);
		// Parcel.unmarshall leaves the read position at the end of the data, so it is rewound
		// before reading.
		parcel.setDataPosition(0);
		// readParcelable expects the class-name header that writeParcelable writes, so the input
		// must be in the format marshall produces.
		Bundle ret = parcel.readParcelable(null);
		parcel.recycle();
		return ret;
	}

	/**
	 * Bundleをparcelへ直列化し、Parcel文字列に一元符号化。Bundleの内容をParcelへ直列化し、
	 * 既定のコーデックによる一元符号化を行う。
	 * <b>注意: Bundle内に直列化不能なオブジェクトが含まれるとエラーを引き起こすことがある</b>
	 *
	 * @param bundle
	 *            Parcel化を実施するBundleオブジェクト
	 * @return bundleのParcel直列化データを一元符号化した文字列
	 * @see BundleWrapper#toBundle(BundleWrapper)
	 */
	@Deprecated
	public static String marshall(final Bundle bundle) {
		return marshall(BytesCodec.DEFAULT, bundle);
	}

	/**
	 * Bundleをparcelへ直列化し、Parcel文字列に一元符号化。Bundleの内容をParcelへ直列化し、
	 * codecによる一元符号化を行う。codecがnullの場合は既定のコーデックを使う。
	 * <b>注意: Bundle内に直列化不能なオブジェクトが含まれるとエラーを引き起こすことがある</b>
	 *
	 * @param codec
	 *            Parcelのマーシャリングデータを文字列へ符号化するBytesCodec
	 * @param bundle
	 *            Parcel化を実施するBundleオブジェクト
	 * @return bundleのParcel直列化データを符号化した文字列
	 * @see Parcel#marshall()
	 * @see Parcel#writeParcelable(Parcelable, int)
	 * @see BundleWrapper#toBundle(BundleWrapper)
	 */
	public static String marshall(BytesCodec codec, final Bundle bundle) {
		Parcel parcel = Parcel.obtain();
		parcel.writeParcelable(bundle, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		// The bytes are taken before recycle, since the parcel must not be used after it goes back
		// to the pool.
		byte[] marshalled = parcel.marshall();
		parcel.recycle();
		if (codec == null) {
			codec = BytesCodec.DEFAULT;
		}
		return codec.encode(marshalled);
	}
}
