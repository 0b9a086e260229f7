package com.lannedor.admob;

import android.view.View;
import android.view.animation.Animation;

class ExitAnimationListener implements Animation.AnimationListener {

	final AdView adView;

	ExitAnimationListener(AdView adView) {
		this.adView = adView;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// the ad is gone: back to idle until the next one is shown
		adView.state = 0;
		adView.clickCount = 0;
		adView.clearAnimation();
		adView.setVisibility(View.GONE);
		adView.removeAllViews();
		if (adView.visibilityListener != null)
			adView.visibilityListener.onAdDismissed();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
