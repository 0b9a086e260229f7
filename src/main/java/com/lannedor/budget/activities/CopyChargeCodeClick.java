/*
 * Copies the selected charge code to the clipboard when the code area is tapped. It then shows a
 * copied toast at the position of the code on screen, and calls the activity's doCharge with the
 * state of the used check box.
 */
package com.lannedor.budget.activities;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.lannedor.budget.R;
import com.lannedor.budget.utilacts.ToastMessage;

class CopyChargeCodeClick implements View.OnClickListener
{
    final ChargeItemClick charges;

    CopyChargeCodeClick(ChargeItemClick charges)
    {
        this.charges = charges;
    }

    @Override
    public void onClick(View view)
    {
        // ClipData and the content ClipboardManager exist from API 11 (Honeycomb), so older
        // devices fall back to the text ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            final android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    charges.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText("Charge code", charges.activity.selectedCharge.getChargeCode());
            clipboard.setPrimaryClip(clip);
        } else
        {
            final android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    charges.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(charges.activity.selectedCharge.getChargeCode());

        }

        // getLocationInWindow fills x first and y second, so the toast appears at the top-left
        // corner of the code text.
        final int[] positionWindow = new int[2];
        charges.activity.findViewById(R.id.pCharge_txtChargeCode).getLocationInWindow(positionWindow);
        new ToastMessage(charges.activity.getString(R.string.copied)).showAt(positionWindow[0], positionWindow[1], Toast.LENGTH_SHORT);

        // The check box state is passed straight through as doCharge's second argument.
        if (charges.activity.confirmCheckBox.isChecked())
            charges.activity.doCharge(charges.activity.selectedCharge, true);
        else
            charges.activity.doCharge(charges.activity.selectedCharge, false);
    }
}
