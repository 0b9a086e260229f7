/*
 * Forwards every touch on the view to the close button, moved to the button's local point (1,1).
 */
package com.lannedor.admob;

import android.view.MotionEvent;
import android.view.View;

class AdTouchListener implements View.OnTouchListener {

	final AdView adView;

	AdTouchListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public boolean onTouch(View view, MotionEvent ev) {
		// A copy is moved and then recycled, so the original event keeps its own coordinates.
		MotionEvent newEvent = MotionEvent.obtain(ev);
		newEvent.setLocation(1, 1);
		boolean handled = adView.closeButton.onTouchEvent(newEvent);
		newEvent.recycle();
		return handled;
	}

};
