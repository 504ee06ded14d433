package com.bellera.app.top.business.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.VoidApiResponse;
import com.bellera.app.top.business.models.VoidTxnRequest;
import com.bellera.app.top.utility.local_db.AppDatabase;

import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import portal.PortalServer;
import retrofit2.Call;

/**
 * NetworkCall against the pay host stand-in (stubs/portal) on 127.0.0.1, reached through the stored HostConfig (PAY_URL).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkCallTest {
    private PortalServer portal;
    private final Object[] result = new Object[3];
    private String token;

    @Before
    public void setUp() throws Exception {
        portal = Device.portal(RuntimeEnvironment.getApplication());
        Device.pointAt(RuntimeEnvironment.getApplication(), portal);
        token = StartTest.onWorker(() -> AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao().getIntegData().getAUTH_TOKEN());
    }

    @After
    public void tearDown() {
        portal.stop();
        Device.untrust();
    }

    private final RetrofitUpdateCallBack callBack = new RetrofitUpdateCallBack() {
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
    };

    private void voidTxn() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        VoidTxnRequest request = new VoidTxnRequest(new VoidTxnRequest.TxDetail(2, "20250101120000", "215010004321"),
                new VoidTxnRequest.DeviceInfo(1), new VoidTxnRequest.ResponseData("634900000322"));
        NetworkCall.getInstance(context).voidTxn(context, token, request, callBack);
        awaitResult();
    }

    private void awaitResult() throws InterruptedException {
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void voidPostsTheRequestWithTheTokenAndReadsTheApproval() throws Exception {
        voidTxn();
        assertTrue(portal.received.toString(), portal.received.contains("void 215010004321 634900000322 -> 00"));
        assertEquals("success", result[0]);
        assertEquals(200, result[1]);
        assertEquals("00", ((VoidApiResponse) result[2]).getResponseCode());
        assertEquals(42, ((VoidApiResponse) result[2]).getInformation().getResponse().getBatchNo());
    }

    @Test
    public void statusCheckPostsToThePayHostsStatusPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NetworkCall.getInstance(context).statusCheckTxn(context, token, new StatusCheckRequest(
                new StatusCheckRequest.MerchantAuthentication("215010004321", "634900000322"), new StatusCheckRequest.TransactionRequest()), callBack);
        awaitResult();
        assertTrue(portal.received.toString(), portal.received.stream().anyMatch(r -> r.startsWith("/v1/iposTransactStatus ")));
    }

    @Test
    public void httpErrorGivesItsCodeAndTheErrorBody() throws Exception {
        token = "not-the-token";
        voidTxn();
        assertEquals("failure", result[0]);
        assertEquals(401, result[1]);
        assertEquals("{\"message\":\"Invalid token\"}", ((ResponseBody) result[2]).string());
    }

    @Test
    public void noAnswerGivesCodeZeroAndAMessage() throws Exception {
        portal.stop();
        voidTxn();
        assertEquals("failure", result[0]);
        assertEquals(0, result[1]);
        assertNotNull(result[2]);
        assertTrue(result[2] instanceof String);
    }
}
