/*
 * Delayed task from WidgetDragListener that re-enables widget swapping after a completed move.
 */
package com.lannedor.budget;

class ResetDragFlagRunnable implements Runnable {
    final WidgetDragListener owner;

    ResetDragFlagRunnable(WidgetDragListener owner) {
        this.owner = owner;
    }

    @Override public void run() {
        owner.dragEnabled = true;
    }
}
