/*
 * Binds TableRow values into RecyclerView item views, one child view per column ID, with an
 * optional footer after the rows. View type 0 is a data row bound through CellsViewHolder, type 1
 * is the footer, and type -1 is the layout used when there are no rows. onBindViewHolder chooses
 * how to apply each cell value from the kind of child view it lands in. It then applies the owning
 * TableManager's per-column text sizes, image loading style, click listeners and layout params.
 * getFilter hands back a RowFilter that rewrites visibleRows.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

/**
 * TableAdapter is the workforce of TableManager,
 * which simplifies the process of creating tables
 * with different cell types via RecyclerView
 */
public class TableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    /**
     * Set this to change the item view
     * from which individual cells are 
     * made up
     */
    int itemLayoutId = -1;
    /**
     * Set this to change the footer view
     * and applies only if showFooter is set
     */
    int footerLayoutId = -1;
    /**
     * Set this to change the view
     * shown when there are no rows
     */
    int headerLayoutId = -1;
    /**
     * If true, the footer will be
     * added after the last row.
     */
    boolean showFooter = false;
    /**
     * Specifies IDs for every
     * cell in a row
     */
    int[] columnIds = null;
    /**
     * Owning table manager instance
     */
    final TableManager owner;
    /**
     * Holds rows which are later
     * applied to the view
     */
    private List<TableRow> rows;

    /**
     * Starts as the same list object as rows, so a filter's publishResults replaces the contents
     * of the manager's row list too.
     */
    List<TableRow> visibleRows;

    private RowFilter filter;

    /**
     * Creates an adapter which may show a footer
     */
    public TableAdapter(TableManager owner, Context context, List<TableRow> rows, int rowLayoutId, int footerLayoutId, int headerLayoutId, int[] columnIds, boolean showFooter) {
        this.owner = owner;
        this.context = context;
        this.rows = rows;
        visibleRows = rows;
        this.itemLayoutId = rowLayoutId;
        this.footerLayoutId = footerLayoutId;
        this.headerLayoutId = headerLayoutId;
        this.showFooter = showFooter;
        this.columnIds = columnIds;
    }

    /**
     * Creates an adapter that doesn't show a footer
     */
    public TableAdapter(TableManager owner, Context context, List<TableRow> rows, int rowLayoutId, int[] columnIds) {
        // This form leaves showFooter false and both extra layouts at -1, so the item count is
        // just the row count and only view type 0 is ever requested.
        this.owner = owner;
        this.context = context;
        this.rows = rows;
        visibleRows = rows;
        itemLayoutId = rowLayoutId;
        this.columnIds = columnIds;
    }


    /**
     * @return -1 when there are no rows, 1 for the footer
     */
    @Override
    public int getItemViewType(int position) {
        // An empty table reports -1 for every position; with a footer the count is then 1, so that
        // single item uses the header layout.
        if (rows.size() == 0)
            return -1;
        // With three rows and a footer, position 3 is the footer, and the superclass returns 0 for
        // the others.
        return (position == rows.size() && showFooter) ? 1 : super.getItemViewType(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case -1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(headerLayoutId, parent, false);
                holder = new HeaderViewHolder(this, view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(footerLayoutId, parent, false);
                holder = new FooterViewHolder(this, view);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(itemLayoutId, parent, false);
                holder = new CellsViewHolder(this, view);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof CellsViewHolder) {
                TableRow row = rows.get(position);
                CellsViewHolder cellsHolder = (CellsViewHolder) holder;
                // Cells are matched to values by index: row.cells[j] feeds the child view whose ID
                // is columnIds[j].
                for (int j = 0; j < columnIds.length; j++) {
                    View cell = cellsHolder.cells[j];

                    // Text cells take their value's toString, so numbers and other objects show
                    // their string form.
                    if (cell instanceof TextView) {

                        // A Drawable value becomes the text view's right compound drawable, and a
                        // null value becomes empty text.
                        if (row.cells[j] instanceof Drawable) {
                            ((TextView) cell).setCompoundDrawablesWithIntrinsicBounds(null, null, (Drawable) row.cells[j], null);
                        } else {
                            ((TextView) cell).setText(row.cells[j] != null ? row.cells[j].toString() : "");
                        }

                        if (owner.textSizes.containsKey(columnIds[j])) {
                            ((TextView) cell).setTextSize(TypedValue.COMPLEX_UNIT_SP, owner.textSizes.get(columnIds[j]));
                        }

                        // Colors are optional per row and per cell; a null entry leaves whatever
                        // color a recycled view already had.
                        if (row.colors != null && row.colors[j] != null) {
                            ((TextView) cell).setTextColor(row.colors[j]);
                        }

                        // A text cell whose text ends up empty is collapsed to 0 by 0, and one
                        // with text gets back its inflated size.
                        if (((TextView) cell).getText().toString().equalsIgnoreCase("")) {
                            cell.getLayoutParams().height = 0;
                            cell.getLayoutParams().width = 0;
                        } else {
                            cell.getLayoutParams().height = cellsHolder.sizes[j].height;
                            cell.getLayoutParams().width = cellsHolder.sizes[j].width;
                        }

                    } else if (cell instanceof ImageView) {
                        if (row.cells[j] instanceof Integer) {
                            // For image cells an Integer is a drawable resource ID, and 0 hides
                            // the cell instead of setting an image.
                            if ((Integer) row.cells[j] == 0) {
                                cell.setVisibility(View.GONE);
                            } else {
                                cell.setVisibility(View.VISIBLE);
                                ((ImageView) cell).setImageResource((Integer) row.cells[j]);
                            }
                            // The loader style runs whenever the column has an entry. It needs the
                            // row to be built with addStyledRow, since imageSpecs is null
                            // otherwise.
                            if (owner.booleanStyles.containsKey(columnIds[j])) {

                                if (owner.booleanStyles.get(columnIds[j])) {
                                    ImageLoader.loadImageResized(row.imageSpecs[j].size, (ImageView) cell, row.imageSpecs[j].width, row.imageSpecs[j].height, (Integer) row.cells[j]);
                                } else {
                                    ImageLoader.loadImageResource(row.imageSpecs[j].size, (ImageView) cell, (Integer) row.cells[j]);
                                }

                            }

                        } else if (row.cells[j] == null) {
                            cell.setVisibility(View.GONE);
                        } else if (row.cells[j] instanceof Drawable) {
                            if (row.cells[j] == null) {
                                cell.setVisibility(View.GONE);
                            } else {
                                cell.setVisibility(View.VISIBLE);
                                ((ImageView) cell).setImageDrawable((Drawable) row.cells[j]);
                            }
                            if (owner.booleanStyles.containsKey(columnIds[j])) {

                                if (owner.booleanStyles.get(columnIds[j])) {
                                    ImageLoader.loadImageResizedDrawable(row.imageSpecs[j].size, (ImageView) cell, row.imageSpecs[j].width, row.imageSpecs[j].height, (Drawable) row.cells[j]);
                                } else {
                                    ImageLoader.loadImageDrawable(row.imageSpecs[j].size, (ImageView) cell, (Drawable) row.cells[j]);
                                }

                            }
                        }
                    } else if (cell instanceof ProgressBar) {
                        // Progress cells must hold an int, because the cast unboxes the value. A
                        // null or non-Integer value throws and ends binding for this row, and -1
                        // hides the bar.
                        int progress = (int) row.cells[j];
                        if (progress == -1) {
                            cell.setVisibility(View.GONE);
                        } else {
                            cell.setVisibility(View.VISIBLE);
                            ((ProgressBar) cell).setProgress(progress);
                        }
                    } else {

                        // Other views take the row color as their background.
                        if (row.colors != null && row.colors[j] != null) {
                            cell.setBackgroundColor(row.colors[j]);
                        }

                        if (row.cells != null && row.cells[j] != null) {
                            if (row.cells[j] instanceof Integer) {
                                // 8 and 0 are the values of View.GONE and View.VISIBLE, so those
                                // two Integers set visibility, while any other Integer is used as
                                // a background resource ID.
                                if ((Integer) row.cells[j] == 8) {
                                    cell.setVisibility(View.GONE);
                                } else if ((Integer) row.cells[j] == 0) {
                                    cell.setVisibility(View.VISIBLE);
                                } else {
                                    cell.setBackgroundResource((Integer) row.cells[j]);
                                }
                            } else {
                                cell.setBackgroundResource((Integer) row.cells[j]);
                            }
                        }
                    }
                    // The row tag is stored on the cell because the same listener object serves
                    // every row of the column.
                    if (owner.clickListeners.containsKey(columnIds[j])) {
                        cell.setTag(row.tag);
                        cell.setOnClickListener(owner.clickListeners.get(columnIds[j]));
                    }
                    // This is set after the plain listener, so for a column in both maps it
                    // replaces that listener; it carries the bound position.
                    if (owner.rowClickHandlers.containsKey(columnIds[j])) {
                        cell.setOnClickListener(RowClickListener.create(owner.rowClickHandlers.get(columnIds[j]), position));
                    }

                    // Applied last, this replaces the cell's params and so overrides the
                    // empty-text collapse for that column.
                    if (owner.layoutParamsMap.containsKey(columnIds[j])) {
                        cell.setLayoutParams((ViewGroup.LayoutParams) owner.layoutParamsMap.get(columnIds[j]));
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops binding the rest of this row's cells and is only printed. The
            // remaining cells keep whatever a previous row set.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The footer adds one item after the last row.
        if (showFooter)
            return rows.size() + 1;

        return rows.size();
    }


    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new RowFilter(owner, owner.adapter, rows);
        }
        // Each call builds a filter over a copy of the rows as they are now, so rows added later
        // need a new filter.
        return new RowFilter(owner, owner.adapter, rows);
    }

    /**
     * The clicked view is not used; only the stored position reaches the handler.
     */
    static void dispatchClick(OnRowClickListener handler, int position, View view) {
        handler.onRowClick(position);
    }

}
