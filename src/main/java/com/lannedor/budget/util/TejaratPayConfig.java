/*
 * Holds the payment client's constants, identifiers and stored keys, shared through one static
 * instance. init() must run before the public-key and device-id methods, which read and write a
 * private SharedPreferences file through a field that is null until then. setTestMode() must run
 * before getImageUrl(), which joins the static base URL with the image path. Other helpers build
 * client ids from the DeviceInfo version string, format auth headers, read the master account
 * mobile number from the default preferences, and turn Retrofit error bodies into display
 * messages.
 */
package com.lannedor.budget.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lannedor.budget.activities.tejaratpay.TejaratPayPaymentStep0Act;
import com.lannedor.budget.tejaratpay.logic.error.TejaratPayOperationError;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class TejaratPayConfig {

    public static final Byte FLAG_ONE = 1;
    public static final Byte FLAG_TWO = 0x02;

    /**
     * The four id prefixes hold the same text, so the four client-id getters return equal strings
     * for the same device.
     */
    public final String clientIdPrefix = "ir.tejaratpay.mb.customer-Android:";
    public final String deviceIdPrefix = "ir.tejaratpay.mb.customer-Android:";
    public final String sessionIdPrefix = "ir.tejaratpay.mb.customer-Android:";
    public final String walletIdPrefix = "ir.tejaratpay.mb.customer-Android:";

    public final String bearerPrefix = "Bearer ";

    public final String defaultSimNo = "11111111111";
    public final String nullText = "null";
    public final String emptyText = "";
    public final String typeTwoCode = "2";
    public final CharSequence appName = "tejaratpay";
    public final String qrContentKey = "TP_QR_Content";
    public final String urlIntentKey = "TPExtraUrlIntent";

    public final String prefsFileName = "TMBTejaratPayPrefs";
    public final String publicKeyPrefKey = "TMBTejaratPayPublicKey";
    public final String deviceIdPrefKey = "TMBTejaratPayDeviceID";

    private static TejaratPayConfig INSTANCE = new TejaratPayConfig();

    private SharedPreferences prefs = null;

    public final String imagesPath = "mediaAssets/images/";
    public final String actualImageSuffix = "_actual.jpg";

    /**
     * The field is static, so setTestMode() sets the URL for the shared instance. Until it is
     * called, getImageUrl() starts with the text "null".
     */
    private static String baseUrl;

    public TejaratPayConfig() {
    }

    public static TejaratPayConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // MODE_PRIVATE limits the file to this app. Calling init() again replaces the handle.
        prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);
    }

    public static void setTestMode(boolean isTestMode) {
        baseUrl = isTestMode ? "http://192.168.2.21/" : "http://api.payment.example/";
    }

    public String getDeviceClientId(Context context) {
        return clientIdPrefix + DeviceInfo.getInstance(context).getVersionString();
    }

    public String getSessionClientId(Context context) {
        return sessionIdPrefix + DeviceInfo.getInstance(context).getVersionString();
    }

    public String getWalletClientId(Context context) {
        return walletIdPrefix + DeviceInfo.getInstance(context).getVersionString();
    }

    public String getAuthClientId(Context context) {
        return deviceIdPrefix + DeviceInfo.getInstance(context).getVersionString();
    }

    public String buildAuthHeader(String token) {
        return bearerPrefix + token;
    }

    public CharSequence getAppNameText() {
        return appName;
    }

    public String getQrContentKey() {
        return qrContentKey;
    }

    public String getUrlIntentKey() {
        return urlIntentKey;
    }

    public String getMasterAccountNumber(TejaratPayPaymentStep0Act activity) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // This reads the app's default preference file, not the file opened by init().
        String mobile = toIranMobile(preferences.getString("masterAccSimNo", ""));
        if (mobile.equalsIgnoreCase("")) {
            mobile = defaultSimNo;
        }
        return mobile;
    }

    private String toIranMobile(String mobileNo) {
        // Keeps the last ten characters and adds the country prefix, so "01234567890" becomes
        // "+981234567890". Null or shorter input yields "", which the caller replaces with the
        // default number.
        return (mobileNo != null && mobileNo.length() >= 10) ? "+98" + mobileNo.substring(mobileNo.length() - 10) : "";
    }

    public String getEmptyValue() {
        return emptyText;
    }

    public String getTypeCode() {
        return typeTwoCode;
    }

    public boolean isPublicKeyMissing() {
        // This checks for presence, not content, so a stored empty key counts as present.
        return !prefs.contains(publicKeyPrefKey);
    }

    public String getPublicKey() {
        return prefs.getString(publicKeyPrefKey, "");
    }

    public void setPublicKey(String key) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(publicKeyPrefKey, key);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // without reporting failure.
        editor.apply();
    }

    public String getDeviceId() {
        return prefs.getString(deviceIdPrefKey, "");
    }

    public void setDeviceId(String deviceId) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(deviceIdPrefKey, deviceId);
        editor.apply();
    }

    public String getImageUrl(String merchantId) {
        // Example: merchant "m1" gives the base URL followed by
        // "mediaAssets/images/m1_actual.jpg".
        return baseUrl + imagesPath + merchantId + actualImageSuffix;
    }

    public String parseErrorMessage(Retrofit retrofit, ResponseBody errorBody, String fallbackMessage) {
        String message = fallbackMessage;
        // The converter for the error type comes from the converter factories registered on the
        // given Retrofit instance.
        Converter<ResponseBody, TejaratPayOperationError> errorConverter =
                retrofit.responseBodyConverter(TejaratPayOperationError.class, new Annotation[0]);
        try {
            TejaratPayOperationError error = errorConverter.convert(errorBody);
            // Only IOException falls back to the given message. Other runtime errors from
            // conversion or getDisplayMessage() propagate.
            message = error.getDisplayMessage();
        } catch (IOException e1) {
            //Ignore
        }
        return message;
    }

}
