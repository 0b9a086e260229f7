/*
 * Returns the tapped recent contact to the activity; rows whose tag is null are ignored.
 */
package com.lannedor.budget.utilacts;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.model.Payee;

class RecentContactItemClickListener implements AdapterView.OnItemClickListener {
    final SelectRecentContactAct activity;

    RecentContactItemClickListener(SelectRecentContactAct act) {
        this.activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Object item = activity.adapter.getTag(pos);
        if (item != null) {
            // Any non-null tag is cast to Payee, so another type would throw ClassCastException.
            activity.returnContact((Payee) item);
        }
    }
}
