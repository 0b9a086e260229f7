/*
 * Long-click handler that starts dragging a widget. The pressed view becomes the activity's
 * placeholderView and its shadow follows the finger. The view itself turns invisible, still
 * holding its space, until WidgetDragListener shows it again at drag end.
 */
package com.lannedor.budget;

import android.content.ClipData;
import android.view.View;

class WidgetLongClickListener implements View.OnLongClickListener {
    final HomeActivity activity;

    WidgetLongClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public boolean onLongClick(View view) {
		activity.placeholderView = view;
		ClipData dragData = ClipData.newPlainText("", "");
		View.DragShadowBuilder myShadow = new View.DragShadowBuilder(activity.placeholderView);
		activity.placeholderView.startDrag(dragData, myShadow, activity.placeholderView, 0);
		activity.placeholderView.setVisibility(View.INVISIBLE);
		return true;
	}
}
