package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface ServiceCallback
{
    void onResponse(final Object p0, final ResultCode p1);
    
    void onHttpError(final int p0, final int p1, final String p2);
    
    void onInternalError(final InternalErrorCodes p0, final String p1);

    // Other names its callers use for the same three calls.
    default void complete(Object p0, ResultCode p1) { onResponse(p0, p1); }

    default void reportResult(Object p0, ResultCode p1) { onResponse(p0, p1); }

    default void notifyStatus(Object p0, ResultCode p1) { onResponse(p0, p1); }

    default void onResult(Object p0, ResultCode p1) { onResponse(p0, p1); }

    default void onError(int p0, int p1, String p2) { onHttpError(p0, p1, p2); }

    default void reportCodeError(int p0, int p1, String p2) { onHttpError(p0, p1, p2); }

    default void fail(InternalErrorCodes p0, String p1) { onInternalError(p0, p1); }

    default void onFailure(InternalErrorCodes p0, String p1) { onInternalError(p0, p1); }

    default void reportFailure(InternalErrorCodes p0, String p1) { onInternalError(p0, p1); }
}
