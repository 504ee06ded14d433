package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import spinproxy.SpinProxy;

/** Requests and commands that reach the terminal through the SPIN proxy stand-in while a sale runs. */
@RunWith(RobolectricTestRunner.class)
public class LocalSpinConnectorTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final SpinProxy proxy = new SpinProxy(Map.of("215010004321", Set.of("7788")));

    @After
    public void tearDown() throws Exception {
        new LocalSpinConnector().stopSpin(null);
        LocalSpinConnector.spinBuffer = null;
        proxy.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    /** A settlement command during a sale is turned away as busy; the sale's answer still goes to the sale's POS. */
    @Test
    public void aSettlementWhileASaleRunsIsAnsweredBusyAndTheSaleKeepsItsAnswer() throws Exception {
        UIAmountEntryScreen home = SpinSaleJobTest.homeRegisteredAt(proxy);
        CompletableFuture<HttpResponse<String>> sale = pos("<request><PaymentType>Credit</PaymentType><TransType>Sale</TransType><Amount>12.50</Amount>"
                + "<Tip></Tip><CashbackAmount></CashbackAmount><CustomFee></CustomFee><RefId>1</RefId><RegisterId>7788</RegisterId><AuthKey>key</AuthKey></request>");
        Intent card = HomeScreenTerminal.nextStarted(home);
        assertEquals(UICardPresentScreen.class.getName(), card.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(home); // the card screen is in front

        CompletableFuture<HttpResponse<String>> settle = pos("<request><Settlement>Done</Settlement><RefId>5</RefId><RegisterId>7788</RegisterId></request>");
        for (int i = 0; i < 500 && !settle.isDone() && !sale.isDone(); i++) idle();
        assertFalse(sale.isDone() ? sale.get().body() : "", sale.isDone());
        String busy = settle.get(10, TimeUnit.SECONDS).body();
        assertTrue(busy, busy.contains("<RefId>5</RefId>") && busy.contains("<Message>" + home.getString(R.string.servicebusy) + "</Message>"));

        UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, card).setup().get();
        screen.findViewById(R.id.acp_closeImageView).performClick();
        shadowOf(home).receiveResult(card, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        String answer = sale.get(10, TimeUnit.SECONDS).body();
        assertTrue(answer, answer.contains("<RefId>1</RefId>") && answer.contains("<Message>" + home.getString(R.string.txnaborted) + "</Message>"));
    }

    private CompletableFuture<HttpResponse<String>> pos(String request) {
        URI uri = URI.create("http://127.0.0.1:" + proxy.posPort() + "/?tpn=215010004321&request=" + URLEncoder.encode(request, StandardCharsets.UTF_8));
        return HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(10);
    }
}
