/*
 * Posted to the UI thread so that the shared menu adapter redraws after the apps badge text has
 * changed.
 */
package com.lannedor.budget;

class AppsAdapterRefresher implements Runnable {

    final AppsListCallback callback;

    AppsAdapterRefresher(AppsListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        BudgetBaseActivity.adapter.notifyDataSetChanged();
    }

}
