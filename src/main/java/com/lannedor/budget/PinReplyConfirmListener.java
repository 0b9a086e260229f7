/*
 * On PIN confirmation, optionally caches the PIN. It then builds a ProtocolMessage from the source
 * title, stamps its first command with a fresh sequence and the PIN, and sends the whole message.
 * If the spinner's selected Contact card or BankCard matches the command's account number, the
 * source status is set to 1. Cancelling does nothing.
 */
package com.lannedor.budget;

import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.budget.manager.SequenceManager;

class PinReplyConfirmListener implements PasswordCallback {
	final BudgetBaseActivity activity;
	final ScheduleWindow source;
	
	PinReplyConfirmListener(BudgetBaseActivity activity, ScheduleWindow source) {
		this.activity = activity;
		this.source = source;
	}
	
	@Override
	public void onConfirmed(String id, String pin1) {
		if(AppPreferences.getInstance().isAccCardPassSave()){
			CacheManager.getInstance().saveReminder("security", id, pin1);
		}			
		ProtocolMessage msg = new ProtocolMessage(source.getTitle(), true);
        // The cast requires the title to yield a DataBlockC as its first command; otherwise
        // ClassCastException is thrown.
        DataBlockC pkt = (DataBlockC)msg.getCommands().get(0);
        pkt.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // For DataBlockC the PIN goes into the nonary field.
        pkt.getNonary().setValue(pin1);
		
		MessageSender.getInstance().sendMessage(msg, 56);
		Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
		// Matches by account number. The primary value must parse as a long.
		if(spnSelectedObject instanceof Contact
		      && ((Contact)spnSelectedObject).getCard().getAccountNumber() ==  Long.parseLong(pkt.getPrimary().getValue())
		      	 || spnSelectedObject instanceof BankCard
		      	    && ((BankCard)spnSelectedObject).getAccountNumber() ==  Long.parseLong(pkt.getPrimary().getValue()))
		{
			activity.updateSpinnerSourceStatus(1);
		}
	}

	@Override
	public void onCancelled() {}
}
