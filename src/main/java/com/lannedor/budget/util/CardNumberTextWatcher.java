package com.lannedor.budget.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats an EditText as a dash-grouped card number while the user types. The TextWatcher
 * callbacks run in order: beforeTextChanged saves the old text, and onTextChanged notes whether
 * exactly one character was inserted or deleted and where. afterTextChanged then rebuilds the text
 * and moves the cursor by comparing the old and new lengths.
 */
public class CardNumberTextWatcher implements TextWatcher {

    private boolean isDeleting = false;
    private boolean isInserting = false;
    private int cursorPosition;
    private String previousText;
    private EditText editText;

    public CardNumberTextWatcher(EditText editText) {
        super();
        this.editText = editText;
    }

    /**
     * Records whether a single character was deleted or inserted, and where
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The flags reset on each call, so pastes and multi-character replacements leave both
        // false and skip cursor repositioning.
        isDeleting = false;
        isInserting = false;
        // one char removed
        if (before == 1 && count == 0) {
            isDeleting = true;
            cursorPosition = start;
        }
        // one char inserted
        else if (before == 0 && count == 1) {
            isInserting = true;
            cursorPosition = start;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
    }

    /**
     * keeps format
     */
    @Override
    public void afterTextChanged(Editable s) {
        // The watcher is detached while rewriting, since clear() and append() would otherwise
        // re-enter this method.
        editText.removeTextChangedListener(this);
        // remove everything except digits and dashes
        StringBuilder digits = new StringBuilder();
        String str = s.toString();
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || str.charAt(i) == '-') {
                digits.append(str.charAt(i));
            }
        }
        // If any other character was stripped, the length comparisons below no longer hold, so
        // cursor restore is skipped.
        if (!digits.toString().equals(s.toString())) {
            isInserting = false;
            isDeleting = false;
        }
        String newString = groupWithDashes(digits.toString());
        s.clear();
        s.append(newString);
        editText.addTextChangedListener(this);
        // restore the cursor position after deleting
        if (isDeleting) {
            int cursorPos = cursorPosition;
            // If regrouping also dropped a dash, the cursor moves back one more. For example,
            // deleting the 5 at index 5 of "1234-5" leaves "1234"; old length 6 minus 1 exceeds 4,
            // so the cursor lands at 4.
            if (previousText.length() - 1 > newString.length()) {
                cursorPos--;
            }
            cursorPos = cursorPos < 0 ? 0 : cursorPos;
            editText.setSelection(cursorPos);
        } else if (isInserting) {
            int cursorPos = cursorPosition + 1;
            // Example: typing 5 at index 4 of "1234" yields "1234-5". Since 4+1 is less than 6,
            // the cursor moves past the new dash to 6.
            if (previousText.length() + 1 < newString.length()) {
                cursorPos++;
            }
            cursorPos = cursorPos > newString.length() ? newString.length() : cursorPos;
            editText.setSelection(cursorPos);
        }
    }

    /**
     * Inserts a dash after every 4 chars, up to the 16th char
     *
     * @param untildtStg text to format
     * @return untildtStg with inserted dash after every 4 chars
     */
    private String groupWithDashes(String untildtStg) {
        String nWSString = "";
        try {
            StringBuilder formatted = new StringBuilder(untildtStg.replace("-", "").replace(" ", ""));
            // Dashes go in from the rightmost position first so the earlier insert indexes stay
            // valid. Sixteen digits become 1234-5678-9012-3456, and a seventeenth digit adds a
            // fourth dash before it.
            if (formatted.length() >= 17) formatted.insert(16, "-");
            if (formatted.length() >= 13) formatted.insert(12, "-");
            if (formatted.length() >= 9) formatted.insert(8, "-");
            if (formatted.length() >= 5) formatted.insert(4, "-");
            nWSString = formatted.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return nWSString;
    }
}
