/*
 * Reformats an EditText's content as comma-grouped amounts while the user types, and keeps the
 * cursor near the edit. The callbacks share state in call order. beforeTextChanged saves the old
 * text, onTextChanged records a single-character insert or delete and its position, and
 * afterTextChanged filters, reformats and places the cursor.
 */
package com.lannedor.budget.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyTextWatcher implements TextWatcher {
    private boolean deleting = false;
    private boolean inserting = false;
    private String previousText;
    private int changePosition;
    private EditText editText;

    public MoneyTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        deleting = false;
        inserting = false;
        // Only one-character edits are tracked. Pastes and multi-character changes leave both
        // flags false, so the cursor is not repositioned.
        if (before == 1 && count == 0) {
            deleting = true;
            changePosition = start;
        } else if (before == 0 && count == 1) {
            inserting = true;
            changePosition = start;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The listener is detached during the rewrite because clear and append would otherwise
        // call this watcher again.
        editText.removeTextChangedListener(this);

        StringBuilder changedString = new StringBuilder();
        String str = s.toString();
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9' ||
                    str.charAt(i) == '.' || str.charAt(i) == ',') {
                changedString.append(str.charAt(i));
            }
        }
        // If filtering dropped any character, the recorded position no longer fits the text, so
        // cursor adjustment is skipped.
        if (!changedString.toString().equals(s.toString())) {
            inserting = false;
            deleting = false;
        }
        String text = formatAmount(changedString.toString());

        s.clear();
        s.append(text);
        editText.addTextChangedListener(this);

        // When the text shrank by more than one character, a comma vanished too, so the cursor
        // steps back. Deleting the 1 in 1,234 leaves 234, and the position 0 - 1 is clamped to 0.
        if (deleting) {
            int pos = changePosition;
            if (previousText.length() - 1 > text.length()) {
                pos--;
            }
            if (pos < 0) {
                pos = 0;
            }
            editText.setSelection(pos);
        } else if (inserting) {
            int pos = changePosition + 1;
            // A new comma moves the cursor one place further. Typing 9 after 999 gives 9,999, with
            // the cursor at 3 + 1 + 1 = 5.
            if (previousText.length() + 1 < text.length()) {
                pos++;
            }
            if (pos > text.length()) {
                pos = text.length();
            }
            editText.setSelection(pos);
        }
    }

    /**
     * Keeps one decimal point and drops any later dots, so 1234.5 gives 1,234.5 and 1234. gives
     * 1,234. If the integer part does not parse as a long, an empty field included, the result is
     * an empty string.
     */
    private String formatAmount(String amount) {
        String result = "";
        try {
            String plainAmount = amount.replace(",", "");
            int hasDecimalIndex = plainAmount.indexOf(".");
            long integerPart;
            String decPartStr;
            if (hasDecimalIndex >= 0) {
                integerPart = Long.parseLong(plainAmount.substring(0, hasDecimalIndex));
                if (hasDecimalIndex + 1 <= plainAmount.length()) {
                    decPartStr = plainAmount.substring(hasDecimalIndex + 1).trim().replace(".", "").replace(",", "");
                } else {
                    decPartStr = "";
                }
            } else {
                integerPart = Long.parseLong(plainAmount);
                decPartStr = "";
            }
            result = formatNumber(integerPart);
            if (decPartStr.length() > 0) {
                result += ".";
                result += decPartStr;
            } else if (hasDecimalIndex >= 0) {
                result += ".";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String formatNumber(long number) {
        DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        return formatter.format(number);
    }
}
