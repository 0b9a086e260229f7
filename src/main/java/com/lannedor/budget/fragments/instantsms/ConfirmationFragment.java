package com.lannedor.budget.fragments.instantsms;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;
import com.lannedor.budget.manager.SequenceManager;
import com.lannedor.budget.util.DeviceIdGenerator;
import com.lannedor.net.model.FullReport;
import com.lannedor.net.model.MessageFactory;

/**
 * Shows the service change to be requested (arguments "extra operation", "extra account number",
 * "cell phone number" and "extra wage") and, once confirmed, hands the request to the host's
 * RequestListener with the password step.
 */
public class ConfirmationFragment extends Fragment {

    RequestListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (RequestListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instant_sms_confirmation, container, false);
        BudgetBaseActivity.TuneFontSize(view);
        Bundle arguments = getArguments();
        final String accountNumber = arguments.getString("extra account number");
        final int wage = arguments.getInt("extra wage");
        ((TextView) view.findViewById(R.id.txtInstantSmsOperation)).setText(arguments.getString("extra operation"));
        ((TextView) view.findViewById(R.id.txtInstantSmsAccount)).setText(accountNumber);
        ((TextView) view.findViewById(R.id.txtInstantSmsPhone)).setText(arguments.getString("cell phone number"));
        view.findViewById(R.id.btnInstantSmsConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FullReport record = MessageFactory.getInstance()
                        .newLabeledRecordC(SequenceManager.getInstance().nextTransactionSequence(),
                                DeviceIdGenerator.getInstance().getDeviceId(getActivity()));
                record.getThird().setValue(String.valueOf(wage));
                record.getFirst().setValue(accountNumber);
                listener.sendRequest(record, true);
            }
        });
        return view;
    }
}
