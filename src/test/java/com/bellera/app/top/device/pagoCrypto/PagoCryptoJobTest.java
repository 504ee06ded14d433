package com.bellera.app.top.device.pagoCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.bellera.app.top.Payer;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.time.Duration;

import pago.PagoServer;

/**
 * The crypto option on the card screen gets a token from the auth host with the integration's key, opens a
 * payment on the gateway and shows its QR; the payer pays (on to the customer copy, the payment stored) or declines
 * (the decline screen with the gateway's decline message); a refused account key ends there with the not-started text,
 * the clerk closing the QR with the app's cancelled text, and a payment the payer opened but left past 180 s opens
 * it once with the timeout text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class PagoCryptoJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private PagoServer pago;
    private Object javaPlatform;
    private static final String KEY = "cG9zLWNsaWVudC03NzprNy13YWxsZXQtc2VjcmV0";

    @Before
    public void setUp() throws Exception {
        HomeScreenTerminal.forgetIntegration();
        pago = new PagoServer(Paths.get("stubs/pago/accounts.json"));
        pago.start();
        javaPlatform = RetrofitOnDevice.install();
    }

    @After
    public void tearDown() throws Exception {
        HomeScreenTerminal.forgetIntegration();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        RetrofitOnDevice.restore(javaPlatform);
        pago.stop();
    }

    @Test
    public void payerPaysAndThePaymentIsStored() throws Exception {
        UICardPresentScreen screen = cryptoOptionTapped(KEY);
        String link = Payer.scan();
        assertEquals(200, Payer.open(link, null));
        assertEquals(200, Payer.open(link, "{\"decision\":\"pay\"}"));
        Intent next = Payer.next(screen);
        assertEquals(UICustomerCopyScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(pago.received.toString(), pago.received.get(1).matches("transaction \\S+ 215010004321 12.5"));
        String id = link.substring(link.lastIndexOf('/') + 1);
        WalletTransaction stored = StartTest.onWorker(() -> AppDatabase.getDatabase(screen).dao().getAllWalletTransactions()).stream()
                .filter(row -> id.equals(row.getWalletTransactionNumber())).findFirst().get();
        assertEquals("PAGO", stored.getWalletPaymentMethod());
        assertTrue(stored.getPagoConfirmationCode().matches("[0-9A-F]{8}"));
    }

    @Test
    public void payerDeclinesAndTheDeclineScreenOpens() throws Exception {
        UICardPresentScreen screen = cryptoOptionTapped(KEY);
        String link = Payer.scan();
        assertEquals(200, Payer.open(link, "{\"decision\":\"decline\"}"));
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        assertEquals("Declined by the payer", BaseActivity.getDisplayMsg());
        String id = link.substring(link.lastIndexOf('/') + 1);
        assertTrue(StartTest.onWorker(() -> AppDatabase.getDatabase(screen).dao().getAllWalletTransactions()).stream()
                .noneMatch(stored -> id.equals(stored.getWalletTransactionNumber())));
    }

    @Test
    public void aRefusedAccountKeyOpensTheDeclineScreen() throws Exception {
        UICardPresentScreen screen = cryptoOptionTapped("bm8tc3VjaDprZXk=");
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.could_not_init_txn), BaseActivity.getDisplayMsg());
    }

    @Test
    public void clerkClosesTheQrAndTheDeclineScreenSaysCancelled() throws Exception {
        UICardPresentScreen screen = cryptoOptionTapped(KEY);
        Payer.scan();
        CreditSaleJobTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.imageViewClose));
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.txn_was_canceled), BaseActivity.getDisplayMsg());
    }

    @Test
    public void aPaymentLeftToTimeOutOpensOneDeclineScreen() throws Exception {
        UICardPresentScreen screen = cryptoOptionTapped(KEY);
        assertEquals(200, Payer.open(Payer.scan(), null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(181));
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.txntimeout), BaseActivity.getDisplayMsg());
        for (int i = 0; i < 40; i++) Payer.idle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Guards the confirmation countdown (taxes not charged): its timeout closes the Confirm/Cancel dialog, so Confirm can't start a payment. */
    @Test
    public void aConfirmationLeftToTimeOutClosesItsDialog() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("INTEG.CRYPTO_PAGO", "1", "INTEG.PAGO_TYP", "1", "INTEG.PAGO_API_KEY", KEY,
                "HOST_CONFIG.PAGO_URL", pago.gatewayUrl(), "TRANSACTION.SHOW_TXN_APPROVAL", "0", "TIP_TAX.TAX", "1", "TIP_TAX.LTAX", "2");
        HomeScreenTerminal.typeAndOk(home, "1250");
        Activity breakUp = Robolectric.buildActivity(BreakUpActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        CreditSaleJobTest.tap(breakUp.findViewById(R.id.buttonConfirm));
        UICardPresentScreen screen = CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(breakUp), R.string.dejaBit);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        assertTrue(confirmation.findViewById(R.id.textViewConfirm).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.txntimeout), BaseActivity.getDisplayMsg());
        assertFalse("the timed-out confirmation dialog is still open", confirmation.isShowing());
    }

    /** From the home screen, with that account key: $12.50, OK, then the crypto option of the card screen. */
    private UICardPresentScreen cryptoOptionTapped(String key) throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("INTEG.CRYPTO_PAGO", "1", "INTEG.PAGO_TYP", "1", "INTEG.PAGO_API_KEY", key,
                "HOST_CONFIG.PAGO_URL", pago.gatewayUrl(), "TRANSACTION.SHOW_TXN_APPROVAL", "0");
        new CommonAppPreference(home).putString("pagoAuthUrl", pago.authUrl());
        HomeScreenTerminal.typeAndOk(home, "1250");
        return CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(home), R.string.dejaBit);
    }
}
