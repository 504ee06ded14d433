package com.bellera.app.top.device.printer;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import ReportTypes.DailyStatus;
import ReportTypes.SpinBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrintDataParserClassTest {

    @Test
    public void receiptMarkupBecomesOnePrintLinePerBreak() throws Exception {
        String markup = "<L>TVR:</L><R>0000008000</R><BR/><B><C>Cardholder&apos;s Copy</C></B><BR/><BR/><R>$12.00</R><BR/>";
        SpinBuffer printJson = new SpinBuffer(new PrintDataParserClass().parsePrinterData(markup).toString());
        DailyStatus body = printJson.getArray("body");

        assertEquals(4, body.size());
        // Two columns share one 32-character line, the right one ending at the edge.
        assertEquals("TVR:                  0000008000", body.getObject(0).getString("data"));
        assertEquals("L", body.getObject(0).getArray("format").getValue(5));
        assertEquals("N", body.getObject(0).getArray("format").getValue(6));
        assertEquals("Cardholder's Copy", body.getObject(1).getString("data"));
        assertEquals("C", body.getObject(1).getArray("format").getValue(5));
        assertEquals("B", body.getObject(1).getArray("format").getValue(6));
        assertEquals("", body.getObject(2).getString("data"));
        assertEquals("R", body.getObject(3).getArray("format").getValue(5));
    }
}
