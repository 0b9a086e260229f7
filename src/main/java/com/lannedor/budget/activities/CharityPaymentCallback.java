/*
 * Retrofit callback for a charity payment request started from CharityDetailsAct. Every outcome
 * first dismisses the shared WaitDialog, then shows either the payment result or an error.
 * Unsuccessful responses are also logged. A wrong password on the account path opens a new
 * password prompt instead of an error dialog.
 */
package com.lannedor.budget.activities;

import com.lannedor.budget.R;
import com.lannedor.budget.network.payment.CharityPaymentResponse;
import com.lannedor.budget.util.InsuranceHelper;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.utilacts.WaitDialog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CharityPaymentCallback implements Callback<CharityPaymentResponse>
{
    final CharityDetailsAct activity;

    CharityPaymentCallback(final CharityDetailsAct activity)
    {
        this.activity = activity;
    }

    @Override
    public void onResponse(final Call<CharityPaymentResponse> call,
                           final Response<CharityPaymentResponse> response)
    {
        String message;
        if (response.isSuccessful())
        {
            WaitDialog.getInstance(this.activity).dismiss();
            this.activity.showPaymentResponse(response.body());
            return;
        }
        // Starts from the generic unreachable text so that statuses of 500 and above show it
        // without reading the error body; for example a 503 keeps this text while a 400 gets the
        // parsed message.
        message = this.activity.getString(R.string.unreachable);
        if (response.code() < 500)
        {
            message = InsuranceHelper.getInstance().parseResponseMessage(
                    this.activity, response.errorBody());
        }
        WaitDialog.getInstance(this.activity).dismiss();
        // Compares with the localized incorrect-password text ignoring case, and only when
        // sourceKind is 1; the same text with another source kind falls through to the message
        // dialog.
        if (this.activity.sourceKind == 1
                && message.equalsIgnoreCase(this.activity
                .getString(R.string.incorrect_password)))
        {
            this.activity.requestSecurityPasswordSave();
        }
        else
        {
            this.activity.showMessageDialog(message);
        }
        AppLog.error(CharityDetailsAct.class,
                "Get Payment Response not successful response : " + message);
    }

    @Override
    public void onFailure(final Call<CharityPaymentResponse> call, final Throwable t)
    {
        WaitDialog.getInstance(this.activity).dismiss();
        this.activity.showMessageDialog(this.activity.getString(R.string.unreachable));
        // The log line reads "Get Payment Response failure : <message> cause: <cause>", with
        // "undefined" standing in for a missing message or cause.
        final StringBuilder localStringBuilder = new StringBuilder()
                .append("Get Payment Response failure : ");
        String message = "undefined";
        if (t.getMessage() != null)
        {
            message = t.getMessage();
        }
        localStringBuilder.append(message).append(" cause: ");
        Object cause = "undefined";
        if (t.getCause() != null)
        {
            cause = t.getCause();
        }
        AppLog.error(CharityDetailsAct.class, localStringBuilder.append(cause).toString());
    }
}
