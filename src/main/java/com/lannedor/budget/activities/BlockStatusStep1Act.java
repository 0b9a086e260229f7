/*
 * Shows the outcome of a block status request and rebuilds that outcome when the activity is
 * recreated. Each handler sets status and replaces savedData with the objects it needs.
 * onSaveInstanceState writes those objects as data0, data1 and so on, and onRestoreInstanceState
 * reads status back and calls the same handler with them in the same order. The listener for
 * notificationID is removed on destroy, and security reminders are updated using the reply's
 * timestamp as the key.
 */
package com.lannedor.budget.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lannedor.budget.BaseResponseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.communication.MessageListener;
import com.lannedor.budget.communication.MessageManager;
import com.lannedor.budget.manager.CacheManager;
import com.lannedor.budget.model.ScheduleWindow;
import com.lannedor.budget.utilacts.PasswordDialog;
import com.lannedor.budget.utilacts.WaitDialog;
import com.lannedor.net.model.DateRecord;
import com.lannedor.net.model.Packet60;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BlockStatusStep1Act extends BaseResponseActivity implements MessageListener{
    //set display objects
    int status = STATUS_WAIT;
    /**
     * Holds the objects the current handler needs, in the order onRestoreInstanceState reads them
     * back.
     */
    List<Serializable> savedData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, new Boolean[]{true, true, true}, getString(R.string.block_status_inquiry));
        openedClassId=23;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a positive id has a listener to remove.
        if (notificationID > 0)
            MessageManager.getInstance().removeListener(notificationID, this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.i("mbank", "Saving Instance State...");
        outState.putInt("status", status);
        // Keys follow list order, so for a password error data0 is the record and data1 the
        // schedule window.
        for (int i=0; i<savedData.size(); i++) {
            outState.putSerializable("data" + i, savedData.get(i));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.i("mbank", "Loading Instance State...");
        int savedStatus = savedInstanceState.getInt("status", -1);
        // -1 means no status was saved, so nothing is replayed.
        if (savedStatus == -1)
            return;
        status = savedStatus;
        // Running the handler again redraws the screen; a status with no case here, such as
        // STATUS_WAIT, restores only the field.
        switch (status) {
            case STATUS_COMMUNICATION_ERROR:
                handleCommunicationError((ScheduleWindow)savedInstanceState.getSerializable("data0"), -1);
                break;
            case STATUS_BUSINESS_ERROR:
                handleBusinessError((Packet60)savedInstanceState.getSerializable("data0"));
                break;
            case STATUS_PASSWORD_ERROR:
                handlePasswordError((Packet60)savedInstanceState.getSerializable("data0"), (ScheduleWindow)savedInstanceState.getSerializable("data1"));
                break;
            case STATUS_SUCCESS:
                handleSuccess((Packet60)savedInstanceState.getSerializable("data0"));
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
        // The success view and the back click listener are set only when isSMSFinal is true.
        if (isSMSFinal()) {
            WaitDialog.getInstance(this).showSuccess();
            View btnReturn = findViewById(R.id.btnReturn);
            if (btnReturn != null)
                btnReturn.setOnClickListener(new BlockStatusBackClickListener(this));
        }
    }
    @Override
    protected void handleSuccess(DateRecord aRecord) {
        // The base handling runs first, and savedData is then reset to this record alone.
        super.handleSuccess(aRecord);
        status = STATUS_SUCCESS;
        savedData.clear();
        savedData.add(aRecord);

        // general init
        setContentView(R.layout.block_result);

        // init texts
        TextView tx = (TextView) findViewById(R.id.txtResult);
        // The payloads "0", "1" and "2" each pick a result text; any other value leaves txtResult
        // as the layout defines it.
        String result = ((Packet60)aRecord).getPayload().getValue();
        if (result.equalsIgnoreCase("0")) {
            tx.setText(getString(R.string.account_result_0));
        }
        else if (result.equalsIgnoreCase("1")) {
            tx.setText(getString(R.string.account_result_1));
        }
        else if (result.equalsIgnoreCase("2")) {
            tx.setText(getString(R.string.account_result_2));
        }

        // The reminder key is the reply's timestamp as text.
        CacheManager.getInstance().markReminderDone("security", "" + ((Packet60)aRecord).getTimestamp());

        // hide wait screen
        hideWaitDialog();
    }

    @Override
    protected ScheduleWindow handlePasswordError(DateRecord aRecord, final ScheduleWindow scheduleWindow) {
        // The window returned by the base class is what gets saved as data1 and passed to the
        // dialog callback.
        ScheduleWindow sWindow = super.handlePasswordError(aRecord, scheduleWindow);
        status = STATUS_PASSWORD_ERROR;
        savedData.clear();
        savedData.add(aRecord);
        savedData.add(sWindow);
        CacheManager.getInstance().removeFirstReminder("security", "" + ((Packet60)aRecord).getTimestamp());
        // show error dialog
        PasswordDialog passwordDialog = new PasswordDialog(this, "" + ((Packet60)aRecord).getTimestamp(), new BlockStatusCallback(this, sWindow), true, 1);
        // A count of 2 replaces the dialog message with the second-password prompt.
        if (((Packet60)aRecord).getCount() == 2) {
            TextView txtMsg = (TextView) passwordDialog.findView(R.id.getPass_txtMsg);
            txtMsg.setText(R.string.enter_second_pass);
        }
        passwordDialog.showDialog(true);

        return null;
    }

    @Override
    protected boolean showAds() {
        return false;
    }
}
