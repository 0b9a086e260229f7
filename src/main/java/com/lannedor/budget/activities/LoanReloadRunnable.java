package com.lannedor.budget.activities;

/**
 * Wraps unlockAfterReload as a Runnable. It calls nothing else.
 */
final class LoanReloadRunnable implements Runnable {
    private final LoanAct activity;

    private LoanReloadRunnable(LoanAct activity) {
        this.activity = activity;
    }

    public static Runnable create(LoanAct activity) {
        return new LoanReloadRunnable(activity);
    }

    @Override
    public void run() {
        activity.unlockAfterReload();
    }
}
