/*
 * Drag listener for widget slots in lytWdgets that swaps the dragged widget into the slot being
 * entered and records each move through LimitManager. dragEnabled blocks further swaps until
 * ResetDragFlagRunnable sets it again one second after a real move.
 */
package com.lannedor.budget;

import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.budget.manager.LimitManager;

class WidgetDragListener implements View.OnDragListener {
    final HomeActivity activity;
    boolean dragEnabled;

    WidgetDragListener(final HomeActivity activity) {
        this.activity = activity;
        dragEnabled = true;
    }

	@Override
	public boolean onDrag(View view, DragEvent event) {
        int action = event.getAction();
		switch (action) {
		case DragEvent.ACTION_DRAG_ENDED:
			// At drag end, the dragged widget hidden by WidgetLongClickListener becomes visible
			// again, and this slot's highlight is cleared.
			activity.placeholderView.setVisibility(View.VISIBLE);
			view.setBackgroundResource(0);
			break;
		case DragEvent.ACTION_DRAG_ENTERED:
			if ( dragEnabled ) {
				dragEnabled = false;
				// placeholderView is the dragged widget, so parent is its current slot and widget
				// is the child that occupies the entered slot.
				ViewGroup parent = (ViewGroup) activity.placeholderView.getParent();
				View widget = ((ViewGroup) view).getChildAt(0);
				
				if ( parent.getChildCount() != 0 )
					parent.removeView(activity.placeholderView);
				if ( ((ViewGroup) view).getChildCount() != 0 )
					((ViewGroup) view).removeView(widget);
				if ( parent.getChildCount() == 0 )
					parent.addView(widget);
				if ( ((ViewGroup) view).getChildCount() == 0 )
					((ViewGroup) view).addView(activity.placeholderView);
				
				// Example: dragging from slot 0 into slot 2 gives start 0 and destination 2, so
				// setLimit(0, 2) runs; re-entering its own slot gives equal indices and re-enables
				// swapping at once.
				int start = activity.lytWdgets.indexOfChild(parent);
				int destination = activity.lytWdgets.indexOfChild(view);
				if ( start == destination || start == -1 || destination == -1 ) {
					dragEnabled = true;
				} else {
					LimitManager.getInstance().setLimit(start, destination);
					new Handler().postDelayed(new ResetDragFlagRunnable(this), 1000);
				}
				parent.setBackgroundResource(0);
				view.setBackgroundResource(R.drawable.border_widget);
			}
			break;
		}
		return true;
	}
}
