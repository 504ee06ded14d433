package com.bellera.app.top.uilayer.spin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.bellera.app.top.utility.CommonAppPreference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ReportTypes.SpinBuffer;

/** The SPIN link through the proxy tunnel, with the proxy played on 127.0.0.1 as the app's settings name it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalSpinConnectorTest {
    private final CountDownLatch request = new CountDownLatch(1);
    private final CountDownLatch busy = new CountDownLatch(1);
    private final CountDownLatch command = new CountDownLatch(1);
    private SpinBuffer commandReceived;
    private final LocalSpinConnector connector = new LocalSpinConnector(new LocalSpinConnector.onReqListener() {
        @Override public void onNetworkDisconnect() { }
        @Override public void onNetworkConnect() { }
        @Override public void onBusy() { busy.countDown(); }
        @Override public void onFailure() { }
        @Override public void onSuccess() { request.countDown(); }
        @Override public void onCmdListener(SpinBuffer tagParser) { commandReceived = tagParser; command.countDown(); }
    });

    @After
    public void tearDown() {
        connector.stopSpin(null);
        LocalSpinConnector.spinBuffer = null;
    }

    @Test
    public void requestIsParsedAnsweredAndABusyOneTurnedAway() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        try (ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            CommonAppPreference preference = new CommonAppPreference(activity);
            preference.putString("SPIN_PROXY_URL", "127.0.0.1");
            preference.putString("SPIN_PROXY_PORT", String.valueOf(proxy.getLocalPort()));
            connector.connectTunnelSocket("<dejavoo key=\"\"><command>Register</command></dejavoo>", activity);
            Socket tunnel = proxy.accept();
            tunnel.setSoTimeout(5000);
            assertTrue(read(tunnel.getInputStream()).contains("<command>Register</command>"));
            OutputStream out = tunnel.getOutputStream();

            out.write(("<request><PaymentType>Credit</PaymentType><TransType>Sale</TransType><Amount>1.00</Amount>"
                    + "<RefId>77</RefId><AuthKey>key</AuthKey><RegisterId>9</RegisterId></request>").getBytes(StandardCharsets.UTF_8));
            assertTrue(request.await(5, TimeUnit.SECONDS));
            assertTrue(LocalSpinConnector.isProcessStarted);
            LocalSpinConnector.spinBuffer = LocalSpinConnector.spinTempBuffer;
            assertEquals("1.00", LocalSpinConnector.spinBuffer.getString(SpinConstants.amount));
            assertEquals("77", LocalSpinConnector.spinBuffer.getString(SpinConstants.refId));
            assertFalse(connector.isPaymentTypeUserChoice());

            out.write("<request><TransType>Sale</TransType><Amount>2.00</Amount></request>".getBytes(StandardCharsets.UTF_8));
            assertTrue(busy.await(5, TimeUnit.SECONDS));

            connector.sendErrorResponse(activity, "Declined", "Declined");
            String answer = read(tunnel.getInputStream());
            assertTrue(answer, answer.startsWith("<xmp><response>") && answer.endsWith("</response></xmp>"));
            assertTrue(answer, answer.contains("<RefId>77</RefId>") && answer.contains("<RegisterId>9</RegisterId>")
                    && answer.contains("<ResultCode>1</ResultCode>") && answer.contains("<Message>Declined</Message>"));
            assertFalse(LocalSpinConnector.isProcessStarted);

            out.write("<request><Settlement>Done</Settlement></request>".getBytes(StandardCharsets.UTF_8));
            assertTrue(command.await(5, TimeUnit.SECONDS));
            assertEquals("Done", commandReceived.getString("Settlement"));
        }
    }

    private static String read(InputStream in) throws Exception {
        byte[] buffer = new byte[4096];
        int len = in.read(buffer);
        return new String(buffer, 0, len, StandardCharsets.UTF_8);
    }
}
