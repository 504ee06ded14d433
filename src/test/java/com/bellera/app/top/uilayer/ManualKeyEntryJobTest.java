package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.Constants;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;
import com.google.gson.JsonArray;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;
import portal.TxnHost;

/** Key In: a card typed on the manual entry screen goes to the transaction host as a sale, and its approval is stored. */
@RunWith(RobolectricTestRunner.class)
public class ManualKeyEntryJobTest {
    public static final String TPN = "215010004321";
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private PortalServer portal;
    private TxnHost host;

    @Before
    public void setUp() throws Exception {
        portal = Device.portal(RuntimeEnvironment.getApplication());
        host = txnHost(portal);
    }

    @After
    public void tearDown() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(handler);
        host.stop();
        portal.stop();
        Device.untrust();
    }

    @Test
    public void aKeyedSaleIsApprovedByTheTransactionHostAndStored() throws Exception {
        UIManualKeyEntry entry = keyIn(portal, "1200");
        waitFor(() -> alertDescription().startsWith("Approval code"));

        List<Transaction> stored = StartTest.onWorker(AppDatabase.getDatabase(entry).dao()::getAllTransactions);
        assertEquals("APPROVED", host.state(TPN, 1));
        assertEquals(1, stored.size());
        JsonArray openBatch = portal.openBatch(TPN);
        assertEquals(stored.get(0).getRrnCode(), openBatch.get(openBatch.size() - 1).getAsJsonObject().get("rrn").getAsString());
        assertEquals("sale " + TPN + " 1 -> 00", host.received.get(0));
        assertEquals("00", BaseActivity.getRSPCode());
        assertEquals("Approval code: A00001", alertDescription()); // the host's approval, shown to the user
    }

    @Test
    public void aKeyedApprovalStoresTheInvoiceAndTraceItUsed() throws Exception {
        UIManualKeyEntry entry = keyIn(portal, "1200");
        waitFor(() -> alertDescription().startsWith("Approval code"));

        DAO dao = AppDatabase.getDatabase(entry).dao();
        assertEquals(1, (int) StartTest.onWorker(dao::getTxnCountInvoice));
        assertEquals(1, (int) StartTest.onWorker(dao::getTrancNumCount));
    }

    @Test
    public void aRewardPayKeyedSaleHasItsBinCheckedBeforeTheHostApprovesIt() throws Exception {
        keyIn(portal, "1200", "FEE.FEE", "1", "FEE.F_TYP", "5", "FEE.RP_PER", "3", "FEE.RP_DL", "Surcharge",
                "FEE.RP_UN", "rp-demo-4321", "FEE.RP_PWD", "Rp7!demo", "FEE.RP_GT", "password");
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.textViewConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.textViewConfirm).performClick();
        waitFor(() -> alertDescription().startsWith("Approval code"));

        assertEquals(List.of("reward-pay token for rp-demo-4321", "bin-info 411111", "bin-info 41111111"), portal.received.stream()
                .filter(line -> line.startsWith("reward-pay") || line.startsWith("bin-info")).map(line -> line.replaceAll(" Bearer .*", ""))
                .collect(Collectors.toList()));
        assertEquals("APPROVED", host.state(TPN, 1));
    }

    /**
     * After a keyed sale of $75.00 the user taps through the screens its approval opens back to the same home screen,
     * which then shows 0.00: the next sale, $62.40, goes with the next trace and invoice.
     */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theNextKeyedSaleFromTheSameHomeScreenStartsFromZeroWithTheNextTrace() throws Exception {
        UIAmountEntryScreen home = home(portal);
        HomeScreenTerminal.typeAndOk(home, "7500");
        UICardPresentScreen card = CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(home), R.string.key_in);
        UIManualKeyEntry entry = keyIn(card);
        waitFor(() -> alertDescription().startsWith("Approval code"));
        CreditSaleJobTest.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cad_neutralBtn));
        tapThrough(home, card, entry);

        TextView amount = home.findViewById(R.id.ma_amountEntryEdt);
        waitFor(() -> "0.00".contentEquals(amount.getText()));
        assertEquals("0.00", amount.getText().toString());
        keyIn(home, "6240");
        waitFor(() -> alertDescription().startsWith("Approval code"));
        assertEquals(List.of("sale " + TPN + " 1 -> 00", "sale " + TPN + " 2 -> 00"), host.received);
        assertEquals(List.of("000002 62.40", "000001 75.00"), StartTest.onWorker(AppDatabase.getDatabase(entry).dao()::getAllTransactions)
                .stream().map(sale -> sale.getInvoice() + " " + sale.getSumAmount()).collect(Collectors.toList())); // newest first
    }

    /**
     * The runner's part while the user taps through: each screen the one in front starts is opened, and each
     * finished screen's result goes to the screen that started it, until the first screen is in front again.
     */
    private static void tapThrough(Activity... started) throws Exception {
        Deque<Activity> screens = new ArrayDeque<>(List.of(started));
        for (int i = 0; i < 3000 && screens.size() > 1; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            Activity top = screens.peekLast();
            Intent next = shadowOf(top).getNextStartedActivity();
            if (next != null) {
                screens.addLast(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
                actOn(screens.peekLast());
            } else if (top.isFinishing()) {
                screens.removeLast();
                shadowOf(screens.peekLast()).receiveResult(top.getIntent(), shadowOf(top).getResultCode(), shadowOf(top).getResultIntent());
            }
        }
        assertEquals("the screen in front", started[0], screens.peekLast());
    }

    /** What the user does on a screen the approval leads to: signs and taps Done; taps Done on the receipt choice until it closes. */
    private static void actOn(Activity screen) throws Exception {
        if (screen instanceof UISignatureScreen) {
            View pad = screen.findViewById(R.id.as_signature_view);
            int[] at = new int[2];
            pad.getLocationInWindow(at);
            for (int i = 0; i <= 10; i++)
                pad.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? MotionEvent.ACTION_DOWN : i < 10 ? MotionEvent.ACTION_MOVE
                        : MotionEvent.ACTION_UP, at[0] + pad.getWidth() * (i + 5) / 20f, at[1] + pad.getHeight() / 2f, 0));
            CreditSaleJobTest.tap(screen.findViewById(R.id.as_doneButton));
        } else if (screen instanceof UICustomerCopyScreen) {
            for (int i = 0; i < 20 && !screen.isFinishing(); i++) { // Done below the fold may be missed while the images load
                CreditSaleJobTest.tap(screen.findViewById(R.id.cc_doneButton));
                Thread.sleep(100);
            }
        }
    }

    /** The transaction host, sharing the terminals and open batches of the portal stand-in, whose parameters name it. */
    public static TxnHost txnHost(PortalServer portal) {
        try {
            TxnHost host = new TxnHost(Paths.get("stubs/portal/terminals.json"), portal);
            host.start(0);
            return host;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the home screen (its parameters downloaded from the portal stand-in, which name the transaction host), the
     * amount typed and OK, then the card screen's Key In and the manual entry screen it opens: a card, its expiry, CVV
     * and zip typed on its keypad, Next, and Yes to "card present".
     */
    public static UIManualKeyEntry keyIn(PortalServer portal, String cents, String... settings) throws Exception {
        return keyIn(home(portal, settings), cents);
    }

    /** The home screen with the parameters from the portal stand-in, and no sales stored (the database outlives a test). */
    public static UIAmountEntryScreen home(PortalServer portal, String... settings) throws Exception {
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).clearAllTables();
            return null;
        });
        return HomeScreenTerminal.open(portal, settings);
    }

    /** The same from this home screen, keeping the sales stored before. */
    public static UIManualKeyEntry keyIn(UIAmountEntryScreen home, String cents) throws Exception {
        HomeScreenTerminal.typeAndOk(home, cents);
        return keyIn(CreditSaleJobTest.optionTapped(HomeScreenTerminal.nextStarted(home), R.string.key_in));
    }

    /** The card typed on the manual entry screen that this card screen's Key In started. */
    public static UIManualKeyEntry keyIn(UICardPresentScreen card) throws Exception {
        UIManualKeyEntry entry = entryScreen(HomeScreenTerminal.nextStarted(card));
        View keys = entry.findViewById(R.id.ace_keyboardView);
        entry.findViewById(R.id.ace_cNumberEdt).requestFocus();
        for (String field : new String[]{"4111111111111111", "1230", "123", "62701"}) {
            HomeScreenTerminal.type(keys, field);
            keys.findViewById(R.id.t9_key_ok).performClick();
        }
        entry.findViewById(R.id.ame_nextLinear).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        return entry;
    }

    /** The manual entry screen that the card screen started (its MANUAL ENTRY, titled Key In, or its gift option), its parameters read. */
    public static UIManualKeyEntry entryScreen(Intent started) throws InterruptedException {
        assertEquals(UIManualKeyEntry.class.getName(), started.getComponent().getClassName());
        UIManualKeyEntry entry = Robolectric.buildActivity(UIManualKeyEntry.class, started).setup().get();
        waitFor(() -> entry.txnInfo[0] != null);
        return entry;
    }

    /** The description line of the alert in front (the transaction status alert's approval code), or "". */
    public static String alertDescription() {
        return alertText(R.id.cad_desTxt);
    }

    /** The text of this view of the alert in front, or "". */
    public static String alertText(int id) {
        TextView text = ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(id);
        return text == null ? "" : text.getText().toString();
    }

    /** No answer came: TCPClient's watch (started 2 s after the send) runs out, SOCKET_TIMEOUT + 35 seconds on. */
    public static void answerNeverComes() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.SOCKET_TIMEOUT + 36));
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
