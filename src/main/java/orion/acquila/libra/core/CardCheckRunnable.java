package orion.acquila.libra.core;

/** Checks again, on the main thread, for the card and the PIN app before the PIN entry starts. */
public class CardCheckRunnable implements Runnable {

    final TransactionManager2 transaction;

    public CardCheckRunnable(TransactionManager2 transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        this.transaction.startPinApp();
    }
}
