/*
 * Handles the choices on the communication error dialog of CharityAct. The settings choices open
 * the Wifi or mobile data settings, and retry calls loadCharities again. Dismissal closes both the
 * error dialog and the wait dialog and then calls getLocalCharityList.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.budget.utilacts.WaitDialog;

class CharityCommCallback implements CommunicationErrorCallback {
    final CharityAct activity;
    
    CharityCommCallback(CharityAct activity) {
        this.activity = activity;
    }
    
    @Override
    public void onWifi() {
        BudgetBaseActivity.openWifiSettings();
    }
    
    @Override
    public void onRetry() {
        activity.loadCharities();
    }
    
    @Override
    public void onMobileData() {
        BudgetBaseActivity.openMobileDataSettings();
    }
    
    /**
     * The SMS retry choice does nothing on this screen.
     */
    @Override
    public void onRetrySms() {
    
    }
    
    @Override
    public void onDismissed() {
        activity.commErrorDlg.dismiss();
        // The wait dialog is closed here as well as the error dialog, so no progress indicator is
        // left over the list.
        WaitDialog.getInstance(activity).dismiss();
        activity.getLocalCharityList();
    }
}
