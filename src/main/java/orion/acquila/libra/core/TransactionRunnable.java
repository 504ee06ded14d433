/*
 * Runs a transaction on a worker thread. run passes a fixed selector to handle. When the reduced
 * selector equals 992, handle calls TransactionManager2.handleTransaction with the stored manager,
 * request and listener; otherwise it does nothing.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.interfaces.TransactionListener;

public class TransactionRunnable implements Runnable {
    final TransactionManager2 manager;
    final PinBlockRequest request;
    final TransactionListener listener;

    public TransactionRunnable(final TransactionManager2 manager, final PinBlockRequest request, final TransactionListener listener) {
        this.manager = manager;
        this.request = request;
        this.listener = listener;
    }

    private Object handle(final int selector, final Object... args) {
        if (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39) != 992) {
            return null;
        }
        TransactionManager2.handleTransaction(this.manager, this.request, this.listener);
        return null;
    }

    public Object dispatch(final int selector, final Object... args) {
        return this.handle(selector, args);
    }

    @Override
    public void run() {
        this.handle(56477);
    }
}
