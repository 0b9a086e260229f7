/*
 * Retrofit callback for the merchant QR-info lookup. It hides the wait dialog first, whatever the
 * outcome. A successful response goes to showMerchantInfo. An error response is parsed with the
 * loyalty Retrofit instance into a message that is shown and logged. A transport failure is logged
 * and shown as the unreachable error.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.R;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.TejaratPayConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MerchantQRInfoCallback implements Callback<MerchantQRInfoResponse> {
    private final TejaratPayPaymentStep0Act activity;

    MerchantQRInfoCallback(TejaratPayPaymentStep0Act activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MerchantQRInfoResponse> call, Response<MerchantQRInfoResponse> response) {
        // Unlike the initial-data and send-invoice callbacks, this one hides the dialog on success
        // too, because no further request is chained from here.
        activity.hideWaitDialog();
        if (response.isSuccessful()) {
            activity.showMerchantInfo(response.body());
        } else {
            // The error body is parsed with the loyalty Retrofit instance, with the tp_unreachable
            // text passed along. The same message goes both to the screen and to the log.
            String serverMsg = TejaratPayConfig.getInstance().parseErrorMessage(
                    TejaratPayClient.createLoyaltyRetrofit(), response.errorBody(), activity.getString(R.string.tp_unreachable));
            activity.showErrorMessage(serverMsg);
            AppLog.error(TejaratPayPaymentStep0Act.class,
                    "Get MerchantQRInfo not successful response : " + serverMsg);
        }
    }

    @Override
    public void onFailure(Call<MerchantQRInfoResponse> call, Throwable t) {
        activity.hideWaitDialog();
        AppLog.error(TejaratPayPaymentStep0Act.class, "Get MerchantQRInfo failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : "undefined"));
        activity.showUnreachableError();
    }
}
