/*
 * Shows the help menu as a list of four rows, and row taps go to HelpItemClickListener, which acts
 * on the tapped position. The rows are added in a fixed order, and the listener's position cases
 * depend on that order.
 */
package com.lannedor.budget.activities.help;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.util.ListManager;

public class HelpAct extends BudgetBaseActivity{

    /**
     * Created with the activity itself during construction. The listener only stores the
     * reference, so nothing is called on the activity before onCreate runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);

    @Override
    protected boolean showAds() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getResources().getString(R.string.title_help));

        openedClassId = 28;
        setContentView(R.layout.help);
        ListView lstHelpItems = (ListView) findViewById(R.id.lstHelpItems);
        ListManager adapter = new ListManager(lstHelpItems, R.layout.help_list_row, new int[]{R.id.text, R.id.img});
        lstHelpItems.setOnItemClickListener(itemClickListener);

        // Each row's values follow the view ids given to ListManager, text first and then image.
        // Moving a row changes which action its position triggers.
        adapter.add(new Object[]{getString(R.string.help_item_how_to_use), R.drawable.arrowleft}, new Integer[]{Color.BLACK}, 1);
        adapter.add(new Object[]{getString(R.string.faq), R.drawable.arrowleft}, new Integer[]{Color.BLACK}, 2);
        adapter.add(new Object[]{getString(R.string.help_item_support_center), R.drawable.icon_call}, new Integer[]{Color.BLACK}, 3);
        adapter.add(new Object[]{getString(R.string.help_item_support_other), R.drawable.icon_call}, new Integer[]{Color.BLACK}, 4);
    }

}
