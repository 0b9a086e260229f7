package com.lannedor.budget.fragments.instantsms;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.model.Contact;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.FullReport;
import com.lannedor.net.model.MessageFactory;

/**
 * Instant SMS tab of the additional services: asks the bank for the service state of the chosen
 * account. The host sends the request and opens InstantSmsAct for the reply.
 */
public class InstantSmsFragment extends Fragment {

    InstantSmsListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the hosting activity does not implement InstantSmsListener.
        listener = (InstantSmsListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instant_sms_fragment, container, false);
        BudgetBaseActivity.TuneFontSize(view);
        view.findViewById(R.id.btnInstantSmsInquiry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInquiryClicked();
            }
        });
        return view;
    }

    void onInquiryClicked() {
        if (!listener.validateInput())
            return;
        // An account contact is sent by its account number, a person by the last name, as in the
        // block tab.
        Contact contact = listener.getContact();
        String accountNumber = contact.getContactType() == 1 ? contact.getCard().getAccountNumber() + ""
                : contact.getPerson().getLastName();
        FullReport record = MessageFactory.getInstance()
                .newLabeledRecordC(SequenceManager.getInstance().nextTransactionSequence(),
                        DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
        record.getFirst().setValue(accountNumber);
        listener.submitRequest(record);
    }
}
