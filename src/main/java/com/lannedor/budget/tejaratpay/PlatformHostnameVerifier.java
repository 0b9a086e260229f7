/*
 * Hostname verifier singleton that hands every check to TejaratPayClient.verifyHostname, which
 * uses the platform's default HTTPS hostname verifier.
 */
package com.lannedor.budget.tejaratpay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class PlatformHostnameVerifier implements HostnameVerifier {
    private static final PlatformHostnameVerifier INSTANCE = new PlatformHostnameVerifier();

    private PlatformHostnameVerifier() {
    }

    @Override public boolean verify(String hostname, SSLSession session) {
        return TejaratPayClient.verifyHostname(hostname, session);
    }

    public static HostnameVerifier getInstance(){
        return INSTANCE;
    }
}
