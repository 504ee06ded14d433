package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

/** Hands the host's answer to a custom request made during a transaction to the app's listener. */
public class CustomRequestCallback implements SoftPosCallback {
    final TransactionManager2 owner;
    final CustomRequestListener listener;

    public CustomRequestCallback(TransactionManager2 owner, CustomRequestListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onSuccess2(Object data) {
        listener.onGetCustomResponse(data);
    }

    @Override
    public void onError(int errorCode, int subCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(ApiUtils.mapErrorCode(errorCode, subCode));
        error.setInternalErrorCode(errorCode);
        error.setInternalErrorSubCode(subCode);
        error.setInternalErrorMessage(message);
        listener.onCustomRequestError(error);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        SoftPosError error = new SoftPosError();
        error.setErrorCode(errorCode);
        error.setInternalErrorMessage(message);
        listener.onCustomRequestError(error);
    }
}
