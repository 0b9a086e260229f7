/*
 * Adapter that shows one row per Intent in a list, with the icon and label of the package each
 * Intent targets. getView reuses rows through AppListViewHolder kept as the row tag, and attaches
 * the caller's click listener when a row is created. It stores the bound Intent in holder.app, so
 * the listener can read it from the clicked row's tag.
 */
package com.lannedor.budget.util.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.util.AppLog;

import java.util.ArrayList;

/**
 * An adapter class to fill out a list view with Intent given items
 */
public class AppListAdapter extends ArrayAdapter<Intent> {

    private Context context;
    private int layoutResId;
    private ArrayList<Intent> items = new ArrayList<Intent>();
    /**
     * Scratch reference reassigned on every getView call; it is meaningful only inside that call.
     */
    private AppListViewHolder holder = null;
    private View.OnClickListener clickListener;

    public AppListAdapter(Context context, final int layoutResourceId, ArrayList<Intent> list, View.OnClickListener clickListener) {
        super(context, layoutResourceId, list);
        this.layoutResId = layoutResourceId;
        this.context = context;
        this.items = list;
        this.clickListener = clickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The context is cast to Activity, so this adapter must be built with an Activity.
            LayoutInflater attachInflater = ((Activity) context).getLayoutInflater();
            row = attachInflater.inflate(layoutResId, parent, false);
            holder = new AppListViewHolder();
            holder.icon = (ImageView) row.findViewById(R.id.appIcon);
            holder.name = (TextView) row.findViewById(R.id.appName);
            // The listener is set only on new rows; recycled rows keep it, and it tells rows apart
            // by the holder's app field.
            row.setOnClickListener(clickListener);
            row.setTag(holder);
        } else {
            holder = (AppListViewHolder) row.getTag();
        }

        Intent App = items.get(position);
        Drawable icon = null;
        try {
            // If the package lookup fails, the error is logged and the row shows no icon.
            icon = context.getPackageManager().getApplicationIcon(
                    context.getPackageManager().getApplicationInfo(App.getPackage(), 0));
        } catch (Exception e) {
            AppLog.error(context, "Can not get Icon");
        }
        String name = "";
        try {
            // If the label cannot be read, the row shows an empty name.
            name = context.getPackageManager().getApplicationLabel(
                    context.getPackageManager().getApplicationInfo(App.getPackage(), 0)).toString();
        } catch (Exception e) {
            AppLog.error(context, "Can not get Name");
        }
        holder.icon.setImageDrawable(icon);
        holder.name.setText(name);
        // This runs on every bind, so recycled rows always point at their current Intent.
        holder.app = App;

        return row;
    }

}
