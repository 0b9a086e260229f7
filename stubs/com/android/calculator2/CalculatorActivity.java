// Stand-in for com.android.calculator2.CalculatorActivity, the AOSP Calculator app's activity
// (not a library; not served by any registry). A small four-function calculator built in code.
// OK finishes with RESULT_OK and the current value as the String extra "calcResult" (plain
// digits, e.g. "1250000" or "12.5"; "" after an error such as division by zero). Back cancels.
package com.android.calculator2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

public class CalculatorActivity extends Activity {
    private static final String[][] KEYS = {
            {"7", "8", "9", "\u00f7"},
            {"4", "5", "6", "\u00d7"},
            {"1", "2", "3", "-"},
            {"0", ".", "=", "+"},
            {"C", "OK"}};

    private TextView display;
    /** Value left of the pending operator, or the last result; null when there is none. */
    private BigDecimal accumulator;
    /** The pending operator (one of + - × ÷), or 0. */
    private char pendingOp;
    /** The number being typed; empty when none. */
    private String entry = "";
    private boolean error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            String acc = savedInstanceState.getString("acc");
            accumulator = acc == null ? null : new BigDecimal(acc);
            pendingOp = savedInstanceState.getChar("op");
            entry = savedInstanceState.getString("entry", "");
            error = savedInstanceState.getBoolean("error");
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        display = new TextView(this);
        display.setTextSize(32);
        display.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        display.setPadding(24, 24, 24, 24);
        root.addView(display, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        for (String[] row : KEYS) {
            LinearLayout line = new LinearLayout(this);
            for (final String key : row) {
                Button button = new Button(this);
                button.setText(key);
                button.setTextSize(22);
                button.setOnClickListener(v -> onKey(key));
                line.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
            }
            root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        }
        setContentView(root);
        refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("acc", accumulator == null ? null : accumulator.toPlainString());
        outState.putChar("op", pendingOp);
        outState.putString("entry", entry);
        outState.putBoolean("error", error);
    }

    private void onKey(String key) {
        char k = key.charAt(0);
        if (key.equals("OK")) {
            evaluate();
            setResult(RESULT_OK, new Intent().putExtra("calcResult", error ? "" : format(current())));
            finish();
            return;
        }
        if (k == 'C' || error)
            clear();
        if (Character.isDigit(k)) {
            if (entry.equals("0"))
                entry = "";
            if (entry.length() < 15)
                entry += k;
        } else if (k == '.') {
            if (entry.indexOf('.') < 0)
                entry = entry.isEmpty() ? "0." : entry + ".";
        } else if (k == '=') {
            evaluate();
        } else if (k != 'C') { // + - × ÷: a typed number is folded in first
            if (!entry.isEmpty() || accumulator == null)
                evaluate();
            if (!error)
                pendingOp = k;
        }
        refresh();
    }

    /** The value the display stands for, with the pending operation applied. */
    private BigDecimal current() {
        if (entry.isEmpty())
            return accumulator == null ? BigDecimal.ZERO : accumulator;
        BigDecimal value = new BigDecimal(entry);
        if (pendingOp == 0 || accumulator == null)
            return value;
        switch (pendingOp) {
            case '+': return accumulator.add(value);
            case '-': return accumulator.subtract(value);
            case '\u00d7': return accumulator.multiply(value);
            default:
                if (value.signum() == 0)
                    throw new ArithmeticException("Division by zero");
                return accumulator.divide(value, MathContext.DECIMAL64);
        }
    }

    private void evaluate() {
        if (error)
            return;
        try {
            accumulator = current();
        } catch (ArithmeticException e) {
            error = true;
        }
        entry = "";
        pendingOp = 0;
    }

    private void clear() {
        accumulator = null;
        pendingOp = 0;
        entry = "";
        error = false;
    }

    private void refresh() {
        if (error)
            display.setText("Error");
        else if (!entry.isEmpty())
            display.setText(entry);
        else
            display.setText(format(accumulator == null ? BigDecimal.ZERO : accumulator)
                    + (pendingOp == 0 ? "" : " " + pendingOp));
    }

    private static String format(BigDecimal value) {
        BigDecimal rounded = value.setScale(10, RoundingMode.HALF_UP).stripTrailingZeros();
        return rounded.signum() == 0 ? "0" : rounded.toPlainString();
    }
}
