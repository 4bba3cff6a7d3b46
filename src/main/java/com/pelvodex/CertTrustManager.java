/*
 * Trust manager for TLS that first runs the platform's default X.509 checks, then also requires
 * the server's leaf certificate to match one of three issuer names and one of three subject names.
 * The allowed names come from HttpNative.a(), at indexes 0 to 2. Client checks and accepted
 * issuers are passed straight through to the default manager.
 */
package com.pelvodex;

import com.unionpay.mobile.android.net.HttpNative;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import javax.security.auth.x500.X500Principal;

/**
 * TrustManager that validates with the system default TrustManager and
 * additionally checks the server certificate's issuer and subject.
 */
public final class CertTrustManager implements X509TrustManager {
	/**
	 * Set once by the constructor; every method delegates to it, so it is never null after
	 * construction.
	 */
	public X509TrustManager systemTrustManager = null;

	/**
	 * Uses the system default TrustManager for the base validation.
	 *
	 * @throws NoSuchAlgorithmException
	 * @throws KeyStoreException
	 */
	public CertTrustManager() throws KeyStoreException, NoSuchAlgorithmException {
		// find and initialise the system default TrustManager
		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trusted certificates.
		factory.init((KeyStore) null);
		TrustManager[] trustManagers = factory.getTrustManagers();
		if (trustManagers.length != 0) {
			systemTrustManager = (X509TrustManager) trustManagers[0];
		} else {
			// Construction fails rather than leaving systemTrustManager null.
			throw new NoSuchAlgorithmException("no trust manager found");
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.net.ssl.X509TrustManager#checkClientTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		systemTrustManager.checkClientTrusted(chain, authType);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.net.ssl.X509TrustManager#checkServerTrusted(java.security.cert.X509Certificate[], java.lang.String)
	 */
	@Override
	 public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
	  // Any failure of the standard chain check propagates here, before the name checks run.
	  systemTrustManager.checkServerTrusted(chain, authType);

	  //try to validate more
	  try {
	    // chain[0] is the server's own certificate; an empty chain throws inside the try and ends
	    // in CertificateException.
	    X500Principal issuer = chain[0].getIssuerX500Principal();

	    // getName() gives the RFC 2253 string form, so a match needs the exact same string, not
	    // just an equivalent name.
	    if (issuer.getName().equals(HttpNative.a().getIssuer(0) )
	      || issuer.getName().equals(HttpNative.a().getIssuer(1) )
	      || issuer.getName().equals(HttpNative.a().getIssuer(2) )) {
	     //ok
	    } else {
	     throw new CertificateException();
	    }

	    X500Principal subject = chain[0].getSubjectX500Principal();

	    if (subject.getName().equals(HttpNative.a().getSubject(0))
	      || subject.getName().equals(HttpNative.a().getSubject(1))
	      || subject.getName().equals(HttpNative.a().getSubject(2)) ) {
	    } else {
	     throw new CertificateException();
	    }

	   } catch (Exception e) {
	    // Every failure in this block, including the exceptions thrown above and any runtime error
	    // from the name lookups, is reported as a plain CertificateException with no message.
	    throw new CertificateException();
	   }

	 }

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.net.ssl.X509TrustManager#getAcceptedIssuers()
	 */
	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}
}
