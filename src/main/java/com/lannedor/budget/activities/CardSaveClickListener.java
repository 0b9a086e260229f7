/*
 * Handles the save button of the add-card screen. It validates the form and joins the four number
 * fields into one card number, then takes one of three paths. A new card is stored as a source and
 * becomes the default if none exists. A stored card in the invalid or unknown state is rewritten
 * and reset to unknown. Both of these paths send a validation request and hand its transaction id
 * to AddCardStep1. Any other stored card only has its descriptive fields updated, and the screen
 * returns RESULT_OK.
 */
package com.lannedor.budget.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.BankAccountManager;
import com.lannedor.budget.manager.AccountOwnerManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.manager.SourceManager;
import com.lannedor.budget.model.ArchiveItem;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.TransferTarget;
import com.lannedor.budget.model.ValidationState;
import com.lannedor.budget.utilacts.ErrorToast;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.net.model.Packet63;

class CardSaveClickListener  implements View.OnClickListener {

	final AddCardStep0 activity;

	CardSaveClickListener(AddCardStep0 a) {
		activity = a;
	}

	@Override
	public void onClick(View arg0) {
		// When validateInputs fails, nothing is saved and the screen stays open.
		if (activity.validateInputs()) {
			long transID;
			String title = activity.titleInput.getText().toString();
			String cvv2 = activity.cvv2Input.getText().toString();
			// The four fields are joined with no separator, so four parts of 4 digits give one
			// 16-character string; the result is also kept on the activity.
			activity.savedCardNumber = activity.cardNoPart1.getText()
					.toString()
					+ activity.cardNoPart2.getText().toString()
					+ activity.cardNoPart3.getText().toString()
					+ activity.cardNoPart4.getText()
							.toString();
			if (activity.isNewCard) {
				// A number already stored as a source is rejected with an error, and the screen
				// closes with RESULT_OK.
				if (SourceManager.getInstance().getSourceByName(
						activity.savedCardNumber) == null) {
					PersonInfo pi;
					ArchiveItem item;
					int accounts = BankAccountManager.getInstance()
							.countAccounts();
					int cards = SourceManager.getInstance()
							.getSourceCount();
					int accountNumber;
					// The new account number is one more than the larger of the two counts. For
					// example, 3 accounts and 5 cards give 6, and 4 of each give 5.
					if (accounts < cards)
						accountNumber = cards + 1;
					else
						accountNumber = accounts + 1;
					pi = new PersonInfo(
							activity.savedCardNumber, cvv2,
							activity.expireYear, activity.expireMonth,
							title, -1L, 0L, 0, ValidationState.unknown, accountNumber);
					item = new ArchiveItem(0, title, 2,
							TransferTarget.src);
					SourceManager.getInstance().addSource(
							pi, item);
					// The source id is read back by name after addSource, because the id is only
					// known once the source is stored; a first card this way becomes the default.
					if (SourceManager.getInstance()
							.getDefaultSource() == null) {
						int sourceId = SourceManager
								.getInstance()
								.getSourceByName(
										activity.savedCardNumber)
								.getId();
						SourceManager.getInstance()
								.setDefaultSource(sourceId);
					}
					long seq = SequenceManager.getInstance()
							.nextTransactionSequence();
					Packet63 p63 = MessageFactory.getInstance()
							.newShortRecord(seq);
					// 16-digit cards with this prefix are sent padded with "000"
					if (activity.savedCardNumber.startsWith("627353")
							&& activity.savedCardNumber.length() == 16)
						p63.getPayload().setValue(
								activity.savedCardNumber + "000");
					else
						p63.getPayload().setValue(
								activity.savedCardNumber);
					p63.getPrimaryBlock()
							.setValue(DeviceIdGenerator.getInstance()
									.getDeviceId(activity));
					// The reminder is stored under the transaction sequence before the request is
					// sent, so it exists before any reply can arrive.
					CacheManager.getInstance().addReminder(
							"cardValidation", seq + "",
							activity.savedCardNumber);
					// The id returned by sendRequest travels to AddCardStep1 as the
					// "NotificationID" extra; finish then removes this screen from the back stack.
					transID = MessageSender.getInstance()
							.sendRequest(p63, 25);
					Intent intent = new Intent(activity,
							AddCardStep1.class);
					intent.putExtra("NotificationID", transID);
					activity.startActivity(intent);
					activity.finish();
				} else {
					ErrorToast toast = new ErrorToast(
							activity.getString(R.string.validation_error_last_saved_card));
					toast.show(Toast.LENGTH_LONG);
					activity.setResult(Activity.RESULT_OK);
					activity.goBack();
				}

			} else {
				// Only cards whose state code matches invalid or unknown may have their number
				// changed. This branch writes the new number with setLastName, resets the state to
				// unknown and sends the card for validation again.
				if (activity.cardRecord.getStateCode() == ValidationState.invalid.ordinal()
						|| activity.cardRecord.getStateCode() == ValidationState.unknown.ordinal()) {
					activity.cardRecord.setFirstName(title);
					activity.cardRecord.setPhone(cvv2);
					activity.cardRecord.setEmail(activity.expireYear);
					activity.cardRecord.setAddress(activity.expireMonth);
					activity.cardRecord
							.setLastName(activity.savedCardNumber);
					activity.cardRecord
							.setState(ValidationState.unknown);
					SourceManager.getInstance().updateSource(
							activity.cardRecord.getId(),
							activity.cardRecord);
					// The card's owner row, where its title is read, follows the card title.
					AccountOwnerManager.getInstance().updateAccountName(
							activity.cardRecord.getAge(), title);
					long seq = SequenceManager.getInstance()
							.nextTransactionSequence();
					Packet63 p63 = MessageFactory.getInstance()
							.newShortRecord(seq);
					// 16-digit cards with this prefix are sent padded with "000"
					if (activity.savedCardNumber.startsWith("627353")
							&& activity.savedCardNumber.length() == 16)
						p63.getPayload().setValue(
								activity.savedCardNumber + "000");
					else
						p63.getPayload().setValue(
								activity.savedCardNumber);
					p63.getPrimaryBlock()
							.setValue(DeviceIdGenerator.getInstance()
									.getDeviceId(activity));
					CacheManager.getInstance().addReminder(
							"cardValidation", seq + "",
							activity.savedCardNumber);
					transID = MessageSender.getInstance()
							.sendRequest(p63, 25);
					Intent intent = new Intent(activity,
							AddCardStep1.class);
					intent.putExtra("NotificationID", transID);
					activity.startActivity(intent);
					activity.finish();
				} else {
					// In this branch the number is not written and no request is sent, so a change
					// to the number fields is dropped; only the title, cvv2 and expiry values are
					// saved.
					activity.cardRecord.setFirstName(title);
					activity.cardRecord.setPhone(cvv2);
					activity.cardRecord.setEmail(activity.expireYear);
					activity.cardRecord.setAddress(activity.expireMonth);
					SourceManager.getInstance().updateSource(
							activity.cardRecord.getId(),
							activity.cardRecord);
					AccountOwnerManager.getInstance().updateAccountName(
							activity.cardRecord.getAge(), title);
					activity.setResult(Activity.RESULT_OK);
					activity.goBack();
				}

			}

		}
	}
}
