package com.lannedor.budget.activities;

class LoanConfirmCallback implements com.lannedor.budget.utilacts.ActionListener {
    final LoanAct activity;

    LoanConfirmCallback(LoanAct activity) {
        this.activity = activity;
    }

    @Override
    public void onAccept() {
        // Removes every payment in the list by id, its instalments' alarms first. With an empty list
        // nothing is removed and the view is not refreshed.
        if (this.activity.loans.size() > 0) {
            int i = 0;
            while (i < this.activity.loans.size()) {
                this.activity.unscheduleLoan(this.activity.loans.get(i).getId());
                com.lannedor.budget.manager.LoanManager.getInstance().removeLoan(this.activity.loans.get(i).getId());
                i++;
            }
            this.activity.reloadLoans();
        }
    }

    @Override
    public void onReject() {
    }
}
