/*
 * Handles clicks on the text column of the operator sheet. It passes the clicked position and the
 * TableManager holding the row values to ContactChooser.onTextOperatorPicked, which reads the
 * Operator at that position, applies it through updateOperator and dismisses the sheet.
 */
package com.lannedor.budget.widget;

import com.lannedor.budget.util.OnRowClickListener;
import com.lannedor.budget.util.TableManager;

final class OperatorTextSelectListener implements OnRowClickListener {
    private final ContactChooser contactChooser;
    private final TableManager tableManager;

    private OperatorTextSelectListener(ContactChooser contactChooser, TableManager tableManager) {
        this.contactChooser = contactChooser;
        this.tableManager = tableManager;
    }

    public static OnRowClickListener createFor(ContactChooser contactChooser, TableManager tableManager) {
        return new OperatorTextSelectListener(contactChooser, tableManager);
    }

    @Override
    public void onRowClick(int position) {
        this.contactChooser.onTextOperatorPicked(this.tableManager, position);
    }
}
