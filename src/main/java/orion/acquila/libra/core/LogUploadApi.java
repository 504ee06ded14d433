/*
 * Declares Retrofit endpoints that POST log payloads as JSON bodies and return unexecuted calls,
 * which the caller must run. The single and batch calls share one path, but only the single call
 * sets explicit no-cache and content-type headers.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.model.request.BatchLogEvent;
import com.pelriren.softpos.model.request.LogEventRequest;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LogUploadApi {
    @Headers({"Cache-Control: no-cache", "Content-Type: application/json; charset=UTF-8"})
    @POST("sec/push-log-batch")
    Call<ResponseBody> logEventRequest(@Body LogEventRequest log);

    @POST("sec/push-log-batch")
    Call<ResponseBody> batchLogEventRequest(@Body BatchLogEvent<LogEventRequest> barch);

    @POST("init/push-log-batch")
    Call<ResponseBody> logEventRequestInit(@Body SecureRequest logRequest);
}
