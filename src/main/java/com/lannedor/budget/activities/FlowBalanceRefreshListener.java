package com.lannedor.budget.activities;

class FlowBalanceRefreshListener implements android.support.v4.widget.bv {
    final FlowAct activity;

    FlowBalanceRefreshListener(FlowAct activity) {
        this.activity = activity;
    }

    /**
     * Each call of a() reloads the balance through the source adapter.
     */
    @Override
    public void a() {
        this.activity.getBalance(this.activity.sourceAdapter);
    }
}
