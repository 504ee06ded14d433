/*
 * Packs eleven deferred actions on different owner classes into one Runnable type: column picks
 * the action, and row holds the owner, cast to that action's class when run.
 * UIUpdateAppScreenParamThread, for example, posts new DialogTask(9, this) so that its toast is
 * shown from the UI thread.
 */
package com.bellera.app.top.uilayer;

import com.bellera.app.top.uilayer.dialogs.ProgressLoader;

// Runs one of several UI-thread tasks, chosen by the index, on the given owner object.
public final class DialogTask implements Runnable {

    public final int column;
    /**
     * Its runtime type must match column: 0 needs a ClearTraceNoTask, 3 a ProgressLoader, 9 a
     * UIUpdateAppScreenParamThread and 10 or above a UISettlementScreen; a mismatch throws
     * ClassCastException when run.
     */
    public final Object row;

    public DialogTask(int column, Object row) {
        this.column = column;
        this.row = row;
    }

    @Override
    public final void run() {
        switch (this.column) {
            case 0:
                ClearTraceNoTask.runClearTraceNo((ClearTraceNoTask) this.row);
                return;
            case 1:
                AmountEntryAbortDialogClickListener.dispatchClick((AmountEntryAbortDialogClickListener) this.row);
                return;
            case 2:
                AmountEntryAbortButtonClickListener.stopTimeoutAndShowAbort((AmountEntryAbortButtonClickListener) this.row);
                return;
            case 3:
                AmountEntryPinPadTransactionListener.showProgressInfo((ProgressLoader) this.row);
                return;
            case 4:
                ((SplitClickListener) this.row).runShowAlertDialogInfo();
                return;
            case 5:
                ((BatchReportCallback) this.row).runCloseProgressDialog();
                return;
            case 6:
                ParamUpdateRunnable.runParamUnavailableAction((ParamUpdateRunnable) this.row);
                return;
            case 7:
                DeleteTracenoRunnable.deleteTracenoTask((DeleteTracenoRunnable) this.row);
                return;
            case 8:
                ManualEntryStatusCheckListener.runDeferredAction((ManualEntryStatusCheckListener) this.row);
                return;
            case 9:
                ((UIUpdateAppScreenParamThread) this.row).showParamUnavailableMessage();
                return;
            // Column 10 and every value outside 0 to 9, including negatives, land here.
            default:
                UISettlementScreen.runDeferredSettlementAction((UISettlementScreen) this.row);
                return;
        }
    }
}
