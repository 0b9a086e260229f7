/*
 * Shows a one-button message dialog whose continue button and cancel both report to an optional
 * DialogActionCallback. Each call to show builds a new Dialog and wires it to
 * ContinueClickListener and DialogCancelListener, which read the package-visible callback field.
 * dismiss and isShowing work on the last Dialog that was built.
 */
package com.lannedor.budget.utilacts;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.lannedor.budget.R;
import com.lannedor.ui.PersianButton;

public class ContinueMessageDialog {
    /**
     * dialog is null until show first runs, so show must be called before dismiss.
     */
    private Dialog dialog = null;
    private Context context = null;
    private String continueText;
    private String message;
    /**
     * Package-visible so the listeners can reach it; it may be null.
     */
    DialogActionCallback callback;

    /**
     * With no button title, the layout's own text stays on the button.
     */
    public ContinueMessageDialog(Context context, String message, DialogActionCallback callback) {
        this.context = context;
        this.callback = callback;
        this.message = message;
    }

    public ContinueMessageDialog(Context context, String message, String btnTitle, DialogActionCallback callback) {
        this.context = context;
        this.callback = callback;
        this.message = message;
        this.continueText = btnTitle;
    }

    /**
     * Shows dialog
     */
    public void show() {
        dialog = new Dialog(context, R.style.CustomDialogTheme);
        dialog.setContentView(R.layout.messagedlg_continious);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(this.message);
        // Only a non-empty title replaces the button's default text.
        if (continueText != null && !TextUtils.isEmpty(continueText))
            ((PersianButton) dialog.findViewById(R.id.btnres_continue)).setText(continueText);
        dialog.findViewById(R.id.btnres_continue).setOnClickListener(new ContinueClickListener(this));
        // Cancelling, for example with a back press, goes to DialogCancelListener, which calls
        // onDismiss.
        dialog.setOnCancelListener(new DialogCancelListener(this));
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Dismisses dialog
     */
    public void dismiss() {
        dialog.dismiss();
    }

    /**
     *
     * @return current modal state
     */
    public Boolean isShowing() {
        // Returns false before show has built a dialog.
        return dialog != null ? dialog.isShowing() : false;
    }

}
