/*
 * Decides whether an HTTPS peer is acceptable, acting as an Apache X509HostnameVerifier. The
 * certificate and name-list overloads hand the check straight to one shared strict verifier. The
 * socket overload also requires the host to equal the configured server host. The session overload
 * works differently: it accepts only a chain of exactly one certificate whose issuer name matches
 * a fixed string.
 */
package com.lannedor.budget.communication;

import android.util.Log;

import com.lannedor.budget.ServerConfig;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.conn.ssl.X509HostnameVerifier;

final class CertificateVerifier implements X509HostnameVerifier{

    /**
     * Strict name checker shared by the certificate, name-list and socket overloads.
     */
    private static final X509HostnameVerifier NAME_VERIFIER = new StrictHostnameVerifier();

    @Override
    public void verify(String host, X509Certificate certificate) throws SSLException {
        NAME_VERIFIER.verify(host, certificate);
	
    }
    @Override
    public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
        NAME_VERIFIER.verify(host, cns, subjectAlts);
	
    }
    @Override
    public void verify(String host, SSLSocket ssl) throws IOException 
    {
    // Any host other than the configured server host, compared ignoring case, fails with an
    // IOException before the strict name check runs.
    if(!host.equalsIgnoreCase(ServerConfig.getInstance().getHost()))
    	throw new IOException();
    NAME_VERIFIER.verify(host, ssl);
    }
    @Override
    public boolean verify(String host, SSLSession session) {
        try {
        	 
            Certificate[] certificates=session.getPeerCertificates();
            // only a single certificate from the expected issuer is accepted
            if (certificates.length==1)
            {
	            X509Certificate x509 = (X509Certificate) certificates[0];	
				Log.i("mbank", "Issuer Name= "
						+ x509.getIssuerX500Principal().getName());
	            // The issuer name is compared in its RFC 2253 string form, ignoring case; no other
	            // certificate field is checked in this overload.
	            if (x509.getIssuerX500Principal().getName().
	            		equalsIgnoreCase("CN=Sample Signer,OU=Software,O=Example Org,L=Example City,ST=Example State,C=IR"))
	            	return true;
            }
            else
            	return false;
        } catch (SSLPeerUnverifiedException e) {
            // A session whose peer is not verified falls through to false.
            e.printStackTrace();
        }
        return false;
    }
}
