/*
 * A callback for progress, errors and results. Implementers supply the three abstract methods, and
 * the defaults route alternative names onto them.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface PosCallback {
    void onProgress(int state, int progress, String message);
    void onError(InternalErrorCodes code, String message);
    void onSuccess(Object result, ActionType type);

    // the names the SDK's tasks call these by
    default void onFailure(InternalErrorCodes code, String message) {
        onError(code, message);
    }

    /**
     * Despite its name, this overload with int state and progress reports progress, not an error.
     */
    default void onError(int state, int progress, String message) {
        onProgress(state, progress, message);
    }

    default void reportCodeError(int state, int progress, String message) {
        onProgress(state, progress, message);
    }

    default void onResult(Object result, ActionType type) {
        onSuccess(result, type);
    }

    default void reportResult(Object result, ActionType type) {
        onSuccess(result, type);
    }
}
