/*
 * Handles clicks by forwarding every tap to the owning activity's showCommunicationSettings
 * method.
 */
package com.lannedor.budget;

import android.view.View;

class CommunicationSettingsClickListener implements View.OnClickListener {
    final BudgetBaseActivity owner;

    CommunicationSettingsClickListener(BudgetBaseActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showCommunicationSettings();
    }
}
