package com.bellera.app.top.device.tap_on_phone.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.HppService;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.HPPTransactionListener;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.output.ResultData;
import com.bellera.app.top.device.tap_on_phone.epay.hppPage.views.HppWebViewActivity;
import com.bellera.app.top.uilayer.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

/** Job 22: the payment page link is asked of the pay host, the page opens, and its result reaches the caller. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HppPaymentJobTest {

    /** The paying screen; the system's start of the page (which Robolectric does not record for startActivityIfNeeded) is noted. */
    public static class Caller extends AppCompatActivity {
        volatile Intent page;
        int requestCode;

        @Override
        public boolean startActivityIfNeeded(Intent intent, int requestCode) {
            this.requestCode = requestCode;
            page = intent;
            return true;
        }
    }

    @Test
    public void pageLinkOpensThePageAndItsResultReachesTheListener() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"message\":\"created\",\"information\":\"http://127.0.0.1/pay/77\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // Off the device Retrofit answers on its own thread; LiveData takes it as the main one (see HppDataRequestTest).
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            public void executeOnDiskIO(Runnable runnable) { runnable.run(); }
            public void postToMainThread(Runnable runnable) { runnable.run(); }
            public boolean isMainThread() { return true; }
        });
        try {
            HostConfig hostConfig = new HostConfig();
            hostConfig.setPAY_URL("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
            BaseActivity.initiaGlobalTransactionDetails();
            BaseActivity.setHostConfig(hostConfig);
            Caller caller = Robolectric.buildActivity(Caller.class).setup().get();
            HppData hppData = new HppData();
            hppData.setEnvironment(Environment.UAT);
            hppData.setAccessToken("token-1");
            hppData.setMerchantAuthentication(new MerchantAuthentication());
            AtomicReference<ResultData> success = new AtomicReference<>();
            HppService hppService = new HppService(caller);
            hppService.init(hppData);
            hppService.showHppPage(new HPPTransactionListener() {
                public void onShowProgress(boolean show) { }
                public void onTransactionSuccess(ResultData resultData) { success.set(resultData); }
                public void onTransactionError(ErrorData errorData) { }
                public void onTransactionFailed(ResultData resultData) { }
            });
            for (int i = 0; i < 200 && caller.page == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            }
            assertNotNull(caller.page);
            assertEquals(HppWebViewActivity.class.getName(), caller.page.getComponent().getClassName());
            assertEquals(21, caller.requestCode);
            assertEquals("http://127.0.0.1/pay/77", caller.page.getStringExtra("hpp_url"));

            ResultData paid = new ResultData();
            paid.setStatusCode("200");
            hppService.handleCallbackResult(new Intent().putExtra("resultData", paid));
            assertEquals("200", success.get().getStatusCode());
        } finally {
            server.stop(0);
            ArchTaskExecutor.getInstance().setDelegate(null);
        }
    }
}
