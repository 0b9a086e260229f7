/*
 * Forwards a tap on a list row to the activity's onRowClicked with the row's position; the view
 * and id are ignored.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

class ChequeFollowItemClickListener implements AdapterView.OnItemClickListener {

	final ChequeFollowActivity activity;

	ChequeFollowItemClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onRowClicked(position);
	}
}
