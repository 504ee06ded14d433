package com.obvoria.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.SharedPreferences;

import com.bellera.app.top.business.webservice.ApiPath;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.utility.CertificateStorageUtil;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class MainActivityChannelTest {
    private final List<Object> answers = new ArrayList<>();
    private final MethodChannel.Result result = new MethodChannel.Result() {
        @Override
        public void success(Object answer) {
            answers.add(answer);
        }

        @Override
        public void error(String code, String message, Object details) {
            answers.add("error " + code);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    };
    private MainActivity activity;

    /** Pins stored for the build mode's hosts, so ToPService fetches none from the fixed hosts. */
    @Before
    public void storePins() {
        SharedPreferences pins = RuntimeEnvironment.getApplication().getSharedPreferences("CertificateStorage", 0);
        for (String host : new String[] {ApiPath.getProdSteamDomain(), ApiPath.getProdPortalDomain(),
                CertificateStorageUtil.resolveDomainByBuildMode()}) {
            pins.edit().putString("pin_" + host, "sha256/").putString("cert_" + host, "").commit();
        }
    }

    /** The handler of the method channel, as Flutter's side reaches it. */
    private MethodChannel.MethodCallHandler channel() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DartExecutor dart = activity.getFlutterEngine().getDartExecutor();
        return (MethodChannel.MethodCallHandler) dart.getMessageHandler("com.obvoria.ttp/sdk");
    }

    @Test
    public void getModeAnswersTheModeThatSetModeKept() {
        MethodChannel.MethodCallHandler channel = channel();
        channel.onMethodCall(new MethodCall("getMode", null), result);
        channel.onMethodCall(new MethodCall("setMode", Collections.singletonMap("mode", "kiosk")), result);
        channel.onMethodCall(new MethodCall("getMode", null), result);
        channel.onMethodCall(new MethodCall("refund", null), result);
        assertEquals(Arrays.asList(Collections.singletonMap("mode", "listen"), Collections.singletonMap("mode", "kiosk"),
                Collections.singletonMap("mode", "kiosk"), "notImplemented"), answers);
    }

    @Test
    public void aPaymentWithNoSessionAndNoSavedCredentialsAnswersTheReRegisterFailure() {
        channel().onMethodCall(new MethodCall("performTransaction", Collections.singletonMap("amount", "10.00")), result);
        // TTPManager built the SDK's service on this activity before it found no session.
        assertSame(activity, ToPService.getInstance().activity);
        Map<?, ?> answer = (Map<?, ?>) answers.get(0);
        assertEquals(false, answer.get("success"));
        assertEquals("REGISTER_FAILED", answer.get("transactionResult"));
        assertEquals("Re-register failed: NO_CREDENTIALS - No saved credentials for auto-re-register", answer.get("error"));
    }
}
