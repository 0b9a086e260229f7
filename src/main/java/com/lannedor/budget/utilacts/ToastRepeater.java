/*
 * Shows the owner's toast again and reschedules itself one second later. It keeps looping until
 * ToastMessage removes repeatTask from its handler.
 */
package com.lannedor.budget.utilacts;

class ToastRepeater implements Runnable {
    final ToastMessage owner;

    ToastRepeater(ToastMessage toastMessage) {
        this.owner = toastMessage;
    }

    @Override
    public void run() {
        owner.toast.show();
        owner.handler.postDelayed(owner.repeatTask, 1000);
    }
}
