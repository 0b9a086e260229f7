/*
 * Receives a tapped icon's contact code and its view from IconClickListener.
 */
package com.lannedor.budget.widget;

import android.view.View;

public interface OnIconClickListener {
    public void onIconClicked(int code, View view);
}
