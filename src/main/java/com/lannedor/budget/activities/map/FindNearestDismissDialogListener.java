/*
 * Stateless DismissedListener shared as one eagerly created instance. Each dismissal goes to the
 * static ignoreDialog, so no activity reference is held and the same object can serve every dialog
 * that uses it.
 */
package com.lannedor.budget.activities.map;

import android.content.DialogInterface;
import com.lannedor.budget.utilacts.DismissedListener;

final class FindNearestDismissDialogListener implements DismissedListener {
    private static final FindNearestDismissDialogListener instance = new FindNearestDismissDialogListener();

    private FindNearestDismissDialogListener() {
    }

    public static DismissedListener getInstance() {
        return instance;
    }

    @Override // com.lannedor.budget.utilacts.DismissedListener
    public void onDismissed(DialogInterface dialogInterface) {
        FindNearestAgentV1GPRSAct.ignoreDialog(dialogInterface);
    }
}
