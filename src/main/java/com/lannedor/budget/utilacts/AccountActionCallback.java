/*
 * Handles the account picker's context-menu result. Operation 1 looks up the list item at the
 * position passed in param and deletes it through the manager that matches its runtime type. It
 * then reloads the list by contactType. Other operation codes do nothing.
 */
package com.lannedor.budget.utilacts;

import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.RankedEntry;

class AccountActionCallback implements ContextMenuSelectCallback {

    final SelectAccountAct activity;

    AccountActionCallback(SelectAccountAct act) {
        this.activity = act;
    }

    @Override
    public void onResult(int operation, Object param) {
        // 1: delete the selected item
        if (operation == 1) {
            // param must be an Integer list position, or the cast throws ClassCastException.
            Object item = activity.adapter.getTag((Integer) param);
            if (item instanceof RankedEntry) {
                RankedEntry rankedEntry = (RankedEntry) item;
                // A RankedEntry is removed by its key together with its weight.
                ShebaManager.getInstance().deleteShebaAccount(rankedEntry.getKey(),
                        rankedEntry.getWeight());
            } else if (item instanceof BankCard) {
                BankCard account = (BankCard) item;
                BankAccountManager.getInstance().clearUnusedAccount(account.getAccountNumber(),
                        account.getOwnerId());
            } else if (item instanceof PersonInfo) {
                PersonInfo person = (PersonInfo) item;
                SourceManager.getInstance().removeSourceByName(person.getLastName(),
                        person.getAge());
            }
            // The reload runs after every delete, including when the item matched none of the
            // three types and nothing was removed.
            activity.loadByContactType();
        }
    }
}
