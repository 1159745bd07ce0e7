/*
 * CropImage screen with an optional ad. Unless the starting intent sets "addon-ad-enabled" to
 * false, setLayout uses the cropimagelite layout and loadAd fills its adLayout view through a
 * PlayerController from BridgeFactory. With the flag false, setLayout defers to the parent and
 * loadAd does nothing. The controller then stays null, and the lifecycle overrides forward to it
 * only when loadAd created it.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImage;

import app.util.BridgeFactory;
import app.util.BuildUtil;
import app.util.ImageCropper;
import app.util.PlayerController;

public final class CropImageLite extends CropImage {

	private PlayerController adController;

	///////////////////////////////////////////////////////////////////////////
	// ライフサイクル・オーバーライド
	///////////////////////////////////////////////////////////////////////////
	@Override
	protected final void setLayout(final int position) {
		Intent intent = getIntent();
		final boolean adEnabled = intent.getBooleanExtra("addon-ad-enabled", true);
		// An absent extra reads as true, so the Lite layout is the default.
		if (!adEnabled) {
			super.setLayout(position);
			return;
		}
		setContentView(R.layout.cropimagelite);
	}

	@Override
	protected final void loadAd() {
		Intent intent = getIntent();
		final boolean adEnabled = intent.getBooleanExtra("addon-ad-enabled", true);
		if (!adEnabled) {
			return;
		}
		try {
			ViewGroup adLayout;
			if ((adLayout = (ViewGroup) findViewById(R.id.adLayout)) == null) {
				return;
			}
			// Development builds get the test ad configuration.
			final boolean forTest = BuildUtil.isDevelopmentBuild(this);
			final ImageCropper.AdUnitConfig cropImageConfig = new ImageCropper.AdUnitConfig(forTest);
			adController = BridgeFactory.create(cropImageConfig, forTest);
			if (adController != null) {
				adLayout.setVisibility(View.VISIBLE);
				adController.load("CropImage", this, adLayout);
			}
		} catch (Exception e) {
			// AD関連のエラーは無視
		}
	}

	@Override
	protected final void onPause() {
		try {
			if (adController != null) {
				adController.skipForward();
			}
		} finally {
			// finally makes super.onPause run even if the controller throws, as Android requires
			// the super call.
			super.onPause();
		}
	}

	@Override
	protected final void onResume() {
		if (adController != null) {
			adController.release();
		}
		super.onResume();
		if (adController != null) {
			adController.stop();
		}
	}

	@Override
	public final void finish() {
		super.finish();
		if (adController != null) {
			adController.resume();
		}
	}

	@Override
	protected final void onStop() {
		super.onStop();
	}

	@Override
	protected final void onDestroy() {
		try {
			if (adController != null) {
				adController.pause();
			}
		} finally {
			// Same pattern: super.onDestroy runs even if pause throws.
			super.onDestroy();
		}
	}
}
