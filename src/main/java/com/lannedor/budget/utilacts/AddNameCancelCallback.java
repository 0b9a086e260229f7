/*
 * Called through the add-name LayoutDialog's dismiss listener. It marks the save-account activity
 * RESULT_CANCELED and finishes it, so closing the dialog also closes the screen.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.content.DialogInterface;

class AddNameCancelCallback implements DismissedListener {
    final AddNameClickListener owner;

    AddNameCancelCallback(AddNameClickListener addNameClickListener) {
        this.owner = addNameClickListener;
    }

    @Override
    public void onDismissed(DialogInterface dialog) {
        //Cancel and close the activity
        owner.activity.setResult(Activity.RESULT_CANCELED);
        owner.activity.finish();
    }
}
