package com.lannedor.budget.activities.map;

import android.view.View;
import com.lannedor.budget.utilacts.LayoutDialog;

/**
 * Holds no activity reference: only the captured LayoutDialog and the clicked view reach the
 * static dismissDialog call.
 */
final class FindNearestDialogDismissClickListener implements View.OnClickListener {
    private final LayoutDialog item;

    private FindNearestDialogDismissClickListener(LayoutDialog layoutDialog) {
        this.item = layoutDialog;
    }

    public static View.OnClickListener create(LayoutDialog layoutDialog) {
        return new FindNearestDialogDismissClickListener(layoutDialog);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        FindNearestAgentV1GPRSAct.dismissDialog(this.item, view);
    }
}
