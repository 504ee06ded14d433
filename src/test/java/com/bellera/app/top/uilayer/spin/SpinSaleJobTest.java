package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.settings.MenuPasswordActivity;
import com.bellera.app.top.uilayer.settings.SettingsJobTest;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.business.models.MyPreference;
import com.bellera.app.top.business.models.Transaction;
import com.bellera.app.top.business.models.parameters.Tip;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import portal.PortalServer;
import portal.TxnHost;
import spinproxy.SpinProxy;

/** A POS's sale through the SPIN proxy stand-in: the terminal opens the card screen, answers the POS, then serves the next. */
@RunWith(RobolectricTestRunner.class)
public class SpinSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final SpinProxy proxy = new SpinProxy(Map.of("215010004321", Set.of("7788")));
    @Rule
    public final PortalRule portalRule = new PortalRule();

    @After
    public void tearDown() throws Exception {
        new LocalSpinConnector().stopSpin(null);
        LocalSpinConnector.spinBuffer = null;
        proxy.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void creditSaleOpensTheCardScreenACancelAnswersThePosAndTheNextRequestIsServed() throws Exception {
        UIAmountEntryScreen home = homeRegisteredAt(proxy);

        CompletableFuture<HttpResponse<String>> sale = pos("1");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals(UICardPresentScreen.class.getName(), card.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the card screen is in front
        // a request while the sale runs is turned away under its own RefId
        String busy = pos("2").get(10, TimeUnit.SECONDS).body();
        assertTrue(busy, busy.contains("<RefId>2</RefId>") && busy.contains("<RegisterId>7788</RegisterId>")
                && busy.contains("<Message>" + home.getString(R.string.servicebusy) + "</Message>"));
        // so is a command, such as a settlement, which leaves the sale its POS
        String settle = send("<request><Settlement>Done</Settlement><RefId>5</RefId><RegisterId>7788</RegisterId></request>").get(10, TimeUnit.SECONDS).body();
        assertTrue(settle, settle.contains("<RefId>5</RefId>") && settle.contains("<Message>" + home.getString(R.string.servicebusy) + "</Message>"));

        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, card).setup().get();
        screen.findViewById(R.id.acp_closeImageView).performClick();
        assertTrue(screen.isFinishing());
        shadowOf(home).receiveResult(card, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String answer = sale.get(10, TimeUnit.SECONDS).body();
        assertTrue(answer, answer.startsWith("<xmp><response>") && answer.contains("<RefId>1</RefId>") && answer.contains("<ResultCode>1</ResultCode>")
                && answer.contains("<Message>" + home.getString(R.string.txnaborted) + "</Message>"));
        // one sent before the home screen is back is turned away under its own RefId
        String refused = pos("3").get(10, TimeUnit.SECONDS).body();
        assertTrue(refused, refused.contains("<RefId>3</RefId>") && refused.contains("<Message>" + home.getString(R.string.servicebusy) + "</Message>"));
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);

        for (int i = 0; i < 30; i++) idle();
        pos("4");
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theIdleScreenHidesTheKeypadUntilALongPressOnTheLogoBypassesSpinAndTheBackIconReturns() throws Exception {
        UIAmountEntryScreen home = homeRegisteredAt(proxy, "INTEG.SPIN_BY_PASS", "0");
        View keypad = home.findViewById(R.id.ma_amountEntryKeyBoard), logo = home.findViewById(R.id.ma_spinlogo);
        for (int i = 0; i < 50; i++) idle();
        assertFalse(keypad.isShown());
        // a long press where the logo shows on the first screen, unscrolled
        int[] at = new int[2];
        logo.getLocationInWindow(at);
        float x = at[0] + logo.getWidth() / 2f, y = at[1] + logo.getHeight() / 2f;
        logo.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        logo.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0));
        Intent password = HomeScreenTerminal.nextStarted(home);
        assertEquals(MenuPasswordActivity.class.getName(), password.getComponent().getClassName());
        assertEquals("SPIN_BYPASS", password.getStringExtra("Tittle"));
        StartTest.onWorker(() -> { // the menu password 482915
            MyPreference preference = new MyPreference();
            preference.setMenuPassword(SettingsJobTest.hash("482915"));
            AppDatabase.getDatabase(home).dao().insertMyPreference(preference);
            return null;
        });
        MenuPasswordActivity screen = Robolectric.buildActivity(MenuPasswordActivity.class, password).setup().get();
        ManualKeyEntryJobTest.waitFor(() -> ((android.widget.TextView) screen.findViewById(R.id.pass_contentTxt)).getText().toString().endsWith("4321"));
        HomeScreenTerminal.type(screen.findViewById(R.id.vk_bottomSheetKeyBoard), "482915");
        assertEquals(14, shadowOf(screen).getResultCode());
        shadowOf(home).receiveResult(password, shadowOf(screen).getResultCode(), null);
        ShadowDialog.getLatestDialog().findViewById(R.id.cad_positiveBtn).performClick();
        for (int i = 0; i < 50; i++) idle();
        assertTrue(keypad.isShown());
        assertFalse(logo.isShown());

        home.findViewById(R.id.ma_spin_icon).performClick();
        for (int i = 0; i < 50; i++) idle();
        assertFalse(keypad.isShown());
        assertTrue(logo.isShown());
    }

    @Test
    public void aTipAdjustOfASaleStoredOnTheTerminalIsAnsweredToThePos() throws Exception {
        UIAmountEntryScreen home = homeRegisteredAt(proxy);
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> { }); // else a crash on a worker thread ends the test run
        String answer = tipAdjust(home, "12.50", "604211223344");
        assertTrue(answer, answer.contains("<RefId>604211223344</RefId>") && answer.contains("<ResultCode>1</ResultCode>"));
    }

    /** A tip on a sale of the open batch goes to the transaction host, which sets it; the POS is answered approved. */
    @Test
    public void aTipAdjustOfASaleOfTheOpenBatchIsMadeAtTheTransactionHost() throws Exception {
        PortalServer portal = portalRule.start(RuntimeEnvironment.getApplication());
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        try {
            String answer = tipAdjust(homeRegisteredAt(portal, proxy), "12.00", "634900000322");
            assertTrue(answer, answer.contains("<ResultCode>0</ResultCode>"));
        } finally {
            host.stop();
        }
        assertTrue(host.received.toString(), host.received.get(0).startsWith("tip adjust 215010004321 ") && host.received.get(0).endsWith(" -> 00"));
        assertEquals(2.0, portal.openBatch("215010004321").get(0).getAsJsonObject().get("tip").getAsDouble(), 0);
    }

    /** A POS's batch report, then its tip adjust with tips on: the report leaves the terminal's database to the requests after it. */
    @Test
    public void aTipAdjustAfterAReportStillFindsTipsOn() throws Exception {
        UIAmountEntryScreen home = homeRegisteredAt(proxy);
        send("<request><TransType>Report</TransType><ReportType>05</ReportType><Tip></Tip><CashbackAmount></CashbackAmount><CustomFee></CustomFee>"
                + "<RefId>7</RefId><RegisterId>7788</RegisterId><AuthKey>key</AuthKey></request>");
        for (int i = 0; i < 100; i++) idle();
        String answer = tipAdjust(home, "12.50", "604211223344");
        assertTrue(answer, answer.contains("<RefId>604211223344</RefId>") && !answer.contains(home.getString(R.string.tip_disable_content)));
    }

    /** A POS's void while the terminal is offline gets only the toast, and the terminal is left free for the requests after it. */
    @Test
    public void aVoidWhileOfflineLeavesTheTerminalFree() throws Exception {
        UIAmountEntryScreen home = homeRegisteredAt(proxy);
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        send("<request><PaymentType>Credit</PaymentType><TransType>Void</TransType><Amount>12.50</Amount><Tip></Tip><CashbackAmount></CashbackAmount>"
                + "<CustomFee></CustomFee><RefId>1</RefId><RegisterId>7788</RegisterId><AuthKey>key</AuthKey></request>");
        String offline = home.getString(R.string.please_check_network_and_try_again);
        ManualKeyEntryJobTest.waitFor(() -> offline.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(offline, ShadowToast.getTextOfLatestToast());
        CommonAppPreference preference = new CommonAppPreference(home);
        assertTrue(preference.getBoolean("spinAcceptFlag", false)); // a request is taken
        assertFalse(preference.getBoolean("txnProcessFlag", true)); // and a void is not refused as busy
    }

    /** A POS's request to the terminal, through the proxy. */
    private CompletableFuture<HttpResponse<String>> send(String request) {
        URI uri = URI.create("http://127.0.0.1:" + proxy.posPort() + "/?tpn=215010004321&request=" + URLEncoder.encode(request, StandardCharsets.UTF_8));
        return HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }

    /** Tips on, the terminal's sale of this amount stored under the RRN the POS gives, and the POS's TipAdjust of $2.00 on it; returns the answer. */
    private String tipAdjust(UIAmountEntryScreen home, String amount, String rrn) throws Exception {
        StartTest.onWorker(() -> {
            DAO dao = AppDatabase.getDatabase(home).dao();
            Tip tip = dao.getTip();
            tip.setTIP("1");
            dao.deleteAllTip();
            dao.insertTip(tip);
            Transaction sale = new Transaction();
            sale.setResponseCode("00");
            sale.setAmount(amount);
            sale.setSumAmount(amount);
            sale.setRrnCode(rrn);
            sale.setTxnCode(1);
            dao.insertTransaction(sale);
            return null;
        });
        String request = "<request><PaymentType>Credit</PaymentType><TransType>TipAdjust</TransType><Amount>" + amount + "</Amount><Tip>2.00</Tip><CashbackAmount></CashbackAmount><CustomFee></CustomFee>"
                + "<RefId>" + rrn + "</RefId><RegisterId>7788</RegisterId><AuthKey>key</AuthKey></request>";
        CompletableFuture<HttpResponse<String>> adjust = send(request);
        for (int i = 0; i < 500 && !adjust.isDone(); i++) idle();
        return adjust.get(10, TimeUnit.SECONDS).body();
    }

    /** A POS's Credit Sale of $12.50 to the terminal, through the proxy. */
    private CompletableFuture<HttpResponse<String>> pos(String refId) {
        String request = "<request><PaymentType>Credit</PaymentType><TransType>Sale</TransType><Amount>12.50</Amount><Tip></Tip>"
                + "<CashbackAmount></CashbackAmount><CustomFee></CustomFee><RefId>" + refId + "</RefId><RegisterId>7788</RegisterId>"
                + "<AuthKey>key</AuthKey></request>";
        return send(request);
    }

    /** The home screen of a terminal in SPIN proxy mode (with more settings, as HomeScreenTerminal.open takes them), once the proxy stand-in holds its registration. */
    public static UIAmountEntryScreen homeRegisteredAt(SpinProxy proxy, String... more) throws Exception {
        return homeRegisteredAt(null, proxy, more);
    }

    /** The same, with the parameters downloaded from the portal stand-in when one is given (its hosts) and no sales stored. */
    private static UIAmountEntryScreen homeRegisteredAt(PortalServer portal, SpinProxy proxy, String... more) throws Exception {
        proxy.start(0, 0);
        String[] settings = Stream.concat(Stream.of("INTEG.TYP_INTG", "1", "INTEG.SPIN_MODE", "2", "INTEG.REG_ID", "7788",
                "INTEG.PROXY_URL", "127.0.0.1", "INTEG.PROXY_PORT", String.valueOf(proxy.tunnelPort())), Arrays.stream(more)).toArray(String[]::new);
        UIAmountEntryScreen home = portal == null ? HomeScreenTerminal.open(settings) : ManualKeyEntryJobTest.home(portal, settings);
        ManualKeyEntryJobTest.waitFor(() -> proxy.registered("215010004321"));
        return home;
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
