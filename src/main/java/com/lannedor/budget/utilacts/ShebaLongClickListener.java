/*
 * Opens the owner's context menu with the pressed row position as its tag; returning true consumes
 * the long press.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

class ShebaLongClickListener implements AdapterView.OnItemLongClickListener {

    final SelectShebaAct owner;

    ShebaLongClickListener(SelectShebaAct owner) {
        this.owner = owner;
    }

    @Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		owner.contextMenu.show(position);
        return true;

	}
}
