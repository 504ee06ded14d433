package com.bellera.app.top.business.webservice;

import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.FileDownloadRequest;
import com.bellera.app.top.business.models.UpdgradeAppResponse;
import com.bellera.app.top.business.models.UpgradeAppRequest;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.uilayer.sdk.CheckRegister;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * The backend calls. Portal, stream and pay calls take their path from ApiPath (relative to the
 * base URL) and the Authorization header from the caller; pay calls carry the integration's auth
 * token in the "token" header. SensePass, Pago and reward-pay paths are relative to their own
 * base URLs.
 */
public interface ApiInterface {

    // portal / stream =============================================================================//

    @POST
    Call<UpdgradeAppResponse> getUpdateAppLink(@Url String path, @HeaderMap Map<String, String> headers, @Body UpgradeAppRequest request);

    @GET
    Call<ResponseBody> echoTest(@Url String path);

    @POST
    Call<ResponseBody> registerDevice(@Url String path, @HeaderMap Map<String, String> headers, @Body CheckRegister checkRegister);

    @POST
    Call<ResponseBody> createSupportTicket(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> uploadTransaction(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> uploadGiftTransaction(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> uploadAlternativeTxn(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Call<ResponseBody> getInvoicesList(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                       @Query("tpn") String tpn, @Query("ref") String ref, @Query("status") String status, @Query("sort") String sort);

    @GET
    Call<ResponseBody> getPhoneList(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                    @Query("tpn") String tpn, @Query("phone") String phone, @Query("status") String status, @Query("sort") String sort);

    @GET
    Call<ResponseBody> getEmailList(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                    @Query("tpn") String tpn, @Query("email") String email, @Query("status") String status, @Query("sort") String sort);

    @GET
    Call<ResponseBody> refreshInvoiceItem(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                          @Query("tpn") String tpn, @Query("ref") String ref, @Query("status") String status,
                                          @Query("isFilter") boolean isFilter, @Query("sort") String sort);

    @GET
    Call<ResponseBody> getFilteredPhoneItem(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                            @Query("tpn") String tpn, @Query("phone") String phone, @Query("status") String status,
                                            @Query("isFilter") boolean isFilter, @Query("sort") String sort);

    @GET
    Call<ResponseBody> getFilteredEmailItem(@Url String path, @HeaderMap Map<String, String> headers, @Query("page") int page, @Query("size") int size,
                                            @Query("tpn") String tpn, @Query("email") String email, @Query("status") String status,
                                            @Query("isFilter") boolean isFilter, @Query("sort") String sort);

    @Streaming
    @GET
    Call<ResponseBody> downloadImage(@Url String url);

    @POST
    Call<ResponseBody> getTxnDetails(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Call<ResponseBody> getGroupingBatch(@Url String path, @HeaderMap Map<String, String> headers, @Query("batchId") String batchId,
                                        @Query("startDate") String startDate, @Query("endDate") String endDate,
                                        @Query("appVersion") String appVersion, @Query("isTrackerNumber") boolean isTrackerNumber);

    @GET
    Call<ResponseBody> getBatchDetailsFilter(@Url String path, @HeaderMap Map<String, String> headers, @Query("batchId") String batchId,
                                             @Query("startDate") String startDate, @Query("endDate") String endDate, @Query("filter") String filter,
                                             @Query("appVersion") String appVersion, @Query("isTrackerNumber") boolean isTrackerNumber);

    @GET
    Call<ResponseBody> getOpenBatchDetails(@Url String path, @HeaderMap Map<String, String> headers);

    @GET
    Call<ResponseBody> getTippedBatch(@Url String path, @HeaderMap Map<String, String> headers, @Query("batchId") String batchId,
                                      @Query("isTrackerNumber") boolean isTrackerNumber);

    @GET
    Call<ResponseBody> getTippedBatchWithFilter(@Url String path, @HeaderMap Map<String, String> headers, @Query("batchId") String batchId,
                                                @Query("isTrackerNumber") boolean isTrackerNumber, @Query("appVersion") String appVersion,
                                                @Query("isFilter") boolean isFilter);

    @POST
    Call<ResponseBody> updateAppStatus(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> getHBApi(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> getParamApi(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @POST
    Call<ResponseBody> getAuthKey(@Url String path, @HeaderMap Map<String, String> headers, @Body String body);

    @GET
    Call<ResponseBody> getPreSaleList(@Url String path, @HeaderMap Map<String, String> headers, @Query("tpn") String tpn);

    @GET
    Call<ResponseBody> getPreSaleStatus(@Url String path, @HeaderMap Map<String, String> headers, @Query("tpn") String tpn, @Query("refCode") String refCode);

    @POST
    Call<ResponseBody> sendReprintSmsOrEmail(@Url String path, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @Streaming
    @POST
    Call<ResponseBody> fileDownload(@Url String path, @HeaderMap Map<String, String> headers, @Body FileDownloadRequest fileDownloadRequest);

    // pay =========================================================================================//

    @POST
    Call<ResponseBody> getPreSaleURL(@Url String path, @Header("token") String token, @Body RequestBody body);

    @POST
    Call<ResponseBody> getSendLinkApiURL(@Url String path, @Header("token") String token, @Body RequestBody body);

    @POST
    Call<VoidApiResponse> process_void_txn(@Url String path, @Header("token") String token, @Body VoidTxnRequest request);

    @POST
    Call<TipAdjustResponse> processTipAdjust(@Url String path, @Header("token") String token, @Body TipAdjustRequest request);

    @POST
    Call<ResponseBody> statusCheck(@Url String path, @Header("token") String token, @Body StatusCheckRequest request);

    @POST
    Call<SettlementApiResponse> processSettlement(@Url String path, @Header("token") String token, @Body SettlementTxnRequest request);

    // reward pay ==================================================================================//

    @GET("bin-info")
    Call<ResponseBody> rewardPayCheckingBinInfo(@Header("Authorization") String token, @Query("bin") String bin, @Query("currency") int currency,
                                                @Query("refreshViaInternet") boolean refreshViaInternet);

    @POST("token")
    Call<ResponseBody> rewardPayAccessToken(@Body RequestBody body);

    // SensePass ===================================================================================//

    @POST("accessToken")
    Call<ResponseBody> getAuthTokenApi(@Body RequestBody body);

    @POST("merchants/{merchantId}/branches/{branchId}/devices")
    Call<ResponseBody> getDeviceIdApi(@Header("Authorization") String accessToken, @Path("merchantId") String merchantId,
                                      @Path("branchId") String branchId, @Body RequestBody body);

    @POST("transactions")
    Call<ResponseBody> initTxnApi(@Body RequestBody body);

    @POST("transactions/status")
    Call<ResponseBody> statusMultipleTxnApi(@Body RequestBody body);

    @POST("transactions/{transactionID}/cancel")
    Call<ResponseBody> cancelTxnApi(@Path("transactionID") String transactionID, @Body RequestBody body);

    @POST("transactions/refund")
    Call<ResponseBody> refundTxnApi(@Body RequestBody body);

    @POST(".")
    Call<ResponseBody> commitPayment();

    // Pago ========================================================================================//

    @POST("oauth2/token")
    Call<ResponseBody> getPagoBearerToken(@Header("Authorization") String apiKey, @Body RequestBody body);

    @POST("transactions")
    Call<ResponseBody> initPagoTxnApi(@Header("Authorization") String token, @Body RequestBody body);

    @GET("transactions/{transactionId}")
    Call<ResponseBody> getPagoTxnStatus(@Header("Authorization") String token, @Path("transactionId") String transactionId);
}
