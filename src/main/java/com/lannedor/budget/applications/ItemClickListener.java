/*
 * Forwards a tile click to the grid builder's package-select handler with the app at the stored
 * index and the tile view. The app is looked up in the builder's list at click time.
 */
package com.lannedor.budget.applications;

import android.view.View;

class ItemClickListener implements View.OnClickListener {

    final AppGridBuilder owner;
    final int index;
    final View view;

    ItemClickListener(AppGridBuilder owner, int index, View view) {
        this.owner = owner;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.owner.clickHandler.onPackageSelected(this.owner.apps.get(this.index), this.view);
    }
}
