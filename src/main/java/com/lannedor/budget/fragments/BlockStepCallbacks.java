/*
 * Contract the host activity fulfils: it supplies the selected contact and validates input before
 * requests are sent.
 */
package com.lannedor.budget.fragments;

import com.lannedor.budget.model.Contact;

public interface BlockStepCallbacks {
    public Contact getContact();

    public boolean validateInput();
}
