/*
 * Toggles a home-widget row's checked state on click, updating the item, its checkbox image and
 * LimitManager.
 */
package com.lannedor.budget.widget;

import android.view.View;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.LimitManager;
import com.lannedor.budget.utilacts.ErrorToast;

class ItemCheckClickListener implements View.OnClickListener {
    final HomeWidgetAdapter adapter;
    final int index;
    final WidgetItemHolder holder;

    ItemCheckClickListener(HomeWidgetAdapter adapter, int index, WidgetItemHolder holder) {
        this.adapter = adapter;
        this.index = index;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // a row moved by a drag is not bound again, so its position is read at the click
        int index = holder.getAdapterPosition();
        if (adapter.items.get(index).isVerified()) {
            // When LimitManager holds exactly one id, the row stays checked and a toast shows
            // min_widget_message instead.
            if (LimitManager.getInstance().getIds().size() == 1) {
                ErrorToast toast = new ErrorToast(adapter.activity.getString(R.string.min_widget_message));
                toast.show(Toast.LENGTH_SHORT);
            } else {
                adapter.items.get(index).setVerified(false);
                holder.checkBox.setImageResource(R.drawable.unchecked);
                // Only this row's id is passed to LimitManager here, whereas checking a row
                // rebuilds every entry.
                LimitManager.getInstance().getLimitUsage(adapter.items.get(index).getId());
            }
        } else {
            adapter.items.get(index).setVerified(true);
            holder.checkBox.setImageResource(R.drawable.checked);
            // saveOrder re-registers every checked row, this one included, with positions taken
            // from the current list order.
            adapter.saveOrder();
        }
    }
}
