/*
 * Click listener that showSuccess puts on the dialog's cancel button; each click passes the view
 * to FingerprintHelper.onCancelClicked, which calls setDismissible(false) on the current dialog.
 */
package com.lannedor.budget.callback;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

      private final FingerprintHelper helper;

      private CancelClickListener(FingerprintHelper helper) {
            this.helper = helper;
      }

      public static View.OnClickListener create(FingerprintHelper helper) {
            return new CancelClickListener(helper);
      }

      @Override
      public void onClick(View view) {
            this.helper.onCancelClicked(view);
      }
}
