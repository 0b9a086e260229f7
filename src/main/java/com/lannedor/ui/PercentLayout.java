/*
 * Children are laid out in two passes. onMeasure first measures normally to learn this layout's
 * own size. applyPercents then rewrites each child's margins and width or height from its percent
 * values, and a second measure applies them. Layout params are forced to PercentLayoutParams, and
 * each finished layout is reported to an optional listener.
 */
package com.lannedor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lannedor.util.BitmapCache;
import com.lannedor.budget.util.ScreenUtils;

/**
 * A RelativeLayout whose children may give their margins and sizes in percents
 * of this layout's measured size, using {@link PercentLayoutParams}. The percents
 * are turned into real values on each measure pass.
 */
public class PercentLayout extends RelativeLayout {

	OnFinishedListener layoutListener = null;

	/**
	 * Density in dpi from ScreenUtils, passed with the resource id to BitmapCache in
	 * setBackgroundResource.
	 */
	int screenDensity;

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return generateDefaultParams();
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		// Foreign params are replaced with the fixed defaults; nothing from p is kept.
		return generatePercentParams(p);
	}

	public PercentLayout(Context context) {
		super(context);
		screenDensity = 0;
		if(screenDensity == 0){
			screenDensity = ScreenUtils.getDensityDpi();
		}
	}

	public PercentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenDensity = 0;
		if(screenDensity == 0){
			screenDensity = ScreenUtils.getDensityDpi();
		}
	}

	public PercentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenDensity = 0;
		if(screenDensity == 0){
			screenDensity = ScreenUtils.getDensityDpi();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		applyPercents();
		// The second pass is what applies the rewritten params; without it children keep their
		// first-pass sizes.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	void applyPercents() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			// Every child is expected to carry PercentLayoutParams; checkLayoutParams rejects
			// other types so the generate methods replace them.
			PercentLayoutParams lp = (PercentLayoutParams) child.getLayoutParams();
			int leftMargin = lp.leftMargin;
			int rightMargin = lp.rightMargin;
			int topMargin = lp.topMargin;
			int bottomMargin = lp.bottomMargin;
			final int parentWidth = getMeasuredWidth();
			final int parentHeight = getMeasuredHeight();
			// Percent values multiply the measured size directly, so a left percent of 0.1 on a
			// 1000 px wide layout gives a 100 px left margin. Margins without a percent keep their
			// existing value.
			if (lp.isLeftSet()) {
				leftMargin = (int) (lp.getLeftPercent() * parentWidth);
			}
			if (lp.isRightSet()) {
				rightMargin = (int) (lp.getRightPercent() * parentWidth);
			}
			if (lp.isTopSet()) {
				topMargin = (int) (lp.getTopPercent() * parentHeight);
			}
			if (lp.isBottomSet()) {
				bottomMargin = (int) (lp.getBottomPercent() * parentHeight);
			}
			lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
			if (lp.isWidthSet()) {
				lp.width = (int) (lp.getWidthPercent() * parentWidth);
				if (lp.isKeepAspectRatio()) {
					// The ratio comes from the child's first-pass measurement: a child measured at
					// 200 by 100 has ratio 2, so a width of 300 gives a height of 150.
					float mRatio = (float) child.getMeasuredWidth() / (float) child.getMeasuredHeight();
					lp.height = (int) (lp.width / mRatio);
				}
			}
			// When both width and height percents are set, this branch runs last. The height wins
			// and, with aspect kept, the width is recomputed from it.
			if (lp.isHeightSet()) {
				lp.height = (int) (lp.getHeightPercent() * parentHeight);
				if (lp.isKeepAspectRatio()) {
					float mRatio = (float) child.getMeasuredWidth() / (float) child.getMeasuredHeight();
					lp.width = (int) (mRatio * lp.height);
				}
			}
			child.setLayoutParams(lp);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return (p instanceof PercentLayoutParams);
	}

	protected RelativeLayout.LayoutParams generateDefaultParams() {
		return new PercentLayoutParams(10f, 10f, 50f, 10f);
	}

	protected RelativeLayout.LayoutParams generatePercentParams(ViewGroup.LayoutParams p) {
		return new PercentLayoutParams(10f, 10f, 50f, 10f);
	}

	@Override
	public RelativeLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new PercentLayoutParams(getContext(), attrs);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void setBackgroundResource(int resId) {
		// The bitmap comes from the shared cache at this layout's density, and FILL gravity
		// stretches it over the whole background.
		Bitmap b = BitmapCache.getInstance().getBitmap(screenDensity, resId);
		BitmapDrawable d = new BitmapDrawable(b);
		d.setGravity(Gravity.FILL);
		setBackgroundDrawable(d);
	}

	public void setLayoutListener(OnFinishedListener listener) {
		this.layoutListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Called after every layout pass, not only the first.
		if (layoutListener != null)
			layoutListener.onFinished();
	}

}
