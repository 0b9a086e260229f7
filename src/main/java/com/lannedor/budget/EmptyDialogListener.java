/*
 * No-op dialog callback: continue and dismiss are both ignored, so closing the dialog leaves the
 * current screen as it is.
 */
package com.lannedor.budget;

import com.lannedor.budget.utilacts.DialogActionCallback;

class EmptyDialogListener implements DialogActionCallback {
  final MenuItemClickListener parent;

  EmptyDialogListener(MenuItemClickListener parent) {
    this.parent = parent;
  }

  @Override
  public void onContinue() {
    // ignore
  }

  @Override
  public void onDismiss() {
    // ignore
  }
}
