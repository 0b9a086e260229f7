/*
 * Layout parameters that carry percentage-based position and size values read from XML attributes.
 * Each value has a companion flag that records whether its attribute was present, so a consumer
 * can tell an explicit 0 from an absent value. Keeping the aspect ratio is a separate boolean that
 * defaults to false. The getters only expose these stored values.
 */
package com.lannedor.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.lannedor.budget.R;

public class PercentLayoutParams extends RelativeLayout.LayoutParams {
	boolean leftSet = false;
	boolean rightSet = false;
	boolean topSet = false;
	boolean bottomSet = false;
	boolean widthSet = false;
	boolean heightSet = false;

	float leftPercent = 0;
	float rightPercent = 0;
	float topPercent = 0;
	float bottomPercent = 0;
	float widthPercent = 0;
	float heightPercent = 0;

	boolean keepAspectRatio = false;

	public boolean isLeftSet() {
		return leftSet;
	}

	public boolean isRightSet() {
		return rightSet;
	}

	public boolean isTopSet() {
		return topSet;
	}

	public boolean isBottomSet() {
		return bottomSet;
	}

	public boolean isWidthSet() {
		return widthSet;
	}

	public boolean isHeightSet() {
		return heightSet;
	}

	public boolean isKeepAspectRatio() {
		return keepAspectRatio;
	}

	public float getLeftPercent() {
		return leftPercent;
	}

	public float getRightPercent() {
		return rightPercent;
	}

	public float getTopPercent() {
		return topPercent;
	}

	public float getBottomPercent() {
		return bottomPercent;
	}

	public float getWidthPercent() {
		return widthPercent;
	}

	public float getHeightPercent() {
		return heightPercent;
	}

	/**
	 * Passes width and height, truncated to int, straight to RelativeLayout as the base width and
	 * height; no percent values or flags are set.
	 */
	public PercentLayoutParams(float left, float top, float width, float height) {
		super((int) width, (int) height);
	}

	public PercentLayoutParams(Context context, AttributeSet attrs) {
		// The base constructor first reads the standard layout attributes; the percent attributes
		// are then read from the PercentLayout_LayoutParams styleable.
		super(context, attrs);
		TypedArray typedArray = context
				.obtainStyledAttributes(attrs, R.styleable.PercentLayout_LayoutParams);
		try {
			// A value is stored only when its attribute exists, so a missing one keeps 0 and a
			// false flag.
			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_left)) {
				leftPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_left, 0f);
				leftSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_right)) {
				rightPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_right, 0f);
				rightSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_top)) {
				topPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_top, 0f);
				topSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_bottom)) {
				bottomPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_bottom, 0f);
				bottomSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_width_pl)) {
				widthPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_width_pl, 0f);
				widthSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_height_pl)) {
				heightPercent = typedArray.getFloat(R.styleable.PercentLayout_LayoutParams_height_pl, 0f);
				heightSet = true;
			}

			if (typedArray.hasValue(R.styleable.PercentLayout_LayoutParams_keepAspectRatio)) {
				keepAspectRatio = typedArray.getBoolean(
						R.styleable.PercentLayout_LayoutParams_keepAspectRatio, false);
			}
		} finally {
			// Recycling in finally returns the TypedArray even if a read throws.
			typedArray.recycle();
		}
	}
}
