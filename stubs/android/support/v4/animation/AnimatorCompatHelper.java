// Stand-in for android.support.v4.animation.AnimatorCompatHelper, which support-v4 dropped in 26:
// advrecyclerview 0.10.2 (built on support 25) calls clearInterpolator when an item animation of
// the widget editor's list is reset. As support-v4 25 did from API 12, it gives the view's
// property animator back the default interpolator.
package android.support.v4.animation;

import android.animation.ValueAnimator;
import android.view.View;

public final class AnimatorCompatHelper {
    private AnimatorCompatHelper() {
    }

    public static void clearInterpolator(View view) {
        view.animate().setInterpolator(new ValueAnimator().getInterpolator());
    }
}
