/*
 * Animates a view's height by giving it new layout params on every frame, with the height
 * interpolated linearly from startHeight to endHeight. The params captured at construction are
 * copied into a new object of the same LinearLayout, RelativeLayout or FrameLayout type as the
 * target's current params, with plain ViewGroup params otherwise.
 */
package com.lannedor.budget.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class HeightAnimation extends Animation {
    private View target;
    private ViewGroup.LayoutParams originalParams;

    private int startHeight;
    private int endHeight;
    /**
     * When true, frames leave the view's height untouched.
     */
    boolean skipTransform = false;
    private String label = "";

    public HeightAnimation(View target, int startHeight, int endHeight) {
        this.target = target;
        this.originalParams = target.getLayoutParams();
        this.startHeight = startHeight;
        this.endHeight = endHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Example: from 0 to 200 at interpolated time 0.5 the height is round(100) + 0 = 100.
        // Shrinking works the same way with a negative difference.
        if (!skipTransform) {
            float newHeightFf = (endHeight - startHeight) * interpolatedTime;
            ViewGroup.LayoutParams params;

            params = new ViewGroup.LayoutParams(originalParams);

            if (target.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                params = new LinearLayout.LayoutParams(originalParams);
            } else if (target.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                params = new RelativeLayout.LayoutParams(originalParams);
            } else if (target.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                params = new FrameLayout.LayoutParams(originalParams);
            }

            params.height = Math.round(newHeightFf) + startHeight;
            target.setLayoutParams(params);
        }
    }

    /**
     * Returning true tells the framework that the view's bounds change during the animation.
     */
    @Override
    public boolean willChangeBounds() {
        return true;
    }


    @Override
    public boolean willChangeTransformationMatrix() {
        return false;
    }
}
