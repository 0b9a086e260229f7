/*
 * Delayed task posted by ScrollIdleListener that hides the edit widget after scrolling stops.
 */
package com.lannedor.budget;

class ShowMenuDelayRunnable implements Runnable {
    final ScrollIdleListener owner;

    ShowMenuDelayRunnable(ScrollIdleListener owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.activity.hideEditWidget();
    }
}
