package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.utilacts.LayoutDialog;

/**
 * A click only dismisses the LayoutDialog given at construction.
 */
class CommunicationErrorCallback implements View.OnClickListener {
    final AddAccount_InsertSimcardNumber activity;
    final LayoutDialog actionCallback;

    CommunicationErrorCallback(AddAccount_InsertSimcardNumber activity, LayoutDialog actionCallback)
    {
        this.activity = activity;
        this.actionCallback = actionCallback;
    }

    @Override
    public void onClick(View v) {
        this.actionCallback.dismiss();
    }
}
