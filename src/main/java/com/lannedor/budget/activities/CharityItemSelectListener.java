package com.lannedor.budget.activities;

import com.lannedor.budget.util.OnRowClickListener;

final class CharityItemSelectListener implements OnRowClickListener {
    private final CharityAct activity;
    
    private CharityItemSelectListener(CharityAct activity) {
        this.activity = activity;
    }
    
    public static OnRowClickListener create(CharityAct activity) {
        return new CharityItemSelectListener(activity);
    }
    
    @Override
    public void onRowClick(int index) {
        // Passes the clicked row index to onCharitySelected. The Alt variant calls
        // onLocalCharitySelected instead.
        activity.onCharitySelected(index);
    }
}
