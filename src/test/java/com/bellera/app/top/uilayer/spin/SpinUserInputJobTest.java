package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.HomeScreenTerminal;
import com.bellera.app.top.uilayer.UIAmountEntryScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

/** A POS's user-input prompt through the SPIN proxy stand-in: the typed input reaches the POS in one answer and the next prompt is served. */
@RunWith(RobolectricTestRunner.class)
public class SpinUserInputJobTest {
    private final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
    private final SpinProxy proxy = new SpinProxy(Map.of("215010004321", Set.of("7788")));

    @After
    public void tearDown() throws Exception {
        new LocalSpinConnector().stopSpin(null);
        LocalSpinConnector.spinBuffer = null;
        proxy.stop();
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }

    @Test
    public void inputTypedAndOkReachesThePosInOneAnswerAndTheNextPromptIsServed() throws Exception {
        UIAmountEntryScreen home = SpinSaleJobTest.homeRegisteredAt(proxy);

        // a request the terminal does not answer (a proxy command) waits at the proxy; a second answer to the prompt would land on it
        CompletableFuture<HttpResponse<String>> stray = pos("<request><command>Hold</command><RegisterId>7788</RegisterId></request>");
        Thread.sleep(500);
        CompletableFuture<HttpResponse<String>> first = prompt("1");
        Intent started = HomeScreenTerminal.nextStarted(home);
        assertEquals(UIUserInputActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<UIUserInputActivity> input = Robolectric.buildActivity(UIUserInputActivity.class, started).setup();
        HomeScreenTerminal.type(input.get().findViewById(R.id.vk_bottomSheetKeyBoard), "5551234");
        input.get().findViewById(R.id.buttonOk).performClick();
        input.pause();
        shadowOf(home).receiveResult(started, shadowOf(input.get()).getResultCode(), shadowOf(input.get()).getResultIntent());
        String answer = first.get(10, TimeUnit.SECONDS).body();
        assertTrue(answer, answer.contains("<RefId>1</RefId>") && answer.contains("<ResultCode>0</ResultCode>")
                && answer.contains("<userInput>5551234</userInput>"));

        CompletableFuture<HttpResponse<String>> second = prompt("2");
        assertEquals(UIUserInputActivity.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
        assertFalse(stray.isDone() ? stray.get().body() : "", stray.isDone());
        assertFalse(second.isDone() ? second.get().body() : "", second.isDone());
    }

    /** A POS's prompt for a phone number, through the proxy. */
    private CompletableFuture<HttpResponse<String>> prompt(String refId) {
        return pos("<request><userInput>true</userInput><userInputTitle>Phone</userInputTitle><userInputType>n</userInputType>"
                + "<userInputLength>10</userInputLength><Tip></Tip><CashbackAmount></CashbackAmount><CustomFee></CustomFee><RefId>" + refId
                + "</RefId><RegisterId>7788</RegisterId><AuthKey>key</AuthKey></request>");
    }

    private CompletableFuture<HttpResponse<String>> pos(String request) {
        URI uri = URI.create("http://127.0.0.1:" + proxy.posPort() + "/?tpn=215010004321&request=" + URLEncoder.encode(request, StandardCharsets.UTF_8));
        return HttpClient.newHttpClient().sendAsync(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString());
    }
}
