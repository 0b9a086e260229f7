/*
 * Callback pair for a FingerprintDialog result and for completion.
 */
package com.lannedor.budget.callback;

import com.lannedor.budget.utilacts.FingerprintDialog;

public interface FingerprintAuthCallback {
    void onResult(FingerprintDialog fingerprintDialog);

    void onCompleted();
}
