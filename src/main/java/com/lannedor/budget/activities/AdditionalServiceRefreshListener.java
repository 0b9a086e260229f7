package com.lannedor.budget.activities;

/**
 * Created only through create; its a() callback refreshes the AdditionalServiceAct balance.
 */
final class AdditionalServiceRefreshListener implements android.support.v4.widget.bv {
    private final AdditionalServiceAct activity;

    private AdditionalServiceRefreshListener(AdditionalServiceAct act) {
        activity = act;
    }

    public static android.support.v4.widget.bv create(AdditionalServiceAct act) {
        return new AdditionalServiceRefreshListener(act);
    }

    @Override
    public void a() {
        activity.refreshBalance();
    }
}
