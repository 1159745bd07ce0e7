package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.co.telrotia.thirdparty.com.cooliris.media.CropImageView;

/**
 * What the cropper asks of the platform, one implementation per API level
 * (jp.co.telrotia.android.ext.compat, chosen by CompatFactory).
 * <p>
 * A destRect is given in the coordinates of the image as decoded with inSampleSize and turned by
 * degree; decode returns that part of the image, at the best resolution the memory allows.
 */
public interface ImageRequest {
    void configure(BitmapFactory.Options outOptions);

    Bitmap decode(Context context, Uri uri, int inSampleSize, float degree, Rect destRect,
            SizeSpec destSize);

    /** putCache, when given, is set to whether the result may be kept for reuse. */
    Bitmap decode(AtomicBoolean putCache, Context context, Uri uri, int inSampleSize,
            float degree, Rect destRect, SizeSpec destSize);

    DecoderKind getDecoderKind();

    /** The bytes that one decoded bitmap may take. */
    int getCacheSize(Context context);

    boolean canCropView(CropImageView view);

    BitmapDrawable toDrawable(Context context, Bitmap bitmap);

    boolean isHomeItem(int itemId);

    boolean enableHomeUp(Activity activity);

    boolean hasActionBar(Activity activity);

    boolean usesRegionDecoder();

    Bitmap decodeRegion(BufferedInputStream stream, Rect decodeRect) throws IOException;
}
