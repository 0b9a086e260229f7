package com.lannedor.budget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class CellsViewHolder extends RecyclerView.ViewHolder {

    public View[] cells;
    // Each cell's size as inflated, given back to a text cell that an empty text had collapsed.
    final ViewGroup.LayoutParams[] sizes;
    final TableAdapter adapter;

    public CellsViewHolder(TableAdapter byAdapter, View rowView) {
        super(rowView);
        adapter = byAdapter;
        // cells[i] is the view with ID columnIds[i], or null if the layout lacks it. Binding that
        // column then throws inside the adapter's catch.
        cells = new View[byAdapter.columnIds.length];
        sizes = new ViewGroup.LayoutParams[cells.length];
        for(int i=0;i<byAdapter.columnIds.length;i++){
            cells[i] = rowView.findViewById(byAdapter.columnIds[i]);
            if (cells[i] != null)
                sizes[i] = new ViewGroup.LayoutParams(cells[i].getLayoutParams());
        }
    }
}
