package app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Rotates a view about the X axis around a fixed pivot, with a Z translation scaled by depth.
 */
public final class RotateXAnimation extends Animation {
    private Camera camera;
    private final float depth;
    private final float fromDegrees;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private final float toDegrees;

    public RotateXAnimation(float fromDegrees2, float toDegrees2, float pivotX2, float pivotY2, float depth2, boolean reverse2) {
        this.fromDegrees = fromDegrees2;
        this.toDegrees = toDegrees2;
        this.pivotX = pivotX2;
        this.pivotY = pivotY2;
        this.depth = depth2;
        this.reverse = reverse2;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so applyTransformation must not run before initialize.
        this.camera = new Camera();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear interpolation, e.g. from 0 to 90 degrees at time 0.5 gives 45.
        float degrees = this.fromDegrees + ((this.toDegrees - this.fromDegrees) * interpolatedTime);
        float pivotX2 = this.pivotX;
        float pivotY2 = this.pivotY;
        Camera camera2 = this.camera;
        Matrix matrix = t.getMatrix();
        camera2.save();
        // With reverse the offset grows from 0 to depth; otherwise it shrinks from depth to 0.
        if (this.reverse) {
            camera2.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            camera2.translate(0.0f, 0.0f, (1.0f - interpolatedTime) * this.depth);
        }
        camera2.rotateX(degrees);
        camera2.getMatrix(matrix);
        // restore undoes save, so camera state does not build up across frames.
        camera2.restore();
        // Shifting by the pivot before and back after turns the view about (pivotX, pivotY), not
        // its origin.
        matrix.preTranslate(-pivotX2, -pivotY2);
        matrix.postTranslate(pivotX2, pivotY2);
    }
}
