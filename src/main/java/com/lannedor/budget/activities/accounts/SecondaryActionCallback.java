/*
 * Forwards an account context-menu choice, with its action code and position object, to the
 * activity's onAccountMenuAction. Instances come only from the static create method because the
 * constructor is private.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.ContextMenuSelectCallback;

final class SecondaryActionCallback implements ContextMenuSelectCallback {
   private final ManageAccounts activity;

   private SecondaryActionCallback(ManageAccounts activity) {
      this.activity = activity;
   }

   public static ContextMenuSelectCallback create(ManageAccounts activity) {
      return new SecondaryActionCallback(activity);
   }

   @Override
   public void onResult(int i, Object obj) {
      this.activity.onAccountMenuAction(i, obj);
   }
}
