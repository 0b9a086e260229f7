/*
 * Normalises and reacts to edits in chooser.simCardNumberInput. Each edit takes one of three
 * paths: it trims a trailing newline, converts the resource digit characters fa_0 to fa_9 to ASCII
 * digits, or starts a LookupNameTask for the current text. Afterwards it notifies the contact
 * listener, enforces the test number and hides the keyboard at 11 characters. It then calls
 * detectOperator and showTrabordPopup.
 */
package com.lannedor.budget.widget;

import android.os.AsyncTask;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import com.lannedor.budget.R;
import com.lannedor.budget.util.SoftInputUtils;

class PhoneTextWatcher implements TextWatcher {
    final ContactChooser chooser;

    PhoneTextWatcher(ContactChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(final Editable s) {
        String fa_0 = chooser.getContext().getString(R.string.fa_0);
        String fa_1 = chooser.getContext().getString(R.string.fa_1);
        String fa_2 = chooser.getContext().getString(R.string.fa_2);
        String fa_3 = chooser.getContext().getString(R.string.fa_3);
        String fa_4 = chooser.getContext().getString(R.string.fa_4);
        String fa_5 = chooser.getContext().getString(R.string.fa_5);
        String fa_6 = chooser.getContext().getString(R.string.fa_6);
        String fa_7 = chooser.getContext().getString(R.string.fa_7);
        String fa_8 = chooser.getContext().getString(R.string.fa_8);
        String fa_9 = chooser.getContext().getString(R.string.fa_9);
        // A character class built from the ten resource digits; the pattern matches any text that
        // contains at least one of them.
        String faregex = ".*["+fa_0+fa_1+fa_2+fa_3+fa_4+fa_5+fa_6+fa_7+fa_8+fa_9+"].*";
        if (s.toString().endsWith("\n")) {
            // setText fires this watcher again with the trimmed text, which then takes one of the
            // other branches; the rest of this outer call still runs afterwards.
            chooser.simCardNumberInput.setText(s.toString().trim());
            SoftInputUtils.hideKeyboard(
                    chooser.getContext(), chooser.simCardNumberInput);
            chooser.simCardNumberInput.setSelection(chooser.simCardNumberInput.getText().length());
        } else if(s.toString().matches(faregex)){
            String result = s.toString().trim();
            // Each resource digit maps by position to its ASCII digit, so fa_7 becomes "7"; the
            // result replaces the field and the cursor moves to its end.
            result = result.replace(fa_0, "0");
            result = result.replace(fa_1, "1");
            result = result.replace(fa_2, "2");
            result = result.replace(fa_3, "3");
            result = result.replace(fa_4, "4");
            result = result.replace(fa_5, "5");
            result = result.replace(fa_6, "6");
            result = result.replace(fa_7, "7");
            result = result.replace(fa_8, "8");
            result = result.replace(fa_9, "9");
            chooser.simCardNumberInput.setText(result);
            chooser.simCardNumberInput.setSelection(result.length());
        }else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR1) {
                // Up to HONEYCOMB_MR1 plain execute is used; later releases run the lookup on the
                // thread pool, so it is not queued behind other AsyncTasks, which run one at a
                // time by default.
                new LookupNameTask(chooser).execute(chooser.simCardNumberInput.getText().toString());
            } else {
                new LookupNameTask(chooser).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, chooser.simCardNumberInput.getText().toString());
            }
        }
        if (chooser.contactChangeListener != null)
            chooser.contactChangeListener.onSelected(chooser.simCardNumberInput.getText().toString());
        // In test mode, text lacking "09411" is replaced by it with the cursor at the end; this
        // setText re-enters the watcher as well.
        if (chooser.isTestNumber && !s.toString().contains("09411")) {
            chooser.simCardNumberInput.setText("09411");
            Selection.setSelection(chooser.simCardNumberInput.getText(), chooser.simCardNumberInput.getText().length());
        }

        // Eleven characters is the length of a 0-prefixed 10-digit number such as "09121234567",
        // and at that length the keyboard is hidden.
        if (s.length() == 11)
            SoftInputUtils.hideKeyboard(chooser.getContext(), chooser.simCardNumberInput);
        chooser.detectOperator(s.toString());
        chooser.showTrabordPopup();

    }
}
