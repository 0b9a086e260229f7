/*
 * A single shared PopupCallback that ContactChooser gives to its balloon. When the popup window is
 * configured, it applies ContactChooser.configurePopup, making the window non-focusable and
 * installing the outside-touch interceptor.
 */
package com.lannedor.budget.widget;

import android.widget.PopupWindow;

import com.lannedor.ui.popup.PopupCallback;

final class PopupSetupListener implements PopupCallback {
    private static final PopupSetupListener ourInstance = new PopupSetupListener();

    private PopupSetupListener() {
    }

    public static PopupCallback getInstance() {
        return ourInstance;
    }

    @Override
    public void configure(PopupWindow popupWindow) {
        ContactChooser.configurePopup(popupWindow);
    }
}
