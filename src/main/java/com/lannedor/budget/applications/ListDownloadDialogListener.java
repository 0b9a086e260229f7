package com.lannedor.budget.applications;

import android.content.Intent;
import android.net.Uri;

import com.lannedor.budget.utilacts.ActionListener;

/**
 * Shown when CanDo cannot open the app page. Accept opens the CanDo download link, reject does
 * nothing.
 */
class ListDownloadDialogListener implements ActionListener {

	final ApplicationsList list;

	ListDownloadDialogListener(ApplicationsList _list){
		list = _list;
	}

	@Override
	public void onAccept() {
		list.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://apps.example/apps/CanDo.apk")));
	}

	@Override
	public void onReject() {
	}
}
