package com.bellera.app.top.uilayer.pinpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.bellera.app.top.R;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Job 27: a pin pad pairs with the master typed in, played on 127.0.0.1 at the pairing port. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinPadPairingJobTest {
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        ClientPinPadSocketClass.closeSocket();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }

    @Test
    public void pinPadSendsItsKeyToTheMasterAndKeepsItOnSuccess() throws Exception {
        BaseActivity.initTransactionDetails();
        try (ServerSocket master = new ServerSocket(9001, 1, InetAddress.getByName("127.0.0.1"))) {
            master.setSoTimeout(20000);
            PinPadConnectScreen screen = Robolectric.buildActivity(PinPadConnectScreen.class).setup().get();
            CommonAppPreference preference = new CommonAppPreference(screen);
            for (int i = 0; i < 200 && preference.getString("pubkey", null) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            ((EditText) screen.findViewById(R.id.pl_ipaddr_edt)).setText("127");
            ((EditText) screen.findViewById(R.id.pl_ipaddr_edt2)).setText("0");
            ((EditText) screen.findViewById(R.id.pl_ipaddr_edt3)).setText("0");
            ((EditText) screen.findViewById(R.id.pl_ipaddr_edt4)).setText("1");
            screen.findViewById(R.id.pl_startpairing).performClick();

            try (Socket pinPad = master.accept()) {
                pinPad.setSoTimeout(20000);
                String request = read(pinPad.getInputStream());
                assertTrue(request, request.startsWith("#RespInterimResp=") && request.contains(preference.getString("pubkey", "")));
                pinPad.getOutputStream().write("#Resp{\"status\":\"Success\"}#ETX".getBytes(StandardCharsets.ISO_8859_1));
                String answer = read(pinPad.getInputStream());
                assertTrue(answer, answer.contains("Success"));
            }
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(preference.getBoolean("securePairFlag", false));
            assertEquals("127.0.0.1", preference.getString("masterIpAddr", ""));
        }
    }

    private static String read(InputStream in) throws Exception {
        byte[] buf = new byte[8192];
        int n = in.read(buf);
        return new String(buf, 0, Math.max(n, 0), StandardCharsets.ISO_8859_1);
    }
}
