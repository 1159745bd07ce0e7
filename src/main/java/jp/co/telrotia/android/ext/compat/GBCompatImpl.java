/*
 * Decodes images with BitmapRegionDecoder under a memory budget derived from the runtime's maximum
 * heap. decode first tries the requested region at full resolution through decodeSampled; if that
 * is refused and the caller asked for a sample size above 2, it picks a smaller sample size that
 * fits the budget and decodes the region again, and only then falls back to the inherited
 * BitmapTransform path. A successful region decode sets the caller's putCache flag to true only at
 * sample size 1.
 */
package jp.co.telrotia.android.ext.compat;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import app.util.BitmapTransform;
import app.util.DecoderKind;
import app.util.RegionDecoderKind;
import app.util.RegionRequest;
import app.util.SizeSpec;

public class GBCompatImpl extends EclairCompatImpl {

	/**
	 * Holds Runtime.maxMemory once read; 0 means it has not been read yet.
	 */
	private final AtomicLong cachedMaxMemory = new AtomicLong(0);

	@Override
	public final void configure(final BitmapFactory.Options options) {
		options.inPreferQualityOverSpeed = true;
	}

	@Override
	public final Bitmap decode(final Context context, final Uri uri,
			final int inSampleSize, final float degree, final Rect destRect,
			final SizeSpec destSize) {
		// A null putCache means the cache hint is simply not reported; both helpers check for
		// null.
		return decode(null, context, uri, inSampleSize, degree, destRect,
				destSize);
	}

	@Override
	public final Bitmap decode(final AtomicBoolean putCache,
			final Context context, final Uri uri, final int inSampleSize,
			final float degree, final Rect destRect, final SizeSpec destSize) {
		Bitmap bitmap;

		if ((bitmap = decodeSampled(putCache, context, uri, inSampleSize,
				degree, destRect, destSize)) != null) {
			return bitmap;
		}
		final int cacheSize = getCacheSize(context);
		// Bytes per pixel: 4 for ARGB_8888, 2 for any other config, so cacheSize / bytes is a
		// pixel count.
		final int bytes = Bitmap.Config.ARGB_8888.equals(destSize.config) ? 4 : 2;
		final int ss;

		if (inSampleSize > 2) {
			// Scale the destination rectangle back up to source pixels; e.g. a 500x400 destRect at
			// sample size 4 covers 2000x1600 source pixels, checked against cacheSize / 4 pixels
			// for ARGB_8888.
			final int w = destRect.width() * inSampleSize;
			final int h = destRect.height() * inSampleSize;

			// Only a sample size smaller than the requested one is worth a second region decode;
			// otherwise the inherited path handles it.
			if ((ss = SizeSpec.sampleSizeFor(w, h, cacheSize / bytes)) < inSampleSize) {
				final Rect rect = new RegionRequest(inSampleSize, (int) degree,
						destSize.maxWidth, destSize.maxHeight)
						.computeRegion(context.getContentResolver(), uri,
								destRect);

				if (rect != null) {
					bitmap = decodeRegionFromUri(putCache, context, uri, ss,
							degree, rect, destSize);
				}
			}
		}
		if (bitmap != null) {
			return bitmap;
		}
		// Reached when both region attempts gave nothing, which includes every request with
		// inSampleSize of 2 or less.
		return super.decode(putCache, context, uri, inSampleSize, degree,
				destRect, destSize);
	}

	private Bitmap decodeSampled(final AtomicBoolean putCache,
			final Context context, final Uri uri, int inSampleSize,
			final float degree, Rect destRect, final SizeSpec destSize) {
		if (putCache != null) {
			// Cleared first so a refused or failed decode never leaves a stale true from an
			// earlier call.
			putCache.set(false);
		}
		if (inSampleSize <= 0) {
			inSampleSize = 1;
		}
		final RegionRequest req = new RegionRequest(inSampleSize, (int) degree,
				destSize.maxWidth, destSize.maxHeight);
		final int cacheSize = getCacheSize(context);

		if (cacheSize > 0) {
			req.budget = cacheSize;
		}
		req.bytesPerPixel = Bitmap.Config.ARGB_8888.equals(destSize.config) ? 4 : 2;

		// A region too large for the budget is refused here, letting decode try a smaller sample
		// size instead.
		if (req.exceedsBounds(destRect)) {
			return null;
		}
		if ((destRect = req.computeRegion(context.getContentResolver(), uri,
				destRect)) == null) {
			return null;
		}
		// Always decoded at sample size 1, whatever inSampleSize was passed in.
		return decodeRegionFromUri(putCache, context, uri, 1, degree, destRect,
				destSize);
	}

