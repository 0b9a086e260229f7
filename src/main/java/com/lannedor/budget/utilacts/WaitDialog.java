/*
 * Shows a busy indicator, full-screen by default, with an optional message; the dialog is built
 * fresh by show and dropped on dismiss. Message, cancelable and fullScreen are stored on the
 * instance and read only by the next show. setCanceledOnTouchOutside acts on the current dialog,
 * so it must come after show. getInstance keeps one shared instance per Context, and showSuccess
 * swaps the spinner for a success layout in the open dialog.
 */
package com.lannedor.budget.utilacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lannedor.budget.BudgetBaseActivity;
import com.lannedor.budget.R;

public class WaitDialog {

	/**
	 * Shared instance from getInstance; it is replaced whenever a different Context asks for it.
	 */
	private static WaitDialog instance;

	private Context context = null;
	private Dialog dialog;
	private String message = "";

	private boolean fullScreen = true;
	private boolean cancelable = true;
	WaitDialogListener listener;

	public WaitDialog(Context context, String message,
			WaitDialogOptions options) {
		this.context = context;
		this.message = message;
	}

	public WaitDialog(Context context) {
		this.context = context;
	}

	public void show() {
        // A second show while one is open is ignored, so repeated calls do not stack dialogs.
        if (!isShowing()) {
            /* Make custom dialog style */
            dialog = new WaitDialogImpl(this, context,
                    R.style.WaitDialogTheme);
            /* Set view from XML */
            dialog.setContentView(R.layout.waitdlg);

            dialog.findViewById(R.id.waitLayout).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.lytSuccess).setVisibility(View.GONE);

	    /* Set the message */
            if (!TextUtils.isEmpty(message)) {
                ((TextView) dialog.findViewById(R.id.txtMessage)).setText(message);
            } else {
                // With a null or empty message, the text view is hidden rather than left blank.
                dialog.findViewById(R.id.txtMessage).setVisibility(View.GONE);
            }

	    /* Set on Back press and touch outside */
            dialog.setCancelable(cancelable);

            ((AnimationDrawable) dialog.findViewById(R.id.waitAnimation).getBackground()).start();
            // If the Context is not an Activity, or the Activity is finishing, the dialog is built
            // but not shown; isShowing then stays false, so a later show rebuilds it.
            if (context instanceof Activity && !((Activity)context).isFinishing())
                dialog.show();


	    /* Set Fullscreen for each desired view */
            if (fullScreen) {

                // The inner layout and the window are both stretched to MATCH_PARENT; the window
                // attributes are copied first, so only the width and height change.
                android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) dialog
                        .findViewById(R.id.waitLayout).getLayoutParams();
                lp.width = FrameLayout.LayoutParams.MATCH_PARENT;
                lp.height = FrameLayout.LayoutParams.MATCH_PARENT;
                dialog.findViewById(R.id.waitLayout).setLayoutParams(lp);

                WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
                wlp.copyFrom(dialog.getWindow().getAttributes());
                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog.getWindow().setAttributes(wlp);
            }
        }

	}

	/* Setters and getters */
	public WaitDialog setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
		return this;
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
            // Clearing dialog makes isShowing report false and makes the next show build a new
            // one.
            dialog = null;
        }
	}

	public WaitDialog setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		return this;
	}

	public WaitDialog setMessage(String message) {
		this.message = message;
		return this;
	}

	public Boolean isShowing() {
		if (dialog != null && dialog.isShowing())
			return true;
		return false;
	}

	public WaitDialog setListener(WaitDialogListener listener) {
		this.listener = listener;
		return this;
	}

	public static WaitDialog getInstance(Context context) {
		// Compares by identity, so each new Context gets a new instance and the previous
		// instance's settings are dropped.
		if (null == instance || instance.context != context) {
			instance = new WaitDialog(context);
		}
		return instance;
	}

	public WaitDialog setCanceledOnTouchOutside(boolean cancel) {
		if (dialog != null) {
			dialog.setCanceledOnTouchOutside(cancel);
		}
		return this;
	}

	public void showSuccess() {
		// Does nothing unless the dialog is currently visible.
		if(isShowing()) {
			dialog.findViewById(R.id.waitLayout).setVisibility(View.GONE);
			View lytSuccess = dialog.findViewById(R.id.lytSuccess);
			lytSuccess.setVisibility(View.VISIBLE);
			BudgetBaseActivity.TuneFontSize(lytSuccess);
		}
	}
}
