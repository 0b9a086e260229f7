package com.lannedor.budget.activities.map;

import android.view.View;
import com.lannedor.budget.utilacts.LayoutDialog;

/**
 * Captures a LayoutDialog at creation, so each click reports that same item, with the clicked
 * view, to the activity's dismissErrorDialog.
 */
final class FindNearestItemClickListener implements View.OnClickListener {
    private final FindNearestAgentV1GPRSAct activity;
    private final LayoutDialog item;

    private FindNearestItemClickListener(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, LayoutDialog layoutDialog) {
        this.activity = findNearestAgentV1GPRSAct;
        this.item = layoutDialog;
    }

    public static View.OnClickListener create(FindNearestAgentV1GPRSAct findNearestAgentV1GPRSAct, LayoutDialog layoutDialog) {
        return new FindNearestItemClickListener(findNearestAgentV1GPRSAct, layoutDialog);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.activity.dismissErrorDialog(this.item, view);
    }
}
