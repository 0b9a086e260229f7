package com.lannedor.budget.activities;

import android.view.View;
import android.widget.AdapterView;

import com.lannedor.budget.archive.row.ArchiveRow;

/**
 * Opens the details of the tapped archive row. Its callback reloads the list when the details flow
 * is done.
 */
class TransactionItemClickListener implements AdapterView.OnItemClickListener {

    final ArchiveActivity activity;

    TransactionItemClickListener(ArchiveActivity arg) {
        activity = arg;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        ArchiveRow archiveRow = (ArchiveRow) activity.transactinAdapter.getTag(i);
        ArchiveDetailsPresenter presenter = new ArchiveDetailsPresenter(activity, archiveRow,
                ArchiveActivity.currentInstance, new ArchiveItemCallback(this));
        presenter.showDetails();
    }

}
