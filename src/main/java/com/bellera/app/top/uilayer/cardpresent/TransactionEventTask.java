package com.bellera.app.top.uilayer.cardpresent;

/**
 * Runs on the UI thread and calls one transaction event handler
 * of the given listener, chosen by the action number.
 */
public final class TransactionEventTask implements Runnable {

    public final CardPresentTransactionListener target;
    public final int action;

    public TransactionEventTask(CardPresentTransactionListener target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Action numbers follow the callbacks of CardPresentTransactionListener: 0 card removed, 1
        // go online, 2 read success, 3 detected, 4 completed, 5 timeout, 6 read fail. Any other
        // value, such as the 7 that listener posts, runs the start-transaction-error handler.
        switch (action) {
            case 0:
                CardPresentTransactionListener.runCardRemoved(target);
                break;
            case 1:
                CardPresentTransactionListener.runGoOnline(target);
                break;
            case 2:
                CardPresentTransactionListener.runCardReadSuccess(target);
                break;
            case 3:
                CardPresentTransactionListener.runCardDetected(target);
                break;
            case 4:
                CardPresentTransactionListener.runCompleted(target);
                break;
            case 5:
                CardPresentTransactionListener.runTimeout(target);
                break;
            case 6:
                CardPresentTransactionListener.runCardReadFail(target);
                break;
            default:
                CardPresentTransactionListener.runStartTransactionError(target);
                break;
        }
    }
}
