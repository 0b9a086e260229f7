package com.lannedor.budget.activities;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;

class ShebaPasteClickListener implements View.OnClickListener {
    final PayaSatnaTransferMoneyStep0 activity;

    ShebaPasteClickListener(PayaSatnaTransferMoneyStep0 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm.getText() != null && cm.getText().toString().length() != 0) {
            // Dashes and spaces are removed before the length check. Example: 24 digits written
            // with two dashes come out as 24 characters.
            String sheba = cm.getText().toString().trim().replace("-", "").replace(" ", "");
            // Accepts 24 characters (no prefix) or 26. A 24-character value gets "IR" in front, so
            // the field always receives 26 characters.
            if (sheba.length() == 24 || sheba.length() == 26) {
                if (activity.isValidSheba(sheba)) {
                    activity.destAccountEdit.setText(sheba.length() != 26 ? ("IR" + sheba) : sheba);
                }
            }
        }
    }
}
