package com.lannedor.admob.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.widget.ImageView;

/**
 * Image view whose background changes color while it is pressed. The background is rebuilt to
 * match the view's measured size whenever that size changes.
 */
public class StateColorImageView extends ImageView {
	public StateColorImageView(Context context) {
		super(context);
	}

	/**
	 * Last measured size that a background was built for. The -1 start values differ from any real
	 * measurement, so the first measure pass always builds one.
	 */
	int lastWidth = -1, lastHeight = -1;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Only rebuild when the size changed, so repeated layout passes at the same size reuse the
		// existing background instead of allocating new drawables each time.
		if (getMeasuredWidth() != lastWidth || getMeasuredHeight() != lastHeight) {
			lastWidth = getMeasuredWidth();
			lastHeight = getMeasuredHeight();

			Drawable background = buildStateDrawable(lastWidth, lastHeight, Color.TRANSPARENT, 0x77aa0000);
			// setBackground exists only from API 16, so older devices use the equivalent
			// setBackgroundDrawable.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				setBackground(background);
			else
				setBackgroundDrawable(background);
		}
	}

	Drawable buildStateDrawable(int width, int height, int defaultColor, int pressedColor) {
		StateListDrawable bg = new StateListDrawable();

		// Each shape gets its own RectShape sized to the view, so the two drawables do not share
		// shape state.
		RectShape rs = new RectShape();
		rs.resize(width, height);
		ShapeDrawable defaultShape = new ShapeDrawable(rs);
		defaultShape.getPaint().setColor(defaultColor);

		rs = new RectShape();
		rs.resize(width, height);
		ShapeDrawable pressedShape = new ShapeDrawable(rs);
		pressedShape.getPaint().setColor(pressedColor);

		// StateListDrawable uses the first entry whose states all match. The pressed entry must
		// therefore come before the enabled-only entry, or a pressed view would match enabled
		// first and keep the default color. A disabled view matches neither entry and draws no
		// background.
		bg.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed}, pressedShape);
		bg.addState(new int[]{android.R.attr.state_enabled}, defaultShape);

		return bg;
	}

}
