/*
 * Back button handler that delegates straight to SelectShebaAct.goBack.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

class ShebaBackClickListener implements View.OnClickListener {

   final SelectShebaAct owner;

    ShebaBackClickListener(SelectShebaAct owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(View v) {
        owner.goBack();
	}

}
