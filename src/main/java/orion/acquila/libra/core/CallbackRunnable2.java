/*
 * Runnable that delivers a success result for a CallbackDispatcher. It first notifies the
 * dispatcher's SoftPosCallback delegate if one is set. It then passes the host's request to the
 * host's registered transaction listener, or, when none is registered, hands the dispatcher's data
 * to the host's card controller.
 */
package orion.acquila.libra.core;

public class CallbackRunnable2 implements Runnable {
    final CallbackDispatcher dispatcher;

    public CallbackRunnable2(CallbackDispatcher callbackDispatcher) {
        this.dispatcher = callbackDispatcher;
    }

    private Object executeCallback(int selector, Object... args) {
        // Work happens only when the selector modulo the seeded divisor equals 992; run() passes
        // 24419 for this.
        if (selector % (0xf9edff39 ^ SeededRandom.getIntValue()) != 992) {
            return null;
        }

        // The delegate is optional; when it is null, only the listener or card-controller step
        // runs.
        SoftPosCallback softPosCallback = this.dispatcher.delegate;
        if (softPosCallback != null) {
            softPosCallback.onSuccess2(null);
        }
        if (TransactionManager2.hasTransactionListener(this.dispatcher.host)) {
            TransactionManager2.getTransactionListener(this.dispatcher.host).onSuccess(TransactionManager2.getRequest(this.dispatcher.host));
        } else {
            TransactionManager2.getCardController(this.dispatcher.host).handleData(this.dispatcher.data);
        }
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return executeCallback(selector, args);
    }

    public void run() {
        executeCallback(24419);
    }
}
