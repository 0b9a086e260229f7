/*
 * Marks a contact as distrusted from its financial-calendar row. It updates the template to
 * DISTRUST, deletes the owner and removes the row from its container. If that leaves the container
 * with no rows, every child of the calendar section's parent is removed, which clears the section
 * from the screen.
 */
package com.lannedor.budget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lannedor.budget.manager.OwnerManager;
import com.lannedor.budget.manager.TemplateManager;
import com.lannedor.budget.model.TrustLevel;

class DistrustClickListener implements View.OnClickListener {

    final HomeActivity activity;

    final String contactNumber;

    final LinearLayout container;

    final View itemView;

    DistrustClickListener(HomeActivity activity, String contactNumber, LinearLayout container, View itemView) {
        this.activity = activity;
        this.contactNumber = contactNumber;
        this.container = container;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        TemplateManager.getInstance().updateTemplate(contactNumber, TrustLevel.DISTRUST);
        OwnerManager.getInstance().deleteOwner(contactNumber);
        container.removeView(itemView);
        // The check runs after the removal, so clicking the last row empties the section.
        if (container.getChildCount() == 0) {
            ViewGroup parent = (ViewGroup) activity.findViewById(R.id.lytFinancialCalendar).getParent();
            parent.removeAllViews();
        }
    }

}
