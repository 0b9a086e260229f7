/*
 * Single-method callback that hands a CommunicationMode to whoever implements it.
 */
package com.lannedor.budget;

import com.lannedor.budget.communication.CommunicationMode;

public interface CommunicationChannelCallback {
    void onCommunicationChannel(CommunicationMode communicationMode);
}
