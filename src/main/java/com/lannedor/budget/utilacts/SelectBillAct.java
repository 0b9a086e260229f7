/*
 * Lists the saved bills from BillManager so the user can pick one, returning its bill id and pay
 * id to the caller as an activity result. onCreate builds the two-column list adapter and its
 * click, long-click and back listeners, then fills the list and adds a delete entry to the action
 * menu. loadBills can be called again to refresh the list from BillManager.
 */
package com.lannedor.budget.utilacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannedor.budget.BaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.model.Bill;
import com.lannedor.budget.data.BillManager;
import com.lannedor.budget.util.DensityUtil;
import com.lannedor.widget.BillListAdapter;

import java.util.List;

public class SelectBillAct extends BaseActivity {

    private ListView billList = null;
    BillListAdapter billAdapter = null;
    private View backButton;
    ActionMenu actionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.setupActivity(savedInstanceState, new Boolean[]{true,true,true}, getResources().getString(R.string.title_select_bill));
        activityId = 42;
        setContentView(R.layout.select_bill);

        billList = (ListView)findViewById(R.id.selBill_lstBills);
        billAdapter = new BillListAdapter(billList, R.layout.select_bill_row,
                new int[]{R.id.selBillRow_BillID, R.id.selBillRow_Company});
        // Each text size comes from a dimension resource in pixels, is scaled by scaleFontSize, is
        // converted to sp and is truncated to an int.
        billAdapter.setTextSize(R.id.selBillRow_BillID, (int)DensityUtil.pxToSp(
                scaleFontSize((float)getResources().getDimensionPixelSize(R.dimen.textsize1_title2))
        ));
        billAdapter.setTextSize(R.id.selBillRow_Company, (int)DensityUtil.pxToSp(
                scaleFontSize((float)getResources().getDimensionPixelSize(R.dimen.textsize1_title3))
        ));
        billList.setOnItemClickListener(new BillItemClickListener(this));
        billList.setOnItemLongClickListener(new BillItemLongClickListener(this));

        backButton = findViewById(R.id.btnBackHome);
        backButton.setOnClickListener(new BackHomeClickListener(this));

        loadBills();
        setupActionMenu();
    }

    final void loadBills(){
        List<Bill> billList = BillManager.getInstance().getBills();
        // Clearing first keeps a reload from duplicating rows. Each row gets the bill id and the
        // company, in the order of the view ids given to the adapter, with the Bill itself
        // attached as the row object.
        billAdapter.clear();
        for (int i = 0; i < billList.size(); i++) {
            billAdapter.addRow(new Object[]{
                            billList.get(i).getBillId(),
                            billList.get(i).getCompany()
                    },
                    billList.get(i));
        }
    }

    private void setupActionMenu(){
        actionMenu = new ActionMenu(this, new MenuActionListener(this));

        actionMenu.addItem(1,
                R.drawable.icon_delete,
                getString(R.string.delete_bill));
    }

    private void returnSelectedBill(Bill selectedBill){
        Intent resultData = new Intent();
        // RESULT_OK with the Bill_ID and Pay_ID extras is what a caller that started this activity
        // for a result receives.
        resultData.putExtra("Bill_ID",selectedBill.getBillId());
        resultData.putExtra("Pay_ID",selectedBill.getPayId());
        setResult(RESULT_OK,resultData);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back first closes drawer 5 if it is open. Only a later press finishes the activity, and
        // since no result is set, the caller gets RESULT_CANCELED.
        if(drawerManager.isOpen(5)){
            drawerManager.close(5);
        }else {
            finish();
        }
    }
}
