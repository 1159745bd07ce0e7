/*
 * Draws an X whose two round-capped 4.5-pixel lines cross at the centre of the bounds, on top of
 * whatever BaseDrawable.draw paints first. The corner points are recomputed from the current
 * bounds on every draw.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.FloatMath;

public final class CrossMarkDrawable extends BaseDrawable
{

	/**
	 * A copy of basePaint, so the stroke settings below leave the base paint unchanged.
	 */
	private final Paint strokePaint = new Paint(basePaint);

	private int armLength;
	private Point center;
	private Point bottomLeft;
	private Point topLeft;
	private Point topRight;
	private Point bottomRight;

	public CrossMarkDrawable()
	{
		this.strokePaint.setStrokeWidth(4.5f);
		this.strokePaint.setStrokeCap(Paint.Cap.ROUND);
	}

	@Override
	public final void draw(Canvas canvas)
	{
		super.draw(canvas);
		// Each arm reaches half the smaller half-dimension divided by sqrt 2 on each axis. For
		// example, 100x80 bounds give min(50, 40) * 0.5 / 1.414 ≈ 14.1, truncated to 14, so one
		// line runs from (36, 54) to (64, 26).
		this.armLength = (int) (Math.min(this.getBounds().width() / 2, this.getBounds().height() / 2) * 0.5f / FloatMath.sqrt(2.0f));
		this.center = new Point(this.getBounds().width() / 2, this.getBounds().height() / 2);
		this.bottomLeft = new Point(this.center);
		this.bottomLeft.offset(-this.armLength, this.armLength);
		this.topLeft = new Point(this.center);
		this.topLeft.offset(-this.armLength, -this.armLength);
		this.topRight = new Point(this.center);
		this.topRight.offset(this.armLength, -this.armLength);
		this.bottomRight = new Point(this.center);
		this.bottomRight.offset(this.armLength, this.armLength);
		canvas.drawLine(this.bottomLeft.x, this.bottomLeft.y, this.topRight.x, this.topRight.y, this.strokePaint);
		canvas.drawLine(this.topLeft.x, this.topLeft.y, this.bottomRight.x, this.bottomRight.y, this.strokePaint);
	}
}
