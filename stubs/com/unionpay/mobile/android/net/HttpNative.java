package com.unionpay.mobile.android.net;

/**
 * Stand-in for the bank-card plugin's native library (libentryex): it only hands out the issuer
 * and subject DNs that CertTrustManager accepts in a server certificate. Here they are those of
 * the bank-card server stand-in's self-signed certificate; a test may set others.
 */
public final class HttpNative {
    public static final HttpNative instance = new HttpNative();
    public String[] issuers = {"CN=mobile.bankcard.example", "", ""};
    public String[] subjects = {"CN=mobile.bankcard.example", "", ""};

    public static HttpNative a() {
        return instance;
    }

    public String getIssuer(int index) {
        return issuers[index];
    }

    public String getSubject(int index) {
        return subjects[index];
    }
}
