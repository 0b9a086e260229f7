/*
 * Pairs a FaqAct with a host Activity; this class reads neither field.
 */
package com.lannedor.budget.activities;

import android.app.Activity;

public class FaqContext {

    final FaqAct faqAct;

    private Activity hostActivity;

    public FaqContext(FaqAct faqAct, Activity hostActivity) {
        this.faqAct = faqAct;
        this.hostActivity = hostActivity;
    }
}
