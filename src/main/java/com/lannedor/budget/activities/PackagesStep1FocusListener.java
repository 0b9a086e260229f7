/*
 * On each focus change, calls updateNoteHint of PurchaseInternetPackagesStep1Act with the EditText
 * captured at creation, the view whose focus changed and the new focus state; the captured
 * EditText need not be the same view.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

final class PackagesStep1FocusListener implements View.OnFocusChangeListener {
    private final PurchaseInternetPackagesStep1Act activity;
    private final EditText editText;

    private PackagesStep1FocusListener(PurchaseInternetPackagesStep1Act activity, EditText etNote) {
        this.activity = activity;
        this.editText = etNote;
    }


    public static View.OnFocusChangeListener create(PurchaseInternetPackagesStep1Act activity, EditText etNote) {
        return new PackagesStep1FocusListener(activity, etNote);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.activity.updateNoteHint(editText, v, hasFocus);
    }
}
