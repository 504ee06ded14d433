/*
 * Turns SoftPosCallback events into one completion call on the session's callback. Each callback
 * method forwards to dispatchImpl with its own key. dispatchImpl reduces the key modulo a divisor
 * derived from SeededRandom and switches on the remainder. Error events build a TransactionResult
 * carrying a SoftPosError together with the session's amount and currency code. The success event
 * forwards the TransactionResult given at construction. A remainder that matches no case returns
 * null, and nothing is notified.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;

public class TransactionCallback implements SoftPosCallback {

    /**
     * Supplies the session from which the amount, currency and completion callback are read.
     */
    final TransactionResultHandler handler;
    /**
     * Returned as is on success and not touched by the error cases.
     */
    final TransactionResult result;

    public TransactionCallback(TransactionResultHandler handler, TransactionResult result) {
        this.handler = handler;
        this.result = result;
    }

    private Object dispatchImpl(int key, Object ... args) {
        // Which case a key reaches depends on the divisor when the call is made. A zero divisor
        // throws ArithmeticException before any case runs.
        int verlag = key % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (verlag) {
            case 145: { // (int) errorCode, (int) DetailedErrorCode, (String) errorMessage
                // These unboxing casts throw ClassCastException or NullPointerException when the
                // arguments are not non-null Integers.
                int errorCode = (int) args[0];
                int detailErrorCode = (int) args[1];
                String errorMessage = (String) args[2];

                SoftPosError softPosError = new SoftPosError();
                // ApiUtils.mapErrorCode folds the status and the detailed status into the single
                // code set on the error.
                softPosError.setErrorCode(ApiUtils.mapErrorCode(errorCode, detailErrorCode));

                TransactionResult eventToSend = new TransactionResult();
                eventToSend.setTransactionError(softPosError);
                // getCode() needs a currency on the session. A null currency would throw here,
                // before onCompleted runs.
                eventToSend.setCurrencyCode(TransactionManager2.getCurrency(handler.session).getCode());
                eventToSend.setAmount(TransactionManager2.getAmount(handler.session));

                TransactionManager2.getCallback(handler.session).onCompleted(eventToSend);
                return null;
            }
            case 623: { // (InternalErrorCodes) internalErrorCode, (String) internalErrorMessage
                InternalErrorCodes internalErrorCode = (InternalErrorCodes) args[0];
                String internalErrorMessage = (String) args[1];

                SoftPosError softPosError = new SoftPosError();
                softPosError.setErrorCode(internalErrorCode);
                // Unlike the status case, this case also copies the message onto the error.
                softPosError.setInternalErrorMessage(internalErrorMessage);

                TransactionResult eventToSend = new TransactionResult();
                eventToSend.setTransactionError(softPosError);
                eventToSend.setAmount(TransactionManager2.getAmount(handler.session));
                eventToSend.setCurrencyCode(TransactionManager2.getCurrency(handler.session).getCode());
                TransactionManager2.getCallback(handler.session).onCompleted(eventToSend);

                return null;
            }
            case 76: { // (Object) success
                Object success = args[0];
                // Completes with the stored result instead of building a new one.
                TransactionManager2.getCallback(handler.session).onCompleted(result);
                return null;
            }
        }
        return null;
    }

    @Override
    public void onSuccess2(Object success) {
        dispatchImpl(8707, success); // success
    }

    @Override
    public void onError(int transactionStatus, int transactionDetailedStatus, String message) {
        this.dispatchImpl(32203, transactionStatus, transactionDetailedStatus, message);
    }

    @Override
    public void onFailure(InternalErrorCodes code, String message) {
        this.dispatchImpl(64739, code, message);
    }

    /**
     * Public entry that passes the key and the argument array straight to dispatchImpl, so callers
     * can reach any case with a suitable key.
     */
    public Object dispatch(int key, Object ... args) {
        return dispatchImpl(key, args);
    }
}
