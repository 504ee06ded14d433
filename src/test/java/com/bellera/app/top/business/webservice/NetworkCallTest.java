package com.bellera.app.top.business.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Call;

/**
 * NetworkCall against a local HTTP server on 127.0.0.1, reached through the stored HostConfig (PAY_URL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkCallTest {
    private HttpServer server;
    private String method, path, token, body;
    private int status = 200;
    private String answer = "";
    private final Object[] result = new Object[3];

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            token = exchange.getRequestHeaders().getFirst("token");
            body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        HostConfig hostConfig = new HostConfig();
        hostConfig.setPAY_URL("http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Room refuses queries on the main thread, which is the test's thread.
        StartTest.onWorker(() -> {
            AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao().deleteAllHostConfig();
            AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao().insertHostConfig(hostConfig);
            return null;
        });
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void voidTxn() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        VoidTxnRequest request = new VoidTxnRequest(new VoidTxnRequest.TxDetail(2, "20250101120000", "TPN1"),
                new VoidTxnRequest.DeviceInfo(1), new VoidTxnRequest.ResponseData("123456789012"));
        NetworkCall.getInstance(context).voidTxn(context, "auth-token", request, new RetrofitUpdateCallBack() {
            @Override
            public void onSuccess(int type, Object response) {
                result[0] = "success";
                result[1] = type;
                result[2] = response;
            }

            @Override
            public void onFailure(int type, Object error) {
                result[0] = "failure";
                result[1] = type;
                result[2] = error;
            }

            @Override
            public void getCall(Call<ResponseBody> call) {
            }
        });
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void voidPostsTheRequestWithTheTokenAndReadsTheApproval() throws Exception {
        answer = "{\"message\":\"ok\",\"information\":{\"Response\":{\"RespCode\":\"00\",\"RespMsg\":\"APPROVED\",\"Rrn\":\"123456789012\"}}}";
        voidTxn();
        assertEquals("POST", method);
        assertEquals("/v1/process-ios-transaction", path);
        assertEquals("auth-token", token);
        assertEquals("{\"TxDetail\":{\"TxType\":2,\"DateNTime\":\"20250101120000\",\"Tpn\":\"TPN1\"},"
                + "\"DeviceInfo\":{\"Type\":1},\"ResponseData\":{\"Rrn\":\"123456789012\"}}", body);
        assertEquals("success", result[0]);
        assertEquals(200, result[1]);
        assertEquals("00", ((VoidApiResponse) result[2]).getResponseCode());
        assertEquals("123456789012", ((VoidApiResponse) result[2]).getRrn());
    }

    @Test
    public void httpErrorGivesItsCodeAndTheErrorBody() throws Exception {
        status = 502;
        answer = "{\"message\":\"host down\"}";
        voidTxn();
        assertEquals("failure", result[0]);
        assertEquals(502, result[1]);
        assertEquals("{\"message\":\"host down\"}", ((ResponseBody) result[2]).string());
    }

    @Test
    public void noAnswerGivesCodeZeroAndAMessage() throws Exception {
        server.stop(0);
        voidTxn();
        assertEquals("failure", result[0]);
        assertEquals(0, result[1]);
        assertNotNull(result[2]);
        assertTrue(result[2] instanceof String);
    }
}
