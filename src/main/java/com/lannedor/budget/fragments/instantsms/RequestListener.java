package com.lannedor.budget.fragments.instantsms;

import com.lannedor.net.model.FullReport;

/**
 * Implemented by the host of ConfirmationFragment, which sends the confirmed request.
 */
public interface RequestListener {
    public void sendRequest(FullReport recordToSend, boolean addPasswordField);
}
