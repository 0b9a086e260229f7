/*
 * Receives the adapter position of the row whose cell was clicked.
 */
package com.lannedor.budget.util;

public interface OnRowClickListener {

    void onRowClick(int position);
}
