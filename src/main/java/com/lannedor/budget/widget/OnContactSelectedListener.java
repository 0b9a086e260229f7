/*
 * Callback that PhoneTextWatcher calls with the phone field's text after each edit.
 */
package com.lannedor.budget.widget;

public interface OnContactSelectedListener {
    public void onSelected(String contact);
}
