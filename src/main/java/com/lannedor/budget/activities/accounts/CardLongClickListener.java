/*
 * Starts a drag when a card page is long-pressed. The drag carries the page's pager position and
 * the type "card", so only listeners expecting cards accept it. Returning true consumes the long
 * press.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;

class CardLongClickListener implements android.view.View.OnLongClickListener{
   final DestinationPagerAdapter adapter;
   final int position;

   CardLongClickListener(DestinationPagerAdapter adapter, int position)
   {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view)
    {
        view.startDrag(null, new ItemDragShadowBuilder(view), new DragData(position, "card"), 0);
        return true;
    }
}
