/*
 * Draws sample text in the app font on an off-screen bitmap and reads where black pixels fall,
 * storing the verdicts in AppInitializer for isReady to read back. init must run first: it gives
 * check and renderAndCheck the Context they need for strings and pixel sizes, and it runs check at
 * most once per shared instance.
 */
package com.lannedor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;

import com.lannedor.budget.R;

public class FontChecker {

	static FontChecker instance = new FontChecker();
	boolean initialized = false;
	Context context = null;
	boolean checked = false;

	public static FontChecker getInstance() {
		return instance;
	}

	public void init(Context context) {
		this.context = context;
		if (!this.initialized) {
			this.initialized = true;
			// Only a stored value of -1 triggers the check; any other value keeps the verdicts
			// already stored.
			if (AppInitializer.getInstance().getStringReverseCanvasValue() == -1) {
				check();
			}
		}
	}

	/**
	 * True only when all four stored values agree; check writes the first three, and nothing in
	 * this class sets the last.
	 */
	public boolean isReady() {
		return !AppInitializer.getInstance().getStringReverseCanvas(true)
				&& AppInitializer.getInstance().isStringConnectedCanvas()
				&& AppInitializer.getInstance().getReshapedStringReverseCanvasValue() == 0
				&& AppInitializer.getInstance().isStringConnectedLayout();
	}

	void check() {
		// Index 0 is stored negated and index 1 as is; the second render below keeps only its
		// negated index 0.
		boolean[] check_results = renderAndCheck(context.getString(R.string.ma), "MA_Canvas.jpg", true);
		AppInitializer.getInstance().setStringReverseCanvas(!check_results[0]);
		AppInitializer.getInstance().setStringConnectedCanvas(check_results[1]);

		/* 2nd check, using a joined word */
		check_results = renderAndCheck("\ufee3\ufe8e", "M_A_Canvas.jpg", false);

			AppInitializer.getInstance().setReshapedStringReverseCanvas(!check_results[0]);
	}
	
	/* canvas based check*/
	boolean[] renderAndCheck(String tag, String output_jpeg, boolean check_space) {
		// Index 0 becomes true when the first black pixel, scanning rows downward and each row
		// left to right, lies at or left of the middle column. Index 1 means no empty column in
		// the middle band. A zero text width returns both false.
		boolean check_results[] = { false, false };

		float fontSize = DisplayUtils.dpToPx(this.context, 30.0F);
		TextPaint textPaint = new TextPaint();
		textPaint.setTypeface(FontManager.getInstance().getTypeface(context.getString(R.string.font_name)));
		textPaint.setTextSize(fontSize);
		textPaint.setColor(Color.BLACK);
		float textWidth = textPaint.measureText(tag);
		
		/* Bitmap and text */
		if (textWidth <= 0) {
			return check_results;
		}

		// E.g. a text width of 80.6 px and a font size of 60 px give an 80 x 60 bitmap, with the
		// baseline on row 59.
		Bitmap bitmap = Bitmap.createBitmap((int) textWidth, (int) Math.ceil(fontSize), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);

		canvas.drawColor(Color.WHITE);
		canvas.drawText(tag, 0, ((bitmap.getHeight()) - 1), textPaint);

		/* image border check */
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int bmp[] = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(bmp, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

		// The pixels are already copied into bmp, so the loops below read only the array.
		bitmap.recycle();
		
		boolean breakFlag = false;
		for (int i = 0; i < h; i++) {
			for (int j = 0; j < w; j++) {

				if (bmp[i * w + j] == Color.BLACK) {
					if (j <= w / 2) {
						check_results[0] = true;
					} else {
						check_results[1] = false;
					}
					breakFlag = true;
					break;
				}
			}
			if (breakFlag) {
				break;
			}
		}

		// Without check_space this stays true; only an empty column in the band clears it.
		check_results[1] = true;
		if (check_space) {
			// Band runs from 20% to 80% of the width, inclusive: w = 80 scans columns 16 to 64,
			// each from top to bottom.
			int start_col = (int) (w * 0.2f);
			int end_col = (int) (w * 0.8f);
			for (int row = start_col; row <= end_col; row++) {
				boolean not_anything_in_this_row = true;
				for (int col = 0; col < h; col++) {
					if (bmp[col * w + row] == Color.BLACK) {
						not_anything_in_this_row = false;
						break;
					}
				}
				if (not_anything_in_this_row) {
					check_results[1] = false;
					break;
				}
			}
		}
		
		return check_results;
	}
}
