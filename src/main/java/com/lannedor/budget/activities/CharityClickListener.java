/*
 * The host's row is read at click time, so the shared text is always the describe() output of
 * whatever row the host holds then. It is passed together with the stored name.
 */
package com.lannedor.budget.activities;

import android.view.View;

import com.lannedor.budget.util.ShareSheet;

/**
 * share button of the shown archive row
 */
public class CharityClickListener implements View.OnClickListener {
    final ArchiveDetailsPresenter host;
    String name;

    public CharityClickListener(ArchiveDetailsPresenter host, String name) {
        this.host = host;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        ShareSheet.getInstance(ArchiveActivity.currentInstance).share(name, host.row.describe());
    }
}
