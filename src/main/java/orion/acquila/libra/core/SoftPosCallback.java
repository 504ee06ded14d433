/*
 * A callback contract with a success call that takes a data object, an error call that takes a
 * code, a sub-code and a message, and a failure call keyed by InternalErrorCodes. Two default
 * methods forward their arguments to onSuccess2 and onError.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface SoftPosCallback {
    public void onSuccess2(final Object data);

    public void onError(int ec, int sc, String message);

    public void onFailure(InternalErrorCodes errorCode, final String message);

    // Other names its callers use for the same three calls.
    default void onSuccess(Object data) {
        onSuccess2(data);
    }

    default void onProgressUpdated(int ec, int sc, String message) {
        onError(ec, sc, message);
    }
}
