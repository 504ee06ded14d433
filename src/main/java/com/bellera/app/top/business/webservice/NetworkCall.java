/*
 * Builds and sends the app's HTTP requests with Retrofit and reports each outcome through a
 * callback supplied by the caller. Most public methods first resolve a base URL asynchronously.
 * That URL is a portal, stream, payment or reward-pay address, read from the HostConfig in the
 * local database or cached on BaseActivity, with build-mode defaults as the fallback. The URL is
 * then handed to a private step that builds the client, adds headers and enqueues the call. The
 * portal and stream lookups also copy a nonzero ScreenTimer timeout into
 * Constants.COMMUNICATION_TIMEOUT, which the request steps read afterward. Transport failures
 * become localized messages through handleError, which uses the Context last passed to
 * getInstance.
 */
package com.bellera.app.top.business.webservice;

import android.app.Activity;
import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.FileDownloadRequest;
import com.bellera.app.top.business.models.Integration;
import com.bellera.app.top.business.models.UpdgradeAppResponse;
import com.bellera.app.top.business.models.UpgradeAppRequest;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.business.models.parameters.ScreenTimer;
import com.bellera.app.top.business.models.send_link.InvoiceListReq;
import com.bellera.app.top.business.workmanager.MultiStatusCallBack;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.sdk.CheckRegister;
import com.bellera.app.top.utility.BuildMode;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.Utils;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.BackgroundDBTask;
import com.bellera.app.top.utility.local_db.DAO;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds one shared instance plus static URL constants. Request methods hold no per-call state on
 * the instance, so concurrent requests share only the static fields, the BaseActivity caches and
 * Constants.COMMUNICATION_TIMEOUT.
 */
public class NetworkCall {

    /**
     * Created lazily by getInstance and reused by every later caller. Nothing in this class clears
     * it.
     */
    private static NetworkCall networkCall;
    /**
     * Header name used by most request steps. Some steps write the same literal "Authorization"
     * directly, so renaming this constant does not change those steps.
     */
    public static final String AUTH = "Authorization";
    /**
     * Prefix that every resolver adds in front of a bare host taken from ApiPath or HostConfig.
     * The one exception is getPreSaleBaseUrl, which uses PAY_URL as stored.
     */
    public static final String HTTPS = "https://";
    public static final String PUBLIC_GOOGLE_URL = HTTPS + "www.google.co.in/";
    private static final String DEV_STREAM_URL = HTTPS + ApiPath.getDevSteamDomain() + '/';
    private static final String DEV_PORTAL_URL = HTTPS + ApiPath.getDevPortalDomain() + '/';
    private static final String DEV_PAYMENT_URL = HTTPS + ApiPath.getDevPaymentDomain() + "/api" + '/';
    private static final String UAT_STREAM_URL = HTTPS + ApiPath.getUatSteamDomain() + '/';
    private static final String UAT_PORTAL_URL = HTTPS + ApiPath.getUatPortalDomain() + "/";
    private static final String UAT_PAYMENT_URL = HTTPS + ApiPath.getUatPaymentDomain() + "/api" + '/';
    private static final String PROD_STREAM_URL = HTTPS + ApiPath.getProdSteamDomain() + '/';
    private static final String PROD_PORTAL_URL = HTTPS + ApiPath.getProdPortalDomain() + "/";
    private static final String PROD_PAYMENT_URL = HTTPS + ApiPath.getProdPaymentDomain() + "/api" + '/';
    /**
     * These derived URLs must stay below the per-environment fields they read. Static fields
     * initialise in textual order, and these values come from method calls rather than
     * compile-time constants. Moved higher, they would capture null. They are fixed once at class
     * load, so a later change of build mode does not affect them.
     */
    public static final String STREAM_BASE_URL = getSteamBaseUrl();
    public static final String API_BASE_URL = getPortalUrl();
    public static final String PAYMENT_BASE_URL = getPaymentBaseUrl();


    /**
     * Reward pay has only a sandbox and a production host. getRewardPayBaseUrl() chooses between
     * them, and unlike the other environment groups there is no DEV or UAT split.
     */
    private static final String SANDBOX_REWARD_PAY_URL = HTTPS + ApiPath.getSandBoxRewardPayDomain() + '/';
    private static final String PROD_REWARD_PAY_URL = HTTPS + ApiPath.getProdRewardPayDomain() + '/';
    /**
     * Same ordering rule as the other derived URLs. It must follow the sandbox and production
     * fields, or it would be initialised from null.
     */
    public static final String REWARD_PAY_BASE_URL = getRewardPayBaseUrl();
    /**
     * Replaced on every getInstance call. handleError, performEchoTest, checkRegisterDevice2 and
     * getPortalBaseUrls read it rather than a context passed per request, so they act on whichever
     * context was registered last.
     */
    private static Context mContext;

    public static void getRewardPayBaseUrl(Activity mActivity, DAO dao, CallBackBaseUrl callBackBaseUrl) {
        new BackgroundDBTask(mActivity) {
            @Override
            public Object doInBackground() {
                // With no DAO, returning an empty String fails the HostConfig instanceof test
                // below, so the caller gets the default URL instead of an error.
                if (dao!=null) {
                    Object hostConfig = dao.getHostConfig();
                    return hostConfig;
                }
                return "";
            }

            @Override
            public void onPostExecute(Object result) {
                if (result instanceof HostConfig) {
                    HostConfig hostConfig = (HostConfig) result;
                    // Caching here lets a later getPortalBaseUrl or getStreamBaseUrl take its
                    // cached path and skip the database read for HostConfig.
                    BaseActivity.setHostConfig(hostConfig);

                    if (Utils.checkStringValue(hostConfig.getREWARD_PAY_URL())) {
                        callBackBaseUrl.getStatus(HTTPS + hostConfig.getREWARD_PAY_URL() + '/');
                    } else {
                        callBackBaseUrl.getStatus(REWARD_PAY_BASE_URL);
                    }
                } else {
                    callBackBaseUrl.getStatus(REWARD_PAY_BASE_URL);
                }
            }
        }.execute();
    }

    /**
     * Only the exact, case-sensitive value "PROD" selects production. A null mode is safe here
     * because equals is called on the literal. "UAT", "DEV" and any other value all map to the
     * sandbox.
     */
    private static String getRewardPayBaseUrl() {
        String mode = BuildMode.getBuildMode();
        if("PROD".equals(mode)){
            return PROD_REWARD_PAY_URL;
        }else {
            return SANDBOX_REWARD_PAY_URL;
        }
    }

