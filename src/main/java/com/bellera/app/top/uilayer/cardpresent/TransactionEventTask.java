package com.bellera.app.top.uilayer.cardpresent;

/**
 * Runs on the UI thread and calls one transaction event handler
 * of the given listener, chosen by the action number.
 */
public final class TransactionEventTask implements Runnable {

    public final UICardPresentScreen$6 target;
    public final int action;

    public TransactionEventTask(UICardPresentScreen$6 target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void run() {
        // Action numbers follow the callbacks of UICardPresentScreen$6: 0 card removed, 1 go
        // online, 2 read success, 3 detected, 4 completed, 5 timeout, 6 read fail. Any other
        // value, such as the 7 that listener posts, runs the start-transaction-error handler.
        switch (action) {
            case 0:
                UICardPresentScreen$6.runCardRemoved(target);
                break;
            case 1:
                UICardPresentScreen$6.runGoOnline(target);
                break;
            case 2:
                UICardPresentScreen$6.runCardReadSuccess(target);
                break;
            case 3:
                UICardPresentScreen$6.runCardDetected(target);
                break;
            case 4:
                UICardPresentScreen$6.runCompleted(target);
                break;
            case 5:
                UICardPresentScreen$6.runTimeout(target);
                break;
            case 6:
                UICardPresentScreen$6.runCardReadFail(target);
                break;
            default:
                UICardPresentScreen$6.runStartTransactionError(target);
                break;
        }
    }
}
