/*
 * Handles clicks on an account's Sheba code. It builds a header from the Sheba label and the code
 * formatted by FormatUtils.formatUuid, sets it on the screen's accountMenu, and shows that menu
 * for the stored account index. Unlike CardCopyListener, it calls setHeader with no copy callback.
 */
package com.lannedor.budget.widget;

import android.view.View;

import com.lannedor.budget.activities.accounts.ManageAccounts;
import com.lannedor.budget.util.FormatUtils;

class CopyShebaListener implements View.OnClickListener {
    final AccountView accountView;
    final ManageAccounts accountsScreen;
    final String shebaCode;
    final int accountIndex;

    CopyShebaListener(AccountView accountView, ManageAccounts accountsScreen, String shebaCode, int accountIndex) {
        this.accountView = accountView;
        this.accountsScreen = accountsScreen;
        this.shebaCode = shebaCode;
        this.accountIndex = accountIndex;
    }

    @Override
    public void onClick(View view) {
        String copyText = this.accountsScreen.getString(com.lannedor.budget.R.string.sheba_code) + "\n" + FormatUtils.formatUuid(this.shebaCode);
        this.accountsScreen.accountMenu.setHeader(copyText);
        this.accountsScreen.accountMenu.show(Integer.valueOf(this.accountIndex));
    }
}
