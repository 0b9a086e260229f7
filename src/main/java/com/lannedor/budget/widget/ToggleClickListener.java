/*
 * Click handler that flips FlowWidget's showTime flag and then calls refresh, so the widget acts
 * on the new value.
 */
package com.lannedor.budget.widget;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final FlowWidget widget;

    ToggleClickListener(FlowWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View v) {
        widget.showTime = !widget.showTime;
        widget.refresh();
    }
}
