/*
 * Retrofit callback for the initial-data request. A successful response goes to saveInitialData,
 * and the wait dialog is left showing. An error response or a transport failure hides the dialog,
 * logs what happened and shows an error to the user.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.R;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.initialdata.InitialDataResponse;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.TejaratPayConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class InitialDataCallback implements Callback<InitialDataResponse> {
    private final TejaratPayPaymentStep0Act activity;

    InitialDataCallback(TejaratPayPaymentStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<InitialDataResponse> call, Response<InitialDataResponse> response) {
        if (response.isSuccessful()) {
            // The body is passed on unchecked, so a successful response with no body reaches
            // saveInitialData as null.
            activity.saveInitialData(response.body());
        } else {
            activity.hideWaitDialog();
            // The error body is parsed with the identity Retrofit instance, and the tp_unreachable
            // text is passed along with it. The resulting message is both shown and logged.
            String serverMsg = TejaratPayConfig.getInstance().parseErrorMessage(
                    TejaratPayClient.createIdentityRetrofit(), response.errorBody(), activity.getString(R.string.tp_unreachable));
            activity.showErrorMessage(serverMsg);
            AppLog.error(TejaratPayPaymentStep0Act.class,
                    "Get InitialData not successful response : " + serverMsg);
        }
    }

    @Override
    public void onFailure(Call<InitialDataResponse> call, Throwable t) {
        activity.hideWaitDialog();
        // A null message or null cause is logged as "undefined", so the log line is always built.
        AppLog.error(TejaratPayPaymentStep0Act.class, "Get InitialData failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : "undefined"));
        // There is no server response on this path, so the generic unreachable error is shown
        // instead of a parsed message.
        activity.showUnreachableError();
    }
}
