/*
 * An OkHttp interceptor that lets a request through normally. When the request fails with an SSL
 * peer verification or handshake error, it fetches the host's current certificate pin, stores the
 * pin and certificate, and retries once on a new client pinned to that pin. The retry result comes
 * back through a CompletableFuture that intercept blocks on. The outcome status and the request
 * path are recorded in CommonAppPreference under the SOS_ALERT keys.
 */
package com.bellera.app.top.utility;

import reflection.ReflectionHelper;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bellera.app.top.business.webservice.CertificateFetcher;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import text.StringUtil;

import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.CertificatePinner;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SslPinningInterceptor implements Interceptor {

    public static StringBuilder logCatList = new StringBuilder();
    public static StringBuilder txnFlowLogList = new StringBuilder();
    private final Context context;
    private AppDatabase appDatabase;
    private DAO dao = null;

    public SslPinningInterceptor(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // Avoid recursion
        if ("true".equals(originalRequest.header("X-Retry-Attempted"))) {
            // Requests that doRetry tagged with X-Retry-Attempted pass straight through, so a
            // retried request that reaches this interceptor cannot start another pin refresh.
            return chain.proceed(originalRequest);
        }
        HttpUrl url = originalRequest.url();
        String host = url.host();
        appDatabase = AppDatabase.getDatabase(context);
        CommonAppPreference commonAppPreference = new CommonAppPreference(context);
        dao = appDatabase.dao();
        try {
            // Exceptions other than the two SSL types propagate unchanged to the caller.
            return chain.proceed(originalRequest);
        } catch (SSLPeerUnverifiedException | SSLHandshakeException e) {
            Utils.logPrint('E', "SSL pinning failed for: " + host);

            CompletableFuture<Response> future = new CompletableFuture<>();
            CertificateFetcher.fetchCertificatePin(StringUtil.concat("https://", host),
                    (pin, newCert) -> retryIntercept(this, future, host, commonAppPreference, url, originalRequest, pin, newCert));

            try {
                // Waits with no timeout until doRetry completes the future; an exceptional
                // completion arrives wrapped and is rethrown as an IOException carrying the cause.
                return future.get(); // Blocking wait
            } catch (Exception ex) {
                throw new IOException("Retry after SSL pin update failed", ex);
            }
        }
    }

    /**
     * The fetch callback calls this static entry point, which only delegates to the instance's
     * doRetry.
     */
    public static void retryIntercept(SslPinningInterceptor sslPinningInterceptor, CompletableFuture<Response> future, String host, CommonAppPreference commonAppPreference, HttpUrl url, Request originalRequest, String pin, X509Certificate newCert) {
        sslPinningInterceptor.doRetry(future, host, commonAppPreference, url, originalRequest, pin, newCert);
    }

    private void doRetry(CompletableFuture<Response> future,
                         String host,
                         CommonAppPreference commonAppPreference,
                         HttpUrl url,
                         Request originalRequest,
                         String pin,
                         X509Certificate newCcert) {
        try {
            // A pin and a certificate are both required; if either is null, the future fails and
            // nothing is stored.
            if (newCcert != null && pin != null) {
                CertificateStorageUtil.storeCertPin(context, host, pin);
                // Success is recorded before the retry runs; if the retry then throws, the catch
                // below overwrites the status with the failure value.
                commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_STATUS", "SOS_ALERT_SSL_UPDATE_SUCCESS");
                commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_API", url.encodedPath());
                CertificateStorageUtil.storeSSLCertificate(context, host, newCcert);
                // Rebuild pinner
                CertificatePinner.Builder builder = new CertificatePinner.Builder();
                // The new pinner holds only this host and pin, and the new client is built without
                // this interceptor, so the retry bypasses it.
                builder.add(host, pin);

                OkHttpClient newClient = new OkHttpClient.Builder()
                        .connectTimeout(Constants.COMMUNICATION_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(Constants.COMMUNICATION_TIMEOUT, TimeUnit.SECONDS)
                        .certificatePinner(builder.build())
                        .build();

                Request retryRequest = originalRequest.newBuilder()
                        .header("X-Retry-Attempted", "true")
                        .build();

                Response retryResponse = newClient.newCall(retryRequest).execute();
                future.complete(retryResponse);

            } else {
                future.completeExceptionally(new IOException("SSL certificate generation failure"));
            }

        } catch (Exception e) {
            ReflectionHelper.appendAndLog(e, new StringBuilder("Retry failed: "), 'E');
            commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_STATUS", "SOS_ALERT_SSL_UPDATE_FAILURE");
            commonAppPreference.putString("SOS_ALERT_SSL_UPDATE_API", url.encodedPath());
            future.completeExceptionally(e);
        }
    }
}
