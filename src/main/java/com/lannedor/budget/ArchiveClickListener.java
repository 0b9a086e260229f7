/*
 * Click handler that opens the archive screen from the home activity and then finishes the home
 * activity, so Back from the archive does not return to it.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.view.View;

import com.lannedor.budget.activities.ArchiveActivity;

class ArchiveClickListener implements View.OnClickListener {
    final HomeActivity activity;

    ArchiveClickListener(final HomeActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View view) {
		Intent archiveIntent = new Intent(activity, ArchiveActivity.class);
		activity.startActivity(archiveIntent);
		activity.finish();
	}
}
