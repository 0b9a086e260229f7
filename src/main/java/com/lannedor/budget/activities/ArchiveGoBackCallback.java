/*
 * When an archive action finishes, deletes the archive row from the repository, keyed by the row's
 * type and status, and then returns the activity to its previous screen.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.export.BudgetRepository;

class ArchiveGoBackCallback implements ActionCallback {

    final ArchiveActivity activity;

    final ArchiveRow entity;

    ArchiveGoBackCallback(ArchiveActivity arg, ArchiveRow entity1) {
        activity = arg;
        entity = entity1;
    }

    @Override
    public void onDone() {
        // The delete runs before goBack, so the row is removed before the activity leaves.
        BudgetRepository.getInstance().deleteById(entity.getType(), entity.getStatus());
        activity.goBack();
    }

}
