package com.bellera.app.top.device.tap_on_phone.epay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;

import com.bellera.app.top.Device;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.interfaces.Environment;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.ErrorData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.HppData;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.models.input.MerchantAuthentication;
import com.bellera.app.top.device.tap_on_phone.epay.hppDataResult.viewmodels.HPPDataViewModel;
import com.bellera.app.top.uilayer.BaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HppDataRequestTest {
    private PortalServer portal;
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
        // The page-link request goes to the pay host stand-in, which refuses a request without an amount.
        context = RuntimeEnvironment.getApplication();
        portal = Device.portal(context);
        Device.pointAt(context, portal);
        BaseActivity.initiaGlobalTransactionDetails();
        BaseActivity.setHostConfig(StartTest.onWorker(() -> AppDatabase.getDatabase(context).dao().getHostConfig()));
        HppData hppData = new HppData();
        hppData.setEnvironment(Environment.UAT);
        hppData.setAccessToken(StartTest.onWorker(() -> AppDatabase.getDatabase(context).dao().getIntegData().getAUTH_TOKEN()));
        MerchantAuthentication merchant = new MerchantAuthentication();
        merchant.setMerchantId("215010004321");
        hppData.setMerchantAuthentication(merchant);
        viewModel = new HPPDataViewModel(context);
        viewModel.init(hppData);
        viewModel.setAccessToken(hppData.getAccessToken()); // as HppService does
        viewModel.getHppLiveData().observeForever(data -> viewModel.sendTransactionError(data));
        viewModel.getErrorDataObservable().observeForever(error -> reported = (ErrorData) error);
    }

    @After
    public void tearDown() {
        portal.stop();
        Device.untrust();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    private void awaitReport() throws InterruptedException {
        for (int i = 0; i < 800 && reported == null; i++) {
            shadowOf(Looper.getMainLooper()).idle(); // Retrofit answers here where the JIT kept an earlier test's RetrofitOnDevice platform
            Thread.sleep(25);
        }
    }

    @Test
    public void rejectedPageRequestReportsTheGatewaysFirstError() throws Exception {
        viewModel.getHppData();
        awaitReport();
        assertTrue(portal.received.toString(), portal.received.contains("/v1/external-payment-transaction 215010004321 -> 400"));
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
