package com.lannedor.budget.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A utility class to show and hide soft input from a selected editText
 */
public class SoftInputUtils {

    public static void showKeyboard(Context context, EditText editText) {
        InputMethodManager input = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Show Keyboard Effects
        input.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null)
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
