/*
 * Retrofit callback for a lookup request that turns an HTTP outcome into SoftPosCallback calls.
 * Both Retrofit methods pass through dispatchCallback. A network failure reports E101 unless the
 * call was cancelled, and a 2xx response reports success with null. Any other response has its
 * error body parsed and handed, with the request id and tag, to the API provider's error handler
 * under Session.ACTIVATION.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LookupResponseCallback implements Callback<ResponseBody> {

  final TransactionManager2 controller;
  final SoftPosCallback listener;
  /**
   * Id and tag go into the reference list passed to the error handler, id first.
   */
  final String requestId;
  final String requestTag;

  public LookupResponseCallback(TransactionManager2 session, SoftPosCallback callback, String id, String tag) {
    this.controller = session;
    this.listener = callback;
    this.requestId = id;
    this.requestTag = tag;
  }

  @Override
  public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
    dispatchCallback(70283, call, response);
  }

  @Override
  public void onFailure(Call<ResponseBody> call, Throwable t) {
    dispatchCallback(60418, call, t);
  }

  // Routes the call by selector.
  private Object dispatchCallback(int selector, Object... args) {
    // The arm is chosen from the remainder of the selector divided by a runtime SeededRandom value
    // XORed with a constant; an unmatched remainder does nothing.
    int switchKey = selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
    switch (switchKey) {
      case 1: {
        Call call = (Call) args[0];
        Throwable exception = (Throwable) args[1];
        // A cancelled call produces no callback, so cancelling leaves the listener unnotified.
        if (!call.isCanceled()) {
          SoftPosLogger.logStackTrace(exception, false);
          listener.onFailure(InternalErrorCodes.E101, exception.getLocalizedMessage());
        }
        return null;
      }
      case 2: {
        Call call = (Call) args[0];
        Response response = (Response) args[1];
        ResponseBody body = (ResponseBody) response.body();
        if (response.isSuccessful()) {
          // Success reports null rather than the response body.
          listener.onSuccess2(null);
          return null;
        }
        ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
        ArrayList<Object> referenceInfo = new ArrayList<>();
        referenceInfo.add(requestId);
        referenceInfo.add(requestTag);
        // The listener is passed along so that the error handler reports the failure to it.
        TransactionManager2.getApiProvider(controller).getErrorHandler().handleError(errorResponse, Session.ACTIVATION, referenceInfo, listener);
        return null;
      }
      default:
        return null;
    }
  }

  public Object dispatch(int selector, Object... args) {
    return dispatchCallback(selector, args);
  }
}
