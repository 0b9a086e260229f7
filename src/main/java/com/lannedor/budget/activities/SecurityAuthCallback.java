/*
 * Handles the password prompt for a pending secured request. It optionally saves the credentials,
 * stops listening under the old request id, and stamps the target with a fresh sequence number and
 * the password. It then resends the request and listens under the new id. The target is stored in
 * one of three static ArchiveActivity fields, chosen by its runtime type, and cancelling sends the
 * activity back.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.utilacts.PasswordCallback;
import com.lannedor.c.a.message.ProtocolMessage;
import com.lannedor.net.model.HeadTailBlock;
import com.lannedor.net.model.Packet44;
import com.lannedor.net.model.ThreePartReport;

class SecurityAuthCallback implements PasswordCallback {

    final ArchiveActivity activity;

    final Object target;

    final ProtocolMessage request;

    SecurityAuthCallback(ArchiveActivity activity, Object target, ProtocolMessage request) {
        this.activity = activity;
        this.target = target;
        this.request = request;
    }

    @Override
    public void onConfirmed(String username, String password) {
        // Credentials are cached under the key "security" only when the preference for saving the
        // card password is on.
        if (AppPreferences.getInstance().isAccCardPassSave())
            CacheManager.getInstance().saveReminder("security", username, password);
        // The listener is detached under the old id before sendMessage overwrites
        // pendingRequestId; afterwards the old id would no longer be known.
        MessageManager.getInstance().removeListener(ArchiveActivity.pendingRequestId, activity);
        // A target of none of the three types, or null, gets no sequence number or password, but
        // the request is still sent.
        if (target instanceof Packet44) {
            ArchiveActivity.securityLoanItem = (Packet44) target;
            ArchiveActivity.securityLoanItem.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            // Packet44 and ThreePartReport carry the password in their second part, while
            // HeadTailBlock carries it in its tail.
            ArchiveActivity.securityLoanItem.getSecond().setValue(password);
        } else if (target instanceof ThreePartReport) {
            ArchiveActivity.securityCardItem = (ThreePartReport) target;
            ArchiveActivity.securityCardItem.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            ArchiveActivity.securityCardItem.getSecond().setValue(password);
        } else if (target instanceof HeadTailBlock) {
            ArchiveActivity.securityFundItem = (HeadTailBlock) target;
            ArchiveActivity.securityFundItem.setTimeCode(SequenceManager.getInstance().nextTransactionSequence());
            ArchiveActivity.securityFundItem.getTail().setValue(password);
        }
        // The id returned by sendMessage becomes the new pending request id, and the listener is
        // attached under that id on the next line.
        ArchiveActivity.pendingRequestId = MessageSender.getInstance().sendMessage(request, 14);
        MessageManager.getInstance().attachListener(ArchiveActivity.pendingRequestId, activity);
        // Resets the activity's request status and clears its saved data, so leftovers from the
        // earlier attempt do not carry over.
        activity.requestStatus = 0;
        activity.savedData.clear();
    }

    @Override
    public void onCancelled() {
        activity.goBack();
    }

}
