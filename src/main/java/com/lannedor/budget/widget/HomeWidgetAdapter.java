/*
 * Drives a draggable RecyclerView of BeneficiaryInfo rows, each with a checkbox image. Binding
 * sets the title, the check state and a click listener. Dragging calls onMoveItem, which asks
 * HomeWidgetActivity to reorder the data before the move is notified. saveOrder rebuilds
 * LimitManager's entries from the checked rows in current list order, and ItemCheckClickListener
 * calls it when a row is checked.
 */
package com.lannedor.budget.widget;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.lannedor.budget.R;
import com.lannedor.budget.activities.HomeWidgetActivity;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.budget.model.BeneficiaryInfo;

import java.util.List;

public class HomeWidgetAdapter extends RecyclerView.Adapter<WidgetItemHolder> implements DraggableItemAdapter<WidgetItemHolder> {
    List<BeneficiaryInfo> items;
    HomeWidgetActivity activity;

    public HomeWidgetAdapter(HomeWidgetActivity activity, List<BeneficiaryInfo> items) {
        this.items = items;
        this.activity = activity;
        // Stable ids come from getId, which lets the RecyclerView track rows as they move; each
        // item's id must therefore be unique.
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so there is a single view type.
        return 0;
    }

    @Override
    public WidgetItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.widget_view, parent, false);
        return new WidgetItemHolder(v, activity);
    }

    @Override
    public void onBindViewHolder(WidgetItemHolder holder, int position) {

        holder.titleView.setText(items.get(position).getName());
        holder.checkBox.setImageResource(items.get(position).isVerified() ? R.drawable.checked : R.drawable.unchecked);
        holder.titleView.setContentDescription(items.get(position).getIban());
        // A new listener is made on each bind; it reads the holder's position when clicked.
        holder.itemView.setOnClickListener(new ItemCheckClickListener(this, position, holder));
        // The drag state is read on every bind, so the background follows the holder's current
        // drag flags.
        int dragState = holder.getDragStateFlags();

        // flag bits of the holder's drag state
        if ((dragState & 0x80000000) != 0) {
            // Bit 2 picks tejarat_second_light and every other state gets bg_light_grey; the
            // background is set only when the high bit is present.
            int bgResId;
            if ((dragState & 2) != 0) {
                bgResId = R.color.tejarat_second_light;

            } else if ((dragState & 1) != 0) {
                bgResId = R.color.bg_light_grey;
            } else {
                bgResId = R.color.bg_light_grey;
            }

            holder.rootView.setBackgroundColor(activity.getResources().getColor(bgResId));
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public boolean onCheckCanDrop(int from, int to) {
        return false;
    }

    final void saveOrder() {
        // Clears first, then re-registers each checked row with its id and its 1-based position
        // among all rows, unchecked rows included; e.g. checked rows at indices 0 and 2 pass
        // positions 1 and 3.
        LimitManager.getInstance().clearLimits();

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isVerified()) {
                LimitManager.getInstance().getLimitValue(items.get(i).getId(), i + 1);
            }
        }
    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        Log.d("MyDraggableItemAdapter", "onMoveItem(fromPosition = " + fromPosition + ", toPosition = " + toPosition + ")");

        // Equal positions mean no move, so neither the activity nor the RecyclerView is told.
        if (fromPosition == toPosition) {
            return;
        }
        // The data is reordered through the activity before notifyItemMoved, so the rows the
        // RecyclerView rebinds already match the new order.
        activity.moveItem(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);

    }

    private boolean isInsideView(View view, int x, int y) {

        // Adding 0.5 before the int cast rounds a positive translation to the nearest pixel, so
        // 2.6 becomes 3.
        int ox = (int) (ViewCompat.getTranslationX(view) + 0.5f);
        int oy = (int) (ViewCompat.getTranslationY(view) + 0.5f);
        int sLeft = view.getLeft() + ox;
        int sRight = view.getRight() + ox;
        int sTop = view.getTop() + oy;
        int sBottom = view.getBottom() + oy;

        // Points on the edges count as inside.
        return sLeft <= x && x <= sRight && sTop <= y && y <= sBottom;
    }


    @Override
    public boolean onCheckCanStartDrag(WidgetItemHolder holder, int position, int x, int y) {
        // Shifts the touch point by rootView's translated left and top, then tests it against
        // rootView's translated bounds through isInsideView.
        View v = holder.rootView;
        int ox = v.getLeft() + (int) (ViewCompat.getTranslationX(v) + 0.5f);
        int oy = v.getTop() + (int) (ViewCompat.getTranslationY(v) + 0.5f);
        return isInsideView(holder.rootView, x - ox, y - oy);
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(WidgetItemHolder holder, int positon) {
        return null;
    }

}
