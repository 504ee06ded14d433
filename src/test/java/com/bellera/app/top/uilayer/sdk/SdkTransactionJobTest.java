package com.bellera.app.top.uilayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.uilayer.cardpresent.UICardPresentScreen;
import com.obvoria.payment.HostStartTest;
import com.obvoria.payment.TTPApplication;

import java.util.Map;
import java.util.concurrent.Future;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Dart registers the host app at the portal (stand-in) and asks it for a sale: through ToPService, BoardingActivity
 * takes it on, reads the downloaded transaction settings and opens card entry (the SDK's boundary) with Dart's amount. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class SdkTransactionJobTest {
    @Test
    public void aSaleFromDartReachesCardEntryWithItsAmount() throws Exception {
        HostStartTest.Host host = HostStartTest.Host.start();
        try {
            host.portal();
            assertEquals(true, ((Map<?, ?>) host.call("register", Map.of("tpn", "215010004321", "merchantCode", "M7Q2K9D4X1B8"))).get("success"));
            Future<Object> answer = host.ask("performTransaction", Map.of("type", "SALE", "amount", "12.34"));
            host.until(UICardPresentScreen.class, () -> true);
            assertEquals("$12.34", BaseActivity.getActualAmount());
            assertEquals("SALE", BaseActivity.getTransactionTitle());
            assertFalse(answer.isDone());
        } finally {
            host.stop();
        }
    }
}
