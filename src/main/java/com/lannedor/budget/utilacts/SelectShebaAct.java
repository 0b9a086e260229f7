/*
 * Lists the top Sheba accounts from ShebaManager, each with its key, a fixed icon and its label,
 * and returns the chosen entry. Setup matches the other select screens: ListManager rows, a
 * long-press context menu with one delete action, and item and back listeners that receive this
 * activity. returnSheba puts the key in Shebat_Number and the label in Shebat_Label.
 */
package com.lannedor.budget.utilacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.RankedEntry;
import com.lannedor.budget.util.UiUtils;
import com.lannedor.util.ListManager;

import java.util.List;

public class SelectShebaAct extends BudgetBaseActivity {

    private View btnBackHome;

    private ListView accountList = null;
    ListManager adapter = null;
    ContextMenuDialog contextMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}
                , getResources().getString(R.string.title_select_sheba));
        openedClassId = 45;
        setContentView(R.layout.select_account);

        accountList = (ListView) findViewById(R.id.select_account_lstAccounts);
        // Values in loadShebas follow this id order: key text, icon resource, label text.
        adapter = new ListManager(accountList, R.layout.simple_spinner_row_texticon_ltr,
                new int[]
                        {
                                R.id.simple_spinner_row_text,
                                R.id.simple_spinner_row_icon,
                                R.id.simple_spinner_row_text2,
                        }
        );
        // The key uses the option text size and the label the title2 size; the icon column gets no
        // text size.
        adapter.setTextSize(R.id.simple_spinner_row_text,
                (int) UiUtils.pxToDp(getFontSizeByType
                        (getResources().getDimensionPixelSize
                                (R.dimen.textsize1_option))));
        adapter.setTextSize(R.id.simple_spinner_row_text2,
                (int) UiUtils.pxToDp(getFontSizeByType
                        (getResources().getDimensionPixelSize
                                (R.dimen.textsize1_title2))));
        accountList.setOnItemLongClickListener(new ShebaLongClickListener(this));
        initContextMenu();
        loadShebas();
        accountList.setOnItemClickListener(new ShebaItemClickListener(this));


        btnBackHome = findViewById(R.id.btnBackHome);
        btnBackHome.setOnClickListener(new ShebaBackClickListener(this));

    }

    /**
     * Clears the list, then adds entries in the order getTopShebaAccounts returns them; an empty
     * result leaves the list empty. Each row keeps its RankedEntry as its row object.
     */
    final void loadShebas() {
        List<RankedEntry> sheba = ShebaManager.getInstance().getTopShebaAccounts();
        adapter.clear();
        for (int i = 0; i < sheba.size(); i++) {
            adapter.add(new Object[]
                            {
                                    sheba.get(i).getKey(),
                                    R.drawable.sheba,
                                    sheba.get(i).getLabel()
                            },

                    sheba.get(i));
        }
    }

    /**
     * Finishes with RESULT_OK, with the entry's key and label under the Shebat_* extras.
     */
    final void returnSheba(RankedEntry rankEntry) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("Shebat_Number", rankEntry.getKey());
        returnIntent.putExtra("Shebat_Label", rankEntry.getLabel());
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * One delete item with id 1; ShebaSelectCallback receives this activity.
     */
    private void initContextMenu() {
        contextMenu = new ContextMenuDialog(this, new ShebaSelectCallback(this));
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
