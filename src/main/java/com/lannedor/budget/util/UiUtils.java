package com.lannedor.budget.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import com.lannedor.budget.ServerConfig;

import java.util.List;

/**
 * Converts between display units and queries the package manager. The conversion methods take
 * their context from ServerConfig, so it must hold one before they are called.
 */
public class UiUtils {
    public static float dpToPx(float dp) {
        DisplayMetrics displayMetrics = ServerConfig.getInstance().getContext().getResources().getDisplayMetrics();
        // For dp units the result is dp times density: at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static float pxToDp(float px) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ServerConfig.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // The inverse of dpToPx, but it reads the default display's metrics through WindowManager.
        return px / displayMetrics.density;
    }

    public static boolean isPackageInstalled(String packagename, Context context) {
        boolean isInstalled = true;
        PackageManager pm = context.getPackageManager();
        try {
            // Only NameNotFoundException counts as not installed.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }

    public static boolean canResolveIntent(Context context, Intent intent){
        PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities whose filters include the default category.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }
}
