package com.lannedor.budget.activities;

/**
 * Wraps unlockAfterUpdate as a Runnable. It calls nothing else.
 */
final class LoanUpdateRunnable implements Runnable {
    private final LoanAct activity;

    private LoanUpdateRunnable(LoanAct activity) {
        this.activity = activity;
    }

    public static Runnable create(LoanAct activity) {
        return new LoanUpdateRunnable(activity);
    }

    @Override
    public void run() {
        activity.unlockAfterUpdate();
    }
}
