/*
 * Delayed check posted by ScrollViewAda that reports the end of a user scroll once movement has
 * stopped and the finger is up.
 */
package com.lannedor.budget.ui;

class ScrollEndTask implements Runnable {
    final ScrollViewAda scrollView;

    ScrollEndTask(ScrollViewAda scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // While the finger is still down it reports nothing, yet it still clears scrolledByUser
        // below, which lets the later ACTION_UP report the end itself.
        if (scrollView.scrolledByUser && !scrollView.touching)
            if (scrollView.scrollListener != null)
                scrollView.scrollListener.onScrollEnd(scrollView);
        scrollView.scrolledByUser = false;
        // Clearing this marks that no check is pending any more.
        scrollView.scrollEndCallback = null;
    }
}
