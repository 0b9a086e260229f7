/*
 * Delayed task that onAuthenticationSucceeded posts 500 ms after showing success; when run it
 * calls FingerprintHelper.hideDialog, unless cancelDelayedHide removes it first.
 */
package com.lannedor.budget.callback;

final class HideDialogRunnable implements Runnable {
      private final FingerprintHelper helper;

      private HideDialogRunnable(FingerprintHelper helper) {
            this.helper = helper;
      }

      public static Runnable create(FingerprintHelper helper) {
            return new HideDialogRunnable(helper);
      }

      @Override
      public void run() {
            this.helper.hideDialog();
      }
}
