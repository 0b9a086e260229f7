/*
 * Two-step delete on the archive details view. The first click turns the delete label into the red
 * confirmation text, tints the delete icon red and sets detailsShown. A second click deletes
 * through BudgetRepository using the row's type and status values, notifies the listener if one is
 * set, and dismisses the dialog.
 */
package com.lannedor.budget.activities;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.export.BudgetRepository;

class DeleteClickListener implements View.OnClickListener {
    final ArchiveDetailsPresenter host;

    DeleteClickListener(ArchiveDetailsPresenter host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // detailsShown marks that the confirmation is already on screen, so only the second click
        // deletes.
        if (host.detailsShown) {
            BudgetRepository.getInstance().deleteById(host.row.getType(), host.row.getStatus());
            if (host.listener != null) {
                host.listener.onDone();
            }
            host.dismissDialog();
        } else {
            TextView txtDelete = (TextView) ArchiveActivity.detailView.findViewById(R.id.txtDelete);
            txtDelete.setText(ArchiveActivity.currentInstance.getString(R.string.confirm_delete));
            int color = ContextCompat.getColor(ArchiveActivity.currentInstance, R.color.red);
            txtDelete.setTextColor(color);
            ((ImageView) ArchiveActivity.detailView.findViewById(R.id.imgDelete)).setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            host.detailsShown = true;
        }
    }
}
