/*
 * Builds a Retrofit client whose base URL comes from ServerConfig and whose XML responses are
 * converted by Simple XML, then creates the InternetPackagesApi from it. createHttpClient writes a
 * new SSL socket factory and a DelegatingHostnameVerifier into the OkHttpClient's private fields
 * by reflection. Each createApi call builds a new Retrofit and a new client.
 */
package com.lannedor.budget.internetpackages;

import java.lang.reflect.Field;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import com.lannedor.budget.ServerConfig;

public class NetworkClientFactory {

    private static String baseUrl = "";

    static {
        baseUrl = ServerConfig.getInstance().getProtocol() + "://"+ServerConfig.getInstance().getHost();
    }

    public static Retrofit createRetrofit(){
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .client(createHttpClient())
                .build();
    }

    public static InternetPackagesApi createApi(){
        return createRetrofit().create(InternetPackagesApi.class);
    }

    public static OkHttpClient createHttpClient() {
        OkHttpClient httpClient = new OkHttpClient();;

        //SSL context using the platform's default trust managers
        SSLContext ctx = null;
        try {
            // Null key and trust managers make init use the default providers.
            ctx = SSLContext.getInstance("SSL");
            ctx.init(null, null, new SecureRandom());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        //Hostname verification delegates to verify(String, SSLSession)
        HostnameVerifier hv = DelegatingHostnameVerifier.getInstance();

        // Reflection writes the private fields on this client instance; if any step throws, the
        // error is printed and the client is returned with whatever fields were already set.
        try {
            Class clz = Class.forName("okhttp3.OkHttpClient");
            Field fieldHostnameVerifier = clz.getDeclaredField("hostnameVerifier");
            fieldHostnameVerifier.setAccessible(true);
            fieldHostnameVerifier.set(httpClient, hv);
            Field fieldSslSocketFactory = clz.getDeclaredField("sslSocketFactory");
            fieldSslSocketFactory.setAccessible(true);
            fieldSslSocketFactory.set(httpClient, ctx.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return httpClient;
    }

    /**
     * Package-private hook that DelegatingHostnameVerifier calls for each hostname check.
     */
    static boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
