/*
 * Deletes a row in two steps. The first click switches expanded on, changes the row's delete label
 * to the confirm text and tints the label and icon red. A second click while expanded deletes the
 * selected cheque's alarm, reloads and redraws the list, and switches expanded off.
 */
package com.lannedor.budget.activities;

import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.ChequeManager;

class ChequeFollowDeleteClickListener implements View.OnClickListener {
	
	final ChequeFollowActivity activity;

	ChequeFollowDeleteClickListener(ChequeFollowActivity act) {
		this.activity = act;
	}

	@Override
	public void onClick(View v) {
		// a second click on an expanded row confirms the deletion
		if (activity.expanded) {
			
			ChequeManager.getInstance().deleteAlarm(
					activity.selectedCheque.getDescription());
			activity.loadCheques();
			activity.populateRows();
		}
			
		// After a deletion this toggle sets expanded to false, so the red styling below is
		// skipped.
		activity.expanded = !activity.expanded;
		if (activity.expanded) {
			TextView delTV = (TextView) activity.expandedRow
					.findViewById(R.id.deleteTV);
			delTV.setText(activity.getString(R.string.confirm_delete));
			int red = activity.getResources().getColor(R.color.red);
			delTV.setTextColor(red);
			ImageView delBtn = (ImageView) activity.expandedRow
					.findViewById(R.id.deleteChequeIV);
			delBtn.setColorFilter(red, PorterDuff.Mode.SRC_ATOP);
		}
	}

}
