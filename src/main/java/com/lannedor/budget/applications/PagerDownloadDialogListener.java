package com.lannedor.budget.applications;

import android.content.Intent;
import android.net.Uri;

import com.lannedor.budget.utilacts.ActionListener;

/**
 * Shown when CanDo cannot open the app page. Accept opens the CanDo download link, reject does
 * nothing.
 */
class PagerDownloadDialogListener implements ActionListener {

	final AppListPager pager;

	PagerDownloadDialogListener(AppListPager _pager){
		pager = _pager;
	}

	@Override
	public void onAccept() {
		pager.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/apps/CanDo.apk")));
	}

	@Override
	public void onReject() {
	}
}
