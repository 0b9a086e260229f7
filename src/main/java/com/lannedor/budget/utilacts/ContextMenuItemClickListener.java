/*
 * Turns a tapped row into a result: it looks up the ContextMenuItem tagged at that position,
 * reports its id with the dialog's tag, then closes the menu.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

class ContextMenuItemClickListener implements AdapterView.OnItemClickListener {

    final ContextMenuDialog owner;

    ContextMenuItemClickListener(ContextMenuDialog owner) {
        this.owner = owner;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
        if (owner.listener != null)
            owner.listener.onResult(((ContextMenuItem) owner.adapter
                    .getTag(position)).getId(), owner.tag);
        owner.dialog.dismiss();
	}

}
