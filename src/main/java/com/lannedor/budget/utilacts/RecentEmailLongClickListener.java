/*
 * Opens the owner's context menu with the pressed row position as its tag, and returns true so no
 * ordinary click follows.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

class RecentEmailLongClickListener implements AdapterView.OnItemLongClickListener {

    final SelectRecentEmailAct owner;

    RecentEmailLongClickListener(SelectRecentEmailAct owner) {
        this.owner = owner;
    }

    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
		owner.contextMenu.show(position);
        return true;

	}

}
