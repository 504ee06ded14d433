package com.obvoria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bellera.app.top.uilayer.sdk.ToPService;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Flutter's side calls the launcher's method channel com.obvoria.ttp/sdk. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class MainActivityChannelTest {
    private HostStartTest.Host host;

    @Before
    public void start() throws Exception {
        host = HostStartTest.Host.start();
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    @Test
    public void getModeAnswersTheModeThatSetModeKept() throws Exception {
        assertEquals(Map.of("mode", "listen"), host.call("getMode", null));
        assertEquals(Map.of("mode", "kiosk"), host.call("setMode", Map.of("mode", "kiosk")));
        assertEquals(Map.of("mode", "kiosk"), host.call("getMode", null));
        assertEquals("notImplemented", host.call("refund", null));
    }

    @Test
    public void getAppVersionAnswersTheVersionTheManifestGives() throws Exception {
        assertEquals(Map.of("versionName", "7.0.1.2", "versionCode", 7012L), host.call("getAppVersion", null));
    }

    @Test
    public void aPaymentWithNoSessionAndNoSavedCredentialsAnswersTheReRegisterFailure() throws Exception {
        Map<?, ?> answer = (Map<?, ?>) host.call("performTransaction", Map.of("amount", "10.00"));
        // TTPManager built the SDK's service on this activity before it found no session.
        assertSame(host.main(), ToPService.getInstance().activity);
        assertEquals(false, answer.get("success"));
        assertEquals("REGISTER_FAILED", answer.get("transactionResult"));
        assertEquals("Re-register failed: NO_CREDENTIALS - No saved credentials for auto-re-register", answer.get("error"));
    }

    @Test
    public void aMerchantKeyThePortalRefusesReachesDartWithThePortalsMessage() throws Exception {
        host.portal();
        assertEquals(Map.of("success", false, "error", "401: Invalid Merchant code"),
                host.call("register", Map.of("tpn", "215010004321", "merchantCode", "M7Q2K9D4X1B9")));
    }
}
