package app.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Base of the small drawn icons: basePaint (white, anti-aliased strokes) is the paint that
 * subclasses copy; alpha and colour filter go to it. draw fills nothing itself.
 */
public abstract class BaseDrawable extends Drawable {
    protected final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected BaseDrawable() {
        basePaint.setColor(Color.WHITE);
        basePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
        basePaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        basePaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
