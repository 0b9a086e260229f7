/*
 * Swipe-to-refresh listener tied to one AddLoanAct; because the constructor is private, the static
 * factory is the way to build it.
 */
package com.lannedor.budget.activities;

/**
 * Created only through create; its onRefresh() callback reloads the AddLoanAct accounts.
 */
final class AddLoanRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    private final AddLoanAct activity;

    private AddLoanRefreshListener(AddLoanAct act) {
        activity = act;
    }

    public static android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener create(AddLoanAct act) {
        return new AddLoanRefreshListener(act);
    }

    @Override
    public void onRefresh() {
        activity.reloadAccounts();
    }
}
