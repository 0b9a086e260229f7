/*
 * Flips from one view to another around the horizontal axis over 500 ms. For the first half the
 * outgoing view turns to 90 degrees; at the midpoint visibility is swapped, and the incoming view
 * turns back to flat. reverse() swaps the two views and the direction of rotation.
 */
package com.lannedor.budget.adapter;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	private float centerX;
	private float centerY;
	private Camera camera;
	private View fromView;
	private View toView;
	private boolean forward = true;

	public FlipAnimation(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	/**
	 * Swaps which view is hidden and shown, and flips the sign of the rotation, so the same
	 * animation plays backwards.
	 */
	public void reverse() {
		forward = false;
		View switchView = toView;
		toView = fromView;
		fromView = switchView;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Integer division, so a 101-pixel width gives a pivot at 50.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// This simplifies to interpolatedTime × 180. For example, 0.25 gives 45 degrees, and 0.75
		// gives 135 − 180 = −45 degrees, so the second view starts edge-on.
		final float radianResult = (float) (interpolatedTime * Math.PI * 180 / Math.PI);
		float degrees = radianResult;
		if (interpolatedTime >= 0.5f) {
			degrees -= 180.f;
			fromView.setVisibility(View.GONE);
			toView.setVisibility(View.VISIBLE);
		}
		if (forward)
			degrees = -degrees;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateX(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the origin to the centre before rotating, and back afterwards, makes the view
		// turn about its middle rather than its top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

}
