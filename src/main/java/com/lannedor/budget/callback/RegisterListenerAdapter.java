/*
 * Listener that FingerprintHelper.registerFinger passes to SpassFingerprint.registerFinger. When
 * enrolment finishes it calls onRegisterFinished, which reports to the helper's errorListener
 * through onFailed, whatever the outcome.
 */
package com.lannedor.budget.callback;

import com.samsung.android.sdk.pass.SpassFingerprint;

final class RegisterListenerAdapter implements SpassFingerprint.RegisterListener {
      private final FingerprintHelper helper;

      private RegisterListenerAdapter(FingerprintHelper helper) {
            this.helper = helper;
      }

      public static SpassFingerprint.RegisterListener create(FingerprintHelper helper) {
            return new RegisterListenerAdapter(helper);
      }

      @Override
      public void onFinished() {
            this.helper.onRegisterFinished();
      }
}
