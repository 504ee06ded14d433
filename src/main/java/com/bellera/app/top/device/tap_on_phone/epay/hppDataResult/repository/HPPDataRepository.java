/*
 * Sends the two HPP requests through Retrofit and publishes their outcomes through LiveData: one
 * posts an HPPPayload to fetch HPP data, the other queries payment status by merchant id and
 * reference id. Each public request method sets the progress flag to true, builds a service for
 * its own base URL over one cached OkHttpClient, and enqueues the call. The callbacks clear the
 * flag and post one of four things: the response body, a parsed error body, a ConnectionError
 * mapped from the Throwable, or null. Observers read results through the three getters, which
 * return the same LiveData objects for the life of the repository.
 */
package com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.repository;

import ReportTypes.SpinBuffer;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.apis.HPPDataService;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ConnectionError;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.hpp_result.HppResultRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.htpp_data.HPPRespData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HPPPayload;
import com.bellera.app.top.device.tap_on_phone.epay.util.HPPUtils;
import com.bellera.app.top.device.tap_on_phone.epay.util.HostInfo;
import com.bellera.app.top.device.tap_on_phone.epay.util.NetworkConnectionInterceptor;
import com.bellera.app.top.device.tap_on_phone.epay.util.NoConnectivityException;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import javax.net.ssl.SSLException;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class HPPDataRepository {
    /**
     * Built on first use by getHppDataService and reused for every later request, so its
     * interceptors keep the Context of that first call.
     */
    private OkHttpClient httpClient = null;

    /**
     * Holds the latest HPP data outcome: a response body, an error body parsed into HPPRespData, a
     * connection-error object, or null when nothing usable came back.
     */
    private MutableLiveData<HPPRespData> hppDataMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<HppResultRespData> hppResultMutableLiveData = new MutableLiveData<>();
    /**
     * True while a request is in flight; both request methods share it, so its value reflects
     * whichever call updated it last.
     */
    private MutableLiveData<Boolean> progressbarObservable = new MutableLiveData<>();

    /**
     * Maps a request failure to an HPPRespData that carries only a ConnectionError:
     * NoConnectivityException keeps its own message with code 9, timeouts and refused connections
     * get 10, SSLException gets 11, and any other Throwable gets 12. The order of the checks
     * matters because SSLException and both socket exceptions are IOExceptions and would otherwise
     * land in the code 12 branch.
     */
    private HPPRespData getErrorFromThrowable(Throwable t) {
        HPPRespData respError = new HPPRespData();
        if (t instanceof NoConnectivityException) {
            respError.setConnectionError(new ConnectionError(9, t.getMessage()));
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectException) {
            respError.setConnectionError(new ConnectionError(10, "Connection Timed Out"));
        } else if (t instanceof SSLException) {
            respError.setConnectionError(new ConnectionError(11, "Your connection is not secure,SSL Pinning Error"));
        } else if (t instanceof IOException) {
            respError.setConnectionError(new ConnectionError(12, "Unable to connect,please try later"));
        } else {
            respError.setConnectionError(new ConnectionError(12, "Unable to connect,please try later"));
        }

        return respError;
    }

    /**
     * Uses the same checks and codes as getErrorFromThrowable, but wraps the ConnectionError in an
     * HppResultRespData for the payment status query.
     */
    private HppResultRespData getErrorFromThrowableForHppResult(Throwable t) {
        HppResultRespData respError = new HppResultRespData();
        if (t instanceof NoConnectivityException) {
            respError.setConnectionError(new ConnectionError(9, t.getMessage()));
        } else if (t instanceof SocketTimeoutException || t instanceof ConnectException) {
            respError.setConnectionError(new ConnectionError(10, "Connection Timed Out"));
        } else if (t instanceof SSLException) {
            respError.setConnectionError(new ConnectionError(11, "Your connection is not secure,SSL Pinning Error"));
        } else if (t instanceof IOException) {
            respError.setConnectionError(new ConnectionError(12, "Unable to connect,please try later"));
        } else {
            respError.setConnectionError(new ConnectionError(12, "Unable to connect,please try later"));
        }

        return respError;
    }


    /**
     * A new Retrofit instance is built on every call because the data API and the result API use
     * different base URLs; only the OkHttpClient is cached. Retrofit rejects a base URL that does
     * not end in a slash, so build throws if ENVIRONMENT_URL lacks one.
     */
    private HPPDataService getHppDataService(Context context, String ENVIRONMENT_URL) {
        if (httpClient == null) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // Only request lines and status codes are logged, keeping tokens and payment data out of the log
            logging.level(HttpLoggingInterceptor.Level.BASIC);

            httpClient = new OkHttpClient.Builder()
                    .addInterceptor(logging)
                    .addInterceptor(new NetworkConnectionInterceptor(context))
                    .build();
        }

        Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .baseUrl(ENVIRONMENT_URL).client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit.create(HPPDataService.class);
    }

    /**
     * Posts hppPayload to the HPP data path along with sessionId and publishes the outcome on
     * hppDataMutableLiveData. It calls setValue directly, so it must be called on the main thread.
     */
    public void getHppData(Context context, HostInfo hostInfo,
                           final String sessionId,
                           final HPPPayload hppPayload) {
        progressbarObservable.setValue(true);

        Call<HPPRespData> getHppData = getHppDataService(context,
                hostInfo.getHppDataApiBaseURL()).getHPPData(
                        hostInfo.getHPP_DATA_API_PATH(),
                        sessionId,
                        hppPayload);
        // Retrofit on Android runs these callbacks on the main thread, which setValue requires.
        getHppData.enqueue(new Callback<HPPRespData>() {
            @Override
            public void onResponse(Call<HPPRespData> call, Response<HPPRespData> response) {
                // Cleared before the result is posted, on every path through this callback.
                progressbarObservable.setValue(false);

                if (response.isSuccessful() && response.body() != null) {
                    //Success object - response data
                    hppDataMutableLiveData.setValue(response.body());
                } else if (!response.isSuccessful() && response.errorBody() != null) {
                    //Error - Http response
                    try {
                        // The error body can be read only once; its text is wrapped in SpinBuffer
                        // so that its map can be checked for an "errors" key.
                        SpinBuffer jObjError = new SpinBuffer(response.errorBody().string());
                        HPPUtils.logPrint("-jsonObject--" + jObjError);

                        if (jObjError.map.containsKey("errors")) {
                            Gson gson = new Gson();
                            // The SpinBuffer's string form is parsed back into HPPRespData, so
                            // error responses reach observers in the same type as successful ones.
                            HPPRespData hppRespData = gson.fromJson(String.valueOf(jObjError), HPPRespData.class);
                            hppDataMutableLiveData.setValue(hppRespData);
                        } else {
                            // An error body without an "errors" key is reported as null, the same
                            // as a body that cannot be read.
                            hppDataMutableLiveData.setValue(null);
                        }
                    } catch (Exception e) {
                        // If reading or parsing the error body throws, null is passed for this
                        // response.
                        e.printStackTrace();
                        hppDataMutableLiveData.setValue(null);
                    }
                } else {
                    //Should not come here, but if Success/Failure object is null.
                    hppDataMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<HPPRespData> call, Throwable t) {
                progressbarObservable.setValue(false);
                HPPUtils.logPrint("-onFailure--" + t.getMessage());

                //Error - No connection/SSL Pinning error.
                hppDataMutableLiveData.setValue(getErrorFromThrowable(t));
                call.cancel();
            }
        });
    }

    /**
     * Returns the same instance on every call; getHppData returns nothing, so callers observe this
     * to get its result.
     */
    public LiveData<HPPRespData> getHppLiveData() {
        return hppDataMutableLiveData;
    }

    public LiveData<HppResultRespData> getHppResultDataLiveData() {
        return hppResultMutableLiveData;
    }

    public LiveData<Boolean> getProgressObservable() {
        return progressbarObservable;
    }

    /**
     * Queries payment status for merchantId and xReferenceId with the authorization value from
     * hostInfo, and publishes the outcome on hppResultMutableLiveData. Unlike getHppData, it does
     * not parse an HTTP error body: any unsuccessful response posts null.
     */
    public void getHppResultData(Context context, HostInfo hostInfo,
                                 final String merchantId,
                                 final String xReferenceId) {
        progressbarObservable.setValue(true);

        // Sent as a header map so the Authorization value comes from hostInfo.
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", hostInfo.getQPS_AUTH_HEADER());

        Call<HppResultRespData> getHppResultData = getHppDataService(context,
                hostInfo.getHppResultApiBaseURL()).getQueryPaymentStatus(
                hostInfo.getQPS_API_PATH(),
                headerMap,
                merchantId,
                xReferenceId);

        getHppResultData.enqueue(new Callback<HppResultRespData>() {
            @Override
            public void onResponse(Call<HppResultRespData> call, Response<HppResultRespData> response) {
                progressbarObservable.setValue(false);

                if (response.isSuccessful() && response.body() != null) {
                    //Success object - response data
                    hppResultMutableLiveData.setValue(response.body());
                } else if (!response.isSuccessful() && response.errorBody() != null) {
                    //Error - Http response
                    hppResultMutableLiveData.setValue(null);
                } else {
                    //Should not come here, but if Success/Failure object is null.
                    hppResultMutableLiveData.setValue(null);
                }
            }

            @Override
            public void onFailure(Call<HppResultRespData> call, Throwable t) {
                // Cleared before the mapped connection error is posted, matching the order used in
                // onResponse.
                progressbarObservable.setValue(false);
                HPPUtils.logPrint("-onFailure--" + t.getMessage());

                //Error - No connection/SSL Pinning error.
                hppResultMutableLiveData.setValue(getErrorFromThrowableForHppResult(t));
                call.cancel();
            }
        });
    }
}
