/*
 * Shows the outcome of a block request and restores it after recreation, using the same status and
 * savedData scheme. Handlers record the status and their objects, onSaveInstanceState stores them
 * as data0 and data1, and onRestoreInstanceState calls the matching handler again. On success the
 * outbox and message entries for notificationID are cleared, and the security reminder is marked
 * done when card passwords are saved.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lannedor.budget.AppPreferences;
import com.lannedor.budget.BaseResponseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.manager.OutboxManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.Packet54;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlockStep1Act extends BaseResponseActivity implements MessageListener{
    //set display objects
    int status = STATUS_WAIT;
    /**
     * Written out as data0 and data1 in list order; restoring expects the record first and the
     * schedule window second.
     */
    List<Serializable> savedData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.CLASSLABEL_BLOCK_STEP1));
        openedClassId=22;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("mbank", "Saving Instance State...");
        outState.putInt("status", status);
        for (int i=0; i<savedData.size(); i++) {
            outState.putSerializable("data" + i, savedData.get(i));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("mbank", "Loading Instance State...");
        int savedStatus = savedInstanceState.getInt("status", -1);
        // -1 means no status was saved.
        if (savedStatus == -1)
            return;
        status = savedStatus;
        switch (status) {
            case STATUS_COMMUNICATION_ERROR:
                handleCommunicationError((ScheduleWindow)savedInstanceState.getSerializable("data0"), -1);
                break;
            case STATUS_BUSINESS_ERROR:
                handleBusinessError((Packet54)savedInstanceState.getSerializable("data0"));
                break;
            case STATUS_PASSWORD_ERROR:
                handlePasswordError((Packet54)savedInstanceState.getSerializable("data0"), (ScheduleWindow)savedInstanceState.getSerializable("data1"));
                break;
            case STATUS_SUCCESS:
                handleSuccess((Packet54)savedInstanceState.getSerializable("data0"));
                break;
            case STATUS_SERVICE_DOWN:
                handleServiceDownMessage();
                break;
            case STATUS_SENT_OK:
                setupReturnButton();
                break;
        }
    }

    private void setupReturnButton() {
        if (isSMSFinal()) {
            WaitDialog.getInstance(this).showSuccess();
            View btnReturn = findViewById(R.id.btnReturn);
            if (btnReturn != null)
                btnReturn.setOnClickListener(new BlockBackClickListener(this));
        }
    }

    /**
     * Unlike the password error path, this does not call the base handler and dismisses the wait
     * dialog itself.
     */
    @Override
    protected void handleSuccess(DateRecord aRecord) {
        status = STATUS_SUCCESS;
        savedData.clear();
        savedData.add(aRecord);
        // Close wait dialog
        WaitDialog.getInstance(this).dismiss();
        // general init
        setContentView(R.layout.block_result);

        // The reminder is changed only when isAccCardPassSave is true.
        if (AppPreferences.getInstance().isAccCardPassSave()) {
            // Reminder String
            String accNum = ((Packet54) aRecord).getPayload().getValue();
            // A 19-character value with this prefix and a 000 ending is cut to its first 16
            // characters: the prefix, ten more digits and 000 become the prefix and those ten
            // digits.
            if (accNum.length() == 19 && accNum.startsWith("627353") && accNum.endsWith("000")) {
                accNum = accNum.substring(0, 16);
            }

            CacheManager.getInstance().markReminderDone("security", accNum);
        }

        // Both entries are keyed by notificationID, so they are removed before the id is set to 0.
        OutboxManager.getInstance().deleteReminderAt(notificationID);
        MessageManager.getInstance().removeMessage(notificationID);
        notificationID=0;
    }

    @Override
    protected ScheduleWindow handlePasswordError(DateRecord aRecord, final ScheduleWindow scheduleWindow) {
        ScheduleWindow sWindow = super.handlePasswordError(aRecord, scheduleWindow);
        status = STATUS_PASSWORD_ERROR;
        savedData.clear();
        savedData.add(aRecord);
        savedData.add(sWindow);
        // Uses the payload value as the reminder key without the 16-character trimming done on
        // success.
        CacheManager.getInstance().removeFirstReminder("security", ((Packet54)aRecord).getPayload().getValue());
        // show error dialog
        PasswordDialog passwordDialog = new PasswordDialog(this, ((Packet54)aRecord).getPayload().getValue(), new BlockCallback(this, sWindow), true, 1);

        passwordDialog.showDialog(true);

        return sWindow;
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
