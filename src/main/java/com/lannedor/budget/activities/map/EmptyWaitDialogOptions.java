/*
 * Supplies one shared, eagerly created WaitDialogOptions that declares no members of its own;
 * getInstance always returns that same object.
 */
package com.lannedor.budget.activities.map;

import com.lannedor.budget.utilacts.WaitDialogOptions;

final class EmptyWaitDialogOptions implements WaitDialogOptions {
    private static final EmptyWaitDialogOptions instance = new EmptyWaitDialogOptions();

    private EmptyWaitDialogOptions() {

    }

    public static WaitDialogOptions getInstance() {
        return instance;
    }
}
