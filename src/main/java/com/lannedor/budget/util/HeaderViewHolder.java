/*
 * Holds the view TableAdapter inflates for view type -1, the layout used when the table has no
 * rows.
 */
package com.lannedor.budget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    final TableAdapter adapter;

    public HeaderViewHolder(TableAdapter byAdapter, View headerView) {
        super(headerView);
        adapter = byAdapter;
    }
}
