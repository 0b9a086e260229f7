/*
 * Sends a PIN-bearing request when the user confirms a PIN for an ad source. If the preference
 * allows it, the PIN is cached first. A ProtocolMessage is then built from the source's title, and
 * its first command gets a fresh sequence and the PIN before the whole message is sent. The
 * activity's spinner source status is set to 1 only when the selected item's last name matches the
 * command's first field. Cancelling does nothing.
 */
package com.lannedor.budget;

import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.Packet17;

class AdPinReplyConfirmListener implements PasswordCallback {
	final BudgetBaseActivity activity;
	final ScheduleWindow source;
	
	AdPinReplyConfirmListener(BudgetBaseActivity activity, ScheduleWindow source) {
		this.activity = activity;
		this.source = source;
	}
	
	@Override
	public void onConfirmed(String id, String pin1) {
		if(AppPreferences.getInstance().isAccCardPassSave()){
			CacheManager.getInstance().saveReminder("security", id, pin1);
		}			
		ProtocolMessage msg = new ProtocolMessage(source.getTitle(), true);
        // The cast assumes the title yields a Packet17 as its first command; any other type throws
        // ClassCastException.
        Packet17 pkt = (Packet17)msg.getCommands().get(0);
        pkt.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
        // The PIN is written into the second field, after the sequence is set and before sending.
        pkt.getSecond().setValue(pin1);
        	
		MessageSender.getInstance().sendMessage(msg, 56);
		Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
		// As written, && groups first: a Contact whose person's last name matches, or a PersonInfo
		// whose last name matches, ignoring case.
		if(spnSelectedObject instanceof Contact
		      && ((Contact)spnSelectedObject).getPerson().getLastName().equalsIgnoreCase(pkt.getFirst().getValue())
		          || spnSelectedObject instanceof PersonInfo
		      	    && ((PersonInfo)spnSelectedObject).getLastName().equalsIgnoreCase(pkt.getFirst().getValue()))
		{
			activity.updateSpinnerSourceStatus(1);
		}
	}

	@Override
	public void onCancelled() {}
}
