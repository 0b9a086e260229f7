/*
 * Callback interface whose single onDone method signals that an action has completed.
 */
package com.lannedor.budget.activities;

public interface ActionCallback {
    void onDone();
}
