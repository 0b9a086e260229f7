/*
 * Adds bottom, left and right spacing to every RecyclerView item except those of adapter view type
 * 1, the type TableAdapter uses for its footer.
 */
package com.lannedor.budget.util;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;
    private final int horizontalSpacing;

    public SpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                                RecyclerView parent, RecyclerView.State state) {

        final int itemPosition = parent.getChildAdapterPosition(view);

        final int viewType = parent.getAdapter().getItemViewType(itemPosition);

        // Footer items get no spacing added here.
        final boolean isFooter = viewType == 1;

        if (!isFooter) {
            // Only the bottom gets vertical spacing, so two rows end up one verticalSpacing apart
            // rather than two.
            outRect.bottom = verticalSpacing;
            outRect.right = horizontalSpacing;
            outRect.left = horizontalSpacing;
        }
    }

}
