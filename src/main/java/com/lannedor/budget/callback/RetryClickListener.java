/*
 * Click listener that showError(true) puts on the dialog's cancel button after a failed identify;
 * each click calls FingerprintHelper.onRetryClicked, which calls setDismissible(true) on the
 * dialog.
 */
package com.lannedor.budget.callback;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

      private final FingerprintHelper helper;

      private RetryClickListener(FingerprintHelper helper) {
            this.helper = helper;
      }

      public static View.OnClickListener create(FingerprintHelper helper) {
            return new RetryClickListener(helper);
      }

      @Override
      public void onClick(View view) {
            this.helper.onRetryClicked(view);
      }
}
