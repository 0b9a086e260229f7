package com.lannedor.budget.activities;

class FlowBalanceRefreshListener implements android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener {
    final FlowAct activity;

    FlowBalanceRefreshListener(FlowAct activity) {
        this.activity = activity;
    }

    /**
     * Each call of onRefresh() reloads the balance through the source adapter.
     */
    @Override
    public void onRefresh() {
        this.activity.getBalance(this.activity.sourceAdapter);
    }
}
