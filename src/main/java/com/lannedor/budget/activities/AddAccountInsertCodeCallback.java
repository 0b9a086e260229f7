/*
 * Resends the activation-code request for an account being added, after a communication error
 * dialog offers recovery choices. onRetry and onRetrySms build the same request from the
 * ScheduleWindow title, the device id and the stored phone number. They differ only in that
 * onRetrySms forces CommunicationMode.CM_SMS. Both write the returned notification id into the
 * activity and register the activity as its listener, so the reply reaches that screen. The Wi-Fi
 * and mobile-data choices only open system settings and do not resend.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.manager.BalanceManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.communication.CommunicationMode;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.budget.utilacts.CommunicationErrorCallback;
import com.lannedor.net.model.ItemBlock;
import com.lannedor.net.model.MessageFactory;
import com.lannedor.c.a.message.ProtocolMessage;

class AddAccountInsertCodeCallback implements CommunicationErrorCallback
{
    /**
     * Screen that receives the reply; its notificationId field is overwritten on every resend.
     */
    final AddAccount_InsertActivationCode addAccountActivity;

    final ScheduleWindow account;

    /**
     * Phone number written into the request item and cached against the new sequence.
     */
    final String phoneNumber;

    AddAccountInsertCodeCallback(
            final AddAccount_InsertActivationCode addAccountActivity,
            final ScheduleWindow account, final String phoneNumber)
    {
        this.addAccountActivity = addAccountActivity;
        this.account = account;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public void onWifi()
    {
        BudgetBaseActivity.openWifiSettings();
    }

    @Override
    public void onDismissed()
    {
    }

    @Override
    public void onRetry()
    {
        final ProtocolMessage tmpMessage = new ProtocolMessage(this.account.getTitle(), true);
        // The request is built only when the first command of the message made from the title is
        // an ItemBlock; otherwise the retry does nothing at all.
        if (tmpMessage.getCommands().elementAt(0) instanceof ItemBlock)
        {
            BalanceManager.getInstance().getBalanceById(1);
            // Each retry draws a new sequence string, which keys both the request record and the
            // cached phone number.
            final String sequence = SequenceManager.getInstance()
                    .getNextTransactionSequenceString();
            final ItemBlock block = MessageFactory.getInstance()
                    .newMessageRecord(sequence);
            block.getPrimaryBlock().setValue(
                    DeviceIdGenerator.getInstance().getDeviceId(
                            this.addAccountActivity));
            block.getItem().setValue(this.phoneNumber);
            // Stores the phone number under "simcardNumber" keyed by the same sequence the request
            // record carries.
            CacheManager.getInstance().addReminder("simcardNumber",
                    sequence, this.phoneNumber);
            // The id is assigned before attachListener because the listener is registered under
            // this id.
            this.addAccountActivity.notificationId = MessageSender
                    .getInstance().sendRequest(block, 19);
            MessageManager.getInstance().attachListener(
                    this.addAccountActivity.notificationId,
                    this.addAccountActivity);
        }
    }

    @Override
    public void onMobileData()
    {
        BudgetBaseActivity.openMobileDataSettings();
    }

    @Override
    public void onRetrySms()
    {
        final ProtocolMessage tmpMessage = new ProtocolMessage(this.account.getTitle(), true);
        // Same steps as onRetry; only the send call below differs.
        if (tmpMessage.getCommands().elementAt(0) instanceof ItemBlock)
        {
            BalanceManager.getInstance().getBalanceById(1);
            final String sequence = SequenceManager.getInstance()
                    .getNextTransactionSequenceString();
            final ItemBlock block = MessageFactory.getInstance()
                    .newMessageRecord(sequence);
            block.getPrimaryBlock().setValue(
                    DeviceIdGenerator.getInstance().getDeviceId(
                            this.addAccountActivity));
            block.getItem().setValue(this.phoneNumber);
            CacheManager.getInstance().addReminder("simcardNumber",
                    sequence, this.phoneNumber);
            // Adds CommunicationMode.CM_SMS, where onRetry uses the two-argument sendRequest.
            this.addAccountActivity.notificationId = MessageSender
                    .getInstance().sendRequest(block, 19,
                            CommunicationMode.CM_SMS);
            MessageManager.getInstance().attachListener(
                    this.addAccountActivity.notificationId,
                    this.addAccountActivity);
        }
    }
}
