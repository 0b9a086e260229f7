package com.lannedor.budget.activities;

import android.view.View;
import android.widget.EditText;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianTextInputLayout;

class NoteFocusChangeListener implements View.OnFocusChangeListener {
    final ArchiveDetailsPresenter host;
    final EditText text;

    NoteFocusChangeListener(ArchiveDetailsPresenter host, EditText text) {
        this.host = host;
        this.text = text;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The short label shows while the field is focused or holds text. The longer placeholder
        // title shows only when it is empty and unfocused.
        if (hasFocus || text.getText().length() > 0) {
            ((PersianTextInputLayout) ArchiveActivity.detailView.findViewById(R.id.inputEdtNote))
                    .setHint(host.context.getString(R.string.note));
        } else {
            ((PersianTextInputLayout) ArchiveActivity.detailView.findViewById(R.id.inputEdtNote))
                    .setHint(host.context.getString(R.string.note_holder_title));
        }
    }
}
