/*
 * Builds the drag shadow for a long-pressed pager item. The shadow has the same size as the view,
 * its touch point is the view's centre, and it is drawn half transparent over the normal view
 * image.
 */
package com.lannedor.budget.activities.accounts;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

class ItemDragShadowBuilder extends android.view.View.DragShadowBuilder {
    public ItemDragShadowBuilder(View view)
    {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point point, Point point1)
    {
        int i = getView().getWidth();
        int j = getView().getHeight();
        point.set(i, j);
        // The touch point is the centre. For example, a 300x200 view gives (150, 100).
        point1.set(i / 2, j / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas)
    {
        // Draw the shadow half transparent
        canvas.saveLayerAlpha(0.0F, 0.0F, canvas.getWidth(), canvas.getHeight(), 128, 4);
        // The layer saved above makes the default drawing of the view come out at reduced alpha.
        super.onDrawShadow(canvas);
    }
}
