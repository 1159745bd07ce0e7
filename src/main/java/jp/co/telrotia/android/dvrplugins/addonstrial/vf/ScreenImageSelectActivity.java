/*
 * An image-selection screen built on FileSelectActivity that can show an ad banner inside the view
 * with id adLayout. onCreate hides that container when the launching intent's addon-ad-enabled
 * extra is false, which defaults to true. Otherwise it builds a PlayerController and loads it
 * there under the tag ImgList. The pause, resume, finish and destroy overrides then call that
 * controller only when one was created.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

import app.util.AdPolicy;
import app.util.BridgeFactory;
import app.util.FileSelectActivity;
import app.util.ImageCropper;
import app.util.PlayerController;

//		イメージ選択用Activity
public class ScreenImageSelectActivity extends FileSelectActivity
{

	private PlayerController	adBanner = null;


	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Any exception during banner setup is swallowed, so the screen still works without an ad.
		try {
			ViewGroup adContainer = (ViewGroup) findViewById(R.id.adLayout);
			if (adContainer != null) {
				Intent intent = this.getIntent();
				boolean isAdEnabled = intent.getBooleanExtra("addon-ad-enabled",true);

				if (!isAdEnabled) {
					adContainer.setVisibility(View.GONE);
				} else {
					boolean free = AdPolicy.isAdAllowed(this);
					adBanner = BridgeFactory.create(new ImageCropper.AdUnitConfig(free), free);
					// The factory may return null, and the container then keeps its layout
					// visibility.
					if (adBanner != null) {
						adContainer.setVisibility(View.VISIBLE);
						adBanner.load("ImgList", this, adContainer);
					}
				}
			}
		} catch (Exception e) {}
	}


	@Override protected void onPause()
	{
		try {
			if (adBanner != null) {
				adBanner.skipForward();
			}
		} finally {
			super.onPause();
		}
	}


	@Override protected void onResume()
	{
		if (adBanner != null) {
			adBanner.release();
		}
		super.onResume();
		if (adBanner != null) {
			adBanner.stop();
		}
	}


	public void finish()
	{
		super.finish();
		if (adBanner != null) {
			adBanner.resume();
		}
	}


	@Override public void onStop()
	{
		super.onStop();
	}


	@Override public void onDestroy()
	{
		try {
			if (adBanner != null) {
				adBanner.pause();
			}
		} finally {
			super.onDestroy();
		}
	}


}
