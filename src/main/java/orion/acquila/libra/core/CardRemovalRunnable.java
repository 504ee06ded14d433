package orion.acquila.libra.core;

/** Checks again, on the main thread, whether the card has left the reader. */
public class CardRemovalRunnable implements Runnable {

    final TransactionManager2 transaction;

    public CardRemovalRunnable(TransactionManager2 transaction) {
        this.transaction = transaction;
    }

    @Override
    public void run() {
        TransactionManager2.runCheckCardRemoval(this.transaction);
    }
}
