/*
 * An image view that shows a bitmap from the shared BitmapCache, keyed by resId, and desaturates
 * it whenever entry is disabled. The cache entry is released before a bitmap is replaced or
 * dropped. Grayscale is applied as a color filter built from a stored saturation value.
 */
package com.lannedor.ui;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

import com.lannedor.util.BitmapCache;

public class GrayscaleImageView extends ImageView {
	int resId;
	Bitmap bitmap;
	int alpha;
	float saturation;
	boolean enterEnabled;

	@Override
	public void setAlpha(int intAlpha) {
		// Clamps the value to 0..255 before storing it, so 300 becomes 255 and -5 becomes 0;
		// getAlpha returns this stored value.
		if (intAlpha <= 0) {
			alpha = 0;
		} else if (intAlpha >= 255) {
			alpha = 255;
		} else {
			alpha = intAlpha;
		}

		super.setAlpha(alpha);
	}

	@Override
	public float getAlpha() {
		return alpha;
	}

	void loadBitmap(int width) {
		// The previous bitmap's cache entry is released before a new bitmap is fetched for the
		// same resId.
		if (bitmap != null) {
			BitmapCache.getInstance().release(resId);
		}
		bitmap = BitmapCache.getInstance().getBitmap(resId, width);
		setImageBitmap(bitmap);
	}

	@Override
	public void setImageResource(int resId) {
		this.loadBitmap(resId);
		setGrayscale(!isEnterEnabled());
	}

	public void releaseBitmap() {
		BitmapCache.getInstance().release(resId);
		this.setImageBitmap(null);
		bitmap = null;
	}

	public void setGrayscale(boolean value) {
		if (value == true) {
			// A saturation of 0 turns the image gray, and 1 leaves its colors unchanged.
			this.setSaturation(0);
		} else {
			this.setSaturation(1);
		}
	}

	public void setSaturation(float value) {
		saturation = value;
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(saturation);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		this.setColorFilter(filter);
	}

	public float getSaturation() {
		return saturation;
	}

	public void setEnterEnabled(boolean enter) {
		final boolean prev = isEnterEnabled();
		enterEnabled = enter;
		// The filter is rebuilt only when the flag actually changes; a view with entry disabled is
		// shown in grayscale.
		if (prev != enter) {
			setGrayscale(!enterEnabled);
		}
	}

	public boolean isEnterEnabled() {
		return enterEnabled;
	}

	protected GrayscaleImageView() {
		super(null);
	}
}
