/*
 * A Runnable that, when run, passes a fixed code to dispatch. The case that calls
 * TransactionManager2.runDeferred on the held transaction is picked by that code modulo a value
 * from SeedGenerator, and any other remainder does nothing.
 */
package orion.acquila.libra.core;

public class DeferredAction implements Runnable {

    final TransactionManager2 transaction;

    public DeferredAction(TransactionManager2 transactionSession) {
        this.transaction = transactionSession;
    }

    private Object dispatch(int _op, Object... _args) {
        switch (_op % (SeedGenerator.nextInt() ^ 0xf9edff39)) {
            case 992:
                TransactionManager2.runDeferred(this.transaction);
                return null;
            default:
                return null;
        }
    }

    public Object invoke(int _op, Object... _args) {
        return dispatch(_op, _args);
    }

    @Override
    public void run() {
        dispatch(0x1C89E);
    }
}
