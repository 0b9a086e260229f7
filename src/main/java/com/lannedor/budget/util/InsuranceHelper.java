/*
 * Shared insurance helpers: they map a numeric id to a logo drawable, recognize the charity code,
 * and turn an error response body into its server message through a Retrofit converter. One eager
 * static instance serves all callers and holds no state.
 */
package com.lannedor.budget.util;

import android.content.Context;

import com.lannedor.budget.R;
import com.lannedor.budget.network.RetrofitClient;
import com.lannedor.budget.network.payment.ResponseMessage;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class InsuranceHelper {

    private static InsuranceHelper instance = new InsuranceHelper();
    public static final CharSequence SCHEME_SEPARATOR = "://";

    public static InsuranceHelper getInstance() {
        return instance;
    }

    /**
     * Ids 1 to 7 map to fixed drawables. Any other number, or text that does not parse as an
     * integer, keeps the gray default.
     */
    public int getLogoResource(String insuranceId) {
        int iconResId = R.drawable.tejarat_gray;
        try {
            int id = Integer.valueOf(insuranceId);
            switch (id) {
                case 1:
                    iconResId = R.drawable.mahak;
                    break;
                case 2:
                    iconResId = R.drawable.kahrizak;
                    break;
                case 3:
                    iconResId = R.drawable.behzisti;
                    break;
                case 4:
                    iconResId = R.drawable.noxa;
                    break;
                case 5:
                    iconResId = R.drawable.wfp;
                    break;
                case 6:
                    iconResId = R.drawable.diye;
                    break;
                case 7:
                    iconResId = R.drawable.komite;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return iconResId;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * The match ignores case, so CHARITY and Charity also count.
     */
    public boolean isCharity(String code) {
        return code.equalsIgnoreCase("charity");
    }

    /**
     * Builds a Retrofit instance through RetrofitClient only to get its ResponseMessage converter,
     * then decodes the body with it. An IOException while decoding returns the localized
     * unreachable text.
     */
    public String parseResponseMessage(Context context, ResponseBody response) {

        Retrofit retrofit = RetrofitClient.createRetrofit(context);
        Converter<ResponseBody, ResponseMessage> messageConverter =
                retrofit.responseBodyConverter(ResponseMessage.class, new Annotation[0]);
        ResponseMessage errorFromServer;
        try {
            errorFromServer = messageConverter.convert(response);
        } catch (IOException e) {
            return context.getString(R.string.unreachable);
        }
        return errorFromServer.getMessage();
    }
}
