/*
 * Turns the SDK's receipt-data result into a tag-to-value map for the ReceiptDataListener of a
 * SoftPosReceiptDataTask. On success, each EMV data field is stored under its tag, and HEX-format
 * values pass through ByteCodec.buildFramedPayload first. Both error shapes become a SoftPosError
 * reported through onGetReceiptDataError, and the raw SDK code pair is mapped to a public code.
 */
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
    public void onSuccess2(Object data) {
        dispatch(97483, new Object[] { data });
    }

    @Override
    public void onError(int errorCode, int errorSubCode, String message) {
        dispatch(29737, new Object[] { Integer.valueOf(errorCode), Integer.valueOf(errorSubCode), message });
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String message) {
        dispatch(36380, new Object[] { errorCode, message });
    }

    public Object invoke(int op, Object... args) {
        return dispatch(op, args);
    }

    // Routes each entry point to its handler by its code.
    private Object dispatch(int op, Object... args) {
        // The seed-derived divisor reduces op; an unmatched remainder returns null and no listener
        // is called.
        switch (op % (SeededRandom.seed() ^ 0xf9edff39)) {
            case 623: {
                // Expects (InternalErrorCodes, String); only the public code and the message are
                // filled in.
                InternalErrorCodes internalErrorCodes = (InternalErrorCodes)args[0];
                String errorMessage = (String)args[1];
                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(internalErrorCodes);
                softPosError.setInternalErrorMessage(errorMessage);
                this.task.listener.onGetReceiptDataError(softPosError);
                return null;
            }
            case 76: {
                // The payload is cast straight to EmvConfig; any other type throws
                // ClassCastException out of the callback.
                EmvConfig emvConfig = (EmvConfig)args[0];
                // A new map is built on each success; an empty element list still produces an
                // empty map, and that map is reported.
                HashMap<String, String> receiptData = new HashMap<String, String>();
                for (DataField dataField : emvConfig.getEmvElements()) {
                    String value;
                    // Only HEX fields are transformed. For example, a HEX field tagged A and a
                    // text field tagged B give A mapped to the framed payload of its value and B
                    // mapped to its value unchanged.
                    if (dataField.getFieldFormat() == FieldFormat.HEX) {
                        value = ByteCodec.buildFramedPayload(dataField.getValue());
                    } else {
                        value = dataField.getValue();
                    }
                    // If two fields share a tag, the later one in iteration order overwrites the
                    // earlier one.
                    receiptData.put(dataField.getTag(), value);
                }
                this.task.listener.onGetReceiptData(receiptData);
                return null;
            }
            case 145: {
                int errorCode = (Integer)args[0];
                int errorSubCode = (Integer)args[1];
                String errorMessage = (String)args[2];
                SoftPosError softPosError = new SoftPosError();
                // The public code is derived from the raw pair, and the raw code, subcode and
                // message are all kept for diagnostics.
                softPosError.setErrorCode(ApiUtils.mapErrorCode(errorCode, errorSubCode));
                softPosError.setInternalErrorCode(errorCode);
                softPosError.setInternalErrorSubCode(errorSubCode);
                softPosError.setInternalErrorMessage(errorMessage);
                this.task.listener.onGetReceiptDataError(softPosError);
                return null;
            }
        }
        return null;
    }
}
