/*
 * Retargets launch intents aimed at BridgeLauncher or CropImage to BridgeLauncherLite or
 * CropImageLite. When it does, it copies the "addon-ad-enabled" flag from a base intent.
 * buildCropIntent wraps a qualifying pick request in a crop intent inside a BridgeLauncher intent,
 * then redirects it. createInterceptor applies the same BridgeLauncher redirect to intents passing
 * through an ActionChooser, and launchIntent applies the CropImage redirect before the parent
 * starts the intent.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import jp.co.telrotia.android.ext.content.BridgeLauncher;
import jp.co.telrotia.thirdparty.com.cooliris.media.CropImage;

import app.util.ActionChooser;

/**
 * {@link jp.co.telrotia.android.ext.content.BridgeLauncher} のLite版。
 * CropImage宛てのIntentをCropImageLiteへ差し替え、広告表示フラグ("addon-ad-enabled")を引き継ぐ。
 */
public class BridgeLauncherLite extends BridgeLauncher {

	/**
	 * CropImage宛てのIntentであれば、宛先をCropImageLiteへ差し替える
	 *
	 * @param contextActivity
	 * @return 差し替えた場合true
	 */
	private static boolean redirectCropIntent(Activity contextActivity, Intent intent) {
		if (intent == null) {
			return false;
		}
		ComponentName componentName;
		// Only explicit intents are matched, by comparing the component's class name; implicit
		// intents are left unchanged.
		if (((componentName = intent.getComponent()) != null)
				&& CropImage.class.getName().equals(componentName.getClassName())) {
			intent.setClass(contextActivity, CropImageLite.class);
			return true;
		}
		return false;
	}

	public static void copyAdEnabledExtra(Intent intent, Intent baseIntent) {
		if (intent == null || baseIntent == null) {
			return;
		}
		// A base intent without the extra counts as true, so ads stay on unless the base
		// explicitly sets false.
		intent.putExtra("addon-ad-enabled", baseIntent.getBooleanExtra("addon-ad-enabled", true));
	}

	static Intent buildCropIntent(final ScreenCropActivity activity, Intent requestIntent, Intent baseIntent) {
		activity.getPackageManager();
		Intent launchIntent = null;
		String action = requestIntent.getAction();
		boolean related = Intent.ACTION_GET_CONTENT.equals(action)
				|| "jp.co.telrotia.android.app.dskvzr.ACTION_PICKFILE".equals(action);
		// The request qualifies only with one of the two pick actions, any non-null String "crop"
		// extra and a data URI; otherwise launchIntent stays null and null is returned.
		if (related && (requestIntent.getStringExtra("crop") != null) && (requestIntent.getData() != null)) {
			// Copying the request keeps its data and extras for CropImage; only the action and the
			// target class change.
			Intent innerIntent = new Intent(requestIntent);
			innerIntent.setAction("jp.co.telrotia.android.thirdparty.com.android.camera.action.CROP");
			innerIntent.setClass(activity, CropImage.class);
			launchIntent = new Intent();
			launchIntent.putExtra(Intent.EXTRA_INTENT, innerIntent);
			launchIntent.setClass(activity, BridgeLauncher.class);
		}
		// Trace: a qualifying request builds an intent targeting BridgeLauncher, so
		// redirectBridgeIntent returns true, the crop check is short-circuited and the ad flag is
		// copied. A null launchIntent makes both checks return false.
		boolean saved = redirectBridgeIntent(activity, launchIntent) || redirectCropIntent(activity, launchIntent);
		if (saved && (launchIntent != null) && (baseIntent != null)) {
			copyAdEnabledExtra(launchIntent, baseIntent);
		}
		return launchIntent;
	}

	///////////////////////////////////////////////////////////////////
	// クラス編集・判定系
	///////////////////////////////////////////////////////////////////

	/**
	 * BridgeLauncher宛てのIntentであれば、宛先をBridgeLauncherLiteへ差し替える
	 *
	 * @param context
	 * @return 差し替えた場合true
	 */
	static boolean redirectBridgeIntent(Context context, Intent intent) {
		if (intent == null) {
			return false;
		}
		ComponentName componentName;
		if (((componentName = intent.getComponent()) != null)
				&& BridgeLauncher.class.getName().equals(componentName.getClassName())) {
			intent.setClass(context, BridgeLauncherLite.class);
			return true;
		}
		return false;
	}

	public static ActionChooser.Interceptor createInterceptor(final Intent baseIntent) {
		return new ActionChooser.Interceptor() {
			@Override
			public final Intent intercept(Context fromContext, Intent intent) {
				// Only redirected intents get the flag; the same intent object is changed in place
				// and returned.
				if (redirectBridgeIntent(fromContext, intent)) {
					copyAdEnabledExtra(intent, baseIntent);
				}
				return intent;
			}
		};
	}

	/**
	 * Intentの実行前に、CropImage宛てであればCropImageLiteへ差し替えて広告表示フラグを引き継ぐ
	 */
	@Override
	public final void launchIntent(Intent startActivity) {
		if (startActivity == null) {
			return;
		}
		// The flag is taken from the intent that started this launcher, defaulting to true.
		if (redirectCropIntent(this, startActivity)) {
			Intent baseIntent = getIntent();
			if (startActivity != null && baseIntent != null) {
				startActivity.putExtra("addon-ad-enabled", baseIntent.getBooleanExtra("addon-ad-enabled", true));
			}
		}
		super.launchIntent(startActivity);
	}
}
