/*
 * A Runnable posted by ContactChooser.showTrabordPopup that dismisses the chooser's current
 * balloon, if there is one, when the delay ends.
 */
package com.lannedor.budget.widget;

class PopupDismissTask implements Runnable {
    final ContactChooser contactChooser;

    PopupDismissTask(ContactChooser contactChooser) {
        this.contactChooser = contactChooser;
    }

    @Override
    public void run() {
        if (contactChooser.popupHelper != null) {
            contactChooser.popupHelper.dismiss();
        }
    }
}
