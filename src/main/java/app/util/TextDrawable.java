/*
 * Draws one line of white, anti-aliased text centred in its bounds, with the text replaced through
 * accept.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class TextDrawable extends BaseDrawable implements StringCallback{

	private String text = "";

	private final Paint paint;

	private final float textSize;

	private Rect textBounds;

	public TextDrawable(final Context context) {
		// 18 scaled by display density, so 36 pixels at density 2.
		textSize = 18 * context.getResources().getDisplayMetrics().density;

		paint = new Paint();
		paint.setTextSize(textSize);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.LEFT);

		textBounds = new Rect();
	}

	
	public final void draw(final Canvas canvas) {
		super.draw(canvas);
		
		final String text = String.valueOf(this.text);
		final Paint paint = this.paint;

		paint.getTextBounds(text, 0, text.length(), textBounds);

		// Centres by measuring the text on each draw: with bounds 200 by 100 and text 80 by 20, x
		// is 60 and the baseline y is 60.
		canvas.drawText(text,
				getBounds().width() / 2 - textBounds.width() / 2,
				getBounds().height() / 2 + textBounds.height() / 2,
				paint);
	}

	@Override
	public final void accept(final String value) {
		// Invalidates only on a change, so repeated equal values cause no redraw.
		if (!text.equals(value)) {
			text = value;
			invalidateSelf();
		}
	}

}
