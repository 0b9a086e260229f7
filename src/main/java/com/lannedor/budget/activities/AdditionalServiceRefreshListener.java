/*
 * Swipe-to-refresh listener bound to one AdditionalServiceAct. With the constructor private, the
 * static factory is the way to get one, and it returns the listener typed as the support-library
 * OnRefreshListener.
 */
package com.lannedor.budget.activities;

/**
 * Created only through create; its onRefresh() callback refreshes the AdditionalServiceAct balance.
 */
final class AdditionalServiceRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    private final AdditionalServiceAct activity;

    private AdditionalServiceRefreshListener(AdditionalServiceAct act) {
        activity = act;
    }

    public static android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener create(AdditionalServiceAct act) {
        return new AdditionalServiceRefreshListener(act);
    }

    @Override
    public void onRefresh() {
        activity.refreshBalance();
    }
}
