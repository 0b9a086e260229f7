/*
 * Holds the footer view TableAdapter inflates for view type 1; nothing is bound to it.
 */
package com.lannedor.budget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    final TableAdapter adapter;

    public FooterViewHolder(TableAdapter byAdapter, View footerView) {
        super(footerView);
        adapter = byAdapter;
    }
}
