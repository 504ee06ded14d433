package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface ResultListener {

    void onPayload(Object o, ErrorCode errorCode);

    void onResult(int a, int b, String message);

    void onError(InternalErrorCodes internalErrorCodes, String message);

    // the names the SDK's tasks call these by
    default void onFailure(InternalErrorCodes internalErrorCodes, String message) {
        onError(internalErrorCodes, message);
    }

    default void onError(int a, int b, String message) {
        onResult(a, b, message);
    }

    default void onSuccess2(Object o) {
        onPayload(o, ErrorCode.NONE);
    }

}
