/*
 * Lists the Reminder entries returned by AppPreferenceManager, showing each one's message, and
 * returns the chosen message as EmailAddress. Setup follows SelectRecentContactAct, except that
 * rows have a single text column. The long-press menu again holds only a delete action, with id 1.
 */
package com.lannedor.budget.utilacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.AppPreferenceManager;
import com.lannedor.budget.model.Reminder;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.ListManager;

import java.util.List;

@SuppressWarnings("Duplicates")
public class SelectRecentEmailAct extends BudgetBaseActivity {


    private View btnBackHome;

    private ListView accountList = null;
    ListManager adapter = null;
    ContextMenuDialog contextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}
                , getResources().getString(R.string.title_select_email));
        openedClassId = 70;
        setContentView(R.layout.select_account);

        accountList = (ListView) findViewById(R.id.select_account_lstAccounts);
        // Single-id row: the only value in each row is the reminder's message.
        adapter = new ListManager(accountList, R.layout.select_bill_row,
                new int[]
                        {
                                R.id.selBillRow_BillID
                        }
        );
        // Uses the title2 size, scaled by getFontSizeByType and converted to dp.
        adapter.setTextSize(R.id.selBillRow_BillID,
                (int) UiUtils.pxToDp(getFontSizeByType
                        (getResources().getDimensionPixelSize
                                (R.dimen.textsize1_title2))));
        accountList.setOnItemLongClickListener(new RecentEmailLongClickListener(this));
        initContextMenu();
        loadEmails();
        accountList.setOnItemClickListener(new RecentEmailItemClickListener(this));


        btnBackHome = findViewById(R.id.btnBackHome);
        btnBackHome.setOnClickListener(new RecentEmailBackClickListener(this));

    }

    /**
     * Clears first so repeated calls replace the rows. Each row keeps its Reminder as its row
     * object.
     */
    final void loadEmails() {
        List<Reminder> reminders = AppPreferenceManager.getInstance().getPreferences();
        adapter.clear();
        for (int i = 0; i < reminders.size(); i++) {
            adapter.add(new Object[]
                            {
                                    reminders.get(i).getMessage()
                            },
                    reminders.get(i));
        }
    }

    /**
     * Returns the message text as the email address, with RESULT_OK.
     */
    final void returnEmail(Reminder reminder) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("EmailAddress", reminder.getMessage());

        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * One menu item with id 1; RecentEmailSelectCallback receives this activity.
     */
    private void initContextMenu() {
        contextMenu = new ContextMenuDialog(this, new RecentEmailSelectCallback(this));
        contextMenu.addItem(1, R.drawable.icon_delete, getString(R.string.delete));
    }


    /**
     * Closes the screen without setting a result.
     */
    @Override
    public void goBack() {
        finish();
    }
}
