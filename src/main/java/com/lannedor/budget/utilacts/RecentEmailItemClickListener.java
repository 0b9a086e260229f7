/*
 * Returns the tapped entry to SelectRecentEmailAct.returnEmail, using the Reminder tagged at that
 * row position in the owner's adapter.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Reminder;

class RecentEmailItemClickListener implements AdapterView.OnItemClickListener {

    final SelectRecentEmailAct owner;

    RecentEmailItemClickListener(SelectRecentEmailAct owner) {
        this.owner = owner;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Reminder reminder = ((Reminder) owner.adapter
				.getTag(position));
		// Rows without a Reminder tag are ignored.
		if (reminder != null)
            owner.returnEmail(reminder);
		
	}

}
