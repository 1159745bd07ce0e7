/*
 * Supplies a fallback ImageRequest in which most features are switched off: the cache-aware decode
 * hands the work to BitmapTransform.decode, while the other decode, region decoding, cropping and
 * every action-bar query return null or false. Nothing is stored between calls, so the methods can
 * be called in any order.
 */
package jp.co.telrotia.android.ext.compat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImageView;

import app.util.BitmapTransform;
import app.util.DecoderKind;
import app.util.ImageRequest;
import app.util.SizeSpec;

public final class CupcakeCompatImpl implements ImageRequest {

	@Override
	public final void configure(final BitmapFactory.Options outOptions) {
	}

	@Override
	public final Bitmap decode(final Context context, final Uri uri,
			final int inSampleSize, final float degree, final Rect destRect,
			final SizeSpec destSize) {
		return null;
	}

	@Override
	public final Bitmap decode(final AtomicBoolean putCache,
			final Context context, final Uri uri, final int inSampleSize,
			final float degree, final Rect destRect, final SizeSpec destSize) {
		// destSize is dropped here; only the sample size, rotation and destination rectangle reach
		// BitmapTransform.
		return BitmapTransform.decode(putCache, context, uri, inSampleSize,
				degree, destRect);
	}

	@Override
	public final DecoderKind getDecoderKind() {
		return DecoderKind.DEFAULT;
	}

	@Override
	public final int getCacheSize(final Context context) {
		// A fixed value with no memory check; GBCompatImpl uses the inherited value as the floor
		// under its heap-based size.
		return 4194304;
	}

	@Override
	public final boolean canCropView(final CropImageView view) {
		return false;
	}

	@Override
	public final BitmapDrawable toDrawable(final Context context,
			final Bitmap bitmap) {
		// The context is ignored, so the drawable is built without Resources and takes no screen
		// density from them.
		return new BitmapDrawable(bitmap);
	}

	@Override
	public final boolean isHomeItem(final int itemId) {
		return false;
	}

	@Override
	public final boolean enableHomeUp(final Activity activity) {
		return false;
	}

	@Override
	public final boolean hasActionBar(final Activity activity) {
		return false;
	}

	@Override
	public final boolean usesRegionDecoder() {
		return false;
	}

	@Override
	public final Bitmap decodeRegion(final BufferedInputStream stream,
			final Rect decodeRect) {
		return null;
	}
}