    /**
     * Returns null for contexts that are not an Activity, such as an application context.
     * BackgroundDBTask then receives null as its Activity argument.
     */
    private static Activity asActivityOrNull(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    /**
     * The context is replaced even when the instance already exists. Code that later relies on
     * mContext sees the context from the most recent call, not the first.
     */
    public static NetworkCall getInstance(Context context) {
        mContext = context;
        if (networkCall == null) {
            networkCall = new NetworkCall();
        }
        return networkCall;
    }

    /**
     * DEV and DEBUG share the dev payment host. Unknown modes fall back to dev here, while the
     * portal and stream getters fall back to UAT. A mode of "QA" therefore pairs a UAT portal with
     * a dev payment URL. A null mode makes the String switch throw NullPointerException while the
     * class initialises.
     */
    private static String getPaymentBaseUrl() {
        String mode = BuildMode.getBuildMode();
        switch (mode) {
            case "DEV":
            case "DEBUG":
                return DEV_PAYMENT_URL;

            case "UAT":
                return UAT_PAYMENT_URL;

            case "PROD":
                return PROD_PAYMENT_URL;

            default:
                return DEV_PAYMENT_URL;
        }
    }

    /**
     * Maps build mode to the portal base URL. Modes outside DEV, DEBUG, UAT and PROD resolve to
     * UAT_PORTAL_URL.
     */
    private static String getPortalUrl() {
        String mode = BuildMode.getBuildMode();
        switch (mode) {
            case "DEV":
            case "DEBUG":
                return DEV_PORTAL_URL;

            case "UAT":
                return UAT_PORTAL_URL;

            case "PROD":
                return PROD_PORTAL_URL;

            default:
                return UAT_PORTAL_URL;
        }
    }

    /**
     * Same mapping as getPortalUrl, applied to the stream domains. Unknown modes resolve to
     * UAT_STREAM_URL.
     */
    private static String getSteamBaseUrl() {
        String mode = BuildMode.getBuildMode();
        switch (mode) {
            case "DEV":
            case "DEBUG":
                return DEV_STREAM_URL;

            case "UAT":
                return UAT_STREAM_URL;

            case "PROD":
                return PROD_STREAM_URL;

            default:
                return UAT_STREAM_URL;
        }
    }


    /**
     * Turns a Retrofit transport failure into a user-facing message, choosing by exception type
     * and reading strings from mContext's resources.
     */
    private String handleError(Throwable err) {
        String errMessage = null;
        // Without a registered context there are no resources to read, so a fixed English message
        // is returned instead.
        if (mContext == null) {
            return "Unable to connect,please try later";
        } else {
            // The order of these tests matters. SocketTimeoutException and SSLException both
            // extend IOException. If they were tested after the IOException branch, they would get
            // the generic network message.
            if (err instanceof SocketTimeoutException) {
                // The cause's message is preferred. The connection_time_out string is used when
                // there is no cause or the cause's message is null.
                if (err.getCause() != null) {
                    errMessage = err.getCause().getMessage();
                }
                if (errMessage == null) {
                    errMessage = mContext.getResources().getString(R.string.connection_time_out);
                }

            } else if (err instanceof SSLException) {
                errMessage = mContext.getResources().getString(R.string.ssl_certificate_exception);
            } else if (err instanceof IOException) {
                errMessage = mContext.getResources().getString(R.string.please_check_network_and_try_again);
            } else {
                errMessage = mContext.getResources().getString(R.string.unable_to_connect);
            }
            return errMessage;
        }
    }


    /**
     * Resolves the stream base URL, then posts the upgrade request. The request waits for URL
     * resolution, which may happen synchronously when BaseActivity already caches both HostConfig
     * and ScreenTimer.
     */
    public void getUpdateApps(Context context, DAO dao, UpgradeAppRequest updateAppReq, RetrofitCallBack updateRetrofitCallback) {
        getStreamBaseUrl(context, dao, url -> getUpdateApps2(context, updateAppReq, updateRetrofitCallback, url));
    }
    /**
     * Builds a client with the current Constants.COMMUNICATION_TIMEOUT, which the URL lookup may
     * just have updated. It sends the V2 portal auth header and the typed UpgradeAppRequest. On a
     * 2xx response the parsed UpdgradeAppResponse goes to onSuccess. Any other HTTP status passes
     * the whole Response to onFailure so the caller can read the error body.
     */
    private void getUpdateApps2(Context context, UpgradeAppRequest updateAppReq, RetrofitCallBack updateRetrofitCallback, Object url) {
            ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put("Authorization", ApiPath.getV2PortalAuthHeader());
            Call<UpdgradeAppResponse> call = apiInterface.getUpdateAppLink(ApiPath.getUpdateLinkApiPath(), myHeaders, updateAppReq);
            if (call != null) {
                call.enqueue(new Callback<UpdgradeAppResponse>() {
                    @Override
                    public void onResponse(Call<UpdgradeAppResponse> call, Response<UpdgradeAppResponse> response) {
                        if (response.isSuccessful()) {
                            UpdgradeAppResponse upgradeAppResponse = response.body();
                            updateRetrofitCallback.onSuccess(response.code(), upgradeAppResponse);
                        } else {
                            updateRetrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdgradeAppResponse> call, Throwable t) {
                        // Code 0 with a message String marks a transport failure with no HTTP
                        // status. This is how callers can tell it from an HTTP error, which
                        // arrives with the real status code and a Response.
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
    }
    /**
     * Package-visible static forwarder to the private step, for a caller that already holds a
     * resolved URL and wants to skip the lookup.
     */
    static void getUpdateApps2(NetworkCall networkCall, Context context, UpgradeAppRequest updateAppReq, RetrofitCallBack updateRetrofitCallback, Object url) {
        networkCall.getUpdateApps2(context, updateAppReq, updateRetrofitCallback, url);
    }


    /**
     * isUsb selects the stream base URL. Otherwise the portal base URL is used, and both then run
     * the same echo request.
     */
    public void echoTest(Context context, DAO dao, boolean isUsb, RetrofitUpdateCallBack retrofitCallback) {
        if (isUsb) {
            getStreamBaseUrl(context, dao, url -> performEchoTest((String) url, retrofitCallback));
        } else {
            getPortalBaseUrl(context, dao, url -> performEchoTest((String) url, retrofitCallback));
        }
    }

    private void performEchoTest(String baseUrl, RetrofitUpdateCallBack retrofitCallback) {
        // Unlike most steps, this uses the static mContext, the upload-transaction client and no
        // Authorization header. The echo path comes from ApiPath.getEchoTestApiPath().
        ApiInterface apiInterface = AppClient.getRetrofitUploadTransaction(mContext, baseUrl).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.echoTest(ApiPath.getEchoTestApiPath());
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        retrofitCallback.onSuccess(response.code(), response);
                    } else {
                        retrofitCallback.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retrofitCallback.onFailure(0, handleError(t));
                    call.cancel();
                }
            });
            // The call is handed over after enqueue so the caller can cancel the echo test while
            // it is in flight.
            retrofitCallback.getCall(call);
        }
    }
    /**
     * Static forwarder that runs the echo test against a URL the caller has already resolved.
     */
    static void echoTest2(NetworkCall networkCall, RetrofitUpdateCallBack retrofitCallback, Object url) {
        networkCall.performEchoTest((String) url, retrofitCallback);
    }

    /**
     * Performs the same forwarding as echoTest2, with the same parameter order.
     */
    static void echoTestAlt(NetworkCall networkCall, RetrofitUpdateCallBack retrofitCallback, Object url) {
        networkCall.performEchoTest((String) url, retrofitCallback);
    }

    /**
     * Resolves the portal URL through getPortalBaseUrls, which reads the database on every call
     * and ignores the BaseActivity cache, and then validates the registration.
     */
    public void checkRegisterDevice(String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback) {
        getPortalBaseUrls(url -> checkRegisterDevice2(tpn, merchantKey, deviceUniqueId, retrofitCallback, url));
    }
    private void checkRegisterDevice2(String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback, Object url) {
            // Uses the static mContext to build the client, because this path receives no context
            // argument.
            ApiInterface apiInterface = AppClient.getApiClient(mContext, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            // tpn, merchantKey and deviceUniqueId are sent together as one CheckRegister body to
            // the register-validate path, with the V2 portal auth header.
            CheckRegister checkRegister = new CheckRegister(tpn, merchantKey, deviceUniqueId);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put("Authorization", ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiInterface.registerDevice(ApiPath.getRegisterValidate(), myHeaders, checkRegister);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallback.onSuccess(response.code(), response);
                        } else {
                            retrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
    }
    /**
     * Static forwarder to checkRegisterDevice2 for a caller with a resolved URL.
     */
    static void checkRegisterDevice2(NetworkCall networkCall, String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback, Object url) {
        networkCall.checkRegisterDevice2(tpn, merchantKey, deviceUniqueId, retrofitCallback, url);
    }


    /**
     * Resolves the portal URL, using the BaseActivity cache when present, then posts the ticket
     * body.
     */
    public void createSupportTicket(Context context, DAO dao, String body, RetrofitCallBack retrofitCallback) {
        getPortalBaseUrl(context, dao, url -> createSupportTicket2(context, body, retrofitCallback, url));
    }
    private void createSupportTicket2(Context context, String body, RetrofitCallBack retrofitCallback, Object url) {
            // The body String is sent as raw JSON through the upload-transaction client. The
            // header here is the V1 PRT auth value, not the V2 portal value that most other
            // requests use.
            RequestBody reqBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiInterface = AppClient.getRetrofitUploadTransaction(context, (String) url).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put("Authorization", ApiPath.getV1PRTAuthHeader());
            Call<ResponseBody> call = apiInterface.createSupportTicket(ApiPath.getCreateSupportTicketApiPath(), myHeaders, reqBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallback.onSuccess(response.code(), response);
                        } else {
                            retrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder. Note that its parameter order differs from the private step's.
     */
    static void createSupportTicket2(Context context, NetworkCall networkCall, RetrofitCallBack retrofitCallback, Object url, String body) {
        networkCall.createSupportTicket2(context, body, retrofitCallback, url);
    }

    /**
     * Posts a transaction JSON to the portal and reports the result as a "success" or "failure"
     * string plus a detail object through MultiStatusCallBack. It opens the DAO itself from the
     * context instead of taking one as a parameter.
     */
    public void uploadTransactionData(Context context, String request_json, boolean sendGiftApi, MultiStatusCallBack multiStatusCallBack) {


      getPortalBaseUrl(context, AppDatabase.getDatabase(context).dao(), url -> {
          RequestBody body = RequestBody.create(MediaType.parse("application/json"), request_json);
          Utils.logPrint('I',"url net"+url);
          Map<String, String> myHeaders = new HashMap<>();
          myHeaders.put("Authorization", ApiPath.getV2PortalAuthHeader());
          Call<ResponseBody> call;
          // sendGiftApi switches between the gift-transaction and regular transaction paths. The
          // headers, body and timeout are the same for both.
          if (sendGiftApi) {
              call = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class).uploadGiftTransaction(ApiPath.getUploadGiftTransactionApiPath(), myHeaders, body);

          } else {
              call = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class).uploadTransaction(ApiPath.getUploadTransactionApiPath(), myHeaders, body);

          }

          call.enqueue(new Callback<ResponseBody>() {
              @Override
              public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                  if (response.isSuccessful()) {
                      Utils.logPrint('I',"onResponse First Success-----------------");
                      // On success the detail is an empty String, so callers should branch on the
                      // status word, not on the detail.
                      multiStatusCallBack.getStatus("success", "");
                  } else {
                      try {
                          Utils.logPrint('I',"onResponse First 1 ERROR-----------------"+response.message());
                          // When an error body exists, the whole Response is passed so the caller
                          // can read it. Otherwise only the HTTP reason phrase is sent.
                          if (response.errorBody() != null) {
                              multiStatusCallBack.getStatus("failure", response);
                          } else {
                              multiStatusCallBack.getStatus("failure", response.message());
                          }
                      } catch (Exception e) {
                          Utils.logPrint('I',"onResponse First 2 ERROR-----------------" + Utils.stackTraceToString(e));
                          multiStatusCallBack.getStatus("failure", e.getMessage());
                          Utils.logPrint('E', Utils.stackTraceToString(e));

                      }
                  }
              }

              @Override
              public void onFailure(Call<ResponseBody> call, Throwable t)
              {
                  Utils.logPrint('I',"onResponse First 3 ERROR-----------------"+Utils.stackTraceToString(t));
                  try {
                      // The raw Throwable message is passed here, which can be null, rather than
                      // the localized text from handleError that the RetrofitCallBack paths use.
                      multiStatusCallBack.getStatus("failure", t.getMessage());
                  } catch (Exception e) {
                      multiStatusCallBack.getStatus("failure", e.getMessage());
                      Utils.logPrint('I',"eEXCEPTION First 4-----------------" + Utils.stackTraceToString(e));
                  }
                  call.cancel();
              }
          });
      });

    }


    /**
     * Resolves the portal URL and uploads an alternative-transaction JSON, reporting through
     * MultiStatusCallBack like uploadTransactionData.
     */
    public void uploadAlternativeTxnData( Context context,DAO dao,  String request_json, MultiStatusCallBack multiStatusCallBack) {

        getPortalBaseUrl(context, dao, url -> uploadAlternativeTxnData2(context, request_json, multiStatusCallBack, url));
    }
    /**
     * Uses the same success and failure reporting as uploadTransactionData: an empty String on
     * success, the Response when an error body exists, otherwise the reason phrase. The endpoint
     * is the alternative-transaction path.
     */
    private void uploadAlternativeTxnData2(Context context, String request_json, MultiStatusCallBack multiStatusCallBack, Object url) {
            RequestBody body = RequestBody.create(MediaType.parse("application/json"), request_json);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put("Authorization", ApiPath.getV2PortalAuthHeader());

            Call<ResponseBody> call = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class).uploadAlternativeTxn(ApiPath.getUploadAlternativeTxnApiPath(), myHeaders, body);

            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        multiStatusCallBack.getStatus("success", "");
                    } else {
                        try {
                            if (response.errorBody() != null) {
                                multiStatusCallBack.getStatus("failure", response);
                            } else {
                                multiStatusCallBack.getStatus("failure", response.message());
                            }
                        } catch (Exception e) {
                            multiStatusCallBack.getStatus("failure", e.getMessage());
                            Utils.logPrint('E', Utils.stackTraceToString(e));

                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        // Reports the Throwable's own message, not a handleError result, so the
                        // detail may be null.
                        multiStatusCallBack.getStatus("failure", t.getMessage());
                    } catch (Exception e) {
                        multiStatusCallBack.getStatus("failure", e.getMessage());
                        Utils.logPrint('E', Utils.stackTraceToString(e));
                    }
                    call.cancel();
                }
            });
    }
    /**
     * Static forwarder to uploadAlternativeTxnData2 for a caller with a resolved URL.
     */
    static void uploadAlternativeTxnData2(NetworkCall networkCall, String request_json, Context context, MultiStatusCallBack multiStatusCallBack, Object url) {
        networkCall.uploadAlternativeTxnData2(context, request_json, multiStatusCallBack, url);
    }

    /**
     * Resolves the portal URL and fetches one page of invoices. Which endpoint is used depends on
     * the request's filter flag and on paymentMode.
     */
    public void getInvoiceList(Context context,DAO dao,InvoiceListReq invoiceListReq, String paymentMode, RetrofitUpdateCallBack retrofitCallback) {
        getPortalBaseUrl(context, dao, url -> getInvoiceList2(context, invoiceListReq, paymentMode, retrofitCallback, url));
    }
    /**
     * The three log lines only trace the inputs that choose the endpoint. All six endpoints share
     * the same path string, header, page, size, tpn, query, status and sort.
     */
    private void getInvoiceList2(Context context, InvoiceListReq invoiceListReq, String paymentMode, RetrofitUpdateCallBack retrofitCallback, Object url) {
        ApiInterface apiService = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
        boolean isFilter=invoiceListReq.isFilter();
        Utils.logPrint('E',"query: " +paymentMode);
        Utils.logPrint('E',"invoiceListReq.getQueryString(): " +invoiceListReq.getQueryString());
        Utils.logPrint('E',"isFilter: " +isFilter);
        String getAllInvoicePosApi= ApiPath.getGetAllInvoicePos();
        Map<String, String> myHeaders = new HashMap<>();
        myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
        Call<ResponseBody> call=null;

        // The choice works like a table. For isFilter true with paymentMode "Email",
        // equalsIgnoreCase matches, so getFilteredEmailItem is used. With a null or blank
        // paymentMode, the plain invoice endpoint of that branch is used. Only the filtered
        // variants also send isFilter itself.
        if(isFilter)
        {
            if(Utils.checkStringValue(paymentMode) && paymentMode.equalsIgnoreCase("phone")) {
                call = apiService.getFilteredPhoneItem(getAllInvoicePosApi,myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), isFilter, invoiceListReq.getSort());
            }
            else if(Utils.checkStringValue(paymentMode) && paymentMode.equalsIgnoreCase("email"))
            {
                call = apiService.getFilteredEmailItem(getAllInvoicePosApi,myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), isFilter, invoiceListReq.getSort());
            }
            else {
                call = apiService.refreshInvoiceItem(getAllInvoicePosApi,myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), isFilter, invoiceListReq.getSort());
            }
        }
        else {
            if(Utils.checkStringValue(paymentMode) && paymentMode.equalsIgnoreCase("phone")) {
                call = apiService.getPhoneList(getAllInvoicePosApi, myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), invoiceListReq.getSort());
            }
            else if(Utils.checkStringValue(paymentMode) && paymentMode.equalsIgnoreCase("email"))
            {
                call = apiService.getEmailList(getAllInvoicePosApi,myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), invoiceListReq.getSort());
            }
            else {
                call = apiService.getInvoicesList(getAllInvoicePosApi,myHeaders, invoiceListReq.getPage(), invoiceListReq.getSize(), invoiceListReq.getTpn(), invoiceListReq.getQueryString(), invoiceListReq.getStatus(), invoiceListReq.getSort());
            }

        }
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        retrofitCallback.onSuccess(response.code(), response);
                    } else {
                        retrofitCallback.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retrofitCallback.onFailure(0, handleError(t));
                    call.cancel();
                }
            });
            // The call is handed over after enqueue so the invoice screen can cancel a page
            // request in flight.
            retrofitCallback.getCall(call);
        }
    }
    /**
     * Static forwarder to getInvoiceList2 for a caller with a resolved URL.
     */
    static void getInvoiceList2(NetworkCall networkCall, Context context, InvoiceListReq invoiceListReq, String paymentMode, RetrofitUpdateCallBack retrofitCallback, Object url) {
        networkCall.getInvoiceList2(context, invoiceListReq, paymentMode, retrofitCallback, url);
    }

    /**
     * Resolves the portal URL and downloads the image named by body, reporting through
     * RetrofitImageCallBack.
     */
    public void downloadImage(Context context, DAO dao,String body, RetrofitImageCallBack retrofitCallback) {
        getPortalBaseUrl(context, dao, url -> downloadImage2(context, body, retrofitCallback, url));
    }
    private void downloadImage2(Context context, String body, RetrofitImageCallBack retrofitCallback, Object url) {
        // Passes the literal 60 as the timeout argument instead of
        // Constants.COMMUNICATION_TIMEOUT. body is the path or URL given to downloadImage, and no
        // auth header is added.
        ApiInterface apiService = AppClient.getApiClient(context, (String) url, 60).create(ApiInterface.class);
        Call<ResponseBody> call = apiService.downloadImage(body);
        if (call != null) {
            // Here the call is handed over before enqueue, so the caller may cancel it before it
            // starts.
            retrofitCallback.getCall(call);
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Every HTTP response goes to onSuccess, including 4xx and 5xx, so the caller
                    // must check the code.
                    retrofitCallback.onSuccess(response.code(), response);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retrofitCallback.onFailure(0, handleError(t));
                    call.cancel();
                }
            });
        }
    }
    /**
     * Static forwarder to downloadImage2 for a caller with a resolved URL.
     */
    static void downloadImage2(NetworkCall networkCall, Context context, String body, RetrofitImageCallBack retrofitCallback, Object url) {
        networkCall.downloadImage2(context, body, retrofitCallback, url);
    }

    /**
     * Resolves the portal URL, then fetches details for paymentId through getTxnDetailsApi2.
     */
    public void getTxnDetailsApi(Context context, DAO dao, String paymentId, String body, RetrofitCallBack responseCallBack) {
        getPortalBaseUrl(context, dao, url -> getTxnDetailsApi2(body, context, paymentId, responseCallBack, url));
    }
    /**
     * Loads the Integration row on a background task and accepts it only when it carries an
     * AUTH_TOKEN. Each failure case reports a distinct message through onConfigError.
     */
    public void getIntegrationConfig(Context context, IntegrationConfigCallback callback) {
        try {
            new BackgroundDBTask(asActivityOrNull(context)) {
                @Override
                public Object doInBackground() {
                    // Opens the database from the supplied context, not from mContext, so this
                    // works even before getInstance registers a context.
                    return AppDatabase.getDatabase(context).dao().getIntegData();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof Integration) {
                        Integration integration = (Integration) result;

                        // A row that exists but has no token counts as incomplete. That case gets
                        // a different message from a missing row.
                        if (Utils.checkStringValue(integration.getAUTH_TOKEN())) {

                            callback.onConfigReady(integration);
                        } else {
                            callback.onConfigError("Invalid or incomplete integration config in database.");
                        }
                    } else {
                        callback.onConfigError("Could not fetch integration config from database.");
                    }
                }
            }.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            callback.onConfigError("An exception occurred while fetching config.");
        }
    }

    /**
     * Resolves the portal URL and requests the batch grouping. batch_no is appended to the
     * grouping path, and the other filters are passed as separate request parameters.
     */
    public void getBatchGroupJSON(Context context, DAO dao,String batch_no, String batch_id, String mechantId, String terminalId,String groupedByPaymnetMode, boolean isGroupingByPaymentType, RetrofitCallBack retrofitCallBack) {
        getPortalBaseUrl(context, dao, url -> {
            ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            // The path is a plain concatenation, so a batch_no of 12 gives the grouping path
            // followed directly by 12. Any separator must already be in ApiPath.
            Call<ResponseBody> call = apiInterface.getGroupingBatch(ApiPath.getGroupingBatchApiPath()+batch_no, myHeaders, batch_id, mechantId, terminalId,groupedByPaymnetMode, isGroupingByPaymentType);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallBack.onSuccess(response.code(),response);
                        } else {
                            retrofitCallBack.onFailure(response.code(), response);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
        });
    }

    /**
     * Like getBatchGroupJSON, but calls the batch-details-filter endpoint and also sends
     * isZeroSettlement.
     */
    public void getBatchDetailsFilter(Context context, DAO dao,String batch_no, String batch_id, String mechantId,String isZeroSettlement ,String terminalId, String groupedByPaymnetMode, boolean isGroupingByPaymentType, RetrofitCallBack retrofitCallBack) {
        getPortalBaseUrl(context, dao, url -> {
            ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            // Arguments follow the signature's order, with isZeroSettlement before terminalId.
            // Swapping the two String parameters would not be caught by the compiler.
            Call<ResponseBody> call = apiInterface.getBatchDetailsFilter(ApiPath.getBatchDetailsFilterApiPath()+batch_no, myHeaders, batch_id, mechantId, isZeroSettlement,terminalId,groupedByPaymnetMode,isGroupingByPaymentType);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallBack.onSuccess(response.code(),response);
                        } else {
                            retrofitCallBack.onFailure(response.code(), response);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
        });
    }

    /**
     * Resolves the portal URL and fetches the open batch with the given batch_id.
     */
    public void getBatchJSON(Context context, DAO dao,String batch_id, RetrofitCallBack retrofitCallBack) {
        getPortalBaseUrl(context, dao, url -> getBatchJSON2(context, batch_id, retrofitCallBack, url));
    }
    private void getBatchJSON2(Context context, String batch_id, RetrofitCallBack retrofitCallBack, Object url) {
            ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            // batch_id is appended straight onto the open-batch path, and no other parameters are
            // sent.
            Call<ResponseBody> call = apiInterface.getOpenBatchDetails(ApiPath.getOpenBatchDetailsApiPath()+batch_id, myHeaders);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallBack.onSuccess(response.code(),response);
                        } else {
                            retrofitCallBack.onFailure(response.code(), response);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
    }
    /**
     * Static forwarder to getBatchJSON2 for a caller with a resolved URL.
     */
    static void getBatchJSON2(Context context, NetworkCall networkCall, RetrofitCallBack retrofitCallBack, Object url, String batch_id) {
        networkCall.getBatchJSON2(context, batch_id, retrofitCallBack, url);
    }

    /**
     * Resolves the portal URL and fetches tipped transactions for batch_no. The endpoint varies
     * with whether a terminal filter is supplied.
     */
    public void getTippedBatchJSON(Context context, DAO dao,String batch_no, String batch_id, boolean isAutoCloseEnabled, String terminalId,RetrofitCallBack retrofitCallBack) {
        getPortalBaseUrl(context, dao, url -> {
            ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            String tipUrl = ApiPath.getTippedBatchApiPath()+batch_no;
            Call<ResponseBody> call;
            // A usable terminalId switches to the filtered endpoint and sends a fixed true flag
            // with it. Without one, only batch_id and isAutoCloseEnabled are sent.
            if (Utils.checkStringValue(terminalId)) {
                call = apiInterface.getTippedBatchWithFilter(tipUrl, myHeaders, batch_id, isAutoCloseEnabled, terminalId, true);
            } else {
                call = apiInterface.getTippedBatch(tipUrl, myHeaders, batch_id, isAutoCloseEnabled);
            }
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallBack.onSuccess(response.code(),response);
                        } else {
                            retrofitCallBack.onFailure(response.code(), response);
                        }
                    }
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
        });
    }

    /**
     * Resolves the stream URL and posts the app-status JSON body.
     */
    public void updateAppStatus(Context context, DAO dao, String body, RetrofitCallBack retrofitCallback) {
        getStreamBaseUrl(context, dao, url -> updateAppStatus2(body, context, retrofitCallback, url));
    }
    /**
     * The mContext parameter shadows the static field of the same name, so the client here is
     * built with the caller's context.
     */
    private void updateAppStatus2(String body, Context mContext, RetrofitCallBack updateRetrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiInterface.updateAppStatus(ApiPath.getUpdateAppStatusApiPath(), myHeaders, requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            updateRetrofitCallback.onSuccess(response.code(), response);
                        } else {
                            updateRetrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to updateAppStatus2 for a caller with a resolved URL.
     */
    static void updateAppStatus2(Context context, NetworkCall networkCall, RetrofitCallBack retrofitCallback, Object url, String body) {
        networkCall.updateAppStatus2(body, context, retrofitCallback, url);
    }

    /**
     * Resolves the stream URL and posts the body to the device-alerts path through
     * getHBFromServer2.
     */
    public void getHBFromServer(Context context, DAO dao, String body, RetrofitCallBack retrofitCallback) {
        getStreamBaseUrl(context, dao, url -> getHBFromServer2(body, context, retrofitCallback, url));
    }
    /**
     * Sends the JSON body with the V2 portal header. The callback gets onSuccess for 2xx responses
     * and onFailure for other codes or for transport errors.
     */
    private void getHBFromServer2(String body, Context mContext, RetrofitCallBack retrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiInterface.getHBApi(ApiPath.getSendDeviceAlertsApiPath(), myHeaders, requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        retrofitCallback.onSuccess(response.code(), response);
                    } else {
                        retrofitCallback.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retrofitCallback.onFailure(0, handleError(t));
                    call.cancel();
                }
            });

    }
    /**
     * Static forwarder to getHBFromServer2 for a caller with a resolved URL.
     */
    static void getHBFromServer2(Context context, NetworkCall networkCall, RetrofitCallBack retrofitCallback, Object url, String body) {
        networkCall.getHBFromServer2(body, context, retrofitCallback, url);
    }

    /**
     * Resolves the stream URL and posts a parameter request through getParamFromServer2.
     */
    public void getParamFromServer(Context context, DAO dao, String body, RetrofitCallBack retrofitCallback) {
        getStreamBaseUrl(context, dao, url -> getParamFromServer2(body, context, retrofitCallback, url));
    }
    /**
     * Same shape as getHBFromServer2, but the body goes to the param API path.
     */
    private void getParamFromServer2(String body, Context mContext, RetrofitCallBack retrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
        Map<String,String> myHeaders=new HashMap<>();
        myHeaders.put(AUTH,ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiInterface.getParamApi(ApiPath.getParamApiPath(), myHeaders,requestBody);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        retrofitCallback.onSuccess(response.code(), response);
                    } else {
                        retrofitCallback.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    retrofitCallback.onFailure(0, handleError(t));
                    call.cancel();
                }
            });

    }
    /**
     * Static forwarder to getParamFromServer2 for a caller with a resolved URL.
     */
    static void getParamFromServer2(Context context, NetworkCall networkCall, RetrofitCallBack retrofitCallback, Object url, String body) {
        networkCall.getParamFromServer2(body, context, retrofitCallback, url);
    }

    /**
     * The context is cast to Activity, so passing a non-Activity context throws ClassCastException
     * before any lookup runs. The reward-pay base URL is resolved from HostConfig or the
     * build-mode default.
     */
    public void checkRewardPayBinInfo(Context context, DAO dao, String token, String bin, int currency, boolean refreshViaInternet, RetrofitCallBack retrofitCallBack) {
        getRewardPayBaseUrl((Activity) context, dao,
                (url) -> {
                    // token is sent as a bearer credential in the Authorization value. bin,
                    // currency and refreshViaInternet go as request parameters.
                    String rewardToken = "Bearer " + token;
                    ApiInterface apiInterface = AppClient.getApiClient(context, (String) url, 60000).create(ApiInterface.class);
                    Call<ResponseBody> call = apiInterface.rewardPayCheckingBinInfo(rewardToken, bin, currency, refreshViaInternet);
                    if (call != null) {
                    call.enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Every HTTP response, including error codes, reaches onSuccess, so
                            // the caller must inspect response.code().
                            retrofitCallBack.onSuccess(response.code(), response);
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            retrofitCallBack.onFailure(0, handleError(t));
                            call.cancel();
                        }
                    });
                    }
                });
    }

    /**
     * Reads ScreenTimer and HostConfig from the database on every call, using the static mContext.
     * It never reads or fills the BaseActivity caches. The result is the portal URL from
     * HostConfig, or API_BASE_URL.
     */
    public  void getPortalBaseUrls(CallBackBaseUrl callBackBaseUrl) {
        try {
            Activity activity= asActivityOrNull(mContext);
            new BackgroundDBTask(activity) {
                @Override
                public Object doInBackground() {
                    DAO dao = AppDatabase.getDatabase(mContext).dao();
                    ScreenTimer screenTimer = dao.getScreenTimer();
                    if (screenTimer != null) {
                        // A stored timeout of 0 leaves the current global timeout unchanged. A
                        // value of 30000 would replace it for every client built afterward.
                        if (screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                            Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                        }
                    }
                    return dao.getHostConfig();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof HostConfig)
                    {
                        HostConfig hostConfig = (HostConfig) result;
                        if (Utils.checkStringValue(hostConfig.getPortal_url())) {
                            callBackBaseUrl.getStatus(HTTPS + hostConfig.getPortal_url() + '/');
                        } else {
                            callBackBaseUrl.getStatus(API_BASE_URL);
                        }
                    } else
                    {
                        callBackBaseUrl.getStatus(API_BASE_URL);
                    }
                }
            }.execute();
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            callBackBaseUrl.getStatus(API_BASE_URL);
        }
    }

    /**
     * Returns the portal base URL through the callback along one of three paths. With HostConfig
     * and ScreenTimer both cached on BaseActivity, the callback runs synchronously before this
     * method returns. With only HostConfig cached, ScreenTimer is loaded in the background first.
     * With nothing cached, both are loaded and HostConfig is cached. Callers must not assume code
     * after this call runs before the callback.
     */
    public  void getPortalBaseUrl(Context context, DAO dao, CallBackBaseUrl callBackBaseUrl) {
        try {
            // Fully cached path. The DAO is not used, and any HostConfig change in the database is
            // not seen until the cache is replaced.
            if(BaseActivity.getHostConfig()!=null)

            {Utils.logPrint('E',"getPortalBaseUrl from Buffer_OBJ");
                HostConfig hostConfig= BaseActivity.getHostConfig();
                if(BaseActivity.getScreenTimerObject()!=null)
                {
                    ScreenTimer screenTimer= BaseActivity.getScreenTimerObject();
                    Utils.logPrint('E',"getScreenTimerObject from Buffer_OBJ");
                    if(screenTimer!=null) {
                        // Applies the cached timeout before the callback, so the client built in
                        // the callback uses it.
                        if (screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                            Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                        }
                    }
                    if (Utils.checkStringValue(hostConfig.getPortal_url())) {
                        callBackBaseUrl.getStatus(HTTPS + hostConfig.getPortal_url() + '/');
                    } else {
                        callBackBaseUrl.getStatus(API_BASE_URL);
                    }
                }else
                {
                    // HostConfig is cached but ScreenTimer is not. The database read is needed
                    // only for the timeout, and the URL itself comes from the captured cached
                    // HostConfig.
                    new BackgroundDBTask(asActivityOrNull(context)) {
                        @Override
                        public Object doInBackground() {
                            ScreenTimer screenTimer =dao.getScreenTimer();
                            // The read result is cached even when null. A null row keeps later
                            // calls on this path, so the database is read again each time.
                            BaseActivity.setScreenTimerObject(screenTimer);
                            Utils.logPrint('E',"setScreenTimerObject from Buffer_OBJ");
                            if (screenTimer!= null) {
                                if (screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                                    Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();

                                }
                            }
                            return null;
                        }

                        @Override
                        public void onPostExecute(Object result) {

                            if (Utils.checkStringValue(hostConfig.getPortal_url())) {
                                callBackBaseUrl.getStatus(HTTPS + hostConfig.getPortal_url() + '/');
                            } else {
                                callBackBaseUrl.getStatus(API_BASE_URL);
                            }


                        }
                    }.execute();
                }

            }else
            {
                // Nothing is cached. ScreenTimer is taken from the cache when available,
                // HostConfig is read from the DAO, and both end up cached for later calls.
                new BackgroundDBTask(asActivityOrNull(context)) {
                    @Override
                    public Object doInBackground() {

                        ScreenTimer screenTimer;

                        if (BaseActivity.getScreenTimerObject() != null) {
                            screenTimer = BaseActivity.getScreenTimerObject();
                        } else {
                            screenTimer = dao.getScreenTimer();
                            Utils.logPrint('E', "setScreenTimerObject from Buffer_OBJ");
                            BaseActivity.setScreenTimerObject(screenTimer);
                        }

                        if (screenTimer != null && screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                            Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                        }

                        return dao.getHostConfig();
                    }

                    @Override
                    public void onPostExecute(Object result) {
                        if (result instanceof HostConfig) {
                            HostConfig hostConfig = (HostConfig) result;
                            // Caching happens in onPostExecute, so the cache is only filled once
                            // this lookup completes. Lookups started earlier also go to the
                            // database.
                            BaseActivity.setHostConfig(hostConfig);
                            Utils.logPrint('E', "getPortalBaseUrl setHostConfig from Buffer_OBJ");
                            if (Utils.checkStringValue(hostConfig.getPortal_url())) {
                                callBackBaseUrl.getStatus(HTTPS + hostConfig.getPortal_url() + '/');
                            } else {
                                callBackBaseUrl.getStatus(API_BASE_URL);
                            }
                        } else {
                            // Missing HostConfig row: the build-mode portal URL is used and
                            // nothing is cached, so the next call reads the database again.
                            callBackBaseUrl.getStatus(API_BASE_URL);
                        }
                    }
                }.execute();
            }
        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            callBackBaseUrl.getStatus(API_BASE_URL);

        }
    }

    /**
     * Reads HostConfig from the database on each call and returns the payment base URL. This
     * resolver neither reads nor fills the BaseActivity cache.
     */
    public  void getPreSaleBaseUrl(Context context,CallBackBaseUrl callBackBaseUrl) {
        try {
           Activity currentActivity= asActivityOrNull(context);
            new BackgroundDBTask(currentActivity) {
                @Override
                public Object doInBackground() {
                    DAO dao = AppDatabase.getDatabase(context).dao();
                    return dao.getHostConfig();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof HostConfig) {
                        HostConfig hostConfig = (HostConfig) result;
                        // PAY_URL is passed as stored, without the https prefix or trailing slash
                        // that the other resolvers add, so it must already be a complete base URL.
                        // The fallback PAYMENT_BASE_URL already includes /api/.
                        if (Utils.checkStringValue(hostConfig.getPAY_URL())) {
                            callBackBaseUrl.getStatus(hostConfig.getPAY_URL());
                        } else {
                            callBackBaseUrl.getStatus(PAYMENT_BASE_URL);
                        }
                    } else {
                        callBackBaseUrl.getStatus(PAYMENT_BASE_URL);
                    }
                }
            }.execute();

        } catch (Exception e) {
            Utils.logPrint('E', Utils.stackTraceToString(e));
            callBackBaseUrl.getStatus(PAYMENT_BASE_URL);

        }
    }

    /**
     * Mirrors getPortalBaseUrl's three paths, but reads stream_url and falls back to
     * STREAM_BASE_URL. Both resolvers share the BaseActivity caches, so a HostConfig cached by one
     * serves the other.
     */
    public void getStreamBaseUrl(Context context, DAO dao, CallBackBaseUrl callBackBaseUrl) {
        try {
            // Cached path: the callback runs synchronously when ScreenTimer is also cached, after
            // any nonzero timeout has been applied.
            if(BaseActivity.getHostConfig()!=null)
            {
                HostConfig hostConfig= BaseActivity.getHostConfig();
                Utils.logPrint('E',"getStreamBaseUrl from Buffer_OBJ");
                if(BaseActivity.getScreenTimerObject()!=null)
                {
                    ScreenTimer screenTimer= BaseActivity.getScreenTimerObject();
                    Utils.logPrint('E',"getScreenTimerObject from Buffer_OBJ");
                    if(screenTimer!=null) {
                        if (screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                            Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                        }
                    }
                    if (Utils.checkStringValue(hostConfig.getStream_url())) {
                        callBackBaseUrl.getStatus(HTTPS + hostConfig.getStream_url() + '/');
                    } else {
                        callBackBaseUrl.getStatus(STREAM_BASE_URL);
                    }
                }else
                {
                    // Only ScreenTimer is missing. It is loaded and cached, and the callback then
                    // builds the URL from the cached HostConfig captured above.
                    new BackgroundDBTask(asActivityOrNull(context)) {
                        @Override
                        public Object doInBackground() {

                            ScreenTimer screenTimer =dao.getScreenTimer();
                            Utils.logPrint('E',"setScreenTimerObject from Buffer_OBJ");
                            BaseActivity.setScreenTimerObject(screenTimer);
                            if (screenTimer!= null) {
                                if (screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                                    Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                                }
                            }
                            return null;
                        }
                        @Override
                        public void onPostExecute(Object result) {

                            if (Utils.checkStringValue(hostConfig.getStream_url())) {
                                callBackBaseUrl.getStatus(HTTPS + hostConfig.getStream_url() + '/');
                            } else {
                                callBackBaseUrl.getStatus(STREAM_BASE_URL);
                            }


                        }
                    }.execute();
                }

            }else {

            // Nothing is cached. Both objects are read in the background, and HostConfig is cached
            // when found.
            new BackgroundDBTask(asActivityOrNull(context)) {
                @Override
                public Object doInBackground() {
                    ScreenTimer screenTimer;

                    if (BaseActivity.getScreenTimerObject() != null) {
                        screenTimer = BaseActivity.getScreenTimerObject();
                    } else {
                        screenTimer = dao.getScreenTimer();
                        BaseActivity.setScreenTimerObject(screenTimer);
                        Utils.logPrint('E', "setScreenTimerObject from Buffer_OBJ");

                    }
                    if (screenTimer != null && screenTimer.getCOMMNICATION_TIME_OUT() != 0) {
                        Constants.COMMUNICATION_TIMEOUT = screenTimer.getCOMMNICATION_TIME_OUT();
                    }
                    return dao.getHostConfig();
                }

                @Override
                public void onPostExecute(Object result) {
                    if (result instanceof HostConfig) {
                        HostConfig hostConfig = (HostConfig) result;
                        // Storing HostConfig here lets later stream or portal lookups take the
                        // cached path.
                        BaseActivity.setHostConfig(hostConfig);
                        Utils.logPrint('E', "StreamBaseUrl setHostConfig from Buffer_OBJ");
                        if (Utils.checkStringValue(hostConfig.getStream_url())) {
                            callBackBaseUrl.getStatus(HTTPS + hostConfig.getStream_url() + '/');
                        } else {
                            callBackBaseUrl.getStatus(STREAM_BASE_URL);
                        }
                    } else {
                        callBackBaseUrl.getStatus(STREAM_BASE_URL);
                    }

                }
            }.execute();
            }
        } catch (Exception e) {
           // Setup failure still yields STREAM_BASE_URL, so the caller's request proceeds against
           // the default stream host.
           Utils.logPrint('E', Utils.stackTraceToString(e));
            callBackBaseUrl.getStatus(STREAM_BASE_URL);
        }
    }

    /**
     * Resolves the portal URL, then requests an auth token through getPreSaleAuthToken2.
     */
    public void getPreSaleAuthToken(Context context,String body,DAO dao, RetrofitCallBack callBack) {
        getPortalBaseUrl(context, dao, url -> getPreSaleAuthToken2(context, body, callBack, url));
    }


    private void getPreSaleAuthToken2(Context mContext,String body, RetrofitCallBack updateRetrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            String generateAuthTokenPath = ApiPath.getGenerateAuthTokenApiPath();
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            // body is passed as a String, not wrapped in a RequestBody, so the converter
            // registered in AppClient decides how it is serialised.
            Call<ResponseBody> call = apiInterface.getAuthKey(generateAuthTokenPath, myHeaders, body);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            updateRetrofitCallback.onSuccess(response.code(), response);
                        } else {
                            updateRetrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to getPreSaleAuthToken2 for a caller with a resolved URL.
     */
    static void getPreSaleAuthToken2(Context context, NetworkCall networkCall, RetrofitCallBack callBack, Object url, String body) {
        networkCall.getPreSaleAuthToken2(context, body, callBack, url);
    }

  /**
   * Resolves the portal URL and fetches the pre-sale transaction list with the given body.
   */
  public void getPreSaleTxnList(Context context,String body, DAO dao,RetrofitCallBack updateRetrofitCallback) {
      getPortalBaseUrl(context, dao, url -> getPreSaleTxnList2(context, body, updateRetrofitCallback, url));

    }
    /**
     * Sends the body String to the pre-sale path with the V2 portal header. Reporting follows the
     * usual split of HTTP status versus code 0.
     */
    private void getPreSaleTxnList2(Context mContext,String body, RetrofitCallBack updateRetrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            String tranxListPath = ApiPath.getPreSaleApiPath();
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiInterface.getPreSaleList(tranxListPath, myHeaders, body);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            updateRetrofitCallback.onSuccess(response.code(), response);
                        } else {
                            updateRetrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to getPreSaleTxnList2 for a caller with a resolved URL.
     */
    static void getPreSaleTxnList2(Context context, NetworkCall networkCall, RetrofitCallBack callBack, Object url, String body) {
        networkCall.getPreSaleTxnList2(context, body, callBack, url);
    }

    /**
     * Resolves the portal URL and queries the payment status of paymentId. The caller receives the
     * call handle so it can cancel.
     */
    public void getPreSaleTxnStatus(Context context,String paymentId, String body, DAO dao, RetrofitUpdateCallBack updateRetrofitCallback) {
      getPortalBaseUrl(context, dao, url -> getPreSaleTxnStatus2(context, body, paymentId, updateRetrofitCallback, url));

    }
    private void getPreSaleTxnStatus2(Context mContext,String body, String paymentId, RetrofitUpdateCallBack updateRetrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
            ApiInterface apiInterface = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            String status = ApiPath.getQueryPaymentStatus();
            Map<String, String> myHeaders = new HashMap<>();
            // This query authenticates with the V1 PRT header, like createSupportTicket, rather
            // than the V2 portal header.
            myHeaders.put(AUTH, ApiPath.getV1PRTAuthHeader());
            Call<ResponseBody> call = apiInterface.getPreSaleStatus(status, myHeaders, paymentId, body);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            updateRetrofitCallback.onSuccess(response.code(), response);
                        } else {
                            updateRetrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
                // The call is handed over after enqueue, which lets status polling be cancelled
                // while a request is in flight.
                updateRetrofitCallback.getCall(call);
            }

    }
    /**
     * Static forwarder to getPreSaleTxnStatus2 for a caller with a resolved URL.
     */
    static void getPreSaleTxnStatus2(NetworkCall networkCall, Context context, String body, String paymentId, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.getPreSaleTxnStatus2(context, body, paymentId, callBack, url);
    }

    /**
     * Resolves the payment base URL through getPreSaleBaseUrl and posts a form-encoded request for
     * a payment URL.
     */
    public void getPreSaleURL(Context context,String countryCode, String body, RetrofitCallBack responseCallBack) {
        getPreSaleBaseUrl(context, url -> getPreSaleURL2(body, context, countryCode, responseCallBack, url));
    }
    private void getPreSaleURL2(String body, Context mContext, String countryCode, RetrofitCallBack responseCallBack, Object baseUrl) {
        String url=(String)baseUrl;
            // The body must already be form-encoded text such as a=1&b=2. Only the media type is
            // set here, and no encoding happens.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
            String paymentApi = ApiPath.getExternalPaymentTransaction();
            ApiInterface apiService = AppClient.getApiClient(mContext, url, 60000).create(ApiInterface.class);
            // No header map is sent. countryCode is passed to the endpoint along with the
            // payment-transaction path, and the client uses a fixed timeout argument of 60000.
            Call<ResponseBody> call = apiService.getPreSaleURL(paymentApi, countryCode, requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Every HTTP response goes to onSuccess, so the caller must check the
                        // status code.
                        responseCallBack.onSuccess(response.code(), response);

                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        responseCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to getPreSaleURL2 for a caller with a resolved URL.
     */
    static void getPreSaleURL2(NetworkCall networkCall, String body, Context context, String countryCode, RetrofitCallBack callBack, Object url) {
        networkCall.getPreSaleURL2(body, context, countryCode, callBack, url);
    }
   /**
    * Resolves the portal URL and asks the server to resend a receipt by SMS or email.
    */
   public void getReprintSmsOrEmailApi(Context context, DAO dao, String countryCode, String body, RetrofitCallBack responseCallBack) {
         getPortalBaseUrl(context, dao, url -> getReprintSmsOrEmailApi2(body, context, countryCode, responseCallBack, url));
    }

    private void getReprintSmsOrEmailApi2(String body, Context mContext, String countryCode, RetrofitCallBack responseCallBack, Object baseUrl) {
        String url=(String)baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiService = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            // countryCode is appended directly to the path, so a code of US yields the reprint
            // path followed by US.
            String sendReprintSmsEmailApiPath = ApiPath.getSendReprintSmsOrEmailApiPath() + countryCode;
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiService.sendReprintSmsOrEmail(sendReprintSmsEmailApiPath, myHeaders, requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            responseCallBack.onSuccess(response.code(), response);
                        } else {
                            responseCallBack.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        responseCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to getReprintSmsOrEmailApi2 for a caller with a resolved URL.
     */
    static void getReprintSmsOrEmailApi2(NetworkCall networkCall, String body, Context context, String countryCode, RetrofitCallBack callBack, Object url) {
        networkCall.getReprintSmsOrEmailApi2(body, context, countryCode, callBack, url);
    }

    /**
     * Resolves the payment base URL and posts a form-encoded send-link request.
     */
    public void postSendLink(Context context,String countryCode,String body, RetrofitCallBack callBack) {
                getPreSaleBaseUrl(context, url -> postSendLink2(body, context, countryCode, callBack, url));
    }
    /**
     * Same form-encoded pattern as getPreSaleURL2, but uses the configurable communication
     * timeout. Every HTTP response goes to onSuccess.
     */
    private void postSendLink2(String body, Context mContext, String countryCode, RetrofitCallBack callBack , Object baseUrl) {
        String url = (String) baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
            String paymentApi = ApiPath.getSendPaymentLink();
            ApiInterface apiService = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.getSendLinkApiURL(paymentApi, countryCode, requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        callBack.onSuccess(response.code(), response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to postSendLink2 for a caller with a resolved URL.
     */
    static void postSendLink2(NetworkCall networkCall, String body, Context context, String countryCode, RetrofitCallBack callBack, Object url) {
        networkCall.postSendLink2(body, context, countryCode, callBack, url);
    }


    /**
     * Resolves the payment base URL and sends a void request keyed by ackId.
     */
    public void voidTxn(Context context,String ackId, VoidTxnRequest voidtxnRequest, RetrofitUpdateCallBack callBack) {
        getPreSaleBaseUrl(context, url -> voidTxn2(context, ackId, voidtxnRequest, callBack, url));
    }

    private void voidTxn2(Context context,String ackId, VoidTxnRequest voidtxnRequest, RetrofitUpdateCallBack callBack, Object baseUrl) {
        String url=(String)baseUrl;
            ApiInterface apiInterface = AppClient.getApiClient(context, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Call<VoidApiResponse> call = apiInterface.process_void_txn(ApiPath.getProcessIosTxn(), ackId, voidtxnRequest);
            if (call != null) {
                call.enqueue(new Callback<VoidApiResponse>() {
                    @Override
                    public void onResponse(Call<VoidApiResponse> call, Response<VoidApiResponse> response) {
                        if (response.isSuccessful()) {
                            // Typed endpoint. Success passes the parsed VoidApiResponse, and
                            // failure passes the raw error body rather than the Response, so
                            // callers receive different objects than from the ResponseBody-based
                            // methods.
                            callBack.onSuccess(response.code(), response.body());
                        } else {
                            callBack.onFailure(response.code(), response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<VoidApiResponse> call, Throwable t) {
                        callBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to voidTxn2 for a caller with a resolved URL.
     */
    static void voidTxn2(NetworkCall networkCall, Context context, String ackId, VoidTxnRequest voidtxnRequest, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.voidTxn2(context, ackId, voidtxnRequest, callBack, url);
    }


    /**
     * Resolves the payment base URL and sends a tip adjustment for ackId.
     */
    public void tipAdjustTxn(Context context,String ackId, TipAdjustRequest adjustTipRequest,RetrofitUpdateCallBack callBack) {
        getPreSaleBaseUrl(context, url -> tipAdjustTxn2(context, ackId, adjustTipRequest, callBack, url));
    }
    private void tipAdjustTxn2(Context context,String ackId, TipAdjustRequest adjustTipRequest,RetrofitUpdateCallBack callBack, Object baseUrl) {
        String url=(String)baseUrl;
            ApiInterface apiInterface = AppClient.getApiClient(context, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            // Posts to ApiPath.getIposTransact() with a typed response. Reporting matches
            // voidTxn2: the parsed body on success and the error body otherwise.
            Call<TipAdjustResponse> call = apiInterface.processTipAdjust(ApiPath.getIposTransact(), ackId, adjustTipRequest);
            if (call != null) {
                call.enqueue(new Callback<TipAdjustResponse>() {
                    @Override
                    public void onResponse(Call<TipAdjustResponse> call, Response<TipAdjustResponse> response) {
                        if (response.isSuccessful()) {
                            callBack.onSuccess(response.code(), response.body());
                        } else {
                            callBack.onFailure(response.code(), response.errorBody());
                        }
                    }

                    @Override
                    public void onFailure(Call<TipAdjustResponse> call, Throwable t) {
                        callBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to tipAdjustTxn2 for a caller with a resolved URL.
     */
    static void tipAdjustTxn2(NetworkCall networkCall, Context context, String ackId, TipAdjustRequest adjustTipRequest, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.tipAdjustTxn2(context, ackId, adjustTipRequest, callBack, url);
    }

    /**
     * Resolves the payment base URL and checks the status of the transaction identified by ackId.
     */
    public void statusCheckTxn(Context context,String ackId,StatusCheckRequest statusCheckRequest,RetrofitUpdateCallBack callBack) {
        getPreSaleBaseUrl(context, url -> statusCheckTxn2(context, ackId, statusCheckRequest, callBack, url));
    }
    private void statusCheckTxn2(Context context,String ackId,StatusCheckRequest statusCheckRequest,RetrofitUpdateCallBack callBack, Object baseUrl) {
        String url=(String)baseUrl;
        ApiInterface apiInterface= AppClient.getApiClient(context, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
        Call<ResponseBody> call = apiInterface.statusCheck(ApiPath.getIposTransactStatus(),ackId,statusCheckRequest);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (response.isSuccessful()) {
                    callBack.onSuccess(response.code(), response.body());
                } else {
                    // A non-2xx reply is reported as text, not as a Response or error body. For
                    // example, a 500 yields "Server returned error: 500".
                    callBack.onFailure(response.code(), "Server returned error: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callBack.onFailure(0, handleError(t));
            }
        });
    }
    /**
     * Static forwarder to statusCheckTxn2 for a caller with a resolved URL.
     */
    static void statusCheckTxn2(NetworkCall networkCall, Context context, String ackId, StatusCheckRequest statusCheckRequest, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.statusCheckTxn2(context, ackId, statusCheckRequest, callBack, url);
    }
    /**
     * Resolves the payment base URL and submits a settlement request for ackId.
     */
    public void settlementTxn(Context context,String ackId, SettlementTxnRequest settlementTxnRequest,RetrofitUpdateCallBack callBack) {
        getPreSaleBaseUrl(context, url -> settlementTxn2(context, ackId, settlementTxnRequest, callBack, url));
    }
    private void settlementTxn2(Context context,String ackId, SettlementTxnRequest settlementTxnRequest,RetrofitUpdateCallBack callBack, Object baseUrl) {
        String url=(String)baseUrl;
        ApiInterface apiInterface = AppClient.getApiClient(context, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
        // Uses the same ApiPath.getProcessIosTxn() path as voidTxn2. The request object and ackId
        // are what differ, and the parsed SettlementApiResponse goes to onSuccess.
        Call<SettlementApiResponse> call = apiInterface.processSettlement(ApiPath.getProcessIosTxn(), ackId, settlementTxnRequest);
        if (call != null) {
            call.enqueue(new Callback<SettlementApiResponse>() {
                @Override
                public void onResponse(Call<SettlementApiResponse> call, Response<SettlementApiResponse> response) {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.code(), response.body());
                    } else {
                        callBack.onFailure(response.code(), response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<SettlementApiResponse> call, Throwable t) {
                    callBack.onFailure(0, handleError(t));
                    call.cancel();
                }
            });
        }

    }
    /**
     * Static forwarder to settlementTxn2 for a caller with a resolved URL.
     */
    static void settlementTxn2(NetworkCall networkCall, Context context, String ackId, SettlementTxnRequest settlementTxnRequest, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.settlementTxn2(context, ackId, settlementTxnRequest, callBack, url);
    }
    /**
     * The context is cast to Activity, as in checkRewardPayBinInfo, before the reward-pay base URL
     * is resolved.
     */
    public void getRewardPayAccessToken(Context context, DAO dao, String body, RetrofitCallBack callBack) {
        getRewardPayBaseUrl((Activity) context, dao, url -> getRewardPayAccessToken2(context, body, callBack, url));
    }
    private void getRewardPayAccessToken2(Context context, String body, RetrofitCallBack callBack, Object url) {
            // Form-encoded token request with no header map. Every HTTP response reaches
            // onSuccess, and only transport failures go to onFailure.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), body);
            ApiInterface apiService = AppClient.getApiClient(context, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Call<ResponseBody> call = apiService.rewardPayAccessToken(requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        callBack.onSuccess(response.code(), response);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
    }
    /**
     * Static forwarder to getRewardPayAccessToken2 for a caller with a resolved URL.
     */
    static void getRewardPayAccessToken2(Context context, NetworkCall networkCall, RetrofitCallBack callBack, Object url, String body) {
        networkCall.getRewardPayAccessToken2(context, body, callBack, url);
    }
    /**
     * Resolves the stream base URL and starts a file download whose client reports to
     * fileDownloaderListener.
     */
    public void fileDownload(Context context, DAO dao, FileDownloadRequest fileDownloadReq, RetrofitUpdateCallBack updateRetrofitCallback, DownloadListener fileDownloaderListener) {
        getStreamBaseUrl(context, dao, url -> fileDownload2(context, fileDownloaderListener, fileDownloadReq, updateRetrofitCallback, url));
    }

    private void fileDownload2(Context mContext, DownloadListener fileDownloaderListener, FileDownloadRequest fileDownloadReq, RetrofitUpdateCallBack updateRetrofitCallback, Object baseUrl) {
        String url=(String)baseUrl;
        // Uses a separate download client that takes the listener instead of a timeout, so
        // Constants.COMMUNICATION_TIMEOUT is not passed here.
        ApiInterface apiInterface = AppClient.getFileDownloadClient(mContext, url, fileDownloaderListener).create(ApiInterface.class);
        Map<String,String> myHeaders=new HashMap<>();
        myHeaders.put(AUTH,ApiPath.getV2PortalAuthHeader());
        Call<ResponseBody> call = apiInterface.fileDownload(ApiPath.getFileDownloadApiPath(), myHeaders, fileDownloadReq);
        if (call != null) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        updateRetrofitCallback.onSuccess(response.code(), response);
                    } else {
                        updateRetrofitCallback.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A call the caller has cancelled through the handle from getCall reports code
                    // 2003 with an empty message. Other transport errors report code 0 with
                    // handleError's text. This lets the UI tell a user cancel from a failure.
                    if(call.isCanceled())
                    {
                        updateRetrofitCallback.onFailure(2003,"");
                    }
                    else {
                        updateRetrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                }
            });
            // The handle is passed after enqueue. Cancelling it triggers onFailure with isCanceled
            // true, which produces the 2003 path above.
            updateRetrofitCallback.getCall(call);
        }

    }
    /**
     * Static forwarder to fileDownload2 for a caller with a resolved URL.
     */
    static void fileDownload2(NetworkCall networkCall, Context context, DownloadListener fileDownloaderListener, FileDownloadRequest fileDownloadReq, RetrofitUpdateCallBack callBack, Object url) {
        networkCall.fileDownload2(context, fileDownloaderListener, fileDownloadReq, callBack, url);
    }

    /**
     * Same registration check as checkRegisterDevice, but it resolves the URL through
     * getPortalBaseUrl, so it can use the BaseActivity cache. It also builds the client with the
     * supplied context.
     */
    public void checkRegisterDevicess(Context mContext,DAO dao, String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback) {
        getPortalBaseUrl(mContext, dao, url -> checkRegisterDevicess2(mContext, tpn, merchantKey, deviceUniqueId, retrofitCallback, url));
    }
    private void checkRegisterDevicess2(Context mContext, String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback, Object url) {
            ApiInterface apiInterface = AppClient.getApiClient(mContext, (String) url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String,String> myHeaders=new HashMap<>();
            myHeaders.put(AUTH,ApiPath.getV2PortalAuthHeader());
            CheckRegister checkRegister = new CheckRegister(tpn, merchantKey, deviceUniqueId);
            Call<ResponseBody> call = apiInterface.registerDevice(ApiPath.getRegisterValidate(), myHeaders, checkRegister);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            retrofitCallback.onSuccess(response.code(), response);
                        } else {
                            retrofitCallback.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        retrofitCallback.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }
    }
    /**
     * Static forwarder to checkRegisterDevicess2 for a caller with a resolved URL.
     */
    static void checkRegisterDevicess2(NetworkCall networkCall, Context mContext, String tpn, String merchantKey, String deviceUniqueId, RetrofitCallBack retrofitCallback, Object url) {
        networkCall.checkRegisterDevicess2(mContext, tpn, merchantKey, deviceUniqueId, retrofitCallback, url);
    }


    /**
     * paymentId is appended directly to the transaction-details path, and the JSON body is sent
     * with the V2 portal header.
     */
    private void getTxnDetailsApi2(String body, Context mContext, String paymentId, RetrofitCallBack responseCallBack, Object baseUrl) {
        String url=(String)baseUrl;
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body);
            ApiInterface apiService = AppClient.getApiClient(mContext, url, Constants.COMMUNICATION_TIMEOUT).create(ApiInterface.class);
            Map<String, String> myHeaders = new HashMap<>();
            myHeaders.put(AUTH, ApiPath.getV2PortalAuthHeader());
            Call<ResponseBody> call = apiService.getTxnDetails(ApiPath.getTxnDetailsApiPath() + paymentId, myHeaders, requestBody);
            if (call != null) {
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            responseCallBack.onSuccess(response.code(), response);
                        } else {
                            responseCallBack.onFailure(response.code(), response);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        responseCallBack.onFailure(0, handleError(t));
                        call.cancel();
                    }
                });
            }

    }
    /**
     * Static forwarder to getTxnDetailsApi2 for a caller with a resolved URL.
     */
    static void getTxnDetailsApi2(NetworkCall networkCall, String body, Context context, String paymentId, RetrofitCallBack callBack, Object url) {
        networkCall.getTxnDetailsApi2(body, context, paymentId, callBack, url);
    }

    /**
     * Enqueues a call the caller has already built and applies the usual split: onSuccess for 2xx,
     * onFailure with the Response for other codes, and code 0 with handleError's message for
     * transport failures.
     */
    public void sensePassWebService(Context context,Call<ResponseBody> call, RetrofitCallBack callBack) {
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    if (response.isSuccessful()) {
                        callBack.onSuccess(response.code(), response);
                    } else {
                        callBack.onFailure(response.code(), response);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    callBack.onFailure(0, handleError(t));
                    call.cancel();
                }
            });

    }
}
