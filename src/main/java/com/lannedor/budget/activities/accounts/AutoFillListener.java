/*
 * Fills the add-destination form from the clipboard when the paste control is clicked. The
 * parent's accounts activity reads the clipboard using the three type radios and the current
 * account and card inputs, and it returns a string. The radio that is checked then decides which
 * inputs receive that string. Focus moves to the next input afterwards.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

class AutoFillListener implements android.view.View.OnClickListener {
    /**
     * Owner whose accounts activity both joins the card inputs and does the clipboard lookup.
     */
    final AddDestAccountClickListener parent;
    final View typeGroup;
    final RadioButton accountRadio;
    final RadioButton shebaRadio;
    final RadioButton cardRadio;
    final EditText accountNumberInput;
    final EditText cardPart1Input;
    final EditText cardPart2Input;
    final EditText cardPart3Input;
    final EditText cardPart4Input;
    final EditText nextFocusInput;

    AutoFillListener(AddDestAccountClickListener parent, View typeGroup, RadioButton accountRadio, RadioButton shebaRadio, RadioButton cardRadio, EditText accountNumberInput, EditText cardPart1Input, 
            EditText cardPart2Input, EditText cardPart3Input, EditText cardPart4Input, EditText nextFocusInput)
    {
        this.parent = parent;
        this.typeGroup = typeGroup;
        this.accountRadio = accountRadio;
        this.shebaRadio = shebaRadio;
        this.cardRadio = cardRadio;
        this.accountNumberInput = accountNumberInput;
        this.cardPart1Input = cardPart1Input;
        this.cardPart2Input = cardPart2Input;
        this.cardPart3Input = cardPart3Input;
        this.cardPart4Input = cardPart4Input;
        this.nextFocusInput = nextFocusInput;
    }

    @Override
    public void onClick(View view)
    {
        // The current account text and the card number joined from the four card inputs go in with
        // the radios. An empty result leaves every field as it was.
        String s = parent.accounts.pasteFromClipboard(typeGroup, accountRadio, shebaRadio, cardRadio, accountNumberInput.getText().toString(), parent.accounts.getCardNumFromEditTxt(cardPart1Input, cardPart2Input, cardPart3Input, cardPart4Input));
        if(!s.equalsIgnoreCase(""))
        {
            if(accountRadio.isChecked())
            {
                accountNumberInput.setText(s);
            } else
            if(shebaRadio.isChecked())
            {
                // Drop the "IR" prefix of a full sheba code
                if(s.length() == 26)
                    s = s.substring(2);
                accountNumberInput.setText(s);
            } else
            if(cardRadio.isChecked())
            {
                // The card string is cut into three four-character groups plus a last group
                // holding the rest. For example, 16 characters give 0-3, 4-7, 8-11 and 12-15.
                cardPart1Input.setText(s.substring(0, 4));
                cardPart2Input.setText(s.substring(4, 8));
                cardPart3Input.setText(s.substring(8, 12));
                cardPart4Input.setText(s.substring(12));
            }
            // Focus moves on only after a non-empty paste.
            nextFocusInput.requestFocus();
        }
    }
}
