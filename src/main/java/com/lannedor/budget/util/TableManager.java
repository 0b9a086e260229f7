/*
 * Builds a RecyclerView table: the constructor creates a TableAdapter over this manager's row list
 * and attaches it to the view. Adding or clearing rows here changes that same list and notifies
 * the adapter. The per-column maps, keyed by cell view ID, are read by the adapter each time it
 * binds a row, so style and click settings reach rows bound afterwards.
 */
package com.lannedor.budget.util;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TableManager {

    private RecyclerView recyclerView = null;
    private List<TableRow> rows = new ArrayList<TableRow>();
    TableAdapter adapter;
    private int headerLayoutId = -1;
    private int footerLayoutId = -1;
    private int itemLayoutId = -1;
    private boolean hasFooter = false;
    private int[] columnIds = null;

    HashMap<Integer, Boolean> booleanStyles = new HashMap<>();
    HashMap<Integer, View.OnClickListener> clickListeners = new HashMap<Integer, View.OnClickListener>();
    HashMap<Integer, OnRowClickListener> rowClickHandlers = new HashMap<Integer, OnRowClickListener>();
    HashMap<Integer, Integer> textSizes = new HashMap<Integer, Integer>();
    HashMap<Integer, Object> layoutParamsMap = new HashMap<Integer, Object>();

    private boolean selectable = false;
    private boolean loaded = false;
    private boolean expanded = false;
    private int pendingPosition = -1;

    public TableManager(RecyclerView view, int rowId, int footerId, int headerId, int[] cellIds, boolean showFooter) {
        this.recyclerView = view;
        this.itemLayoutId = rowId;
        this.footerLayoutId = footerId;
        this.headerLayoutId = headerId;
        columnIds = cellIds;
        hasFooter = showFooter;
        // The footer layout follows the last row when showFooter is true, and the header layout is
        // used for the empty state.
        adapter = new TableAdapter(this, view.getContext(), rows, rowId, footerId, headerId, cellIds, showFooter);
        view.setAdapter(adapter);
    }

    public TableManager(RecyclerView view, int rowId, int[] cellIds) {
        this.recyclerView = view;
        this.itemLayoutId = rowId;
        columnIds = cellIds;
        adapter = new TableAdapter(this, view.getContext(), rows, rowId, cellIds);
        view.setAdapter(adapter);
    }

    public TableAdapter getAdapter() {
        return adapter;
    }

    public int addRow(Object[] byCells, Object rowTag) {
        TableRow row = new TableRow(this, byCells, rowTag);
        rows.add(row);
        adapter.notifyDataSetChanged();
        // Returns the new row's index, which equals its adapter position.
        return rows.size() - 1;
    }

    /**
     * @return created row index
     */
    public int addStyledRow(Object[] byCells, ImageSize[] sizes, Object rowTag) {
        TableRow row = new TableRow(this, byCells, sizes, rowTag);
        rows.add(row);
        adapter.notifyDataSetChanged();
        return rows.size() - 1;
    }

    public void clearRows() {
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    public Object getRowValue(int position) {

        // Out-of-range positions, including the footer's, yield null instead of throwing.
        if (position >= 0 && position < rows.size())
            return rows.get(position).tag;
        return null;

    }

    public void setClickListener(int column, View.OnClickListener listener) {
        clickListeners.put(column, listener);
    }

    /**
     * A row handler on a column wins over a plain click listener on the same column, because the
     * adapter sets the handler last.
     */
    public void setRowClickHandler(int columnId, OnRowClickListener handlerClass) {
        rowClickHandlers.put(columnId, handlerClass);
    }

    /**
     * When true, the adapter loads the column's images through the resized loader with the row's
     * image width and height; when false, it uses the plain loader.
     */
    public void setBooleanStyle(int column, boolean keepRatio) {
        booleanStyles.put(column, keepRatio);
    }

    /**
     * The size is in scaled pixels and applies to the column's text cells.
     */
    public void setTextSizeStyle(int column, int sizeSp) {
        textSizes.put(column, sizeSp);
    }
}
