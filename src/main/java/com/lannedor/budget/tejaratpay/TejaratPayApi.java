package com.lannedor.budget.tejaratpay;

import com.lannedor.budget.tejaratpay.logic.initialdata.InitialDataResponse;
import com.lannedor.budget.tejaratpay.logic.merchantqrinfo.MerchantQRInfoResponse;
import com.lannedor.budget.tejaratpay.logic.payment.PaymentRequest;
import com.lannedor.budget.tejaratpay.logic.payment.PaymentResponse;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.CustomerInvoiceRequest;
import com.lannedor.budget.tejaratpay.logic.sendinvoice.SendInvoiceResponse;
import com.lannedor.budget.tejaratpay.logic.tpenabling.TejaratPayEnablingParser;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit declarations for the payment service's endpoints. Paths have no leading slash, so
 * Retrofit resolves them against the base URL of whichever client from TejaratPayClient builds the
 * proxy; each base URL there ends in a slash.
 */
public interface TejaratPayApi {
    /**
     * Both Authorization and Client headers are sent; the request object is serialized as the body
     * by the Retrofit instance's converter.
     */
    @POST("v2/payment")
    Call<PaymentResponse> getPaymentResponse(@Header("Authorization") String auth,
                                             @Header("Client") String Client,
                                             @Body PaymentRequest body);
    /**
     * Each device field travels as a query parameter, and requestDeviceId is written as true or
     * false.
     */
    @GET("initialData/")
    Call<InitialDataResponse> getInitialDataResponse(@Header("Client") String Client,
                                                     @Query("uuid") String uuid,
                                                     @Query("model") String model,
                                                     @Query("androidDeviceId") String androidDeviceId,
                                                     @Query("osVersion") String osVersion,
                                                     @Query("appVersion") String appVersion,
                                                     @Query("serialNumber") String serialNumber,
                                                     @Query("requestDeviceId") boolean requestDeviceId);

    /**
     * QR content, mobile number and device id are sent as query parameters; no Authorization
     * header is sent.
     */
    @GET("merchantCustomer/merchantQRInfo/")
    Call<MerchantQRInfoResponse> getMerchantQRInfo(@Header("Client") String Client,
                                                   @Query("content") String content,
                                                   @Query("mobileNumber") String mobileNumber,
                                                   @Query("deviceId") String deviceId);

    @POST("invoice/sendInvoice")
    Call<SendInvoiceResponse> getSendInvoiceResponse(@Header("Authorization") String auth,
                                                     @Header("Client") String Client,
                                                     @Body CustomerInvoiceRequest body);

    /**
     * The response is an XML file read into TejaratPayEnablingParser; createSimpleXmlRetrofit is
     * the only builder in this code with an XML converter.
     */
    @GET("tejaratPayEnabling.xml")
    Call<TejaratPayEnablingParser> getTPEnabling();
}
