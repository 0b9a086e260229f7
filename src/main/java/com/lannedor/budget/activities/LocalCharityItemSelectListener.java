package com.lannedor.budget.activities;

import com.lannedor.budget.util.OnRowClickListener;

final class LocalCharityItemSelectListener implements OnRowClickListener {
    private final CharityAct activity;
    
    private LocalCharityItemSelectListener(CharityAct activity) {
        this.activity = activity;
    }
    
    public static OnRowClickListener create(CharityAct activity) {
        return new LocalCharityItemSelectListener(activity);
    }
    
    @Override
    public void onRowClick(int index) {
        // Passes the clicked row index to onLocalCharitySelected rather than onCharitySelected.
        activity.onLocalCharitySelected(index);
    }
}
