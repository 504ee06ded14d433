package com.pelriren.softpos;

import com.pelriren.softpos.model.request.FieldFormat;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;

import java.util.HashMap;

import orion.acquila.libra.core.ApiUtils;
import orion.acquila.libra.core.ByteCodec;
import orion.acquila.libra.core.DataField;
import orion.acquila.libra.core.EmvConfig;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosCallback;

class SoftPosReceiptDataCallback implements SoftPosCallback {
    final SoftPosReceiptDataTask task;

    public SoftPosReceiptDataCallback(SoftPosReceiptDataTask task) {
        this.task = task;
    }

    @Override
    public void onSuccess2(Object paramObject) {
        dispatch(97483, new Object[] { paramObject });
    }

    @Override
    public void onError(int paramInt1, int paramInt2, String paramString) {
        dispatch(29737, new Object[] { Integer.valueOf(paramInt1), Integer.valueOf(paramInt2), paramString });
    }

    @Override
    public void onFailure(InternalErrorCodes paramInternalErrorCodes, String paramString) {
        dispatch(36380, new Object[] { paramInternalErrorCodes, paramString });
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
                this.task.listener.onGetReceiptDataError(softPosError);
                return null;
            }
            case 76: {
                EmvConfig emvConfig = (EmvConfig)paramVarArgs[0];
                HashMap<String, String> hashMap = new HashMap<String, String>();
                for (DataField dataField : emvConfig.getEmvElements()) {
                    String str;
                    if (dataField.getFieldFormat() == FieldFormat.HEX) {
                        str = ByteCodec.buildFramedPayload(dataField.getTag());
                    } else {
                        str = dataField.getTag();
                    }
                    hashMap.put(dataField.getValue(), str);
                }
                this.task.listener.onGetReceiptData(hashMap);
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
                this.task.listener.onGetReceiptDataError(softPosError);
                return null;
            }
        }
        return null;
    }
}
