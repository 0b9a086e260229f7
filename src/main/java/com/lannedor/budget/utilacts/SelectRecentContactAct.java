/*
 * Lists the payees returned by SettingManager as name and label rows and returns the chosen one to
 * the caller. onCreate builds the ListManager, the context menu and the list listeners, then fills
 * the list; each listener class receives this activity. returnContact finishes with the payee's
 * label as ContactNo and its name as ContactDispName. A long-press context menu offers one delete
 * action, with id 1.
 */
package com.lannedor.budget.utilacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.SettingManager;
import com.lannedor.budget.model.Payee;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.ListManager;

import java.util.List;

@SuppressWarnings("Duplicates")
public class SelectRecentContactAct extends BudgetBaseActivity {

    private View btnBackHome;

    private ListView accountList = null;
    ListManager adapter = null;
    ContextMenuDialog contextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}
                , getResources().getString(R.string.title_select_contact));
        openedClassId = 53;
        setContentView(R.layout.select_account);


        accountList = (ListView) findViewById(R.id.select_account_lstAccounts);
        // The id order maps the values in loadContacts: the first id gets the payee name, the
        // second its label.
        adapter = new ListManager(accountList, R.layout.select_bill_row,
                new int[]
                        {
                                R.id.selBillRow_BillID,
                                R.id.selBillRow_Company
                        }
        );
        // The name uses the larger title2 size and the label the title3 size, each scaled by
        // getFontSizeByType and converted to dp.
        adapter.setTextSize(R.id.selBillRow_BillID,
                (int) UiUtils.pxToDp(getFontSizeByType
                        (getResources().getDimensionPixelSize
                                (R.dimen.textsize1_title2))));
        adapter.setTextSize(R.id.selBillRow_Company, (int) UiUtils.pxToDp(getFontSizeByType
                (getResources().getDimensionPixelSize
                        (R.dimen.textsize1_title3))));
        accountList.setOnItemLongClickListener(new RecentContactLongClickListener(this));
        // contextMenu is created during onCreate, before any long press can be handled.
        initContextMenu();
        loadContacts();


        accountList.setOnItemClickListener(new RecentContactItemClickListener(this));


        btnBackHome = findViewById(R.id.btnBackHome);
        btnBackHome.setOnClickListener(new RecentContactBackListener(this));


    }

    /**
     * Clears before adding, so repeated calls replace the rows instead of duplicating them. Each
     * row keeps its Payee as its row object.
     */
    final void loadContacts() {
        List<Payee> payees = SettingManager.getInstance().getSettings();
        adapter.clear();
        for (int i = 0; i < payees.size(); i++) {
            adapter.add(new Object[]
                            {
                                    payees.get(i).getName(),
                                    payees.get(i).getLabel()
                            },
                    payees.get(i));
        }
    }

    /**
     * Sends the label as ContactNo and the name as ContactDispName, then finishes with RESULT_OK.
     */
    final void returnContact(Payee payee) {

        Intent returnIntent = new Intent();
        returnIntent.putExtra("ContactNo", payee.getLabel());
        returnIntent.putExtra("ContactDispName", payee.getName());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Menu with a single delete item, id 1; RecentContactActionCallback receives this activity.
     */
    private void initContextMenu() {
        contextMenu = new ContextMenuDialog(this, new RecentContactActionCallback(this));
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
