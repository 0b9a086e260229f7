package com.lannedor.budget.activities;

/**
 * Created only through create; its a() callback reloads the AddLoanAct accounts.
 */
final class AddLoanRefreshListener implements android.support.v4.widget.bv {
    private final AddLoanAct activity;

    private AddLoanRefreshListener(AddLoanAct act) {
        activity = act;
    }

    public static android.support.v4.widget.bv create(AddLoanAct act) {
        return new AddLoanRefreshListener(act);
    }

    @Override
    public void a() {
        activity.reloadAccounts();
    }
}
