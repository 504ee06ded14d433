package com.bellera.app.top.uilayer.ui_noreceipt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIReprintReceiptActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portal.PortalServer;

/** Reprint by e-mail: the reprint list opens the e-mail screen for a transaction; the receipt goes out through the portal. */
@RunWith(RobolectricTestRunner.class)
public class EReceiptJobTest {
    private static final String TPN = "215010004321";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    @Test
    public void emailedReceiptReachesThePortalAndShowsSuccess() throws Exception {
        approvedSaleStored("000321", "TX778", "2025-01-02 03:04:05", "$12.00");

        // the reprint list offers the last approved sale; its e-mail choice opens the e-mail screen
        UIReprintReceiptActivity reprint = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get();
        Intent intent = next(reprint, () -> reprint.findViewById(R.id.vrs_emailCardView).performClick());
        assertEquals("reprintEntry", intent.getStringExtra("navigation"));
        UIEmailReceiptActivity screen = Robolectric.buildActivity(UIEmailReceiptActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.er_emailEdt)).setText("buyer@example.com");
        screen.findViewById(R.id.tl_nextLinear).performClick();

        Intent next = next(screen, () -> { });
        assertEquals(UISuccessReceiptActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("reprintEntry", next.getStringExtra("navigation"));
        assertTrue(portal.received.toString(), portal.received.contains(
                "e-receipt " + TPN + ": {\"isPrint\":true,\"email\":\"buyer@example.com\",\"phone\":\"\",\"txId\":\"TX778\"}"));
    }

    /** Reprint by SMS: the number typed on the SMS screen goes out with the picker's country code. */
    @Test
    public void smsReceiptGoesWithTheCountryCode() throws Exception {
        approvedSaleStored("000322", "TX779", "2025-01-02 03:05:06", "$9.00");

        UIReprintReceiptActivity reprint = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get();
        Intent intent = next(reprint, () -> reprint.findViewById(R.id.vrs_SMSCardView).performClick());
        UISMSReceiptActivity screen = Robolectric.buildActivity(UISMSReceiptActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.sr_phoneNumberEdt)).setText("5551234567");
        screen.findViewById(R.id.sr_nextLinear).performClick();

        assertEquals(UISuccessReceiptActivity.class.getName(), next(screen, () -> { }).getComponent().getClassName());
        assertTrue(portal.received.toString(), portal.received.stream().anyMatch(line ->
                line.startsWith("e-receipt " + TPN + ": ") && line.contains("\"phone\":\"+15551234567\"")));
    }

    /** Back from the SMS success page leaves the SMS screen open, and its Next sends to a corrected number. */
    @Test
    public void afterBackFromTheSuccessPageTheSmsScreenSendsAgain() throws Exception {
        approvedSaleStored("000323", "TX781", "2025-01-02 03:05:07", "$8.00");
        UIReprintReceiptActivity reprint = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get();
        UISMSReceiptActivity screen = Robolectric.buildActivity(UISMSReceiptActivity.class,
                next(reprint, () -> reprint.findViewById(R.id.vrs_SMSCardView).performClick())).setup().get();
        ((EditText) screen.findViewById(R.id.sr_phoneNumberEdt)).setText("5551234567");
        screen.findViewById(R.id.sr_nextLinear).performClick();
        Intent shown = next(screen, () -> { });
        UISuccessReceiptActivity success = Robolectric.buildActivity(UISuccessReceiptActivity.class, shown).setup().get();
        success.onBackPressed();
        shadowOf(screen).receiveResult(shown, shadowOf(success).getResultCode(), shadowOf(success).getResultIntent());

        ((EditText) screen.findViewById(R.id.sr_phoneNumberEdt)).setText("5557654321");
        screen.findViewById(R.id.sr_nextLinear).performClick();
        Intent again = next(screen, () -> { });
        assertEquals(UISuccessReceiptActivity.class.getName(), again == null ? null : again.getComponent().getClassName());
        assertTrue(portal.received.toString(), portal.received.stream().anyMatch(line -> line.contains("\"phone\":\"+15557654321\"")));
    }

    /** Reprint from the portal: the sale found by its invoice number shows the approval code the portal holds for it. */
    @Test
    public void aSaleFoundByItsInvoiceShowsItsApprovalCode() throws Exception {
        approvedSaleStored("000330", "TX780", "2025-01-02 03:06:07", "$7.00");
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIReprintReceiptActivity reprint = Robolectric.buildActivity(UIReprintReceiptActivity.class, new Intent(app, UIReprintReceiptActivity.class)).setup().get();
            reprint.findViewById(R.id.arr_invoiceEdt).requestFocus();
            HomeScreenTerminal.type(reprint.findViewById(R.id.vk_bottomSheetKeyBoard), "322");
            reprint.findViewById(R.id.arr_nextLinear).performClick();
            ManualKeyEntryJobTest.waitFor(() -> portal.received.toString().contains("/v2/txn-details/"));
            ManualKeyEntryJobTest.waitFor(() -> { // the one sale found is picked: Next reprints it
                reprint.findViewById(R.id.arr_nextLinear).performClick();
                return ManualKeyEntryJobTest.alertDescription().startsWith("Approval code");
            });
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
        assertEquals("Approval code: 418322", ManualKeyEntryJobTest.alertDescription());
    }

    /** The portal stand-in pointed at, and an approved card sale stored for the terminal (its TPN kept as at start). */
    private void approvedSaleStored(String invoice, String txnId, String dateTime, String amount) throws Exception {
        portal = portalRule.start(app);
        Device.pointAt(app, portal);
        Transaction sale = new Transaction();
        sale.setTransactionTitle("SALE");
        sale.setResponseCode("00");
        sale.setInvoice(invoice);
        sale.setTxnId(txnId);
        sale.setTxnDateTime(dateTime);
        sale.setSumAmount(amount);
        sale.setCardMaskPan("411111******1111");
        sale.setCardType("VISA");
        DAO dao = AppDatabase.getDatabase(app).dao();
        StartTest.onWorker(() -> {
            dao.insertTransaction(sale);
            return null;
        });
        new CommonAppPreference(app).putString("tpn", TPN);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read again from the database, as after a parameter download
    }

    /** The screen the activity starts next, pressing again until it does (its list loads in the background). */
    private static Intent next(Activity activity, Runnable press) throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            press.run();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next;
    }
}
