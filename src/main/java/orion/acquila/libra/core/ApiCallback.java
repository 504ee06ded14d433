/*
 * Retrofit callback for a key-bundle request that passes the outcome to the listener held by the
 * owning PinAppSession. A non-null body on a successful response goes out as a FETCH_KEYS result.
 * Any other response is parsed into sub-code, code and message, and a transport failure is logged
 * and reported as E104.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ApiCallback implements Callback<KeyBundle> {
    final PinAppSession owner;

    public ApiCallback(PinAppSession pinAppSession) {
        owner = pinAppSession;
    }
    @Override
    public void onFailure(Call<KeyBundle> call, Throwable throwable) {
        // A cancelled call reports nothing, so cancelling the request ends it silently.
        if (!call.isCanceled()) {
            SoftPosLogger.logStackTrace(throwable, false);
            PinAppSession.getCallback(owner).onFailure(InternalErrorCodes.E104, throwable.getLocalizedMessage());
        }
    }

    @Override
    public void onResponse(Call<KeyBundle> call, Response<KeyBundle> response) {
        KeyBundle certificateDetail = response.body();

        // A successful response with an empty body is treated as an error and goes through the
        // error-body parser.
        if (response.isSuccessful() && certificateDetail != null) {
            PinAppSession.getCallback(owner).onResult(certificateDetail, ActionType.FETCH_KEYS);
        } else {
            ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);

            PinAppSession.getCallback(owner).onError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
        }
    }
}
