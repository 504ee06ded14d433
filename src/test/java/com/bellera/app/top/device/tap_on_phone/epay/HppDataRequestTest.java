package com.bellera.app.top.device.tap_on_phone.epay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.bellera.app.top.business.models.parameters.HostConfig;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPDataViewModel;
import com.bellera.app.top.uilayer.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HppDataRequestTest {
    private HttpServer server;
    private final AtomicReference<String> requestPath = new AtomicReference<>();
    private Context context;
    private HPPDataViewModel viewModel;
    private volatile ErrorData reported;

    @Before
    public void setUp() throws Exception {
        // Off the device Retrofit answers on its own thread; LiveData is told every thread is the
        // main one, as androidx's InstantTaskExecutorRule does.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return true;
            }
        });
        // The HPP page-link service answers like the gateway does for a rejected request.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requestPath.set(exchange.getRequestURI().getPath());
            byte[] body = "{\"message\":null,\"errors\":[{\"message\":\"Invalid amount\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(400, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        HostConfig hostConfig = new HostConfig();
        hostConfig.setPAY_URL("http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        BaseActivity.initiaGlobalTransactionDetails();
        BaseActivity.setHostConfig(hostConfig);

        context = RuntimeEnvironment.getApplication();
        HppData hppData = new HppData();
        hppData.setEnvironment(Environment.UAT);
        hppData.setMerchantAuthentication(new MerchantAuthentication());
        viewModel = new HPPDataViewModel(context);
        viewModel.init(hppData);
        viewModel.getHppLiveData().observeForever(data -> viewModel.sendTransactionError(data));
        viewModel.getErrorDataObservable().observeForever(error -> reported = (ErrorData) error);
    }

    @After
    public void tearDown() {
        server.stop(0);
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private void awaitReport() throws InterruptedException {
        for (int i = 0; i < 200 && reported == null; i++) {
            Thread.sleep(25);
        }
    }

    @Test
    public void rejectedPageRequestReportsTheGatewaysFirstError() throws Exception {
        viewModel.getHppData();
        awaitReport();
        assertEquals("/api/v1/external-payment-transaction", requestPath.get());
        assertEquals(8, reported.getErrorCode());
        assertEquals("Invalid amount", reported.getErrorMessage());
    }

    @Test
    public void pageRequestWithoutNetworkFailsWithCodeNine() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        viewModel.getHppData();
        awaitReport();
        assertEquals(9, reported.getErrorCode());
        assertEquals("No Internet Connection", reported.getErrorMessage());
    }
}
