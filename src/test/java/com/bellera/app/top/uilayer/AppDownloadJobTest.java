package com.bellera.app.top.uilayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.bellera.app.top.Device;
import com.bellera.app.top.PortalRule;
import com.bellera.app.top.R;
import com.bellera.app.top.RetrofitOnDevice;
import com.bellera.app.top.StartTest;
import com.bellera.app.top.business.models.DeviceDetails;
import com.bellera.app.top.uilayer.cardpresent.CreditSaleJobTest;
import com.bellera.app.top.uilayer.sdk.ToPService;
import com.bellera.app.top.uilayer.settings.UIAboutDeviceActivity;
import com.bellera.app.top.uilayer.settings.UISupportScreen;
import com.bellera.app.top.utility.CommonAppPreference;
import com.bellera.app.top.utility.local_db.AppDatabase;
import com.bellera.app.top.utility.local_db.DAO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;

import portal.PortalServer;

/** App Download: from the home screen's favourites, a terminal that runs its assigned build asks the stream host and is told there is no update. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadJobTest {
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final PortalRule portalRule = new PortalRule();
    private PortalServer portal;
    private Object javaPlatform;

    @After
    public void tearDown() throws Exception {
        if (javaPlatform != null) RetrofitOnDevice.restore(javaPlatform);
        forgetFileRoots();
    }

    /** FileProvider keeps the first test's file roots for the whole JVM; a test that hands a file to the installer must not leave them. */
    private static void forgetFileRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void appDownloadFindsNoUpdateForTheAssignedBuild() throws Exception {
        portal = portalRule.start(app);
        javaPlatform = RetrofitOnDevice.install();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UIAmountEntryScreen home = HomeScreenTerminal.open(portal, "TRANSACTION.UPGRADE_PSWD", "0");
        registeredAt("7012");

        home.findViewById(R.id.nmi_favourites).performClick();
        home.findViewById(R.id.bsd_card_upgradeApp).performClick();
        Intent update = HomeScreenTerminal.nextStarted(home);
        assertEquals(UIUpdateAppScreen.class.getName(), update.getComponent().getClassName());
        UIUpdateAppScreen screen = Robolectric.buildActivity(UIUpdateAppScreen.class, update).setup().get();
        idle(100);
        CreditSaleJobTest.tap(screen.findViewById(R.id.aups_titleTxt)); // the title opens About Device
        Intent about = shadowOf(screen).getNextStartedActivity();
        assertEquals(UIAboutDeviceActivity.class.getName(), about.getComponent().getClassName());
        UIAboutDeviceActivity device = Robolectric.buildActivity(UIAboutDeviceActivity.class, about).setup().get();
        assertFalse(device.findViewById(R.id.aad_traceLogSwitch).isShown()); // until a long press on the printer row
        screen.findViewById(R.id.aups_card_app_download).performClick();
        ManualKeyEntryJobTest.waitFor(() -> ManualKeyEntryJobTest.alertText(R.id.cad_contentTxt).equals("Application is up to date"));

        assertEquals("Application is up to date", ManualKeyEntryJobTest.alertText(R.id.cad_contentTxt)); // the stream host's answer
        assertNull(shadowOf(screen).getNextStartedActivity()); // no installer
    }

    /** On a phone's screen the home screen's Help still opens while the update card offers a new build. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void helpOpensBesideTheUpdateCard() throws Exception {
        new CommonAppPreference(app).putBoolean("APP_UPDATE_DISMISS", true); // an offered update put off, shown again on the home screen
        UIAmountEntryScreen home = HomeScreenTerminal.open();
        CreditSaleJobTest.tap(home.findViewById(R.id.nmi_customer_support));
        assertEquals(UISupportScreen.class.getName(), HomeScreenTerminal.nextStarted(home).getComponent().getClassName());
    }

    /** A terminal at build 701 downloads its assigned 7012 for the installer; after a restart the home screen's card hands that file to the installer again. */
    @Test
    @Config(qualifiers = "w400dp-h900dp")
    public void theDownloadedBuildIsOfferedAgainThoughItsNumberHoldsTheRunningOne() throws Exception {
        forgetFileRoots();
        portal = portalRule.start(app);
        javaPlatform = RetrofitOnDevice.install();
        String registered = ToPService.assignBuildNumber;
        try {
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            ToPService.assignBuildNumber = "701";
            UIAmountEntryScreen home = HomeScreenTerminal.open(portal);
            registeredAt("701");
            ManualKeyEntryJobTest.waitFor(() -> home.findViewById(R.id.aspl_appInstallLayout).getVisibility() == View.VISIBLE);
            home.findViewById(R.id.aspl_installAppCardView).performClick();
            UIUpdateAppScreen screen = Robolectric.buildActivity(UIUpdateAppScreen.class, HomeScreenTerminal.nextStarted(home)).setup().get();
            Intent installer = HomeScreenTerminal.nextStarted(screen); // CRDT-7012.apk

            UIAmountEntryScreen restarted = HomeScreenTerminal.open(portal);
            CreditSaleJobTest.tap(restarted.findViewById(R.id.aspl_installAppTxt));
            assertEquals(installer.getData(), HomeScreenTerminal.nextStarted(restarted).getData());
        } finally {
            ToPService.assignBuildNumber = registered;
        }
    }

    /** The device details as the splash stores them once ToPService registered the terminal at the build given. */
    public static void registeredAt(String build) throws Exception {
        DAO dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).dao();
        StartTest.onWorker(() -> {
            DeviceDetails device = dao.getDeviceDetails();
            device.setDeviceManufacturerSHORT("Android Phone");
            device.setDeviceModelSHORT("A920");
            device.setBuildNumber(build);
            dao.updateDeviceDetails(device);
            return null;
        });
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
