/*
 * Back button handler that delegates straight to SelectRecentEmailAct.goBack.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class RecentEmailBackClickListener implements View.OnClickListener {

    final SelectRecentEmailAct owner;

    RecentEmailBackClickListener(SelectRecentEmailAct owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        owner.goBack();
	}

}
