/*
 * Builds a single right-to-left row of app tiles inside a RelativeLayout. For each app it inflates
 * a tile, fills in the name, price and new badge, and sizes the tile from the static row width and
 * items-per-row that ApplicationsList.onCreate computes. Each tile is anchored to the left of the
 * previous one, its add is posted to the UI thread, and it gets a click listener keyed by its list
 * index plus a Picasso icon load.
 */
package com.lannedor.budget.applications;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.PackageSelectCallback;
import com.lannedor.util.DisplayUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppGridBuilder {
    RelativeLayout container;
    ArrayList<AppItem> apps = new ArrayList();
    PackageSelectCallback clickHandler;
    private Activity activity;

    public AppGridBuilder(Activity activity, RelativeLayout container, ArrayList<AppItem> apps, PackageSelectCallback clickHandler) {
        this.container = container;
        this.activity = activity;
        this.apps = apps;
        this.clickHandler = clickHandler;
    }

    public void renderApps() {
        int innerSpace = (int) DisplayUtils.dpToPx(this.activity, 4.0f);
        // Worked example: with rowWidth 984, itemsPerRow 3 and innerSpace 12 px, each tile is 984
        // / 3 - 24 = 304 px wide, which leaves room for its 12 px margin on both sides.
        int itemWidth = (ApplicationsList.rowWidth / ApplicationsList.itemsPerRow) - (innerSpace * 2);
        int count = this.apps.size();
        for (int i = 0; i < count; i++) {
            View rowView = LayoutInflater.from(this.activity).inflate(R.layout.row_grid, null);
            AppItemHolder holder = new AppItemHolder();
            holder.icon = (ImageView) rowView.findViewById(R.id.item_image);
            AppItem appItem = this.apps.get(i);
            // A missing or empty display name falls back to the app's name; the string
            // concatenation turns a null name into the text "null".
            if (appItem.getPersianName() == null || appItem.getPersianName().equalsIgnoreCase("")) {
                appItem.setPersianName("" + appItem.getName());
            }
            // The view id comes from the numeric app id, and the next tile uses that id as its
            // LEFT_OF anchor; a non-numeric id makes Integer.valueOf throw NumberFormatException.
            rowView.setId(Integer.valueOf(appItem.getId()).intValue());
            ((TextView) rowView.findViewById(R.id.item_text)).setText(appItem.getPersianName());
            ((TextView) rowView.findViewById(R.id.item_price)).setText(appItem.getPrice());
            holder.imageUrl = appItem.getIconUrl();
            if (appItem.isNew()) {
                rowView.findViewById(R.id.item_appnew).setVisibility(View.VISIBLE);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
            params.width = itemWidth;
            params.setMargins(innerSpace, innerSpace, innerSpace, innerSpace);
            // each item is placed to the left of the previous one, the first at the right edge
            if (i != 0) {
                params.addRule(RelativeLayout.LEFT_OF, Integer.valueOf(this.apps.get(i - 1).getId()).intValue());
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            }
            rowView.setLayoutParams(params);
            // The add is posted so that the container only changes on the UI thread; when this
            // already runs on the UI thread, runOnUiThread runs the add at once.
            this.activity.runOnUiThread(new AddViewRunnable(this, rowView));
            // The listener stores index i, so the apps list must keep its order while the tiles
            // are shown.
            rowView.setOnClickListener(new ItemClickListener(this, i, rowView));
            Picasso.with(this.activity).load(appItem.getIconUrl()).placeholder(R.drawable.tejarat_gray).into(holder.icon);
        }
    }
}
