package com.lannedor.util;

import android.content.Context;

import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.UiUtils;

/**
 * The app's dp / sp / px conversions: dpToPx(Context, float) and pxToDp(Context, float) come
 * from ScreenUtils; the ones below complete them.
 */
public class DisplayUtils extends ScreenUtils {

    /** Pixels to dp with the application's display metrics. */
    public static float pxToDp(float px) {
        return UiUtils.pxToDp(px);
    }

    /** A pixel size (e.g. from getDimension) to a whole dp value, for setTextSize in sp/dp. */
    public static int convertDimension(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }
}
