package com.lannedor.budget;

class BalanceRefreshAction implements android.support.v4.widget.bv {

	final HomeActivity activity;

    BalanceRefreshAction(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void a() {
		activity.getBalance(activity.sourceAdapter);
	}

}
