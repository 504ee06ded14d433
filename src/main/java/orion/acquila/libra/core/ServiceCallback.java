package orion.acquila.libra.core;

import com.pelriren.softpos.utils.InternalErrorCodes;

public interface ServiceCallback
{
    void onResponse(final Object p0, final ResultCode p1);
    
    void onHttpError(final int p0, final int p1, final String p2);
    
    void onInternalError(final InternalErrorCodes p0, final String p1);
}
