package com.bellera.app.top.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Base64;

import com.bellera.app.top.business.tap_on_phone.host_config.TopHostManager;
import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.business.webservice.CertificateFetcher;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

/**
 * Stores, per host, the TLS pin ("sha256/...") and the server certificate that the app pins
 * against: the REST hosts of the build mode and the tap-on-phone host.
 */
public class CertificateStorageUtil {

    private static final String PREFERENCE_NAME = "CertificateStorage";
    private static final String PIN_KEY = "pin_";
    private static final String CERTIFICATE_KEY = "cert_";

    private static SharedPreferences getStorage(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The tap-on-phone host of the build mode.
     */
    public static String resolveDomainByBuildMode() {
        return Uri.parse(new TopHostManager().getHostUrl()).getHost();
    }

    public static void storeCertPin(Context context, String host, String pin) {
        getStorage(context).edit().putString(PIN_KEY + host, pin).commit();
    }

    public static String getCertPin(Context context, String host) {
        return getStorage(context).getString(PIN_KEY + host, null);
    }

    public static void storeSSLCertificate(Context context, String host, X509Certificate certificate) throws CertificateEncodingException {
        String encoded = Base64.encodeToString(certificate.getEncoded(), Base64.NO_WRAP);
        getStorage(context).edit().putString(CERTIFICATE_KEY + host, encoded).commit();
    }

    /**
     * The stored certificate's encoded bytes, or null when none is stored for the host.
     */
    public static InputStream getX509ToInputStream(Context context, String host) {
        String encoded = getStorage(context).getString(CERTIFICATE_KEY + host, null);
        return encoded == null ? null : new ByteArrayInputStream(Base64.decode(encoded, Base64.NO_WRAP));
    }

    /**
     * True when a pinned host has no pin or certificate stored yet.
     */
    public static boolean certificatesCheck(Context context) {
        for (String host : getPinnedDomains()) {
            if (getCertPin(context, host) == null || getX509ToInputStream(context, host) == null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches and stores the pin and certificate of each pinned host that lacks them.
     */
    public static void checkForDomainCertificates(Context context) {
        for (String host : getPinnedDomains()) {
            if (getCertPin(context, host) != null && getX509ToInputStream(context, host) != null) {
                continue;
            }
            CertificateFetcher.fetchCertificatePin("https://" + host, (pin, certificate) -> {
                if (pin == null || certificate == null) {
                    Utils.logPrint('E', "No SSL certificate found for " + host);
                    return;
                }
                try {
                    storeCertPin(context, host, pin);
                    storeSSLCertificate(context, host, certificate);
                } catch (CertificateEncodingException e) {
                    Utils.logPrint('E', Utils.stackTraceToString(e));
                }
            });
        }
    }

    private static String[] getPinnedDomains() {
        switch (BuildMode.getBuildMode()) {
            case "DEV":
            case "DEBUG":
                return new String[]{ApiPath.getDevSteamDomain(), ApiPath.getDevPortalDomain(), resolveDomainByBuildMode()};
            case "PROD":
                return new String[]{ApiPath.getProdSteamDomain(), ApiPath.getProdPortalDomain(), resolveDomainByBuildMode()};
            default:
                return new String[]{ApiPath.getUatSteamDomain(), ApiPath.getUatPortalDomain(), resolveDomainByBuildMode()};
        }
    }
}
