/*
 * Connects to an HTTPS URL on a background thread and hashes the server certificate's public key
 * with SHA-256. It passes the result, as "sha256/" plus Base64, to a callback together with the
 * certificate. Any exception ends in a callback with two nulls, and the connection is closed in
 * every case.
 */
package com.bellera.app.top.business.webservice;

import android.util.Base64;

import com.bellera.app.top.utility.Utils;

import java.net.URL;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;

public class CertificateFetcher {

    public interface Callback {
        void onComplete(String pin, X509Certificate certificate);
    }

    // Run in background thread (non-blocking)
    public static void fetchCertificatePin(String urlStr, Callback callback) {

        Thread thread = new Thread(() -> fetchCertificatePinInternal(urlStr, callback));

        thread.start();
    }

    private static String getSha256Base64(byte[] encodedCert) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] hash = digest.digest(encodedCert);
        // A 32-byte SHA-256 digest encodes to 44 Base64 characters, and NO_WRAP keeps the pin on a
        // single line.
        return Base64.encodeToString(hash, Base64.NO_WRAP);
    }

    private static void fetchCertificatePinInternal(String urlStr, Callback callback) {
        HttpsURLConnection conn = null;
        try {
            URL url = new URL(urlStr);
            conn = (HttpsURLConnection) url.openConnection();
            conn.connect();

            Certificate[] certs = conn.getServerCertificates();
            // Index 0 is the server's own certificate. An empty array throws here and falls to the
            // generic catch.
            X509Certificate cert = (X509Certificate) certs[0];
            PublicKey publicKey = cert.getPublicKey();
            byte[] publicKeyBytes = publicKey.getEncoded();

            String hash = "sha256/" + getSha256Base64(publicKeyBytes);

            Utils.logPrint('I',"new ssl certificate generated "+Base64.encodeToString(certs[0].getEncoded(), Base64.NO_WRAP));
            Utils.logPrint('I',"new ssl pin generated "+hash);
            callback.onComplete(hash, cert);

        } catch (SSLPeerUnverifiedException e) {
            e.printStackTrace();
            callback.onComplete(null, null);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onComplete(null, null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
