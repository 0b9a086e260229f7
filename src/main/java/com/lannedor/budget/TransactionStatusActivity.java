/*
 * Base for screens that show one archived transaction. updateStatus maps a TransactionStatus to
 * the txtType label and the statusImgBtn icon. isIntentResolvable checks an implicit intent before
 * it is started, and showSlideInAnimation replays the dlgContent entrance animation.
 * exportClickListener reads session only when clicked, so subclasses may set session after
 * construction.
 */
package com.lannedor.budget;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannedor.budget.archive.row.ArchiveRow;
import com.lannedor.budget.archive.row.TransactionStatus;

import java.util.List;

public abstract class TransactionStatusActivity extends BudgetBaseActivity {

	public ArchiveRow session;
	/**
	 * Built during field initialisation with this activity as owner; it keeps no copy of session.
	 */
	public View.OnClickListener exportClickListener = new ExportClickListener(this);

	/**
	 * Final states (SUCCESS, FAIL, ACCEPT, REJECT, RETURN) hide the status button, while
	 * IN_Progress and PENDING show the refresh icon. A null status matches no branch and changes
	 * nothing.
	 */
	public void updateStatus(TransactionStatus status) {
		if (status == TransactionStatus.SUCCESS) {
			// INVISIBLE keeps the button's layout space, so the label next to it does not shift.
			findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.successful));
		} else if (status == TransactionStatus.FAIL) {
			findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.unsuccessful));
		} else if (status == TransactionStatus.IN_Progress) {
			((ImageView) findViewById(R.id.statusImgBtn)).setImageResource(R.drawable.refresh);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.in_doing));
		} else if (status == TransactionStatus.PENDING) {
			((ImageView) findViewById(R.id.statusImgBtn)).setImageResource(R.drawable.refresh);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.in_wait));
		} else if (status == TransactionStatus.ACCEPT) {
			findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.successful));
		} else if (status == TransactionStatus.REJECT) {
			findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.unsuccessful));
		} else if (status == TransactionStatus.RETURN) {
			findViewById(R.id.statusImgBtn).setVisibility(View.INVISIBLE);
			((TextView) findViewById(R.id.txtType)).setText(getString(R.string.return_amount));
		}
	}

	boolean isIntentResolvable(Intent intent) {

		final PackageManager packageManager = getPackageManager();
		// MATCH_DEFAULT_ONLY limits the results to activities that declare CATEGORY_DEFAULT, which
		// are the ones startActivity can launch.
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (list == null || list.size() <= 0)
			return false;
		return true;
	}

	public void showSlideInAnimation() {
		View dlgView = findViewById(R.id.dlgContent);
		// Clearing first lets a repeat call restart the animation from the beginning.
		dlgView.clearAnimation();
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
		dlgView.startAnimation(anim);
	}

}
