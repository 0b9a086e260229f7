/*
 * Sets the home activity's backPressedOnce flag back to false when run.
 */
package com.lannedor.budget;

class ResetFlagRunnable implements Runnable {

    final HomeActivity activity;

    ResetFlagRunnable(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.backPressedOnce = false;
    }

}
