package com.lannedor.budget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Dismisses the balance guide and counts it as seen.
 */
class GuideDismissListener implements View.OnClickListener {
	final BudgetBaseActivity activity;
	
	GuideDismissListener(BudgetBaseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {

		// Clicks are ignored until the gif view is visible, so the guide cannot be closed or
		// counted before it has been positioned.
		if(activity.viewGuide.findViewById(R.id.img1).getVisibility()==View.VISIBLE){
			activity.guideView.stop();
			ViewGroup parent = (ViewGroup)activity.lytLoading.getRootView();
			release(activity.viewGuide);
			parent.removeView(activity.viewGuide);
			// Nulled so later code treats the guide as gone.
			activity.viewGuide = null;
			
			AppPreferences.getInstance().incrementSeenUpdateBalanceGuide();
		}		
	}

	// Frees what the guide's views hold before they leave the window: background drawables let go
	// of their view, and the gif frame an image view shows is recycled (GifFrameUpdater skips
	// recycled frames the stopped player may still post).
	private static void release(View view) {
		if (view.getBackground() != null)
			view.getBackground().setCallback(null);
		if (view instanceof ImageView) {
			Drawable drawable = ((ImageView) view).getDrawable();
			((ImageView) view).setImageDrawable(null);
			if (drawable instanceof BitmapDrawable) {
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap != null && !bitmap.isRecycled())
					bitmap.recycle();
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				release(group.getChildAt(i));
		}
	}
}
