/*
 * Contract for checking a candidate text size against an available rectangle.
 */
package com.lannedor.ui;

import android.graphics.RectF;

interface SizeTester {

	public int testSize(int suggestedSize, RectF availableSpace);

}
