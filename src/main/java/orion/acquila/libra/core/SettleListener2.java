/*
 * Receives settlement outcomes: a SettleResponse on success, a type, code and message on error, or
 * an internal error code and message on failure.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.model.response.SettleResponse;
import com.pelriren.softpos.utils.InternalErrorCodes;

public interface SettleListener2 {
    public void onSuccess(final SettleResponse settleResponse);
    public void onError(int errorType, final int errorCode, final String message);
    public void onFail(final InternalErrorCodes internalErrorCodes, final String message);
}
