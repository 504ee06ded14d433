package com.obvoria.payment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.ConnectException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TTPApplication.class)
public class HttpServerServiceTest {
    @Test
    public void theServerAnswersOnLocalhostPort10009() throws Exception {
        ServiceController<HttpServerService> service = Robolectric.buildService(HttpServerService.class).create();
        try {
            String status = get("/status");
            assertTrue(status, status.startsWith("HTTP/1.1 200"));
            JSONObject body = new JSONObject(status.substring(status.indexOf("\r\n\r\n") + 4));
            assertTrue(body.getBoolean("success"));
            assertFalse(body.getBoolean("registered"));
            assertTrue(get("/pay").startsWith("HTTP/1.1 404"));
        } finally {
            service.destroy();
        }
    }

    private static String get(String path) throws Exception {
        for (int attempt = 0; ; attempt++) {
            try (Socket socket = new Socket("127.0.0.1", 10009)) {
                socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
                return new String(socket.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (ConnectException e) {
                if (attempt == 50) throw e;
                Thread.sleep(100);
            }
        }
    }
}
