/*
 * Converts bytes to and from URL-safe Base64 text with the Android utility; encoding leaves out
 * padding and line breaks.
 */
package app.util;

import android.util.Base64;

public final class Base64Codec implements BytesCodec {
	Base64Codec() {}

	@Override
	public final String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
	}

	@Override
	public final byte[] decode(String encoded) {
		return Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP);
	}

}
