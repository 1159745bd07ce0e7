/*
 * Adds action-bar and hardware-layer support on top of GBCompatImpl: cropping is allowed only on
 * hardware-accelerated views not using a software layer, the home item and up button go through
 * the activity's ActionBar, and the cache size grows to a quarter of the heap.
 */
package jp.co.telrotia.android.ext.compat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImageView;

public class HCCompatImpl extends GBCompatImpl {

	@Override
	public final boolean canCropView(final CropImageView view) {
		final boolean cropEnable;

		try {
			// Views without hardware acceleration are refused; past this check cropEnable is true,
			// so the hardware and none layer types return true.
			if ((cropEnable = view.isHardwareAccelerated()) == false) {
				return false;
			}

			switch (view.getLayerType()) {

			case View.LAYER_TYPE_HARDWARE:
			case View.LAYER_TYPE_NONE:
				return cropEnable;

			case View.LAYER_TYPE_SOFTWARE:
				return false;

			}
			// Any other layer type.
			return true;

		} catch (final Exception ignored) {
		}
		// An exception from either view query counts as not croppable.
		return false;
	}

	@Override
	public final boolean isHomeItem(final int itemId) {
		return itemId == android.R.id.home;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <blockquote>
	 * 
	 * <pre>
	 * <code>
	 *	ActionBar actionBar = getActionBar();
	 *	
	 *	if (actionBar != null) {
	 *		actionBar.setDisplayHomeAsUpEnabled(true);
	 *	}
	 * </code>
	 * </pre>
	 * 
	 * </blockquote>
	 */
	@Override
	public final boolean enableHomeUp(final Activity activity) {
		// activity must not be null; true means the up affordance was turned on.
		final ActionBar actionBar = activity.getActionBar();

		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			return true;
		}
		return false;
	}

	/**
	 * {@inheritDoc}
	 * <p>
	 * <blockquote>
	 * 
	 * <pre>
	 * <code>
	 *	ActionBar actionBar = getActionBar();
	 *	return (actionBar != null);
	 * </code>
	 * </pre>
	 * 
	 * </blockquote>
	 */
	@Override
	public final boolean hasActionBar(final Activity activity) {
		return (activity.getActionBar() != null);
	}

	@Override
	public final int getCacheSize(final Context context) {
		// super here is GBCompatImpl's eighth-of-heap size, so the result is the larger of a
		// quarter of the heap and 4194304; a 64 MiB heap gives 16777216.
		return (int) Math.max(getMemoryBudget() >> 2,
				super.getCacheSize(context));
	}
}
