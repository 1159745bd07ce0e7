/*
 * Takes w, h, url, shouldUseCustomClose and lockOrientation from the command params, fills
 * non-positive sizes from view.ˎ and passes all five to view.ˎ.ˊ. supportsPlacement accepts inline
 * placements, refuses interstitial ones and defers any other type to MraidTask.
 */
package app.util;

import com.mopub.mobileads.MraidView;

import java.util.HashMap;

public final class ResizeCommand extends MraidTask {
	/* フィールド */

	private static int[] placementTypeMap;

	/**
	 * Lazily maps PlacementType ordinals to 1 for INLINE, 2 for INTERSTITIAL and 0 for the rest. A
	 * constant missing at runtime throws NoSuchFieldError, which leaves its slot at 0, so that
	 * type falls to the default branch.
	 */
	private static int[] getPlacementTypeMap() {
		int[] local = placementTypeMap;
		if (local == null) {
			local = new int[MraidView.PlacementType.values().length];
			try {
				local[MraidView.PlacementType.INLINE.ordinal()] = 1;
			} catch (final NoSuchFieldError ignore) {
			}

			try {
				local[MraidView.PlacementType.INTERSTITIAL.ordinal()] = 2;
			} catch (final NoSuchFieldError ignore) {
			}

			placementTypeMap = local;
		}
		return local;
	}

	public ResizeCommand(final HashMap params, final MraidView mraidView) {
		super(params, mraidView);
	}

	@Override
	final void execute() {
		int w = this.getIntParam("w");
		int h = this.getIntParam("h");
		String urlStr = this.getParam("url");
		boolean customClosePresent = this.getBoolParam("shouldUseCustomClose");
		boolean lockOrientation = this.getBoolParam("lockOrientation");

		// Missing or non-positive sizes fall back to the display controller's values.
		if (w <= 0) {
			// Example: w 0 and h 250 replace only the width.
			w = view.ˎ.ˏ;
		}
		if (h <= 0) {
			h = view.ˎ.ᐝ;
		}
		this.view.ˎ.ˊ(urlStr, w, h, customClosePresent,
				lockOrientation);
	}

	@Override
	protected final boolean supportsPlacement(
			MraidView.PlacementType placementType) {
		switch (getPlacementTypeMap()[placementType.ordinal()]) {
		case 1:
			return true;
		case 2:
			return false;
		default:
			return super.supportsPlacement(placementType);
		}
	}
}
