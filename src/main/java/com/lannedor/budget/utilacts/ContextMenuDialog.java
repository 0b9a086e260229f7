/*
 * Builds a themed popup menu from items added through addItem, with an optional header and copy
 * icon. show stores the caller's tag, inflates a new dialog, fills a ListManager with the enabled
 * items and wires the click listeners. Those listeners read the package-visible dialog, adapter,
 * listener and tag fields to report the chosen item id with the tag, then dismiss. Items added
 * while the menu is shown trigger a refresh, so the open list updates.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

import java.util.ArrayList;
import java.util.List;

public class ContextMenuDialog {

    private Context context = null;
    Dialog dialog;
    com.lannedor.util.ListManager adapter;
    private List<ContextMenuItem> items = new ArrayList<>();
    private ListView listView;
    ContextMenuSelectCallback listener;
    private String header;
    private CopyListener copyListener;
    private boolean shown = false;
    /**
     * Object passed to show and handed back with every selection, for example a list row position.
     */
    Object tag = null;

    public ContextMenuDialog(Context context, ContextMenuSelectCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(Object obj) {
        tag = obj;
        // Make custom dialog style
        dialog = new Dialog(context, R.style.CustomDialogTheme);
        // Set view from XML
        dialog.setContentView(R.layout.customcontextmenu);
        BudgetBaseActivity.TuneFontSize(dialog.findViewById(R.id.root));

        TextView txtHeader = (TextView) dialog.findViewById(R.id.txtHeader);
        ImageView imgViewCopy = (ImageView) dialog.findViewById(R.id.imgViewCopy);

        View headerLine = dialog.findViewById(R.id.vwHeaderLine);

        // A null, empty or whitespace-only header hides both the header row and its divider line.
        if (header == null || header.trim().length() == 0) {
            dialog.findViewById(R.id.lytHeader).setVisibility(View.GONE);
            headerLine.setVisibility(View.GONE);
        } else {
            dialog.findViewById(R.id.lytHeader).setVisibility(View.VISIBLE);
            headerLine.setVisibility(View.VISIBLE);
            txtHeader.setText(header);
        }

        if(copyListener == null) {
            imgViewCopy.setVisibility(View.GONE);
        } else {
            imgViewCopy.setVisibility(View.VISIBLE);
        }
        // The listener is attached even when the icon is hidden; onCopy does nothing without a
        // CopyListener.
        imgViewCopy.setOnClickListener(ContextMenuCopyClickListener.create(this));

        listView = (ListView) dialog.findViewById(R.id.lstMenus);
        adapter = new com.lannedor.util.ListManager(listView,
                R.layout.customcontextmenu_row,
                new int[]{R.id.imgMenu, R.id.txtMenu});

        listView.setOnItemClickListener(new ContextMenuItemClickListener(this));

        dialog.findViewById(R.id.moveLeft).setOnClickListener(new ContextMenuMoveLeftListener(this));
        dialog.findViewById(R.id.moveRight).setOnClickListener(new ContextMenuMoveRightListener(this));

        // refresh needs adapter, which exists only after show builds it; that is why addItem
        // refreshes only once shown is set.
        refresh();
        dialog.show();
        shown = true;
    }

    /**
     * Passes the header text to the CopyListener, shows a short confirmation toast and closes the
     * menu.
     */
    void onCopy(View view) {
        if(copyListener != null) {
            copyListener.onCopied(header);

            ToastMessage toast = new ToastMessage(this.context.getString(R.string.copied));
            toast.showFor(Toast.LENGTH_SHORT);

            dialog.dismiss();
        }
    }

    public void addItem(int id, int icon, String title) {
        items.add(new ContextMenuItem(this, id, icon, title));
        if (shown) {
            refresh();
        }
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setHeaderWithCopy(String header, CopyListener copyListener){
        this.header = header;
        this.copyListener = copyListener;
    }

    /**
     * Rebuilds the list from scratch, skipping disabled items; each row carries the icon and title
     * and is tagged with its ContextMenuItem, so clicks can recover the item id.
     */
    private void refresh() {
        adapter.clear();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEnabled()) {
                adapter.add(
                        new Object[]{items.get(i).getIcon(), items.get(i).getTitle()},
                        items.get(i));
            }
        }
    }

}
