/*
 * For item id 1, looks up the RankedEntry at the row position carried in the Integer tag, deletes
 * that account by key and weight through ShebaManager, then reloads the list.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.RankedEntry;

class ShebaSelectCallback implements ContextMenuSelectCallback {

    final SelectShebaAct owner;

    ShebaSelectCallback(SelectShebaAct owner) {
        this.owner = owner;
    }

    @Override
	public void onResult(int id, Object tag) {
		if (id == 1) {
			RankedEntry rankedEntry = ((RankedEntry) owner.adapter
                    .getTag(((Integer) tag).intValue()));
			ShebaManager.getInstance().deleteShebaAccount(rankedEntry.getKey(),
					rankedEntry.getWeight());

            owner.loadShebas();

		}
	}

}
