/*
 * Rotates a view about the Y axis with a Camera, from fromDegrees to toDegrees around the given
 * center, while moving it along Z by up to depth. The camera is created in initialize, so
 * applyTransformation depends on initialize having run first.
 */
package com.pelvodex;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻转动画
 *
 */
public class Rotate3DAnimation extends Animation {
    public final float centerX;
    public final float centerY;
    public final float depth;
    public final float fromDegrees;
    public final boolean reverse;
    public final float toDegrees;
    public Camera camera;

    public Rotate3DAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    public void applyTransformation(float interpolatedTime, Transformation t) {
        float f = this.fromDegrees;
        // Linear interpolation: from 0 to 180 at time 0.5 gives 90 degrees.
        float degrees = ((this.toDegrees - f) * interpolatedTime) + f;
        f = this.centerX;
        float centerY = this.centerY;
        Camera camera = this.camera;
        Matrix matrix = t.getMatrix();
        Log.i("interpolatedTime", interpolatedTime + "");
        camera.save();
        // With reverse, the Z offset grows from 0 to depth. Otherwise it shrinks from depth to 0.
        if (this.reverse) {
            camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
        } else {
            camera.translate(0.0f, 0.0f, this.depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the center before the rotation and back after it makes the rotation
        // pivot on (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-f, -centerY);
        matrix.postTranslate(f, centerY);
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.camera = new Camera();
    }
}
