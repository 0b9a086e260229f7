package com.lannedor.admob;

import android.view.animation.Animation;

class EnterAnimationListener implements Animation.AnimationListener {

	final AdView adView;

	EnterAnimationListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// the ad is fully shown: it now takes clicks and flings
		adView.state = 3;
		if (adView.visibilityListener != null)
			adView.visibilityListener.onAdShown();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
