/*
 * Text watcher for the charity details screen whose three callbacks all have empty bodies, so
 * attaching it changes nothing about how edits are handled; it is built with the activity through
 * its package-private constructor.
 */
package com.lannedor.budget.activities;

import android.text.Editable;
import android.text.TextWatcher;

class CharityDetailsTextWatcher implements TextWatcher
{
    final CharityDetailsAct activity;

    CharityDetailsTextWatcher(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start,
                              final int before, final int count)
    {
    }

    @Override
    public void beforeTextChanged(final CharSequence text, final int start,
                                  final int count, final int after)
    {
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }
}
