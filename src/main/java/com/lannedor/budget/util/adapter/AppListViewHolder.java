/*
 * Row view cache whose app field holds the Intent bound to the row.
 */
package com.lannedor.budget.util.adapter;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

public class AppListViewHolder {

    ImageView icon;
    TextView name;
    public Intent app;
}
