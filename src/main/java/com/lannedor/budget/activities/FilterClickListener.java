package com.lannedor.budget.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.ui.popup.BalloonPopup;

/**
 * Builds the filter popup from scratch on each click and rebinds the activity's checkbox fields to
 * the new views.
 */
class FilterClickListener implements View.OnClickListener {

    final ArchiveActivity activity;

    FilterClickListener(ArchiveActivity arg) {
        activity = arg;
    }


    @Override
    public void onClick(View view) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // A null parent is passed because BalloonPopup hosts the view, not a layout parent.
        View filterView = inflater.inflate(R.layout.archive_filter, null);
        BudgetBaseActivity.TuneFontSize(filterView);
        // Each tag is the action type that box stands for. Filter listeners cast getTag() back to
        // Integer.
        activity.internetFilter = (CheckBox) filterView.findViewById(R.id.chkSelectDeselect);
        // Tag 30 is the all box. Checking it resets every type, and unchecking it clears them.
        activity.internetFilter.setTag(30);
        activity.transferFilter = (CheckBox) filterView.findViewById(R.id.chkTransfer);
        activity.transferFilter.setTag(1);
        activity.paybillFilter = (CheckBox) filterView.findViewById(R.id.chkPaybill);
        activity.paybillFilter.setTag(2);
        activity.insuranceFilter = (CheckBox) filterView.findViewById(R.id.chkPayInsurance);
        activity.insuranceFilter.setTag(11);
        activity.chargeFilter = (CheckBox) filterView.findViewById(R.id.chkCharge);
        activity.chargeFilter.setTag(3);
        activity.internetPackageFilter = (CheckBox) filterView.findViewById(R.id.chkPackage);
        activity.internetPackageFilter.setTag(13);
        activity.charityFilter = (CheckBox) filterView.findViewById(R.id.chkCharity);
        activity.charityFilter.setTag(4);
        activity.payaFilter = (CheckBox) filterView.findViewById(R.id.chkPayaTransfer);
        activity.payaFilter.setTag(5);
        activity.satnaFilter = (CheckBox) filterView.findViewById(R.id.chkSatnaTransfer);
        activity.satnaFilter.setTag(9);
        activity.paymentFilter = (CheckBox) filterView.findViewById(R.id.chkPayment);
        activity.paymentFilter.setTag(8);
        activity.depositFilter = (CheckBox) filterView.findViewById(R.id.chkSMSDeposit);
        activity.depositFilter.setTag(6);
        activity.withdrawalFilter = (CheckBox) filterView.findViewById(R.id.chkSMSWithdrawal);
        activity.withdrawalFilter.setTag(7);
        activity.tejaratPayFilter = (CheckBox) filterView.findViewById(R.id.chkTejaratPay);
        // Besides 30 there are twelve distinct tags, which ActionsListClickListener's threshold of 12
        // counts against.
        activity.tejaratPayFilter.setTag(12);
        // Check states are restored from actionTypes before listeners are attached.
        if (activity.actionTypes.contains(30))
            activity.internetFilter.setChecked(true);
        if (activity.actionTypes.contains(1))
            activity.transferFilter.setChecked(true);
        if (activity.actionTypes.contains(2))
            activity.paybillFilter.setChecked(true);
        if (activity.actionTypes.contains(11))
            activity.insuranceFilter.setChecked(true);
        if (activity.actionTypes.contains(3))
            activity.chargeFilter.setChecked(true);
        if (activity.actionTypes.contains(13))
            activity.internetPackageFilter.setChecked(true);
        if (activity.actionTypes.contains(4))
            activity.charityFilter.setChecked(true);
        if (activity.actionTypes.contains(5))
            activity.payaFilter.setChecked(true);
        if (activity.actionTypes.contains(9))
            activity.satnaFilter.setChecked(true);
        if (activity.actionTypes.contains(6))
            activity.depositFilter.setChecked(true);
        if (activity.actionTypes.contains(7))
            activity.withdrawalFilter.setChecked(true);
        if (activity.actionTypes.contains(8))
            activity.paymentFilter.setChecked(true);
        if (activity.actionTypes.contains(12))
            activity.tejaratPayFilter.setChecked(true);
        // helpClickListener must cast getTag() to Integer, so every box needs an Integer tag.
        activity.internetFilter.setOnClickListener(activity.helpClickListener);
        activity.transferFilter.setOnClickListener(activity.helpClickListener);
        activity.paybillFilter.setOnClickListener(activity.helpClickListener);
        activity.insuranceFilter.setOnClickListener(activity.helpClickListener);
        activity.chargeFilter.setOnClickListener(activity.helpClickListener);
        activity.internetPackageFilter.setOnClickListener(activity.helpClickListener);
        activity.charityFilter.setOnClickListener(activity.helpClickListener);
        activity.payaFilter.setOnClickListener(activity.helpClickListener);
        activity.satnaFilter.setOnClickListener(activity.helpClickListener);
        activity.depositFilter.setOnClickListener(activity.helpClickListener);
        activity.withdrawalFilter.setOnClickListener(activity.helpClickListener);
        activity.paymentFilter.setOnClickListener(activity.helpClickListener);
        activity.tejaratPayFilter.setOnClickListener(activity.helpClickListener);
        // Font tuning runs on filterView before the popup shows it.
        BalloonPopup balloonPopup = new BalloonPopup(activity, filterView);
        balloonPopup.show(activity.filterButton);
    }

}
