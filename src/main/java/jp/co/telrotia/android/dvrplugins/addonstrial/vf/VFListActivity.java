/*
 * A VfListActivity list screen that adds an ad banner in adLayout, tagged VFList, unless the
 * launching intent sets addon-ad-enabled to false. When no PlayerController is created, every
 * lifecycle override below just calls its super method. onPause and onDestroy run super in
 * finally, so a failing controller call cannot skip them. VFPickActivity inherits all of this.
 */
package jp.co.telrotia.android.dvrplugins.addonstrial.vf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import jp.co.telrotia.android.dvrplugins.addonstrial.R;

import app.util.AdPolicy;
import app.util.BridgeFactory;
import app.util.ImageCropper;
import app.util.PlayerController;
import app.util.VfListActivity;

public class VFListActivity extends VfListActivity
{

	private PlayerController	adBanner = null;


	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Exceptions from banner setup are dropped, so the list still opens without an ad.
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
					// BridgeFactory may return null, and the container is then left as laid out.
					if (adBanner != null) {
						adContainer.setVisibility(View.VISIBLE);
						adBanner.load("VFList", this, adContainer);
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


	@Override public void onResume()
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
