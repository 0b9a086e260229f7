package com.lannedor.budget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CellsViewHolder extends RecyclerView.ViewHolder {

    public View[] cells;
    final TableAdapter adapter;

    public CellsViewHolder(TableAdapter byAdapter, View rowView) {
        super(rowView);
        adapter = byAdapter;
        // cells[i] is the view with ID columnIds[i], or null if the layout lacks it. Binding that
        // column then throws inside the adapter's catch.
        cells = new View[byAdapter.columnIds.length];
        for(int i=0;i<byAdapter.columnIds.length;i++){
            cells[i] = rowView.findViewById(byAdapter.columnIds[i]);
        }
    }
}
