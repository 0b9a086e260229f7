/*
 * Forwards a card context-menu choice, with its action code and position object, to the activity's
 * onCardMenuAction. Instances come only from the static create method because the constructor is
 * private.
 */
package com.lannedor.budget.activities.accounts;

import com.lannedor.budget.utilacts.ContextMenuSelectCallback;

final class PrimaryActionCallback implements ContextMenuSelectCallback {
   private final ManageAccounts activity;

   private  PrimaryActionCallback(ManageAccounts activity) {
      this.activity = activity;
   }

   public static ContextMenuSelectCallback create(ManageAccounts activity) {
      return new PrimaryActionCallback(activity);
   }

   @Override
   public void onResult(int i, Object obj) {
      this.activity.onCardMenuAction(i, obj);
   }
}
