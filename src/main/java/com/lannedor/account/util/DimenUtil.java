/*
 * Screen size, density and unit conversions, plus view offsets relative to an ancestor view.
 * getScreenSizeInDP builds on getScreenSize and px2dp. The four getRelative methods climb the
 * parent chain, adding each ancestor's offset.
 */
package com.lannedor.account.util;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

public class DimenUtil
{

	public static Point getScreenSize(Context context)
	{
		Point result;
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// Display.getSize exists from API 13; older versions use the deprecated getWidth and
		// getHeight.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			result = new Point();
			display.getSize(result);
		}
		else {
			result = new Point(display.getWidth(), display.getHeight());
		}
		return result;
	}

	public static int getDensityDPI(Context context)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
		return metrics.densityDpi;
	}

	public static Point getScreenSizeInDP(Context context)
	{
		Point size = getScreenSize(context);
		// The cast truncates: 1080 px at density 3.0 gives 360 dp, and 1000 px at 3.0 gives 333.
		size.x = (int) px2dp(context, size.x);
		size.y = (int) px2dp(context, size.y);
		return size;
	}

	public static float dp2px(Context context, float dp)
	{
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Uses the default display's metrics, while dp2px uses the resources' metrics.
	 */
	public static float px2dp(Context context, float px)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(metrics);
		return px / metrics.density;
	}

	/**
	 * rootView must be an ancestor of myView. The offsets of myView and of every view between it
	 * and rootView are summed; e.g. top 10 inside a parent whose top is 40, directly under
	 * rootView, gives 50.
	 */
	public static int getRelativeTop(View myView, View rootView)
	{
		int top = myView.getTop();
		View tempView = myView;
		while (tempView.getParent() != rootView) {
			tempView = (View) tempView.getParent();
			top += tempView.getTop();
		}
		return top;
	}

	/**
	 * Adds ancestors' tops, not their bottoms, because each ancestor's top is the offset of its
	 * content within its own parent.
	 */
	public static int getRelativeBottom(View myView, View rootView)
	{
		int bottom = myView.getBottom();
		View tempView = myView;
		while (tempView.getParent() != rootView) {
			tempView = (View) tempView.getParent();
			bottom += tempView.getTop();
		}
		return bottom;
	}

	public static int getRelativeLeft(View myView, View rootView)
	{
		int left = myView.getLeft();
		View tempView = myView;
		while (tempView.getParent() != rootView) {
			tempView = (View) tempView.getParent();
			left += tempView.getLeft();
		}
		return left;
	}

	public static int getRelativeRight(View myView, View rootView)
	{
		int right = myView.getRight();
		View tempView = myView;
		while (tempView.getParent() != rootView) {
			tempView = (View) tempView.getParent();
			right += tempView.getLeft();
		}
		return right;
	}
}
