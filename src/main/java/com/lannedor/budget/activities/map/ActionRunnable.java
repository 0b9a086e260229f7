/*
 * Wraps the activity's showNotificationMenu call in a Runnable so it can be posted or scheduled;
 * create is the only factory, as the constructor is private.
 */
package com.lannedor.budget.activities.map;

final class ActionRunnable implements Runnable {
    private final FindNearestAgentV1GPRSAct activity;

    private ActionRunnable(FindNearestAgentV1GPRSAct activity) {
        this.activity = activity;
    }

    public static Runnable create(FindNearestAgentV1GPRSAct activity) {
        return new ActionRunnable(activity);
    }

    @Override
    public void run() {
        activity.showNotificationMenu();
    }
}
