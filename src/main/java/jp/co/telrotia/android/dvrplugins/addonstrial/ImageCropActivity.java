/*
 * CropActivity that adds an ad after the base onCreate. If the starting intent sets
 * "addon-ad-enabled" to false, the adLayout view is hidden. Otherwise a PlayerController from
 * BridgeFactory is shown, started with play and loaded under "ImageCrop". Every lifecycle override
 * forwards to the controller only if it was created.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.util.BridgeFactory;
import app.util.BuildUtil;
import app.util.CropActivity;
import app.util.ImageCropper;
import app.util.PlayerController;

public final class ImageCropActivity extends CropActivity {

	private PlayerController adController;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AD判定
		try {
			ViewGroup adLayout;
			if ((adLayout = (ViewGroup) findViewById(R.id.adLayout)) == null) {
				// A layout without adLayout leaves the controller null and shows no ad.
				return;
			}
			Intent intent = getIntent();
			final boolean adEnabled = intent.getBooleanExtra("addon-ad-enabled", true);
			if (!adEnabled) {
				// GONE also frees the space the ad view would take.
				adLayout.setVisibility(View.GONE);
				return;
			}
			final boolean forTest = BuildUtil.isDevelopmentBuild(this);
			final ImageCropper.AdUnitConfig imageCropConfig = new ImageCropper.AdUnitConfig(forTest);
			adController = BridgeFactory.create(imageCropConfig, forTest);

			if (adController != null) {
				adLayout.setVisibility(View.VISIBLE);
				adController.play();
				adController.load("ImageCrop", this, adLayout);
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
			// finally ensures that super.onPause, which Android requires, runs even if the
			// controller throws.
			super.onPause();
		}
	}

	@Override
	public final void onResume() {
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
	public final void onDestroy() {
		try {
			if (adController != null) {
				adController.pause();
			}
		} finally {
			// super.onDestroy likewise runs even if pause throws.
			super.onDestroy();
		}
	}

}
