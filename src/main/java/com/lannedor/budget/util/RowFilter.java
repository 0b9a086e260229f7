/*
 * Filters a table's rows by a "size-price" query and pushes the matches into the adapter's visible
 * row list. The constructor copies the given rows, so later changes to the source list are not
 * seen. performFiltering matches against each row's Package tag. publishResults then replaces the
 * adapter's visibleRows with the result and notifies it.
 */
package com.lannedor.budget.util;

import android.widget.Filter;

import com.lannedor.budget.internetpackages.parsers.Package;

import java.util.ArrayList;
import java.util.List;

class RowFilter extends Filter {

    final TableManager manager;
    private final List<TableRow> allRows;
    private final TableAdapter adapter;
    /**
     * This list is reused across calls: it is cleared at the start of each filtering pass and
     * handed out as the results value.
     */
    private final List<TableRow> matchedRows;

    RowFilter(TableManager manager, TableAdapter adapter, List<TableRow> allRows) {
        this.manager = manager;
        this.adapter = adapter;
        this.allRows = new ArrayList<>(allRows);
        this.matchedRows = new ArrayList<>();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        matchedRows.clear();
        final FilterResults results = new FilterResults();

        if (constraint.length() == 0) {
            // NOTE: Return all
            matchedRows.addAll(allRows);
        } else {
            String filterString = constraint.toString().toLowerCase().trim();
            // String.split drops trailing empty parts, so "5-" yields one part and matches
            // nothing, while "-5" yields an empty size and "5".
            String[] parts = filterString.split("-");

            // Any query that does not split into exactly two parts leaves the result empty, which
            // hides every row.
            if (parts.length == 2) {
                String size = parts[0];
                String price = parts[1];

                // A part containing the digit 0 anywhere acts as a wildcard. For example, "3-0"
                // keeps rows whose size tag is "3", and "10-20" keeps all rows.
                if (size.contains("0") && price.contains("0")) {
                    for (TableRow row : allRows) {
                        matchedRows.add(row);
                    }
                } else if (size.contains("0")) {
                    for (TableRow row : allRows) {
                        // Every row tag must be a Package; any other tag throws
                        // ClassCastException.
                        Package pack = (Package) row.tag;
                        if (String.valueOf(pack.getPriceTag()).equals(price)) {
                            matchedRows.add(row);
                        }
                    }
                } else if (price.contains("0")) {
                    for (TableRow row : allRows) {
                        Package pack = (Package) row.tag;
                        if (String.valueOf(pack.getSizeTag()).equals(size)) {
                            matchedRows.add(row);
                        }
                    }
                } else {
                    for (TableRow row : allRows) {
                        Package pack = (Package) row.tag;
                        boolean isTrafficDigit = String.valueOf(pack.getPriceTag()).equals(price);
                        boolean isDaysDigit = String.valueOf(pack.getSizeTag()).equals(size);
                        if (isTrafficDigit && isDaysDigit) {
                            matchedRows.add(row);
                        }
                    }
                }
            }
        }
        results.values = matchedRows;
        results.count = matchedRows.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.visibleRows.clear();
        //noinspection unchecked
        adapter.visibleRows.addAll((ArrayList<TableRow>) results.values);
        adapter.notifyDataSetChanged();
    }

}
