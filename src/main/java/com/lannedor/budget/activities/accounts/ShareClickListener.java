/*
 * Builds a two-line menu header from the row's number and shows one of three menus on the accounts
 * activity. It passes the boxed row position, which the menu's callback later uses as a list
 * index.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.util.FormatUtils;

/**
 * Opens the context menu of a list row, with a header and the row position. Type 1 is sheba, 2 is
 * card, and 5 is a stored sheba string. Other types do nothing.
 */
class ShareClickListener implements android.view.View.OnClickListener {
   final AccountListAdapter adapter;
   final int type;
   final ArchiveEntry account;
   final int position;

    ShareClickListener(AccountListAdapter adapter, int type, ArchiveEntry account, int position)
    {
        this.adapter = adapter;
        this.type = type;
        this.account = account;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        String header;
        if(type == 1)
        {
            // For type 1 the stored number is parsed as a long and formatted as an IBAN, so it
            // must be all digits. formatUuid then groups it for the header.
            String sheba = BankAccountManager.getInstance().formatIban(Long.valueOf(account.getInfo().getNumber()).longValue());
            header = adapter.accounts.getString(R.string.sheba_code) + "\n" + FormatUtils.formatUuid(sheba);
            adapter.accounts.shebaCodeMenu.setHeader(header);
            adapter.accounts.shebaCodeMenu.show(Integer.valueOf(position));
        } else
        if(type == 2)
        {
            // For type 2 the card number in the header is grouped with dashes, and cardMMenu is
            // shown.
            header = adapter.accounts.getString(R.string.card_number) + "\n" + FormatUtils.formatWithDashes(account.getInfo().getNumber());
            adapter.accounts.cardMMenu.setHeader(header);
            adapter.accounts.cardMMenu.show(Integer.valueOf(position));
        } else
        if(type == 5)
        {
            // For type 5 the stored string is grouped as it is, without parsing or IBAN
            // formatting.
            String sheba = account.getInfo().getNumber();
            header = adapter.accounts.getString(R.string.sheba_code) + "\n" + FormatUtils.formatUuid(sheba);
            adapter.accounts.destinationMenu.setHeader(header);
            adapter.accounts.destinationMenu.show(Integer.valueOf(position));
        }
    }

}
