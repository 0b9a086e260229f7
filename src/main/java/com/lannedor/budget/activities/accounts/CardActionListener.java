/*
 * Handles context-menu choices on a destination card row, where tical carries the row index into
 * ma.destinations as an Integer. Choice 1 asks for confirmation and passes deletion to
 * DeleteCardCallback. Choice 2 copies the card number to the clipboard. Choice 3 opens an edit
 * dialog whose four number boxes are chained by text watchers and saved by SaveCardClickListener.
 * Any other id does nothing.
 */
package com.lannedor.budget.activities.accounts;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.model.ArchiveEntry;
import com.lannedor.budget.util.FormatUtils;
import com.lannedor.budget.utilacts.ContextMenuSelectCallback;
import com.lannedor.budget.utilacts.LayoutDialog;
import com.lannedor.budget.utilacts.MessageDialog;
import com.lannedor.budget.utilacts.ToastMessage;

class CardActionListener implements ContextMenuSelectCallback {

	final ManageAccounts ma;
	
	CardActionListener(ManageAccounts ma)
	{
		this.ma = ma;
	}
	
	@Override
	public void onResult(int id, Object tical) {

		int ix = 0;
		
		// Delete card.
	
		if (id == 1) {
			
			ix = (Integer) tical;
			final ArchiveEntry ae = ma.destinations.get(ix);
			// The prompt puts the card number on its own line below the question, and the entry is
			// deleted only when the dialog calls back into DeleteCardCallback.
			ma.confirmDialog = new MessageDialog(ma, ma.getString(R.string.q_delete_destination_card)+"\n"+ae.getInfo().getCardNumber(), 2, new DeleteCardCallback(this, ae));
			ma.confirmDialog.show();
		}
		else
		// Copy card number.
		if (id == 2) {
			
			ix = (Integer) tical;
			String cn = ma.destinations.get(ix).getInfo().getCardNumber();
			
			ClipboardManager cm = (ClipboardManager)ma.getSystemService(Context.CLIPBOARD_SERVICE);
			// The clipboard gets the dash-formatted number, not the raw digits stored on the
			// entry.
			cm.setText(FormatUtils.formatWithDashes(cn));			
			
			new ToastMessage(ma.getString(R.string.copied)).showFor(Toast.LENGTH_SHORT);

		}
		else
		// Edit card title and number.
		if (id == 3) {
			
			ix = (Integer) tical;
			final ArchiveEntry ae = ma.destinations.get(ix);
			ma.editLabelDialog = new LayoutDialog(ma, R.layout.edit_destination, null);			
			// The account-number fields are hidden and the card-number group is shown, so the
			// shared layout edits only a title and a card number.
			ma.editLabelDialog.findView(R.id.edtAccNo).setVisibility(View.GONE);
			final EditText edtTitle = (EditText) ma.editLabelDialog.findView(R.id.edtTitle);
			final EditText edtCardNo1 = (EditText) ma.editLabelDialog.findView(R.id.edtCardNo1);
			final EditText edtCardNo2 = (EditText) ma.editLabelDialog.findView(R.id.edtCardNo2);
			final EditText edtCardNo3 = (EditText) ma.editLabelDialog.findView(R.id.edtCardNo3);
			final EditText edtCardNo4 = (EditText) ma.editLabelDialog.findView(R.id.edtCardNo4);
			ma.editLabelDialog.findView(R.id.lytCardNum).setVisibility(View.VISIBLE);
			ma.editLabelDialog.findView(R.id.rlAccNo).setVisibility(View.GONE);
			edtTitle.setText(ae.getItem().getTitle());
			// Splits the stored number across four boxes and assumes it has at least 12
			// characters. A 16-digit number splits 4, 4, 4 and 4, and any extra digits go into the
			// fourth box.
			edtCardNo1.setText(ae.getInfo().getCardNumber().substring(0, 4));
			edtCardNo2.setText(ae.getInfo().getCardNumber().substring(4, 8));
			edtCardNo3.setText(ae.getInfo().getCardNumber().substring(8, 12));
			edtCardNo4.setText(ae.getInfo().getCardNumber().substring(12));
			edtCardNo1.addTextChangedListener(new FirstCardGroupWatcher(this, edtCardNo1, edtCardNo2, ae, edtTitle));
			edtCardNo2.addTextChangedListener(new SecondCardGroupWatcher(this, edtCardNo2, edtCardNo3, ae, edtTitle, edtCardNo1));
			edtCardNo3.addTextChangedListener(new ThirdCardGroupWatcher(this, edtCardNo3, edtCardNo4));
			// tical is passed on so the save step can compare the typed number with the one stored
			// at that row.
			ma.editLabelDialog.findView(R.id.btnOK).setOnClickListener(new SaveCardClickListener(this, edtCardNo1, edtCardNo2, edtCardNo3, edtCardNo4, tical, ae, edtTitle));
			ma.editLabelDialog.show();
			
		}
		
	}
}
