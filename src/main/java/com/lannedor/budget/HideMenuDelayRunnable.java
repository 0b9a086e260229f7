/*
 * Delayed task posted by TouchIdleListener that hides the edit widget again after a touch.
 */
package com.lannedor.budget;

class HideMenuDelayRunnable implements Runnable {
    final TouchIdleListener owner;

    HideMenuDelayRunnable(TouchIdleListener owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.activity.hideEditWidget();
    }
}
