/*
 * Click handler for one icon in ContactIconBar: on click it looks up the contact at its stored
 * index and reports that contact's code and the icon view to the bar's listener.
 */
package com.lannedor.budget.widget;

import android.view.View;

class IconClickListener implements View.OnClickListener {

    final ContactIconBar bar;
    final int index;
    final View view;

    IconClickListener(ContactIconBar bar, int index, View view) {
        this.bar = bar;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        bar.listener.onIconClicked(bar.contacts.get(index).getCode(), this.view);
    }
}
