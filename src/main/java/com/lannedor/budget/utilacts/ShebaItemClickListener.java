/*
 * Returns the tapped entry to SelectShebaAct.returnSheba, using the RankedEntry tagged at that row
 * position in the owner's adapter.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.RankedEntry;

class ShebaItemClickListener implements AdapterView.OnItemClickListener {

    final SelectShebaAct owner;

    ShebaItemClickListener(SelectShebaAct owner) {
        this.owner = owner;
    }

    @Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {

		RankedEntry rankedEntry = ((RankedEntry) owner.adapter
                .getTag(position));

		// Rows without a RankedEntry tag are ignored.
		if (rankedEntry != null)
			owner.returnSheba(rankedEntry);
		
	}

}
