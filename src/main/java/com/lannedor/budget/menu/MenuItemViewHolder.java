/*
 * Caches the title, detail, icon and splitter views of one inflated menu_item row; MenuAdapter
 * stores it as the row's tag and reuses them.
 */
package com.lannedor.budget.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class MenuItemViewHolder {
    TextView titleView;
    ImageView iconView;
    TextView detailView;
    View splitterView;

    MenuItemViewHolder(TextView titleView, TextView detailView, ImageView iconView, View splitterView) {
        this.titleView = titleView;
        this.detailView = detailView;
        this.iconView = iconView;
        this.splitterView = splitterView;
    }
}
