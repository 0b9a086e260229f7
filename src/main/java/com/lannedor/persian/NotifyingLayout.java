package com.lannedor.persian;

import android.content.Context;
import android.widget.LinearLayout;

// a LinearLayout that tells its listener each time it has been laid out
class NotifyingLayout extends LinearLayout {
	LayoutListener listener=null;
	public NotifyingLayout(Context c) {
		super(c);
	}
	
	/**
	 * Runs after every layout pass, not only the first, so a listener that wants a single call has
	 * to guard itself.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Called after super.onLayout, so the children already have their measured sizes when the
		// listener runs.
		if (listener!=null) {
			listener.onLayoutComplete();
		}
	}
	
	public void setListener(LayoutListener listener) {
		this.listener = listener;
	}
}
