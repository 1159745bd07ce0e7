/*
 * A view animation that turns about the Y axis from one angle to another while shifting along Z by
 * a given depth. The Camera it needs per frame is created in initialize, so that must be called
 * before applyTransformation; each frame's matrix is then re-centred on the pivot.
 */
package app.util;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class RotateYAnimation extends Animation {
    private Camera camera;
    private final float depth;
    private final float fromDegrees;
    private final float pivotX;
    private final float pivotY;
    private final boolean reverse;
    private final float toDegrees;

    public RotateYAnimation(float fromDegrees, float toDegrees, float pivotX, float pivotY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.pivotX = pivotX;
        this.pivotY = pivotY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // Created here, not in the constructor, so frames before initialize would find no camera.
        this.camera = new Camera();
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle grows linearly with time: from 0 to 180 at time 0.25 gives 45 degrees.
        float degrees = this.fromDegrees + ((this.toDegrees - this.fromDegrees) * interpolatedTime);
        Matrix matrix = t.getMatrix();
        // The camera is saved and restored around each frame so transforms do not accumulate
        // between frames.
        this.camera.save();
        // With reverse, Z depth grows from 0 to depth; without it, it shrinks from depth to 0.
        if (this.reverse) {
            this.camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            this.camera.translate(0.0f, 0.0f, (1.0f - interpolatedTime) * this.depth);
        }
        this.camera.rotateY(degrees);
        this.camera.getMatrix(matrix);
        this.camera.restore();
        // Shifting by the negative pivot before and the pivot after makes the rotation centre
        // (pivotX, pivotY).
        matrix.preTranslate(-this.pivotX, -this.pivotY);
        matrix.postTranslate(this.pivotX, this.pivotY);
    }
}
