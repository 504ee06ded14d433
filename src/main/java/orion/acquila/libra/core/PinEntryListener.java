/*
 * Handles PIN entry events for a RequestTask2 session. Both listener callbacks send a fixed code
 * to handleInput, and the case is chosen by that code's remainder against a SeededRandom-derived
 * value. One case ends the PIN wait and decides whether to give control back or cancel; the other
 * builds a PIN TransactionResult from the transaction's PIN data.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.InternalInputListener;
import com.pelriren.softpos.results.PinResult;
import com.pelriren.softpos.results.TransactionResult;

public class PinEntryListener implements InternalInputListener {

    final RequestTask2 session;

    public PinEntryListener(RequestTask2 session) {
        this.session = session;
    }

    private Object handleInput(int opcode, Object... params) {
        switch (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39)) {

            // The pending-PIN flag is cleared first, whatever happens next. A pending request then
            // gets the session listener back. Otherwise, for a non-persistent request with PIN
            // data, this calls onTimeoutOrCancelled, which enters handleInput again.
            case 765:
                TransactionManager2.setPinPending(session.txn, false);

                // A pending request hands control back to the public listener.
                if (TransactionManager2.getPendingRequest(session.txn) != null) {
                    session.txn.setCustomListener(session.listener);
                    return null;
                }

                // A missing request or a persistent one stops here, with only the pending flag
                // changed.
                if (session.request == null || session.request.isPersistent()) {
                    return null;
                }
                if (TransactionManager2.getPinData(session.txn) != null) {
                    onTimeoutOrCancelled();
                }
                return null;

            case 838:
                // Builds the PIN result and delivers it to the listener.
                TransactionResult tr = new TransactionResult();
                tr.setPinResult(new PinResult(TransactionManager2.getEncryptedPin(session.txn),
                        TransactionManager2.getPinKeyId(session.txn),TransactionManager2.getPinData(session.txn)));
                // The session's runDataOnly sets the with-PIN flag. The result is always marked as
                // EMV accepted and reaches the session listener before the log dispatcher.
                tr.setWithPin(session.runDataOnly);
                tr.setEMVAccepted(true);
                session.listener.onGetCustomResponse(tr);
                LogEventDispatcher.getInstance().onTransactionResult(tr);
                return null;

            default:
                return null;
        }
    }

    public Object dispatch(int code, Object... args) {
        return this.handleInput(code, args);
    }

    @Override
    public void onInputCompleted() {
        this.handleInput(114201);
    }

    @Override
    public void onTimeoutOrCancelled() {
        this.handleInput(74818);
    }

}
