package orion.acquila.libra.core;

/** Tries again, on the main thread a moment later, to start the PIN entry while the PIN app is not ready yet. */
public class PinAppRetryRunnable implements Runnable {

    final TransactionManager2 transaction;

    public PinAppRetryRunnable(TransactionManager2 transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        this.transaction.startPinApp();
    }
}