	private static Bitmap decodeRegionFromUri(final AtomicBoolean putCache,
			final Context context, final Uri srcUri, final int inSampleSize,
			final float degree, final Rect decodeRect, final SizeSpec destSize) {
		BitmapRegionDecoder decoder = null;
		ParcelFileDescriptor descriptor = null;
		InputStream stream = null;
		Bitmap bitmap = null;

		if (putCache != null) {
			putCache.set(inSampleSize == 1);
		}
		try {
			final ContentResolver resolver = context.getContentResolver();

			try {
				// A file descriptor is tried first; if opening or decoding from it throws or
				// yields null, an input stream on the same URI is tried.
				descriptor = resolver.openFileDescriptor(srcUri, "r");
				decoder = BitmapRegionDecoder.newInstance(descriptor
						.getFileDescriptor(), false);
			} catch (final Exception e) {
			}
			if (decoder == null) {
				try {
					stream = resolver.openInputStream(srcUri);
					decoder = BitmapRegionDecoder.newInstance(stream, false);
				} catch (final Exception e) {
				}
			}
			if (decoder == null) {
				return null;
			}
			final BitmapFactory.Options options = new BitmapFactory.Options();

			options.inPreferredConfig = destSize.config;
			options.inPreferQualityOverSpeed = true;
			options.inSampleSize = inSampleSize;

			if (inSampleSize > 1) {
				options.inDither = true;
			}
			bitmap = decoder.decodeRegion(decodeRect, options);
			// Recycled and nulled at once so the finally block does not recycle it a second time.
			decoder.recycle();
			decoder = null;

			// Normalize orientation of the returning bitmap.
			bitmap = BitmapTransform.rotate(bitmap, (int) degree);
		} catch (final OutOfMemoryError e) {
			// Running out of memory during decode or rotation yields null instead of propagating
			// the error.
			bitmap = null;
		} finally {
			if (decoder != null) {
				decoder.recycle();
			}
			if (descriptor != null) {
				try {
					descriptor.close();
				} catch (final Exception e) {
				}
			}
			if (stream != null) {
				try {
					stream.close();
				} catch (final Exception e) {
				}
			}
		}
		return bitmap;
	}

	@Override
	public final boolean usesRegionDecoder() {
		return true;
	}

	@Override
	public final Bitmap decodeRegion(final BufferedInputStream stream,
			final Rect decodeRect) throws IOException {
		BitmapRegionDecoder decoder = null;

		try {
			decoder = BitmapRegionDecoder.newInstance(stream, false);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// The caller keeps ownership of stream, which is not closed here; an IOException from
			// newInstance propagates, and the decoder is recycled even when decoding fails.
			return decoder.decodeRegion(decodeRect, options);
		} finally {
			if (decoder != null) {
				decoder.recycle();
			}
		}
	}

	@Override
	public final DecoderKind getDecoderKind() {
		return RegionDecoderKind.REGION;
	}

	protected final long getMemoryBudget() {
		long memoryMax = cachedMaxMemory.get();

		if (memoryMax == 0) {
			memoryMax = java.lang.Runtime.getRuntime().maxMemory();
			// compareAndSet keeps the first stored value if two threads race; each caller still
			// returns the value it read itself.
			cachedMaxMemory.compareAndSet(0, memoryMax);
		}
		return memoryMax;
	}

	@Override
	public int getCacheSize(final Context context) {
		// An eighth of the heap, never below the inherited fixed size: a 64 MiB heap gives
		// 8388608, while a 16 MiB heap gives 2097152, so 4194304 is used.
		return (int) Math.max(getMemoryBudget() >> 3,
				super.getCacheSize(context));
	}
}
