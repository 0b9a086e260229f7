/*
 * Validates the cheque form on click and, if it passes, saves the cheque and moves on to the
 * follow-up screen. Checks run in order and stop at the first failure: a source account must be
 * selected, the serial must not be empty, and when both date fields hold text the cheque date must
 * not be later than the resid date. Each failure shows an ErrorToast at the window position of the
 * view at fault.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.utilacts.ErrorToast;

class ChequeAddClickListener implements View.OnClickListener {
	final ChequeActivity activity;
	ChequeAddClickListener(ChequeActivity act){
		this.activity = act;
	}
	@Override
	public void onClick(View v) {
		if (activity.accountAdapter.getSelectedTag() == null) {
        	int location[]=new int[2];
			activity.sourceSpinner.getLocationInWindow(location);

			// The ErrorToast is created once and kept on the activity, so later failures reuse it
			// with a new message.
			if(activity.calendarHelper == null)
				activity.calendarHelper = new ErrorToast("");
			activity.calendarHelper.setMessage(activity.getString(R.string.validation_error_select_source_account)).showAt(location[0], location[1], Toast.LENGTH_LONG);
			
		} else
			if (activity.serialEdit.getText().toString().equals("")){
				int location[]=new int[2];
				if(activity.calendarHelper == null)
					activity.calendarHelper = new ErrorToast("");
				activity.serialEdit.getLocationInWindow(location);
				activity.calendarHelper.setMessage(activity.getString(R.string.validation_error_enter_chequeSerial)).showAt(location[0], location[1], Toast.LENGTH_LONG);
			} 
			else
				if(activity.sarresidDateView.getText()!=null && !activity.sarresidDateView.getText().toString().equalsIgnoreCase(""))
					if(activity.dateView.getText()!=null && !activity.dateView.getText().toString().equalsIgnoreCase(""))
						if(activity.sarresidDate<activity.chequeDate){
							// Both dates are Julian day numbers written by
							// ChequeDatePickerOkListener. A resid date of 2460000 with a cheque
							// date of 2460005 triggers this error, while equal days pass.
							int location[]=new int[2];
							if(activity.calendarHelper == null)
								activity.calendarHelper = new ErrorToast("");
							activity.dateView.getLocationInWindow(location);
							activity.calendarHelper.setMessage(activity.getString(R.string.validation_error_sodurDate_greaterThan_sarResidDate)).showAt(location[0], location[1], Toast.LENGTH_LONG);
						}
						else{
								activity.sendToAnalyticsEvent("Cheque", "add_S1", MessageSender.getInstance().getDefaultMode().toString(), 0);

								activity.saveCheque();
								Intent intent = new Intent(activity, ChequeFollowActivity.class);
								activity.startActivity(intent);
								activity.finish();
						}
					else{
							// Reached when the cheque date field is empty, so no date comparison
							// is made.
							activity.sendToAnalyticsEvent("Cheque", "add_S1", MessageSender.getInstance().getDefaultMode().toString(), 0);

							activity.saveCheque();
							Intent intent = new Intent(activity, ChequeFollowActivity.class);
							activity.startActivity(intent);
							activity.finish();
					}
				else{
					// Reached when the resid date field is empty; the dates are not checked.
					activity.sendToAnalyticsEvent("Cheque", "add_S1", MessageSender.getInstance().getDefaultMode().toString(), 0);

					activity.saveCheque();
					Intent intent = new Intent(activity, ChequeFollowActivity.class);
					activity.startActivity(intent);
					activity.finish();
				}
						
		
	}
}
