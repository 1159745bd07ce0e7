/*
 * Draws an arrow that points up and to the right, centred on the drawable's size. It is one
 * diagonal shaft plus two short head strokes from its tip, and all of it is recomputed from the
 * current bounds on every draw.
 */
package app.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public final class ArrowIcon extends BaseDrawable {
    private final Paint paint = new Paint(basePaint);
    private Point bottomLeft;
    private Point topRight;
    private Point arrowLeft, arrowDown;
    private int armLength; // offset from center along each axis
    private int tipLength;
    private Point center;

    public ArrowIcon() {
        super();
        // Round caps let the three strokes that meet at the tip look joined instead of showing
        // square ends.
        paint.setStrokeWidth(4.5f);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public final void draw(final Canvas canvas) {
        super.draw(canvas);

        // For 100 by 80 bounds: min(50, 40) = 40, and 40 times 0.5 over sqrt(2) is 14.1, truncated
        // to 14, so tipLength becomes 21.
        armLength = (int)(Math.min(getBounds().width()/2,
                getBounds().height()/2) * 0.5f/Math.sqrt(2));// half of the half short edge, along the diagonal

        tipLength = (int)(armLength * 1.5f);

        // down-left
        center = new Point(getBounds().width()/2, getBounds().height()/2);
        bottomLeft = new Point(center);
        bottomLeft.offset(-armLength, armLength);
        // up-right
        topRight = new Point(center);
        topRight.offset(armLength, -armLength);

        // The head strokes run left and down from the tip. With the numbers above, the centre
        // (50,40) gives the tip (64,26) and the stroke ends (43,26) and (64,47).
        arrowLeft = new Point(topRight);
        arrowLeft.offset(-tipLength, 0);

        arrowDown = new Point(topRight);
        arrowDown.offset(0, tipLength);

        // draw arm
        canvas.drawLine(bottomLeft.x, bottomLeft.y, topRight.x, topRight.y,
                paint);

        // draw arrow
        canvas.drawLine(topRight.x, topRight.y, arrowLeft.x, arrowLeft.y, paint);
        canvas.drawLine(topRight.x, topRight.y, arrowDown.x, arrowDown.y, paint);
    }
}
