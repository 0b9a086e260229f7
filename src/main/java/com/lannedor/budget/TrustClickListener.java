/*
 * Marks a contact as trusted and redraws the financial calendar into the stored view. It then
 * broadcasts FINANCIAL_ALARM_SETTER to this app's own package.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.manager.TemplateManager;
import com.lannedor.budget.model.TrustLevel;

class TrustClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final String contactNumber;

    final View view;

    TrustClickListener(HomeActivity activity, String contactNumber, View view) {
        this.activity = activity;
        this.contactNumber = contactNumber;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        TemplateManager.getInstance().updateTemplate(contactNumber, TrustLevel.TRUST);
        activity.populateFinancialCalendar(view);
        // setPackage limits the broadcast to receivers inside this app.
        activity.sendBroadcast(new Intent("com.lannedor.budget.FINANCIAL_ALARM_SETTER").setPackage(activity.getPackageName()));
    }

}
