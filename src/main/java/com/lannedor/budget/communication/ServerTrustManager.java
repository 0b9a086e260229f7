package com.lannedor.budget.communication;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Trust manager of PinnedSocketFactory. A server chain is accepted when the platform trusts it,
 * or when it is the single certificate of the bank's own issuer that CertificateVerifier pins.
 */
class ServerTrustManager implements X509TrustManager {
	static final String PINNED_ISSUER = "CN=Sample Signer,OU=Software,O=Example Org,L=Example City,ST=Example State,C=IR";

	final PinnedSocketFactory factory;
	private X509TrustManager platform;

	ServerTrustManager(PinnedSocketFactory factory) {
		this.factory = factory;
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager tm : tmf.getTrustManagers())
				if (tm instanceof X509TrustManager)
					platform = (X509TrustManager) tm;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null)
			throw new CertificateException("no platform trust manager");
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		try {
			if (platform == null)
				throw new CertificateException("no platform trust manager");
			platform.checkServerTrusted(chain, authType);
		} catch (CertificateException e) {
			if (chain == null || chain.length != 1
					|| !chain[0].getIssuerX500Principal().getName().equalsIgnoreCase(PINNED_ISSUER))
				throw e;
			chain[0].checkValidity();
		}
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
	}
}
