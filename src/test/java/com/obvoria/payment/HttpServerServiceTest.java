package com.obvoria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.uilayer.pre_sale_ticket.UITxnStatusActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;

import java.time.Duration;
import java.util.concurrent.Future;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import portal.PortalServer;

/** The POS calls HttpServerService on 127.0.0.1:10009, as the launcher started it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class HttpServerServiceTest {
    private static final String TPN = "215010004321";
    private HostStartTest.Host host;

    @Before
    public void start() throws Exception {
        host = HostStartTest.Host.start();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    private JSONObject post(String path, String body) throws Exception {
        String answer = host.http("POST", path, body);
        return new JSONObject(answer.substring(answer.indexOf("\r\n\r\n") + 4));
    }

    @Test
    public void aMerchantKeyThePortalRefusesReachesThePosWithThePortalsMessage() throws Exception {
        host.portal();
        JSONObject answer = post("/register", new JSONObject().put("tpn", TPN).put("merchantCode", "M7Q2K9D4X1B9").toString());
        assertEquals("{\"success\":false,\"error\":\"401: Invalid Merchant code\"}", answer.toString());
    }

    /** On a phone-sized screen the report lists the links, and the POS gets the one the customer paid last, also when
     * a sale cancelled at the card screen came just before (its idle timeout must not end the report's answer). */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theRecentTransactionsReportAnswersThePaymentsThePortalHoldsForTheTerminal() throws Exception {
        PortalServer portal = host.portal();
        assertEquals("{\"success\":true,\"message\":\"Registered\"}",
                post("/register", new JSONObject().put("tpn", TPN).put("merchantCode", "M7Q2K9D4X1B8").toString()).toString());
        // a sale of 6.20 the customer leaves at the card screen (Back); the report follows within its 30 s idle timeout
        Future<String> sale = host.request("POST", "/transaction", new JSONObject().put("type", "SALE").put("amount", "6.20").toString());
        host.until(UICardPresentScreen.class, () -> true).onBackPressed();
        String cancelled = host.until(sale);
        assertTrue(cancelled, cancelled.contains("Transaction Cancelled"));
        // the merchant sent two payment links from the portal, and a second later the customer paid the first
        String token = StartTest.onWorker(() -> AppDatabase.getDatabase(host.app).dao().getIntegData().getAUTH_TOKEN());
        OkHttpClient customer = new OkHttpClient();
        String page = null;
        for (String reference : new String[] {"R4711", "R4712"}) {
            JSONObject link = new JSONObject().put("merchantAuthentication", new JSONObject().put("merchantId", TPN).put("transactionReferenceId", reference))
                    .put("transactionRequest", new JSONObject().put("amount", "2540"));
            try (Response sent = customer.newCall(new Request.Builder().url("https://" + portal.address() + "/v1/sendPaymentLink").header("token", token)
                    .post(RequestBody.create(link.toString(), MediaType.get("application/json"))).build()).execute()) {
                if (page == null) page = new JSONObject(sent.body().string()).getString("information");
            }
        }
        Thread.sleep(1100);
        customer.newCall(new Request.Builder().url(page).post(new FormBody.Builder().add("card", "4111111111111111").build()).build()).execute().close();

        Future<String> recent = host.request("GET", "/recent?filter=all", "");
        UITxnStatusActivity report = host.until(UITxnStatusActivity.class,
                () -> ((RecyclerView) host.front().findViewById(R.id.fil_invoicesRecycler)).getChildCount() > 0);
        // the e-mail keyboard shows only for its field, which leaves the list the height
        assertFalse(report.findViewById(R.id.keyboardViewEmail).isShown());
        // the report stays open past that timeout, which must have ended with the card screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        report.findViewById(R.id.tl_backLinear).performClick();
        String answer = host.until(recent);
        JSONObject body = new JSONObject(answer.substring(answer.indexOf("\r\n\r\n") + 4));
        assertEquals(answer, "Success", body.optString("status"));
        assertEquals("R4711", body.getString("Invoice_no"));
        assertEquals(2540, body.getDouble("amount"), 0);
        assertEquals("1111", body.getString("cardLast4Digit"));
        assertTrue(portal.received.contains("/v2/getAllInvoice-pos " + TPN + " -> 200"));
    }
}
