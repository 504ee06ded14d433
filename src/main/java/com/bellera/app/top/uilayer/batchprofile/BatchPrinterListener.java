/*
 * Relays printer callbacks for one print job to UIBatchDataActivity, keeping the print type and
 * whether the flow should then go to the settlement screen. On start it marks the activity as
 * printing, disables the printer button and shows the loader for that type. On done or failure it
 * clears the printing flags, re-enables the button, interrupts the printing thread and restarts
 * the idle timer before deciding what comes next.
 */
package com.bellera.app.top.uilayer.batchprofile;

import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.utility.Utils;

class BatchPrinterListener implements PrinterInterface {
        final UIBatchDataActivity batchActivity;
        final String printType;
        final boolean movePage;

        public BatchPrinterListener(
                UIBatchDataActivity batchActivity,
                String printType,
                boolean movePage) {
            this.batchActivity = batchActivity;
            this.printType = printType;
            this.movePage = movePage;
        }

        @Override
        public void onPrintingStarted() {
            batchActivity.isPrinting = true;
            batchActivity.enablePrinterButton(false);
            batchActivity.showPrintingLoader(true, batchActivity.getLoaderCodeBasedOnType(printType), false);
        }

        @Override
        public void onPrintDone() {
            batchActivity.isPrintButtonClicked=false;
            batchActivity.isPrinting = false;
            batchActivity.enablePrinterButton(true);
            batchActivity.closePrintingThread();
            batchActivity.startScreenTimeOutThread();
            // After a full print the user is asked whether to also print details, cash and
            // alternate payments, with movePage passed along; the timer just restarted is stopped
            // while that dialog is up. When that second job finishes, the flow goes to the
            // settlement screen. printType must be non-null, because equalsIgnoreCase is called on
            // it.
            if (printType.equalsIgnoreCase(UIBatchDataActivity.PRINT_EVERYTHING)) {
                batchActivity.stopScreenTimeOutThread();
                batchActivity.confirmationAlertForDetailReport(UIBatchDataActivity.DETAILS_CASH_ALTER_PRINT, movePage);
            } else if (printType.equalsIgnoreCase(UIBatchDataActivity.DETAILS_CASH_ALTER_PRINT)) {
                batchActivity.showPrintingLoader(false, 0, false);
                batchActivity.intentsToNextPage();
            } else {
                batchActivity.showPrintingLoader(false, 0, false);
            }
        }

        @Override
        public void onPrintFailed(int errorCode) {
            batchActivity.isPrintButtonClicked = false;
            batchActivity.isPrinting = false;
            Utils.logPrint('I', "error code" + errorCode);
            batchActivity.closePrintingThread();
            batchActivity.enablePrinterButton(true);
            // The loader stays up with the printer error code as its description, and dismissing
            // it moves on only if movePage is true or the batch is already settled.
            batchActivity.showPrintingLoader(true, errorCode, movePage);
            batchActivity.startScreenTimeOutThread();
        }

        @Override
        public void onPrintProcessing() {

        }
    }
