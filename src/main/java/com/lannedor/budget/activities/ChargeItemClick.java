/*
 * Opens the detail page of a purchased charge when its row is tapped. It stores the tapped
 * TransferRecord on the activity and replaces the layout with the step one charge page. It then
 * wires that page's buttons to small listener classes that read activity.selectedCharge and
 * activity.confirmCheckBox, so both fields are set before any button can be pressed. Whether the
 * charge buttons work depends on whether the charge's operator supports the operator currently
 * selected.
 */
package com.lannedor.budget.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.budget.Operator;
import com.lannedor.budget.model.TransferRecord;
import com.lannedor.budget.util.FormatUtils;

class ChargeItemClick implements AdapterView.OnItemClickListener {
    final PurchasedChargesAct activity;

    ChargeItemClick(PurchasedChargesAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // This is cleared on every row tap before the tag check, so it changes even for rows that
        // open nothing.
        activity.backToStep0 = false;

        Object object = activity.chargesAdapter.getTag(i);
        // A row whose tag is not a TransferRecord, or whose status is not 0, leaves the current
        // layout in place.
        if (object instanceof TransferRecord) {
            activity.selectedCharge = (TransferRecord) object;
            if (activity.selectedCharge.getStatus() == 0) {
                // setContentView replaces the whole view tree, so every findViewById below
                // searches the new page and the list is no longer on screen.
                activity.setContentView(R.layout.purchase_charge_step1);

                activity.findViewById(R.id.success).setVisibility(View.GONE);

                ((TextView) activity.findViewById(R.id.pCharge_txtChargeCode)).setText(activity.selectedCharge.getChargeCode());
                // An empty serial hides both the serial row and its splitter. getSerial must not
                // return null here, because equals is called on its result.
                if (activity.selectedCharge.getSerial().equals(""))
                {
                    activity.findViewById(R.id.splitter).setVisibility(View.GONE);
                    activity.findViewById(R.id.pCharge_lytChargeSerial).setVisibility(View.GONE);
                }
                else
                    ((TextView) activity.findViewById(R.id.pCharge_txtChargeSerial)).setText(activity.selectedCharge.getSerial());
                activity.confirmCheckBox = (CheckBox) activity.findViewById(R.id.chkChargeUsed);
                // The check box is only ever ticked here. A use flag other than 1 leaves the box
                // in its layout default.
                if (activity.selectedCharge.getUseFlag() == 1)
                    activity.confirmCheckBox.setChecked(true);

                activity.findViewById(R.id.pCharge_lytChargeCode).setOnClickListener(new CopyChargeCodeClick(ChargeItemClick.this));
                Operator operator = Operator.forCode(activity.selectedCharge.getOperatorCode());
                // For an unsupported operator, the charge button is disabled and the
                // wonderful-charge button is hidden.
                if (operator.supports(Operator.getSelected())) {
                    if (operator.isWonderfulSupported(false))
                        activity.findViewById(R.id.pCharge_btnDoWonderfulCharge).setOnClickListener(new WonderfulChargeClick(ChargeItemClick.this));
                    else
                        activity.findViewById(R.id.pCharge_btnDoWonderfulCharge).setVisibility(View.GONE);

                    activity.findViewById(R.id.pCharge_btnDoCharge).setOnClickListener(new DoChargeClick(ChargeItemClick.this));
                    activity.findViewById(R.id.pCharge_btnDoCharge).setEnabled(true);
                    final View btnOtherApps = activity.findViewById(R.id.pCharge_btnAlignDoChargeOther);

                    // The intent carries the charge code and the operator type. The other-apps
                    // button is only made visible when some installed app can handle the intent.
                    final Intent other = new Intent("tmbUseCharge");
                    other.putExtra("extraChargeCode", activity.selectedCharge.getChargeCode());
                    other.putExtra("extraOperatorType", operator.getType());

                    if (activity.canHandleIntent(other))
                    {
                        // The listener routes back through launchIntent, which hands the intent to
                        // activity.toggleOthersButton.
                        btnOtherApps.setOnClickListener(ChargeIntentClick.forIntent(this, other));
                        btnOtherApps.setVisibility(View.VISIBLE);
                    }

                } else {
                    activity.findViewById(R.id.pCharge_btnDoCharge).setEnabled(false);
                    activity.findViewById(R.id.pCharge_btnDoWonderfulCharge).setVisibility(View.GONE);
                }

                activity.findViewById(R.id.btnSaveInOtherApps).setVisibility(View.GONE);

                activity.findViewById(R.id.pCharge_Send).setOnClickListener(new SendPinClick(ChargeItemClick.this));

                ((TextView)activity.findViewById(R.id.pCharge_txtOperator)).setCompoundDrawablesWithIntrinsicBounds(0, 0, operator.getIconRes(), 0);
                ((TextView) activity.findViewById(R.id.pCharge_txtOperator)).setText(Operator.forCode(activity.selectedCharge.getOperatorCode()).getName());

                ((TextView) activity.findViewById(R.id.pCharge_txtAmount)).setText(FormatUtils.formatThousands(activity.selectedCharge.getAmount()));
                activity.findViewById(R.id.pCharge_btnDelete).setOnClickListener(new DeleteChargeClick(ChargeItemClick.this));
            }
        }
    }

    /**
     * Entry point used by ChargeIntentClick. It passes the intent to the activity's
     * toggleOthersButton.
     */
    final void launchIntent(Intent intent, View v)
    {
        activity.toggleOthersButton(intent);
    }
}
