/*
 * Stores the arguments of one cardless transaction so that it can run on another thread. run
 * passes a fixed op code to dispatchSend, which calls TransactionService.submitTransaction with
 * the stored values when the remainder selects that branch. All fields are final and set once, so
 * every run submits the same values.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.MtiType;
import com.pelriren.softpos.interfaces.CardlessTransactionListener;

import java.util.Map;

public final class TransactionTask implements Runnable {
    public final TransactionService handler;
    public final CardlessTransactionListener listener;
    public final Map extras;
    public final MtiType mtiType;
    public final String merchantRef;
    public final String reference;

    /**
     * The parameters come in the order submitTransaction takes, which differs from the order the
     * fields are declared.
     */
    public TransactionTask(TransactionService handler, String merchantRef,
                           MtiType mtiType, String reference, Map extras, CardlessTransactionListener listener) {
        this.handler = handler;
        this.merchantRef = merchantRef;
        this.mtiType = mtiType;
        this.reference = reference;
        this.extras = extras;
        this.listener = listener;
    }

    private Object dispatchSend(int op, Object... args) {
        switch (op % (DispatchKey.value() ^ 0xf9edff39)) {
            case 992: TransactionService.submitTransaction(handler, merchantRef, mtiType, reference, extras, listener);
                return null;
        }
        return null;
    }

    public Object dispatch(int op, Object... args) {
        return dispatchSend(op, args);
    }

    @Override
    public final void run() { dispatchSend(105797); }
}
