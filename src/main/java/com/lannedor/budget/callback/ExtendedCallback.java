package com.lannedor.budget.callback;

import com.lannedor.budget.utilacts.FingerprintDialog;

/**
 * Same methods as FingerprintAuthCallback plus onFailed for the unsuccessful path.
 */
public interface ExtendedCallback {
    void onResult(FingerprintDialog fingerprintDialog);

    void onCompleted();

    void onFailed();
}
