/*
 * Click listener that carries a fixed boolean chosen at creation. Each click calls
 * onFilterCheckChanged with that flag and the clicked view. Instances are built through create.
 */
package com.lannedor.budget.utilacts;

import android.view.View;

final class PackageCheckedListener implements View.OnClickListener{

    private final SelectInternetPackageAct activity;
    /**
     * Fixed per instance; the clicked view's own state is not consulted.
     */
    private final boolean checked;

    private PackageCheckedListener(SelectInternetPackageAct activity, boolean checked) {
        this.activity = activity;
        this.checked = checked;
    }

    public static View.OnClickListener create(SelectInternetPackageAct activity, boolean checked) {
        return new PackageCheckedListener(activity, checked);
    }

    @Override
    public void onClick(View v) {
        activity.onFilterCheckChanged(checked, v);
    }
}
