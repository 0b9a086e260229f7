package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.LayoutDialog;

/**
 * Handles the save button of the add-destination dialog. It checks the input against the checked
 * radio (account, sheba or card), rejects duplicates and stores the entry. Field order differs
 * from the constructor's parameter order: the first radio is the account radio, the second the
 * sheba radio, the third the card radio.
 */
class SaveAccountListener implements android.view.View.OnClickListener {
    final RadioButton shebaRadio;
    final EditText titleInput;
    final LayoutDialog dialog;
    final RadioButton cardRadio;
    final EditText cardPart1Input;
    final EditText cardPart2Input;
    final EditText cardPart3Input;
    final EditText cardPart4Input;
    final RadioButton accountRadio;
    final EditText accountNumberInput;
    final AddDestAccountClickListener parent;

    SaveAccountListener(AddDestAccountClickListener addclicklistener, RadioButton radiobutton, EditText edittext, EditText edittext1, LayoutDialog layoutdialog, RadioButton radiobutton1, RadioButton radiobutton2, 
            EditText edittext2, EditText edittext3, EditText edittext4, EditText edittext5)
    {
        parent = addclicklistener;
        accountRadio = radiobutton;
        accountNumberInput = edittext;
        titleInput = edittext1;
        dialog = layoutdialog;
        shebaRadio = radiobutton1;
        cardRadio = radiobutton2;
        cardPart1Input = edittext2;
        cardPart2Input = edittext3;
        cardPart3Input = edittext4;
        cardPart4Input = edittext5;
    }

    /**
     * The type codes passed to validateByType are 1 for account, 5 for sheba and 2 for card. On
     * success the spinner moves to page 1, 2 or 3 and that list is reloaded. When validation fails
     * nothing more happens here.
     */
    @Override
    public void onClick(View view)
    {
        int ai[];
        if(accountRadio.isChecked())
        {
            String s = "" + accountNumberInput.getText();
            if(((ManageAccounts) (parent.accounts)).validateByType(s, 1, accountNumberInput))
            {
                if(!((ManageAccounts) (parent.accounts)).isDestinationSaved(s))
                {
                    // The title is read before the dialog is dismissed, and the entry is stored
                    // after.
                    String s1 = titleInput.getText().toString();
                    dialog.dismiss();
                    ((ManageAccounts) (parent.accounts)).addAccountDestination(s, s1);
                    parent.accounts.accountTypeSpinner.setSelection(1);
                    ((ManageAccounts) (parent.accounts)).loadAccountNumbers();
                } else
                {
                    // The duplicate error is shown at the window position of the number field.
                    ErrorToast errortoast = new ErrorToast("");
                    ai = new int[2];
                    accountNumberInput.getLocationInWindow(ai);
                    errortoast.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_acc)).showAt(ai[0], ai[1], 1);
                }
            }
        } else
        if(shebaRadio.isChecked())
        {
            String s2 = "" + accountNumberInput.getText();
            // The field holds only the part after "IR", so the prefix is added before validation
            // and lookup, as it is stored with it.
            s2 = "IR" + s2;
            if(((ManageAccounts) (parent.accounts)).validateByType(s2, 5, accountNumberInput))
            {
                if(!((ManageAccounts) (parent.accounts)).hasDestination(s2))
                {
                    String s3 = titleInput.getText().toString();
                    dialog.dismiss();
                    ((ManageAccounts) (parent.accounts)).addShebaDestination(s2, s3);
                    parent.accounts.accountTypeSpinner.setSelection(2);
                    ((ManageAccounts) (parent.accounts)).loadShebaCodes();
                } else
                {
                    ErrorToast errortoast1 = new ErrorToast("");
                    ai = new int[2];
                    accountNumberInput.getLocationInWindow(ai);
                    errortoast1.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_sheba)).showAt(ai[0], ai[1], 1);
                }
            }
        } else
        if(cardRadio.isChecked())
        {
            String s4 = cardPart1Input.getText().toString();
            String s5 = cardPart2Input.getText().toString();
            String s6 = cardPart3Input.getText().toString();
            // The four card fields are joined with no separator, for example "6037" + "9912" +
            // "3456" + "7890" gives 16 characters.
            s4 = s4 + s5 + s6 + cardPart4Input.getText().toString();
            if(((ManageAccounts) (parent.accounts)).validateByType(s4, 2, cardPart1Input))
            {
                if(!((ManageAccounts) (parent.accounts)).isDestinationSaved(s4))
                {
                    String s7 = titleInput.getText().toString();
                    dialog.dismiss();
                    ((ManageAccounts) (parent.accounts)).addCardDestination(s4, s7);
                    parent.accounts.accountTypeSpinner.setSelection(3);
                    ((ManageAccounts) (parent.accounts)).loadCards();
                } else
                {
                    // The card error is anchored to the first card field.
                    ErrorToast errortoast2 = new ErrorToast("");
                    ai = new int[2];
                    cardPart1Input.getLocationInWindow(ai);
                    errortoast2.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_card)).showAt(ai[0], ai[1], 1);
                }
            }
        }
    }
}
