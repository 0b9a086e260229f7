/*
 * Lists home-screen shortcut options, each with a checkbox icon. An option is checked when its
 * class id is in CounterManager's id list, and the list is ordered with ShortcutOrderComparator.
 * onCreate computes a column width from the screen size before building the list, and row taps go
 * to HomeShortcutItemClickListener.
 */
package com.lannedor.budget.activities;

import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.CounterManager;
import com.lannedor.budget.model.AccountSettings;
import com.lannedor.budget.util.ScreenUtils;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.DisplayUtils;
import com.lannedor.util.ListManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeShortcutActivity extends BudgetBaseActivity {

    /**
     * Set once in computeColumnWidth during onCreate.
     */
    int columnWidth;    // width of a column in pixels
    ListManager shortcutAdapter;
    /**
     * Kept in sorted order, so index i matches row i of shortcutAdapter.
     */
    ArrayList<AccountSettings> shortcutItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.shortcuts));
        openedClassId = 58;

        setContentView(R.layout.act_list_view);

        computeColumnWidth();
        setupListView();
    }

    // detect if its a tablet device
    private boolean isTabletLayout() {
        // Masks the size bits of screenLayout, so both large and extra-large screens count as
        // tablets.
        return (this.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * For example, a 1200 px tablet uses 0.66 of the width, 792 px. If the 16 dp margin comes to
     * 32 px, 728 px remain, and with a density value of 320 the result is (int)(728 × 1.8 / 320) =
     * 4.
     */
    private void computeColumnWidth() {

        int gvScreenWidth;      // width of the list on screen in pixels
        // get screen size

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int xScreenWidth = metrics.widthPixels;

        double portionWidth = 1;
        if (isTabletLayout())
            portionWidth = 0.66;

        // The cast truncates, so fractional pixels are dropped before the margins are taken off.
        gvScreenWidth = (int) (xScreenWidth * portionWidth);  // right and left margins are excluded below
        int marginPadding = (int) DisplayUtils.dpToPx(this, 16);     // in pixels
        gvScreenWidth -= 2 * marginPadding;

        // scale by 1.8 and normalize by the screen density
        gvScreenWidth = (int) (gvScreenWidth * 1.8f / ScreenUtils.getDensityDpi());

        columnWidth = gvScreenWidth;
    }

    private void setupListView() {
        ListView lv = (ListView) findViewById(R.id.lv);

        shortcutAdapter = new ListManager(lv, R.layout.shortcut_row, new int[]{R.id.imgCheckbox, R.id.itemImage, R.id.itemText});
        shortcutAdapter.setTextSize(R.id.itemText, (int) UiUtils.pxToDp(BudgetBaseActivity.getFontSizeByType(this.getResources().getDimensionPixelSize(R.dimen.textsize1_table2_value))));
        loadShortcutItems();
        // select or deselect action on row.
        lv.setOnItemClickListener(new HomeShortcutItemClickListener(this));
    }

    private void loadShortcutItems() {
        // Five parallel resource arrays are read by the same index. The loop runs over the titles,
        // so each of the others must be at least as long as the titles array.
        String[] contentDesc = this.getResources().getStringArray(R.array.shortCut_contentDescription);
        String[] titrs = this.getResources().getStringArray(R.array.shortCut_titles);
        TypedArray imageResource = this.getResources().obtainTypedArray(R.array.shortCut_icons);
        int[] classId = this.getResources().getIntArray(R.array.shortCut_classId);
        int[] subDesc = this.getResources().getIntArray(R.array.shortCut_priority);
        List<Integer> ids = CounterManager.getInstance().getIds();
        shortcutItems = new ArrayList<>();
        int size = titrs.length;
        for (int i = 0; i < size; i++) {
            boolean isChecked = ids.contains(classId[i]);
            shortcutItems.add(new AccountSettings(classId[i], subDesc[i], isChecked, imageResource.getResourceId(i, -1), titrs[i], contentDesc[i]));
        }
        // The TypedArray is recycled as soon as its ids have been read.
        imageResource.recycle();
        Collections.sort(shortcutItems, new ShortcutOrderComparator(this));

        // Rows are added only after sorting, so on screen they follow the comparator's order; each
        // row keeps its AccountSettings as tag for the click listener.
        for (int i = 0; i < size; i++) {
            AccountSettings shortCut = shortcutItems.get(i);
            // The first value picks the checked or unchecked image for R.id.imgCheckbox, the
            // second fills R.id.itemImage and the third R.id.itemText.
            shortcutAdapter.add(new Object[]{shortCut.isActive() ? R.drawable.checked : R.drawable.unchecked,
                    shortCut.getVersion(),
                    shortCut.getTitle()}, shortCut);
        }
    }
}
