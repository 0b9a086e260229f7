/*
 * Static helpers for display size, density, dp and pixel conversion, and a view's position summed
 * through its parent chain. dpToPx takes density from the context's resources. pxToDp and
 * getDensityDpi read it from the window manager's default display, and getDensityDpi goes through
 * ServerConfig's context rather than a passed one.
 */
package com.lannedor.budget.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;

public class ScreenUtils {

    private static int defaultWidth = 200;
    private static int defaultHeight = 200;

    @SuppressLint("NewApi")
    public static Point getScreenSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size;
        // API 13 and later fill the Point with getSize; older versions use the deprecated width
        // and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            size = new Point();
            display.getSize(size);
        } else {
            size = new Point(display.getWidth(), display.getHeight());
        }
        return size;
    }

    public static int getDensityDpi() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) ServerConfig.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * A density of 3 or more, the xxhdpi scale, counts as high.
     */
    public static boolean isHighDensity(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return density >= 3;
    }

    /**
     * Converts both sizes to dp and truncates them, so 1080 by 1920 px at density 3 gives 360 by
     * 640.
     */
    public static Point getScreenSizeDp(Context context) {
        Point screenSize = getScreenSize(context);
        screenSize.x = (int) pxToDp(context, screenSize.x);
        screenSize.y = (int) pxToDp(context, screenSize.y);
        return screenSize;
    }


    /**
     * At density 2, 16 dp gives 32 px.
     */
    public static float dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static float pxToDp(Context context, float px) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        return px / logicalDensity;
    }


    /**
     * Adds each ancestor's top until the parent is ignoreParent or is not a View, which gives the
     * top relative to ignoreParent. A view at top 10 inside a parent at top 50 directly under
     * ignoreParent gives 60. If ignoreParent is not an ancestor, the sum runs up to the root view.
     */
    public static int getOffsetTop(View view, View ignoreParent) {
        int offset = view.getTop();

        View currentView = view;

        while (currentView.getParent() != ignoreParent && currentView.getParent() instanceof View) {
            currentView = (View) currentView.getParent();
            offset += currentView.getTop();
        }
        return offset;
    }

    /**
     * Starts from the view's own bottom but climbs with the ancestors' tops, giving the bottom
     * edge in getOffsetTop's coordinates.
     */
    public static int getOffsetBottom(View view, View ignoreParent) {
        int offset = view.getBottom();

        View currentView = view;

        while (currentView.getParent() != ignoreParent && currentView.getParent() instanceof View) {
            currentView = (View) currentView.getParent();
            offset += currentView.getTop();
        }
        return offset;
    }


    public static int getOffsetLeft(View view, View ignoreParent) {
        int offset = view.getLeft();

        View currentView = view;

        while (currentView.getParent() != ignoreParent && currentView.getParent() instanceof View) {
            currentView = (View) currentView.getParent();
            offset += currentView.getLeft();
        }
        return offset;
    }

    /**
     * Starts from the right edge and adds the ancestors' lefts, matching getOffsetLeft's
     * coordinates.
     */
    public static int getOffsetRight(View view, View ignoreParent) {
        int offset = view.getRight();

        View currentView = view;

        while (currentView.getParent() != ignoreParent && currentView.getParent() instanceof View) {
            currentView = (View) currentView.getParent();
            offset += currentView.getLeft();
        }
        return offset;
    }


    /**
     * Reads a boolean resource, so the answer follows whichever resource qualifiers the device
     * matches.
     */
    public static boolean isTablet(Resources resources) {
        return resources.getBoolean(R.bool.isTablet);
    }
}
