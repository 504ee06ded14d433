package com.bellera.app.top.device.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import com.bellera.app.top.business.framereceipt.PrinterDataItemPojo;
import com.bellera.app.top.business.framereceipt.PrinterMainPojo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A receipt that a SPIN host sends as markup, as UICustomerCopyScreen.printExtItems prints it: what the terminal's
 * printer (a WizarPOS device, the empty printInWizarPOS) is handed, one line each with its font and alignment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintReceiptJobTest {

    @Test
    public void wizarPrinterGetsEachReceiptLineWithItsFormat() throws Exception {
        String markup = "<L>TVR:</L><R>0000008000</R><BR/><BR/><B><C>Merchant Copy</C></B><BR/>";
        String printData = new PrintDataParserClass().parsePrinterData(markup).toString();
        PrinterMainPojo[] handed = new PrinterMainPojo[1];
        PrintReceipt printReceipt = new PrintReceipt(RuntimeEnvironment.getApplication(), printData, "WIZARPOS Q2") {
            @Override
            public void printInWizarPOS(PrinterMainPojo mainPojo, Context context) {
                handed[0] = mainPojo;
            }
        };
        printReceipt.triggerPrinter(RuntimeEnvironment.getApplication());

        List<PrinterDataItemPojo> lines = handed[0].getBodys();
        assertEquals(3, lines.size());
        assertEquals("L", lines.get(0).getFontPojo().getFont_align());
        assertEquals("space", lines.get(1).getData()); // a blank line is fed as "space"
        assertEquals("Merchant Copy", lines.get(2).getData());
        assertEquals("C", lines.get(2).getFontPojo().getFont_align());
        assertEquals("B", lines.get(2).getFontPojo().getFont_style());
        assertEquals(24, lines.get(2).getFontPojo().getFont_size());
        assertNull(handed[0].getLogos());
    }
}
