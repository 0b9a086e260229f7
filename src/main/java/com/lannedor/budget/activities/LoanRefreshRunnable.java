package com.lannedor.budget.activities;

/**
 * Wraps unlockAfterFlip as a Runnable. It calls nothing else.
 */
final class LoanRefreshRunnable implements Runnable {
    private final LoanAct activity;

    private LoanRefreshRunnable(LoanAct activity) {
        this.activity = activity;
    }

    public static Runnable create(LoanAct activity) {
        return new LoanRefreshRunnable(activity);
    }

    @Override
    public void run() {
        activity.unlockAfterFlip();
    }
}
