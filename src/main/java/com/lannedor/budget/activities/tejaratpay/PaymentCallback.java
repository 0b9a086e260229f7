/*
 * Retrofit callback for the payment request. It keeps the invoice, the merchant info and the
 * reference so the password step can be asked for again. The wait dialog is hidden whatever the
 * outcome. A successful response either asks for the second password again or is passed to
 * showPaymentResult. An error response is parsed with the sales Retrofit instance, then shown and
 * logged. A transport failure shows the unreachable error.
 */
package com.lannedor.budget.activities.tejaratpay;

import com.lannedor.budget.R;
import com.lannedor.budget.codes.ActionResult;
import com.lannedor.budget.codes.MessageCodes;
import com.lannedor.budget.tejaratpay.TejaratPayClient;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.tejaratpay.logic.payment.PaymentResponse;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.SendInvoiceResponse;
import com.lannedor.budget.util.AppLog;
import com.lannedor.budget.util.TejaratPayConfig;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class PaymentCallback implements Callback<PaymentResponse> {
    private final TejaratPayPaymentStep0Act activity;
    private final SendInvoiceResponse invoiceResponse;
    private final MerchantQRInfoResponse merchantInfo;
    private final String reference;

    PaymentCallback(TejaratPayPaymentStep0Act activity, SendInvoiceResponse invoiceResponse,
                    MerchantQRInfoResponse merchantInfo, String reference) {
        this.activity = activity;
        this.invoiceResponse = invoiceResponse;
        this.merchantInfo = merchantInfo;
        this.reference = reference;
    }

    @Override
    public void onResponse(Call<PaymentResponse> call, Response<PaymentResponse> response) {
        activity.hideWaitDialog();
        // The password retry needs all three checks to pass: paymentType is 1, the status equals
        // FLAG_TWO, and the error code maps to ACTION_ERROR_PASSWORD. Because && short-circuits,
        // Integer.valueOf runs on getErrorCode only after the first two checks pass. A non-numeric
        // code would then throw NumberFormatException.
        if (response.isSuccessful()) {
            // wrong password
            if (activity.paymentType == 1 && response.body().getStatus() == TejaratPayConfig.FLAG_TWO &&
                    MessageCodes.getInstance().getAction(Integer.valueOf(response.body().getErrorCode())) == ActionResult.ACTION_ERROR_PASSWORD) {
                // Passes back the same invoice, merchant info and reference this callback was
                // built with, so the invoice is not sent again.
                activity.askSecondPassword(invoiceResponse, merchantInfo, reference);
            } else {
                // Every other successful body goes here, including a password error when
                // paymentType is not 1, and any status other than FLAG_TWO.
                activity.showPaymentResult(response.body());
            }
        } else {
            // Error responses from the payment request are parsed with the sales Retrofit
            // instance, not the loyalty one used for the invoice and merchant calls.
            String serverMsg = TejaratPayConfig.getInstance().parseErrorMessage(
                    TejaratPayClient.createSalesRetrofit(), response.errorBody(), activity.getString(R.string.tp_unreachable));
            activity.showErrorMessage(serverMsg);
            AppLog.error(TejaratPayPaymentStep0Act.class,
                    "Get Payment response not successful response : " + serverMsg);
        }
    }

    @Override
    public void onFailure(Call<PaymentResponse> call, Throwable t) {
        activity.hideWaitDialog();
        AppLog.error(TejaratPayPaymentStep0Act.class, "Get Payment response failure : " +
                (t.getMessage() != null ? t.getMessage() : "undefined") + " cause: " + (t.getCause() != null ? t.getCause() : "undefined"));
        activity.showUnreachableError();
    }
}
