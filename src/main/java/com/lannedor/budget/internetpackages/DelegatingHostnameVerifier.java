/*
 * Single shared HostnameVerifier that passes each check on to NetworkClientFactory.verify, which
 * uses the platform's default verifier.
 */
package com.lannedor.budget.internetpackages;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

final class DelegatingHostnameVerifier implements HostnameVerifier {
    private static final DelegatingHostnameVerifier INSTANCE = new DelegatingHostnameVerifier();

    private DelegatingHostnameVerifier() {
    }

    public static HostnameVerifier getInstance() {
        return INSTANCE;
    }

    /**
     * The result is exactly what NetworkClientFactory.verify returns for this hostname and
     * session.
     */
    @Override
    public boolean verify(String hostname, SSLSession session) {
        return NetworkClientFactory.verify(hostname, session);

    }
}
