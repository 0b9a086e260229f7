/*
 * Adapts the accounts screen to the CopyListener callback. When the menu reports copied text,
 * onCopied forwards it to CardCopyListener.copyToClipboard, using that screen as the Context for
 * the clipboard service.
 */
package com.lannedor.budget.widget;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.utilacts.CopyListener;

final class ClipboardCopier implements CopyListener {
    private final ManageAccounts accountsScreen;

    private ClipboardCopier(ManageAccounts accountsScreen) {
        this.accountsScreen = accountsScreen;
    }

    public static CopyListener createFor(ManageAccounts accountsScreen) {
        return new ClipboardCopier(accountsScreen);
    }

    @Override
    public void onCopied(String str) {
        CardCopyListener.copyToClipboard(this.accountsScreen, str);
    }
}
