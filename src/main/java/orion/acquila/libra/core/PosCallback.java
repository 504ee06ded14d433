package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface PosCallback {
    void onProgress(int state, int progress, String message);
    void onError(InternalErrorCodes code, String message);
    void onSuccess(Object result, ActionType type);
}
