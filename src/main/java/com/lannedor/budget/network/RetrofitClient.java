/*
 * Builds Retrofit instances and CharityService proxies for the charity API. Each createService
 * call builds a new Retrofit and a new OkHttpClient, using Gson as the JSON converter and taking
 * TLS trust from a certificate bundled as a raw resource. The base URL is a mutable static, so
 * setBaseUrl must run before createRetrofit to take effect; instances already built keep the old
 * value.
 */
package com.lannedor.budget.network;

import android.content.Context;

import com.lannedor.budget.R;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * Retrofit rejects a base URL whose path does not end in a slash, so values passed to
     * setBaseUrl need one too.
     */
    private static String baseUrl = "https://donation.example/api/v1.0/";

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }
    
    public static Retrofit createRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(createHttpClient(context))
                .build();
    }

    public static CharityService createService(Context context) {
        return createRetrofit(context).create(CharityService.class);
    }
    
    // Trusts only the bundled self-signed server certificate
    private static OkHttpClient createHttpClient(Context context) {
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = context.getResources().openRawResource(R.raw.donate_apache_selfsigned);
            Certificate ca;
            // The stream is closed in finally, so the raw resource is released even when
            // certificate parsing fails.
            try {
                ca = cf.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty key store, to which the single certificate is
            // then added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered, and a null random source
            // selects the default one.
            sslContext.init(null, tmf.getTrustManagers(), null);

            return new OkHttpClient.Builder()
                    .sslSocketFactory(sslContext.getSocketFactory())
                    .build();

        } catch (Exception e) {
            // Any failure while reading the certificate or setting up TLS reaches callers of
            // createService as an unchecked exception.
            throw new RuntimeException(e);
        }
    }
}
