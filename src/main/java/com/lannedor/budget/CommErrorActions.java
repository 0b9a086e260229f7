/*
 * Handles the actions of the communication error dialog for one ScheduleWindow source. Wifi and
 * mobile data open the matching system settings. Retry and retry-by-SMS rebuild the request from
 * the source title, give its first command a new transaction sequence, resend it, close the
 * activity's error dialog, and update the spinner source status when the selected item matches the
 * request. The two retry methods differ only in the communication mode passed to the sender.
 */
package com.lannedor.budget;

import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.BankCard;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.model.PersonInfo;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.DataBlockC;
import com.lannedor.net.model.Packet17;

class CommErrorActions implements CommunicationErrorCallback {

	final BudgetBaseActivity activity;
	final ScheduleWindow source;
	
	CommErrorActions(BudgetBaseActivity activity, ScheduleWindow source) {
		this.activity = activity;
		this.source = source;
	}
	@Override
	public void onWifi() {
		// Static call on BudgetBaseActivity; it needs no state from this instance.
		BudgetBaseActivity.openWifiSettings();
	}

	@Override
	public void onRetry() {
		// A new ProtocolMessage is built on every retry. Its first command must exist, and only
		// DataBlockC or Packet17 commands are resent. For any other type nothing happens and the
		// dialog stays open.
		ProtocolMessage msg = new ProtocolMessage(source.getTitle(), true);
        
        Object o = msg.getCommands().get(0);
        if(o instanceof DataBlockC){
			DataBlockC packet = ((DataBlockC)o);
			// Each resend takes the next value from SequenceManager, so two retries of the same
			// source carry different sequences.
			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
			// The device id from DeviceIdGenerator is written into the primary block before
			// sending.
			packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
			// Only the command is passed to the sender here, not the whole ProtocolMessage.
			MessageSender.getInstance().sendMessage(packet, 56);
			// The dialog is dismissed only after sendMessage returns; if building or sending
			// throws, it stays open.
			activity.commErrorDlg.dismiss();
			
			Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
			// && binds tighter than ||, so this is two alternatives: a Contact whose card
			// account number matches, or a BankCard whose account number matches. The primary value must
			// parse as a long or this throws.
			if(spnSelectedObject instanceof Contact
		         && ((Contact)spnSelectedObject).getCard().getAccountNumber() ==  Long.parseLong(packet.getPrimary().getValue())
		         || spnSelectedObject instanceof BankCard
		         && ((BankCard)spnSelectedObject).getAccountNumber() ==  Long.parseLong(packet.getPrimary().getValue()))
			{
				activity.updateSpinnerSourceStatus(1);
			}
		}else if(o instanceof Packet17){
			final Packet17 packet = ((Packet17)o);
			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
			// Apart from the new sequence, the Packet17 is resent exactly as the ProtocolMessage
			// built it.
			MessageSender.getInstance().sendMessage(packet, 56);
			activity.commErrorDlg.dismiss();
			
			Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
			// Packet17 requests are matched by last name against the first field, ignoring case,
			// not by account number.
			if(spnSelectedObject instanceof Contact
		         && ((Contact)spnSelectedObject).getPerson().getLastName()
		             .equalsIgnoreCase(packet.getFirst().getValue())
		         || spnSelectedObject instanceof PersonInfo
		         && ((PersonInfo)spnSelectedObject).getLastName()
		             .equalsIgnoreCase(packet.getFirst().getValue()))
			{
				activity.updateSpinnerSourceStatus(1);
			}
		}       
	}

	@Override
	public void onRetrySms() {
		 // Same flow as onRetry, but each send passes CommunicationMode.CM_SMS explicitly.
		 ProtocolMessage msg = new ProtocolMessage(source.getTitle(), true);
         
         Object o = msg.getCommands().get(0);
         if(o instanceof DataBlockC){
 			// This reads the first command again instead of casting o, so it is the same object
 			// that was type-checked.
 			DataBlockC packet = (DataBlockC)msg.getCommands().get(0);
 			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
 			packet.getPrimaryBlock().setValue(DeviceIdGenerator.getInstance().getDeviceId(activity));
 			MessageSender.getInstance().sendMessage(packet, 56, CommunicationMode.CM_SMS);
 			activity.commErrorDlg.dismiss();
 			
 			Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
 			// Same matching as onRetry: Contact card or BankCard account number against the
 			// primary value parsed as a long.
 			if(spnSelectedObject instanceof Contact
          		&& ((Contact)spnSelectedObject).getCard().getAccountNumber() ==  Long.parseLong(packet.getPrimary().getValue())
          		   || spnSelectedObject instanceof BankCard
          		&& ((BankCard)spnSelectedObject).getAccountNumber() ==  Long.parseLong(packet.getPrimary().getValue()))
 			{
 				activity.updateSpinnerSourceStatus(1);
 			}
 		}else if(o instanceof Packet17){
 			Packet17 packet = ((Packet17)o);
 			packet.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
 			MessageSender.getInstance().sendMessage(packet, 56, CommunicationMode.CM_SMS);
 			activity.commErrorDlg.dismiss();
 			
 			Object spnSelectedObject = activity.spnrSourceController.getSelectedTag();
 			// Same last-name match as onRetry, ignoring case, for a Contact's person or a
 			// PersonInfo.
 			if(spnSelectedObject instanceof Contact
	        		&& ((Contact)spnSelectedObject).getPerson().getLastName()
	        		             .equalsIgnoreCase(packet.getFirst().getValue())
	        		          || spnSelectedObject instanceof PersonInfo
       		&& ((PersonInfo)spnSelectedObject).getLastName()
       		.equalsIgnoreCase(packet.getFirst().getValue()))
 			{
 				activity.updateSpinnerSourceStatus(1);
 			}
 		}	
         
	}

	@Override
	public void onMobileData() {
		// Static call, as in onWifi.
		BudgetBaseActivity.openMobileDataSettings();
	}

	@Override
	public void onDismissed() {
		
	}

}
