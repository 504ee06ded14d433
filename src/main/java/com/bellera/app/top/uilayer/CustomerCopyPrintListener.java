/*
 * Receives printer callbacks for one receipt copy, merchant or customer as chosen by
 * isCustomerCopy, and drives the owning customer-copy screen through them. Start shows the
 * screen's loader. Done and failure both clear the stored transaction preferences and switch off
 * the same five static button flags in Utils. After that, done closes the print thread, hides the
 * loader and moves on to printExtItems, while failure hands the error code to the screen. Each
 * outcome ends by appending a copy-specific marker to the screen's two static log buffers.
 */
package com.bellera.app.top.uilayer;

import com.pelriren.softpos.SoftPosHelpers;
import com.bellera.app.top.device.printer.PrinterInterface;
import com.bellera.app.top.utility.Utils;

class CustomerCopyPrintListener implements PrinterInterface {
    final UICustomerCopyScreen owner;
    final boolean isCustomerCopy;

    public CustomerCopyPrintListener(UICustomerCopyScreen owner, boolean isCustomerCopy) {
        this.owner = owner;
        this.isCustomerCopy = isCustomerCopy;

    }

    @Override
    public void onPrintingStarted() {
        // Passes 2 to the loader for a customer copy and 1 for a merchant copy.
        owner.showPrintingLoader(true, isCustomerCopy ? 2 : 1);

    }

    @Override
    public void onPrintDone() {

        owner.preference.clearTxnPreferenceData();
        Utils.isNoReceiptenabled = false;
        Utils.isDoneButtonenabled = false;
        Utils.isEmailButtonenabled = false;
        Utils.isSMSButtonenabled = false;
        Utils.isViewPrintButtonenabled = false;
        owner.closePrintingThread(false);
        owner.showPrintingLoader(false, 0);
        Utils.logPrint('I', "print done");
        // The stored merchant copy is deleted only when the print-required setting is on.
        if (Utils.isPrintRequired()) {
            owner.deleteMerchantcp();
        }

        owner.click_button = false;
        UICustomerCopyScreen.print_flag = false;
        Utils.logPrint('I', "TCD:::setUpAndStartPrint:: printExtItems : ");
        // Called after the click and print flags are reset, with the same copy flag this listener
        // was built with.
        owner.printExtItems(isCustomerCopy);

        if (!isCustomerCopy) {
            UICustomerCopyScreen.logCatList.append("Merchantcopy print end").append(", ");
            UICustomerCopyScreen.txnFlowLogList.append("Merchantcopy print end").append(", ");
        } else {
            UICustomerCopyScreen.logCatList.append("CustomerCopy print end").append(", ");
            UICustomerCopyScreen.txnFlowLogList.append("CustomerCopy print end").append(", ");
        }
    }

    @Override
    public void onPrintProcessing() {

    }

    @Override
    public void onPrintFailed(int errorCode) {
        owner.preference.clearTxnPreferenceData();
        Utils.isNoReceiptenabled = false;
        Utils.isDoneButtonenabled = false;
        Utils.isEmailButtonenabled = false;
        Utils.isSMSButtonenabled = false;
        Utils.isViewPrintButtonenabled = false;
        SoftPosHelpers.logWithInt("Printer---FAILED----", errorCode, 'E');
        UICustomerCopyScreen.print_flag = false;
        owner.handleErrorCase(errorCode);
        // Only a failed customer copy clears the screen's customer-copy selection; a failed
        // merchant copy leaves it unchanged.
        if(isCustomerCopy){
            owner.isCustomerCopySelected=false;
        }
        if (!isCustomerCopy) {
            // The code follows the text with no separator, so error 5 on a merchant copy logs
            // "Merchantcopy print failed5, ".
            UICustomerCopyScreen.logCatList.append("Merchantcopy print failed" + errorCode).append(", ");
            UICustomerCopyScreen.txnFlowLogList.append("Merchantcopy print failed" + errorCode).append(", ");
        } else {
            UICustomerCopyScreen.logCatList.append("CustomerCopy print failed" + errorCode).append(", ");
            UICustomerCopyScreen.txnFlowLogList.append("CustomerCopy print failed" + errorCode).append(", ");
        }
    }
}
