package com.bellera.app.top.device.sense_pass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.Payer;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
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
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;

import sensepass.SensePassServer;

/**
 * The home screen pairs the terminal with the wallet service; the card screen's wallet option opens a
 * payment over its REST host and shows its QR; the payer approves it (on to the next screen, the payment committed
 * and stored) or cancels it (the decline screen), as the wallet service tells the app over its socket.io channel.
 */
@RunWith(RobolectricTestRunner.class)
public class SensePassWalletJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private SensePassServer wallet;
    private Object javaPlatform;

    @Before
    public void setUp() throws Exception {
        HomeScreenTerminal.forgetIntegration();
        wallet = new SensePassServer(Paths.get("stubs/sensepass/merchants.json"));
        wallet.start();
        javaPlatform = RetrofitOnDevice.install();
    }

    @After
    public void tearDown() throws Exception {
        HomeScreenTerminal.forgetIntegration();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        RetrofitOnDevice.restore(javaPlatform);
        wallet.stop();
    }

    @Test
    public void payerApprovesAndThePaymentIsCommittedAndStored() throws Exception {
        UICardPresentScreen screen = walletOptionTapped();
        String link = Payer.scan();
        Dialog payment = ShadowDialog.getLatestDialog();
        assertTrue(payment.findViewById(R.id.qrCodeImageView).isShown() && payment.findViewById(R.id.loaderGifImg).isShown());
        assertFalse(payment.findViewById(R.id.textViewConfirm).isShown()); // no fee or tax to confirm: no Confirm beside the QR
        assertEquals(200, Payer.open(link, "{\"decision\":\"approve\",\"paymentMethodName\":\"Visa\"}"));
        assertEquals(UICustomerCopyScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        String number = link.substring(link.lastIndexOf('/') + 1);
        assertTrue(wallet.received.toString(), wallet.received.contains("committed " + number));
        assertTrue(wallet.received.toString(), wallet.received.stream().anyMatch(r -> r.matches("transaction " + number + " dev-\\S+ 1899 USD")));
        WalletTransaction stored = StartTest.onWorker(() -> AppDatabase.getDatabase(screen).dao().getAllWalletTransactions()).stream()
                .filter(row -> number.equals(row.getWalletTransactionNumber())).findFirst().get();
        assertEquals("Visa", stored.getWalletPaymentMethod());
        assertTrue(stored.getWalletConfirmationId().matches("C[0-9A-F]{6}"));
    }

    @Test
    public void payerCancelsAndTheDeclineScreenOpens() throws Exception {
        UICardPresentScreen screen = walletOptionTapped();
        String link = Payer.scan();
        assertEquals(200, Payer.open(link, "{\"decision\":\"cancel\"}"));
        assertEquals(UIDeclineScreen.class.getName(), Payer.next(screen).getComponent().getClassName());
        String number = link.substring(link.lastIndexOf('/') + 1);
        assertTrue(StartTest.onWorker(() -> AppDatabase.getDatabase(screen).dao().getAllWalletTransactions()).stream()
                .noneMatch(stored -> number.equals(stored.getWalletTransactionNumber())));
    }

    /** From the home screen (which pairs the terminal): $18.99, OK, then the wallet option of the card screen. */
    private UICardPresentScreen walletOptionTapped() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("INTEG.SEN_PASS", "1", "INTEG.SEN_PASS_TYP", "1",
                "INTEG.CLNT_ID", "terminal-client-5001", "INTEG.CLNT_SERT_ID", "s3cret-5001", "INTEG.MRCHNT_ID", "M-5001",
                "INTEG.BRNCH_ID", "BR-1", "HOST_CONFIG.SENSEPASS_URL", wallet.restUrl(),
                "HOST_CONFIG.SOCKET_SENSEPASS_URL", wallet.socketUrl(), "TRANSACTION.SHOW_TXN_APPROVAL", "0");
        CommonAppPreference preference = new CommonAppPreference(home);
        for (int i = 0; i < 400 && preference.getString("sensePassDeviceAliasKey", "").isEmpty(); i++) Payer.idle();
        HomeScreenTerminal.typeAndOk(home, "1899");
        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        View option = null;
        for (int i = 0; i < 300 && option == null; i++) {
            Payer.idle();
            RecyclerView options = screen.findViewById(R.id.ace_optionsRecyclerView);
            // the wallet's option is the one shown by its large icon alone
            for (int c = 0; c < options.getChildCount(); c++)
                if (options.getChildAt(c).findViewById(R.id.ibo_largeIconImage).getVisibility() == View.VISIBLE) option = options.getChildAt(c);
        }
        option.performClick();
        return screen;
    }
}
