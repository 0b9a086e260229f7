/*
 * Saves a new destination from the add-destination dialog, based on which radio is checked:
 * account number, sheba code or card number. Each branch builds its value from the inputs and
 * validates it through the parent's accounts activity with its own type code. A value that is
 * already saved gets an error toast beside its input. On success the branch dismisses the dialog,
 * adds the destination, selects the matching spinner item and reloads that list. With no radio
 * checked, the click does nothing.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.utilacts.LayoutDialog;

/**
 * The parent's accounts activity provides validation, the duplicate checks, the add methods, the
 * spinner and the reload methods used in every branch.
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

    SaveAccountListener(AddDestAccountClickListener parent, RadioButton accountRadio, EditText accountNumberInput, EditText titleInput, LayoutDialog dialog, RadioButton shebaRadio, RadioButton cardRadio, 
            EditText cardPart1Input, EditText cardPart2Input, EditText cardPart3Input, EditText cardPart4Input)
    {
        this.parent = parent;
        this.accountRadio = accountRadio;
        this.accountNumberInput = accountNumberInput;
        this.titleInput = titleInput;
        this.dialog = dialog;
        this.shebaRadio = shebaRadio;
        this.cardRadio = cardRadio;
        this.cardPart1Input = cardPart1Input;
        this.cardPart2Input = cardPart2Input;
        this.cardPart3Input = cardPart3Input;
        this.cardPart4Input = cardPart4Input;
    }

    @Override
    public void onClick(View view)
    {
        int location[];
        if(accountRadio.isChecked())
        {
            // An account number is validated as type 1 and checked for duplicates with
            // isDestinationSaved.
            String accountNumber = "" + accountNumberInput.getText();
            if(parent.accounts.validateByType(accountNumber, 1, accountNumberInput))
            {
                if(!parent.accounts.isDestinationSaved(accountNumber))
                {
                    String title = titleInput.getText().toString();
                    // The title is read before the dialog is dismissed. The destination is then
                    // added, and the spinner moves to item 1 before loadAccountNumbers reloads the
                    // list.
                    dialog.dismiss();
                    parent.accounts.addAccountDestination(accountNumber, title);
                    parent.accounts.accountTypeSpinner.setSelection(1);
                    parent.accounts.loadAccountNumbers();
                } else
                {
                    ErrorToast errorToast = new ErrorToast("");
                    // getLocationInWindow fills this array with the input's x and y, and the toast
                    // is placed there.
                    location = new int[2];
                    accountNumberInput.getLocationInWindow(location);
                    errorToast.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_acc)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                }
            }
        } else
        if(shebaRadio.isChecked())
        {
            String shebaCode = "" + accountNumberInput.getText();
            // The input holds the code without its prefix, so "IR" is added. For example, "1234"
            // becomes "IR1234". The code is validated as type 5, and duplicates are checked with
            // hasDestination rather than isDestinationSaved.
            shebaCode = "IR" + shebaCode;
            if(parent.accounts.validateByType(shebaCode, 5, accountNumberInput))
            {
                if(!parent.accounts.hasDestination(shebaCode))
                {
                    String title = titleInput.getText().toString();
                    dialog.dismiss();
                    // A saved sheba code selects spinner item 2 and reloads through
                    // loadShebaCodes.
                    parent.accounts.addShebaDestination(shebaCode, title);
                    parent.accounts.accountTypeSpinner.setSelection(2);
                    parent.accounts.loadShebaCodes();
                } else
                {
                    ErrorToast errorToast = new ErrorToast("");
                    location = new int[2];
                    accountNumberInput.getLocationInWindow(location);
                    // Sheba duplicates use their own error message string.
                    errorToast.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_sheba)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                }
            }
        } else
        if(cardRadio.isChecked())
        {
            String cardNumber = cardPart1Input.getText().toString();
            String cardPart2 = cardPart2Input.getText().toString();
            String cardPart3 = cardPart3Input.getText().toString();
            // The four card inputs are joined in order with no separator. For example, 1111, 2222,
            // 3333 and 4444 give 1111222233334444.
            cardNumber = cardNumber + cardPart2 + cardPart3 + cardPart4Input.getText().toString();
            // The card number is validated as type 2, and any error is anchored at the first card
            // input.
            if(parent.accounts.validateByType(cardNumber, 2, cardPart1Input))
            {
                if(!parent.accounts.isDestinationSaved(cardNumber))
                {
                    String title = titleInput.getText().toString();
                    dialog.dismiss();
                    // A saved card selects spinner item 3 and reloads through loadCards;
                    // duplicates are checked with isDestinationSaved, as for account numbers.
                    parent.accounts.addCardDestination(cardNumber, title);
                    parent.accounts.accountTypeSpinner.setSelection(3);
                    parent.accounts.loadCards();
                } else
                {
                    ErrorToast errorToast = new ErrorToast("");
                    location = new int[2];
                    cardPart1Input.getLocationInWindow(location);
                    // Card duplicates show their own message, placed at the first card input.
                    errorToast.setMessage(parent.accounts.getString(R.string.validation_error_last_saved_card)).showAt(location[0], location[1], Toast.LENGTH_LONG);
                }
            }
        }
    }
}
