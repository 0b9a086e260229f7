package com.lannedor.budget.util;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.lannedor.budget.R;

import java.util.List;

public class BottomSheetHelper {

    private static BottomSheetHelper INSTANCE;
    /**
     * Handle show and hide animations
     */
    BottomSheetBehavior sheetBehavior;
    /**
     * Bottom sheet dialog lifecycle
     */
    BottomSheetDialog dialog;

    /**
     * Adapter for rendering list and grid contents
     */
    TableManager adapter;

    /**
     * Callback to observe sheet state changes
     */
    BottomSheetBehavior.BottomSheetCallback hideCallback = new SheetHideCallback(this);
    /**
     * reference to the activity/service context
     */
    private Context context;

    /**
     * Data source for the views
     */
    List<Object[]> rowData;
    List<Object> rowLabels;

    /**
     * layout context
     */
    int layoutRes;
    int columnIds[];
    int spanCount;
    View contentView;

    /**
     * Singleton instance provider, recreated whenever a different context is passed
     * @param context Activity or Service context
     * @return instance
     */
    public static BottomSheetHelper getInstance(Context context) {
        if (INSTANCE == null || INSTANCE.context != context) {
            INSTANCE = new BottomSheetHelper(context);
        }
        return INSTANCE;
    }

    public BottomSheetHelper(Context context) {
        this.context = context;
    }

    /**
     * Creates a new bottom sheet and shows it (animated)
     * @param layoutRes Layout-view used for each item of the list
     * @param columnIds identifiers of the views in layoutRes
     * @param items     items to show in the list
     * @param labels    label for each item
     * @return the adapter of the list, or null if no sheet was created
     */
    public TableManager showListSheet(int layoutRes, int columnIds[], List<Object[]> items, List<Object> labels) {
        this.layoutRes = layoutRes;
        this.columnIds = columnIds;
        this.rowData = items;
        this.rowLabels = labels;
        sheetBehavior = createSheet(false);
        if (sheetBehavior == null) return null;
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        showDialogIfActive();
        return adapter;
    }

    /**
     * Creates a new bottom sheet and shows it (animated)
     * @param bottomSheetLayoutRes    Layout of the bottom sheet
     * @return View in the body of the sheet
     */
    public View showViewSheet(int bottomSheetLayoutRes) {
        this.layoutRes = bottomSheetLayoutRes;
        sheetBehavior = createCustomSheet();
        if (sheetBehavior == null) return null;
        sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        showDialogIfActive();
        return contentView;
    }

    /**
     * Builds the contentView and create the bottom sheet dialog for the given arguments
     * @param grid Whether to show content in a RecyclerView list (false) or as a RecyclerView grid (true)
     * @return behavior of the sheet, or null if no content was built
     */
    private BottomSheetBehavior createSheet(boolean grid) {
        View contentView;
        if (grid) {
            contentView = buildGridContent();
        } else {
            contentView = buildListContent();
        }
        if (contentView == null) return null;
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        BottomSheetBehavior sheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        sheetBehavior.setBottomSheetCallback(hideCallback);
        return sheetBehavior;
    }

    private BottomSheetBehavior createCustomSheet() {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null);
        dialog = new BottomSheetDialog(context);
        dialog.setContentView(contentView);
        return BottomSheetBehavior.from((View) contentView.getParent());
    }

    /**
     * Inflates the default list content of the sheet
     *
     * @return Content that can be delivered to the sheet dialog.setContentView()
     */
    private View buildListContent() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_modal, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new TableManager(recyclerView, layoutRes, columnIds);
        for (int x = 0; x < rowData.size(); x++) adapter.addRow(rowData.get(x), rowLabels.get(x));
        return contentView;
    }

    /**
     * Inflates the default grid content of the sheet
     *
     * @return Content that can be delivered to the sheet dialog.setContentView()
     */
    private View buildGridContent() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_modal, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));
        TableManager adapter = new TableManager(recyclerView, layoutRes, columnIds);
        for (int x = 0; x < rowData.size(); x++) adapter.addRow(rowData.get(x), rowLabels.get(x));
        return contentView;
    }

    /**
     * Check whether or not the initiating context allows this dialog to be visible
     */
    private void showDialogIfActive() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) dialog.show();
    }

    public void dismissSheet() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
