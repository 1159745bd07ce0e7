/*
 * Checks the SDK level from the newest threshold down and returns the first implementation that
 * fits; below DONUT it falls back to CupcakeCompatImpl.
 */
package jp.co.telrotia.android.ext.compat;

import android.os.Build;

import app.util.DeviceInfo;
import app.util.ImageRequest;

/** Chooses the ImageRequest of the running API level. */
public final class CompatFactory {
	private CompatFactory() {
	}

	public static ImageRequest create() {
		final int sdk = DeviceInfo.getSdkVersion();
		// For example, level 10 fails this test and gets GBCompatImpl.
		if (sdk >= Build.VERSION_CODES.HONEYCOMB) {
			return new HCCompatImpl();
		}
		if (sdk >= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return new GBCompatImpl();
		}
		if (sdk >= Build.VERSION_CODES.ECLAIR) {
			return new EclairCompatImpl();
		}
		if (sdk >= Build.VERSION_CODES.DONUT) {
			return new DonutCompatImpl();
		}
		return new CupcakeCompatImpl();
	}
}
