package com.bellera.app.top.business;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.uilayer.BaseActivity;

import ReportTypes.SpinBuffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BLFrameJsonTxnPrintTest {

    @Before
    public void setUp() {
        BaseActivity.initTransactionDetails(); // as BaseActivity.onCreate does
        BaseActivity.setCurrentDate("2025-01-02");
        BaseActivity.setCurrentTime("03:04:05");
        BaseActivity.setInvoiceNumber("000123");
        BaseActivity.setBatchNumber("000007");
        BaseActivity.setTransactionMode("3");
        BaseActivity.setTxnCode(1);
        BaseActivity.setTransactionType(2);
        BaseActivity.setTransactionTitle("DEBIT SALE");
        BaseActivity.setCardType("VISA");
        BaseActivity.setCardMaskPan("4111111111111111");
        BaseActivity.setPinMode("1");
        BaseActivity.setPin("");
        BaseActivity.setDisplayMsg("APPROVED");
        BaseActivity.setRSPCode("00");
    }

    private SpinBuffer frame() {
        Receipt receipt = new Receipt();
        receipt.setHEADER1("SHOP");
        return BLFrameJsonTxnPrint.BLFrameJson(receipt, "A920", new Tip(), false);
    }

    @Test
    public void approvedDebitSaleReceipt() throws Exception {
        SpinBuffer receipt = frame();
        assertEquals("SALE", receipt.getString("title"));
        assertEquals("DEBIT", receipt.getString("label"));
        assertEquals("123", receipt.getString("invoice"));
        assertEquals("000007", receipt.getString("batch"));
        assertEquals("20250102030405", receipt.getString("datetime"));
        assertEquals("4111111111", receipt.getString("maskpan"));
        assertEquals("SHOP", receipt.getArray("header").getObject(0).getString("data"));
        assertEquals(1, receipt.getInt("appMode"));
    }

    @Test
    public void declineAndPartialApprovalDeclineAreMarkedDeclined() throws Exception {
        BaseActivity.setRSPCode("05");
        assertEquals(3, frame().getInt("appMode"));
        BaseActivity.setRSPCode("00");
        BaseActivity.setDisplayMsg("PARTIAL APPROVAL DECLINE");
        assertEquals(3, frame().getInt("appMode"));
    }
}
