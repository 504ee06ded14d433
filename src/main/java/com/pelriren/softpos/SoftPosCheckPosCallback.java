package com.pelriren.softpos;

import com.pelriren.softpos.model.response.CustomUIResponse;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.List;

import orion.acquila.libra.core.ApiUtils;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosCheckPosCallback implements SoftPosCallback {
    final SoftPosCheckPosTask task;

    public SoftPosCheckPosCallback(SoftPosCheckPosTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(Object paramObject) {
        dispatch(27202, new Object[] { paramObject });
    }

    @Override
    public void onError(int paramInt1, int paramInt2, String paramString) {
        dispatch(75358, new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), paramString });
    }

    @Override
    public void onFailure(InternalErrorCodes paramInternalErrorCodes, String paramString) {
        dispatch(52409, new Object[] { paramInternalErrorCodes, paramString });
    }

    public Object invoke(int paramInt, Object... paramVarArgs) {
        return dispatch(paramInt, paramVarArgs);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int paramInt, Object... paramVarArgs) {
        switch (paramInt % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 623: {
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes)paramVarArgs[0];
                String str = (String)paramVarArgs[1];
                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(internalErrorCodes);
                softPosError.setInternalErrorMessage(str);
                this.task.listener.onCheckPOSError(softPosError);
                return null;
            }
            case 76: {
                Object param = paramVarArgs[0];
                SoftPosService.isCheckPOSSuccess = true;
                if (param instanceof List) {
                    for (Object object : (List)param) {
                        if (this.task.updateListener != null && object instanceof CustomUIResponse)
                            this.task.updateListener.onUIUpdated((CustomUIResponse)object);
                    }
                }
                this.task.listener.onCheckPOSSuccess();
                return null;
            }
            case 145: {
                int m = (Integer)paramVarArgs[0];
                int n = (Integer)paramVarArgs[1];
                String str = (String)paramVarArgs[2];
                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(ApiUtils.mapErrorCode(m, n));
                softPosError.setInternalErrorCode(m);
                softPosError.setInternalErrorSubCode(n);
                softPosError.setInternalErrorMessage(str);
                this.task.listener.onCheckPOSError(softPosError);
                return null;
            }
        }
        return null;
    }
}
