/*
 * Builds the Retrofit instances for the payment service from static base URLs. setUseIranDomain or
 * the setters must run before the JSON builders, because these URLs start as null and Retrofit
 * rejects a null base URL. The three JSON builders share createHttpClient, which replaces
 * OkHttpClient's hostname verifier and socket factory through reflection. The XML builder uses a
 * fixed default URL and Retrofit's own default client.
 */
package com.lannedor.budget.tejaratpay;

import java.lang.reflect.Field;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class TejaratPayClient {
    private static String salesUrl;
    private static String loyaltyUrl;
    private static String identityUrl;
    /**
     * The only URL with a default; setUseIranDomain does not change it.
     */
    private static String enablingUrl = "http://apps.example/tejarat/";

    /**
     * Each call builds a new Retrofit with a new HTTP client; nothing is cached.
     */
    public static Retrofit createLoyaltyRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getLoyaltyUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    public static Retrofit createSalesRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getSalesUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    public static Retrofit createIdentityRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(getIdentityUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    /**
     * No client is given, so Retrofit builds its own default OkHttpClient, and the reflection in
     * createHttpClient does not apply here.
     */
    public static Retrofit createSimpleXmlRetrofit() {
        return new Retrofit.Builder()
                .baseUrl(enablingUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .build();
    }

    public static OkHttpClient createHttpClient() {
        OkHttpClient okHttpClient = new OkHttpClient();
        SSLContext ctx = null;
        try {
            // If getInstance or init throws, ctx stays null, the getSocketFactory call below fails
            // inside the second try, and the client is returned without its socket factory
            // replaced.
            ctx = SSLContext.getInstance("SSL");
            // no trust managers given: the platform's default certificate checks apply
            ctx.init(null, null, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        HostnameVerifier cblVerifier = PlatformHostnameVerifier.getInstance();

        try {
            // OkHttpClient has no setters for these, so they are replaced by reflection
            Class<?> clientClass = Class.forName("okhttp3.OkHttpClient");
            // These lookups depend on OkHttpClient's private field names. If a field is absent,
            // the exception is caught, and any field already set stays set.
            Field field = clientClass.getDeclaredField("hostnameVerifier");
            field.setAccessible(true);
            field.set(okHttpClient, cblVerifier);

            Field field1 = clientClass.getDeclaredField("sslSocketFactory");
            field1.setAccessible(true);
            field1.set(okHttpClient, ctx.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return okHttpClient;
    }

    /**
     * Package-private so that PlatformHostnameVerifier can call it.
     */
    static boolean verifyHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static String getLoyaltyUrl() {
        return loyaltyUrl;
    }

    public static void setLoyaltyUrl(String loyaltyUrl) {
        TejaratPayClient.loyaltyUrl = loyaltyUrl;
    }

    public static String getSalesUrl() {
        return salesUrl;
    }

    public static void setSalesUrl(String salesUrl) {
        TejaratPayClient.salesUrl = salesUrl;
    }

    public static String getIdentityUrl() {
        return identityUrl;
    }

    public static void setIdentityUrl(String identityUrl) {
        TejaratPayClient.identityUrl = identityUrl;
    }

    public static void setEnablingUrl(String enablingUrl) {
        TejaratPayClient.enablingUrl = enablingUrl;
    }

    /**
     * Switches all three JSON base URLs together between two host sets; it must run before the
     * create methods that use those URLs.
     */
    public static void setUseIranDomain(boolean useIranDomain){
        TejaratPayClient.setLoyaltyUrl(useIranDomain? "https://api.tejaratpay.ir/loyalty/" : "https://api.tejaratpay.com/loyalty/");
        TejaratPayClient.setSalesUrl(useIranDomain? "https://api.tejaratpay.ir/sales/" : "https://api.tejaratpay.com/sales/");
        TejaratPayClient.setIdentityUrl(useIranDomain? "https://api.tejaratpay.ir/identity/" : "https://api.tejaratpay.com/identity/");
    }
}
