package com.bellera.app.top.device.tap_on_phone.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.business.hpp.HppPayLoader;
import com.bellera.app.top.business.models.parameters.Receipt;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.ReceiptOptions;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.ManualKeyEntryJobTest;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import portal.PortalServer;

/**
 * Hosted payment page: the card screen's card-entry option asks the pay host (stand-in) for a page link and opens
 * the page; the customer pays there, the page finds the payment approved, and the card screen shows the approved transaction.
 */
@RunWith(RobolectricTestRunner.class)
public class HppPaymentJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;

    /** The card screen; the system's start of the page (which Robolectric does not record for startActivityIfNeeded) is noted. */
    public static class Card extends UICardPresentScreen {
        volatile Intent page;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            page = intent;
            return true;
        }
    }

    @Test
    public void thePagePaidByTheCustomerEndsOnTheApprovedResult() throws Exception {
        portal = portalRule.start(app);
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            UIAmountEntryScreen home = ManualKeyEntryJobTest.home(portal);
            HomeScreenTerminal.typeAndOk(home, "1250");
            Card card = Robolectric.buildActivity(Card.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            ViewGroup options = card.findViewById(R.id.ace_optionsRecyclerView);
            waitFor(() -> click(options, "Key In")); // by the hosted page (the manual entry's Key In comes first)
            waitFor(() -> card.page != null);
            assertEquals(HppWebViewActivity.class.getName(), card.page.getComponent().getClassName());
            String link = card.page.getStringExtra("hpp_url");
            assertTrue(link, link.startsWith("https://" + portal.address() + "/pay/"));

            // the customer pays on the page; its browser follows the stand-in back to the page, which asks for the status
            HppWebViewActivity page = Robolectric.buildActivity(HppWebViewActivity.class, card.page).setup().get();
            new OkHttpClient().newCall(new Request.Builder().url(link).post(new FormBody.Builder().add("card", "4111111111111111").build()).build())
                    .execute().close();
            WebView web = page.findViewById(R.id.ahpp_webView);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, navigation(link));
            waitFor(page::isFinishing);
            shadowOf(card).callOnActivityResult(21, Activity.RESULT_FIRST_USER, shadowOf(page).getResultIntent());
            String approved = app.getString(R.string.txn_sts_approved);
            waitFor(() -> texts(ShadowDialog.getLatestDialog()).contains(approved));
            assertTrue(portal.received.toString(), texts(ShadowDialog.getLatestDialog()).contains(approved));
        } finally {
            RetrofitOnDevice.restore(javaPlatform);
        }
        assertEquals(12.50, portal.openBatch("215010004321").get(4).getAsJsonObject().get("amount").getAsDouble(), 0);
    }

    @Test
    public void aPrintEntryOnAPrinterDeviceOffersThePrintReceiptNotSms() {
        ShadowBuild.setModel("P3");
        Receipt receipt = new Receipt();
        receipt.setCUSTOMER_COPY("[\"PRINT\"]");
        ReceiptOptions options = new HppPayLoader().getReceiptOptionButtonConfiguration(receipt);
        assertTrue(options.isShowPrintOption());
        assertFalse(options.isShowSMSOption());
    }

    /** The texts a dialog shows. */
    private static String texts(Dialog dialog) {
        StringBuilder texts = new StringBuilder();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) texts.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
    }

    /** Clicks the last option whose title is the text given; false while the options are not shown. */
    private static boolean click(ViewGroup options, String title) {
        options.measure(0, 0);
        options.layout(0, 0, 320, 470);
        for (int i = options.getChildCount() - 1; i >= 0; i--) {
            TextView text = options.getChildAt(i).findViewById(R.id.ibo_titleTxt);
            if (text.getText().toString().equalsIgnoreCase(title)) return options.getChildAt(i).performClick();
        }
        return false;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** The browser's navigation to a URL. */
    private static WebResourceRequest navigation(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
