/*
 * Printer listener that deletes the merchant copy through the screen once printing ends. It does
 * this after a successful print and after a failure alike. The start and processing events do
 * nothing.
 */
package com.bellera.app.top.uilayer;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.device.printer.PrinterInterface;

class PrinterCallback implements PrinterInterface {
    final UIAmountEntryScreen screen;

    public PrinterCallback(UIAmountEntryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPrintingStarted() {
    }

    @Override
    public void onPrintProcessing() {
    }

    @Override
    public void onPrintDone() {
        screen.deleteMerchantcp();
    }

    @Override
    public void onPrintFailed(int i) {
        // The failure code is logged as an error before the same cleanup that follows a successful
        // print.
        SoftPosHelpers.logWithInt("Printer---FAILED----", i, 'E');
        screen.deleteMerchantcp();
    }
}
