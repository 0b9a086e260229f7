package com.lannedor.budget.fragments.instantsms;

import com.lannedor.budget.model.Contact;
import com.lannedor.net.model.FullReport;

/**
 * The host Activity of InstantSmsFragment must implement this interface; the fragment casts its
 * activity to it in onAttach().
 */
public interface InstantSmsListener {
    public Contact getContact();

    public boolean validateInput();

    public void submitRequest(FullReport fullReport);
}
