/*
 * Routes a receipt print to the routine for the device model given at construction and reports the
 * outcome through an optional PrinterInterface. triggerPrinter checks WizorPOS first and hands it
 * the PrinterMainPojo that BLprinter.getPrintData builds from the stored format string. Otherwise,
 * for Kozen, it resets the once-flags and turns any exception into failure code 2001.
 * getErrorMessageBasedOnCode turns such codes into user-facing strings, and the addSpace helpers
 * pad text with spaces.
 */
package com.bellera.app.top.device.printer;

import android.content.Context;

import com.bellera.app.top.R;
import com.bellera.app.top.business.framereceipt.BLprinter;
import com.bellera.app.top.business.framereceipt.PrinterMainPojo;
import com.bellera.app.top.business.models.printer.PrintBody;
import com.bellera.app.top.utility.Utils;

import java.util.HashMap;
import java.util.List;

@SuppressWarnings( {"unused", "RedundantSuppression"})
public class PrintReceipt {
    private final int PRINT_MAX_ROWS = 1000;
    private Context context;
    private String printFormatResult;
    private PrinterInterface printerInterface = null;
    private boolean printStartedOnce = false;
    private boolean printDoneOnce = false;
    private boolean isPreSale = false;
    private int customHeight = 100;
    private String deviceModel;

    // Right-pads s until it is one character longer than 18, e.g. "APPROVED" (8 characters) gets
    // 11 spaces and becomes 19 characters; strings of 19 or more are returned unchanged. When
    // Utils.checkStringValue rejects s, a fixed padded "DECLINE" string is returned instead.
    private String addSpace(String s) {
        if (Utils.checkStringValue(s)) {
            int textSize = s.length();
            int stringSizeToBe = 18;
            StringBuilder spaces = new StringBuilder();
            while (spaces.length() + textSize <= stringSizeToBe) spaces.append(" ");
            s += spaces;
        } else s = "DECLINE         ";
        return s;
    }

    // Returns n spaces; zero or a negative n gives an empty string.
    private String addSpace(int n) {
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < n; i++) spaces.append(" ");
        return spaces.toString();
    }

    public PrintReceipt(Context context, String printFormatResult, String deviceModel) {
        this.printFormatResult = printFormatResult;
        this.deviceModel = deviceModel;
    }

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public void setCustomHeight(int customHeight) {
        this.customHeight = customHeight;
    }

    // Drops the listener, so callbacks from any print still running are silently ignored
    // afterwards.
    public void clearPrinterBuffer() {
        Utils.logPrint('E', "clearPrinterBuffer Receipt" + printerInterface);
        if (printerInterface != null) printerInterface = null;
    }

    private void onPrintingStarted() {
        if (printerInterface != null) printerInterface.onPrintingStarted();
    }

    private void onPrintDone() {
        if (printerInterface != null) printerInterface.onPrintDone();
    }

    private void onPrintFailed(int errorCode) {
        if (printerInterface != null) printerInterface.onPrintFailed(errorCode);
    }

    // Maps a print error code to a resource string: -4 to the no-paper message, 2002 to the limit
    // title and its description joined by ";\n", and any other code to the generic failure text.
    // So the 2001 from triggerPrinter shows the generic text.
    public String getErrorMessageBasedOnCode(Context context, int printErrorCode) {
        switch (printErrorCode) {
            case -4:
                return context.getResources().getString(R.string.NO_PAPER_ROLL);
            case 2002:
                return context.getResources().getString(R.string.PRINT_LIMIT_EXCEEDED) + ";\n" +
                        context.getResources().getString(R.string.PRINT_LIMIT_EXCEEDED_DES);
            default:
                return context.getResources().getString(R.string.UNABLE_TO_PRINT);
        }
    }

    public void triggerPrinter(Context context) {
        Utils.logPrint('I', "deviceModel::::" + deviceModel);
        // A model that is neither WizorPOS nor Kozen falls through with no print and no callback.
        if (Utils.isWizorPOSModel(deviceModel)) {
            printInWizarPOS(BLprinter.getPrintData(printFormatResult), context);
        } else if (Utils.isKozenPOSModel(deviceModel)) {
            Utils.logPrint('I', "inside kozan method:::");
            try {
                printDoneOnce = false;
                printStartedOnce = false;
                kozenPrintData(context);
            } catch (NullPointerException e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                onPrintFailed(2001);
            } catch (Exception e) {
                Utils.logPrint('E', Utils.stackTraceToString(e));
                onPrintFailed(2001);
            }
        }
    }

    public void kozenPrintData(Context context) {
    }

    public void printInWizarPOS(PrinterMainPojo mainPojo, Context context) {
    }

    private void printForKozen(Context context) {
    }

    private void printKozenData(Context context, List<PrintBody> bodyList, PrintIteratorInterface printIteratorInterface) {
    }

    private void printKozenDataOneByOne(HashMap<String, List<PrintBody>> printBodies) {
    }
}
