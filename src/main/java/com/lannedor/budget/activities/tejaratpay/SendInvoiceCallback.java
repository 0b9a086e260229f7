/*
 * Retrofit callback for sending the invoice. On success it keeps the wait dialog up and passes the
 * response body, with the merchant info and reference captured at construction, to
 * sendPaymentRequest. On an error response it hides the dialog, parses the error body with the
 * loyalty Retrofit instance, and shows and logs the message. On a transport failure it hides the
 * dialog, logs the failure and shows the unreachable error.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.R;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.SendInvoiceResponse;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.TejaratPayConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class SendInvoiceCallback implements Callback<SendInvoiceResponse> {
    private final TejaratPayPaymentStep0Act activity;
    private final MerchantQRInfoResponse merchantInfo;
    private final String reference;

    SendInvoiceCallback(TejaratPayPaymentStep0Act activity, MerchantQRInfoResponse merchantInfo, String reference) {
        this.activity = activity;
        this.merchantInfo = merchantInfo;
        this.reference = reference;
    }

    @Override
    public void onResponse(Call<SendInvoiceResponse> call, Response<SendInvoiceResponse> response) {
        if (response.isSuccessful()) {
            // The wait dialog is not hidden on this path; sendPaymentRequest takes over from here.
            // The body is passed on unchecked, so an empty successful response reaches it as null.
            activity.sendPaymentRequest(response.body(), merchantInfo, reference);
        } else {
            // Each failure branch hides the dialog itself, because the success branch deliberately
            // leaves it showing.
            activity.hideWaitDialog();
            String serverMsg = TejaratPayConfig.getInstance().parseErrorMessage(
                    TejaratPayClient.createLoyaltyRetrofit(), response.errorBody(), activity.getString(R.string.tp_unreachable));
            activity.showErrorMessage(serverMsg);
            AppLog.error(TejaratPayPaymentStep0Act.class,
                    "Get SendInvoice response not successful response : " + serverMsg);
        }
    }

    @Override
    public void onFailure(Call<SendInvoiceResponse> call, Throwable t) {
        activity.hideWaitDialog();
        // A null message or null cause is logged as "undefined", the same pattern used by the
        // other network callbacks.
        AppLog.error(TejaratPayPaymentStep0Act.class, "Get SendInvoice response failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : "undefined"));
        activity.showUnreachableError();
    }
}
