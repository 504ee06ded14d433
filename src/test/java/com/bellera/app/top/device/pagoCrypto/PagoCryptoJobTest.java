package com.bellera.app.top.device.pagoCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.WalletTransaction;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;
import com.bellera.app.top.uilayer.UICustomerCopyScreen;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 24: the crypto option on the card screen gets a token from the auth host, opens a transaction, polls it to
 * success and goes on to the customer copy with the payment stored.
 */
@RunWith(RobolectricTestRunner.class)
public class PagoCryptoJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void cryptoOptionPaysWithTheTokenPollsToSuccessAndStoresThePayment() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requests.add(exchange.getRequestMethod() + " " + path + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            String answer;
            if (path.equals("/auth/oauth2/token")) answer = "{\"access_token\":\"abc\",\"token_type\":\"Bearer\"}";
            else if (path.equals("/pay/transactions")) answer = "{\"status\":\"CREATED\",\"transactionId\":\"T9\",\"qrCode\":\"pago:T9\"}";
            else if (requests.stream().filter(r -> r.startsWith("GET")).count() == 1) answer = "{\"status\":\"IN_FLIGHT\",\"flashMessage\":\"waiting\"}";
            else answer = "{\"status\":\"SUCCESS\",\"confirmationCode\":\"C7\",\"merchantTransactionId\":\"M1\"}";
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        Object javaPlatform = RetrofitOnDevice.install();
        try {
            String host = "http://127.0.0.1:" + server.getAddress().getPort();
            UIAmountEntryScreen home = HomeScreenTerminal.open("INTEG.CRYPTO_PAGO", "1", "HOST_CONFIG.PAGO_URL", host + "/pay/",
                    "TRANSACTION.SHOW_TXN_APPROVAL", "0");
            new CommonAppPreference(home).putString("pagoAuthUrl", host + "/auth/");
            HomeScreenTerminal.typeAndOk(home, "1250");
            UICardPresentScreen screen = Robolectric.buildActivity(UICardPresentScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            View pago = null;
            for (int i = 0; i < 300 && pago == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                // the options' row gets no height beside the tap animation on Robolectric's small screen
                RecyclerView options = screen.findViewById(R.id.ace_optionsRecyclerView);
                options.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
                options.layout(0, 0, 320, 400);
                pago = optionTitled(options, screen.getString(R.string.dejaBit));
            }
            while (!pago.isClickable()) pago = (View) pago.getParent();
            pago.performClick();
            Intent next = null;
            for (int i = 0; i < 400 && next == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals(UICustomerCopyScreen.class.getName(), next.getComponent().getClassName());
            assertTrue(requests.get(0), requests.get(0).startsWith("POST /auth/oauth2/token "));
            assertTrue(requests.get(1), requests.get(1).startsWith("POST /pay/transactions Bearer abc ")
                    && requests.get(1).contains("\"posId\":\"215010004321\"") && requests.get(1).contains("\"amount\":12.5"));
            assertTrue(requests.get(3), requests.get(3).startsWith("GET /pay/transactions/T9 Bearer abc"));
            WalletTransaction stored = StartTest.onWorker(() -> AppDatabase.getDatabase(home).dao().getAllWalletTransactions()).get(0);
            assertEquals("PAGO", stored.getWalletPaymentMethod());
            assertEquals("T9", stored.getWalletTransactionNumber());
            assertEquals("C7", stored.getPagoConfirmationCode());
        } finally {
            server.stop(0);
            RetrofitOnDevice.restore(javaPlatform);
        }
    }

    private static View optionTitled(View view, String title) {
        if (view instanceof TextView && title.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = optionTitled(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        return null;
    }
}
