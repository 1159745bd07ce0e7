package jp.co.telrotia.thirdparty.com.cooliris.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.util.ResourceIds;

/**
 * Shows a bitmap fitted into the view with a selection over it. The selection keeps the aspect
 * that setup gives (0: free); dragging inside moves it, dragging near an edge or corner resizes it
 * about its centre. The selection is held in the bitmap's pixels.
 */
public class CropImageView extends ImageView {
	private static final int MIN_SIZE = 16;
	private static final int NONE = 0, MOVE = 1, LEFT = 2, RIGHT = 4, TOP = 8, BOTTOM = 16;

	private Bitmap bitmap;
	private final RectF selection = new RectF();
	private float aspect;
	private boolean circle;
	private final Matrix matrix = new Matrix();
	private final Matrix inverse = new Matrix();
	private final Paint dimPaint = new Paint();
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mode = NONE;
	private float lastX, lastY;

	public CropImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		dimPaint.setColor(0x88000000);
		outlinePaint.setColor(Color.WHITE);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	/**
	 * Shows the bitmap with the selection initial (in the bitmap's pixels), or, when that is
	 * null or not inside the bitmap, the largest centred one of the aspect aspectX:aspectY.
	 */
	public void setup(final Bitmap bitmap, final Rect initial, final int aspectX, final int aspectY,
			final boolean circle) {
		this.bitmap = bitmap;
		this.circle = circle;
		aspect = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY : 0f;
		setImageBitmap(bitmap);
		final int w = bitmap.getWidth(), h = bitmap.getHeight();
		if (initial != null && initial.width() > 0 && initial.height() > 0
				&& new Rect(0, 0, w, h).contains(initial)) {
			selection.set(initial);
		} else {
			selection.set(fitInside(w, h, aspect));
		}
		updateMatrix();
	}

	/** The largest rectangle of the aspect (0: any) centred in w x h. */
	static RectF fitInside(final float w, final float h, final float aspect) {
		float sw = w, sh = h;
		if (aspect > 0) {
			if (w / h > aspect) {
				sw = h * aspect;
			} else {
				sh = w / aspect;
			}
		}
		return new RectF((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
	}

	/** The selection in the bitmap's pixels, inside the bitmap. */
	public Rect getSelection() {
		final Rect rect = new Rect(Math.round(selection.left), Math.round(selection.top),
				Math.round(selection.right), Math.round(selection.bottom));
		if (bitmap != null) {
			rect.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}
		return rect;
	}

	/** Moves the selection by dx, dy bitmap pixels, keeping it inside the bitmap. */
	public void moveBy(final float dx, final float dy) {
		selection.offset(dx, dy);
		keepInside();
		invalidate();
	}

	/**
	 * Grows (or shrinks) the selection about its centre by dx on the left and right and dy on top
	 * and bottom; with an aspect, the larger change sets the other one. The selection stays within
	 * the bitmap and at least MIN_SIZE wide and high.
	 */
	public void growBy(float dx, float dy) {
		if (bitmap == null) {
			return;
		}
		if (aspect > 0) {
			if (Math.abs(dx) >= Math.abs(dy) * aspect) {
				dy = dx / aspect;
			} else {
				dx = dy * aspect;
			}
		}
		final RectF grown = new RectF(selection);
		grown.inset(-dx, -dy);
		if (grown.width() < MIN_SIZE || grown.height() < MIN_SIZE) {
			return;
		}
		final float w = bitmap.getWidth(), h = bitmap.getHeight();
		float sw = Math.min(grown.width(), w), sh = Math.min(grown.height(), h);
		if (aspect > 0) {
			final RectF fit = fitInside(w, h, aspect);
			sw = Math.min(grown.width(), fit.width());
			sh = sw / aspect;
		}
		grown.set(grown.centerX() - sw / 2, grown.centerY() - sh / 2,
				grown.centerX() + sw / 2, grown.centerY() + sh / 2);
		selection.set(grown);
		keepInside();
		invalidate();
	}

	private void keepInside() {
		final float w = bitmap.getWidth(), h = bitmap.getHeight();
		selection.offset(Math.max(0, -selection.left) - Math.max(0, selection.right - w),
				Math.max(0, -selection.top) - Math.max(0, selection.bottom - h));
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateMatrix();
	}

	/** Fits the bitmap into the view, centred. */
	private void updateMatrix() {
		if (bitmap == null) {
			return;
		}
		matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
				new RectF(0, 0, Math.max(1, getWidth()), Math.max(1, getHeight())),
				Matrix.ScaleToFit.CENTER);
		matrix.invert(inverse);
		setImageMatrix(matrix);
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap == null) {
			return;
		}
		final RectF shown = new RectF();
		matrix.mapRect(shown, selection);
		final Path outside = new Path();
		outside.setFillType(Path.FillType.INVERSE_EVEN_ODD);
		if (circle) {
			outside.addOval(shown, Path.Direction.CW);
		} else {
			outside.addRect(shown, Path.Direction.CW);
		}
		final RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.mapRect(image);
		canvas.save();
		canvas.clipRect(image);
		canvas.drawPath(outside, dimPaint);
		canvas.restore();
		if (circle) {
			canvas.drawOval(shown, outlinePaint);
		} else {
			canvas.drawRect(shown, outlinePaint);
		}
		drawHandle(canvas, ResourceIds.Drawables.camera_crop_width, shown.left, shown.centerY());
		drawHandle(canvas, ResourceIds.Drawables.camera_crop_width, shown.right, shown.centerY());
		drawHandle(canvas, ResourceIds.Drawables.camera_crop_height, shown.centerX(), shown.top);
		drawHandle(canvas, ResourceIds.Drawables.camera_crop_height, shown.centerX(), shown.bottom);
	}

	private void drawHandle(final Canvas canvas, final int res, final float x, final float y) {
		final Drawable handle = getResources().getDrawable(res);
		final int hw = handle.getIntrinsicWidth() / 2, hh = handle.getIntrinsicHeight() / 2;
		handle.setBounds((int) x - hw, (int) y - hh, (int) x + hw, (int) y + hh);
		handle.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		final float[] p = { event.getX(), event.getY() };
		inverse.mapPoints(p);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mode = hit(p[0], p[1]);
			break;
		case MotionEvent.ACTION_MOVE:
			final float dx = p[0] - lastX, dy = p[1] - lastY;
			if (mode == MOVE) {
				moveBy(dx, dy);
			} else if (mode != NONE) {
				growBy((mode & LEFT) != 0 ? -dx : (mode & RIGHT) != 0 ? dx : 0,
						(mode & TOP) != 0 ? -dy : (mode & BOTTOM) != 0 ? dy : 0);
			}
			break;
		default:
			mode = NONE;
			break;
		}
		lastX = p[0];
		lastY = p[1];
		return true;
	}

	/** Which edges (or the inside) a touch at x, y in bitmap pixels takes hold of. */
	private int hit(final float x, final float y) {
		final float slop = 24 * getResources().getDisplayMetrics().density
				/ Math.max(0.001f, matrix.mapRadius(1f));
		final RectF s = selection;
		if (x < s.left - slop || x > s.right + slop || y < s.top - slop || y > s.bottom + slop) {
			return NONE;
		}
		int edges = NONE;
		if (Math.abs(x - s.left) < slop) edges |= LEFT;
		else if (Math.abs(x - s.right) < slop) edges |= RIGHT;
		if (Math.abs(y - s.top) < slop) edges |= TOP;
		else if (Math.abs(y - s.bottom) < slop) edges |= BOTTOM;
		return edges == NONE ? MOVE : edges;
	}
}
