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

/**
 * Shows the current instant SMS service (arguments "wage" and, when known, "wage amount") and
 * lets the user change, renew or deactivate it through the host's ServiceActionListener.
 */
public class ServiceSelectionFragment extends Fragment {

    ServiceActionListener listener;
    int wage;
    String wageAmount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        listener = (ServiceActionListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.instant_sms_service_selection, container, false);
        BudgetBaseActivity.TuneFontSize(view);
        Bundle arguments = getArguments();
        wage = arguments.getInt("wage");
        wageAmount = arguments.getString("wage amount", "");
        ((TextView) view.findViewById(R.id.txtInstantSmsWage)).setText(wageAmount);
        view.findViewById(R.id.btnInstantSmsChange).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.changeService(wageAmount, wage);
            }
        });
        view.findViewById(R.id.btnInstantSmsRenew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.renewalService(String.valueOf(wage));
            }
        });
        view.findViewById(R.id.btnInstantSmsDeactivate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.deactivateService(String.valueOf(wage));
            }
        });
        return view;
    }
}
