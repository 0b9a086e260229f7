package com.lannedor.budget.util;

import android.view.View;

/**
 * Forwards a cell click to its row click handler
 * together with the row position
 */
final class RowClickListener implements View.OnClickListener {

    /**
     * The position is fixed when the cell is bound and is not looked up again when clicked.
     */
    private final int position;
    private final OnRowClickListener handler;

    private RowClickListener(OnRowClickListener handler, int position) {
        this.handler = handler;
        this.position = position;
    }

    public static View.OnClickListener create(OnRowClickListener handler, int position) {
        return new RowClickListener(handler, position);
    }

    @Override
    public void onClick(View view) {
        TableAdapter.dispatchClick(handler, position, view);
    }
}
