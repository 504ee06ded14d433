package com.bellera.app.top.uilayer.cardpresent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.VideoView;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UIEBTScreen;
import com.bellera.app.top.uilayer.UIManualKeyEntry;
import com.bellera.app.top.uilayer.breakup.BreakUpActivity;
import com.bellera.app.top.uilayer.cash.CashActivity;
import com.bellera.app.top.uilayer.result.UIDeclineScreen;
import com.bellera.app.top.uilayer.sdk.branding.VisaBrandingActivity;
import com.bellera.app.top.uilayer.send_link.SendLinkActivity;
import com.bellera.app.top.uilayer.tip.CustomTipActivity;
import com.bellera.app.top.uilayer.tip.TipActivity;
import com.bellera.app.top.utility.CommonAppPreference;
import com.obvoria.payment.HostStartTest;
import com.obvoria.payment.TTPApplication;
import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.interfaces.ReceiptDataListener;
import com.pelriren.softpos.results.TransactionResult;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;
import portal.TxnHost;

/** A credit sale: the amount typed on the home screen goes to the card screen, and a host decline from the tap goes to the decline screen. */
@RunWith(RobolectricTestRunner.class)
public class CreditSaleJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void typedAmountGoesToTheCardAndAHostDeclineToTheDeclineScreen() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open();
        HomeScreenTerminal.typeAndOk(home, "1250");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals(UICardPresentScreen.class.getName(), card.getComponent().getClassName());
        assertEquals("SALE", BaseActivity.getTransactionTitle());
        assertEquals("$12.50", BaseActivity.getSummedAmount());

        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, card).setup().get();
        TransactionResult result = new TransactionResult();
        result.setRefusalCode("51");
        screen.handleTapResponse(result, null);
        assertEquals(UIDeclineScreen.class.getName(), HomeScreenTerminal.nextStarted(screen).getComponent().getClassName());
        assertEquals("Online Host Decline Transaction", BaseActivity.getDisplayMsg());
    }

    /** On a debit-only terminal the PIN SDK holds no keys: the sale warns instead of going to the card. */
    @Test
    public void aDebitSaleWithoutInjectedKeysWarns() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.CRD_TYP", "[\"2\"]");
        HomeScreenTerminal.typeAndOk(home, "1250");
        assertEquals(null, HomeScreenTerminal.nextStarted(home));
        String warning = home.getString(R.string.keys_not_injected_countinue_credit_mode);
        assertTrue(titled(ShadowDialog.getLatestDialog().getWindow().getDecorView(), warning) != null);
        assertEquals(false, BaseActivity.isKeyStatus());
    }

    /** Two tags added from the home screen's "Tap here to add", each typed on its keyboard, go with the sale on a phone's screen. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void tagsAddedFromTapHereToAddGoWithTheSale() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("VAL_ADD.TAG_TX", "1", "VAL_ADD.TAG_LABL", "Table",
                "VAL_ADD.TAG_LABL_OPT", "0", "VAL_ADD.TAG_LABL_KEY", "0", "VAL_ADD.TAG_TABLE_ID", "Server",
                "VAL_ADD.TAG_TABLE_OPT", "0", "VAL_ADD.TAG_TABLE_KEY", "0");
        new CommonAppPreference(home).putString("split_mode_enable_app", "0"); // as the splash screen leaves it at start
        TextView tapHere = home.findViewById(R.id.ma_tagID);
        for (int i = 0; i < 300 && !home.getString(R.string.tap_here_to_add).contentEquals(tapHere.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(home.findViewById(R.id.ma_email_keyBoardView).isShown() || home.findViewById(R.id.ma_tagDoneTxt).isShown()); // only the amount's keypad until the tap
        tap(tapHere);
        assertTrue(home.findViewById(R.id.ma_tagCardView).isShown());
        for (int id : new int[]{R.id.imageViewExpand, R.id.imageViewExpand1, R.id.imageViewExpand2}) // each tag name shows its expand image before any toggle
            assertTrue(!home.findViewById(id).isShown() || home.findViewById(id).getWidth() > 0);
        View letters = home.findViewById(R.id.ma_email_keyBoardView);
        tap(letters.findViewById(R.id.t9_key_t));
        tap(home.findViewById(R.id.ma_tagDoneTxt));
        tap(letters.findViewById(R.id.t9_key_a));
        tap(letters.findViewById(R.id.t9_key_m));
        tap(home.findViewById(R.id.ma_tagDoneTxt));
        HomeScreenTerminal.typeAndOk(home, "1250");
        assertEquals(UICardPresentScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
        assertEquals("Table", BaseActivity.getTagLabel1());
        assertEquals("T", BaseActivity.getTagValue1());
        assertEquals("AM", BaseActivity.getTagValue2());
    }

    /** With the tip prompt on: 18 % of $40.00 goes to the card as $47.20; Custom takes a typed $5.00, not nothing. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void aTipChosenOnTheTipPromptGoesToTheCard() throws Exception {
        TipActivity tips = tipPrompt();
        StringBuilder shown = new StringBuilder();
        for (int id : new int[]{R.id.textViewTip1, R.id.textViewTip2, R.id.textViewTip3, R.id.textViewTip4, R.id.textViewTip5, R.id.textViewTip6})
            shown.append(((TextView) tips.findViewById(id)).getText()).append(' ');
        assertEquals("15% 18% 20% 25% No Tip Custom ", shown.toString());
        tap(tips.findViewById(R.id.textViewTip2));
        tap(tips.findViewById(R.id.tip_toolbar).findViewById(R.id.tl_nextLinear));
        assertEquals("$47.20", toTheCard(tips));

        tips = tipPrompt();
        tap(tips.findViewById(R.id.textViewTip6));
        Activity custom = Robolectric.buildActivity(CustomTipActivity.class, HomeScreenTerminal.nextStarted(tips)).setup().get();
        tap(custom.findViewById(R.id.tl_nextLinear));
        assertEquals(custom.getString(R.string.SELECT_TIP), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(custom).getNextStartedActivity());
        HomeScreenTerminal.type(custom.findViewById(R.id.vk_bottomSheetKeyBoard), "500");
        tap(custom.findViewById(R.id.tl_nextLinear));
        assertEquals("$45.00", toTheCard(custom));
    }

    /** The tip prompt that a sale of $40.00 opens from the home screen, its suggestions shown. */
    private static TipActivity tipPrompt() throws Exception {
        UIAmountEntryScreen home = HomeScreenTerminal.open("TIP_TAX.TIP", "1", "TIP_TAX.TS_POS", "1", "TIP_TAX.TIP_TYP", "1",
                "TIP_TAX.S1", "15", "TIP_TAX.S2", "18", "TIP_TAX.S3", "20", "TIP_TAX.S4", "25", "TIP_TAX.MAX_TP", "30", "TIP_TAX.MAX_TA", "20");
        HomeScreenTerminal.typeAndOk(home, "4000");
        TipActivity tips = Robolectric.buildActivity(TipActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
        TextView first = tips.findViewById(R.id.textViewTip1);
        ManualKeyEntryJobTest.waitFor(() -> "15%".contentEquals(first.getText()));
        return tips;
    }

    /** Confirms the break-up the screen opens, if it opens one; returns the amount the card screen is opened for. */
    private static String toTheCard(Activity screen) throws Exception {
        Intent next = HomeScreenTerminal.nextStarted(screen);
        if (next.getComponent().getClassName().equals(BreakUpActivity.class.getName())) {
            Activity breakUp = Robolectric.buildActivity(BreakUpActivity.class, next).setup().get();
            tap(breakUp.findViewById(R.id.buttonConfirm));
            next = HomeScreenTerminal.nextStarted(breakUp);
        }
        assertEquals(UICardPresentScreen.class.getName(), next.getComponent().getClassName());
        return BaseActivity.getSummedAmount();
    }

    /** A keyed sale with taxes the merchant may remove: the tax prompt shows the two taxes, each with its box; the approval, no box or unset words. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theTaxPromptShowsTheTaxesAndTheApprovalOnlyItsOwnParts() throws Exception {
        PortalServer portal = Device.portal(RuntimeEnvironment.getApplication());
        TxnHost host = ManualKeyEntryJobTest.txnHost(portal);
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal, "TIP_TAX.TAX", "1", "TIP_TAX.LTAX", "2", "TIP_TAX.STAX", "6",
                    "TIP_TAX.TAX1_LABL", "State Tax", "TIP_TAX.TAX2_LABL", "City Tax", "TIP_TAX.TAX_MCR", "1");
            HomeScreenTerminal.typeAndOk(home, "1000");
            Activity breakUp = Robolectric.buildActivity(BreakUpActivity.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            breakUp.findViewById(R.id.linearLayoutTax).performLongClick();
            Dialog prompt = ShadowDialog.getLatestDialog();
            assertEquals("Confirmation|[x]|City Tax|[x]|State Tax|No|YES|", shown(prompt.getWindow().getDecorView()));
            prompt.findViewById(R.id.cad_negativeBtn).performClick();
            tap(breakUp.findViewById(R.id.buttonConfirm));
            ManualKeyEntryJobTest.keyIn(optionTapped(HomeScreenTerminal.nextStarted(breakUp), R.string.key_in));
            ManualKeyEntryJobTest.waitFor(() -> ManualKeyEntryJobTest.alertDescription().startsWith("Approval code"));
            assertEquals("Transaction Status|APPROVED|Approval code: A00001|OK|", shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        } finally {
            host.stop();
            portal.stop();
            Device.untrust();
        }
    }

    /** Whether the view is shown whole in the window. */
    private static boolean whole(View view) {
        Rect seen = new Rect();
        return view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.width() == view.getWidth();
    }

    /** The texts of the shown views (not the empty ones), a box as [x]. */
    private static String shown(View view) {
        if (!view.isShown()) return "";
        if (view instanceof CheckBox) return "[x]|";
        if (view instanceof TextView) return ((TextView) view).length() == 0 ? "" : ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shown(((ViewGroup) view).getChildAt(i)));
        return texts.toString();
    }

    /**
     * A Visa sale from the host app (no approval screen asked): its branding screen shows the video in the window; once
     * it played, the signature pad only when the card asked for a signature (the card SDK's answers stand in for the tap).
     */
    @Test
    @Config(application = TTPApplication.class, qualifiers = "w400dp-h900dp")
    public void aHostVisaSaleShowsTheBrandingVideoAndThePadOnlyForASignature() throws Exception {
        for (String cvm : new String[]{"0", "1"}) {
            HostStartTest.Host host = HostStartTest.Host.start();
            try {
                host.portal();
                host.call("register", Map.of("tpn", "215010004321", "merchantCode", "M7Q2K9D4X1B8"));
                host.ask("performTransaction", Map.of("type", "SALE", "amount", "12.34"));
                UICardPresentScreen card = host.until(UICardPresentScreen.class, () -> true);
                TransactionResult tap = new TransactionResult();
                tap.setRefusalCode("00");
                tap.setTransactionId("T900");
                StringBuilder de48 = new StringBuilder();
                for (char c : "BRD04VISAINV06000900UID04T900RTX08APPROVED".toCharArray()) de48.append(Integer.toHexString(c));
                tap.setCustomMessage(Map.of("DE48", de48.toString()));
                card.handleTapResponse(tap, new SoftPosService(card) {
                    @Override
                    public void getReceiptData(String transactionId, String mti, ReceiptDataListener listener) {
                        new Thread(() -> listener.onGetReceiptData(new HashMap<>(Map.of("amount", "1234", "transactionId", "512300000900",
                                "authorisationNumber", "A00900", "maskedPAN", "411111******1111", "cardLast4Digits", "1111", "cvmType", cvm)))).start();
                    }
                });
                host.until(UICardPresentScreen.class, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
                tap(ShadowDialog.getLatestDialog().findViewById(R.id.cad_neutralBtn)); // OK on the approval
                VisaBrandingActivity branding = host.until(VisaBrandingActivity.class, () -> true);
                VideoView video = branding.findViewById(R.id.as_brandingVideoView);
                View pad = branding.findViewById(R.id.as_signature_view);
                assertTrue(whole(video) && video.getHeight() > 400 && !pad.isShown());
                shadowOf(video).getOnCompletionListener().onCompletion(null); // the video played to its end
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(cvm.equals("1"), whole(pad));
                assertEquals(cvm.equals("0"), branding.isFinishing());
            } finally {
                host.stop();
            }
        }
    }

    /** The card screen's options instead of the card: cash, key in, send link, QR code and the EBT choice. */
    @Test
    public void eachOptionOfTheCardScreenOpensItsPayment() throws Exception {
        String[] request = new String[1];
        HttpServer payHost = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        payHost.createContext("/", exchange -> {
            request[0] = exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("token");
            byte[] answer = "{\"information\":\"https://pay.invalid/q/5\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        payHost.start();
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = HomeScreenTerminal.open("TRANSACTION.CRD_TYP", "[\"1\",\"3\",\"4\"]",
                    "TRANSACTION.TX_TYP", "[\"1\",\"6\",\"9\",\"10\",\"11\"]",
                    "TRANSACTION.KEY_IN", "0", "INTEG.QR_CODE", "1", "INTEG.AUTH_TOKEN", "tok-7",
                    "HOST_CONFIG.PAY_URL", "http://127.0.0.1:" + payHost.getAddress().getPort() + "/");
            HomeScreenTerminal.typeAndOk(home, "1250");
            Intent card = HomeScreenTerminal.nextStarted(home);
            assertEquals(CashActivity.class.getName(), tapOption(card, R.string.cash).getComponent().getClassName());
            assertEquals(UIManualKeyEntry.class.getName(), tapOption(card, R.string.key_in).getComponent().getClassName());
            assertEquals(SendLinkActivity.class.getName(), tapOption(card, R.string.send_link).getComponent().getClassName());

            tapOption(card, R.string.tap_qr_code);
            assertEquals("/v1/external-payment-transaction tok-7", request[0]);
            assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.qrCodeImageView).isShown());

            UICardPresentScreen screen = optionTapped(card, R.string.ebt);
            View cash = ShadowDialog.getLatestDialog().findViewById(R.id.ebt_cash_linear);
            assertEquals(screen.getString(R.string.EBT_CASH), ((TextView) ((ViewGroup) cash).getChildAt(0)).getText().toString());
            cash.performClick();
            Intent next = HomeScreenTerminal.nextStarted(screen);
            assertEquals(UIEBTScreen.class.getName(), next.getComponent().getClassName());
            assertEquals("cardEntry", next.getStringExtra("navigation"));
            assertEquals("EBT CASH", BaseActivity.getTransactionTitle());
            UIEBTScreen cashBack = Robolectric.buildActivity(UIEBTScreen.class, next).setup().get();
            cashBack.findViewById(R.id.aes_keyboard).findViewById(R.id.t9_key_ok).performClick(); // no cash back
            shadowOf(screen).receiveResult(next, shadowOf(cashBack).getResultCode(), shadowOf(cashBack).getResultIntent());
            assertEquals(screen.getString(R.string.EBT_CASH), ((TextView) screen.findViewById(R.id.acp_toolBarTitleTxt)).getText().toString());
            assertEquals(9, BaseActivity.getTxnCode());
        } finally {
            payHost.stop(0);
            RetrofitOnDevice.restore(javaPlatform);
        }
    }

    /** Opens the card screen, taps the option with this title and returns the screen it starts (null when none). */
    public static Intent tapOption(Intent card, int title) throws Exception {
        return HomeScreenTerminal.nextStarted(optionTapped(card, title));
    }

    /** Opens the card screen and taps the option with this title; returns the card screen. */
    public static UICardPresentScreen optionTapped(Intent card, int title) throws Exception {
        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, card).setup().get();
        click(option(screen, title));
        return screen;
    }

    private static View option(UICardPresentScreen screen, int title) throws InterruptedException {
        View option = null;
        for (int i = 0; i < 300 && option == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            option = titled(screen.findViewById(R.id.ace_optionsRecyclerView), screen.getString(title));
        }
        return option;
    }

    /** Taps the view as a user does: scrolled into sight, then a touch at its middle on the screen (a view of 0 px takes none). */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the screen comes to rest
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
    }

    private static View titled(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = titled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }
}
