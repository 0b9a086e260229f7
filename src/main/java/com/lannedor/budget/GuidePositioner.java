package com.lannedor.budget;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.lannedor.ui.GifView;

/**
 * Places the help overlay once the layout is known. It reads the measured view's top on screen,
 * uses it as the gif's top margin and adds the full-screen overlay to the root view. It then plays
 * the help animation and unregisters itself so this runs once.
 */
class GuidePositioner implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final GuideInflater parent;
	final View guideRoot;
	
	GuidePositioner(GuideInflater parent, View guideRoot) {
		this.parent = parent;
		this.guideRoot = guideRoot;
	}
	
	@Override
	public void onGlobalLayout() {
		int[] location = new int[]{0, 0};
		guideRoot.getLocationOnScreen(location);
		// Example: a view drawn at screen y=240 gives the gif topMargin 240, lining it up with
		// that view.
		int top = location[1];
		
		ViewGroup parentLayout = (ViewGroup)parent.activity.lytLoading.getRootView();
    	
		parent.activity.guideView = (GifView)parent.activity.viewGuide.findViewById(R.id.img1);
		RelativeLayout.LayoutParams gifLayoutParams = (RelativeLayout.LayoutParams) 
																parent.activity.guideView.getLayoutParams();
		gifLayoutParams.topMargin = top;
		
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.activity.viewGuide.setLayoutParams(lp);
    	    	
    	parentLayout.addView(parent.activity.viewGuide);
    	// stop() comes before start(), so any animation already running is stopped before the raw
    	// resource is played.
    	parent.activity.guideView.stop();
        Resources r = parent.activity.getResources();
        parent.activity.guideView.start(r.openRawResource(R.raw.update_balance_help));
        
        // Without removal, every later layout pass would add the overlay again.
        guideRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
