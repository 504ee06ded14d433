package com.bellera.app.top.uilayer.cardpresent;

/**
 * Runs on the UI thread and passes an argument (an error message, or a
 * pending alternate flow outcome) to a handler of the given target.
 */
public final class ErrorMessageTask implements Runnable {

    public final Object target;
    public final Object argument;
    public final int kind;

    /**
     * kind fixes the types of both target and argument. Kinds 0, 1 and 2 need a String argument
     * with a CardPresentTapReadyListener, CardPresentTransactionListener and
     * CardPresentReceiptDataListener target respectively. Any other kind needs a
     * UICardPresentScreen with a PendingAlternateFlowOutcome.
     */
    public ErrorMessageTask(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CardPresentTapReadyListener.invokeTapInitErrorUi((CardPresentTapReadyListener) target, (String) argument);
                break;
            case 1:
                CardPresentTransactionListener.runStartTransactionErrorMessage((CardPresentTransactionListener) target, (String) argument);
                break;
            case 2:
                CardPresentReceiptDataListener.runGetReceiptDataError((CardPresentReceiptDataListener) target, (String) argument);
                break;
            default:
                UICardPresentScreen.invokeOnResumeLambda(
                        (UICardPresentScreen) target,
                        (CardPresentUiStateViewModel.PendingAlternateFlowOutcome) argument
                );
                break;
        }
    }
}
