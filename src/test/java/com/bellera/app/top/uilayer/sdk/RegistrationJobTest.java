package com.bellera.app.top.uilayer.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import com.bellera.app.top.Device;
import com.bellera.app.top.R;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.uilayer.BaseActivity;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ReportTypes.SpinBuffer;
import portal.PortalServer;

/** A host app registers the device through ToPService: the portal (stand-in, reached through the stored
 * HostConfig) validates TPN and merchant key; the app, which then wipes its host settings, downloads the TPN's
 * parameters from the stream host ApiPath names (which the device's network takes to the stand-in) and hands the
 * host a session key that it keeps as the SDK session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegistrationJobTest {
    private static final String TPN = "215010004321";
    private final Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
    private final List<SpinBuffer> successes = new ArrayList<>();
    private final List<SpinBuffer> errors = new ArrayList<>();
    private PortalServer portal;
    private AppCompatActivity host;
    private DAO dao;

    @Before
    public void setUp() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme_Base);
        host = controller.setup().get();
        Application app = host.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5e0c1a9b7d3f4e21");
        portal = Device.portal(app);
        Device.route(portal);
        dao = AppDatabase.getDatabase(app).dao();
        Device.pointAt(app, portal);
        BaseActivity.initTransactionDetails();
        BaseActivity.setHostConfig(null); // read from the database
    }

    @After
    public void tearDown() {
        System.out.println("Portal stand-in received:\n  " + String.join("\n  ", portal.received));
        portal.stop();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
        Device.untrust();
    }

    private void register(String merchantKey) throws Exception {
        new ToPService(host).registerDevice(TPN, merchantKey, new ToPService.OnRegisterListener() {
            @Override public void onRegisterSuccess(SpinBuffer data) { successes.add(data); }
            @Override public void onRegisterError(SpinBuffer data) { errors.add(data); }
            @Override public void onProcess(String processMessage) { }
        });
        for (int i = 0; i < 3000 && successes.isEmpty() && errors.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void registerDeviceValidatesAtThePortalAndStoresTheSession() throws Exception {
        register("M7Q2K9D4X1B8");
        assertEquals("[]", errors.toString());
        assertTrue(portal.received.contains("/v2/register-create-validate " + TPN + " -> 200"));
        assertTrue(portal.received.contains("/v2/value-json " + TPN + " -> 200"));
        assertEquals("7012", ToPService.assignBuildNumber);
        String sessionKey = successes.get(0).getString("session_key");
        assertEquals(sessionKey, StartTest.onWorker(() -> dao.getUserSdk().getSessionId()));
        assertEquals(TPN, StartTest.onWorker(() -> dao.getDeviceProfile().getTPN()));
    }

    @Test
    public void aRefusedMerchantKeyReachesTheHostAndKeepsTheDevicesData() throws Exception {
        register("M7Q2K9D4X1B9");
        assertEquals("401", errors.get(0).getString("error_code"));
        assertEquals("Invalid Merchant code", errors.get(0).getString("message"));
        assertEquals(1, (int) StartTest.onWorker(dao::getHostConfigCount));
        assertFalse(portal.received.toString().contains("value-json"));
        assertTrue(successes.isEmpty());
    }
}
