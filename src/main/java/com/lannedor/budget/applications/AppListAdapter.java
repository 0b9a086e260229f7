/*
 * Adapter that renders AppItem rows: each row shows the display name, the formatted price, a badge
 * for new items and an icon that Picasso loads from the item's icon address, with a placeholder
 * shown until it loads. Row views are inflated once and then reused. Their child views are cached
 * in an ItemViewHolder stored as the view's tag, and the holder also carries the item's id and
 * namespace so that a click listener reading the tag can tell which item was tapped.
 */
package com.lannedor.budget.applications;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppListAdapter extends ArrayAdapter<AppItem> {
    private Context context;
    
    private View.OnClickListener clickListener;
    
    private int layoutId;
    private ArrayList<AppItem> items = new ArrayList<AppItem>();

    /**
     * Overwritten on every getView call, so it only holds the current row's holder during that
     * call.
     */
    private ItemViewHolder holder = null;

    public AppListAdapter(Context context, int layoutId,
    		ArrayList<AppItem> items, View.OnClickListener _listener){
        super(context, layoutId, items);
        this.layoutId = layoutId;
        this.context = context;
        this.items = items;
        this.clickListener = _listener;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            // The context must be an Activity, because the cast is used to get its layout
            // inflater.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutId, parent, false);
            holder = new ItemViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.item_text);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_image);
            holder.price = (TextView) convertView.findViewById(R.id.item_price);
            holder.newBadge = convertView.findViewById(R.id.item_appnew);
            // The listener is attached only when a view is first inflated; recycled views keep it.
            convertView.setOnClickListener(clickListener);
            convertView.setTag(holder);
        }else{
        	holder = (ItemViewHolder)convertView.getTag();
        }
        
        AppItem item = items.get(position); 
        
        
        String itemtext  = "";
        // fall back to the plain name when no Persian name is set
        if (item.getPersianName() == null || item.getPersianName().equalsIgnoreCase("")) {
            // Writes the name into the item itself, so later calls find a Persian name already
            // set; a null name becomes the text null through concatenation.
            item.setPersianName(""+item.getName());
        }
        itemtext = item.getPersianName();
        holder.title.setText(itemtext);
        holder.price.setText(item.getPrice());
        holder.iconUrl = item.getIconUrl();
        holder.id = item.getId();
        holder.namespace = item.getNamespace();
        // Both branches set visibility, because a reused row may still show the previous item's
        // badge.
        if(item.isNew()){
        	holder.newBadge.setVisibility(View.VISIBLE);
        }else{
        	holder.newBadge.setVisibility(View.GONE);
        }
        Picasso.with(context).load(item.getIconUrl()).placeholder(R.drawable.tejarat_gray).into(holder.icon);
        return convertView;
    }
}
