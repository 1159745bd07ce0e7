/*
 * Application object that reports no session ID and works out a display mode from two inputs: a
 * tablet resource flag, read once and cached, and the current screen orientation.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.Application;
import android.util.DisplayMetrics;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.util.AdPolicyApp;

public class LiteApp extends Application implements AdPolicyApp {

	private final AtomicBoolean firstRun = new AtomicBoolean(true);
	private final AtomicReference<Integer> cachedScreenType = new AtomicReference<Integer>();

	@Override
	public String getSessionId() {
		return null;
	}

	/*
	 * 画面種別を返す。1: ハンドヘルド、2: タブレット。
	 * タブレットでdisplayTypeにビット4が指定され、縦長表示の場合は4を返す。
	 */
	@Override
	public final int getDisplayMode(final int displayType) {
		Integer screenType = cachedScreenType.get();
		if (screenType == null) {
			final boolean isTablet = getResources().getBoolean(R.integer.tabletFlag);
			screenType = isTablet ? 2 : 1;
			cachedScreenType.set(screenType);
		}

		// Example: a tablet asked with displayType 5 (value 4 set) on a screen 1200 wide and 1920
		// tall returns 4, and in landscape returns 2. displayType 3, or a handset, returns the
		// cached type.
		if ((screenType == 1) || ((displayType & 4) == 0)) {
			return screenType;
		}

		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		if (metrics.heightPixels > metrics.widthPixels) {
			return 4;
		}

		return screenType;
	}
}
