/*
 * Draws a styled copy of a bitmap: alpha, optional emboss, a circular or rounded-corner clip,
 * grayscale or invert pixel effects, and a border. BitmapStyle carries the settings and can
 * round-trip through a Bundle under short keys. applyStyle scales radius and border width by the
 * screen density captured in the constructor. It draws into a new bitmap, then runs the pixel
 * effects, then strokes the border, and finally recycles the source.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Bundle;

public final class BitmapStyler {
    /**
     * Radius and border width are in density-independent units, and alpha runs from 0 to 255. Bit
     * 0x1 of effects turns on grayscale and bit 0x2 turns on invert.
     */
    public static final class BitmapStyle {
        public int alpha;
        public int blurRadius;
        public int borderColor;
        public int borderWidth;
        public boolean circle;
        public int effects;
        public boolean emboss;
        public int radius;
        
        /**
         * The default borderColor of -1 is opaque white as an ARGB int. Because the border and
         * radius are non-zero, a default style counts as styled.
         */
        public BitmapStyle() {
            radius = 5;
            borderWidth = 3;
            alpha = 255;
            borderColor = -1;
            effects = 0;
            emboss = false;
            blurRadius = 0;
        }

        /**
         * The keys and their defaults must match fromBundle, or a saved value will not survive the
         * round trip.
         */
        public final Bundle toBundle() {
            Bundle vals = new Bundle();
            vals.putInt("r", radius);
            vals.putInt("w", borderWidth);
            vals.putInt("a", alpha);
            vals.putInt("c", borderColor);
            vals.putInt("b", blurRadius);
            vals.putInt("f", effects);
            vals.putBoolean("e", emboss);
            vals.putBoolean("cl", circle);
            return vals;
        }

        /**
         * A null bundle, or any missing key, falls back to the same values the constructor sets.
         */
        public static BitmapStyle fromBundle(Bundle vals) {
            BitmapStyle style = new BitmapStyle();
            if (vals != null) {
                style.radius = vals.getInt("r", 5);
                style.borderWidth = vals.getInt("w", 3);
                style.alpha = vals.getInt("a", 255);
                style.borderColor = vals.getInt("c", -1);
                style.effects = vals.getInt("f", 0);
                style.emboss = vals.getBoolean("e", false);
                style.blurRadius = vals.getInt("b", 0);
                style.circle = vals.getBoolean("cl", false);
            }
            return style;
        }

        /**
         * Only a blur radius or a border colour does not count as a style, so applyStyle would
         * hand back the source unchanged.
         */
        public final boolean hasStyle() {
            return alpha != 255 || borderWidth != 0 || radius != 0 || effects != 0 || emboss || circle;
        }
    }

    /**
     * Pixels per density-independent unit, used to turn style sizes into pixels.
     */
    final float density;

    public BitmapStyler(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }


    /**
     * Returns the source itself when there is nothing to apply or the source is null. Otherwise it
     * returns a new bitmap of the same size and recycles the source, so the caller must stop using
     * the source.
     */
    public final Bitmap applyStyle(Bitmap source, BitmapStyle style) {
        if (!style.hasStyle() || source == null) {
            return source;
        }
        // For example, radius 5 at density 2.0 gives a 10px corner radius.
        float rad = style.radius * density;
        float border = style.borderWidth * density;
        
        // The 8888 format is chosen whenever the result can contain transparent pixels. A fully
        // opaque square result uses the smaller 565 format.
        Bitmap.Config config = (rad > 0.0F || style.alpha != 255 || source.hasAlpha() || style.circle) ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), config);
        Canvas canvas = new Canvas(result);
        Paint sourcePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        sourcePaint.setAlpha(style.alpha);
        
        if (style.emboss) {
            // The blur radius is only used by the emboss filter.
            sourcePaint.setMaskFilter(new EmbossMaskFilter(new float[] { 5.0f, 5.0f, 8.0f }, 0.5f, 8.0f, (float)style.blurRadius));
        }
        
        Path clipPath = new Path();
        Path borderPath = null;
        RectF bounds = new RectF(0f, 0f, (float)source.getWidth(), (float)source.getHeight());
        int saveCount = canvas.getSaveCount();
        
        // The circle is centred at half the width on both axes.
        if (style.circle) {
            float radius = bounds.width() / 2;
            float inset = 0f;
            // The stroke is half the border width and sits a quarter of the border width inside
            // the edge, so its outer edge meets the circle edge. For example, a 6px border gives
            // an inset of 1.5 and a 3px stroke that covers the radius from -3 to 0.
            if (border > 0f) {
                inset = border / 4;
                border = border / 2;
                // The save lets the clip be undone before the border is drawn, so the stroke is
                // not clipped away.
                canvas.save();
                borderPath = new Path();
                borderPath.addCircle(radius, radius, radius - inset, Path.Direction.CW);
            }
            clipPath.addCircle(radius, radius, radius - inset, Path.Direction.CW);
            canvas.clipPath(clipPath);
        } else if (rad > 0f) {
            // The same half-width stroke and quarter-width inset as the circle case apply, with
            // the corner radius shrunk by the inset so the corners stay concentric.
            if (border > 0f) {
                float inset = border / 4;
                border = border / 2;
                canvas.save();
                bounds = new RectF(inset, inset, (float)source.getWidth() - inset, (float)source.getHeight() - inset);
                rad -= inset;
                borderPath = new Path();
                borderPath.addRoundRect(bounds, rad, rad, Path.Direction.CW);
            }
            clipPath.addRoundRect(bounds, rad, rad, Path.Direction.CW);
            canvas.clipPath(clipPath);
        } else if (border > 0f) {
            // With no rounding there is no clip. The rectangle only serves as the border path,
            // drawn at the full border width and centred on the bitmap edge, so half of the stroke
            // falls outside.
            clipPath.addRect(bounds, Path.Direction.CW);
        }
        
        // The paint carries the alpha and any emboss filter, and the active clip shapes the
        // drawing.
        canvas.drawBitmap(source, 0f, 0f, sourcePaint);
        FilterChain chain = null;
        // When both bits are set, invert wraps the grayscale op, so invert runs first and
        // grayscale runs after it.
        if (style.effects != 0) {
            chain = new FilterChain();
            if ((style.effects & 0x1) != 0) {
                GrayscalePixelOp gray = new GrayscalePixelOp();
                if (chain.filter == null) {
                    chain.filter = gray;
                } else {
                    chain.filter = new FilterChain.SequentialFilter(gray, chain.filter);
                }
            }
            if ((style.effects & 0x2) != 0) {
                InvertPixelOp invert = new InvertPixelOp();
                if (chain.filter == null) {
                    chain.filter = invert;
                } else {
                    chain.filter = new FilterChain.SequentialFilter(invert, chain.filter);
                }
            }
        }
        
        // The effects run on the drawn result before the border is added, so the border colour is
        // left unaltered.
        if (chain != null && chain.filter != null) {
            int height = result.getHeight();
            int width = result.getWidth();
            int[] pixels = new int[width * height];
            result.getPixels(pixels, 0, width, 0, 0, width, height);
            chain.filter.apply(pixels);
            result.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        
        // The save count changes only if a bordered clip was saved above.
        if (canvas.getSaveCount() != saveCount) {
            canvas.restore();
        }
        
        if (border > 0f) {
            Paint borderPaint = new Paint(sourcePaint);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(style.borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(border);
            // The border paint copies the source paint's alpha and mask filter. SRC replaces the
            // pixels under the stroke instead of blending with them.
            borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            canvas.drawPath((borderPath != null) ? borderPath : clipPath, borderPaint);
        }
        
        // Any error from recycling is ignored, since the styled result is already complete.
        try {
            if (!source.isRecycled()) {
                source.recycle();
            }
        } catch (Exception ex) {
        }
        
        return result;
    }
}
