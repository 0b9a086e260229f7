package com.lannedor.budget.applications;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AppGridBuilder owner;
    final int index;
    final View view;

    ItemClickListener(AppGridBuilder appGridBuilder, int i2, View view) {
        this.owner = appGridBuilder;
        this.index = i2;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickHandler.onPackageSelected((AppItem) this.owner.apps.get(this.index), this.view);
    }
}
