/*
 * Adapts SoftPOS callbacks into a custom-response notification: success, error and failure each
 * route through handleCall. Every case the switch handles ends by calling onGetCustomResponse on
 * the owner's listener. Before that, the error and failure cases build a SoftPosError from the
 * callback's arguments and wrap it in a new TransactionResult.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;

import orion.acquila.libra.oa.CustomResponseHandler;

public class ResultForwarder implements SoftPosCallback {
    final CustomResponseHandler owner;
    /**
     * Result supplied at construction; the notification after the switch passes this field to the
     * listener.
     */
    final TransactionResult transactionResult;

    public static TransactionService instance;

    public ResultForwarder(CustomResponseHandler owner, TransactionResult result) {
        this.owner = owner;
        this.transactionResult = result;
    }
    private Object handleCall(int code, Object...args) {
        // Codes whose remainder matches no case return null before the listener is called; matched
        // cases break out to the shared notification below.
        switch (code % (SeededRandom.getIntValue() ^ 0xf9edff39)){
            case 623:
                InternalErrorCodes failureCode = (InternalErrorCodes) args[0];
                String failureMessage = (String) args[1];
                SoftPosError failure = new SoftPosError();
                // The failure carries both the internal error code and its message, set on a fresh
                // SoftPosError.
                failure.setErrorCode(failureCode);
                failure.setInternalErrorMessage(failureMessage);
                TransactionResult failureResult = new TransactionResult();
                failureResult.setTransactionError(failure);
                break;
            case 145:
                int errorCode = (int) args[0];
                int errorSubCode = (int) args[1];
                String errorMessage = (String) args[2];
                SoftPosError errorResult = new SoftPosError();
                // ApiUtils.mapErrorCode combines the error code and sub-code into the single code
                // that SoftPosError stores.
                errorResult.setErrorCode(ApiUtils.mapErrorCode(errorCode, errorSubCode));
                TransactionResult transactionResult = new TransactionResult();
                transactionResult.setTransactionError(errorResult);
                break;
            case 76:
                Object response = args[0];
                break;
            default:
                return null;
        }

        // Reached once per handled callback; owner.listener must be non-null here, or this call
        // throws NullPointerException.
        owner.listener.onGetCustomResponse(transactionResult);
        return null;
    }
    public Object dispatch(int code, Object...args) {
        return handleCall(code, args);
    }
    @Override
    public void onSuccess2(Object response) {
        handleCall(53095, response);
    }

    @Override
    public void onError(int errorCode, int errorSubCode, String errorMessage) {
        handleCall(54397, errorCode, errorSubCode, errorMessage);
    }

    @Override
    public void onFailure(InternalErrorCodes errorCode, String errorMessage) {
        handleCall(120224, errorCode, errorMessage);
    }



}
