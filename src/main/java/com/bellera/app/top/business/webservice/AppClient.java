/*
 * Builds Retrofit clients that share one certificate-pinning setup. getCertificateData picks the
 * steam and portal hosts for the current build mode and adds each host's stored sha256 pin, and
 * every client built here gets that pinner. getApiClient and getRetrofitUploadTransaction also add
 * SslPinningInterceptor and a logging interceptor that prints bodies only in DEV, DEBUG or UAT
 * builds, or when Constants.VIEW_LOG is set. The download client reports progress to a
 * DownloadListener instead. Every call builds a new OkHttpClient.
 */
package com.bellera.app.top.business.webservice;

import android.content.Context;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.CertificateStorageUtil;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.SslPinningInterceptor;
import com.bellera.app.top.utility.Utils;

import java.util.concurrent.TimeUnit;

import okhttp3.CertificatePinner;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AppClient {

    /**
     * Only getRetrofitUploadTransaction writes this field, and each call replaces the previous
     * instance. The other builders neither read nor set it.
     */
    private static Retrofit retrofit;

    /**
     * Adds the stored pin for the host only when it is present and starts with "sha256/", the form
     * CertificateFetcher produces. Otherwise it logs a warning through SoftPosHelpers and the host
     * gets no pin entry, so CertificatePinner does not check it.
     */
    private static void addPinIfValid(CertificatePinner.Builder builder, String domain, Context context) throws Exception {
        String pin = CertificateStorageUtil.getCertPin(context, domain);
        if (pin != null && pin.startsWith("sha256/")) {
            builder.add(domain, pin);
        } else {
            SoftPosHelpers.log('W', "Invalid or missing pin for domain: ", domain);
        }
    }



    public static Retrofit getApiClient(Context context, String baseUrl, int timeout) {

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        String buildMode = BuildMode.getBuildMode();

        // The whole condition is guarded by checkStringValue, so when the build mode fails that
        // check, VIEW_LOG is not consulted either. Without BODY, the interceptor keeps its default
        // level and logs nothing.
        if (Utils.checkStringValue(buildMode) && (buildMode.equalsIgnoreCase("DEV") || buildMode.equalsIgnoreCase("DEBUG")
                || buildMode.equalsIgnoreCase("UAT") || Constants.VIEW_LOG)) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        // The single timeout argument, in seconds, sets both read and connect, so 30 gives 30 s
        // for each. The write timeout stays at OkHttp's default.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(timeout, TimeUnit.SECONDS).connectTimeout(timeout, TimeUnit.SECONDS)
                .addInterceptor(new SslPinningInterceptor(context))
                .addInterceptor(logging).certificatePinner(getCertificateData(context))
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
    }

    private static CertificatePinner getCertificateData(Context context) {
        CertificatePinner.Builder certManager = new CertificatePinner.Builder();
        try {
            String domainSteam, domainPortal;

            // Unlike the case-insensitive check in getApiClient, this switch matches exact case,
            // so "dev" falls to default and pins the UAT hosts. A null build mode throws here and
            // lands in the catch below.
            switch (BuildMode.getBuildMode()) {
                case "DEV":
                case "DEBUG":
                    domainSteam = ApiPath.getDevSteamDomain();
                    domainPortal = ApiPath.getDevPortalDomain();
                    break;
                case "PROD":
                    domainSteam = ApiPath.getProdSteamDomain();
                    domainPortal = ApiPath.getProdPortalDomain();
                    break;
                default:
                    domainSteam = ApiPath.getUatSteamDomain();
                    domainPortal = ApiPath.getUatPortalDomain();
                    break;
            }

            addPinIfValid(certManager, domainSteam, context);
            addPinIfValid(certManager, domainPortal, context);

            return certManager.build();

        } catch (Exception e) {
            Utils.logPrint('E', "Failed to build certificate pinner");
            // On any failure the client gets an empty pinner, so requests go ahead with no pins
            // rather than the build failing.
            return new CertificatePinner.Builder().build();
        }
    }

    /**
     * This client has no logging or SslPinningInterceptor. It carries only the pinner and the
     * 180-second timeouts from getOkHttpDownloadClientBuilder.
     */
    public static Retrofit getFileDownloadClient(final Context context,
                                                 String baseUrl,
                                                 final DownloadListener progListener) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getOkHttpDownloadClientBuilder(progListener)
                        .certificatePinner(AppClient.getCertificateData(context)).build())
                .build();
    }

    public static OkHttpClient.Builder getOkHttpDownloadClientBuilder(final DownloadListener progListener) {
        final OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        httpClient.connectTimeout(180, TimeUnit.SECONDS);
        httpClient.writeTimeout(180, TimeUnit.SECONDS);
        httpClient.readTimeout(180, TimeUnit.SECONDS);
        httpClient.addInterceptor(chain -> {
            Request original = chain.request();

            // With a null listener the body is not wrapped, and the response reaches the caller
            // unchanged.
            if (progListener == null)
                return chain.proceed(original);

            // Wrap the body so download progress is reported to the listener
            Response originalResponse = chain.proceed(original);
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), progListener))
                    .build();
        });

        return httpClient;
    }

    /**
     * Uses the same interceptors and pinner as getApiClient but sets no timeouts, so OkHttp's
     * defaults apply. The result is also stored in the static field.
     */
    public static Retrofit getRetrofitUploadTransaction(Context context, String baseUrl) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        String buildMode = BuildMode.getBuildMode();

        if (Utils.checkStringValue(buildMode) && (buildMode.equalsIgnoreCase("DEV") || buildMode.equalsIgnoreCase("DEBUG")
                || buildMode.equalsIgnoreCase("UAT") || Constants.VIEW_LOG)) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new SslPinningInterceptor(context))
                .addInterceptor(logging)
                .certificatePinner(getCertificateData(context))
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit;
    }


}
