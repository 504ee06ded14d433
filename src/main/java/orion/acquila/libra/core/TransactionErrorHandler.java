package orion.acquila.libra.core;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class TransactionErrorHandler implements SoftPosCallback {

    final RequestTask context;

    public TransactionErrorHandler(RequestTask request) {
        this.context = request;
    }

    private Object handleEvent(int opcode, Object... os) {
        // the opcode is reduced by a runtime key to pick the branch
        var opaqueSelector = opcode % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        var selector = opaqueSelector;
        var tag =  selector;
        switch (tag) {
            case 76:
                Object payload =  os[0];

                TransactionManager2.getExecutor(context.target).submit(new TransactionRunnable2(
                        this, payload));
                return null;

            case 623:
                InternalErrorCodes errorCode = (InternalErrorCodes) os[0];
                String message = (String) os[1];
                TransactionManager2.getApduSender(context.target).hasSession();
                TransactionManager2.clearPending(context.target);
                TransactionManager2.setSelectedApp(context.target, null);
                TransactionManager2.setLastResult(context.target, null);
                SoftPosError error = new SoftPosError(errorCode);
                error.setInternalErrorMessage(message);
                TransactionManager2.setError(context.target, error);
                if (!context.retry) {
                    TransactionResult result = new TransactionResult();
                    result.setTransactionError(error);
                    result.setCurrencyCode(TransactionManager2.getCurrency(context.target).getCode());
                    result.setAmount(TransactionManager2.getAmount(context.target));

                    TransactionManager2.getCallback(context.target).onCompleted(result);
                    LogEventDispatcher.getInstance().onTransactionResult(result);
                }
                return null;

            case 145:
                int internalErrorCode = (Integer) os[0];
                int internalErrorSubCode = (Integer) os[1];
                String errorMessage = (String) os[2];
                TransactionManager2.getApduSender(context.target).hasSession();
                TransactionManager2.clearPending(context.target);
                TransactionManager2.setSelectedApp(context.target, null);
                TransactionManager2.setLastResult(context.target, null);
                SoftPosError softPosError = new SoftPosError(InternalErrorCodes.E104);
                softPosError.setInternalErrorCode(internalErrorCode);
                softPosError.setInternalErrorSubCode(internalErrorSubCode);
                softPosError.setInternalErrorMessage(errorMessage);
                TransactionManager2.setError(context.target, softPosError);
                if (!context.retry) {
                    TransactionResult result = new TransactionResult();
                    result.setAmount(TransactionManager2.getAmount(context.target));
                    result.setCurrencyCode(TransactionManager2.getCurrency(context.target).getCode());
                    result.setTransactionError(softPosError);
                    TransactionManager2.getCallback(context.target).onCompleted(result);
                    LogEventDispatcher.getInstance().onTransactionResult(result);
                }
                return null;

            default:
                return null;
        }
    }

    public Object dispatch(int opcode, Object... os) {
        return handleEvent(opcode, os);
    }

    @Override
    public void onSuccess2(Object data) {
        handleEvent(111046, data);
    }

    @Override
    public void onError(int errorCode, int errorInfo, String message) {
        handleEvent(21106, errorCode, errorInfo, message);
    }

    @Override
    public void onFailure(InternalErrorCodes error, String message) {
        handleEvent(107894, error, message);
    }

}
