package com.lannedor.budget.activities.accounts;

import android.view.View;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.util.FormatUtils;

/**
 * Prepares a context menu header and position for a list row. Type 1 is sheba, 2 is card, and 5 is
 * a stored sheba string. Other types do nothing, and this listener never shows the menu.
 */
class ShareClickListener implements android.view.View.OnClickListener {
   final AccountListAdapter adapter;
   final int type;
   final ArchiveEntry account;
   final int position;

    ShareClickListener(AccountListAdapter accountlistadapter, int i, ArchiveEntry archiveentry, int j)
    {
        adapter = accountlistadapter;
        type = i;
        account = archiveentry;
        position = j;
    }

    @Override
    public void onClick(View view)
    {
        String s1;
        if(type == 1)
        {
            // The type 1 number must be all digits within long range, or Long.valueOf throws.
            String s = ShebaManager.getInstance().formatShebaNumber(Long.valueOf(account.getInfo().getNumber()).longValue());
            s1 = adapter.activity.getString(R.string.sheba_code) + "\n" + FormatUtils.formatUuid(s);
            adapter.activity.shebaCodeMenu.setHeaderText(s1);
            adapter.activity.shebaCodeMenu.setPosition(Integer.valueOf(position));
        } else
        if(type == 2)
        {
            s1 = adapter.activity.getString(R.string.card_number) + "\n" + FormatUtils.formatWithDashes(account.getInfo().getNumber());
            adapter.activity.shetabCardMenu.setHeaderText(s1);
            adapter.activity.shetabCardMenu.setPosition(Integer.valueOf(position));
        } else
        if(type == 5)
        {
            // Type 5 numbers are used as stored, without numeric parsing.
            String s2 = account.getInfo().getNumber();
            s1 = adapter.activity.getString(R.string.sheba_code) + "\n" + FormatUtils.formatUuid(s2);
            adapter.activity.destinationMenu.setHeaderText(s1);
            adapter.activity.destinationMenu.setPosition(Integer.valueOf(position));
        }
    }

}
