/*
 * Binds one name field, checkbox and amount field to a click handler on the second transfer step.
 * Each click passes those same three views, plus the clicked view, to toggleAccountLabel.
 */
package com.lannedor.budget.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

final class TransferStep2FormClickListener implements View.OnClickListener {

    private final TransferMoneyStep2Act screen;

    private final EditText nameField;

    private final CheckBox checkBox;

    private final EditText amountField;

    /**
     * The three views are fixed when the listener is built, so each form row needs its own
     * instance.
     */
    private TransferStep2FormClickListener(TransferMoneyStep2Act screen, EditText nameField, CheckBox checkBox, EditText amountField) {
        this.screen = screen;
        this.nameField = nameField;
        this.checkBox = checkBox;
        this.amountField = amountField;
    }

    public static View.OnClickListener create(TransferMoneyStep2Act screen, EditText nameField, CheckBox checkBox, EditText amountField) {
        // Static factory, because the constructor is private.
        return new TransferStep2FormClickListener(screen, nameField, checkBox, amountField);
    }

    @Override
    public void onClick(View view) {
        // The screen receives the views in this order: name, checkbox, amount, then the clicked
        // view.
        screen.toggleAccountLabel(nameField, checkBox, amountField, view);
    }
}
