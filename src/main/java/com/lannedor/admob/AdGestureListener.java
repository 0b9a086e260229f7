/*
 * Records the direction of a fling on the view as a code from 1 to 4 in its click count.
 */
package com.lannedor.admob;

import android.view.GestureDetector;
import android.view.MotionEvent;

class AdGestureListener extends GestureDetector.SimpleOnGestureListener {

	final AdView adView;
	
	AdGestureListener(AdView adView) {
		this.adView = adView;
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean valueReturned = true;

		try {
			// The axis with the larger speed wins, and equal speeds count as horizontal. Negative
			// Y means upward on screen, so up gives 1, down 2, left 3 and right 4.
			if (Math.abs(velocityY) > Math.abs(velocityX)) { // vertical movement
				if (velocityY < 0) {
					adView.clickCount = 1;
				} else {
					adView.clickCount = 2;
				}
			} else {  // horizontal movement
				if (velocityX < 0) {
					adView.clickCount = 3;
				} else { 
					adView.clickCount = 4;
				}
			}
		} catch (Exception e) {
			valueReturned = false;
		}

		return valueReturned;
	}
}
