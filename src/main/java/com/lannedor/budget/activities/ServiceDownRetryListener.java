/*
 * Handles btnReturn inside the service-down dialog; the click resends nothing, it dismisses the
 * dialog and then returns through goBack.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

class ServiceDownRetryListener implements View.OnClickListener
{
    final AbstractResponseActivity activity;
    final LayoutDialog dialog;

    ServiceDownRetryListener(AbstractResponseActivity activity, LayoutDialog dialog)
    {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        dialog.dismiss();
        activity.goBack();
    }
}
