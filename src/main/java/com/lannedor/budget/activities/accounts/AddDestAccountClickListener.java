/*
 * Builds and shows the add-destination dialog each time it is clicked. It looks up the dialog's
 * fields, selects the first kind, and wires the listeners. Text watchers move focus across the
 * four card-number parts and fill in the bank name. Three kind listeners keep only one kind
 * checked and switch between the panels. A save listener and a paste listener complete the set.
 * All of these listeners reach the screen through this object's accounts field.
 */
package com.lannedor.budget.activities.accounts;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.LayoutDialog;

class AddDestAccountClickListener implements View.OnClickListener {
		final ManageAccounts accounts;
		
		AddDestAccountClickListener(ManageAccounts acc) {
			accounts=acc;
		}
		
		@Override
		public void onClick(View arg0) {
			final LayoutDialog dialog = new LayoutDialog(accounts, R.layout.add_dest_account, null);
			
			final EditText accNo =
					(EditText) dialog.findView(R.id.edtAccNo);
			final EditText accName =
					(EditText) dialog.findView(R.id.edtAccName);
			final EditText cardNo1 =
					(EditText) dialog.findView(R.id.edtCardNo1);
			final EditText cardNo2 =
					(EditText) dialog.findView(R.id.edtCardNo2);
			final EditText cardNo3 =
					(EditText) dialog.findView(R.id.edtCardNo3);
			final EditText cardNo4 =
					(EditText) dialog.findView(R.id.edtCardNo4);
			
			final View lytCardNo = dialog.findView(R.id.lytCardNum);
			final View lytAccNo = dialog.findView(R.id.rlAccNo);
			final RadioButton accKind1=(RadioButton) dialog.findView(R.id.rdKind1);
			final RadioButton accKind2=(RadioButton) dialog.findView(R.id.rdKind2);
			final RadioButton accKind3=(RadioButton) dialog.findView(R.id.rdKind3);
			final TextView shebaCode = 
					(TextView) dialog.findView(R.id.tvShebaCodeIR);
			final TextView accTitle = 
					(TextView) dialog.findView(R.id.tvAccTitle);
			final View btnPaste = dialog.findView(R.id.btn_paste);
			
			// The kinds are set before any check listener is attached, so this first selection
			// triggers no listener; the clipboard check is run by hand further down instead.
			accKind1.setChecked(true);
			accKind2.setChecked(false);
			accKind3.setChecked(false);
			
			// The first two watchers both end up calling fillBankName with accName, cardNo1 and
			// cardNo2, in that order, even though they receive their fields in a different order.
			cardNo1.addTextChangedListener(new CardNumberWatcherFirst(this, cardNo1, cardNo2,
					accName));
			cardNo2.addTextChangedListener(new CardNumberWatcherSecond(this, cardNo2, cardNo3,
					accName, cardNo1));
			cardNo3.addTextChangedListener(new CardNumberWatcherThird(this, cardNo3, cardNo4));
			cardNo4.addTextChangedListener(new CardNumberWatcherLast(this, cardNo4, accName));
			
			accKind1.setOnCheckedChangeListener(
					new AccountKindCheckListener(
							this,accKind2, accKind3, shebaCode, accTitle, lytCardNo, lytAccNo,
							btnPaste, accKind1, accNo, cardNo1, cardNo2, cardNo3, cardNo4));
			
			accKind2.setOnCheckedChangeListener(new ShebaKindCheckListener(
					this,accKind1, accKind3, shebaCode, accTitle, lytCardNo, lytAccNo, btnPaste, 
					accKind2, accNo, cardNo1, cardNo2, cardNo3, cardNo4));
			
			// CardKindCheckListener takes cardNo1 before btnPaste and accNo later, which differs
			// from the other two kind listeners; the order here follows its constructor.
			accKind3.setOnCheckedChangeListener(new CardKindCheckListener(
					this,accKind1, accKind2, shebaCode, accTitle, lytCardNo, lytAccNo,
					cardNo1, btnPaste, accKind3, accNo, cardNo2, cardNo3, cardNo4));

			dialog.findView(R.id.btnOK).
			setOnClickListener(
					new SaveAccountListener(this,
							accKind1, accNo, accName, dialog, accKind2, accKind3, 
							cardNo1, cardNo2, cardNo3, cardNo4));

			// Runs the clipboard check once for the starting state, since the initial setChecked
			// calls happened before the listeners were attached.
			accounts.pasteFromClipboard(btnPaste, accKind1, accKind2, accKind3,
					accNo.getText().toString(),
					accounts.getCardNumFromEditTxt(cardNo1, cardNo2, cardNo3, cardNo4));		
			btnPaste.setOnClickListener(new AutoFillListener(this, btnPaste, accKind1,
					accKind2, accKind3, accNo, cardNo1, cardNo2, 
					cardNo3, cardNo4, accName));
			dialog.show();
		}
		
	}
