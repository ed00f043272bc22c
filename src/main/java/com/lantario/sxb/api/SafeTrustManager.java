/*
 * Wraps the first X509TrustManager that the default TrustManagerFactory yields when it is given no
 * key store, and passes every client check, server check and issuer query straight to it. A chain
 * therefore passes or fails just as that wrapped manager decides.
 */
package com.lantario.sxb.api;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks server certificates against the device's trusted certificate authorities, as the
 * platform's default trust manager does.
 */
public class SafeTrustManager implements X509TrustManager {
    /**
     * Set once in the constructor and never null afterwards, because the constructor throws
     * instead of leaving it unset.
     */
    private final X509TrustManager mSystem;

    public SafeTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default store of trusted
            // certificate authorities.
            factory.init((KeyStore) null);
            X509TrustManager found = null;
            // The factory can return managers of other kinds, so the loop keeps only the first
            // X509 one.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    found = (X509TrustManager) manager;
                    break;
                }
            }
            if (found == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            mSystem = found;
        } catch (GeneralSecurityException e) {
            // Checked security errors become unchecked ones, so callers of the constructor need no
            // catch.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        mSystem.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A chain that does not lead to a trusted authority throws CertificateException, which
        // reaches the caller unchanged.
        mSystem.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return mSystem.getAcceptedIssuers();
    }
}
