package com.bellera.app.top.uilayer.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.WorkManagerImpl;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.SigService;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.UIVoidScreen;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;
import portal.TxnHost;

/** The home screen's gift menu: loyalty "Add points" (points, the clerk's id, the card), and a gift card's balance at the transaction host. */
@RunWith(RobolectricTestRunner.class)
public class GiftLoyaltyJobTest {
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        BaseActivity.setGiftMode(false);
        BaseActivity.setGiftAuthIdEnabled(false);
    }

    @Test
    public void addPointsAsksForTheClerkIdBeforeTheCard() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open();
        tapMenuItem(home, 7);
        assertEquals(GiftManger.ADD_POINTS, BaseActivity.getTransactionTitle());
        Intent pointsPage = HomeScreenTerminal.nextStarted(home);

        // the points page, then the clerk's id
        UIPointsActivity points = Robolectric.buildActivity(UIPointsActivity.class, pointsPage).setup().get();
        ((EditText) points.findViewById(R.id.editTextPoints)).setText("150");
        points.findViewById(R.id.ap_toolbar).findViewById(R.id.tl_nextLinear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(points).getNextStartedActivity();
        assertEquals(UIGiftAuthenticationIdActivity.class.getName(), next.getComponent().getClassName());

        UIGiftAuthenticationIdActivity clerk = Robolectric.buildActivity(UIGiftAuthenticationIdActivity.class, next).setup().get();
        HomeScreenTerminal.type(clerk, "4321"); // a long press on backspace clears it all, so only the retyped id is kept
        clerk.findViewById(R.id.ma_amountEntryKeyBoard).findViewById(R.id.t9_key_backspace).performLongClick();
        HomeScreenTerminal.typeAndOk(clerk, "9876");
        assertEquals(UICardPresentScreen.class.getName(), shadowOf(clerk).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9876", BaseActivity.getGiftAuthId());
        assertEquals("150", BaseActivity.getSummedAmount());
    }

    /**
     * A sale paid by the card screen's gift option (the redeem), then a gift card's balance inquiry and add value from
     * the gift menu, each keyed on the card screen: the transaction host answers each from the card's balance and books
     * none of them in the card batch.
     */
    @Test
    public void theGiftCardsBalanceIsAskedRaisedAndRedeemed() throws Exception {
        PortalServer portal = portalRule.start(RuntimeEnvironment.getApplication());
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        try {
            int booked = portal.openBatch(ManualKeyEntryJobTest.TPN).size();
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal);
            HomeScreenTerminal.typeAndOk(home, "1250");
            keyGiftCard(CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(home), R.string.gift));

            home = HomeScreenTerminal.open(portal);
            tapMenuItem(home, 2); // Balance inquiry, then Gift
            ShadowDialog.getLatestDialog().findViewById(R.id.cardViewGift).performClick();
            keyGiftCard(CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(home), R.string.key_in));

            home = HomeScreenTerminal.open(portal);
            tapMenuItem(home, 1); // Add value: the amount, the clerk's id, the card
            amountClerkAndCard(home, "10.00");

            List<Transaction> stored = StartTest.onWorker(AppDatabase.getDatabase(home).dao()::getAllTransactions); // newest first
            assertEquals(List.of("$22.50", "$12.50", "$12.50"), stored.stream().map(Transaction::getGiftBalanceAmount).collect(Collectors.toList()));
            assertEquals(booked, portal.openBatch(ManualKeyEntryJobTest.TPN).size());
        } finally {
            host.stop();
        }
    }

    /** A gift store credit (the menu of gift type 5: the amount, the clerk's id, the card) has its record uploaded once, when the home screen shows again. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aGiftStoreCreditsRecordReachesThePortalOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PortalServer portal = portalRule.start(app);
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "INTEG.GIFT_HOST_TYP", "5");
            tapMenuItem(home, 8); // Store Credit
            assertEquals(GiftManger.STORE_CREDIT, BaseActivity.getTransactionTitle());
            amountClerkAndCard(home, "5.00");

            Device.online(app);
            Robolectric.buildService(SigService.class).create().startCommand(0, 1); // as the home screen's onResume starts it
            DAO dao = AppDatabase.getDatabase(app).dao();
            for (int i = 0; i < 300 && !StartTest.onWorker(() -> dao.getAllTransactions().get(0).isTransactionUploaded()); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(10);
            }
            assertTrue(StartTest.onWorker(() -> dao.getAllTransactions().get(0).isTransactionUploaded()));
            assertEquals(List.of("/v2/tx-alter-extn  -> 200"), portal.received.stream().filter(line -> line.startsWith("/v2/tx-")).collect(Collectors.toList()));
        } finally {
            WorkManagerImpl.setDelegate(null); // SignatureJobTest starts its own
            host.stop();
        }
    }

    /**
     * A gift sale (the card screen's gift option) is found by its invoice on the gift void screen (home menu: Void, then
     * Gift), where an invoice with no gift operation finds none, and is voided at the pay host.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aGiftOperationIsFoundOnTheGiftVoidScreenAndVoided() throws Exception {
        PortalServer portal = portalRule.start(RuntimeEnvironment.getApplication());
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal);
            HomeScreenTerminal.typeAndOk(home, "1250");
            keyGiftCard(CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(home), R.string.gift));

            home = HomeScreenTerminal.open(portal);
            tapMenuItem(home, 3); // Void, then Gift
            ShadowDialog.getLatestDialog().findViewById(R.id.cardViewGift).performClick();
            UIVoidScreen screen = Robolectric.buildActivity(UIVoidScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            TextView noResult = screen.findViewById(R.id.av_errorLayout);
            RecyclerView list = screen.findViewById(R.id.av_recentTxnListView);
            EditText field = screen.findViewById(R.id.av_invoiceEdt);
            for (String invoice : new String[] {"999999", "000001"}) {
                field.requestFocus();
                HomeScreenTerminal.type(screen.findViewById(R.id.vk_bottomSheetKeyBoard), invoice);
                screen.findViewById(R.id.vk_bottomSheetKeyBoard).findViewById(R.id.t9_key_ok).performClick();
                ManualKeyEntryJobTest.waitFor(() -> field.length() == 0); // the answer is shown, the search cleared
                assertEquals(invoice.equals("000001"), list.isShown());
                assertEquals(!invoice.equals("000001"), noResult.isShown());
            }
            assertEquals("No transactions", noResult.getText().toString());
            CreditSaleJobTest.tap(list.getChildAt(0).findViewById(R.id.rtl_amount)); // a finger on the row's amount
            screen.findViewById(R.id.vh_nextLinear).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
            ManualKeyEntryJobTest.waitFor(() -> ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
            assertTrue(portal.received.toString(), portal.received.contains("void 215010004321 004321000001 -> 00"));
            assertTrue(ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
            host.stop();
        }
    }

    /** Opens the home screen's gift menu and taps the item at this position. */
    private static void tapMenuItem(UIAmountEntryScreen home, int position) throws InterruptedException {
        home.findViewById(R.id.nmi_favourites).performClick();
        for (int i = 0; i < 300 && !home.findViewById(R.id.bsd_cardViewiGift).isEnabled(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        home.findViewById(R.id.bsd_cardViewiGift).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        View row = menu.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearLayoutContainer);
        assertTrue(row.getHeight() > 0); // the row holds the item's name
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** On the gift menu's amount page that the home opened (add value, store credit): the amount, the clerk's id, then the card keyed. */
    private static void amountClerkAndCard(UIAmountEntryScreen home, String amount) throws Exception {
        UIGiftAmountEntryActivity value = Robolectric.buildActivity(UIGiftAmountEntryActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        ((EditText) value.findViewById(R.id.editTextPoints)).setText(amount);
        value.findViewById(R.id.agae_toolbar).findViewById(R.id.tl_nextLinear).performClick();
        UIGiftAuthenticationIdActivity clerk = Robolectric.buildActivity(UIGiftAuthenticationIdActivity.class, HomeScreenTerminal.nextStarted(value)).setup().get();
        ((EditText) clerk.findViewById(R.id.editTextPoints)).setText("4321");
        clerk.findViewById(R.id.agaie_toolbar).findViewById(R.id.tl_nextLinear).performClick();
        keyGiftCard(CreditSaleJobTest.tapOption(HomeScreenTerminal.nextStarted(clerk), R.string.key_in));
    }

    /** Keys a gift card's number on the manual entry screen and waits for the host's approval. */
    private static void keyGiftCard(Intent entryPage) throws InterruptedException {
        UIManualKeyEntry entry = ManualKeyEntryJobTest.entryScreen(entryPage);
        Dialog before = ShadowDialog.getLatestDialog();
        View keys = entry.findViewById(R.id.ace_keyboardView);
        entry.findViewById(R.id.ace_cNumberEdt).requestFocus();
        HomeScreenTerminal.type(keys, "6274830000001234");
        keys.findViewById(R.id.t9_key_ok).performClick();
        ManualKeyEntryJobTest.waitFor(() -> ShadowDialog.getLatestDialog() != before && ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
    }
}
