/*
 * Closes the ad view by playing its exit animation on any click.
 */
package com.lannedor.admob;

import android.view.View;

class AdClickListener implements View.OnClickListener {

	final AdView adView;

	AdClickListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onClick(View v) {
		adView.playExitAnimation();
	}
}
