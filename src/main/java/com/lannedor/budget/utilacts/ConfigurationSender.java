/*
 * Shows a long toast and sends one request message built from a message type and this device's ID.
 * showAndSend is the visible path and send is the silent one, and both use the request ID fixed at
 * construction.
 */
package com.lannedor.budget.utilacts;

import android.widget.Toast;

import com.lannedor.account.util.MessageToast;
import com.lannedor.budget.R;
import com.lannedor.budget.ServerConfig;
import com.lannedor.budget.communication.MessageSender;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.MessageFactory;

public class ConfigurationSender {

    private int messageType;
    private long requestId;

    public ConfigurationSender(int messageType, long requestId) {
        this.messageType = messageType;
        this.requestId = requestId;
    }

    public void showAndSend() {
        MessageToast.makeText(ServerConfig.getInstance().getContext(), R.string.configurationMessage).show(Toast.LENGTH_LONG);
        send();
    }

    public void send() {
        // The record pairs messageType with the device ID, and sendRequest receives 78, null and
        // requestId exactly as written here.
        MessageSender.getInstance().sendRequest(
                MessageFactory.getInstance().newLabeledRecordB(messageType,
                        DeviceIdGenerator.getInstance().getDeviceId(ServerConfig.getInstance().getContext())),
                78, null, requestId);
    }
}
