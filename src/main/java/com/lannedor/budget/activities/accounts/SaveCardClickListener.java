/*
 * Saves the edit-card dialog. The four boxes are joined into one number and validated; then only
 * the title is renamed, or the old entry is replaced by a new one, or an error toast is shown.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.ShebaManager;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.utilacts.ErrorToast;

class SaveCardClickListener implements View.OnClickListener {

	final CardActionListener cal;
	final ArchiveEntry ae;
	final EditText edtCardNo4;
	final EditText edtCardNo3;
	final EditText edtCardNo2;
	final EditText edtCardNo1;
	final Object tical;
	final EditText edtTitle;
	
	SaveCardClickListener(CardActionListener cal, EditText edtCardNo1, EditText edtCardNo2, EditText edtCardNo3, EditText edtCardNo4, Object tical, ArchiveEntry ae, EditText edtTitle)
	{
		this.cal = cal;
		this.edtCardNo4 = edtCardNo4;
		this.edtCardNo3 = edtCardNo3;
		this.edtCardNo2 = edtCardNo2;
		this.edtCardNo1 = edtCardNo1;
		this.tical = tical;
		this.ae = ae;
		this.edtTitle = edtTitle;

	}
	
	@Override
	public void onClick(View buttonView) {

		// The boxes are joined in order with no separator, so 1234, 5678, 9012 and 3456 give
		// 1234567890123456.
		final String cardNo = edtCardNo1.getText().toString() + edtCardNo2.getText().toString() + edtCardNo3.getText().toString() + edtCardNo4.getText().toString();
		if (cal.ma.validateByType(cardNo, 2, edtCardNo1)) {
		
			// tical is the row index. If the number is unchanged (compared ignoring case), only
			// the name is updated under the entry's item id and the list reloads.
			if (cardNo.equalsIgnoreCase(cal.ma.destinations.get((Integer) tical).getInfo().getCardNumber())) {

				AccountOwnerManager.getInstance().updateAccountName(ae.getItem().getId(), edtTitle.getText().toString());
				cal.ma.loadByType(cal.ma.accountTypeSpinner.getSelectedItemPosition());
				cal.ma.editLabelDialog.dismiss();
			}
			else
			if (!cal.ma.isDestinationSaved(cardNo)) {
				ShebaManager.getInstance().deleteShebaAccount(cal.ma.destinations.get(((Integer) tical).intValue()).getInfo().getCardNumber(), ae.getItem().getId());
				String ttl = edtTitle.getText().toString();
				cal.ma.editLabelDialog.dismiss();
				cal.ma.addCardDestination(cardNo, ttl);
				cal.ma.selectAccountType(cal.ma.accountTypeSpinner.getSelectedItemPosition());
			}
			else {
					
				ErrorToast errorToast = new ErrorToast("");
				int[] location = new int[2];
				// The error toast is placed at the first box's position in the window.
				edtCardNo1.getLocationInWindow(location);
				errorToast.setMessage(cal.ma.getString(R.string.validation_error_last_saved_acc)).showAt(location[0], location[1], Toast.LENGTH_LONG);
			}
			
		}
		
	}
}
