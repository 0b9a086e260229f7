/*
 * Holds one table row: cell values indexed like the adapter's column IDs, optional per-cell
 * colors, optional image sizes, and a tag returned by getRowValue and set on clickable cells.
 */
package com.lannedor.budget.util;

public class TableRow {

    final TableManager manager;
    public Object[] cells = null;
    public Integer[] colors = null;
    public Object tag = null;
    public ImageSize[] imageSpecs = null;
    public boolean expanded = false;


    public TableRow(TableManager byManager, Object[] byCells, Object attachObject) {
        manager = byManager;
        cells = byCells;
        tag = attachObject;
    }

    public TableRow(TableManager byManager, Object[] byCells, ImageSize[] sizes, Object attachObject) {
        manager = byManager;
        cells = byCells;
        tag = attachObject;
        imageSpecs = sizes;
    }

}
