package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface ResultListener {

    void onPayload(Object o, ErrorCode errorCode);

    void onResult(int a, int b, String message);

    void onError(InternalErrorCodes internalErrorCodes, String message);

}
