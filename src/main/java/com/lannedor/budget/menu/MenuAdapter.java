/*
 * Shows a list of MenuItem objects as menu_item rows. getView starts from the view the superclass
 * returns. When that view carries no MenuItemViewHolder tag, getView inflates menu_item and tags
 * it with a new holder. It then copies the icon, detail, title, description, text size and
 * splitter visibility of the item at that position into the held child views. getCount, getItem
 * and getView all read by position from the same list the superclass was given.
 */
package com.lannedor.budget.menu;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;

import java.util.ArrayList;

public class MenuAdapter extends ArrayAdapter {
    private ArrayList<MenuItem> items;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public MenuAdapter(Context context, int resource, int textViewResourceId, ArrayList<MenuItem> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MenuItem getItemAt(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs follow positions rather than items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        MenuItemViewHolder holder = (MenuItemViewHolder) view.getTag();
        if (holder == null) {
            // The cast needs the context to be an Activity; any other Context throws
            // ClassCastException here.
            view = ((Activity) context).getLayoutInflater().inflate(R.layout.menu_item, null);
            holder = new MenuItemViewHolder(
                    (TextView) view.findViewById(R.id.itemText),
                    (TextView) view.findViewById(R.id.itemDetail),
                    (ImageView) view.findViewById(R.id.itemImage),
                    view.findViewById(R.id.splitter));
            view.setTag(holder);
        }

        MenuItem item = items.get(position);
        // Concatenating with an empty string turns a null detail into the text "null", so only an
        // empty detail hides the detail line.
        String detail = "" + item.getDetail();

        holder.iconView.setImageResource(item.getIcon());

        if (!detail.equalsIgnoreCase("")) {
            holder.detailView.setVisibility(View.VISIBLE);
            holder.detailView.setText(detail);
        } else if (holder.detailView.getVisibility() != View.GONE) {
            holder.detailView.setVisibility(View.GONE);
        }

        holder.titleView.setText(item.getTitle());
        holder.titleView.setContentDescription(item.getDescription());
        holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getTextSize());
        holder.splitterView.setVisibility(item.getSplitterVisibility());

        return view;
    }

}
