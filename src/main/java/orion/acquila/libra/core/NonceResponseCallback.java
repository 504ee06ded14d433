package orion.acquila.libra.core;

import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Takes the nonce the backend hands out and asks Play Integrity for a token on it; failures go to the listener.
class NonceResponseCallback implements Callback<SafetyNetResponse> {
    final DeviceInfoUploader owner;

    public NonceResponseCallback(DeviceInfoUploader owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<SafetyNetResponse> call, Response<SafetyNetResponse> response) {
        SafetyNetResponse body = response.body();
        if (response.isSuccessful() && body != null) {
            owner.callback.requestToken(body.getNonce(), owner.listener);
        } else {
            ErrorResponse errorResponse = ApiUtils.parseErrorBody(response);
            owner.listener.reportCodeError(errorResponse.getErrorSubCode(), errorResponse.getErrorCode(), errorResponse.getMessage());
        }
    }

    @Override
    public void onFailure(Call<SafetyNetResponse> call, Throwable throwable) {
        if (!call.isCanceled()) {
            SoftPosLogger.logStackTrace(throwable, false);
            owner.listener.reportFailure(InternalErrorCodes.E104, throwable.getLocalizedMessage());
        }
    }
}
